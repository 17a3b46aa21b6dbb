/*
 * Singleton that reports page views (type 0) and clicks (type 1) through ReportSender. It tracks
 * the current page as the refer for the next one and the last click's ptag. It also keeps a
 * session whose sequence and end time advance on each send. onPageCreate builds pprd from an H5
 * path when one is pending, otherwise from the ot ptag and the last click. The pending path is
 * then cleared, and the page's refer becomes whatever page was current. Nothing leaves the device
 * until init supplies a context.
 */
package com.dranerel.framework.report.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dranerel.framework.report.bean.ReportEventCode;
import com.dranerel.framework.report.bean.SessionBean;
import com.dranerel.framework.report.sender.ReportSender;
import com.dranerel.framework.util.DeviceInfo;
import com.dranerel.framework.util.Logger;

import java.util.UUID;

/**
 * 数据上报：页面访问（reportedType 0）和点击事件（reportedType 1），经ReportSender发出。
 * 记录当前页面（作为下一页的来源refer）、最近一次点击的ptag和当前页面的来源路径pprd。
 */
public class Report {
    public static final int TYPE_PAGE = 0;
    public static final int TYPE_EVENT = 1;

    /**
     * 分享场景
     */
    public enum ReportType {
        /**
         * The number passed to each constant is the scene code placed in front of an item code by
         * buildShareContent.
         */
        PROMOTION_PRODUCT(1), MUST_PROMOTION_PRODUCT(2), HOT_PRODUCT(3), HOT_ACTIVITY(4), NORMAL_ACTIVITY(5);

        private final int value;

        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getCode() {
            return value;
        }

        public int getTypeId() {
            return value;
        }
    }

    /**
     * 分享渠道，编码与分享面板回调的渠道号一致
     */
    public enum ShareChannel {
        /**
         * Each number is the channel id the share panel reports, so these must not be renumbered
         * independently.
         */
        WECHAT(1), FRIEND_CIRCLE(2), SINA_WEIBO(3), QQZONE(4), QQ(5), SMS(8), COPY_URL(9),
        SAVE_QRCODE(10), MULTI_PICTURE_SHARE(11), QRCODE_POSTER(12);

        private final int value;

        ShareChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public int getCode() {
            return value;
        }

        public int getChannelCode() {
            return value;
        }
    }

    private static Report instance;

    /** 最近一次点击事件的ptag */
    public String ptag = "";
    /** 同ptag */
    public String currentPtag = "";
    /** 当前页面的来源路径（OT.x-IN.y） */
    public String pprd = "";
    /** H5页面带来的来源路径，下一次页面上报时代替计算出的pprd */
    public String ptagPath;
    /** 同ptagPath（分销H5页面） */
    public String sourceTag;

    private Context context;
    private boolean debug;
    private String source;
    private String currentUrl = "";
    /**
     * Refer of the page last created; it is sent with every report until the next page creation.
     */
    private String refer = "";
    private final SessionBean session = new SessionBean();

    /**
     * The session starts with a random id and its end equal to its start; send advances the end
     * time.
     */
    private Report() {
        session.sessionID = UUID.randomUUID().toString();
        session.sessionStart = System.currentTimeMillis();
        session.sessionEnd = session.sessionStart;
    }

    public static synchronized Report getInstance() {
        if (instance == null) {
            instance = new Report();
        }
        return instance;
    }

    public void init(Context context, String reportUrl, boolean debug, String source) {
        // The application context is kept so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        this.debug = debug;
        this.source = source;
        ReportSender.getInstance().init(this.context, reportUrl, source);
    }

    /**
     * 切换服务器后更新上报地址；init之前什么也不做
     */
    public void setServerUrl(String reportUrl) {
        // Re-inits the sender with the saved source, so the source set in init is preserved across
        // server switches.
        if (context != null) {
            ReportSender.getInstance().init(context, reportUrl, source);
        }
    }

