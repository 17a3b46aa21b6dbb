/*
 * Turns a string into milliseconds. A null or empty string gives 0, an all-digit string is read as
 * the number itself, and anything else is handed to TimeUtils.parseDate.
 */
package com.dranerel.framework.utils;

import android.text.TextUtils;

import com.dranerel.framework.util.TimeUtils;

/**
 * 时间解析
 */
public class TimeUtil {

    /**
     * 毫秒数字串或"yyyy-MM-dd HH:mm:ss"转为毫秒；为空或无法解析时为0
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        return TimeUtils.getInstance().parseDate(time);
    }
}
