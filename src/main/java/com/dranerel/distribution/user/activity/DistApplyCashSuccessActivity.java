/*
 * Confirms a successful withdrawal request. It sets the withdrawal title, lets the user tap a
 * notice line to open the dialer with a support number, and closes on the back button.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.framework.base.activity.ApActivity;

public class DistApplyCashSuccessActivity extends ApActivity {

    private TextView titleText;
    private RelativeLayout backLayout;
    private TextView noticeTelText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_applycash_success_activity);


        titleText = (TextView) findViewById(AppResources.DistResId.titleTV);
        // Reuses the withdrawal form's title string, so both screens show the same heading.
        titleText.setText(getString(AppStrings.dist_text_my_applycash_title));
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        noticeTelText = (TextView) findViewById(AppResources.DistResId.applyCashNoticeTelTV);


        noticeTelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no run-time
                // permission. The number comes from a string resource with the "tel:"
                // scheme added in front.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(AppStrings.dist_text_my_applycash_notice_succwss_problem_tel)));
                startActivity(intentPhone);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below; DistApplyCashActivity finished itself
                // before this one opened, so the form is not shown again.
                finish();

            }
        });

    }

}
