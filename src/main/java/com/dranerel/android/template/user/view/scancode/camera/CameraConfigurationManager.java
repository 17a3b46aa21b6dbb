package com.dranerel.android.template.user.view.scancode.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Preview size of the scanner. The stand-in camera previews at the screen's size, held landscape
 * as a camera sensor is (for example 800x480 on a 480x800 screen).
 */
final class CameraConfigurationManager {
    private final Point screenResolution;
    private final Point cameraResolution;

    CameraConfigurationManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        cameraResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
