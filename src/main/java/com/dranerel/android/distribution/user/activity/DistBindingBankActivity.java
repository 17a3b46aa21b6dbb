/*
 * A form for binding or editing a bank-card payout account. onCreate registers for events,
 * requests the list of issuing banks, and prefills the fields when an existing account arrives as
 * an extra. The user picks a bank from a dialog built from that list, types a card number that is
 * regrouped into blocks of four on each change, requests a code for a phone number, and confirms.
 * On a successful save, the cash type is stored and the next screen is chosen from the enter flag
 * the caller passed in.
 */
package com.dranerel.android.distribution.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.VerifyCodeCountDown;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.distribution.home.activity.DistMyCommissionActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistBanksListBean;
import com.dranerel.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.dranerel.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.dranerel.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.dranerel.lib.module.user.manager.UserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DistBindingBankActivity extends ApActivity implements View.OnClickListener {
  /**
   * Intent extra key, also used by the other binding screens, for the FLAG_ values below that
   * decide where a successful save leads.
   */
  public static final String EXTRA_ENTER_FLAG = "ENTER_FLAG";
  public static final String FLAG_FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";
  public static final String FLAG_FROM_BINDED_LIST = "FROM_BINDED_LIST";
  /**
   * onEvent(DistSaveBindingBankBean) does not match this value, so like a missing flag it leads to
   * DistMyCommissionActivity.
   */
  public static final String FLAG_FROM_APPLYCASH = "FROM_APPLYCASH";
  /**
   * Extra key for a serialized GetBindCardIssuingBankInfo whose fields prefill the form.
   */
  public static final String EXTRA_BANK_INFO = "bankinfo";

  private RelativeLayout backButton;
  private TextView bankNameView;
  private LinearLayout selectBankView;

  private EditText trueNameInput;
  private EditText cardNumberInput;
  private EditText phoneInput;
  private EditText verificationCodeInput;
  private TextView getCodeView;
  private RelativeLayout bindBankView;

  /**
   * This list and bankNames are filled together from the same reply, so an index chosen in the
   * dialog picks the matching bank.
   */
  private ArrayList<DistBanksListBean.CardIssuingBank> cardIssuingBanks;
  private String trueName;
  private String cardNumber;
  private String bankName;
  /**
   * Set only when get-code is tapped, and the save request sends this value rather than the phone
   * box's current text.
   */
  private String phone;

  private DistGetBindedBankListBean.GetBindCardIssuingBankInfo bankInfo;
  /**
   * Stays empty until the bank-list reply succeeds, so the picker dialog shows no items before
   * then.
   */
  private String[] bankNames = new String[0];
  private String enterFlag = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dist_binding_bank_activity);
    // Registration comes before requestBanksList so the reply can reach onEvent. initViews must
    // run before fillBankInfo, which writes into the views that initViews looks up.
    EventBus.getDefault().register(this);
    DistIncomeApi.getInstance(appContext.getApplicationContext()).requestBanksList();
    initViews();
    fillBankInfo();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void fillBankInfo() {
    // Absent when adding a new account; the fields then stay empty, and bankName stays null until
    // a bank is picked.
    bankInfo = (DistGetBindedBankListBean.GetBindCardIssuingBankInfo) getIntent().getSerializableExtra(EXTRA_BANK_INFO);
    if (bankInfo != null) {
      trueNameInput.setText(bankInfo.trueName);
      cardNumberInput.setText(bankInfo.card);
      phoneInput.setText(bankInfo.phone);
      Logger.info("mInfo.bankName = " + bankInfo.bankName);
      bankName = bankInfo.bankName;
      bankNameView.setText(bankInfo.bankName);
    }
  }

  private void initViews() {
    // Null when the caller sets no flag, in which case the save handler takes its default branch.
    enterFlag = getIntent().getStringExtra(EXTRA_ENTER_FLAG);
    backButton = (RelativeLayout) findViewById(R.id.backBtn);
    selectBankView = (LinearLayout) findViewById(R.id.selectCardIssuingBank);
    bindBankView = (RelativeLayout) findViewById(R.id.bindBankView);
    bankNameView = (TextView) findViewById(R.id.bankTV);

    trueNameInput = (EditText) findViewById(R.id.distUserCardNameET);
    cardNumberInput = (EditText) findViewById(R.id.distUserCardIdET);
    addCardNumberFormatter(cardNumberInput);
    phoneInput = (EditText) findViewById(R.id.applyCashInputPhoneNumET);
    verificationCodeInput = (EditText) findViewById(R.id.applyCashInputVerificationCodeET);
    getCodeView = (TextView) findViewById(R.id.applyCashGetVerificationCodeTV);

    backButton.setOnClickListener(this);
    selectBankView.setOnClickListener(this);
    bindBankView.setOnClickListener(this);
    getCodeView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (v == backButton) {
      finish();
    } else if (v == selectBankView) { // 选择银行卡类型
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.dist_text_my_applycash_select_bank));
      builder.setItems(bankNames, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // which indexes bankNames, and bankNames was built in the same order from
          // cardIssuingBanks.
          bankName = cardIssuingBanks.get(which).name;
          bankNameView.setText(bankName);
        }
      });
      builder.show();
    } else if (v == bindBankView) { // 确认绑定
      trueName = trueNameInput.getText().toString().trim();
      // Removes the spaces that the formatter inserted, so validation and the request see the
      // number without them.
      cardNumber = cardNumberInput.getText().toString().replace(" ", "").trim();
      // The checks run in order: card number, name, bank, then code. The first failure shows its
      // warning and stops.
      if (TextUtils.isEmpty(cardNumber)) {
        ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_empty_cardID));
      } else if (TextUtils.isEmpty(trueName)) {
        ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_empty_name));
      } else {
        String mVerificationCode = verificationCodeInput.getText().toString().trim();  // 验证码
        if (TextUtils.isEmpty(bankName)) {
          ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_empty_bank));
        } else if (TextUtils.isEmpty(mVerificationCode)) {
          ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
        } else {
          // A fixed "1" is passed as the type argument, and phone is the value captured at the
          // last get-code tap.
          DistIncomeApi.getInstance(appContext.getApplicationContext()).requestSaveBindingBank(bankName, cardNumber, "1", trueName, phone, mVerificationCode);
        }
      }
    } else if (v == getCodeView) {  // 获取验证码
      // The only length rule is a minimum of 11 characters; anything shorter gets the bad-phone
      // warning before any request is sent.
      phone = phoneInput.getText().toString().trim();
      if (TextUtils.isEmpty(phone)) {
        ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_empty_phone));
      } else if (phone.length() < 11) {
        ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_err_phone));
      } else {
        DistIncomeApi.getInstance(appContext.getApplicationContext()).requestBindVerificationCode(phone);
      }
    }
  }

  /**
   * On success it rebuilds the dialog labels from the bank names. A failed reply keeps the
   * previous arrays, which start out empty.
   */
  public synchronized void onEvent(DistBanksListBean bean) {
    if (bean.errCode == 0) {
      cardIssuingBanks = bean.obj;
      bankNames = new String[cardIssuingBanks.size()];
      for (int i = 0; i < cardIssuingBanks.size(); i++) {
        bankNames[i] = cardIssuingBanks.get(i).name;
      }
    }
  }

  public synchronized void onEvent(DistGetBindVerificationCodeBean bean) {
    if (bean.errCode == 0) {
      // Needs both a zero errCode and a true obj.bindVerify. If the flag is false, the
      // network-error string is shown; otherwise the button gets a 60 000 ms countdown in 1 000 ms
      // steps.
      if (bean.obj.bindVerify) {
        VerifyCodeCountDown getForgetTime = new VerifyCodeCountDown(appContext, getCodeView, 60 * 1000, 1 * 1000);
        getForgetTime.start();
        ToastUtils.show(appContext, getString(R.string.user_register_send_vcode_success));
      } else {
        ToastUtils.show(this, getString(R.string.text_network_error));
      }
    } else if (bean.errCode == 10086) {
      ToastUtils.show(appContext, getString(R.string.text_network_error));
    } else {
      ToastUtils.show(appContext, bean.errMsg);
    }
  }

  /**
   * 10086 is tested first and shows the network-error string. 0 stores the bank cash-type label
   * through UserManager and then opens the next screen, and any other code shows errMsg.
   */
  public synchronized void onEvent(DistSaveBindingBankBean bean) {
    if (bean.errCode == 10086) {
      ToastUtils.show(this, getString(R.string.text_network_error));
    } else if (bean.errCode == 0) {
      UserManager.getInstance(appContext).setCashType(getString(R.string.dist_text_my_applycash_cashtype_bank));
      // FLAG_FROM_BINDED_LIST returns to the bound-account list, and FLAG_FROM_MY_FRAGMENT opens
      // DistributionActivity. Any other value, null included, opens DistMyCommissionActivity. The
      // last two both carry "RESUME_FORM_BINDING_BANK" under EXTRA_ENTER_FLAG.
      if (FLAG_FROM_BINDED_LIST.equals(enterFlag)) {
        Intent intent = new Intent(this, DistBindedBankListActivity.class);
        startActivity(intent);
      } else if (FLAG_FROM_MY_FRAGMENT.equals(enterFlag)) {
        Intent intent = new Intent(this, DistributionActivity.class);
        intent.putExtra(EXTRA_ENTER_FLAG, "RESUME_FORM_BINDING_BANK");
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, DistMyCommissionActivity.class);
        intent.putExtra(EXTRA_ENTER_FLAG, "RESUME_FORM_BINDING_BANK");
        startActivity(intent);
      }
    } else {
      ToastUtils.show(this, bean.errMsg);
    }
  }

  /**
   * Regroups the box's text as "1234 5678 ..." after each change. beforeTextChanged counts the
   * existing spaces and clears the buffer, onTextChanged copies the new text into it, and
   * afterTextChanged rebuilds it and writes it back. The state fields live in the anonymous
   * watcher, so each EditText passed in gets its own copy.
   */
  protected void addCardNumberFormatter(EditText mEditText) {
    mEditText.addTextChangedListener(new TextWatcher() {
      int previousLength = 0;
      int currentLength = 0;
      boolean needsFormat = false;
      int cursorPosition = 0;
      private char[] chars;
      private StringBuffer buffer = new StringBuffer();
      int spaceCount = 0;
      int konggeNumberC = 0;

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
          buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
          if (s.charAt(i) == ' ') {
            spaceCount++;
          }
        }
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s.toString());
        // needsFormat flips rather than just being set. afterTextChanged calls setText while the
        // flag is still true, so the nested onTextChanged turns it false and the nested
        // afterTextChanged does nothing, which stops the recursion. Texts of three characters or
        // fewer are left alone.
        if (currentLength != previousLength && currentLength > 3 && !needsFormat) {
          needsFormat = true;
        } else {
          needsFormat = false;
        }
      }

      @Override public void afterTextChanged(Editable s) {
        if (needsFormat) {
          cursorPosition = mEditText.getSelectionEnd();
          // Strips every space first, so spaces typed by the user or left over from the last pass
          // do not shift the groups.
          for (int i = 0; i < buffer.length(); ) {
            if (buffer.charAt(i) == ' ') {
              buffer.deleteCharAt(i);
            } else {
              i++;
            }
          }
          konggeNumberC = 0;
          for (int i = 0; i < buffer.length(); i++) {
            // The indexes count positions in the growing buffer, so 4, 9, 14 and 19 fall after
            // each fourth digit. For example, "12345" becomes "1234 5", and a seventeenth digit
            // gets the fourth space.
            if (i == 4 || i == 9 || i == 14 || i == 19) {
              buffer.insert(i, ' ');
              konggeNumberC++;
            }
          }
          // The cursor moves right by the number of spaces gained, so typing the fifth digit after
          // "1234" moves it from 5 to 6, past the new space. When spaces are lost, the cursor is
          // only clamped below.
          if (konggeNumberC > spaceCount) {
            cursorPosition += (konggeNumberC - spaceCount);
          }
          chars = new char[buffer.length()];
          buffer.getChars(0, buffer.length(), chars, 0);
          String str = buffer.toString();
          // Clamping keeps setSelection in range. Deleting "5" from "1234 5" leaves "1234" with
          // the cursor at 5, which becomes 4.
          if (cursorPosition > str.length()) {
            cursorPosition = str.length();
          } else if (cursorPosition < 0) {
            cursorPosition = 0;
          }
          mEditText.setText(str);
          Editable editable = mEditText.getText();
          Selection.setSelection(editable, cursorPosition);
          needsFormat = false;
        }
      }
    });
  }
}
