/*
 * Keeps the app's login, user, session, host and UI-flag settings under fixed string keys, with a
 * static getter and setter per setting. Every method goes through PublicCache.getInstance(), so
 * each read sees the last value written under the same key. The key strings are what link a saved
 * value to its later read, so changing one leaves the earlier value unread. When a key has never
 * been written, most getters return an empty string, false or 0, but a few return null, true,
 * "UNBOUND" or the current time.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.framework.constants.HostStatus;

/**
 * des: 操作APP内sharedpreference类
 */
public class AppPrefs {
    /**
     * Public keys, so other code can refer to the same entries; only the string values decide
     * where the data lives.
     */
    public static final String KEY_IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
    public static final String KEY_IS_LOGINED = "IS_LOGINED";
    public static final String KEY_IS_REBATE = "IS_REBATE";
    public static final String KEY_IS_VIP = "IS_VIP";
    /**
     * The chosen request host is stored as an int code rather than by enum name; setHostStatus and
     * getHostStatus hold the mapping.
     */
    private static final String KEY_HTTP_STATUS = "HTTP_STATUS";

    /**
     * Hands the Context to PublicCache; the getters and setters below reach it only through
     * PublicCache.getInstance().
     */
    public static void init(Context context) {
        PublicCache.getInstance().init(context);
    }

    /**
     * 设置请求服务器
     *
     * @param state
     */
    public static void setHostStatus(HostStatus state) {
        // RELEASE is written as 1, DEBUG as 2 and PRE as 3; any other value, including null or
        // DEFAULT, leaves 0.
        int status = 0;
        if (state == HostStatus.RELEASE) {
            status = 1;
        } else if (state == HostStatus.DEBUG) {
            status = 2;
        } else if (state == HostStatus.PRE) {
            status = 3;
        }
        PublicCache.getInstance().putInt(KEY_HTTP_STATUS, status);
    }

    /**
     * 获取请求服务器
     */
    public static HostStatus getHostStatus() {
        // Reverses the mapping in setHostStatus; 0, an unset key or any other number reads back as
        // DEFAULT. For example, after setHostStatus(HostStatus.PRE) the stored 3 returns PRE.
        int status = PublicCache.getInstance().getInt(KEY_HTTP_STATUS, 0);
        return (status == 1 ? HostStatus.RELEASE
                : (status == 2 ? HostStatus.DEBUG : (status == 3 ? HostStatus.PRE
                : HostStatus.DEFAULT)));
    }

    private static final String KEY_PARAM_A_SID = "PARA_A_SID";

    /**
     * 设置一次会话唯一标识
     *
     * @param sid session id
     */
    public static void setSid(String sid) {
        // clearLoginInfo resets this to an empty string instead of removing the key.
        PublicCache.getInstance().putString(KEY_PARAM_A_SID, sid);
    }

    /**
     * 获取一次会话唯一标识
     *
     * @return session id，未保存时为空
     */
    public static String getSid() {
        return PublicCache.getInstance().getString(KEY_PARAM_A_SID, "");
    }

    private static final String KEY_USER_UIN = "UIN";

    public static void setUin(String uin) {
        // Stored as a string; getUserId and the getReport* methods all return this value.
        PublicCache.getInstance().putString(KEY_USER_UIN, uin);
    }

    public static String getUin() {
        return PublicCache.getInstance().getString(KEY_USER_UIN, "");
    }

    private static final String KEY_CHANNEL = "CHANNEL";

    // The reseller channel of the last product page; kept apart from the uin.
    public static void saveChannel(String channel) {
        PublicCache.getInstance().putString(KEY_CHANNEL, channel);
    }

    public static boolean isLogined() {
        // Defaults to false, so a fresh install reads as logged out.
        return PublicCache.getInstance().getBoolean(KEY_IS_LOGINED, false);
    }

    // Other names callers use for getUin, isLogined, isRebate and setSearchHistory.
    public static String getUserId() {
        return getUin();
    }

    public static String getReportInfo() {
        return getUin();
    }

    public static String getReportParam() {
        return getUin();
    }

    public static String getReportParams() {
        return getUin();
    }

    public static boolean isLogin() {
        return isLogined();
    }

    public static boolean isLoggedIn() {
        return isLogined();
    }

    public static boolean isDistributor() {
        return isRebate();
    }

    public static void saveSearchHistory(String str) {
        setSearchHistory(str);
    }

