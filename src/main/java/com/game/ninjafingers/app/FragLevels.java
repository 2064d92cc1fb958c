/*
 * Builds the level-select grid for the box the activity has selected. onCreateView inflates the
 * screen and keeps the host ActMain. onViewCreated then fills a grid of tiles, shows the box's
 * star total and name, and starts the first-run hint. createButtons lays tiles into horizontal
 * rows of four, and each tile is assembled by getLevel (the clickable frame, dimmed and disabled
 * when locked), getLevelNumber (the label) and getStars (three stars, with unearned ones
 * darkened). Unlock state, stars and the click action all come from the activity, so it must be an
 * ActMain whose currentBox is set before the view is created.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragLevels extends Fragment {
    ImageView arrowImg;
    /**
     * Fixed once when the class loads, so every box shows the same number of tiles.
     */
    static final int LEVELS_AMOUNT = Data.SQUAREZ[0].length;
    LinearLayout[] levels;
    View.OnClickListener clickLevel;
    ActMain caller;
    Button skills;
    private ObjectAnimator scaleDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an ActMain; every builder below reads unlock state, stars and the click
        // action through caller.
        caller = (ActMain) getActivity();
        return inflater.inflate(R.layout.frag_mode1_levels, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tiles read caller.currentBox and unlock state now, so the grid shows progress as of view
        // creation.
        createButtons(view);
        CustomTextView totalStars = view.findViewById(R.id.totalStars);
        // Stars earned in the current box over a fixed maximum of 5 * 12 = 60.
        totalStars.setText(caller.getTotalStarsEarned(caller.currentBox) + "/" + 5 * 12);
        CustomTextView difficulty = view.findViewById(R.id.difficulty);
        difficulty.setText(Data.NAMES[caller.currentBox]);
        skills = view.findViewById(R.id.menu_skills);
        caller.skillButtonViewAnim(skills);

        arrowImg = view.findViewById(R.id.arrow3);
        SharedPreferences settings = caller.getSharedPreferences("arrowPref", Context.MODE_PRIVATE);
        // The hint value is copied onto the activity; while it is below 1 the arrow pulses.
        caller.arrow = settings.getInt("arrow", 0);
        if (caller.arrow < 1) {
            arrowImg.setVisibility(View.VISIBLE);
            // Scales the arrow to 85% and back every 400 ms, reversing forever until onDestroyView
            // cancels it.
            scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                    arrowImg,
                    PropertyValuesHolder.ofFloat("scaleX", 0.85f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.85f));
            scaleDown.setDuration(400);
            scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
            scaleDown.start();
        } else arrowImg.setVisibility(View.GONE);
    }

    /**
     * The endless hint pulse ends with its view; onViewCreated starts it again when the levels
     * come back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scaleDown != null) scaleDown.cancel();
    }

    private void createButtons(View v) {
        // Must be assigned before the tile loop, because getLevel attaches this one listener to
        // every tile.
        clickLevel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caller.clickPlay(v);
            }
        };
        // Integer division plus one leaves room for a partial last row; for example, 10 tiles use
        // rows 0, 1 and 2 for indices 0-3, 4-7 and 8-9.
        int rows = LEVELS_AMOUNT / 4 + 1;
        // get main container
        LinearLayout rows_ = v.findViewById(R.id.rows);
        // create containers (rows)
        LinearLayout[] rowsInside = new LinearLayout[rows];
        // create row layouts
        for (int i = 0; i < rows; i++) rowsInside[i] = new LinearLayout(caller);
        // add properties
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < rows; i++) {
            rowsInside[i].setOrientation(LinearLayout.HORIZONTAL);
            rowsInside[i].setLayoutParams(param);

            //add containers inside layout
            rows_.addView(rowsInside[i]);
        }


        double width_border = 16.0;

        int width = caller.getResources().getDisplayMetrics().widthPixels;
        int innerWidth;
        // Takes 90% of the screen width and then 16 px for borders. For example, 1080 px gives 972
        // - 16 = 956, so each square tile is 956 / 4 = 239 px.
        width = (int) ((width * 0.9) - width_border); // Because paddings
        innerWidth = width / 4; // four levels per row
        LinearLayout.LayoutParams btnSize = new LinearLayout.LayoutParams(innerWidth, innerWidth);
        btnSize.setMargins(2, 2, 2, 2);
        // Inner width after the 3 px padding that getLevel sets on each side: 239 - 6 = 233 px in
        // the example.
        int innerSize = innerWidth - 6;
        // Zero height with weights 6 and 4 splits the tile's height 60/40 between the number and
        // the star row.
        LinearLayout.LayoutParams numLevelParams = new LinearLayout.LayoutParams(innerSize, 0, 6.0f);
        LinearLayout.LayoutParams starsParams = new LinearLayout.LayoutParams(innerSize, 0, 4.0f);
        //set params for elements in inside layout
        levels = new LinearLayout[LEVELS_AMOUNT];
        for (int i = 0; i < LEVELS_AMOUNT; i++) {
            levels[i] = getLevel(i, btnSize);
            // Tile i goes into row i / 4, so tiles 0-3 fill row 0, tiles 4-7 fill row 1, and so
            // on.
            rowsInside[i / 4].addView(levels[i]);
            levels[i].addView(getLevelNumber(i, numLevelParams));
            levels[i].addView(getStars(i, starsParams));
        }

    }

    private LinearLayout getLevel(int levelNum, LinearLayout.LayoutParams params) {
        LinearLayout level = new LinearLayout(caller);
        level.setOrientation(LinearLayout.VERTICAL);
        level.setLayoutParams(params);
        level.setClickable(true);
        level.setPadding(3, 3, 3, 3);
        level.setBackgroundResource(R.drawable.button_level_box);

        // The tag carries the zero-based index; all tiles share clickLevel, which hands the
        // clicked view to caller.clickPlay.
        level.setTag(levelNum);
        level.setOnClickListener(clickLevel);

        // locked levels are dimmed and disabled
        if (!caller.isUnlocked(levelNum)) {
            level.setBackgroundResource(R.drawable.button_yellow);
            level.setEnabled(false);
            // Locked tiles switch to the yellow frame. A new drawable built from its constant
            // state is darkened with a translucent black multiply filter and set as the
            // background.
            Drawable bg = level.getBackground().getConstantState().newDrawable();
            bg.setColorFilter(0x77000000, PorterDuff.Mode.MULTIPLY);
            // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                level.setBackground(bg);
            else
                level.setBackgroundDrawable(bg);
        } else
            level.setEnabled(true);
        return level;
    }

    private LinearLayout getLevelNumber(int levelNum, LinearLayout.LayoutParams params) {
        LinearLayout center = new LinearLayout(caller);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setLayoutParams(params);
        center.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams paramsN = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The label shows the index plus one, so index 0 reads "1".
        CustomTextView num = new CustomTextView(caller, Integer.toString(levelNum + 1), 24, 6, paramsN);

        center.addView(num);
        return center;
    }
    private LinearLayout getStars(int levelNum, LinearLayout.LayoutParams params) {
        int starsAmount = 0;
        // get level stars to display:
        LinearLayout stars = new LinearLayout(caller);
        stars.setOrientation(LinearLayout.HORIZONTAL);
        stars.setLayoutParams(params);
        stars.setPadding(5, 0, 5, 5);
        stars.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        // Three stars share the row width minus 5 px of padding on each side; with 233 px, (233 -
        // 10) / 3 = 74 px per star.
        int starSize = (params.width - 10) / 3;
        LinearLayout.LayoutParams star_params = new LinearLayout.LayoutParams(starSize, starSize);
        star_params.weight = 1.f;

        // Stars whose index is at or above this count are dimmed, so 2 earned stars leave star 2
        // dark and 0 leave all three dark.
        starsAmount = caller.getStarAmount(caller.currentBox, levelNum);
        ImageView[] star = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            star[i] = new ImageView(caller);
            star[i].setLayoutParams(star_params);
            star[i].setBackgroundResource(R.drawable.star_full);
            if (starsAmount <= i) {
                // mutate gives this star its own drawable state, so the filter does not reach
                // other views that use the same star resource.
                Drawable bg = star[i].getBackground().mutate();
                bg.setColorFilter(0x77000000, PorterDuff.Mode.MULTIPLY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    star[i].setBackground(bg);
                else
                    star[i].setBackgroundDrawable(bg);
            }
            stars.addView(star[i]);
        }
        return stars;
    }
}
