/*
 * Shows SpreadView with a list of strings. It creates the adapter, registers itself as the refresh
 * and load-more listener, and fills ten items at start. Both callbacks imitate a slow source by
 * posting their work two seconds later on the view. They then report back to SpreadView so that
 * its spinner and its loading state are cleared.
 */
package com.dranerel.android.base.widget.spread;

import android.os.Bundle;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.lib.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This demo for SpreadView
 */
public class SpreadDemoActivity extends ApActivity implements SpreadView.LoadMoreListener, SpreadView.RefreshListener {
    private static final String TAG = SpreadDemoActivity.class.getSimpleName();

    private SpreadView spreadView;
    private SpreadAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_demo_activity);

        adapter = new SpreadAdapter();

        spreadView = (SpreadView) findViewById(R.id.elevenView);
        spreadView.initRecyclerView();         // 设置默认LinearLayoutManager
        spreadView.setOnRefreshListener(this); // 设置数据刷新监听
        spreadView.setOnLoadMoreListener(this);  // 设置加载更多监听
        spreadView.setAdapter(adapter);          // 绑定适配器

        // 首次加载数据
        adapter.addItems(loadItems());
    }

    /**
     * Builds one page of ten labels, position0 to position9. Every call returns the same labels,
     * so each load-more appends them again.
     */
    private List<String> loadItems() {
        List<String> items = new ArrayList<>();
        final int page = 10;
        for (int i = 0; i < page; i++) {
            items.add("position" + i);
        }
        return items;
    }

    @Override
    public void onRefresh() {
        Logger.d(TAG, "onRefresh");
        spreadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(loadItems());
                spreadView.stopRefreshing();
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
                // With pages of ten, the count goes 20, 30, 40, 50 over successive loads; at 50
                // the cap is reached and load-more is disabled until the next refresh.
                spreadView.finishLoadMore(adapter.getItemCount(), 50); // 加载更多结束，最多50条数据
            }
        }, 2000);
    }
}
