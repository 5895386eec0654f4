/*
 * Holds one float value fixed at construction; PieEntry extends it, and value formatters receive
 * it.
 */
package com.beldelin.schoolquiz.library.charting.data;

/** A single chart value. */
public class Entry {

    private float value;

    public Entry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
