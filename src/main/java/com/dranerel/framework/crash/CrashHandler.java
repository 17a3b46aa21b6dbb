/*
 * Installs itself as the process-wide uncaught-exception handler, wrapping whichever handler was
 * there before. On a crash it logs the stack trace and writes a log file under the cache
 * directory's crash folder with version, Android release, model and thread name. It then hands the
 * exception on to the previous handler.
 */
package com.dranerel.framework.crash;

import android.content.Context;
import android.os.Build;

import com.dranerel.framework.autoupdate.CacheDirProvider;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试用的崩溃记录：未捕获的异常写入缓存目录crash/下的日志，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init again does not wrap a CrashHandler inside another, so a crash is written
        // only once.
        if (!(current instanceof CrashHandler)) {
            // The application context is kept because the handler lives as long as the process.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        Logger.e("CrashHandler", trace);
        try {
            // Each crash gets its own file named to the second; two crashes in the same second
            // write to the same name.
            File dir = new File(CacheDirProvider.getCacheDir(context), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
            writer.write("version: " + AppInfo.getVersionName(context) + "\nandroid: " + Build.VERSION.RELEASE
                    + "\nmodel: " + Build.MODEL + "\nthread: " + thread.getName() + "\n\n" + trace);
            writer.close();
        } catch (Exception e) {
            // Any failure while writing is swallowed here so the previous handler below still
            // receives the crash.
            e.printStackTrace();
        }
        // With no previous handler nothing further runs after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
