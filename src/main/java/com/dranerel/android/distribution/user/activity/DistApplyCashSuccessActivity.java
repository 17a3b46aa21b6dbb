/*
 * Confirms a submitted withdrawal. The title reuses the apply-cash title, tapping the help number
 * opens the dialer with a number taken from a string resource, and the back button just finishes.
 * The apply screen has already finished itself before opening this one.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;

public class DistApplyCashSuccessActivity extends ApActivity {

  private TextView titleView;
  private RelativeLayout backButton;
  private TextView problemTelView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dist_applycash_success_activity);
    titleView = (TextView) findViewById(R.id.titleTV);
    titleView.setText(getString(R.string.dist_text_my_applycash_title));
    backButton = (RelativeLayout) findViewById(R.id.backBtn);
    problemTelView = (TextView) findViewById(R.id.applyCashNoticeTelTV);

    // The number is read from resources on each tap and prefixed with "tel:" to form the dial URI.
    problemTelView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no run-time
        // permission.
        Intent intentPhone = new Intent(Intent.ACTION_DIAL,
            Uri.parse("tel:" + getString(R.string.dist_text_my_applycash_notice_succwss_problem_tel)));
        startActivity(intentPhone);
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
