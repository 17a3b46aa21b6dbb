/*
 * Handles sign-up in two steps. First the user enters a phone number and the text of an image
 * captcha to request a verification code. Then the user enters a password and that code to
 * register. Server replies arrive through the three onEvent overloads, chosen by bean type, and
 * the activity stays registered for them from onCreate to onDestroy. createCodeId comes from the
 * UserCreateCodeID reply and must be set before getVCode is sent. A new captcha id is requested on
 * each resume, on a tap on the image, and after any failed code request or registration. A
 * successful code request reveals the password row and starts a 60-second countdown on the code
 * button.
 */
package com.dranerel.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.VerifyCodeTimer;
import com.meituan.android.walle.WalleChannelReader;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.UserCreateCodeID;
import com.dranerel.lib.module.user.bean.UserGetVCode;
import com.dranerel.lib.module.user.bean.UserRegister;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import com.dranerel.android.template.user.activity.LoginActivity;

/**
 * 注册页面
 */
public class RegisterActivity extends ApActivity implements View.OnClickListener {
    /**
     * Compared with WalleChannelReader.getChannel. Only an exact match sends the "YYB" source flag.
     */
    private static final String CHANNEL_TENCENT = "ANDtencent";

    private EditText phoneEditText;
    private EditText pwdEditText;
    /**
     * Holds the code sent to the phone, which is what register uses.
     */
    private EditText vCodeInput;
    /**
     * Holds the text of the image captcha, which is what getVCode uses.
     */
    private EditText vCodeEditText;
    private TextView commitText;
    private SimpleDraweeView vCodeImage;
    private LinearLayout pwdView;
    private RelativeLayout backLayout;
    private TextView getCodeButton;
    /**
     * A new timer is created on each successful code request. The one held here is cancelled in
     * onDestroy.
     */
    private VerifyCodeTimer countDownTimer;

    private String phone;
    private String password;
    private String verifyCode;  //验证码输入框内容
    private String vCode;       //图片验证码
    /**
     * Stays null until the first UserCreateCodeID reply that has errCode 0 and a non-empty obj.
     */
    private String createCodeId;//图片验证码ID

    private CheckBox hidePwdCheckBox;

