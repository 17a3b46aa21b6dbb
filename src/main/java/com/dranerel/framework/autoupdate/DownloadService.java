/*
 * Downloads an APK on the IntentService worker thread, resuming a partial file if one exists. It
 * reports progress both in a status-bar notification and as UpdateCont events on the default
 * EventBus. onHandleIntent reads the URL and file-name extras and writes the response into the app
 * cache directory. It then makes the file readable by others, posts a tap-to-install notification,
 * launches the installer and posts an UpdateApkFile event. Any failure posts one UpdateCont in the
 * fail state that carries the last progress and total.
 */
package com.dranerel.framework.autoupdate;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.autoupdate.bean.UpdateApkFile;
import com.dranerel.framework.autoupdate.bean.UpdateCont;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PublicCache;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    /**
     * 10 KB read buffer; each read is written straight to the file.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    private static final String TAG = "DownloadService";
    /**
     * 待下载文件url
     */
    public static final String URL_EXTRA = "url";
    /**
     * 存储文件名
     */
    public static final String APK_NAME_EXTRA = "apkName";
    /**
     * Set at the start of each onHandleIntent and read by showProgress, so showProgress works only
     * after that setup.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private String apkName;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        String appName = getString(AppResources.String.app_name);
        int icon = getApplicationInfo().icon;
        builder.setContentTitle(appName)
                .setSmallIcon(icon);

        String urlStr = intent.getStringExtra(URL_EXTRA);
        apkName = intent.getStringExtra(APK_NAME_EXTRA);

        InputStream inputStream = null;
        RandomAccessFile fos = null;
        HttpURLConnection urlConn = null;
        File apk = null;
        // Declared outside the try so the failure event can report how far the download got.
        int progress = 0;
        long total = 0;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            File cacheDir = CacheDirProvider.getCacheDir(this);
            apk = new File(cacheDir, apkName);
            urlConn.setRequestMethod("GET");
            urlConn.setDoOutput(false);
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setRequestProperty("Accept-Encoding", "identity");

            // 已有部分文件时断点续传
            if (apk != null && apk.exists() && apk.length() > 0) {
                // Asks the server to resume from the current file length; for example, a
                // 3,000,000-byte partial file sends Range: bytes=3000000-.
                urlConn.setRequestProperty("Range", "bytes=" + apk.length() + "-");
            }
            urlConn.connect();
            // Only a 206 reply means the server honoured the range; any other code restarts
            // writing at offset 0. The total adds the bytes already on disk to the reported
            // remaining length, e.g. 3,000,000 + 2,000,000 = 5,000,000.
            long downloaded = urlConn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? apk.length() : 0;
            total = downloaded + urlConn.getContentLength();
            long lastShownProgress = 0;
            try {
                // If opening the response stream fails, for example on an HTTP error status, the
                // partial file is deleted so the next attempt starts from the beginning.
                inputStream = urlConn.getInputStream();
            } catch (Exception ex) {

                if (apk != null && apk.exists()) {
                    apk.delete();
                }
                Logger.debug(ex.toString());
                throw new Exception("file not found!");
            }
            // Mode rw opens the file without truncating it, so writing can start at the resume
            // offset.
            fos = new RandomAccessFile(apk, "rw");
            final byte[] buffer = new byte[BUFFER_SIZE];
            int byteCount;
            if (downloaded > 0) {
                fos.seek(downloaded);
            }
            while ((byteCount = inputStream.read(buffer)) != -1) {
                downloaded += byteCount;
                fos.write(buffer, 0, byteCount);
                // Percentage of the whole file, e.g. 2,500,000 of 5,000,000 bytes gives 50; the
                // notification and the event are refreshed only when this integer changes, not
                // once per 10 KB block.
                progress = (int) ((downloaded * 100) / total);
                if (progress != lastShownProgress) {
                    showProgress(progress, total);
                }
                lastShownProgress = progress;
            }
            // Sends a final 100% update after the stream ends, then switches the notification to
            // the success text with no progress bar.
            showProgress(100, total);
            builder.setContentText(getString(AppResources.String.download_success)).setProgress(0, 0, false);
            Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);

            // Runs chmod 644 (owner read/write, others read) so the package installer can read a
            // file kept in the app cache directory; waitFor blocks until chmod ends, and destroy
            // releases the process.
            String chmod = "chmod";
            String filemode = "644";
            String path = apk.toString();
            String command[] = {chmod, filemode, path};
            Process chmodProcess = new ProcessBuilder(command).start();
            try {
                chmodProcess.waitFor();
            } finally {
                chmodProcess.destroy();
            }

            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Tapping the finished notification opens the installer for the same file;
            // FLAG_UPDATE_CURRENT updates an existing matching pending intent with request code 0
            // instead of making a new one.
            installAPKIntent.setDataAndType(CameraUtil.shareableUri(this, apk), "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, installAPKIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Assigning the flags replaces any others with auto-cancel, so a tap dismisses the
            // notification; id 0 is shared with the progress updates, so this replaces the
            // progress notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
            // The installer is also opened at once, in addition to the notification tap action.
            installApk(apk);
            EventBus.getDefault().post(new UpdateApkFile(apk));
        } catch (Exception e) {
            Log.e(TAG, "download apk file error", e);
            UpdateCont up = new UpdateCont();
            up.setProgress(progress);
            up.setTotal(total);
            up.setState(UpdateCont.STATE_FAIL);
            EventBus.getDefault().post(up);
            stopSelf();
        } finally {
            // Both streams are closed whether the download succeeded or failed, each guarded by
            // its own null check and catch.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showProgress(int progress, long total) {
        // The bar has a maximum of 100, and the text formats download_progress with the
        // percentage.
        builder.setContentText(getString(AppResources.String.download_progress, progress)).setProgress(100, progress, false);
        // Each update wraps an empty Intent; FLAG_CANCEL_CURRENT cancels any matching pending
        // intent before creating a new one.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingintent);
        notificationManager.notify(0, builder.build());
        UpdateCont up = new UpdateCont();
        up.setProgress(progress);
        up.setTotal(total);
        up.setState(UpdateCont.STATE_DOWNING);
        EventBus.getDefault().post(up);
        // Stored per file name, e.g. under the key app.apk_progress, so the last percentage is
        // still available after this service finishes.
        PublicCache.getInstance().putInt(apkName + "_progress", progress);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context, and the read
     * grant lets the installer open the shared URI.
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(CameraUtil.shareableUri(this, file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
