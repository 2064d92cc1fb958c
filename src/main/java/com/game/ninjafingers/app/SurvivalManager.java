/*
 * Runs the survival game mode on top of ModeManager. The mode has a start countdown, then a chain
 * of timed frames in which some squares are marked correct and the rest show bombs or decoys, then
 * a results dialog. Each call to loopSelecting does one of two things: while period is positive it
 * draws a frame, and once period reaches zero it either moves to the next level and recurses (if
 * the frame was clicked) or stops the game. box and level index the current position inside the
 * level tables and go back to zero when the game stops. The static ActMain.survivalMaster flag
 * chooses between the DataSurvMaster and Data tables for levels and timing, and between the two
 * Ninja storage slots for score and level.
 */
package com.game.ninjafingers.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

class SurvivalManager extends ModeManager {

    /**
     * Tip strings, reloaded from R.array.tips every time results are shown; one entry is picked at
     * random for the dialog.
     */
    String tipsy[];
    /**
     * Best level reached in the active mode: getRecord loads it, loopSelecting raises it when a
     * newly reached level passes it, and setScore writes it back.
     */
    public int recordLvl;
    /**
     * Holds the "dontshow" flag read from the "mypref" preferences while the results dialog is
     * built.
     */
    public boolean show = false;

    SurvivalManager(ActMain caller, FragGame fragment) {
        super(caller, 0, 0, fragment);
        // on start click
        clickStart = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch1, 1, 1);
                if (caller.music) caller.mPlayer.pause();

                butStart.setVisibility(View.GONE);
                final Handler handler = new Handler();

