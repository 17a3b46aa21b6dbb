/*
 * Hands one camera preview frame to the handler chosen by requestPreviewFrame. The frame bytes go
 * in obj, and arg1 and arg2 carry the x and y of the camera resolution from
 * CameraConfigurationManager. A handler is used for one frame and then cleared, so
 * requestPreviewFrame must be called again for the next frame; frames that arrive with no handler
 * are only logged.
 */
package com.dranerel.android.template.user.view.scancode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Forwards preview frames to a handler.
 */
final class PreviewCallbackHandler implements Camera.PreviewCallback {

    private static final String TAG = PreviewCallbackHandler.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    /**
     * When false, the camera is assumed to have a repeating callback, which onPreviewFrame removes
     * on the first frame it receives.
     */
    private final boolean useOneShotPreviewCallback;

    private Handler previewHandler;
    private int previewMessage;

    PreviewCallbackHandler(CameraConfigurationManager configManager, boolean useOneShot) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShot;
    }

    void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();

        if (!useOneShotPreviewCallback) {
            // Clear the repeating preview callback.
            camera.setPreviewCallback(null);
        }

        // Send this preview frame with the camera resolution to the handler, once.
        if (null != previewHandler) {
            Message msg = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
                                                       cameraResolution.y, data);
            msg.sendToTarget();
            previewHandler = null;

        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }

    }

}
