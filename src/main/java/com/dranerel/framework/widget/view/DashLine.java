/*
 * View that draws one dashed line along its top edge or its left edge, depending on its
 * orientation attribute. Color and orientation are read once from XML attributes at construction,
 * defaulting to opaque black and horizontal, and the paint is set up at the same time. onDraw
 * builds the line to the current width or height and applies the dash pattern.
 */
package com.dranerel.framework.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.dranerel.framework.AppResources;

/**
 * 虚线，继承View，添加自己的属性（虚线颜色color）
 */
public class DashLine extends View {
    private static final int DEFAULT_COLOR = Color.parseColor("#ff000000");

    //与颜色相关的
    private int color;

    //画笔要素
    private Paint paint = null;
    private Path path = null;
    private PathEffect pathEffect = null;

    // 用以区分方向的常量
    public static final int ORIENTATION_HORIZONTAL = 0;
    /**
     * Matched against the integer read from the orientation attribute; any value other than 1
     * draws horizontally.
     */
    public static final int ORIENTATION_VERTICAL = 1;

    // 用以记录方向的变量
    private int orientation;

    //构造函数
    public DashLine(Context context) {
        super(context, null);
        setCustomAttributes(null);
    }
    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setCustomAttributes(attrs);
    }
    public DashLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomAttributes(attrs);
    }

    /**
     * 获取自定义属性，初始化变量
     */
    private void setCustomAttributes(AttributeSet attrs) {
        // A null attribute set, as passed by the one-argument constructor, yields the default
        // values.
        TypedArray array = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.DashLine);

        color = array.getColor(AppResources.Styleable.DashLine_dashlineColor, DEFAULT_COLOR);

        //获取方向属性
        orientation = array.getInt(AppResources.Styleable.DashLine_dashorientation,ORIENTATION_HORIZONTAL);

        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAntiAlias(true);

        // Returns the TypedArray to its pool after the last read; it must not be read after this.
        array.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置基准点为（0，0） , 根据方向修改终点
        path.moveTo(0, 0);
        if(orientation==ORIENTATION_VERTICAL)
            path.lineTo(0, getHeight());    // 竖虚线
        else
            path.lineTo(getWidth(),0);      // 横虚线

        //虚线效果
        pathEffect = new DashPathEffect(new float[] {5,5,5,5}, 1);
        // The intervals alternate on and off lengths, giving 5 on and 5 off repeated, and a phase
        // of 1 shifts the start of the pattern by one unit.
        paint.setPathEffect(pathEffect);

        canvas.drawPath(path, paint);
    }
}
