/*
 * Shows one channel's home page: it loads the channel's sections and a paged product list into a
 * MainViewMoudle, and while the user scrolls it toggles a back-to-top button and posts rebate show
 * or hide events. The view registers on the event bus in its constructor and unregisters in
 * onDetach. Home replies are matched by channelCode and product replies by this instance's
 * hashCode(), so each instance reacts only to its own requests. A home reply indexes the sections
 * by pageStyleId and, if style 6 is present, loads products from offset 0. Load-more continues
 * from the startNum returned by the previous product reply.
 */
package com.dranerel.android.template.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanHomeMain;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanShowOrHideRebate;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.view.adapter.MainBodyTypeResolver;
import com.dranerel.android.template.home.view.adapter.ProductItemBinder;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.widget.main_moudle.MainViewMoudle;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class HomeItemView extends ApView {

    private MainViewMoudle mainModule;
    private MainBodyTypeResolver homeAdapter;
    /**
     * Sections keyed by pageStyleId and rebuilt on each successful home reply; if two sections
     * share an id, the later one replaces the earlier.
     */
    private SparseArray<HomeMainBodyBean> bodies = new SparseArray<HomeMainBodyBean>();
    private ProductItemBinder productAdapter;
    /**
     * Offset of the next product page; 0 means the next reply replaces the list instead of
     * appending to it.
     */
    private int startNum = 0;
    /**
     * A reply holding at least this many products is taken as a sign that more pages exist.
     */
    private int pageSize = 10;
    private String channelCode;
    private EmptyView emptyView;

    public HomeItemView(Context context, String channelCode) {
        super(context);
        this.channelCode = channelCode;
        enableStatusView();
        setContentView(R.layout.home_item_view);
        // Registered before initViews, so events can arrive as soon as the views exist.
        EventBusUtil.register(this);
        initViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtil.unregister(this);
    }

    /**
     * Message 1 is a delayed "show rebate" signal; each scroll callback cancels it, so it only
     * fires once scrolling has stayed idle for the full delay.
     */
    private Handler handler;

    private void initViews() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                EventBus.getDefault().post(new BeanShowOrHideRebate(true));
            }
        };
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mainModule != null)
                    mainModule.scrollToTop();
                EventBus.getDefault().post(new BeanShowOrHideRebate(true));
            }

        });
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadHome();
            }
        });
        mainModule = (MainViewMoudle) findViewById(R.id.moudleView);
        mainModule.setOnEventListener(new MainViewMoudle.OnEventListener() {
            @Override
            public void onRefresh() {
                loadHome();
            }

            @Override
            public void onLoadMore() {
                loadMoreProducts();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Drops any pending delayed show so it cannot fire in the middle of a new scroll.
                handler.removeMessages(1);
                if (recyclerView.computeVerticalScrollOffset() < 2048) {// 设置这里决定backTop按钮出现的位置
                    // The visibility checks mean the button only changes state when it crosses the
                    // threshold: at an offset of 3000 it becomes visible, and at 1000 it becomes
                    // hidden.
                    if (findViewById(R.id.backTopBtn).getVisibility() == View.VISIBLE)
                        findViewById(R.id.backTopBtn).setVisibility(View.GONE);
                } else {
                    if (findViewById(R.id.backTopBtn).getVisibility() == View.GONE)
                        findViewById(R.id.backTopBtn).setVisibility(View.VISIBLE);
                }
                // Only moves larger than 10 px in one callback count: dy 5 changes nothing, dy 20
                // hides the rebate and dy -20 shows it.
                boolean hideToolbar = Math.abs(dy) > 10;
                if (hideToolbar) {
                    if (dy > 0) {
                        // 如果是向下滑动
                        EventBus.getDefault().post(new BeanShowOrHideRebate(false));
                    } else {
                        // 如果是向上滑动
                        EventBus.getDefault().post(new BeanShowOrHideRebate(true));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Queues the show signal 1500 ms after scrolling stops; another scroll before
                    // then cancels it.
                    handler.sendEmptyMessageDelayed(1, 1500);
                }
            }
        });
        productAdapter = new ProductItemBinder(getContext());
        homeAdapter = new MainBodyTypeResolver(productAdapter, getContext());
        mainModule.setItemAdapter(productAdapter, homeAdapter);
    }

    private void loadHome() {
        // channelCode is sent both as the channel and as the extra value, and replies are accepted
        // only when bean.isEquals(channelCode).
        HomeApi.initService().getHomeMainByChannelWithExtra(channelCode, channelCode);
    }

    // page style 6 holds the paged product list
    private void loadMoreProducts() {
        // Continues paging from startNum, using the activityId of the first entry in the style-6
        // section and tagging the request with hashCode() for the product reply handler.
        HomeApi.initService().getProductListWithExtra(bodies.get(6).list.get(0).activityId, startNum, pageSize,
                hashCode());
    }

    /**
     * Replies for other channels are ignored, and refreshComplete runs for both success and
     * failure so the pull-to-refresh indicator always stops.
     */
    public synchronized void onEvent(BeanHomeMain bean) {
        if (bean.isEquals(channelCode)) {
            mainModule.refreshComplete();
            if (bean.isSuccessCode()) {
                emptyView.finishLoading(true);
                homeAdapter.setHeaders(bean.data.list);
                bodies.clear();
                for (HomeMainBodyBean moudle : bean.data.list) {
                    bodies.put(moudle.pageStyleId, moudle);
                }
                HomeMainBodyBean body = bodies.get(6);
                if (body != null) {
                    productAdapter.setPTag(body.pprd);
                    // The offset is reset before requesting, so the product reply replaces the old
                    // list instead of appending to it.
                    startNum = 0;
                    HomeApi.initService().getProductListWithExtra(body.list.get(0).activityId, startNum, pageSize, hashCode());
                } else {
                    // Without a style-6 section there is nothing to page, so load-more is turned
                    // off.
                    mainModule.setHasMore(false);
                }
            } else {
                emptyView.showError(bean.desc, bean.code);
            }
        }
    }

    public void onEvent(BeanProductList bean) {
        if (bean.isEquals(hashCode())) {
            if (bean.isSuccessCode()) {
                // With pageSize 10, a reply of 10 items keeps load-more on, and a reply of 7 turns
                // it off.
                if (bean.data.list.size() >= pageSize)
                    mainModule.setHasMore(true);
                else
                    mainModule.setHasMore(false);
                // Must be checked before startNum is overwritten below; otherwise the first page
                // would be appended to stale items.
                if (startNum == 0)
                    productAdapter.setItems(bean.data.list);
                else
                    productAdapter.addItems(bean.data.list);
                // The next offset comes from the server's reply, not from counting the items
                // received.
                startNum = bean.data.startNum;
                mainModule.refreshAdapter();
            } else {
                // On failure load-more stops, so paging resumes only after a refresh loads the
                // home page again.
                mainModule.setHasMore(false);
                if (!TextUtils.isEmpty(bean.desc))
                    ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    public void onEvent(ScrollToTopBean bean) {
        // Reacts only to index 0 and only while this view is visible, so hidden channel pages
        // ignore the event.
        if (bean.getIndex() == 0 && getVisibility() == View.VISIBLE) {
            refreshStatusView();
        }
    }
}
