/*
 * Shows a paged list of logistics notifications. Each page is requested through
 * UserApi.getLogisticsList, and the answer arrives as a LogisticsListBean event. pageNo is the
 * shared cursor: onResume and pull-to-refresh set it to 1, the load-more footer increments it, and
 * a response with a null obj rolls back a pending load-more. onEvent clears the adapter on page 1,
 * appends every page, tells the footer whether more remain, and switches between the list and an
 * empty-state text. Tapping a row opens OrderDetailsActivity for that item's content_id.
 */
package com.dranerel.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dranerel.android.module.order.activity.OrderDetailsActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.LogisticsListBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 用户中心-物流小秘页面
 */
public class LogisticsAssistantActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backButton;

    private TextView titleText;
    private TextView noDataText;

    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private LogisticsNotifyAdapter adapter;
    private ListView listView;

    private LogisticsListBean logisticsBean;
	/**
	 * pageNo is 1-based. Every request asks for pageSize items, 10 here.
	 */
	private int pageNo = 1;
	private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the screen is resumed. Each resume reloads the list
        // from page 1.
        EventBusUtil.register(this);
        this.pageNo = 1;
        loadData();
    }

    public void loadData() {
        // Only sends the request. The page comes back through onEvent(LogisticsListBean), which
        // runs only while this screen is registered between onResume and onPause.
        UserApi.getInstance(appContext).getLogisticsList(this.pageNo, this.pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the screen is registered once per resume and
        // never while it is paused.
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(getString(R.string.message_centre_title_logistics));
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.noDataTV);
        this.ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        this.adapter = new LogisticsNotifyAdapter(appContext, R.layout.logistics_list_item);
        this.listView = (ListView) findViewById(R.id.dataLV);
        this.listView.setAdapter(this.adapter);
        initRefresh();
        this.loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        this.loadMoreContainer.useDefaultFooter();
        // The first page is loaded by onResume or by pull-to-refresh, so the footer does not show
        // its own spinner for it.
        this.loadMoreContainer.setShowLoadingForFirstPage(false);
        this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The cursor moves forward before the request goes out. onEvent steps it back if
                // that page comes back without data.
                LogisticsAssistantActivity.this.pageNo++;
                LogisticsAssistantActivity.this.loadData();
            }
        });
    }

    private void initRefresh() {
        MaterialHeader header = new MaterialHeader(this.appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the header.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(this.appContext, 15.0f), 0, DensityUtil.dip2px(this.appContext, 10.0f));
        header.setPtrFrameLayout(this.ptrFrame);
        // Pinning keeps the list in place while the header is pulled down over it.
        this.ptrFrame.setPinContent(true);
        this.ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新从第一页重新加载
                LogisticsAssistantActivity.this.pageNo = 1;
                LogisticsAssistantActivity.this.loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so a downward
                // swipe in mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, LogisticsAssistantActivity.this.listView, header);
            }
        });
        // A mostly horizontal drag does not start a pull.
        this.ptrFrame.disableWhenHorizontalMove(true);
        this.ptrFrame.setHeaderView(header);
        this.ptrFrame.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not while it is still pulling.
        this.ptrFrame.setPullToRefresh(false);
        // The header stays visible until refreshComplete is called in onEvent.
        this.ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    public void onEvent(LogisticsListBean bean) {
        Logger.debug(LogisticsAssistantActivity.class.getSimpleName(), bean.toString());
        if (this.ptrFrame != null) {
            // Ends the refresh animation for every response, including errors.
            ptrFrame.refreshComplete();
        }
        // A response with a null obj skips the error toast and the empty-state switch; a
        // load-more page is stepped back so the footer can load it again.
        if (bean != null && bean.obj != null) {
            // Error code 10086 is shown as the network-error string and adds nothing to the list.
            // The empty-state check below still runs.
            if(10086 == bean.errCode) {
                ToastUtil2.show(appContext,getString(R.string.network_error));
            } else if(bean.errCode == 0){
                this.logisticsBean = bean;
                // Page 1 clears the adapter first, so a refresh or resume replaces the list
                // instead of adding to it.
                if (bean.obj.pageNo == 1) {
                    this.adapter.clear();

                    // The first argument flags an empty page and the second tells whether more
                    // pages remain. For example, pageNo 1 of pages 3 keeps load-more enabled,
                    // while pages 1 ends it.
                    if (bean.obj.pageNo < bean.obj.pages) {
                        this.loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        this.loadMoreContainer.loadMoreFinish(false, false);
                    }

                } else if (this.adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    // Later pages compare the items already shown plus this page against totalNum.
                    // getCount is read before addAll, so with 10 shown, 10 new and a total of 25,
                    // load-more stays on; with 20 shown, 5 new and a total of 25, it stops.
                    this.loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    this.loadMoreContainer.loadMoreFinish(false, false);

                }
                // Items are appended after the footer state is set. The empty-state check below
                // then sees the updated count.
                this.adapter.addAll(bean.obj.list);
            }else {
                ToastUtil2.show(appContext, bean.errMsg);
            }

            // With no rows, the whole refresh frame is hidden and the no-data text is shown. This
            // also happens when an error leaves the adapter empty.
            if(this.adapter.getCount() == 0){
                this.noDataText.setVisibility(View.VISIBLE);
                this.ptrFrame.setVisibility(View.GONE);
                this.noDataText.setText(getString(R.string.message_nomore_logistics));
            }else {
                this.noDataText.setVisibility(View.GONE);
                this.ptrFrame.setVisibility(View.VISIBLE);
            }
        } else if (this.pageNo > 1) {
            // For example, a failed request for page 3 sets pageNo back to 2, so the next footer
            // trigger asks for page 3 again.
            this.pageNo--;
            this.loadMoreContainer.loadMoreFinish(false, true);
        }
    }




    @Override
    public void onClick(View v) {
        if(v == backButton){
            finish();
        }
    }

    /**
     * The class is an inner class, not a nested static one, so rows can start activities with the
     * enclosing activity as context.
     */
    class LogisticsNotifyAdapter extends BaseListAdapter<LogisticsListBean.NotifyMessage> {

        public LogisticsNotifyAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final LogisticsListBean.NotifyMessage item) {
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.logisticsShortlyMsgTV, item.content);
            helper.setText(R.id.timeTV, item.notify_time);
            View rv = helper.getView(R.id.itemLogist);
            // A new listener is set on every bind because rows are reused, so each click opens the
            // order of the item currently shown.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity, not the application context, starts the detail screen, so no
                    // new-task flag is needed.
                    Intent intent_OrderDetail = new Intent(LogisticsAssistantActivity.this, OrderDetailsActivity.class);
                    intent_OrderDetail.putExtra("EXTRA_ORDERID", item.content_id);
                    startActivity(intent_OrderDetail);
                }
            });
        }
    }


}
