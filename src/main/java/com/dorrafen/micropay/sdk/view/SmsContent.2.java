package com.dorrafen.micropay.sdk.view;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

/**
 * Fills the code field from the newest unread inbox SMS that contains both a colon and the marker
 * text.
 */
class SmsContent extends ContentObserver {
	final MacroYijiPayVerifyView view;
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	private Activity activity = null;
	private String smsContent = "";
	private EditText verifyText = null;

	public SmsContent(MacroYijiPayVerifyView view,Activity activity, Handler handler,
			EditText verifyText) {
		super(handler);
		this.view = view;
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		try {
			// Unread messages only, newest first, so the first row is the latest unread SMS.
			Cursor cursor = activity.managedQuery(
					Uri.parse(SMS_URI_INBOX), new String[] { "_id",
							"address", "body", "read" }, "read=?",
					new String[] { "0" }, "date desc");
			if (null != cursor) {
				cursor.moveToFirst();// 光标移动到第一个位置
				// An empty cursor returns false here, and nothing is filled.
				if (cursor.moveToFirst()) {
					// 读取最新一条未读短信的内容
					String sms = cursor.getString(cursor
							.getColumnIndex("body"));
					//截取验证码
					int s = sms.indexOf(':');
					if (s != -1 && sms.indexOf("易极付") != -1) {
						// Takes the 6 characters after the first colon; "…:123456…" gives
						// "123456". Fewer than 6 characters throw, and the catch below absorbs it.
						smsContent = sms.substring(s + 1, s + 7);
						verifyText.setText(smsContent);
					}
					Log.i("sms","detected yijifu sms code ");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
