/*
 * Stand-in for the Play Games achievements client. It works on the signed-in player's record in
 * this process: unlock and increment change it at once, load returns a snapshot of it, and the
 * achievements screen is a plain Intent that no activity here answers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    private final PlayerRecord player;

    AchievementsClient(PlayerRecord player) {
        this.player = player;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    /** Unlocks a known achievement; an unknown id changes nothing. */
    public void unlock(String id) {
        player.unlock(id);
    }

    /**
     * Adds steps to a known incremental achievement that is still locked, unlocking it when they
     * reach its total. Other ids and step counts below 1 change nothing.
     */
    public void increment(String id, int numSteps) {
        player.increment(id, numSteps);
    }

    /**
     * Every achievement of the game with the player's state and steps, as they are now. There is
     * no cache, so forceReload makes no difference.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(player.snapshot()));
    }
}
