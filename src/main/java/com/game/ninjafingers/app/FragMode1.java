/*
 * Zen game screen for one box and level. It reads both from the arguments, shows the first-run
 * start arrow, loads the lesson-dismissed flags onto the activity, and then creates and
 * initialises a ZenManager. Box 0 level 0 builds the manager only inside the lesson GIF's
 * callback, which may then queue the how-to-play alert. Box 0 level 9 and box 2 level 0 show a
 * lesson alert alongside an immediate start, unless that lesson was dismissed. Without arguments,
 * nothing is set up.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragMode1  extends FragGame {
    ActMain caller;
    FragMode1 fragMode1;
    ZenManager modeMgr;
    ProgressBar prgBar2;
    ImageButton butBackZen;
    int box, level;
    ImageView arrowImgStart;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        caller = (ActMain) getActivity();
        // Kept so the callbacks below can pass this fragment to ZenManager.
        fragMode1 = this;

        return inflater.inflate(R.layout.frag_mode1, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 for a missing key, so an absent box or level reads as 0.
        if (getArguments() != null) {
            box = getArguments().getInt("box");
            level = getArguments().getInt("level");
            prgBar2 = view.findViewById(R.id.prgBar2);
            butBackZen = view.findViewById(R.id.buttonBackZen);
            arrowImgStart = view.findViewById(R.id.arrowStart);
            SharedPreferences settings3 = caller.getSharedPreferences("arrowPref", Context.MODE_PRIVATE);
            caller.arrow = settings3.getInt("arrow", 0);
            if (caller.arrow < 1) {
                arrowImgStart.setVisibility(View.VISIBLE);
                // A local pulse to 85% and back every 400 ms, repeating while the arrow hint is
                // active.
                ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                        arrowImgStart,
                        PropertyValuesHolder.ofFloat("scaleX", 0.85f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.85f));
                scaleDown.setDuration(400);
                scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
                scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
                scaleDown.start();
            } else arrowImgStart.setVisibility(View.GONE);

            SharedPreferences settings2 = caller.getSharedPreferences("checkBoxZen2", Context.MODE_PRIVATE);
            caller.dontshowZen2 = settings2.getBoolean("dontshowZen2", false);
            // Both flags are loaded before the branch below, which reads them to skip lessons
            // already dismissed.
            caller.dontshowZen3 = caller.getSharedPreferences("checkBoxZen3", Context.MODE_PRIVATE).getBoolean("dontshowZen3", false);
            if (box == 0 && level == 0) {
                // The manager is created only when Lekcje invokes this callback.
                Lekcje.lesson_gif(caller, () -> {
                    // ZenManager takes level before box.
                    modeMgr = new ZenManager(caller, level, box, fragMode1);
                    modeMgr.init();
                    SharedPreferences settings = caller.getSharedPreferences("checkBox", Context.MODE_PRIVATE);
                    caller.dontshow = settings.getBoolean("dontshowagain", false);
                    final Handler handler = new Handler();
                    if (!caller.dontshow) {
                        // Posted with zero delay, so the alert runs on a later pass of the looper,
                        // after this callback and init have finished.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Alerts.howToPlay(caller, () -> {
                                });
                            }
                        }, 0);
                    }
                });
            } else if (box == 0 && level == 9 && !caller.dontshowZen2) {
                // The alert's callback is empty, and the manager starts straight away without
                // waiting for the alert.
                Alerts.lesson_2_Zen(caller, () -> {
                });
                modeMgr = new ZenManager(caller, level, box, fragMode1);
                modeMgr.init();
            } else if (box == 2 && level == 0 && !caller.dontshowZen3) {
                Alerts.lesson_3_Zen(caller, () -> {
                });
                modeMgr = new ZenManager(caller, level, box, fragMode1);
                modeMgr.init();
            } else {
                modeMgr = new ZenManager(caller, level, box, fragMode1);
                modeMgr.init();
            }
        }
    }
}
