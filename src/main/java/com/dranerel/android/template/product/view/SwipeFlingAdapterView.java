/*
 * Shows adapter items as a stack of cards and turns horizontal drags into removals. Each layout
 * pass rebuilds up to four cards from the adapter and adds item 0 last as topCard. A drag past the
 * touch slop is intercepted, and onTouchEvent then moves, tilts and reports the top card. On
 * release the card either flies out or springs back. While a fly-out runs, the animating flag
 * holds off touches, swipes and layouts. When it ends, the listener drops the item and a new
 * layout brings up the next card.
 */
package com.dranerel.android.template.product.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards, one per adapter item, item 0 on top. The top card follows the finger; let go
 * past a third of the view's width it flies out to that side, otherwise it springs back.
 * swipeLeft/swipeRight fly it out by code. Without looping, the last card stays in place.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * Only the first four items are inflated and laid out; deeper items wait in the adapter until
     * the cards above them leave.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * While the adapter holds six or fewer items, every layout pass calls onAdapterAboutToEmpty,
     * so the listener may hear it many times for the same count, zero included.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    private static final long ANIM_DURATION = 200;

    private Adapter adapter;
    /**
     * Any change or invalidation of the adapter's data only requests a layout, and onLayout then
     * rebuilds the whole stack.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    private FlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean needLoop = true;
    private View topCard;
    /**
     * Set for the length of a fly-out; touches, swipeLeft, swipeRight and onLayout do nothing
     * while it is true.
     */
    private boolean animating;
    /**
     * Raw screen coordinates of the last down event, so moving the card under the finger does not
     * shift the reference point.
     */
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setIsNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public boolean isLastCard() {
        return adapter != null && adapter.getCount() == 1;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // Unregisters from the old adapter so that its later changes no longer trigger layouts
            // here.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipping the rebuild while animating keeps the flying card attached; the layout
        // requested when its animation ends rebuilds the stack.
        if (adapter == null || animating) {
            return;
        }
        // All old cards are detached, and each pass fetches views from getView with no view
        // offered for reuse.
        removeAllViewsInLayout();
        topCard = null;
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Added from the bottom of the stack up, so item 0 is drawn last, on top.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(card, -1, lp, true);
            // The width is always exact, the inner width between the paddings, so a card's own
            // width parameter is ignored. The height follows lp.height: WRAP_CONTENT in a 1600 px
            // view with 40 px top and bottom padding measures at most 1520 px.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                    getPaddingTop() + getPaddingBottom(), lp.height);
            card.measure(widthSpec, heightSpec);
            int cardLeft = getPaddingLeft();
            int cardTop = getPaddingTop();
            card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
            // Each card starts flat at the top-left padding corner, with no translation or
            // rotation left over.
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            if (i == 0) {
                topCard = card;
            }
        }
        if (flingListener != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null || animating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts. Once it exceeds the touch slop, the gesture is
                // taken from the card's children; vertical movement alone never intercepts.
                if (Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A lift without a drag is reported as a touch on the top card, together with
                // adapter item 0.
                if (!dragging && itemClickListener != null) {
                    itemClickListener.onItemTouch(ev, topCard, adapter.getItem(0));
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null || animating) {
            return false;
        }
        // Measured from the recorded down position; on ACTION_DOWN itself the value is stale and
        // unused.
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Claiming the down keeps the rest of the gesture coming here when no child of the
                // card took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                topCard.setTranslationX(dx);
                topCard.setTranslationY(ev.getRawY() - downY);
                // The tilt is 15 degrees per full view width of drag: in a 1000 px view a 500 px
                // drag tilts 7.5 degrees. The max keeps a zero width before layout from dividing
                // by zero.
                topCard.setRotation(dx / Math.max(getWidth(), 1) * 15f);
                if (flingListener != null) {
                    flingListener.onScroll(scrollProgress(dx), dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The release threshold is a third of the width in either direction, 360 px in a
                // 1080 px view. A cancel is judged like a lift, and a card that may not exit
                // springs back.
                if (Math.abs(dx) > getWidth() / 3f && canExit()) {
                    flyOut(dx > 0);
                } else {
                    resetTopCard();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Flies the top card out to the left, as a left fling does.
     */
    public void swipeLeft() {
        if (topCard != null && !animating && canExit()) {
            flyOut(false);
        }
    }

    /**
     * Flies the top card out to the right, as a right fling does.
     */
    public void swipeRight() {
        if (topCard != null && !animating && canExit()) {
            flyOut(true);
        }
    }

    private boolean canExit() {
        // Without looping, a single remaining card may not leave; with looping, any card may.
        return needLoop || !isLastCard();
    }

    private float scrollProgress(float dx) {
        // Progress is the drag over half the width, clamped to -1..1: in a 1000 px view a 250 px
        // drag gives 0.5 and a 700 px drag gives 1.
        float half = Math.max(getWidth() / 2f, 1f);
        return Math.max(-1f, Math.min(1f, dx / half));
    }

    private void resetTopCard() {
        // A view's property animator keeps its last listener between animate() calls, so it is
        // cleared here before the spring-back.
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIM_DURATION).setListener(null);
        if (flingListener != null) {
            flingListener.onScroll(0, 0);
        }
    }

    private void flyOut(final boolean toRight) {
        animating = true;
        // Taken before the animation because item 0 is a different object once the listener has
        // removed it.
        final Object dataObject = adapter.getItem(0);
        // One and a half widths takes the card fully off screen, for example -1620 or 1620 px in a
        // 1080 px view.
        float target = toRight ? getWidth() * 1.5f : -getWidth() * 1.5f;
        topCard.animate().translationX(target).rotation(toRight ? 30f : -30f).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared before requestLayout, or onLayout would skip the rebuild.
                        animating = false;
                        if (flingListener != null) {
                            // The listener drops the first item from its adapter here.
                            flingListener.removeFirstObjectInAdapter();
                            if (toRight) {
                                flingListener.onRightCardExit(dataObject);
                            } else {
                                flingListener.onLeftCardExit(dataObject);
                            }
                        }
                        // Rebuilds the stack from the adapter; without a listener nothing was
                        // removed, so the same item returns to the top at rest.
                        requestLayout();
                    }
                });
    }

    public interface FlingListener {
        /** The top card has left: remove the first object from the adapter. */
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** scrollProgressPercent runs from -1 (left) to 1 (right); scrollXProgress is the drag in pixels. */
        void onScroll(float scrollProgressPercent, float scrollXProgress);
    }

    public interface OnItemClickListener {
        void onItemTouch(MotionEvent event, View contentView, Object dataObject);
    }
}
