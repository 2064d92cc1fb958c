/*
 * Launches SplashScreen, lets its 2 s pass, and checks that it starts ActMain and finishes.
 * ActMain, built from that same intent, must show FragMain with Ninja.baza set. It must also have
 * the InitialData dontInsert flag set and show 0/1000 progress at the amateur rank in the survi
 * text.
 */
package com.game.ninjafingers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainMenuWithRankAndProgress() {
        TestApp.hostMedia();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds is the splash's wait before it starts the next activity.
        TestApp.idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        TestApp.idle(0);
        assertNotNull(Ninja.baza);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FragMain);
        // dontInsert is true in InitialData once the first start has run.
        assertTrue(main.getSharedPreferences("InitialData", 0).getBoolean("dontInsert", false));
        String progress = ((CustomTextView) main.findViewById(R.id.survi)).getText();
        assertTrue(progress, progress.contains("0/1000") && progress.contains(main.getString(R.string.rank_amateur)));
    }
}
