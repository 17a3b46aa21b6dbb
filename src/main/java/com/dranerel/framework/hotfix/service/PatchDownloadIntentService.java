/*
 * Runs on the IntentService worker thread, one intent at a time. It fetches the patch URL
 * synchronously into a fresh file in the cache directory and optionally checks its MD5 against the
 * intent's "md5" extra. Only a file that passes, or has no expected MD5, is handed to
 * HotfixManager.installPatch. A failed request, an MD5 mismatch or any exception leaves no file
 * behind.
 */
package com.dranerel.framework.hotfix.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.dranerel.framework.autoupdate.CacheDirProvider;
import com.dranerel.framework.hotfix.core.HotfixManager;
import com.dranerel.framework.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载补丁（extra "url"）到缓存目录，md5与extra "md5"一致时交给HotfixManager安装
 */
public class PatchDownloadIntentService extends IntentService {

    public PatchDownloadIntentService() {
        super("PatchDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or missing url ends the work without any network call.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The timestamp keeps each download in a separate file, so an earlier patch is not
        // overwritten.
        File file = new File(CacheDirProvider.getCacheDir(this), "patch_" + System.currentTimeMillis() + ".apatch");
        try {
            // execute blocks, which is acceptable here because onHandleIntent already runs off the
            // main thread.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.d("patch download failed: " + response.code());
                    // The output file has not been opened yet at this point, so nothing needs
                    // deleting.
                    return;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                // The response is closed whether the copy succeeds or throws; the exception still
                // reaches the outer catch.
                response.close();
            }
            // An empty expected MD5 skips verification and the file is installed as downloaded.
            String md5 = intent.getStringExtra("md5");
            // equalsIgnoreCase is used because fileMd5 produces lowercase hex while the extra may
            // be uppercase.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(file))) {
                Logger.d("patch md5 mismatch, dropped");
                file.delete();
                return;
            }
            HotfixManager.getInstance(this).installPatch(file.getAbsolutePath());
        } catch (Exception e) {
            Logger.d("patch download failed: " + e);
            // Removes a partial or unreadable download; this also runs when installPatch itself
            // throws.
            file.delete();
        }
    }

    /**
     * Hashes the file in 8 KB chunks, so memory use does not grow with the patch size.
     */
    private static String fileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each digest byte becomes two lowercase hex digits, negative bytes included, giving a
            // 32-character string.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
