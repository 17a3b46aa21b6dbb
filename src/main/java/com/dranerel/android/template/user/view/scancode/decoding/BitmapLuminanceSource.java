/*
 * Converts a Bitmap into the per-pixel brightness bytes that ZXing's binarizers read. The array is
 * computed once in the constructor, and getRow and getMatrix only read it.
 */
package com.dranerel.android.template.user.view.scancode.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Lets ZXing read a Bitmap: each pixel's colour becomes one luminance byte.
 */
public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        // The weights 306, 601 and 117 add to 1024, so the shift by 10 divides by 1024: pure white
        // gives 255 and pure red gives 255*306>>10 = 76.
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // Weighted like the eye sees brightness; a transparent pixel reads as white.
            luminances[i] = ((pixel >>> 24) == 0) ? (byte) 0xff : (byte) ((r * 306 + g * 601 + b * 117) >> 10);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y starts at y*width in the flat array: with width 100, row 3 copies bytes 300 to
        // 399. A short row buffer is replaced, so callers must use the returned array.
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, width*height bytes row after row.
        return luminances;
    }
}
