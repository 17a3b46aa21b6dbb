/*
 * Runs a share panel for social channels. A caller gets the shared object from getInstance, may
 * set report data and a channel listener, then calls one of the showShareDialog variants. Each
 * variant registers the SDK handlers again and stores the title, content, image and a target URL
 * built with the user's uin. It then opens a ShareDialog2 wired to dialogClickListener. A button
 * press reports the channel, passes a code to the channel listener, and then builds and posts that
 * channel's content or starts SMS, the clipboard or a QR-code dialog. All share state lives in
 * fields that the next show call overwrites.
 */
package com.dranerel.android.share.activity;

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

import com.dranerel.android.R;
import com.dranerel.android.share.dialog.QuickMarkDialog;
import com.dranerel.android.share.dialog.ShareDialog2;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareActivity extends ApActivity {
    /**
     * Single object handed out by getInstance. It keeps the activity and context bound by the most
     * recent call.
     */
    private static ShareActivity instance;
    private Context callerContext;
    private Activity activity;
    private ImageLoader2 imageLoader;
    /**
     * Social service looked up under a fixed descriptor. Handlers, share media and SSO handlers
     * are all registered on it and read back from it.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    private UMWXHandler wxHandler;
    private IWXAPI wxApi;
    private SmsHandler smsHandler;
    private CircleShareContent circleShareContent;
    private WeiXinShareContent weixinShareContent;
    private QQShareContent qqShareContent;
    private SinaShareContent sinaShareContent;
    private QZoneShareContent qzoneShareContent;
    private UMQQSsoHandler qqSsoHandler;
    /**
     * Display height read in init, or left at 0 if reading it threw.
     */
    private int screenHeight;

    private String shareTitle;
    private String shareContent;
    private String shareTargetUrl;
    /**
     * Image attached to every channel's content. It is built either from a loaded bitmap or from a
     * drawable resource id.
     */
    private UMImage shareImage;
    private Bitmap shareBitmap;

    private ShareDialog2 shareDialog;

    private OnChannelClickListener channelClickListener;

    /**
     * Set by the QR-code button. The QR dialog itself receives the URL string rather than this
     * bitmap.
     */
    private Bitmap qrCodeBitmap;

    private Report.ReportType reportType;
    private String reportItemCode;
    // 另外接口的reporttypeId是int的
    private int reportTypeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so event-bus registration follows the visible lifecycle.
        EventBusUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.onPause(this);
    }

    /**
     * Reuses one instance across callers and rebinds it to the given activity and context on every
     * call. Callers should therefore call this again before each share rather than keep an old
     * reference.
     */
    public static synchronized ShareActivity getInstance(Activity activity, Context context) {
        if (instance == null) {
            instance = new ShareActivity();
        }
        instance.init(activity, context);
        return instance;
    }

    /**
     * 设置后，分享时会对这个分享场景上报其来源
     *
     * @param reportType 分享的场景(具体参照Report.ReportType)
     * @param itemCode   分享场景中商品的id
     */
    public void setReportType(Report.ReportType reportType, String itemCode) {
        // reportTypeId is left as it is here, but reportShare prefers a non-null reportType, so
        // this setting wins.
        this.reportType = reportType;
        this.reportItemCode = itemCode;
    }

    /**
     * 设置后，分享时会对这个分享场景上报其来源
     *
     * @param reportType 分享场景的类型id
     * @param itemCode   分享场景中商品的id
     */
    public void setReportTypeId(int reportType, String itemCode) {
        // Clearing reportType is needed because reportShare checks it first; a leftover enum would
        // override this int id.
        this.reportType = null;
        this.reportTypeId = reportType;
        this.reportItemCode = itemCode;
    }

    private void init(Activity activity, Context context) {
        this.activity = activity;
        this.callerContext = context;
        // A failure here is only logged; screenHeight keeps its earlier value and the handlers
        // below are still registered.
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            this.screenHeight = windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.initSmsShare();
        this.initQqShare();
        this.initWxShare();
        this.initSinaSso();
        // Turns off the SDK's own toasts, because postShare shows its own success or failure
        // toast.
        this.socialService.getConfig().closeToast();
    }

    private void initSmsShare() {
        this.smsHandler = new SmsHandler();
        this.smsHandler.addToSocialSDK();
    }

    private void initQqShare() {
        // The null check can never fail after a constructor call. QZone gets its own handler with
        // the same id and key.
        this.qqSsoHandler = new UMQQSsoHandler(this.activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        if (this.qqSsoHandler != null) {
            this.qqSsoHandler.addToSocialSDK();
        }

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this.activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    private void initWxShare() {
        this.wxHandler = new UMWXHandler(this.callerContext, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        this.wxHandler.showCompressToast(false);
        this.wxHandler.addToSocialSDK();

        // A second WeChat handler with setToCircle(true) registers the Moments target, separate
        // from the friends handler above.
        UMWXHandler wxCircleHandler = new UMWXHandler(this.callerContext, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void initSinaSso() {
        this.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * An empty or null image URL falls back to the bundled logo and the synchronous path.
     * Otherwise the dialog opens only after the bitmap loads, so it appears asynchronously.
     */
    public void showShareDialog(final String shareTitle, final String shareContent, String shareImageUrl, final String shareTargetUrl, final boolean isFromeDist) {
        if (TextUtils.isEmpty(shareImageUrl)) {
            showShareDialogWithImageId(shareTitle, shareContent, R.mipmap.ic_share_logo, shareTargetUrl, isFromeDist);
        } else {
            // Handlers and the WeChat API are set up again on every show, in case another share
            // reconfigured the shared social service.
            initSmsShare();
            initQqShare();
            initWxShare();
            initSinaSso();
            socialService.getConfig().closeToast();
            wxApi = WXAPIFactory.createWXAPI(callerContext, "YOUR_WECHAT_APP_ID", false);

            if (imageLoader == null) {
                imageLoader = new ImageLoader2();
            }

            final ShareActivity self = this;
            // Title, content and target URL are set now, so an appendUrl call made before the
            // bitmap arrives applies to this share. shareImage changes only once the bitmap arrives.
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.shareTargetUrl = UrlHelper.buildShareUrl(shareTargetUrl, AppPrefs.getUin());
            // The callback may run off the main thread, so both branches post their work to
            // runOnUiThread before touching views.
            imageLoader.loadBitmap(shareImageUrl, true, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoaded(final Bitmap bitmap) {
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap shows a network-error toast and opens no dialog.
                            // onFailed instead falls back to the logo.
                            if (bitmap != null) {
                                shareImage = new UMImage(callerContext, bitmap);
                                shareDialog = new ShareDialog2(activity, dialogClickListener);
                                // A show() failure is only logged; the visibility changes below
                                // still run on the dialog object.
                                try {
                                    shareDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The distribution style shows the title layout and hides the
                                // cancel button. The normal style does the reverse, and titleText
                                // is hidden in both.
                                if (isFromeDist) {
                                    shareDialog.titleLayout.setVisibility(View.VISIBLE);
                                    shareDialog.cancelButton.setVisibility(View.GONE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                } else {
                                    shareDialog.titleLayout.setVisibility(View.GONE);
                                    shareDialog.cancelButton.setVisibility(View.VISIBLE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil2.showFailure(callerContext, activity.getString(R.string.network_error));
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showShareDialogWithImageId rebuilds shareTargetUrl from the raw URL.
                            // Saving and restoring the built value keeps any suffix that appendUrl
                            // added while the image was loading. Example: built "u?x" plus
                            // appendUrl("&a") gives "u?x&a", which survives the fallback.
                            String builtUrl = ShareActivity.this.shareTargetUrl;
                            showShareDialogWithImageId(shareTitle, shareContent, R.mipmap.ic_share_logo, shareTargetUrl, isFromeDist);
                            ShareActivity.this.shareTargetUrl = builtUrl;
                        }
                    });
                }
            });
        }
    }

    /**
     * The synchronous path. shareImageUrl is a drawable resource id here, not a URL, and the
     * dialog opens immediately.
     */
    public void showShareDialogWithImageId(final String shareTitle, final String shareContent, int shareImageUrl, final String shareTargetUrl, final boolean isFromeDist) {
        initSmsShare();
        initQqShare();
        initWxShare();
        initSinaSso();
        socialService.getConfig().closeToast();
        wxApi = WXAPIFactory.createWXAPI(this.callerContext, "YOUR_WECHAT_APP_ID", false);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        // The image comes from the resource id. Every field is set before the dialog opens, so any
        // channel pressed sees this share's values.
        shareImage = new UMImage(callerContext, shareImageUrl);
        this.shareTargetUrl = UrlHelper.buildShareUrl(shareTargetUrl, AppPrefs.getUin());
        shareDialog = new ShareDialog2(activity, dialogClickListener);
        try {
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFromeDist) {
            shareDialog.titleLayout.setVisibility(View.VISIBLE);
            shareDialog.cancelButton.setVisibility(View.GONE);
            shareDialog.titleText.setVisibility(View.GONE);
        } else {
            shareDialog.titleLayout.setVisibility(View.GONE);
            shareDialog.cancelButton.setVisibility(View.VISIBLE);
            shareDialog.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * isOnlyWechat 为 true 时只显示微信好友和微信朋友圈
     *
     * @param shareTitle
     * @param shareContent
     * @param shareImageUrl
     * @param shareTargetUrl
     * @param isFromeDist
     * @param isOnlyWechat
     */
    public void showShareDialogWechatOption(final String shareTitle, final String shareContent, int shareImageUrl, final String shareTargetUrl, final boolean isFromeDist, boolean isOnlyWechat) {
        initSmsShare();
        initQqShare();
        initWxShare();
        initSinaSso();
        socialService.getConfig().closeToast();
        wxApi = WXAPIFactory.createWXAPI(this.callerContext, "YOUR_WECHAT_APP_ID", false);

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = new UMImage(callerContext, shareImageUrl);
        this.shareTargetUrl = UrlHelper.buildShareUrl(shareTargetUrl, AppPrefs.getUin());
        shareDialog = new ShareDialog2(activity, dialogClickListener);
        try {
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFromeDist) {
            shareDialog.titleLayout.setVisibility(View.VISIBLE);
            shareDialog.cancelButton.setVisibility(View.GONE);
            shareDialog.titleText.setVisibility(View.GONE);
        } else {
            shareDialog.titleLayout.setVisibility(View.GONE);
            shareDialog.cancelButton.setVisibility(View.VISIBLE);
            shareDialog.titleText.setVisibility(View.GONE);
        }

        // QQ buttons become INVISIBLE rather than GONE, so they keep their layout space. SMS, QR,
        // Sina and copy-link are removed entirely.
        if (isOnlyWechat) {
            shareDialog.smsButton.setVisibility(View.GONE);
            shareDialog.erweimaButton.setVisibility(View.GONE);
            shareDialog.wechatButton.setVisibility(View.VISIBLE);
            shareDialog.qqFriendsButton.setVisibility(View.INVISIBLE);
            shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
            shareDialog.qqZoneButton.setVisibility(View.INVISIBLE);
            shareDialog.sinaButton.setVisibility(View.GONE);
            shareDialog.copyLinkButton.setVisibility(View.GONE);
        } else {
            shareDialog.smsButton.setVisibility(View.VISIBLE);
            shareDialog.erweimaButton.setVisibility(View.VISIBLE);
            shareDialog.wechatButton.setVisibility(View.VISIBLE);
            shareDialog.qqFriendsButton.setVisibility(View.VISIBLE);
            shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
            shareDialog.qqZoneButton.setVisibility(View.VISIBLE);
            shareDialog.sinaButton.setVisibility(View.VISIBLE);
            shareDialog.copyLinkButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The asynchronous counterpart of showShareDialogWechatOption. An empty image URL falls back
     * to it directly.
     */
    public void showShareDialogWithOptions(final String shareTitle, final String shareContent, String shareImageUrl, final String shareTargetUrl, final boolean isFromeDist, final boolean isOnlyWechat) {
        if (TextUtils.isEmpty(shareImageUrl)) {
            showShareDialogWechatOption(shareTitle, shareContent, R.mipmap.ic_share_logo, shareTargetUrl, isFromeDist, isOnlyWechat);
        } else {
            initSmsShare();
            initQqShare();
            initWxShare();
            initSinaSso();
            socialService.getConfig().closeToast();
            wxApi = WXAPIFactory.createWXAPI(callerContext, "YOUR_WECHAT_APP_ID", false);

            if (imageLoader == null) {
                imageLoader = new ImageLoader2();
            }

            final ShareActivity self = this;
            // Unlike showShareDialog, shareTargetUrl is built only inside the bitmap callback.
            // Until then it holds the previous share's value.
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            imageLoader.loadBitmap(shareImageUrl, true, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoaded(final Bitmap bitmap) {
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                shareImage = new UMImage(callerContext, bitmap);
                                ShareActivity.this.shareTargetUrl = UrlHelper.buildShareUrl(shareTargetUrl, AppPrefs.getUin());
                                shareDialog = new ShareDialog2(activity, dialogClickListener);
                                try {
                                    shareDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (isFromeDist) {
                                    shareDialog.titleLayout.setVisibility(View.VISIBLE);
                                    shareDialog.cancelButton.setVisibility(View.GONE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                } else {
                                    shareDialog.titleLayout.setVisibility(View.GONE);
                                    shareDialog.cancelButton.setVisibility(View.VISIBLE);
                                    shareDialog.titleText.setVisibility(View.GONE);
                                }

                                // This variant also hides secondLayout, which the resource-id
                                // variant leaves unchanged.
                                if (isOnlyWechat) {
                                    shareDialog.smsButton.setVisibility(View.GONE);
                                    shareDialog.erweimaButton.setVisibility(View.GONE);
                                    shareDialog.wechatButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqFriendsButton.setVisibility(View.INVISIBLE);
                                    shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqZoneButton.setVisibility(View.INVISIBLE);
                                    shareDialog.sinaButton.setVisibility(View.GONE);
                                    shareDialog.copyLinkButton.setVisibility(View.GONE);
                                    shareDialog.secondLayout.setVisibility(View.GONE);
                                } else {
                                    shareDialog.smsButton.setVisibility(View.VISIBLE);
                                    shareDialog.erweimaButton.setVisibility(View.VISIBLE);
                                    shareDialog.wechatButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqFriendsButton.setVisibility(View.VISIBLE);
                                    shareDialog.wechatCircleButton.setVisibility(View.VISIBLE);
                                    shareDialog.qqZoneButton.setVisibility(View.VISIBLE);
                                    shareDialog.sinaButton.setVisibility(View.VISIBLE);
                                    shareDialog.copyLinkButton.setVisibility(View.VISIBLE);
                                    shareDialog.secondLayout.setVisibility(View.VISIBLE);
                                }


                            } else {
                                ToastUtil2.showFailure(callerContext, activity.getString(R.string.network_error));
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    self.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fallback rebuilds shareTargetUrl from the raw URL, with nothing
                            // saved or restored around it.
                            showShareDialogWechatOption(shareTitle, shareContent, R.mipmap.ic_share_logo, shareTargetUrl, isFromeDist, isOnlyWechat);
                        }
                    });
                }
            });
        }
    }

    /**
     * One listener shared by every dialog this class creates. Each handler reads the current share
     * fields when it is pressed, not when the dialog was created.
     */
    ShareDialog2.ShareListener dialogClickListener = new ShareDialog2.ShareListener() {
        //短信
        @Override
        public void onSms(View v) {
            // The report is sent before the checks, so a press with no SMS app or no SIM is still
            // reported.
            reportShare(Report.ShareChannel.SMS);
            if (!smsHandler.isClientInstalled()) {
                ToastUtil2.showToast(callerContext, activity.getString(R.string.share_no_sms_tip));
            } else if (NetworkUtil.isSimAbsent(callerContext) || "".equals(NetworkUtil.getSimOperatorName(callerContext))) {
                ToastUtil2.showToast(callerContext, activity.getString(R.string.share_no_sim_tip));
            } else {
                if (channelClickListener != null) {
                    channelClickListener.onChannelClick("8");
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", shareContent + shareTargetUrl);
                callerContext.startActivity(intent);
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        }

        //二维码
        @Override
        public void onQrCode(View v) {
            // The dialog is dismissed before encoding. An encoding failure is only logged, and the
            // QR dialog opens anyway with the URL in its arguments.
            reportShare(Report.ShareChannel.SAVE_QRCODE);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }

            try {
                // 350 is the size passed to the encoder for the QR bitmap.
                qrCodeBitmap = QrCodeEncoder.encode(shareTargetUrl, 350);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            final QuickMarkDialog qrcodedialog = new QuickMarkDialog();
            Bundle bundle = new Bundle();
            bundle.putString("shareTargetUrl", shareTargetUrl);
            qrcodedialog.setArguments(bundle);
            qrcodedialog.setDismissListener(new QuickMarkDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    if (channelClickListener != null) {
                        // Code "10" is sent when the QR dialog closes, not when the button is
                        // pressed.
                        channelClickListener.onChannelClick("10");
                    }

                }
            });
            // The cast assumes the bound activity is a FragmentActivity, which the support
            // fragment manager requires.
            qrcodedialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "quickMarkDialog");
        }

        //微信好友
        @Override
        public void onWechat(View v) {
            reportShare(Report.ShareChannel.WECHAT);
            // The WeChat app must be installed and support the API. Otherwise only a tip toast
            // shows and the share dialog stays open.
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                if (channelClickListener != null) {
                    channelClickListener.onChannelClick("1");
                }

                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                weixinContent.setTitle(shareTitle);
                weixinContent.setTargetUrl(shareTargetUrl);
                weixinContent.setShareImage(shareImage);
                // setShareMedia must come before postShare, which posts whatever media is
                // currently set on the service.
                socialService.setShareMedia(weixinContent);
                postShare(SHARE_MEDIA.WEIXIN);
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            } else {
                ToastUtil2.showToast(callerContext, activity.getString(R.string.share_no_weixin_tip));
            }
        }

        //微信朋友圈
        @Override
        public void onWechatCircle(View v) {
            reportShare(Report.ShareChannel.FRIEND_CIRCLE);
            // Same gate as WeChat friends, but with a Moments-specific tip and the circle content
            // type.
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                if (channelClickListener != null) {
                    channelClickListener.onChannelClick("2");
                }

                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(shareContent);
                circleMedia.setTitle(shareTitle);
                circleMedia.setShareImage(shareImage);
                circleMedia.setTargetUrl(shareTargetUrl);
                socialService.setShareMedia(circleMedia);
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            } else {
                ToastUtil2.showToast(callerContext, activity.getString(R.string.share_no_weixin_circle_tip));
            }
        }

        //微博
        @Override
        public void onSina(View v) {
            // Sina, QZone and QQ post with no client-installed check, unlike the WeChat and SMS
            // branches.
            reportShare(Report.ShareChannel.SINA_WEIBO);
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("3");
            }

            sinaShareContent = new SinaShareContent();
            // Sina content carries the URL inside its text as well as in the target-URL field.
            sinaShareContent.setShareContent(shareContent + shareTargetUrl);
            sinaShareContent.setShareImage(shareImage);
            sinaShareContent.setTargetUrl(shareTargetUrl);
            socialService.setShareMedia(sinaShareContent);
            postShare(SHARE_MEDIA.SINA);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }


        }

        //QQ空间
        @Override
        public void onQqZone(View v) {
            reportShare(Report.ShareChannel.QQZONE);
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("4");
            }

            QZoneShareContent qzone = new QZoneShareContent();
            qzone.setShareContent(shareContent);
            qzone.setTargetUrl(shareTargetUrl);
            qzone.setTitle(shareTitle);
            qzone.setShareImage(shareImage);
            socialService.setShareMedia(qzone);
            postShare(SHARE_MEDIA.QZONE);

            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        //QQ好友
        @Override
        public void onQqFriends(View v) {
            reportShare(Report.ShareChannel.QQ);
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("5");
            }

            qqShareContent = new QQShareContent();
            qqShareContent.setShareContent(shareContent);
            qqShareContent.setTitle(shareTitle);
            qqShareContent.setTargetUrl(shareTargetUrl);
            qqShareContent.setShareImage(shareImage);
            socialService.setShareMedia(qqShareContent);
            postShare(SHARE_MEDIA.QQ);
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        //复制链接
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onCopyLink(View v) {
            // Code "9" is sent before the copy, so it fires even if the copy throws.
            reportShare(Report.ShareChannel.COPY_URL);
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("9");
            }

            ClipboardManager cmb;
            try {
                cmb = (ClipboardManager) callerContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // A null target URL throws here and is caught. The success toast shows only when
                // setText succeeded.
                cmb.setText(shareTargetUrl.trim());
                ToastUtil2.showToast(callerContext, callerContext.getString(R.string.success_copy_link));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        //多图分享
        @Override
        public void onMorePic(View v) {
            // Reports after dismissing, unlike the other channels, which report first. Nothing
            // else is shared here.
            if (channelClickListener != null) {
                channelClickListener.onChannelClick("11");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }

            reportShare(Report.ShareChannel.MULTI_PICTURE_SHARE);
        }
    };

    /**
     * Nothing is sent unless setReportType or setReportTypeId was called. An enum type supplies
     * its own id and a formatted item code; a bare int id sends the item code unchanged. Example:
     * setReportTypeId(5, "A1") sends (5, "A1", channel code).
     */
    private void reportShare(Report.ShareChannel shareChannel) {
        if (reportType != null || reportTypeId != -1) {
            int shareType = reportType == null ? reportTypeId : reportType.getTypeId();
            String itemCodeStr = reportType == null ? reportItemCode : Report.formatItemCode(reportType, reportItemCode);
            DistShareApi2.getInstance().reportShare(shareType, itemCodeStr, shareChannel.getChannelCode());
        }
    }

    private void postShare(SHARE_MEDIA media) {
        this.socialService.postShare(this.callerContext, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // Listeners are cleared once each post completes, so completion callbacks don't
                // pile up across shares.
                SocializeConfig.getSocializeConfig().cleanListeners();

                // Only status 200 counts as success; any other code shows the failure toast.
                if (stCode == 200) {
                    ToastUtil2.showSuccess(callerContext, callerContext.getString(R.string.share_success));
                } else {
                    ToastUtil2.showFailure(callerContext, activity.getString(R.string.share_fail));
                }
            }
        });
    }

    public interface OnChannelClickListener {
        void onChannelClick(String channelCode);
    }

    /**
     * Appends to the URL already built by the last show call. If no show has run yet, Java string
     * concatenation turns the null field into the text "null" followed by the suffix.
     */
    public void appendUrl(String append) {
        shareTargetUrl += append;
    }

    public void setChannelClickListener(OnChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a result only to the SSO handler registered for that request code, so SSO login
        // flows can finish. Other results pass through untouched.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
