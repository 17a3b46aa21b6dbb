/*
 * Frame layout that, when one side is given exactly, sizes the other from ratio (width divided by
 * height) and measures the children against that inner box. relative picks which side is given; a
 * ratio of 0, or a given side that is not EXACTLY, falls back to ordinary FrameLayout measuring.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.framework.AppResources;

/**
 * <pre>
 * RatioLayout用来实现控件的长宽比例，宽高中其中一个设为match_parent，然后根据ratio(width/height)的值动态设置另一个，
 * 如果将宽高都设为wrap_content时，直接使用super的设定
 * </pre>
 */

public class RatioLayout extends FrameLayout {

    /**
     * Values also read from the relative XML attribute; setRelative ignores anything outside 0..1.
     */
    public static final int RELATIVE_WIDTH = 0;
    public static final int RELATIVE_HEIGHT = 1;
    /**
     * 用来记录两个边哪个需要动态调整
     */
    private int relative = RELATIVE_WIDTH;// 默认使用 RELATIVE_WIDTH
    /**
     * 所有子View根据传进来的比率做相应减小和增大
     */
    private float ratio;

    public RatioLayout(Context context) {
        super(context);
    }

    /**
     * Attributes default to ratio 0 and RELATIVE_WIDTH, so a layout without them, like one built
     * with the single-argument constructor, measures as a plain FrameLayout.
     */
    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.RatioLayout);
        ratio = ta.getFloat(AppResources.Styleable.RatioLayout_ratio, 0);
        relative = ta.getInt(AppResources.Styleable.RatioLayout_relative, RELATIVE_WIDTH);
        ta.recycle();
    }

    /**
     * Takes effect at the next measure pass; this setter does not request one.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRelative(int relative) {
        if (relative <= RELATIVE_HEIGHT && relative >= RELATIVE_WIDTH)
            this.relative = relative;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width given: inner height = inner width / ratio, rounded. E.g. 1080 wide, no padding,
        // ratio 1.5 gives 720. The layout keeps the full given width and adds vertical padding
        // back to the height.
        if (widthMode == MeasureSpec.EXACTLY && ratio != 0 && relative == RELATIVE_WIDTH) {
            int width = widthSize - getPaddingLeft() - getPaddingRight();
            int height = (int) (width / ratio + 0.5f);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            // measureChildren still applies each child's own layout params and this view's padding
            // against these exact specs, and it skips GONE children.
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
            int measuredWidth = widthSize;
            int measuredHeight = getPaddingTop() + height + getPaddingBottom();
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else if (heightMode == MeasureSpec.EXACTLY && ratio != 0 && relative == RELATIVE_HEIGHT) {
            int height = heightSize - getPaddingTop() - getPaddingBottom();
            int width = (int) (height * ratio + 0.5f);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
            int measuredWidth = getPaddingLeft() + width + getPaddingRight();
            int measuredHeight = heightSize;
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
