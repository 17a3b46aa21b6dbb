/*
 * Wraps the Umeng social SDK to share a product's title, text, image and link through SMS, QQ,
 * QZone, Sina Weibo, WeChat, WeChat Moments, a QR code dialog or the clipboard. Callers obtain the
 * shared instance from getInstance, which stores the latest activity and context, and then call
 * one of the showShare methods. These register the platform handlers, store the share fields and
 * open ShareDialog2, whose listener routes each button to a channel-specific action. Completed
 * shares post a sticky ProductShareBean on EventBus, and an optional ChannelClickListener receives
 * a string code for each button tapped. onActivityResult passes SSO results to the handler
 * registered for the request code.
 */
package com.dranerel.android.module.product.activity;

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

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.NetworkUtils;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.module.qrcode.encoding.QrCodeEncoder;
import com.dranerel.android.module.product.widget.QuickMarkDialog;
import com.dranerel.android.module.product.widget.ShareDialog2;
import com.dranerel.framework.util.ActivityDestroyWatcher;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.google.zxing.WriterException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

import de.greenrobot.event.EventBus;

public class RebateProductShareActivity extends ApActivity {
    /**
     * Created with new inside getInstance rather than launched by the system, and set back to null
     * by the destroy watcher.
     */
    private static RebateProductShareActivity sharedInstance;
    private String qqAppId = "YOUR_QQ_APP_ID";
    private String qqAppKey = "YOUR_QQ_APP_KEY";

    private String wxAppId = "YOUR_WEIXIN_APP_ID";
    private String wxAppSecret = "YOUR_WEIXIN_APP_SECRET";

    private String smsAppId = "YOUR_SMS_APP_ID";
    private String qzoneAppKey = "YOUR_QZONE_APP_KEY";
    private String qzoneAppSecret = "YOUR_QZONE_APP_SECRET";
    private String sinaAppKey = "YOUR_SINA_APP_KEY";
    private String sinaAppSecret = "YOUR_SINA_APP_SECRET";

    /**
     * Set only through setContexts; toasts, the SMS intent, the clipboard and the WeChat API
     * object all use it.
     */
    private Context context;
    /**
     * Host screen for ShareDialog2 and the QQ handlers; the QR code button casts it to
     * FragmentActivity.
     */
    private Activity activity;
    private UMQQSsoHandler qqSsoHandler;
    private UMWXHandler wxHandler;
    private ShareDialog2 sharePopup;
    private int screenHeight;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareTextA;
    private String shareTextB;
    private UMImage shareImage;

    private QQShareContent qqContent;
    private QZoneShareContent qzoneContent;
    private SinaShareContent sinaContent;
    private CircleShareContent circleContent;
    private WeiXinShareContent weixinContent;
    private IWXAPI wxApi;
    private SmsHandler smsHandler;

    /**
     * A single service under a fixed descriptor; every platform's media, each post and the SSO
     * lookup in onActivityResult go through it.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        // The showShare methods repeat these registrations, so an instance built by getInstance,
        // whose onCreate never runs, still has every handler in place.
        initSmsHandler();
        initQqHandlers();
        initWeixinHandlers();
        initSinaHandler();

        // Turns off the SDK's own toasts; the callback in postShare shows its own success and
        // failure toasts instead.
        socialService.getConfig().closeToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.onPause(this);
    }

    /**
     * Synchronized so concurrent callers get one instance. The latest caller's activity and
     * context replace earlier ones, so dialogs and toasts use whatever was passed last. The
     * instance is dropped when the activity or context it holds is destroyed.
     */
    public synchronized static RebateProductShareActivity getInstance(Activity activity, Context context) {
        if (sharedInstance == null) {
            sharedInstance = new RebateProductShareActivity();
        }

        // The contexts are replaced on every call, not only when the instance is created.
        sharedInstance.setContexts(activity, context);
        watchDestroy(activity);
        return sharedInstance;
    }

    /**
     * Application that already carries the destroy watcher; watchDestroy compares against it so
     * repeated getInstance calls from the same application add a single callback.
     */
    private static Application destroyWatchedApp;

