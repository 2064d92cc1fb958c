package com.game.ninjafingers.app;

/**
 * Callback handed to the Alerts dialogs, which take a Runnable: run() forwards to onCall().
 */
public abstract class CommonCallback implements Runnable {

    /**
     * The dialog's action goes here; run() only forwards to it.
     */
    public abstract void onCall();

    @Override
    public void run() {
        onCall();
    }
}
