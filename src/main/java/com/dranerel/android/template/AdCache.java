/*
 * Downloads an ad image through Retrofit, decodes it into a Bitmap and writes it as a JPEG named
 * FILE_NAME inside the given directory, then reports the file path together with the string stored
 * through setParams. One shared instance is created lazily by getInstance, so the listener and
 * params set by a caller are the ones the asynchronous callback reads when the response arrives.
 * Nothing is reported when the body is missing, the bytes do not decode, or the request fails.
 */
package com.dranerel.android.template;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dranerel.android.template.api.UrlFetchApi;
import com.dranerel.framework.network.client.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdCache {
    /**
     * Built once from the external storage root when the class loads.
     */
    public static String CACHE_DIR = Environment.getExternalStorageDirectory() + "/download_img/com.dranerel.android/cache";
    public static String FILE_NAME = "advertising_page";
    private AdCacheListener listener;
    private static AdCache instance;
    private String params;

    /**
     * The field is checked outside the lock to skip locking once it is set, and again inside so
     * two racing threads cannot each build an instance.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public void setListener(AdCacheListener listener) {
        this.listener = listener;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isFileExists(File file) {
        return file.exists();
    }

    public interface AdCacheListener {
        void onImageSaved(String path, String params);
    }

    /**
     * The target file name is fixed, so each successful download overwrites the previous image in
     * that directory.
     */
    public void downloadAdImage(String url, final String path) {
        UrlFetchApi service = ApiClient.getInstance().getRetrofit().create(UrlFetchApi.class);
        Call<ResponseBody> responseBodyCall = service.fetchUrl(url);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }
                InputStream is = body.byteStream();
                Bitmap mBitmap;
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inJustDecodeBounds = false;
                // A null bitmap means the bytes were not in a format BitmapFactory can read.
                mBitmap = BitmapFactory.decodeStream(is, null, ops);
                body.close();
                if (mBitmap == null) {
                    return;
                }
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(path, FILE_NAME);
                try {
                    file.createNewFile();
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        // Quality 100 is the highest JPEG setting; closing in finally releases the
                        // file even when compress or flush throws.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                    } finally {
                        os.close();
                    }
                    // 只有图片写入成功才通知
                    listener.onImageSaved(path + "/" + FILE_NAME, AdCache.this.params);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Failures produce no listener call and no retry.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
