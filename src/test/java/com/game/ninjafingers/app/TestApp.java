package com.game.ninjafingers.app;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * What the tests share: the host's part (media that plays, time that passes) and a player signed
 * in to Google the way play-services-auth stores one.
 */
final class TestApp {

    private TestApp() {
    }

    /** Robolectric's MediaPlayer needs to be told that the app's sounds exist. */
    static void hostMedia() {
        // Every source is reported as 1000 ms long and ready with no delay, so a sound ends a
        // second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Every MediaPlayer the app makes from now on, as Robolectric sees it. */
    static List<ShadowMediaPlayer> playersMade() {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // Only players made after this call are listed, and the list grows as they are made rather
        // than when it is read.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        return made;
    }

    /** ActMain created, started and resumed, as the splash screen opens it. */
    static ActivityController<ActMain> startMain() {
        hostMedia();
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
        // This runs what creation posted for now without moving the clock.
        idle(0);
        return controller;
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Stores a signed-in player with the games scope where play-services-auth 17 keeps it; call it
     * before anything in the test asks for the account.
     */
    static void signIn(Context context, String id) {
        String scopes = "[\"https://www.googleapis.com/auth/games_lite\"]";
        // expirationTime is in seconds; an hour from now keeps the account from expiring during
        // the test.
        long expires = System.currentTimeMillis() / 1000 + 3600;
        context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
                .putString("defaultGoogleSignInAccount", id)
                .putString("googleSignInAccount:" + id, "{\"id\":\"" + id + "\",\"email\":\"" + id + "@example.com\","
                        + "\"obfuscatedIdentifier\":\"" + id + "\",\"expirationTime\":" + expires
                        + ",\"grantedScopes\":" + scopes + "}")
                .putString("googleSignInOptions:" + id, "{\"scopes\":" + scopes + "}")
                .commit();
        // The library reads the stored player once per process: hand it this one too.
        try {
            zzp.zzd(context).zzc(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, GoogleSignInAccount.zaa(
                    context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
                            .getString("googleSignInAccount:" + id, null)));
        } catch (org.json.JSONException e) {
            // The JSON is the one written above, so a parse failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** Clears boxes 0..n-1 the way ZenManager stores a level: a three-star score per level. */
    static void clearBoxes(int n) {
        for (int box = 0; box < n; box++) {
            for (int level = 0; level < Data.BOX_LEVELS_COUNT; level++) {
                Ninja.setScore(box, level, Ninja.getMaxScore(box, level));
            }
        }
    }

    static Fragment shown(ActMain main) {
        // This is null when no fragment is in the container.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets time pass in 50 ms steps until the condition holds (at most 5 s). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) TestApp.idle(50);
        // The condition is checked again after the loop, so one that is still false after 5 s
        // fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** A finger down and up on the middle of a view, sent to the window as the screen does. */
    static void tap(ActMain main, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // This is the middle in window coordinates: a 200×80 view at (100, 40) is tapped at (200,
        // 80).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Down and up share one time and place, so the pair reads as a tap, not a drag or a long
        // press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
