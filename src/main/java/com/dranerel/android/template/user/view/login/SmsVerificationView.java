/*
 * Drives the phone-verification panel of a login screen, used both to register (MODE_REGISTER) and
 * to reset (MODE_RESET). The activity hosts the layout. show, reset and the slide methods move it
 * in and out with animations and subscribe or unsubscribe this object on the default EventBus, so
 * the onEvent methods only get server responses while the panel is active. Clicks read and
 * validate the inputs, then fire UserApiClient requests. The answers arrive later as bean events
 * that load the captcha image, start the resend countdown or pass the verified phone and SMS code
 * to the Listener.
 */
package com.dranerel.android.template.user.view.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanGetPhone;
import com.dranerel.android.template.bean.BeanImageCode;
import com.dranerel.android.template.bean.BeanMessageCode;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.sms.SmsReader;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.SimpleVerifyCodeTimer;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.report.manager.Report;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener and as the listener for all four slide animations.
 */
public class SmsVerificationView implements View.OnClickListener, Animation.AnimationListener {
    public static final String TAG = "SmsVerificationView";

    public static final int MODE_REGISTER = 1;
    public static final int MODE_RESET = 2;


    /**
     * onShown fires from show(). onPhoneLoaded fires after any phone-number response, success or
     * not. onRegister fires only after the server accepts the SMS code, with the mode and the
     * phone and code read at commit time.
     */
    public interface Listener {
        void onShown();

        void onRegister(int mode, String phone, String smsCode);

        void onPhoneLoaded();
    }

    private Listener listener;

    /**
     * Held weakly; every use reads it through get(), including in event callbacks that arrive
     * after a request.
     */
    private WeakReference<ApActivity> activityRef;
    private Animation rightInAnim, rightOutAnim, leftInAnim, leftOutAnim;

    private View registerLayout;

    private EditText nameInput, smsCodeInput, imageCodeInput;
    private SimpleDraweeView codeImage;
    private View clearButton;
    private TextView getCodeButton;

    private SimpleVerifyCodeTimer countDownTimer;

    /**
     * True while the panel should stay on screen; onAnimationEnd reads it to decide whether to
     * hide the layout.
     */
    private boolean shown = false;
    private int mode = MODE_REGISTER;

    private String phone;
    private String smsCode;
    /**
     * Captcha id from the latest successful BeanImageCode event; it is null until one arrives and
     * is sent with every SMS-code request.
     */
    private String imageCodeId;
    private String imageCode;


    private SmsReader smsReader;
    private SmsCodeHandler smHandler;

    /**
     * The layout is looked up first because findView, used by initViews, searches inside it. The
     * activity reference must be set before initAnimations, which loads the animations through it.
     */
    public SmsVerificationView(ApActivity activity, Listener l) {
        listener = l;
        registerLayout = activity.findViewById(R.id.registerLL);
        activityRef = new WeakReference<>(activity);
        initAnimations();
        initViews();
    }
    
    /**
     * Between registerEvents and unregisterEvents, the onEvent methods receive posts on the
     * default EventBus. show, slideInLeft and reset register; the two slide-out methods
     * unregister.
     */
    public void registerEvents() { EventBus.getDefault().register(this); }
    public void unregisterEvents() { EventBus.getDefault().unregister(this); }
    
