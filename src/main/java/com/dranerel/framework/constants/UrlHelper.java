/*
 * Decides which servers the app talks to and builds URLs from them. configureHosts maps the saved
 * environment to the AppConstants host fields and optionally rewrites them from a system property.
 * It then rebuilds the derived constants and pushes the new addresses into ApiClient and Report.
 * The share and link builders read those AppConstants fields, so they reflect whatever
 * configureHosts last set, and all of them end in appendChannelParam.
 */
package com.dranerel.framework.constants;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dranerel.framework.base.application.BaseApplication;
import com.dranerel.framework.network.client.ApiClient;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;

/**
 * 服务器地址的选择与各类分享、请求地址的拼接
 */
public class UrlHelper {
    /**
     * Java系统属性：后端地址（如 http://127.0.0.1:18080）。设置后替换BASE_URL、BASE_URL_SHARE
     * 和上报地址的主机部分（上报地址保留路径）；未设置时使用代码中的主机。
     */
    public static final String PROP_BACKEND = "shop.backend";
    /** 分享链接中的渠道参数（分享人uin） */
    public static final String PARAM_CHANNEL = "g_chan";
    private static final String PATH_IMAGE_CODE = "/b2c-user/api/imageCode/getImageCode?imageCodeId=";

    /**
     * 按保存的环境（AppPrefs.getHostStatus）选择主机，再重建AppConstants的URL_、网络客户端和上报地址。
     * 未选择过环境（DEFAULT）时按AppConstants.HOST_STATUS。
     */
    public static void configureHosts() {
        // A DEFAULT status is resolved once from the build flag and saved, so later runs and the
        // report sender see the same concrete environment.
        HostStatus hs = AppPrefs.getHostStatus();
        if (hs == HostStatus.DEFAULT) {
            hs = AppConstants.HOST_STATUS ? HostStatus.RELEASE : HostStatus.DEBUG;
            // kept, since ReportSender sends reports by the saved environment
            AppPrefs.setHostStatus(hs);
        }
        // RELEASE uses the production hosts; PRE uses the dev hosts together with the test report
        // URLs; every other status uses the test hosts.
        if (hs == HostStatus.RELEASE) {
            AppConstants.BASE_URL = ServerConstants.PROD_HOST;
            AppConstants.BASE_URL_SHARE = ServerConstants.SHARE_PROD_HOST;
            AppConstants.REPORT_REPORT_URL = ServerConstants.REPORT_PROD_URL;
            AppConstants.REPORT_SHARE_REPORT_URL = ServerConstants.SHARE_REPORT_PROD_URL;
        } else if (hs == HostStatus.PRE) {
            AppConstants.BASE_URL = ServerConstants.DEV_HOST;
            AppConstants.BASE_URL_SHARE = ServerConstants.SHARE_DEV_HOST;
            AppConstants.REPORT_REPORT_URL = ServerConstants.REPORT_TEST_URL;
            AppConstants.REPORT_SHARE_REPORT_URL = ServerConstants.SHARE_REPORT_TEST_URL;
        } else {
            AppConstants.BASE_URL = ServerConstants.TEST_HOST;
            AppConstants.BASE_URL_SHARE = ServerConstants.SHARE_TEST_HOST;
            AppConstants.REPORT_REPORT_URL = ServerConstants.REPORT_TEST_URL;
            AppConstants.REPORT_SHARE_REPORT_URL = ServerConstants.SHARE_REPORT_TEST_URL;
        }
        // The override is applied after the environment choice, so it replaces only scheme, host
        // and port and keeps each URL's own path.
        String backend = System.getProperty(PROP_BACKEND);
        if (!TextUtils.isEmpty(backend)) {
            AppConstants.BASE_URL = replaceHost(AppConstants.BASE_URL, backend);
            AppConstants.BASE_URL_SHARE = replaceHost(AppConstants.BASE_URL_SHARE, backend);
            AppConstants.REPORT_REPORT_URL = replaceHost(AppConstants.REPORT_REPORT_URL, backend);
            AppConstants.REPORT_SHARE_REPORT_URL = replaceHost(AppConstants.REPORT_SHARE_REPORT_URL, backend);
        }
        // reset runs after the host fields are final so the URL_ constants are rebuilt from the
        // new BASE_URL values.
        try {
            AppConstants.reset();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Both calls do nothing until ApiClient and Report have been initialised, so calling
        // configureHosts early only updates AppConstants.
        ApiClient.getInstance().setBaseUrl(AppConstants.BASE_URL);
        Report.getInstance().setServerUrl(AppConstants.REPORT_REPORT_URL);
    }

    /**
     * 把url的 scheme://host[:port] 换成host，保留路径、参数和锚点
     */
    static String replaceHost(String url, String host) {
        // A trailing slash on the host is dropped because the kept path already starts with '/'.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return path < 0 ? host : host + url.substring(path);
    }

    /**
     * 给分享链接加上渠道参数g_chan=uin（放在锚点#之前）；uin为空或链接已带g_chan参数时原样返回
     */
    public static String appendChannelParam(String url, String uin) {
        // The pattern matches when the query, before any '#', already has g_chan as a parameter
        // name at its start or after '&'. That name must be followed by '=', '&', '#' or the end,
        // so a name such as "x_g_chan" does not count.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uin) || url.matches("[^?#]*\\?([^#]*&)?" + PARAM_CHANNEL + "([=&#].*)?")) {
            return url;
        }
        // The fragment is split off first so the parameter lands in the query, not after '#'.
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String sep = !url.contains("?") ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + PARAM_CHANNEL + "=" + uin + fragment;
    }

