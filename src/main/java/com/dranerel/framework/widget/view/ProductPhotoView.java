/*
 * Shows a product's photos in a swipeable pager with a page indicator and a sold-out or off-shelf
 * badge, and adds a pull-left gesture past the last photo. The layout is horizontal: a screen-wide
 * header container holding the pager, then a footer whose width is measured from its content. When
 * the pager is on its last page and the finger moves left, onInterceptTouchEvent takes the
 * gesture, and onTouchEvent then moves the header's left margin negative to reveal the footer.
 * pullHeader switches the footer prompt once the pull passes the footer width plus pullThreshold.
 * On every up or cancel the header animates back to margin 0, and the listener is notified only if
 * the threshold had been crossed.
 */
package com.dranerel.framework.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.base.activity.PhotoViewActivity;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

/**
 * 商品详情页的图片展示
 * <p/>
 * 内容布局如下：
 * <p/>
 * <pre>
 * |------------------|   |-------|
 * |                  |   |       |
 * |    pictures      |   |       |
 * |    ...           |   |       |
 * |                  |   | left  |
 * |------------------|   |       |
 * </pre>
 */
public class ProductPhotoView extends LinearLayout {

    /**
     * 商品状态：正常、已售完、已下架
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_SOLD_OUT = 2;
    public static final int STATUS_SHELVES = 3;
    /**
     * Milliseconds for the header to slide back to margin 0 after the finger lifts.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Upper bound of the damping factor in pullHeader; at margin 0 the header tracks the finger
     * 1:1.
     */
    private static final float MAX_DAMPING = 1.0f;


    /**
     * Raw screen X of the last touch. onInterceptTouchEvent sets it on ACTION_DOWN and
     * onTouchEvent advances it on every move, so each move applies only the distance since the
     * previous event; the first handled move measures from the down point.
     */
    private int lastTouchX;
    private ViewGroup headerContainer;
    private View footView;
    /**
     * Measured content width of the footer, fixed once in initViews; it is the pull needed to show
     * the footer fully and the scale used for damping.
     */
    private int footWidth;
    /**
     * Extra pixels beyond footWidth the header must travel before a release counts.
     */
    private int pullThreshold = 50;

    private TextView footPromptText;
    private ImageView footPromptIcon;
    // 商品已售完或已下架时显示的状态布局
    private View circleLayout;
    private TextView circleText;


    private HackyViewPager viewPager;
    private ImagePagerAdapter adapter;
    private IndicatorView indicatorView;
    /**
     * Same list handed to the adapter; shouldInterceptScroll uses its size to find the last page.
     */
    private List<String> picList;


    /**
     * NONE until a pull crosses the threshold, then REFRESH until the pull retreats or the finger
     * lifts.
     */
    private PullStateE pullState = PullStateE.PULL_STATE_NONE;

    private OnReleaseListener releaseListener;

    /**
     * Called on release only if the pull had crossed the threshold; the header slides back either
     * way.
     */
    public interface OnReleaseListener {
        void onRelease();
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        this.releaseListener = listener;
    }

    enum PullStateE {
        PULL_STATE_NONE, PULL_STATE_REFRESH,
    }

    public ProductPhotoView(Context context) {
        super(context);
        init();
    }