    private void initViews() {
        nameInput = (EditText) findView(R.id.inputRgNameET);
        imageCodeInput = (EditText) findView(R.id.inputRgCodeET);
        smsCodeInput = (EditText) findView(R.id.inputRgMsgET);
        codeImage = (SimpleDraweeView) findView(R.id.codeSV);
        getCodeButton = (TextView) findView(R.id.getCodeBtn);
        clearButton = findView(R.id.clearIV);
        clearButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        findView(R.id.getCodeBtn).setOnClickListener(this);
        findView(R.id.commitBtn).setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is toggled only while it is not GONE, so once show() sets it GONE,
                // typing does not bring it back. Otherwise it is VISIBLE for non-empty text and
                // INVISIBLE, still taking space, for empty text.
                if (clearButton.getVisibility() != View.GONE) {
                    final String newText = editable.toString();
                    if (!TextUtils.isEmpty(newText)) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    public View findView(int id) {
        return registerLayout.findViewById(id);
    }

    private void initAnimations() {
        leftInAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_left_in);
        leftOutAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_left_out);
        rightOutAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_right_out);
        rightInAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_right_in);
        leftOutAnim.setAnimationListener(this);
        leftInAnim.setAnimationListener(this);
        rightOutAnim.setAnimationListener(this);
        rightInAnim.setAnimationListener(this);
    }

    public void show(int m) {
        mode = m;
        registerEvents();
        registerLayout.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        // The phone field is editable only for registration. In reset mode it is locked and may be
        // filled by the phone-number lookup below.
        nameInput.setEnabled(mode == MODE_REGISTER);
        listener.onShown();

        // The captcha id and image come back through onEvent(BeanImageCode).
        UserApiClient.initService().getImageCode();

        // The stored phone number is requested only for a logged-in user; the answer fills
        // nameInput in onEvent(BeanGetPhone).
        if(AppPrefs.isLogined()){
            UserApiClient.initService().getPhoneNumber();
        }
    }

    public void slideOutLeft() {
        unregisterEvents();
        // shown is cleared before the animation starts, so onAnimationEnd hides the layout when it
        // finishes.
        shown = false;
        registerLayout.startAnimation(leftOutAnim);
    }

    public void slideInLeft() {
        registerEvents();
        shown = true;
        registerLayout.startAnimation(leftInAnim);
    }


    public void slideOutRight() {
        unregisterEvents();
        shown = false;
        registerLayout.startAnimation(rightOutAnim);
        // Only the rightward exit stops the resend countdown; sliding out left leaves it running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns the panel to a blank state in mode m and slides it in from the right. Any countdown
     * is cancelled, all three fields are cleared and the phone field is re-enabled whatever the
     * mode. The get-code button gets its initial label back, and a new captcha is requested.
     */
    public void reset(int m) {
        registerEvents();
        mode = m;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        nameInput.setText("");
        nameInput.setEnabled(true);
        imageCodeInput.setText("");
        smsCodeInput.setText("");
        getCodeButton.setEnabled(true);
        getCodeButton.setText(activityRef.get().getString(R.string.user_register_getcode));
        shown = true;
        registerLayout.startAnimation(rightInAnim);
        UserApiClient.initService().getImageCode();
    }


    @Override
    public void onAnimationStart(Animation animation) {
        // All four animations share this listener, so the layout is made visible at the start of
        // exit animations too and is seen while it slides away.
        registerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is hidden only after an exit animation, when shown is false; entry animations
        // leave it visible.
        if (!shown) {
            registerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearIV:
                nameInput.setText("");
                break;
            case R.id.codeSV:
                // The report id changes with mode in its fifth digit: register sends "11022.1.1"
                // and reset sends "11023.1.1". The same pattern ends in .1.2 for get-code and .1.3
                // for commit.
                Report.getInstance().reportClick(String.format("1102%d.1.1", mode == MODE_REGISTER ? 2 : 3), AppPrefs.getUin());
                UserApiClient.initService().getImageCode();
                break;
            case R.id.getCodeBtn:
                Report.getInstance().reportClick(String.format("1102%d.1.2", mode == MODE_REGISTER ? 2 : 3), AppPrefs.getUin());
                phone = nameInput.getText().toString().trim();
                imageCode = imageCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.user_register_phone));
                    return;
                }
                // The length check runs first, so a 10- or 12-digit entry is rejected without
                // calling LinkUtils.isPhoneValid.
                if (phone.length() != 11 || !LinkUtils.isPhoneValid(phone)) {
                    ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.user_phone_format_err));
                    return;
                }
                if (TextUtils.isEmpty(imageCode)) {
                    ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.user_register_vcode));
                    return;
                }
                // This dialog stays up until onEvent(BeanMessageCode) dismisses it.
                activityRef.get().showLoadingDialog(activityRef.get().getString(R.string.common_progress_title));
                // Reset and register use different SMS endpoints; both send the phone, the stored
                // imageCodeId and the typed captcha.
                if (MODE_RESET == mode) {
                    UserApiClient.initService().getMessageCodeForReset(phone, imageCodeId, imageCode);
                } else {
                    UserApiClient.initService().getMessageCode(phone, imageCodeId, imageCode);
                }
                break;
            case R.id.commitBtn:
                Report.getInstance().reportClick(String.format("1102%d.1.3", mode == MODE_REGISTER ? 2 : 3), AppPrefs.getUin());
                // phone and smsCode are re-read here and kept in fields because
                // onEvent(BeanResult) later hands these exact values to the listener.
                phone = nameInput.getText().toString().trim();
                smsCode = smsCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.user_register_phone));
                    return;
                }
                if (phone.length() != 11 || !LinkUtils.isPhoneValid(phone)) {
                    ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.user_phone_format_err));
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.user_register_authcode));
                    return;
                }
                activityRef.get().showLoadingDialog(activityRef.get().getString(R.string.common_progress_title));
                if (MODE_RESET == mode) {
                    // TAG is passed along so the shared BeanResult event can be matched back to
                    // this view.
                    UserApiClient.initService().checkVerifyCode(phone, smsCode, TAG);
                } else {
                    UserApiClient.initService().verifyPhoneCode(phone, smsCode, TAG);
                }
                break;
        }
    }

    /**
     * EventBus回调函数
     *
     * @param bean 返回的手机信息
     */
    public void onEvent(BeanGetPhone bean) {
        // Called before the outcome check, so the listener hears back on failure as well as
        // success.
        listener.onPhoneLoaded();
        if (bean.isSuccessCode()) {
            nameInput.setText(bean.data.phone);
        } else {
            ToastUtil2.showWarning(activityRef.get(), bean.desc);
        }
    }

    /**
     * EventBus回调函数
     *
     * @param bean 返回的验证码图片Id
     */
    public void onEvent(BeanImageCode bean) {
        Logger.d("---------------------------->>>onEvent" + bean.toString());
        // There are three outcomes. An error code shows a generic network message. Success with a
        // non-empty id stores the id and loads the image from the URL built on it. Any other
        // result shows the server's desc. Success with an empty id changes nothing.
        if (bean.isErrorCode()) {
            ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
        } else if (bean.isSuccessCode()) {
            if (!TextUtils.isEmpty(bean.data.imageCodeId)) {
                imageCodeId = bean.data.imageCodeId;
                String url = UrlHelper.buildImageCodeUrl(imageCodeId);
                Logger.d("------------->>" + url);
                ImageLoader.loadImage(codeImage, url);
            }
        } else {
            ToastUtil2.showWarning(activityRef.get(), bean.desc);
        }
    }

    /**
     * EventBus回调函数
     *
     * @param bean 短信息
     */
    public void onEvent(BeanMessageCode bean) {
        //短信发送成功
        if (bean.isSuccessCode()) {
            // Any previous timer is cancelled first, so only one countdown is held. The new timer
            // gets the get-code button, a 60000 ms span and 1000 ms ticks, which is 60 ticks.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new SimpleVerifyCodeTimer(activityRef.get(), getCodeButton, 60000L, 1000L);
            countDownTimer.start();
            ToastUtil2.showSuccess(activityRef.get(), activityRef.get().getString(R.string.user_register_send_vcode_success));
        } else {
            //失败则重新刷新验证码
            if (bean.isErrorCode()) {
                ToastUtil2.showWarning(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
            } else {
                ToastUtil2.showWarning(activityRef.get(), bean.desc);
            }
            // A new captcha is fetched and the typed one cleared, so the next request pairs a
            // fresh imageCodeId with a fresh entry.
            UserApiClient.initService().getImageCode();
            imageCodeInput.setText("");
        }
        // Runs on both branches and closes the dialog opened by the get-code click.
        activityRef.get().dismissLoadingDialog();
    }

    /**
     * EventBus回调函数
     */
    public void onEvent(BeanResult bean) {
        // Null beans and results with other tags are skipped entirely, including the dialog
        // dismissal below.
        if (null != bean && bean.isEquals(TAG)) {
            //校验成功
            if (bean.isSuccessCode()) {
                listener.onRegister(mode, phone, smsCode);
            } else {
                ToastUtil2.showWarning(activityRef.get(), bean.desc);
            }
            activityRef.get().dismissLoadingDialog();
        }
    }

    /**
     * Any message, whatever its what or arguments, overwrites the SMS-code field with the value
     * smsReader.queryLatestCode returns for the activity.
     */
    class SmsCodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            smsCodeInput.setText(smsReader.queryLatestCode(activityRef.get()));
        }
    }
}
