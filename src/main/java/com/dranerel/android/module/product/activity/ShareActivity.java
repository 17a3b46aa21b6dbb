/*
 * Offers a product share sheet that sends a title, text, image and link to SMS, WeChat, WeChat
 * Moments, QQ, Qzone, Sina Weibo, the clipboard or a QR code. Callers get a single shared instance
 * from getInstance, which binds the current host activity and application context. They then call
 * showShareDialog or showShareDialogWithResId, which registers the platform handlers, stores the
 * share fields and opens ShareDialog3. Each button handler in shareClickListener reads those
 * stored fields when it is clicked. Most handlers report a numeric channel code to an optional
 * listener. Success is reported through a sticky ProductShareBean event, sent either directly or
 * when the social SDK's post callback returns status 200.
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
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.NetworkUtils;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.module.qrcode.encode.QrCodeEncoder;
import com.dranerel.android.module.product.widget.QuickMarkDialog;
import com.dranerel.android.module.product.widget.ShareDialog3;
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

public class ShareActivity extends ApActivity {
    /**
     * The one shared instance that getInstance hands out. It is created lazily and guarded by the
     * ShareActivity class lock.
     */
    private static ShareActivity instance;
    private Context appContext2;
    private Activity hostActivity;

    /**
     * These credentials are passed to the platform handlers and to the WeChat API below. QQ and
     * Qzone share one id/key pair, and WeChat and Moments share another.
     */
    private String qqAppId = "YOUR_QQ_APP_ID";
    private String qqAppKey = "YOUR_QQ_APP_KEY";
    private String wxAppId = "YOUR_WX_APP_ID";
    private String wxAppSecret = "YOUR_WX_APP_SECRET";
    private String renrenAppId = "YOUR_RENREN_APP_ID";
    private String renrenAppKey = "YOUR_RENREN_APP_KEY";
    private String renrenAppSecret = "YOUR_RENREN_APP_SECRET";
    private String sinaAppKey = "YOUR_SINA_APP_KEY";
    private String sinaAppSecret = "YOUR_SINA_APP_SECRET";

    /**
     * This controller is shared by every channel. A handler must call setShareMedia before
     * postToMedia, because postShare sends whatever media was set most recently.
     */
    final UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private UMQQSsoHandler qqSsoHandler;
    private UMWXHandler wxHandler;
    private SmsHandler smsHandler;
    private IWXAPI wxApi;

    private ShareDialog3 shareDialog;
    private QQShareContent qqContent;
    private WeiXinShareContent weixinContent;
    private CircleShareContent circleContent;
    private QZoneShareContent qzoneContent;
    private SinaShareContent sinaContent;

    // 分享所需的各种元素
    private int screenHeight;
    private String shareTitle;
    private String shareContent;
    private UMImage shareImage;
    private String shareTargetUrl;
    /**
     * Holds the last bitmap generated by onQrCodeClick. If encoding fails, it keeps its earlier
     * value.
     */
    private Bitmap qrBitmap;

    private String pendingTitle;
    private String pendingContent;
    private Bitmap qrBitmapCache;

    /**
     * This listener is optional and every call to it is null-checked. It is cleared when the host
     * activity is destroyed.
     */
    private OnChannelClickListener channelClickListener;

    public interface OnChannelClickListener {
        void onChannelClick(String channel);
    }

    /**
     * Each handler reads shareTitle, shareContent, shareImage and shareTargetUrl at click time, so
     * appendUrl calls made after the dialog opens still change what gets shared.
     */
    ShareDialog3.ShareDialogListener shareClickListener = new ShareDialog3.ShareDialogListener() {

        @Override
        public void onSmsClick(View v) {
            // Both the SMS client check and the SIM check return early with a toast, before any
            // channel code is reported or the dialog is dismissed.
            if (!smsHandler.isClientInstalled()) {
                ToastUtils.show(appContext2, hostActivity.getString(R.string.share_no_sms_tip));
                return;
            }
            // A blank operator string counts as having no usable SIM, the same as an unavailable
            // SIM.
            if (NetworkUtils.isSimUnavailable(appContext2) || "".equals(NetworkUtils.getSimOperator(appContext2))) {
                ToastUtils.show(appContext2, hostActivity.getString(R.string.share_no_sim_tip));
                return;
            }
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("8");
            }

            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // The content and the URL are joined with no separator, so content "abc" and URL "xyz"
            // give the body "abcxyz".
            intent.putExtra("sms_body", shareContent + shareTargetUrl);
            appContext2.startActivity(intent);

            // The success event is posted as soon as the compose screen is launched, because the
            // send result is not observed here. Posting it sticky lets a subscriber that registers
            // later still receive it.
            ProductShareBean productShareBean = new ProductShareBean();
            productShareBean.isSuccess = true;
            EventBus.getDefault().postSticky(productShareBean);

            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onSinaClick(View v) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("3");
            }
            // 先构造新浪的分享内容
            sinaContent = new SinaShareContent();
            // Only the Sina post puts the URL inside the text itself; the other channels pass it
            // separately through setTargetUrl.
            sinaContent.setShareContent(shareContent + shareTargetUrl);
            sinaContent.setShareImage(shareImage);
            sinaContent.setTargetUrl(shareTargetUrl);
            umengService.setShareMedia(sinaContent);
            postToMedia(SHARE_MEDIA.SINA);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQzoneClick(View v) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("4");
            }
            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(shareContent);
            qzone.setTargetUrl(shareTargetUrl);
            qzone.setTitle(shareTitle);
            qzone.setShareImage(shareImage);
            umengService.setShareMedia(qzone);
            postToMedia(SHARE_MEDIA.QZONE);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQqClick(View v) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("5");
            }
            qqContent = new QQShareContent();
            qqContent.setShareContent(shareContent);
            qqContent.setTitle(shareTitle);
            qqContent.setTargetUrl(shareTargetUrl);
            qqContent.setShareImage(shareImage);

            umengService.setShareMedia(qqContent);
            postToMedia(SHARE_MEDIA.QQ);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onWeixinClick(View v) {
            // The app must be installed and must also support the API; otherwise the user gets a
            // tip and nothing is reported. wxApi is only created in the show methods.
            if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
                ToastUtils.show(appContext2, hostActivity.getString(R.string.share_no_weixin_tip));
                return;
            }
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("1");
            }
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareContent);
            weixinContent.setTitle(shareTitle);
            weixinContent.setTargetUrl(shareTargetUrl);
            weixinContent.setShareImage(shareImage);
            umengService.setShareMedia(weixinContent);
            postToMedia(SHARE_MEDIA.WEIXIN);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onWeixinCircleClick(View v) {
            // Uses the same gate as onWeixinClick but shows the Moments-specific tip.
            if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
                ToastUtils.show(appContext2, hostActivity.getString(R.string.share_no_weixin_circle_tip));
                return;
            }
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("2");
            }
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(shareContent);
            circleMedia.setTitle(shareTitle);
            circleMedia.setShareImage(shareImage);
            circleMedia.setTargetUrl(shareTargetUrl);
            umengService.setShareMedia(circleMedia);
            postToMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        @TargetApi(11)
        public void onCopyLinkClick(View v) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("9");
            }
            ClipboardManager cmb = (ClipboardManager) appContext2.getSystemService(Context.CLIPBOARD_SERVICE); // 得到剪贴板管理器
            // The URL is trimmed, so leading or trailing spaces in shareTargetUrl never reach the
            // clipboard.
            cmb.setText(shareTargetUrl.trim());// 把内容放在剪贴板上
            ToastUtils.show(appContext2, appContext2.getString(R.string.success_copy_link));
            // 与UI界面交互
            ProductShareBean productShareBean = new ProductShareBean();
            productShareBean.isSuccess = true;
            EventBus.getDefault().postSticky(productShareBean);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQrCodeClick(View v) {
            // The share dialog is dismissed first so that the QR dialog takes its place instead of
            // stacking on top of it.
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            try {
                // Encodes the target URL as a 350-pixel QR bitmap. A WriterException is only
                // printed, and the QR dialog still opens.
                qrBitmap = QrCodeEncoder.createQrCode(shareTargetUrl, 350);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
            Bundle bundle = new Bundle();
            // QuickMarkDialog receives only the URL, under the key "shareTargetUrl", and not the
            // bitmap generated above.
            bundle.putString("shareTargetUrl", shareTargetUrl);
            quickMarkDialog.setArguments(bundle);
            quickMarkDialog.setDismissListener(new QuickMarkDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    // For the QR channel, both the code "10" and the success event are sent when
                    // the QR dialog closes, not when it opens.
                    if (channelClickListener != null) {
                        channelClickListener.onChannelClick("10");
                    }
                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);
                }
            });
            // The host must be a FragmentActivity, or this cast throws ClassCastException.
            quickMarkDialog.show(((FragmentActivity) hostActivity).getSupportFragmentManager(), "quickMarkDialog");
        }

        @Override
        public void onCancelClick(View v) {
            // Cancel reports code "11" but posts no ProductShareBean.
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("11");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must already be bound, normally by getInstance, before onCreate runs,
        // because its window service is read here.
        WindowManager wm = (WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();

        // Registers the SMS, QQ/Qzone, WeChat/Moments and Sina handlers with the SDK. The show
        // methods repeat these calls so the handlers pick up the currently bound host and context.
        initSmsHandler();
        initQqHandlers();
        initWxHandlers();
        initSinaSso();

        umengService.getConfig().closeToast(); // 全局禁用Toast
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the EventBusUtils.b call in onPause, so every resume is matched by a pause.
        EventBusUtils.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.b(this);
    }

    /**
     * Synchronized on the class, the same lock the destroy callback takes, so rebinding and
     * clearing cannot interleave. A new host replaces the old one on every call.
     */
    synchronized public static ShareActivity getInstance(Activity host, Context appC) {
        if (instance == null) {
            instance = new ShareActivity();
            // Lifecycle cleanup is registered only once, through the first host's Application.
            // Later hosts are covered because the callback compares against the hostActivity field
            // at the moment of destruction.
            instance.registerHostCleanup(host.getApplication());
        }
        instance.bindContext(host, appC);
        return instance;
    }

    private void bindContext(Activity host, Context appC) {
        hostActivity = host;
        appContext2 = appC;
    }

    private void registerHostCleanup(Application app) {
        app.registerActivityLifecycleCallbacks(new ActivityDestroyWatcher() {
            @Override
            public void onActivityDestroyed(Activity a) {
                synchronized (ShareActivity.class) {
                    // Fields are cleared only when the destroyed activity is the current host.
                    // Destroying an earlier, replaced host leaves the current binding untouched.
                    if (a == hostActivity) {
                        hostActivity = null;
                        shareDialog = null;
                        qqSsoHandler = null;
                        channelClickListener = null;
                    }
                }
            }
        });
    }

    private void initSmsHandler() {
        smsHandler = new SmsHandler();
        // Each call makes a fresh SmsHandler and adds it to the SDK again, because the show
        // methods call this every time the dialog opens.
        smsHandler.addToSocialSDK();
    }

    private void initQqHandlers() {
        // 添加QQ平台的SSO授权的handler
        qqSsoHandler = new UMQQSsoHandler(hostActivity, qqAppId, qqAppKey);
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间的SSO授权的handler
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(hostActivity, qqAppId, qqAppKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void initWxHandlers() {
        // 添加微信平台
        wxHandler = new UMWXHandler(appContext2, wxAppId, wxAppSecret);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(appContext2, wxAppId, wxAppSecret);
        // The second handler uses the same credentials; setToCircle(true) is what routes it to
        // Moments instead of to chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void initSinaSso() {
        // 设置新浪SSO handler
        umengService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * 分享的弹出框,传入分享网址  isFromeDist   是否是从推广
     */
    public void showShareDialog(String shareTitle, String shareContent,
                                String shareImageUrl, String shareTargetUrl, boolean isFromeDist) {

        // Re-registers every handler with the current host and context, since these may have
        // changed since onCreate or an earlier dialog.
        initSmsHandler();
        initQqHandlers();
        initWxHandlers();
        initSinaSso();

        umengService.getConfig().closeToast(); //去除出错toast
        // wxApi must be created here, before the dialog appears, because the WeChat and Moments
        // handlers call it without a null check.
        wxApi = WXAPIFactory.createWXAPI(appContext2, wxAppId, false);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        // The image is loaded from a URL string. showShareDialogWithResId builds it from a
        // drawable resource id instead.
        this.shareImage = new UMImage(appContext2, shareImageUrl);
        this.shareTargetUrl = shareTargetUrl;

        shareDialog = new ShareDialog3(hostActivity, shareClickListener);
        shareDialog.show();
        // Visibility is set after show(). A distribution share shows only distributionRow; any
        // other share shows both standard rows and hides distributionRow.
        if (isFromeDist) {
            shareDialog.distributionRow.setVisibility(View.VISIBLE);
            shareDialog.standardRow.setVisibility(View.GONE);
            shareDialog.standardExtraRow.setVisibility(View.GONE);
        } else {
            shareDialog.distributionRow.setVisibility(View.GONE);
            shareDialog.standardRow.setVisibility(View.VISIBLE);
            shareDialog.standardExtraRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same as showShareDialog, but takes the image as the int resource id named
     * shareImageUrl.
     */
    public void showShareDialogWithResId(String shareTitle, String shareContent,
                                         int shareImageUrl, String shareTargetUrl, boolean isFromeDist) {

        initSmsHandler();
        initQqHandlers();
        initWxHandlers();
        initSinaSso();

        umengService.getConfig().closeToast(); //去除出错toast
        wxApi = WXAPIFactory.createWXAPI(appContext2, wxAppId, false);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        // The int overload of UMImage loads the image from app resources rather than from a URL.
        this.shareImage = new UMImage(appContext2, shareImageUrl);
        this.shareTargetUrl = shareTargetUrl;

        shareDialog = new ShareDialog3(hostActivity, shareClickListener);
        shareDialog.show();
        if (isFromeDist) {
            shareDialog.distributionRow.setVisibility(View.VISIBLE);
            shareDialog.standardRow.setVisibility(View.GONE);
            shareDialog.standardExtraRow.setVisibility(View.GONE);
        } else {
            shareDialog.distributionRow.setVisibility(View.GONE);
            shareDialog.standardRow.setVisibility(View.VISIBLE);
            shareDialog.standardExtraRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送到指定平台
     *
     * @param platform 待分享平台
     */
    private void postToMedia(SHARE_MEDIA platform) {
        // The SDK reports the outcome through onComplete; onStart does nothing.
        umengService.postShare(appContext2, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity hhh) {
                // Only status 200 counts as success and posts the sticky ProductShareBean. Every
                // other code just shows the failure toast.
                if (i == 200) {
                    ToastUtils.show(appContext2, appContext2.getString(R.string.share_success));

                    // 与UI界面交互
                    ProductShareBean productShareBean = new ProductShareBean();
                    productShareBean.isSuccess = true;
                    EventBus.getDefault().postSticky(productShareBean);
                } else {
                    ToastUtils.show(appContext2, appContext2.getString(R.string.share_fail));
                }
            }
        });
    }

    /**
     * 分享的时候在应用的网址后面添加参数
     */
    public void appendUrl(String param) {
        // Must follow a show call that set the URL. Appending is cumulative: URL "a?x=1" with
        // param "&y=2" becomes "a?x=1&y=2", and a second call appends again.
        shareTargetUrl = shareTargetUrl + param;
    }

    public void setChannelClickListener(OnChannelClickListener OnChannelClickLister) {
        channelClickListener = OnChannelClickLister;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gives the result to whichever SSO handler the SDK has for this request code. A null
        // handler means the request did not come from the SDK, so it is ignored.
        UMSsoHandler ssoHandler = umengService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
