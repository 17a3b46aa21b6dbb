/*
 * Drives product sharing through one shared instance: a caller binds its activity and context via
 * getInstance, may set report info and a channel listener, then calls one of the show methods.
 * Each show method registers the SMS, QQ, Qzone, WeChat and Weibo handlers with the social SDK,
 * stores title, text, image and target URL in fields, and opens one of two channel dialogs. A
 * click in either dialog goes to a per-channel method that builds that channel's content, hands it
 * to the shared social service and posts it. Each click also sends a string tag to the channel
 * listener, and clicks in the newer dialog also send a share report to the server. Every share
 * method reads the fields written by the last show call, so a show call must come first.
 */
package com.dranerel.distribution.share.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.ShareBean;
import com.dranerel.distribution.share.dialog.NewRebateProductShareDialog;
import com.dranerel.distribution.share.dialog.QuickMarkDialog;
import com.dranerel.distribution.share.dialog.ShareDialog2;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.ActivityDestroyWatcher;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.google.zxing.WriterException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 返利商品的分享类 1.各分享媒体的配置渠道链接 2.弹出分享窗口及点击事件处理
 */
public class RebateProductShareActivity extends ApActivity {
    private static final int DEFAULT_CODE = 100;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_SECRETE_KEY = "YOUR_WEIXIN_APP_SECRET";
    private Activity hostActivity;
    private Context appContext;
    /**
     * One SDK controller is shared by every channel. Each share method sets its media on it and
     * posts right after, so whatever media was set last is what gets posted. Its config also holds
     * the SSO handlers that onActivityResult looks up.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private ShareDialog2 shareDialog;
    private SinaShareContent sinaShareContent;
    private UMImage shareImage;
    private UMWXHandler wxHandler;
    private IWXAPI wxApi;
    private CircleShareContent circleShareContent;
    private QZoneShareContent qzoneShareContent;
    private UMQQSsoHandler qqSsoHandler;
    private QQShareContent qqShareContent;
    private WeiXinShareContent weixinShareContent;
    private SmsHandler smsHandler;

    private Bitmap qrCodeBitmap;
    private String spareText;
    private String spareTextTwo;
    private String shareTargetUrl;
    private String shareTitle;
    private String shareContent;
    private Bitmap shareBitmap;
    private int screenHeight;

    private ChannelClickListener channelClickListener;

    /**
     * Held statically so that getInstance hands out one object; the destroy watcher registered in
     * watchDestroy sets it back to null.
     */
    private static RebateProductShareActivity instance;
    NewRebateProductShareDialog rebateShareDialog;

    /**
     * Set by setReportInfo and kept on the shared instance across shares; while reportType is
     * null, reportShare sends nothing.
     */
    private Report.ReportType reportType;
    private String itemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        initSmsHandler();
        initQqHandlers();
        initWxHandlers();
        initSinaSsoHandler();
        // Turns off the SDK's own toasts; share results are shown instead by the listener in
        // postShare.
        socialService.getConfig().closeToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so bus events reach this object only
        // while it is resumed.
        EventBusUtil.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    /**
     * Always returns the same shared instance but rebinds it to the given activity and context on
     * every call, so the latest caller's host is used by all later dialogs, toasts, clipboard
     * access and share posts. The instance is dropped when the activity or context it holds is
     * destroyed.
     */
    public static synchronized RebateProductShareActivity getInstance(Activity activity, Context context) {
        if (RebateProductShareActivity.instance == null) {
            RebateProductShareActivity.instance = new RebateProductShareActivity();
        }
        RebateProductShareActivity.instance.bindContext(activity, context);
        watchDestroy(activity);
        return RebateProductShareActivity.instance;
    }

    /**
     * Application whose lifecycle callbacks already carry the destroy watcher. It is compared by
     * identity, so the watcher is added once per Application object, not once per activity.
     */
    private static Application destroyWatchedApp;

