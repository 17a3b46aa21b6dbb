package com.dranerel.android.template.helper;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Registers the share platforms (SMS, QQ and QZone, WeChat friends and Moments, Sina Weibo) with
 * the UMeng social service, the same way ShareActivity does, for share sheets of their own. The
 * context must be the activity that shows the sheet; each getInstance call rebinds it.
 */
public class ShareManager {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private static ShareManager instance;
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    private Context context;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        instance.context = context;
        return instance;
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    public void initSmsShare() {
        new SmsHandler().addToSocialSDK();
    }

    public void initQqShare() {
        new UMQQSsoHandler((Activity) context, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
        new QZoneSsoHandler((Activity) context, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
    }

    public void initWxShare() {
        UMWXHandler wxHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        // Moments needs a second handler marked for the circle.
        UMWXHandler wxCircleHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public void initSinaShare() {
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    public SmsHandler createSmsHandler() {
        return new SmsHandler();
    }

    public IWXAPI createWxApi() {
        return WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
    }
}
