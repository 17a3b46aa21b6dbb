/*
 * Application subclass that, after the SDK application's own setup, copies the bundled region.db
 * asset into the app's files directory on a background thread. The copy runs only when no local
 * file exists yet. A failed copy deletes the partial file, so a later launch tries again. Streams
 * are closed in finally whether the copy succeeds or fails.
 */
package com.dranerel.android.base.application;

import com.dorrafen.micropay.activity.SDKApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BaseApplication extends SDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        copyRegionDbIfNeeded();
    }

    private void copyRegionDbIfNeeded() {
        new RegionDbCopier().start();
    }

    /**
     * Close errors are ignored because the copy has already succeeded or failed by the time the
     * streams are closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private class RegionDbCopier extends Thread {
        @Override
        public void run() {
            File localDBFile = new File(getFilesDir(), "region.db");

            if (!localDBFile.exists() && localDBFile.length() <= 0) {
                InputStream in = null;
                FileOutputStream fileOutputStream = null;
                try {
                    in = getAssets().open("region.db");
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    fileOutputStream = new FileOutputStream(localDBFile);
                    // Copies the asset in 1024-byte chunks until read returns -1 at the end of the
                    // asset.
                    while (true) {
                        len = in.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(fileOutputStream);
                    // Removing the partial file keeps the exists check false, so the next onCreate
                    // repeats the copy.
                    localDBFile.delete();
                } finally {
                    closeQuietly(fileOutputStream);
                    closeQuietly(in);
                }
            }
        }
    }
}
