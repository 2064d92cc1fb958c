/*
 * Shows a full-screen tutorial dialog that steps through two still images and then an animated
 * gif, one step per tap. The current step lives in the static ActMain.currentImg, which the tap
 * listener increments and which every path that closes the dialog resets to 0. Closing runs the
 * caller's Runnable through the dismiss listener, whether the user taps past the gif or a timer
 * closes the dialog after the gif finishes. Between steps, the blinking tap hints are swapped by
 * cancelling one view's animation and starting another's.
 */
package com.game.ninjafingers.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Timer;
import java.util.TimerTask;

public class Lekcje {

    /**
     * Indexed by ActMain.currentImg for the first two steps; the third step loads the gif through
     * Glide rather than from this array.
     */
    public static Integer[] lekcjeImg = {
            R.drawable.lekcja_01,
            R.drawable.lekcja_02,
            R.drawable.lekcja_gif
    };

    /**
     * funct runs once the lesson closes: when the user taps past the gif, or on the timer.
     */
    public static void lesson_gif (Context context, Runnable funct){

        AlertDialog lesson_1 = new AlertDialog.Builder(context,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        lesson_1.show();

        // The findViewById lookups below search this layout, so they must come after this call.
        lesson_1.setContentView(R.layout.layout_gif);
        // However the lesson closes, the next one starts again from the first image.
        lesson_1.setOnDismissListener(dialog -> {
            ActMain.currentImg = 0;
            funct.run();
        });

        ImageView gifView = lesson_1.findViewById(R.id.gif);

        ImageView tapImgBg = lesson_1.findViewById(R.id.tapImgBg);
        ImageView tapImg = lesson_1.findViewById(R.id.tapImg);

        ImageView tapImgBg2 = lesson_1.findViewById(R.id.tapImgBg2);
        ImageView tapImg2 = lesson_1.findViewById(R.id.tapImg2);

        TextView tapTxt = lesson_1.findViewById(R.id.tapTxt);

        // Index 0 sets up the first image and its blinking hint.
        if (ActMain.currentImg == 0){
            gifView.setImageResource(lekcjeImg[ActMain.currentImg]);
            tapImgBg.setVisibility(View.VISIBLE);
            tapImg.setVisibility(View.VISIBLE);
            tapTxt.setVisibility(View.VISIBLE);

            // One Animation instance drives both the hint background and the text, and both are
            // cancelled together at the first tap.
            Animation blink= AnimationUtils.loadAnimation(context,R.anim.blink);

            tapImgBg.setAnimation(blink);
            tapTxt.setAnimation(blink);
        }

        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the checks, so the first tap reads 1, the second 2, and any
                // later tap more than 2.
                ActMain.currentImg++;
                tapImgBg.setVisibility(View.GONE);
                tapImg.setVisibility(View.GONE);
                tapTxt.setVisibility(View.GONE);

                if (ActMain.currentImg==1){
                    gifView.setImageResource(lekcjeImg[ActMain.currentImg]);

                    // Relies on the step-0 setup having run, since getAnimation returns the blink
                    // assigned there.
                    tapImgBg.getAnimation().cancel();
                    tapImgBg.clearAnimation();
                    tapTxt.getAnimation().cancel();
                    tapTxt.clearAnimation();

                    tapImgBg2.setVisibility(View.VISIBLE);
                    tapImg2.setVisibility(View.VISIBLE);

                    Animation blink= AnimationUtils.loadAnimation(context,R.anim.blink);
                    tapImgBg2.setAnimation(blink);
                }
                else if (ActMain.currentImg==2){

                    // Stops the second hint's blink before hiding it, so the gif plays with no
                    // overlay.
                    tapImgBg2.getAnimation().cancel();
                    tapImgBg2.clearAnimation();

                    tapImg2.setVisibility(View.GONE);
                    tapImgBg2.setVisibility(View.GONE);

                    Glide.with(context).asGif()
                            .load(R.drawable.lekcja_gif)
                            .listener( new RequestListener<GifDrawable>()
                            {
                                @Override
                                public boolean onLoadFailed( GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource){
                                    // Returning false leaves failure handling to Glide; the dialog
                                    // then stays open until the next tap closes it.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource){
                                    // A single loop makes the gif stop after one play, which is
                                    // what lets onAnimationEnd fire.
                                    resource.setLoopCount( 1 );

                                    // close the lesson 3 s after the gif has played once
                                    Animatable2Compat.AnimationCallback callback = new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                            // java.util.Timer runs the task on its own thread
                                            // after 3000 ms, and the cancel inside the task ends
                                            // that thread once the dialog is dismissed.
                                            Timer timer = new Timer();

                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    ActMain.currentImg=0;
                                                    // Dismissing also fires the listener set above,
                                                    // which resets the index again and runs funct.
                                                    lesson_1.dismiss();
                                                    timer.cancel();
                                                }
                                            }, 3000);
                                        }
                                    };

                                    resource.registerAnimationCallback(callback);

                                    // Returning false lets Glide go on to put the gif into
                                    // gifView; returning true would tell Glide the listener
                                    // displayed it itself.
                                    return false;
                                }
                            })
                            .into( gifView);
                }else if (ActMain.currentImg>2){
                    ActMain.currentImg=0;
                    lesson_1.dismiss();
                }

            }
        });
    }
}
