/*
 * Completion callback for an achievements load that works out zen and star step differences for
 * each incremental achievement and hands them all to playGamesServices.incrementAchievementsZen.
 * Unlike the survival and total listeners, it makes no id or lock check itself. After the loop, or
 * if the load fails, it clears playGamesServices.GPAPIWorkingZen.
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

class ZenAchievementsListener implements OnCompleteListener<AnnotatedData<AchievementBuffer>> {

    final PlayGamesServices playGamesServices;
    final AchievementsClient achievementsClient;

    ZenAchievementsListener(PlayGamesServices playGamesServices, AchievementsClient achievementsClient) {
        this.playGamesServices = playGamesServices;
        this.achievementsClient = achievementsClient;
    }

    @Override
    public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
        try {
            // getResult throws RuntimeExecutionException if the task failed, caught below.
            AchievementBuffer result = task.getResult().get();
            int count = result.getCount();

            for (int i = 0; i < count; i++) {

                Achievement achievement = result.get(i);

                if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {

                    String idZen = achievement.getAchievementId();
                    boolean unlockedZen = achievement.getState() == Achievement.STATE_UNLOCKED;
                    int currentStepsZen = achievement.getCurrentSteps();

                    // Star progress comes from the hosting activity's star count, not the zen
                    // score, and subtracts the same current steps.
                    int progressStars = playGamesServices.caller.getTotalStarsEarned() - currentStepsZen;

                    int progressZen = Ninja.getTotalZenScore() - currentStepsZen;
                    // For a zen total of 12,345 with 100 current steps: progressZen is 12,245,
                    // progressZen10 is 1,134, progressZen100 is 23 and progressZen1000 is -88.
                    int progressZen10 = (Ninja.getTotalZenScore() / 10) - currentStepsZen;
                    int progressZen100 = (Ninja.getTotalZenScore() / 100) - currentStepsZen;
                    int progressZen1000 = (Ninja.getTotalZenScore() / 1000) - currentStepsZen;

                    // Each incremental achievement is passed with its lock state and every
                    // difference, negative ones included.
                    playGamesServices.incrementAchievementsZen(achievementsClient, idZen, unlockedZen, progressStars,
                            currentStepsZen, progressZen, progressZen10, progressZen100, progressZen1000);
                }
            }
            // The buffer is released when the whole loop finishes.
            result.release();
            playGamesServices.GPAPIWorkingZen = false;

        } catch (IllegalStateException | RuntimeExecutionException exception) {
            // A failed load (offline, signed out) is over all the same, so it no longer holds
            // back a sign-out.
            Log.d("BUFFER ZEN", "Fail: ");
            playGamesServices.GPAPIWorkingZen = false;
        }

    }
}
