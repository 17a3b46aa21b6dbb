/*
 * Binds a phone number to the user's account in three steps. It loads an image captcha, then
 * requests an SMS code with the phone number and captcha, then submits the code, phone and
 * optional password. The submission goes through a Retrofit client that sends the intent's sid in
 * a request header. Captcha, SMS-code and binding responses reach the onEvent handlers, which stay
 * registered from onCreate to onDestroy. A successful binding saves the sid and login flags in
 * AppPrefs. It then either opens TemplateActivity or returns sid and uin to the caller, as
 * enterFrom selects. Leaving with the back button or back key sets result code 1001.
 */
package com.dranerel.android.template.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanImageCode;
import com.dranerel.android.template.bean.BeanMessageCode;
import com.dranerel.android.template.bean.BeanWxBindPhone;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.net.ApiCallback;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.SimpleVerifyCodeTimer;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BingdingPhoneNumberActivity extends ApActivity implements View.OnClickListener {

    public static final String TITLE_EXTRA_KEY = "TITLE_EXTRA";
    /**
     * The value under this extra chooses how finishBinding leaves the screen: NORMAL, COUNT or
     * RESULT.
     */
    public static final String ENTER_FLAG_KEY = "ENTER_FLAG";
    public static final String SID_EXTRA = "sid";
    public static final String NORMAL_ENTER_KEY = "ENTER_FROM_NORMAL";//正常进入
    public static final String COUNT_ENTER_KEY = "ENTER_FROM_COUNT";
    public static final String RESULT_ENTER_KEY = "ENTER_FROM_RESULT";

    private TextView commitTV;
    private TextView getVCodeTV;
    private TextView ruleTV;
    private EditText phoneET;
    private EditText authCodeET;
    private EditText pwdET;
    private EditText imageCodeET;
    private SimpleDraweeView captchaView;
    private View backBtn;
    private CheckBox hideCB;
    private CheckBox ruleCB;
    private RelativeLayout pwdLayout;

    private String title;
    private String phone;
    private String authCode;
    private String imageCodeId;
    private String imageCode;
    private String pwd;

    /**
     * Stays NORMAL_ENTER_KEY when the intent has no ENTER_FLAG extra.
     */
    private String enterFrom = NORMAL_ENTER_KEY;

    private SimpleVerifyCodeTimer countDownTimer;
    private Retrofit retrofit;
    private WxBindPhoneApi service;
    /**
     * Replaced in onCreate by the intent's sid extra, and later sent as the A-SID header.
     */
    public String sid ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bingding_phone_number_activity);
        // Registered for the whole lifetime until onDestroy, so responses are handled even while
        // the activity is paused.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra(ENTER_FLAG_KEY)) {
            enterFrom = getIntent().getStringExtra(ENTER_FLAG_KEY);
        }
        sid = getIntent().getStringExtra(SID_EXTRA);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new captcha is requested on every resume, and its response replaces imageCodeId.
        UserApiClient.initService().getImageCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        title = getIntent().getStringExtra(TITLE_EXTRA_KEY);
        if (!TextUtils.isEmpty(title)) {
            TextView titleTV = (TextView) findViewById(R.id.titleTV);
            titleTV.setText(title);
        }

        ruleTV = (TextView) findViewById(R.id.ruleTV);
        phoneET = (EditText) findViewById(R.id.userInputPhoneET);
        getVCodeTV = (TextView) findViewById(R.id.userGetVCodeTV);
        imageCodeET = (EditText) findViewById(R.id.vCodeET);
        captchaView = (SimpleDraweeView) findViewById(R.id.vcodeSV);
        commitTV = (TextView) findViewById(R.id.userCommitTV);
        authCodeET = (EditText) findViewById(R.id.userInputVCodeET);
        pwdET = (EditText) findViewById(R.id.userInputPwdET);
        backBtn = findViewById(R.id.backBtn);
        hideCB = (CheckBox) findViewById(R.id.hideCB);
        ruleCB = (CheckBox) findViewById(R.id.ruleCB);
        pwdLayout = (RelativeLayout) findViewById(R.id.pswRL);

        getVCodeTV.setOnClickListener(this);
        commitTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        captchaView.setOnClickListener(this);
        // Stays disabled until the phone field first changes. After that any edit, even clearing
        // the field, enables it.
        getVCodeTV.setEnabled(false);
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getVCodeTV.setEnabled(true);
            }
        });

        hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box means the password is shown, so the inverted value is passed as
                // the mask flag.
                togglePwdVisible(!isChecked);
            }
        });

        SpannableString spannableString = new SpannableString(getString(R.string.bingding_phone_number_rule_tip2));
        // Underlines the whole second tip, which is then appended after the first tip.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        ruleTV.setText(TextUtils.concat(getString(R.string.bingding_phone_number_rule_tip1), spannableString));
        ruleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BingdingPhoneNumberActivity.this, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_SERVICEURL);
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_setting_service));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // The same result code is set by the back key in onKeyDown.
            setResult(1001);
            finish();
        } else if (v == getVCodeTV) {
            phone = phoneET.getText().toString().trim();
            imageCode = imageCodeET.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showError(context, getString(R.string.user_register_phone));
            } else if (TextUtils.isEmpty(imageCode)) {
                ToastUtil2.showError(context, getString(R.string.user_register_vcode));
            } else {
                // Sends the imageCodeId from the last captcha response, which is still null if
                // none has arrived yet.
                UserApiClient.initService().getBindMessageCode(phone, imageCodeId, imageCode);
            }
        } else if (v == commitTV) {
            phone = phoneET.getText().toString().trim();
            authCode = authCodeET.getText().toString().trim();
            pwd = pwdET.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showError(this, getString(R.string.user_login_phone));
                return;
            }
            // The number must be exactly 11 characters and must also pass LinkUtils.isPhoneNumber.
            if (phone.length() != 11 || !LinkUtils.isPhoneNumber(phone)) {
                ToastUtil2.showError(this, getString(R.string.user_phone_format_err));
                return;
            }
            if (TextUtils.isEmpty(authCode)) {
                ToastUtil2.showError(this, getString(R.string.user_register_authcode));
                return;
            }
            if (!ruleCB.isChecked()) {
                ToastUtil2.showError(this, getString(R.string.bingding_phone_number_rule_tip_not_select));
                return;
            }
            // A password is required only while the password row is visible. The SMS-code response
            // shows that row when isRegist is false.
            if (pwdLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(pwd)) {
                ToastUtil2.showError(this, getString(R.string.user_register_pwd_null));
                return;
            }
            // Any exception from bindPhone is only printed, with no message to the user.
            try {
                bindPhone(authCode, phone, pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == captchaView) {
            UserApiClient.initService().getImageCode();
        }
    }

    public void onEvent(BeanImageCode bean) {
        Logger.d("---------------------------->>>onEvent" + bean.toString());
        // The error code is checked before success. An empty imageCodeId is ignored, so the
        // previous captcha stays in place.
        if (bean.isErrorCode()) {
            ToastUtil2.showError(context, getString(R.string.text_network_error));
        } else if (bean.isSuccessCode()) {
            if (!TextUtils.isEmpty(bean.data.imageCodeId)) {
                imageCodeId = bean.data.imageCodeId;
                String url = UrlHelper.buildImageCodeUrl(imageCodeId);
                Logger.d("------------->>" + url);
                ImageLoader.load(captchaView, url);
            }
        }
    }

    public void onEvent(BeanMessageCode bean) {
        if (bean.isSuccessCode()) {//验证码获取成功
            if (countDownTimer != null)
                countDownTimer.cancel();
            // Counts down 60 000 ms in steps of 1000 ms, which is 60 ticks. The old timer is
            // cancelled first so two timers never drive the same button.
            countDownTimer = new SimpleVerifyCodeTimer(context, getVCodeTV, 60000, 1000);
            countDownTimer.start();
            ToastUtil2.showSuccess(context, getString(R.string.user_register_send_vcode_success));
            // If isRegist is true the password row is hidden. If it is false the row is shown and
            // commit requires a password.
            pwdLayout.setVisibility(bean.data.isRegist ? View.GONE : View.VISIBLE);
        } else {
            if (bean.isErrorCode()) {
                ToastUtil2.showError(context, getString(R.string.text_network_error));
            } else { //验证码获取失败
                ToastUtil2.showError(context, bean.desc);
            }
            // After any failure a new captcha is loaded, so the user enters a fresh image code.
            UserApiClient.initService().getImageCode();
        }
        // Runs on both success and failure.
        dismissLoadingDialog();
    }

    public void onEvent(BeanWxBindPhone bean) {
        Logger.log("BindingPhoneBean bean:" + bean);
        if (bean != null) {
            if (bean.isSuccessCode()) {
                // Uses the sid and uin from the binding response rather than the sid from the
                // intent.
                finishBinding(bean.data.sid, bean.data.uin, false);
            } else if (bean.isErrorCode()) {
                ToastUtil2.showError(context, getString(R.string.network_error));
            } else {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    public void finishBinding(String sid, String uin, boolean isRebate) {
        // The sid is always saved, but the first-login and logged-in flags are set only when the
        // user was not already logged in.
        AppPrefs.setSid(sid);
        if (!AppPrefs.isLogined()) {
            AppPrefs.setFirstLogin(true);
            AppPrefs.setLogined(true);
        }

        Intent data = new Intent();
        data.putExtra("sid", sid);
        data.putExtra("uin", uin);
        // NORMAL starts TemplateActivity with FLAG_ACTIVITY_CLEAR_TOP. COUNT and RESULT both
        // return RESULT_OK with sid and uin to the caller and finish. Any other value does
        // nothing.
        if (enterFrom.equals(NORMAL_ENTER_KEY)) {
            Intent i = new Intent();
            i.setClass(context, TemplateActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (enterFrom.equals(COUNT_ENTER_KEY)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (enterFrom.equals(RESULT_ENTER_KEY)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void togglePwdVisible(boolean method) {
        pwdET.setTransformationMethod(method ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        pwdET.setSelection(pwdET.length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the same 1001 result as the back button, then lets the default handling run.
            setResult(1001);
        }
        return super.onKeyDown(keyCode, event);
    }

    private static final int MAX_RETRY = 3;

    /**
     * The first call builds and caches the client, so the sid captured then is used for every
     * later request. Later calls ignore their argument.
     */
    private Retrofit createRetrofit(final String sid) {
        if (retrofit != null) {
            return retrofit;
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Each request gets the form content type, the client id, the user agent and the
                // sid as headers.
                Request newRequest = request.newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                        .addHeader("A-CID", AppConstants.A_CID)
                        .addHeader("A-UA", UrlHelper.buildUserAgent())
                        .addHeader("A-SID", sid)
                        .build();
                return chain.proceed(newRequest);
            }
        }).build();
        // The Gson converter parses the response body into BeanWxBindPhone.
        retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(client).build();
        return retrofit;
    }

    public WxBindPhoneApi getWxBindPhoneApi() {
        if (service == null) {
            // The service is created once and reuses the one cached Retrofit instance.
            service = createRetrofit(this.sid).create(WxBindPhoneApi.class);
        }
        return service;
    }

    public interface WxBindPhoneApi {
        /**
         * Posts the SMS code as bindCode, along with phone and pwd, as form fields to this path
         * under BASE_URL.
         */
        @FormUrlEncoded
        @POST(value = "b2c-user/api/users/wxBindPhone")
        Call<BeanWxBindPhone> bindWxPhone(
                @Field("bindCode") String bindCode,
                @Field("phone") String phone,
                @Field("pwd") String pwd
        );
    }
    public void bindPhone(String bindCode,String phone,String pwd) {
        Call<BeanWxBindPhone> call = getWxBindPhoneApi().bindWxPhone(bindCode,phone,pwd);
        // enqueue runs the call asynchronously, and the outcome goes to an ApiCallback built for
        // BeanWxBindPhone.
        call.enqueue(new ApiCallback<BeanWxBindPhone>(BeanWxBindPhone.class,true));
    }
}
