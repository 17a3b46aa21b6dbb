/*
 * Runs the screen for binding a WX account through the same DistUserApi calls the bank screen
 * uses. Unlike that screen it loads no bank list or user info at start, and the form is prefilled
 * only from an AccountInfo passed under the bankinfo key. The phone field stays editable, and
 * requesting a code reads the phone from it. Binding validates the inputs, sends type WX with a
 * null bank name and shows a loading dialog until the reply. A successful reply opens a next
 * screen chosen by ENTER_FLAG.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.bean.DistBeanBindAccountSms;
import com.dranerel.distribution.bean.DistBeanBindBankAccount;
import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.VerifyCodeTimer;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class DistBindingWXActivity extends ApActivity implements View.OnClickListener {
    public static final String bankInfoExtra = "bankinfo";
    private RelativeLayout backView;
    private TextView bankNameView;//银行名称
    private EditText userNameEdit;        //持卡人姓名编辑
    private EditText cardIdEdit;          //卡号编辑
    private EditText phoneEdit;           //电话号码编辑
    private EditText verificationCodeEdit;   //验证码
    private TextView getCodeView;            //获取验证码按钮
    private RelativeLayout bindBankView;     //绑定银行卡按钮
    private String userName;              //持卡人姓名
    private String cardId;//卡号
    /**
     * Set from phoneEdit on every code request, or at a bind when it is still null.
     */
    private String phone;               //电话号码
    private AccountInfo accountInfo;   //账户信息
    /**
     * Overwritten in initViews with the ENTER_FLAG extra; null when absent, which leads to the
     * default route after a bind.
     */
    private String enterFlag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_binding_wx_activity);
        EventBus.getDefault().register(this);
        // Views must be looked up before fillAccountInfo fills them. EventBus is registered
        // first so that results of later requests are received.
        initViews();
        fillAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void fillAccountInfo() {
        // Uses the bank screen's key constant, so both screens read the same bankinfo extra; here
        // the phone field is prefilled from it too.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra(DistBindingBankActivity.bankInfoExtra);
        if (accountInfo != null) {
            userNameEdit.setText(accountInfo.userName);
            cardIdEdit.setText(accountInfo.account);
            phoneEdit.setText(accountInfo.phone);
            bankNameView.setText(accountInfo.bankName);
        }
    }

    //页面绑定
    private void initViews() {
        enterFlag = getIntent().getStringExtra(DistBindingBankListActivity.enterFlagExtra);
        backView = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        bindBankView = (RelativeLayout) findViewById(AppResources.DistResId.bindBankView);
        bankNameView = (TextView) findViewById(AppResources.DistResId.bankTV);
        userNameEdit = (EditText) findViewById(AppResources.DistResId.distUserCardNameET);
        cardIdEdit = (EditText) findViewById(AppResources.DistResId.distUserCardIdET);
        phoneEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputPhoneNumET);
        verificationCodeEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputVerificationCodeET);
        getCodeView = (TextView) findViewById(AppResources.DistResId.applyCashGetVerificationCodeTV);
        backView.setOnClickListener(this);
        bindBankView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);

    }

    //方法点击事件
    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == bindBankView) {
            userName = userNameEdit.getText().toString().trim();
            // Spaces are kept here, because no formatter is attached to this field.
            cardId = cardIdEdit.getText().toString().trim();

            // Checks run in the order account, name, code; the first empty one shows a hint and
            // returns, so no request is sent and no loading dialog appears.
            if (TextUtils.isEmpty(cardId)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_bank));
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_name));
                return;
            }
            String mVerificationCode = verificationCodeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(mVerificationCode)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_verification_code));
                return;
            }

            // The bank name is sent as null. The loading dialog shown next is closed in onEvent
            // for every outcome. Without a code request on this screen the field's phone is sent.
            if (phone == null) {
                phone = phoneEdit.getText().toString().trim();
            }
            DistUserApi.initService().bindBankAccount(cardId, userName, null, phone, mVerificationCode, "WX");
            // Shown after the request is sent, and dismissed at the start of
            // onEvent(DistBeanBindBankAccount) for every reply.
            showLoadingDialog(getString(AppResources.AppStrings.common_progress_title));
        } else if (v == getCodeView) {
            // Here phone comes from the editable field, not from the server, and is stored when a
            // code is requested. If no code was requested, the bind call reads the field itself.
            phone = phoneEdit.getText().toString().trim();
            // An empty field shows a hint and no SMS request is sent.
            if(TextUtils.isEmpty(phone)){
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_phone_none));
                return;
            }
            DistUserApi.initService().sendBindSms(phone);
        }
    }

    //绑定银行账户事件返回
    public synchronized void onEvent(DistBeanBindBankAccount bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            // Same text as DistBindingBankActivity.fromBindedListExtra. FROM_MY_FRAGMENT opens
            // DistributionActivity with ENTER_FLAG RESUME_FORM_BINDING_BANK, and any other value,
            // null included, opens DistCashCommissionActivity with that same extra.
            if ("FROM_BINDED_LIST".equals(enterFlag)) {
                Intent intent = new Intent(this, DistBindedBankListActivity.class);
                startActivity(intent);
            } else if (DistBindingBankActivity.fromMyFragmentExtra.equals(enterFlag)) {
                Intent intent = new Intent(this, DistributionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DistCashCommissionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }

        } else {
            // Every reply that is not a success, whatever its code, shows the network-error text;
            // the server's desc is not shown.
            ToastUtil2.showToast(this, getString(AppResources.AppStrings.text_network_error));
        }
    }

    //账户发送短信事件返回
    public synchronized void onEvent(DistBeanBindAccountSms bean) {
        if (bean.isSuccessCode()) {
            // Same countdown as the bank screen: 60 000 ms in total with a 1 000 ms step on the
            // code view.
            VerifyCodeTimer getForgetTime = new VerifyCodeTimer(context, getCodeView, 1000 * 60, 1000);
            getForgetTime.start();
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.user_register_send_vcode_success));
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showToast(context, bean.desc);
        }
    }
}
