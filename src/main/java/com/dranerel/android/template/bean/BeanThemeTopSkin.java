/*
 * Holds top and bottom background strings, the selected text color and a list of in-memory Bitmap
 * images.
 */
package com.dranerel.android.template.bean;

import android.graphics.Bitmap;

import java.util.List;

public class BeanThemeTopSkin {
    public String topBackGround;
    public String botBackGround;
    public String selectWordColor;
    public List<Bitmap> bitmapList;
}
