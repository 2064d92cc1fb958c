/*
 * Runs one round of a tap-the-lit-squares grid game. It builds a square grid sized from per-box,
 * per-level tables, picks which cells count as correct and which are bombs, maps raw touches to
 * cells, scores each hit, and when the round ends turns the score into persisted skill points. The
 * constructor takes its views from FragGame, wires the retry and back buttons and builds the first
 * grid; init then resets the round. The touch handler, the click methods and stopGame all share
 * points, record, combo, pinCombo, selected, bombs and butSquare. setBonusTime, showResults,
 * loopSelecting and setScore are empty in this class, and getRecord returns 0, so results and
 * record handling depend on what fills those hooks.
 */
package com.game.ninjafingers.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import tyrantgit.explosionfield.ExplosionField;

class ModeManager {
    final ActMain caller;
    protected CustomTextView txtPoints, txtRecord, txtLevel;
    protected ProgressBar prgBar, prgBar2;
    protected CustomButton butStart, butRestart, butBack;
    protected LinearLayout layUILeft, layUIRight, layButtons, layBackRetry;
    protected CustomButton butNext;
    protected CustomTextView txtStart;
    protected TextView tv_skill_bonus, tv_skill_pt;
    protected TextView tv_awards;
    protected ImageView arrowImgStart;
    protected CustomAnimation customAnimation;
    protected CustomAnimation customCorrectAnimation;

    protected int level, box, adCounter;
    protected int bonus, bonus9, combo, chanceBonus7, skill_points, zdobyte_punkty,
            randomCorrect,period, procenty, record, master_points, suma_punktow, points, earned_skill_points,totalsurv, totalzen,
            totalpoints, pinCombo, award_points;

    protected double procent_zdobytych;
    /**
     * Each correct tap earns POINT times the current combo, so the gain grows by one per hit. Each
     * miss costs PIN_POINT times the miss count, so the penalty grows by five per miss.
     */
    protected static final int POINT = 1, PIN_POINT = -5;
    protected Toast toast;
    /**
     * Both lists hold indices into butSquare, counted row by row. getRandom refills them for each
     * pattern and never puts the same index in both.
     */
    protected ArrayList<Integer> selected, bombs;
    protected Vibrator vibe;

    protected Squarez[] butSquare;

    /**
     * currentTime is the length of the pattern that updateTimerMethod divides by. If it were zero,
     * the elapsed fraction would become infinite or NaN.
     */
    protected long currentTime, bonusTime;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread running the
     * constructor, which is expected to be the UI thread.
     */
    protected Handler myHandler = new Handler();
    /**
     * startTime is the SystemClock.uptimeMillis() base that updateTimerMethod measures elapsed
     * time from.
     */
    protected long startTime = 0L, timeInMillies = 0L, timeSwap = 0L, finalTime = 0L;
    protected boolean clicked;
    protected boolean isClicked;

    protected View.OnClickListener clickStart;
    protected View.OnClickListener clickBackZen;
    protected View.OnClickListener clickRetry;
    protected View.OnClickListener clickBack;

    protected Handler shareHandler;
    protected Runnable hideShare;
    protected boolean first_run = false;

