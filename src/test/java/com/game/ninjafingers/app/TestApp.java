package com.game.ninjafingers.app;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * What the tests share: the host's part (media that plays, time that passes) and a player signed
 * in to Google the way play-services-auth stores one.
 */
final class TestApp {

    private TestApp() {
    }

    /** Robolectric's MediaPlayer needs to be told that the app's sounds exist. */
    static void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** ActMain created, started and resumed, as the splash screen opens it. */
    static ActivityController<ActMain> startMain() {
        hostMedia();
        ActivityController<ActMain> controller = Robolectric.buildActivity(ActMain.class).setup();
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
        long expires = System.currentTimeMillis() / 1000 + 3600;
        context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
                .putString("defaultGoogleSignInAccount", id)
                .putString("googleSignInAccount:" + id, "{\"id\":\"" + id + "\",\"email\":\"" + id + "@example.com\","
                        + "\"obfuscatedIdentifier\":\"" + id + "\",\"expirationTime\":" + expires
                        + ",\"grantedScopes\":" + scopes + "}")
                .putString("googleSignInOptions:" + id, "{\"scopes\":" + scopes + "}")
                .commit();
    }
}
