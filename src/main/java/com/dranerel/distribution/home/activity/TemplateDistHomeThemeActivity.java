/*
 * Lists activity banners in a pull-to-refresh RecyclerView, with a back button and a scroll-to-top
 * button. Loading starts from an automatic refresh posted 100 ms after setup. Both the refresh
 * handler and the load-more listener call DistHomeApi to request the list. DistBeanHomeQueryAct
 * events from the default EventBus reach onEvent only while the activity is registered, between
 * onResume and onPause. onEvent ends the refresh, replaces the rows on success and turns load-more
 * off in both branches. Tapping a row opens its item in a web activity through DistNavigator.
 */
package com.dranerel.distribution.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranerel.distribution.R;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.framework.api.service.DistHomeApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.RebateHomeAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TemplateDistHomeThemeActivity extends ApActivity {
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    /**
     * Wraps productAdapter and carries the load-more switch; the RecyclerView is bound to this
     * wrapper, so change notifications go through it.
     */
    private HeaderRecyclerAdapter wrapperAdapter;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_home_theme_activity);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.backTopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        // recyclerView is assigned here, before the refresh frame is set up, so it is in place
        // when the refresh check and the delayed auto-refresh run.
        initRecyclerView();
        initPtrFrame();
    }

    private void requestActList() {
        // The call's return value is not used; the list is filled only when onEvent receives a
        // result.
        DistHomeApi.initService().getHomeQueryActList();
    }

    private void initPtrFrame() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);//在布局文件中的id号
        PtrHeaderView header = HeaderFactory.createHeader(context, refreshLayout);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestActList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is at its top, checked on recyclerView rather
                // than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Keeps horizontal drags from starting a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header.getView());    //使用的Header！

        refreshLayout.addPtrUIHandler(header.getPtrUIHandler());  //使用的Header的Handler！
        // With false, the refresh starts when the user releases after pulling past the threshold,
        // not as soon as the threshold is reached.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The 100 ms delay lets the layout attach and measure first; autoRefresh then shows the
        // header and calls onRefreshBegin, which sends the first request.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }


    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.productRV);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Starts with an empty list; rows arrive only through onEvent.
        productAdapter = new ProductAdapter(TemplateDistHomeThemeActivity.this, R.layout.dist_home_product_item, new ArrayList<DistBeanHomeQueryAct.HomeQueryActInfo>());
        wrapperAdapter = new HeaderRecyclerAdapter(productAdapter);
        wrapperAdapter.setContext(TemplateDistHomeThemeActivity.this);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestActList();
            }
        });
        recyclerView.setAdapter(wrapperAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, the back-to-top button shows once the first visible row index
                // reaches 11 and hides again at 10 or below.
                int pos = layoutManager.findFirstVisibleItemPosition();
                findViewById(R.id.backTopBtn).setVisibility(pos > 10 ? View.VISIBLE : View.GONE);
            }
        });

        productAdapter.setOnItemClickListener(new RebateHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // Any exception from the cast or the navigation is only printed, so a failing row
                // leaves the user on this screen.
                try {
                    DistNavigator.getInstance().startDistWebActivity(context, (DistBeanHomeQueryAct.HomeQueryActInfo) data, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * The refresh indicator is stopped before the result is checked, so a failed request also ends
     * the pull animation.
     */
    public synchronized void onEvent(DistBeanHomeQueryAct event) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (event.isSuccessCode()) {
            // The rows are replaced rather than appended, so each response shows a fresh list.
            // Load-more is then switched off, which leaves pull-to-refresh as the way to request
            // again.
            productAdapter.clear();
            productAdapter.addAll(event.data.list);
            wrapperAdapter.setLoadMoreEnabled(false);
            wrapperAdapter.notifyDataSetChanged();
        } else {
            wrapperAdapter.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means onEvent does not receive events
        // posted while the activity is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    class ProductAdapter extends CommonAdapter<DistBeanHomeQueryAct.HomeQueryActInfo> {

        ProductAdapter(Context context, int layoutId, List<DistBeanHomeQueryAct.HomeQueryActInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, DistBeanHomeQueryAct.HomeQueryActInfo item, int position) {
            if (item != null) {
                helper.setVisible(R.id.text, false);
                helper.setVisible(R.id.countTV, false);
                SimpleDraweeView imageV = (SimpleDraweeView) helper.getView(R.id.imageIV);
                ImageLoader.loadImage(imageV, item.bannerImg);
            }
        }
    }
}
