/*
 * Collects a bank card number and checks whether it can be bound. On the next button, spaces are
 * stripped from the entry and the number is kept in mBankNum. Empty input, or a number already in
 * the "bindBank" list, ends the step with a toast; otherwise a bank-info request is sent. When a
 * "querySupportBank" response succeeds, its first CardBinInfo gets the entered number and is
 * stored as "bankBinInfo", and view 13 loads; otherwise the unsupported label is filled.
 */
package com.dorrafen.micropay.sdk.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.R;

import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.util.ResponseStatusUtil;
import com.dorrafen.micropay.util.BankNumberInputForater;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONObject;

public class MacroYijiInputBankNumView extends BaseView {

  private ImageView mClearImg;
  private EditText mBankNumEt;
  private Button mNextBtn;
  private TextView mUnSupportTv;
  private EditText mUserNameEt;
  /**
   * Set on each next click, with spaces removed, and read when the response arrives, so a response
   * is stamped with whatever number was entered last.
   */
  private String mBankNum;

  public MacroYijiInputBankNumView(BaseActivity aty) {
    super(aty);
  }

  /**
   * Stops at the first stored card whose bankAccountNo exactly equals bankNum, shows a toast and
   * returns true; a missing or empty list means no duplicate.
   */
  private boolean checkIsRepeat(String bankNum) {
    @SuppressWarnings("unchecked")
    List<CardBindInfo> bindInfos = (List<CardBindInfo>) mYjApp.getTag("bindBank", null);
    if (bindInfos != null && bindInfos.size() > 0) {
      for (CardBindInfo item : bindInfos) {
        if (item.bankAccountNo.equals(bankNum)) {
          showToast("您已绑定该银行卡");
          return true;
        }
      }
    }
    return false;
  }

  private void showRealName() {
    // The "" default means a missing name tag gives an empty string, so nothing is shown.
    String realname = mYjApp.getTag(Constant.PARAM_REALNAME, "").toString();
    if (!TextUtils.isEmpty(realname)) {
      View YijiNameTextView = findViewById(R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item);
      YijiNameTextView.setVisibility(View.VISIBLE);
      // Keeps only the first character and appends two asterisks, so a three-character name shows
      // as its first character followed by "**".
      mUserNameEt.setText(String.format("%s**", realname.substring(0, 1)));
    }
  }

  @Override protected Object getContentViewID() {
    return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_input_bank_number_layout);
  }

  @Override
  public void handResponse(int apiFlag, String path, JSONObject jobj, Throwable throwable) {
    // Responses that are not 200 with no throwable skip both this handling and the super call.
    if (apiFlag == 200 && throwable == null) {
      if ("querySupportBank".equals(path)) {
        if (jobj.has("banks")) {
          try {
            // The banks array is parsed before resultCode is checked, so a malformed array goes to
            // the catch even on a failing result code.
            List<CardBinInfo> cardBinInfos = getGson().fromJson(jobj.getJSONArray("banks").toString(), new TypeToken<List<CardBinInfo>>() {
            }.getType());
            if (ResponseStatusUtil.isResponseSuccess(jobj.optString("resultCode"))) {
              if (cardBinInfos != null && cardBinInfos.size() > 0) {
                // The first entry is taken as the card's bin info, and its cardNo is replaced with
                // the entered number before it is stored for the next view.
                cardBinInfos.get(0).cardNo = mBankNum;
                mYjApp.setTag("bankBinInfo", cardBinInfos.get(0));
                BaseViewManager.loadView(mContext, 13);
              } else {
                mUnSupportTv.setText("不支持该银行");
              }
            } else {
              mUnSupportTv.setText("不支持该银行");
            }
          } catch (Exception e) {
            // Reassigned so the super call below receives the parse error.
            throwable = e;
            e.printStackTrace();
            showToast("不支持的银行渠道或卡类型");
          }
        } else {
          mUnSupportTv.setText("不支持该银行");
        }
      }
      super.handResponse(apiFlag, path, jobj, throwable);
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch(v.getId()) {
      case R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text:
        onBackPressed();
        break;
      case R.style.Base_Theme_AppCompat_Dialog_FixedSize://clear btn
        mBankNumEt.setText("");
        mBankNumEt.requestFocus();
        break;
      case R.style.Base_Theme_AppCompat_Light_DarkActionBar:
        BaseViewManager.loadView(mContext, 8);
        break;
      case R.style.Base_Theme_AppCompat_Light_Dialog_Alert://next btn
        mBankNum = mBankNumEt.getText().toString();
        // Removes the spaces inserted by the number formatter, e.g. "1234 5678" becomes
        // "12345678".
        mBankNum = mBankNum.replace(" ", "");
        // After spaces are removed, trim also rejects input made only of other whitespace, such as
        // tabs.
        if (mBankNum.trim().length() == 0) {
          showToast("请输入有效的银行卡号");
        } else {
          // 先判断下银行卡有没有重复绑定
          if (!checkIsRepeat(mBankNum)) {
            try {
              // The tag keyed "1" picks the request's second argument: "2" when it equals "2",
              // otherwise "1". Any exception from the lookup or the send is only printed.
              if (mYjApp.getTag("1").equals("2")) {
                send(SdkClient.requestBankInfo(mBankNum, "2"));
              } else {
                send(SdkClient.requestBankInfo(mBankNum, "1"));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        break;
    }
  }

  @Override protected void onCreateDone() {
    super.onCreateDone();
    mBankNumEt = (EditText) findViewById(R.style.Base_Theme_AppCompat_Dialog_Alert);
    mNextBtn = (Button) findViewById(R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
    mUnSupportTv = (TextView) findViewById(R.style.Base_Theme_AppCompat_Dialog_MinWidth);
    mUserNameEt = (EditText) findViewById(R.style.Base_Theme_AppCompat_CompactMenu);
    mClearImg = (ImageView) findViewById(R.style.Base_Theme_AppCompat_Dialog_FixedSize);
    mClearImg.setOnClickListener(this);
    // The formatter is given the clear image too, so it can act on both while the number is typed.
    mBankNumEt.addTextChangedListener(new BankNumberInputForater(mBankNumEt, mClearImg));
    mNextBtn.setOnClickListener(this);
    int color = ResLoader.getColor(2131099650);
    // The same color is passed for both color arguments of the rounded background.
    mNextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));

    View layoutBack = findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
    layoutBack.setOnClickListener(this);
    View privacy = findViewById(R.style.Base_Theme_AppCompat_Light_DarkActionBar);
    privacy.setOnClickListener(this);
    showRealName();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears any earlier unsupported message each time the view comes back.
    mUnSupportTv.setText("");
  }
}
