/*
 * Edit text that applies the regular Roboto face from assets. It has only the AttributeSet
 * constructor, so it is built by inflation from layout XML.
 */
package com.beldelin.schoolquiz.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }
}
