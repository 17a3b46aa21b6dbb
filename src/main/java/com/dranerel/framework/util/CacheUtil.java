/*
 * Measures and clears cache storage. sizeOf walks a directory tree adding up file lengths, and
 * formatSize turns the byte count into a two-decimal string with a B, KB, MB or GB suffix.
 * clearCache empties the internal and external cache directories through deleteChildren, then
 * drops Fresco's in-memory image cache if Fresco has been initialized.
 */
package com.dranerel.framework.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存的大小与清理
 */
public class CacheUtil {

    /**
     * 目录大小，如 "0.00B"、"12.34KB"、"1.50MB"
     */
    public static String getCacheSize(File dir) {
        return formatSize(sizeOf(dir));
    }

    /**
     * 清空内部与外部缓存目录和图片内存缓存
     */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * A null or missing path counts as 0 bytes, and a directory whose listFiles returns null adds
     * nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before delete is called, because File.delete fails on a
                // non-empty directory; the top directory passed in is kept.
                deleteChildren(child);
                child.delete();
            }
        }
    }

    static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 bytes is not below 1024 but is below 1048576, so it prints 1536 / 1024.0 =
        // "1.50KB".
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
