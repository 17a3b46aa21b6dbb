/*
 * Lets the user bind a withdrawal account by entering an account id, a name, a phone number and an
 * SMS code, then sending them through DistIncomeApi with account type "3". Both network calls
 * return asynchronously. The activity registers with EventBus in onCreate, and each result comes
 * back to one of the two onEvent overloads, chosen by bean type. Requesting a code stores the
 * phone number in a field that the later submit reuses. On a successful save the cash type is
 * recorded in UserManager, and the ENTER_FLAG extra read at startup picks the next screen.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.VerifyCodeCountDown;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.distribution.home.activity.DistMyCommissionActivity;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.dranerel.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.dranerel.lib.module.user.manager.UserManager;

import de.greenrobot.event.EventBus;

/**
 * 分销绑定微信
 */
public class DistBindingWXActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backBtn, bindBankView;
    private TextView bankTextView, getVerificationCodeTV;
    private EditText cardNameEdit, cardIdEdit, phoneEdit, verificationCodeEdit;
    /**
     * phoneNumber is written by the get-code click and read by the submit click, so it carries
     * state between the two steps.
     */
    private String cardName, cardId, phoneNumber;
    /**
     * Overwritten in initViews by the intent extra, which is null when the extra is absent; the
     * constant-first equals checks in onEvent tolerate that and fall through to the last branch.
     */
    private String enterFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_binding_wx_activity);
        // Registration happens before any click can fire a request, so replies to requests made on
        // this screen reach the onEvent methods while the activity lives.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to this destroyed activity and
        // keep calling its onEvent methods.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        enterFlag = getIntent().getStringExtra("ENTER_FLAG");
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        bindBankView = (RelativeLayout) findViewById(R.id.bindBankView);
        bankTextView = (TextView) findViewById(R.id.bankTV);
        cardNameEdit = (EditText) findViewById(R.id.distUserCardNameET);
        cardIdEdit = (EditText) findViewById(R.id.distUserCardIdET);
        phoneEdit = (EditText) findViewById(R.id.applyCashInputPhoneNumET);
        verificationCodeEdit = (EditText) findViewById(R.id.applyCashInputVerificationCodeET);
        getVerificationCodeTV = (TextView) findViewById(R.id.applyCashGetVerificationCodeTV);
        backBtn.setOnClickListener(DistBindingWXActivity.this);
        bindBankView.setOnClickListener(DistBindingWXActivity.this);
        getVerificationCodeTV.setOnClickListener(DistBindingWXActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view reference with the stored fields.
        if (v == backBtn) {
            finish();
        } else if (v == bindBankView) {
            cardName = cardNameEdit.getText().toString().trim();
            cardId = cardIdEdit.getText().toString().trim();
            // Checks run in a fixed order: id, then name, then code. Only the first empty field
            // gets a tip, and nothing is sent until all three are filled.
            if (TextUtils.isEmpty(cardId)) {
                com.dranerel.android.base.widget.ToastUtils.showTip(appContext, getString(R.string.dist_user_bind_bank_empty_bank));
            } else if (TextUtils.isEmpty(cardName)) {
                com.dranerel.android.base.widget.ToastUtils.showTip(appContext, getString(R.string.dist_user_bind_bank_empty_name));
            } else {
                String mVerificationCode = verificationCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mVerificationCode)) {
                    ToastUtils.showTip(appContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
                } else {
                    // phoneNumber holds the value captured when a code was last requested, not the
                    // current field text. If no code was requested on this instance, the field text is used.
                    if (phoneNumber == null) {
                        phoneNumber = phoneEdit.getText().toString().trim();
                    }
                    // Arguments are the label string, the account id, the type "3", the name, the
                    // phone and the code; the reply arrives as a DistSaveBindingBankBean event.
                    DistIncomeApi.getInstance(appContext.getApplicationContext()).saveBindingBank(getString(R.string.user_order_pay_wx1), cardId, "3", cardName, phoneNumber, mVerificationCode);
                    // The loading dialog is closed in onEvent(DistSaveBindingBankBean), which runs
                    // on both success and failure.
                    showLoadingMessage(getString(R.string.common_progress_title));
                }
            }
        } else if (v == getVerificationCodeTV) {
            // Only emptiness is checked here; any non-empty text is sent as the phone number.
            phoneNumber = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showTip(appContext, getString(R.string.address_judge_phone));
            } else {
                DistIncomeApi.getInstance(appContext.getApplicationContext()).getBindVerificationCode(phoneNumber);
            }
        }
    }

    public synchronized void onEvent(DistSaveBindingBankBean bean) {
        dismissLoading();

        // Every non-zero errCode shows the same network-error text; the server's errMsg is not
        // shown for a failed save.
        if (bean.errCode == 0) {
            UserManager.getInstance(appContext).setCashType(getString(R.string.dist_text_my_applycash_cashtype_wx));
            // finish is not called after starting the next screen, so this activity stays on the
            // back stack.
            if ("FROM_BINDED_LIST".equals(enterFlag)) {
                Intent intent = new Intent(DistBindingWXActivity.this, DistBindedBankListActivity.class);
                startActivity(intent);
            } else if ("FROM_MY_FRAGMENT".equals(enterFlag)) {
                Intent intent = new Intent(DistBindingWXActivity.this, DistributionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            } else {
                Intent intent = new Intent(DistBindingWXActivity.this, DistMyCommissionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }
        } else {
            com.dranerel.android.base.widget.ToastUtils.showToast(this, getString(R.string.text_network_error));
        }
    }

    public synchronized void onEvent(DistGetBindVerificationCodeBean bean) {
        if (bean.errCode == 0) {
            // A zero errCode with bindVerify false is still treated as a failure and gets the
            // network-error text.
            if (bean.obj.bindVerify) {
                // The countdown on the code button starts only once the server confirms the send,
                // so a failed request leaves the button as it was.
                VerifyCodeCountDown getForgetTime = new VerifyCodeCountDown(appContext, getVerificationCodeTV, 60 * 1000, 1000);
                getForgetTime.start();
                com.dranerel.android.base.widget.ToastUtils.showToast(appContext, getString(R.string.user_register_send_vcode_success));
            } else {
                com.dranerel.android.base.widget.ToastUtils.showToast(this, getString(R.string.text_network_error));
            }
        } else if (bean.errCode == 10086) {
            com.dranerel.android.base.widget.ToastUtils.showToast(appContext, getString(R.string.text_network_error));
        } else {
            com.dranerel.android.base.widget.ToastUtils.showToast(appContext, bean.errMsg);
        }
    }
}
