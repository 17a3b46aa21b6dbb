/*
 * Checks whether the current user may withdraw, then routes to the next page. onCreateDone starts
 * a pulsing animation and requests the user info. handResponse stores the profile fields as app
 * tags and runs three eligibility checks in a fixed order; if all pass, it requests the bound card
 * list. That response keeps only debit cards, then loads one page if any remain and another if
 * none do. A non-200 status or a thrown error sets an exception result and finishes the activity.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.bean.UserInfoBean;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现发起页面
 */
@SuppressLint("ViewConstructor")
public class WithDrawLauncherView extends BaseView {
	/**
	 * Four images that share one pulsing alpha animation while the requests run.
	 */
	ImageView circle1, circle2, circle3, circle4;
	TradeDetailInfo tradeInfo;

	public WithDrawLauncherView(BaseActivity context) {
		super(context);
	}

	/**
	 * Every caller below stores its failure code under WITHDRAW_RESULT before opening this dialog.
	 */
	private void gotoResultPage() {
		DialogUtils.showWithDrawResultDialog(getContext());
	}

	@Override
	protected Object getContentViewID() {
		return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_launcher_view_layout);
	}

	@Override
	public void handResponse(int status, String url, JSONObject responseJson, Throwable throwable) {
		// Stays null unless the card list response parses, so a parse error falls through to the
		// page for no cards.
		String resultCode = null;
		if (status == 200 && throwable == null) {
			if ("mpayQueryUserInfo".equals(url)) {
				try {
					UserInfoBean responseBean = getGson().fromJson(responseJson.toString(), UserInfoBean.class);
					// Any other resultCode stores nothing and sends no card request, so the flow
					// stops here.
					if ("EXECUTE_SUCCESS".equals(responseJson.getString("resultCode"))) {
						mYjApp.setTag("realName", responseBean.realName);
						mYjApp.setTag("balance", responseBean.balance);
						mYjApp.setTag("certifyStatus", responseBean.certifyStatus);
						mYjApp.setTag("certifyRank", responseBean.certifyRank);
						mYjApp.setTag("mPayStatus", responseBean.mPayStatus);
						mYjApp.setTag("mobileNo", responseBean.mobileNo);
						mYjApp.setTag("runtimeStatus", responseBean.runtimeStatus);
						mYjApp.setTag("userStatus", responseBean.userStatus);

						/* 提现前置判断 */
						// 判断账户状态
						int certifyRank = Integer.parseInt(mYjApp.getTag("certifyRank").toString());
						// Only the first failing check is reported: certifyRank 2 gives UN_CERTIFY
						// even if runtimeStatus is also not "T".
						if (certifyRank < 3) {
							mYjApp.setTag("WITHDRAW_RESULT", "UN_CERTIFY");
							gotoResultPage();
							DialogUtils.dismissProgressDialog();
						}
						// 用户状态判断
						else if (!mYjApp.getTag("runtimeStatus").toString().equals("T")) {
							mYjApp.setTag("WITHDRAW_RESULT", "USER_STATUS_ERROR");
							gotoResultPage();
							DialogUtils.dismissProgressDialog();
						}
						// 用户操作判断
						else if (mYjApp.getTag("userStatus").toString().equals("W")) {
							mYjApp.setTag("WITHDRAW_RESULT", "USER_WRONG");
							gotoResultPage();
							DialogUtils.dismissProgressDialog();
						} else {
							// Reached with, for example, rank 3, runtimeStatus "T" and a
							// userStatus other than "W"; the reply comes back through this method
							// with url "bankCardBindingList".
							send(SdkClient.bankCardBindingList(mYjApp.getTag(Constant.PARAM_USERID).toString()));
						}
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if ("bankCardBindingList".equals(url)) {
				List<CardBindInfo> jsonArray = null;
				try {
					jsonArray = getGson().fromJson(responseJson.getJSONArray("bankCards").toString(), new TypeToken<List<CardBindInfo>>() {
					}.getType());
					// Read after the array, so a missing bankCards key throws before this line and
					// leaves resultCode null.
					resultCode = responseJson.getString("resultCode");
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 仅显示储蓄卡信息
				if ("EXECUTE_SUCCESS".equals(resultCode) && null != jsonArray && !jsonArray.isEmpty()) {
					// Walks backwards so that removing an entry does not shift the ones still to
					// be checked; for example [DEBIT, CREDIT, null] becomes [DEBIT].
					for (int i = jsonArray.size() - 1; i >= 0; i--) {
						CardBindInfo cardInfo = jsonArray.get(i);
						if (null == cardInfo || !"DEBIT".equals(cardInfo.bankCardType)) {
							jsonArray.remove(i);
						}
					}
				}

				// Checked again because filtering can empty the list: a list of only credit cards
				// goes to page 12.
				if ("EXECUTE_SUCCESS".equals(resultCode) && null != jsonArray && !jsonArray.isEmpty()) {
					mYjApp.setTag("bindBank", jsonArray);
					BaseViewManager.loadView(mContext, 19);
				} else {
					BaseViewManager.loadView(mContext, 12);
				}
			}
		}

		// Shows the status in a toast, then ends the activity with RESULT_EXCEPTION.
		if (status != 200) {
			showToast("获取数据出错：" + status);
			mContext.setResult(Constant.RESULT_EXCEPTION);
			mContext.finish();
		}

		// Ends the activity without a toast; if both conditions hold, both blocks run.
		if (throwable != null) {
			mContext.setResult(Constant.RESULT_EXCEPTION);
			mContext.finish();
		}

		// The base handler runs last for every response, whichever branch ran above.
		super.handResponse(status, url, responseJson, throwable);
	}

	/**
	 * Starts the pulse, then sends the user info request. The user id and partnerId tags must
	 * already be set, because toString is called on them.
	 */
	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		circle1 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse);
		circle2 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title);
		circle3 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse);
		circle4 = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle);

		// One instance is shared by all four images: it fades from 70% to full opacity over one
		// second and restarts at 70% without end.
		AlphaAnimation cricleAnimation = new AlphaAnimation(0.7f, 1f);
		cricleAnimation.setDuration(1000);
		cricleAnimation.setRepeatCount(Animation.INFINITE);

		circle1.startAnimation(cricleAnimation);
		circle2.startAnimation(cricleAnimation);
		circle3.startAnimation(cricleAnimation);
		circle4.startAnimation(cricleAnimation);

		// 获取用户信息
		send(SdkClient.mpayQueryUserInfo(mYjApp.getTag(Constant.PARAM_USERID).toString(), mYjApp.getTag("partnerId").toString()));

	}

}
