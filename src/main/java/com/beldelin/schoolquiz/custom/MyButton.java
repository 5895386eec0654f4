/*
 * Button that sets the regular Roboto face from the app's assets in both constructors, covering
 * creation from code and inflation from layout XML. Each instance builds its own Typeface from the
 * asset.
 */
package com.beldelin.schoolquiz.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        super(context);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        if (myFont != null) {
            setTypeface(myFont);
        }
    }
}
