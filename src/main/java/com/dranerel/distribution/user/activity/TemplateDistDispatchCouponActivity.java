/*
 * Lists dispatch coupons page by page, with pull-to-refresh and load-more. Each request goes out
 * through DistUserApi, and the answer arrives as a DistBeanDispatchCoupon event on the EventBus,
 * handled by onEvent. The activity is registered only between onResume and onPause, so events
 * posted while it is paused do not reach it. currentPage is the shared offset: onResume and
 * pull-to-refresh reset it to 0, load-more sets it to the number of rows shown, and onEvent uses
 * it to decide between replacing and appending. CouponAdapter draws each coupon with its fee,
 * title, description and an end date from formatDate.
 */
package com.dranerel.distribution.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.bean.DistBeanDispatchCoupon;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 配送优惠券
 */
public class TemplateDistDispatchCouponActivity extends ApActivity implements View.OnClickListener {
    /**
     * 常量
     */
    private static final int PAGE_SIZE = 10;
    private static final int START_PAGE = 1;

    /**
     * 成员变量
     */
    private RelativeLayout backLayout;
    private LinearLayout noDataLayout;
    private LinearLayout couponTipLayout;

    private TextView couponNumTextView;

    /**
     * Offset sent as startNum: 0 for the first page, then the number of coupons already listed.
     * onEvent clears the adapter only while this is 0, so later pages append.
     */
    private int currentPage = 0;
    private int pageStep = 3;

    private ListView dataListView;
    private TemplateDistDispatchCouponActivity.CouponAdapter couponAdapter;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;


    /**
     * 覆盖方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DistResLayout.dist_my_treasure_box_dispatch_coupon_activity);
        // This finds the views, attaches the adapter and sets up
        // pull-to-refresh. It must run before any refresh or load-more callback.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before requestCoupons sends the request means a subscriber exists when the
        // response is posted; onPause unregisters, keeping one registration per resume.
        EventBus.getDefault().register(this);
        // Each return to the screen reloads from offset 0, so onEvent replaces the list rather
        // than appending to it.
        currentPage = 0;
        requestCoupons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        }
    }

    /**
     * 显示加载框，请求可派发的优惠券
     */
    private void requestCoupons() {
        showLoadingDialog();
        // Arguments are page size, then offset. For example, with 20 coupons already shown, a
        // load-more sends (10, 20).
        DistUserApi.initService().getDispatchCoupons(PAGE_SIZE, currentPage);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(DistResId.backBtn);
        noDataLayout = (LinearLayout) findViewById(DistResId.noDataTV);
        couponTipLayout = (LinearLayout) findViewById(DistResId.couponTipLL);
        couponNumTextView = (TextView) findViewById(DistResId.couponNum);

        ptrFrame = (PtrClassicFrameLayout) findViewById(DistResId.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(DistResId.loadmoreContainer);
        dataListView = (ListView) findViewById(DistResId.dataLV);
        couponAdapter = new TemplateDistDispatchCouponActivity.CouponAdapter(context, DistResLayout.dist_user_coupon_item_new);
        dataListView.setAdapter(couponAdapter);

        initPtrFrame();
        // Default footer shows load-more progress, but not for the first page, which the loading
        // dialog already covers.
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The offset is the count of rows already listed: after one page of 10, the next
                // request starts at 10.
                currentPage = couponAdapter.getCount();
                requestCoupons();
            }
        });
        backLayout.setOnClickListener(this);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPtrFrame() {
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 0;
                requestCoupons();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataListView, header);
            }
        });
        // Mostly horizontal drags do not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // With this false, the refresh begins when the user releases the pull rather than as soon
        // as the pull distance is reached.
        ptrFrame.setPullToRefresh(false);
        // The header stays visible during the refresh until onEvent calls refreshComplete.
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 事件处理
     */
    public void onEvent(DistBeanDispatchCoupon bean) {
        // The loading dialog and refresh header are closed for both success and failure, so
        // neither stays on screen after an error.
        dismissLoadingDialog();
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            // Only an offset-0 response clears old rows; any later page is appended after the rows
            // already shown.
            if (currentPage == 0) {
                couponAdapter.clear();
            }
            couponAdapter.addAll(bean.data.list);
            // First argument: the whole list is empty. Second: more may exist. A page of 10 keeps
            // load-more on; a page of 4, or a null list, ends it.
            loadMoreContainer.loadMoreFinished(couponAdapter.getCount() == 0, bean.data.list != null && bean.data.list.size() >= PAGE_SIZE);
            // The empty view and the tip with the count are toggled opposite each other from the
            // same row count.
            noDataLayout.setVisibility(couponAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            couponTipLayout.setVisibility(couponAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            // Shows the number of rows loaded so far, not a server total; it grows by one page on
            // each load-more.
            couponNumTextView.setText(getString(R.string.pay_few_available, "" + couponAdapter.getCount()));
        } else {
            // On failure the existing rows, empty view and count are left as they were.
            ToastUtil2.showMessage(context, getString(AppStrings.text_network_error));
        }
    }

    /**
     * 格式化时间(yyyy-MM-dd)
     */
    public String formatDate(long ms) {
        // A new formatter per call, using the device's default locale and time zone; ms is
        // milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(ms));
    }

    /**
     * Inner, non-static class, so convert can call the activity's getString and formatDate.
     */
    class CouponAdapter extends BaseListAdapter<DistBeanDispatchCoupon.BeanDispatchCouponInfo> {
        public CouponAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, DistBeanDispatchCoupon.BeanDispatchCouponInfo item) {
            // The fee is printed as received after the currency sign, with no rounding or decimal
            // formatting.
            helper.setText(DistResId.moneyTV, "￥" + item.couponFee);
            helper.setText(DistResId.titleTV, item.title);
            helper.setText(DistResId.describeTV, item.desc);
            // endTime is milliseconds and is rendered as yyyy-MM-dd inside the validity-period
            // string.
            helper.setText(DistResId.timeTV, getString(R.string.user_period_validity1, formatDate(item.endTime)));
        }
    }
}
