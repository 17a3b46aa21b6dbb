/*
 * Runs the countdown on a verification-code button, showing seconds left while keeping it
 * disabled, then restoring the obtain label and enabling it at the end.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dranerel.framework.AppResources;

/**
 * 获取验证码倒计时
 */
public class SimpleVerifyCodeTimer extends CountDownTimer {

    private TextView textView;
    private Context context;

    /**
     * millisInFuture    倒计时的总数（单位毫秒）
     * countDownInterval 表示间隔  即每隔多少毫秒倒计时一次
     */
    public SimpleVerifyCodeTimer(Context context, TextView getCodeTV, long millisInFuture, long countDownInterval) {
        // CountDownTimer does not start here; the caller must call start().
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = getCodeTV;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,800 ms left shows 59 followed by the seconds
        // text.
        textView.setText(millisUntilFinished / 1000 + context.getString(AppResources.String.seconds));
        textView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Enabling the view again lets the user request a new code.
        textView.setText(context.getString(AppResources.String.obtain));
        textView.setEnabled(true);
    }
}
