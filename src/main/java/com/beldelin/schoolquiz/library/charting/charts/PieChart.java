/*
 * Draws a pie chart from a PieData set on an Android view. Layout fits the largest square above a
 * band kept free for the description. Drawing then paints the slices, their labels, the white
 * hole, the centre text and the description, in that order. Setters store values and ask for a
 * redraw; setDescription also redoes the layout, because the band height depends on the
 * description. The pie square in rect and the content area in viewPortHandler are shared by layout
 * and drawing, so a view that has no size yet shows only the description. Each label is placed by
 * searching outward and inward from a preferred radius, and is split or shrunk until it fits the
 * ring.
 */
package com.beldelin.schoolquiz.library.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.beldelin.schoolquiz.library.charting.components.Description;
import com.beldelin.schoolquiz.library.charting.data.PieData;
import com.beldelin.schoolquiz.library.charting.data.PieDataSet;
import com.beldelin.schoolquiz.library.charting.data.PieEntry;
import com.beldelin.schoolquiz.library.charting.formatter.IValueFormatter;
import com.beldelin.schoolquiz.library.charting.utils.ViewPortHandler;

import java.util.List;

/** A minimal pie chart: labelled slices, a white centre hole with text, and a description below. */
public class PieChart extends View {

    /** Slices start at twelve o'clock and run clockwise. */
    private static final float START_ANGLE = 270f;
    /** Hole radius as a part of the pie radius. */
    private static final float HOLE_RADIUS = 0.45f;
    /**
     * Preferred distance of the slice labels from the centre as a part of the pie radius. A label
     * moves from there, and goes on two lines or shrinks if it must, to lie whole between the
     * hole and the rim.
     */
    private static final float LABEL_RADIUS = 2f / 3f;
    /**
     * Colour of the centre text and the description; slice labels and values are white so they
     * show up on the coloured slices.
     */
    private static final int DARK_TEXT = 0xFF333333;

    /**
     * Read afresh on every draw; when null, the hole and texts are drawn without slices.
     */
    private PieData data;
    /**
     * Null or an empty text leaves out both the description and the band kept for it.
     */
    private Description description;
    /**
     * May hold several lines split by newlines; when null, nothing is drawn in the hole.
     */
    private String centerText;

    /**
     * The square the pie fills, set by updateLayout and read by every draw step; it is all zero
     * until the view gets a size.
     */
    private RectF rect;
    /**
     * Holds the padded view area; the description is placed against its bottom, and it is handed
     * to the value formatter.
     */
    private ViewPortHandler viewPortHandler;
    private Paint slicePaint;
    private Paint holePaint;
    /**
     * Shrunk for a single label while that label is being fitted.
     */
    private Paint labelPaint;
    /**
     * Its size and typeface are copied from the data set on each draw, so changes to the set show
     * on the next redraw.
     */
    private Paint valuePaint;
    private Paint centerTextPaint;
    /**
     * Restyled from the description before every measure and every draw.
     */
    private Paint descPaint;

    /**
     * For views built in code; it delegates with no attributes.
     */
    public PieChart(Context context) {
        this(context, null);
    }