    /**
     * 来源标记
     */
    private String sourceFlag = "fromredpacket";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_activity);
        initViews();
        // Registration happens after initViews, so any event handler can assume the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for a new captcha id, so coming back to this screen shows a new image.
        UserApi.getInstance(appContext.getApplicationContext()).requestCodeId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.inputNameET);
        pwdEditText = (EditText) findViewById(R.id.inputPwdET);
        vCodeInput = (EditText) findViewById(R.id.inputVCodeET);
        vCodeEditText = (EditText) findViewById(R.id.vCodeET);
        vCodeImage = (SimpleDraweeView) findViewById(R.id.vcodeSV);
        getCodeButton = (TextView) findViewById(R.id.getCodeBtn);
        commitText = (TextView) findViewById(R.id.commitTV);
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        pwdView = (LinearLayout) findViewById(R.id.inputPwdView);
        hidePwdCheckBox = (CheckBox) findViewById(R.id.hideCB);
        getCodeButton.setOnClickListener(this);
        commitText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        vCodeImage.setOnClickListener(this);

        // The button starts disabled and is only enabled by the phone-length watcher below.
        getCodeButton.setEnabled(false);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the character count is checked. For example, 10 characters leave the button
                // gray and disabled, 11 make it brown and enabled, and 12 disable it again.
                if (s.length() == 11) {
                    getCodeButton.setBackgroundColor(appContext.getResources().getColor(R.color.common_brown));
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setBackgroundColor(appContext.getResources().getColor(R.color.darker_gray));
                    getCodeButton.setEnabled(false);
                }
            }
        });

        hidePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is inverted: a checked box passes false as hidePassword, so the
                // password is shown as plain text.
                togglePasswordVisibility(!isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs. Each view is different, so a tap matches
        // only one branch.
        if (v == getCodeButton) {
            phone = phoneEditText.getText().toString().trim();
            vCode = vCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.show(appContext, getString(R.string.user_register_phone));
                return;
            }
            if (TextUtils.isEmpty(vCode)) {
                ToastUtil2.show(appContext, getString(R.string.user_register_vcode));
                return;
            }
            showLoadingMessage(getString(R.string.common_progress_title));
            // Sends the phone number, the captcha id and the captcha text. The loading dialog
            // shown just above is dismissed in onEvent(UserGetVCode).
            UserApi.getInstance(appContext.getApplicationContext()).getVCode(phone, createCodeId, vCode);
        }
        if (v == commitText) {
            phone = phoneEditText.getText().toString().trim();
            password = pwdEditText.getText().toString().trim();
            verifyCode = vCodeInput.getText().toString().trim();

            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
                ToastUtil2.show(this, getString(R.string.user_register_input_error));
                return;
            }
            int passwordLength = password.length();
            // Length is counted after trimming, with 6 to 16 characters allowed. For example, 5 is
            // rejected and 16 is accepted.
            if (passwordLength < 6 || passwordLength > 16) {
                ToastUtil2.show(this, getString(R.string.user_register_pwd));
                return;
            }
            if (!LinkUtils.isValidPassword(password)) {
                ToastUtil2.show(this, getString(R.string.user_register_input_error2));
                return;
            }

            // The dialog is closed in onEvent(UserRegister) on both success and failure.
            showLoadingMessage(getString(R.string.common_progress_title));
            // 根据渠道包决定传给服务器的注册来源
            String flag = "";
            String channelValue = WalleChannelReader.getChannel(appContext);
            Logger.d("channelValue:" + channelValue);
            // flag stays an empty string unless WalleChannelReader.getChannel returns exactly
            // CHANNEL_TENCENT.
            if (!TextUtils.isEmpty(channelValue) && CHANNEL_TENCENT.equals(channelValue)) {// 属于腾讯应用宝的渠道包
                flag = "YYB";
            }
            UserApi.getInstance(appContext.getApplicationContext()).register(phone, password, verifyCode, flag);
        }
        if (v == vCodeImage) {
            // Tapping the image asks for a new captcha id, and the reply reloads the image.
            UserApi.getInstance(appContext.getApplicationContext()).requestCodeId();
        }
        if (v == backLayout) {
            finish();
        }
    }

    /**
     * 验证码图片返回
     */
    public void onEvent(UserCreateCodeID bean) {
        // Any reply other than the two cases below changes nothing, so createCodeId keeps its
        // previous value.
        if (10086 == bean.errCode) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else if (bean.errCode == 0 && !TextUtils.isEmpty(bean.obj)) {
            createCodeId = bean.obj;
            // The image URL is built by UserApi from the new id, and the id is stored first so
            // that the next getVCode sends it.
            String url = UserApi.getInstance(appContext.getApplicationContext()).getCodeImageUrl(bean.obj);
            ImageLoader.load(vCodeImage, url);
        }
    }

    /**
     * 收到获取注册码后
     */
    public void onEvent(UserGetVCode bean) {
        if (bean.errCode == 0) {
            // The password row becomes visible only once a code has been sent.
            pwdView.setVisibility(View.VISIBLE);
            // The countdown runs for 60000 ms and ticks every 1000 ms on getCodeButton, which
            // gives 60 ticks.
            countDownTimer = new VerifyCodeTimer(appContext, getCodeButton, 60000L, 1000L);
            countDownTimer.start();
            ToastUtil2.show(appContext, getString(R.string.user_register_send_vcode_success));
        } else {
            if (bean.errCode == 10086) {
                ToastUtil2.show(appContext, getString(R.string.text_network_error));
            } else {
                ToastUtil2.show(appContext, bean.errMsg);
            }
            // After a failure a new captcha is requested, so the user retries with a new image and
            // id.
            UserApi.getInstance(appContext.getApplicationContext()).requestCodeId();
        }
        // This runs on every branch, so it closes the dialog opened in onClick.
        dismissLoading();
    }

    /**
     * 注册完成的返回
     */
    public void onEvent(UserRegister bean) {
        if (bean.errCode == 0) {
            // On success the login screen is opened and this activity is not finished.
            Intent login = new Intent(appContext, LoginActivity.class);
            startActivity(login);
            ToastUtil2.show(this, getString(R.string.register_success));
        } else {
            if (bean.errCode == 10086) {
                ToastUtil2.show(appContext, getString(R.string.text_network_error));
            } else {
                ToastUtil2.show(appContext, bean.errMsg);
            }
            UserApi.getInstance(appContext.getApplicationContext()).requestCodeId();
        }
        dismissLoading();
    }

    /**
     * Show or hide the entered password.
     */
    private void togglePasswordVisibility(boolean hidePassword) {
        // PasswordTransformationMethod masks the characters, and HideReturnsTransformationMethod
        // shows them as plain text.
        pwdEditText.setTransformationMethod(hidePassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // text.
        pwdEditText.setSelection(pwdEditText.length());
    }

}
