/*
 * Counts down the resend lock on MacrPayCheckView's smsBtn: each tick disables it and shows the
 * seconds left on 0xffbebebe, and finishing re-enables it with the plain label on 0xff41a62e.
 */
package com.dorrafen.micropay.sdk.view;

import android.os.CountDownTimer;

class TimeCount extends CountDownTimer {
        final MacrPayCheckView view;

        public TimeCount(MacrPayCheckView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            view.smsBtn.setEnabled(true);
            view.smsBtn.setText("获取验证码");
            view.smsBtn.setBackgroundColor(0xff41a62e);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            view.smsBtn.setEnabled(false);
            // Integer division truncates, e.g. 59500 ms left shows 59.
            view.smsBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
            view.smsBtn.setBackgroundColor(0xffbebebe);
        }
    }
