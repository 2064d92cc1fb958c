/*
 * Runs a timed Zen-mode round on top of ModeManager and shows its results. The start button runs a
 * short countdown and then calls loopSelecting. Each call to loopSelecting is one frame: it lights
 * target squares and bombs, shortens the frame time, and counts period down until stopGame ends
 * the round. When the countdown ends, getUnlockedCount stores how many boxes and levels are
 * unlocked. showResults later compares against that baseline to report new unlocks, stars, skill
 * points and rating or ad prompts, all timed through Handler posts. The two next buttons move to
 * the next level or box and rebuild the board.
 */
package com.game.ninjafingers.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

class ZenManager extends ModeManager {
    /**
     * Reloaded in showResults from the "dontshow" key of the "mypref" preferences. While false,
     * unlocks schedule the likeApp alert; while true, they schedule rate() instead.
     */
    public boolean show = false;
    private CustomButton butNext;
    private View.OnClickListener clickNext;
    private CustomButton butNextLvl;
    private View.OnClickListener clickNextLvl;
    /**
     * Baseline counts taken by getUnlockedCount when a round starts. showResults compares the
     * current unlocked totals against them and raises them, so each new box or level is announced
     * only once.
     */
    private int unlockedBoxesCount, unlockedLevelsCount;
    /**
     * Refilled from R.array.tips on every showResults call, and one random entry becomes the
     * dialog tip.
     */
    String[] tipsy;

    /**
     * Builds three click listeners: one for the next-level button, one for the next-box button,
     * and clickStart on the start button. The Handler created here serves only the next-box
     * listener's deferred work.
     */
    ZenManager(ActMain caller, int levelNum, int boxNum, FragGame fragGame) {
        super(caller, levelNum, boxNum, fragGame);

        final Handler handler = new Handler();

        butNext = fragGame.butNext;
        clickNext = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch2, 1, 1);

                // The level is raised first, so recreateButtons and init below run with the new
                // level value.
                level++;
                recreateButtons();
                layBackRetry.setVisibility(View.GONE);
                prgSetVisibility(View.VISIBLE);
                init();
                butStart.setVisibility(View.VISIBLE);

                // The don't-show flag is read from preferences on every click instead of relying
                // on a cached value, and is then stored back on caller.
                SharedPreferences chkBoxSP2 = caller.getSharedPreferences("checkBoxZen2", Context.MODE_PRIVATE);
                caller.dontshowZen2 = chkBoxSP2.getBoolean("dontshowZen2", false);

