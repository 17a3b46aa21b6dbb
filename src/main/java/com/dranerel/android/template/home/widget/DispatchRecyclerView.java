/*
 * A RecyclerView that shares vertical drags with an ancestor three levels up, through
 * requestDisallowInterceptTouchEvent. On touch down it claims the gesture so the ancestor cannot
 * intercept. On move it gives the gesture back once the list is already at its top and the finger
 * moves down, or at its bottom and the finger moves up. That lets the outer container take over at
 * the edges. onTouchEvent and onInterceptTouchEvent each keep their own start point in raw screen
 * coordinates, which are reset on down and cancel.
 */
package com.dranerel.android.template.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dranerel.framework.util.Logger;

public class DispatchRecyclerView extends RecyclerView {
    /**
     * Raw screen coordinates, truncated to whole pixels by the int casts where they are set. The
     * intercept pair is the baseline for onInterceptTouchEvent, and the other pair is the baseline
     * for onTouchEvent.
     */
    float interceptLastX, interceptLastY, lastX, lastY;
    /**
     * Vertical scroll offset from the latest onScrollChanged call.
     */
    float lastScrollY;

    /**
     * -1 means undecided. resolveScrollDirection fixes it to 1 or 0 once enough horizontal
     * movement is seen.
     */
    private int scrollDirection = -1; // 1:vertical, 0:horizontal

    public DispatchRecyclerView(Context context) {
        super(context);
    }

    public DispatchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false. It is returned when the gesture is released to the ancestor, so this view
        // does not consume that move.
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 若return false这个事件将会直接结束，无法执行ACTION_UP和ACTION_MOVE
                // The down point is the baseline for every later move. lastY and lastX change only
                // on down and cancel, so dy and dx are totals since the touch began.
                lastY = (int) ev.getRawY();
                lastX = (int) ev.getRawX();
                Logger.d("TAG", " sub mLastY#" + lastY);
                Logger.d("TAG", " sub mLastX#" + lastX);
                break;
            case MotionEvent.ACTION_MOVE:

                // 计算上下滑动距离，dy为负值时，为向下滑动，dy为正值时，为向上滑动
                float currentY = (int) ev.getRawY();
                float currentX = (int) ev.getRawX();
                float dy = currentY - lastY;
                float dx = currentX - lastX;

                Logger.d("TAG", " sub currentY#" + currentY);
                Logger.d("TAG", " sub mLastY#" + lastY);
                Logger.d("TAG", " sub currentX#" + currentX);
                Logger.d("TAG", " sub mLastX#" + lastX);

                Logger.d("TAG", " sub deltaY =" + dy);
                // Raw Y went down, meaning the finger moved up the screen. If the list cannot
                // scroll further, the ancestor may intercept, and the move is not passed to
                // RecyclerView scrolling.
                if (dy < 0 && isSlideToBottom()) {
                    Logger.d("TAG", "sub isSlideToBottom()");
                    // Assumes at least three levels of parents. The ancestor there is the one that
                    // receives or loses the gesture.
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return handled;
                } else if (dy > 0 && isSlideToTop()) {
                    Logger.d("TAG", "sub isSlideToTop()");
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return handled;
                } else {
                    Logger.d("TAG", "sub ACTION_MOVE deltaY = " + dy);
                    // Within range, the ancestor is kept from intercepting and the move falls
                    // through to normal list scrolling.
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastY = (int) ev.getRawY();
                lastX = (int) ev.getRawX();
                break;
        }
        // Down, cancel and in-range moves all reach normal RecyclerView handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.d("TAG", " sub onInterceptTouchEvent#" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 若return false这个事件将会直接结束，无法执行ACTION_UP和ACTION_MOVE
                lastY = (int) ev.getRawY();
                lastX = (int) ev.getRawX();
                interceptLastY = lastY;
                interceptLastX = lastX;
                Logger.d("TAG", " sub mLastY#" + lastY);
                Logger.d("TAG", " sub mLastX#" + lastX);
                // Claiming the gesture at once stops the ancestor from taking the touch before any
                // move can be judged against the list edges.
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算上下滑动距离，dy为负值时，为向下滑动，dy为正值时，为向上滑动
                float currentY = (int) ev.getRawY();
                float currentX = (int) ev.getRawX();
                // Measured from the intercept baseline set on down. A drag of 40 px downward gives
                // dy = 40.
                float dy = currentY - interceptLastY;
                float dx = currentX - interceptLastX;

                // Unlike onTouchEvent, both checks run and nothing returns early. The intercept
                // decision is still left to super.
                if (dy < 0 && isSlideToBottom()) {
                    Logger.d("TAG", "sub isSlideToBottom()");
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (dy > 0 && isSlideToTop()) {
                    Logger.d("TAG", "sub isSlideToTop()");
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                Logger.d("TAG", "sub ACTION_MOVE deltaY = " + dy);
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptLastY = (int) ev.getRawY();
                interceptLastX = (int) ev.getRawX();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastScrollY = t;
    }

    public boolean isSlideToBottom() {
        // True once the visible extent reaches the end of the range. For example, extent 800 plus
        // offset 1200 is at least range 2000.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    public boolean isSlideToTop() {
        // At the top only when the offset is exactly 0.
        return computeVerticalScrollOffset() == 0;
    }

    /**
     * Decides whether a drag is vertical, measured from lastX and lastY. Below 50 px of horizontal
     * travel it answers vertical without recording a choice. Past that, the slope is compared with
     * tan 30°, about 0.577, and the result is kept. For example, dx 100 and dy 80 give 0.8, so the
     * drag counts as vertical from then on.
     */
    private boolean resolveScrollDirection(int x, int y) {
        if (scrollDirection == -1) {
            if (Math.abs(x - lastX) < 50) {
                return true;
            }
            double slope = (double) Math.abs(y - lastY) / Math.abs(x - lastX);
            scrollDirection = slope > Math.tan(Math.toRadians(30)) ? 1 : 0;
        }
        return scrollDirection == 1;
    }
}
