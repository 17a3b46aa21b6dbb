/*
 * Pull-to-refresh layout that decides each gesture's direction itself once horizontal-move
 * disabling is on. On down it records the start point. On each move it compares horizontal and
 * vertical travel against a slop until one direction wins, then keeps that choice until up or
 * cancel. Horizontal or undecided gestures go to dispatchTouchEventSupper, and vertical ones to
 * the normal pull handling in super.dispatchTouchEvent.
 */
package com.dranerel.framework.widget.main_moudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MPtrClassicFrameLayout extends PtrFrameLayout {

    private boolean intercepted;
    private float downX;
    private float downY;
    private boolean directionLocked;
    private int touchSlop;
    private boolean disabled;

    public MPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void disableWhenHorizontalMove(boolean disable) {
        super.disableWhenHorizontalMove(disable);
        this.disabled = disable;
        if (this.disabled) {
            // slop used by dispatchTouchEvent to decide the drag direction
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // Half the platform paging slop. touchSlop is set only here, so it keeps its last
            // value if disabling is later turned off.
            touchSlop = configuration.getScaledPagingTouchSlop() / 2;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With disabling off, every event takes the normal path and the tracking fields are not
        // updated.
        if (!disabled)
            return super.dispatchTouchEvent(ev);
        else {
            float x, y;
            int action = ev.getAction();
            // getAction is not masked, so secondary-pointer actions match no case and leave the
            // state unchanged.
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = ev.getX();
                    downY = ev.getY();
                    intercepted = false;
                    directionLocked = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!directionLocked) {
                        // Until a direction is locked, moves are routed away from the pull
                        // handling.
                        intercepted = true;
                        x = ev.getX();
                        y = ev.getY();
                        float xDistance = Math.abs(x - downX);
                        float yDistance = Math.abs(y - downY);
                        if (xDistance == yDistance)
                            break;
                        // Example with touchSlop 12: a move 30 right and 10 down locks horizontal;
                        // a move 5 right and 20 down fails this test, passes yDistance > 12 and
                        // locks vertical.
                        if (xDistance > touchSlop && xDistance > yDistance) {
                            intercepted = true;
                            directionLocked = true;
                        } else if (yDistance > touchSlop) {
                            intercepted = false;
                            directionLocked = true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    intercepted = false;
                    directionLocked = false;
                    break;
                }
            }
            // intercepted is true for horizontal and undecided moves, and false for vertical ones
            // and after down, up or cancel.
            if (intercepted)
                return dispatchTouchEventSupper(ev);
            else
                return super.dispatchTouchEvent(ev);
        }
    }

}
