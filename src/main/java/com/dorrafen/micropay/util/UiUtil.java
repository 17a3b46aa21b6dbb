/*
 * Builds a rounded, stroked GradientDrawable and renders part of a TextView's text as a coloured,
 * clickable span. Both methods are static and keep no state between calls.
 */
package com.dorrafen.micropay.util;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 工具类
 */
public class UiUtil {


    /**
     * @Description: 创建一个完全符合自己要求的 GradientDrawable
     * @Param: [strokeWidth 边框宽度 (px), cornerRadius 四角的弧度, strokeColor 描边颜色, color 填充颜色, colors 渐变色数组]
     * @Return: android.graphics.drawable.GradientDrawable
     */
    public static GradientDrawable createRoundShape(int strokeWidth, int cornerRadius, int strokeColor, int color, int[] colors) {
        GradientDrawable oval = null;
        // With colors null a plain drawable is created; otherwise the array is laid out as a
        // top-to-bottom gradient.
        if (colors == null) {
            oval = new GradientDrawable();//创建drawable
        } else {
            oval = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        }
        oval.setColor(color);
        // cornerRadius and strokeWidth are used as raw pixel values; no dp conversion is done
        // here.
        oval.setCornerRadius(cornerRadius);//设置矩形的四个角的弧度
        oval.setStroke(strokeWidth, strokeColor);
        return oval;
    }

    /**
     * @Description: 局部设置颜色和跳转
     * @Param: [view, tvString, from, to, colorId, listener]
     * @Return: void
     */
    public static void setSpannableString(TextView view, String tvString, int from, int to, int colorId, ClickableSpan listener) {
        // from and to are character indices with to exclusive, and both must lie within tvString
        // or setSpan throws. For "Read terms", from 5 and to 10 cover "terms". colorId is applied
        // directly as a colour value, not as a resource id.
        SpannableString spannableString = new SpannableString(tvString);
        spannableString.setSpan(listener, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorId), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        view.setLinkTextColor(colorId);
        // LinkMovementMethod is what routes taps on the span to listener.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // These calls come after setMovementMethod because that call turns focusable and clickable
        // on for the view.
        view.setFocusable(false);
        view.setClickable(false);
    }

}
