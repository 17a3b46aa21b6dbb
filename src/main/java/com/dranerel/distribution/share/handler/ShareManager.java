/*
 * Keeps one shared social-share controller that shows a share dialog and posts the chosen content
 * to a platform. Each share entry point stores the title, content, image and channel-tagged target
 * URL in fields, registers the platform handlers, then opens ShareDialog3. dialogListener reads
 * those fields only when a button is tapped, builds that platform's content, and sends it through
 * postShare or an SMS, clipboard or QR dialog. The two image-URL entry points load the picture
 * first and fall back to the bundled logo when loading fails. getInstance rebinds the activity and
 * context on every call. A lifecycle watcher drops the instance when that activity or context is
 * destroyed, so the next call builds a fresh one.
 */
package com.dranerel.distribution.share.handler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.share.dialog.QuickMarkDialog;
import com.dranerel.distribution.share.dialog.ShareDialog3;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.util.ActivityDestroyWatcher;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader2;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享
 */
public class ShareManager {

    /**
     * The single shared instance, guarded by the ShareManager class lock in getInstance and the
     * destroy callback.
     */
    private static ShareManager instance;
    //Umeng分享 开始
    final UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.login");

    private SmsHandler smsHandler; // 短信平台
    private UMQQSsoHandler qqSsoHandler; //QQ平台
    private UMWXHandler wxHandler;
    private WeiXinShareContent weixinContent; // 微信分享内容（微信好友）
    private CircleShareContent wxCircleContent; // 微信朋友圈内容
    private QQShareContent qqContent; // QQ好友分享内容
    private QZoneShareContent qzoneContent; //QQ空间分享内容
    private SinaShareContent sinaContent; //新浪微博分享内容

    private Bitmap pendingBitmap;
    private String pendingText1;
    private String pendingText2;
    //Umeng分享 结束
    private Context context;
    private Activity activity;
    /**
     * Set from the default display in initWithContext; if that lookup throws it keeps its previous
     * value.
     */
    private int screenHeight;
    private ImageLoader2 imageLoader;

    /**
     * Replaced by each share call; the listener callbacks dismiss whichever dialog is current.
     */
    private ShareDialog3 shareDialog;

    /**
     * The four share fields below are read by dialogListener at tap time, so a newer share call
     * changes what an already open dialog would send.
     */
    private UMImage shareImage;
    private String shareContent;
    private String shareTitle;
    private String shareTargetUrl;

    /**
     * Holds the last code built by onQrCodeClick; it keeps the previous value if encoding throws.
     */
    private Bitmap qrBitmap;

    /**
     * Created by every share entry point; onWechatClick and onWechatCircleClick dereference it, so
     * a share method must run before the dialog is shown.
     */
    private IWXAPI wxApi;

    private ShareManager() {

    }

    /**
     * Creates the instance once, but re-registers every handler with the given activity and
     * context on each call, so callers should pass their current, live screen.
     */
    public static synchronized ShareManager getInstance(Activity activity, Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        instance.initWithContext(activity, context);
        watchDestroy(activity);
        return instance;
    }

    /**
     * Set once and never reset, even when the instance is cleared, so one callback per process
     * serves every later instance.
     */
    private static boolean destroyWatchRegistered;

