/*
 * Small View helpers: one hides a view with GONE, and one copies a view's current drawing into a
 * new ARGB_8888 bitmap.
 */
package com.dranerel.framework.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 视图工具
 */
public class ViewHelper {

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 把视图当前的样子画到一张新图上（如保存二维码海报）
     */
    public static Bitmap captureView(View view) {
        // Math.max(1, ...) keeps a view with zero width or height, such as one not yet laid out,
        // from failing createBitmap; such a view yields a 1-pixel-wide or 1-pixel-high bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
