/*
 * Text view that loads the bold Roboto face from the app's assets and sets it in both
 * constructors, so views built in code and views inflated from layout XML look the same.
 */
package com.beldelin.schoolquiz.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyBoldTextView extends AppCompatTextView {

    public MyBoldTextView(Context context) {
        super(context);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }

    public MyBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }

}
