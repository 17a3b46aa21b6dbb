/*
 * Shows the about screen with the app's version name and a back button that closes it.
 */
package com.dranerel.android.template.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppInfo;

public class AboutActivity extends ApActivity {

    private TextView versionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        versionTV = (TextView) findViewById(R.id.versionTV);
        // Puts the version name from AppInfo into the about_cur_version format string.
        versionTV.setText(getString(R.string.about_cur_version, AppInfo.getVersionName(this)));
    }
}
