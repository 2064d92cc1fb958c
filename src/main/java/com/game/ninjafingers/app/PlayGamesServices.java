/*
 * Connects the game's activity to Google Play Games. It signs the player in, through the sign-in
 * screen or silently, then unlocks and increments achievements, submits leaderboard scores and
 * increments events. The zen, survival and total achievement updates share one single-thread
 * executor. Each of them gets an AchievementsClient, unlocks what the activity's counters already
 * earn, raises its own GPAPIWorking flag and loads the current achievement list, whose result goes
 * to a separate listener class that receives this object and the client. Scores and events run on
 * new threads after a short sleep. The three client getters stop when GoogleSignIn has no last
 * signed-in account, and signOut checks the three flags before it signs out.
 */
package com.game.ninjafingers.app;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves one ActMain for its whole life. The activity has to forward its
 * onActivityResult calls here, because that is the only way the result of the interactive sign-in
 * reaches handleSignInResult.
 */
public class PlayGamesServices {

    /**
     * Achievement IDs read from string resources. They are null until updateAchievementsZen fills
     * them. incrementAchievementsZen compares incoming IDs against them with equals, and
     * equals(null) is false, so before that first fill no rule there fires.
     */
    private String              firstPunchZen;
    private String              firstPain;
    private String              firstBomb;
    private String              amateur;
    private String              pupil;
    private String              adept;
    private String              samurai;
    private String              monk;
    private String              elite;
    private String              sensei;
    private String              zenMaster;
    private String              superZenMaster;
    /**
     * One ID per box for the most-shurikens rules. In incrementAchievementsZen they pair with box
     * indices 0 to 7 of getTotalStarsEarned, in this order.
     */
    private String              maxShurikensAmateur;
    private String              maxShurikensPupil;
    private String              maxShurikensAdept;
    private  String              maxShurikensSamurai;
    private String              maxShurikensMonk;
    private String              maxShurikensElite;
    private String              maxShurikensSensei;
    private String              maxShurikensZenMaster;
    /**
     * IDs whose steps grow by the stars just earned (progressStars), whatever the number in the
     * name.
     */
    private String              shurikens15;
    private String              shurikens30;
    private String              shurikens60;
    private String              shurikens120;
    private String              shurikens180;
    private String              shurikens240;
    private String              shurikens300;
    private String              shurikens360;
    private String              shurikens420;
    private String              shurikens480;
    /**
     * IDs whose steps grow by a scaled zen amount: the full score for the first three, a tenth, a
     * hundredth or a thousandth for the rest, as chosen in incrementAchievementsZen.
     */
    private String              zen_100;
    private String              zen_500;
    private String              zen_3K;
    private String              zen_15K;
    private String              zen_60K;
    private String              zen_300K;
    private String              zen_1M;
    private String              zen_8M;

    /**
     * Both are instance fields, not locals. The event threads of submitEventSurvival and
     * submitEventZen each write level, so when both run at once they write the same field. Each
     * stores a one-based value computed from the activity's zero-based counters.
     */
    int level;
    int box;

    /**
     * Built once in the constructor with the default games options. signIn and signOut use it.
     * silentSignIn builds its own client with the same options.
     */
    GoogleSignInClient          mGoogleSignInClient;
    /**
     * First of three work flags; the other two sit at the end of the field list. signOut asks for
     * a sign-out only while all three are false. All start false, so a new instance can sign out
     * at once.
     */
    boolean                     GPAPIWorkingZen      = false;

    /**
     * onActivityResult reacts only to this code. The two private codes below go with the
     * achievement and leaderboard screens, and no result for them is handled here.
     */
    public static final int     RC_SIGN_IN           = 9001;
    private static final int    RC_ACHIEVEMENT_UI    = 9003;
    private static final int    RC_LEADERBOARD_UI    = 9004;

    /**
     * Written only by signIn and read only by handleSignInResult. The result that comes back
     * through onActivityResult therefore reports to the listener that the latest signIn call
     * stored. silentSignIn takes its listener as an argument and leaves this field alone.
     */
    private GoogleSignInListener signInListener;
    /**
     * A single-thread executor runs the achievement tasks one at a time, in the order they were
     * submitted. A zen update queued before a survival update therefore reaches
     * getAchievementsClient first.
     */
    private ExecutorService      executor             = Executors.newSingleThreadExecutor();
    /**
     * The activity serves as the Android context, as the host for startActivityForResult and
     * findViewById, and as the source of resource strings and game counters such as pinCount,
     * bombCount, recordCount, currentLevel and currentBox.
     */
    ActMain                      caller;
    /**
     * Raised inside the survival task and the total task, just before each one's load. They are
     * read, with the zen flag, by signOut.
     */
    boolean                      GPAPIWorkingSurvival = false;
    boolean                      GPAPIWorkingTotal    = false;

