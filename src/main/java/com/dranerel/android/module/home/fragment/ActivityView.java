/*
 * Shows a paged list of activities for one channel, with pull-to-refresh and load-more paging.
 * Requests go out through HomeApi, and results come back later as HomeQueryAct events on the event
 * bus. onEvent filters those events by channel and merges them into the adapter. The view
 * subscribes in its constructor and unsubscribes in onDestroy. pageNo is shared state: a refresh
 * resets it to 1 and each load-more pre-increments it. The first onResume starts an automatic
 * refresh, which loads page 1.
 */
package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.home.adapter.ActivityListAdapter;
import com.dranerel.lib.base.utils.DensityUtil;
import com.dranerel.lib.base.utils.EventBusUtils;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.module.home.manager.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.lib.module.product.bean.ActivityInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * Description：活动
 */
public class ActivityView extends ApView implements AdapterView.OnItemClickListener {
    /**
     * Sent as the page size of each request, and also used as the first-visible-row threshold for
     * showing the back-to-top button.
     */
    private static final int pageSize = 10;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView productList;
    private ActivityListAdapter productAdapter;
    private View rootView;
    /**
     * Page number of the latest request. loadFirstPage resets it to 1 and each load-more
     * pre-increments it, so the third request asks for page 3.
     */
    private int pageNo = 1;
    /**
     * Lets the automatic refresh in onResume happen only once per view instance.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Sent with every request and compared with each response's chanid in onEvent.
     */
    private String channelId = "601";


    /**
     * Description：构造函数
     */
    public ActivityView(Context context) {
        super(context);
        // Subscribes this view to HomeQueryAct events delivered to onEvent; paired with the
        // unregister in onDestroy.
        EventBusUtils.register(this);
        initViews();
    }

    /**
     * Description：初始化各控件
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view, so
        // findViewById on this (as on the next line) finds them.
        rootView = inflater.inflate(R.layout.activity_view, this);
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps the list back to its first row.
                if (productList != null) productList.setSelection(0);
            }
        });
        initRefresh();
        initList();
    }

    /**
     * Description：加载第一页数据
     */
    private void loadFirstPage() {
        pageNo = 1;
        // Nothing is returned here; the result arrives asynchronously as a HomeQueryAct event
        // handled by onEvent.
        HomeApi.getInstance(context.getApplicationContext()).queryActivity(channelId, pageNo, pageSize);
    }

    /**
     * Description：首页活动获取
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        // Responses whose chanid differs from this view's channel are ignored; synchronized
        // serializes deliveries to this instance.
        if (bean.chanid.equals(channelId)) {
            // Runs only for responses for this view's channel.
            if (refreshLayout != null) refreshLayout.refreshComplete();
            if (bean.errCode == 0) {
                // A page-1 response replaces the list: it clears the adapter here and refills it
                // by the addAll below, so a pull-to-refresh does not duplicate rows.
                if (bean.obj.pageNo == 1) {
                    productAdapter.clear();
                    // On the page-1 path the second argument is always true; only the last-page
                    // and error paths pass false.
                    loadMoreContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), true);
                } else {
                    // The count is read before addAll, so the size of the page just received is
                    // added to it. With totalNum 25, only the page 2 response takes this branch
                    // (10 + 10). The page 3 response reaches 25 and takes the else branch.
                    if (productAdapter.getCount() + bean.obj.activityList.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // Appends after the footer state is set; on page 1 this refills the adapter that
                // was just cleared.
                productAdapter.addAll(bean.obj.activityList);
            } else {
                // On an error the adapter keeps its current rows and the footer gets true, false.
                loadMoreContainer.loadMoreFinish(true, false);
                Logger.e("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    /**
     * Description：下拉刷新配置
     */
    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);

        final MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width header of
        // its own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Pads the header 15dp above and 10dp below, converted to pixels for the current screen
        // density.
        header.setPadding(0, DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 10));
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setPinContent(true);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, manual or automatic, restarts at page 1.
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when productList can't scroll further up, i.e. it is at
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productList, header);
            }
        });
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it animate with the pull progress.
        refreshLayout.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // passes the threshold.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Description：活动列表配置
     */
    private void initList() {
        productAdapter = new ActivityListAdapter(context);
        productList = (ListView) rootView.findViewById(R.id.productLV);
        productList.setDividerHeight(0);
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // No footer spinner is shown for page 1, because the refresh header already shows that
        // load.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: after page 1 the first load-more requests page 2, and pageNo
                // already holds 2 when that response arrives.
                HomeApi.getInstance(context.getApplicationContext()).queryActivity(channelId, ++pageNo, pageSize);
            }
        });

        productList.setOnItemClickListener(this);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With pageSize 10, the button shows once the first visible row index is 11 or
                // more, and hides again near the top.
                findViewById(R.id.backTopBtn).setVisibility((firstVisibleItem > pageSize) ? View.VISIBLE : View.GONE);
            }
        });
        productList.setAdapter(productAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks coming from this list are handled.
        if (parent == productList) {
            try {
                openItem(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Description：列表项点击入口
     */
    public void openItem(int position) {
        if (productAdapter != null && context != null) {
            int pos = position;
            // The click position is used directly as the adapter index.
            ActivityInfo bean = productAdapter.getItem(pos);
            ActivityRouter.openActivity(context, bean);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoadedOnce) {
            // autoRefresh runs 100 ms later on the layout's message queue and goes through
            // onRefreshBegin, so it loads page 1.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100);
        }
        // Set on every resume, so later resumes never refetch; after that, only a pull or
        // load-more triggers new requests.
        hasLoadedOnce = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Description：生命周期-结束
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in the constructor.
        EventBusUtils.unregister(this);
    }
}
