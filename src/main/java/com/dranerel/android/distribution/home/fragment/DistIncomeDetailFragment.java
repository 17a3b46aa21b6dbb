/*
 * Shows a paged list of income details: pull-to-refresh reloads page one, reaching the list end
 * asks for the next page, and both go through DistIncomeApi, whose result comes back as a
 * DistInComeDetailsBean event handled in onEvent. pageNo is shared between these paths:
 * refreshData resets it to 1, the load-more handler increments it before requesting, and onEvent
 * reads it to choose between replacing and appending rows, stepping it back when a later page
 * fails. listType is sent with every request and also decides how rows are drawn and where a tap
 * leads. Events are received only between onResume and onPause, and onCreateView must run
 * initViews before initPtr and initLoadMore because both use the views and adapter it assigns.
 */
package com.dranerel.android.distribution.home.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.fragment.ApFragment;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistInComeDetailsBean;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 收入明细列表碎片
 */
public class DistIncomeDetailFragment extends ApFragment {
    private View rootView;
    private PtrClassicFrameLayout ptrFrame;
    private RelativeLayout noDataView;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Fixed at 2 and passed unchanged as the first argument of every income request.
     */
    private int contentType = 2;
    /**
     * One-based number of the page most recently requested; onEvent compares it with 1 to tell a
     * fresh load from an appended page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Defaults to 1; the values 1, 2 and 3 each select different row layouts and tap targets in
     * the adapter below.
     */
    private int listType = 1;
    private IncomeDetailAdapter adapter;
    private String title;

