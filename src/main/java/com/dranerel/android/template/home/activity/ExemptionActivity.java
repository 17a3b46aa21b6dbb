/*
 * Hosts a ModuleView created with mode 1 inside containView, under a title from EXTRA_TITLE or,
 * when that extra is absent, a string resource. The module's lifecycle follows this activity's
 * resume and pause.
 */
package com.dranerel.android.template.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.android.R;
import com.dranerel.android.template.home.fragment.ModuleView;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;

public class ExemptionActivity extends ApActivity {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private FrameLayout containView;
    private ModuleView moduleView;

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
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        Logger.log("ExemptionActivity title" + title);
        // Tests for the key, not for null, so an extra stored as null still goes to setTitle2 as
        // null.
        if (getIntent().hasExtra(EXTRA_TITLE)) {

            setTitle2(getIntent().getStringExtra(EXTRA_TITLE));
        } else {

            setTitle2(getString(R.string.duty_free_shop));
        }
    }

    private void initViews() {
        containView = (FrameLayout) findViewById(R.id.containView);
        moduleView = new ModuleView(context, 1);
        containView.addView(moduleView);
    }

    /**
     * Every resume calls the module's onResume and then onCreate, and every pause calls onPause
     * and then onDestroy, so the module's create/destroy pair repeats on each foreground cycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        moduleView.onResume();
        moduleView.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        moduleView.onPause();
        moduleView.onDestroy();
    }
}
