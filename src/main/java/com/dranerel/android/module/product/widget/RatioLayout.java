/*
 * Frame layout that, when one side is measured exactly, derives the other side from a
 * width-to-height ratio and measures every child to that exact inner size. MODE_WIDTH derives the
 * height from the width, and MODE_HEIGHT derives the width from the height. A zero ratio, or a
 * reference side that is not exact for the chosen mode, falls back to normal FrameLayout
 * measuring.
 */
package com.dranerel.android.module.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dranerel.android.R;

/**
 * 类描述：重写了onMeasure()方法，使宽高比以一边为参考，另一边使用比例来测量
 */
public class RatioLayout extends FrameLayout {
    public static final int MODE_WIDTH = 0;
    public static final int MODE_HEIGHT = 1;

    private int relativeMode = MODE_WIDTH;
    /**
     * Width divided by height; 0 turns ratio measuring off.
     */
    private float ratio;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // Reads styleable indexes 0 and 1 through the mode constants' values: index 0 gives the
        // ratio, default 0, and index 1 gives the mode, default MODE_WIDTH.
        ratio = ta.getFloat(MODE_WIDTH, 0);
        relativeMode = ta.getInt(MODE_HEIGHT, MODE_WIDTH);
        ta.recycle();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRelative(int relative){
        // Values outside MODE_WIDTH to MODE_HEIGHT are ignored and the current mode is kept.
        if(relative > MODE_HEIGHT || relative < MODE_WIDTH) return;
        relativeMode = relative;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && ratio != 0 && relativeMode == MODE_WIDTH) {
            int width = widthSize - getPaddingLeft() - getPaddingRight();
            // Padding is removed first and the height is rounded to the nearest pixel; 1080 px
            // wide with no padding and ratio 1.5 gives (int)(720 + 0.5) = 720.
            int height = (int) (width / ratio + 0.5f);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

            // The layout keeps the exact width it was given and adds the vertical padding back
            // onto the derived height.
            int measuredWidth = widthSize;
            int measuredHeight = height + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(measuredWidth, measuredHeight);

        } else if (heightMode == MeasureSpec.EXACTLY && ratio != 0 && relativeMode == MODE_HEIGHT) {
            int height = heightSize - getPaddingTop() - getPaddingBottom();
            // An inner height of 400 px with ratio 1.5 gives a width of (int)(600 + 0.5) = 600, to
            // which the horizontal padding is added.
            int width = (int) (height * ratio + 0.5f);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

            int measuredWidth = width + getPaddingLeft() + getPaddingRight();
            int measuredHeight = heightSize;
            setMeasuredDimension(measuredWidth, measuredHeight);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
