/*
 * Builds one tile of the box-selection screen for the box at position index. The tile is a
 * vertical stack: an avatar with a tinted arrow behind it, the box name, a star counter, an awards
 * heading and three award rows. The constructor reads the name, avatar and level count from the
 * Data arrays at index and reads progress from ActMain, so index must be a valid position in those
 * arrays. When currentIndex is below index, the tile is dimmed and disabled, and the star row
 * shows what is needed to unlock it; otherwise it shows stars earned out of the maximum. A click
 * passes the tile and its index to activity.clickBox.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The fields keep the child views and their layout params so the constructor can wire them
 * together; addText later reuses totalStarsTV.
 */
public class CustomBox extends LinearLayout {

    /**
     * DEFAULT_SIZE_TITLE is the size the title is built with. DEFAULT_SIZE_TOTAL is used for the
     * star counter and also replaces the title size right after construction.
     */
    private final static int DEFAULT_SIZE_TOTAL = 24;
    private final static int DEFAULT_SIZE_TITLE = 30;

    private ImageView up, up2, avatar, arrow, unlock, star;
    private CustomTextView titleTV;
    private CustomTextView totalStarsTV;
    private TextView percent_tv;
    private TextView award_txt_tv, award_txt_tv2, award_txt_unlock_tv;
    private TextView award_points_tv;
    private TextView awards_title_tv;
    private LinearLayout.LayoutParams LLParams, LLBoxParams, UP_Params, arrowParams, AvatarParams, UnlockParams, DeskParams;
    private RelativeLayout.LayoutParams RLParams;