    /**
     * Only the flag is written; the sid and uin are set separately, and clearLoginInfo resets all
     * three together.
     */
    public static void setLogined(boolean isLogined) {
        PublicCache.getInstance().putBoolean(KEY_IS_LOGINED, isLogined);
    }

    /**
     * 是否是第一次登录
     *
     * @return
     */
    public static boolean isFirstLogin() {
        // Unset reads as false, unlike isFirstAccess and isFirstEnterMyview, which read as true.
        return PublicCache.getInstance().getBoolean(KEY_IS_FIRST_LOGIN, false);
    }

    public static void setFirstLogin(boolean isFirstLogin) {
        PublicCache.getInstance().putBoolean(KEY_IS_FIRST_LOGIN, isFirstLogin);
    }

    public static boolean isRebate() {
        return PublicCache.getInstance().getBoolean(KEY_IS_REBATE, false);
    }

    public static void setRebate(boolean isRebate) {
        PublicCache.getInstance().putBoolean(KEY_IS_REBATE, isRebate);
    }

    public static boolean isVip() {
        return PublicCache.getInstance().getBoolean(KEY_IS_VIP, false);
    }

    public static void setVip(boolean isVip) {
        PublicCache.getInstance().putBoolean(KEY_IS_VIP, isVip);
    }

    /**
     * The stored key is "AToken"; getAToken returns an empty string when it is unset.
     */
    private final static String TOKEN = "AToken";

    public static void setAToken(String token) {
        PublicCache.getInstance().putString(TOKEN, token);
    }

    public static String getAToken() {
        return PublicCache.getInstance().getString(TOKEN, "");
    }

    /**
     * 保存昵称
     *
     * @param nickName 昵称
     */
    public static void setNickName(String nickName) {
        // The key is written as a literal here and in getNickName, so the two strings must stay
        // identical.
        PublicCache.getInstance().putString("nickName", nickName);
    }

    /**
     * 获取昵称
     *
     * @return 昵称
     */
    public static String getNickName() {
        return PublicCache.getInstance().getString("nickName", "");
    }

    /**
     * 保存头像
     *
     * @param headImgUrl 头像绝对路径
     */
    public static void setHeadImgUrl(String headImgUrl) {
        PublicCache.getInstance().putString("headImgUrl", headImgUrl);
    }

    /**
     * 获取头像
     *
     * @return 头像绝对路径
     */
    public static String getHeadImgUrl() {
        return PublicCache.getInstance().getString("headImgUrl", "");
    }

    /**
     * 获取等级
     *
     * @return 等级
     */
    public static String getStatus() {
        // Unset reads as an empty string; saveStatus writes the same "status" key.
        return PublicCache.getInstance().getString("status", "");
    }

    /**
     * 保存等级
     *
     * @param status 等级
     */
    public static boolean saveStatus(String status) {
        // Returns the result of putString, so callers can check whether the write succeeded.
        return PublicCache.getInstance().putString("status", status);
    }

    /**
     * 获取资讯Id
     *
     * @return 资讯Id
     */
    public static String getAdId() {
        return PublicCache.getInstance().getString("adId", "");
    }

    /**
     * 保存资讯Id
     *
     * @param adId 资讯Id
     */
    public static boolean saveAdId(String adId) {
        // Returns whatever PublicCache.putString returns for this write.
        return PublicCache.getInstance().putString("adId", adId);
    }

    public static void setAd(String ad) {
        PublicCache.getInstance().putString("ad", ad);
    }

    public static String getAd() {
        // Unlike most string getters here, an unset value comes back as null, so callers must
        // check for null before use.
        return PublicCache.getInstance().getString("ad", null);
    }

    /**
     * 保存产品主题版本
     */
    public static void setThemeVersion(int version) {
        // Read back through getThemeVersion, which gives 0 when nothing was saved.
        PublicCache.getInstance().putInt("themeVersion", version);
    }

    /**
     * 获取产品主题版本
     *
     * @return
     */
    public static int getThemeVersion() {
        return PublicCache.getInstance().getInt("themeVersion", 0);
    }

    /**
     * Logs out by writing empty strings for sid and uin and false for the login flag; the token,
     * VIP, rebate, nickname and other entries are not touched.
     */
    public static void clearLoginInfo() {
        setSid("");
        setUin("");
        setLogined(false);
    }

    /**
     * 补丁路径
     *
     * @param patchPath
     */
    public static void setPatchPath(String patchPath) {
        PublicCache.getInstance().putString("patchPath", patchPath);
    }

