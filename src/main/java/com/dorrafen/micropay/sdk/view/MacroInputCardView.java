/*
 * First step of a card payment: the user types a bank card number, and the next button sends it,
 * with spaces removed, to look up the bank. handResponse handles "querySupportBank" replies. On a
 * success code with a non-empty "banks" list, it attaches the typed number to the first entry,
 * stores that entry under "bankBinInfo" and loads the next view. Otherwise supportTxt shows
 * "不支持该银行", and onResume clears it. When the device has an NFC adapter, a link to switch payment
 * method is shown, and checkNFC records whether NFC is switched on under the "nfc_not_open" tag.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.R;

import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.BankNumberInputForater;
import com.dorrafen.micropay.util.PaywayDialogUtil;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacroInputCardView extends BaseView {
  View nextBtn;
  TradeDetailInfo tradeInfo;
  EditText cardNo;
  ImageView btnCancel;
  TextView supportTxt;
  TextView changePayWayTxt;
  NfcAdapter nfcAdapter;// nfc信息

  public MacroInputCardView(BaseActivity context) {
    super(context);
  }

  private boolean checkNFC() {
    // Returns null on devices without NFC hardware, which makes checkNFC return false.
    nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
    if (nfcAdapter == null) {
      return false;
    } else {
      if (!nfcAdapter.isEnabled()) {
        // nfc not open
        mYjApp.setTag("nfc_not_open", "true");
      } else {
        mYjApp.setTag("nfc_not_open", "false");
      }
      // True whenever an adapter exists, even if NFC is switched off.
      return true;
    }
  }

  private boolean isOpenNFC() {
    return (nfcAdapter != null && nfcAdapter.isEnabled());
  }

  @Override
  protected Object getContentViewID() {
    return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_step1_view_layout);
  }
  @Override
  public void handResponse(int urltype, String methodName, JSONObject result, Throwable error) {
    // Parsing happens before the base call so that a parse failure can be handed on as the error.
    if (urltype == 200 && error == null) {
      if ("querySupportBank".equals(methodName)) {
        if (result.has("banks")) {
          try {
            List<CardBinInfo> list = getGson().fromJson(result.getJSONArray("banks").toString(), new TypeToken<List<CardBinInfo>>() {}.getType());
            // Either "SUCCESS" or "EXECUTE_SUCCESS" counts as success.
            if (!"SUCCESS".equals(result.getString("resultCode")) && !"EXECUTE_SUCCESS".equals(result.getString("resultCode"))) {
              supportTxt.setText("不支持该银行");
            } else if (list != null && list.size() > 0) {
              // The number is read again from the field and its formatting spaces removed, e.g.
              // "6222 0000 1111" becomes "622200001111".
              String cardNumber = ((EditText) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).getText().toString().replace(" ", "");
              // Only the first returned bank entry is used.
              list.get(0).cardNo = cardNumber;
              mYjApp.setTag("bankBinInfo", list.get(0));
              BaseViewManager.loadView(mContext, 2);
            } else {
              supportTxt.setText("不支持该银行");
            }
          } catch (Exception e) {
            // Replacing error lets the base handler below treat a parse failure as a failed
            // response.
            error = e;
            e.printStackTrace();
          }
        } else {
          supportTxt.setText("不支持该银行");
        }
      }
    }
    super.handResponse(urltype, methodName, result, error);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == com.dranerel.android.R.style.SuperActivityToast_Button_Button) {
      // Spaces inserted by the input formatter are removed before the number is checked and sent.
      String cardNumber = ((EditText)findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).getText().toString().replace(" ", "");
      if (cardNumber.trim().length() == 0) {
        showToast("请输入有效的银行卡号");
      } else {
        try {
          // Any exception while building or sending the request is only printed, and no message is
          // shown.
          send(SdkClient.requestBankInfo(cardNumber,"1"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (v.getId() == R.style.Base_Widget_AppCompat_Light_ActionBar_TabView) {
      // The dialog opens only if checkNFC finds an adapter.
      showPaywayDailog();
    } else if (v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
      onBackPressed();
    }else if (v.getId() == R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse) {
      BaseViewManager.loadView(mContext, 8,true);
    }else if (v.getId() == R.style.Base_Widget_AppCompat_ImageButton) {
      // The clear icon empties the field and puts the cursor back in it.
      cardNo.setText("");
      cardNo.requestFocus();
    }
  }

  @Override
  protected void onCreateDone() {
    super.onCreateDone();
    nextBtn = findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
    int enableColor = ResLoader.getColor(2131099650); // 可用颜色
    nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), enableColor, enableColor, null));
    nextBtn.setOnClickListener(this);
    View backBtn = findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
    backBtn.setOnClickListener(this);
    findViewById(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse).setOnClickListener(this);
    supportTxt = (TextView) findViewById(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText);
    // Must be set before updateMoney below, which reads tradeAmount from it.
    tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
    cardNo = (EditText) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
    btnCancel = (ImageView)findViewById(R.style.Base_Widget_AppCompat_ImageButton);
    // The formatter is given both the field and the clear icon.
    cardNo.addTextChangedListener(new BankNumberInputForater(cardNo,btnCancel));
    ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1)).setText(tradeInfo.sellerRealName);
    changePayWayTxt = (TextView) findViewById(R.style.Base_Widget_AppCompat_Light_ActionBar_TabView);
    updateMoney();
    setOutOrderID();
    btnCancel.setOnClickListener(this);
    // The payment-method switch stays hidden on devices without NFC hardware.
    if (checkNFC()) {
      changePayWayTxt.setVisibility(View.VISIBLE);
      changePayWayTxt.setOnClickListener(this);
    }

  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Clears any earlier "not supported" message when the user returns to this step.
    supportTxt.setText("");
  }

  private void setOutOrderID() {
    ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2)).setText((String) mYjApp.getTag("kYjParamOutOrderID"));
  }

  private void showPaywayDailog() {
    if (checkNFC()) {
      PaywayDialogUtil.showPaywayDialog(mContext, "onley_nfc", this);
    }
  }

  private void updateMoney() {
    ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query)).setText("￥" + tradeInfo.tradeAmount);
  }
}
