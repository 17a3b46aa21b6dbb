package com.dranerel.android.template.user.view.scancode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Stands in for the device camera, which this build does not drive: opening and closing only keep
 * the state, and every requested preview frame is a blank frame of the preview size, handed over
 * one frame interval later as a camera would. Camera scans therefore find nothing; pictures picked
 * from the gallery are decoded for real by the scan screen.
 */
public final class CameraManager {
    private static final long FRAME_INTERVAL_MS = 100L;

    private static CameraManager cameraManager;

    private final CameraConfigurationManager configManager;
    private final PreviewCallbackHandler previewCallback;
    private final AutoFocusHandler autoFocusCallback;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliverFrame = new Runnable() {
        @Override
        public void run() {
            Point size = configManager.getCameraResolution();
            previewCallback.onPreviewFrame(new byte[size.x * size.y * 3 / 2], null);
        }
    };
    private boolean opened;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallbackHandler(configManager, true);
        autoFocusCallback = new AutoFocusHandler();
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        opened = true;
    }

    public void closeCamera() {
        stopPreview();
        opened = false;
    }

    public void startPreview() {
        if (opened) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
        frameHandler.removeCallbacks(deliverFrame);
        previewCallback.requestPreviewFrame(null, 0);
        autoFocusCallback.requestAutoFocus(null, 0);
    }

    /** The next frame goes to handler as message (width in arg1, height in arg2, bytes in obj). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (previewing) {
            previewCallback.requestPreviewFrame(handler, message);
            frameHandler.postDelayed(deliverFrame, FRAME_INTERVAL_MS);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (previewing) {
            autoFocusCallback.requestAutoFocus(handler, message);
            autoFocusCallback.onAutoFocus(true, null);
        }
    }

    /** The square in the middle of the screen where the code is to be held. */
    public Rect getFramingRect() {
        Point screen = configManager.getScreenResolution();
        int side = Math.min(screen.x, screen.y) * 5 / 8;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
