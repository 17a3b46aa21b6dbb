/*
 * Reads a JPEG's EXIF orientation as a rotation in degrees and rotates a bitmap by a given angle.
 * readPictureDegree's result can be passed straight to rotaingImageView as its angle.
 */
package com.dorrafen.micropay.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片方向处理
 */
public class ImageDispose {

    /**
     * 读取图片的旋转角度（Exif 方向）
     *
     * @param path 图片路径
     * @return 0、90、180 或 270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal. Mirrored and other values also fall through to 0, as
            // does an IOException.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片旋转指定角度
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // A zero angle or a null bitmap returns the argument itself, with nothing allocated or
        // recycled.
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Once a new bitmap exists the source is recycled, so callers must use only the returned
        // bitmap afterward.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
