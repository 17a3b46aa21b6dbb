/*
 * Callback through which ImageSelector hands over the file of a photo taken with the camera.
 */
package com.dorrafen.micropay.sdk.view;

import java.io.File;

public interface ImageCaptureView {
    void onCaptured(File imgFile);
}
