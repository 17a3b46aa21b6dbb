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
import com.dranerel.distribution.bean.DistBeanGetPhone;
import com.dranerel.distribution.bean.DistBeanUserInfo;
import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.VerifyCodeTimer;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

/**
 * Binds a payout account by sending the entered name, account and SMS code with the channel value
 * "ALIPAY", and routes onward once the bind succeeds.
 */
public class DistBindingZfbActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra key whose value is a serializable AccountInfo used to prefill the name and
     * account fields; if the extra is absent, both fields stay empty.
     */
    public static final String EXTRA_BANK_INFO = "bankinfo";

    /**
     * Overwritten in initViews from the ENTER_FLAG extra, so it becomes null when the caller omits
     * it; null matches neither string check in onEvent and falls to the cash commission branch.
     */
    private String enterFlag = "";
    private RelativeLayout backButtonView;
    private RelativeLayout bindBankView;
    private EditText userNameEdit;
    private EditText accountEdit;
    private TextView bankTextView;
    private String accountText;
    private String userNameText;
    private EditText phoneEdit;
    private EditText verificationCodeEdit;
    private TextView getVerificationCodeView;
    /**
     * Set only when a successful DistBeanGetPhone reply arrives; until then it is null, and that
     * null is what sendBindSms and bindBankAccount receive if the user taps first.
     */
    private String phone;
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_binding_zfb_activity);

        // Registration happens before the requests below are sent, so their reply events reach the
        // onEvent handlers; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before fillAccountInfo, which writes into the EditTexts found here.
        initViews();

        fillAccountInfo();

        // Both replies carry a phone number. The getUserInfo reply only fills the disabled phone
        // field for display. The getUsersPhone reply stores the value that the SMS and bind
        // requests actually send.
        DistUserApi.initService().getUserInfo();
        DistUserApi.initService().getUsersPhone();
    }

    private void fillAccountInfo() {

        // getSerializableExtra returns null when the extra is missing, which skips the prefill.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra(EXTRA_BANK_INFO);
        if (accountInfo != null) {
            userNameEdit.setText(accountInfo.userName);
            accountEdit.setText(accountInfo.account);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        enterFlag = getIntent().getStringExtra("ENTER_FLAG");
        backButtonView = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        bindBankView = (RelativeLayout) findViewById(AppResources.DistResId.bindBankView);
        bankTextView = (TextView) findViewById(AppResources.DistResId.bankTV);
        userNameEdit = (EditText) findViewById(AppResources.DistResId.distUserCardNameET);
        accountEdit = (EditText) findViewById(AppResources.DistResId.distUserCardIdET);

        phoneEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputPhoneNumET);
        verificationCodeEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputVerificationCodeET);
        getVerificationCodeView = (TextView) findViewById(AppResources.DistResId.applyCashGetVerificationCodeTV);

        backButtonView.setOnClickListener(this);
        bindBankView.setOnClickListener(this);
        getVerificationCodeView.setOnClickListener(this);
        // The field is display-only; its text is never read back, because requests use the phone
        // field instead.
        phoneEdit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == backButtonView) {
            finish();
        } else if (v == bindBankView) {
            // Trimming makes whitespace-only input count as empty in the checks below.
            accountText = accountEdit.getText().toString().trim();
            userNameText = userNameEdit.getText().toString().trim();
            //验证信息
            if (TextUtils.isEmpty(userNameText)) {
                ToastUtil2.showValidationToast(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_alipay_username));
                return;
            }
            if (TextUtils.isEmpty(accountText)) {
                ToastUtil2.showValidationToast(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_alipay_account));
                return;
            }
            String mVerificationCode = verificationCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mVerificationCode)) {
                ToastUtil2.showValidationToast(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_verification_code));
                return;
            }
            // The reply comes back as a DistBeanBindBankAccount event. The dialog shown next is
            // dismissed in that handler whatever the outcome.
            DistUserApi.initService().bindBankAccount(accountText, userNameText, null, phone, mVerificationCode, "ALIPAY");
            showLoadingDialog(getString(AppResources.AppStrings.common_progress_title));
        } else if (v == getVerificationCodeView) {
            // The reply is handled by onEvent(DistBeanBindAccountSms), which starts the countdown
            // only on success.
            DistUserApi.initService().sendBindSms(phone);
        }
    }

    /**
     * The error code is tested before the success code; any other code shows the server's desc
     * text. After a success, enterFlag chooses the next screen. For example, "FROM_MY_FRAGMENT"
     * opens DistributionActivity with ENTER_FLAG set to RESUME_FORM_BINDING_BANK. This activity is
     * not finished here.
     */
    public synchronized void onEvent(DistBeanBindBankAccount bean) {
        dismissLoadingDialog();
        if (bean.isErrorCode()) {
            ToastUtil2.showToast(this, getString(AppResources.AppStrings.text_network_error));
        } else if (bean.isSuccessCode()) {
            if ("FROM_BINDED_LIST".equals(enterFlag)) {
                Intent intent = new Intent(this, DistBindedBankListActivity.class);
                startActivity(intent);
            } else if ("FROM_MY_FRAGMENT".equals(enterFlag)) {
                Intent intent = new Intent(this, DistributionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DistCashCommissionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }
        } else {
            ToastUtil2.showToast(this, bean.desc);
        }
    }

    /**
     * Unlike the bind handler, success is tested before the error code here.
     */
    public synchronized void onEvent(DistBeanBindAccountSms bean) {
        if (bean.isSuccessCode()) {
            // 60 * 1000 = 60000 ms in total with 1000 ms ticks gives 60 ticks shown on the code
            // button; a new timer is created after each successful send.
            VerifyCodeTimer getForgetTime = new VerifyCodeTimer(context, getVerificationCodeView, 60 * 1000, 1000);
            getForgetTime.start();
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.user_register_send_vcode_success));
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showToast(context, bean.desc);
        }
    }

    public void onEvent(DistBeanGetPhone bean) {
        if (bean.isSuccessCode()) {
            // Stored only for later requests; what the user sees comes from the DistBeanUserInfo
            // reply.
            phone = bean.data.phone;
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showErrorToast(context, bean.desc);
        }
    }

    public void onEvent(DistBeanUserInfo bean) {
        if (bean.isSuccessCode()) {
            // Only fills the read-only field; the phone value used for requests is not changed
            // here.
            phoneEdit.setText(bean.data.phone);
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showToast(context, bean.desc);
        }
    }
}
