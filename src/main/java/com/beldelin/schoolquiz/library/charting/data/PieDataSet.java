/*
 * Keeps a pie's entry list, its resolved slice colours, the value text style and an optional
 * formatter. PieChart reads all of them on each draw, so changes show on the next redraw.
 */
package com.beldelin.schoolquiz.library.charting.data;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.beldelin.schoolquiz.library.charting.formatter.IValueFormatter;

import java.util.List;

/** The entries of a pie chart with their slice colours and value text style. */
public class PieDataSet {

    private List<PieEntry> entries;
    /**
     * Starts empty, and the chart draws an empty colour array as grey slices.
     */
    private int[] colors = new int[0];
    /**
     * The same 13 sp the chart gives its value paint before any data is drawn.
     */
    private float valueTextSize = 13f;
    private Typeface valueTypeface;
    /**
     * When null, the chart prints the value cut to an int.
     */
    private IValueFormatter valueFormatter;

    /**
     * Keeps the given list itself, so entries added to it later are drawn too.
     * The label is not shown anywhere (there is no legend).
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    /**
     * Resolves colour resource ids to colours, one per slice in entry order.
     */
    public void setColors(int[] colorResourceIds, Context c) {
        // Replaces any earlier colours. With fewer ids than entries the chart repeats them in
        // order, so three ids for four slices give the fourth slice the first colour.
        colors = new int[colorResourceIds.length];
        for (int i = 0; i < colorResourceIds.length; i++) {
            // Resolved once here, so the stored ints don't follow a later theme change.
            colors[i] = ContextCompat.getColor(c, colorResourceIds[i]);
        }
    }

    /** Sets the value text size in sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int[] getColors() {
        return colors;
    }

    /** Returns the value text size in sp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
