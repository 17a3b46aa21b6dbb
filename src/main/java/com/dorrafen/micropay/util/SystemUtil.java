/*
 * Reads telephony identifiers for the device and SIM, caching each in a static field after the
 * first read, and reports the external storage root when it is mounted.
 */
package com.dorrafen.micropay.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

public class SystemUtil {

    /**
     * Stays null until a read succeeds; a null from getDeviceId leaves it null, so the next call
     * reads again.
     */
    private static String IMEI;

    private static String SIM_INFO;

    public static String getIMEI(Context context) {
        String _imei = "";
        // 如果为空则读取设备manager
        if (IMEI != null) {
            return IMEI;
        }

        TelephonyManager _telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service the empty string is returned and nothing is cached.
        if (_telManager == null)
            return _imei;

        _imei = _telManager.getDeviceId();

        IMEI = _imei;

        return _imei;
    }

    /**
     * 获取SD卡根目录路径，SD卡不存在时返回空字符串
     */
    public static String getSDPath() {
        File sdDir = null;
        // The root path is returned only when the state is MEDIA_MOUNTED; any other state gives an
        // empty string.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }

        if (sdDir != null)
            return sdDir.toString();

        return "";
    }

    public static String getSimSeriaNo(Context context) {
        String _simInfo = "";
        // 如果为空则读取设备manager
        if (SIM_INFO != null) {
            return SIM_INFO;
        }

        TelephonyManager _telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (_telManager == null)
            return _simInfo;

        // StringBuilder appends a null part as the text null, so missing values give "null|null",
        // which is cached like any other result.
        StringBuilder sb = new StringBuilder();
        sb.append(_telManager.getSimSerialNumber());
        sb.append("|");
        sb.append(_telManager.getSubscriberId());

        SIM_INFO = sb.toString();

        return SIM_INFO;
    }
}
