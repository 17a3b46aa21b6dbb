package com.dranerel.framework.widget.view;

import android.content.Context;

/**
 * Small UI helpers shared by screens.
 */
public class CommonUIHelper {

    public static void showMessage(Context context, String message) {
        ToastUtil2.show(context, message);
    }
}
