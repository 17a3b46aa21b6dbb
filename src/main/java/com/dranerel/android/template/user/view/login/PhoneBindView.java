/*
 * Runs the second step of phone registration or password reset. The user enters a new password
 * twice and agrees to the service terms, and then either a registration or a set-password request
 * is sent for the phone number and code passed to show. show registers with EventBus and
 * animateOut unregisters, so results reach onEvent only while the view is shown. Registration
 * answers arrive as BeanUserMobileRegister, and reset answers as BeanResult tagged with
 * PWD_INPUT_TAG. Both go to the PhoneBindListener and close the loading dialog.
 */
package com.dranerel.android.template.user.view.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanUserMobileRegister;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.umeng.analytics.AnalyticsConfig;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class PhoneBindView implements View.OnClickListener, Animation.AnimationListener {
  /**
   * Passed with setPasswordWithCode. onEvent(BeanResult) ignores results whose tag differs.
   */
  public static final String PWD_INPUT_TAG = "PwdInputView";
  public static final int MODE_REGISTER = 1;
  public static final int MODE_RESET = 2;

  private EditText pwdInput;
  private EditText pwdAgainInput;
  private View clearPwdButton;
  private View clearPwdAgainButton;
  private CheckBox serviceCheckBox;

  private String pwd;
  private String pwdAgain;
  private String userName;
  /**
   * Code passed to show. finishBtn refuses to submit while it is empty.
   */
  private String userCode;
  /**
   * Replaced by each show call. Any value other than MODE_RESET sends a registration.
   */
  private int mode = MODE_REGISTER;

  private View layout;
  private Animation inAnim;
  private Animation outAnim;

  private boolean showing = false;

  private PhoneBindListener listener;
  private WeakReference<ApActivity> activityRef;

  public interface PhoneBindListener {
    public void onRegisterSuccess(String sid, String uin);
    public void onSuccess();
  }

  public PhoneBindView(ApActivity context, PhoneBindListener listener) {
    this.listener = listener;
    // Every view is looked up under this layout, so it must exist in the activity before
    // construction.
    layout = context.findViewById(R.id.inputPwdRgLL);
    activityRef = new WeakReference<ApActivity>(context);
    // The animations are loaded through activityRef, so activityRef must be assigned before this
    // call.
    initAnimations();
    initViews();
  }

  public void register(){
      EventBus.getDefault().register(this);
  }
  public void unregister(){
      EventBus.getDefault().unregister(this);
  }
  private void initViews() {
    pwdInput = (EditText) findView(R.id.inputPwdRgET);
    pwdAgainInput = (EditText) findView(R.id.inputPwdAgainRgET);
    serviceCheckBox = (CheckBox) findView(R.id.serviceCB);
    clearPwdButton = findView(R.id.clearIV);
    clearPwdAgainButton = findView(R.id.clearAgainIV);
    findView(R.id.serviceTV).setOnClickListener(this);
    findView(R.id.finishBtn).setOnClickListener(this);
    clearPwdButton.setOnClickListener(this);
    clearPwdAgainButton.setOnClickListener(this);

    pwdInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (!TextUtils.isEmpty(s)) {
          clearPwdButton.setVisibility(View.VISIBLE);
        } else {
          clearPwdButton.setVisibility(View.INVISIBLE);
        }
      }
    });

    pwdAgainInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (!TextUtils.isEmpty(s)) {
          clearPwdAgainButton.setVisibility(View.VISIBLE);
        } else {
          clearPwdAgainButton.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  public View findView(int id) {
    return layout.findViewById(id);
  }

  private void initAnimations() {
    outAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_right_out);
    inAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_right_in);
    outAnim.setAnimationListener(this);
    inAnim.setAnimationListener(this);
  }

  public void animateOut() {
    // Results stop arriving before the view slides out.
    unregister();
    showing = false;
    layout.startAnimation(outAnim);
  }

  /**
   * Stores the phone number, code and mode before the in-slide starts. Each show should be matched
   * by animateOut, which unregisters.
   */
  public void show(int mode, String userName, String code) {
    this.userCode = code;
    this.userName = userName;
    register();
    this.mode = mode;
    showing = true;
    layout.startAnimation(inAnim);
  }

  @Override
  public void onAnimationStart(Animation anim) {
    layout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animation anim) {
    if (!showing) {
      // The layout stays visible after an in-slide.
      layout.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation anim) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.serviceTV:
        // Opens the service terms in a web activity, passing the URL and the page title as extras.
        Intent it = new Intent(activityRef.get(), TWebActivity.class);
        it.putExtra("url", AppConstants.URL_SERVICEURL);
        it.putExtra("EXTRA_TITLE", activityRef.get().getString(R.string.user_setting_service));
        activityRef.get().startActivity(it);
        break;
      case R.id.clearIV:
        pwdInput.setText("");
        break;
      case R.id.clearAgainIV:
        pwdAgainInput.setText("");
        break;
      case R.id.finishBtn:
        // Nothing is validated or sent until the terms box is checked.
        if (serviceCheckBox.isChecked()) {
          pwd = pwdInput.getText().toString().trim();
          pwdAgain = pwdAgainInput.getText().toString().trim();

          // The checks run in order: phone number, both password fields, whether the two match,
          // the code, the length, then the character rules. The first failure shows its toast and
          // stops.
          if (TextUtils.isEmpty(userName)) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_phone));
            return;
          }
          if (TextUtils.isEmpty(pwd)) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_pwd_null));
            return;
          }
          if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_pwd_null));
            return;
          }
          if (!pwd.equals(pwdAgain)) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.forget_password_sure));
            return;
          }
          if (TextUtils.isEmpty(userCode)) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_vcode));
            return;
          }
          int len = pwd.length();
          // Counts the trimmed text: a 5-character password is rejected here, while 6 to 16
          // characters go on to isValidPassword.
          if (len < 6 || len > 16) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_pwd));
            return;
          }
          if (!LinkUtils.isValidPassword(pwd)) {
            ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_input_error2));
            return;
          }

          activityRef.get().showLoadingDialog(activityRef.get().getString(R.string.common_progress_title));
          // The analytics channel is sent only with a registration request.
          String channelValue = AnalyticsConfig.getChannel(activityRef.get());
          Logger.debug("channelValue:" + channelValue);

          // A reset answer comes back as a BeanResult; a registration answer comes back as a
          // BeanUserMobileRegister.
          if (mode == MODE_RESET) {
            UserApiClient.getInstance().setPasswordWithCode(userName, pwd, userCode, PWD_INPUT_TAG);
          } else {
            UserApiClient.getInstance().registerByMobile(userName, pwd, userCode, channelValue);
          }
        } else {
          ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.bingding_phone_number_rule_tip_not_select));
        }
        break;
    }
  }

  /**
   * Every outcome closes the loading dialog. An error code shows a network toast, and any other
   * failure shows the server's desc text.
   */
  public void onEvent(BeanUserMobileRegister bean) {
    if (bean.isSuccessCode()) {
      listener.onRegisterSuccess(bean.data.sid, bean.data.uin);
    } else if (bean.isErrorCode()) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
    } else {
      ToastUtil2.showError(activityRef.get(), bean.desc);
    }
    activityRef.get().dismissLoadingDialog();
  }

  public void onEvent(BeanResult bean) {
    // BeanResult may come from other requests, so only results carrying this view's tag are
    // handled.
    if (bean != null && bean.isEquals(PWD_INPUT_TAG)) {
      if (bean.isSuccessCode()) {
        ToastUtil2.showSuccess(activityRef.get(), activityRef.get().getString(R.string.updata_success));
        listener.onSuccess();
      } else if (bean.isErrorCode()) {
        ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
      } else {
        ToastUtil2.showError(activityRef.get(), bean.desc);
      }
      activityRef.get().dismissLoadingDialog();
    }
  }
}
