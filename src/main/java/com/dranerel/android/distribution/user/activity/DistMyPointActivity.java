/*
 * Shows the user's coin total and paged coin history in a ListView wrapped by pull-to-refresh and
 * load-more containers. The refresh handler and the load-more handler both call
 * DistIncomeApi.loadCoinCenter, for page 1 and for the next page. pageNo is the state they share
 * with onEvent, which reads it to decide whether a reply starts a new list. The first page is not
 * requested directly: setupRefresh posts an automatic refresh shortly after the views are built.
 * onEvent then updates the total, the rows, the footer and the empty view from each DistCoinCenter
 * reply.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.distribution.user.adapter.CoinAdapter;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistCoinCenter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMyPointActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backBtn;
    private RelativeLayout noDataView;
    private TextView monthMoneyTV;
    private TextView coinRuleTV;
    private ListView coinListView;
    private PtrClassicFrameLayout ptrFrameView;
    private CoinAdapter coinAdapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private static final int PAGE_SIZE = 10;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_mypoint_activity);
        initViews();
        setupRefresh();
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        monthMoneyTV = (TextView) findViewById(R.id.monthMoneyTV);
        coinRuleTV = (TextView) findViewById(R.id.coinRuleTV);
        noDataView = (RelativeLayout) findViewById(R.id.noDataView);
        backBtn.setOnClickListener(this);
        coinRuleTV.setOnClickListener(this);
        coinRuleTV.setText(Html.fromHtml("<u>" + getString(R.string.dist_edit_text_point_rule) + "</u>"));

        coinAdapter = new CoinAdapter(appContext, R.layout.dist_my_coin_item);
        coinListView = (ListView) findViewById(R.id.coinLV);
        coinListView.setAdapter(coinAdapter);

        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The load-more footer stays hidden while the refresh fetches the first page.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo advances before the request, so onEvent handles the reply as a following
                // page rather than clearing the list.
                pageNo += 1;
                DistIncomeApi.getInstance(appContext.getApplicationContext()).loadCoinCenter(pageNo, PAGE_SIZE);
            }
        });
    }

    /**
     * Setup the ptrlayout
     */
    private void setupRefresh() {
        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the Android values of MATCH_PARENT and WRAP_CONTENT, giving the header
        // full width and its natural height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(this, 15.0F), 0, DensityUtil.dip2px(this, 10.0F));
        header.setPtrFrameLayout(ptrFrameView);

        // Keeps the list content in place while the header is pulled down.
        ptrFrameView.setPinContent(true);

        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting pageNo makes onEvent clear the adapter before it adds the reply's
                // rows.
                pageNo = 1;
                DistIncomeApi.getInstance(appContext.getApplicationContext()).loadCoinCenter(pageNo, PAGE_SIZE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list cannot scroll further up, that is, when
                // it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coinListView, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // The refresh starts on release rather than as soon as the pull distance is reached. The
        // next line keeps the header visible while it runs.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // This autoRefresh is what loads the first page, through onRefreshBegin.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    /**
     * The whole event is ignored when the adapter is null. A null bean or obj only ends the
     * refresh and the footer loading.
     */
    public void onEvent(DistCoinCenter bean) {
        if (coinAdapter != null) {
            // The refresh indicator is ended for every reply, good or bad, before anything else
            // happens.
            if (ptrFrameView != null) ptrFrameView.refreshComplete();
            if (bean == null || bean.obj == null) {
                loadMoreContainer.loadMoreFinish(false, false);
                return;
            }

            String totalMoney = bean.obj.totalCoin;
            // A null or empty total shows as blank text.
            monthMoneyTV.setText(TextUtils.isEmpty(totalMoney) ? "" : totalMoney);
            if (bean.errCode == 0) {
                if (pageNo == 1) {
                    // Clearing here and adding at the end makes a page 1 reply replace the rows.
                    // Example: 10 rows with totalNum 25 leaves more to load, while 10 of 10 ends
                    // paging.
                    coinAdapter.clear();
                    if (bean.obj.list != null && bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list == null || bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    // On later pages, more remain while the rows shown plus the rows of this page
                    // are fewer than totalNum, e.g. 20 of 25.
                    if (coinAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }

                }
                // The rows are added after the footer check, so getCount above counted only the
                // earlier pages.
                coinAdapter.addItems(bean.obj.list);
            } else {
                // A non-zero errCode stops paging and leaves the rows as they were.
                loadMoreContainer.loadMoreFinish(true, false);
            }
            // When the adapter is empty after a reply, the list is swapped for the no-data view.
            if(coinAdapter.getCount() <= 0){
                ptrFrameView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        } else if (view == coinRuleTV) {
            Intent i = new Intent(appContext, WebActivity.class);
            // The coin rule page opens in WebActivity under its own help title.
            i.putExtra("url", "http://m.shop.example/goldCoinsRule.html?appJson={type:600}");
            i.putExtra("EXTRA_TITLE", getString(R.string.dist_text_my_coin_help_title));
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once and kept until onDestroy, directly on the default EventBus rather than
        // through EventBusUtils.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
