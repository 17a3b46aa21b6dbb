package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.YijiPayActivity;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.SystemUtil;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user enters the SMS code and, when no payment password exists yet, sets one; it
 * then submits payment or card binding and polls the trade until it reaches a final status.
 */
@SuppressLint("ViewConstructor")
public class MacroYijiPayVerifyView extends BaseView {

	View nextBtn;
	Button smsBtn;
	TradeDetailInfo tdf;
	private TimeCount time;
	private CardBinInfo bbi;
	private SmsContent content;
	private EditText smscode;
	private EditText paypwd; // 支付密码
	private EditText repwd; // 重复支付密码
	private ImageView paypwd_clear;
	private ImageView repwd_clear;
	private List<CardBindInfo> banks;
	@Override
	protected Object getContentViewID() {
		return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_step3_view_layout);
	}

	/**
	 * Defaults, replaced from config in onCreateDone. Up to 10 trade queries 5000 ms apart, so
	 * delayed polling lasts at most about 50 s.
	 */
	private int count = 10;
	private int interval = 5000;
	/**
	 * Set true once a trade query has been sent, and reset on each submit. handResponse uses it to
	 * decide whether an error starts polling or ends with WAIT_BUYER_PAY.
	 */
	boolean queryStart;

	public MacroYijiPayVerifyView(BaseActivity mContext) {
		super(mContext);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		nextBtn = findViewById(R.style.SuperActivityToast_Button_Button);
		nextBtn.setOnClickListener(this);
		int nextBtnColor = ResLoader.getColor(2131099650);
		Drawable nextBtnBtnBg = UiUtil.createRoundShape(1, ResLoader.getDim(2131165208),
				nextBtnColor, nextBtnColor, null);
		nextBtn.setBackgroundDrawable(nextBtnBtnBg);
		smsBtn = (Button) findViewById(R.style.SuperCardToast_Button_RootLayout);
		int btnColor = 0xffa8a8a8;
		int gradientEdge = 0xffa8a8a8;
		int gradientMiddle = 0xffc3c3c3;
		Drawable nextBtnBg = UiUtil.createRoundShape(1, ResLoader.getDim(2131165208),
				btnColor, btnColor, new int[] { gradientEdge, gradientMiddle, gradientEdge });
		smsBtn.setBackgroundDrawable(nextBtnBg);

		smscode = (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView);
		int editColor = ResLoader.getColor(2131099669);
		int bg = Color.WHITE;
		Drawable inputBg = UiUtil.createRoundShape(1, ResLoader.getDim(2131165208),
				editColor, bg, null);
		smscode.setBackgroundDrawable(inputBg);

		tdf = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
		bbi = (CardBinInfo) mYjApp.getTag("bankBinInfo");
		banks = (List<CardBindInfo>) mYjApp.getTag("bindBank");
		// A missing "1" tag counts as not "2". In that flow the password block is hidden when
		// payment status "1" is known or bound cards already exist.
		if (!"2".equals(mYjApp.getTag("1"))) {
			if (tdf != null
					&& "2".equals(tdf.orderType)) {
				if ("1".equals((String) mYjApp
						.getTag("mPayStatus"))) {
					findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid)
							.setVisibility(View.GONE);
				}
			} else {
				if (banks != null && banks.size() != 0) {
					findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid)
							.setVisibility(View.GONE);
				}
			}
		} else {
			if ("1".equals((String) mYjApp.getTag("mPayStatus")))
				findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid).setVisibility(View.GONE);;
		}
       findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);

		String mobile = (String) mYjApp.getTag("mobile");
		TextView smsTipsView = (TextView) findViewById(R.style.SuperActivityToast_Progress_ProgressBar);
		// The mobile tag must be non-null and at least 4 characters long. For example, 13812345678
		// is shown as 138****5678.
		String mobile2 = mobile.substring(0, 3) + "****"
				+ mobile.substring(mobile.length() - 4);
		smsTipsView.setText(String.format(
				ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip), mobile2));

		// A 60 s countdown with 1 s ticks starts at once, because the code is expected to have
		// just been sent.
		time = new TimeCount(this, 60000, 1000);
		time.start();

		findViewById(R.style.SuperCardToast_Button_RootLayout)
				.setOnClickListener(this);

        findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);

		count = mYjApp.getIntConfig("tryPayCount", 10);
		interval = mYjApp.getIntConfig("tryPayInterval", 5000);
		nextBtn.setEnabled(true);
		// Registered after the code field exists, since the observer writes detected codes into
		// it.
		registryReceiver();
		paypwd = (EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2);
		repwd = (EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light);
		paypwd_clear = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display3);
		repwd_clear = (ImageView) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar);
		paypwd.addTextChangedListener(new TextClearUtil(paypwd, paypwd_clear));
		repwd.addTextChangedListener(new TextClearUtil(repwd, repwd_clear));
		paypwd_clear.setOnClickListener(this);
		repwd_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.style.SuperActivityToast_Button_Button) {
			try {
				// Flow "2" confirms a card binding with the code. Any other value pays or verifies
				// the code against the trade.
				if ("2".equals(mYjApp.getTag("1"))) {
					String smsCode = ((EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView))
							.getText().toString();
					if (smsCode.trim().length() == 0) {
						showToast("请输入验证码");
					} else {
						String paypwdStr = "";
						String mPayStatus = (String) mYjApp.getTag("mPayStatus");
						// With no stored status, existing bound cards mean a password is already
						// set ("1"). Otherwise a new one is required ("0").
						if(TextUtils.isEmpty(mPayStatus)){
							if(banks!=null&&banks.size()!=0)
								mPayStatus = "1";
							else
								mPayStatus = "0";
						}
						if ("0".equals(mPayStatus)) {
							paypwdStr = ((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2)).getText()
									.toString().trim();
							String repwdStr = ((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)).getText()
									.toString().trim();
							// The length check comes before the match check, so a short password
							// never reaches the confirmation logic.
							if (paypwdStr.length() < 6) {
								showToast("保存卡前,请至少输入６位支付密码");
								return;
							}
							if (!paypwdStr.equals(repwdStr)) {
								// An empty confirmation only asks for it again. A real mismatch
								// clears both fields so the user re-enters the pair.
								if (repwdStr.length() == 0) {
									((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)).setText("");
									findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light).requestFocus();
									showToast("请再次确认输入支付密码");
								} else {
									((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2)).setText("");
									((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)).setText("");
									findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2).requestFocus();
									showToast("两次输入支付密码不同，请重新设置");
								}
								return;
							}
						}
						// Stops the countdown and re-enables the SMS button before sending, so a
						// new code can be requested if the submit fails.
						cancelCountDownTimer();
						queryStart = false;
						String userId = (String) mYjApp
								.getTag(Constant.PARAM_USERID);
						String partnerId = (String) mYjApp
								.getTag("partnerId");
						send(SdkClient.mobileConfirmBind(
								(String) mYjApp.getTag("pactNo"), smsCode,
								paypwdStr, userId, partnerId));
					}
				} else {

					String verifyCode = ((EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView))
							.getText().toString();
					if (verifyCode.trim().length() == 0) {
						showToast("请输入验证码");
					} else {
						String realName = tdf.realName;
						String mobile = (String) mYjApp.getTag("mobile");
						String certNo = tdf.certNo;
						String validTime = (String) mYjApp.getTag("validTime");
						String cvv = (String) mYjApp.getTag("cvv");
						// In this flow the stored payment status counts only for order type "2".
						// Other orders rely on the bound-card fallback below.
						String mPayStatus = null;
						if (tdf != null
								&& "2".equals(tdf.orderType)) {
							mPayStatus = (String) mYjApp.getTag("mPayStatus");
						}
						if(TextUtils.isEmpty(mPayStatus)){
							if(banks!=null&&banks.size()!=0)
								mPayStatus = "1";
							else
								mPayStatus = "0";
						}
						// With status "0" the password is sent together with the payment request.
						// Otherwise only the code is confirmed or validated.
						if ("0".equals(mPayStatus)) {
							String paypwdStr = ((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2))
									.getText().toString().trim();
							if (paypwdStr.length() < 6) {
								showToast("保存卡前,请至少输入６位支付密码");
								return;
							}
							String repwdStr = ((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)).getText()
									.toString().trim();
							if (!paypwdStr.equals(repwdStr)) {
								if (repwdStr.length() == 0) {
									((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light))
											.setText("");
									findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light)
											.requestFocus();
									showToast("请再次确认输入支付密码");
								} else {
									((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2))
											.setText("");
									((EditText) findViewById(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light))
											.setText("");
									findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2)
											.requestFocus();
									showToast("两次输入支付密码不同，请重新设置");
								}
								return;
							}
							cancelCountDownTimer();
							queryStart = false;
							send(SdkClient.requestPayNow(tdf.tradeNo,
									tdf.swapCurrency, realName, mobile, certNo,
									bbi.cardNo, bbi.bankCode, bbi.cardType,
									validTime, cvv, true, paypwdStr, verifyCode,
									(String) mYjApp.getTag("pactNo"), "", "", ""),
									true);
						}else {
							cancelCountDownTimer();
							queryStart = false;
							if("2".equals(tdf.orderType)){
								send(SdkClient.mobileConfirmBind((String) mYjApp.getTag("pactNo"),verifyCode,"", tdf.buyerId,SdkClient.PARTNER_ID_VAL));
							}else {
								send(SdkClient.validateVerifyCode(tdf.tradeNo,verifyCode),true);
							}
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.style.SuperCardToast_Button_RootLayout) {
			// Restarts the countdown before sending, so the button stays disabled while the resend
			// is in flight.
			time.start();
			try {
				String mobile = mYjApp.getTag("mobile").toString();
				if(!"2".equals(mYjApp.getTag("1"))){
					if("2".equals(tdf.orderType)){
						send(SdkClient.mobileReSendVerifyCode((String) mYjApp.getTag("pactNo")));
					}else {
						send(SdkClient.requestResendCode(mobile, tdf.tradeNo));						
					}
				}else {
					send(SdkClient.mobileReSendVerifyCode((String) mYjApp.getTag("pactNo")));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
			onBackPressed();
		} else if (v.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_Display3) {
			paypwd.setText("");
			paypwd.requestFocus();
		} else if (v.getId() == cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar) {
			repwd.setText("");
			repwd.requestFocus();
		}
	}

	@Override
	public void handResponse(int responseCode, String responseControlCode,
			JSONObject json, Throwable cause) {
		// Only a 200 response with no error is dispatched by control code. Everything else goes to
		// the retry/fallback check at the end.
		if (responseCode == 200 && cause == null) {
			String resultCode = null;
			String mobile = null;
			if ("mobilePay".equals(responseControlCode)) {
				try {
					resultCode = json.getString("resultCode");
					// Success still needs the trade status confirmed, so this queries at once. The
					// return skips both the error fallback and the base handler.
					if ("EXECUTE_SUCCESS".equals(resultCode)) {
						reQueryTradeNoDelay();
						return;
					} else if ("EXECUTE_PROCESSING".equals(resultCode)) {
						reQueryTrade();
					} else if ("PAY_FAIL".equals(resultCode)) {
						mYjApp.setTag("PAY_RESULT", "TRADE_PAY_FAIL");
						mYjApp.setTag("PAY_RESULT_MSG",
								json.getString("resultMessage"));
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else if ("NO_MONEY".equals(resultCode)) {
						mYjApp.setTag("PAY_RESULT", "NO_MONEY");
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else if ("DEDUCT_FAIL".equals(resultCode)) {
						mYjApp.setTag("PAY_RESULT", "DEDUCT_FAIL");
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else {
						defaultDealWith(responseControlCode, json);
						unRegistryReceiver();
						DialogUtils.dismissProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure becomes the cause, so the final block starts polling or
					// reports WAIT_BUYER_PAY.
					cause = e;
				}
			} else if ("getVerifyCode".equals(responseControlCode)) {
				try {
					if ("EXECUTE_SUCCESS".equals(json.get("resultCode"))) {
						showToast("短信发送成功");
						time.start();
					} else {
						// The send failed, so the countdown stops and the button can be used again
						// at once.
						cancelCountDownTimer();
						showToast("短信发送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cause = e;
				}
			} else if ("queryTradeInfo".equals(responseControlCode)) {
				TradeDetailInfo obj = getGson().fromJson(json.toString(),
						TradeDetailInfo.class);
				if ("EXECUTE_SUCCESS".equals(obj.getResultCode())) {
					// These statuses are not final, so they keep polling until count runs out.
					if ("WAIT_BUYER_PAY".equals(obj.tradeStatus)
							|| "DEDUCT_APPLY".equals(obj.tradeStatus)
							|| "WAIT_DEDUCT_NOTIFY".equals(obj.tradeStatus)
							|| "TRADE_PAY".equals(obj.tradeStatus)) {
						reQueryTrade();
					} else if ("TRADE_FINISHED".equals(obj.tradeStatus)) {
						mYjApp.setTag("PAY_RESULT", obj.tradeStatus);
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
						// The card is saved only after a finished payment and only for non-"2"
						// orders. The result page has already been requested.
						if (!"2".equals(tdf.orderType)) {
							mobile = mYjApp.getTag("mobile").toString();
							String validTime = mYjApp
									.getTag("validTime").toString();
							String cvv = mYjApp.getTag("cvv").toString();
							send(SdkClient.saveBank(bbi.cardNo, tdf.tradeNo,
									mobile, validTime, cvv, bbi.bankCode,
									bbi.cardType));
						}
					} else {
						mYjApp.setTag("PAY_RESULT", obj.tradeStatus);
						unRegistryReceiver();
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					}
				} else {
					// A failed query is treated as not final and polled again.
					reQueryTrade();
				}
			}
			else if ("saveBankCard".equals(responseControlCode)) {
				TradeDetailInfo obj = getGson().fromJson(json.toString(),
						TradeDetailInfo.class);
				if ("EXECUTE_SUCCESS".equals(obj.getResultCode())) {
					// Both outcomes act only when bound cards already existed. Otherwise this
					// response produces no visible change.
					if(banks!=null&&banks.size()!=0){
						showToast("保存银行卡成功");
						send(SdkClient.requestQueryBindCardInfo(null,
								SystemUtil.getIMEI(mContext), tdf.buyerId,
								tdf.tradeNo));
					}
				} else {
					if(banks!=null&&banks.size()!=0){
						showToast(obj.getResultMessage());
						BaseViewManager.loadView(mContext,
								11, true);
					}
				}
			} else if ("queryBindCard".equals(responseControlCode)) {
				try {
					Type type = new TypeToken<List<CardBindInfo>>() {
					}.getType();
					List<CardBindInfo> cards = getGson().fromJson(
							json.getJSONArray("bankCards").toString(), type);
					if ("EXECUTE_SUCCESS".equals(json.getString("resultCode"))) {
						mYjApp.setTag("bindBank", cards);
						BaseViewManager
								.loadView(mContext, 11);
					} else {
						showToast("保存银行卡失败");
						BaseViewManager
								.loadView(mContext, 11);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("validateVerifyCode".equals(responseControlCode)) {
				try {
					if ("EXECUTE_SUCCESS".equals(json.get("resultCode"))) {
						mobile = mYjApp.getTag("mobile").toString();
						String validTime = mYjApp.getTag("validTime").toString();
						String cvv = mYjApp.getTag("cvv").toString();
						send(SdkClient.saveBank(bbi.cardNo, tdf.tradeNo,
								mobile, validTime, cvv, bbi.bankCode,
								bbi.cardType));
					} else {
						showToast(json.getString("resultMessage"));
					}
				} catch (JSONException e) {
					cause = e;
					e.printStackTrace();
				}
				DialogUtils.dismissProgressDialog();
			} else if ("mpayBindBankCard".equals(responseControlCode)) {
				TradeDetailInfo obj = getGson().fromJson(json.toString(),
						TradeDetailInfo.class);
				if ("EXECUTE_SUCCESS".equals(obj.getResultCode())) {
					showToast("保存银行卡成功");
					String userId = mYjApp
							.getTag("userId").toString();
					send(SdkClient.bankCardBindingList(userId));
				} else {
					if(banks!=null&&banks.size()!=0){
						showToast(obj.getResultMessage());
						BaseViewManager.loadView(mContext,
								11, true);
					} else {
						showToast(obj.getResultMessage());
					}
				}

			} else if ("mobileConfirmBind".equals(responseControlCode)) {
				String resultCodeN = null;
				String resultMessageN = null;
				try {
					resultCodeN = json.getString("resultCode");
					resultMessageN = json.getString("resultMessage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If parsing failed, both values stay null: this counts as failure and shows the
				// fallback message. The return skips the final block.
				if (!"EXECUTE_SUCCESS".equals(resultCodeN)) {
					showToast(TextUtils.isEmpty(resultMessageN) ? "保存银行卡失败"
							: resultMessageN);
					return;
				}
				showToast("保存银行卡成功");
				if(!"2".equals(mYjApp.getTag("1"))){
					send(SdkClient.requestQueryBindCardInfo(null,
							SystemUtil.getIMEI(mContext), tdf.buyerId,
							tdf.tradeNo));
				}else {
					String userId = mYjApp.getTag("userId").toString();
					send(SdkClient.bankCardBindingList(userId));
				}
			} else if ("bankCardBindingList".equals(responseControlCode)) {
				try {
					Type type = new TypeToken<List<CardBindInfo>>() {
					}.getType();
					List<CardBindInfo> cards = getGson().fromJson(
							json.getJSONArray("bankCards").toString(), type);
					if ("EXECUTE_SUCCESS".equals(json.getString("resultCode"))) {
						List<CardBindInfo> changCards = new ArrayList<CardBindInfo>();
						for (CardBindInfo cardBindInfo : cards) {
							Log.i("银行卡类型：", cardBindInfo.bankCardType);
							// Only DEBIT cards are kept in the stored "bindBank" list.
							if (cardBindInfo.bankCardType.equals("DEBIT")) {
								changCards.add(cardBindInfo);
							}
						}
						mYjApp.setTag("bindBank", changCards);
						BaseViewManager.loadView(mContext,
								19);
					} else {
						showToast(json.getString("resultMessage"));
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("smsCaptchaSend".equals(responseControlCode)) {
				try {
					if ("EXECUTE_SUCCESS".equals(json.get("resultCode"))) {
						showToast("短信发送成功");
						time.start();
						mYjApp.setTag("captchaId", json.get("captchaId"));
					} else {
						showToast("短信发送失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cause = e;
				}
			} else if ("mobileReSendVerifyCode".equals(responseControlCode)) {
				try {
					resultCode = json.getString("resultCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!"EXECUTE_SUCCESS".equals(resultCode)) {
					cancelCountDownTimer();
					showToast("短信发送失败");
				} else {
					showToast("短信发送成功");
					time.start();
				}
			}
		}
		// Runs for transport errors, non-200 responses with a cause, and parse failures recorded
		// above. Before any query, polling starts; after one, the pending status is reported.
		if (cause != null) {
			if (!queryStart) {
				reQueryTrade();
			} else {
				mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
				unRegistryReceiver();
				gotoResultPage();
				DialogUtils.dismissProgressDialog();
			}
		} else {
			super.handResponse(responseCode, responseControlCode, json, cause);
		}

	}

	@Override
	public void onBackPressed() {
		// The SMS observer must be removed before leaving, or it keeps writing into this view's
		// field.
		unRegistryReceiver();
		super.onBackPressed();
	}

	@Override
	public void onStop() {
		unRegistryReceiver();
		super.onStop();
	}

	/**
	 * Puts the SMS button back in its idle, enabled state. Does nothing if the timer was never
	 * created.
	 */
	private void cancelCountDownTimer() {
		if (time != null) {
			time.cancel();
			smsBtn.setEnabled(true);
			smsBtn.setText("　获取验证码　 ");
			int btnColor = 0xff41a62e;
			smsBtn.setBackgroundColor(btnColor);
		}
	}

	private void reQueryTrade() {
		// Post-decrement: with count 10, exactly 10 queries are sent. A later call reports
		// WAIT_BUYER_PAY. Shares the budget with reQueryTradeNoDelay.
		if (count-- > 0) {
			nextBtn.postDelayed(new Runnable() {
				public void run() {
					queryStart = true;
					send(SdkClient.requestTradeInfo(tdf.tradeNo), true);
				}
			}, interval);
		} else {
			mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
			unRegistryReceiver();
			gotoResultPage();
			DialogUtils.dismissProgressDialog();
		}
	}

	/**
	 * Same budget as reQueryTrade, but the query is sent right away.
	 */
	private void reQueryTradeNoDelay() {
		if (count-- > 0) {
			queryStart = true;
			send(SdkClient.requestTradeInfo(tdf.tradeNo), true);
		} else {
			mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
			unRegistryReceiver();
			gotoResultPage();
			DialogUtils.dismissProgressDialog();
		}
	}

	private void gotoResultPage() {
		// Posted to this view's message queue, so the amount is read when the dialog is about to
		// show.
		post(new Runnable() {
			public void run() {
				mYjApp.setTag("PAY_MONEY", tdf.tradeAmount);
				DialogUtils.showPayResultDialog(getContext());
			}
		});
	}

	/**
	 * 注册短信内容监听
	 */
	private void registryReceiver() {
		content = new SmsContent(this, (YijiPayActivity) getContext(),
				new Handler(), (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView));
		// Watches the whole SMS tree (descendants true), so any SMS change triggers onChange. The
		// Handler sets the callback thread.
		getContext()
				.getContentResolver()
				.registerContentObserver(Uri.parse("content://sms/"), true,
						content);
	}

	private void unRegistryReceiver() {
		// The field is not cleared, so later calls unregister the same observer again.
		if (content != null)
			getContext().getContentResolver().unregisterContentObserver(content);
	}

	/**
	 * Countdown for the SMS button: disabled with seconds left while ticking, enabled again when done.
	 */
	static class TimeCount extends CountDownTimer {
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

	/**
	 * Fills the code field from the newest unread inbox SMS that contains both a colon and the marker
	 * text.
	 */
	static class SmsContent extends ContentObserver {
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
}
