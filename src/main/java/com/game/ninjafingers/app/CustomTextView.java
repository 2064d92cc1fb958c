/*
 * Draws bold text with a shadow by stacking two TextViews in a FrameLayout. Layer 0, in title_back
 * and shifted 3 px right and down by padding, lies under layer 1 in title_fore. The setters write
 * to both layers so they stay matched, while getText reads layer 0 only. The XML constructor takes
 * its size as raw pixels; the code constructor multiplies size by screen density and keeps each
 * layer on one line.
 */
package com.game.ninjafingers.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTextView extends LinearLayout {

    /**
     * This array always has two entries: index 0 is the back layer and index 1 is the front.
     */
    private TextView[] textView;
    private LinearLayout.LayoutParams LLParams;
    private FrameLayout frame;
    private final static int DEFAULT_SIZE = 32;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Customs);
        String text = a.getString(R.styleable.Customs_customLabel);
        int size = a.getDimensionPixelSize(R.styleable.Customs_customSize, DEFAULT_SIZE);
        a.recycle();

        LLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setLayoutParams(LLParams);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        frame = new FrameLayout(context);
        frame.setLayoutParams(LLParams);
        addView(frame);

        textView = new TextView[2];
        for (int i = 0; i < 2; i++) {

            textView[i] = new TextView(context);
            textView[i].setTypeface(Typeface.DEFAULT_BOLD);
            // In the XML path the attribute size is used directly as pixels, with no density
            // scaling.
            textView[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textView[i].setLayoutParams(LLParams);
            textView[i].setText(text);
            textView[i].setTextColor(getResources().getColor( i == 0 ?  R.color.title_back : R.color.title_fore));
            // Only the back layer gets 3 px of left and top padding; that offset is what shows as
            // the shadow.
            textView[i].setPadding(i == 0 ? 3 : 0, i == 0 ? 3 : 0, 0, 0);
            frame.addView(textView[i]);
        }
    }

    public CustomTextView(Context context, String text, int size, int borderSize, LinearLayout.LayoutParams params ) {
        super(context);
        LLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The caller's params object is set on both this view and the frame, so they share one
        // instance.
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        frame = new FrameLayout(context);
        frame.setLayoutParams(params);
        addView(frame);

        textView = new TextView[2];
        for (int i = 0; i < 2; i++) {

            textView[i] = new TextView(context);
            textView[i].setTypeface(Typeface.DEFAULT_BOLD);
            // The size is density-scaled: 24 at density 2 gives 48 px.
            textView[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(this.getResources().getDisplayMetrics().density*size));
            textView[i].setSingleLine(true);
            textView[i].setLayoutParams(LLParams);
            textView[i].setText(text);
            textView[i].setTextColor(getResources().getColor( i == 0 ?  R.color.title_back : R.color.title_fore));
            textView[i].setPadding(i == 0 ? 3 : 0, i == 0 ? 3 : 0, 0, 0);
            frame.addView(textView[i]);
        }
    }

    CustomTextView setText(String text){
        textView[0].setText(text);
        textView[1].setText(text);
        return this;
    }

    CustomTextView setText(int text){
        textView[0].setText(text);
        textView[1].setText(text);
        return this;
    }

    /**
     * This uses TextView's default unit, scaled pixels, not the pixel unit the constructors use.
     */
    void setTextSize(int size){
        textView[0].setTextSize(size);
        textView[1].setTextSize(size);
    }

    void setTextColor(int color){
        textView[0].setTextColor(color);
        textView[1].setTextColor(color);
    }

    /**
     * Note the argument order: the first argument colors the front layer, the second the back.
     */
    void setTextColor(int colorFore, int colorBack){
        textView[0].setTextColor(colorBack);
        textView[1].setTextColor(colorFore);
    }

    String getText(){
          return textView[0].getText().toString();
    }

    void setSingleLine(boolean line){
        textView[0].setSingleLine(line);
        textView[1].setSingleLine(line);
    }

    /**
     * This behaves like setText(String): it replaces the text rather than appending.
     */
    CustomTextView addText(String text){
        textView[0].setText(text);
        textView[1].setText(text);
        return this;
    }

    /**
     * Hiding layer 1 leaves only the back layer, with its 3 px offset and no shadow.
     */
    CustomTextView toSingleView(boolean single){
        if(single){
            textView[1].setVisibility(View.GONE);
        } else {
            textView[1].setVisibility(View.VISIBLE);
        }
        return this;
    }

}
