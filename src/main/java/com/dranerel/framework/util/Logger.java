/*
 * Sends every message through one private println that writes to android.util.Log only while the
 * static debug flag is true. The flag starts true, and setDebug changes it for every caller in the
 * process. Methods without a tag use TAG. The other names, such as debug, log, print, info and
 * error, forward to d, i or e and so log at DEBUG, INFO or ERROR; verbose is the only VERBOSE
 * entry.
 */
package com.dranerel.framework.util;

import android.util.Log;

/**
 * 日志工具：只在调试开关打开时输出（BaseApplication.onCreate按debug设置）。
 * 单参数的方法使用默认标签。
 */
public class Logger {
    public static final String TAG = "DRANEREL";
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    private static void println(int priority, String tag, Object msg) {
        if (debug) {
            // String.valueOf turns any object, including null, into a printable string before it
            // reaches Log.println.
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void d(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(Object msg) {
        d(msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logMessage(Object msg) {
        d(msg);
    }

    public static void logWithTag(String tag, Object msg) {
        d(tag, msg);
    }

    public static void print(Object msg) {
        d(msg);
    }

    public static void print(String tag, Object msg) {
        d(tag, msg);
    }

    public static void i(Object msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void i(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void info(Object msg) {
        i(msg);
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void verbose(String tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void e(Object msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void error(Object msg) {
        e(msg);
    }
}
