/*
 * Wraps the single PieDataSet that PieChart reads on every draw, and forwards value text style to
 * it.
 */
package com.beldelin.schoolquiz.library.charting.data;

import android.graphics.Typeface;

/** The data shown by a pie chart: a single data set. */
public class PieData {

    private PieDataSet dataSet;

    public void setDataSet(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Passes the value text size (sp) to the data set, if one is set already. */
    public void setValueTextSize(float size) {
        // A call made before setDataSet is dropped and not replayed later, so attach the data set
        // first.
        if (dataSet != null) {
            dataSet.setValueTextSize(size);
        }
    }

    /** Passes the value typeface to the data set, if one is set already. */
    public void setValueTypeface(Typeface typeface) {
        if (dataSet != null) {
            dataSet.setValueTypeface(typeface);
        }
    }
}
