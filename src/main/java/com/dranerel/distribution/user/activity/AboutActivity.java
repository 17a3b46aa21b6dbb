/*
 * Shows an about screen with a back button that finishes the activity and a line of text holding
 * the app's version name.
 */
package com.dranerel.distribution.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppInfo;

public class AboutActivity extends ApActivity {
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.about_activity);

        findViewById(AppResources.DistResId.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        versionText = (TextView) findViewById(AppResources.DistResId.versionTV);
        // The version name from AppInfo is substituted as the format argument of
        // dist_about_cur_version.
        versionText.setText(getString(AppResources.AppStrings.dist_about_cur_version, AppInfo.getVersionName(this)));
    }
}
