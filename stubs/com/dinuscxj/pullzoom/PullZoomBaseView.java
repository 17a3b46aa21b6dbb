// Stand-in for dinuscxj's PullZoomRecyclerView library, its PullZoomBaseView (not served on Maven
// Central): a container around a scrolling view T. When T is at its top and is pulled further down,
// the header container grows by the pull (at half speed) and the zoom view scales up with it; on
// release both ease back and the listener hears how far the pull went.
package com.dinuscxj.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullZoomBaseView<T extends View> extends FrameLayout {

    /** Told when a pull starts, while it zooms and when it ends; pull is how far the header grew, in px. */
    public interface OnPullZoomListener {
        void onPullZooming(float pull);

        void onPullStart();

        void onPullZoomEnd(float pull);
    }

    private static final float FRICTION = 0.5f;

    protected final T mWrapperView;
    private View zoomView;
    private ViewGroup headerContainer;
    private OnPullZoomListener listener;
    private final int touchSlop;

    private float downY;
    private boolean zooming;
    private float pull;
    private int headerHeight;
    private int headerParamHeight;
    private ValueAnimator release;

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWrapperView = createWrapperView(context, attrs);
        addView(mWrapperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the scrolling view this container wraps. */
    protected abstract T createWrapperView(Context context, AttributeSet attrs);

    /** Whether the wrapped view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming && headerContainer != null && ev.getY() - downY > touchSlop && isReadyForPullStart()) {
                    startPull(ev.getY());
                }
                break;
            default:
                break;
        }
        return zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (!zooming && headerContainer != null && ev.getY() - downY > touchSlop && isReadyForPullStart()) {
                    startPull(ev.getY());
                }
                if (zooming) {
                    pull = Math.max(0f, (ev.getY() - downY) * FRICTION);
                    applyPull(pull);
                    if (listener != null) {
                        listener.onPullZooming(pull);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    releasePull();
                    if (listener != null) {
                        listener.onPullZoomEnd(pull);
                    }
                }
                return true;
            default:
                return zooming;
        }
    }

    private void startPull(float y) {
        if (release != null) {
            release.cancel();
        }
        zooming = true;
        downY = y;
        pull = 0f;
        headerHeight = headerContainer.getHeight();
        headerParamHeight = headerContainer.getLayoutParams().height;
        if (listener != null) {
            listener.onPullStart();
        }
    }

    private void applyPull(float value) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = headerHeight + Math.round(value);
        headerContainer.setLayoutParams(lp);
        if (zoomView != null && headerHeight > 0) {
            float scale = 1f + value / headerHeight;
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }

    private void releasePull() {
        release = ValueAnimator.ofFloat(pull, 0f);
        release.setDuration(200);
        release.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value <= 0f) {
                    ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
                    lp.height = headerParamHeight;
                    headerContainer.setLayoutParams(lp);
                    if (zoomView != null) {
                        zoomView.setScaleX(1f);
                        zoomView.setScaleY(1f);
                    }
                } else {
                    applyPull(value);
                }
            }
        });
        release.start();
    }
}
