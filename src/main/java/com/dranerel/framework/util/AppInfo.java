/*
 * Static helpers that read app and device facts from a Context: the screen width in pixels, the
 * package's versionName and the OS release string, plus a call that hides the soft keyboard. md5
 * hashes a string's UTF-8 bytes into lowercase hex. encode returns that same hash, just as
 * getAppVersion returns getVersionName.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用与设备信息
 */
public class AppInfo {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 应用版本名（versionName），取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks the PackageManager for the basic package record only. A null
            // versionName, or a missing package, both end in an empty string, so callers never get
            // null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * 系统版本，如 "9"
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 32位小写MD5
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255 before formatting, so a byte
                // of -1 prints as "ff". %02x pads each byte to two digits, so 16 digest bytes
                // times 2 give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block. A null
            // str fails earlier, at getBytes.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把设备标识编码为推送别名（MD5）
     */
    public static String encode(String str) {
        return md5(str);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
