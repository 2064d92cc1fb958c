/*
 * Main menu screen. onViewCreated fills in the avatar, a progress summary for survival and zen
 * modes, and the sound and vibration icons, and wires up the share, leaderboard and achievement
 * buttons. Progress figures come from Ninja and the host ActMain. Play Games calls go through
 * caller.playGamesServices, signing in first when the user was signed out at view creation. The
 * skills button pulses when skill points exceed a skill cost, and the first-run hint animates an
 * arrow, the zen button and a tinted backdrop until the arrow preference reaches 1.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class FragMain extends Fragment {
    ActMain caller;
    Button zen, survival, leaderboards, skills, achievements;
    ImageView lampa_l, lampa_p, arrowImg, background;
    ImageButton stats;
    private ObjectAnimator scaleDown_skills, scaleDown, scaleDown2;
    private boolean dontInsert = false;
    /**
     * Reread from preferences on every leaderboard tap.
     */
    boolean dontshowShare = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an ActMain; every section below reads state and services through
        // caller.
        caller = (ActMain) getActivity();
        return inflater.inflate(R.layout.frag_main_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView avatar = view.findViewById(R.id.avatar);
        // The unlocked-box count picks the avatar and indexes the rank name below.
        int boxesUnlocked = caller.getUnlockedBoxes();
        lampa_l = view.findViewById(R.id.lampa_l);
        lampa_p = view.findViewById(R.id.lampa_p);
        setGif(lampa_l);
        setGif(lampa_p);

        // Below 5 the activity shows an animated avatar; 5 to 7 use the matching image, and any
        // count above 7 is held at AVATARS[8].
        if (boxesUnlocked < 5) caller.setAvatarGif(avatar, boxesUnlocked);
        else if (boxesUnlocked > 7) avatar.setImageResource(Data.AVATARS[8]);
        else avatar.setImageResource(Data.AVATARS[boxesUnlocked]);

        int survLvl = Ninja.baza.getSurvLevel();
        // Casting to float before dividing keeps the fraction: for example, 250 of 1000 gives 0.25
        // * 100 = 25, where integer division would give 0.
        int survPercent = (int) ((float) survLvl / Data.TOTAL_LEVELS_COUNT * 100);
        int zenStars = caller.getTotalStarsEarned();
        // 480 is the fixed zen star maximum, the same value the skills check below uses; 120 stars
        // show as 25%.
        int zenPercent = (int) ((float) zenStars / 480 * 100);
        CustomTextView survi = view.findViewById(R.id.survi);
        survi.setGravity(Gravity.LEFT);
        // Data.NAMES holds string resource ids, passed to getString here with the unlocked-box
        // count for the rank line.
        survi.setText(getString(R.string.label_survival) + "\n"
                + getString(R.string.label_level) + "\n"
                + survLvl + "/" + Data.TOTAL_LEVELS_COUNT + " (" + survPercent + "%)" + "\n"
                + getString(R.string.label_points) + " " + Ninja.getSurvScore() + "\n"
                + "\n" + getString(R.string.label_zen) + "\n"
                + getString(R.string.shuri) + "\n"
                + zenStars + "/480"
                + " (" + zenPercent + "%)" + "\n"
                + getString(R.string.label_rank) + "\n"
                + getString(Data.NAMES[boxesUnlocked]));

        ImageButton vibro = view.findViewById(R.id.vibrate);
        // The icons reflect the activity's flags as they are when the view is built.
        vibro.setImageResource(caller.vibrate ? R.drawable.vibrate : R.drawable.vibrateoff);
        ImageButton sounds = view.findViewById(R.id.sound);
        sounds.setImageResource(caller.sound ? R.drawable.sound : R.drawable.soundoff);
        stats = view.findViewById(R.id.statistic);


        ImageButton share = view.findViewById(R.id.shareIcon);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shareBody = caller.getString(R.string.shareVia2);
                // A plain-text ACTION_SEND wrapped in a chooser whose title comes from shareVia2;
                // the store link is the only text sent.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.game.ninjafingers.app\n\n");
                caller.startActivity(Intent.createChooser(sharingIntent, shareBody));
            }
        });
        // Sign-in state is read once here; the listeners below use this value rather than asking
        // again on each tap.
        boolean isLoggedIn = caller.playGamesServices.isSignedIn();
        zen = view.findViewById(R.id.btn_training_mode);
        background = view.findViewById(R.id.button_background);
        survival = view.findViewById(R.id.btn_survival_mode);
        leaderboards = view.findViewById(R.id.leaderboard_button);
        leaderboards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.punch6, 1f, 1f);
                }
                // Because the flag is reread on every tap, ticking the box takes effect from the
                // next tap.
                SharedPreferences settings = caller.getSharedPreferences("checkBoxShare", Context.MODE_PRIVATE);
                dontshowShare = settings.getBoolean("dontshowShare", false);
                if (!dontshowShare) {
                    View checkBoxView = View.inflate(caller, R.layout.alert_share_your_score, null);
                    CheckBox checkBox = checkBoxView.findViewById(R.id.dontShow);

                    // The dialog cannot be cancelled, so only OK closes it, and OK always leads on
                    // to the leaderboard.
                    new AlertDialog.Builder(caller)
                            .setView(checkBoxView)
                            .setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Ticking the checkbox stores dontshowShare, so later taps go straight to
                        // the leaderboard.
                        if (checkBox.isChecked()) {
                            SharedPreferences settings2 = caller.getSharedPreferences("checkBoxShare", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = settings2.edit();
                            editor2.putBoolean("dontshowShare", true);
                            editor2.apply();
                            dialog.dismiss();
                            if (!isLoggedIn)
                                caller.playGamesServices.signIn(new PlayGamesServices.GoogleSignInListener() {
                                    @Override
                                    public void signInSuccess() {
                                    }

                                    @Override
                                    public void signInFailure() {
                                    }
                                });
                            caller.playGamesServices.showLeaderboard();

                        } else {
                            dialog.dismiss();
                            if (!isLoggedIn)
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
                    }).show();
                } else {
                    // The dialog was turned off earlier; this follows the same path of signing in
                    // when needed and then showing the leaderboard.
                    if (!isLoggedIn)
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

            }
        });

        achievements = view.findViewById(R.id.achievements_button);
        achievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) {
                    caller.soundManager.playSound(caller.soundManager.punch7, 1f, 1f);
                }
                // Same pattern as the leaderboard: sign in when isLoggedIn was false, then open
                // achievements.
                if (!isLoggedIn)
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
        });

        skills = view.findViewById(R.id.menu_skills);
        // Pulses when the points are strictly greater than any one cost. The first eight skills
        // always count, the ninth only at survival level 1000 and the tenth only with all 480
        // stars. With 5 points and a cost of 5, the comparison fails.
        if (Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_1))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_2))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_3))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_4))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_5))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_6))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_7))
                || Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_8))
                || (Ninja.baza.getSurvLevel() == 1000 && Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_9)))
                || (caller.getTotalStarsEarned() == 480 && Ninja.getSkillsPoints() > Ninja.getCost(caller.getString(R.string.name_10)))) {

            skills.setBackgroundResource(R.drawable.button_train_2);

            // Grows to 120% and back every 400 ms, repeating until onDestroyView cancels it.
            scaleDown_skills = ObjectAnimator.ofPropertyValuesHolder(
                    skills,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f));
            scaleDown_skills.setDuration(400);
            scaleDown_skills.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDown_skills.setRepeatMode(ObjectAnimator.REVERSE);
            scaleDown_skills.start();

        } else {

            skills.setBackgroundResource(R.drawable.button_train);

        }

        arrowImg = view.findViewById(R.id.arrow);
        SharedPreferences settings = caller.getSharedPreferences("arrowPref", Context.MODE_PRIVATE);
        // The same hint value is read by the levels and zen game screens; below 1 means the hint
        // is still shown.
        caller.arrow = settings.getInt("arrow", 0);
        if (caller.arrow < 1) {
            arrowImg.setVisibility(View.VISIBLE);
            // Draws the arrow above its siblings.
            arrowImg.bringToFront();
            scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                    arrowImg,
                    PropertyValuesHolder.ofFloat("scaleX", 0.85f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.85f));
            scaleDown.setDuration(400);
            scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
            scaleDown.start();

            // The zen button squashes to 98% width and 92.5% height, in step with the arrow.
            scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(
                    zen,
                    PropertyValuesHolder.ofFloat("scaleX", 0.98f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.925f));

            scaleDown2.setDuration(400);
            scaleDown2.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDown2.setRepeatMode(ObjectAnimator.REVERSE);
            scaleDown2.start();

            // The backdrop is tinted and shown only while the hint is active.
            background.setColorFilter(ContextCompat.getColor(caller, R.color.arrow_orange));
            background.setVisibility(View.VISIBLE);
        } else {
            arrowImg.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
        }

    }

    /**
     * The pulses repeat forever, so they end with the view they animate; onViewCreated starts them
     * again when the menu comes back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each animator exists only when its condition held in onViewCreated, hence the null
        // checks.
        for (ObjectAnimator pulse : new ObjectAnimator[]{scaleDown_skills, scaleDown, scaleDown2}) {
            if (pulse != null) pulse.cancel();
        }
    }

    /**
     * Glide decodes the fire drawable as an animated GIF, and with(caller) ties the load to the
     * activity's lifecycle.
     */
    private void setGif(ImageView imageView) {
        Glide.with(caller)
                .asGif()
                .load(R.drawable.fire)
                .into(imageView);
    }

}
