/*
 * Shows a titled screen with a back icon that finishes the activity, and hosts a
 * TemplateDistFindTextDetailFragment as a child view of a FrameLayout. The activity drives the
 * hosted object by hand. Each onResume calls its onResume and then its onCreate, and each onPause
 * calls its onPause and then its onDestroy, so it is set up and torn down on every visit to the
 * foreground.
 */
package com.dranerel.distribution.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.home.fragment.TemplateDistFindTextDetailFragment;
import com.dranerel.framework.base.activity.ApActivity;

public class TemplateDistFindActivity extends ApActivity {
    private FrameLayout container;

    private TemplateDistFindTextDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_dist_find_activity);
        initViews();
        ((TextView) findViewById(R.id.titleTV)).setText(R.string.dist_find_main);
        findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.containView);
        // It is built from context and added with addView, so it is a View and not a framework
        // fragment that the system would manage.
        detailFragment = new TemplateDistFindTextDetailFragment(context);
        container.addView(detailFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailFragment.onResume();
        detailFragment.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailFragment.onPause();
        detailFragment.onDestroy();
    }
}