    ModeManager( ActMain act, int level, int box, FragGame fragGame){
        caller = act;
        this.level = level;
        this.box = box;

        this.txtPoints = fragGame.txtPoints;
        this.txtRecord = fragGame.txtRecord;
        this.txtLevel = fragGame.txtLevel;
        this.prgBar = fragGame.prgBar;
        this.prgBar2 = fragGame.prgBar2;
        this.butStart = fragGame.butStart;
        this.butRestart = fragGame.butRestart;
        this.butBack = fragGame.butBack;
        this.layUILeft = fragGame.layUILeft;
        this.layUIRight = fragGame.layUIRight;
        this.layButtons = fragGame.layButtons;
        this.layBackRetry = fragGame.layBackRetry;
        this.butNext = fragGame.butNext;
        this.txtStart = fragGame.txtStart;
        this.arrowImgStart = fragGame.arrowImgStart;
        this.customAnimation = fragGame.customAnimation;
        this.customCorrectAnimation = fragGame.customCorrectAnimation;

        // Built once and reused for the whole lifetime of this manager.
        toast = new Toast(caller);
        selected = new ArrayList<>();
        bombs = new ArrayList<>();
        vibe = (Vibrator) caller.getSystemService(Context.VIBRATOR_SERVICE);
        // Retry rebuilds the grid before init because init calls showButtons over butSquare. The
        // fresh cells also come back enabled after stopGame disabled the old ones.
        clickRetry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(caller.sound)caller.soundManager.playSound(caller.soundManager.punch7,1.0f,1.0f);

                layBackRetry.setVisibility(View.GONE);
                prgSetVisibility(View.VISIBLE);
                recreateButtons();
                // This must run after recreateButtons, so that levelNrToSquare and showButtons act
                // on the new cells and the score text shows zero again.
                init();
                butStart.setVisibility(View.VISIBLE);
                txtStart.setVisibility(View.GONE);
            }
        };
        butRestart.setOnClickListener(clickRetry);

        clickBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(caller.sound)caller.soundManager.playSound(caller.soundManager.swhoosh1,1.0f,1.0f);

                // Menu music is restarted before the fragment is popped, so it is already playing
                // when the previous screen returns.
                if(caller.music) caller.mPlayer.start();
                caller.getSupportFragmentManager().popBackStack();
            }
        };
        butBack.setOnClickListener(clickBack);

        shareHandler = new Handler();
        // This only forwards to loopSelecting, which is empty here. It is removed in both cancel
        // and stopGame so it cannot fire after the round.
        hideShare = new Runnable() {
            public void run() {
                loopSelecting();
            }
        };
        // butSquare stays null until this call, so none of the grid helpers may run earlier in the
        // constructor.
        recreateButtons();
    }

    protected void prgSetVisibility(int param) {
        prgBar.setVisibility(param);
    }


    protected void setBonusTime(){}

    /*** clear all properties, set up for start**************************************/
    protected void init(){

        // setBonusTime runs first, so any timing it sets is in place before the round's state and
        // views are reset.
        setBonusTime();

        caller.currentLevel = level;
        // getRecord returns 0 in this class, so the record starts at zero here. It is then raised
        // by the touch handler and by stopGame whenever points pass it.
        record = getRecord();
        points = 0;
        award_points = 0;
        setProgressBar();
        setText(caller.getString(R.string.label_points) + " 0", caller.getString(R.string.label_record) + " " + record);
        setLevelNr(level + 1);
        levelNrToSquare();
        showButtons(true);
        // The flag is false until setFirstSkillPoints stores true. Skill points are therefore
        // seeded from the lifetime totals only once, unless the FirstRun preferences are cleared.
        first_run = caller.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).getBoolean("first_run", false);
        if(!first_run)setFirstSkillPoints();
    }
    protected void levelNrToSquare(){
        int height, width;
        int marginWidth = 20;
        // The level badge is sized like one cell of a five-wide row: 90% of the screen width,
        // minus 20 px, cast to int, then divided by 5. For example, on a 1080 px screen, 1080 ×
        // 0.9 − 20 = 952, and 952 / 5 = 190 px per side.
        height = (int)((caller.getResources().getDisplayMetrics().widthPixels*0.9-marginWidth))/5;
        width = (int)((caller.getResources().getDisplayMetrics().widthPixels*0.9-marginWidth))/5;

        ViewGroup.LayoutParams params = txtLevel.getLayoutParams();
        params.height = height;
        params.width = width;
        txtLevel.setLayoutParams(params);
        txtLevel.setGravity(Gravity.CENTER);


    }

    /**
     * Only hideShare is removed here, and only when both handlers exist. updateTimerMethod is not
     * touched, unlike in stopGame.
     */
    protected void cancel() {
        try {
            if (shareHandler != null) {
                if (myHandler != null) {
                    shareHandler.removeCallbacks(hideShare);
                }
            }
        } catch (NullPointerException exception){
        }
    }

    protected void enableButtons(boolean b) {
        if (b) {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setEnabled(true);
            }
        } else {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setEnabled(false);
            }
        }
    }

    /**
     * Ends the round. It disables the squares and cancels both pending callbacks, so no later touch
     * scores or ends the round again, folds the score into totals, and converts the score plus any
     * box award into skill points with a percentage bonus.
     */
    protected void stopGame() {
        // Counts finished rounds, including rounds ended by a bomb.
        adCounter++;
        layButtons.setEnabled(false);
        enableButtons(false);
        // Both callbacks are removed, so neither the selection loop nor the timer tint can change
        // cells after the round has ended.
        shareHandler.removeCallbacks(hideShare);
        myHandler.removeCallbacks(updateTimerMethod);

        if (points > record) {
            record = points;
        }

        // Both totals get this round's points added. setScore, which is empty here, is the step
        // that would use them.
        totalzen = Ninja.getTotalZenScore() + points;

        totalsurv = Ninja.getTotalSurvScore() + points;

        setScore();
        // This is read back from Ninja after setScore, so it reflects whatever setScore saved
        // rather than the two locals above.
        totalpoints =  Ninja.getTotalSurvScore() + Ninja.getTotalZenScore();
        Ninja.setTotalPoints(totalpoints);
        setAwardPoints();

        // Survival master mode adds 35 percent. Mode where neither survivalMaster nor zenMode is
        // set adds 5 percent. Zen mode adds nothing.
        if(ActMain.survivalMaster){
            master_points = 35;
        }else if(!ActMain.survivalMaster && !ActMain.zenMode){
            master_points = 5;
        }else {
            master_points = 0;
        }
        finishZenBonus();

        if(Ninja.getBonus(caller.getString(R.string.name_9))>0){
            bonus9 = (int)Ninja.getBonus(caller.getString(R.string.name_9));
        }else {
            bonus9 = 0;
        }

        // All three parts are whole percentages. bonus comes from finishZenBonus, which is called
        // just above, so it matches the current unlocked box count.
        procenty = master_points + bonus + bonus9;

        zdobyte_punkty = points+award_points;
        // Worked example: 40 points plus a 200 box award with procenty 9 gives 240 × 9 / 100 =
        // 21.6. Math.ceil rounds this up to 22, so 262 skill points are added. Any non-zero
        // percentage on a non-zero score adds at least one point.
        procent_zdobytych = (procenty * zdobyte_punkty)/100d;


        suma_punktow = zdobyte_punkty + (int)Math.ceil(procent_zdobytych);
        // The new earnings are added both to the spendable balance and to the lifetime earned
        // counter.
        skill_points = Ninja.getSkillsPoints() + suma_punktow;
        earned_skill_points = Ninja.getEarnedSkillPoints() + suma_punktow;
        Ninja.setSkillPoints(skill_points);
        Ninja.setEarnedSkillPoints(earned_skill_points);

        setText(caller.getString(R.string.label_points) + " " + points, caller.getString(R.string.label_record) + " " + record);
        prgBar.setProgress(0);
        prgBar2.setProgress(0);


        butStart.setVisibility(View.GONE);
        // After a bomb, the results wait 1.5 s so the explosion can play. The flag is cleared only
        // when that delayed runnable runs.
        if(clickBomb==1){
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layBackRetry.setVisibility(View.VISIBLE);
                    showResults();
                    clickBomb=0;
                }
            }, 1500);
        }else{
            layBackRetry.setVisibility(View.VISIBLE);
            showResults();
        }
    }



    /**
     * Linear lookup in a short list. An index may be in bombs or in selected, never both.
     */
    protected boolean isBomb(int index) {
        return bombs.contains(index);
    }

    protected boolean isCorrect(int index) {
        return selected.contains(index);
    }


    protected void setText(String points, String record) {
        txtPoints.setText(points);
        txtRecord.setText(record);
    }

    protected void setLevelNr(int levelNr) {
        txtLevel.setText(Integer.toString(levelNr));
    }

    protected int getRecord() {
        return 0;
    }


    /**
     * Picks a fresh pattern for the current box and level. Counts come from the survival-master
     * tables or the default tables, using the same indices that recreateButtons uses for the grid
     * size.
     */
    protected final void getRandom() {
        Random random = new Random();
        int howManyCorrect;
        int howManyBombs;

        if (ActMain.survivalMaster) {
            howManyCorrect = DataSurvMaster.SQUAREZ[box][level];
            howManyBombs = DataSurvMaster.BOMBS[box][level];
        } else {
            howManyCorrect = Data.SQUAREZ[box][level];
            howManyBombs = Data.BOMBS[box][level];
        }
        // The name_4 bonus is a chance out of 1000 to remove one bomb, tried only when the table
        // has at least one bomb. For example, a bonus of 150 means a roll from 0 to 999 below 150,
        // which is a 15% chance.
        if(Ninja.getBonus(caller.getString(R.string.name_4))>0) {
            if (ActMain.survivalMaster) {
                if (DataSurvMaster.BOMBS[box][level] > 0 && (int) (Math.random() * 1000) < Ninja.getBonus(caller.getString(R.string.name_4))) {
                    howManyBombs = howManyBombs - 1;
                }
            } else if ((Data.BOMBS[box][level])>0 && (int) (Math.random() * 1000) < Ninja.getBonus(caller.getString(R.string.name_4))) {
                howManyBombs = howManyBombs - 1;
            }
        }

        // Despite the name, this is correct cells plus bombs, the total number of cells the
        // pattern fills.
        int howManyNonCorrect = howManyCorrect + howManyBombs;
        int howManySquares;

        if (ActMain.survivalMaster) {
            howManySquares = (int)Math.pow(DataSurvMaster.GRID_SIZE[box][level], 2);
        } else {
            howManySquares = (int)Math.pow(Data.GRID_SIZE[box][level], 2);
        }

        // The previous pattern is copied before clearing, so the else branch can keep the new
        // cells off the cells used last time.
        ArrayList<Integer> previousSelected = new ArrayList<>(selected);
        ArrayList<Integer> previousBombs = new ArrayList<>(bombs);

        selected.clear();
        bombs.clear();


        // On a crowded grid, where the fill exceeds the cell count or the correct cells are at
        // least half of it, repeat positions are allowed. Otherwise new cells avoid last round's
        // cells of the same kind. Example: on a 4×4 grid, 3 correct and 2 bombs give 5 ≤ 16 and 3
        // < 8, so the else branch is used.
        if (howManyNonCorrect > howManySquares || howManyCorrect >= (howManySquares / 2)) {
            for (int i = 0; i < howManyCorrect; i++) {
                int number;
                do {
                    // Rejection sampling: draws repeat until an unused index comes up. Ending the
                    // loop depends on enough free cells being left.
                    number = random.nextInt(howManySquares);
                } while (selected.contains(number));
                selected.add(number);
            }
            for (int i = 0; i < howManyBombs; i++) {
                int number;
                do {
                    number = random.nextInt(howManySquares);
                } while (selected.contains(number) || bombs.contains(number));
                bombs.add(number);
            }
        } else {
            for (int i = 0; i < howManyCorrect; i++) {
                int number;
                do {
                    number = random.nextInt(howManySquares);
                } while (previousSelected.contains(number) || selected.contains(number));
                selected.add(number);
            }
            for (int i = 0; i < howManyBombs; i++) {
                int number;
                do {
                    number = random.nextInt(howManySquares);
                } while (previousBombs.contains(number) || selected.contains(number) || bombs.contains(number));
                bombs.add(number);
            }
        }
    }


    /**
     * A grid size of n gives n × n cells. The old cells are dropped and new ones are created
     * enabled and visible.
     */
    protected void recreateButtons() {
        int howMany_x, howMany_y;
        if (ActMain.survivalMaster) {
            howMany_x = DataSurvMaster.GRID_SIZE[box][level];
            howMany_y = DataSurvMaster.GRID_SIZE[box][level];
        } else {
            howMany_x = Data.GRID_SIZE[box][level];
            howMany_y = Data.GRID_SIZE[box][level];
        }
        butSquare = new Squarez[howMany_x * howMany_y];
        // Old row layouts are removed first, otherwise createButtons would append a second grid
        // below the first.
        if (layButtons.getChildCount() > 0) layButtons.removeAllViews();
        createButtons();

        showButtons(true);
    }

    protected void showButtons(boolean b) {
        if (b) {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setVisibility(View.GONE);
            }
        }
    }
    protected void setProgressBar() {
        // The countdown bar starts full at 40 steps. updateTimerMethod lowers it toward 0 as the
        // pattern time runs out.
        prgBar2.setMax(40);
        prgBar2.setProgress(40);
    }

    protected void showResults(){}

    /**
     * Asks the Play in-app review API for a review flow and launches it when the request succeeds.
     * Any exception inside the listener is swallowed.
     */
    protected void rate() {
        ReviewManager manager = ReviewManagerFactory.create(caller);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            try {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(caller, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        if(task2.isSuccessful()){
                        }
                    });
                }
            } catch (Exception e){}
        });
        // This runs right away, outside the listener, so the next prompt time moves forward even
        // if the review flow fails or never shows.
        caller.showAlertAfter = Calendar.getInstance().getTimeInMillis() + caller.alertPeriod;
    }

    protected void loopSelecting(){}

    protected Runnable updateTimerMethod = new Runnable() {

        public void run() {
            // Elapsed time since startTime, divided by currentTime below to get how far through
            // the pattern the round is.
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            // Scales the elapsed fraction to at most 204. The channel value below then falls from
            // 255 at the start to 51 at the end. Halfway through gives 102, so 153 and the colour
            // #ff9999.
            int openColor = (int) ((timeInMillies / (float) currentTime) * (204.0f));   //204 = 80%
            int colorPicker = 255 - Math.min(255, Math.max(openColor, 0));
            int colorPercent = Color.parseColor(String.format("#%02x%02x%02x",255,colorPicker,colorPicker));

            int buttonIndex;

            for (buttonIndex = 0; buttonIndex < butSquare.length; buttonIndex++) {

                if (selected.contains(buttonIndex)) {
                    Drawable buttonSelected;
                    // mutate() gives this cell its own drawable, so the multiply filter does not
                    // tint other views that share the same background resource.
                    buttonSelected = butSquare[buttonIndex].getBackground().mutate();
                    buttonSelected.setColorFilter(colorPercent, PorterDuff.Mode.MULTIPLY);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        butSquare[buttonIndex].setBackground(buttonSelected);
                    } else butSquare[buttonIndex].setBackgroundDrawable(buttonSelected);
                }

            }
            // Maps the same elapsed fraction onto the 40-step bar. For example, 25% elapsed leaves
            // 30. The runnable never reposts itself, so each update needs its own post.
            prgBar2.setProgress(40 - (int) ((timeInMillies / (float) currentTime) * 40));

        }
    };




    /**
     * Set to 1 by clickBomb just before stopGame, so stopGame delays the results. The delayed
     * runnable resets it to 0.
     */
    int clickBomb = 0;
    private void createButtons() {
        int buttonSize, margin;
        int howManyInRow;
        LinearLayout[] rows;
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int k = 0;
        if (ActMain.survivalMaster) {
            howManyInRow = DataSurvMaster.GRID_SIZE[box][level];
        } else {
            howManyInRow = Data.GRID_SIZE[box][level];
        }
        // One horizontal LinearLayout per grid row. Cells are added to them row by row in the loop
        // at the end of the method.
        rows = new LinearLayout[howManyInRow];

        for (int i = 0; i < howManyInRow; i++) {
            rows[i] = new LinearLayout(caller);
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            rows[i].setLayoutParams(rowParams);
            layButtons.addView(rows[i]);
        }

        margin = 2;
        // Cell side is 90% of the screen width minus 2 px margins on both sides of each cell,
        // divided by n. For example, 1080 px with n = 4 gives (972 − 16) / 4 = 239 px.
        buttonSize = (int)((caller.getResources().getDisplayMetrics().widthPixels*0.9)-(margin*2*howManyInRow))/howManyInRow;

        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.setMargins(margin, margin, margin, margin);

        View.OnTouchListener buttonTouch;
        buttonTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//przycisk
                int pointersCount = event.getPointerCount();
                for (int pointer = 0; pointer < pointersCount; pointer++) {
                    int[] initialLocationData = {0, 0};
                    v.getLocationOnScreen(initialLocationData);

                    // Pointer coordinates are relative to the touched view, so adding that view's
                    // screen position puts them in the same screen space as each cell's
                    // getLocationOnScreen rectangle.
                    int eventX = (int) event.getX(pointer) + initialLocationData[0];
                    int eventY = (int) event.getY(pointer) + initialLocationData[1];
                    // Corner zones are one fifth of the cell side, for example about 47.8 px for a
                    // 239 px cell.
                    float buttonParam = (buttonSize / 5.0f);

                    isClicked = false;
                    int[] locationData2;
                    locationData2 = new int[2];

                    int index;

                    // Every cell is tested against the pointer. The first enabled cell hit is
                    // handled and then the loop breaks, so one pointer scores at most one cell per
                    // event.
                    for (index = 0; index < butSquare.length; index++) {

                        butSquare[index].getLocationOnScreen(locationData2);

                        isClicked = locationData2[0] <= eventX && eventX <= locationData2[0] + buttonSize &&
                                locationData2[1] <= eventY && eventY <= locationData2[1] + buttonSize;

                        // squares that are not lit ignore touches in their corners
                        if (!isCorrect(index)) {
                            isClicked = isClicked && !(locationData2[0] + buttonParam > eventX && locationData2[1] + buttonParam > eventY)
                                    && !(locationData2[0] + buttonSize - buttonParam < eventX && locationData2[1] + buttonParam > eventY)
                                    && !(locationData2[0] + buttonParam > eventX && locationData2[1] + buttonSize - buttonParam < eventY)
                                    && !(locationData2[0] + buttonSize - buttonParam < eventX && locationData2[1] + buttonSize - buttonParam < eventY);
                        }

                        if (isClicked) {
                            if (butSquare[index].isEnabled()) {
                                // Disabling the cell first means each cell scores only once per
                                // pattern. Later touches on it fail the isEnabled check.
                                butSquare[index].setEnabled(false);
                                clicked = true;

                                if (isBomb(index)) {
                                    // The name_5 bonus is a chance out of 1000 for a bomb tap to
                                    // add 10 points. The bomb is still handled below.
                                    if (Ninja.getBonus(caller.getString(R.string.name_5))>0) {
                                        if ((int) (Math.random() * 1000) < Ninja.getBonus(caller.getString(R.string.name_5))) {
                                            if(ActMain.survivalMaster){
                                                points = points + 10;
                                            }else {
                                                points = points + 10;
                                            }
                                            butSquare[index].setText("+10");
                                        }
                                    }
                                    if (Ninja.getBonus(caller.getString(R.string.name_1))>0) {
                                        float rand = (float) Math.random();
                                        // The name_1 bonus is compared with a random fraction from
                                        // 0 to 1, not a roll out of 1000. Below it, the bomb only
                                        // plays sound and vibration, and the round goes on without
                                        // clickBomb.
                                        if ( rand < Ninja.getBonus(caller.getString(R.string.name_1)) ) {
                                            if (caller.sound) caller.soundManager.playSound(caller.soundManager.boomId, 1.0f, 1.0f);
                                            if (caller.vibrate) vibe.vibrate(new long[]{0, 350, 100, 250}, -1);
                                        } else {
                                            clickBomb(index);
                                        }
                                    }else{
                                        clickBomb(index);
                                    }
                                } else {
                                    if (isCorrect(index)) {
                                        clickGood(index);
                                    } else {
                                        clickBad(index);
                                    }
                                }
                                // Misses can push points below zero, so the score is clamped after
                                // the record check. A negative total is therefore never shown or
                                // kept.
                                if (points > record) {
                                    record = points;
                                }
                                if (points < 0) {
                                    points = 0;
                                }
                                setText(caller.getString(R.string.label_points) + " " + points, caller.getString(R.string.label_record) + " " + record);
                                break;
                            }
                        }

                    }
                }
                // Returning true consumes the event, so the touch stream keeps going to this
                // listener for the later moves.
                return true;
            }
        };
        // The same listener goes on the grid container and on every cell, so touches anywhere over
        // the grid go through the screen-space hit test.
        layButtons.setOnTouchListener(buttonTouch);
        for (int i = 0; i < butSquare.length; i++) {

            butSquare[i] = new Squarez(caller, buttonParams, "", i, buttonTouch, 60-(howManyInRow * 6), 6);

            rows[k].addView(butSquare[i]);
            // After every n cells the row index advances. For example, with n = 4, cells 0 to 3 go
            // in row 0 and cells 4 to 7 in row 1.
            if (((i + 1) % howManyInRow) == 0) {

                k++;
            }
        }
    }
