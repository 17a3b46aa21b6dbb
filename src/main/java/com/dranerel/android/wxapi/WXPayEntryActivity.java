/*
 * Receives WeChat payment results and forwards them to PayResultManager. Both the launching intent
 * and any later one delivered through onNewIntent go to IWXAPI.handleIntent, which calls onResp.
 * Only pay responses (type 5) are handled. ERR_OK calls notifyDone, every other code dispatches a
 * result with the errCode and a message, and every pay branch finishes the activity.
 */
package com.dranerel.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranerel.android.R;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {

    private static final String logTag = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("微信支付oncreate()");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newer intent instead of the one that first
        // started the activity.
        setIntent(intent);
        // api is always set here, since onCreate runs before any onNewIntent on the same instance.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: COMMAND_PAY_BY_WX
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    PayResultManager.getInstance(this).notifyDone();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // Cancel and communication errors show a toast and forward the same text; the
                    // default branch forwards the error text without a toast.
                    ToastUtil2.show(this, getString(R.string.wxpay_cancel));
                    PayResultManager.getInstance(this).dispatchResult(PayResultManager.TYPE_SUCCESS, resp.errCode, getString(R.string.wxpay_cancel));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtil2.show(this, getString(R.string.wxpay_error));
                    PayResultManager.getInstance(this).dispatchResult(PayResultManager.TYPE_SUCCESS, resp.errCode, getString(R.string.wxpay_error));
                    finish();
                    break;
                default:
                    PayResultManager.getInstance(this).dispatchResult(PayResultManager.TYPE_SUCCESS, resp.errCode, getString(R.string.wxpay_error));
                    finish();
                    break;
            }
        }
    }
}
