/*
 * Wraps a two-layer CustomTextView in a centered layout that acts as a labeled button, built
 * either from XML attributes or from code. Both paths use CustomTextView's code constructor, which
 * multiplies the size by screen density, so the XML path first converts its pixel size back into
 * density-independent units.
 */
package com.game.ninjafingers.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class CustomButton extends LinearLayout {

    private final static int DEFAULT_SIZE = 32;
    private CustomTextView frameLayout;
    private LinearLayout.LayoutParams LLParams;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Customs);
        String text = a.getString(R.styleable.Customs_customLabel);
        // The size is read in pixels, with 32 as the default.
        int size = a.getDimensionPixelSize(R.styleable.Customs_customSize, DEFAULT_SIZE);
        // Dividing by density lets the later multiply restore the pixel value: 96 px at density 3
        // becomes 32, while the default 32 becomes 10 on that screen.
        size = (int)(((float)1/getResources().getDisplayMetrics().density)*size);
        a.recycle();

        LLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The XML path always uses a border size of 6.
        frameLayout = new CustomTextView(context, text, size,6,LLParams);
        addView(frameLayout);

    }

    public CustomButton(Context context, String text, int size, int borderSize) {
        super(context);
        setGravity(Gravity.CENTER);

        LLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameLayout = new CustomTextView(context, text, size,borderSize,LLParams);
        addView(frameLayout);
    }

    /**
     * This exposes the inner text view so callers can change color, size or visibility on both
     * layers.
     */
    CustomTextView getTextView(){
        return frameLayout;
    }

   /**
    * The text is set on both layers so the shadow stays matched.
    */
   void setText(String text){
        frameLayout.setText(text);
    }

}
