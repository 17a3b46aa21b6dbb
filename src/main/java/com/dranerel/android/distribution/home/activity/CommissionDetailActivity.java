/*
 * Shows the commission detail for one piece of content: a header with image, title, price, share
 * and order counts and total commission, and below it a paged list of commission rows. Requests go
 * through DistFindManager with the content id and list type read from the intent. Each page comes
 * back as a DistCommissionDetailBean, which EventBus delivers to onEvent while the activity is
 * resumed. The pageNo field is shared between requests and results: loadData resets it to 1, the
 * load-more handler increments it, and onEvent rebinds the header only while it is 1. A downward
 * drag on the tip layout hides it and shows the refreshable list.
 */
package com.dranerel.android.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.home.bean.DistCommissionDetailBean;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;

/**
 * 佣金详情
 */
public class CommissionDetailActivity extends ApActivity implements View.OnTouchListener {

    public static final String EXTRA_LIST_TYPE = "EXTRA_LIST_TYPE";
    public static final String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";

    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView priceView;
    private LinearLayout priceLayout;
    private TextView shareTimeView;
    private TextView orderTimeView;
    private TextView totalCommissionView;
    /**
     * Y of the last ACTION_DOWN on the tip layout; onTouch compares later move and release
     * positions against it.
     */
    private float touchStartY;
    private float touchY;
    private LinearLayout tipLayout;
    private ListView listView;
    private TextView noDataView;
    private TextView rightBtn;

    /**
     * Latest result accepted by onEvent; bindDetail reads the header fields from it, so it must be
     * set before bindDetail runs.
     */
    private DistCommissionDetailBean detailBean;

    private PtrClassicFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;

    private CommissionListAdapter listAdapter;

    /**
     * Read from the isFromMyText extra; when true, bindDetail hides the price row.
     */
    private boolean fromMyText;
    private String listType;
    private String contentId;

    /**
     * Page last requested, counted from 1. loadData resets it and the load-more handler
     * pre-increments it, so the second request asks for page 2.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_commission_detail);

        // The extras are read under the literal keys contentId, listType and isFromMyText; both
        // strings are passed unchanged to every query.
        contentId = getIntent().getStringExtra("contentId");
        listType = getIntent().getStringExtra("listType");
        fromMyText = getIntent().getBooleanExtra("isFromMyText", false);

        // initViews runs first because initPullToRefresh and initList use the views and the
        // adapter it creates.
        initViews();
        loadData();
        initPullToRefresh();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means results that arrive while the
        // activity is not in the foreground are not delivered to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView = (SimpleDraweeView) findViewById(R.id.imageIV);
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        noDataView = (TextView) findViewById(R.id.noDataTV);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        shareTimeView = (TextView) findViewById(R.id.tv_share_time);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        totalCommissionView = (TextView) findViewById(R.id.tv_all_commission);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        listView = (ListView) findViewById(R.id.lv);
        // The tip layout takes its touches through onTouch, which hides it after a downward drag.
        tipLayout.setOnTouchListener(this);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);

        listAdapter = new CommissionListAdapter(this, R.layout.dist_commission_detail_item);

        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the commission rules page in WebActivity, with a fixed query parameter
                // appended and the rules title string as the page title.
                String url = "http://m.shop.example/rebate/commission_rules.html";
                String secondurl = url + "?appJson={type:600}";

                Intent intent = new Intent(appContext, WebActivity.class);
                intent.putExtra("url", secondurl);
                intent.putExtra("EXTRA_TITLE", appContext.getString(R.string.dist_text_commission_rules));
                appContext.startActivity(intent);
            }
        });
    }

    /**
     * Starts over at page 1. The result arrives later in onEvent, where page 1 rebinds the header
     * and clears the list.
     */
    public void loadData() {
        pageNo = 1;
        DistFindManager.getInstance(appContext.getApplicationContext()).queryCommissionDetail(contentId, listType, pageNo, pageSize);
    }

