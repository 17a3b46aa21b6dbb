/*
 * Produces Bitmaps from two sources. A local path is decoded with a power-of-two sample size so
 * its longer side ends at or below MAX_SIDE. An http or https URL is fetched on a new thread with
 * one lazily created, shared OkHttpClient. The asynchronous loadBitmap sends non-http strings to
 * the local decoder and can shrink the result to THUMB_SIDE. It reports through ImageLoadCallback
 * on that worker thread, so callers must move to the main thread before touching views.
 */
package com.dranerel.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 取得Bitmap：本地文件按尺寸缩小解码；网络图片在子线程下载，结果经回调（在子线程）返回。
 */
public class ImageLoader2 {
    /** 本地图片解码后的最长边（像素） */
    public static final int MAX_SIDE = 1280;
    /** 缩略图（分享用）的最长边（像素） */
    public static final int THUMB_SIDE = 150;

    private static OkHttpClient client;

    public interface ImageLoadCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /**
     * 解码本地图片，最长边不超过MAX_SIDE；解码失败时为null
     */
    public Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, which
        // sampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 异步下载图片；thumbnail为true时缩小成缩略图（分享时作为图标）
     */
    public void loadBitmap(final String url, final boolean thumbnail, final ImageLoadCallback callback) {
        // Each call starts its own thread; callback gets onLoaded for a non-null bitmap and
        // onFailed otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                if (bitmap != null && thumbnail) {
                    bitmap = scale(bitmap, THUMB_SIDE);
                }
                if (bitmap != null) {
                    callback.onLoaded(bitmap);
                } else {
                    callback.onFailed();
                }
            }
        }).start();
    }

    public void loadImage(String url, boolean thumbnail, ImageLoadCallback callback) {
        loadBitmap(url, thumbnail, callback);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private Bitmap download(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            // Strings without an http or https prefix are treated as local paths and decoded
            // through loadBitmap(String); a null url yields null, which leads to onFailed.
            return url == null ? null : loadBitmap(url);
        }
        try {
            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                InputStream in = response.body().byteStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the connection even when the body fails to decode or
                // the status check returns early.
                response.close();
            }
        } catch (IOException e) {
            Logger.d("ImageLoader2", "download failed: " + url + " " + e);
            return null;
        }
    }

    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        // Example: a 4000x3000 image with maxSide 1280 gives 4000/1 and 4000/2 = 2000, both over
        // 1280, then 4000/4 = 1000, so the sample is 4.
        while (Math.max(width, height) / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scale(Bitmap bitmap, int maxSide) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= maxSide) {
            return bitmap;
        }
        // Both sides use the same ratio so the aspect ratio holds. Math.max(1, ...) keeps a very
        // thin image from scaling to a zero size, which createScaledBitmap rejects.
        float ratio = (float) maxSide / side;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
    }
}
