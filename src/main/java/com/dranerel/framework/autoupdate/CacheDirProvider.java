/*
 * Picks the directory for downloaded files: the external cache when external storage is mounted
 * and the context returns one, otherwise the internal cache, creating it if absent.
 */
package com.dranerel.framework.autoupdate;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件（安装包、图标等）的缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录
 */
public class CacheDirProvider {

    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir may still return null while mounted, so the internal cache is the
        // fallback in both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
