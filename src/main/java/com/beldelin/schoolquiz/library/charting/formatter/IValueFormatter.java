package com.beldelin.schoolquiz.library.charting.formatter;

import com.beldelin.schoolquiz.library.charting.data.Entry;
import com.beldelin.schoolquiz.library.charting.utils.ViewPortHandler;

/** Turns an entry's value into the text drawn on its slice. */
public interface IValueFormatter {

    /** Returns the text to draw for the value. The pie chart always passes data set index 0. */
    String getFormattedValue(float value, Entry entry, int dataSetIndex,
            ViewPortHandler viewPortHandler);
}