    private void initList() {
        loadMoreContainer.reset();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment moves pageNo to the next page before the request, e.g. from 1
                // to 2.
                DistFindManager.getInstance(appContext.getApplicationContext()).queryCommissionDetail(contentId, listType, ++pageNo, pageSize);
            }
        });

        listView.setAdapter(listAdapter);

    }

    private void initPullToRefresh() {
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of its own
        // content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(appContext, 15), 0, DensityUtil.dip2px(appContext, 10));
        header.setPtrFrameLayout(ptrFrameLayout);
        // The list stays in place while the header is pulled down over it.
        ptrFrameLayout.setPinContent(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // The refresh starts on release rather than as soon as the pull passes the threshold. The
        // header stays shown until refreshComplete is called in onEvent.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // Posted 100 ms later so the layout is in place; autoRefresh shows the header and calls
        // onRefreshBegin, which runs loadData.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Relies on onEvent having checked that obj and titleInfo are present. The price row is made
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void bindDetail() {
        ImageLoader.display(imageView, Uri.parse(detailBean.obj.titleInfo.logoUrl));
        titleView.setText(detailBean.obj.titleInfo.title);
        if (fromMyText) {
            priceLayout.setVisibility(View.INVISIBLE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.format(detailBean.obj.titleInfo.price));
        }
        shareTimeView.setText(detailBean.obj.effect.shareNum);
        orderTimeView.setText(detailBean.obj.effect.orderNum);
        totalCommissionView.setText(getResources().getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.format(detailBean.obj.effect.commission));
    }

    /**
     * EventBus calls this method by its name and parameter type, hence the suppressed unused
     * warning. A result without obj or titleInfo is dropped before any state changes.
     */
    @SuppressWarnings("unused")
    public void onEvent(DistCommissionDetailBean bean) {
        if (bean == null || bean.obj == null || bean.obj.titleInfo == null) return;

        detailBean = bean;

        // Uses the local page counter, not the page number in the result, to decide whether the
        // header is rebound.
        if (pageNo == 1) {
            bindDetail();
        }

        // Ends the pull-to-refresh animation for every accepted result, whether it succeeded or
        // failed.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
            Logger.d(" 1 ProductGetProductList  ");
        }

        if (bean.errCode == 0) {
            // The count is taken before this page is added, so this page's rows are counted with
            // it. With totalNum 25 and pages of 10, page 3 brings it to 25 and ends loading.
            if (listAdapter.getCount() + bean.obj.commmissionList.size() < bean.obj.totalNum) {
                // When the server reports page 1, the old rows are dropped before this page is
                // appended below.
                if (bean.obj.pageNo == 1) {
                    listAdapter.clear();
                }
                // More rows remain. The first argument reports whether this page came back empty,
                // and the second is true.
                loadMoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                Logger.d(" 3 ProductGetProductList  ");
            } else {
                if (bean.obj.pageNo == 1) {
                    // On page 1 the list is cleared in both branches, so the fresh page replaces
                    // the shown rows.
                    listAdapter.clear();
                    loadMoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                } else {
                    // The total has been reached on a later page, so false is passed for both
                    // arguments.
                    loadMoreContainer.loadMoreFinish(false, false);
                    Logger.d(" 5 ProductGetlist  ");
                }
            }

            // Rows are appended after any clear above, so on page 1 the list holds only this page.
            listAdapter.addAll(bean.obj.commmissionList);

            // The empty view follows the row count after appending, so an empty later page still
            // leaves the earlier rows shown.
            if (listAdapter.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            // A non-zero errCode keeps the rows already shown, reports an empty result with
            // nothing more to load, and shows a network error toast.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }
    }


    /**
     * Binds one commission row per item. Each money field is prefixed with the currency unit
     * string and formatted with MoneyFormatter.
     */
    public class CommissionListAdapter extends BaseListAdapter<DistCommissionDetailBean.CommmissionListInfo> {

        public CommissionListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(ViewHolder helper, DistCommissionDetailBean.CommmissionListInfo item) {
            helper.setText(R.id.tv_order_id, item.orderId);
            helper.setText(R.id.tv_earn_commission, getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.format(item.commission));
            helper.setText(R.id.gainCommissionTV, getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.format(item.unit_commission));
            helper.setText(R.id.payMoneyTV, getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.format(item.payfee));

            if (!TextUtils.isEmpty(item.coupon_desc)) {
                // With a coupon description, the pay title reads as label, description and colon;
                // otherwise it is the plain label.
                helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money_no) + item.coupon_desc + ":");
            } else {
                helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money));
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            // commissionTime must hold a decimal millisecond timestamp, or parseLong throws
            // NumberFormatException. The time is shown in the device's default time zone.
            helper.setText(R.id.tv_time, sdf.format(Long.parseLong(item.commissionTime)));
        }
    }

    /**
     * Consumes every touch on the tip layout. A move or release more than 50 pixels below the down
     * point hides the tip and shows the list. For example, down at 100 and move to 160 gives 60
     * and triggers it, while an upward drag gives a negative difference and never does.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                Logger.i("initial_y:" + touchStartY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                Logger.i("initial_y:" + touchStartY + "y:" + touchY);
                if (touchY - touchStartY > 50) {
                    tipLayout.setVisibility(View.GONE);
                    ptrFrameLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
        return true;
    }


}
