/*
 * Singleton that builds a WeChat PayReq from the WechatPayContent last passed to setPayContent and
 * sends it through the WeChat SDK. Each getInstance call overwrites the shared context, which pay
 * uses for the SDK client and toasts. When WeChat is not installed, pay only shows a toast.
 * Otherwise it copies appid, partnerid, prepayid, package, nonceStr, timestamp and sign into the
 * request before sending it.
 */
package com.dranerel.android.wxapi;

import android.content.Context;

import com.dranerel.android.R;
import com.dranerel.android.wxapi.bean.inner.WechatPay;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端支付管理类
 */
public class WechatPayManager {

    private Context context;
    public static IWXAPI api;
    private boolean paying = false;
    private static WechatPayManager instance = null;
    private WechatPay.WechatPayContent payContent;
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;

    public synchronized static WechatPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPayManager();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPayContent(WechatPay.WechatPayContent wechatPayContent) {
        payContent = wechatPayContent;
    }

    public  void  pay(){
        if(api == null){
            // The third argument false turns off signature checking; this client serves only the
            // install check below.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
        if(!api.isWXAppInstalled()){
            ToastUtil2.show(context, context.getString(R.string.wxlogin_tip_no_wx));
        }else{
            // A new signature-checking client replaces the static one on each pay, and the app id
            // is registered with WeChat before sendReq runs.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            // payContent must be set first; a null payContent throws NullPointerException here.
            req.appId = payContent.appid;
            req.partnerId = payContent.partnerid;
            req.prepayId = payContent.prepayid;
            req.packageValue = payContent._package;
            req.nonceStr = payContent.nonceStr;
            req.timeStamp = payContent.timestamp;
            req.sign = payContent.sign;
            Logger.log("订单信息======appid:"+payContent.appid+"partnerid:"+payContent.partnerid+"prepayid:"+payContent.prepayid+"_package:"+payContent._package+"noncestr:"+payContent.nonceStr+"timestamp:"+payContent.timestamp+"sign:"+payContent.sign);
            api.sendReq(req);
        }

    }
}