    /**
     * Every paint is made here once and only restyled later, so onDraw creates no Paint objects;
     * text sizes are given in sp and turned into pixels with the display metrics.
     */
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        rect = new RectF();
        viewPortHandler = new ViewPortHandler();
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(Color.WHITE);
        labelPaint = newTextPaint(Color.WHITE, 12f);
        valuePaint = newTextPaint(Color.WHITE, 13f);
        centerTextPaint = newTextPaint(DARK_TEXT, 14f);
        descPaint = newTextPaint(DARK_TEXT, 12f);
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    /** Sets the centre text size in sp. */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(sp(size));
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
        invalidate();
    }

    /** Sets the size of the labels drawn on the slices, in sp. */
    public void setEntryLabelTextSize(float size) {
        labelPaint.setTextSize(sp(size));
        invalidate();
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        invalidate();
    }

    /** Sets the description. The pie shrinks to leave room for its text at the bottom. */
    public void setDescription(Description description) {
        this.description = description;
        // Uses the current size, which is zero before the first layout; onSizeChanged recomputes
        // the square once the view has been measured.
        updateLayout(getWidth(), getHeight());
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Works out the content rect and the square the pie is drawn in. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }

    /**
     * Example: a 400 by 500 view with no padding and a 40 px band gives pieHeight 460, side 400
     * and centre (200, 230), so rect runs from (0, 30) to (400, 430). Right and bottom are clamped
     * to left and top, so padding wider than the view gives an empty area instead of a negative
     * one.
     */
    private void updateLayout(int w, int h) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = Math.max(left, w - getPaddingRight());
        float bottom = Math.max(top, h - getPaddingBottom());
        viewPortHandler.setContentRect(left, top, right, bottom);

        // The pie gets the largest centred square above the description band.
        float pieHeight = Math.max(0f, bottom - top - descriptionBand());
        // A band taller than the content makes pieHeight zero, so side and radius are zero and
        // onDraw skips the pie.
        float side = Math.min(right - left, pieHeight);
        float cx = (left + right) / 2f;
        // The pie is centred in the area above the band, not in the whole view.
        float cy = top + pieHeight / 2f;
        rect.set(cx - side / 2f, cy - side / 2f, cx + side / 2f, cy + side / 2f);
    }

    /**
     * Draws the slices with their labels and values, then the hole, the centre text
     * and the description.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = rect.width() / 2f;
        // A zero radius means there is no layout yet or no room; the description below is still
        // drawn.
        if (radius > 0f) {
            if (data != null && data.getDataSet() != null) {
                drawSlices(canvas, data.getDataSet(), radius);
            }
            // Painted after the slices so it covers their inner parts; the labels were already
            // placed outside its radius.
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius * HOLE_RADIUS, holePaint);
            drawCenterText(canvas);
        }
        drawDescription(canvas);
    }

    /**
     * Example: values 1, 1 and 10 add up to 12 and give sweeps of 30, 30 and 300 degrees. Drawing
     * starts at 270, so the first slice runs from twelve o'clock to one o'clock.
     */
    private void drawSlices(Canvas canvas, PieDataSet set, float radius) {
        List<PieEntry> entries = set.getEntries();
        if (entries == null) {
            return;
        }
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += entry.getValue();
        }
        // A zero or negative total can't be divided into shares, so neither slices nor labels are
        // drawn.
        if (sum <= 0f) {
            return;
        }

        int[] colors = set.getColors();
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / sum * 360f;
            boolean noColors = colors == null || colors.length == 0;
            // Colours repeat by index: with three colours the fourth slice takes the first one,
            // and with no colours every slice is grey.
            slicePaint.setColor(noColors ? Color.GRAY : colors[i % colors.length]);
            // useCenter set to true closes each arc to the centre, which makes a wedge.
            canvas.drawArc(rect, angle, sweep, true, slicePaint);
            angle += sweep;
        }

        // Labels go on after all slices, so a later slice never covers an earlier label.
        valuePaint.setTextSize(sp(set.getValueTextSize()));
        valuePaint.setTypeface(set.getValueTypeface());
        IValueFormatter formatter = set.getValueFormatter();
        // The configured label size, kept so it can be restored after each label.
        float labelSize = labelPaint.getTextSize();
        // The angle is walked again from the start, so each label lines up with the midpoint of
        // its own slice.
        angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / sum * 360f;
            // Canvas angles grow clockwise with y pointing down, so cos and sin of the same angle
            // give the mid direction of the slice on screen.
            double middle = Math.toRadians(angle + sweep / 2f);
            // Without a formatter the value is cut to an int, so 2.7 shows as 2; a formatter that
            // returns null leaves out the value line.
            String value = formatter != null
                    ? formatter.getFormattedValue(entry.getValue(), entry, 0, viewPortHandler)
                    : String.valueOf((int) entry.getValue());
            // A null label is drawn as one empty line.
            String label = entry.getLabel() != null ? entry.getLabel() : "";
            String[] lines = {label};
            float distance;
            // A label that does not fit goes on two lines at its last space, then shrinks.
            while ((distance = labelDistance(middle, lines, value, radius)) < 0f) {
                int space = label.lastIndexOf(' ');
                // The split happens at most once, at the last space; a label with no space after
                // its first character goes straight to shrinking.
                if (lines.length == 1 && space > 0) {
                    lines = new String[]{label.substring(0, space), label.substring(space + 1)};
                } else if (labelPaint.getTextSize() > labelSize / 2f) {
                    // Each failed try cuts the size by a tenth while it is above half the starting
                    // size. From 24 px that gives 21.6, 19.4, 17.5, 15.7, 14.2, 12.8 and 11.5,
                    // which is seven cuts.
                    labelPaint.setTextSize(labelPaint.getTextSize() * 0.9f);
                } else {
                    // If nothing fits, the label keeps its last size and lines and sits at the
                    // preferred distance.
                    distance = radius * LABEL_RADIUS;
                    break;
                }
            }
            // x and y become the baseline of the first line; the CENTER alignment set in
            // newTextPaint centres each line on x.
            float x = rect.centerX() + (float) Math.cos(middle) * distance;
            float y = rect.centerY() + (float) Math.sin(middle) * distance;
            for (String line : lines) {
                canvas.drawText(line, x, y, labelPaint);
                y += labelPaint.getFontSpacing();
            }
            if (value != null) {
                // After the loop, y is one label spacing below the last line. This step moves the
                // value baseline to one value spacing below the last label line, which matches the
                // bottom edge that labelDistance measured.
                y += valuePaint.getFontSpacing() - labelPaint.getFontSpacing();
                canvas.drawText(value, x, y, valuePaint);
            }
            // Without this reset, the shrink for one label would carry over to the next one.
            labelPaint.setTextSize(labelSize);
            angle += sweep;
        }
    }

    /**
     * Returns the distance from the centre, along the given direction, nearest to LABEL_RADIUS at
     * which the label lines with the value under them lie whole between the hole and the rim, or
     * -1 when there is none.
     */
    private float labelDistance(double direction, String[] lines, String value, float radius) {
        // The box is as wide as the widest of the value and the label lines, and it is centred on
        // the point because the paints centre their text.
        float width = value != null ? valuePaint.measureText(value) : 0f;
        for (String line : lines) {
            width = Math.max(width, labelPaint.measureText(line));
        }
        // Ascent is negative, so top is how far the box reaches above the first baseline; bottom
        // reaches down to the value's descent.
        float top = labelPaint.ascent();
        float bottom = (lines.length - 1) * labelPaint.getFontSpacing()
                + valuePaint.getFontSpacing() + valuePaint.descent();
        float preferred = radius * LABEL_RADIUS;
        // Tries the preferred distance first, then one pixel further out and one pixel further in,
        // by turns, so an outward spot wins a tie. With radius 300 the tries are 200, 200, 201,
        // 199 and so on up to 500 and -100; the distance check rejects the ones out of range.
        for (float step = 0f; step <= radius; step += 1f) {
            for (float distance : new float[]{preferred + step, preferred - step}) {
                float x = (float) Math.cos(direction) * distance;
                float y = (float) Math.sin(direction) * distance;
                float left = x - width / 2f, right = x + width / 2f;
                // nearX and nearY give the box point closest to the centre, zero on any axis the
                // box spans; farX and farY give its farthest corner. The box fits the ring when
                // its closest point is outside the hole and its farthest corner is inside the rim.
                float nearX = left > 0f ? left : right < 0f ? -right : 0f;
                float nearY = y + top > 0f ? y + top : y + bottom < 0f ? -(y + bottom) : 0f;
                float farX = Math.max(Math.abs(left), Math.abs(right));
                float farY = Math.max(Math.abs(y + top), Math.abs(y + bottom));
                if (distance >= 0f && distance <= radius
                        && Math.hypot(nearX, nearY) >= radius * HOLE_RADIUS
                        && Math.hypot(farX, farY) <= radius) {
                    return distance;
                }
            }
        }
        return -1f;
    }

    /** Draws the centre text line by line, with the block of lines centred in the hole. */
    private void drawCenterText(Canvas canvas) {
        if (centerText == null) {
            return;
        }
        // String.split drops trailing empty strings, so a final newline adds no line.
        String[] lines = centerText.split("\n");
        float spacing = centerTextPaint.getFontSpacing();
        // Ascent is negative, so subtracting it moves from the top of the block down to the first
        // baseline. Example: two lines with spacing 20 and ascent -15 around centre 230 give a
        // block top of 210 and baselines at 225 and 245.
        float baseline = rect.centerY() - spacing * lines.length / 2f - centerTextPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, rect.centerX(), baseline, centerTextPaint);
            baseline += spacing;
        }
    }

    /** Draws the description at the bottom centre. Its y offset (dp) is added to the baseline. */
    private void drawDescription(Canvas canvas) {
        if (!hasDescription()) {
            return;
        }
        applyDescriptionStyle();
        RectF content = viewPortHandler.getContentRect();
        // Subtracting the descent sets the lowest part of the text on the content bottom. A
        // positive offset then moves it down into the padding and a negative one moves it up; at
        // density 2, an offset of -5 dp lifts it 10 px.
        float baseline = content.bottom - descPaint.descent() + dp(description.getYOffset());
        canvas.drawText(description.getText(), content.centerX(), baseline, descPaint);
    }

    /**
     * Height kept free under the pie: the description's line height, plus its offset
     * when it moves up.
     */
    private float descriptionBand() {
        if (!hasDescription()) {
            return 0f;
        }
        // The paint must carry the description's size before its ascent and descent are read.
        applyDescriptionStyle();
        // Example: a 16 px line with an offset of -5 dp at density 2 keeps 26 px free; a positive
        // offset shrinks the band, but never below zero.
        float band = descPaint.descent() - descPaint.ascent() - dp(description.getYOffset());
        return Math.max(0f, band);
    }

    /**
     * Both the band and the drawing check this, so an empty text lets the pie use the full height.
     */
    private boolean hasDescription() {
        return description != null && description.getText() != null
                && description.getText().length() > 0;
    }

    private void applyDescriptionStyle() {
        descPaint.setTextSize(sp(description.getTextSize()));
        descPaint.setTypeface(description.getTypeface());
    }

    /**
     * Every text paint centres on its x, and the label box maths depends on that.
     */
    private Paint newTextPaint(int color, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(size));
        return paint;
    }

    /**
     * Scales by the display's font scaling as well as its density, so the user's text size setting
     * enlarges these sizes.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Scales by density only, so font scaling does not change offsets.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
