/*
 * Demo screen that wires a SpreadView to a SpreadAdapter and answers its refresh and load-more
 * callbacks. Each answer is posted on the view with a 2000 ms delay and uses ten generated
 * strings. Refresh replaces the list and ends the pull header; load-more appends and reports the
 * new count against a fixed total.
 */
package com.dranerel.framework.widget.spread;

import android.os.Bundle;

import com.dranerel.framework.util.Logger;
import com.dranerel.framework.AppResources;
import com.dranerel.framework.base.activity.ApActivity;

import java.util.ArrayList;
import java.util.List;

public class SpreadDemoActivity extends ApActivity implements SpreadView.OnLoadMoreListener, SpreadView.OnRefreshListener {
    private static final String TAG = SpreadDemoActivity.class.getSimpleName();

    private SpreadView spreadView;
    private SpreadAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout2.spread_demo_activity);
        adapter = new SpreadAdapter();
        spreadView = (SpreadView) findViewById(AppResources.Id.elevenView);
        // Installs the linear layout manager that the load-more scroll listener needs in order to
        // find the last visible row.
        spreadView.initRecyclerView();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(adapter);
        adapter.addItems(loadItems());
    }

    private List<String> loadItems() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++)
            list.add("position" + i);
        return list;
    }

    @Override
    public void onRefresh() {
        Logger.d(TAG, "onRefresh");
        spreadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(loadItems());
                spreadView.refreshComplete();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        Logger.d(TAG, "onLoadMore");
        spreadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(loadItems());
                // With the total fixed at 50, the counts go 20, 30, 40, 50, so the fourth
                // load-more disables loading until a refresh re-enables it through finishLoadMore.
                spreadView.updateLoadMore(adapter.getItemCount(), 50);
            }
        }, 2000);
    }
}
