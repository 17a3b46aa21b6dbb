/*
 * Settings screen for distribution users, with a back button and rows for about, contact us, help
 * and logout, all handled by one onClick that branches on the view id. Logout clears the cached
 * token, user id and nickname and marks the user logged out. It then opens the login screen,
 * dispatches a push update and closes this screen.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.PushDispatcher;
import com.dranerel.android.module.user.activity.AboutActivity;
import com.dranerel.android.module.user.activity.LoginActivity;
import com.dranerel.android.module.user.activity.UserContactUsActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.lib.module.user.manager.UserManager;

public class DistSettingActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backButton;
    private View aboutView;
    private View contactUsView;
    private View useHelpView;

    private TextView logoutView;

    /**
     * Serves as both the key and the value of the extra sent to the contact-us screen.
     */
    private String fromDistKey = "isFromDist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_user_setting_activity);
        initViews();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        contactUsView = findViewById(R.id.contactUsView);
        aboutView = findViewById(R.id.aboutView);
        useHelpView = findViewById(R.id.useHelpView);
        logoutView = (TextView) findViewById(R.id.logoutView);

        contactUsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        useHelpView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Ids not listed here fall to default and are ignored.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.aboutView:
                Intent about = new Intent(appContext, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.contactUsView:
                Intent contactUS = new Intent(appContext, UserContactUsActivity.class);
                contactUS.putExtra(fromDistKey, "isFromDist");
                startActivity(contactUS);
                break;
            // 帮助中心
            case R.id.useHelpView:
                // The help page opens in WebActivity, with its address under "url" and the screen
                // title under "EXTRA_TITLE".
                Intent useHelp = new Intent(appContext, WebActivity.class);
                useHelp.putExtra("url", "http://m.shop.example/help.html?appJson={type:600}");
                useHelp.putExtra("EXTRA_TITLE",appContext.getString(R.string.dist_text_my_help));
                appContext.startActivity(useHelp);
                break;
            case R.id.logoutView:
                // Clear the locally cached user data, then go to the login screen
                UserManager.getInstance(appContext).setToken("");
                UserManager.getInstance(appContext).setUserId("");
                UserManager.getInstance(appContext).setNickName("");
                UserManager.getInstance(appContext).setLoggedIn(false);

                // The login screen is started before this screen finishes, with the push dispatch
                // in between.
                Intent intent_logout = new Intent(appContext, LoginActivity.class);
                startActivity(intent_logout);
                PushDispatcher.getInstance(getApplicationContext()).dispatch(true, false);

                finish();
                break;
            default:
                break;
        }
    }
}
