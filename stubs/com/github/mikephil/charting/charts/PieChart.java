// Stand-in for MPAndroidChart 2.1's PieChart (JitPack only, not on Maven Central): a View that draws
// its PieData as coloured slices on a Canvas, with the values written on the slices, an optional
// centre hole, description and legend; it turns with a drag (when rotation is enabled), a tap moves
// the slice under it out (when highlight per tap is enabled), and spin() animates the turn.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    private PieData data;
    private boolean usePercentValues;
    /**
     * Empty by default, so nothing is drawn until a description is set; MPAndroidChart 2.1 starts
     * with the text "Description" in the bottom-right corner.
     */
    private String description = "";
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    /**
     * Kept but never used: a released drag stops the pie at once here, while MPAndroidChart keeps
     * it turning and slows it by this coefficient.
     */
    private float dragDecelerationFrictionCoef;
    /**
     * The hole starts off here, with a radius of 0, while MPAndroidChart draws a hole of 50
     * percent of the radius by default.
     */
    private boolean drawHole;
    private float holeRadius;
    /**
     * Centre-text settings are only kept: no centre text is ever drawn here, unlike
     * MPAndroidChart, which writes its centre text inside the hole.
     */
    private boolean drawCenterText;
    private int centerTextColor = Color.BLACK;
    /**
     * Starts at 0 degrees, so the first slice begins at 3 o'clock; MPAndroidChart's default of 270
     * starts it at 12 o'clock.
     */
    private float rotationAngle;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int highlighted = -1;
    private ValueAnimator spinAnimator;

    private float centerX, centerY, radius;
    private float touchStartAngle, touchStartRotation, touchDownX, touchDownY;
    private boolean dragged;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Write each slice's share of the whole (0-100) instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Radius of the centre hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Angle in degrees (clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Clears the highlight: the app passes null, highlighting nothing. */
    public void highlightValues(Highlight[] highs) {
        // The argument is ignored and any highlight is cleared, whereas MPAndroidChart highlights
        // the slices named by a non-null array and clears only on null.
        highlighted = -1;
        invalidate();
    }

    /** Turns the pie from fromAngle to toAngle over durationMillis with the easing given. */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        rotationAngle = fromAngle;
        spinAnimator = ValueAnimator.ofFloat(fromAngle, toAngle);
        spinAnimator.setDuration(durationMillis);
        if (easing != null) {
            spinAnimator.setInterpolator(easing);
        }
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotationAngle((Float) animation.getAnimatedValue());
            }
        });
        spinAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        float sum = set != null ? set.getYValueSum() : 0f;
        float left = getPaddingLeft() + offsetLeft * density;
        float top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        if (set != null && legend.isEnabled()) {
            right -= drawLegend(canvas, set, right, top);
        }
        float shift = set != null ? set.getSelectionShift() * density : 0f;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
        if (set != null && sum > 0f && radius > 0f) {
            drawSlices(canvas, set, sum, shift);
        }
        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(9f * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - 2f * density, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float sum, float shift) {
        List<Entry> entries = set.getEntries();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / sum * 360f;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float dx = i == highlighted ? (float) Math.cos(mid) * shift : 0f;
            float dy = i == highlighted ? (float) Math.sin(mid) * shift : 0f;
            oval.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
            angle += sweep;
        }
        if (drawHole && holeRadius > 0f) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (data.isDrawValuesEnabled() && data.getValueTextSize() > 0f) {
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(data.getValueTextSize() * density);
            angle = rotationAngle;
            for (Entry e : entries) {
                float sweep = e.getVal() / sum * 360f;
                float mid = (float) Math.toRadians(angle + sweep / 2f);
                float value = usePercentValues ? e.getVal() / sum * 100f : e.getVal();
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value, e) : String.valueOf(value);
                canvas.drawText(text, centerX + (float) Math.cos(mid) * radius * 0.6f,
                        centerY + (float) Math.sin(mid) * radius * 0.6f, textPaint);
                angle += sweep;
            }
        }
    }

    /** Draws the legend at the right edge; returns the width it takes. */
    private float drawLegend(Canvas canvas, PieDataSet set, float right, float top) {
        List<String> labels = data.getXVals();
        List<Entry> entries = set.getEntries();
        float box = 8f * density;
        float gap = legend.getXEntrySpace() * density;
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float labelWidth = 0f;
        for (Entry e : entries) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(label(labels, e)));
        }
        float width = box + gap + labelWidth;
        float x = right - width;
        float y = top + legend.getYOffset() * density;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + box, y + box, paint);
            canvas.drawText(label(labels, entries.get(i)), x + box + gap, y + box, textPaint);
            y += Math.max(box, textPaint.getTextSize()) + legend.getYEntrySpace() * density;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        return width + gap;
    }

    private static String label(List<String> labels, Entry e) {
        int i = e.getXIndex();
        return i >= 0 && i < labels.size() && labels.get(i) != null ? labels.get(i) : "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getDataSet() == null || radius <= 0f) {
            return super.onTouchEvent(event);
        }
        float angle = angleAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (spinAnimator != null) {
                    spinAnimator.cancel();
                }
                touchStartAngle = angle;
                touchStartRotation = rotationAngle;
                touchDownX = event.getX();
                touchDownY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY) > slop) {
                    dragged = true;
                }
                if (dragged && rotationEnabled) {
                    setRotationAngle(touchStartRotation + angle - touchStartAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && highlightPerTap) {
                    int index = sliceAt(event.getX(), event.getY(), angle);
                    highlighted = index == highlighted ? -1 : index;
                    invalidate();
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float angleAt(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    /** Index of the slice under the point, or -1 when the point is off the pie. */
    private int sliceAt(float x, float y, float angle) {
        if (Math.hypot(x - centerX, y - centerY) > radius) {
            return -1;
        }
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        float a = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        List<Entry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            start += entries.get(i).getVal() / sum * 360f;
            if (a < start) {
                return i;
            }
        }
        return -1;
    }
}
