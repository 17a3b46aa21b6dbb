/*
 * Starts a UnionPay payment by handing a transaction number and mode to the UnionPay SDK; a
 * singleton keeps the latest caller's context.
 */
package com.dranerel.android.wxapi.pay;

import android.app.Activity;
import android.content.Context;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付管理类
 */
public class UnionPayManager {

    private static UnionPayManager instance;
    private Context context;

    /**
     * Each call overwrites the stored context with the caller's.
     */
    public static synchronized UnionPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnionPayManager();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * context must be an Activity for the cast; tn and mode pass straight through, and null fills
     * the two middle arguments.
     */
    public void startPay(String tn, String mode) {
        UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, tn, mode);
    }
}