//********************************************************************przycisk
    protected void clickBomb(int index ){
        // The explosion is posted 50 ms later on the main looper. An IllegalArgumentException from
        // the explosion library is only logged, so a failed effect does not stop the round from
        // ending.
        Handler canRun = new Handler(Looper.getMainLooper());
        final ExplosionField explosionField = ExplosionField.attach2Window(caller);
        canRun.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    explosionField.explode(butSquare[index]);
                } catch (IllegalArgumentException e) {
                    Log.d("explosion", "fail: " + e);
                }
            }
        }, 50);


        if (caller.sound){
            caller.soundManager.playSound(caller.soundManager.boomId,1.0f,1.0f);
            caller.soundManager.playSound(caller.soundManager.death,1.0f,1.0f);
        }
        if (caller.vibrate)vibe.vibrate(new long[]{0, 350, 100, 250}, -1);
        // The flag must be set before stopGame, which reads it to decide whether to delay the
        // results by 1.5 s.
        period = 0;
        clickBomb = 1;
        caller.bombCount++;
        stopGame();
    }


    protected void clickBad(int index){

        // The name_3 bonus is added back to each miss penalty as a whole number.
        int bonusGroup7 = (int) Ninja.getBonus(caller.getString(R.string.name_3));

        if (caller.vibrate)vibe.vibrate(150);
        pinCombo++;
        // The penalty grows with each miss in the round, offset by the bonus. For example, a third
        // miss with bonus 3 gives −15 + 3 = −12, and the cell shows "-12". A positive result is
        // shown with a "+".
        points += (PIN_POINT*pinCombo)+bonusGroup7;
        caller.pinCount++;
        if(PIN_POINT*pinCombo+bonusGroup7>0) {
            butSquare[index].setText("+"+Integer.toString(PIN_POINT*pinCombo+bonusGroup7));
        }else{
            butSquare[index].setText(Integer.toString(PIN_POINT*pinCombo+bonusGroup7));
        }
        if (caller.sound)caller.soundManager.playSound(caller.soundManager.failId,1.0f,1.0f);
        butSquare[index].setAnimation(null);

    }

    protected void clickGood(int index){
        // The name_8 bonus is a chance out of 1000 for a correct tap to earn one extra point.
        float bonusGroup8 = Ninja.getBonus(caller.getString(R.string.name_8));

        // The combo grows with each correct tap, so the nth hit earns n, or n + 1 on a lucky roll.
        // For example, the fourth hit shows "+4" or "+5".
        combo++;
        double roll = Math.random() * 1000;
        if(bonusGroup8 > 0){
            if ((int) roll < bonusGroup8){
                points+= (POINT*combo)+1;
                butSquare[index].setText("+"+(combo+1));
            }else{
                points+= (POINT*combo);
                butSquare[index].setText("+"+combo);
            }
        }else{
            points+= (POINT*combo);
            butSquare[index].setText("+"+combo);
        }
        if (caller.sound) caller.soundManager.playSound(caller.soundManager.goodId,1.0f,1.0f);
        customCorrectAnimation.startAnimation(caller, CustomAnimation.AnimationType.BounceCorrect, butSquare[index]);
    }
