package com.dranerel.framework.widget.view;

import android.content.Context;

/**
 * The older toast helper; it shows through ToastUtil2, so both share one toast on screen.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence message) {
        ToastUtil2.show(context, message);
    }

    public static void show(Context context, int resId) {
        ToastUtil2.show(context, resId);
    }

    public static void showToast(Context context, CharSequence message) {
        ToastUtil2.show(context, message);
    }

    public static void showErrorToast(Context context, CharSequence message) {
        ToastUtil2.show(context, message);
    }

    public static void showSuccessToast(Context context, CharSequence message) {
        ToastUtil2.show(context, message);
    }
}
