/*
 * Shows the user's coin totals in a list header, with a paged coin history below it and links to
 * the coin rules and lottery web pages. refreshData clears the adapter and sends two requests,
 * records and status. Their answers arrive on the event bus as DistBeanCoinRecord and
 * DistBeanCoinStatus and are handled independently. startNum is the shared paging cursor: refresh
 * resets it to 0, load-more sends it, and each successful record answer replaces it with the
 * server's value. When no records remain, the list's adapter is swapped for a one-row hint
 * adapter. The next first-page answer with records puts coinAdapter back.
 */
package com.dranerel.distribution.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanCoinRecord;
import com.dranerel.distribution.bean.DistBeanCoinStatus;
import com.dranerel.distribution.user.coin.CoinDetailAdapter;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金币
 *
 */
public class DistMyCoinActivity extends ApActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;

    private RelativeLayout backLayout;
    // head view
    private TextView monthMoneyText;
    private TextView coinRuleText;
    private TextView lotteryButton;
    private TextView expectButton;
    private TextView totalGetText;
    private TextView totalUsedText;
    private RelativeLayout noDataLayout;
    private ListView listView;
    private CoinDetailAdapter coinAdapter;
    private PtrClassicFrameLayout ptrFrame;

    /**
     * Offset for the next coin-record request. While it is 0, onEvent treats an answer as the
     * first page.
     */
    private int startNum = 0;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Order matters. initViews creates coinAdapter and finds ptrFrame.
     * refreshData then clears that adapter, and initPtrFrame configures
     * ptrFrame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_mypoint_activity);

        initViews();
        refreshData();

        initPtrFrame();
    }

    /**
     * Clearing coinAdapter first keeps first-page records from being appended to stale rows. The
     * status request is sent alongside, so the header and the list may update in either order.
     */
    private void refreshData() {
        startNum = 0;
        coinAdapter.clear();
        DistUserApi.initService().getCoinRecord(this.startNum);
        DistUserApi.initService().getCoinStatus();
    }

    private void initViews() {
        // The header is added with addHeaderView before setAdapter is called, which older Android
        // versions require. Its fields are looked up on headerView, not on the activity.
        View headerView = LayoutInflater.from(this).inflate(AppResources.DistResLayout.dist_mypoint_header_view, null);
        monthMoneyText = (TextView) headerView.findViewById(AppResources.DistResId.monthMoneyTV);
        coinRuleText = (TextView) headerView.findViewById(AppResources.DistResId.coinRuleTV);
        lotteryButton = (TextView) headerView.findViewById(AppResources.DistResId.coinLotteryBtn);
        expectButton = (TextView) headerView.findViewById(AppResources.DistResId.expectBtn);
        totalGetText = (TextView) headerView.findViewById(AppResources.DistResId.totalGetTv);
        totalUsedText = (TextView) headerView.findViewById(AppResources.DistResId.totalUsedTv);
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        noDataLayout = (RelativeLayout) findViewById(AppResources.DistResId.noDataView);
        backLayout.setOnClickListener(this);


        coinRuleText.setOnClickListener(this);
        lotteryButton.setOnClickListener(this);

        coinAdapter = new CoinDetailAdapter(context, AppResources.DistResLayout.dist_my_coin_item);

        listView = (ListView) findViewById(AppResources.DistResId.coinLV);
        listView.addHeaderView(headerView);
        listView.setEmptyView(noDataLayout);
        listView.setAdapter(coinAdapter);

        ptrFrame = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        //LoadMore分页
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        // Load-more sends the current startNum, so it asks for the page after the last successful
        // record answer.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                DistUserApi.initService().getCoinRecord(startNum);
            }
        });

    }

    private void initPtrFrame() {
        PtrHeaderView mPtrHeaderView = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(mPtrHeaderView.getView());
        ptrFrame.addPtrUIHandler(mPtrHeaderView.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Fills the header totals. A null or missing field shows as empty text after its label. Events
     * with no data only end the refresh.
     */
    public void onEvent(DistBeanCoinStatus bean) {
        // Answers that arrive before initViews has created the adapter are ignored.
        if (coinAdapter == null || bean == null) {
            return;
        }
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (bean.data == null) {
            return;
        }
        String totalMoney = bean.data.totalCoin;
        String totalGet = bean.data.totalEarn;
        String totalUsed = bean.data.totalUsed;
        monthMoneyText.setText(TextUtils.isEmpty(totalMoney) ? "" : totalMoney);
        totalGetText.setText(getString(AppResources.AppStrings.dist_mypoints_total_get) + (TextUtils.isEmpty(totalGet) ? "" : totalGet));
        totalUsedText.setText(getString(AppResources.AppStrings.dist_mypoints_total_used) + (TextUtils.isEmpty(totalUsed) ? "" : totalUsed));
    }

    /**
     * An empty or missing list reports that no more pages follow. startNum still takes the
     * server's value on any successful response. A response without data only ends loading more.
     */
    public void onEvent(DistBeanCoinRecord bean) {
        if (coinAdapter == null || bean == null) {
            return;
        }
        if (bean.data == null) {
            loadMoreContainer.loadMoreFinished(false, true);
            return;
        }
        if (bean.isSuccessCode()) {
            if (bean.data.list == null || bean.data.list.size() == 0) {
                // An empty page calls loadMoreFinished(true, false); a filled page below calls it
                // with (false, true), and a failure code with (true, true).
                loadMoreContainer.loadMoreFinished(true, false);
            } else {
                if (startNum == 0) {
                    // A divider height of 0 is the mark left by the empty-state branch below. In
                    // that case coinAdapter is attached again in place of the hint adapter, and
                    // the footer is restored if it was removed.
                    if (listView.getDividerHeight() == 0) {
                        listView.setDividerHeight(1);
                        listView.setAdapter(coinAdapter);
                    }
                    if (listView.getFooterViewsCount() == 0) {
                        loadMoreContainer.useDefaultFooter();
                    }
                }
                // Rows are appended; on a first page the adapter was already emptied by
                // refreshData. For example, a refresh answer with 10 items and startNum 10 shows
                // 10 rows, and the next load-more asks from offset 10.
                coinAdapter.addAll(bean.data.list);
                loadMoreContainer.loadMoreFinished(false, true);
            }
            startNum = bean.data.startNum;
        } else {
            loadMoreContainer.loadMoreFinished(true, true);
        }
        // Runs after every answer that carries data, failed ones included. While coinAdapter holds
        // no rows, the footer is removed, the divider is hidden, and a fresh hint adapter with one
        // message is attached. coinAdapter keeps its role as the data holder.
        if (coinAdapter.getCount() <= 0) {
            listView.setDividerHeight(0);
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadMoreContainer.getFooterView());
            }
            EmptyCoinAdapter emptyAdapter = new EmptyCoinAdapter(context, AppResources.DistResLayout.dist_mypoint_empty_item);
            List<String> desList = new ArrayList<>();
            desList.add(getString(AppResources.AppStrings.dist_text_my_coin_empty));
            listView.setAdapter(emptyAdapter);
            emptyAdapter.addAll(desList);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == coinRuleText) {
            // Both links open DistWebActivity, passing the page address under "url" and the screen
            // title under "EXTRA_TITLE".
            Intent intent = new Intent(context, DistWebActivity.class);
            intent.putExtra("url", AppConstants.URL_GOLD_COINS_RULE);
            intent.putExtra("EXTRA_TITLE", getString(AppResources.AppStrings.dist_text_my_coin_help_title));
            startActivity(intent);
        } else if (v == lotteryButton) {
            Intent intent = new Intent(context, DistWebActivity.class);
            intent.putExtra("url", AppConstants.URL_GOLD_COIN_LOTTERY);
            intent.putExtra("EXTRA_TITLE", getString(AppResources.AppStrings.dist_mypoints_lottery));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once and kept until onDestroy, so an answer that arrives while paused still
        // ends the refresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is paired with the guarded register in onResume, so the activity stays subscribed
        // across pauses.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows each string in hintTV. It is used only for the single empty-state row.
     */
    public class EmptyCoinAdapter extends BaseListAdapter<String> {
        EmptyCoinAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, String item) {
            helper.setText(AppResources.DistResId.hintTV, item);
        }
    }
}