//**********************************************************************************************************przycisk

    protected void skillButtonView(View view) {

        // The background switches to button_train_small when the skill point balance is at or
        // below every cost checked below, and to button_train_2_small otherwise.
        float sPoints_cost_value = Ninja.getCost(caller.getString(R.string.name_1));
        float biegLin_cost_value = Ninja.getCost(caller.getString(R.string.name_2));
        float tuple_cost_value = Ninja.getCost(caller.getString(R.string.name_3));
        float dBtn_cost_value = Ninja.getCost(caller.getString(R.string.name_4));
        float erDel_cost_value = Ninja.getCost(caller.getString(R.string.name_5));
        float pInstal_cost_value = Ninja.getCost(caller.getString(R.string.name_6));
        float boost_cost_value = Ninja.getCost(caller.getString(R.string.name_7));
        float moc_kum_cost_value = Ninja.getCost(caller.getString(R.string.name_8));
        float pocisk_cost_value = Ninja.getCost(caller.getString(R.string.name_9));
        float markSens_cost_value = Ninja.getCost(caller.getString(R.string.name_10));


        if((Ninja.getSkillsPoints() <= sPoints_cost_value) && (Ninja.getSkillsPoints() <= biegLin_cost_value) && (Ninja.getSkillsPoints() <= tuple_cost_value) &&
                (Ninja.getSkillsPoints() <= dBtn_cost_value) && (Ninja.getSkillsPoints() <= erDel_cost_value) && (Ninja.getSkillsPoints() <= pInstal_cost_value) &&
                (Ninja.getSkillsPoints() <= boost_cost_value) && (Ninja.getSkillsPoints() <= moc_kum_cost_value) &&
                ((Ninja.baza.getSurvLevel() != 1000) || (Ninja.getSkillsPoints() <= pocisk_cost_value)) &&
                ((caller.getTotalStarsEarned() != 480) || (Ninja.getSkillsPoints() <= markSens_cost_value))) {
            view.setBackgroundResource(R.drawable.button_train_small);
        }else {
            view.setBackgroundResource(R.drawable.button_train_2_small);
        }
    }
    protected void updatePlayServicesZen(){
        // Achievements, score and events are sent only when signed in and online. Nothing is
        // queued for later, so a round played offline is not reported.
        if(caller.playGamesServices.isSignedIn() && caller.isOnline()){

            caller.playGamesServices.updateAchievementsZen();
            caller.playGamesServices.sendScore();
            caller.playGamesServices.submitEventZen();
            caller.playGamesServices.incrementAchievementsTotal();
        }
    }

    protected void updatePlayServicesSurvival(){
        if(caller.playGamesServices.isSignedIn() && caller.isOnline()){
            caller.playGamesServices.incrementAchievementsSurvival();
            caller.playGamesServices.sendScore();
            caller.playGamesServices.submitEventSurvival();
            caller.playGamesServices.incrementAchievementsTotal();
        }
    }

    /**
     * The stored unlockBox value is the highest box count already rewarded, so each award is paid
     * once. For example, 3 unlocked with 2 stored pays 1500 and stores 3. If no branch matches,
     * award_points keeps the 0 set by init.
     */
    protected void setAwardPoints() {
        SharedPreferences boxPref;
        boxPref = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE);

        caller.unlockBox = boxPref.getInt("unlockBox", 0);
        // Only the branch equal to the current count can fire. If the count jumps from 1 to 3,
        // only the 1500 award is paid and the 500 one is never paid.
        if(caller.getUnlockedBoxes() == 1 && caller.unlockBox < 1){
            award_points = 200;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 1);
            editor.apply();
        }else if(caller.getUnlockedBoxes() == 2 && caller.unlockBox < 2){
            award_points = 500;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 2);
            editor.apply();
        }else if(caller.getUnlockedBoxes() == 3 && caller.unlockBox < 3){
            award_points = 1500;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 3);
            editor.apply();
        }else if(caller.getUnlockedBoxes() == 4 && caller.unlockBox < 4){
            award_points = 3000;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 4);
            editor.apply();
        }else if(caller.getUnlockedBoxes() == 5 && caller.unlockBox < 5){
            award_points = 4500;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 5);
            editor.apply();
        }else if(caller.getUnlockedBoxes() == 6 && caller.unlockBox < 6){
            award_points = 6000;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 6);
            editor.apply();
        }else if(caller.getUnlockedBoxes() == 7 && caller.unlockBox < 7){
            award_points = 8000;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 7);
            editor.apply();
        }else if(caller.getUnlockedBoxes() > 7 && caller.unlockBox < 8){
            award_points = 10000;
            SharedPreferences.Editor editor = caller.getSharedPreferences("boxPref", Context.MODE_PRIVATE).edit();
            editor.putInt("unlockBox", 8);
            editor.apply();
        }
    }

    /**
     * Gives 2 percent per unlocked box up to seven, 16 for more than seven, and 0 when none are
     * unlocked. stopGame adds this to procenty.
     */
    protected void finishZenBonus(){
        if(caller.getUnlockedBoxes() == 1){
           bonus = 2;
        }else if(caller.getUnlockedBoxes() == 2){
            bonus = 4;
        }else if(caller.getUnlockedBoxes() == 3){
            bonus = 6;
        }else if(caller.getUnlockedBoxes() == 4){
            bonus = 8;
        }else if(caller.getUnlockedBoxes() == 5){
            bonus = 10;
        }else if(caller.getUnlockedBoxes() == 6){
            bonus = 12;
        }else if(caller.getUnlockedBoxes() == 7){
            bonus = 14;
        }else if(caller.getUnlockedBoxes() > 7){
            bonus = 16;
        }else {
            bonus = 0;
        }
    }


    protected void setFirstSkillPoints(){
        // Overwrites both the spendable and the earned skill point counters with the lifetime
        // survival plus zen totals, instead of adding to them.
        skill_points =  Ninja.getTotalSurvScore() + Ninja.getTotalZenScore();
        Ninja.setSkillPoints(skill_points);
        Ninja.setEarnedSkillPoints(skill_points);
        // Stores the flag that init reads, so later rounds skip this seeding.
        SharedPreferences.Editor firstRunPref = caller.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).edit();
        firstRunPref.putBoolean("first_run", true);
        firstRunPref.apply();

    }

    protected void setScore(){}

}
