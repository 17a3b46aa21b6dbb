/*
 * Draws a list of strings as a wheel centred on the selected index, shifted by a pixel offset that
 * follows the finger. Each move adds to the offset, and settle moves the selection by a row
 * whenever the offset passes half a row, so the offset stays no more than half a row from it.
 * Release snaps the offset back to 0. setData and setDefault reset the offset, and touches are
 * refused while the data is empty.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of text items that is dragged up and down; the item in the middle row is the selected
 * one. While dragging, OnSelectListener.selecting reports the item passing the middle; on release
 * the wheel settles on the nearest item and endSelect reports it.
 */
public class ScrollerNumberPicker extends View {

    /**
     * Number of rows the preferred height is made of, five item heights.
     */
    private static final int SHOW_COUNT = 5;

    private ArrayList<String> data = new ArrayList<String>();
    private int selected;
    /**
     * Pixel shift of the wheel from rest; a positive value means it was dragged down, which brings
     * lower indexes toward the middle.
     */
    private float offset;
    private float lastY;
    private final float itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setData(ArrayList<String> data) {
        // A null list becomes empty; any other list is kept as given and read directly when
        // drawing.
        this.data = data != null ? data : new ArrayList<String>();
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * Moves the wheel to index without reporting it; an index outside the data is ignored.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 5 × 40 dp but lets the parent's spec cap or fix the height.
        int height = resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < data.size(); i++) {
            // With selected 3, an item height of 120 px and offset 30, item 1 sits at centerY -
            // 240 + 30 = centerY - 210.
            float y = centerY + (i - selected) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of ascent plus descent puts the text's
            // visual middle on y.
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data there is nothing to select, and endSelect would read data.get(selected)
        // from an empty list.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                settle();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                // settle has already picked the nearest row, so clearing the leftover offset snaps
                // that row to the middle; cancel reports the result the same way as release.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the selection by whole rows while the offset is more than half a row, within the data.
     */
    private void settle() {
        // With an item height of 120 px, offset 130 moves one row up to selected - 1 and leaves
        // 10, and offset -70 moves one row down and leaves 50. At the first or last item, an
        // offset that would pull past the end is cleared, and selecting fires only when the index
        // changed.
        int before = selected;
        while (offset > itemHeight / 2 && selected > 0) {
            selected--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && selected < data.size() - 1) {
            selected++;
            offset += itemHeight;
        }
        if (selected == 0 && offset > 0) {
            offset = 0;
        }
        if (selected == data.size() - 1 && offset < 0) {
            offset = 0;
        }
        if (before != selected && onSelectListener != null) {
            onSelectListener.selecting(selected, data.get(selected));
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