    public ProductPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor runs this, so the child views exist before any public setter is called.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        initViews();
    }

    /**
     * The list must not be null, since size() is called on it. The offscreen limit equals the
     * photo count, so every page stays instantiated once created; because the adapter returns
     * POSITION_NONE, the pages are rebuilt from the new list.
     */
    public void setPicList(List<String> picsList) {
        this.picList = picsList;
        adapter.setPicUrls(picsList);
        viewPager.setOffscreenPageLimit(picList.size());
        indicatorView.setIndicatorCount(picList.size());
    }

    private void initViews() {
        // header
        headerContainer = new FrameLayout(getContext());
        // header container中只有一个子View：图片展示的整个View
        View v = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.layout_product_photo_view, null);
        // 包装后的View宽度与屏幕宽度一致
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The header is one screen wide regardless of this view's own width, so when this view
        // spans the screen the footer starts beyond the right edge until the header margin goes
        // negative.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        headerContainer.addView(v);
        // LinearLayout converts these plain params into LinearLayout.LayoutParams when adding,
        // which is what lets pullHeader and setHeaderLeftMargin cast them and edit leftMargin.
        addView(headerContainer, params);
        viewPager = (HackyViewPager) v.findViewById(AppResources.Id.adVP);
        indicatorView = (IndicatorView) v.findViewById(AppResources.Id.picIndicatorView);
        circleLayout = v.findViewById(AppResources.Id.circleLL);
        circleText = (TextView) v.findViewById(AppResources.Id.circleTV);

        adapter = new ImagePagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        viewPager.setCurrentItem(0);

        // footer
        footView = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.layout_product_photo_view_foot, null);
        // The footer was inflated without a parent, so it is measured here by hand to learn its
        // natural width before it is added with that width.
        measureChild(footView);
        footWidth = footView.getMeasuredWidth();
        params = new ViewGroup.LayoutParams(footWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        footPromptText = (TextView) footView.findViewById(AppResources.Id.promptTV);
        footPromptIcon = (ImageView) footView.findViewById(AppResources.Id.footPromptIV);
        addView(footView, params);
    }

    /**
     * NORMAL hides the badge; SOLD_OUT and SHELVES set its text and show it; any other value shows
     * the badge with whatever text it last had.
     */
    public void updateStatus(int status) {
        if (status == STATUS_SOLD_OUT) {
            circleText.setText(AppResources.String.product_sold_out);
        } else if (status == STATUS_SHELVES) {
            circleText.setText(AppResources.String.product_shelves);
        }
        circleLayout.setVisibility(status == STATUS_NORMAL ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                intercepted = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                intercepted = shouldInterceptScroll(x);
                break;
            default:
                intercepted = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercepted;
    }

    /**
     * Claims the gesture only when the pager shows the last photo and the finger is left of the
     * down point, e.g. down at 500 and move at 480 gives 20 > 0. With a null or empty list it
     * never claims. When it claims, ancestors are told not to intercept, so a scrolling parent
     * does not take the pull over.
     */
    private boolean shouldInterceptScroll(int x) {
        boolean shouldIntercept = false;
        if (this.picList != null && !picList.isEmpty()) {
            if (viewPager.getCurrentItem() == picList.size() - 1 && lastTouchX - x > 0) {
                shouldIntercept = true;
            } else {
                shouldIntercept = false;
            }
        }
        if (shouldIntercept)
            getParent().requestDisallowInterceptTouchEvent(true);
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when moving right; pullHeader damps it and keeps the margin at or below
                // 0.
                int deltaX = x - lastTouchX;
                pullHeader(deltaX);
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release counts only if the threshold was crossed: notify, restore the prompt
                // text and turn the icon from 180 back to 360 so it faces its starting way.
                if (pullState == PullStateE.PULL_STATE_REFRESH) {
                    if (releaseListener != null)
                        releaseListener.onRelease();
                    footPromptText.setText(AppResources.String.product_photo_view_foot_left);
                    ObjectAnimator resetRotate = ObjectAnimator.ofFloat(footPromptIcon, "rotation", 180f, 360f);
                    resetRotate.setDuration(250);
                    resetRotate.start();
                    pullState = PullStateE.PULL_STATE_NONE;
                }
                // Runs on every up or cancel, whatever the pull distance, so the header never
                // stays displaced.
                scrollHeaderTo(0.0f, ANIMATION_DURATION);
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Applies one move step to the header's left margin. Damping is 1 - |margin| / footWidth *
     * 0.25, floored at 0.1, so resistance grows with the pull. With footWidth 200 and margin -200
     * it is 0.75, and a deltaX of -20 moves the margin to -215. The result is capped at 0 so the
     * header never moves right of its resting place. Returns the new integer margin.
     */
    private int pullHeader(int deltaX) {
        // 根据已经滑动的距离x量计算，当前布局container的最新的leftMargin
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        float damping = Math.max(MAX_DAMPING - Math.abs((float) params.leftMargin / footWidth * 0.25f), 0.1f);
        float newLeftMargin = Math.min(params.leftMargin + deltaX * damping, 0f);
        params.leftMargin = (int) newLeftMargin;
        headerContainer.setLayoutParams(params);
        // 超过阈值，提示释放
        if (newLeftMargin < -footWidth - pullThreshold) {
            if (pullState != PullStateE.PULL_STATE_REFRESH) {
                footPromptText.setText(AppResources.String.product_photo_view_foot_release);
                ObjectAnimator mAnimatorRotate = ObjectAnimator.ofFloat(footPromptIcon, "rotation", 0f, 180f);
                mAnimatorRotate.setDuration(250);
                mAnimatorRotate.start();
                pullState = PullStateE.PULL_STATE_REFRESH;
            }
        } else if (newLeftMargin > -footWidth - pullThreshold) {
            if (pullState != PullStateE.PULL_STATE_NONE) {
                footPromptText.setText(AppResources.String.product_photo_view_foot_left);
                ObjectAnimator mAnimatorRotate = ObjectAnimator.ofFloat(footPromptIcon, "rotation", 180f, 360f);
                mAnimatorRotate.setDuration(250);
                mAnimatorRotate.start();
                pullState = PullStateE.PULL_STATE_NONE;
            }
        }
        invalidate();
        return params.leftMargin;
    }

    /**
     * Animates the header's left margin from its current value to target with deceleration; each
     * frame truncates the value to an int and applies it through setHeaderLeftMargin.
     */
    public void scrollHeaderTo(float target, int duration) {
        final int leftMargin = getHeaderLeftMargin();
        ValueAnimator animator = ValueAnimator.ofFloat(leftMargin, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                int curLeftMargin = (int) animatedValue;
                setHeaderLeftMargin(curLeftMargin);
            }
        });
        animator.start();
    }

    private void setHeaderLeftMargin(int leftMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        params.leftMargin = leftMargin;
        headerContainer.setLayoutParams(params);
        invalidate();
    }

    private int getHeaderLeftMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        return params.leftMargin;
    }

    /**
     * An explicit positive width is measured exactly; otherwise the width spec is UNSPECIFIED, so
     * the view takes its content width. Missing params count as MATCH_PARENT, which falls into the
     * UNSPECIFIED case. Height is derived from a zero-sized UNSPECIFIED parent spec.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, p.height);
        int lpWidth = p.width;
        int childWidthSpec;
        if (lpWidth > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Creates one page per URL and also serves as the pager's page listener, keeping the indicator
     * in step with the selected page.
     */
    class ImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private Context context;
        private List<String> picUrls;


        public ImagePagerAdapter(Context context) {
            super();
            this.context = context;
        }

        public void setPicUrls(List<String> list) {
            this.picUrls = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so
            // setPicUrls shows the new list.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (picUrls != null && !picUrls.isEmpty())
                count = picUrls.size();
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = picUrls.get(position);
            View v = ViewGroup.inflate(context, AppResources.Layout2.layout_product_photo_item, null);
            SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(AppResources.Id.imageIV);
            ImageLoader.loadImage(draweeView, url);
            // 点击图片，到图片浏览页
            draweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                    bean.photoUrls = picUrls;
                    bean.position = position;
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("EXTRA_PHOTO", bean);
                    context.startActivity(intent);
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            // Moves the indicator to the newly selected position.
            indicatorView.setCurrentIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
