/*
 * Drives the settings screen: it shows or hides the rows that need a login, and lets the user pick
 * the server environment. Its click handler routes each row to its own screen. Logout and the
 * pay-password status are requested from UserApiClient, and their answers arrive as EventBus
 * events, handled in onEvent(BeanExitLogin) and onEvent(BeanResult). The activity is registered
 * with EventBus only between onResume and onPause, so events posted while it is paused do not
 * reach it. Environment changes are stored through AppPrefs, and UrlHelper.configureHosts is
 * called right away.
 */
package com.dranerel.android.template.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.Jpush.manager.JPushManager;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.addr.activity.AddressActivity;
import com.dranerel.android.template.bean.BeanExitLogin;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.helper.UdeskHelper;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.constants.HostStatus;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.CacheUtil;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends ApActivity implements View.OnClickListener {
    private View updatePwdLayout, aboutLayout, contactUsLayout;
    private View receiverAddressLayout, serviceLayout;
    private TextView clearCacheText;
    private Button logoutButton, loginButton;
    private RelativeLayout backLayout;
    private Spinner envSpinner, styleSwitchSpinner; // 环境选择
    private TextView envTitleText;
    private RelativeLayout apiSwitchLayout;

    /**
     * Spinner labels; their order must match the selection indexes 0, 1 and 2 used at the end of
     * initViews.
     */
    private List envItems = new ArrayList();

    private View dividerLine;
    private TextView payPwdText;

    private List styleItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_activity);

        initViews();
        // Must follow initViews, which assigns logoutButton. With the button still
        // null, the null check skips all visibility changes.
        updateLoginViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Kept paired with the unregister in onPause; registering an object that is already
        // registered makes EventBus throw.
        EventBus.getDefault().register(this);
        // Login state may have changed while another screen, such as LoginActivity, was on top.
        updateLoginViews();
        // The answer arrives later as a BeanResult event, which sets the pay-password row.
        UserApiClient.initService().queryPayPwdStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(this);
        updatePwdLayout = findViewById(R.id.updatePwdView);
        receiverAddressLayout = findViewById(R.id.receiverAddressView);

        // 判断用户是否登录
        if (AppPrefs.isLogined() ) {
            updatePwdLayout.setVisibility(View.VISIBLE);
            receiverAddressLayout.setVisibility(View.VISIBLE);
        } else {
            updatePwdLayout.setVisibility(View.GONE);
            receiverAddressLayout.setVisibility(View.GONE);
        }

        serviceLayout = findViewById(R.id.serviceView);
        contactUsLayout = findViewById(R.id.contactUsView);
        aboutLayout = findViewById(R.id.aboutView);
        payPwdText = (TextView) findViewById(R.id.payPwdView);
        dividerLine = findViewById(R.id.line);


        clearCacheText = (TextView) findViewById(R.id.clearCacheView);


        logoutButton = (Button) findViewById(R.id.logoutView);
        loginButton = (Button) findViewById(R.id.loginView);

        envSpinner = (Spinner) findViewById(R.id.selectSP);
        styleSwitchSpinner = (Spinner) findViewById(R.id.styleSwitchSP);
        envTitleText = (TextView) findViewById(R.id.selectTitleTV);
        apiSwitchLayout = (RelativeLayout) findViewById(R.id.apiSwitchRL);
        // The environment spinners sit inside this layout, so they stay hidden.
        apiSwitchLayout.setVisibility(View.GONE);

        updatePwdLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        receiverAddressLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
        payPwdText.setOnClickListener(this);


        // 配置环境
        envItems.add(getString(R.string.set_environment)); // 正式环境
        envItems.add(getString(R.string.set_environment_pre)); // 预发布环境
        envItems.add(getString(R.string.set_environment_test)); // 测试环境
        final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, envItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        envSpinner.setAdapter(adapter);
        envSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches on label text rather than position; for example, position 1 holds the
                // pre-release label, which maps to PRE. Hosts are reconfigured after every
                // selection.
                if (getString(R.string.set_environment).equals(adapter.getItem(position))) {
                    AppPrefs.setHostStatus(HostStatus.RELEASE);
                } else if (getString(R.string.set_environment_pre).equals(adapter.getItem(position))) {
                    AppPrefs.setHostStatus(HostStatus.PRE);
                } else if (getString(R.string.set_environment_test).equals(adapter.getItem(position))) {
                    AppPrefs.setHostStatus(HostStatus.DEBUG);
                }
                UrlHelper.configureHosts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restores the spinner from the stored status. Android fires onItemSelected when the
        // spinner is first laid out, which writes the same status back. A status outside the three
        // leaves position 0 selected, which stores RELEASE.
        HostStatus hs = AppPrefs.getHostStatus();
        if (HostStatus.RELEASE == hs) {
            envSpinner.setSelection(0);
        } else if (HostStatus.PRE == hs) {
            envSpinner.setSelection(1);
        } else if (HostStatus.DEBUG == hs) {
            envSpinner.setSelection(2);
        }
    }

    private void updateLoginViews() {
        // Guards calls made before initViews has assigned the views.
        if (context != null && logoutButton != null) {
            if (AppPrefs.isLogined()) {
                logoutButton.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                updatePwdLayout.setVisibility(View.VISIBLE);
                receiverAddressLayout.setVisibility(View.VISIBLE);
            } else {
                logoutButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                updatePwdLayout.setVisibility(View.GONE);
                receiverAddressLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.aboutView: {
                Intent intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.contactUsView: {
                Intent intent = new Intent(context, UserContactUsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.logoutView:
                // 注销账号并跳转到登录界面
                showLoadingDialog();
                UserApiClient.initService().logout();
                break;
            case R.id.updatePwdView: {
                // Reports the event with the user id, then opens the login screen in
                // password-change mode through ENTER_FLAG.
                Report.getInstance().reportEvent("11016.14.1", AppPrefs.getUin());
                Intent intent = new Intent();
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_MDF_PWD");
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);

            }
            break;
            case R.id.payPwdView: {
                // The label is set by onEvent(BeanResult): the first title opens the screen that
                // sets a pay password, and any other label opens the screen that changes it.
                if (payPwdText.getText().equals(getString(R.string.user_shipping_paypwd_title))) {
                    Intent intent = new Intent(context, PayPwdActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ModifyPayPwdActivity1.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.receiverAddressView: {
                Report.getInstance().reportEvent(String.format("11016.%d.1", 7), AppPrefs.getUin());
                Intent intent = new Intent(context, AddressActivity.class);
                intent.putExtra("enter_action", "0");
                startActivity(intent);

            }
            break;
            case R.id.serviceView: {
                Intent intent = new Intent(context, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_SERVICEURL);
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_setting_service));
                startActivity(intent);
            }
            break;
            case R.id.clearCacheView:
                try {
                    // The size is read before clearing, so the toast reports how much was freed.
                    String cacheCount = CacheUtil.getCacheSize(getApplicationContext().getCacheDir());
                    CacheUtil.clearCache(getApplicationContext());
                    ToastUtil2.show(this, String.format(getString(R.string.user_setting_clearup_cache), cacheCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.loginView:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * On success, clears the stored login, logs out of and clears the customer-service helper,
     * rebinds the push alias, and moves to the login screen. On failure, it shows the server's
     * desc. The loading dialog is dismissed either way, but only for a non-null event.
     */
    public void onEvent(BeanExitLogin bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                AppPrefs.clearLoginInfo();
                // 退出后Udesk
                UdeskHelper.getInstance(getApplicationContext()).logoutUdesk();
                UdeskHelper.getInstance(getApplicationContext()).clearSdkToken();
                startActivity(new Intent(this, LoginActivity.class));
                JPushManager.getInstance(this).bindAlias();
                finish();
            } else {
                ToastUtil2.showError(this, bean.desc);
            }
            dismissLoadingDialog();
        }
    }

    /**
     * A successful answer shows the pay-password row and its divider, labelled by whether isPayPwd
     * is "Y"; a failed answer hides both.
     */
    public void onEvent(BeanResult bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                payPwdText.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                if ("Y".equals(bean.data.isPayPwd)) {
                    payPwdText.setText(getString(R.string.user_shipping_paypwd_title2));
                } else {
                    payPwdText.setText(getString(R.string.user_shipping_paypwd_title));
                }
            } else {
                payPwdText.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }
    }
}
