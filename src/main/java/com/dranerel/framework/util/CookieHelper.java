/*
 * Writes the app's reporting and terminal values as cookies into the shared WebView CookieManager
 * for a page's host, and reads them back as a name-to-value map. Both sync methods build a
 * name-to-value map, write each pair through writeCookies for the host that getHost extracts, then
 * persist the store. getHost falls back to the host of AppConstants.BASE_URL_SHARE when the URL
 * gives no host, so malformed URLs still target a fixed domain.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.report.util.NetworkUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    /**
     * Cookies are stored and read by host only, so every path on a domain shares the same set.
     */
    private static String getHost(String url) {
        URL parsedUrl = null;
        String host = null;
        try {
            parsedUrl = new URL(url);
            host = parsedUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // 取不到host时使用分享地址的host
        if (TextUtils.isEmpty(host)) {
            // A MalformedURLException or an empty host ends up here and the share URL's host is
            // used instead.
            host = getHost(AppConstants.BASE_URL_SHARE);
        }
        return host;
    }

    /**
     * 把上报相关的cookie同步到WebView
     *
     * @param context
     */
    public static void syncWebCookies(Context context, String ptag, String url) {
        // Pages that are not http or https get no cookies, and an empty or null URL returns before
        // the CookieManager is touched.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies must be accepted or the setCookie calls below have no effect.
        cookieManager.setAcceptCookie(true);
        // Only the app's own cookies are written; each write replaces the cookie of that name, and
        // the host's other cookies stay with their expiry and flags, as do other hosts' cookies.
        Map<String, String> cookies = new HashMap<String, String>();
        // 覆盖原值
        cookies.put("refer", Report.getInstance().getRefer());
        if (!TextUtils.isEmpty(ptag)) {
            // %S upper-cases its argument and the first argument is empty, so if formatPtag
            // returns "a.b" the cookie becomes "OT.-IN.A.B".
            String str = String.format("OT.%1$S-IN.%2$S", "", NetworkUtil.formatPtag(ptag));
            cookies.put("pprd", str);
        } else {
            // Without a ptag, the pprd value already held by Report is sent instead.
            cookies.put("pprd", Report.getInstance().pprd);
        }
        cookies.put("USER_UIN", AppPrefs.getUin());
        cookies.put("session", Report.getInstance().getSession().toString());
        cookies.put("uuid", DeviceInfo.getSerial());
        // The host, not the full URL, is passed, matching how getCookie and parseCookies read them
        // back.
        writeCookies(cookieManager, cookies, getHost(url));
        Logger.d("----------------->>>cookieManager report:" + cookieManager.getCookie(getHost(url)));
        // From Lollipop on, flush() saves the store; older versions need CookieSyncManager created
        // before sync() can be called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 更新Cookie信息
     */
    public static void syncTerminalCookies(Context context, String url) {
        // Unlike syncWebCookies there is no empty check here, so url must be non-null.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookies = new HashMap<String, String>();
        // Value is "android," plus the OS version, a comma and the app version.
        cookies.put("DRANEREL_TERMINAL", new StringBuffer().append("android,")
                .append(AppInfo.getOsVersion(context))
                .append(",").append(AppInfo.getAppVersion(context)).toString());
        // Sends the session id stored through AppPrefs.setSid; an empty string is sent when none
        // is saved.
        cookies.put("sid", AppPrefs.getSid());
        writeCookies(cookieManager, cookies, getHost(url));
        Logger.d("----------------->>>cookieManager:" + cookieManager.getCookie(getHost(url)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    public static String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(getHost(url));
    }

    /**
     * Never returns null; no cookies for the host gives an empty map, and a repeated name keeps
     * the last value seen.
     */
    public static Map<String, String> parseCookies(CookieManager cookieManager, String url) {
        String cookie = cookieManager.getCookie(getHost(url));
        Map<String, String> cookies = null;
        if (TextUtils.isEmpty(cookie)) {
            cookies = new HashMap<String, String>();
        } else {
            // Each pair is split on its first "="; pairs with no "=" are skipped, and the value keeps
            // any further "=" (e.g. a padded encoded token).
            String[] pairs = cookie.split(";");
            cookies = new HashMap<String, String>();
            for (String pair : pairs) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length > 1) {
                    cookies.put(nameValue[0].trim(), nameValue[1]);
                }
            }
        }
        return cookies;
    }

    /**
     * The third argument receives a host from both callers; each entry becomes one "name=value"
     * setCookie call.
     */
    private static void writeCookies(CookieManager cookieManager, Map<String, String> cookie, String url) {
        for (Map.Entry<String, String> entry : cookie.entrySet()) {
            cookieManager.setCookie(url, new StringBuffer().append(entry.getKey()).append("=").append(entry.getValue()).toString());
        }
    }

}
