package com.dranerel.framework.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A horizontal RecyclerView that keeps a sideways drag to itself: once the finger moves sideways
 * more than it moves up or down, the parents stop intercepting and OnMoveListener hears the start
 * and the end of the drag.
 */
public class FocusRecycleView extends RecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moving;
    private OnMoveListener moveListener;

    public FocusRecycleView(Context context) {
        this(context, null);
    }

    public FocusRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Scrolls until the item at position is in view.
     */
    public void setFocusPosition(int position) {
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) {
            smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!moving && dx > touchSlop && dx > dy) {
                    moving = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (moveListener != null) {
                        moveListener.onMoveStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    if (moveListener != null) {
                        moveListener.onMoveEnd();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A sideways drag starts and ends.
     */
    public interface OnMoveListener {
        void onMoveStart();

        void onMoveEnd();
    }
}
