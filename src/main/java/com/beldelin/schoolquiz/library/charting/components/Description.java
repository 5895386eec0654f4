/*
 * Holds a chart description's text, size, typeface and vertical offset; PieChart reads these on
 * each layout and draw, and this class applies nothing itself.
 */
package com.beldelin.schoolquiz.library.charting.components;

import android.graphics.Typeface;

/** Text drawn centred at the bottom of a chart. */
public class Description {

    /**
     * An empty or null text makes the chart skip the description and the band kept for it.
     */
    private String text = "";
    private float textSize = 12f;
    private Typeface typeface;
    /**
     * Defaults to 0, which leaves the text resting on the content bottom.
     */
    private float yOffset;

    public void setText(String text) {
        this.text = text;
    }

    /** Sets the text size in sp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Sets how far the text moves down, in dp. A negative value moves it up. */
    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getYOffset() {
        return yOffset;
    }
}
