/*
 * Builds the settings screen from the hosting ActMain. It shows an avatar and a rank chosen by the
 * number of unlocked boxes, and a text summary of survival and zen progress. Sound, vibration and
 * music icons reflect the activity's flags, and further buttons open two web pages or sign in to
 * and out of Play Games. The activity reference is captured in onCreateView, and everything in
 * onViewCreated and the click handlers then depends on the fragment being attached to an ActMain.
 * Sign-in state is read from caller.playGamesServices and mirrored into which of the two sign
 * buttons is visible.
 */
package com.game.ninjafingers.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class FragSettings extends Fragment {

    /**
     * Host activity, cast in onCreateView; the cast throws ClassCastException if the fragment is
     * attached to any other activity type.
     */
    ActMain caller;

    public CustomButton signInButton, signOutButton, butPolicy, butTerms;

    private View.OnClickListener clickPolicy, clickTerms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        caller = (ActMain) getActivity();

        View v = inflater.inflate(R.layout.frag_settings, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        ImageView avatar = v.findViewById(R.id.avatar);
        // The unlocked box count indexes both Data.AVATARS here and Data.NAMES in the rank line,
        // so it must stay below the length of each array.
        int box = caller.getUnlockedBoxes();
        avatar.setImageResource(Data.AVATARS[box]);

        int max_level = Ninja.baza.getSurvLevel();
        // Float division keeps the fraction, where int division would give 0% for any level below
        // the total; e.g. level 12 of 50 gives 0.24 * 100 = 24, and the int cast truncates, so 1
        // of 3 shows 33%.
        float progress = max_level;
        int percent = (int) (progress / (float)Data.TOTAL_LEVELS_COUNT * 100);

        int stars = caller.getTotalStarsEarned();
        // Fixed denominator for the zen star percentage, also printed after the slash; 120 stars
        // gives 120 / 480 * 100 = 25%.
        float total = 480;
        float progressStars = stars;
        int percentStars = (int) (progressStars / total * 100f);

        CustomTextView tekst = v.findViewById(R.id.survi);
        tekst.setGravity(Gravity.LEFT);
        tekst.setText(
                getString(R.string.label_survival) +"\n" +
                getString(R.string.label_level) +"\n" + max_level + "/" + Data.TOTAL_LEVELS_COUNT + " (" + percent + "%)" + "\n" +
                getString(R.string.label_points) + " " + Ninja.getSurvScore() + "\n" +
                        "\n"+getString(R.string.label_zen) + "\n" +
                        getString(R.string.label_points) + "\n" + stars + "/" + (int) total + " (" + percentStars + "%)" +"\n" +
                getString(R.string.label_rank) + " " + getString(Data.NAMES[box])
                );

        ImageButton sound = v.findViewById(R.id.sound);
        // The icons only reflect the current flags; nothing in this class attaches listeners to
        // these three buttons or toggles the flags.
        if(caller.sound) sound.setImageResource(R.drawable.sound);
        else sound.setImageResource(R.drawable.soundoff);
        ImageButton vibrate = v.findViewById(R.id.vibrate);
        if(caller.vibrate) vibrate.setImageResource(R.drawable.vibrate);
        else vibrate.setImageResource(R.drawable.vibrateoff);
        ImageButton music = v.findViewById(R.id.music);
        if(caller.music) music.setImageResource(R.drawable.music);
        else music.setImageResource(R.drawable.musicoff);

        butPolicy = v.findViewById(R.id.privacy_policy);
        butTerms = v.findViewById(R.id.terms_conditions);

        clickPolicy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click sound plays only while the activity's sound flag is on, the same check
                // every button here uses.
                if(caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh4, 1, 1);
                }

                Uri webpage = Uri.parse("https://www.studio.example/ninjafingers/privacy_policy.html");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                // Implicit ACTION_VIEW intent, so the page opens in whatever app handles web URIs;
                // startActivity throws ActivityNotFoundException if no app does.
                startActivity(myIntent);

            }
        };

        butPolicy.setOnClickListener(clickPolicy);

        clickTerms = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.swhoosh4, 1, 1);
                }

                Uri webpage = Uri.parse("https://www.studio.example/ninjafingers/terms_and_conditions.html");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(myIntent);

            }
        };

        butTerms.setOnClickListener(clickTerms);

        // Read once for the initial button visibility set at the end of this method; later changes
        // go through updateSignButtons.
        boolean isSignedIn = caller.playGamesServices.isSignedIn();

        signInButton = v.findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(caller.sound) caller.soundManager.playSound(caller.soundManager.swhoosh4, 1, 1);
                caller.playGamesServices.signIn(new PlayGamesServices.GoogleSignInListener() {
                    @Override
                    public void signInSuccess() {
                        // Visibility is refreshed only on success; signInFailure leaves both
                        // buttons as they were.
                        updateSignButtons();
                    }

                    @Override
                    public void signInFailure() {}
                });
            }
        });

        signOutButton = v.findViewById(R.id.sign_out_button);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(caller.sound) caller.soundManager.playSound(caller.soundManager.swhoosh4, 1, 1);
                caller.playGamesServices.signOut();
                // Re-reads isSignedIn right after signOut returns, so the buttons show whatever
                // state the service reports at that moment.
                updateSignButtons();
            }
        });

        signInButton.setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
        signOutButton.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps exactly one sign button visible: sign-in when signed out, sign-out when signed in.
     * Needs onViewCreated to have assigned both buttons first.
     */
    private void updateSignButtons() {
        boolean isSignedIn = caller.playGamesServices.isSignedIn();

        signInButton.setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
        signOutButton.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
    }
}
