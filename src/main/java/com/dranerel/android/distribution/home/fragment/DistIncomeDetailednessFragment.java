/*
 * Shows a paged list of income detail records with pull-to-refresh and load-more. Requests go
 * through DistIncomeApi, and replies come back as DistInComeDetailsBean events on EventBus, which
 * reach onEvent only between onResume and onPause. onEvent drops beans whose type differs from
 * listTypeFilter, so several instances with different filters can share the bus. pageNo is shared
 * state: a refresh resets it to 1, load-more pre-increments it, and onEvent reads it to decide
 * whether to replace or append rows. listTypeFilter is sent with every request and also decides
 * where a tapped row leads, so setListType belongs before the first request.
 */
package com.dranerel.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.fragment.ApFragment;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.LogUtil;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistInComeDetailsBean;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistIncomeDetailednessFragment extends ApFragment {
    private PtrClassicFrameLayout ptrFrame;
    private RelativeLayout emptyView;
    private ListView listView;
    private IncomeDetailAdapter adapter;
    private View rootView;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Sent as the first argument of every getIncomeDetails call, and nothing shown here assigns
     * it.
     */
    private int listType = 2;
    /**
     * Page numbers start at 1. Once page 1 has loaded, the first load-more requests page 2 and the
     * next one page 3.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Besides choosing the tap target, this value is sent as the last request argument and
     * compared with event.type in onEvent.
     */
    private int listTypeFilter = 1; // 为 2 时点击条目进入预览页，否则进入商品详情

    /**
     * Affects later requests, replies and rows bound afterwards. Rows already bound keep the click
     * target they were given.
     */
    public void setListType(int type) {
        listTypeFilter = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dist_income_frgment, container, false);

        // initViews must come first, because setupRefresh and setupList use ptrFrame, listView,
        // adapter and loadMoreContainer.
        initViews(rootView);
        setupRefresh();
        setupList();
        return rootView;
    }

    public void onEvent(DistInComeDetailsBean event) {
        LogUtil.log("listType = " + listTypeFilter + ", bean.type = " + event.type);
        // Replies for another filter are ignored completely, including the refresh-complete call.
        if (event.type == listTypeFilter) {
            if (ptrFrame != null) {
                // Stops the header animation for every matching reply, whether it came from a
                // refresh or from load-more.
                ptrFrame.refreshComplete();
            }

            if (event == null || event.obj == null) {
                // A reply without obj finishes loading and returns before the empty-view check, so
                // the list and the empty view stay as they were.
                loadMoreContainer.loadMoreFinish(false, false);
                return;
            }

            if (event.errCode == 0) {
                // Page 1 replaces the rows. After pages 1 to 3 have loaded, a pull sets pageNo to
                // 1 and this reply clears the old rows before adding the new ones.
                if (pageNo == 1) {
                    adapter.clear();

                    loadMoreContainer.loadMoreFinish(event.obj.commmissionList.isEmpty(), true);
                } else {
                    // For later pages an empty list finishes with (false, false) and a non-empty
                    // one with (false, true).
                    if (event.obj.commmissionList.isEmpty()) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                }
                adapter.addAll(event.obj.commmissionList);
            } else {
                // On a failed page-1 reply the adapter is not cleared, so the rows already shown
                // stay.
                ToastUtil.show(mActivity, "连接失败!");
                loadMoreContainer.loadMoreFinish(false, true);
            }

            // Checked after every matching reply that has obj, so the empty view tracks the total
            // row count, not only the last page.
            if (adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化组件
     */
    private void initViews(View mView) {
        emptyView = (RelativeLayout) mView.findViewById(R.id.data_is_empty);
        listView = (ListView) mView.findViewById(R.id.distIncomeLV);
        // Created here but attached to listView only in setupList.
        adapter = new IncomeDetailAdapter(mActivity, R.layout.dist_incomedetails_item);

        ptrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
    }

    /**
     * 设置List
     */
    private void setupList() {
        loadMoreContainer.useDefaultFooter();
        // The first page comes through the refresh header's autoRefresh below, not through this
        // container.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increments so the stored pageNo always equals the last page requested, which
                // onEvent compares with 1.
                DistIncomeApi.getInstance(mActivity).getIncomeDetails(listType, ++pageNo, pageSize, listTypeFilter);
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadFirstPage() {
        // Resetting here is what makes onEvent treat the reply as a fresh first page.
        pageNo = 1;
        DistIncomeApi.getInstance(mActivity).getIncomeDetails(listType, pageNo, pageSize, listTypeFilter);
    }


    /**
     * 下拉刷新组件
     */
    private void setupRefresh() {
        // Material Header
        MaterialHeader header = new MaterialHeader(mActivity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dpToPx(mActivity, 15.0F), 0, DensityUtil.dpToPx(mActivity, 10.0F));
        header.setPtrFrameLayout(ptrFrame);

        // Keeps the list in place while the header is pulled down over it.
        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });


        // Horizontal swipes don't start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);    // 指定刷新视图
        ptrFrame.addPtrUIHandler(header);
        // With this false, the refresh starts when the pulled header is released, not as soon as
        // it passes the threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true); // 刷新时是否保持刷新视图

        // The delayed autoRefresh runs onRefreshBegin, which calls loadFirstPage, so page 1 loads
        // without a user pull.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause. Events posted while the fragment is paused don't
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    // 收益明细列表
    class IncomeDetailAdapter extends BaseListAdapter<DistInComeDetailsBean.InComeDetails> {

        public IncomeDetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistInComeDetailsBean.InComeDetails item) {
            helper.setText(R.id.contentNameTV, item.contentName);
            // payfee and commission go through MoneyFormatter, and commissionTime is parsed and
            // then formatted again for display.
            helper.setText(R.id.payfeeTV, MoneyFormatter.formatPrice(item.payfee));
            // Prefixes the order id with a localized label from resources.
            helper.setText(R.id.orderIdTV, DistIncomeDetailednessFragment.this.mActivity.getString(R.string.commission_detail_tetail_order_no) + item.orderId);
            helper.setText(R.id.orderTimeTV, MoneyFormatter.formatTime(MoneyFormatter.parseTime(item.commissionTime)));
            helper.setText(R.id.commissionTV, MoneyFormatter.formatCommission(item.commission));
            // Reads listTypeFilter when the row is bound: 2 opens the preview screen, any other
            // value opens product detail.
            if(listTypeFilter ==2){
                helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent=new Intent();
                        // Sends contentId as the EID together with the re-edit entry action.
                        mIntent.putExtra("EXTRA_EID",item.contentId);
                        mIntent.putExtra("EXTRA_ACTION","ENTER_FROM_REEDIT");
                        mIntent.setClass(DistIncomeDetailednessFragment.this.mActivity,DistPreviewActivity.class);
                        startActivity(mIntent);
                    }
                });
            }else{
                helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toProductDetailIntent = new Intent();

                        // Here the same contentId is sent as the item code, with EXTRA_FROM set to
                        // true.
                        toProductDetailIntent.putExtra("EXTRA_ITEM_CODE",item.contentId);
                        toProductDetailIntent.putExtra("EXTRA_FROM",true);
                        toProductDetailIntent.setClass(DistIncomeDetailednessFragment.this.mActivity, ProductDetailActivity.class);
                        startActivity(toProductDetailIntent);
                    }
                });
            }


        }
    }
}