    /**
     * 页面创建：上报一次访问，并把它记为当前页面
     */
    public void onPageCreate(String ptag, String otPtag, String pageName, String extra, String shopId, String uin) {
        // An empty ptag falls back to the last clicked ptag, so navigation after a click records
        // that click as the way in.
        String in = TextUtils.isEmpty(ptag) ? this.ptag : ptag;
        // sourceTag takes priority over ptagPath; both are cleared so an H5 path applies to one
        // page creation only.
        String path = !TextUtils.isEmpty(sourceTag) ? sourceTag : ptagPath;
        sourceTag = null;
        ptagPath = null;
        // Without a pending path, pprd is formatted from otPtag and the entry ptag, with nulls
        // replaced by "".
        pprd = !TextUtils.isEmpty(path) ? path
                : String.format(ReportEventCode.PPRD_FORMAT, otPtag == null ? "" : otPtag, in == null ? "" : in);
        // The previously current page becomes this page's refer before the current page is
        // replaced.
        refer = currentUrl;
        currentUrl = pageName;
        send(TYPE_PAGE, pprd, pageName, extra, shopId, uin);
    }

    public void report(String ptag, String otPtag, String pageName, String extra, String shopId, String uin) {
        onPageCreate(ptag, otPtag, pageName, extra, shopId, uin);
    }

    /**
     * 回到页面：它重新成为当前页面
     */
    public void onPageResume(String pageName) {
        // Only the current page changes; refer and pprd keep their values and no report is sent.
        currentUrl = pageName;
    }

    public void reportPage(String pageName) {
        onPageResume(pageName);
    }

    /**
     * 点击事件：上报并记下它的ptag（下一页面的来源）
     */
    public void reportEvent(String ptag, String uin) {
        // The ptag is trimmed and a null becomes "", so the next onPageCreate without its own ptag
        // uses this value.
        this.ptag = ptag == null ? "" : ptag.trim();
        this.currentPtag = this.ptag;
        // A click is reported against the current page with no extra or shop id.
        send(TYPE_EVENT, this.ptag, currentUrl, null, null, uin);
    }

    public void reportClick(String ptag, String uin) {
        reportEvent(ptag, uin);
    }

    public void report(String ptag, String uin) {
        reportEvent(ptag, uin);
    }

    /**
     * H5页面跳到原生页面前：H5的地址作为下一页的来源
     */
    public void setReferUrl(String url) {
        // The given URL becomes the current page, so the next onPageCreate takes it as its refer.
        currentUrl = url == null ? "" : url;
    }

    public void setSourceUrl(String url) {
        setReferUrl(url);
    }

    public void setTargetUrl(String url) {
        setReferUrl(url);
    }

    public void setReportUrl(String url) {
        setReferUrl(url);
    }

    /**
     * 当前页面，即下一页面的来源
     */
    public String getRefer() {
        return currentUrl;
    }

    public SessionBean getSession() {
        return session;
    }

    /**
     * 分享上报的内容：分享场景编码_商品编码
     */
    public static String buildShareContent(ReportType type, String itemCode) {
        // For example, HOT_PRODUCT with item code "A1" gives "3_A1".
        return type.getValue() + "_" + itemCode;
    }

    public static String buildItemCode(ReportType type, String itemCode) {
        return buildShareContent(type, itemCode);
    }

    public static String formatItemCode(ReportType type, String itemCode) {
        return buildShareContent(type, itemCode);
    }

    public static String buildReportContent(ReportType type, String itemCode) {
        return buildShareContent(type, itemCode);
    }

    private void send(int reportedType, String pprd, String url, String pid, String shopId, String uin) {
        // Sequence and end time are updated under the session lock, so concurrent reports each get
        // their own number.
        synchronized (session) {
            session.sessionSeq++;
            session.sessionEnd = System.currentTimeMillis();
        }
        // Debug logging happens before the context check, so reports are visible in the log even
        // before init.
        if (debug) {
            Logger.d("Report", "type=" + reportedType + " pprd=" + pprd + " url=" + url + " refer=" + refer);
        }
        // Before init the sequence still advances, but nothing is handed to the sender.
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The screen size is sent as width x height in pixels, for example "1080x1920".
        ReportSender.getInstance().report(reportedType, pprd, url, refer, pid, shopId, uin, session,
                DeviceInfo.getSerial(), dm.widthPixels + "x" + dm.heightPixels);
    }
}
