/*
 * Lists commission income rows with pull-to-refresh, paging and a type filter. Each trigger
 * (resume, pull, load-more or a filter choice) sets pageNo and incomeType, then loadData asks
 * DistIncomeApi for that page. The reply arrives later as a DistInComeDetailsBean event in
 * onEvent, which clears the list on page 1, appends rows and updates the load-more footer and the
 * empty view. Events reach this activity only between onResume and onPause, while it is
 * registered. The filter popup is built on its first opening, and its item views exist only from
 * then on.
 */
package com.dranerel.android.distribution.home.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistInComeDetailsBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistIncomeDetailednessNewActivity extends ApActivity implements View.OnClickListener {
    /**
     * These values are sent as the type argument of the details request. The popup can select only
     * ALL, PRODUCT, COPY_WRITTEN, MANIFEST, MALL and EVENT; the other values are declared but not
     * used in this class.
     */
    public static final int TYPE_ALL = 0x00;
    public static final int TYPE_PRODUCT = 0x01;
    public static final int TYPE_COPY_WRITTEN = 0x02;
    public static final int TYPE_UNUSED_3 = 0x03;
    public static final int TYPE_UNUSED_4 = 0x04;
    public static final int TYPE_MANIFEST = 0x05;
    public static final int TYPE_MALL = 0x06;
    public static final int TYPE_UNUSED_7 = 0x07;
    public static final int TYPE_UNUSED_8 = 0x08;
    public static final int TYPE_EVENT = 0x09;
    // 请求状态
    private int requestMode = 2;
    /**
     * A 1-based page index sent with each request; it is reset to 1 on resume, on refresh and on a
     * filter change, and it is incremented by the load-more handler.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    // 请求参数
    private int incomeType = TYPE_ALL;

    private RelativeLayout backButton;
    private TextView incomeTypeView;
    private TextView rightButton;

    private LinearLayout emptyView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    private DistInComeDetailsBean incomeData;
    private DistIncomeDetailednessNewActivity.IncomeDetailAdapter incomeAdapter;

    /**
     * Created on the first showTypePopup call. The item views and topIndicator below stay null
     * until then, so updateTypeSelection may run only after the popup exists; this holds because
     * only popup item clicks call it.
     */
    private PopupWindow typePopup;
    private int popupXOffset;
    private View topIndicator;

    private View allItem;
    private View productItem;
    private View copyWrittenItem;
    private View manifestItem;
    private View mallItem;
    private View eventItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_income_detailed);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means onEvent is only delivered
        // while the activity is in the foreground. Each resume reloads the first page of the
        // current type.
        EventBusUtil.register(this);
        pageNo = 1;

        // The subscriber is registered before the request is sent, so the reply event has a
        // receiver.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        incomeTypeView = (TextView) findViewById(R.id.income_type);
        incomeTypeView.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.rightBtn);
        rightButton.setOnClickListener(this);

        emptyView = (LinearLayout) findViewById(R.id.noData);
        // 下拉刷新相关
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        // Rows are bound by IncomeDetailAdapter.convert using the dist_incomedetails_item_new
        // layout.
        incomeAdapter = new IncomeDetailAdapter(appContext, R.layout.dist_incomedetails_item_new);

        listView = (ListView) findViewById(R.id.dataLV);
        listView.setAdapter(incomeAdapter);

        initRefresh();
        // loading more view
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request, so the reply carries the next page
                // number and onEvent appends rather than clears.
                pageNo++;
                loadData();
            }
        });
    }

    private void initRefresh() {
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header is full width and as tall as
        // its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dpToPx(appContext, 15.0f), 0, DensityUtil.dpToPx(appContext, 10.0f));
        header.setPtrFrameLayout(refreshLayout);

        // Pinned content stays in place while the header slides down. Refresh fires on release
        // rather than during the pull, and the header stays visible until refreshComplete is
        // called in onEvent.
        refreshLayout.setPinContent(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list cannot scroll further up, so a pull in
                // the middle of the list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    public void loadData() {
        // Nothing comes back from this call; the result arrives through onEvent. requestMode is 2
        // for every call.
        DistIncomeApi.getInstance(appContext.getApplicationContext()).getIncomeDetails(requestMode, pageNo, pageSize, incomeType);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == incomeTypeView) {
            showTypePopup(v);
        } else if (v == rightButton) {
            Intent intent = new Intent(appContext, WebActivity.class);
            intent.putExtra("url", "http://m.shop.example/rebate/commission_rules.html?appJson={type:600}");
            intent.putExtra("EXTRA_TITLE", appContext.getString(R.string.dist_text_commission_rules));
            appContext.startActivity(intent);
        } else if (v == allItem) {
            // The All item takes its label from a string resource; the other items copy the
            // clicked view's own text, so they must be TextViews.
            incomeTypeView.setText(R.string.dist_my_commison_all);
            incomeType = TYPE_ALL;
            pageNo = 1;
            updateTypeSelection(incomeType);
            loadData();
            incomeAdapter.notifyDataSetChanged();
            listView.invalidate();
            typePopup.dismiss();
        } else if (v == productItem) {
            incomeType = TYPE_PRODUCT;
            pageNo = 1;
            updateTypeSelection(incomeType);
            loadData();
            incomeAdapter.notifyDataSetChanged();
            listView.invalidate();
            typePopup.dismiss();
            incomeTypeView.setText(((TextView) v).getText());
        } else if (v == copyWrittenItem) {
            incomeType = TYPE_COPY_WRITTEN;
            pageNo = 1;
            updateTypeSelection(incomeType);
            loadData();
            incomeAdapter.notifyDataSetChanged();
            listView.invalidate();
            typePopup.dismiss();
            incomeTypeView.setText(((TextView) v).getText());
        } else if (v == manifestItem) {
            incomeType = TYPE_MANIFEST;
            pageNo = 1;
            updateTypeSelection(incomeType);
            loadData();
            incomeAdapter.notifyDataSetChanged();
            listView.invalidate();
            typePopup.dismiss();
            incomeTypeView.setText(((TextView) v).getText());
        } else if (v == mallItem) {
            incomeType = TYPE_MALL;
            pageNo = 1;
            updateTypeSelection(incomeType);
            loadData();
            incomeAdapter.notifyDataSetChanged();
            listView.invalidate();
            typePopup.dismiss();
            incomeTypeView.setText(((TextView) v).getText());
        } else if (v == eventItem) {
            incomeType = TYPE_EVENT;
            pageNo = 1;
            updateTypeSelection(incomeType);
            loadData();
            incomeAdapter.notifyDataSetChanged();
            listView.invalidate();
            typePopup.dismiss();
            incomeTypeView.setText(((TextView) v).getText());
        }
    }

    private void showTypePopup(View v) {
        if (typePopup == null) {
            // The popup is built once and reused; later calls only show it again.
            View view = View.inflate(this, R.layout.dist_income_deal_top_pop, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measured before it is shown, so its width is known for the offset calculation.
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The final true makes the popup focusable; together with outside touch and a
            // background drawable, this lets a tap outside the popup close it.
            typePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_have_share_top_pop));

            // Centres the popup under the anchor. With a 300 px popup and a 100 px anchor, the
            // difference of 200 becomes -100, which shifts the popup 100 px left. The offset is
            // computed once, from the anchor passed on the first call.
            popupXOffset = view.getMeasuredWidth() - v.getWidth();
            popupXOffset = -popupXOffset / 2;
            topIndicator = view.findViewById(R.id.topIV);
            allItem = view.findViewById(R.id.allTV);
            productItem = view.findViewById(R.id.productTV);
            copyWrittenItem = view.findViewById(R.id.copyWrittenTV);
            manifestItem = view.findViewById(R.id.manifestTV);
            mallItem = view.findViewById(R.id.mallTV);
            eventItem = view.findViewById(R.id.eventTV);

            allItem.setOnClickListener(this);
            productItem.setOnClickListener(this);
            copyWrittenItem.setOnClickListener(this);
            manifestItem.setOnClickListener(this);
            mallItem.setOnClickListener(this);
            eventItem.setOnClickListener(this);
        }

        // Shown 10 px below the anchor.
        typePopup.showAsDropDown(v, popupXOffset, 10);

        // Only the All item and the top indicator are refreshed here; the other items keep the
        // state that updateTypeSelection last set.
        allItem.setSelected(incomeType == TYPE_ALL);
        topIndicator.setSelected(incomeType == TYPE_ALL);
    }

    /**
     * Called by the event bus with the reply to loadData, and each reply first ends the
     * pull-refresh animation. errCode 0 means success; any other code calls loadMoreFinish(true,
     * false) and shows a network-error toast, leaving the current rows in place.
     */
    public void onEvent(DistInComeDetailsBean bean) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            dismissLoading();
        }
        if (bean.errCode == 0) {// 请求成功
            // The page number comes from the reply, not from the pageNo field: a page-1 reply
            // replaces the list, and any other page is appended.
            if (bean.obj.pageNo == 1) {// 第一页
                incomeAdapter.clear();
                // With totalNum 25 and a first page of 10 rows, 10 < 25, so more pages are
                // signalled; the first argument is true only when the page came back empty.
                if (bean.obj.commmissionList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // This count includes the rows of this page. It is compared against totalNum to
                // decide whether more pages remain.
                if (incomeAdapter.getCount() + bean.obj.commmissionList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            incomeAdapter.addAll(bean.obj.commmissionList);
            // The empty view appears only when no rows are held after this page is added, for
            // example after a page-1 reply with no rows.
            if (incomeAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {// 请求失败
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Binds one InComeDetails per list row; a click on the row opens the product only when
     * productId is a positive number.
     */
    class IncomeDetailAdapter extends BaseListAdapter<DistInComeDetailsBean.InComeDetails> {
        public IncomeDetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistInComeDetailsBean.InComeDetails item) {
            helper.setText(R.id.contentNameTV, item.productName);
            // commissionTime is converted to milliseconds and then formatted as a date.
            helper.setText(R.id.orderTimeTV, MoneyFormatter.formatDate(MoneyFormatter.toMillis(item.commissionTime)));
            // A null or empty orderId hides the whole order-id row. Both branches set the
            // visibility because row views are reused.
            if (item.orderId != null && !item.orderId.equals("")) {
                helper.getView(R.id.orderIdLL).setVisibility(View.VISIBLE);
                helper.setText(R.id.orderIdTV, item.orderId);
            } else {
                helper.getView(R.id.orderIdLL).setVisibility(View.GONE);
            }
            helper.setText(R.id.orderOrigin, item.source);
            helper.setText(R.id.commissionTV, MoneyFormatter.formatMoney(item.commission));
            helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isEmpty check comes before the parse, and an id of 0 or below opens
                    // nothing.
                    if (!TextUtils.isEmpty(item.productId) && Long.parseLong(item.productId) > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_ITEM_CODE", item.productId);
                        intent.setClass(appContext, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_DIST", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Sets the selected state of every popup item, so only the item matching listType is selected
     * and the top indicator follows All. It reads the popup views, so the popup must already have
     * been built.
     */
    public void updateTypeSelection(int listType) {
        topIndicator.setSelected(listType == TYPE_ALL);
        allItem.setSelected(listType == TYPE_ALL);
        productItem.setSelected(listType == TYPE_PRODUCT);
        copyWrittenItem.setSelected(listType == TYPE_COPY_WRITTEN);
        manifestItem.setSelected(listType == TYPE_MANIFEST);
        mallItem.setSelected(listType == TYPE_MALL);
        eventItem.setSelected(listType == TYPE_EVENT);
    }
}
