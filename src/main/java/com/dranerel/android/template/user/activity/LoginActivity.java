/*
 * Runs sign-in through three stacked views: a login panel, an SMS verification form and a
 * phone-bind view. The step field records which view is in front. Both the back key and the back
 * button go through handleBack, which unwinds one level at a time. The ENTER_FLAG extra decides
 * which view opens first, what a finished bind does, and whether onLoginSuccess returns a result,
 * finishes or opens the home activity. The listeners built in initViews are the only place where
 * view events turn into step changes, so any new transition must also update step there.
 */
package com.dranerel.android.template.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanRefresh;
import com.dranerel.android.template.bean.BeanReloadHomePopupAd;
import com.dranerel.android.template.user.view.login.LoginPanel;
import com.dranerel.android.template.user.view.login.PhoneBindView;
import com.dranerel.android.template.user.view.login.SmsVerificationView;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class LoginActivity extends ApActivity implements View.OnClickListener {

    /**
     * Keeps ENTER_FROM_NORMAL unless the intent carries ENTER_FLAG. It is read again after
     * creation by the bind listener, by the bind-activity launch and by onLoginSuccess.
     */
    public String enterFrom = ENTER_FROM_NORMAL;

    private LoginPanel loginPanel;
    private SmsVerificationView loginFormView;
    private PhoneBindView phoneBindView;
    private ImageView backButton;

    public static final String ENTER_FLAG = "ENTER_FLAG";
    public static final String ENTER_FROM_NORMAL = "ENTER_FROM_NORMAL";
    public static final String ENTER_FROM_FINISH = "ENTER_FROM_FINISH";
    public static final String ENTER_FROM_COUNT = "ENTER_FROM_COUNT";
    public static final String ENTER_FROM_RESULT = "ENTER_FROM_RESULT";
    public static final String ENTER_FROM_MDF_PWD = "ENTER_FROM_MDF_PWD";
    public static final String ENTER_FROM_REGISTER = "ENTER_FROM_REGISTER";

    /**
     * Values of step: MODE_FIRST means the login panel is the base view, MODE_SECOND means the SMS
     * form was reached from the panel, and MODE_THIRD means the phone-bind view is in front.
     */
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    private static final int MODE_THIRD = 3;

    private int step = MODE_FIRST;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_activity);

        // The flag is copied before initViews, so the listeners created there already see the
        // final entry value.
        if (getIntent().hasExtra(ENTER_FLAG)) {
            enterFrom = getIntent().getStringExtra(ENTER_FLAG);
        }
        initViews();

        // The password-change and register entries open straight on the form, in modes 2 and 1,
        // without the panel. step stays MODE_FIRST, so back from here finishes the activity.
        if (ENTER_FROM_MDF_PWD.equals(enterFrom)) {
            loginPanel.hide();
            loginFormView.show(2);
        } else if (ENTER_FROM_REGISTER.equals(enterFrom)) {
            loginPanel.hide();
            loginFormView.show(1);
        } else {
            loginPanel.animateIn();
        }
    }

    @Override
    protected void onResume() {
        // Clears any loading dialog still showing when the screen comes back to the foreground,
        // such as one opened by the form's onShown callback.
        dismissLoadingDialog();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginPanel is always created in onCreate through initViews, so it is non-null here.
        loginPanel.unregister();
    }

    private void initViews() {
        // Forgot-password opens the form in mode 2 and register opens it in mode 1, both through
        // enterStep.
        loginPanel = new LoginPanel(this, new LoginPanel.LoginPanelListener() {
            @Override
            public void onForgetPassword() {
                onPanelMode2();
            }

            @Override
            public void onRegister() {
                onPanelMode1();
            }

            @Override
            public void onLoginSuccess(String sid, String uin) {
                LoginActivity.this.onLoginSuccess(sid, uin);
            }

            @Override
            public void onWxBindRequired(String sid) {
                // Hands the sid and the entry flag to BingdingPhoneNumberActivity under request
                // code 100. onActivityResult picks up the outcome.
                Intent intent = new Intent(LoginActivity.this, BingdingPhoneNumberActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra(ENTER_FLAG, enterFrom);
                startActivityForResult(intent, 100);
            }
        });

        // A submitted form moves on to the bind view. The loading dialog stays up from onShown
        // until the form reports that the phone has loaded.
        loginFormView = new SmsVerificationView(this, new SmsVerificationView.Listener() {
            @Override
            public void onRegister(int type, String phone, String vcode) {
                submitLoginForm(type, phone, vcode);
            }

            @Override
            public void onShown() {
                showLoadingDialog();
            }

            @Override
            public void onPhoneLoaded() {
                dismissLoadingDialog();
            }
        });

        phoneBindView = new PhoneBindView(this, new PhoneBindView.PhoneBindListener() {
            @Override
            public void onRegisterSuccess(String sid, String uin) {
                onLoginSuccess(sid, uin);
            }

            // The password-change entry leaves once binding succeeds. Every other entry jumps from
            // the bind view straight back to the login panel, skipping the form.
            @Override
            public void onSuccess() {
                if (enterFrom.equals(ENTER_FROM_MDF_PWD))
                    finish();
                else
                    returnToStepOne();
            }
        });

        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. On RESULT_OK its sid and uin extras complete the
        // login. Any other result empties the stored sid and uin and shows the failure toast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    onLoginSuccess(data.getStringExtra("sid"), data.getStringExtra("uin"));
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 100:
                    AppPrefs.setSid("");
                    AppPrefs.setUin("");
                    ToastUtil2.showError(this, getString(R.string.user_setting_login_fail));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by both panel actions. stepId only selects the form mode (1 for register, 2 for
     * forgot password), while step becomes MODE_SECOND in both cases, so back later returns to the
     * panel.
     */
    private void enterStep(int stepId) {
        backButton.setImageResource(R.mipmap.module_login_icon_close);
        step = MODE_SECOND;
        loginPanel.animateOut();
        loginFormView.reset(stepId);
    }

    private void onPanelMode1() {
        enterStep(1);
    }

    private void onPanelMode2() {
        enterStep(2);
    }

    /**
     * Back from the bind view (step 3) returns to the SMS form, step 1 for the entries that open on
     * it and step 2 otherwise. The icon changes only for the password-change entry.
     */
    private void returnToBindStep() {
        if (ENTER_FROM_MDF_PWD.equals(enterFrom))
            backButton.setImageResource(R.mipmap.ic_commodity_close);
        step = (ENTER_FROM_MDF_PWD.equals(enterFrom) || ENTER_FROM_REGISTER.equals(enterFrom))
                ? MODE_FIRST : MODE_SECOND;
        phoneBindView.animateOut();
        loginFormView.slideInLeft();
    }

    /**
     * Reverses enterStep: the panel comes back in, the form slides out to the right, and the next
     * back finishes the activity.
     */
    private void returnToLoginStep() {
        backButton.setImageResource(R.mipmap.ic_commodity_close);
        step = MODE_FIRST;
        loginPanel.animateIn();
        loginFormView.slideOutRight();
    }

    /**
     * Leaves the bind view for the panel directly. The plain 1 here equals MODE_FIRST.
     */
    private void returnToStepOne() {
        backButton.setImageResource(R.mipmap.ic_commodity_close);
        step = 1;
        phoneBindView.animateOut();
        loginPanel.animateIn();
    }

    /**
     * The form's type, phone and code are passed on to the bind view, which uses them for its own
     * step.
     */
    private void submitLoginForm(int type, String phone, String vcode) {
        step = MODE_THIRD;
        phoneBindView.show(type, phone, vcode);
        loginFormView.slideOutLeft();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and returns true, so the default back handling never
        // finishes the activity by itself. Other keys go to the superclass.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                handleBack();
                break;
            default:
                break;
        }
    }

    /**
     * Backs out one level: MODE_FIRST finishes, MODE_SECOND returns to the panel, and MODE_THIRD
     * returns to the form through returnToBindStep.
     */
    public void handleBack() {
        if (step == MODE_FIRST) {
            finish();
        } else if (step == MODE_SECOND) {
            returnToLoginStep();
        } else if (step == MODE_THIRD) {
            returnToBindStep();
        }
    }

    /**
     * Used by the panel, the bind view and the bind activity alike. Only sid is written to
     * AppPrefs here, while uin goes to the report call.
     */
    private void onLoginSuccess(String sid, String uin) {
        Report.getInstance().reportEvent("11021.1.1", uin);
        AppPrefs.setSid(sid);
        if (!AppPrefs.isLogined()) AppPrefs.setLogined(true);
        // The refresh event and the two user-info requests are sent before the entry-specific
        // navigation below.
        EventBus.getDefault().post(new BeanRefresh());

        ToastUtil2.showSuccess(this, getString(R.string.user_setting_login_success));
        DistUserApi.initService().getUserInfo();
        UserApiClient.initService().getUserInfo(false);
        Logger.d("--------login:"+enterFrom );
        // Finish, count and result entries set RESULT_OK and close. Normal entry opens
        // TemplateActivity with FLAG_ACTIVITY_CLEAR_TOP and does not call finish itself. Register
        // also posts BeanReloadHomePopupAd. Any other flag, such as the password-change one,
        // closes without setting a result.
        switch (enterFrom) {
            case ENTER_FROM_FINISH:
                setResult(RESULT_OK);
                finish();
                break;
            case ENTER_FROM_COUNT:
                setResult(RESULT_OK);
                finish();
                break;
            case ENTER_FROM_RESULT:
                setResult(RESULT_OK);
                finish();
                break;
            case ENTER_FROM_NORMAL:
                Intent i = new Intent();
                i.setClass(this, TemplateActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case ENTER_FROM_REGISTER:
                setResult(RESULT_OK);
                EventBus.getDefault().post(new BeanReloadHomePopupAd());
                finish();
                break;
            default:
                finish();
                break;
        }
    }


}
