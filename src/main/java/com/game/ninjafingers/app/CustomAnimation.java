/*
 * Starts view animations through a single shared instance obtained with getCustomAnimation, which
 * the private constructor keeps the only one. startAnimation plays one of four XML animations
 * chosen by type, while startAnimationSet adds an endless rocking rotation to the bounce. The
 * loaded animations are kept in instance fields, so each call replaces what the previous call left
 * there.
 */
package com.game.ninjafingers.app;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

public class CustomAnimation {

    public enum AnimationType  {
        Bounce,
        Bounce2,
        BounceCorrect,
        BounceStar
    }

    private static CustomAnimation customAnimation = new CustomAnimation();
    Animation animation = null;
    AnimationSet animationSet = null;
    Animation animBounce = null;
    Animation animRotate = null;

    private CustomAnimation() {}

    /**
     * A null type makes the switch throw NullPointerException. Every enum constant has a case, so
     * animation is always set before view.startAnimation runs.
     */
    public void startAnimation (Context context, AnimationType type, View view)
    {
        switch (type)
        {
            case Bounce:
                animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                break;
            case Bounce2:
                animation = AnimationUtils.loadAnimation(context, R.anim.bounce_2);
                break;
            case BounceCorrect:
                animation = AnimationUtils.loadAnimation(context, R.anim.bounce_correct);
                break;
            case BounceStar:
                animation = AnimationUtils.loadAnimation(context, R.anim.bounce_star);
                break;
        }
        view.startAnimation(animation);
    }

    public void startAnimationSet (Context context, View view)
    {
        animBounce = AnimationUtils.loadAnimation(context, R.anim.bounce);
        // Pivots at the view's centre (0.5 of its own width and height) and turns from 0 to 22
        // degrees over 2400 ms, then back again in REVERSE mode, forever, so one full
        // back-and-forth takes 4800 ms.
        animRotate  = new RotateAnimation(0.0f, 22f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(2400);
        animRotate.setRepeatCount(Animation.INFINITE);
        animRotate.setRepeatMode(Animation.REVERSE);
        // false lets each child keep its own interpolator instead of sharing the set's.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(animBounce);
        animationSet.addAnimation(animRotate);
        view.startAnimation(animationSet);
    }

    public static CustomAnimation getCustomAnimation() {
        return customAnimation;
    }
}
