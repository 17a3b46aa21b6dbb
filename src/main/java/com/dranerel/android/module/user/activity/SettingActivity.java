/*
 * Drives the settings screen. Each row opens another screen, one row clears the app cache, and the
 * screen switches between a login button and a logout button. Whether the user counts as logged in
 * is read from UserManager. The change-password row needs both the isLoggedIn flag and
 * ActivityRouter.isAvailable, while the two buttons only look at the stored token length.
 * refreshLogoutVisibility runs once after the views are built, and again when a UserGetUserInfo
 * reply with errCode 0 arrives. Logout clears the stored token, name, id and logged-in flag, opens
 * the login screen, refreshes push and closes this screen.
 */
package com.dranerel.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.android.base.util.PushDispatcher;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.lib.base.util.FileUtils;
import com.dranerel.lib.module.user.manager.UserManager;
import com.dranerel.lib.module.user.bean.UserGetUserInfo;

/**
 * 设置界面
 */
public class SettingActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backButton;
    private View updatePwdView;
    private View serviceView;
    private View contactUsView;
    private View aboutView;
    private TextView clearCacheText;
    private Button logoutButton;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_activity);
        initViews();
        // This must run after initViews, because refreshLogoutVisibility returns early while
        // logoutButton is null.
        refreshLogoutVisibility();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        updatePwdView = findViewById(R.id.updatePwdView);
        // The row is shown only when the user is logged in and ActivityRouter.isAvailable returns
        // true. It is decided once, in onCreate.
        if (UserManager.getInstance(appContext).isLoggedIn() && ActivityRouter.isAvailable(appContext)) {
            updatePwdView.setVisibility(View.VISIBLE);
        } else {
            updatePwdView.setVisibility(View.GONE);
        }
        serviceView = findViewById(R.id.serviceView);
        contactUsView = findViewById(R.id.contactUsView);
        aboutView = findViewById(R.id.aboutView);
        clearCacheText = (TextView) findViewById(R.id.clearCacheView);
        logoutButton = (Button) findViewById(R.id.logoutView);
        loginButton = (Button) findViewById(R.id.loginView);

        updatePwdView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
    }

    /**
     * 登陆状态获取
     */
    private void refreshLogoutVisibility() {
        if (appContext == null || logoutButton == null) return;
        String mstrData = UserManager.getInstance(appContext).getToken();
        // A token longer than 40 characters counts as logged in. For example, the empty token set
        // by logout has length 0 and shows the login button, while a 41-character token shows
        // logout.
        if (mstrData.length() > 40) {
            logoutButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用户信息的返回
     */
    public void onEvent(UserGetUserInfo bean) {
        // A failed reply leaves the buttons as they are.
        if (bean.errCode == 0)
            refreshLogoutVisibility();
    }

    @Override
    public void onClick(View v) {
        // The cases switch on view ids. backBtn is the id of backButton.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.updatePwdView:
                // intent is declared in this case and reused by the later cases, which assign it
                // without declaring it again.
                Intent intent = new Intent(appContext, ChangePasswordActivity.class);
                intent.putExtra("TITLE_EXTRA", getString(R.string.update_password));
                startActivity(intent);
                break;
            case R.id.serviceView:
                intent = new Intent(appContext, WebActivity.class);
                intent.putExtra("url", "http://m.shop.example/service2.html?appJson={type:600}");
                // WebActivity receives the page address and its title as extras.
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_setting_service));
                startActivity(intent);
                break;
            case R.id.contactUsView:
                intent = new Intent(appContext, UserContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.aboutView:
                intent = new Intent(appContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.clearCacheView:
                try {
                    // The size is measured before clearing, so the toast reports how much was
                    // freed. If anything throws, the stack trace is printed and no toast is shown.
                    String cacheSize = FileUtils.getCacheSize(getApplicationContext().getCacheDir());
                    FileUtils.clearCache(getApplicationContext(), new String[0]);
                    ToastUtils.show((Context) this, (CharSequence) String.format(getString(R.string.user_setting_clearup_cache), cacheSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logoutView:
                // All four stored login fields are reset before the login screen opens. After
                // this, refreshLogoutVisibility would show the login button.
                UserManager.getInstance(appContext).setToken("");
                UserManager.getInstance(appContext).setUserName("");
                UserManager.getInstance(appContext).setUserId("");
                UserManager.getInstance(appContext).setLoggedIn(false);
                startActivity(new Intent(this, LoginActivity.class));
                // Push state is refreshed after the credentials are cleared, and finish then
                // removes settings from the back stack.
                PushDispatcher.getInstance(getApplicationContext()).refresh(true, false);
                finish();
                break;
            case R.id.loginView:
                // Unlike logout, this leaves the settings screen open under the login screen.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
