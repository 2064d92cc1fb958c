/*
 * Shows a spinning loading image for SPLASH_TIME_OUT milliseconds, then opens ActMain with a fade
 * and finishes itself, so Back from ActMain does not land here.
 */
package com.game.ninjafingers.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public class SplashScreen extends FragmentActivity {

    private static int SPLASH_TIME_OUT = 2000;
    ImageView loading;
    /**
     * Created with the activity, so it is bound to the main thread's looper and the posted
     * Runnable runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        loading = findViewById(R.id.loadingBar);

        // Pivots at half the image's own width and height, so it turns about its centre.
        RotateAnimation rotate = new RotateAnimation(  0, 360, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF ,0.5f);
        rotate.setDuration(2400);
        rotate.setRepeatCount(Animation.INFINITE);
        // With REVERSE, each repeat swings back from 360 to 0, so the image rocks rather than
        // spins one way.
        rotate.setRepeatMode(Animation.REVERSE);

        loading.startAnimation(rotate);

        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, ActMain.class);
                startActivity(intent);
                finish();
                // Called after startActivity and finish so the fade replaces the default
                // transition between the two screens.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        },SPLASH_TIME_OUT);
    }

    /** Left before the time is up (Back), the splash opens nothing. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