    public static String getPatchPath() {
        // Unset reads as null, as with getPatchInfo.
        return PublicCache.getInstance().getString("patchPath", null);
    }

    /**
     * 补丁信息
     *
     * @param patchInfo
     */
    public static void setPatchInfo(String patchInfo) {
        // The key is "PatchInfo" with a capital P, while setPatchPath uses "patchPath"; keys are
        // case-sensitive.
        PublicCache.getInstance().putString("PatchInfo", patchInfo);
    }

    public static String getPatchInfo() {
        return PublicCache.getInstance().getString("PatchInfo", null);
    }

    /**
     * 设置是否第一次进入分销自己的首页
     *
     * @param isFirstEnterDistribution
     */
    public static void setFirstEnterDistribution(boolean isFirstEnterDistribution) {
        PublicCache.getInstance().putBoolean("IsFirstEnterDistribution", isFirstEnterDistribution);
    }

    public static boolean isFirstEnterDistribution() {
        // Unset reads as false.
        return PublicCache.getInstance().getBoolean("IsFirstEnterDistribution", false);
    }

    /**
     * 设置是否第一次访问
     *
     * @param isFirstAccess
     */
    public static void setFirstAccess(boolean isFirstAccess){
        PublicCache.getInstance().putBoolean("IS_FIRST_ACCESS", isFirstAccess);
    }
    public static boolean isFirstAccess() {
        // Unset reads as true, so the very first call on a new install reports a first access
        // until setFirstAccess(false) is stored.
        return PublicCache.getInstance().getBoolean("IS_FIRST_ACCESS", true);
    }

    /**
     * 设置是否第一次进入个人精选页面
     *
     * @param isFirst
     */
    public static void setFirstInSelectProduct(boolean isFirst) {
        PublicCache.getInstance().putBoolean("FirstInSelectProduct", isFirst);
    }

    public static boolean isFirstInSelectProduct() {
        return PublicCache.getInstance().getBoolean("FirstInSelectProduct", false);
    }

    /**
     * 提现类型
     */
    public static String getCashType() {
        return PublicCache.getInstance().getString("CASH_TYPE", "");
    }

    public static void setCashType(String cashType) {
        PublicCache.getInstance().putString("CASH_TYPE", cashType);
    }

    /**
     * 当前用户的绑定状态，未保存时为UNBOUND
     *
     * @return
     */
    public static String getBindInfo() {
        // A user with no saved binding reads as the literal "UNBOUND" rather than an empty string.
        return PublicCache.getInstance().getString("BIND_INFO", "UNBOUND");
    }

    public static void setBindInfo(String bindInfo) {
        PublicCache.getInstance().putString("BIND_INFO", bindInfo);
    }

    public static void setSearchHistory(String str) {
        // The whole history is one string; how entries are joined or split is left to callers.
        PublicCache.getInstance().putString("SEARCH_HISTORY", str);
    }

    public static String getSearchHistory() {
        return PublicCache.getInstance().getString("SEARCH_HISTORY", "");
    }

    public static void setRebateSearchHistory(String str) {
        // Kept under its own key, so it never overwrites the plain search history.
        PublicCache.getInstance().putString("REBATE_SEARCH_HISTORY", str);
    }

    public static String getRebateSearchHistory() {
        return PublicCache.getInstance().getString("REBATE_SEARCH_HISTORY", "");
    }


    public static void setTimeNotify(long timeMillis) {
        PublicCache.getInstance().putLong("TIME_NOTIFY", timeMillis);
    }

    public static long getTimeNotify() {
        // When nothing was saved the current time is returned, so a caller measuring elapsed time
        // since the last notice gets about zero on first use.
        return PublicCache.getInstance().getLong("TIME_NOTIFY", System.currentTimeMillis());
    }

    private static final String KEY_IS_FIRST_ENTER_MYVIEW = "IS_FIRST_ENTER_MYVIEW";

    public static boolean isFirstEnterMyview() {
        // Unset reads as true.
        return PublicCache.getInstance().getBoolean(KEY_IS_FIRST_ENTER_MYVIEW, true);
    }

    public static void setFirstEnterMyview(boolean isFirstEnterMyview) {
        PublicCache.getInstance().putBoolean(KEY_IS_FIRST_ENTER_MYVIEW, isFirstEnterMyview);
    }

