/*
 * Turns a ViewPager into a stack of swipeable cards. Dragging the current page moves and tilts it
 * through Rebound springs, and a release past a distance or speed threshold flings it off screen
 * before the pager jumps to another item without its own scroll animation. Touches are intercepted
 * once they pass the touch slop. From there onTouchEvent drives the translate and rotate springs,
 * and handleRelease picks their end values. One shared spring listener applies the values to the
 * current item's view, which it finds through a wrapping adapter that records each page object by
 * position.
 */
package com.dranerel.android.module.product.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dranerel.android.module.product.util.SpringFactory;
import com.dranerel.framework.util.Logger;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public class JellyViewPager extends ViewPager {
    private final BaseSpringSystem springSystem = SpringFactory.getSpringSystem();
    /**
     * One listener instance is attached to all three springs and tells them apart by spring id.
     */
    private final JellySpringListener springListener = new JellySpringListener();

    /**
     * Resting scale of the current card, also used to size the swipe thresholds in onLayout.
     */
    private static final float SCALE_FACTOR = 0.9f;
    private static final float HALF_SCALE = 0.5f;
    /**
     * Release speed in pixels per second above which a release counts as a fling; velocities are
     * computed with VELOCITY_UNITS of 1000.
     */
    private static float velocityThreshold = 500.0f;
    private static float widthThreshold;
    private static float heightThreshold;
    /**
     * Rotation in degrees reached when the drag spans the full view width.
     */
    private static float maxRotation = 45.0f;

    private static final int VELOCITY_UNITS = 1000;

    private static final boolean hardwareLayersSupported = (Build.VERSION.SDK_INT >= 11);

    private Spring scaleSpring;
    private Spring translateSpring;
    private Spring rotateSpring;
    private View currentView;
    /**
     * Bounds of the current card, captured on the first layout; touches that start outside it are
     * not consumed.
     */
    private Rect currentHitRect = new Rect();
    /**
     * Starts at -1 so that the first spring update always refreshes currentView.
     */
    private int currentPosition = -1;
    private ViewPager.OnPageChangeListener pageListener;
    private VelocityTracker velocityTracker;
    public CardDismissedListener dismissedListener;
    private PagerAdapter innerAdapter;
    private int viewWidth;
    private int viewHeight;
    private float dragDelta;
    private float downY;
    private float downX;
    private float lastTouchY;
    private float touchSlop;
    /**
     * Page objects returned by the inner adapter, keyed by position; WrappedPagerAdapter fills and
     * clears it.
     */
    private SparseArray<Object> viewsByPosition = new SparseArray<Object>();

    public JellyViewPager(Context context) {
        super(context);
        init(context);
    }

    public JellyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Calls super directly because the public setOnPageChangeListener is overridden to only
        // store the client listener, so this internal listener holds the pager's own slot.
        super.setOnPageChangeListener(new JellyPageChangeListener());
        scaleSpring = springSystem.createSpring();
        translateSpring = springSystem.createSpring();
        rotateSpring = springSystem.createSpring();
        scaleSpring.addListener(springListener);
        translateSpring.addListener(springListener);
        rotateSpring.addListener(springListener);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Drag distance in pixels that must be exceeded before a move counts as a swipe.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The adapter must be non-null, because an observer is registered on it that forwards
        // every data change to the wrapper the pager actually uses.
        innerAdapter = adapter;
        final WrappedPagerAdapter wrapped = new WrappedPagerAdapter();
        innerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                wrapped.notifyDataSetChanged();
            }
        });
        super.setAdapter(wrapped);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The client listener is kept here instead of being passed to ViewPager. It gets
        // onPageSelected from JellyPageChangeListener and synthetic scroll callbacks from
        // onTouchEvent.
        pageListener = listener;
    }

    public void setOnCardDismissedListener(CardDismissedListener listener) {
        dismissedListener = listener;
    }

    /**
     * Only springs already at rest are zeroed, so a card that is still animating keeps moving. The
     * listeners are detached during the reset so the jump to 0 is not applied to the current view,
     * then attached again.
     */
    private void resetSprings() {
        if (translateSpring.isAtRest()) {
            translateSpring.removeAllListeners();
            translateSpring.setCurrentValue(0);
            translateSpring.setEndValue(0);
            translateSpring.addListener(springListener);
        }
        if (rotateSpring.isAtRest()) {
            rotateSpring.removeAllListeners();
            rotateSpring.setCurrentValue(0);
            rotateSpring.setEndValue(0);
            rotateSpring.addListener(springListener);
        }
    }

    public void animateNext() {
        // Simulates a release one full width to the right with zero velocity. Once the pager is
        // laid out with a positive width, viewWidth always exceeds widthThreshold, so the card is
        // flung when hasNext allows. The dismissed listener is not called because the velocity is
        // 0.
        resetSprings();
        handleRelease(viewWidth, 0);
    }

    public void animatePrevious() {
        // Mirrors animateNext, with a release one full width to the left.
        resetSprings();
        handleRelease(-viewWidth, 0);
    }

    private void moveToNext() {
        // Uses super because the public setCurrentItem overrides only log. Passing false skips
        // ViewPager's own scroll animation, since the spring has already moved the card away.
        super.setCurrentItem(currentPosition + 1, false);
    }

    private void moveToPrevious() {
        super.setCurrentItem(currentPosition - 1, false);
    }

    public boolean hasNext() {
        // True when the adapter holds more than one item and the current one is not the last; with
        // 3 items, positions 0 and 1 give true and position 2 gives false.
        return innerAdapter != null && innerAdapter.getCount() > 1 && getCurrentItem() < innerAdapter.getCount() - 1;
    }

    public boolean hasPrevious() {
        return getCurrentItem() > 0;
    }

    private View getCurrentView() {
        return getViewAt(getCurrentItem());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout where the current page view exists: the card is scaled to
        // SCALE_FACTOR and its hit rectangle is recorded for touch filtering.
        if (currentView == null && getCurrentView() != null) {
            currentView = getCurrentView();
            com.nineoldandroids.view.ViewHelper.setScaleX(currentView, SCALE_FACTOR);
            com.nineoldandroids.view.ViewHelper.setScaleY(currentView, SCALE_FACTOR);
            currentView.getHitRect(currentHitRect);
        }

        viewHeight = getHeight();
        viewWidth = getWidth();
        // Each threshold is a third of the scaled size; a pager 1080 px wide gives widthThreshold
        // 1080 * 0.9 / 3 = 324 px.
        heightThreshold = viewHeight * SCALE_FACTOR / 3;
        widthThreshold = viewWidth * SCALE_FACTOR / 3;
    }

    /**
     * Chooses where the translate spring ends. A fling or a drag past widthThreshold to either
     * side ends off screen at plus or minus viewWidth when hasNext is true; any other release
     * springs back to 0. Overshoot clamping stays on when a threshold was crossed and is turned
     * off only for an ordinary spring-back, which can then bounce.
     */
    private void handleRelease(float scrollDis, float velocitX) {
        float dismissX = 0;
        translateSpring.setOvershootClampingEnabled(true);
        if (velocitX > velocityThreshold || scrollDis > widthThreshold) {
            // The dismissed listener fires only when the release has a nonzero velocity, which
            // animateNext and animatePrevious never pass.
            if (dismissedListener != null && velocitX != 0.0f) {
                dismissedListener.onDismissedNext();
            }
            if (hasNext()) {
                dismissX = viewWidth;
                // Stopping the rotate spring freezes the tilt while the card flies off.
                rotateSpring.setAtRest();
            } else {
                rotateSpring.setEndValue(0);
            }
        } else if (velocitX < -velocityThreshold || scrollDis < -widthThreshold) {
            if (dismissedListener != null && velocitX != 0.0f) {
                dismissedListener.onDismissedPrevious();
            }
            if (hasNext()) {
                dismissX = -viewWidth;
                rotateSpring.setAtRest();
            } else {
                rotateSpring.setEndValue(0);
            }
        } else {
            translateSpring.setOvershootClampingEnabled(false);
            rotateSpring.setEndValue(0);
        }
        translateSpring.setEndValue(dismissX);
    }

    private void updateCurrentPosition() {
        // Looks up currentView again only when the pager's item has changed since the last spring
        // update.
        if (currentPosition != getCurrentItem()) {
            currentPosition = getCurrentItem();
            currentView = getCurrentView();
        }
    }

    /**
     * Passes every call through to the client adapter while recording which object each position
     * holds, so getViewAt can find the current page's view.
     */
    private class WrappedPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return innerAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return innerAdapter.isViewFromObject(view, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewsByPosition.remove(position);
            innerAdapter.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = innerAdapter.instantiateItem(container, position);
            setObjectForPosition(object, position);
            return object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            innerAdapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            innerAdapter.finishUpdate(container);
        }
    }

    public void setObjectForPosition(Object object, int position) {
        viewsByPosition.put(position, object);
    }

    /**
     * Returns the View itself, or the Fragment's view, for an instantiated position. Returns null
     * for positions not instantiated or already destroyed, and for any other object type.
     */
    public View getViewAt(int position) {
        Object object = viewsByPosition.get(position);
        if (object == null) {
            return null;
        }

        if (object instanceof View) {
            return (View) object;
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            return fragment.getView();
        }
        return null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily here or in onInterceptTouchEvent and recycled after a
        // release, so both methods feed the same tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final float y = event.getY();
        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                dragDelta = 0;
                // Returning false on DOWN outside the card's recorded bounds means the rest of
                // that gesture is not delivered to this method.
                if (currentHitRect.contains((int) downX, (int) downY)) {
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // The drag is measured from the DOWN point along the horizontal axis only.
                dragDelta = x - downX;
                if (Math.abs(dragDelta) > touchSlop) {
                    if (pageListener != null) {
                        {
                            // The client gets the drag divided by the view height as the offset,
                            // and the signed drag as the pixel offset.
                            pageListener.onPageScrolled(currentPosition, Math.abs(dragDelta) / getHeight(), (int) dragDelta);
                            pageListener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                        }
                    }
                    translateSpring.setEndValue(dragDelta);
                    // Rotation grows linearly with the drag and flips sign when the touch began in
                    // the left half. With viewWidth 1080 and a 540 px drag, 45 * 540 / 1080 = 22.5
                    // degrees, or -22.5 if downX was under 540.
                    float rotation = (maxRotation * dragDelta / viewWidth);
                    rotation = (downX < viewWidth / 2) ? -rotation : rotation;
                    rotateSpring.setEndValue(rotation);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases within the touch slop are treated as taps and leave the springs
                // untouched.
                if (Math.abs(dragDelta) > touchSlop) {
                    if (pageListener != null) {
                        {
                            pageListener.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
                        }
                    }
                    final VelocityTracker vt = velocityTracker;
                    // Velocity comes out in pixels per second because VELOCITY_UNITS is 1000, the
                    // same unit as velocityThreshold.
                    vt.computeCurrentVelocity(VELOCITY_UNITS);
                    final float velocityY = vt.getYVelocity();
                    final float velocityX = vt.getXVelocity();
                    // Passes the horizontal distance from the DOWN point to the release point, so
                    // the thresholds see the whole swipe.
                    handleRelease(x - downX, velocityX);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                return true;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final float y = event.getY();
        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                // Each new gesture first zeroes any springs at rest, so the new drag starts from
                // the card's neutral position.
                resetSprings();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = Math.abs(x - downX);
                // Once the horizontal move passes the slop, the gesture is taken from the child
                // views and continues in onTouchEvent.
                if (distance > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker vt = velocityTracker;
                vt.computeCurrentVelocity(VELOCITY_UNITS);
                final float velocityY = vt.getYVelocity();
                final float velocityX = vt.getXVelocity();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A release faster than velocityThreshold to the right is also intercepted, even
                // without a move past the slop.
                if (velocityX > velocityThreshold) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Applies each spring's current value to currentView: the translate spring to translationX,
     * the scale spring to both scale axes, and the rotate spring to rotation.
     */
    private class JellySpringListener extends SimpleSpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            try {
                // Refreshing first makes the values land on the view of the pager's current item
                // after a page change.
                updateCurrentPosition();
                float value = (float) spring.getCurrentValue();
                String springId = spring.getId();
                if (springId.equals(translateSpring.getId())) {

                    com.nineoldandroids.view.ViewHelper.setTranslationX(currentView, value);

                    // When the translate spring settles at or beyond one full width in either
                    // direction, the card has left the screen and the pager jumps to the item
                    // after currentPosition.
                    if (spring.isAtRest()) {
                        if (value >= viewWidth) {
                            moveToNext();
                        } else if (value <= -viewWidth) {
                            moveToNext();
                        }
                    }
                } else if (springId.equals(scaleSpring.getId())) {
                    com.nineoldandroids.view.ViewHelper.setScaleX(currentView, value);
                    com.nineoldandroids.view.ViewHelper.setScaleY(currentView, value);
                } else if (springId.equals(rotateSpring.getId())) {
                    com.nineoldandroids.view.ViewHelper.setRotation(currentView, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重置的
     */
    private class JellyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * After a page change, the old card's translation and rotation are cleared and the scale
         * spring grows from HALF_SCALE to SCALE_FACTOR. The spring's updates then switch
         * currentView to the new page.
         */
        @Override
        public void onPageSelected(int position) {
            if (pageListener != null) {
                {
                    pageListener.onPageSelected(position);
                }
            }
            if (currentView != null) {
                com.nineoldandroids.view.ViewHelper.setTranslationX(currentView, 0);
                com.nineoldandroids.view.ViewHelper.setRotation(currentView, 0);
            }
            scaleSpring.setCurrentValue(HALF_SCALE);
            scaleSpring.setEndValue(SCALE_FACTOR);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Notified when a release with nonzero velocity crosses a threshold, before the card's end
     * position is chosen.
     */
    public interface CardDismissedListener {
        void onDismissedNext();

        void onDismissedPrevious();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setHardwareLayer(View v, boolean enableHardware) {
        if (hardwareLayersSupported) {
            int layerType = enableHardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
            if (layerType != v.getLayerType())
                v.setLayerType(layerType, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void clearHardwareLayers() {
        if (hardwareLayersSupported) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.getLayerType() != View.LAYER_TYPE_NONE) {
                    v.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

    /** unsupported **/
    @Deprecated
    @Override
    public void setCurrentItem(int item) {
        // Public item changes are only logged and ignored; paging happens through the springs, and
        // internal moves call super.setCurrentItem directly.
        Logger.d("setCurrentItem cannot be used.");
    }

    @Deprecated
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        Logger.d("setCurrentItem smoothScroll cannot be used.");
    }
}
