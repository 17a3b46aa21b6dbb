/*
 * Pull-to-refresh frame that passes horizontal drags past its pull handling, so horizontally
 * scrolling children keep those gestures. Each move is compared with the previous event, not with
 * the press point.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ApPtrFrameLayout extends PtrFrameLayout {
    public ApPtrFrameLayout(Context context) {
        super(context);
    }

    public ApPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Last touch point, set on each press and updated on every move.
     */
    private float lastX = 0;
    private float lastY = 0;


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of 12 px sideways and 5 px down counts as horizontal and bypasses the
                // refresh logic; a tie goes to the pull handling.
                float dx = lastX - e.getX();
                float dy = lastY - e.getY();
                lastX = e.getX();
                lastY = e.getY();
                // horizontal moves bypass the pull-to-refresh handling
                if (Math.abs(dx) > Math.abs(dy))
                    return dispatchTouchEventSupper(e);
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