    /**
     * Sets up sign-in for the activity and, when an account with the games scope is still known,
     * points achievement pop-ups at the activity's content view. No network sign-in is started
     * here.
     */
    public PlayGamesServices(ActMain caller) {
        this.caller = caller;
        // Uses the default games sign-in options with nothing added. silentSignIn checks its
        // scopes against the same default set.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(caller, signInOptions);
        // This account is read once, only for the scope check on the next line. Later steps call
        // getAccount again.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(caller);
        // An account left from an earlier session that lacks SCOPE_GAMES_LITE is asked to sign
        // out. All work flags are still false on a new instance, so signOut goes ahead. The Task
        // it starts finishes later, which is why the next check reads the account again instead of
        // reusing this result.
        if (isSignedIn() && !GoogleSignIn.hasPermissions(account, Games.SCOPE_GAMES_LITE)) {
            signOut();
        }
        // With an account present, the games client shows its pop-ups over the content view,
        // anchored top and centre. handleSignInResult repeats the same setup after an interactive
        // sign-in.
        if (isSignedIn()) {
            GamesClient gamesClient = Games.getGamesClient(caller, getAccount());
            gamesClient.setViewForPopups(caller.findViewById(android.R.id.content));
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER);
        }
    }

    /**
     * Not cached. Each call asks GoogleSignIn again, so a sign-in or sign-out that happened since
     * the last call shows up at once.
     */
    public GoogleSignInAccount getAccount() {
        return GoogleSignIn.getLastSignedInAccount(caller);
    }

    /**
     * True whenever any last account exists. Scopes are not checked here; only the constructor and
     * silentSignIn look at them.
     */
    public boolean isSignedIn() {
        return getAccount() != null;
    }

    /**
     * Handles only RC_SIGN_IN. getSignedInAccountFromIntent turns the returned intent into a Task,
     * and handleSignInResult reads it at once. Any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            handleSignInResult(task);
        }
    }

    /**
     * Stores the listener first, because the answer arrives later through the activity's
     * onActivityResult. Only then does it start the sign-in screen with RC_SIGN_IN.
     */
    public void signIn(GoogleSignInListener signInListener) {
        this.signInListener = signInListener;
        Intent intent = mGoogleSignInClient.getSignInIntent();
        caller.startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * getResult with ApiException.class throws that exception when sign-in failed. The catch then
     * logs the status code and reports failure. On success the listener hears first, and then the
     * games client for the new account is set up for pop-ups the same way the constructor does it.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> signInResult) {
        try {
            // The returned account is used only for the games client below; nothing stores it,
            // since getAccount reads it back from GoogleSignIn.
            GoogleSignInAccount signInAccount = signInResult.getResult(ApiException.class);
            signInListener.signInSuccess();
            GamesClient gamesClient = Games.getGamesClient(caller, signInAccount);
            gamesClient.setViewForPopups(caller.findViewById(android.R.id.content));
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER);
        }
        catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            signInListener.signInFailure();
        }
    }

    /**
     * Asks for a sign-out only when none of the zen, survival or total work flags is up. The
     * completion listener is empty, so nothing here tells the caller when the sign-out has
     * finished.
     */
    public void signOut() {
        if (!GPAPIWorkingZen && !GPAPIWorkingSurvival && !GPAPIWorkingTotal) {
            mGoogleSignInClient.signOut().addOnCompleteListener(caller, new OnCompleteListener<Void>() {
                public void onComplete(Task<Void> task) {
                }
            });
        }
        else {
            // While any flag is up, no sign-out is requested. The alert's callback is empty, so
            // nothing in this method tries again once the work ends.
            Alerts.signOutWait(caller, () -> {

            });
        }
    }

    /**
     * Reports success straight away when the last account already grants every scope of the
     * default games options. Otherwise it starts a silent sign-in and reports the task's outcome.
     * Each route calls the listener exactly once.
     */
    public void silentSignIn(GoogleSignInListener signInListener) {
        GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = getAccount();
        // The fast path makes no network call, and signInSuccess runs on the calling thread before
        // this method returns.
        if (GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
            signInListener.signInSuccess();
        }
        else {
            // A fresh client is built on each call rather than reusing mGoogleSignInClient. The
            // listener is tied to the activity, so the Tasks library runs it on the main thread.
            GoogleSignInClient signInClient = GoogleSignIn.getClient(caller, signInOptions);
            signInClient.silentSignIn().addOnCompleteListener(caller, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        signInListener.signInSuccess();
                    }
                    else {
                        signInListener.signInFailure();
                    }
                }
            });
        }
    }

    /**
     * Callback for both signIn and silentSignIn. handleSignInResult and silentSignIn each call
     * exactly one of the two methods per attempt.
     */
    public interface GoogleSignInListener {
        void signInSuccess();

        void signInFailure();
    }

    /**
     * Returns null when no account exists, after showing the sign-in alert with an empty callback.
     * Callers check for null and stop. The update methods call this from the executor thread, and
     * showAchievements calls it from its caller's thread.
     */
    public AchievementsClient getAchievementsClient() {
        GoogleSignInAccount signInAccount = getAccount();
        if (signInAccount == null) {
            Alerts.signIn(caller, () -> {

            });
            Log.d(TAG, "getAchievementsClient(): fail");
            return null;
        }
        // A new client is built from the current account on each call, so a later account change
        // is picked up.
        return Games.getAchievementsClient(caller, signInAccount);
    }

    /**
     * Opens the achievements screen when someone is signed in. Otherwise the getter has already
     * shown the sign-in alert, and this just logs.
     */
    public void showAchievements() {
        AchievementsClient achievementsClient = getAchievementsClient();
        if (achievementsClient == null) {
            Log.d(TAG, "showAchievements(): fail");
            return;
        }
        // The intent arrives through a Task and only a success listener is attached, so if the
        // request fails no screen opens and nothing is logged.
        achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                caller.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
            }
        });
    }

    /**
     * Runs in two stages. First, on the calling thread, every zen-related achievement ID is copied
     * into a field. Then a task is queued on the executor to unlock and load achievements. Because
     * the fields are filled before the task is queued, incrementAchievementsZen can compare IDs
     * against them once the load comes back.
     */
    public void updateAchievementsZen() {

        /*
         zen achievements text
        */
        shurikens15 = caller.getString(R.string.achievement_15_shurikens);
        // Every call reads all of these resource strings again, even if the fields already hold
        // them.
        shurikens30 = caller.getString(R.string.achievement_30_shurikens);
        shurikens60 = caller.getString(R.string.achievement_60_shurikens);
        shurikens120 = caller.getString(R.string.achievement_120_shurikens);
        shurikens180 = caller.getString(R.string.achievement_180_shurikens);
        shurikens240 = caller.getString(R.string.achievement_240_shurikens);
        shurikens300 = caller.getString(R.string.achievement_300_shurikens);
        shurikens360 = caller.getString(R.string.achievement_360_shurikens);
        shurikens420 = caller.getString(R.string.achievement_420_shurikens);
        shurikens480 = caller.getString(R.string.achievement_480_shurikens);
        maxShurikensAmateur = caller.getString(R.string.achievement_max_shurikens_amateur);
        maxShurikensPupil = caller.getString(R.string.achievement_max_shurikens_pupil);
        maxShurikensAdept = caller.getString(R.string.achievement_max_shurikens_adept);
        maxShurikensSamurai = caller.getString(R.string.achievement_max_shurikens_samurai);
        maxShurikensMonk = caller.getString(R.string.achievement_max_shurikens_monk);
        maxShurikensElite = caller.getString(R.string.achievement_max_shurikens_elite);
        maxShurikensSensei = caller.getString(R.string.achievement_max_shurikens_sensei);
        maxShurikensZenMaster = caller.getString(R.string.achievement_max_shurikens_zen_master);
        zen_100 = caller.getString(R.string.achievement_100_zen);
        zen_500 = caller.getString(R.string.achievement_500_zen);
        zen_3K = caller.getString(R.string.achievement_3k_zen);
        zen_15K = caller.getString(R.string.achievement_15k_zen);
        zen_60K = caller.getString(R.string.achievement_60k_zen);
        zen_300K = caller.getString(R.string.achievement_300k_zen);
        zen_1M = caller.getString(R.string.achievement_1m_zen);
        zen_8M = caller.getString(R.string.achievement_8m_zen);
        firstPain = caller.getString(R.string.achievement_first_pain);
        firstBomb = caller.getString(R.string.achievement_first_bomb);
        firstPunchZen = caller.getString(R.string.achievement_first_punch_zen);
        amateur = caller.getString(R.string.achievement_amateur);
        pupil = caller.getString(R.string.achievement_pupil);
        adept = caller.getString(R.string.achievement_adept);
        samurai = caller.getString(R.string.achievement_samurai);
        monk = caller.getString(R.string.achievement_monk);
        elite = caller.getString(R.string.achievement_elite);
        sensei = caller.getString(R.string.achievement_sensei);
        zenMaster = caller.getString(R.string.achievement_zen_master);
        superZenMaster = caller.getString(R.string.achievement_super_zen_master);

        /*
         manage zen achievements
        */
        executor.execute(() -> {

            // When no one is signed in this also shows the sign-in alert and the task ends. No
            // unlock is sent and the zen flag is not raised.
            AchievementsClient client = getAchievementsClient();
            if (client == null) {
                Log.d(TAG, "incrementAchievementsZen(): fail");
                return;
            }
            /*
             * ordinary stars
             */
            unlockZenAchievements(client);
            // This flag is raised before the load is issued, and signOut refuses to run while it
            // is true. ZenAchievementsListener lowers it once the load has been handled.
            GPAPIWorkingZen = true;
            /*
             * incremental stars
             */
            if (isSignedIn()) {
                // load(true) asks for a fresh list rather than cached data. The result is handled
                // asynchronously.
                Task<AnnotatedData<AchievementBuffer>> task = client.load(true);
                // The task returns as soon as the listener is attached. The executor therefore
                // does not wait for the load, and the next queued update can start while this load
                // is still running.
                task.addOnCompleteListener(new ZenAchievementsListener(this, client));
            }
        });
    }

    /**
     * Sends unlocks from the activity's current counters. The box tiers use equality, so only the
     * tier matching the exact number of unlocked boxes is sent in one call. For example, with 3
     * unlocked boxes only adept is unlocked here, not amateur or pupil. With 8 or more, both
     * zenMaster and superZenMaster are sent. With 0, no tier is sent.
     */
    private void unlockZenAchievements(AchievementsClient client) {
        // This getTotalStarsEarned takes no argument, unlike the per-box form used by the
        // most-shurikens rules. Any single earned star unlocks the first-punch achievement.
        if (caller.getTotalStarsEarned() >= 1) {
            client.unlock(firstPunchZen);
        }
        // pinCount and bombCount are fields of the activity. The survival task reads the same two
        // fields and unlocks the same two resource IDs.
        if (caller.pinCount >= 1) {
            client.unlock(firstPain);
        }
        if (caller.bombCount >= 1) {
            client.unlock(firstBomb);
        }
        // getUnlockedBoxes is called again for each test rather than once into a local. The result
        // stays consistent as long as the count does not change during this method.
        if (caller.getUnlockedBoxes() == 1) {
            client.unlock(amateur);
        }
        if (caller.getUnlockedBoxes() == 2) {
            client.unlock(pupil);
        }
        if (caller.getUnlockedBoxes() == 3) {
            client.unlock(adept);
        }
        if (caller.getUnlockedBoxes() == 4) {
            client.unlock(samurai);
        }
        if (caller.getUnlockedBoxes() == 5) {
            client.unlock(monk);
        }
        if (caller.getUnlockedBoxes() == 6) {
            client.unlock(elite);
        }
        if (caller.getUnlockedBoxes() == 7) {
            client.unlock(sensei);
        }
        // The same strict test guards two unlocks, so zenMaster and superZenMaster are always sent
        // together.
        if (caller.getUnlockedBoxes() > 7) {
            client.unlock(zenMaster);
        }
        if (caller.getUnlockedBoxes() > 7) {
            client.unlock(superZenMaster);
        }
    }

    /**
     * Applies at most the rules whose ID field equals achievementId; when all the ID fields hold
     * different strings, that is one rule per call. Each rule also needs the achievement to be
     * still locked and its own progress value to be positive, so zero or negative progress sends
     * nothing. Example: achievementId equals zen_15K, unlocked is false and progressZen10 is 42;
     * the zen_15K rule sends increment(zen_15K, 42) and every other rule is skipped.
     */
    final void incrementAchievementsZen(AchievementsClient client, String achievementId, boolean unlocked, int progressStars, int currentSteps, int progressZen, int progressZen10, int progressZen100, int progressZen1000) {
        // shurikens earned
        if (achievementId.equals(shurikens15) && !unlocked && progressStars > 0) {
            // The ten count tiers all take the same amount. For example, progressStars of 7 adds 7
            // steps to whichever of them matched, whatever number its name carries.
            client.increment(shurikens15, progressStars);
        }
        if (achievementId.equals(shurikens30) && !unlocked && progressStars > 0) {
            client.increment(shurikens30, progressStars);
        }
        if (achievementId.equals(shurikens60) && !unlocked && progressStars > 0) {
            client.increment(shurikens60, progressStars);
        }
        if (achievementId.equals(shurikens120) && !unlocked && progressStars > 0) {
            client.increment(shurikens120, progressStars);
        }
        if (achievementId.equals(shurikens180) && !unlocked && progressStars > 0) {
            client.increment(shurikens180, progressStars);
        }
        if (achievementId.equals(shurikens240) && !unlocked && progressStars > 0) {
            client.increment(shurikens240, progressStars);
        }
        if (achievementId.equals(shurikens300) && !unlocked && progressStars > 0) {
            client.increment(shurikens300, progressStars);
        }
        if (achievementId.equals(shurikens360) && !unlocked && progressStars > 0) {
            client.increment(shurikens360, progressStars);
        }
        if (achievementId.equals(shurikens420) && !unlocked && progressStars > 0) {
            client.increment(shurikens420, progressStars);
        }
        if (achievementId.equals(shurikens480) && !unlocked && progressStars > 0) {
            client.increment(shurikens480, progressStars);
        }
        // The max-shuriken rules are gated on progressStars being positive, but the amount
        // they add comes from getTotalStarsEarned. The gate and the step can therefore differ.
        if (achievementId.equals(maxShurikensAmateur) && !unlocked && progressStars > 0) {
            // This steps by the stars of box index 0 minus the achievement's current steps. For
            // example, 12 stars in the box and 3 steps already add 9 steps. Indices 0 to 7 follow
            // the order amateur to zen master in the lines below.
            client.increment(maxShurikensAmateur, caller.getTotalStarsEarned(0) - currentSteps);
        }
        // Same pattern for box index 1. For example, 20 stars in that box and 14 steps already
        // recorded add 6.
        if (achievementId.equals(maxShurikensPupil) && !unlocked && progressStars > 0) {
            client.increment(maxShurikensPupil, caller.getTotalStarsEarned(1) - currentSteps);
        }
        if (achievementId.equals(maxShurikensAdept) && !unlocked && progressStars > 0) {
            client.increment(maxShurikensAdept, caller.getTotalStarsEarned(2) - currentSteps);
        }
        if (achievementId.equals(maxShurikensSamurai) && !unlocked && progressStars > 0) {
            client.increment(maxShurikensSamurai, caller.getTotalStarsEarned(3) - currentSteps);
        }
        if (achievementId.equals(maxShurikensMonk) && !unlocked && progressStars > 0) {
            client.increment(maxShurikensMonk, caller.getTotalStarsEarned(4) - currentSteps);
        }
        if (achievementId.equals(maxShurikensElite) && !unlocked && progressStars > 0) {
            client.increment(maxShurikensElite, caller.getTotalStarsEarned(5) - currentSteps);
        }
        if (achievementId.equals(maxShurikensSensei) && !unlocked && progressStars > 0) {
            client.increment(maxShurikensSensei, caller.getTotalStarsEarned(6) - currentSteps);
        }
        if (achievementId.equals(maxShurikensZenMaster) && !unlocked && progressStars > 0) {
            // Box index 7 is the last one used. currentSteps is read only by these eight rules.
            client.increment(maxShurikensZenMaster, caller.getTotalStarsEarned(7) - currentSteps);
        }
        // amount of zen
        if (achievementId.equals(zen_100) && !unlocked && progressZen > 0) {
            // The 100, 500 and 3K tiers take the whole progressZen. For example, a score of 250
            // adds 250 steps to the matched tier.
            client.increment(zen_100, progressZen);
        }
        if (achievementId.equals(zen_500) && !unlocked && progressZen > 0) {
            client.increment(zen_500, progressZen);
        }
        if (achievementId.equals(zen_3K) && !unlocked && progressZen > 0) {
            client.increment(zen_3K, progressZen);
        }
        // The 15K and 60K thresholds step by a tenth of the zen score, not by the whole score.
        if (achievementId.equals(zen_15K) && !unlocked && progressZen10 > 0) {
            client.increment(zen_15K, progressZen10);
        }
        if (achievementId.equals(zen_60K) && !unlocked && progressZen10 > 0) {
            client.increment(zen_60K, progressZen10);
        }
        // Only the 300K threshold steps by a hundredth of the score. The 1M and 8M thresholds
        // below step by a thousandth.
        if (achievementId.equals(zen_300K) && !unlocked && progressZen100 > 0) {
            client.increment(zen_300K, progressZen100);
        }
        if (achievementId.equals(zen_1M) && !unlocked && progressZen1000 > 0) {
            client.increment(zen_1M, progressZen1000);
        }
        if (achievementId.equals(zen_8M) && !unlocked && progressZen1000 > 0) {
            client.increment(zen_8M, progressZen1000);
        }
    }

    /**
     * Same two-stage flow as the zen update, but the achievement IDs are read inside the task on
     * the executor thread and kept in locals. They are handed straight to
     * SurvivalAchievementsListener, so no field holds them.
     */
    public void incrementAchievementsSurvival() {

        executor.execute(() -> {

            // Without an account this shows the sign-in alert and ends the task before any
            // resource string is read or any flag is set.
            AchievementsClient client = getAchievementsClient();
            if (client == null) {
                Log.d(TAG, "incrementAchievementsSurvival(): fail");
                return;
            }
            String survival100 = caller.getString(R.string.achievement_100_survival);
            String survival500 = caller.getString(R.string.achievement_500_survival);
            String survival3K = caller.getString(R.string.achievement_3k_survival);
            String survival15K = caller.getString(R.string.achievement_15k_survival);
            String survival60K = caller.getString(R.string.achievement_60k_survival);
            String survival300K = caller.getString(R.string.achievement_300k_survival);
            String survival1M = caller.getString(R.string.achievement_1m_survival);
            String survival8M = caller.getString(R.string.achievement_8m_survival);
            // These two reuse the first-pain and first-bomb resources of the zen path, so both
            // modes unlock the same two achievements.
            String survivalFirstPain = caller.getString(R.string.achievement_first_pain);
            String survivalFirstBomb = caller.getString(R.string.achievement_first_bomb);
            String levelFirstSurvival = caller.getString(R.string.achievement_first_punch_survival);
            String survivalChampion = caller.getString(R.string.achievement_3x_record);
            String survivalMaster = caller.getString(R.string.achievement_survival_master);
            String achievement100lvl = caller.getString(R.string.achievement_100_lvl);
            String achievement250lvl = caller.getString(R.string.achievement_250_lvl);
            String achievement500lvl = caller.getString(R.string.achievement_500_lvl);
            String achievement750lvl = caller.getString(R.string.achievement_750_lvl);
            /*
             * ordinary achievements
             */
            if (caller.pinCount >= 1) {
                client.unlock(survivalFirstPain);
            }
            if (caller.bombCount >= 1) {
                client.unlock(survivalFirstBomb);
            }
            // recordCount of 3 or more unlocks the record achievement; lower counts send nothing.
            if (caller.recordCount >= 3) {
                client.unlock(survivalChampion);
            }
            // The level tests are cumulative. For example, survival level 260 unlocks the 20, 100
            // and 250 tiers in one pass, and level 750 or above also sends the 500 and 750 tiers.
            // getSurvLevel is read once per test.
            if (Ninja.baza.getSurvLevel() >= 20) {
                client.unlock(levelFirstSurvival);
            }
            if (Ninja.baza.getSurvLevel() >= 100) {
                client.unlock(achievement100lvl);
            }
            if (Ninja.baza.getSurvLevel() >= 250) {
                client.unlock(achievement250lvl);
            }
            if (Ninja.baza.getSurvLevel() >= 500) {
                client.unlock(achievement500lvl);
            }
            if (Ninja.baza.getSurvLevel() >= 750) {
                client.unlock(achievement750lvl);
            }
            // This one is an equality test, so only a survival level of exactly 1000 sends it.
            if (Ninja.baza.getSurvLevel() == 1000) {
                client.unlock(survivalMaster);
            }

            // Raised after the unlocks and before the load, as in the zen task.
            GPAPIWorkingSurvival = true;
            if (isSignedIn()) {
                Task<AnnotatedData<AchievementBuffer>> task = client.load(true);
                // The listener receives the eight survival score IDs, the client and this object.
                // How the loaded buffer is turned into increments happens in that class.
                task.addOnCompleteListener(new SurvivalAchievementsListener(this, survival100, client, survival500, survival3K, survival15K, survival60K, survival300K, survival1M, survival8M));
            }
        });
    }

    /**
     * Like the survival task, but it has no unlock stage: it only loads achievements and passes
     * five total-score IDs to TotalAchievementsListener.
     */
    public void incrementAchievementsTotal() {

        executor.execute(() -> {

            AchievementsClient client = getAchievementsClient();
            // Two conditions share one exit: no achievements client (which also shows the sign-in
            // alert) or the activity reporting it is offline. Either way the same message is
            // logged and GPAPIWorkingTotal stays as it was.
            if (client == null || !caller.isOnline()) {
                Log.d(TAG, "incrementAchievementsTotal(): fail");
                return;
            }
            String total500K = caller.getString(R.string.achievement_500k_total);
            String total1M = caller.getString(R.string.achievement_1m_total);
            String total5M = caller.getString(R.string.achievement_5m_total);
            String total10M = caller.getString(R.string.achievement_10m_total);
            String total15M = caller.getString(R.string.achievement_15m_total);
            // Raised only after both checks above have passed.
            GPAPIWorkingTotal = true;
            if (isSignedIn()) {
                Task<AnnotatedData<AchievementBuffer>> task = client.load(true);
                task.addOnCompleteListener(new TotalAchievementsListener(this, total500K, client, total1M, total5M, total10M, total15M));
            }
        });
    }

    /**
     * Like getAchievementsClient, this shows the sign-in alert and returns null when no one is
     * signed in.
     */
    public LeaderboardsClient getLeaderboardsClient() {
        GoogleSignInAccount signInAccount = getAccount();
        if (signInAccount == null) {
            Alerts.signIn(caller, () -> {

            });
            Log.d(TAG, "getLeaderboardsClient(): fail");
            return null;
        }
        // The leaderboards client is built from the current account on each call.
        return Games.getLeaderboardsClient(caller, signInAccount);
    }

    /**
     * Without an account this only logs, after the getter has shown its alert. Otherwise it shows
     * the loading alert, starts the delayed score upload and asks for the all-leaderboards intent.
     */
    public void showLeaderboard() {
        LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
        if (leaderboardsClient == null) {
            Log.d(TAG, "showLeaderboard(): fail");
            return;
        }
        Alerts.loadingLeaderboard(caller, () -> {

        });
        // sendScore returns at once. Its thread submits about 500 ms later, so the intent request
        // below does not wait for the scores.
        sendScore();
        // As with the achievements screen, only success is handled. A failed intent request leaves
        // the loading alert as the last thing this method showed.
        leaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                caller.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });
    }

    /**
     * Submits four scores from a new thread after sleeping about half a second. Each call starts
     * its own thread, so two quick calls submit twice.
     */
    public void sendScore() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An interrupt during the sleep is swallowed and the submission goes ahead at
                    // once.
                    Thread.sleep(500);
                }
                catch (InterruptedException e) {
                }
                // The client is fetched after the sleep, so the account is checked at that moment.
                // If it is gone, the sign-in alert is shown from this worker thread and nothing is
                // sent.
                LeaderboardsClient leaderboardsClient = getLeaderboardsClient();
                if (leaderboardsClient == null) {
                    Log.d(TAG, "sendScore(): fail");
                    return;
                }
                // The four values are read from Ninja's static getters when each call runs, not
                // when sendScore was called. Each submitScore returns without waiting for the
                // upload.
                leaderboardsClient.submitScore(caller.getString(R.string.leaderboard_survival_high_score), Ninja.getSurvScore());
                leaderboardsClient.submitScore(caller.getString(R.string.leaderboard_ninja_total_score), Ninja.getTotalPoints());
                leaderboardsClient.submitScore(caller.getString(R.string.leaderboard_total_survival_score), Ninja.getTotalSurvScore());
                leaderboardsClient.submitScore(caller.getString(R.string.leaderboard_total_zen_score), Ninja.getTotalZenScore());
                Log.d(TAG, "sendScore(): success");
            }
        });
        thread.start();
    }

    /**
     * Unlike the achievement and leaderboard getters, this shows no alert when no one is signed
     * in. It only logs and returns null.
     */
    public EventsClient getEventsClient() {
        GoogleSignInAccount signInAccount = getAccount();
        if (signInAccount == null) {
            Log.d(TAG, "getEventsClient(): fail");
            return null;
        }
        return Games.getEventsClient(caller, signInAccount);
    }

    /**
     * Counts a survival play in one level-band event, on a new thread after about a second.
     * caller.currentLevel is zero-based, so one is added before the band is chosen.
     */
    public void submitEventSurvival() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An interrupt ends the sleep early and the event is still sent.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {
                }
                // The try covers the whole event step. An IllegalStateException thrown by the
                // events client or by reading resources is logged with its own tag instead of
                // ending the thread with an error.
                try {
                    EventsClient eventsClient = getEventsClient();
                    if (eventsClient == null) {
                        Log.d(TAG, "submitEventSurvival(): fail");
                        return;
                    }
                    // The next level is stored in the shared level field. For example,
                    // currentLevel 224 gives 225.
                    level = caller.currentLevel + 1;
                    // Checked again even though the client exists, since the account can change
                    // after getEventsClient returns.
                    if (PlayGamesServices.this.isSignedIn()) {

                        // The bands do not overlap, so at most one event is incremented, by 1.
                        // They are 10 levels wide up to 200, 25 wide up to 300, 50 wide up to 500
                        // and 100 wide up to 1000. Example: level 225 falls in 201 to 225 and
                        // increments event_survival_201225. A level below 1 or above 1000 matches
                        // no band and sends nothing.
                        if (level >= 1 && level <= 10) {
                            eventsClient.increment(caller.getString(R.string.event_survival_110), 1);
                        }
                        if (level >= 11 && level <= 20) {
                            eventsClient.increment(caller.getString(R.string.event_survival_1120), 1);
                        }
                        if (level >= 21 && level <= 30) {
                            eventsClient.increment(caller.getString(R.string.event_survival_2130), 1);
                        }
                        if (level >= 31 && level <= 40) {
                            eventsClient.increment(caller.getString(R.string.event_survival_3140), 1);
                        }
                        if (level >= 41 && level <= 50) {
                            eventsClient.increment(caller.getString(R.string.event_survival_4150), 1);
                        }
                        if (level >= 51 && level <= 60) {
                            eventsClient.increment(caller.getString(R.string.event_survival_5160), 1);
                        }
                        if (level >= 61 && level <= 70) {
                            eventsClient.increment(caller.getString(R.string.event_survival_6170), 1);
                        }
                        if (level >= 71 && level <= 80) {
                            eventsClient.increment(caller.getString(R.string.event_survival_7180), 1);
                        }
                        if (level >= 81 && level <= 90) {
                            eventsClient.increment(caller.getString(R.string.event_survival_8190), 1);
                        }
                        if (level >= 91 && level <= 100) {
                            eventsClient.increment(caller.getString(R.string.event_survival_91100), 1);
                        }

                        // From 101 to 200 the bands are still ten levels wide, one event each.
                        if (level >= 101 && level <= 110) {
                            eventsClient.increment(caller.getString(R.string.event_survival_101110), 1);
                        }
                        if (level >= 111 && level <= 120) {
                            eventsClient.increment(caller.getString(R.string.event_survival_111120), 1);
                        }
                        if (level >= 121 && level <= 130) {
                            eventsClient.increment(caller.getString(R.string.event_survival_121130), 1);
                        }
                        if (level >= 131 && level <= 140) {
                            eventsClient.increment(caller.getString(R.string.event_survival_131140), 1);
                        }
                        if (level >= 141 && level <= 150) {
                            eventsClient.increment(caller.getString(R.string.event_survival_141150), 1);
                        }
                        if (level >= 151 && level <= 160) {
                            eventsClient.increment(caller.getString(R.string.event_survival_151160), 1);
                        }
                        if (level >= 161 && level <= 170) {
                            eventsClient.increment(caller.getString(R.string.event_survival_161170), 1);
                        }
                        if (level >= 171 && level <= 180) {
                            eventsClient.increment(caller.getString(R.string.event_survival_171180), 1);
                        }
                        if (level >= 181 && level <= 190) {
                            eventsClient.increment(caller.getString(R.string.event_survival_181190), 1);
                        }
                        if (level >= 191 && level <= 200) {
                            eventsClient.increment(caller.getString(R.string.event_survival_191200), 1);
                        }
                        // From here the bands are 25 levels wide.
                        if (level >= 201 && level <= 225) {
                            eventsClient.increment(caller.getString(R.string.event_survival_201225), 1);
                        }
                        if (level >= 226 && level <= 250) {
                            eventsClient.increment(caller.getString(R.string.event_survival_226250), 1);
                        }
                        if (level >= 251 && level <= 275) {
                            eventsClient.increment(caller.getString(R.string.event_survival_251275), 1);
                        }
                        if (level >= 276 && level <= 300) {
                            eventsClient.increment(caller.getString(R.string.event_survival_276300), 1);
                        }
                        // From here the bands are 50 levels wide.
                        if (level >= 301 && level <= 350) {
                            eventsClient.increment(caller.getString(R.string.event_survival_301350), 1);
                        }
                        if (level >= 351 && level <= 400) {
                            eventsClient.increment(caller.getString(R.string.event_survival_351400), 1);
                        }
                        if (level >= 401 && level <= 450) {
                            eventsClient.increment(caller.getString(R.string.event_survival_401450), 1);
                        }
                        if (level >= 451 && level <= 500) {
                            eventsClient.increment(caller.getString(R.string.event_survival_451500), 1);
                        }
                        // From here the bands are 100 levels wide, and the last one ends at 1000.
                        if (level >= 501 && level <= 600) {
                            eventsClient.increment(caller.getString(R.string.event_survival_501600), 1);
                        }
                        if (level >= 601 && level <= 700) {
                            eventsClient.increment(caller.getString(R.string.event_survival_601700), 1);
                        }
                        if (level >= 701 && level <= 800) {
                            eventsClient.increment(caller.getString(R.string.event_survival_701800), 1);
                        }
                        if (level >= 801 && level <= 900) {
                            eventsClient.increment(caller.getString(R.string.event_survival_801900), 1);
                        }
                        if (level >= 901 && level <= 1000) {
                            eventsClient.increment(caller.getString(R.string.event_survival_9011000), 1);
                        }
                    }
                }
                catch (IllegalStateException e) {
                    Log.d("Events Survival", "Fail: " + e);
                }
            }
        });
        thread.start();
    }

    /**
     * Counts one zen play against an event chosen by box and level, on a new thread after about a
     * second. Both of the activity's counters are zero-based and are turned into one-based values
     * first.
     */
    public void submitEventZen() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // An interrupt is swallowed here too and the event is still sent.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {
                }
                try {
                    EventsClient eventsClient = getEventsClient();
                    if (eventsClient == null) {
                        Log.d(TAG, "submitEventZen(): fail");
                        return;
                    }
                    // box and level are written to the shared fields. For example, currentBox 2
                    // and currentLevel 4 become box 3 and level 5, which selects
                    // event_adept__poziom_5.
                    box = caller.currentBox + 1;
                    level = caller.currentLevel + 1;

                    // Checked again after the client has been obtained, as in the survival
                    // version.
                    if (PlayGamesServices.this.isSignedIn()) {

                        // 8 boxes times 20 levels gives 160 exact-match tests, and at most one of
                        // them can match. A box outside 1 to 8 or a level outside 1 to 20 matches
                        // none, and nothing is sent.
                        if (box == 1 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_1), 1);
                        }
                        if (box == 1 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_2), 1);
                        }
                        if (box == 1 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_3), 1);
                        }
                        if (box == 1 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_4), 1);
                        }
                        if (box == 1 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_5), 1);
                        }
                        if (box == 1 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_6), 1);
                        }
                        if (box == 1 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_7), 1);
                        }
                        if (box == 1 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_8), 1);
                        }
                        if (box == 1 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_9), 1);
                        }
                        if (box == 1 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_10), 1);
                        }
                        if (box == 1 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_11), 1);
                        }
                        if (box == 1 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_12), 1);
                        }
                        if (box == 1 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_13), 1);
                        }
                        if (box == 1 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_14), 1);
                        }
                        if (box == 1 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_15), 1);
                        }
                        if (box == 1 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_16), 1);
                        }
                        if (box == 1 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_17), 1);
                        }
                        if (box == 1 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_18), 1);
                        }
                        if (box == 1 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_19), 1);
                        }
                        if (box == 1 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_amator__poziom_20), 1);
                        }

                        // Box 2, levels 1 to 20, each with its own event ID.
                        if (box == 2 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_1), 1);
                        }
                        if (box == 2 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_2), 1);
                        }
                        if (box == 2 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_3), 1);
                        }
                        if (box == 2 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_4), 1);
                        }
                        if (box == 2 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_5), 1);
                        }
                        if (box == 2 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_6), 1);
                        }
                        if (box == 2 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_7), 1);
                        }
                        if (box == 2 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_8), 1);
                        }
                        if (box == 2 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_9), 1);
                        }
                        if (box == 2 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_10), 1);
                        }
                        if (box == 2 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_11), 1);
                        }
                        if (box == 2 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_12), 1);
                        }
                        if (box == 2 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_13), 1);
                        }
                        if (box == 2 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_14), 1);
                        }
                        if (box == 2 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_15), 1);
                        }
                        if (box == 2 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_16), 1);
                        }
                        if (box == 2 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_17), 1);
                        }
                        if (box == 2 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_18), 1);
                        }
                        if (box == 2 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_19), 1);
                        }
                        if (box == 2 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_ucze__poziom_20), 1);
                        }

                        // Box 3, levels 1 to 20.
                        if (box == 3 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_1), 1);
                        }
                        if (box == 3 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_2), 1);
                        }
                        if (box == 3 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_3), 1);
                        }
                        if (box == 3 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_4), 1);
                        }
                        if (box == 3 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_5), 1);
                        }
                        if (box == 3 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_6), 1);
                        }
                        if (box == 3 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_7), 1);
                        }
                        if (box == 3 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_8), 1);
                        }
                        if (box == 3 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_9), 1);
                        }
                        if (box == 3 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_10), 1);
                        }
                        if (box == 3 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_11), 1);
                        }
                        if (box == 3 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_12), 1);
                        }
                        if (box == 3 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_13), 1);
                        }
                        if (box == 3 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_14), 1);
                        }
                        if (box == 3 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_15), 1);
                        }
                        if (box == 3 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_16), 1);
                        }
                        if (box == 3 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_17), 1);
                        }
                        if (box == 3 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_18), 1);
                        }
                        if (box == 3 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_19), 1);
                        }
                        if (box == 3 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_adept__poziom_20), 1);
                        }

                        // Box 4, levels 1 to 20.
                        if (box == 4 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_1), 1);
                        }
                        if (box == 4 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_2), 1);
                        }
                        if (box == 4 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_3), 1);
                        }
                        if (box == 4 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_4), 1);
                        }
                        if (box == 4 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_5), 1);
                        }
                        if (box == 4 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_6), 1);
                        }
                        if (box == 4 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_7), 1);
                        }
                        if (box == 4 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_8), 1);
                        }
                        if (box == 4 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_9), 1);
                        }
                        if (box == 4 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_10), 1);
                        }
                        if (box == 4 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_11), 1);
                        }
                        if (box == 4 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_12), 1);
                        }
                        if (box == 4 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_13), 1);
                        }
                        if (box == 4 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_14), 1);
                        }
                        if (box == 4 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_15), 1);
                        }
                        if (box == 4 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_16), 1);
                        }
                        if (box == 4 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_17), 1);
                        }
                        if (box == 4 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_18), 1);
                        }
                        if (box == 4 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_19), 1);
                        }
                        if (box == 4 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_samuraj__poziom_20), 1);
                        }

                        // Box 5, levels 1 to 20.
                        if (box == 5 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_1), 1);
                        }
                        if (box == 5 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_2), 1);
                        }
                        if (box == 5 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_3), 1);
                        }
                        if (box == 5 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_4), 1);
                        }
                        if (box == 5 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_5), 1);
                        }
                        if (box == 5 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_6), 1);
                        }
                        if (box == 5 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_7), 1);
                        }
                        if (box == 5 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_8), 1);
                        }
                        if (box == 5 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_9), 1);
                        }
                        if (box == 5 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_10), 1);
                        }
                        if (box == 5 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_11), 1);
                        }
                        if (box == 5 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_12), 1);
                        }
                        if (box == 5 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_13), 1);
                        }
                        if (box == 5 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_14), 1);
                        }
                        if (box == 5 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_15), 1);
                        }
                        if (box == 5 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_16), 1);
                        }
                        if (box == 5 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_17), 1);
                        }
                        if (box == 5 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_18), 1);
                        }
                        if (box == 5 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_19), 1);
                        }
                        if (box == 5 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_mnich__poziom_20), 1);
                        }

                        // Box 6, levels 1 to 20.
                        if (box == 6 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_1), 1);
                        }
                        if (box == 6 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_2), 1);
                        }
                        if (box == 6 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_3), 1);
                        }
                        if (box == 6 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_4), 1);
                        }
                        if (box == 6 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_5), 1);
                        }
                        if (box == 6 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_6), 1);
                        }
                        if (box == 6 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_7), 1);
                        }
                        if (box == 6 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_8), 1);
                        }
                        if (box == 6 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_9), 1);
                        }
                        if (box == 6 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_10), 1);
                        }
                        if (box == 6 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_11), 1);
                        }
                        if (box == 6 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_12), 1);
                        }
                        if (box == 6 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_13), 1);
                        }
                        if (box == 6 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_14), 1);
                        }
                        if (box == 6 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_15), 1);
                        }
                        if (box == 6 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_16), 1);
                        }
                        if (box == 6 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_17), 1);
                        }
                        if (box == 6 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_18), 1);
                        }
                        if (box == 6 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_19), 1);
                        }
                        if (box == 6 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_elita__poziom_20), 1);
                        }

                        // Box 7, levels 1 to 20.
                        if (box == 7 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_1), 1);
                        }
                        if (box == 7 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_2), 1);
                        }
                        if (box == 7 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_3), 1);
                        }
                        if (box == 7 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_4), 1);
                        }
                        if (box == 7 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_5), 1);
                        }
                        if (box == 7 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_6), 1);
                        }
                        if (box == 7 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_7), 1);
                        }
                        if (box == 7 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_8), 1);
                        }
                        if (box == 7 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_9), 1);
                        }
                        if (box == 7 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_10), 1);
                        }
                        if (box == 7 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_11), 1);
                        }
                        if (box == 7 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_12), 1);
                        }
                        if (box == 7 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_13), 1);
                        }
                        if (box == 7 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_14), 1);
                        }
                        if (box == 7 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_15), 1);
                        }
                        if (box == 7 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_16), 1);
                        }
                        if (box == 7 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_17), 1);
                        }
                        if (box == 7 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_18), 1);
                        }
                        if (box == 7 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_19), 1);
                        }
                        if (box == 7 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_sensei__poziom_20), 1);
                        }

                        // Box 8, the last box tested. currentBox 7 maps here.
                        if (box == 8 && level == 1) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_1), 1);
                        }
                        if (box == 8 && level == 2) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_2), 1);
                        }
                        if (box == 8 && level == 3) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_3), 1);
                        }
                        if (box == 8 && level == 4) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_4), 1);
                        }
                        if (box == 8 && level == 5) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_5), 1);
                        }
                        if (box == 8 && level == 6) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_6), 1);
                        }
                        if (box == 8 && level == 7) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_7), 1);
                        }
                        if (box == 8 && level == 8) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_8), 1);
                        }
                        if (box == 8 && level == 9) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_9), 1);
                        }
                        if (box == 8 && level == 10) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_10), 1);
                        }
                        if (box == 8 && level == 11) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_11), 1);
                        }
                        if (box == 8 && level == 12) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_12), 1);
                        }
                        if (box == 8 && level == 13) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_13), 1);
                        }
                        if (box == 8 && level == 14) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_14), 1);
                        }
                        if (box == 8 && level == 15) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_15), 1);
                        }
                        if (box == 8 && level == 16) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_16), 1);
                        }
                        if (box == 8 && level == 17) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_17), 1);
                        }
                        if (box == 8 && level == 18) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_18), 1);
                        }
                        if (box == 8 && level == 19) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_19), 1);
                        }
                        if (box == 8 && level == 20) {
                            eventsClient.increment(caller.getString(R.string.event_mistrz_zen__poziom_20), 1);
                        }
                    }
                }
                catch (IllegalStateException e) {
                    Log.d("Events Zen", "Fail: " + e);
                }
            }
        });
        thread.start();
    }
}
