/*
 * Collects a cardholder's real name and 18-character ID number and, depending on mode flags passed
 * in through the shared mYjApp tag store, either starts an NFC card read or sends a bank-card
 * validation request. Every server reply comes back through handResponse, which dispatches on the
 * request tag. After an NFC read, a bank-info reply either opens view 27 or sends nfcPay. A
 * "mpayPFPay" reply starts polling queryTradeInfo, limited by count, before giving up with
 * WAIT_BUYER_PAY. Trade details, card data and results pass between views as mYjApp tags rather
 * than as arguments.
 */
package com.dorrafen.micropay.sdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.R;

import com.wepayplugin.nfc.NfcPluginConstants;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.util.ResponseStatusUtil;
import com.dorrafen.micropay.sdk.util.TradeStatusUtil;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.Constants;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.NFCUtil;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.SystemUtil;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.util.biz.CardTypeUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MacroCertifyUserView extends BaseView {
	/**
	 * Mode flags copied from tags by initValue. onCreateDone checks them in the order certify,
	 * complete, resetPwd, and onClick acts only on complete or resetPwd.
	 */
	private boolean				isCertifyUser;
	private boolean				isCompleteUserInfo;
	private boolean				isResetPwd;
	/**
	 * Both are rewritten by every isValide call, even when validation fails. A trailing lowercase
	 * x in mCertNo is already uppercased.
	 */
	private String				mRealName, mCertNo;
	private String				mTradeAmount;
	private TextView			mShowMsg;
	private TextView			mUsernameTv;
	private Button				mCompleteBtn;
	private EditText			mRealNameEt;
	private EditText			mCertNoEt;
	private EditText			mValidDate_et;
	private EditText			mCvn2_et;
	private ImageView			mUserName_clear, mCertNum_clear, mValideDate_clear, mCvn2_clear;
	private CardBinInfo			cardBinInfo;
	private CardBindInfo		cardBindInfo;
	/**
	 * Read from a tag in onCreateDone and replaced by onQueryTradeInfoResponse. gotoResultPage and
	 * the re-query methods read this field.
	 */
	TradeDetailInfo				tradeDetail;

	private String				bank_num; // 储存从NFC上获取的银行卡号
	private String				userId;

	boolean						queryStart;
	/**
	 * Remaining re-query attempts, shared by reQueryTrade and reQueryTradeNoDelay. The test is a
	 * post-decrement, so from 5 the checks pass at 5, 4, 3, 2 and 1, five requests go out, and the
	 * sixth call takes the WAIT_BUYER_PAY branch.
	 */
	private int					count			= 5;
	/**
	 * Delay in milliseconds that reQueryTrade waits before each repeated trade query.
	 */
	private int					interval		= 2000;
	private static final String	VERIFYCODE		= "HGELQE24XE";

	public MacroCertifyUserView(BaseActivity context) {
		super(context);
	}

	/**
	 * The name and ID are stored as tags before NFC starts, because the read result comes back
	 * later through onActivityResult and nfcPay then reuses mRealName and mCertNo.
	 */
	private void doCompleteUserInfo() {
		if (isValide()) {
			mYjApp.setTag("real_name", mRealName);
			mYjApp.setTag("cert_no", mCertNo);
			NFCUtil.startNFC(mContext);
		}
	}

	private void doValidBankCard() {
		if (isValide()) {
			// Expiry date and cvn2 are required only when CardTypeUtil says this card bin needs
			// them. Otherwise both go to the request as empty strings.
			if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
				String valid_date = ((EditText) findViewById(R.style.TextAppearance_StatusBar_EventContent_Title)).getText().toString().trim();
				String cvn2 = ((EditText) findViewById(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem)).getText().toString();
				if (TextUtils.isEmpty(valid_date)) {
					showToast("请输入有效期");
				} else if (valid_date.length() != 4) {
					showToast("请输入4位有效期");
				} else if (TextUtils.isEmpty(cvn2)) {
					showToast("请输入cvn2号");
				} else if ((cvn2.length() != 3) && (cvn2.length() != 4)) {
					showToast("请输入3位或4位cvn2号");
				} else {
					// The two halves of the four-digit entry are swapped, so "1225" becomes
					// "2512". The swapped value is both stored and sent.
					valid_date = valid_date.substring(2, 4) + valid_date.substring(0, 2);
					mYjApp.setTag("validDate", valid_date);
					mYjApp.setTag("cvv2", cvn2);
					// The ID sent is mCertNo as normalized by isValide. The name is read again
					// from the field and trimmed, which gives the same text as mRealName.
					send(SdkClient.requestValidateBankCard(cardBindInfo.bankAccountNo, mCertNo, mRealNameEt.getText().toString().trim(), cardBindInfo.cardType, cardBindInfo.mobileNo,
							cvn2, valid_date, cardBindInfo.bankCode));
				}
			} else {
				send(SdkClient.requestValidateBankCard(cardBindInfo.bankAccountNo, mCertNo, mRealNameEt.getText().toString().trim(), cardBindInfo.cardType, cardBindInfo.mobileNo, "", "",
						cardBindInfo.bankCode));
			}
		}
	}

	/**
	 * Builds a string of size random decimal digits, one Random.nextInt(10) pick per position. A
	 * size of 0 or less returns the empty string, and size 3 gives a value such as "407".
	 */
	public static String getRandomNum(int size) {
		String[] numbers = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		String str = "";
		if (size > 0) {
			Random rand = new Random();
			for (int i = 0; i < size; i++) {
				str += numbers[rand.nextInt(10)];
			}
		}
		return str;
	}

	/**
	 * Stores the result code, plus a default failure message when msg is null or empty, before
	 * loading view 25 so that view can read them. The progress dialog is closed afterwards.
	 */
	private void gotoFailPage(String result, String msg) {
		mYjApp.setTag("PAY_RESULT", result);
		if (TextUtils.isEmpty(msg)) {
			mYjApp.setTag("PAY_RESULT_MSG", "交易处理失败");
		} else {
			mYjApp.setTag("PAY_RESULT_MSG", msg);
		}
		BaseViewManager.loadView(mContext, 25);
		DialogUtils.dismissProgressDialog();
	}

	private void gotoResultPage() {
		mYjApp.setTag("PAY_MONEY", tradeDetail.tradeAmount);
		BaseViewManager.loadView(mContext, 24);
	}

	/**
	 * Each flag is read with a false default and then cleared, so it applies to this one load of
	 * the view and is not seen again unless some caller sets it anew.
	 */
	private void initValue() {
		isCertifyUser = (Boolean) mYjApp.getTag("userCertify", false);
		isCompleteUserInfo = (Boolean) mYjApp.getTag("complete_user_info", false);
		isResetPwd = (Boolean) mYjApp.getTag("isResetPwd", false);
		mYjApp.setTag("userCertify", false);
		mYjApp.setTag("complete_user_info", false);
		mYjApp.setTag("isResetPwd", false);
	}

	/**
	 * On any non-success resultCode, shows the server's message, closes the progress dialog and
	 * returns false, so the caller does nothing more.
	 */
	private boolean isSupportBank(JSONObject response) {
		if (!ResponseStatusUtil.isResponseSuccess(response.optString("resultCode"))) {
			showToast(response.optString("resultMessage"));
			DialogUtils.dismissProgressDialog();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A parse failure ends the activity with RESULT_EXCEPTION. After that the checks run in order:
	 * resultCode, then closed, then already finished. Each failing check also ends the activity,
	 * and only a trade that passes all three is stored and followed by a second query.
	 */
	private void onQueryTradeInfoResponse(JSONObject response) {
		try {
			tradeDetail = getGson().fromJson(response.toString(), TradeDetailInfo.class);
		} catch (Exception e) {
			Log.e("SdkClient", "查询交易信息响应", e);
			showToast("查询订单信息失败！");
			mContext.setResult(Constant.RESULT_EXCEPTION);
			mContext.finish();
			return;
		}
		// A missing order number is only logged, and processing continues without setting the tag.
		if (tradeDetail.outOrderNo == null || tradeDetail.outOrderNo.trim().length() == 0) {
			Log.w("SdkClient", "The trade info returned from server are not found!");
		} else {
			mYjApp.setTag("kYjParamOutOrderID", tradeDetail.outOrderNo);
		}
		if (!"EXECUTE_SUCCESS".equals(tradeDetail.getResultCode())) {
			showToast("查询订单信息失败！");
			mContext.setResult(Constant.RESULT_EXCEPTION);
			mContext.finish();
			return;
		}
		// 关闭了
		if (TradeStatusUtil.isTradeClosed(tradeDetail)) {
			showToast("该笔交易已经关闭");
			mContext.setResult(Constant.RESULT_EXCEPTION);
			mContext.finish();
			return;
		}
		if ("TRADE_FINISHED".equals(tradeDetail.tradeStatus)) {
			showToast("该笔交易已经付款成功");
			mContext.setResult(Constant.RESULT_EXCEPTION);
			mContext.finish();
			return;
		}
		mYjApp.setTag("tradeDetailInfo", tradeDetail);
		mYjApp.setTag("tradeNo", tradeDetail.tradeNo);
		mTradeAmount = tradeDetail.tradeAmount;
		// Order type "2" asks for user info by buyerId. Any other type asks for bound-card info.
		// queryBindCard applies the same test to decide how to parse the reply.
		if (!"2".equals(tradeDetail.orderType)) {
			send(SdkClient.requestQueryBindCardInfo(mYjApp.getTag("kYjParamMemberID").toString(), SystemUtil.getIMEI(mContext), null, tradeDetail.tradeNo));
		} else {
			String pid = mYjApp.getTag("kYjParamPartnerID").toString();
			send(SdkClient.mpayQueryUserInfo(tradeDetail.buyerId, pid));
		}
	}

	/**
	 * For order type "2", any exception leaves bankInfo null, which has the same effect as an
	 * empty list: hasBankCard becomes false and view 12 loads, while a non-empty list is stored
	 * and opens view 11. Other order types store the single parsed card, if any, and close this
	 * view.
	 */
	private void queryBindCard(JSONObject jsonObject) {
		if ("2".equals(tradeDetail.orderType)) {
			String resultCode = null;
			List<CardBindInfo> bankInfo = null;
			try {
				resultCode = jsonObject.getString("resultCode");
				bankInfo = getGson().fromJson(jsonObject.getJSONArray("bankCards").toString(), new com.google.gson.reflect.TypeToken<List<CardBindInfo>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("EXECUTE_SUCCESS".equals(resultCode) && bankInfo != null && bankInfo.size() > 0) {
				Constants.hasBankCard = true;
				mYjApp.setTag("bindBank", bankInfo);
				BaseViewManager.loadView(mContext, 11);
			} else {
				Constants.hasBankCard = false;
				BaseViewManager.loadView(mContext, 12);
			}
		} else {
			CardBindInfo bindInfo = null;
			try {
				bindInfo = getGson().fromJson(jsonObject.toString(), CardBindInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bindInfo != null) {
				mYjApp.setTag("bindBank", bindInfo);
			}
			// Calls the superclass back handling directly, bypassing any override on this class.
			super.onBackPressed();
		}
	}

	private void querySupportBank(JSONObject jsonObject) {

		if (isSupportBank(jsonObject)) {
			try {
				List<CardBinInfo> cardBinList = getGson().fromJson(jsonObject.getJSONArray("banks").toString(), new com.google.gson.reflect.TypeToken<List<CardBinInfo>>() {
				}.getType());
				if (ResponseStatusUtil.isResponseSuccess(jsonObject.optString("resultCode"))) {
					if (cardBinList != null && cardBinList.size() > 0) {
						cardBinList.get(0);
						String bankCode = cardBinList.get(0).bankCode;
						// Only the first entry of "banks" decides. A debit card with the bank code
						// compared here loads view 27. Any other card sends nfcPay with the NFC
						// card number and the validated name and ID.
						if ("DEBIT_CARD".equals(cardBinList.get(0).cardType) && "CMB".equalsIgnoreCase(bankCode)) {
							BaseViewManager.loadView(mContext, 27);
						} else {
							send(SdkClient.nfcPay(tradeDetail.tradeNo, bank_num, "", "", mRealName, mCertNo), true);
						}
					} else {// 暂不支持该银行
						// An empty bank list swaps which of the two views is shown instead of
						// sending a payment.
						findViewById(R.style.Platform_AppCompat_Light).setVisibility(View.GONE);
						findViewById(com.dranerel.android.R.style.ActivityTheme).setVisibility(View.VISIBLE);
					}
				} else {
					if ("BANK_NOT_SUPPORT".equals(jsonObject.getString("resultCode"))) {
						showToast("不支持的银行渠道或卡类型");
						DialogUtils.dismissProgressDialog();
					}
				}
			} catch (Exception e) {
				// Any exception here, including a reply without a "banks" array, ends in the same
				// unsupported-bank toast.
				showToast("不支持的银行渠道或卡类型");
			}
		}
	}

	/**
	 * Posts the next trade query on the button's handler after interval milliseconds, so the UI
	 * thread is not blocked while waiting. Once count is used up, the outcome is treated as
	 * pending payment and view 25 loads.
	 */
	private void reQueryTrade() {
		if (count-- > 0) {
			mCompleteBtn.postDelayed(new Runnable() {
				@Override
				public void run() {
					queryStart = true;
					send(SdkClient.requestTradeInfo(tradeDetail.tradeNo), true);
				}
			}, interval);
		} else {
			mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
			BaseViewManager.loadView(mContext, 25);
			DialogUtils.dismissProgressDialog();
		}
	}

	/**
	 * Same as reQueryTrade but sends at once. It is used right after the payment reply reports
	 * EXECUTE_SUCCESS.
	 */
	private void reQueryTradeNoDelay() {
		if (count-- > 0) {
			queryStart = true;
			send(SdkClient.requestTradeInfo(tradeDetail.tradeNo), true);
		} else {
			mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
			BaseViewManager.loadView(mContext, 25);
			DialogUtils.dismissProgressDialog();
		}
	}

	/**
	 * Only changes labels. onClick does nothing for this mode unless the complete or resetPwd flag
	 * is also set.
	 */
	private void showCertifyUser() {
		mShowMsg.setText("首次支付需要进行下方的实名认证");
		mUsernameTv.setText("持卡人");
		mRealNameEt.setHint("请输入真实姓名");
		mCompleteBtn.setText("下一步");
	}

	private void showCompleteUserInfo() {
		mShowMsg.setText("NFC支付需要确认您的身份信息");
		mUsernameTv.setText("持卡人姓名");
		mRealNameEt.setHint("请输入真实姓名");
		mCompleteBtn.setText("确定");
	}

	private void showResetPwd() {

		// Shows the date and cvn2 row only when the card needs them, then fills each field from
		// its tag when that tag is non-empty.
		if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
			findViewById(R.style.TextAppearance_StatusBar_EventContent_Time).setVisibility(View.VISIBLE);
			String valid_time = mYjApp.getTag("valid_time", "").toString();
			String cvn2 = mYjApp.getTag("cvn2", "").toString();
			if (!TextUtils.isEmpty(valid_time)) {
				((EditText) findViewById(R.style.TextAppearance_StatusBar_EventContent_Title)).setText(valid_time);
			}

			if (!TextUtils.isEmpty(cvn2)) {
				((EditText) findViewById(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem)).setText(cvn2);
			}
		}
	}

	@Override
	protected Object getContentViewID() {
		return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_certify_user_layout);
	}

	@Override
	public void handResponse(int statusCode, String tag, JSONObject jsonObject, Throwable error) {
		// The superclass runs first. Replies with a status other than 200, or with an error, get
		// no further handling here.
		super.handResponse(statusCode, tag, jsonObject, error);
		if ((statusCode == 200) && (error == null)) {
			if ("validateBankCard".equals(tag)) {
				try {
					// On success, stores the field texts as tags for view 17. On any other code,
					// shows the server's message. A JSON error only prints its stack trace.
					if ("EXECUTE_SUCCESS".equals(jsonObject.get("resultCode"))) {
						mYjApp.setTag("fullName", mRealNameEt.getText().toString());
						mYjApp.setTag("cert_no", mCertNoEt.getText().toString());
						BaseViewManager.loadView(mContext, 17);

					} else {
						showToast(jsonObject.getString("resultMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("mpayPFPay".equals(tag)) {
				try {
					String resultCode = jsonObject.getString("resultCode");

					// Success polls at once and EXECUTE_PROCESSING polls after a delay. The two
					// verification failures show the message and stop. PAY_FAIL, NO_MONEY and
					// DEDUCT_FAIL go to the fail page, and anything else goes to defaultDealWith.
					if ("EXECUTE_SUCCESS".equals(resultCode)) {
						reQueryTradeNoDelay();
					} else if ("NFC_VERIFY_FAIL".equals(jsonObject.get("resultCode"))) {
						DialogUtils.dismissProgressDialog();
						showToast(jsonObject.get("resultMessage").toString());
					} else if ("VERIFY_CODE_VALIDATE_FAIL".equals(resultCode)) {
						DialogUtils.dismissProgressDialog();
						showToast(jsonObject.get("resultMessage").toString());
					} else if ("EXECUTE_PROCESSING".equals(resultCode)) {
						reQueryTrade();
					} else if ("PAY_FAIL".equals(resultCode) || "NO_MONEY".equals(resultCode) || "DEDUCT_FAIL".equals(resultCode)) {
						gotoFailPage(resultCode, jsonObject.getString("resultMessage"));
					} else {
						defaultDealWith(tag, jsonObject);
						DialogUtils.dismissProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("queryTradeInfo".equals(tag)) {
				// In complete-user mode, this reply answers the polling requests, so the result is
				// parsed into a local variable. A finished trade opens the result page, a failure
				// status goes to the fail page with the default message, and any other status
				// polls again, using up count.
				if (isCompleteUserInfo) {
					TradeDetailInfo tradeDetail = getGson().fromJson(jsonObject.toString(), TradeDetailInfo.class);
					if ("TRADE_FINISHED".equals(tradeDetail.tradeStatus)) {
						gotoResultPage();
						DialogUtils.dismissProgressDialog();
					} else if (TradeStatusUtil.payFailStatus(tradeDetail)) {
						gotoFailPage(tradeDetail.tradeStatus, "");
					} else
						reQueryTrade();

				} else {
					onQueryTradeInfoResponse(jsonObject);
				}
			} else if ("queryBindCard".equals(tag)) {
				queryBindCard(jsonObject);
			} else if ("querySupportBank".equals(tag)) {
				querySupportBank(jsonObject);
			}
		}
	}

	/**
	 * The name is trimmed but the ID is not, so spaces count toward its length.
	 * "11010119900101123x" becomes "...123X", has 18 characters and passes. The empty-name message
	 * depends on isCompleteUserInfo.
	 */
	public boolean isValide() {
		boolean flag = false;
		mCertNo = mCertNoEt.getText().toString();
		if (mCertNo.endsWith("x")) {
			mCertNo = mCertNo.substring(0, mCertNo.length() - 1) + "X";
		}
		mRealName = mRealNameEt.getText().toString().trim();
		if (TextUtils.isEmpty(mRealName)) {
			if (isCompleteUserInfo) {
				showToast("请输入持卡人姓名");
			} else {
				showToast("请输入真实姓名");
			}

		} else if (TextUtils.isEmpty(mCertNo)) {
			showToast("请输入本人身份证号");
		} else if (mCertNo.length() != 18) {
			showToast("身份证号码长度不合法");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only NFC plugin results with non-null data are handled. Success needs code 0 and the
		// expected result text, and then the "data" extra is parsed as JSON for "bankno".
		if (requestCode == NfcPluginConstants.REQUEST_CODE_NFC) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				int code = bundle.getInt("code");
				String info = bundle.getString("data");
				if (code == 0 && result.equals("认证成功")) {
					try {
						JSONObject jsonObject = new JSONObject(info);
						bank_num = jsonObject.getString("bankno");
						mYjApp.setTag("NFC_BANK_NUM", bank_num);
						jsonObject.getString("outOrderId");
						// The return skips the failure toast. A JSON error or any other result
						// falls through to that toast.
						send(SdkClient.requestBankInfo(bank_num, "1.0"), true);
						return;
					} catch (JSONException e) {
					}
				}
				showToast("NFC获取信息失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Dispatch uses the ids bound in onCreateDone. Each clear icon empties its field and moves
		// focus back to it. The complete button acts only in complete-user or reset-password mode.
		switch (v.getId()) {
		case R.style.Base_Widget_AppCompat_EditText:
			onBackPressed();
			break;
		case R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem:
			if (isCompleteUserInfo) {
				doCompleteUserInfo();
			} else if (isResetPwd) {
				doValidBankCard();
			}
			break;
		case R.style.TextAppearance_StatusBar_EventContent:
			mRealNameEt.setText("");
			mRealNameEt.requestFocus();
			break;
		case R.style.TextAppearance_StatusBar_EventContent_Line2:
			mCertNoEt.setText("");
			mCertNoEt.requestFocus();
			break;
		case R.style.RtlOverlay_DialogWindowTitle_AppCompat:
			mValidDate_et.setText("");
			mValidDate_et.requestFocus();
			break;
		case R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon:
			mCvn2_et.setText("");
			mCvn2_et.requestFocus();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		// initValue must run before the mode selection below, because that selection reads the
		// flags it sets.
		initValue();

		this.cardBinInfo = (CardBinInfo) mYjApp.getTag("bankBinInfo");
		this.cardBindInfo = (CardBindInfo) mYjApp.getTag("cardBindInfo");
		this.tradeDetail = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
		userId = mYjApp.getTag("userId", "").toString();
		mShowMsg = (TextView) findViewById(R.style.Base_TextAppearance_AppCompat_Button);
		mUsernameTv = (TextView) findViewById(R.style.Platform_V14_AppCompat);
		mRealNameEt = (EditText) findViewById(R.style.Platform_V14_AppCompat_Light);
		mCertNoEt = (EditText) findViewById(R.style.TextAppearance_StatusBar_EventContent_Info);
		mCompleteBtn = (Button) findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
		mUserName_clear = (ImageView) findViewById(R.style.TextAppearance_StatusBar_EventContent);
		mCertNum_clear = (ImageView) findViewById(R.style.TextAppearance_StatusBar_EventContent_Line2);
		mValideDate_clear = (ImageView) findViewById(R.style.RtlOverlay_DialogWindowTitle_AppCompat);
		mCvn2_clear = (ImageView) findViewById(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon);
		mValidDate_et = (EditText) findViewById(R.style.TextAppearance_StatusBar_EventContent_Title);
		mCvn2_et = (EditText) findViewById(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem);
		int color = ResLoader.getColor(2131099650);
		// The button's rounded background is built in code from a color and a dimension loaded
		// through ResLoader.
		mCompleteBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));
		((ImageView) findViewById(R.style.Base_Widget_AppCompat_EditText)).setOnClickListener(this);

		// At most one mode is shown. Certification wins over complete-user, which wins over
		// reset-password.
		if (isCertifyUser) {
			showCertifyUser();
		} else if (isCompleteUserInfo) {
			showCompleteUserInfo();
		} else if (isResetPwd) {
			showResetPwd();
		}

		mCompleteBtn.setOnClickListener(this);
		mUserName_clear.setOnClickListener(this);
		mCertNum_clear.setOnClickListener(this);
		mValideDate_clear.setOnClickListener(this);
		mCvn2_clear.setOnClickListener(this);
		// Each TextClearUtil ties an input field to its clear icon.
		mRealNameEt.addTextChangedListener(new TextClearUtil(mRealNameEt, mUserName_clear));
		mCertNoEt.addTextChangedListener(new TextClearUtil(mCertNoEt, mCertNum_clear));
		mValidDate_et.addTextChangedListener(new TextClearUtil(mValidDate_et, mValideDate_clear));
		mCvn2_et.addTextChangedListener(new TextClearUtil(mCvn2_et, mCvn2_clear));
	}
}
