/*
 * Shows commission income records page by page, filtered by a type picked from a popup under the
 * title. requestIncomeList sends pageOffset, PAGE_SIZE and listType through DistUserApi, and the
 * reply arrives as a DistBeanInComeDetails event in onEvent. onEvent clears the adapter when
 * pageOffset is 0, appends the rows, sets pageOffset from the reply's startNum and tells the
 * load-more footer whether to continue. Pull-to-refresh and each type choice reset pageOffset to 0
 * first, while reaching the list's bottom requests the next page. Events are received only between
 * onResume and onPause, and every onResume sends a request.
 */
package com.dranerel.distribution.user.activity;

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

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanInComeDetails;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.PriceFormatter;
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

public class TemplateDistIncomeDetailednessActivity extends ApActivity implements View.OnClickListener {
    /**
     * Values sent as the third argument of getIncomeList; listType only ever holds one of these
     * constants.
     */
    public static final String TYPE_ALL = "ALL";
    public static final String TYPE_PRODUCT = "PRODUCT";
    public static final String TYPE_ESSAY = "ESSAY";
    public static final String TYPE_HOMEPAGE = "HOMEPAGE";
    public static final String TYPE_STORE = "STORE";
    public static final String TYPE_ACTIVITY = "ACITVITY";
    /**
     * Rows asked for per request.
     */
    private static final int PAGE_SIZE = 10;
    private RelativeLayout backLayout;
    private TextView typeText;
    private TextView rightText;
    private LinearLayout emptyLayout;
    private PtrClassicFrameLayout ptrLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private DetailAdapter adapter;

    /**
     * Built on the first tap of the type label; it and the item views below stay null until then.
     */
    private PopupWindow popupWindow;
    /**
     * Horizontal shift that centres the popup under the type label, worked out once when the popup
     * is built.
     */
    private int popupXOffset;
    private View topArrow;
    private View allView;
    private View productView;
    private View copyWrittenView;
    private View manifestView;
    private View mallView;
    private View eventView;


