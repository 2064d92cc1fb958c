/*
 * Stand-in for the Games entry point of Google Play games services, which no repository here
 * serves. It hands out clients bound to the signed-in player's record, kept in this process
 * (PlayerRecord); nothing is sent anywhere. Besides the members the app calls, it has a few static
 * inspection points (marked below) that are not part of the real API, so tests can read that
 * record.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games {

    /** The OAuth scope the games clients need; sign-in asks for it. */
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");

    private Games() {
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        // Activity and account are ignored here; Play Games binds the client to both.
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(PlayerRecord.of(account));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(PlayerRecord.of(account));
    }

    public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account) {
        return new EventsClient(PlayerRecord.of(account));
    }

    // Inspection points of the stand-in (not in the real API). playerId is the signed-in
    // account's GoogleSignInAccount.getId(); the other id is the value of the app's string.

    /** The achievement's state: Achievement.STATE_UNLOCKED, STATE_REVEALED or STATE_HIDDEN. */
    public static int getAchievementState(String playerId, String achievementId) {
        return PlayerRecord.of(playerId).getState(achievementId);
    }

    /** The current steps of an incremental achievement (0 for a standard one). */
    public static int getAchievementSteps(String playerId, String achievementId) {
        return PlayerRecord.of(playerId).getSteps(achievementId);
    }

    /** The best score submitted to the leaderboard, or null when none was submitted. */
    public static Long getBestScore(String playerId, String leaderboardId) {
        return PlayerRecord.of(playerId).getBestScore(leaderboardId);
    }

    /** The sum of the increments sent for the event (0 when none was sent). */
    public static long getEventCount(String playerId, String eventId) {
        return PlayerRecord.of(playerId).getEventCount(eventId);
    }
}
