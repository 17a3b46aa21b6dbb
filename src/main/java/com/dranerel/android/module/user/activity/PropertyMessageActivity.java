/*
 * Shows a paged list of property messages with pull-to-refresh at the top and load-more at the
 * bottom. loadData only sends the request; the reply is handled in onEvent(PropertyMessageBean),
 * and that method only receives it while the activity is registered between onResume and onPause.
 * pageNo is the shared state: resume and pull-to-refresh set it to 1, load-more raises it, and a
 * reply without a body lowers it again. onEvent uses the page number in the reply to decide
 * whether to clear the list and whether the footer may load more. It then switches between the
 * list and the no-data text.
 */
package com.dranerel.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.PropertyMessageBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import com.dranerel.android.template.user.activity.UserCouponActivity;

/**
 * 物业信息
 */
public class PropertyMessageActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backBtn;
    private TextView titleTV;
    private TextView noDataTV;
    private MessageAdapter adapter;
    /**
     * The next page to request. It is 1-based, and a reply whose page number is 1 replaces the
     * list.
     */
    private int pageNo = 1;//请求页码
    private int pageSize = 10;//每页的请求数量
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView dataLV;
    private PtrClassicFrameLayout ptrFrameView;
    /**
     * Written only when a reply succeeds, and holds the last such reply.
     */
    private PropertyMessageBean messageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_message_activity);
        // The views must exist before onResume, because onResume starts the first request.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a list reply that arrives while paused
        // is not delivered here. Each resume requests the first page again.
        EventBusUtil.register(this);
        pageNo = 1;
        loadData();
    }

    /**
     * 请求列表
     */
    public void loadData() {
        // Nothing comes back from this call. The list arrives in onEvent(PropertyMessageBean),
        // which uses the current pageNo only when it has to undo a failed load-more.
        UserApi.getInstance(appContext).getPropertyMessageList(pageNo, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.message_centre_title_property));
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

        adapter = new MessageAdapter(appContext, R.layout.property_message_item);
        dataLV = (ListView) findViewById(R.id.dataLV);
        dataLV.setAdapter(adapter);
        initRefreshHeader();

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is raised before the request is sent. onEvent steps it back if
                // the reply has no body, so the same page can be asked for again.
                pageNo++;
                loadData();
            }
        });
    }

    private void initRefreshHeader() {
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // as tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // The dp values are converted to pixels for the current screen, giving 15dp above the
        // spinner and 10dp below it.
        header.setPadding(0, DensityUtil.dip2px(appContext, 15f), 0, DensityUtil.dip2px(appContext, 10f));
        header.setPtrFrameLayout(ptrFrameView);

        // The list stays where it is while the header is pulled down over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list itself is scrolled to its top, so a pull
                // in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataLV, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新从第一页重新请求
                pageNo = 1;
                loadData();
            }
        });
        // Horizontal drags do not start a refresh.
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // A refresh starts when the finger is released, not while the user is still pulling.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    public void onEvent(PropertyMessageBean bean) {
        // The header is closed first, so it closes on every reply, including failures and replies
        // with no body.
        if (ptrFrameView != null)
            ptrFrameView.refreshComplete();
        // A null body returns here before any toast, so the no-data check below is skipped too. A
        // load-more page is stepped back so the footer can load it again.
        if (bean == null || bean.obj == null) {
            if (pageNo > 1) {
                pageNo--;
                loadMoreContainer.loadMoreFinish(false, true);
            }
            return;
        } else if (10086 == bean.errCode) {
            ToastUtil2.show(appContext, getString(R.string.network_error));
        } else if (bean.errCode == 0) {
            messageBean = bean;
            // 第一页说明是下拉刷新，否则是上拉加载更多
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                if (bean.obj.pageNo < bean.obj.pages) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // getCount still excludes this page, because addAll runs after this check.
                // Example: 10 rows already shown, 10 new rows and totalNum = 25 gives 20 < 25, so
                // more can be loaded. The next page adds 5 rows, giving 25, which is not less than
                // 25, so loading stops.
                if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            // The rows are appended only after the footer state has been set from the count taken
            // before this page.
            adapter.addAll(bean.obj.list);
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
        // 列表为空时显示无数据提示
        if (adapter.getCount() == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            ptrFrameView.setVisibility(View.GONE);
            noDataTV.setText(getString(R.string.quality_property_no_data));
        } else {
            noDataTV.setVisibility(View.GONE);
            ptrFrameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    /**
     * Binds each MessageItem to one row of property_message_item.
     */
    class MessageAdapter extends BaseListAdapter<PropertyMessageBean.MessageItem> {
        public MessageAdapter(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        protected void convert(ViewHolder helper, final PropertyMessageBean.MessageItem item) {
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.contentTV, item.content);

            // An empty notify_time clears timeTV.
            if (!TextUtils.isEmpty(item.notify_time)) {
                helper.setText(R.id.timeTV, item.notify_time);
            } else {
                // The time is set to an empty string rather than left alone, so a reused row does
                // not keep the time of an earlier item.
                helper.setText(R.id.timeTV, "");
            }
            // item点击跳转到优惠券页面
            helper.getView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, UserCouponActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
