/*
 * Settings screen that links to contact, help, about and logout. onClick chooses the action by the
 * clicked view's id. Logout shows a loading dialog and sends exitLogin. Its answer arrives as
 * DistBeanExitLogin on the event bus, which the activity listens to only between onResume and
 * onPause. A successful answer calls DistNavigator's notifyClose and finishes this screen, and a
 * failure shows the server's desc.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanExitLogin;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

/**
 * 设置
 *
 */
public class DistSettingActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private View contactUsView;
    private View aboutView;
    private TextView logoutView;
    private View useHelpView;
    private String fromDistFlag = "isFromDist";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_user_setting_activity);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        backLayout.setOnClickListener(this);

        contactUsView = findViewById(AppResources.DistResId.contactUsView);
        aboutView = findViewById(AppResources.DistResId.aboutView);
        useHelpView = findViewById(AppResources.DistResId.useHelpView);
        logoutView = (TextView) findViewById(AppResources.DistResId.logoutView);

        contactUsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        useHelpView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Matching on resource ids rather than stored references lets the back button work even
        // though it is compared by its id.
        int id = view.getId();
        if (id == AppResources.DistResId.backBtn) {
            finish();
        } else if (id == AppResources.DistResId.contactUsView) {
            Intent intent = new Intent(context, DistUserContactUsActivity.class);
            startActivity(intent);
        } else if (id == AppResources.DistResId.useHelpView) {
            Intent intent = new Intent(context, DistWebActivity.class);
            intent.putExtra("url", AppConstants.URL_HELP);
            intent.putExtra("EXTRA_TITLE", context.getString(AppResources.AppStrings.dist_text_my_help));
            context.startActivity(intent);
        } else if (id == AppResources.DistResId.aboutView) {
            Intent intent = new Intent(context, AboutActivity.class);
            startActivity(intent);
        } else if (id == AppResources.DistResId.logoutView) {
            // The loading dialog stays up until the exit answer arrives. onEvent dismisses it
            // first for every answer, including a null one.
            showLoadingDialog();
            DistUserApi.initService().exitLogin();
        }
    }

    public void onEvent(DistBeanExitLogin bean) {
        dismissLoadingDialog();
        if (bean == null) {
            return;
        }
        if (bean.isSuccessCode()) {
            // notifyClose is called before finish, and only on success. On failure the user stays
            // on this screen.
            DistNavigator.getInstance().notifyClose();
            finish();
        } else {
            ToastUtil2.showError(this, bean.desc);
        }
    }

}
