/*
 * Stores the chart's padded drawing area; PieChart sets it during layout and reads it back to
 * place the description.
 */
package com.beldelin.schoolquiz.library.charting.utils;

import android.graphics.RectF;

/** Holds the area of a chart's view that the chart draws in (the view minus its padding). */
public class ViewPortHandler {

    /**
     * Updated in place, so the rect returned by getContentRect follows later layouts.
     */
    private final RectF contentRect = new RectF();

    /** Sets the content area, in pixels relative to the chart view. */
    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
