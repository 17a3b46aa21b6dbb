/*
 * Shows a coin total above a paged coin list that supports pull-to-refresh and load-more.
 * Pull-to-refresh, which also fires once by itself shortly after setup, resets currentPage to 1
 * and requests 10 rows. Load-more advances currentPage and requests the next 10. Every reply goes
 * through onEvent, which ends the refresh, writes the total, decides whether more pages remain and
 * appends rows. currentPage is the one piece of state shared by both request paths and onEvent,
 * which uses it to tell a first page, one that clears the list, from a later page, one that
 * appends to it.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.LogUtil;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistCoinCenter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import com.dranerel.distribution.base.activity.DistWebActivity;

/**
 * Shows the coin total and a paged coin list. Pages are requested through DistIncomeApi, and the
 * answers come back as DistCoinCenter events on EventBus.
 */
public class DistMyPoitActivity extends ApActivity implements View.OnClickListener {

    /**
     * Holds the page number of the latest request, not of the latest reply. Both request paths set
     * it before asking, and onEvent reads it to choose between the first-page and later-page
     * branches.
     */
    private int currentPage = 1;
    private RelativeLayout backButton;
    private TextView monthMoneyText, coinRuleButton;
    private ListView coinListView;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private RelativeLayout emptyLayout;

    private CoinAdapter coinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_mypoint_activity);
        initViews();
        initPullToRefresh();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        monthMoneyText = (TextView) findViewById(R.id.monthMoneyTV);
        coinRuleButton = (TextView) findViewById(R.id.coinRuleBtn);
        emptyLayout = (RelativeLayout) findViewById(R.id.data_is_empty);

        backButton.setOnClickListener(this);
        coinRuleButton.setOnClickListener(this);

        // The adapter is created here in onCreate, and onEvent treats a null adapter as "views not
        // ready" and ignores the reply.
        coinAdapter = new CoinAdapter(appContext, R.layout.dist_my_coin_item);
        coinListView = (ListView) findViewById(R.id.coinLV);
        coinListView.setAdapter(coinAdapter);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The first page is loaded by the pull-to-refresh header, so the load-more footer is told
        // not to show its loading state for it.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment sends the next page number, so with page 1 shown this asks for
                // page 2. The page size of 10 must match the refresh request for the page numbers
                // to line up.
                DistIncomeApi.getInstance(getApplicationContext()).loadCoinCenter(++currentPage, 10);
            }
        });
    }

    private void initPullToRefresh() {
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the Android layout-param values for MATCH_PARENT and WRAP_CONTENT: full
        // width and natural height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // The padding is given in dp (15 on top, 10 at the bottom) and converted to pixels for
        // this screen's density.
        header.setPadding(0, DensityUtil.dip2px(this, 15.0F), 0, DensityUtil.dip2px(this, 10.0F));
        header.setPtrFrameLayout(ptrFrame);

        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 before the request makes onEvent clear the old rows instead of
                // appending the fresh first page after them.
                currentPage = 1;
                DistIncomeApi.getInstance(getApplicationContext()).loadCoinCenter(currentPage, 10);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses coinListView rather than the content argument, so a pull starts a
                // refresh only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coinListView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh progress.
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(false);
        // With pull-to-refresh off, the refresh starts on release rather than mid-pull, and the
        // header stays visible until refreshComplete is called in onEvent.
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh runs onRefreshBegin, so this delayed call is what loads page 1 when the
        // screen opens. It is queued on the frame's handler and runs 100 ms later rather than
        // inside onCreate.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Arrives while the activity is registered, from its first resume until destroy. A null bean
     * or null payload ends the refresh and load-more state and is then dropped.
     */
    public void onEvent(DistCoinCenter bean) {
        if (coinAdapter == null) return;
        if (ptrFrame != null) {
            // The refresh is ended for every reply, including null or failed ones, so the header
            // never stays stuck in its refreshing state.
            ptrFrame.refreshComplete();
        }

        if (bean == null || bean.obj == null) {
            // The load-more container's loadMoreFinish takes (emptyResult, hasMore). Here it
            // reports a non-empty result with no more pages, which stops further load-more calls.
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }

        // The total is updated whenever a payload is present, even when errCode is non-zero. A
        // null or empty total is shown as blank.
        monthMoneyText.setText(TextUtils.isEmpty(bean.obj.totalCoin) ? "" : bean.obj.totalCoin);

        if (bean.errCode == 0) {
            if (currentPage == 1) {
                coinAdapter.clear();
                // On the first page, more pages remain while the rows received are fewer than
                // totalNum. For example, 10 rows with totalNum 25 keeps load-more on. 0 rows with
                // totalNum 5 reports an empty result while still allowing more. A null list takes
                // the else branch.
                if (bean.obj.list != null && bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list == null || bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // Later pages: more loading stays possible while the rows already shown, with this
                // page's rows that are added below, are fewer than totalNum.
                if (coinAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    // Example: 10 rows are shown and 10 arrive with totalNum 25, so 20 < 25 and
                    // load-more stays on. If the next page brings 5, then 20 + 5 = 25 is not below
                    // 25, and the else branch ends loading.
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            // Rows are appended only after the hasMore decision, which is why the later-page test
            // adds this page's size to getCount.
            coinAdapter.addAll(bean.obj.list);
        } else {
            // A failed reply stops load-more and keeps the rows already shown, since the adapter
            // is cleared only in the success branch.
            loadMoreContainer.loadMoreFinish(true, false);
            LogUtil.debug("get DistCoinCenter code = " + bean.errCode);
        }

        // The empty view replaces the list when no rows remain: after a successful first page with
        // 0 rows, or after a failed reply while the list was empty. This method has no branch that
        // shows the list again.
        if (coinAdapter.getCount() <= 0) {
            ptrFrame.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == coinRuleButton) {
            // The help screen gets its page address and title from string resources, under the
            // keys "url" and "EXTRA_TITLE" that DistWebActivity reads.
            Intent i = new Intent(appContext, DistWebActivity.class);
            i.putExtra("url", getString(R.string.dist_text_my_coin_help));
            i.putExtra("EXTRA_TITLE", getString(R.string.dist_text_my_coin_help_title));
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once and kept until onDestroy, so the activity is never registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the one-time registration in onResume, so replies keep arriving while
        // the activity is paused and stop only when it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
