/*
 * Stand-in for the Play Games leaderboards client. Each leaderboard keeps the player's best
 * submitted score in this process; the leaderboards screen is a plain Intent that no activity here
 * answers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    private final PlayerRecord player;

    LeaderboardsClient(PlayerRecord player) {
        this.player = player;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS"));
    }

    /** A score lower than the best one already submitted changes nothing. */
    public void submitScore(String leaderboardId, long score) {
        // Higher always wins here, whatever the leaderboard's order.
        player.submitScore(leaderboardId, score);
    }
}
