/*
 * Runs a timed tapping mode on a 4×4 grid: the player must hit the square labelled 1 thirty times,
 * while squares labelled 2 and 3 preview the next targets. The constructor wires Start and Retry
 * and builds the grid, and init loads the best time and resets the count. Start draws three
 * distinct positions, enables the grid and starts a timer that reposts itself. Each touch goes to
 * clickCorrect or clickWrong, which advance or penalise the shared selected queue and amountLeft.
 * At zero the timer stops, the time is checked against the stored record, and back and retry
 * replace the grid.
 */
package com.game.ninjafingers.app;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Random;

class Mode2Manager {

    ActMain caller;

    CustomTextView txtPoints;
    CustomTextView txtRecord;
    CustomTextView txtLevel;
    ProgressBar prgBar;
    CustomButton butStart;
    CustomButton butRestart;
    CustomButton butBack;
    CustomButton butNext;
    LinearLayout layUI;
    LinearLayout layUILeft;
    LinearLayout layUIRight;

    LinearLayout layButtons;
    LinearLayout layBackRetry;

    ProgressBar prgBar2;

    SoundPool sp;

    private View.OnClickListener clickStart;
    private View.OnClickListener clickRetry;

    private final int TOTAL_AMOUNT = 30;

    /**
     * Queue of grid indices. Slot 0 is the target shown as 1, and slots 1 and 2 are the next ones,
     * shown as 2 and 3. A slot holds -1 once fewer targets remain than slots, so no square matches
     * it.
     */
    private int[] selected = new int[3]; //pozycje
    private int amountLeft;
    private long record;

    Squarez[] butSquare;
    private static final int GRID_SIZE = 4;

    final String KEY_RECORD = "Rekord_2";

