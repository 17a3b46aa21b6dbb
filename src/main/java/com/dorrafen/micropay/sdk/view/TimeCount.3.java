package com.dorrafen.micropay.sdk.view;

import android.os.CountDownTimer;

/**
 * Countdown for the SMS button: disabled with seconds left while ticking, enabled again when done.
 */
class TimeCount extends CountDownTimer {
	final MacroYijiPayVerifyView view;

	public TimeCount(MacroYijiPayVerifyView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.view = view;
	}

	@Override
	public void onFinish() {
		view.smsBtn.setEnabled(true);
		view.smsBtn.setText("　获取验证码　");
		int btnColor = 0xff41a62e;
		view.smsBtn.setBackgroundColor(btnColor);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.smsBtn.setEnabled(false);
		// Integer division shows whole seconds, so 59999 ms remaining shows 59.
		view.smsBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
		int btnColor = 0xffbebebe;
		view.smsBtn.setBackgroundColor(btnColor);
	}
}
