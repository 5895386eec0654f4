/*
 * Adds the slice label to a value; PieChart draws a null label as an empty line and may split a
 * label at its last space.
 */
package com.beldelin.schoolquiz.library.charting.data;

/** A pie slice value with the label drawn on the slice. */
public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
