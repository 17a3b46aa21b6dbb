/*
 * setAdapter builds one PullToNextView per adapter item, stacked in this FrameLayout, with only
 * the current one visible. Touch handling is split between onInterceptTouchEvent and onTouchEvent.
 * They share downY and dragging, and checkDrag decides when a pull starts. During a pull the
 * current page follows the finger at half speed. On release, switchTo slides the pages or
 * springBack returns the current page to rest. currentPosition is the index into pages that every
 * method reads.
 */
package com.dranerel.framework.widget.nextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dranerel.framework.widget.nextlayout.adapter.NextLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's pages one at a time, stacked vertically. Pulling up at the end of a page's
 * scrolling content moves on to the next page, pulling down at its top goes back; a pull shorter
 * than the threshold springs back. Pages after the first sit animationOffset pixels below the top,
 * leaving room for a title bar.
 */
public class PullToNextLayout extends FrameLayout {

    private static final int DURATION = 300;
    /**
     * The page moves half as far as the finger: a 100 px pull moves it 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final List<PullToNextView> pages = new ArrayList<PullToNextView>();
    private final int touchSlop;
    /**
     * 60 dp converted to pixels and compared with the page's movement, not the finger's, so the
     * finger must travel twice as far: at density 2 that is 120 px of page, or 240 px of finger.
     */
    private final float switchDistance;
    private int currentPosition;
    private int animationOffset;
    private OnItemSelectListener onItemSelectListener;

    private float downY;
    private boolean dragging;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        switchDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public void setAdapter(NextLayoutAdapter adapter) {
        // A new adapter discards every existing page and starts again at the first one.
        removeAllViews();
        pages.clear();
        currentPosition = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            PullToNextView page = adapter.createView(i);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Uses the offset set so far; setmAnimationOffset updates pages that were already
            // added.
            lp.topMargin = i > 0 ? animationOffset : 0;
            addView(page, lp);
            pages.add(page);
            page.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
        }
    }

    public void setmAnimationOffset(int offset) {
        this.animationOffset = offset;
        // Starts at index 1 so the first page stays flush with the top.
        for (int i = 1; i < pages.size(); i++) {
            LayoutParams lp = (LayoutParams) pages.get(i).getLayoutParams();
            lp.topMargin = offset;
            pages.get(i).setLayoutParams(lp);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void gotoNext() {
        switchTo(currentPosition + 1);
    }

    public void showNext() {
        gotoNext();
    }

    public void gotoPrevious() {
        switchTo(currentPosition - 1);
    }

    public void showPrevious() {
        gotoPrevious();
    }

    public void scrollToFirst() {
        switchTo(0);
    }

    private void switchTo(int position) {
        // An index out of range, or the current page itself, only springs back, so gotoNext on the
        // last page just returns that page to rest.
        if (position < 0 || position >= pages.size() || position == currentPosition) {
            springBack();
            return;
        }
        final boolean isNext = position > currentPosition;
        final PullToNextView from = pages.get(currentPosition);
        final PullToNextView to = pages.get(position);
        int height = getHeight();
        to.setVisibility(VISIBLE);
        // The incoming page starts one full height below (next) or above (previous) and slides to
        // 0 while the outgoing page slides the other way; the outgoing page is hidden only when
        // its animation ends.
        to.setTranslationY(isNext ? height : -height);
        to.animate().translationY(0).setDuration(DURATION).start();
        from.animate().translationY(isNext ? -height : height).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                from.setVisibility(INVISIBLE);
            }
        }).start();
        // Updated at once, before the animations finish, so the listeners and the next gesture
        // already work with the new page.
        currentPosition = position;
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(position, to.getContentView());
            onItemSelectListener.onPageSwitched(isNext, position);
        }
    }

    private void springBack() {
        if (!pages.isEmpty()) {
            pages.get(currentPosition).animate().translationY(0).setDuration(DURATION).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to pull, and pages.get(currentPosition) would fail.
        if (pages.isEmpty()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY() - downY);
                break;
        }
        // Once a pull is detected the rest of the gesture goes to onTouchEvent instead of the
        // page's children.
        return dragging;
    }

    /**
     * A pull starts once the finger has moved past the slop towards a page that exists while the
     * current page cannot scroll further that way.
     */
    private void checkDrag(float dy) {
        PullToNextView current = pages.get(currentPosition);
        // A negative dy means the finger moved up; that starts a pull to the next page only when
        // one exists and the page's scrolling view is already at its bottom.
        if (dy < -touchSlop && currentPosition < pages.size() - 1 && !current.canScroll(1)) {
            dragging = true;
        } else if (dy > touchSlop && currentPosition > 0 && !current.canScroll(-1)) {
            dragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pages.isEmpty()) {
            return false;
        }
        PullToNextView current = pages.get(currentPosition);
        // Measured from the downY of an earlier event; on ACTION_DOWN downY is reset just below.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDrag(dy);
                }
                if (dragging) {
                    // Only a pull towards a page that exists moves the page.
                    boolean towardsNext = dy < 0 && currentPosition < pages.size() - 1;
                    boolean towardsPrevious = dy > 0 && currentPosition > 0;
                    // A pull that reverses past the start towards a page that does not exist
                    // leaves the page at 0. Example: a 100 px upward drag on a middle page gives a
                    // translation of -50.
                    current.setTranslationY(towardsNext || towardsPrevious ? dy * DRAG_RATE : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is settled the same way as a release, so the page never stays
            // offset.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With switchDistance 120 px, a 300 px upward drag gives -150 < -120 and moves
                    // on; a 200 px drag gives -100 and springs back.
                    if (dy * DRAG_RATE < -switchDistance) {
                        gotoNext();
                    } else if (dy * DRAG_RATE > switchDistance) {
                        gotoPrevious();
                    } else {
                        springBack();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
