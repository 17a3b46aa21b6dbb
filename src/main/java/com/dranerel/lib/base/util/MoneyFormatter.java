/*
 * Money strings go to PriceFormatter, with or without the currency sign. Times are formatted and
 * parsed with one pattern in the default time zone, and ID numbers are masked. The many money and
 * time names are aliases for the same few conversions.
 */
package com.dranerel.lib.base.util;

import android.text.TextUtils;

import com.dranerel.framework.util.PriceFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 金额、时间和证件号的显示格式。金额以元为单位的数字串给出，格式化为两位小数
 */
public class MoneyFormatter {

    /**
     * Shared by formatTime and parseTime, so text written by one can be read back by the other.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 两位小数，不带货币符号；空串或非数字为"0.00"/"0"
     */
    public static String formatMoney(String money) {
        return PriceFormatter.formatDecimal(money);
    }

    public static String format(String money) {
        return formatMoney(money);
    }

    public static String formatPrice(String price) {
        return formatMoney(price);
    }

    public static String formatAmount(String amount) {
        return formatMoney(amount);
    }

    public static String formatCommission(String commission) {
        return formatMoney(commission);
    }

    /**
     * 带"￥"的两位小数
     */
    public static String formatFee(String fee) {
        return PriceFormatter.formatPrice(fee);
    }

    /**
     * 毫秒时间显示为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat is made per call, since instances of that class keep mutable
        // state and must not be shared across threads.
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒时间显示为 yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 接口给出的时间：毫秒数字串或 yyyy-MM-dd HH:mm:ss 文本，解析为毫秒；无法解析时为0
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // A plain number is taken as milliseconds first; only when that fails is the text read
            // with TIME_PATTERN, and anything else gives 0.
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time.trim()).getTime();
            } catch (ParseException e1) {
                return 0;
            }
        }
    }

    public static long toMillis(String time) {
        return parseTime(time);
    }

    /**
     * 身份证号只显示前4位和后4位，中间用*代替
     */
    public static String maskIdCard(String idCard) {
        // Eight characters or fewer leave nothing between the first and last four, so the value is
        // returned as is.
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        // An 18-character number becomes its first 4 characters, 10 stars and its last 4.
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
