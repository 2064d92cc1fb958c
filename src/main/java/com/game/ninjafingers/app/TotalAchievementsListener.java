/*
 * Completion callback for an achievements load that brings each incremental total-points
 * achievement in line with Ninja.getTotalPoints. For each locked achievement whose id matches, it
 * divides the points by a scale, subtracts the current steps, and sends the difference as an
 * increment when it is positive. After the loop, or if the load fails, it clears
 * playGamesServices.GPAPIWorkingTotal.
 */
package com.game.ninjafingers.app;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

class TotalAchievementsListener implements OnCompleteListener<AnnotatedData<AchievementBuffer>> {

    final PlayGamesServices playGamesServices;
    final String total_500K;
    final AchievementsClient achievementsClient;
    final String total_1M;
    final String total_5M;
    final String total_10M;
    final String total_15M;

    TotalAchievementsListener(PlayGamesServices playGamesServices, String total_500K, AchievementsClient achievementsClient, String total_1M, String total_5M, String total_10M, String total_15M) {
        this.playGamesServices = playGamesServices;
        this.total_500K = total_500K;
        this.achievementsClient = achievementsClient;
        this.total_1M = total_1M;
        this.total_5M = total_5M;
        this.total_10M = total_10M;
        this.total_15M = total_15M;
    }

    @Override
    public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
        try {
            // getResult throws RuntimeExecutionException on a failed task, and get returns the
            // buffer of every loaded achievement.
            AchievementBuffer result = task.getResult().get();
            int count = result.getCount();
            for (int i = 0; i < count; i++) {
                Achievement achievement = result.get(i);
                if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                    String id = achievement.getAchievementId();
                    boolean unlocked = achievement.getState() == Achievement.STATE_UNLOCKED;
                    int currentSteps = achievement.getCurrentSteps();

                    // With 2,345,678 points and 0 current steps, progress500K is 23,456,
                    // progress1M is 2,345 and progress15M is 234; integer division drops each
                    // remainder.
                    int progress500K = (Ninja.getTotalPoints() / 100) - currentSteps;
                    int progress1M = (Ninja.getTotalPoints() / 1000) - currentSteps;
                    int progress5M = (Ninja.getTotalPoints() / 1000) - currentSteps;
                    int progress10M = (Ninja.getTotalPoints() / 1000) - currentSteps;
                    int progress15M = (Ninja.getTotalPoints() / 10000) - currentSteps;

                    // An id matches at most one field, so each achievement gets at most one
                    // increment per load.
                    if (id.equals(total_500K) && !unlocked) {
                        // The increment adds the difference to the stored steps, so after it
                        // succeeds the server count equals the scaled target.
                        if (progress500K > 0) achievementsClient.increment(total_500K, progress500K);
                    }
                    if (id.equals(total_1M) && !unlocked) {
                        if (progress1M > 0) achievementsClient.increment(total_1M, progress1M);
                    }
                    if (id.equals(total_5M) && !unlocked) {
                        if (progress5M > 0) achievementsClient.increment(total_5M, progress5M);
                    }
                    if (id.equals(total_10M) && !unlocked) {
                        if (progress10M > 0) achievementsClient.increment(total_10M, progress10M);
                    }
                    if (id.equals(total_15M) && !unlocked) {
                        if (progress15M > 0) achievementsClient.increment(total_15M, progress15M);
                    }

                }
            }
            // Release comes after the loop, since each Achievement read from the buffer depends on
            // its data.
            result.release();
            playGamesServices.GPAPIWorkingTotal = false;
        } catch (IllegalStateException | RuntimeExecutionException exception) {
            // getResult throws RuntimeExecutionException for a failed load (offline, signed out);
            // the load is over all the same, so it no longer holds back a sign-out.
            Log.d("BUFFER", "Fail: ");
            playGamesServices.GPAPIWorkingTotal = false;
        }
    }

}
