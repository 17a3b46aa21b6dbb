/*
 * Runs the final payment step: the user types the SMS code and, when saving the card, a pay
 * password twice, then onClick sends a pay request for the trade and card that onCreateDone loaded
 * from mYjApp tags. handResponse reads the reply and either ends on the result page or polls the
 * trade status through reQueryTrade and reQueryTradeNoDelay. Both polling methods share the count
 * budget and the queryStart flag. Each path that ends on the result page stores PAY_RESULT,
 * unregisters the SMS observer, opens view 24 through gotoResultPage and dismisses the progress
 * dialog. The nested SmsContent observer, registered on creation, fills the code field from
 * incoming SMS.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.YijiPayActivity;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacroPayVerifyView extends BaseView {
	/**
	 * 短信验证码、支付密码
	 */
	private EditText smscode, paypwd, repwd;
	/**
	 * When checked, the card is saved and a pay password of at least six characters, typed twice,
	 * is required. Its state is also sent with the pay request.
	 */
	private CheckBox isBindChecoBox;
	/**
	 * paypwd清空
	 */
	private ImageView paypwd_clear, repwd_clear;
	View nextBtn;
	/**
	 * 交易结果详情
	 */
	TradeDetailInfo tradeDetailInfo;
	/**
	 * 支付银行卡
	 */
	private CardBinInfo cardBinInfo;
	/**
	 * SMS observer created by registryReceiver. It stays null until registration, and
	 * unRegistryReceiver uses it to detach.
	 */
	private SmsContent content;
	/**
	 * Cleared just before a pay request and set when a trade query is sent. handResponse uses it
	 * to decide whether a failure starts polling or ends the flow.
	 */
	boolean queryStart;

	public MacroPayVerifyView(BaseActivity context) {
		super(context);
	}

	/**
	 * Remaining query attempts, replaced in onCreateDone by the tryPayCount config. With 10, ten
	 * queries are sent and the eleventh call ends with WAIT_BUYER_PAY, because the test reads the
	 * value before it is decremented.
	 */
	private int count = 10;
	/**
	 * 间隔时长
	 */
	private int interval = 5000;

	// 查询等待结果
	private void reQueryTrade() {

		// The delay is posted on the button, so the query runs on the UI thread after interval ms.
		// queryStart is set inside the runnable, so it turns true only when the query actually
		// goes out.
		if (count-- > 0) {
			// 查询
			nextBtn.postDelayed(new Runnable() {
				@Override
				public void run() {
					queryStart = true;
					send(SdkClient.requestTradeInfo(tradeDetailInfo.tradeNo), true);
				}
			}, interval);
		} else {
			// 交易处理中，请稍候再查看交易状态
			mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
			unRegistryReceiver();
			gotoResultPage();
			DialogUtils.dismissProgressDialog();
		}
	}

	// 查询等待结果不需要延时
	private void reQueryTradeNoDelay() {

		if (count-- > 0) {
			// 查询
			queryStart = true;
			send(SdkClient.requestTradeInfo(tradeDetailInfo.tradeNo), true);
		} else {
			// 交易处理中，请稍候再查看交易状态
			mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
			unRegistryReceiver();
			gotoResultPage();
			DialogUtils.dismissProgressDialog();
		}
	}

	// 注册短信内容观察者
	private void registryReceiver() {
		Handler handler = new Handler();
		EditText verifyCode = (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView);
		// getContext() is cast to YijiPayActivity, so this view must be hosted by that activity.
		content = new SmsContent(this, (YijiPayActivity) getContext(), handler, verifyCode);
		// 注册内容观察者
		getContext().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
	}

	private void unRegistryReceiver() {
		if (content != null)
			getContext().getContentResolver().unregisterContentObserver(content);
	}

	@Override
	protected Object getContentViewID() {
		return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_step3_view_layout);
	}

	@Override
	public void handResponse(int statusCode, String type, JSONObject response, Throwable error) {
		if (statusCode == 200 && error == null) {
			// EXECUTE_SUCCESS queries at once and returns early, skipping the base handler; every
			// other result code falls through to it.
			if ("mobilePay".equals(type)) {
				// 返回值判断
				try {
					String result = response.getString("resultCode");
					if ("EXECUTE_SUCCESS".equals(result)) {
						// 支付成功
						reQueryTradeNoDelay();
						return;
					} else if ("EXECUTE_PROCESSING".equals(result)) {
						reQueryTrade();
					} else if ("PAY_FAIL".equals(result)) {
						// 支付失败
						mYjApp.setTag("PAY_RESULT", "TRADE_PAY_FAIL");
						mYjApp.setTag("PAY_RESULT_MSG", response.getString("resultMessage"));
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else if ("NO_MONEY".equals(result)) {
						// 余额不足
						mYjApp.setTag("PAY_RESULT", "NO_MONEY");
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else if ("DEDUCT_FAIL".equals(result)) {
						mYjApp.setTag("PAY_RESULT", "DEDUCT_FAIL");
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else {
						// Unknown result codes go to defaultDealWith and the flow stays on this
						// page.
						defaultDealWith(type, response);
						DialogUtils.dismissProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error = e;
				}
			} else if ("getVerifyCode".equals(type)) {
				try {
					// The toast says only whether sending worked; the reply's message text is not
					// shown.
					if ("EXECUTE_SUCCESS".equals(response.get("resultCode"))) {
						showToast("短信发送成功");
					} else {
						showToast("短信发送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error = e;
				}
			} else if ("queryTradeInfo".equals(type)) {
				// The parsed reply goes into a local that shadows the field, so the field keeps
				// the trade loaded at creation and gotoResultPage reads that amount.
				TradeDetailInfo tradeDetailInfo = getGson().fromJson(response.toString(), TradeDetailInfo.class);
				if ("EXECUTE_SUCCESS".equals(tradeDetailInfo.getResultCode())) {
					// These four statuses count as pending and trigger another delayed query, and
					// any other status becomes PAY_RESULT. A reply whose resultCode is not success
					// is also polled again.
					if ("WAIT_BUYER_PAY".equals(tradeDetailInfo.tradeStatus)
							|| "DEDUCT_APPLY".equals(tradeDetailInfo.tradeStatus)
							|| "WAIT_DEDUCT_NOTIFY".equals(tradeDetailInfo.tradeStatus)
							|| "TRADE_PAY".equals(tradeDetailInfo.tradeStatus)) {
						// 等待支付结果
						reQueryTrade();
					} else {
						mYjApp.setTag("PAY_RESULT", tradeDetailInfo.tradeStatus);
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					}
				} else {
					reQueryTrade();
				}
			}
		}
		// Before polling starts, for example on a failed pay request, a failure switches to
		// polling. A failed code request goes to the base handler. Once polling has started, one
		// failure ends the flow with WAIT_BUYER_PAY.
		if (error != null && !"getVerifyCode".equals(type)) {
			if (!queryStart) {
				reQueryTrade();
			} else {
				mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
				unRegistryReceiver();
				gotoResultPage();
				DialogUtils.dismissProgressDialog();
			}
		} else {
			super.handResponse(statusCode, type, response, error);
		}
	}

	private void gotoResultPage() {
		// Navigation is posted to the view's queue, so it runs later on the UI thread and not
		// inside the response handler.
		post(new Runnable() {
			@Override
			public void run() {
				mYjApp.setTag("PAY_MONEY", tradeDetailInfo.tradeAmount);
				BaseViewManager.loadView(mContext, 24);

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Detaches the SMS observer before leaving, so SMS changes stop reaching this page.
		unRegistryReceiver();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.style.SuperActivityToast_Button_Button) {
			// 支付
			try {
				String payPwd = ((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2))
						.getText().toString().trim();
				// Password rules apply only when the card is to be saved. With the box unchecked,
				// whatever was typed is sent, even nothing.
				if (isBindChecoBox.isChecked() && payPwd.length() < 6) {
					showToast("保存卡前,请至少输入６位支付密码");
				} else {
					String rePayPwd = ((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light))
							.getText().toString().trim();
					// 保存、并且两次支付密码不一样
					if (isBindChecoBox.isChecked() && !payPwd.equals(rePayPwd)) {
						// An empty confirmation only clears and focuses the confirmation field. A
						// mismatch such as "123456" against "123457" clears both fields and
						// focuses the first, so the pair is retyped.
						if (rePayPwd.length() == 0) {
							((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)).setText("");
							findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light).requestFocus();
							showToast("请再次确认输入支付密码");
						} else {
							((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2)).setText("");
							((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)).setText("");
							findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2).requestFocus();
							showToast("两次输入支付密码不同，请重新设置");
						}
					} else {

						// Tags bankAccountName, mobile and certNo must be set by earlier views. A
						// missing one throws here, and the tap is dropped without a message. The
						// SMS code is the one typed on this page.
						String bankAccountName = mYjApp.getTag("bankAccountName").toString();
						String mobile = mYjApp.getTag("mobile").toString();
						String certNo = mYjApp.getTag("certNo").toString();
						// count is not restored here, so a retry after earlier polling continues
						// with the attempts that are left.
						queryStart = false;
						// Optional arguments are passed as empty strings. The trimmed password and
						// the trimmed code from smscode are sent.
						send(SdkClient.requestPayNow(tradeDetailInfo.tradeNo, tradeDetailInfo.swapCurrency, bankAccountName,
								mobile, certNo, cardBinInfo.cardNo, cardBinInfo.bankCode, cardBinInfo.cardType, "", "", isBindChecoBox.isChecked(),
								payPwd, smscode.getText().toString().trim(), "", "", "", ""), true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.style.SuperCardToast_Button_RootLayout) {
			// 发送验证码
			try {
				// Resend reads the mobile tag. If the tag is missing, the throw is caught and only
				// printed.
				send(SdkClient.requestResendCode(mYjApp.getTag("mobile").toString(), tradeDetailInfo.tradeNo));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
			// 页面返回
			onBackPressed();
		} else if (v.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_Display3) {
			// 清空
			paypwd.setText("");
			paypwd.requestFocus();
		} else if (v.getId() == cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar) {
			// 清空
			repwd.setText("");
			repwd.requestFocus();
		}
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();

		nextBtn = findViewById(R.style.SuperActivityToast_Button_Button);
		nextBtn.setOnClickListener(this);
		int colorPrimary = ResLoader.getColor(2131099650);
		nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208),
				colorPrimary, colorPrimary, null));
		// Trade and card come from tags that earlier views set. The pay path reads their fields,
		// so they must be present before the button is tapped.
		tradeDetailInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
		cardBinInfo = (CardBinInfo) mYjApp.getTag("bankBinInfo");
		isBindChecoBox = (CheckBox) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title);

		findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
		findViewById(R.style.SuperCardToast_Button_RootLayout).setOnClickListener(this);
		findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);

		// Polling limits come from config, with 10 attempts and 5000 ms as the defaults.
		count = mYjApp.getIntConfig("tryPayCount", 10);
		interval = mYjApp.getIntConfig("tryPayInterval", 5000);
		nextBtn.setEnabled(true);

		// 注册短信接收回调
		registryReceiver();
		smscode = (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView);
		paypwd = (EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2);
		repwd = (EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light);
		paypwd_clear = (ImageView) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Dark);
		repwd_clear = (ImageView) findViewById(cn.udesk.R.style.Base_V22_Theme_AppCompat);
		paypwd.addTextChangedListener(new TextClearUtil(paypwd, paypwd_clear));
		repwd.addTextChangedListener(new TextClearUtil(repwd, repwd_clear));
		paypwd_clear.setOnClickListener(this);
		repwd_clear.setOnClickListener(this);
	}

	class SmsContent extends ContentObserver {
		public static final String SMS_URI_INBOX = "content://sms/inbox";
		private Activity activity = null;
		private String smsContent = "";
		private EditText verifyText = null;
		final MacroPayVerifyView verifyView;

		public SmsContent(MacroPayVerifyView payVerifyView, Activity activity, Handler handler, EditText verifyText) {
			super(handler);
			this.verifyView = payVerifyView;
			this.activity = activity;
			this.verifyText = verifyText;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			try {
				// 读取收件箱中的未读短信
				Cursor cursor = activity.managedQuery(Uri.parse(SMS_URI_INBOX), new String[] { "_id", "address", "body", "read" }, "read=?",
						new String[] { "0" }, "date desc");
				if (cursor != null) {
					cursor.moveToFirst();
					if (cursor.moveToFirst()) {
						String smsBody = cursor.getString(cursor.getColumnIndex("body"));
						// The body must contain a colon and the fixed text the code checks for.
						// The six characters right after the first colon are then taken, so
						// ":123456" yields "123456". Fewer than six characters after the colon
						// throws, and the catch below absorbs it.
						int startIndex = smsBody.indexOf(":");
						if (startIndex != -1 && smsBody.indexOf("易极付") != -1) {
							// 取冒号后的6位验证码
							smsContent = smsBody.substring(startIndex + 1, startIndex + 7);
							verifyText.setText(smsContent);
						}
						// Logged whenever an unread message exists, whether or not a code was
						// found.
						Log.i("sms", "detected yijifu sms code ");
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		// Stops SMS callbacks once the page stops.
		unRegistryReceiver();
		super.onStop();
	}

}
