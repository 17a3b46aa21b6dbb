/*
 * Records where each gesture went down before RecyclerView handles it. Once the finger passes the
 * touch slop the gesture counts as moved, and a mostly sideways move tells the parent chain not to
 * intercept. On release, a gesture that never moved calls the OnMoveListener, if one is set.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A horizontal RecyclerView inside a list row. A sideways drag scrolls it and keeps the parents from
 * intercepting; a tap that does not move reaches OnMoveListener, so the row can act on it.
 */
public class HorizontalRecycleView extends RecyclerView {

    /**
     * System touch slop in pixels, scaled for the screen; smaller movements still count as a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    private OnMoveListener moveListener;

    public HorizontalRecycleView(Context context) {
        this(context, null);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 8 px, dx 20 and dy 5 marks a sideways drag and stops the parents
                // from intercepting, while dx 5 and dy 20 marks it moved but leaves the parent
                // free to take the vertical scroll.
                if (dx > touchSlop || dy > touchSlop) {
                    moved = true;
                    if (dx > dy && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Runs before super sees the up event, so the listener fires ahead of
                // RecyclerView's own handling.
                if (!moved && moveListener != null) {
                    moveListener.onMove();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The list was tapped without being dragged.
     */
    public interface OnMoveListener {
        void onMove();
    }
}
