/*
 * Every public method funnels into show(context, message, duration), which cancels the toast held
 * in a static field before making and showing a new one. Resource variants resolve the string
 * first, and only showLongToast uses the long duration.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for the app's messages. One toast is kept, so a new message replaces the one still
 * on screen instead of queueing behind it. An empty message or a null context shows nothing.
 */
public class ToastUtil2 {

    /**
     * Last toast made here, kept so the next call can cancel it; null until the first message is
     * shown.
     */
    private static Toast toast;

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            // Cancelling first removes the old toast at once instead of letting the new one wait
            // for it to time out.
            toast.cancel();
        }
        // The application context keeps the static toast from holding on to the caller's context,
        // such as an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // The null check comes first because getString needs the context; an empty resource string
        // is then dropped by show.
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showLongToast(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * From here on, each method is another name for show with the short duration, taking either
     * text or a resource id.
     */
    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showMessageToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showInfoToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showHint(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showTip(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showTipToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showValidationToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showSuccess(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showSuccessToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showSuccessToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showWarning(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showError(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showErrorToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showNetworkError(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showFailure(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showFail(Context context, CharSequence message) {
        show(context, message);
    }
}
