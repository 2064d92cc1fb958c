/*
 * A grid cell button that starts hidden and disabled, tagged with its grid position so one shared
 * touch listener can tell the cells apart. In zen mode its background is a random image from
 * Data.VIRUSES_IMG; otherwise it uses the pin image.
 */
package com.game.ninjafingers.app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

public class Squarez extends CustomButton {

    public Squarez(Context context, LinearLayout.LayoutParams params, String value, int position, OnTouchListener onTouchListener, int gridWidth, int gridHeight) {
        super(context, value, gridWidth, gridHeight);
        setLayoutParams(params);
        setEnabled(false);
        setTag(position);
        setOnTouchListener(onTouchListener);

        if (ActMain.zenMode) {
            Random random = new Random();
            setBackgroundResource(Data.VIRUSES_IMG[random.nextInt(Data.VIRUSES_IMG.length)]);
        } else {
            setBackgroundResource(R.drawable.button_pin);
        }
        setVisibility(View.GONE);
    }
}
