package com.beldelin.schoolquiz.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SimplePieChart extends View {

    private int percentage;
    private RectF rect;
    private Paint paint;

    public SimplePieChart(Context context) {
        this(context, null);
    }

    public SimplePieChart(Context context, AttributeSet attr) {
        super(context, attr);

        rect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setPercentage(int p) {
        percentage = p;
        invalidate();
    }

    public int getPercentage() {
        return percentage;
    }

    /**
     * Called on view creation and when the view changes size or shape.
     * We need to do this so that we understand how big the view
     * is when we draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // We want a square view
        if (w > h) {
            // This centres the largest square that fits. For w 400 and h 300 it gives left 50, top
            // 0, right 350, bottom 300, so the pie is never stretched into an oval.
            rect.set(w / 2 - h / 2, 0, w / 2 + h / 2, h);
        } else {
            rect.set(0, h / 2 - w / 2, w, h / 2 + w / 2);
        }
    }

    /**
     * Draws a pie chart on a white background: a green slice sized by the
     * percentage and a red slice for the rest.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This gives us the white parts of the background
        canvas.drawColor(Color.WHITE);

        // Draw the green part of the pie chart
        paint.setColor(Color.GREEN);
        // Angle 0 is the three o'clock position and sweeps run clockwise. The maths is integer: 33
        // percent gives a 118 degree green slice.
        canvas.drawArc(rect, 0, (percentage * 360 / 100), true, paint);

        // Draw the remaining red part of the pie chart
        paint.setColor(Color.RED);
        // Red starts where green ends and covers the rest, so the two slices always total 360
        // degrees.
        canvas.drawArc(rect, (percentage * 360 / 100), (360 - (percentage * 360 / 100)), true, paint);
    }
}
