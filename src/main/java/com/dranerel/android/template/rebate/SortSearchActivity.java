/*
 * Category browsing screen. It places a RebateFakeSortView into the fakesort layout and makes the
 * keyword field act as a button that opens product search; the back icon finishes the activity.
 */
package com.dranerel.android.template.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.base.activity.ApActivity;

public class SortSearchActivity extends ApActivity implements View.OnClickListener {
    private TextView searchKeywordView;
    private RebateFakeSortView fakeSortView;
    private RelativeLayout fakeSortLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_search);
        initViews();
    }

    void initViews() {
        searchKeywordView = (TextView) findViewById(R.id.searchKeywordET);
        fakeSortLayout = (RelativeLayout) findViewById(R.id.fakesort);
        fakeSortView = new RebateFakeSortView(this);


        findViewById(R.id.backIV).setOnClickListener(this);
        searchKeywordView.setOnClickListener(this);
        fakeSortLayout.addView(fakeSortView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so the sort view's onCreate repeats after
        // returning from the search screen.
        fakeSortView.onCreate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchKeywordET:
                openSearch();
                break;
            case R.id.backIV:
                finish();
                break;
        }
    }

    /**
     * 打开搜索
     */
    private void openSearch() {
        Intent intent = new Intent(this, RebateProductSearchResultActivity.class);
        // Search opens with an empty hot-search keyword and a fixed tracking tag.
        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
        intent.putExtra("EXTRA_HOT_SEARCH", "");
        intent.putExtra("EXTRA_PTAG", "13013.4.1");
        startActivity(intent);
    }
}
