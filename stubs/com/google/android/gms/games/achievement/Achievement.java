/*
 * Stand-in for a Play Games achievement as a load returns it: a snapshot of one achievement's
 * type, the player's state of it and, for an incremental one, the steps done. The int constants
 * have the Games API's values.
 */
package com.google.android.gms.games.achievement;

public interface Achievement {

    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;
    int STATE_HIDDEN = 2;

    int TYPE_STANDARD = 0;
    int TYPE_INCREMENTAL = 1;

    String getAchievementId();

    /** TYPE_STANDARD or TYPE_INCREMENTAL. */
    int getType();

    /** STATE_UNLOCKED, STATE_REVEALED or STATE_HIDDEN. */
    int getState();

    /** Steps done so far; only meaningful for an incremental achievement. */
    int getCurrentSteps();
}
