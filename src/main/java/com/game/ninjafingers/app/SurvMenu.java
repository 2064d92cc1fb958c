/*
 * Builds the survival-mode menu screen from the number of unlocked boxes reported by the hosting
 * activity. That single count picks the player avatar and decides whether the classic and master
 * modes are shown dimmed and locked or unlocked with their level progress. The skills button saves
 * initial data on its first use and swaps in the training screen, and it pulses whenever the
 * current skill points exceed some skill's cost. The activity reference is captured in
 * onCreateView and used by every later method, and the pulse animator started in onViewCreated is
 * cancelled in onDestroyView.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

public class SurvMenu extends Fragment {

    ImageButton stats;
    /**
     * Hosting activity cast to ActMain; it stays null until onCreateView runs, and onViewCreated
     * and setGif both depend on it.
     */
    ActMain caller;
    Button skills;
    ImageView lampa_l, lampa_p;
    RelativeLayout classic, master;
    ImageView classic_avatar, master_avatar;
    ImageView classic_unlock, master_unlock;
    ImageView bigLockClassic, bigLockMaster;
    TextView classic_txt, master_txt;
    TextView classic_unlock_txt, master_unlock_txt;
    TextView classic_lvl_txt, master_lvl_txt;
    TableRow classicRowLock, masterRowLock;
    TableRow classicRowUnlock, masterRowUnlock;


    TextView classic_surv_txt, master_surv_txt;

    /**
     * Re-read from preferences on every skills click; once the stored flag is true, the initial
     * data insert is skipped.
     */
    private boolean dontInsert = false;
    private boolean dontshowShare = false;
    /**
     * Stays null unless onViewCreated took the pulsing branch, so every use must check for null.
     */
    private ObjectAnimator scaleDown;

    public SurvMenu() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast fails with ClassCastException if the fragment is hosted by any other activity;
        // it must run here because onViewCreated reads caller right away.
        caller = (ActMain) getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.survival_menu, container, false);

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        ImageView avatar = v.findViewById(R.id.avatar);

        // This count drives both the avatar choice and the two lock states below.
        int avatarIndex = caller.getUnlockedBoxes();


        lampa_l = v.findViewById(R.id.lampa_surv_l);
        lampa_p = v.findViewById(R.id.lampa_surv_p);
        setGif(lampa_l);
        setGif(lampa_p);

        int levelClassic = Ninja.baza.getSurvLevel();
        int levelMaster = Ninja.baza.getSurvMasterLevel();

        // The count maps to the avatar in three bands: below 5 (negatives included) the activity
        // sets an animated avatar, 5 to 7 use AVATARS[index], and anything above 7 is capped at
        // AVATARS[8], so a count of 12 still shows AVATARS[8].
        if (avatarIndex < 5) {
            caller.setAvatarGif(avatar, avatarIndex);

        } else if (avatarIndex > 7) {

            avatar.setImageResource(Data.AVATARS[8]);

        } else {
            avatar.setImageResource(Data.AVATARS[avatarIndex]);
        }


        ImageButton vibrate = v.findViewById(R.id.vibrate);
        // The sound and vibrate icons reflect the flags at the moment the view is built; no click
        // handlers are attached to them here.
        vibrate.setImageResource(caller.vibrate ? R.drawable.vibrate : R.drawable.vibrateoff);



        ImageButton sound = v.findViewById(R.id.sound);
        sound.setImageResource(caller.sound ? R.drawable.sound : R.drawable.soundoff);


        stats = v.findViewById(R.id.statistic);

        ImageButton share = v.findViewById(R.id.shareIcon);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String chooserTitle = caller.getString(R.string.shareVia2);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the store link followed by two newlines, and the chooser lets
                // the user pick the target app each time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.game.ninjafingers.app" + "\n" + "\n");
                caller.startActivity(Intent.createChooser(sendIntent, chooserTitle));

            }
        });

        caller.playGamesServices.isSignedIn();

        classic = v.findViewById(R.id.button_survival_classic);

        master = v.findViewById(R.id.button_survival_master);

        classic_avatar = v.findViewById(R.id.classic_avatar);

        master_avatar = v.findViewById(R.id.master_avatar);

        classic_unlock = v.findViewById(R.id.classic_unlock);

        master_unlock = v.findViewById(R.id.master_unlock);

        bigLockClassic = v.findViewById(R.id.bigLockClassic);

        bigLockMaster = v.findViewById(R.id.bigLockMaster);

        classic_surv_txt = v.findViewById(R.id.classic_surv_txt);

        classic_txt = v.findViewById(R.id.classic_txt);

        classic_unlock_txt = v.findViewById(R.id.classic_unlock_txt);

        master_surv_txt = v.findViewById(R.id.master_surv_txt);

        master_txt = v.findViewById(R.id.master_txt);

        master_unlock_txt = v.findViewById(R.id.master_unlock_txt);

        classic_lvl_txt = v.findViewById(R.id.classic_lvl_txt);

        master_lvl_txt = v.findViewById(R.id.master_lvl_txt);

        classicRowLock = v.findViewById(R.id.classicRowLock);
        classicRowUnlock = v.findViewById(R.id.classicRowUnlock);
        masterRowLock = v.findViewById(R.id.masterRowLock);
        masterRowUnlock = v.findViewById(R.id.masterRowUnlock);

        //Меняем АЛЬФА для недоступных режимов и пишем уровень
        if (avatarIndex < 1) {
            // Locked modes are dimmed: the background alpha is 142 of 255, the avatar alpha 152,
            // and the text is white at alpha 0x66. mutate() keeps the dimming off every other use
            // of the same background.
            classic.getBackground().mutate().setAlpha(142);
            classic_avatar.setAlpha(152);
            classic_surv_txt.setTextColor(0x66FFFFFF);
            classic_txt.setTextColor(0x66FFFFFF);
            bigLockClassic.setVisibility(View.VISIBLE);
        }

        // This condition is the exact complement of the one above, so each classic element ends up
        // in exactly one of the two states.
        if (avatarIndex >= 1) {
            classic_unlock_txt.setText("");
            classic_unlock.setVisibility(View.GONE);
            bigLockClassic.setVisibility(View.GONE);
            classicRowLock.setVisibility(View.GONE);
            classicRowUnlock.setVisibility(View.VISIBLE);

            // Progress reads as current level over the total, for example 12 of the Data total
            // shown as "12/" followed by Data.TOTAL_LEVELS_COUNT.
            classic_lvl_txt.setText(levelClassic + "/" + Data.TOTAL_LEVELS_COUNT);

        }


        // Master unlocks only at a count above 7; with a count of 5, classic shows unlocked while
        // master stays dimmed and locked.
        if (avatarIndex <= 7) {
            master.getBackground().mutate().setAlpha(142);
            master_avatar.setAlpha(152);
            master_surv_txt.setTextColor(0x66FFFFFF);
            master_txt.setTextColor(0x66FFFFFF);
            bigLockMaster.setVisibility(View.VISIBLE);
        }

        if (avatarIndex > 7) {
            master_unlock_txt.setText("");
            master_unlock.setVisibility(View.GONE);
            bigLockMaster.setVisibility(View.GONE);
            masterRowLock.setVisibility(View.GONE);
            masterRowUnlock.setVisibility(View.VISIBLE);
            // Master progress is measured against DataSurvMaster's total, not Data's.
            master_lvl_txt.setText(levelMaster + "/" + DataSurvMaster.TOTAL_LEVELS_COUNT);
        }


        skills = v.findViewById(R.id.menu_skills);
        skills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag lives in the private "InitialData" preferences file, separate from any
                // other settings.
                SharedPreferences prefs = caller.getSharedPreferences("InitialData", Context.MODE_PRIVATE);
                dontInsert = prefs.getBoolean("dontInsert", false);

                // On the first click the initial data is inserted and then the flag is saved;
                // apply() writes asynchronously, but the in-memory preferences see the new value
                // at once.
                if (!dontInsert) {
                    Ninja.insertInitialData();
                    prefs = caller.getSharedPreferences("InitialData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("dontInsert", true);
                    editor.apply();
                }

                if (caller.sound) {
                    // The swoosh plays only when sound is enabled, before the fragment is swapped.
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1, 1);
                }

                // The local name shadows the skills button field inside this listener.
                SkillsTraining skills = new SkillsTraining();
                FragmentTransaction transaction = caller.getSupportFragmentManager().beginTransaction();
                // Added to the back stack as "ZEN" so Back returns to this menu, which rebuilds its
                // view and re-evaluates the locks and the pulsing button.
                transaction.replace(R.id.container, skills)
                        .addToBackStack("ZEN")
                        .commit();

            }
        });

        //Очков не хватает ни на один навык - обычная кнопка, иначе кнопка пульсирует
        boolean cond = Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_1))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_2))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_3))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_4))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_5))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_6))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_7))
                && Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_8))
                && (Ninja.baza.getSurvLevel() != 1000 || Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_9)))
                && (caller.getTotalStarsEarned() != 480 || Ninja.getSkillsPoints() <= Ninja.getCost(caller.getString(R.string.name_10)));

        // The comparisons use <=, so points equal to a cost still count as not enough. Skills 9
        // and 10 are checked only when the classic level is exactly 1000 or the star total is
        // exactly 480. For example, with 5 points and all costs at 5 or more the plain button is
        // shown, while a single cost of 4 makes it pulse.
        if (cond) {

            skills.setBackgroundResource(R.drawable.button_train);

        } else {

            skills.setBackgroundResource(R.drawable.button_train_2);
            // This animates from the button's current scale to 1.2 and back, 400 ms each way,
            // repeating until the view is destroyed. It starts only when some skill is affordable.
            scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                    skills,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f));
            scaleDown.setDuration(400);
            // INFINITE with REVERSE makes the button grow and shrink back on each cycle without a
            // jump back to the start.
            scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
            scaleDown.start();

        }

    }

    /**
     * The endless pulse ends with its view; onViewCreated starts it again when the menu comes
     * back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null check is needed because the animator exists only when the pulsing branch ran.
        if (scaleDown != null) scaleDown.cancel();
    }

    /**
     * Glide is tied to the activity, so the fire animation load follows the activity's lifecycle
     * rather than the fragment's.
     */
    private void setGif(ImageView image) {
        Glide.with(caller)
                .asGif()
                .load(R.drawable.fire)
                .into(image);
    }


}
