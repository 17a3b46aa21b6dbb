/*
 * Hosts an OverseasView inside the generic ap_activity container. The title comes from the
 * product_search_scope_oversea string and the back button finishes the activity. Lifecycle calls
 * are passed to the view: onResume calls onShow then onViewResume, and onPause calls onHide then
 * onViewPause.
 */
package com.dranerel.android.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.module.home.fragment.OverseasView;

public class OverseasActivity extends ApActivity {
    private OverseasView overseasView;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_activity);
        initViews();

        // title bar
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleText(getString(R.string.product_search_scope_oversea));
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.containView);

        // The view is created in code with the application context and added to the containView
        // frame.
        overseasView = new OverseasView(appContext);
        container.addView(overseasView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onShow comes before onViewResume, and on pause onHide comes before onViewPause, so
        // visibility always changes before the resumed state.
        overseasView.onShow();
        overseasView.onViewResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overseasView.onHide();
        overseasView.onViewPause();
    }
}
