/*
 * Runs the two-step check a user must pass before setting or resetting the payment password: first
 * an image captcha, then an SMS code, and only then opens ModifyPayPwdActivity. On creation it
 * registers with EventBus and requests the account's phone number and a captcha. Replies arrive as
 * BeanGetPhone, BeanImageCode and BeanResult events, which the onEvent overloads handle. Both
 * BeanResult steps are told apart by the tag sent with each request, which comes back in the
 * bean's extra field. The captcha id from the latest BeanImageCode reply is sent with every check,
 * and a BeanPayPwdSuc event closes the screen.
 */
package com.dranerel.android.template.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanGetPhone;
import com.dranerel.android.template.bean.BeanImageCode;
import com.dranerel.android.template.bean.BeanPayPwdSuc;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class PayPwdActivity extends ApActivity implements View.OnClickListener {
    /**
     * Tag sent with the combined SMS-code and captcha check; it returns in BeanResult.extra so
     * onEvent can route that reply to the step that opens the password editor.
     */
    private static final String pwdCodeVerifyTag = "PWDCODEVERIFYCODE";
    //短信验证内容
    private static final String passwordMessageTag = "PasswordMessage";

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText imageCodeEditText;
    private Button getCodeButton;
    private Button nextButton;
    private TextView titleView;
    //1:忘记支付密码 0：设置支付密码
    private int type = 0;
    private SimpleDraweeView codeImageView;
    /**
     * Id of the captcha currently shown; set only when a BeanImageCode reply carries a non-empty
     * id, and null until the first such reply.
     */
    private String imageCodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the requests below go out so their reply events reach this object;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setpaypwd);
        // Defaults to 0 when the caller passes no "type" extra; the value is forwarded unchanged
        // to ModifyPayPwdActivity.
        type = getIntent().getIntExtra("type", 0);
        initViews();
        UserApiClient.getInstance().getPhoneNumber();
        UserApiClient.getInstance().getImageCode();
    }


    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.phoneEdt);
        imageCodeEditText = (EditText) findViewById(R.id.imageCodeEdt);
        codeEditText = (EditText) findViewById(R.id.codeEdt);
        getCodeButton = (Button) findViewById(R.id.getCodeBtn);
        nextButton = (Button) findViewById(R.id.nextBtn);
        codeImageView = (SimpleDraweeView) findViewById(R.id.codeSV);
        titleView = (TextView) findViewById(R.id.titleTV);

        if (1 == type) titleView.setText("忘记支付密码");
        else titleView.setText("设置支付密码");

        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        codeImageView.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the running countdown stops its tick and finish callbacks from touching the
        // button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getCodeBtn:
                // No SMS is requested directly here: the typed captcha is checked together with
                // imageCodeId, and only a successful reply tagged passwordMessageTag starts the
                // countdown.
                String imageCode = imageCodeEditText.getText().toString();
                if (imageCode == null || imageCode.trim().length() == 0) {
                    ToastUtil2.showToast(this, "请输入图形验证码");
                } else {
                    UserApiClient.getInstance().checkImageCode(imageCodeId, imageCode, passwordMessageTag);
                }
                break;

            case R.id.nextBtn:
                imageCode = imageCodeEditText.getText().toString();
                if (imageCode == null || imageCode.trim().length() == 0) {
                    ToastUtil2.showToast(this, "请输入图形验证码");
                } else {
                    // Kept in a field rather than a local because the reply handler later passes
                    // it on to the next screen as "vCode".
                    verifyCode = codeEditText.getText().toString();
                    if (verifyCode == null || verifyCode.trim().length() == 0) {
                        ToastUtil2.showToast(this, "请输入验证码");
                    } else {
                        // The SMS code is sent together with the captcha and its id; the answer
                        // comes back as a BeanResult tagged pwdCodeVerifyTag.
                        UserApiClient.getInstance().verifyCodeWithImage(verifyCode, imageCodeId, imageCode, pwdCodeVerifyTag);
                    }
                }
                break;

            case R.id.codeSV:
                // Tapping the captcha image fetches a new one; its reply overwrites imageCodeId
                // and the displayed image.
                UserApiClient.getInstance().getImageCode();
                break;

            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * A step counts as passed only when the code is a success code and data.result is true; any
     * other outcome shows the server's desc. BeanResult events with any other extra are ignored.
     */
    public void onEvent(BeanResult bean) {
        if (passwordMessageTag.equals(bean.extra)) {
            if (bean.isSuccessCode() && bean.data.result) {
                startCountDown();
            } else {
                ToastUtil2.showToast(this, bean.desc);
            }
        } else if (pwdCodeVerifyTag.equals(bean.extra)) {
            if (bean.isSuccessCode() && bean.data.result) {
                // This screen stays open behind the editor and closes only when a BeanPayPwdSuc
                // event arrives.
                Intent intent = new Intent(context, ModifyPayPwdActivity.class);
                intent.putExtra("vCode", verifyCode);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {
                ToastUtil2.showToast(this, bean.desc);
            }
        }

    }

    public void onEvent(BeanGetPhone bean) {
        if (bean.isSuccessCode()) {
            phoneEditText.setText(bean.data.phone);
        } else {
            ToastUtil2.showToast(this, bean.desc);
        }
    }

    String verifyCode;

    public void onEvent(BeanImageCode bean) {
        Logger.debug("---------------------------->>>onEvent" + bean.toString());
        // The error code is checked first and shown as a generic network error; a code that is
        // neither error nor success shows the server's description.
        if (bean.isErrorCode()) {
            ToastUtil2.showToast(this, getString(R.string.text_network_error));
        } else if (bean.isSuccessCode()) {
            // An empty id leaves the previous imageCodeId and image in place.
            if (!TextUtils.isEmpty(bean.data.imageCodeId)) {
                imageCodeId = (bean.data.imageCodeId);
                String url = UrlHelper.buildImageCodeUrl(imageCodeId);
                Logger.debug("------------->>" + url);
                ImageLoader.displayImage(codeImageView, url);
            }
        } else {
            ToastUtil2.showToast(this, bean.desc);
        }
    }

    CountDownTimer countDownTimer;

    /**
     * Disables the code button for 60000 ms and shows the remaining whole seconds on it; for
     * example, 59500 ms left gives 59500 / 1000 = 59. When the timer finishes, the button is
     * re-enabled and its original label is restored.
     */
    void startCountDown() {
        // 当"获取验证码"按钮点击后，设置该按钮不可点击,直到倒计时结束
        getCodeButton.setEnabled(false);
        // Cancels any earlier timer so two timers never write to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(60000, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String timeFormat) {
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }

        });
        countDownTimer.start();
    }

    /**
     * Closes this screen once a payment-password success event is posted.
     */
    public void onEvent(BeanPayPwdSuc bean) {
        finish();
    }
}
