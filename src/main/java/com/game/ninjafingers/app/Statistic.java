/*
 * Fragment that fills the statistics screen from values held by ActMain and Ninja and wires two
 * buttons to the Play Games leaderboard and achievements screens. onCreateView stores the hosting
 * ActMain, and onViewCreated runs after it, so caller is set before any value is read. Each button
 * plays a click sound when sound is on, starts a sign-in if the player was not signed in when the
 * view was built, and then asks for its screen.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class Statistic extends Fragment {
    ActMain caller;
    CustomButton leaderboards, achievements;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast assumes the host is ActMain; any other host throws ClassCastException here.
        caller = (ActMain) getActivity();
        return inflater.inflate(R.layout.statystyki, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //Main mode
        int rank = caller.getUnlockedBoxes();

        int survLevel = Ninja.baza.getSurvLevel();
        // Float division keeps the fraction before scaling and the int cast truncates: 7 levels
        // out of 30 gives 23.33, shown as 23%.
        int percentLevel = (int) (((float) survLevel / Data.TOTAL_LEVELS_COUNT) * 100);
        int survMasterLevel = Ninja.baza.getSurvMasterLevel();
        int percentMasterLevel = (int) (((float) survMasterLevel / DataSurvMaster.TOTAL_LEVELS_COUNT) * 100);

        int totalStars = caller.getTotalStarsEarned();
        int totalSurvScore = Ninja.getTotalSurvScore();
        int totalZenScore = Ninja.getTotalZenScore();
        int totalScore = Ninja.getTotalPoints();

        int survScore = Ninja.getSurvScore();
        int survMasterScore = Ninja.getSurvMasterScore();

        TextView rangaText = view.findViewById(R.id.statisticText1);
        // rank is used as an index into Data.NAMES, so getUnlockedBoxes must return a value inside
        // that array.
        rangaText.setText(getString(Data.NAMES[rank]));

        TextView score = view.findViewById(R.id.statisticText2);
        score.setText(String.valueOf(survScore));
        TextView levelNinjaText = view.findViewById(R.id.statisticText3);
        levelNinjaText.setText(survLevel + "/" + Data.TOTAL_LEVELS_COUNT + " " + "(" + percentLevel + "%)");

        TextView masterScore = view.findViewById(R.id.statisticText_master2);
        masterScore.setText(String.valueOf(survMasterScore));
        TextView levelMasterText = view.findViewById(R.id.statisticText_master3);
        levelMasterText.setText(survMasterLevel + "/" + DataSurvMaster.TOTAL_LEVELS_COUNT + " " + "(" + percentMasterLevel + "%)");

        TextView totalStarsText = view.findViewById(R.id.statisticText4);
        // 480 serves as the star total for both the percent and the text; 120 stars gives
        // 120/480*100 = 25%.
        int percent = (int) (((float) totalStars / 480) * 100);
        totalStarsText.setText(totalStars + "/480" + " " + "(" + percent + "%)");

        TextView totalSurvScoreText = view.findViewById(R.id.statisticText5);
        totalSurvScoreText.setText(String.valueOf(totalSurvScore));


        TextView totalZenText = view.findViewById(R.id.statisticText6);
        totalZenText.setText(String.valueOf(totalZenScore));

        TextView totalHighScoreText = view.findViewById(R.id.statisticText7);
        totalHighScoreText.setText(String.valueOf(totalScore));

        // Read once when the view is built; both click handlers use this captured value rather
        // than checking again at click time.
        final boolean isSignedIn = caller.playGamesServices.isSignedIn();

        leaderboards = view.findViewById(R.id.leaderboard_button);
        leaderboards.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch6, 1, 1);
                // The sign-in callbacks are empty, and showLeaderboard is called in the same click
                // right after signIn starts, without waiting for its result.
                if (!isSignedIn)
                    caller.playGamesServices.signIn(new PlayGamesServices.GoogleSignInListener() {
                        @Override
                        public void signInSuccess() {
                        }

                        @Override
                        public void signInFailure() {
                        }

                    });
                caller.playGamesServices.showLeaderboard();
            }

        } );

        achievements = view.findViewById(R.id.achievements_button);
        achievements.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as the leaderboard button, with a different click sound and the
                // achievements screen.
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch7, 1, 1);
                if (!isSignedIn)
                    caller.playGamesServices.signIn(new PlayGamesServices.GoogleSignInListener() {
                        @Override
                        public void signInSuccess() {
                        }

                        @Override
                        public void signInFailure() {
                        }
                    });
                caller.playGamesServices.showAchievements();
            }

        } );

    }
}
