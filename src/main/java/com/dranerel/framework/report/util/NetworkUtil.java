/*
 * Builds the values that report events carry: a coarse label for the active connection, a trimmed
 * ptag, and the pprd source-path string made by ReportEventCode.PPRD_FORMAT from an outer ptag and
 * an inner one. buildReportParam passes its inner ptag through normalizePtag, so both ptag paths
 * handle null and whitespace the same way. formatPtag and buildReportParams return exactly what
 * normalizePtag and buildReportParam return.
 */
package com.dranerel.framework.report.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dranerel.framework.report.bean.ReportEventCode;

/**
 * 上报参数：网络类型、ptag与来源路径pprd
 */
public class NetworkUtil {

    /**
     * 当前网络：wifi、2g、3g、4g、mobile，无网络时为none
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the method
        // returns "none" instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is checked first, so the subtype switch below only ever sees non-Wi-Fi
        // connections.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Any subtype not listed above, including radio types newer than LTE, falls back to
            // the generic "mobile" label.
            default:
                return "mobile";
        }
    }

    /**
     * 链接中的ptag：null为空串，去掉首尾空白
     */
    public static String normalizePtag(String ptag) {
        return ptag == null ? "" : ptag.trim();
    }

    public static String formatPtag(String ptag) {
        return normalizePtag(ptag);
    }

    /**
     * 加购、下单时带上的来源路径：OT.外部ptag-IN.页面ptag（页面没有ptag时用最近一次点击的ptag）
     */
    public static String buildReportParam(String otPtag, String reportPtag, String ptag) {
        // The page's own reportPtag wins when it is non-empty; a null or empty one hands over to
        // ptag. For example, reportPtag "" and ptag " a1 " give an inner value of "a1" after
        // normalizing.
        String in = TextUtils.isEmpty(reportPtag) ? ptag : reportPtag;
        // A null otPtag becomes an empty string, so the format call never receives null for the
        // outer part.
        return String.format(ReportEventCode.PPRD_FORMAT, otPtag == null ? "" : otPtag, normalizePtag(in));
    }

    public static String buildReportParams(String otPtag, String reportPtag, String ptag) {
        return buildReportParam(otPtag, reportPtag, ptag);
    }
}
