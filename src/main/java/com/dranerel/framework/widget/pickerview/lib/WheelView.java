/*
 * A vertical wheel view: the current item is derived as initPosition plus totalScrollY rounded to
 * whole items, then wrapped or clamped to the adapter's count. Drags change totalScrollY on the UI
 * thread inside onTouchEvent. Flings and the final easing run as fixed-delay tasks on the shared
 * executor and ask the UI thread to redraw through handler messages. Both paths change
 * totalScrollY while synchronized on the view, and only one task runs per wheel, because each new
 * one first calls cancelFuture. setAdapter and setCurrentItem reset the scroll to zero, so the
 * position lives in initPosition until the next gesture.
 */
package com.dranerel.framework.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dranerel.framework.widget.pickerview.adapter.WheelAdapter;
import com.dranerel.framework.widget.pickerview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of the adapter's items, turned by dragging or flinging. The middle row is the current
 * item. totalScrollY is how far, in pixels, the wheel has turned from initPosition; when a drag or
 * fling ends the wheel eases to the nearest item (ScrollTask) and the listener hears the item it
 * stopped on. With isLoop the items repeat; otherwise the wheel stops at the first and last item.
 */
public class WheelView extends View {

    public enum ACTION {
        DRAG, FLING
    }

    /**
     * Seven rows are visible, and the middle one is the current item. This also fixes the measured
     * height.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * The item-selected report is delayed by this many milliseconds after the wheel comes to rest.
     */
    private static final long SELECTION_DELAY = 200L;

    final WheelHandler handler;
    OnItemSelectedListener onItemSelectedListener;
    /**
     * Pixels turned since initPosition was set. A positive value means the wheel has moved on
     * toward later items.
     */
    int totalScrollY;
    int initPosition;
    float itemHeight;
    boolean isLoop = true;

    private WheelAdapter adapter;
    // One daemon thread runs the scrolling of every wheel.
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Rect textBounds = new Rect();
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        // Text is 17sp and each row is 36dp, both converted to pixels for the current screen
        // density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffd5d5d5);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling is reported when the finger lifts. Because onTouchEvent returns early
                // once the detector consumes it, that lift does not also start a drag's
                // smoothScroll.
                scrollBy(velocityY);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item with no partial turn.
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        // Stops any fling or easing task so it cannot keep moving the wheel away from the item
        // just set.
        cancelFuture();
        this.initPosition = currentItem;
        this.totalScrollY = 0;
        invalidate();
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    /**
     * The item in the middle row.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: initPosition 5, itemHeight 36 and totalScrollY 80 give 80 / 36 = 2.22, which
        // rounds to 2, so the item is 7.
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // Wraps negative values too. With 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11.
            position = ((position % count) + count) % count;
        } else {
            position = Math.max(0, Math.min(count - 1, position));
        }
        return position;
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) interrupts the running task, which the fling loop checks before it
            // applies a step.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Eases the wheel to the nearest item.
     */
    void smoothScroll(ACTION action) {
        cancelFuture();
        // The distance past the last whole item, kept in [0, itemHeight) even when totalScrollY is
        // negative.
        int offset = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        // The wheel goes to whichever item is nearer. Example with itemHeight 36: totalScrollY 80
        // leaves 8, giving -8 (back to 72). totalScrollY -50 leaves 22, which is past half, giving
        // +14 (on to -36).
        if (offset > itemHeight / 2.0f) {
            offset = (int) (itemHeight - offset);
        } else {
            offset = -offset;
        }
        future = executor.scheduleWithFixedDelay(new ScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Turns the wheel on with the fling's speed, slowing down each tick, then eases it to an item.
     */
    private void scrollBy(final float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new Runnable() {
            // The speed is capped at 3000 pixels per second so that a hard fling cannot jump too
            // far.
            private float velocity = Math.max(-3000f, Math.min(3000f, velocityY));

            @Override
            public void run() {
                // Below 20 px/s the fling stops, and the handler is sent MESSAGE_FLING.
                if (Math.abs(velocity) < 20f) {
                    cancelFuture();
                    handler.sendEmptyMessage(WheelHandler.MESSAGE_FLING);
                    return;
                }
                // One 10 ms tick moves velocity × 0.01 pixels. Example: 2000 px/s gives 20 px.
                int step = (int) (velocity * 10f / 1000f);
                synchronized (WheelView.this) {
                    // A cancelled task may still be running, so it must not move the wheel after a
                    // drag or setCurrentItem has taken over.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // The wheel moves against the finger's direction: a downward fling (positive
                    // velocity) lowers totalScrollY and brings earlier items to the middle.
                    totalScrollY -= step;
                    if (!isLoop && outOfRange()) {
                        totalScrollY += step;
                        // Past the first or last item without looping, the step is undone and the
                        // speed is zeroed, so the next tick ends the fling.
                        velocity = 0;
                    }
                }
                // Each tick keeps 90% of the speed. From 3000 px/s the speed falls below 20 in
                // about 48 ticks, roughly half a second.
                velocity *= 0.9f;
                handler.sendEmptyMessage(WheelHandler.MESSAGE_INVALIDATE);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    private boolean outOfRange() {
        // The allowed totalScrollY range is from the first item to the last, measured from
        // initPosition. Example: initPosition 3 with 10 items and itemHeight 36 allows -108 to
        // 216.
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        return totalScrollY < top || totalScrollY > bottom;
    }

    /**
     * Reports the current item a moment after the wheel stopped.
     */
    void onItemSelected() {
        if (onItemSelectedListener != null) {
            // Nothing is posted when there is no listener.
            postDelayed(new SelectionRunnable(this), SELECTION_DELAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height, and resolveSize lets an exact or smaller parent limit
        // win.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Splits the scroll into whole items and a remainder. Example: totalScrollY 50 with
        // itemHeight 36 gives turned 1 and rest 14, so every row is drawn 14 px above its slot.
        int turned = Math.round(totalScrollY / itemHeight);
        float rest = totalScrollY - turned * itemHeight;
        // Draws four rows above and below the middle, one more than the three that fit, so a row
        // sliding in at the edge is drawn before it is fully in view.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + turned + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            float y = centerY + i * itemHeight - rest;
            textPaint.setColor(i == 0 && Math.abs(rest) < itemHeight / 2 ? Color.BLACK : 0xffa8a8a8);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Text is centred vertically on its row by adding half of the measured glyph height to
            // the baseline.
            canvas.drawText(text, getWidth() / 2f, y + textBounds.height() / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                // Raw screen coordinates are used, so the steps between events do not depend on
                // where the view itself sits.
                lastY = event.getRawY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which turns the wheel toward later
                // items.
                int dy = (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                synchronized (this) {
                    totalScrollY += dy;
                    // Without looping, a move that would pass the first or last item is dropped
                    // whole, so the wheel stops at the ends.
                    if (!isLoop && outOfRange()) {
                        totalScrollY -= dy;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lift or cancel that is not a fling eases the wheel to the nearest item.
                smoothScroll(ACTION.DRAG);
                break;
        }
        return true;
    }
}
