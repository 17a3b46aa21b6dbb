/*
 * Hosts an ExemptionView inside the generic ap_activity container. The title is set from the
 * duty_free_shop string and the back button closes the activity. Resume and pause are passed on to
 * the view: onResume calls onShow and then onViewResume, and onPause calls onHide and then
 * onViewPause.
 */
package com.dranerel.android.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.module.home.fragment.ExemptionView;

public class ExemptionActivity extends ApActivity {
    private ExemptionView exemptionView;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_activity);
        initViews();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleText(getString(R.string.duty_free_shop));
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.containView);

        // The view is built in code and added to the containView frame, not inflated from the
        // layout.
        exemptionView = new ExemptionView(appContext);
        container.addView(exemptionView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onShow is called before onViewResume, and the pause path calls onHide before
        // onViewPause, so the view is told it is visible before it is resumed.
        exemptionView.onShow();
        exemptionView.onViewResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exemptionView.onHide();
        exemptionView.onViewPause();
    }
}
