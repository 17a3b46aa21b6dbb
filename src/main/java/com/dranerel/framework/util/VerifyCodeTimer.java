/*
 * Runs the countdown on a verification-code button, showing seconds left in one color and
 * disabled, then restoring the obtain label, a blue color and the enabled state at the end.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dranerel.framework.AppResources;

/**
 * 获取验证码倒计时
 */
public class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;
    private Context context;

    /**
     * millisInFuture    倒计时的总数（单位毫秒）
     * countDownInterval 表示间隔  即每隔多少毫秒倒计时一次
     */
    public VerifyCodeTimer(Context context, TextView getCodeTV, long millisInFuture, long countDownInterval) {
        // The timer does not run until the caller calls start().
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = getCodeTV;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 30,999 ms left shows 30 plus the seconds text.
        textView.setText(millisUntilFinished / 1000 + context.getString(AppResources.String.seconds));
        // The countdown color is set on every tick, so it holds even if something else changes it
        // in between.
        textView.setTextColor(context.getResources().getColor(AppResources.ColorIds.base_color_BC4));
        textView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        textView.setText(context.getString(AppResources.String.obtain));
        // Restores the enabled look and state so the user can request another code.
        textView.setTextColor(context.getResources().getColor(AppResources.ColorIds.common_blue));
        textView.setEnabled(true);
    }
}
