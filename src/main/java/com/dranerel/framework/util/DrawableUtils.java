/*
 * Builds state-list backgrounds from drawable resource ids or Drawables and sets them on a View
 * across API levels. A StateListDrawable uses the first added state set that matches the view's
 * current state, so the order of addState calls decides which image shows. An id of -1 in the
 * resource-id overloads means no drawable for that state.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class DrawableUtils {

    /**
     *
     * 根据默认值，与Enable是否组合成按钮的bg
     *
     * @param c
     * @param DrawID_N
     * @param DrawID_P
     * @param DrawID_F
     * @param DrawID_UNENABLED
     * @return
     */
    public static StateListDrawable createSelector(Context c, int DrawID_N, int DrawID_P, int DrawID_F, int DrawID_UNENABLED) {
        // Rows are checked top to bottom, so the pressed and focused rows must come before the
        // plain enabled row or they would never be reached.
        StateListDrawable bg = new StateListDrawable();
        // Each -1 id becomes null instead of a resource lookup.
        Drawable normal = DrawID_N == -1 ? null : c.getResources().getDrawable(DrawID_N);
        Drawable pressed = DrawID_P == -1 ? null : c.getResources().getDrawable(DrawID_P);
        Drawable focused = DrawID_F == -1 ? null : c.getResources().getDrawable(DrawID_F);
        Drawable unenabled = DrawID_UNENABLED == -1 ? null : c.getResources().getDrawable(DrawID_UNENABLED);
        // pressed is enabled
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        // focused is enabled
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        // enabled
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        // unable
        bg.addState(new int[]{-android.R.attr.state_enabled}, unenabled);
        // focused
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        // Default case
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     *
     * 根据默认值与一个Pressed是否组合成按钮的bg
     *
     * @param c
     * @param DrawID_N
     * @param DrawID_P
     * @return
     */
    public static StateListDrawable createSelector(Context c, int DrawID_N, int DrawID_P) {
        // Two-state version: pressed while enabled shows DrawID_P, and every other state shows
        // DrawID_N.
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = DrawID_N == -1 ? null : c.getResources()
                .getDrawable(DrawID_N);
        Drawable pressed = DrawID_P == -1 ? null : c.getResources()
                .getDrawable(DrawID_P);
        // Listed first because a pressed, enabled view also matches the plain state_enabled row
        // below.
        bg.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        // The empty state set matches any state, so a disabled view also shows normal.
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     *
     * 根据默认值与一个Pressed是否组合成按钮的bg
     *
     * @param normalDra
     * @param pressedDra
     * @return
     */
    public static StateListDrawable createSelector(Drawable normalDra, Drawable pressedDra) {
        StateListDrawable drawable = null;
        try {
            drawable = new StateListDrawable();
            // If either drawable is null, the result is an empty StateListDrawable rather than
            // null.
            if (normalDra != null && pressedDra != null) {
                drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDra);
                drawable.addState(new int[]{android.R.attr.state_enabled}, normalDra);
                drawable.addState(new int[]{}, normalDra);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // null is returned only when building the list throws.
            drawable = null;
        }
        return drawable;
    }

    /**
     * bitmap转化为drawable
     *
     * @param bitmap
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Drawable toDrawable(Bitmap bitmap) {
        Drawable drawable = null;
        // A null bitmap gives a null drawable, and setBackground passes that on, which leaves the
        // view with no background.
        if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    /**
     * 设置背景
     *
     * @param view
     * @param drawable
     */
    public static void setBackground(View view, StateListDrawable drawable) {
        // View.setBackground exists from Jelly Bean (API 16); older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置背景
     *
     * @param view
     * @param bitmap
     */
    public static void setBackground(View view, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The bitmap is wrapped through toDrawable on both paths.
            view.setBackground(toDrawable(bitmap));
        } else {
            view.setBackgroundDrawable(toDrawable(bitmap));
        }
    }
}
