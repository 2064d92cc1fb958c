package com.game.ninjafingers.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way Android does, with Robolectric as the host: the Application Ninja, then
 * the launcher SplashScreen; after its 2 s ActMain opens with the main menu, and the screen is
 * written as a PNG to -Dscreen (default target/screen.png).
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's media player: every sound resource plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The splash screen waits two seconds, then asks for the next activity.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the splash screen's intent, since Robolectric records the start and does not
        // launch it.
        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        // One second lets the main menu finish appearing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View screen = main.getWindow().getDecorView();
        // A fixed 1080×1920 size, so the view matches the bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // Four bytes per pixel: 1080 × 1920 × 4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory.
        File file = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("ActMain is showing the main menu; screen written to " + file.getAbsolutePath());
    }
}