    Mode2Manager(ActMain context, FragMode2 fragMode) {

        this.caller = context;

        this.txtPoints = fragMode.txtPoints;
        this.txtRecord = fragMode.txtRecord;
        this.txtLevel = fragMode.txtLevel;

        this.prgBar = fragMode.prgBar;

        this.butStart = fragMode.butStart;
        this.butRestart = fragMode.butRestart;
        this.butBack = fragMode.butBack;
        this.butNext = fragMode.butNext;

        this.layUILeft = fragMode.layUILeft;
        this.layUIRight = fragMode.layUIRight;

        this.layButtons = fragMode.layButtons;
        this.layBackRetry = fragMode.layBackRetry;

        // Up to five sounds can play at the same time, so fast taps can overlap.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        final int clickId = sp.load(caller, R.raw.good2, 1);

        // Returns to the state before a round. Labels are cleared and the squares disabled, so
        // Android passes their touches to no OnTouchListener until Start. The count and bar are
        // refilled, and the end-screen buttons are swapped back for Start.
        clickRetry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.play(clickId, 1.0f, 1.0f, 0, 0, 1.0f);

                showNumbers(false);
                enableButtons(false);
                showButtons(true);
                amountLeft = TOTAL_AMOUNT;
                prgBar.setMax(amountLeft);
                prgBar.setProgress(amountLeft);

                prgBar.setVisibility(View.VISIBLE);
                layBackRetry.setVisibility(View.GONE);
                butStart.setVisibility(View.VISIBLE);

                setText(("Pozostało: " + amountLeft + "\nCzas: 0.000 s"), ("Rekord: " + record / 1000.0f + " s"));
            }
        };

        // Order matters here. getOrder must fill selected before showNumbers paints it, and
        // startTime is taken just before the timer is posted, so the first reading starts near
        // zero. Start then hides itself, so a second press cannot restart the clock mid-round.
        clickStart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.play(clickId, 1.0f, 1.0f, 0, 0, 1.0f);

                getOrder();
                showNumbers(true);
                enableButtons(true);
                showButtons(true);

                startTime = SystemClock.uptimeMillis();
                myHandler.postDelayed(updateTimerMethod, 0);

                butStart.setVisibility(View.GONE);
            }
        };

        butRestart.setOnClickListener(clickRetry);
        butStart.setOnClickListener(clickStart);

        butSquare = new Squarez[GRID_SIZE * GRID_SIZE];

        createButtons();
    }

    private void createButtons(){

        // The rows are added to layButtons first, and squares are then appended in index order.
        // Index i lands in row i / GRID_SIZE, so i = 6 goes to row 1 as its third square.
        LinearLayout[] layLine= new LinearLayout[GRID_SIZE];

        LinearLayout.LayoutParams paramLayLine = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i=0; i<GRID_SIZE; i++){
            layLine[i] = new LinearLayout(caller);
            layLine[i].setOrientation(LinearLayout.HORIZONTAL);
            layLine[i].setLayoutParams(paramLayLine);
            layButtons.addView(layLine[i]);
        }

        //dźwięki buttonów
        final int goodId = sp.load(caller, R.raw.good2, 1);
        final int failId = sp.load(caller, R.raw.fail, 1);

        //parametry buttonów
        int screenWidth = caller.getResources().getDisplayMetrics().widthPixels;
        // Four squares of a fifth of the width each leave the last fifth for margins. On a 1080 px
        // wide screen each square is 216 px.
        int buttonSize = screenWidth/(GRID_SIZE+1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                buttonSize, buttonSize);
        params.setMargins(2,2,2,2);

        //listener dla button
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both first and extra pointer downs count, so several fingers can tap at once;
                // the masked action drops the pointer index of an extra finger. Returning true
                // consumes every event.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    // The tag is compared with the queue as the square's grid index. A tap on an
                    // unlabelled square matches no slot and does nothing, while a tap on 2 or 3 is
                    // a penalty.
                    int number = (int) v.getTag();
                    if (number == selected[0]) {
                        clickCorrect();
                        sp.play(goodId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    else if (number == selected[1] || number == selected[2]) {
                        clickWrong(number);
                        sp.play(failId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }

                return true;
            }
        };

        for(int i=0; i<butSquare.length; i++){

            butSquare[i] = new Squarez(caller, params
                    , "", i, listener, 32, 6);

            layLine[i/GRID_SIZE].addView(butSquare[i]);
        }

    }

    /**
     * Must run before a round. It loads record and resets the count and texts, but it neither
     * draws an order nor starts the timer.
     */
    void init(){
        record = getRecord();
        amountLeft = TOTAL_AMOUNT;
        prgBar.setMax(amountLeft);
        prgBar.setProgress(amountLeft);
        setText("Pozostało: " + amountLeft + "\nCzas: 0.000 s", "Rekord: "+ record / 1000.0f + " s");

        showButtons(true);
    }

    private void showButtons(boolean ishow){
        if(ishow) {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setVisibility(View.VISIBLE);
            }
        }
        else {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setVisibility(View.GONE);
            }
        }
    }

    private void enableButtons(boolean enabled){
        if(enabled) {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setEnabled(true);
            }
        }
        else {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setEnabled(false);
            }
        }
    }

    /**
     * Repaints all sixteen squares from selected, and any square matching no slot gets the plain
     * background. Passing false clears every label whatever the queue holds.
     */
    private void showNumbers(boolean ishow){
        if(ishow) {
            for (int i = 0; i < butSquare.length; i++) {
                if((int) (butSquare[i].getTag()) == selected[0]) {
                    butSquare[i].setBackgroundResource(R.drawable.button_correct);
                    butSquare[i].setText("1");
                }
                else if ((int) (butSquare[i].getTag()) == selected[1]){
                    butSquare[i].setBackgroundResource(R.drawable.button_level_box);
                    butSquare[i].setText("2");
                }
                else if ((int) (butSquare[i].getTag()) == selected[2]){
                    butSquare[i].setBackgroundResource(R.drawable.button_yellow_dark);
                    butSquare[i].setText("3");
                }
                else{
                    butSquare[i].setBackgroundResource(R.drawable.button_pin);
                    butSquare[i].setText("");
                }
            }
        }
        else {
            for (int i = 0; i < butSquare.length; i++) {
                butSquare[i].setBackgroundResource(R.drawable.button_pin);
                butSquare[i].setText("");
            }
        }
    }

    //ustawia punkty i rekord
    private void setText(String pointText, String recordText){
        txtPoints.setText(pointText);
        txtRecord.setText(recordText);

    }

    //sprawdza czy pierwsze N elementów tablicy zawiera daną cyfrę
    private boolean contains(int[] arr, int N, int k){
        for(int i=0; i<N; i++){
            if(k == arr[i])
                return true;
        }

        return false;
    }

    /**
     * Draws three distinct indices in 0..15 by rejection: each later slot is redrawn until it
     * differs from the slots already filled. contains checks only the first i slots, because the
     * unfilled ones are still 0, which is itself a valid index.
     */
    private void getOrder(){

        Random rand = new Random();

        int[] order = new int[3];
        int randNr;

        int range = (int) Math.pow(GRID_SIZE, 2);

        randNr = rand.nextInt(range);
        order[0] = randNr;

        for(int i=1; i<3; i++){
            while(true){
                randNr = rand.nextInt(range);
                if(!contains(order, i, randNr)){
                    order[i] = randNr;
                    break;
                }
            }
        }

        selected = order;
    }

    private long startTime = 0;
    private Handler myHandler = new Handler();
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;

    /**
     * Recomputes elapsed time from startTime on each run instead of adding up deltas, so late runs
     * do not drift. Posting itself with zero delay makes it run again on the next handler pass,
     * until clickCorrect's final branch removes it.
     */
    private Runnable updateTimerMethod = new Runnable() {

        @Override
        public void run() {

            timeInMillies = SystemClock.uptimeMillis() - startTime;

            finalTime = timeSwap + timeInMillies;

            int seconds = (int) (finalTime / 1000);
            // For example, finalTime = 12345 gives 12 s and 345 ms, shown as 12.345. %03d pads 7
            // ms to 007, so the time reads 12.007 rather than 12.7.
            int milliseconds = (int) (finalTime % 1000);

            String time = seconds + "." + String.format("%03d", milliseconds);

            setText(("Pozostało: " + amountLeft + "\nCzas: " + time + " s"), ("Rekord: " + record / 1000.0f + " s"));

            myHandler.postDelayed(this, 0);

        }

    };

    private void clickCorrect(){

        amountLeft--;
        prgBar.setProgress(amountLeft);

        if(amountLeft > 0) {//jest dobrze

            Random rand = new Random();

            selected[0] = selected[1];
            selected[1] = selected[2];

            // A new third target is drawn only while more than two remain. Going from 3 to 2 left
            // sets slot 2 to -1, and at 1 left slot 1 inherits that -1, so the number of labels
            // always matches the targets left.
            if(amountLeft > 2) {
                do{
                    selected[2] = rand.nextInt((int) Math.pow(GRID_SIZE, 2));
                } while (selected[2] == selected[1] || selected[2] == selected[0]);
            }
            else selected[2] = -1;

            showNumbers(true);
        }
        else {
            // The timer is removed before the final text is set, so a queued run cannot overwrite
            // the end screen.
            myHandler.removeCallbacks(updateTimerMethod);

            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;

            showButtons(false);

            prgBar.setVisibility(View.GONE);
            layBackRetry.setVisibility(View.VISIBLE);

            // Shorter is better. checkRecord accepts any time while the stored record is 0, and
            // the new best is saved at once through setRecord.
            if (checkRecord(finalTime)){
                record = finalTime;
                setRecord(record);
            }

            int seconds = (int) (finalTime / 1000);
            int milliseconds = (int) (finalTime % 1000);

            String time = seconds + "." + String.format("%03d", milliseconds);

            setText(("Czas: " + time + " s"), ("Rekord: " + record / 1000.0f + " s"));
        }
    }

    /**
     * The penalty adds one owed target, capped at TOTAL_AMOUNT, and redraws the tapped preview's
     * slot to a square that differs from the tapped one and from both other slots.
     */
    private void clickWrong(int number){
        amountLeft += (amountLeft < TOTAL_AMOUNT ? 1 : 0);
        prgBar.setProgress(amountLeft);

        timeInMillies = SystemClock.uptimeMillis() - startTime;
        finalTime = timeSwap + timeInMillies;

        int seconds = (int) (finalTime / 1000);
        int milliseconds = (int) (finalTime % 1000);

        String time = seconds + "." + String.format("%03d", milliseconds);

        setText(("Pozostało: " + amountLeft + "\nCzas: " + time + " s"), ("Rekord: " + record / 1000.0f + " s"));

        butSquare[number].setBackgroundResource(R.drawable.button_pin);

        Random rand = new Random();

        if (selected[1] == number){
            do{
                selected[1] = rand.nextInt((int) Math.pow(GRID_SIZE, 2));
            } while (selected[1] == number || selected[1] == selected[0] || selected[1] == selected[2]);
        }
        else if (selected[2] == number){
            do{
                selected[2] = rand.nextInt((int) Math.pow(GRID_SIZE, 2));
            } while (selected[2] == number || selected[2] == selected[0] || selected[2] == selected[1]);
        }

        // Going from 2 left back to 3 revives a slot that held -1. For example, with queue [a, b,
        // -1] a tap on b raises the count to 3 and redraws b's slot, then this gives slot 2 a real
        // index so three labels show again.
        if (amountLeft == 3) {
            do{
                selected[2] = rand.nextInt((int) Math.pow(GRID_SIZE, 2));
            } while (selected[2] == selected[0] || selected[2] == selected[1]);
        }
        showNumbers(true);

    }

    /**
     * The best (shortest) time in ms, kept in the app's preferences under KEY_RECORD; 0 means none yet.
     */
    private long getRecord(){
        return ActMain.Zapis.getLong(KEY_RECORD, 0);
    }

    void setRecord(long newRecord) {
        ActMain.Zapis.edit().putLong(KEY_RECORD, newRecord).apply();
    }

    private boolean checkRecord(long newScore) {
        return record == 0 || newScore < record;
    }

}
