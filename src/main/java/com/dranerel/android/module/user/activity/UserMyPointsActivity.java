/*
 * Shows the points page layout only, with no views looked up, no listeners and no data loaded.
 */
package com.dranerel.android.module.user.activity;

import android.os.Bundle;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;

/**
 * 我的积分 页面
 */
public class UserMyPointsActivity extends ApActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_mypoints_activity);
    }
}
