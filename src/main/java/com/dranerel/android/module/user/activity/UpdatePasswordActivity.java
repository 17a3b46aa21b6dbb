/*
 * Resets a password by phone verification code. The get-code button is enabled only while the
 * phone field holds exactly 11 characters, and tapping it asks UserApi to send a code. A
 * successful UserGetFindPwdCode reply starts a 60-second VCodeTimer that counts down on the button
 * and keeps it disabled until the time is up. Commit checks the three fields, shows a loading
 * message and calls retrievePassword. The UserRetrievePassword reply hides the loading message
 * and, on success, opens LoginActivity and closes this screen. EventBus replies are received only
 * between onResume and onPause.
 */
package com.dranerel.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.UserGetFindPwdCode;
import com.dranerel.lib.module.user.bean.UserRetrievePassword;

import de.greenrobot.event.EventBus;
import com.dranerel.android.template.user.activity.LoginActivity;

/**
 * 修改密码 界面
 */
public class UpdatePasswordActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private TextView getCodeText, commitText;
    /**
     * These are filled from the text fields only at click time, trimmed.
     */
    private String phone,code,password;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    private VCodeTimer getForgetTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_update_password_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. A reply that arrives while the screen is paused
        // is not delivered to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating the button after the activity is destroyed.
        if (getForgetTime != null) {
            getForgetTime.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        phoneEdit = (EditText) findViewById(R.id.phoneET);
        getCodeText = (TextView) findViewById(R.id.getCodeTV);
        commitText = (TextView) findViewById(R.id.commitTV);
        codeEdit = (EditText) findViewById(R.id.vCodeET);
        passwordEdit = (EditText) findViewById(R.id.pwdET);

        backButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        commitText.setOnClickListener(this);
        // The button starts disabled and only the phone watcher below turns it on.
        getCodeText.setEnabled(false);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text length is checked, spaces included, so exactly 11 characters
                // enables the orange button. For example, 10 or 12 characters greys it out and
                // disables it.
                if (s.length() == 11) {
                    getCodeText.setBackgroundColor(UpdatePasswordActivity.this.appContext.getResources().getColor(R.color.orange_dark));
                    getCodeText.setEnabled(true);
                } else {
                    getCodeText.setBackgroundColor(UpdatePasswordActivity.this.appContext.getResources().getColor(R.color.darker_gray));
                    getCodeText.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but a click matches only one of the three
        // views, so only one branch runs.
        if(v==backButton){
            finish();
        }
        if (v == getCodeText) {
            // The phone is trimmed here, although the enable check above counted untrimmed
            // characters.
            phone = phoneEdit.getText().toString().trim();
            UserApi.getInstance(appContext.getApplicationContext()).getFindPwdCode(phone);
        }
        if (v == commitText) {
            phone = phoneEdit.getText().toString().trim();
            code = codeEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();

            // Checks run in order: all fields filled, then a trimmed password of 6 to 16
            // characters inclusive, then LinkUtils.isValidPassword. Each failure shows its own
            // toast and stops.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                ToastUtil.show(this, getString(R.string.user_register_input_error));
                return;
            } else {
                int pwdLength = password.length();
                if (pwdLength < 6 || pwdLength > 16) {
                    ToastUtil.show(this, getString(R.string.user_register_pwd));
                    return;
                } else {
                    if (!LinkUtils.isValidPassword(password)) {
                        ToastUtil.show(this, getString(R.string.user_register_input_error2));
                        return;
                    } else {
                        // The loading message stays up until the UserRetrievePassword reply calls
                        // dismissLoading.
                        showLoadingMessage(getString(R.string.common_progress_title));
                        UserApi.getInstance(appContext.getApplicationContext()).retrievePassword(phone,password,code);
                    }
                }
            }
        }
    }
    /**
     * errCode 0 starts the resend countdown and shows the sent-code text, 10086 shows the
     * network-error text, and any other code shows the server's errMsg.
     */
    public void onEvent(UserGetFindPwdCode bean) {
        if(bean.errCode==0){
            // The countdown totals 60 * 1000 = 60000 ms and ticks every 1000 ms.
            getForgetTime = new VCodeTimer(60 * 1000, 1000);
            getForgetTime.start();
            ToastUtil.show(appContext,getString(R.string.user_register_send_vcode_success));
        }else if (bean.errCode == 10086){
            ToastUtil.show(appContext,getString(R.string.text_network_error));
        }else{
            ToastUtil.show(appContext, bean.errMsg);
        }
    }
    /**
     * errCode 0 shows the success text and opens the login screen, 10086 shows the network-error
     * text, and any other code shows the server's errMsg.
     */
    public void onEvent(UserRetrievePassword bean) {
        // Loading is dismissed before the result is checked, so it closes on failure as well as on
        // success.
        dismissLoading();
        if(bean.errCode==0){
            ToastUtil.show(appContext,getString(R.string.updata_success));
            Intent i = new Intent(appContext, LoginActivity.class);
            startActivity(i);
            finish();
        }else if (bean.errCode == 10086){
            ToastUtil.show(appContext,getString(R.string.text_network_error));
        }else{
            ToastUtil.show(appContext, bean.errMsg);
        }
    }

    /**
     * This is an inner class so that its callbacks can reach getCodeText and appContext.
     */
    class VCodeTimer extends CountDownTimer {
        public VCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns milliseconds into whole seconds, so 45800 ms shows 45
            // followed by the seconds unit. Each tick also keeps the button blue and disabled.
            getCodeText.setText(millisUntilFinished / 1000 + "秒");
            getCodeText.setBackgroundColor(UpdatePasswordActivity.this.appContext.getResources().getColor(R.color.blue_background));
            getCodeText.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the starting label, the orange colour and the enabled state
            // are restored, so a new code can be requested.
            getCodeText.setText("获取验证码");
            getCodeText.setBackgroundColor(UpdatePasswordActivity.this.appContext.getResources().getColor(R.color.orange_dark));
            getCodeText.setEnabled(true);
        }
    }
}
