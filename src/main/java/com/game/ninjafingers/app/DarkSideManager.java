/*
 * Sets up a game mode whose start button runs a short countdown before play is enabled. It relies
 * on fields from ModeManagerDS (butStart, txtStart, layButtons, clickStart) and on ActMain's sound
 * and music flags.
 */
package com.game.ninjafingers.app;

import android.os.Handler;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

class DarkSideManager  extends ModeManagerDS {

    DarkSideManager (final ActMain caller, int level, int box, FragGame game) {
        super(caller, level, box, game);

        clickStart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caller.sound) caller.soundManager.playSound(caller.soundManager.punch1, 1f, 1f);
                if (caller.music) caller.mPlayer.pause();
                butStart.setVisibility(View.GONE);
                // The handler reposts the same Runnable, first after 100 ms and then every 500 ms.
                final Handler handler = new Handler();
                final AtomicInteger n = new AtomicInteger(3);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        txtStart.setVisibility(View.VISIBLE);
                        txtStart.setText(Integer.toString(n.get()));
                        // Trace with n starting at 3: runs show 3, 2 and 1 and repost each time.
                        // The fourth run sets 0, gets 0 back from getAndDecrement and hides the
                        // text in the same run, so 0 is never seen and the buttons are enabled
                        // about 1.6 s after the click.
                        if (n.getAndDecrement() >= 1)
                            handler.postDelayed(this, 500);
                        else{
                            txtStart.setVisibility(View.GONE);
                            layButtons.setEnabled(true);
                            handler.removeMessages(0);
                        }
                    }
                }, 100);
            }
        };
        butStart.setOnClickListener(clickStart);
    }

}
