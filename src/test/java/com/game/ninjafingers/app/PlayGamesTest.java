/*
 * Robolectric tests that play zen and survival rounds in ActMain and read back, per player id, the
 * events, achievement states and steps, and leaderboard scores that PlayGamesServices posted. The
 * player is set up in the sign-in library's cache before the activity starts and cleared after
 * each test. Posting runs off the main thread, so the tests poll with waitFor until the results
 * arrive and all three GPAPIWorking flags are down; sign-out is tested both while those flags are
 * up and after failed loads.
 */
package com.game.ninjafingers.app;

import static com.google.android.gms.games.achievement.Achievement.STATE_UNLOCKED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Play Games through ActMain's PlayGamesServices, fed by real zen and survival rounds. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signedOutScreensAskForSignInAndReachNothing() {
        // Nobody is signed in, so every screen must ask for sign-in.
        player(null);
        ActMain main = TestApp.startMain().get(); // onResume's silent sign-in never completes here
        main.findViewById(R.id.achievements_button).performClick();
        TestApp.idle(0);
        // The menu starts the interactive sign-in, then the achievements ask for it.
        Intent signIn = shadowOf(main).getNextStartedActivity();
        Dialog achievements = assertAlert(R.string.sign_in_text);
        // Cancelling sign-in and asking for the leaderboard shows a new sign-in alert and starts
        // no activity.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        main.playGamesServices.showLeaderboard();
        TestApp.idle(1000);
        assertNotSame(achievements, assertAlert(R.string.sign_in_text));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void zenRoundWithStarsUnlocksScoresAndCountsItsLevel() throws Exception {
        String p = player("pg-zen");
        ActMain main = TestApp.startMain().get();
        // Levels 1 to 19 of box 0 get their max score, so playing level 20 well brings all 20
        // levels to 3 stars, 60 in all.
        for (int level = 0; level < 19; level++) Ninja.setScore(0, level, Ninja.getMaxScore(0, level));
        main.clickZen(null);
        main.clickBox(null, 0);
        TestApp.idle(0);
        main.frag1levels.levels[19].performClick();
        TestApp.idle(0);
        // Integer.MAX_VALUE is never reached, so every frame's squares are tapped.
        play(main.frag1.modeMgr, Integer.MAX_VALUE);
        assertEquals(60, main.getTotalStarsEarned());
        pressOk();
        int zen = Ninja.getTotalZenScore();
        waitFor(true, () -> Games.getEventCount(p, "ev_amator__poziom_20") == 1 && idle(main)
                && Games.getBestScore(p, "lb_total_zen_score") != null);

        for (String unlocked : new String[]{"ach_first_punch_zen", "ach_amateur", "ach_60_shurikens",
                "ach_max_shurikens_amateur", "ach_100_zen"}) {
            assertEquals(unlocked, STATE_UNLOCKED, Games.getAchievementState(p, unlocked));
        }
        assertEquals(60, Games.getAchievementSteps(p, "ach_120_shurikens"));
        assertEquals(zen, Games.getAchievementSteps(p, "ach_500_zen"));
        // Steps for this achievement are the zen total divided by 100, as an integer.
        assertEquals(zen / 100, Games.getAchievementSteps(p, "ach_500k_total"));
        assertEquals((Long) (long) zen, Games.getBestScore(p, "lb_total_zen_score"));
        assertEquals((Long) (long) Ninja.getTotalPoints(), Games.getBestScore(p, "lb_ninja_total_score"));
        assertEquals((Long) 0L, Games.getBestScore(p, "lb_total_survival_score"));
        assertEquals((Long) 0L, Games.getBestScore(p, "lb_survival_high_score"));
    }

    @Test
    public void survivalRoundEndingAt165CountsItsBand() throws Exception {
        String p = player("pg-surv");
        ActMain main = TestApp.startMain().get();
        TestApp.clearBoxes(1);
        main.clickSurvival(null);
        TestApp.idle(0);
        SurvivalManager round = main.fragSurv.modeMgr;
        round.box = 8; // this round starts past the zen boxes, at level 161
        round.recreateButtons();
        // Levels are numbered 8 × 20 + level + 1 from 161 on; taps stop once level 165 is reached,
        // so the round ends there.
        play(round, 165);
        pressOk();
        waitFor(true, () -> Games.getEventCount(p, "ev_survival_161170") == 1 && idle(main)
                && Games.getBestScore(p, "lb_survival_high_score") != null);

        // Only the band the round ended in is counted.
        assertEquals(0, Games.getEventCount(p, "ev_survival_171180"));
        assertEquals(STATE_UNLOCKED, Games.getAchievementState(p, "ach_100_lvl"));
        assertEquals((Long) (long) Ninja.getSurvScore(), Games.getBestScore(p, "lb_survival_high_score"));
        assertEquals(Ninja.getTotalSurvScore() / 10, Games.getAchievementSteps(p, "ach_15k_survival"));
    }

    @Test
    public void signedInScreensOpenAndSignOutWaitsForLoads() throws Exception {
        String p = player("pg-out");
        ActMain main = TestApp.startMain().get();
        PlayGamesServices games = main.playGamesServices;
        main.findViewById(R.id.achievements_button).performClick();
        TestApp.idle(0);
        assertTrue(shadowOf(main).getNextStartedActivity().getAction().endsWith("SHOW_ACHIEVEMENTS"));
        games.showLeaderboard();
        TestApp.idle(0);
        assertTrue(shadowOf(main).getNextStartedActivity().getAction().endsWith("SHOW_ALL_LEADERBOARDS"));
        waitFor(true, () -> Games.getBestScore(p, "lb_total_zen_score") != null);

        main.clickSet(null);
        TestApp.idle(0);
        View signOut = main.fragSet.signOutButton;
        // Starts the three loads, each raising its own flag.
        games.updateAchievementsZen();
        games.incrementAchievementsSurvival();
        games.incrementAchievementsTotal();
        // The loads are answered on the main looper: the flags stay up until it runs.
        waitFor(false, () -> games.GPAPIWorkingZen && games.GPAPIWorkingSurvival && games.GPAPIWorkingTotal);
        // Sign-out while loads run shows the please-wait alert and keeps the player signed in.
        signOut.performClick();
        assertAlert(R.string.please_wait_api_progress);
        assertTrue(games.isSignedIn());

        // Once the main looper has answered the loads and every flag is down, sign-out goes
        // through.
        waitFor(true, () -> idle(main));
        signOut.performClick();
        TestApp.idle(0);
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
        assertEquals(View.VISIBLE, main.fragSet.signInButton.getVisibility());
    }

    @Test
    public void failedLoadsEndWithoutHoldingBackSignOut() {
        player("pg-offline");
        ActMain main = TestApp.startMain().get();
        PlayGamesServices games = main.playGamesServices;
        AchievementsClient client = games.getAchievementsClient();
        // Each load is asked for with its flag up; here the device went offline meanwhile.
        games.GPAPIWorkingZen = games.GPAPIWorkingSurvival = games.GPAPIWorkingTotal = true;
        Task<AnnotatedData<AchievementBuffer>> failed = Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR)));
        // Each listener gets the same failed task; empty strings fill the ids they are never asked
        // to use here.
        new ZenAchievementsListener(games, client).onComplete(failed);
        new SurvivalAchievementsListener(games, "", client, "", "", "", "", "", "", "").onComplete(failed);
        new TotalAchievementsListener(games, "", client, "", "", "", "").onComplete(failed);
        games.signOut();
        TestApp.idle(0);
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
    }

    @After
    public void signOut() {
        zzp.zzd(app).clear(); // nobody stays signed in
    }

    /** Stores the player (null: nobody, whatever an earlier test left in the library's cache). */
    private String player(String id) {
        // Any other id is signed in through TestApp and returned for use as the key in the checks.
        if (id == null) zzp.zzd(app).clear();
        else TestApp.signIn(app, id);
        return id;
    }

    /** Plays until the results show, tapping each frame's lit squares below level stopAt. */
    private static void play(ModeManager round, int stopAt) {
        // Else the squares' endless animations draw frames forever within one idle.
        ShadowChoreographer.setPaused(true);
        round.butStart.performClick();
        while (round.layBackRetry.getVisibility() != View.VISIBLE) {
            long frame = round.startTime;
            // Taps only while startTime is positive and the level number, box × 20 + level + 1, is
            // still below stopAt.
            if (frame > 0 && round.box * Data.BOX_LEVELS_COUNT + round.level + 1 < stopAt) {
                // The selection is copied so taps may change round.selected while it is walked.
                for (int square : new ArrayList<>(round.selected)) TestApp.tap(round.caller, round.butSquare[square]);
            }
            while (round.startTime == frame && round.layBackRetry.getVisibility() != View.VISIBLE) {
                // Idles for what is left of the frame plus 20 ms, until a new frame starts or the
                // results show; e.g. a frame begun at 10000 with currentTime 1500, now 10400,
                // idles 1120 ms.
                TestApp.idle(Math.max(frame + round.currentTime - SystemClock.uptimeMillis(), 0) + 20);
            }
        }
    }

    /** Presses OK on the round's results dialog. */
    private static void pressOk() {
        // Presses OK on every dialog that is showing and has one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View ok = dialog.findViewById(R.id.butOk);
            if (ok != null && dialog.isShowing()) ok.performClick();
        }
    }

    /**
     * True once no load flag is up.
     */
    private static boolean idle(ActMain main) {
        PlayGamesServices games = main.playGamesServices;
        return !games.GPAPIWorkingZen && !games.GPAPIWorkingSurvival && !games.GPAPIWorkingTotal;
    }

    /** Lets the worker threads (and the main looper if asked) run until the condition holds. */
    private static void waitFor(boolean mainLooper, BooleanSupplier condition) throws Exception {
        // Gives up after 5 s of wall-clock time; each 20 ms sleep lets worker threads move on.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            if (mainLooper) TestApp.idle(20); // time passes, so paused frames (and their barrier) run
        }
    }

    private Dialog assertAlert(int text) {
        // The latest alert must show the given text in its sign_in_content view; it is returned so
        // callers can compare dialogs.
        Dialog alert = ShadowAlertDialog.getLatestAlertDialog();
        TextView content = alert.findViewById(R.id.sign_in_content);
        assertEquals(app.getString(text), content.getText().toString());
        return alert;
    }
}
