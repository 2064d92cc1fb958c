/*
 * Completion callback for an achievements load that brings each incremental survival achievement
 * in line with the stored total survival score. For each achievement, it derives a target step
 * count by dividing the total by a scale, subtracts the steps the service already holds, and sends
 * that difference only when it is positive and the achievement is still locked. After the buffer
 * is handled, or if the load fails, it clears playGamesServices.GPAPIWorkingSurvival.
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

class SurvivalAchievementsListener implements OnCompleteListener<AnnotatedData<AchievementBuffer>> {
    final PlayGamesServices playGamesServices;
    /**
     * Achievement ids, each compared with the id of every loaded achievement.
     */
    final String survival_100;
    final AchievementsClient achievementsClient;
    final String survival_500;
    final String survival_3K;
    final String survival_15K;
    final String survival_60K;
    final String survival_300K;
    final String survival_1M;
    final String survival_8M;

    SurvivalAchievementsListener(PlayGamesServices playGamesServices, String survival_100, AchievementsClient achievementsClient, String survival_500, String survival_3K, String survival_15K, String survival_60K, String survival_300K, String survival_1M, String survival_8M) {
        this.playGamesServices = playGamesServices;
        this.survival_100 = survival_100;
        this.achievementsClient = achievementsClient;
        this.survival_500 = survival_500;
        this.survival_3K = survival_3K;
        this.survival_15K = survival_15K;
        this.survival_60K = survival_60K;
        this.survival_300K = survival_300K;
        this.survival_1M = survival_1M;
        this.survival_8M = survival_8M;
    }

    @Override
    public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
        try {
            AchievementBuffer result = task.getResult().get();
            int count = result.getCount();
            for (int i = 0; i < count; i++) {
                Achievement achievement = result.get(i);
                // Only incremental achievements carry steps; any other type is skipped.
                if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                    String id = achievement.getAchievementId();
                    boolean unlocked = achievement.getState() == Achievement.STATE_UNLOCKED;
                    int currentSteps = achievement.getCurrentSteps();

                    // Each value is a target step count minus the steps already recorded: with a
                    // total of 4,250 and 300 current steps, progress500 is 4250/10 - 300 = 125.
                    int progress100 = Ninja.getTotalSurvScore() - currentSteps;
                    int progress500 = (Ninja.getTotalSurvScore() / 10) - currentSteps;
                    int progress3K = (Ninja.getTotalSurvScore() / 100) - currentSteps;
                    // Integer division drops the remainder, so a scaled target rises only at whole
                    // multiples: 4,999/1000 is 4.
                    int progress15K = (Ninja.getTotalSurvScore() / 1000) - currentSteps;

                    // An id matches at most one field, so at most one increment is sent per
                    // achievement.
                    if (id.equals(survival_100) && !unlocked) {
                        // AchievementsClient.increment adds to the stored count instead of setting
                        // it, so only the positive difference is sent, and zero or negative
                        // differences are skipped.
                        if (progress100 > 0) achievementsClient.increment(survival_100, progress100);
                    }
                    if (id.equals(survival_500) && !unlocked) {
                        if (progress100 > 0) achievementsClient.increment(survival_500, progress100);
                    }
                    if (id.equals(survival_3K) && !unlocked) {
                        if (progress100 > 0) achievementsClient.increment(survival_3K, progress100);
                    }
                    if (id.equals(survival_15K) && !unlocked) {
                        if (progress500 > 0) achievementsClient.increment(survival_15K, progress500);
                    }
                    if (id.equals(survival_60K) && !unlocked) {
                        if (progress500 > 0) achievementsClient.increment(survival_60K, progress500);
                    }
                    if (id.equals(survival_300K) && !unlocked) {
                        if (progress3K > 0) achievementsClient.increment(survival_300K, progress3K);
                    }
                    if (id.equals(survival_1M) && !unlocked) {
                        if (progress15K > 0) achievementsClient.increment(survival_1M, progress15K);
                    }
                    if (id.equals(survival_8M) && !unlocked) {
                        if (progress15K > 0) achievementsClient.increment(survival_8M, progress15K);
                    }

                }
            }
            // The buffer is released only after the loop, since each Achievement read from it
            // depends on its data.
            result.release();
            playGamesServices.GPAPIWorkingSurvival = false;
        } catch (IllegalStateException | RuntimeExecutionException exception) {
            // getResult throws RuntimeExecutionException for a failed load (offline, signed out);
            // the load is over all the same, so it no longer holds back a sign-out.
            Log.d("BUFFER", "Fail: ");
            playGamesServices.GPAPIWorkingSurvival = false;
        }
    }

}
