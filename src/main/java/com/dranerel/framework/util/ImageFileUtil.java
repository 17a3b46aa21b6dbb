/*
 * Writes a Bitmap as an 80-quality JPEG named picName.jpg under download_img on external storage,
 * then tries to add it to the gallery through MediaStore. If that insert throws or returns null,
 * it falls back to a media-scanner broadcast for the file. The written file is returned either
 * way; only a null bitmap or a write IOException returns null.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到相册
 */
public class ImageFileUtil {
    public static final String SAVE_DIR_NAME = "download_img";

    /**
     * 以JPEG保存到外部存储的download_img目录，并通知相册；返回保存的文件，失败时为null
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String picName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), SAVE_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with the same picName is overwritten, since FileOutputStream opens it
        // without append.
        File file = new File(dir, picName + ".jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        String inserted = null;
        try {
            inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), picName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // inserted stays null whether insertImage returned null or threw, and either case triggers
        // the scanner broadcast.
        if (inserted == null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }
}