    /**
     * 设置列表类型
     * @param listType 列表类型参数
     */
    public void setListType(int listType) {
        // Read at request time and at each row bind, so a change affects only later requests and
        // rows bound afterwards; the first automatic request fires about 100 ms after the view is
        // created.
        this.listType = listType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dist_income_frgment, container, false);
        initViews(rootView);
        initPtr();
        initLoadMore();
        return rootView;
    }

    /**
     *  收入明细请求回调
     * @param bean
     */
    public void onEvent(DistInComeDetailsBean bean) {
        if (ptrFrame != null) {
            // Ends the pull-to-refresh animation whatever the outcome, so the header never stays
            // spinning after a reply.
            ptrFrame.refreshComplete();
        }
        if (bean == null || bean.obj == null) {
            // loadMoreFinish takes (emptyResult, hasMore); with no payload the footer is told
            // there is nothing more to load.
            loadMoreContainer.loadMoreFinish(false, false);
        }
        if (bean != null && bean.obj != null && bean.errCode == 0) {
            if (pageNo == 1) {
                adapter.clear();
                // A fresh load replaces the rows; for example an empty first page passes (true,
                // true), which marks the result empty.
                loadMoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
            } else {
                // On a later page, an empty list means the end was reached, so hasMore becomes
                // false and no further pages are requested.
                if (bean.obj.commmissionList.isEmpty()) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
            adapter.addAll(bean.obj.commmissionList);
        } else {
            if (bean != null && bean.obj != null) {
                if (pageNo > 1) {
                    // Undoes the increment made in onLoadMore so a retry asks for the same page:
                    // if page 3 fails, pageNo returns to 2 and the next scroll requests 3 again.
                    pageNo--;
                }
                loadMoreContainer.loadMoreFinish(adapter.getCount() <= 0, true);
            }
            // Shown for every failed reply, including a null bean or a non-zero errCode.
            ToastUtil2.show(mActivity, getString(R.string.text_network_error));
        }
        // The empty-state view follows the adapter count after every reply, so it also appears
        // when a failed first load leaves no rows.
        if (adapter.getCount() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void initViews(View mView) {
        noDataView = (RelativeLayout) mView.findViewById(R.id.noDataView);
        listView = (ListView) mView.findViewById(R.id.distIncomeLV);
        adapter = new IncomeDetailAdapter(mActivity, R.layout.dist_incomedetails_item);
        ptrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
    }

    /**
     * Binds each InComeDetails item into a dist_incomedetails_item row, reading the enclosing
     * listType for each bind.
     */
    class IncomeDetailAdapter extends BaseListAdapter<DistInComeDetailsBean.InComeDetails> {
        public IncomeDetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void convert(ViewHolder helper, final DistInComeDetailsBean.InComeDetails item) {
            helper.setText(R.id.contentNameTV,item.contentName);
            helper.setText(R.id.payfeeTV,MoneyFormatter.formatPrice(item.payfee));

            if(listType == 3){
                // For list type 3 the order id, earned commission and paid-amount rows are hidden
                // and a different commission background is used.
                helper.getView(R.id.orderIdLL).setVisibility(View.GONE);
                helper.getView(R.id.gainCommissionLL).setVisibility(View.GONE);
                helper.getView(R.id.payMoneyTitleLL).setVisibility(View.GONE);
                helper.getView(R.id.commissionTV).setBackground(getResources().getDrawable(R.mipmap.dist_income_detail_other));
            }else {

                helper.setText(R.id.orderIdTV, item.orderId);
                // Amounts are prefixed with the unit string; the unit commission and the paid fee
                // both go through MoneyFormatter.formatAmount.
                helper.setText(R.id.gainCommissionTV, getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatAmount(item.unit_commission));
                helper.setText(R.id.payMoneyTV, getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatAmount(item.payfee));
                if (!TextUtils.isEmpty(item.coupon_desc)) {
                    // A non-empty coupon description is inserted into the paid-amount label,
                    // followed by a colon; otherwise the plain label is used.
                    helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money_no) + item.coupon_desc + ":");

                } else {
                    helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money));
                }
                helper.getView(R.id.commissionTV).setBackground(getResources().getDrawable(R.mipmap.dist_income_detail));
            }
            // The raw commission time is parsed first and then reformatted for display.
            helper.setText(R.id.orderTimeTV,MoneyFormatter.formatTime(MoneyFormatter.parseTime(item.commissionTime)));
            helper.setText(R.id.commissionTV,MoneyFormatter.formatCommission(item.commission));

            // The source line is shown only when a source string exists, filled into a format
            // resource.
            if(TextUtils.isEmpty(item.source) == true) {
                helper.setVisible(R.id.sourceTv, false);
            } else {
                helper.setVisible(R.id.sourceTv, true);
                helper.setText(R.id.sourceTv,getString(R.string.dist_text_commision_detail_source,item.source));
            }

            // Tap targets by list type: 2 opens the preview screen in re-edit mode with the
            // content id, 1 opens the product detail screen flagged as distribution, and 3 sets no
            // listener here.
            if(listType == 2){
                helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_EID", item.contentId);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        intent.setClass(mActivity, DistPreviewActivity.class);
                        startActivity(intent);
                    }
                });
            }else if(listType == 1){
                helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_ITEM_CODE", item.contentId);
                        intent.setClass(mActivity, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_DIST",true);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initLoadMore() {
        loadMoreContainer.useDefaultFooter();
        // The first page is loaded by pull-to-refresh, so the load-more footer does not show its
        // own loading state for it.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is pre-incremented here and the new value is requested; onEvent steps it
                // back if that page fails.
                DistIncomeApi.getInstance(mActivity.getApplicationContext()).loadIncomeDetails(contentType, ++pageNo, pageSize,listType);
            }
        });
        // The adapter is attached only here, so initLoadMore must run for the list to show
        // anything.
        listView.setAdapter(adapter);
    }

    private void refreshData(){
        // Resetting to 1 makes onEvent clear the adapter before adding the reply.
        pageNo = 1;
        DistIncomeApi.getInstance(mActivity.getApplicationContext()).loadIncomeDetails(contentType,pageNo,pageSize,listType);
    }

    private void initPtr() {
        // header
        final MaterialHeader header = new MaterialHeader(mActivity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the header spans the
        // full width at its own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Padding is given in dp and converted to pixels for the current screen density.
        header.setPadding(0, DensityUtil.dip2px(mActivity, 15.0F), 0, DensityUtil.dip2px(mActivity, 10.0F));
        header.setPtrFrameLayout(ptrFrame);

        // Keeps the list content fixed while the header is pulled down over it.
        ptrFrame.setPinContent(true);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list cannot scroll further up, so pulling in the
                // middle of the list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        // A mostly horizontal drag does not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);

        ptrFrame.setHeaderView(header);
        // Registers the header for pull and refresh UI callbacks so its animation follows the
        // frame state.
        ptrFrame.addPtrUIHandler(header);
        // With false, the refresh starts on release rather than as soon as the pull passes the
        // threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Triggers the first load automatically shortly after setup, which calls onRefreshBegin
        // and therefore refreshData.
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
        // Registration is tied to the visible lifecycle; replies arriving after onPause are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
