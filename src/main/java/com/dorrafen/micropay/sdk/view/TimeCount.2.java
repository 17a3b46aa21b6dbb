package com.dorrafen.micropay.sdk.view;

import android.os.CountDownTimer;

/**
 * Drives the SMS button: disabled with a seconds count while running, re-enabled on finish.
 */
class TimeCount extends CountDownTimer
{
    final MacroPayFgtPwdView view;

    public TimeCount(MacroPayFgtPwdView view, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onFinish()
    {
        view.smsBtn.setEnabled(true);
        view.smsBtn.setText("　获取验证码　");
        view.smsBtn.setBackgroundColor(0xff41a62e);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        view.smsBtn.setEnabled(false);
        // Integer division floors, e.g. 45300 ms shows 45.
        view.smsBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
        view.smsBtn.setBackgroundColor(0xffbebebe);
    }
}