    private static void watchDestroy(Activity activity) {
        if (activity == null || destroyWatchedApp == activity.getApplication()) {
            return;
        }
        destroyWatchedApp = activity.getApplication();
        destroyWatchedApp.registerActivityLifecycleCallbacks(new ActivityDestroyWatcher() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Locks the class object, the same monitor that static synchronized getInstance
                // uses, so clearing cannot interleave with a rebind.
                synchronized (RebateProductShareActivity.class) {
                    // Matches by identity against both held references; the context only matches
                    // when the caller passed an Activity as the context.
                    if (instance != null && (instance.hostActivity == destroyed || instance.appContext == destroyed)) {
                        instance = null;
                    }
                }
            }
        });
    }

    /**
     * Overwrites both references on every getInstance call, so dialogs and toasts use whichever
     * caller bound last.
     */
    private void bindContext(Activity activity, Context context) {
        this.hostActivity = activity;
        this.appContext = context;
    }

    /**
     * 设置分享上报内容
     */
    public void setReportInfo(Report.ReportType reportType, String itemCode) {
        this.reportType = reportType;
        this.itemCode = itemCode;
    }

    /**
     * Registers a new SMS handler with the SDK on each call; sendSms later asks this handler
     * whether an SMS client is installed.
     */
    private void initSmsHandler() {
        //支持短信分享
        smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * The QQ and Qzone handlers are built with the host activity, while the WeChat handlers below
     * are built with the bound context.
     */
    private void initQqHandlers() {
        // qq空间分享设置
        qqSsoHandler = new UMQQSsoHandler(hostActivity, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(hostActivity, QQ_APP_ID, QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Registers two WeChat handlers with the same app id and secret: the first for chats, with the
     * compression toast off, and the second flagged setToCircle for moments.
     */
    private void initWxHandlers() {
        // 微信好友分享
        wxHandler = new UMWXHandler(appContext, WEIXIN_APP_ID, WEIXIN_SECRETE_KEY);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        // 微信朋友圈分享
        UMWXHandler wxCircleHandler = new UMWXHandler(appContext, WEIXIN_APP_ID, WEIXIN_SECRETE_KEY);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * Sets the Weibo SSO handler on the service config, where onActivityResult finds it by request
     * code.
     */
    private void initSinaSsoHandler() {
        // 新浪微博
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * 显示分享窗口
     *
     * @param shareTitle     标题
     * @param shareContent   描述
     * @param shareImageUrl  分享图片在服务器上的URL地址
     * @param shareTargetUrl 分享Url
     */
    public void showShareDialog(String shareTitle, String shareContent, String shareImageUrl, String shareTargetUrl,
                                boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
            // Re-registers every handler on each show, so the handlers are built with the host and
            // context from the latest getInstance.
            initSmsHandler();
            initQqHandlers();
            initWxHandlers();
            initSinaSsoHandler();
            socialService.getConfig().closeToast();
            // IWXAPI是到微信的API
            wxApi = WXAPIFactory.createWXAPI(appContext, WEIXIN_APP_ID, false);
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            // Here the image is given as a URL string, while the ByImage variants pass a resource
            // id. The WeChat, moments, QQ, Qzone and Weibo shares attach it; SMS, copy link and QR
            // do not.
            shareImage = new UMImage(appContext, shareImageUrl);
            this.shareTargetUrl = shareTargetUrl;
            // Opens the older dialog, whose clicks go to shareDialogListener and send no server
            // report.
            shareDialog = new ShareDialog2(hostActivity, shareDialogListener, productCommision, sellingpoint, descword);
            shareDialog.show();
    }

    /**
     * 显示分享窗口
     *
     * @param shareTitle     标题
     * @param shareContent   描述
     * @param shareImageUrl  分享图片在服务器上的URL地址
     * @param shareTargetUrl 分享Url
     */
    public void showShareDialogWithLog(String shareTitle, String shareContent, String shareImageUrl, String shareTargetUrl,
                                boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
        // Logs the commission, then does the same setup as showShareDialog, but opens
        // NewRebateProductShareDialog, whose clicks also send share reports.
        Logger.d("mess", "productCommision:" + productCommision);

            initSmsHandler();
            initQqHandlers();
            initWxHandlers();
            initSinaSsoHandler();
            socialService.getConfig().closeToast();
            // IWXAPI是到微信的API
            wxApi = WXAPIFactory.createWXAPI(appContext, WEIXIN_APP_ID, false);
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            shareImage = new UMImage(appContext, shareImageUrl);
            this.shareTargetUrl = shareTargetUrl;
            showRebateShareDialog(productCommision, sellingpoint, descword);
    }

    private void showRebateShareDialog(String productCommision, String sellingpoint, String descword) {
        // Packs the three display strings into a ShareBean for the newer dialog.
        ShareBean bean = new ShareBean();
        bean.setProductCommision(productCommision);
        bean.setSellingpoint(sellingpoint);
        bean.setDescword(descword);
        rebateShareDialog = NewRebateProductShareDialog.newInstance(bean);
        rebateShareDialog.setShareListener(rebateDialogListener);
        // The cast requires the bound context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        rebateShareDialog.show(((FragmentActivity) appContext).getSupportFragmentManager(), "dialog");
    }

    /**
     * 显示分享窗口
     *
     * @param shareTitle     标题
     * @param shareContent   描述
     * @param shareImageUrl  分享图片资源
     * @param shareTargetUrl 分享Url
     */
    public void showShareDialogByImage(String shareTitle, String shareContent, int shareImageUrl, String shareTargetUrl,
                                       boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
            initSmsHandler();
            initQqHandlers();
            initWxHandlers();
            initSinaSsoHandler();
            socialService.getConfig().closeToast();
            // IWXAPI是到微信的API
            wxApi = WXAPIFactory.createWXAPI(appContext, WEIXIN_APP_ID, false);
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            shareImage = new UMImage(appContext, shareImageUrl);
            this.shareTargetUrl = shareTargetUrl;
            shareDialog = new ShareDialog2(hostActivity, shareDialogListener, productCommision, sellingpoint, descword);
            shareDialog.show();
    }

    /**
     * 显示分享窗口
     *
     * @param shareTitle     标题
     * @param shareContent   描述
     * @param shareImageUrl  分享图片资源
     * @param shareTargetUrl 分享Url
     */
    public void showShareDialogByImageWithLog(String shareTitle, String shareContent, int shareImageUrl, String shareTargetUrl,
                                       boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
            initSmsHandler();
            initQqHandlers();
            initWxHandlers();
            initSinaSsoHandler();
            socialService.getConfig().closeToast();
            // IWXAPI是到微信的API
            wxApi = WXAPIFactory.createWXAPI(appContext, WEIXIN_APP_ID, false);
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            shareImage = new UMImage(appContext, shareImageUrl);
            this.shareTargetUrl = shareTargetUrl;
            showRebateShareDialog(productCommision, sellingpoint, descword);
    }

    /**
     * Listener for the older dialog. Each click sends a fixed tag to the channel listener and then
     * dismisses the dialog: 1 WeChat, 2 moments, 3 Weibo, 4 Qzone, 5 QQ, 8 SMS, 9 copy link, 11
     * multi-picture. QQ, Qzone, Weibo and copy link send their tag before sharing; WeChat, moments
     * and SMS send it after.
     */
    ShareDialog2.ShareListener shareDialogListener = new ShareDialog2.ShareListener() {

        @Override
        public void onMorePic() { // 多图分享
            // Posts nothing itself; the tag "11" is the only signal the caller gets to handle
            // multi-picture sharing.
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("11");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onSms() { //短信分享
            sendSms();
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("8");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQrCode() {  // 保存二维码
            // Dismisses first and sends no tag here; showQuickMarkDialog sends tag "10" when the
            // QR dialog closes.
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            showQuickMarkDialog();
        }

        @Override
        public void onWechat() { // 微信好友分享
            shareToWeixin();
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("1");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQqFriends() { // qq分享
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("5");
            }
            shareToQQ();
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onWechatCircle() { // 微信朋友圈分享
            shareToWeixinCircle();
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("2");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQqZone() { // Qzone分享
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("4");
            }
            shareToQzone();
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onSina() { // 微博分享
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("3");
            }
            shareToSina();
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCopyLink() { // 复制链接
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("9");
            }
            copyLink();
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    };

    // 复制分享链接
    void copyLink() {
        // Needs a show method to have set shareTargetUrl. Surrounding whitespace is trimmed, so "
        // u " is copied as "u".
        ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareTargetUrl.trim());
        ToastUtil2.show(appContext, appContext.getString(AppResources.AppStrings.success_copy_link));
    }

    // 新浪微博分享(直接分享)
    void shareToSina() {
        sinaShareContent = new SinaShareContent();
        // The Weibo text is the description followed directly by the URL with no separator:
        // content "ab" and URL "cd" give "abcd". The URL is also set as the target.
        sinaShareContent.setShareContent(shareContent + shareTargetUrl);
        sinaShareContent.setShareImage(shareImage);
        sinaShareContent.setTargetUrl(shareTargetUrl);
        socialService.setShareMedia(sinaShareContent);
        postShare(SHARE_MEDIA.SINA);
    }

    // Qzone分享
    void shareToQzone() {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(shareTargetUrl);
        qzone.setTitle(shareTitle);
        qzone.setShareImage(shareImage);
        socialService.setShareMedia(qzone);
        postShare(SHARE_MEDIA.QZONE);
    }

    // 微信朋友圈分享
    void shareToWeixinCircle() {
        // Posts only when WeChat is installed and supports the API; otherwise only a tip toast
        // appears. wxApi is set by the show methods, so one of them must run first.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(shareContent);
            circleMedia.setTitle(shareTitle);
            circleMedia.setShareImage(shareImage);
            circleMedia.setTargetUrl(shareTargetUrl);
            socialService.setShareMedia(circleMedia);
            postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil2.show(appContext, hostActivity.getString(AppResources.AppStrings.share_no_weixin_circle_tip));
        }
    }

    // QQ 分享
    void shareToQQ() {
        qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setTargetUrl(shareTargetUrl);
        qqShareContent.setShareImage(shareImage);
        socialService.setShareMedia(qqShareContent);
        postShare(SHARE_MEDIA.QQ);
    }

    // 微信好友分享
    void shareToWeixin() {
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareContent);
            weixinContent.setTitle(shareTitle);
            weixinContent.setTargetUrl(shareTargetUrl);
            weixinContent.setShareImage(shareImage);
            socialService.setShareMedia(weixinContent);
            postShare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil2.show(appContext, hostActivity.getString(AppResources.AppStrings.share_no_weixin_tip));
        }
    }

    void showQuickMarkDialog() {
        try {
            // Encodes the target URL at size 350. On WriterException the trace is printed and the
            // dialog still opens with the URL in its arguments.
            qrCodeBitmap = QrCodeEncoder.createQrCode(shareTargetUrl, 350);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
        Bundle bundle = new Bundle();
        bundle.putString("shareTargetUrl", shareTargetUrl);
        quickMarkDialog.setArguments(bundle);
        // Tag "10" is sent when the QR dialog closes rather than when it opens; this holds for
        // both channel dialogs.
        quickMarkDialog.setDismissListener(new QuickMarkDialog.DismissListener() {
            @Override
            public void onDismissed() {
                if (channelClickListener != null) {
                    channelClickListener.onChannelClick("10");
                }
            }
        });
        // Requires the host activity, not the context, to be a FragmentActivity.
        quickMarkDialog.show(((FragmentActivity) hostActivity).getSupportFragmentManager(), "quickMarkDialog");
    }

    void sendSms() {
        // Three outcomes: no SMS client gives the no-SMS tip, a usable SIM opens the composer, and
        // anything else gives the no-SIM tip.
        if (!smsHandler.isClientInstalled()) {
            ToastUtil2.show(appContext, hostActivity.getString(AppResources.AppStrings.share_no_sms_tip));
        } else if (!NetworkUtil.isSimAbsent(appContext) && !"".equals(NetworkUtil.getSimOperatorName(appContext))) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // The body joins text and URL with no separator: content "ab" and URL "cd" give
            // "abcd".
            intent.putExtra("sms_body", shareContent + shareTargetUrl);
            appContext.startActivity(intent);
        } else {
            ToastUtil2.show(appContext, hostActivity.getString(AppResources.AppStrings.share_no_sim_tip));
        }
    }

    private void reportShare(Report.ShareChannel channel) {
        if (reportType != null) {
            // Sends the type's code, report content built from the type and itemCode, and the
            // channel's code, all read from the values last set by setReportInfo.
            DistShareApi2.getInstance().postShareReport(reportType.getCode(), Report.buildReportContent(reportType, itemCode), channel.getCode());
        }
    }

    /**
     * Listener for the newer dialog. Each click runs its channel action, sends the same tags as
     * the older listener plus "12" for the QR poster, dismisses the dialog and then reports its
     * channel to the server. Where a channel has its own action, the action always runs before the
     * tag.
     */
    NewRebateProductShareDialog.ShareActionListener rebateDialogListener = new NewRebateProductShareDialog.ShareActionListener() {
        @Override
        public void onMultiPicClick() { // 多图分享
            notifyChannelClick("11");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.MULTI_PICTURE_SHARE);

        }

        @Override
        public void onSmsClick() { //短信分享
            sendSms();
            notifyChannelClick("8");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.SMS);
        }

        @Override
        public void onQrCodeClick() {  // 保存二维码
            // Opens the QR dialog before dismissing this one, the reverse of the older listener's
            // order. Its tag comes only when the QR dialog closes.
            showQuickMarkDialog();
            dismissRebateDialog();
            reportShare(Report.ShareChannel.SAVE_QRCODE);
        }

        @Override
        public void onWeChatClick() { // 微信好友分享
            shareToWeixin();
            notifyChannelClick("1");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.WECHAT);
        }

        @Override
        public void onQqClick() { // qq分享
            shareToQQ();
            notifyChannelClick("5");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.QQ);
        }

        @Override
        public void onWeChatCircleClick() { // 微信朋友圈分享
            shareToWeixinCircle();
            notifyChannelClick("2");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.FRIEND_CIRCLE);
        }

        @Override
        public void onQqZoneClick() { // Qzone分享
            shareToQzone();
            notifyChannelClick("4");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.QQZONE);
        }

        @Override
        public void onSinaClick() { // 微博分享
            shareToSina();
            notifyChannelClick("3");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.SINA_WEIBO);
        }

        @Override
        public void onCopyLinkClick() { // 复制链接
            copyLink();
            notifyChannelClick("9");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.COPY_URL);
        }

        @Override
        public void onCodeWallClick() { // 二维码海报
            // Like multi-picture, the poster makes no share here; only the tag, the dismissal and
            // the report happen.
            notifyChannelClick("12");
            dismissRebateDialog();
            reportShare(Report.ShareChannel.QRCODE_POSTER);
        }
    };

    void dismissRebateDialog() {
        // Safe to call when no newer dialog was ever shown; the field keeps the last dialog that
        // showRebateShareDialog created.
        if (rebateShareDialog != null) {
            rebateShareDialog.dismiss();
        }
    }

    void notifyChannelClick(String tag) {
        if (channelClickListener != null) {
            channelClickListener.onChannelClick(tag);
        }
    }

    private void postShare(SHARE_MEDIA share) {
        // Posts whatever media the calling share method set on the service just before, using the
        // bound context.
        socialService.postShare(appContext, share, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share, int code, SocializeEntity entity) {
                // Clears the listeners held in the SDK config on every completion, before the
                // result toast.
                SocializeConfig.getSocializeConfig().cleanListeners();
                // Only code 200 shows the success toast; every other code shows the fail toast.
                if (code == 200) {
                    ToastUtil2.showSuccess(appContext, appContext.getString(AppResources.AppStrings.share_success));
                } else {
                    ToastUtil2.showFail(appContext, hostActivity.getString(AppResources.AppStrings.share_fail));
                }
            }
        });
    }

    public void appendShareUrl(String url) {
        // Appends to the current URL, so it must follow the show call, which would overwrite it.
        // Each call appends again: "u" then "?a=1" gives "u?a=1". If no URL is set, Java string
        // concatenation yields "null" followed by the argument.
        this.shareTargetUrl = shareTargetUrl + url;
    }

    public void setChannelClickListener(ChannelClickListener OnChannelClickLister) {
        this.channelClickListener = OnChannelClickLister;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a login result to the SSO handler registered for that request code; results
        // with no matching handler are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Receives channel tags as numeric strings from both dialogs; tag "10" arrives only after the
     * QR dialog closes.
     */
    public interface ChannelClickListener {

        public void onChannelClick(String type);
    }


}
