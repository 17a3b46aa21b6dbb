package com.dranerel.framework.widget.photopicker.utils;

import android.content.Intent;

import com.dranerel.framework.widget.photopicker.PhotoPickerActivity;

/**
 * Options of a PhotoPickerActivity intent.
 */
public class PhotoPickerIntent {

    /**
     * How many photos may be picked.
     */
    public static void setPhotoCount(Intent intent, int photoCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /**
     * Whether the grid starts with a cell that takes a new photo.
     */
    public static void setShowCamera(Intent intent, boolean showCamera) {
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