    private static void watchDestroy(Activity activity) {
        // A null activity skips watching; in that case the destroy watcher never clears the
        // instance for it.
        if (activity == null || destroyWatchedApp == activity.getApplication()) {
            return;
        }
        destroyWatchedApp = activity.getApplication();
        destroyWatchedApp.registerActivityLifecycleCallbacks(new ActivityDestroyWatcher() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Uses the class monitor, the same lock as the static synchronized getInstance, so
                // clearing cannot interleave with handing out the instance. context is compared
                // too because it may itself be an activity.
                synchronized (RebateProductShareActivity.class) {
                    if (sharedInstance != null && (sharedInstance.activity == destroyed || sharedInstance.context == destroyed)) {
                        sharedInstance = null;
                    }
                }
            }
        });
    }

    private void setContexts(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    private void initSmsHandler() {
        smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    private void initQqHandlers() {
        // QQ and QZone handlers are built with the same app id and key and the stored activity.
        qqSsoHandler = new UMQQSsoHandler(activity, qqAppId, qqAppKey);
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qqAppId, qqAppKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void initWeixinHandlers() {
        wxHandler = new UMWXHandler(context, wxAppId, wxAppSecret);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, wxAppId, wxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void initSinaHandler() {
        // Registered on the service config, where onActivityResult later looks it up by request
        // code.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    public void showShare(String title, String content, String imgUrl, String targetUrl, boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
        initSmsHandler();
        initQqHandlers();
        initWeixinHandlers();
        initSinaHandler();
        socialService.getConfig().closeToast();

        // Rebuilt on each show from the current context; the WeChat buttons use it to check that
        // WeChat is installed and supports the API.
        this.wxApi = WXAPIFactory.createWXAPI(this.context, wxAppId, false);
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImage = new UMImage(context, imgUrl);
        this.shareUrl = targetUrl;
        // The listener reads the share fields only when a button is tapped, so another show call
        // before a tap replaces what gets shared.
        sharePopup = new ShareDialog2(activity, shareListener, productCommision, sellingpoint, descword);
        sharePopup.show();
    }

    public void showShareWithResId(String title, String content, int imgResId, String targetUrl, boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
        initSmsHandler();
        initQqHandlers();
        initWeixinHandlers();
        initSinaHandler();
        socialService.getConfig().closeToast();

        this.wxApi = WXAPIFactory.createWXAPI(this.context, wxAppId, false);
        this.shareTitle = title;
        this.shareContent = content;
        // Same steps as showShare, except the image comes from a resource id instead of a URL.
        this.shareImage = new UMImage(context, imgResId);
        this.shareUrl = targetUrl;
        sharePopup = new ShareDialog2(activity, shareListener, productCommision, sellingpoint, descword);
        sharePopup.show();
    }

    public void showShareWithResIdAlt(String title, String content, int imgResId, String targetUrl, boolean isFromeDist, String productCommision, String sellingpoint, String descword) {
        initSmsHandler();
        initQqHandlers();
        initWeixinHandlers();
        initSinaHandler();
        socialService.getConfig().closeToast();

        this.wxApi = WXAPIFactory.createWXAPI(this.context, wxAppId, false);
        this.shareTitle = title;
        this.shareContent = content;
        // Matches showShareWithResId step for step, including the resource-id image.
        this.shareImage = new UMImage(context, imgResId);
        this.shareUrl = targetUrl;
        sharePopup = new ShareDialog2(activity, shareListener, productCommision, sellingpoint, descword);
        sharePopup.show();
    }

    private Bitmap qrBitmap;
    private Bitmap shareBitmap;
    /**
     * Each handler reports its channel code first when a listener is set: 1 WeChat, 2 Moments, 3
     * Sina, 4 QZone, 5 QQ, 8 SMS, 9 copy link, 10 QR dialog closed, 11 cancel.
     */
    ShareDialog2.ShareDialogListener shareListener = new ShareDialog2.ShareDialogListener() {
        @Override
        public void onSmsClick() {
            if (smsHandler.isClientInstalled()) {
                // Needs an available SIM with a non-empty operator name; otherwise a tip is shown
                // and the share dialog stays open.
                if (!NetworkUtils.isSimUnavailable(context) && !"".equals(NetworkUtils.getSimOperatorName(context))) {
                    if(channelListener != null)
                        channelListener.onChannelClick("8");

                    Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    // The body joins content and URL with no separator, so "abc" and "xyz" become
                    // "abcxyz". The success event is posted as soon as the composer is launched,
                    // before anything is sent.
                    it.putExtra("sms_body", shareContent + shareUrl);
                    context.startActivity(it);

                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);

                    if (sharePopup != null)
                        sharePopup.dismiss();
                } else {
                    ToastUtils.show(context, activity.getString(R.string.share_no_sim_tip));
                }
            } else {
                ToastUtils.show(context, activity.getString(R.string.share_no_sms_tip));
            }
        }

        @Override
        public void onQrCodeClick() {
            if (sharePopup != null)
                sharePopup.dismiss();
            try {
                // Encoded with size 350; on WriterException the stack trace is printed and the
                // dialog still opens.
                qrBitmap = QrCodeEncoder.createQrCode(shareUrl, 350);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
            Bundle bundle = new Bundle();
            bundle.putString("shareTargetUrl", shareUrl);
            quickMarkDialog.setArguments(bundle);

            // Channel 10 and the sticky success event fire only when the QR dialog is dismissed,
            // not when it is shown.
            quickMarkDialog.setDismissListener(new QuickMarkDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    if(channelListener != null)
                        channelListener.onChannelClick("10");

                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);
                }
            });
            // Requires the stored activity to be a FragmentActivity; any other activity makes this
            // cast throw.
            quickMarkDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "quickMarkDialog");
        }

        @Override
        public void onQqClick() {
            if(channelListener != null)
                channelListener.onChannelClick("5");

            qqContent = new QQShareContent();
            qqContent.setShareContent(shareContent);
            qqContent.setTitle(shareTitle);
            qqContent.setTargetUrl(shareUrl);
            qqContent.setShareImage(shareImage);
            // Media must be set on the service before postShare, which posts through that same
            // service.
            socialService.setShareMedia(qqContent);

            postShare(SHARE_MEDIA.QQ);
            if (sharePopup != null)
                sharePopup.dismiss();
        }

        @Override
        public void onQzoneClick() {
            if(channelListener != null)
                channelListener.onChannelClick("4");

            QZoneShareContent qzoneContent = new QZoneShareContent();
            qzoneContent.setShareContent(shareContent);
            qzoneContent.setTargetUrl(shareUrl);
            qzoneContent.setTitle(shareTitle);
            qzoneContent.setShareImage(shareImage);
            socialService.setShareMedia(qzoneContent);

            postShare(SHARE_MEDIA.QZONE);
            if (sharePopup != null)
                sharePopup.dismiss();
        }

        @Override
        public void onSinaClick() {
            if(channelListener != null)
                channelListener.onChannelClick("3");

            sinaContent = new SinaShareContent();
            // Sina carries the URL inside the text as well as in the target URL.
            sinaContent.setShareContent(shareContent + shareUrl);
            sinaContent.setShareImage(shareImage);
            sinaContent.setTargetUrl(shareUrl);
            socialService.setShareMedia(sinaContent);

            postShare(SHARE_MEDIA.SINA);
            if (sharePopup != null)
                sharePopup.dismiss();
        }

        @Override
        public void onWeixinCircleClick() {
            // Both installation and API support must hold; otherwise a tip is shown and the share
            // dialog stays open.
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                if(channelListener != null)
                    channelListener.onChannelClick("2");

                CircleShareContent circleContent = new CircleShareContent();
                circleContent.setShareContent(shareContent);
                circleContent.setTitle(shareTitle);
                circleContent.setShareImage(shareImage);
                circleContent.setTargetUrl(shareUrl);
                socialService.setShareMedia(circleContent);

                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                if (sharePopup != null)
                    sharePopup.dismiss();
            } else {
                ToastUtils.show(context, activity.getString(R.string.share_no_weixin_circle_tip));
            }
        }

        @Override
        public void onWeixinClick() {
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                if(channelListener != null)
                    channelListener.onChannelClick("1");

                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                weixinContent.setTitle(shareTitle);
                weixinContent.setTargetUrl(shareUrl);
                weixinContent.setShareImage(shareImage);
                socialService.setShareMedia(weixinContent);

                postShare(SHARE_MEDIA.WEIXIN);
                if (sharePopup != null)
                    sharePopup.dismiss();
            } else {
                ToastUtils.show(context, activity.getString(R.string.share_no_weixin_tip));
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCopyLinkClick() {
            if(channelListener != null)
                channelListener.onChannelClick("9");

            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the android.content ClipboardManager, available from Honeycomb, which is why
            // this method carries that target API. trim drops surrounding whitespace, including
            // any carried in by appendUrl.
            cmb.setText(shareUrl.trim());
            ToastUtils.show(context, context.getString(R.string.success_copy_link));

            ProductShareBean productShareBean = new ProductShareBean();
            productShareBean.isSuccess = true;
            EventBus.getDefault().postSticky(productShareBean);

            if (sharePopup != null)
                sharePopup.dismiss();
        }

        @Override
        public void onCancelClick() {
            if (channelListener != null)
                channelListener.onChannelClick("11");
            if (sharePopup != null)
                sharePopup.dismiss();
        }
    };

    private void postShare(SHARE_MEDIA media) {
        // onStart is left empty. Status 200 counts as success, which shows a toast and posts the
        // sticky bean; any other code shows the failure toast.
        socialService.postShare(context, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    ToastUtils.show(context, context.getString(R.string.share_success));
                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);
                } else {
                    ToastUtils.show(context, activity.getString(R.string.share_fail));
                }
            }
        });
    }

    public void appendUrl(String uidUrl) {
        // Plain concatenation, e.g. "abc" plus "?u=7" gives "abc?u=7". Called before any show
        // method has set shareUrl, the result begins with the text null.
        this.shareUrl = this.shareUrl + uidUrl;
    }

    private ChannelClickListener channelListener;
    /**
     * Holds one listener, replaced on each call; null stops channel reports.
     */
    public void setChannelClickListener(ChannelClickListener listener) {
        this.channelListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no SSO handler registered for their request code are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the channel codes listed on shareListener as strings.
     */
    public interface ChannelClickListener{
        public void onChannelClick(String channelName);
    }

}
