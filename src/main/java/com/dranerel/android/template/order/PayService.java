/*
 * Polls the payment server for one payment number after the service is started, and acts on a
 * successful result once. onStartCommand registers the service with EventBus, takes the number
 * from the intent and starts a five-second countdown whose ticks call PayRequest; replies arrive
 * as BeanPayResult events in onEvent. The first SUCCESS reply posts a success InnerPayResult and
 * opens a group-buy detail screen or the pay-success screen. When the countdown ends it shows an
 * error toast unless payment succeeded, posts an InnerPayResult without setting isSuccess and
 * stops the service.
 */
package com.dranerel.android.template.order;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanPayResult;
import com.dranerel.android.template.bean.inner.InnerPayResult;
import com.dranerel.android.template.bean.inner.PayServerResult;
import com.dranerel.android.template.groupon.activity.GrouponDetailActivity;
import com.dranerel.android.template.order.activity.PaySuccessActivity;
import com.dranerel.framework.api.service.PayRequest;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class PayService extends Service {
    public static String serviceAction = "com.dranerel.android.PayService";
    public static String payNoExtra = "PayNo";
    /**
     * Kept across start commands: an intent without the extra reuses the previous number.
     */
    public String payNo;
    public boolean pendingFlag = false;
    /**
     * Stops a second success reply from launching another screen; it is set only in onEvent.
     */
    public boolean paySuccess = false;
    private PayCountDownTimer myCount;


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.print("SHOPAPP", "onStartCommand");
        // Checked first because starting a running service calls this method again, and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (intent != null && intent.hasExtra(payNoExtra)) {
            payNo = intent.getStringExtra(payNoExtra);
        }

        if (payNo != null && !TextUtils.isEmpty(payNo)) {
            // 5秒内每秒查询一次支付结果
            if (myCount != null) {
                myCount.cancel();
            }
            // Ticks about once a second over 5000 ms, each tick sending one poll.
            myCount = new PayCountDownTimer(5 * 1000, 1 * 1000);
            myCount.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onEvent(BeanPayResult bean) {
        // Only code 1000 with a data payload is examined; any other reply is ignored and polling
        // continues.
        if (bean != null && bean.code == 1000 && bean.data != null) {
            PayServerResult result = bean.data;
            if (result.payStatus.equals("SUCCESS")) {
                Logger.print("SHOPAPP", "SUCCESS ");
                if (!paySuccess) {
                    InnerPayResult msg = new InnerPayResult();
                    msg.isSuccess = true;
                    // 通知页面刷新
                    EventBus.getDefault().post(msg);
                    paySuccess = true;
                    //拼团订单
                    if (!TextUtils.isEmpty(result.groupOpenId)) {
                        Intent intent = new Intent();
                        intent.setClass(PayService.this, GrouponDetailActivity.class);
                        intent.putExtra(GrouponDetailActivity.GROUP_OPEN_ID_EXTRA, result.groupOpenId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_PAYNO", payNo);
                        intent.putExtra("EXTRA_ORDER_SOURCE", result.orderSource);
                        intent.setClass(PayService.this, PaySuccessActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            }
        }
    }


    @Override
    public void onDestroy() {
        if (myCount != null) {
            myCount.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            //millisInFuture:倒计时总数 和countDownInterval:间隔毫秒数
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            Logger.verbose("SHOPAPP", "onFinish" + System.currentTimeMillis());
            if (!paySuccess) {
                ToastUtil2.showToast(PayService.this, R.string.pay_result_error);
            }
            InnerPayResult msg = new InnerPayResult();
            EventBus.getDefault().post(msg);
            // Stopping here runs onDestroy, which cancels the timer and unregisters from EventBus.
            PayService.this.stopSelf();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.verbose("SHOPAPP", "onTick" + System.currentTimeMillis());
            if (!paySuccess) {
                PayRequest.initService().getPayResult(payNo);
            } else {
                // Once success is seen, the next tick ends the countdown early, so onFinish does
                // not run.
                cancel();
                PayService.this.stopSelf();
            }
        }

    }

}