    /**
     * 清除针对用户操作的数据
     */
    public static void clearAll() {
        // Delegates to PublicCache.clear(); which entries that removes is decided there.
        PublicCache.getInstance().clear();
    }

    /**
     * 第一次进入团购
     */
    public static void setFirstGroupon(boolean isFirst) {
        PublicCache.getInstance().putBoolean("isFirstGroupon", isFirst);
    }

    public static boolean isFirstGroupon() {
        // Unset reads as false.
        return PublicCache.getInstance().getBoolean("isFirstGroupon", false);
    }

    /**
     * 保存分销主题版本
     *
     * @param distThemeVersion 分销主题版本
     */
    public static void setDistThemeVersion(int distThemeVersion) {
        PublicCache.getInstance().putInt("distThemeVersion", distThemeVersion);
    }

    /**
     * 获取分销主题版本
     *
     * @return 分销主题版本
     */
    public static int getDistThemeVersion() {
        // Unset reads as 0, and it is separate from getThemeVersion.
        return PublicCache.getInstance().getInt("distThemeVersion", 0);
    }


    /**
     * 保存是否为svip
     * @param isSvip
     */
    public static void setSvip(String isSvip) {
        // Only the exact string "Y" stores true; "y", "N", null or empty store false.
        PublicCache.getInstance().putBoolean("Svip", TextUtils.isEmpty(isSvip)?false:isSvip.equals("Y"));
    }

    /**
     * 获取是否为svip
     * @return
     */
    public static boolean isSvip() {
        return PublicCache.getInstance().getBoolean("Svip", false);
    }


    /**
     * 保存svip状态
     * @param svipStatus
     */
    public static void setSvipStatus(String svipStatus) {
        // Only the exact string "VALID" stores true; null, empty or any other text stores false.
        PublicCache.getInstance().putBoolean("SvipStatus", TextUtils.isEmpty(svipStatus)?false:svipStatus.equals("VALID"));
    }

    /**
     * 获取svip状态
     * @return
     */
    public static boolean isSvipStatus() {
        return PublicCache.getInstance().getBoolean("SvipStatus", false);
    }

    private static final String KEY_SHOW_SVIP_SET_BIRTHDAY_TIME = "ShowSvipSetBirthdayDialogTime";

    /**
     * 保存显示输入svip生日对话框的显示时间
     * @param showTime
     */
    public static void setShowSvipSetBirthdayDialogTime(long showTime){
        PublicCache.getInstance().putLong(KEY_SHOW_SVIP_SET_BIRTHDAY_TIME, showTime);
    }
    /**
     * 获取显示输入svip生日对话框的显示时间
     * @return
     */
    public static long getShowSvipSetBirthdayDialogTime(){
        // Unset reads as 0L, meaning the dialog has never been recorded as shown.
        return PublicCache.getInstance().getLong(KEY_SHOW_SVIP_SET_BIRTHDAY_TIME, 0L);
    }

    /**
     * 保存主页弹窗的广告数据
     * @param popupAdItem
     */
    public static void setPopupAdItem(String key, String popupAdItem) {
        // Each caller key gets its own entry, so key "home" is stored under "popupAdItem_home"; an
        // unset key reads as an empty string.
        PublicCache.getInstance().putString("popupAdItem_" + key, popupAdItem);
    }

    /**
     * 获取主页弹窗的广告数据
     * @return
     */
    public static String getPopupAdItem(String key) {
        return PublicCache.getInstance().getString("popupAdItem_" + key, "");
    }

    /**
     * 保存分销主页弹窗的广告数据
     * @param distPopupAdItem
     */
    public static void setDistPopupAdItem(String key, String distPopupAdItem) {
        // Uses the prefix "distPopupAdItem_", so the same key never collides with getPopupAdItem's
        // entry.
        PublicCache.getInstance().putString("distPopupAdItem_" + key, distPopupAdItem);
    }

    /**
     * 获取分销主页弹窗的广告数据
     * @return
     */
    public static String getDistPopupAdItem(String key) {
        return PublicCache.getInstance().getString("distPopupAdItem_" + key, "");
    }

    /**
     * 保存用户信息
     * @param userInfoJson
     */
    public static void setUserInfo(String userInfoJson) {
        // Stores the JSON text as given; nothing here parses or checks it.
        PublicCache.getInstance().putString("userInfo", userInfoJson);
    }

    /**
     * 获取用户信息
     * @return
     */
    public static String getUserInfo() {
        return PublicCache.getInstance().getString("userInfo", "");
    }

}