    private static void watchDestroy(Activity activity) {
        // A null activity skips registration without setting the flag, so a later call with a real
        // activity still registers.
        if (destroyWatchRegistered || activity == null) {
            return;
        }
        destroyWatchRegistered = true;
        // Registered on the Application, so it sees every activity's destruction and compares by
        // identity with the instance's activity or context.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityDestroyWatcher() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Uses the same lock as the synchronized static getInstance, so clearing cannot
                // interleave with creating and binding the instance.
                synchronized (ShareManager.class) {
                    if (instance != null && (instance.activity == destroyed || instance.context == destroyed)) {
                        instance = null;
                    }
                }
            }
        });
    }

    private void initWithContext(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;

        try {
            // Errors here are only logged, so handler setup below still runs.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handlers are registered before the toast is closed so every registered platform shares
        // the same config.
        initSmsHandler();
        initQqHandler();
        initWeixinHandlers();
        initSinaSso();
        umengService.getConfig().closeToast();
    }

    private void initSmsHandler() {
        smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    private void initQqHandler() {
        qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        if (qqSsoHandler != null) {
            qqSsoHandler.addToSocialSDK();
        }
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    private void initWeixinHandlers() {
        // 设置微信好友分享内容
        wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();

        // 设置微信朋友圈分享内容
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // The second handler uses the same credentials but is flagged for the timeline target,
        // which is what SHARE_MEDIA.WEIXIN_CIRCLE posts through.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void initSinaSso() {
        umengService.getConfig().setSsoHandler(new SinaSsoHandler());
    }


    /**
     * 微信，朋友圈， QQ好友，QQ空间，新浪微博，复制链接，短信，二维码，更多；
     *
     * @param shareTitle     分享标题
     * @param shareContent   分享内容
     * @param shareImageUrl  分享图片
     * @param shareTargetUrl 分享链接
     * @param isFromeDist    是否是我的推广
     */
    public void share(String shareTitle, String shareContent, String shareImageUrl, String shareTargetUrl, final boolean isFromeDist) {
        // A null or empty image URL takes the synchronous path with the bundled share logo instead
        // of a network load.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareWithResId(shareTitle, shareContent, AppResources.AppDrawables.ic_share_logo, shareTargetUrl, isFromeDist);

        } else {
            // Handlers are registered again on every share, so they follow the activity and
            // context bound most recently.
            initSmsHandler();
            initQqHandler();
            initWeixinHandlers();
            initSinaSso();
            umengService.getConfig().closeToast();

            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
            // Created lazily once and reused by both image-URL entry points.
            if (imageLoader == null) {
                imageLoader = new ImageLoader2();
            }
            // Title, content and target URL are stored now, so an appendUrl call made before the
            // image loads applies to this share. The image is stored only when the load succeeds.
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            // The stored URL carries the channel parameter derived from the current user id.
            this.shareTargetUrl = UrlHelper.appendChannelParam(shareTargetUrl, AppPrefs.getUin());
            imageLoader.loadImage(shareImageUrl, true, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoaded(final Bitmap bitmap) {
                    // Results are moved onto the UI thread before any dialog or toast work.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap only shows a network-error toast and opens no dialog,
                            // unlike onFailed, which falls back to the logo.
                            if (bitmap != null) {
                                shareImage = new UMImage(context, bitmap);
                                // A new dialog is built per share, but all dialogs use the same
                                // dialogListener field.
                                shareDialog = new ShareDialog3(activity, dialogListener);
                                // If showing throws, the error is logged and the visibility
                                // changes below are still applied.
                                try {
                                    shareDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Both branches hide titleText; the flag only swaps whether the
                                // title layout or the cancel text is visible.
                                if (isFromeDist) {
                                    shareDialog.titleLayout.setVisibility(View.VISIBLE);
                                    shareDialog.cancelText.setVisibility(View.GONE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                } else {
                                    shareDialog.titleLayout.setVisibility(View.GONE);
                                    shareDialog.cancelText.setVisibility(View.VISIBLE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil2.showError(context, activity.getString(AppResources.AppStrings.network_error));
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Title and content come from the captured parameters, but the URL
                            // comes from the field, which already has the channel parameter and
                            // any appendUrl suffix; shareWithResId runs it through
                            // appendChannelParam again.
                            shareWithResId(shareTitle, shareContent, AppResources.AppDrawables.ic_share_logo, ShareManager.this.shareTargetUrl, isFromeDist);
                        }
                    });
                }
            });
        }

    }

    /**
     * 微信，朋友圈， QQ好友，QQ空间，新浪微博，复制链接，短信，二维码，更多；
     *
     * @param shareTitle     分享标题
     * @param shareContent   分享内容
     * @param shareImageUrl  分享图片
     * @param shareTargetUrl 分享链接
     */
    public void shareWithResId(String shareTitle, String shareContent, int shareImageUrl, final String shareTargetUrl, final boolean isFromeDist) {
        initSmsHandler();
        initQqHandler();
        initWeixinHandlers();
        initSinaSso();
        umengService.getConfig().closeToast();

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        shareImage = new UMImage(context, shareImageUrl);
        this.shareTargetUrl = com.dranerel.framework.constants.UrlHelper.appendChannelParam(shareTargetUrl, AppPrefs.getUin());
        shareDialog = new ShareDialog3(activity, dialogListener);
        try {
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFromeDist) {
            shareDialog.titleLayout.setVisibility(View.VISIBLE);
            shareDialog.cancelText.setVisibility(View.GONE);
            shareDialog.titleText.setVisibility(View.GONE);
        } else {
            shareDialog.titleLayout.setVisibility(View.GONE);
            shareDialog.cancelText.setVisibility(View.VISIBLE);
            shareDialog.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * 微信，朋友圈， QQ好友，QQ空间，新浪微博，复制链接，短信，二维码，更多；
     *
     * @param shareTitle     分享标题
     * @param shareContent   分享内容
     * @param shareImageUrl  分享图片
     * @param shareTargetUrl 分享链接
     * @param isOnlyWechat   是否仅分享微信
     */
    public void shareWithResIdOptions(String shareTitle, String shareContent, int shareImageUrl, final String shareTargetUrl,
                                      final boolean isFromeDist, final boolean isOnlyWechat) {
        initSmsHandler();
        initQqHandler();
        initWeixinHandlers();
        initSinaSso();
        umengService.getConfig().closeToast();

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        shareImage = new UMImage(context, shareImageUrl);
        this.shareTargetUrl = com.dranerel.framework.constants.UrlHelper.appendChannelParam(shareTargetUrl, AppPrefs.getUin());
        shareDialog = new ShareDialog3(activity, dialogListener);
        try {
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFromeDist) {
            shareDialog.titleLayout.setVisibility(View.VISIBLE);
            shareDialog.cancelText.setVisibility(View.GONE);
            shareDialog.titleText.setVisibility(View.GONE);
        } else {
            shareDialog.titleLayout.setVisibility(View.GONE);
            shareDialog.cancelText.setVisibility(View.VISIBLE);
            shareDialog.titleText.setVisibility(View.GONE);
        }

        // The QQ buttons become INVISIBLE and keep their space in the layout, while the other
        // hidden buttons are GONE and collapse.
        if (isOnlyWechat) {
            shareDialog.smsButton.setVisibility(View.GONE);
            shareDialog.qrCodeButton.setVisibility(View.GONE);
            shareDialog.wechatButton.setVisibility(View.VISIBLE);
            shareDialog.qqFriendsButton.setVisibility(View.INVISIBLE);
            shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
            shareDialog.qqZoneButton.setVisibility(View.INVISIBLE);
            shareDialog.sinaButton.setVisibility(View.GONE);
            shareDialog.copyLinkButton.setVisibility(View.GONE);

        } else {
            shareDialog.smsButton.setVisibility(View.VISIBLE);
            shareDialog.qrCodeButton.setVisibility(View.VISIBLE);
            shareDialog.wechatButton.setVisibility(View.VISIBLE);
            shareDialog.qqFriendsButton.setVisibility(View.VISIBLE);
            shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
            shareDialog.qqZoneButton.setVisibility(View.VISIBLE);
            shareDialog.sinaButton.setVisibility(View.VISIBLE);
            shareDialog.copyLinkButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 微信，朋友圈， QQ好友，QQ空间，新浪微博，复制链接，短信，二维码，更多；
     *
     * @param shareTitle     分享标题
     * @param shareContent   分享内容
     * @param shareImageUrl  分享图片
     * @param shareTargetUrl 分享链接
     * @param isFromeDist    是否是我的推广
     * @param isOnlyWechat   是否仅分享微信
     */
    public void shareWithOptions(String shareTitle, String shareContent, String shareImageUrl, String shareTargetUrl, final boolean isFromeDist,
                                 final boolean isOnlyWechat) {
        // Mirrors share but applies the isOnlyWechat layout after the image loads.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareWithResIdOptions(shareTitle, shareContent, AppResources.AppDrawables.ic_share_logo, shareTargetUrl, isFromeDist, isOnlyWechat);

        } else {
            initSmsHandler();
            initQqHandler();
            initWeixinHandlers();
            initSinaSso();
            umengService.getConfig().closeToast();

            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
            if (imageLoader == null) {
                imageLoader = new ImageLoader2();
            }
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.shareTargetUrl = UrlHelper.appendChannelParam(shareTargetUrl, AppPrefs.getUin());
            imageLoader.loadImage(shareImageUrl, true, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoaded(final Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                shareImage = new UMImage(context, bitmap);
                                shareDialog = new ShareDialog3(activity, dialogListener);
                                try {
                                    shareDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (isFromeDist) {
                                    shareDialog.titleLayout.setVisibility(View.VISIBLE);
                                    shareDialog.cancelText.setVisibility(View.GONE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                } else {
                                    shareDialog.titleLayout.setVisibility(View.GONE);
                                    shareDialog.cancelText.setVisibility(View.VISIBLE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                }

                                if (isOnlyWechat) {
                                    shareDialog.smsButton.setVisibility(View.GONE);
                                    shareDialog.qrCodeButton.setVisibility(View.GONE);
                                    shareDialog.wechatButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqFriendsButton.setVisibility(View.INVISIBLE);
                                    shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqZoneButton.setVisibility(View.INVISIBLE);
                                    shareDialog.sinaButton.setVisibility(View.GONE);
                                    shareDialog.copyLinkButton.setVisibility(View.GONE);
                                    // On this path the whole second row is also hidden for the
                                    // WeChat-only layout.
                                    shareDialog.secondLayout.setVisibility(View.GONE);

                                } else {
                                    shareDialog.smsButton.setVisibility(View.VISIBLE);
                                    shareDialog.qrCodeButton.setVisibility(View.VISIBLE);
                                    shareDialog.wechatButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqFriendsButton.setVisibility(View.VISIBLE);
                                    shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqZoneButton.setVisibility(View.VISIBLE);
                                    shareDialog.sinaButton.setVisibility(View.VISIBLE);
                                    shareDialog.copyLinkButton.setVisibility(View.VISIBLE);
                                    shareDialog.secondLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtil2.showError(context, activity.getString(AppResources.AppStrings.network_error));
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same fallback as in share, passing the stored URL and keeping
                            // isOnlyWechat.
                            shareWithResIdOptions(shareTitle, shareContent, AppResources.AppDrawables.ic_share_logo, ShareManager.this.shareTargetUrl, isFromeDist, isOnlyWechat);
                        }
                    });
                }
            });
        }
    }

    /**
     * A field initializer shared by every ShareDialog3 this manager creates. Each handler reads
     * the share fields at tap time and reports a fixed channel id string to channelClickListener
     * before acting.
     */
    ShareDialog3.ShareListener dialogListener = new ShareDialog3.ShareListener() {

        @Override
        public void onMorePicClick(View view) {
            // Only reports id 11 and closes the dialog; it shares nothing.
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("11");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onSmsClick(View view) {
            {
                // Needs an SMS client and a SIM with a non-empty operator name. Otherwise it shows
                // a tip, leaves the dialog open and reports nothing.
                if (!smsHandler.isClientInstalled()) {
                    ToastUtil2.show(context, activity.getString(AppResources.AppStrings.share_no_sms_tip));
                } else if (NetworkUtil.isSimAbsent(context) || "".equals(NetworkUtil.getSimOperatorName(context))) {
                    ToastUtil2.show(context, activity.getString(AppResources.AppStrings.share_no_sim_tip));
                } else {
                    if (channelClickListener != null) {
                        channelClickListener.onChannelClick("8");
                    }
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    // sms_body pre-fills the message; content and URL are joined with no
                    // separator.
                    sendIntent.putExtra("sms_body", shareContent + shareTargetUrl);
                    context.startActivity(sendIntent);
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                }
            }
        }

        @Override
        public void onQrCodeClick(View view) {
            // The share dialog is closed first, before the QR dialog opens.
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            try {
                // The bitmap goes only to qrBitmap; QuickMarkDialog gets just the URL, through the
                // shareTargetUrl argument key.
                qrBitmap = QrCodeEncoder.createQrCode(shareTargetUrl, 350);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
            Bundle bundle = new Bundle();
            bundle.putString("shareTargetUrl", shareTargetUrl);
            quickMarkDialog.setArguments(bundle);
            quickMarkDialog.setDismissListener(new QuickMarkDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    // Id 10 is reported when the QR dialog closes, not when the button is tapped.
                    if (channelClickListener != null) {
                        channelClickListener.onChannelClick("10");
                    }
                }
            });
            // The activity must be a FragmentActivity, or this cast throws.
            quickMarkDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "quickMarkDialog");
        }

        @Override
        public void onWechatClick(View view) {
            // When the app is missing or too old for the API, it shows a tip and returns without
            // reporting the channel or closing the dialog.
            if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
                ToastUtil2.show(context, activity.getString(AppResources.AppStrings.share_no_weixin_tip));
                return;
            }
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("1");
            }
            // Fresh content per tap, so the last tap's values are the ones posted.
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareContent);
            weixinContent.setTitle(shareTitle);
            weixinContent.setTargetUrl(shareTargetUrl);
            weixinContent.setShareImage(shareImage);
            umengService.setShareMedia(weixinContent);
            // The share is posted before the dialog closes; the result toast comes later from
            // postShare.
            postShare(SHARE_MEDIA.WEIXIN);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQqFriendsClick(View view) {
            // No install check on this path, unlike the WeChat buttons.
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("5");
            }
            qqContent = new QQShareContent();
            qqContent.setShareContent(shareContent);
            qqContent.setTitle(shareTitle);
            qqContent.setTargetUrl(shareTargetUrl);
            qqContent.setShareImage(shareImage);
            umengService.setShareMedia(qqContent);
            postShare(SHARE_MEDIA.QQ);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onWechatCircleClick(View view) {
            // Same check as onWechatClick, with a timeline-specific tip.
            if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()) {
                ToastUtil2.show(context, activity.getString(AppResources.AppStrings.share_no_weixin_circle_tip));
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
            postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onQqZoneClick(View view) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("4");
            }
            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(shareContent);
            qzone.setTargetUrl(shareTargetUrl);
            qzone.setTitle(shareTitle);
            qzone.setShareImage(shareImage);
            umengService.setShareMedia(qzone);
            postShare(SHARE_MEDIA.QZONE);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onSinaClick(View view) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("3");
            }
            sinaContent = new SinaShareContent();
            // The URL is appended to the body text as well as set as the target.
            sinaContent.setShareContent(shareContent + shareTargetUrl);
            sinaContent.setShareImage(shareImage);
            sinaContent.setTargetUrl(shareTargetUrl);
            umengService.setShareMedia(sinaContent);
            postShare(SHARE_MEDIA.SINA);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        // android.content.ClipboardManager exists only from API 11, hence the annotation.
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCopyLinkClick(View view) {
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("9");
            }
            // Any exception, including one from trimming a null URL, is logged, and the success
            // toast and dismissal still follow.
            try {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareTargetUrl.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil2.show(context, context.getString(AppResources.AppStrings.success_copy_link));
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    };

    /**
     * Posts whatever media the caller last gave umengService. On completion it clears the global
     * listeners, then shows success for code 200 and failure for any other code.
     */
    private void postShare(SHARE_MEDIA shareMedia) {
        umengService.postShare(context, shareMedia, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                SocializeConfig config = SocializeConfig.getSocializeConfig();
                config.cleanListeners();
                if (eCode == 200) {
                    ToastUtil2.showSuccess(context, context.getString(AppResources.AppStrings.share_success));
                } else {
                    ToastUtil2.showError(context, activity.getString(AppResources.AppStrings.share_fail));
                }
            }
        });
    }

    /**
     * Changes only the stored URL; dialog buttons read it when tapped, so a call while the dialog
     * is open affects the next tap.
     */
    public void appendUrl(String params) {
        // This appends raw text with no separator, and appends again on each call. A share call
        // must have set the URL first; a null URL becomes the text "null" followed by params.
        shareTargetUrl = shareTargetUrl + params;
    }

    //统计点击事件。
    private OnChannelClickListener channelClickListener;

    /**
     * Receives a string id per action: 1 WeChat, 2 timeline, 3 Sina, 4 QZone, 5 QQ, 8 SMS, 9 copy
     * link, 10 QR dialog closed, 11 more.
     */
    public interface OnChannelClickListener {
        void onChannelClick(String channelId);
    }

    /**
     * Holds a single listener and null turns reporting off. Because the instance is shared, the
     * listener stays across share calls until the instance is dropped.
     */
    public void setOnChannelClickListener(OnChannelClickListener OnChannelClickLister) {
        channelClickListener = OnChannelClickLister;
    }
}
