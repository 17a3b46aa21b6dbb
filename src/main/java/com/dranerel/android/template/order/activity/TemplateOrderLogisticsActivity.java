/*
 * Shows the products and shipment tracking of one order. onCreate reads the order number, time,
 * id, type and the product list from the intent. Each onResume registers with EventBus, refills
 * the product list, shows a loading dialog and requests logistics by order number. onPause
 * unregisters, so every return to the screen requests again. onEvent fills the track entries,
 * carrier and tracking number, or shows an error on the empty view, whose reload repeats both
 * steps. Two inner adapters render rows: one for products, with a group tag and a tap that opens
 * detail, and one for track entries, which highlights the first one it binds.
 */
package com.dranerel.android.template.order.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanOrderLogisticsInfo;
import com.dranerel.android.template.bean.OrderListPro;
import com.dranerel.android.template.order.widget.FillRecyclerView;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流查询页面
 */
public class TemplateOrderLogisticsActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent keys that callers fill; each one is read in onCreate only if present.
     */
    public static final String extraOrderNo = "extra_orderno";
    public static final String extraOrderTime = "extra_ordertime";
    public static final String extraOrderId = "extra_orderid";
    public static final String extraOrderType = "extra_order_type";
    public static final String extraList = "extra_list";

    private RelativeLayout backLayout;
    private TextView orderTimeView;
    private TextView orderIdView;
    private FillRecyclerView productRecyclerView;
    private FillListView logisticsListView;
    private TextView noDataView;
    private ScrollView scrollView;
    private TextView logisticsTypeView;
    private TextView logisticsNoView;

    private OrderProductAdapter productAdapter;
    private LogisticsInfoAdapter logisticsAdapter;

    private String orderNo;
    private String orderTime;
    private String orderId;
    private String orderType;//订单类型

    /**
     * Read by LogisticsInfoAdapter: while it is 0, the entry being bound gets the highlight colors
     * and icon. The adapter then increments it, so later binds keep the layout defaults.
     */
    private int logisticsStepCount = 0;//只有第一条物流信息高亮

    /**
     * Filled once from the intent; its contents are copied into the product adapter on each
     * refresh.
     */
    private ArrayList<OrderListPro> products = new ArrayList<>();

    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(extraOrderNo)) {
            orderNo = getIntent().getStringExtra(extraOrderNo);
        }

        if (getIntent().hasExtra(extraOrderTime)) {
            orderTime = getIntent().getStringExtra(extraOrderTime);
        }

        if (getIntent().hasExtra(extraOrderId)) {
            orderId = getIntent().getStringExtra(extraOrderId);
        }

        if (getIntent().hasExtra(extraList)) {
            products.addAll(getIntent().getParcelableArrayListExtra(extraList));
        }

        if (getIntent().hasExtra(extraOrderType)) {
            orderType = getIntent().getStringExtra(extraOrderType);
        }

        setContentView(R.layout.template_logistics_check_activity);
        enableSwipe();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means responses are delivered here
        // only while the screen is in the foreground.
        EventBus.getDefault().register(this);
        refreshProducts();
        // Dismissed at the start of onEvent, on both success and failure.
        showLoadingDialog(null);
        requestLogistics();
    }

    private void requestLogistics() {
        OrderRequest.initService().getLogisticsInfo(orderNo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(this);

        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        orderIdView = (TextView) findViewById(R.id.tv_order_id);

        logisticsTypeView = (TextView) findViewById(R.id.logisticsTypeTV);
        logisticsNoView = (TextView) findViewById(R.id.logisticsNoTV);

        productRecyclerView = (FillRecyclerView) findViewById(R.id.order_product_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(manager);
        // Starts with an empty list; refreshProducts fills it from products.
        productAdapter = new OrderProductAdapter(context, R.layout.template_order_child_item_activity, new ArrayList<OrderListPro>());
        productRecyclerView.setAdapter(productAdapter);

        logisticsListView = (FillListView) findViewById(R.id.logisticsContentTV);
        logisticsAdapter = new LogisticsInfoAdapter(context, R.layout.logistics_check_contentitem);
        logisticsListView.setAdapter(logisticsAdapter);

        noDataView = (TextView) findViewById(R.id.noDataTV);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // A reload refreshes the products and repeats the request, but without the loading dialog.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                refreshProducts();
                requestLogistics();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
        } else if (view == logisticsNoView) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(logisticsNoView.getText().toString().trim());
            ToastUtil2.showTip(context, getString(R.string.user_order_logistics_has_copy));
        }
    }

    /**
     * On success it clears old entries, adds the new ones and fills the header texts. On failure
     * it blanks the id, shows the no-info text and passes desc and code to the empty view.
     */
    public void onEvent(BeanOrderLogisticsInfo bean) {
        this.dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            if (bean.data == null)
                return;
            // Clearing first stops entries from being added twice across repeated onResume
            // requests.
            if (logisticsAdapter != null && (logisticsAdapter.getCount() > 0)) {
                logisticsAdapter.clear();
            }
            if (logisticsAdapter != null) {
                logisticsAdapter.addAll(bean.data.dataList);
                logisticsAdapter.notifyDataSetChanged();
            }
            orderIdView.setText(orderId);
            orderTimeView.setText(TextUtils.isEmpty(orderTime) ? "" : orderTime);
            logisticsTypeView.setText(TextUtils.isEmpty(bean.data.company) ? "" : bean.data.company);
            // The tracking number is wrapped in <u> so Html.fromHtml shows it underlined; an empty
            // number shows "".
            logisticsNoView.setText(TextUtils.isEmpty(bean.data.trackNo) ? "" : Html.fromHtml("<u>" + bean.data.trackNo + "</u>"));
            logisticsNoView.setOnClickListener(this);
            // The no-data text appears when the list is null or has no entries.
            if (null == bean.data.dataList || bean.data.dataList.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            orderIdView.setText("");
            orderTimeView.setText(context.getString(R.string.user_order_no_info));
            noDataView.setVisibility(View.VISIBLE);
            emptyView.showError(bean.desc, bean.code);
        }
    }

    private void refreshProducts() {
        // With no products nothing changes, and any rows the adapter already holds are kept.
        if (products == null || products.size() <= 0)
            return;

        // Clearing before addAll keeps each refresh from duplicating rows.
        if (productAdapter != null && productAdapter.getItemCount() > 0) {
            productAdapter.clear();
        }
        productAdapter.addAll(products);
    }

    /**
     * 商品列表的Adapter
     */
    public class OrderProductAdapter extends CommonAdapter<OrderListPro> {

        OrderProductAdapter(Context context, int layoutId, List<OrderListPro> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, final OrderListPro item, int position) {
            helper.getView(R.id.tagIV).setVisibility(View.GONE);
            helper.getView(R.id.statueRL).setVisibility(View.GONE);
            ImageLoader.display((SimpleDraweeView) helper.getView(R.id.orderImageIM), item.itemImgUrl);
            // The tag is shown only when the order type is exactly "GROUP".
            if (orderType != null && "GROUP".equals(orderType)) {
                helper.getView(R.id.tagIV).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tagIV).setVisibility(View.GONE);
            }
            helper.setText(R.id.itemProductNameTV, item.itemTitle);
            helper.setText(R.id.orderProductNumTV, item.buyCount);
            // salePrice is turned into a string with String.valueOf before PriceFormatter formats
            // it.
            helper.setText(R.id.orderProductPriceTV, PriceFormatter.formatPrice(String.valueOf(item.salePrice)));
            helper.getView(R.id.product_detail_child).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //启动详情
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 物流详情的Adapter
     */
    public class LogisticsInfoAdapter extends BaseListAdapter<BeanOrderLogisticsInfo.LogisticsInfo> {

        LogisticsInfoAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, BeanOrderLogisticsInfo.LogisticsInfo item) {
            // Null entries leave the recycled row as it was.
            if (item == null)
                return;
            helper.setText(R.id.arriveAreaTV, item.remark);
            helper.setText(R.id.logisticsTimeTV, item.trackTime);
            // Only the entry bound while the counter is 0 is recolored and gets the done icon.
            if (logisticsStepCount == 0) {
                helper.setTextColor(R.id.arriveAreaTV, TemplateOrderLogisticsActivity.this.context.getResources().getColor(R.color.dranerel_c4));
                helper.setTextColor(R.id.logisticsTimeTV, TemplateOrderLogisticsActivity.this.context.getResources().getColor(R.color.dranerel_c4));
                helper.setImageResource(R.id.tempImage, R.mipmap.ic_logistics_stepdone_laster);
                logisticsStepCount++;
            }
        }
    }
}