                // Countdown trace: the first run at 100 ms shows 3, and each later run comes 400
                // ms after the previous one. 3 and 1 both pass the check below and repost. The run
                // that reads 0 sets the text and then hides it in the same pass, so the player
                // sees 3, 2, 1 before the board is enabled.
                final AtomicInteger c = new AtomicInteger(3);
                handler.postDelayed(new Runnable() {
                    public void run() {

                        txtStart.setVisibility(View.VISIBLE);

                        int countdown = c.get();
                        txtStart.setText(Integer.toString(countdown));

                        // getAndDecrement compares the value before it drops, so the branch is
                        // taken for 3, 2 and 1 and the else branch runs on the fourth pass.
                        if (c.getAndDecrement() >= 1) {

                            handler.postDelayed(this, 400);

                        } else {
                            txtStart.setVisibility(View.GONE);
                            layButtons.setEnabled(true);
                            enableButtons(true);

                            clicked = true;
                            loopSelecting();
                        }
                    }
                }, 100);

            }
        };

        // listeners
        butStart.setOnClickListener(clickStart);
    }

    // saves record score and level
    @Override
    protected void setScore() {
        // Master and normal survival keep separate best-score and best-level slots, so a record in
        // one mode never overwrites the other.
        if (ActMain.survivalMaster) {
            Ninja.setSurvMasterScore(record);
            Ninja.baza.setSurvMasterLevel(recordLvl);
        } else {
            Ninja.setSurvScore(record);
            Ninja.baza.setSurvLevel(recordLvl);
        }
        // The running survival total is stored whichever mode is active.
        Ninja.baza.setTotalSurvScore(totalsurv);
    }

    @Override
    protected int getRecord() {

        // Loading the record also refreshes recordLvl as a side effect, so the level record
        // matches the score record returned here.
        recordLvl = getRecordLvl();
        return ActMain.survivalMaster ? Ninja.getSurvMasterScore() : Ninja.getSurvScore();
    }

    protected int getRecordLvl() {

        return ActMain.survivalMaster ? Ninja.baza.getSurvMasterLevel() : Ninja.baza.getSurvLevel();
    }

    @Override
    protected void setProgressBar() {

        // Each game starts at the first frame: the bar spans every level of the chosen table and
        // starts empty. The first frame time is taken from START_PERIOD for the current box and
        // level.
        super.setProgressBar();
        if (ActMain.survivalMaster) {
            period = 1;
            prgBar.setMax(DataSurvMaster.TOTAL_LEVELS_COUNT);
            prgBar.setProgress(0);
            currentTime = DataSurvMaster.START_PERIOD[box][level];
        } else {
            period = 1;
            prgBar.setMax(Data.TOTAL_LEVELS_COUNT);
            prgBar.setProgress(0);
            currentTime = Data.START_PERIOD[box][level];
        }
    }

    @Override
    protected void stopGame() {

        // The Play Games event sent after the round reads the level reached from currentLevel.
        caller.currentLevel = getLevelNumber() - 1;
        // currentLevel is computed before the parent stops the game, while box and level still
        // hold the reached position. For example, box 1 and level 2 with 10 levels per box give
        // level number 13, which is stored as 12.
        super.stopGame();
        butNext.setVisibility(View.GONE);
        // reset box and level, delayed after a bomb click
        if (clickBomb == 1) {
            // After a bomb click, box and level are zeroed only 1.5 s later, so code running
            // during that window still reads the level where the round ended.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    box = 0;
                    level = 0;
                }
            }, 1500);
        } else {
            box = 0;
            level = 0;
        }

    }

    @Override
    protected void levelNrToSquare() {
        // square level
        double screenWidth = caller.getResources().getDisplayMetrics().widthPixels * 0.9;
        int screenMargin = 20;
        int margin = 5;
        // The cast applies to the difference and the division is then done on ints. On a 1080 px
        // wide screen: 1080 * 0.9 = 972, 972 - 20 = 952, and 952 / 5 = 190.
        int sqSize = (int) (screenWidth - screenMargin) / margin;

        ViewGroup.LayoutParams layParams = txtLevel.getLayoutParams();
        // The level box is two squares wide and one square high, for example 380 x 190 px.
        layParams.width = 2*sqSize;
        layParams.height = sqSize;
        txtLevel.setLayoutParams(layParams);
        txtLevel.setGravity(Gravity.CENTER);
    }

    @Override
    protected void loopSelecting() {
        // combo 0
        combo = 0;
        pinCombo = 0;

        Random r = new Random();
        // A value from 0 to 999, drawn once per call so that both bonus 7 checks below agree. A
        // bonus level of 50 gives a 50 in 1000 (5%) chance.
        chanceBonus7 = (int) Math.floor(1000 * Math.random());

        // period counts the frames left in the current level; at zero the else branch decides
        // between advancing and ending the game.
        if (period > 0) {

            getRandom();

            // The index into selected is drawn even when bonus 7 is absent. randomCorrect only
            // changes when the bonus roll succeeds, and the same roll later auto-clicks that
            // square.
            int drop = new Random().nextInt(selected.size());
            if (Ninja.getBonus(caller.getString(R.string.name_7)) > 0) {
                if (chanceBonus7 < Ninja.getBonus(caller.getString(R.string.name_7))) {

                    randomCorrect = selected.get(drop);
                }
            }

            for (int i = 0; i < butSquare.length; i++) {

                // The bomb check comes first, so a square that is both a bomb and in selected is
                // drawn as a bomb.
                if (isBomb(i)) {
                    butSquare[i]
                            .setBackgroundResource(R.drawable.button_bomb);
                } else if (selected.contains(i))
                    butSquare[i]
                            .setBackgroundResource(R.drawable.button_correct);
                else
                    // viruses in survival master, pins otherwise
                    if (ActMain.survivalMaster) {
                        butSquare[i].setBackgroundResource(Data.VIRUSES_IMG[r.nextInt(Data.VIRUSES_IMG.length)]);
                    } else
                        butSquare[i].setBackgroundResource(R.drawable.button_pin);

                butSquare[i].setEnabled(true);
                customAnimation.startAnimation(caller,
                        CustomAnimation.AnimationType.Bounce, butSquare[i]);
            }

            if (ActMain.survivalMaster) {
                // On a frame where period is 1 the tempo factor is 1, so the time is only raised
                // to the minimum. On other frames it shrinks by TEMPO but never drops below
                // MIN_FRAME_TIME; for example 800 ms at tempo 0.9 with a 600 ms floor gives 720
                // ms.
                double tempo = (1 != period) ? DataSurvMaster.TEMPO[box][level] : 1;
                currentTime = (long) Math.max(tempo * currentTime, DataSurvMaster.MIN_FRAME_TIME[box][level]);
            } else {
                double tempo = (1 != period) ? Data.TEMPO[box][level] : 1;
                currentTime = (long) Math.max(tempo * currentTime, Data.MIN_FRAME_TIME[box][level]);
            }
            period--;

            // hideShare fires when the frame's time runs out.
            shareHandler.postDelayed(hideShare, currentTime);

            startTime = SystemClock.uptimeMillis();

            // One timer update is posted for each 40 ms step from 0 up to just below currentTime;
            // a 1000 ms frame gets 25 posts, at 0, 40, ..., 960.
            for (int i = 0; i < currentTime; i += 40) { // timer update every 40 ms
                myHandler.postDelayed(updateTimerMethod,
                        i);
            }
            // A frame starts as not clicked; the bonuses below or a player tap mark it clicked.
            clicked = false;

            // bonus 6
            if (Ninja.getBonus(caller.getString(R.string.name_6)) > 0) {
                // Bonus 6 is a per-mille chance that the frame counts as clicked without a tap,
                // which lets the next call advance the level.
                int rand = (int) Math.floor(1000 * Math.random());
                if (rand < Ninja.getBonus(caller.getString(R.string.name_6)))
                    clicked = true;
            }

            // bonus 7 - good square on start
            if (Ninja.getBonus(caller.getString(R.string.name_7)) > 0) {

                if (chanceBonus7 < Ninja.getBonus(caller.getString(R.string.name_7))) {
                    // Bonus 7 scores the chosen correct square, fires its click, and disables it
                    // so that it cannot be scored twice, then refreshes the points and record
                    // labels.
                    clickGood(randomCorrect);
                    butSquare[randomCorrect].callOnClick();
                    butSquare[randomCorrect].setEnabled(false);
                    clicked = true;
                    setText(caller.getString(R.string.label_points) + " "
                                    + points,
                            caller.getString(R.string.label_record) + " "
                                    + record);
                }
            }

        } else {
            // getNextLevel is only called when the frame was clicked, because it moves box and
            // level as a side effect.
            if (clicked && getNextLevel()) {

                int levelz = getLevelNumber();
                setLevelNr(levelz);
                prgBar.setProgress(levelz);

                // The level record is raised during play, so the results dialog and setScore see
                // the new best.
                if (levelz > recordLvl){
                    recordLvl = levelz;
                }

                if (ActMain.survivalMaster) {
                    period = 1;
                } else {
                    period = 1;
                }

                // The board is rebuilt for the new level before the next frame is drawn by the
                // recursive call.
                recreateButtons();
                loopSelecting();

            } else {

                // No click, or no level left in the tables, ends the game with the buttons
                // disabled.
                period = 0;
                layButtons.setEnabled(false);
                stopGame();
            }
        }
    }

    @Override
    protected void setLevelNr(int level) {

        // Level numbers of 1000 and above are shown as the text MAX.
        if (level < 1000) {
            txtLevel.setText(Integer.toString(level));
        } else {
            txtLevel.setText("MAX");
        }
    }

    // result dialog
    @Override
    protected void showResults() {

        // Custom Alert Dialog
        final AlertDialog dialog = new AlertDialog.Builder(caller).create();
        // setContentView comes after show(), because AlertDialog installs its own content when it
        // is first shown and would otherwise replace this layout.
        dialog.show();
        dialog.setContentView(R.layout.dialog_input);

        // Clearing these window flags lets the dialog take focus and keyboard input, and the soft
        // keyboard is requested as visible.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final LinearLayout starsLayout = dialog.findViewById(R.id.stars);

        LayoutParams layoutParamsBig = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LayoutParams layoutParamsSmall = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout dialogStarsLayout = dialog.findViewById(R.id.reqStars);
        dialogStarsLayout.setLayoutParams(layoutParamsSmall);
        dialogStarsLayout.setGravity(Gravity.CENTER);

        dialogStarsLayout.setBackgroundResource(R.drawable.desk);
        dialogStarsLayout.setVisibility(View.VISIBLE);

        // The level shown here comes from getLevelNumber, so it reflects box and level at the
        // moment the dialog is built.
        final CustomTextView levelTV = new CustomTextView(caller,
                caller.getString(R.string.label_level) + " " + getLevelNumber(), 18, 4,
                layoutParamsSmall);
        levelTV.setSingleLine(false);

        dialogStarsLayout.addView(levelTV);

        starsLayout.setLayoutParams(layoutParamsSmall);
        starsLayout.setGravity(Gravity.CENTER);

        starsLayout.setBackgroundResource(R.drawable.desk);
        starsLayout.setVisibility(View.VISIBLE);

        final CustomTextView pointsTV = new CustomTextView(caller, "" + points, 44, 4,
                layoutParamsSmall);

        pointsTV.setSingleLine(false);
        starsLayout.addView(pointsTV);

        if (caller.sound)
            caller.soundManager.playSound(caller.soundManager.resultHit, 1, 1);

        final Button skillsBtn = dialog.findViewById(R.id.skillsButton);
        // The skills button stays hidden until the skills summary below appears one second later.
        skillsBtn.setVisibility(View.GONE);

        // change skillButton view based on player's skill points
        skillButtonView(skillsBtn);

        skillsBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (caller.sound)
                    caller.soundManager.playSound(caller.soundManager.swhoosh2, 1, 1);
                dialog.cancel();

                // Both the skills button and the OK button send the Play Games survival update
                // after closing the dialog.
                updatePlayServicesSurvival();

                SkillsTraining skillsTraining = new SkillsTraining();
                // Replace whatever is in the container view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                caller.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, skillsTraining)
                        .addToBackStack("ZEN")
                        .commit();
            }
        });

        tv_awards = dialog.findViewById(R.id.tv_awards);
        tv_awards.setVisibility(View.GONE);

        tv_skill_pt = dialog.findViewById(R.id.tv_skill_pt);
        tv_skill_bonus = dialog.findViewById(R.id.tv_skill_bonus);

        // skills summary
        Handler dialogHandler = new Handler();
        // The skill points summary is filled in after a one-second delay. The bonus percentage
        // line is shown only when at least one box is unlocked.
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (caller.sound)
                    caller.soundManager.playSound(caller.soundManager.scoreHit, 1, 1);
                tv_skill_pt.setText(caller.getString(R.string.zdobyles) + suma_punktow + caller.getString(R.string.points2));

                if (caller.getUnlockedBoxes() > 0) {
                    tv_skill_bonus.setVisibility(View.VISIBLE);
                    tv_skill_bonus.setText("(" + caller.getString(R.string.include_bonus) + procenty + "%)");
                } else {
                    tv_skill_bonus.setVisibility(View.GONE);
                }
                ((CustomTextView) dialog.findViewById(R.id.totalNinjaScoreTxt))
                        .setText(caller.getString(R.string.total_skill_points) + getSkillPoints());

                skillsBtn.setVisibility(View.VISIBLE);
            }
        }, 1000);

        //for shared preferences
        SharedPreferences sp = caller.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        show = sp.getBoolean("dontshow", false);

        // recordCount is read from "counter" in "mypref", falling back to savedRecordCount when
        // the key has never been written.
        caller.recordCount = sp.getInt("counter", caller.savedRecordCount);

        TextView tip = dialog.findViewById(R.id.tip);

        CustomTextView unlocked = dialog.findViewById(R.id.unlocked);
        // round ended without a click
        if (!clicked) {
            String notClicked = caller.getString(R.string.result_not_clicked);
            unlocked.setText(notClicked);
            // The no-click message is shown only when its string resource is non-empty; the record
            // branch below can hide it again.
            if (notClicked.length() > 0)
                unlocked.setVisibility(View.VISIBLE);
        }

        ImageView recordIcon = dialog.findViewById(R.id.record);
        TextView txtRecord = dialog.findViewById(R.id.txtrecord);

        // Once the showAlertAfter time has passed, the rating prompt is opened half a second after
        // the dialog.
        if (caller.showAlertAfter < Calendar.getInstance().getTimeInMillis()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rate();
                }
            }, 500);
        }
        // A round counts as a record when either the level reached or the points reach the stored
        // best; ties count too.
        if ((getLevelNumber() >= recordLvl) || (points >= record)) {
            // The record counter is incremented and persisted asynchronously with apply, under
            // "counter" in "mypref".
            caller.recordCount++;
            caller.savedRecordCount = caller.recordCount;
            editor.putInt("counter", caller.savedRecordCount).apply();
            caller.savedRecordCount = sp.getInt("savedCounter", caller.recordCount);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (caller.sound) {
                        caller.soundManager.playSound(caller.soundManager.newRecordSound, 1, 1);
                        caller.soundManager.playSound(caller.soundManager.clap, 1, 1);
                    }
                }
            }, 500);

            // The record icon blinks by fading from opaque to clear over 500 ms and back, with no
            // end.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the time of the blink with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            recordIcon.setVisibility(View.VISIBLE);
            recordIcon.startAnimation(anim);

            // On a record, the tip and the no-click message give way to the new record label.
            tip.setVisibility(View.GONE);
            txtRecord.setText(caller.getString(R.string.new_record));
            txtRecord.setVisibility(View.VISIBLE);
            unlocked.setVisibility(View.GONE);

            final Handler handler = new Handler();

            // A record round with a best level of 50 or more also opens the rating prompt, in
            // addition to the time-based prompt above.
            if (recordLvl >= 50) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rate();
                    }
                }, 500);
            }
        }


        CustomButton share = dialog.findViewById(R.id.butShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                if (caller.sound) caller.soundManager.playSound(caller.soundManager.swhoosh2, 1, 1);
                // The shared text joins the result label, the points text, the level text and the
                // store link, one per line.
                String shareText = caller.getString(R.string.result)
                        + "\n" + pointsTV.getText()
                        + "\n" + levelTV.getText()
                        + "\nhttps://play.google.com/store/apps/details?id=com.game.ninjafingers.app\n\n";

                String subject = caller.getString(R.string.subject1);
                String shareVia = caller.getString(R.string.shareVia);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                caller.startActivity(Intent.createChooser(sharingIntent, shareVia));

            }
        });

        tipsy = caller.getResources().getStringArray(R.array.tips);

        // Any tip index from 0 to length - 1 is equally likely.
        int rand = new Random().nextInt(tipsy.length);
        tip.setText(tipsy[rand]);

        SharedPreferences preferences = caller.getSharedPreferences("counters", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences.edit();

        // count comes from the separate "counters" file. When the ad period has passed, a loaded
        // interstitial is shown and count goes up. Once count reaches 4, adVision is shown instead
        // and count resets, so four interstitials are followed by one adVision. When the
        // interstitial exists but is not loaded, adVision fills the slot and a new load starts.
        caller.count = preferences.getInt("counter", caller.savedCount);

        // if ad managed to be loaded, show it, else show adVision
        if ((caller.count != 4) && caller.showAdAfter < Calendar.getInstance().getTimeInMillis() && ActMain.mInterstitialAd != null && ActMain.mInterstitialAd.isLoaded()) {
            ActMain.mInterstitialAd.show();
            caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;

            caller.count += 1;
            caller.savedCount = caller.count;
            editor1.putInt("counter", caller.savedCount).commit();
            caller.savedCount = preferences.getInt("savedCounter", caller.count);
        } else {
            // count is written with commit, which saves synchronously, unlike the apply used for
            // the record counter.
            if ((caller.count == 4) && caller.showAdAfter < Calendar.getInstance().getTimeInMillis()) {
                Alerts.adVision(caller, () -> {
                });
                caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;

                caller.count = 0;
                caller.savedCount = caller.count;
                editor1.putInt("counter", caller.savedCount).commit();
                caller.savedCount = preferences.getInt("savedCounter", caller.count);
            } else {
                // Only this branch requests a new interstitial load, and only when the existing ad
                // has not loaded.
                if (caller.showAdAfter < Calendar.getInstance().getTimeInMillis() && ActMain.mInterstitialAd != null && !ActMain.mInterstitialAd.isLoaded()) {
                    Alerts.adVision(caller, () -> {
                    });
                    caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;
                    ActMain.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }

        CustomButton butOk = dialog.findViewById(R.id.butOk);
        // if button is clicked, close the custom dialog
        butOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (caller.sound)
                    caller.soundManager.playSound(caller.soundManager.startHit, 1, 1);
                dialog.cancel();

                updatePlayServicesSurvival();
            }
        });
    }

    /**
     * Steps to the next level inside the current box, or to level 0 of the next box. It returns
     * false only at the last level of the last box, where box and level are left unchanged.
     */
    private boolean getNextLevel() {

        if (ActMain.survivalMaster) {
            if (level < (DataSurvMaster.SQUAREZ[box].length - 1)) {
                level++;
                return true;
            } else {
                if (box < (DataSurvMaster.SQUAREZ.length - 1)) {
                    box++;
                    level = 0;
                    return true;
                }
            }
            return false;
        } else {
            if (level < (Data.SQUAREZ[box].length - 1)) {
                level++;
                return true;
            } else {
                if (box < (Data.SQUAREZ.length - 1)) {
                    box++;
                    level = 0;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Converts box and level into a 1-based overall number. With BOX_LEVELS_COUNT of 10, box 2 and
     * level 3 give 24.
     */
    private int getLevelNumber() {

        if (ActMain.survivalMaster) {
            return box * DataSurvMaster.BOX_LEVELS_COUNT + level + 1;
        } else {
            return box * Data.BOX_LEVELS_COUNT + level + 1;
        }
    }

    private int getTotalNinjaScore() {

        return Ninja.getTotalPoints();
    }

    private int getSkillPoints() {

        return Ninja.getSkillsPoints();
    }

}
