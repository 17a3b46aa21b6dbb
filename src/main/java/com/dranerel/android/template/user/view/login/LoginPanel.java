/*
 * Drives the phone-number login screen inside the host activity's loginLL layout. It checks the
 * input, toggles password visibility, handles the image verification code that appears after
 * repeated failed logins, and starts WeChat login. Requests go out through UserApiClient. Their
 * answers come back as EventBus events to the onEvent methods, which receive them only between
 * animateIn, which registers, and animateOut, which unregisters. A successful login is passed to
 * the LoginPanelListener and followed by a user-info request, whose result is saved in AppPrefs.
 * The host activity is held through a WeakReference.
 */
package com.dranerel.android.template.user.view.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanImageCode;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.bean.BeanUserMobileLogin;
import com.dranerel.android.template.bean.BeanWxLogin;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.base.helper.LoginWXManager;
import com.dranerel.framework.bean.WechatLogin;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.FullScreenDialog;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class LoginPanel implements View.OnClickListener, Animation.AnimationListener {
  private EditText nameInput;
  private EditText pwdInput;
  private CheckBox hideCheckBox;
  private View clearButton;

  private String userName;
  private String password;
  private LoginWXManager wxLoginHelper;

  private View loginLayout;
  private Animation inAnim;
  private Animation outAnim;
  /**
   * Set before each animation starts. Both animations share one listener, so onAnimationEnd reads
   * this flag to tell the out-slide from the in-slide.
   */
  private boolean showing = false;

  private LoginPanelListener listener;

  private WeakReference<ApActivity> activityRef;
  private View vcodeLayout;
  private SimpleDraweeView vcodeImage;
  private EditText vcodeInput;
  /**
   * Null until a BeanImageCode event arrives. submitLogin sends it with every phone login, so
   * attempts made before any image code was fetched pass null.
   */
  private String imageCodeId = null;
  /**
   * Built from imageCodeId each time a new image code arrives.
   */
  private String imageCodeUrl = "";

  public interface LoginPanelListener {
    public void onForgetPassword();
    public void onRegister();
    public void onLoginSuccess(String sid, String uin);
    public void onWxBindRequired(String openId);
  }

  public LoginPanel(ApActivity context, final LoginPanelListener listener) {
    // Every view is looked up under this layout, so the activity must already contain loginLL when
    // the panel is constructed.
    loginLayout = context.findViewById(R.id.loginLL);
    activityRef = new WeakReference<ApActivity>(context);
    this.listener = listener;
    // Loading the animations goes through activityRef, which is why activityRef is assigned first.
    initAnimations();
    initViews();
  }

  /**
   * Paired with unregister. animateIn and animateOut each call one of them, so the two should
   * alternate.
   */
  public void register(){
      EventBus.getDefault().register(this);
  }
  public void unregister(){
      EventBus.getDefault().unregister(this);
  }

  private void initViews() {
    hideCheckBox = (CheckBox) findView(R.id.hideCB);
    vcodeLayout = findView(R.id.vCodeRL);
    vcodeImage = (SimpleDraweeView) findView(R.id.vcodeSV);
    vcodeInput = (EditText) findView(R.id.vCodeET);
    nameInput = (EditText) findView(R.id.inputNameET);
    pwdInput = (EditText) findView(R.id.inputPwdET);
    clearButton = findView(R.id.clearIV);
    findView(R.id.bt_register).setOnClickListener(this);
    findView(R.id.forgetTV).setOnClickListener(this);
    findView(R.id.hideLL).setOnClickListener(this);
    findView(R.id.loginBtn).setOnClickListener(this);
    findView(R.id.wxLoginRL).setOnClickListener(this);
    clearButton.setOnClickListener(this);

    hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box means the password is shown, hence the negation.
        setPasswordHidden(!isChecked);
      }
    });

    nameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The clear button is only visible while the name field holds text.
        String s = editable.toString();
        if (!TextUtils.isEmpty(s)) {
          clearButton.setVisibility(View.VISIBLE);
        } else {
          clearButton.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  public View findView(int id) {
    return loginLayout.findViewById(id);
  }

  private void initAnimations() {
    outAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_left_out);
    inAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.login_left_in);
    // Both animations report to this panel: onAnimationStart makes the layout visible for either
    // one, and onAnimationEnd hides it only after an out-slide.
    outAnim.setAnimationListener(this);
    inAnim.setAnimationListener(this);
  }

  public void hide() {
    // Hides at once, with no animation and no change to the EventBus registration.
    loginLayout.setVisibility(View.INVISIBLE);
  }

  public void animateOut() {
    // Events stop arriving before the panel slides away, so late login results are not handled by
    // a hidden panel.
    unregister();
    showing = false;
    loginLayout.startAnimation(outAnim);
  }

  public void animateIn() {
    register();
    showing = true;
    loginLayout.startAnimation(inAnim);
  }

  private void setPasswordHidden(boolean hidden) {
    pwdInput.setTransformationMethod(hidden?
            PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    // Changing the transformation method resets the cursor, so it is moved back to the end of the
    // text.
    pwdInput.setSelection(pwdInput.length());
  }

  @Override
  public void onAnimationStart(Animation anim) {
    loginLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animation anim) {
    if (!showing) {
      // After an in-slide the layout is left visible.
      loginLayout.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation anim) {

  }

  public void submitLogin() {
    // The checks run in order: an empty name, then a name that is not 11 characters or not a
    // mobile number, then an empty password, then an empty image code while the code row is shown.
    // For example, a 10-digit name fails at the length check before isMobileNumber runs. Only when
    // every check passes is loginByMobile sent and the loading dialog shown;
    // onEvent(BeanUserMobileLogin) dismisses that dialog.
    userName = nameInput.getText().toString().trim();
    password = pwdInput.getText().toString().trim();

    if (TextUtils.isEmpty(userName.trim())) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_login_not_null_name));
    } else if (userName.length() != 11 || !LinkUtils.isMobileNumber(userName)) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_phone_format_err));
    } else {
      if (TextUtils.isEmpty(password.trim())) {
        ToastUtil2.showError(activityRef.get(),  activityRef.get().getString(R.string.user_login_not_null_pwd));
      } else {
        if (vcodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getVcode())) {
          ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_register_vcode));
        } else {
          // getVcode returns null while the code row is hidden, so such a login carries a null
          // code.
          UserApiClient.getInstance().loginByMobile(userName, password, imageCodeId, getVcode());
          activityRef.get().showLoadingDialog(activityRef.get().getString(R.string.common_progress_title));
        }
      }
    }
  }

  public void wxLogin() {
    // The helper is created once and reused, so the WechatLogin event can hand the code to the
    // same instance.
    if (wxLoginHelper == null) {
      wxLoginHelper = new LoginWXManager(activityRef.get());
    }
    activityRef.get().showLoadingDialog(activityRef.get().getString(R.string.common_progress_title));
    boolean isOk = wxLoginHelper.login(new LoginWXManager.LoginListener() {
      @Override
      public void onCodeReceived(String code) {
        UserApiClient.getInstance().loginByWechat(code);
      }

    });
    // If login cannot be started, the dialog closes here. Otherwise onEvent(WechatLogin) closes
    // it.
    if (!isOk) {
      activityRef.get().dismissLoadingDialog();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_register:
        // Reports a click event tagged with the stored uin before handing over to the listener.
        Report.getInstance().report("11021.1.2", AppPrefs.getUin());
        listener.onRegister();
        break;
      case R.id.wxLoginRL:
        wxLogin();
        break;
      case R.id.forgetTV:
        Report.getInstance().report("11021.1.3", AppPrefs.getUin());
        listener.onForgetPassword();
        break;
      case R.id.clearIV:
        nameInput.setText("");
        break;
      case R.id.loginBtn:
        submitLogin();
        break;
      case R.id.hideLL:
        // Tapping the row flips the checkbox, and the checkbox listener then updates the password
        // field.
        hideCheckBox.setChecked(!hideCheckBox.isChecked());
        break;
    }
  }

  public void onEvent(BeanUserMobileLogin bean) {
    // Every login result closes the dialog that submitLogin opened.
    activityRef.get().dismissLoadingDialog();

    if (bean.isSuccessCode()) {
      // A success without a sid goes no further.
      if (!TextUtils.isEmpty(bean.data.sid)) {
        listener.onLoginSuccess(bean.data.sid, bean.data.uin);

        // The answer arrives as a BeanUserInfo event, handled below.
        UserApiClient.getInstance().getUserInfo(false);
      }
    } else if (bean.isErrorCode()) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
    } else {
      if (!TextUtils.isEmpty(bean.desc)) {
        ToastUtil2.showError(activityRef.get(), bean.desc);
      }
      // after repeated failures an image code is required
      if (bean.code == 21002 && bean.data.verifyTimes > 2) {
        // Shows the code row and requests a fresh image, then empties any code typed for the
        // previous image.
        showVcodeInput();
        clearVcode();

        // With verifyTimes 3 or 4 only the code row appears. At exactly 5 a dialog also offers the
        // forgot-password flow. Above 5 the dialog is not shown again.
        if (bean.data.verifyTimes == 5) {
          final FullScreenDialog dialog = new FullScreenDialog(activityRef.get(), R.style.dialog_with_fullscreen, R.layout.user_login_forget_psw_tips_dialog);
          dialog.show();
          dialog.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
          });
          dialog.findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
              listener.onForgetPassword();
            }
          });
        }
      }
    }
  }

  /**
   * Saves the id, which is sent with the next phone login, and builds the image URL from it. An
   * error code shows a network toast. A success without an id is ignored.
   */
  public void onEvent(BeanImageCode bean) {
    if (bean.isErrorCode()) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
    } else if (bean.isSuccessCode() && !TextUtils.isEmpty(bean.data.imageCodeId)) {
      imageCodeId = bean.data.imageCodeId;
      imageCodeUrl = UrlHelper.buildImageCodeUrl(imageCodeId);
      loadVcodeImage(imageCodeUrl);
    }
  }

  public void onEvent(WechatLogin bean) {
    // Closes the dialog that wxLogin opened.
    activityRef.get().dismissLoadingDialog();
    if (!"ERR_USER_CANCEL".equals(bean.code)) {
      // Any code other than the cancel marker goes to wxLoginHelper, which wxLogin created.
      wxLoginHelper.deliverCode(bean.code);
    } else if ("ERR_USER_CANCEL".equals(bean.code)) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.user_setting_login_fail));
    }
  }

  /**
   * Result of loginByWechat. An unbound account goes to onWxBindRequired with the returned sid. A
   * bound account logs in the same way as the phone path and then requests the user info.
   */
  public void onEvent(BeanWxLogin beanWxLogin) {
    Logger.log("BaseResponse:" + beanWxLogin);

    if (beanWxLogin.isErrorCode()) {
      ToastUtil2.showError(activityRef.get(), activityRef.get().getString(R.string.text_network_error));
    } else if (beanWxLogin.isSuccessCode()) {
      if (!beanWxLogin.data.isBind) {
        listener.onWxBindRequired(beanWxLogin.data.sid);
      } else {
        listener.onLoginSuccess(beanWxLogin.data.sid, beanWxLogin.data.uin);
        UserApiClient.getInstance().getUserInfo(false);
      }
    } else {
      if (!TextUtils.isEmpty(beanWxLogin.desc)) {
        ToastUtil2.showError(activityRef.get(), beanWxLogin.desc);
      }
    }
  }

  /**
   * Stores the user data as a Gson JSON string in AppPrefs; null or failed results are ignored.
   * EventBus delivers every BeanUserInfo posted while the panel is registered, not only the ones
   * this panel requested.
   */
  public void onEvent(BeanUserInfo beanUserInfo) {
    if (beanUserInfo != null) {
      if (beanUserInfo.isSuccessCode()) {
        String info = new Gson().toJson(beanUserInfo.data);
        AppPrefs.setUserInfo(info);
      }
    }
  }

  public void showVcodeInput() {
    vcodeLayout.setVisibility(View.VISIBLE);
    // The image arrives through onEvent(BeanImageCode).
    UserApiClient.getInstance().getImageCode();
  }

  public void loadVcodeImage(String url) {
    ImageLoader.displayImage(vcodeImage, url);
    // Forces a redraw once the new image source is set.
    vcodeImage.invalidate();
  }

  /**
   * Returns null while the code row is hidden, and the trimmed text, possibly empty, while it is
   * shown. submitLogin uses the empty result to block the request.
   */
  public String getVcode() {
    String vcode = null;
    if (vcodeLayout.getVisibility() == View.VISIBLE) {
      vcode = vcodeInput.getText().toString().trim();
      if(TextUtils.isEmpty(vcode))
        vcode = "";
    }
    return vcode;
  }

  public void clearVcode() {
    // Clears the field only when the row is shown and the field holds text.
    if (vcodeLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(vcodeInput.getText().toString().trim())) {
      vcodeInput.setText("");
    }
  }
}
