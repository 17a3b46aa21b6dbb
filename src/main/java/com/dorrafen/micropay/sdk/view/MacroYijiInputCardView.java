/*
 * Shows a pending trade and runs an NFC card-binding payment for it, then polls the trade status
 * until it reaches a result. Amount, seller name, out order ID and masked user name come from app
 * tags in onCreateDone, and tradeInfo must be set there before any response is handled. A
 * successful NFC read in onActivityResult stores bank_num and requests bank info. The
 * "querySupportBank" response then either sends CMB debit cards to view 27 or sends nfcPay.
 * "mpayPFPay" and "queryTradeInfo" responses drive immediate or delayed re-queries, which share a
 * five-query budget in count before falling back to view 25 with WAIT_BUYER_PAY.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.udesk.R;

import com.wepayplugin.config.PluginConstants;
import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.util.TradeStatusUtil;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.NFCUtil;
import com.dorrafen.micropay.util.PaywayDialogUtil;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor") public class MacroYijiInputCardView extends BaseView {
  private EditText cardNo;
  private static final String QUERY_SUPPORT_BANK = "querySupportBank";
  TextView supportTxt;
  private TextView realName;
  TradeDetailInfo tradeInfo;
  View nextBtn;
  /**
   * Set true after a successful NFC read.
   */
  private boolean isUseNFC = false; // 是否使用NFC绑定银行卡
  private String bank_num;
  /**
   * Shared by both re-query methods. Because of the post-decrement, queries go out while count is
   * 5 through 1, and the sixth call gives up.
   */
  private int count = 5;// 重新查单次数
  /**
   * Delay in milliseconds that postDelayed uses for reQueryTrade.
   */
  private int interval = 2000; // 重新查单间隔时间
  /**
   * Set true whenever a trade query is sent.
   */
  boolean queryStart; // 是否已经开始查单

  public MacroYijiInputCardView(BaseActivity activity) {
    super(activity);
  }

  @Override protected Object getContentViewID() {
    return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_step1_view_layout);
  }

  @Override
  public void handResponse(int apiFlag, String path, JSONObject jobj, Throwable throwable) {
    // Unlike the handling paths below, the super call at the end runs for every response unless a
    // branch returns early.
    if (apiFlag == 200 && throwable == null) {
      if (QUERY_SUPPORT_BANK.equals(path)) {
        querySupportBank(jobj);
      } else if ("mpayPFPay".equals(path)) {// NFC绑卡支付
        try {
          String result = jobj.getString("resultCode");
          if ("EXECUTE_SUCCESS".equals(result)) {// 绑卡支付交易请求成功
            // Returning here, as the verify-code failure branch also does, skips the super call.
            // The NFC verify failure branch does not return, so super still runs.
            reQueryTradeNoDelay();
            return;
          } else if ("NFC_VERIFY_FAIL".equals(jobj.get("resultCode"))) { // nfc认证失败
            DialogUtils.dismissProgressDialog();
            showToast(jobj.get("resultMessage").toString());
          } else if ("VERIFY_CODE_VALIDATE_FAIL".equals(result)) {// 验证码失败
            DialogUtils.dismissProgressDialog();
            showToast(jobj.get("resultMessage").toString());
            return;
          } else if ("EXECUTE_PROCESSING".equals(result)) {
            reQueryTrade();
          } else if ("PAY_FAIL".equals(result) || "NO_MONEY".equals(result)
              || "DEDUCT_FAIL".equals(result)) {
            gotoFailPage(result, jobj.getString("resultMessage"));
          } else {
            defaultDealWith(path, jobj);
            DialogUtils.dismissProgressDialog();
          }
        } catch (JSONException e) {
          // Handed to the super call as this response's error.
          throwable = e;
          e.printStackTrace();
        }
      } else if ("queryTradeInfo".equals(path)) {
        onQueryTradeInfo(jobj);
      }
    }
    super.handResponse(apiFlag, path, jobj, throwable);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PluginConstants.NFC_REQUEST_CODE) {
      if (data != null) {
        Bundle extras = data.getExtras();
        String result = extras.getString("result");
        int code = extras.getInt("code");
        String resdata = extras.getString("data");
        // NFC success needs both code 0 and the result text meaning "authentication succeeded";
        // anything else shows a read-failure toast.
        if (code == 0 && result.equals("认证成功")) { // 认证成功
          try {
            JSONObject obj = new JSONObject(resdata);
            bank_num = obj.getString("bankno");
            obj.getString("outOrderId");
            isUseNFC = true;
            // The bank number read from the NFC card is looked up with "1.0" as the second
            // argument.
            send(SdkClient.requestBankInfo(bank_num, "1.0"), true);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          showToast("NFC获取信息失败");
        }
      }
    }
  }

  /**
   * Returns false only when the device has no NFC adapter. A disabled adapter still returns true,
   * with "nfc_not_open" stored as the string "true".
   */
  private boolean checkNFC() {
    NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
    if (nfcAdapter == null) {
      return false;
    }
    if (!nfcAdapter.isEnabled()) {
      mYjApp.setTag("nfc_not_open", "true");
    } else {
      mYjApp.setTag("nfc_not_open", "false");
    }
    return true;
  }

  // 延时后重新查单
  private void reQueryTrade() {
    if (count-- > 0) {
      // Posted on nextBtn, so onCreateDone must have set it. The query fires after interval ms.
      nextBtn.postDelayed(new Runnable() {
        @Override public void run() {
          queryStart = true;
          send(SdkClient.requestTradeInfo(tradeInfo.tradeNo), true);
        }
      }, interval);
    } else {
      // Once the query budget is spent, the trade is reported as waiting for the buyer's payment
      // on view 25.
      mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
      DialogUtils.dismissProgressDialog();
      BaseViewManager.loadView(mContext, 25);
    }
  }

  // 立即重新查单
  private void reQueryTradeNoDelay() {
    if (count-- > 0) {
      queryStart = true;
      send(SdkClient.requestTradeInfo(tradeInfo.tradeNo), true);
    } else {
      mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
      DialogUtils.dismissProgressDialog();
      BaseViewManager.loadView(mContext, 25);
    }
  }

  // 跳支付结果页
  private void gotoResultPage() {
    // The amount is stored before view 24 loads so that view can show it.
    mYjApp.setTag("PAY_MONEY", tradeInfo.tradeAmount);// 设置支付的金额
    BaseViewManager.loadView(mContext, 24);
  }

  private void gotoFailPage(String code, String message) {
    mYjApp.setTag("PAY_RESULT", code);
    // A null or empty message falls back to text meaning "transaction processing failed".
    if (TextUtils.isEmpty(message)) {
      mYjApp.setTag("PAY_RESULT_MSG", "交易处理失败");
    } else {
      mYjApp.setTag("PAY_RESULT_MSG", message);
    }
    BaseViewManager.loadView(mContext, 25);
    DialogUtils.dismissProgressDialog();
  }

  // 查单入口
  private void onQueryTradeInfo(JSONObject jobj) {
    // TRADE_FINISHED goes to the result page. Statuses that TradeStatusUtil treats as failed go to
    // the fail page with an empty message, so the default text is used. Any other status schedules
    // a delayed query, which uses up the budget.
    TradeDetailInfo info = getGson().fromJson(jobj.toString(), TradeDetailInfo.class);
    if ("TRADE_FINISHED".equals(info.tradeStatus)) { // 交易成功
      gotoResultPage();
      DialogUtils.dismissProgressDialog();
    } else if (TradeStatusUtil.payFailStatus(info)) {
      gotoFailPage(info.tradeStatus, "");
    } else {
      reQueryTrade();
    }
  }

  private void querySupportBank(JSONObject jobj) {
    // isSupportBank has already shown the message and dismissed the dialog when resultCode is
    // neither SUCCESS nor EXECUTE_SUCCESS.
    if (isSupportBank(jobj)) {
      try {
        // A missing or unparsable banks array lands in the catch below, which shows the
        // unsupported-card toast.
        List<CardBinInfo> cardBinInfos =
            getGson().fromJson(jobj.getJSONArray("banks").toString(), new TypeToken<List<CardBinInfo>>() {
            }.getType());
        if ("SUCCESS".equals(jobj.getString("resultCode")) || "EXECUTE_SUCCESS"
            .equals(jobj.getString("resultCode"))) {
          if (cardBinInfos != null && cardBinInfos.size() > 0) {
            String bankCode = cardBinInfos.get(0).bankCode;
            // Only a CMB debit card in the first entry goes to view 27. Its bank code, not the
            // card number, is stored as "NFC_BANK_NUM".
            if ("DEBIT_CARD".equals(cardBinInfos.get(0).cardType)
                && "CMB".equalsIgnoreCase(bankCode)) {// 如果是借记卡，并且是招商
              mYjApp.setTag("is_menber_use_nfc", true);
              mYjApp.setTag("NFC_BANK_NUM", bankCode);
              BaseViewManager.loadView(mContext, 27);
            } else {
              // Every other card pays directly with the trade number and the NFC-read number,
              // passing empty strings for the last four arguments.
              send(SdkClient.nfcPay(tradeInfo.tradeNo, bank_num, "", "", "", ""), true);
            }
          } else {
            // An empty banks list swaps one view out and shows another instead of paying.
            findViewById(R.style.Platform_AppCompat_Light).setVisibility(View.GONE);
            findViewById(com.dranerel.android.R.style.ActivityTheme).setVisibility(View.VISIBLE);
          }
        } else if ("BANK_NOT_SUPPORT".equals(jobj.getString("resultCode"))) {
          showToast("不支持的银行渠道或卡类型");
          DialogUtils.dismissProgressDialog();
        }
      } catch (Exception e) {
        showToast("不支持的银行渠道或卡类型");
        DialogUtils.dismissProgressDialog();
      }
    }
  }

  private boolean isSupportBank(JSONObject jobj) {
    boolean success =
        jobj.opt("resultCode").equals("SUCCESS") || jobj.opt("resultCode").equals("EXECUTE_SUCCESS");
    if (!success) {
      showToast(jobj.optString("resultMessage"));
      DialogUtils.dismissProgressDialog();
      return false;
    }
    return true;
  }

  @Override public void onClick(View v) {
    // The next button only shows a toast saying no card is bound yet.
    if (v.getId() == R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar) {//下一步
      showToast("您未绑定银行卡，请先绑定银行卡");
    } else if (v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {// 返回按钮
      onBackPressed();
    } else if (v.getId() == R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse) {
      BaseViewManager.loadView(mContext, 8, true);
    } else if (v.getId() == R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert) {//nfc
      if (checkNFC()) {
        // The payment dialog opens only on devices with an NFC adapter, and "onley_nfc" is passed
        // as it stands.
        PaywayDialogUtil.showPaywayDialog(mContext, "onley_nfc", true, this);
      }
    }
  }

  @Override protected void onCreateDone() {
    super.onCreateDone();
    // The NFC entry view is revealed only when an adapter exists.
    if (checkNFC()) {
      findViewById(R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert).setVisibility(View.VISIBLE);
    }
    nextBtn = this.findViewById(R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar);
    int color = ResLoader.getColor(2131099650);
    nextBtn.setBackgroundDrawable(
        UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));
    nextBtn.setOnClickListener(this);
    View layoutBack = findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
    layoutBack.setOnClickListener(this);
    supportTxt = (TextView) findViewById(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText);

    // Must be read before updateMoney and the setText below, which dereference it, as do the query
    // and pay paths.
    tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
    findViewById(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth).setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Explains that only the verified user's own card can be bound.
            showToast("为了保证账户资金安全，只能绑定认证用户本人的银行卡");
          }
        });
    findViewById(R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert).setOnClickListener(this);
    findViewById(R.style.Base_ThemeOverlay_AppCompat_Dark).setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            BaseViewManager.loadView(mContext, 26);
          }
        });
    cardNo = (EditText) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
    TextView ridName = (TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
    ridName.setText(tradeInfo.sellerRealName);

    setUserName();
    updateMoney();
    setOutOrderID();
  }

  private void setOutOrderID() {
    TextView orgOrderId = (TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
    orgOrderId.setText((String) mYjApp.getTag("kYjParamOutOrderID"));
  }

  private void setUserName() {
    String realname = mYjApp.getTag(Constant.PARAM_REALNAME, "").toString();
    if (!TextUtils.isEmpty(realname)) {
      View YijiNameTextView = findViewById(R.style.Base_ThemeOverlay_AppCompat_ActionBar);
      YijiNameTextView.setVisibility(View.VISIBLE);
      TextView realName =
          (TextView) findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
      realName.setText(String.format("%s**", realname.substring(0, 1)));
    }
  }

  private void updateMoney() {
    TextView payMoney = (TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
    // Prefixes the amount with the yuan sign, e.g. "10.00" shows as "￥10.00".
    payMoney.setText(String.format("￥%s", tradeInfo.tradeAmount));
  }

  @Override public void onBackPressed() {
    // With a nonzero viewFlag, a logged-in user goes back to view 21, and otherwise the activity
    // finishes. A zero viewFlag uses the default back handling.
    if (BaseActivity.viewFlag != 0) {
      if ((Boolean) mYjApp.getTag("is_login", false)) {
        BaseViewManager.backToView(mContext, 21);
      } else {
        this.mContext.finish();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onResume() {
    // The "is_use_nfc" flag is used once: NFC starts and the flag is reset so that later resumes
    // don't start it again.
    if ((Boolean) mYjApp.getTag("is_use_nfc", false)) {
      NFCUtil.startNFC(mContext);
      mYjApp.setTag("is_use_nfc", false);
    }
  }
}
