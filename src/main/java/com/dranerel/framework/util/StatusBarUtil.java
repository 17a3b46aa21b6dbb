/*
 * Looks up the platform's status_bar_height dimension by name and converts it to pixels, returning
 * 0 when the lookup finds no resource id.
 */
package com.dranerel.framework.util;

import android.content.Context;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（像素），系统未提供时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