    /**
     * 0 means the first page, and onEvent then clears the rows before adding. After each
     * successful reply it holds the reply's startNum, used as the offset of the next request.
     */
    private int pageOffset = 0;
    /**
     * Because only the TYPE_ constants are assigned, showTypePopup can compare it with ==.
     */
    private String listType = TYPE_ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_income_detailed);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the request, so its reply is received; after onPause replies are not
        // delivered to this screen.
        EventBus.getDefault().register(this);
        // Sends the current pageOffset, so the first resume loads page one and later resumes ask
        // from where the last reply left off.
        requestIncomeList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {

        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        backLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(AppResources.DistResId.income_type);
        typeText.setOnClickListener(this);
        rightText = (TextView) findViewById(AppResources.DistResId.rightBtn);
        rightText.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(AppResources.DistResId.noData);
        ptrLayout = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        adapter = new DetailAdapter(context, AppResources.DistResLayout.dist_incomedetails_item_new);
        listView = (ListView) findViewById(AppResources.DistResId.dataLV);
        listView.setAdapter(adapter);

        initPtrFrame();

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // No footer loading indicator while the first page loads.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Uses the pageOffset left by the last reply, so new rows are appended after those
                // shown.
                requestIncomeList();
            }
        });
    }

    private void initPtrFrame() {
        PtrHeaderView rtHeader = HeaderFactory.createHeader(context, ptrLayout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset so onEvent replaces the rows instead of appending.
                pageOffset = 0;
                requestIncomeList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setHeaderView(rtHeader.getView());
        ptrLayout.addPtrUIHandler(rtHeader.getPtrUIHandler());
        // Refresh starts when the header is released, not as soon as it is pulled far enough.
        ptrLayout.setPullToRefresh(false);
        // The header stays visible until refreshComplete is called in onEvent.
        ptrLayout.setKeepHeaderWhenRefresh(true);
    }

    public void requestIncomeList() {
        // Shown on every request, including load-more and type changes; onEvent dismisses it
        // whatever the result.
        showLoadingDialog();
        DistUserApi.initService().getIncomeList(pageOffset, PAGE_SIZE, listType);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == typeText) {
            showTypePopup(v);
        } else if (v == rightText) {
            Intent intent = new Intent(context, DistWebActivity.class);
            intent.putExtra("url", AppConstants.URL_COMMISSION_RULES);
            intent.putExtra("EXTRA_TITLE", context.getString(AppResources.AppStrings.dist_text_commission_rules));
            context.startActivity(intent);
        } else if (v == allView) {
            // The label comes from a string resource here; the other branches copy the tapped
            // item's text, so those items must be TextViews.
            typeText.setText(AppResources.AppStrings.dist_my_commison_all);
            listType = TYPE_ALL;
            pageOffset = 0;
            updateTypeSelection(listType);
            requestIncomeList();
            // Runs before the reply, so the old rows stay on screen until onEvent clears them
            // because pageOffset is now 0.
            adapter.notifyDataSetChanged();
            listView.invalidate();
            popupWindow.dismiss();
        } else if (v == productView) {
            listType = TYPE_PRODUCT;
            pageOffset = 0;
            updateTypeSelection(listType);
            requestIncomeList();
            adapter.notifyDataSetChanged();
            listView.invalidate();
            popupWindow.dismiss();
            typeText.setText(((TextView) v).getText());
        } else if (v == copyWrittenView) {
            listType = TYPE_ESSAY;
            pageOffset = 0;
            updateTypeSelection(listType);
            requestIncomeList();
            adapter.notifyDataSetChanged();
            listView.invalidate();
            popupWindow.dismiss();
            typeText.setText(((TextView) v).getText());
        } else if (v == manifestView) {
            listType = TYPE_HOMEPAGE;
            pageOffset = 0;
            updateTypeSelection(listType);
            requestIncomeList();
            adapter.notifyDataSetChanged();
            listView.invalidate();
            popupWindow.dismiss();
            typeText.setText(((TextView) v).getText());
        } else if (v == mallView) {
            listType = TYPE_STORE;
            pageOffset = 0;
            updateTypeSelection(listType);
            requestIncomeList();
            adapter.notifyDataSetChanged();
            listView.invalidate();
            popupWindow.dismiss();
            typeText.setText(((TextView) v).getText());
        } else if (v == eventView) {
            listType = TYPE_ACTIVITY;
            pageOffset = 0;
            updateTypeSelection(listType);
            requestIncomeList();
            adapter.notifyDataSetChanged();
            listView.invalidate();
            popupWindow.dismiss();
            typeText.setText(((TextView) v).getText());
        }
    }

    private void showTypePopup(View v) {
        // Built once; later taps only show the same popup again.
        if (popupWindow == null) {
            View view = View.inflate(this, AppResources.DistResLayout.dist_income_deal_top_pop, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measured here so its width is known for the offset below before it is ever shown.
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(AppResources.ResBackgrounds.bg_have_share_top_pop));

            // For a popup 300 px wide under a 200 px label: 300 - 200 = 100, then -100 / 2 = -50,
            // shifting it 50 px left so both centres line up.
            popupXOffset = view.getMeasuredWidth() - v.getWidth();

            popupXOffset = -popupXOffset / 2;
            topArrow = (View) view.findViewById(AppResources.DistResId.topIV);
            allView = (View) view.findViewById(AppResources.DistResId.allTV);
            productView = (View) view.findViewById(AppResources.DistResId.productTV);
            copyWrittenView = (View) view.findViewById(AppResources.DistResId.copyWrittenTV);
            manifestView = (View) view.findViewById(AppResources.DistResId.manifestTV);
            mallView = (View) view.findViewById(AppResources.DistResId.mallTV);
            eventView = (View) view.findViewById(AppResources.DistResId.eventTV);

            allView.setOnClickListener(this);
            productView.setOnClickListener(this);
            copyWrittenView.setOnClickListener(this);
            manifestView.setOnClickListener(this);
            mallView.setOnClickListener(this);
            eventView.setOnClickListener(this);
        }
        // Drops 10 px below the label.
        popupWindow.showAsDropDown(v, popupXOffset, 10);
        // Only the All item and the arrow are refreshed here; the other items keep the state
        // updateTypeSelection gave them.
        allView.setSelected(listType == TYPE_ALL ? true : false);
        topArrow.setSelected(listType == TYPE_ALL ? true : false);
    }

    /**
     * 网络请求完成后设置数据
     */
    public void onEvent(DistBeanInComeDetails result) {
        dismissLoadingDialog();
        // Ends the pull-to-refresh animation on every reply, success or not.
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }

        if (result.isSuccessCode()) {
            // 刷新时先清除数据
            if (pageOffset == 0 && adapter != null) {
                adapter.clear();
            }

            // Loading more stops when rows held plus new rows fall short of startNum. With 10 rows
            // held, 10 new and startNum 30, 20 < 30 stops it; with startNum 20 it continues, and
            // an empty new list is reported as an empty result.
            if (adapter == null || result.data.list == null || adapter.getCount() + result.data.list.size() < result.data.startNum) {
                loadMoreContainer.loadMoreFinished(false, false);
            } else {
                loadMoreContainer.loadMoreFinished(result.data.list.isEmpty(), true);
            }
            // Set before the rows are added; the next load-more sends this value.
            pageOffset = result.data.startNum;
            adapter.addAll(result.data.list);
        } else {
            // On failure the footer is told the result is empty with nothing more, and the rows
            // already shown stay.
            loadMoreContainer.loadMoreFinished(true, false);
            ToastUtil2.showTipToast(context, getString(AppResources.AppStrings.text_network_error));
        }

        // Judged on the rows held after success or failure; the footer is hidden along with
        // showing the empty view so only one of them appears.
        if (adapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadMoreContainer.getFooterView().setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            loadMoreContainer.getFooterView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新类型选择
     */
    public void updateTypeSelection(String type) {
        // Each item is selected only when its type matches, so one item at a time, plus the arrow
        // with All. Called only from popup item clicks, after the popup has set these fields.
        topArrow.setSelected(type.equals(TYPE_ALL));
        allView.setSelected(type.equals(TYPE_ALL));
        productView.setSelected(type.equals(TYPE_PRODUCT));
        copyWrittenView.setSelected(type.equals(TYPE_ESSAY));
        manifestView.setSelected(type.equals(TYPE_HOMEPAGE));
        mallView.setSelected(type.equals(TYPE_STORE));
        eventView.setSelected(type.equals(TYPE_ACTIVITY));
    }


    //数据适配器
    class DetailAdapter extends BaseListAdapter<DistBeanInComeDetails.InComeDetailsInfo> {

        public DetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistBeanInComeDetails.InComeDetailsInfo item) {
            helper.setText(AppResources.DistResId.contentNameTV, item.itemTitle);
            helper.setText(AppResources.DistResId.orderTimeTV, item.createTime);
            // The order number row is hidden for a null or empty orderNo.
            if (item.orderNo != null && !"".equals(item.orderNo)) {
                helper.getView(AppResources.DistResId.orderIdLL).setVisibility(View.VISIBLE);
                helper.setText(AppResources.DistResId.orderIdTV, item.orderNo);
            } else {
                helper.getView(AppResources.DistResId.orderIdLL).setVisibility(View.GONE);
            }


            helper.setText(AppResources.DistResId.orderOrigin, item.sourceName);
            // commission goes through PriceFormatter before display.
            helper.setText(AppResources.DistResId.commissionTV, PriceFormatter.formatPrice(item.commission));
            /** 点击事件 */
            helper.getView(AppResources.DistResId.item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an itemCode do nothing on tap.
                    if (!TextUtils.isEmpty(item.itemCode)) {
                        Intent intent = new Intent();
                        intent.setClass(TemplateDistIncomeDetailednessActivity.this.context, DistProductDetailActivity.class);
                        intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