    /**
     * params is applied to the tile itself. index selects this box's entry in every Data array and
     * in the award texts below. Any index above currentIndex is built locked. activity supplies
     * strings, star counts and the click handler.
     */
    public CustomBox(final ActMain activity, Context context, LayoutParams params, final int index, final int currentIndex) {
        super(context);

        setPadding(4,4,4,4);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.button_level_box);
        // With a weight sum of 1, the avatar area's weight of 0.74 in LLBoxParams gives it about
        // three quarters of the tile's spare height; children without a weight get none of it.
        setWeightSum(1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clickBox(v,index);
            }
        });

        LLBoxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LLBoxParams.topMargin = 10;
        LLBoxParams.weight = 0.74f;

        // LLParams is one object shared by the title, the star row, its children and the award
        // rows, so any change to it, such as the margin set below, applies to all of them.
        LLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        RLParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        AvatarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow= new ImageView(context);
        arrow.setLayoutParams(AvatarParams);
        arrow.setImageResource(R.drawable.avatar1_yellow);
        // The arrow image is recolored with arrow_orange through a color filter, so one avatar
        // resource can serve as the arrow.
        arrow.setColorFilter(ContextCompat.getColor(context, R.color.arrow_orange));

        titleTV = new CustomTextView(context, activity.getString(Data.NAMES[index]), DEFAULT_SIZE_TITLE,2, LLParams);
        // CustomTextView.setTextSize uses the TextView's default unit (scaled pixels), so this
        // replaces the density-scaled size 30 from the constructor with 24.
        titleTV.setTextSize(DEFAULT_SIZE_TOTAL);

        avatar= new ImageView(context);
        avatar.setLayoutParams(AvatarParams);
        avatar.setImageResource(Data.AVATARS[index]);

        //relativelayout for arrow and avatar
        RelativeLayout ARLayout = new RelativeLayout(context);
        ARLayout.setLayoutParams(RLParams);
        ARLayout.setPadding(0, 10, 0, 0);
        // The arrow is added before the avatar, so it is drawn beneath it.
        ARLayout.addView(arrow);
        ARLayout.addView(avatar);

        LinearLayout horizontalLayoutStars = new LinearLayout(context);
        horizontalLayoutStars.setPadding(6,0,0,6);
        horizontalLayoutStars.setGravity(Gravity.CENTER);
        horizontalLayoutStars.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayoutStars.setLayoutParams(LLParams);
        horizontalLayoutStars.setBackgroundResource(R.drawable.deska1);
        // The counter starts empty; the lock branch below fills it with either a requirement or an
        // earned/maximum count.
        totalStarsTV = new CustomTextView(context, "", DEFAULT_SIZE_TOTAL,6,LLParams);

        star = new ImageView(context);
        // This sets the margin on the shared LLParams, so it also reaches every view given
        // LLParams elsewhere in this constructor, not only the star.
        LLParams.setMargins(4,0,0,0);
        star.setLayoutParams(LLParams);
        star.setImageResource(R.drawable.star_full);

        //total stars in box
        horizontalLayoutStars.addView(totalStarsTV);
        horizontalLayoutStars.addView(star);

        //layout for awards title
        LinearLayout horizontalLayoutAwards = new LinearLayout(context);
        horizontalLayoutAwards.setPadding(6,0,4,2);
        horizontalLayoutAwards.setGravity(Gravity.CENTER);
        horizontalLayoutAwards.setOrientation(LinearLayout.HORIZONTAL);
        // This row holds only the heading; the reward rows are separate children of the tile,
        // added after it.
        horizontalLayoutAwards.setLayoutParams(LLParams);

        awards_title_tv = new TextView(context);
        awards_title_tv.setGravity(Gravity.CENTER);
        awards_title_tv.setTextSize(12);
        awards_title_tv.setTextColor(Color.YELLOW);
        awards_title_tv.setText(R.string.awards_title);

        //unlocked on
        horizontalLayoutAwards.addView(awards_title_tv);
        LinearLayout horizontalLayoutUNLOCK = new LinearLayout(context);
        horizontalLayoutUNLOCK.setPadding(6,0,6,1);
        horizontalLayoutUNLOCK.setGravity(Gravity.CENTER);
        horizontalLayoutUNLOCK.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayoutUNLOCK.setLayoutParams(LLParams);

        // The unlock and up-arrow icons are fixed at 20 by 20 raw pixels, without density scaling.
        UnlockParams = new LayoutParams(20, 20);
        unlock = new ImageView(context);
        unlock.setLayoutParams(UnlockParams);
        unlock.setImageResource(R.drawable.unlock);

        award_txt_unlock_tv = new TextView(context);
        award_txt_unlock_tv.setGravity(Gravity.CENTER);
        award_txt_unlock_tv.setTextSize(12);
        award_txt_unlock_tv.setTextColor(Color.WHITE);

        horizontalLayoutUNLOCK.addView(unlock);
        horizontalLayoutUNLOCK.addView(award_txt_unlock_tv);

        //total points earned for complete level
        LinearLayout horizontalPointsUP = new LinearLayout(context);
        horizontalPointsUP.setPadding(6,1,6,1);
        horizontalPointsUP.setGravity(Gravity.CENTER);
        horizontalPointsUP.setOrientation(LinearLayout.HORIZONTAL);
        horizontalPointsUP.setLayoutParams(LLParams);

        award_points_tv = new TextView(context);
        award_points_tv.setGravity(Gravity.CENTER);
        award_points_tv.setTextSize(12);
        award_points_tv.setTextColor(Color.YELLOW);

        //skill points text
        award_txt_tv = new TextView(context);
        award_txt_tv.setGravity(Gravity.CENTER);
        award_txt_tv.setTextSize(12);
        award_txt_tv.setTextColor(Color.WHITE);

        UP_Params = new LayoutParams(20, 20);
        up = new ImageView(context);
        up.setLayoutParams(UP_Params);
        up.setImageResource(R.drawable.up_arrow);

        horizontalPointsUP.addView(up);
        horizontalPointsUP.addView(award_points_tv);
        horizontalPointsUP.addView(award_txt_tv);

        // Children are added top to bottom: avatar area, name, star row, then the awards heading
        // and the three award rows.
        addView(ARLayout,LLBoxParams);
        addView(titleTV);
        addView(horizontalLayoutStars);

        LinearLayout horizontalPointsUP_percent = new LinearLayout(context);
        horizontalPointsUP_percent.setPadding(6,1,6,1);
        horizontalPointsUP_percent.setGravity(Gravity.CENTER);
        horizontalPointsUP_percent.setOrientation(LinearLayout.HORIZONTAL);
        horizontalPointsUP_percent.setLayoutParams(LLParams);

        percent_tv = new TextView(context);
        percent_tv.setGravity(Gravity.CENTER);
        percent_tv.setTextSize(12);
        percent_tv.setTextColor(Color.YELLOW);
        // The percentage text is the same for every box; only the points row differs by index.
        percent_tv.setText("+2%");

        up2 = new ImageView(context);
        up2.setLayoutParams(UP_Params);
        up2.setImageResource(R.drawable.up_arrow);

        award_txt_tv2 = new TextView(context);
        award_txt_tv2.setGravity(Gravity.CENTER);
        award_txt_tv2.setTextSize(12);
        award_txt_tv2.setTextColor(Color.WHITE);
        award_txt_tv2.setText(R.string.skill_points_txt_tv);

        horizontalPointsUP_percent.addView(up2);
        horizontalPointsUP_percent.addView(percent_tv);
        horizontalPointsUP_percent.addView(award_txt_tv2);


        addView(horizontalLayoutAwards);
        addView(horizontalPointsUP);
        addView(horizontalPointsUP_percent);
        addView(horizontalLayoutUNLOCK);

        // locked box: dim avatar, star and texts
        if (currentIndex < index) {
            Drawable drawable = avatar.getDrawable();
            // mutate gives this ImageView its own drawable state, so the dark multiply filter does
            // not also darken other users of the same avatar resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(0x77000000 ,PorterDuff.Mode.MULTIPLY);
            avatar.setImageDrawable(drawable);

            drawable = star.getDrawable();
            drawable = drawable.mutate();
            drawable.setColorFilter(0x77000000 ,PorterDuff.Mode.MULTIPLY);
            star.setImageDrawable(drawable);

            // toSingleView hides the front text layer, leaving only the back layer, which then
            // gets the same dim color.
            titleTV .toSingleView(true);
            titleTV .setTextColor(0x77000000);
            totalStarsTV.toSingleView(true);
            totalStarsTV.setTextColor(0x77000000);

            int totalStars = activity.getTotalStarsEarned();
            // Each box needs 30 stars per index step; box 3 needs 90 in total. With 75 stars the
            // counter shows 90. With 95 it instead shows the previous box's name with its
            // completed and total level counts, and the star icon is hidden.
            int neededStars = index * 30;
            if (totalStars < neededStars) {
                totalStarsTV.setText(Integer.toString(neededStars));
            } else {
                // This branch requires currentIndex < index, so with a non-negative currentIndex,
                // index is at least 1 and index - 1 names a valid previous box.
                totalStarsTV.setText(activity.getString(Data.NAMES[index - 1]) + ": " + activity.getCompletedLevels(index - 1) + "/" + activity.getLevelsCount(index-1));
                star.setVisibility(View.GONE);
            }

            // A disabled view does not deliver clicks, so clickBox is not reached from a locked
            // tile.
            setEnabled(false);
        } else {
            // The maximum is three stars per level; a box with 12 levels with 20 earned shows
            // 20/36.
            int total = Data.SQUAREZ[index].length * 3;
            totalStarsTV.setText(activity.getTotalStarsEarned(index) + "/" + total);
        }
        award_txt_tv.setText(R.string.skill_points_txt_tv);

        // Indexes 0 through 7 each set their own reward points. Only 0 and 7 show the unlock icon
        // with a text; the others hide the unlock icon and the arrow.
        if (index == 0) {
            award_points_tv.setText(" 200");
            award_txt_unlock_tv.setText(R.string.unlock_classic);
            unlock.setVisibility(View.VISIBLE);
            // This reads the saved arrow flag into activity.arrow, with 0 when nothing is stored;
            // while it is below 1, the arrow is shown and pulses.
            activity.arrow = activity.getSharedPreferences("arrowPref", Context.MODE_PRIVATE).getInt("arrow", 0);
            if (activity.arrow < 1) {
                arrow.setVisibility(View.VISIBLE);
                // The arrow scales to 105% wide and 102% high over 400 ms, then back, repeating
                // without end.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(arrow,
                        PropertyValuesHolder.ofFloat("scaleX", 1.05f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.02f));
                animator.setDuration(400);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
            } else {
                arrow.setVisibility(View.GONE);
            }
        }

        if (index == 1) {
            award_points_tv.setText(" 500");
            award_txt_unlock_tv.setText("");
            unlock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }

        if (index == 2) {
            award_points_tv.setText(" 1500");
            award_txt_unlock_tv.setText("");
            unlock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }


        if (index == 3) {
            award_points_tv.setText(" 3000");
            award_txt_unlock_tv.setText("");
            unlock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }

        if (index == 4) {
            award_points_tv.setText(" 4500");
            award_txt_unlock_tv.setText("");
            unlock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }

        if (index == 5) {
            award_points_tv.setText(" 6000");
            award_txt_unlock_tv.setText("");
            unlock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }

        if (index == 6) {
            award_points_tv.setText(" 8000");
            award_txt_unlock_tv.setText("");
            unlock.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }

        if (index == 7) {
            award_points_tv.setText(" 10000");
            award_txt_unlock_tv.setText(R.string.unlock_master);
            unlock.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
        }

    }

    /**
     * This replaces the counter text rather than appending to it, adding a leading newline; the
     * star icon and colors stay as they are.
     */
    void addText(String text) {
        totalStarsTV.setText("\n"+text);
    }


}
