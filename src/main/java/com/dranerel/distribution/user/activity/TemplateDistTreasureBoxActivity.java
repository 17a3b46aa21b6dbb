/*
 * Shows a menu screen with four tappable rows: the back row closes the screen, and each of the
 * other three opens its own screen. onCreate sets the layout, then initViews looks up the rows and
 * makes this activity their single click listener, so onClick tells them apart by comparing the
 * clicked view with the stored fields.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.base.activity.ApActivity;

public class TemplateDistTreasureBoxActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private RelativeLayout achievementLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout dispatchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_my_treasure_box_activity);
        // initViews must run after setContentView, because findViewById returns null before a
        // layout is set and the setOnClickListener calls would then throw.
        initViews();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        achievementLayout = (RelativeLayout) findViewById(AppResources.DistResId.drying_achievement_RL);
        companyLayout = (RelativeLayout) findViewById(AppResources.DistResId.drying_acompany_RL);
        dispatchLayout = (RelativeLayout) findViewById(AppResources.DistResId.dispatchCouponTV);

        backLayout.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        dispatchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the instances stored in initViews match; any
        // other view that reaches this listener falls through to the last branch and closes the
        // screen.
        if (v == backLayout) {
            finish();

        } else if (v == achievementLayout) {
            Intent intent = new Intent(this, TemplateDistDryingAchievementActivity.class);
            startActivity(intent);

        } else if (v == companyLayout) {
            Intent intent = new Intent(this, TemplateDistDryingCompanyActivity.class);
            startActivity(intent);

        } else if (v == dispatchLayout) {
            Intent intent = new Intent(this, TemplateDistDispatchCouponActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
