/*
 * Passes the outcome of a camera auto-focus cycle to the handler set by requestAutoFocus, as a
 * Boolean in the message's obj, 1500 ms later. The handler and message code must be set again
 * before each cycle. onAutoFocus clears the handler after one delivery and only logs when none is
 * set.
 */
package com.dranerel.android.template.user.view.scancode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Forwards auto-focus results to a handler.
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private static final long AUTO_FOCUS_DELAY_MS = 1500L;

    private Handler focusHandler;
    private int focusMessage;

    void requestAutoFocus(Handler handler, int message) {
        focusHandler = handler;
        focusMessage = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

        if (null != focusHandler) {
            Message msg = focusHandler.obtainMessage(focusMessage, success);

            // Deliver the result after AUTO_FOCUS_DELAY_MS milliseconds; the handler is used only once.
            focusHandler.sendMessageDelayed(msg, AUTO_FOCUS_DELAY_MS);
            focusHandler = null;

        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }

    }

}
