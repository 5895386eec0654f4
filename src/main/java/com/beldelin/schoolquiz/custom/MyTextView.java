/*
 * Text view that applies the regular Roboto face from the app's assets in both the code and
 * layout-inflation constructors. Each new view creates its own Typeface from the asset file.
 */
package com.beldelin.schoolquiz.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }
}