    public static String buildShareUrl(String url, String uin) {
        return appendChannelParam(url, uin);
    }

    /**
     * 商品分享链接：URL_PRODUCT_DETAILS填入商品编码，再加渠道参数
     */
    public static String buildShareProductUrl(String itemCode, String uin) {
        // URL_PRODUCT_DETAILS is used as a format string with the item code as its only argument.
        return appendChannelParam(String.format(AppConstants.URL_PRODUCT_DETAILS, itemCode), uin);
    }

    public static String getProductShareUrl(String itemCode, String uin) {
        return buildShareProductUrl(itemCode, uin);
    }

    /**
     * 短文（推荐页）分享链接
     */
    public static String getEssayUrl(String eid, String uin) {
        // The essay id is prefixed with "E_" and rs=no is always added; the channel parameter then
        // follows with '&' because a query already exists.
        return appendChannelParam(AppConstants.URL_DIST_EDIT_SHARE + "?t_id=E_" + eid + "&rs=no", uin);
    }

    public static String getEssayShareUrl(String eid, String uin) {
        return getEssayUrl(eid, uin);
    }

    /**
     * 名片分享链接，type为名片类型（如"2000"）
     */
    public static String buildBusinessCardUrl(String type, String uin) {
        return appendChannelParam(AppConstants.URL_DIST_SHARE_BUSINESS_CARD + "?t_id=S_" + type, uin);
    }

    /**
     * 图形验证码图片地址
     */
    public static String buildImageCodeUrl(String imageCodeId) {
        // Only one trailing slash is removed, since PATH_IMAGE_CODE begins with '/'.
        String base = AppConstants.BASE_URL.endsWith("/")
                ? AppConstants.BASE_URL.substring(0, AppConstants.BASE_URL.length() - 1) : AppConstants.BASE_URL;
        return base + PATH_IMAGE_CODE + imageCodeId;
    }

    /**
     * 请求头A-UA：android,系统版本,应用版本
     */
    public static String buildUserAgent() {
        Context context = BaseApplication.getAppContext();
        // Gives "android,<release>,<app version>", with an empty version part when no application
        // context is available yet.
        return "android," + Build.VERSION.RELEASE + "," + (context == null ? "" : AppInfo.getAppVersion(context));
    }
}
