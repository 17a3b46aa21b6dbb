/*
 * Shows the about screen with the app's version name and a back button that closes it.
 */
package com.dranerel.android.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.AppInfo;

/**
 * 关于我们 界面
 */
public class AboutUsActivity extends ApActivity implements View.OnClickListener {

    private TextView versionText;
    private RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_about_us_activity);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.getCodeTV);
        // The label text is fixed and the version comes from AppInfo for the app context. It is
        // written into the view whose id is getCodeTV.
        versionText.setText("当前版本："+ AppInfo.getVersionName(appContext));
    }

    @Override
    public void onClick(View v) {
        // The back button is the only clickable view wired to this listener, so any other view is
        // ignored.
        if(v == backButton) {
            finish();
        }
    }
}
