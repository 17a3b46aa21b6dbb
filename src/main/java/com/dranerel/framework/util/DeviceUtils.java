/*
 * Returns the device identifier by delegating to DeviceInfo.getDeviceId, with no handling of its
 * own.
 */
package com.dranerel.framework.util;

import android.content.Context;

/**
 * 设备标识
 */
public class DeviceUtils {

    /**
     * 手机IMEI，取不到时为空串（见DeviceInfo.getDeviceId）
     */
    public static String getImei(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