                // Only the move to level 9 of box 0 shows the second Zen lesson, and only while
                // its flag is false. The completion callback is empty.
                if (box == 0 && level == 9) {
                    if (!caller.dontshowZen2) {

                        Alerts.lesson_2_Zen(caller, () -> {
                        });
                    }
                }
            }
        };
        butNext.setOnClickListener(clickNext);
        butNextLvl = fragGame.butNextLvl;
        clickNextLvl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch2, 1, 1);

                // Posting with a 0 ms delay runs the body on a later pass of the message loop,
                // after this click handler has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // currentBox is raised before the levels fragment is created. The replace
                        // is added to the back stack, so back navigation returns from it.
                        caller.currentBox++;
                        caller.frag1levels = new FragLevels();
                        caller.getSupportFragmentManager().beginTransaction().replace(R.id.container, caller.frag1levels).addToBackStack(null).commit();

                        recreateButtons();
                        layBackRetry.setVisibility(View.GONE);
                        prgSetVisibility(View.VISIBLE);
                        init();
                        butStart.setVisibility(View.VISIBLE);
                    }
                }, 0);
            }
        };
        butNextLvl.setOnClickListener(clickNextLvl);

        clickStart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count down from 3, then start the round
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch1, 1, 1);

                // When caller.arrow is 0, stores 1 under "arrow" in the "arrowPref" preferences.
                // caller.arrow itself is left unchanged here.
                if (caller.arrow==0) {
                    SharedPreferences arrowPref = caller.getSharedPreferences("arrowPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor arrow = arrowPref.edit();
                    arrow.putInt("arrow", 1);
                    arrow.apply();
                }
                arrowImgStart.setVisibility(View.GONE);
                if (caller.music) caller.mPlayer.pause();
                butStart.setVisibility(View.GONE);
                butNext.setVisibility(View.GONE);
                butNextLvl.setVisibility(View.GONE);
                final Handler handler = new Handler();
                // Countdown trace: the first run at 100 ms shows 3, and getAndDecrement returns 3,
                // so it reposts after 500 ms. Runs at 600 and 1100 ms show 2 and 1. The run at
                // 1600 ms sets 0, gets 0 back and takes the else branch, which hides the text at
                // once. Play therefore begins about 1.6 s after the click.
                final AtomicInteger counter = new AtomicInteger(3);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtStart.setVisibility(View.VISIBLE);
                        txtStart.setText(Integer.toString(counter.get()));
                        if (counter.getAndDecrement() >= 1) handler.postDelayed(this, 500);
                        else {
                            txtStart.setVisibility(View.GONE);
                            layButtons.setEnabled(true);
                            enableButtons(true);
                            // Setting clicked to true lets the first loopSelecting call pass its
                            // `period > 0 && clicked` check instead of ending the round at once.
                            clicked = true;

                            loopSelecting();

                            // The baseline is taken at round start, before any of this round's
                            // unlocks, so showResults can detect what changed.
                            getUnlockedCount();

                            handler.removeMessages(0);
                        }
                    }
                }, 100);
            }
        };
        butStart.setOnClickListener(clickStart);
    }

    /**
     * The bonus value is looked up by the string resource name_2. setProgressBar adds it to the
     * starting frame time when it is positive.
     */
    protected void setBonusTime() {
        bonusTime = (long) Ninja.getBonus(caller.getString(R.string.name_2));
    }

    @Override
    protected void setScore() {
        // Saves the record for this box and level, then the running Zen total.
        Ninja.setScore(box, level, record);
        Ninja.baza.setTotalZenScore(totalzen);
    }

    @Override
    protected int getRecord() {
        return Ninja.getScore(box, level);
    }

    /**
     * Sets period to the frame count from TOTAL_TIME and fills the progress bar with it.
     * loopSelecting then lowers both by one per frame. For example, with factorTime 1.0,
     * START_PERIOD 1000 and bonusTime 200, the first frame time is 1200 ms.
     */
    protected void setProgressBar() {
        super.setProgressBar();

        period = Data.TOTAL_TIME[box][level];

        prgBar.setMax(period);
        prgBar.setProgress(period);

        if (bonusTime > 0) {
            currentTime = (long) (caller.factorTime * Data.START_PERIOD[box][level] + bonusTime);
        } else {
            currentTime = (long) (caller.factorTime * Data.START_PERIOD[box][level]);
        }
    }

    /**
     * Plays one frame, or ends the round. It continues only while frames remain and clicked is
     * true. clicked is reset to false each frame, so it must be set true again before the next
     * call, unless one of the forced cases below applies.
     */
    protected void loopSelecting() {
        combo = 0;
        pinCombo = 0;

        Random randomColor = new Random();
        // (int)(Math.random()*1000) is 0..999, so the name_6 bonus acts as a chance out of 1000. A
        // bonus of 50 forces clicked true about 5% of the time.
        if (Ninja.getBonus(caller.getString(R.string.name_6)) > 0 && ((int) (Math.random() * 1000) < (Ninja.getBonus(caller.getString(R.string.name_6))))) {
            clicked = true;
        }
        // In boxes 0 and 1 the round never stops on clicked, only when period reaches 0.
        if (box == 0 || box == 1) clicked = true;

        // The roll is made once per frame and reused by the two later name_7 checks, so all three
        // agree within the frame.
        chanceBonus7 = (int) (Math.random() * 1000);
        if (Ninja.getBonus(caller.getString(R.string.name_7)) > 0 && (chanceBonus7 < (Ninja.getBonus(caller.getString(R.string.name_7))))) {
            butSquare[randomCorrect].setEnabled(false);
            clicked = true;
        }

        if (period > 0 && clicked) {

            prgBar.setProgress(period);

            // getRandom fills selected. It must be non-empty here, because Random.nextInt(0)
            // throws IllegalArgumentException.
            getRandom();

            Random rand = new Random();
            int index = rand.nextInt(selected.size());
            if (Ninja.getBonus(caller.getString(R.string.name_7)) > 0 && (chanceBonus7 < (Ninja.getBonus(caller.getString(R.string.name_7))))) {
                randomCorrect = selected.get(index);
            }
            // Each square is reset in this order: a bomb takes precedence over being selected, and
            // every other square gets a random image from VIRUSES_IMG. All squares have their text
            // cleared and are enabled.
            for (int i = 0; i < butSquare.length; i++) {
                if (isBomb(i)) {
                    customAnimation.startAnimation(caller, CustomAnimation.AnimationType.Bounce, butSquare[i]);
                    butSquare[i].setBackgroundResource(R.drawable.button_bomb);
                } else if (selected.contains(i)) {
                    customAnimation.startAnimation(caller, CustomAnimation.AnimationType.Bounce, butSquare[i]);
                    butSquare[i].setBackgroundResource(R.drawable.button_correct);
                } else {
                    butSquare[i].setBackgroundResource(Data.VIRUSES_IMG[randomColor.nextInt(Data.VIRUSES_IMG.length)]);
                    customAnimation.startAnimationSet(caller, butSquare[i]);
                }
                butSquare[i].setText("");
                butSquare[i].setEnabled(true);
            }

            // On the first frame period still equals TOTAL_TIME, so the time is kept as set. Later
            // frames scale it by TEMPO and floor it at MIN_FRAME_TIME. For example, 1200 ms with
            // TEMPO 0.95 and a floor of 400 gives 1140, then 1083, and never drops below 400.
            double multiply = (Data.TOTAL_TIME[box][level] == period) ? 1d : Data.TEMPO[box][level];

            currentTime = (long) Math.max(multiply * currentTime, Data.MIN_FRAME_TIME[box][level]);

            // The decrement comes after the first-frame comparison, so that check still sees the
            // untouched value.
            period--;

            shareHandler.postDelayed(hideShare, currentTime);

            // One updateTimerMethod post is queued every 40 ms across the frame. A 1000 ms frame
            // gets 25 posts, at 0, 40, …, 960 ms.
            startTime = SystemClock.uptimeMillis();
            for (long x = 0; x < currentTime; x += 40) {
                myHandler.postDelayed(updateTimerMethod, x);
            }

            clicked = false;

            // When the name_7 roll succeeds, the chosen correct square is scored and clicked
            // automatically and then disabled. clicked is set to true so the next frame still
            // runs, and the score text is refreshed.
            if (Ninja.getBonus(caller.getString(R.string.name_7)) > 0 && (chanceBonus7 < (Ninja.getBonus(caller.getString(R.string.name_7))))) {
                clickGood(randomCorrect);
                butSquare[randomCorrect].callOnClick();
                butSquare[randomCorrect].setEnabled(false);
                clicked = true;

                setText(caller.getString(R.string.label_points) + " " + points, caller.getString(R.string.label_record) + " " + record);
            }
        } else {
            stopGame();
        }
    }

    @Override
    protected void stopGame() {
        // After the base stop logic, the next-level button appears only if level + 1 is unlocked.
        // The next-box button appears only when a later box is unlocked and currentBox is below 7.
        super.stopGame();
        if (caller.isUnlocked(level + 1)) {
            butNext.setVisibility(View.VISIBLE);
        }
        if ((caller.lastUnlocked > caller.currentBox) && caller.currentBox < 7) {
            butNextLvl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the end-of-round dialog. It shows the animated earned stars, a threshold table,
     * unlock messages and a tip, plus a delayed score summary. It also shows sounds, rating
     * prompts and ad prompts, each at its own Handler delay. Posts on handlerResult can be
     * cancelled by the dialog buttons; posts on separate new Handlers cannot.
     */
    protected void showResults() {
        final Handler handlerResult = new Handler();
        final AlertDialog dialog = new AlertDialog.Builder(caller).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_input);
        // Clearing these window flags and asking for a visible soft-input state let the dialog's
        // views take focus and bring up the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The top panel shows this round's points with animated stars. The panel below lists the
        // point totals needed for one, two and three stars.
        LinearLayout stars = dialog.findViewById(R.id.stars);
        stars.setLayoutParams(parms);
        stars.setBackgroundResource(R.drawable.deska1);
        stars.setVisibility(View.VISIBLE);
        stars.addView(getStarView2(parms, points));

        LinearLayout reqStars = dialog.findViewById(R.id.reqStars);
        reqStars.setLayoutParams(parms);
        reqStars.setBackgroundResource(R.drawable.desk);
        reqStars.setVisibility(View.VISIBLE);
        addReqStarsView(reqStars);

        int starsAmount = getStarsAmount(box, level, points);

        if (caller.sound && starsAmount == 0) {
            caller.soundManager.playSound(caller.soundManager.resultHit, 1, 1);
        } else if (caller.sound && (starsAmount >= 1)) {
            caller.soundManager.playSound(caller.soundManager.resultHit, 1, 1);
        }

        // Star sounds are queued at 0, 600 and 1200 ms for one, two and three stars, matching the
        // star animation timing in getStarView2.
        Runnable starSound = new Runnable() {
            @Override
            public void run() {
                caller.soundManager.playSound(caller.soundManager.shuri, 1, 1.2f);
            }
        };
        if (caller.sound && (starsAmount >= 1)) {
            handlerResult.postDelayed(starSound, 0);
        }
        if (caller.sound && (starsAmount >= 2)) handlerResult.postDelayed(starSound, 600);
        if (caller.sound && (starsAmount == 3)) handlerResult.postDelayed(starSound, 1200);

        final Button skillsBtn = dialog.findViewById(R.id.skillsButton);
        skillsBtn.setVisibility(View.GONE);
        skillButtonView(skillsBtn);

        skillsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reveals still queued on handlerResult are dropped with the dialog.
                handlerResult.removeCallbacksAndMessages(null);
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.swhoosh2, 1, 1);
                dialog.cancel();
                caller.getSupportFragmentManager().popBackStack();
                updatePlayServicesZen();
                SkillsTraining skillsFragment = new SkillsTraining();
                caller.getSupportFragmentManager().beginTransaction().replace(R.id.container, skillsFragment).addToBackStack(null).commit();
            }
        });

        // Three stars give 2000 ms, two give 1500 ms and fewer give 1000 ms. The score summary
        // therefore appears after the last star's 1200 ms animation has started.
        int delay;
        if (starsAmount == 3) delay = 2000;
        else if (starsAmount == 2) delay = 1500;
        else delay = 1000;

        tv_awards = dialog.findViewById(R.id.tv_awards);
        tv_awards.setVisibility(View.GONE);
        tv_skill_pt = dialog.findViewById(R.id.tv_skill_pt);
        tv_skill_bonus = dialog.findViewById(R.id.tv_skill_bonus);
        // Shows the suma_punktow total. The procenty bonus line appears only once at least one box
        // is unlocked; otherwise both bonus and award lines stay hidden. The skills button appears
        // only when this runs.
        Runnable showScore = new Runnable() {
            @Override
            public void run() {
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.scoreHit, 1, 1);
                tv_skill_pt.setText(caller.getString(R.string.zdobyles) + suma_punktow + caller.getString(R.string.points2));
                if (caller.getUnlockedBoxes() > 0) {
                    tv_skill_bonus.setVisibility(View.VISIBLE);
                    tv_skill_bonus.setText("(" + caller.getString(R.string.include_bonus) + procenty + "%)");
                } else {
                    tv_skill_bonus.setVisibility(View.GONE);
                    tv_awards.setVisibility(View.GONE);
                }

                CustomTextView totalNinjaScore = dialog.findViewById(R.id.totalNinjaScoreTxt);
                totalNinjaScore.setText(caller.getString(R.string.total_skill_points) + getSkillPoints());

                skillsBtn.setVisibility(View.VISIBLE);
            }
        };
        handlerResult.postDelayed(showScore, delay);

        CustomTextView unlocked = dialog.findViewById(R.id.unlocked);
        final ImageView avatar = dialog.findViewById(R.id.avatar);
        TextView tip = dialog.findViewById(R.id.tip);
        // result collects the message lines. Each append adds a newline only when result already
        // holds text, so the joined text never starts with a blank line.
        String result = "";

        // If clicked is still false when the results open, the not-clicked message is the first
        // line.
        if (!clicked)
            result += caller.getString(R.string.result_not_clicked);
        SharedPreferences prefs = caller.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        show = prefs.getBoolean("dontshow", false);
        // A box unlocked during this round, with at most 7 boxes open. The baseline is raised so
        // the unlock is reported once. The required-stars panel is hidden, and the message and
        // avatar are indexed by the new count.
        if ((caller.getUnlockedBoxes() > unlockedBoxesCount) && (caller.getUnlockedBoxes() <= 7)) {
            unlockedBoxesCount = caller.getUnlockedBoxes();
            reqStars.setVisibility(View.GONE);
            // The first unlocked box uses its own message string; later boxes share another.
            if (caller.getUnlockedBoxes() == 1) {
                result += (result.length() > 0) ? "\n" : "";
                result += caller.getString(R.string.result_unlocked_box2) + "\n" + caller.getString(Data.NAMES[unlockedBoxesCount]);
            } else {
                result += (result.length() > 0) ? "\n" : "";
                result += caller.getString(R.string.result_unlocked_box) + "\n" + caller.getString(Data.NAMES[unlockedBoxesCount]);
            }

            if (caller.sound) {
                handlerResult.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caller.soundManager.playRandomAvans();
                    }
                }, 1800);
                caller.soundManager.playSound(caller.soundManager.clap, 1, 1);

            }
            int block = caller.getUnlockedBoxes();
            avatar.setImageResource(Data.AVATARS[block]);
            avatar.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
            // When a new box is unlocked and currentBox is below 7, the next-box button is shown.
            if (caller.currentBox < 7) {
                butNextLvl.setVisibility(View.VISIBLE);
            }

            // The award line appears with the same delay as the score summary.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTvAwards();
                }
            }, delay);

            Handler handlerLikeApp = new Handler();
            // While the don't-show flag is false, the likeApp alert is queued after 500 ms;
            // otherwise rate() runs after the same delay.
            if (!show) {
                handlerLikeApp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Alerts.likeApp(caller, () -> {
                        });
                    }
                }, 500);
            } else {
                handlerLikeApp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rate();
                    }
                }, 500);
            }
        }
        // Once more than 7 boxes are unlocked, the finish message, name and avatar all use index
        // 8. The completion sound follows the clap after 1000 ms.
        if ((caller.getUnlockedBoxes() > unlockedBoxesCount) && (caller.getUnlockedBoxes() > 7)) {

            unlockedBoxesCount = caller.getUnlockedBoxes();
            result += (result.length() > 0) ? "\n" : "";
            result += caller.getString(R.string.result_finish) + "\n" + caller.getString(Data.NAMES[8]);
            if (caller.sound) {
                handlerResult.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caller.soundManager.playSound(caller.soundManager.completeZen, 1, 1);
                    }
                }, 1000);
                caller.soundManager.playSound(caller.soundManager.clap, 1, 1);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTvAwards();
                }
            }, delay);

            caller.getUnlockedBoxes();
            avatar.setImageResource(Data.AVATARS[8]);
            avatar.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
        }
        // A level newly unlocked in this box is reported with its number, which is
        // unlockedLevelsCount + 1. For example, a count of 3 is announced as level 4. Box 0 counts
        // of 3, 7 and 15 also queue the likeApp alert while the don't-show flag is false.
        if (caller.getUnlockedLevel(box) > unlockedLevelsCount) {
            unlockedLevelsCount = caller.getUnlockedLevel(box);
            result += (result.length() > 0) ? "\n" : "";
            result += caller.getString(R.string.result_unlocked_level) + " " + (unlockedLevelsCount + 1);
            if (!show && (caller.getUnlockedLevel(0) == 3)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Alerts.likeApp(caller, () -> {
                        });
                    }
                }, 1800);
            } else if (!show && (caller.getUnlockedLevel(0) == 7)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Alerts.likeApp(caller, () -> {
                        });
                    }
                }, 1500);
            } else if (!show && (caller.getUnlockedLevel(0) == 15)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Alerts.likeApp(caller, () -> {
                        });
                    }
                }, 1200);
            }
        }
        // With the don't-show flag set, rate() is offered only after the showAlertAfter time has
        // passed.
        if (show && (caller.showAlertAfter < Calendar.getInstance().getTimeInMillis())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rate();
                }
            }, 500);
        }

        unlocked.setText(result);
        // The unlock text view is shown only when at least one message line was added.
        if (result.length() > 0) {
            unlocked.setVisibility(View.VISIBLE);
        }

        CustomButton butOk = dialog.findViewById(R.id.butOk);
        butOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending handlerResult posts are dropped before the dialog closes, so no queued
                // sound or reveal plays afterwards.
                handlerResult.removeCallbacksAndMessages(null);
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch1, 1, 1);
                dialog.cancel();

                updatePlayServicesZen();
            }
        });
        CustomButton butShare = dialog.findViewById(R.id.butShare);
        butShare.setVisibility(View.GONE);

        tipsy = caller.getResources().getStringArray(R.array.tips);
        Random ran = new Random();
        int n = ran.nextInt(tipsy.length);
        tip.setText(tipsy[n]);

        // The "counter" value in the "counters" preferences cycles ad prompts. Each of the three
        // branches runs only after showAdAfter has passed, and each pushes showAdAfter forward by
        // adPeriod. Trace: counts 0 to 3 each show a loaded interstitial after 1800 ms and add
        // one. At count 4 the adVision alert shows instead and the count resets to 0. If the ad
        // exists but is not loaded, adVision shows at once and a new load is requested.
        SharedPreferences counterPref = caller.getSharedPreferences("counters", Context.MODE_PRIVATE);
        SharedPreferences.Editor counter = counterPref.edit();
        caller.count = counterPref.getInt("counter", caller.savedCount);
        if ((caller.count != 4) && (caller.showAdAfter < Calendar.getInstance().getTimeInMillis()) && (ActMain.mInterstitialAd != null) && (ActMain.mInterstitialAd.isLoaded())) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ActMain.mInterstitialAd.show();
                }
            }, 1800);

            caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;
            caller.count++;
            caller.savedCount = caller.count;
            counter.putInt("counter", caller.savedCount).commit();
            caller.savedCount = counterPref.getInt("savedCounter", caller.count);
            lastUnlocked(caller.getUnlockedBoxes());
        } else if ((caller.count == 4) && (caller.showAdAfter < Calendar.getInstance().getTimeInMillis())) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Alerts.adVision(caller, () -> {
                    });
                }
            }, 1800);

            caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;
            caller.count = 0;
            caller.savedCount = caller.count;
            counter.putInt("counter", caller.savedCount).commit();
            caller.savedCount = counterPref.getInt("savedCounter", caller.count);
        } else if ((caller.showAdAfter < Calendar.getInstance().getTimeInMillis()) && (ActMain.mInterstitialAd != null) && !(ActMain.mInterstitialAd.isLoaded())) {
            Alerts.adVision(caller, () -> {
            });
            caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;
            ActMain.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // Records the current unlocked-box total on caller. stopGame compares it with currentBox
        // to decide on the next-box button.
        lastUnlocked(caller.getUnlockedBoxes());
    }

    /**
     * Stores the unlocked totals for later comparison in showResults.
     */
    private void getUnlockedCount() {
        unlockedBoxesCount = caller.getUnlockedBoxes();
        unlockedLevelsCount = caller.getUnlockedLevel(box);
    }

    /**
     * Adds one row each for the thresholds at STAR_PERCENT indexes 1, 2 and 3. Each box's table
     * must therefore hold at least four entries.
     */
    private void addReqStarsView(LinearLayout mainLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mainLayout.addView(getStarView(params, getPointsReq(1)));
        mainLayout.addView(getStarView(params, getPointsReq(2)));
        mainLayout.addView(getStarView(params, getPointsReq(3)));
    }

    /**
     * Builds a row with a point total followed by three star images. Stars at index starsAmount
     * and above are dimmed with a MULTIPLY colour filter. mutate() gives each image its own
     * drawable state, so the filter does not spread to other drawables loaded from the same
     * resource.
     */
    private LinearLayout getStarView(LinearLayout.LayoutParams params, int pointsToStars) {
        LinearLayout layout = new LinearLayout(caller);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams imgPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(new CustomTextView(caller, Integer.toString(pointsToStars), 20, 6, imgPar));
        imgPar.weight = 1f;
        int starsAmount = getStarsAmount(box, level, pointsToStars);
        ImageView[] star = new ImageView[3];

        imgPar.weight = 1f;
        for (int i = 0; i < 3; i++) {
            star[i] = new ImageView(caller);
            star[i].setLayoutParams(imgPar);
            // Adds 3 px of left padding on the first star, 3 px of right padding on the last, and
            // 4 px of bottom padding on every star.
            star[i].setPadding((i == 0) ? 3 : 0, 0, (i == 2) ? 3 : 0, 4);
            star[i].setImageResource(R.drawable.star_full);

            if (starsAmount <= i) {
                Drawable drawable = star[i].getDrawable().mutate();
                drawable.setColorFilter(0x77000000, PorterDuff.Mode.MULTIPLY);
                star[i].setImageDrawable(drawable);
            }
            layout.addView(star[i]);
        }

        return layout;
    }

    /**
     * Same row as getStarView, but for this round's points in a larger font, with earned stars
     * animating from dimmed to full. Unearned stars stay dimmed.
     */
    private LinearLayout getStarView2(LinearLayout.LayoutParams params, int pointsToStars) {
        LinearLayout layout = new LinearLayout(caller);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams imgPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(new CustomTextView(caller, Integer.toString(pointsToStars), 32, 0,
                imgPar));
        CustomAnimation customStarAnimation = CustomAnimation.getCustomAnimation();

        imgPar.weight = 1f;
        int starsAmount = getStarsAmount(box, level, pointsToStars);

        final ImageView[] star = new ImageView[3];

        imgPar.weight = 1f;
        for (int i = 0; i < 3; i++) {
            star[i] = new ImageView(caller);
            star[i].setLayoutParams(imgPar);
            star[i].setPadding((i == 0) ? 3 : 0, 0, (i == 2) ? 3 : 0, 4);
            star[i].setImageResource(R.drawable.star_full);

            if (starsAmount <= i) {
                Drawable drawable = star[i].getDrawable().mutate();
                drawable.setColorFilter(0x77000000, PorterDuff.Mode.MULTIPLY);
                star[i].setImageDrawable(drawable);
            } else {
                Drawable previousDrawable = star[i].getDrawable().mutate();
                previousDrawable.setColorFilter(0x77000000, PorterDuff.Mode.MULTIPLY);

                // A separately loaded full star with its filter cleared forms the bright end of
                // the transition. The dimmed end is the star's own mutated drawable.
                Drawable nextDrawable = star[i].getResources().getDrawable(R.drawable.star_full);
                nextDrawable.setColorFilter(null);

                star[i].setImageDrawable(previousDrawable);

                // Each earned star gets its own TransitionDrawable from the dimmed star to the full
                // one: star 0 at once, stars 1 and 2 at 600 and 1200 ms.
                final TransitionDrawable changeColor = new TransitionDrawable(new Drawable[]{previousDrawable, nextDrawable});

                if (i == 0) {
                    star[0].setImageDrawable(changeColor);
                    changeColor.startTransition(200);
                }

                Handler animationDelay = new Handler();
                // Only this star's own animation is queued.
                if (i == 0) {
                    animationDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customStarAnimation.startAnimation(caller, CustomAnimation.AnimationType.BounceStar, star[0]);
                        }
                    }, 0);
                }
                if (i == 1) {
                    animationDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            star[1].setImageDrawable(changeColor);
                            changeColor.startTransition(300);
                            customStarAnimation.startAnimation(caller, CustomAnimation.AnimationType.BounceStar, star[1]);
                        }
                    }, 600);
                }
                if (i == 2) {
                    animationDelay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            star[2].setImageDrawable(changeColor);
                            changeColor.startTransition(300);
                            customStarAnimation.startAnimation(caller, CustomAnimation.AnimationType.BounceStar, star[2]);
                            animationDelay.removeMessages(0);
                        }
                    }, 1200);
                }
            }
            layout.addView(star[i]);
        }

        return layout;
    }

    /**
     * Scans the thresholds from the highest index down and returns the first index whose threshold
     * the points reach; otherwise it returns 0. For example, with percents {0, 0.3, 0.6, 0.9} and
     * a maximum of 1000, the thresholds are 0, 300, 600 and 900, so 650 points gives 2.
     */
    private int getStarsAmount(int box, int level, int points) {
        for (int i = Data.STAR_PERCENT[box].length - 1; i >= 0; i--) {
            if (points >= (int) (Data.STAR_PERCENT[box][i] * Ninja.getMaxScore(box, level))) return i;
        }
        return 0;
    }

    /**
     * Uses the same threshold formula as getStarsAmount. The cast truncates, so 0.3 × 1005 gives
     * 301.
     */
    private int getPointsReq(int index) {
        return (int) (Data.STAR_PERCENT[box][index] * Ninja.getMaxScore(box, level));
    }

    void lastUnlocked(int last) {
        // Stored on caller so stopGame can compare it with currentBox.
        caller.lastUnlocked = last;
    }

    private int getTotalNinjaScore() {
        return Ninja.getTotalPoints();
    }

    private int getSkillPoints() {
        return Ninja.getSkillsPoints();
    }

    /**
     * Chooses the award text by unlocked-box count: one string for each count from 1 to 7, and one
     * shared string above 7. With 0 or fewer boxes the view is still made visible but its text is
     * not changed here.
     */
    private void showTvAwards() {
        tv_awards.setVisibility(View.VISIBLE);

        if (caller.getUnlockedBoxes() == 1)
            tv_awards.setText(caller.getString(R.string.tv_awards_200));
        else if (caller.getUnlockedBoxes() == 2)
            tv_awards.setText(caller.getString(R.string.tv_awards_500));
        else if (caller.getUnlockedBoxes() == 3)
            tv_awards.setText(caller.getString(R.string.tv_awards_1500));
        else if (caller.getUnlockedBoxes() == 4)
            tv_awards.setText(caller.getString(R.string.tv_awards_3000));
        else if (caller.getUnlockedBoxes() == 5)
            tv_awards.setText(caller.getString(R.string.tv_awards_4500));
        else if (caller.getUnlockedBoxes() == 6)
            tv_awards.setText(caller.getString(R.string.tv_awards_6000));
        else if (caller.getUnlockedBoxes() == 7)
            tv_awards.setText(caller.getString(R.string.tv_awards_8000));
        else if (caller.getUnlockedBoxes() > 7)
            tv_awards.setText(caller.getString(R.string.tv_awards_10000));
    }
}
