/*
 * Shows one order's products, receiver details, total price and item count, plus its logistics
 * trail. onCreate binds the views, reads the order id, subscribes to EventBus, and then requests
 * the order and its logistics from OrderApi. The results arrive in the two onEvent handlers. The
 * order handler stores the bean in orderDetail, and addProductViews reads it to build the product
 * rows and recompute totalCount. The subscription lasts from onCreate to onDestroy, so results
 * that arrive while the screen is in the background still update its views.
 */
package com.dranerel.android.module.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.order.bean.OrderCreatePreOrder;
import com.dranerel.lib.module.order.bean.OrderGetLogistics;
import com.dranerel.lib.module.order.bean.OrderGetOrderByIdItem;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderLogisticsActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys; onCreate reads the order id and the status.
     */
    public static final String EXTRA_PID_KEY = "EXTRA_PID";
    public static final String EXTRA_ORDERID_KEY = "EXTRA_ORDERID";

    public static final String EXTRA_STATUS_KEY = "extra_status";

    private RelativeLayout backBtn;
    private LinearLayout productsView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView idCardView;
    private TextView cancelOrderView;
    private TextView payNowView;
    private TextView noDataView;

    private LinearLayout logisticsView;

    private TextView totalPriceView;
    private TextView totalCountView;

    private View placeholderView;

    private String orderId;

    /**
     * Set only when the order result succeeds; addProductViews relies on it already being set.
     */
    private OrderGetOrderByIdItem orderDetail;

    /**
     * Sum of the item quantities, rebuilt from zero on each addProductViews call.
     */
    private int totalCount;
    private OrderCreatePreOrder preOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_logistics_activity);

        // Views must be looked up before the listeners below are attached; otherwise
        // cancelOrderView would still be null.
        initViews();

        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDERID_KEY);
        String status = intent.getStringExtra(EXTRA_STATUS_KEY);
        cancelOrderView.setOnClickListener(OrderLogisticsActivity.this);

        // Registering before the two requests ensures a result posted right away still reaches
        // this screen's handlers.
        EventBus.getDefault().register(this);

        OrderApi.getInstance(appContext.getApplicationContext()).getOrderById(null, orderId);

        OrderApi.getInstance(appContext.getApplicationContext()).getLogistics(orderId);
        cancelOrderView.setOnClickListener(this);
        payNowView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private void initViews() {
        logisticsView = (LinearLayout) findViewById(R.id.logisticsLV);
        productsView = (LinearLayout) findViewById(R.id.detailProductsView);
        nameView = (TextView) findViewById(R.id.detailNameTV);
        phoneView = (TextView) findViewById(R.id.detailPhoneTV);
        addressView = (TextView) findViewById(R.id.orderAddressTV);
        cancelOrderView = (TextView) findViewById(R.id.cancelOrderTV);
        idCardView = (TextView) findViewById(R.id.orderIdCardTV);
        payNowView = (TextView) findViewById(R.id.PayNowTV);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        noDataView = (TextView) findViewById(R.id.noDataTV);
        totalCountView = (TextView) findViewById(R.id.totalProductCountTV);
        totalPriceView = (TextView) findViewById(R.id.totalProductPriceTV);
    }

    public void onEvent(OrderGetOrderByIdItem bean) {
        if (bean.errCode == 0) {
            orderDetail = bean;
            // 更新界面
            nameView.setText(bean.obj.rname);
            phoneView.setText(bean.obj.rphone);

            // Each address part defaults to "" and is replaced only when non-empty, so missing
            // parts drop out instead of appearing as "null". For example, province "P", a null
            // city, district "D" and address "A" combine into "PDA".
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";
            if (!TextUtils.isEmpty(bean.obj.province)) {
                mPrivince = bean.obj.province;
            }
            if (!TextUtils.isEmpty(bean.obj.city)) {
                mCity = bean.obj.city;
            }
            if (!TextUtils.isEmpty(bean.obj.district)) {
                mDistrict = bean.obj.district;
            }
            if (!TextUtils.isEmpty(bean.obj.address)) {
                mReceiverAddress = bean.obj.address;
            }

            addressView.setText(mPrivince + mCity + mDistrict + mReceiverAddress);

            idCardView.setText(MoneyFormatter.maskIdCard(bean.obj.idcard));

            String transPrice = MoneyFormatter.formatMoney(bean.obj.realvalue);
            totalPriceView.setText(transPrice);

            // Appends the product rows and recomputes totalCount; this must happen before the
            // count is written on the next line.
            addProductViews();
            totalCountView.setText(totalCount + "");
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    public void onEvent(OrderGetLogistics bean) {
        if (bean.errCode == 0) {
            // Each entry's toString must have the form "time###address". split[0] becomes the time
            // and split[1] the address, and an entry without "###" throws
            // ArrayIndexOutOfBoundsException.
            ArrayList info = bean.obj.info;
            // Walks the list from its last entry back to its first, so the last entry is added at
            // the top. Only that entry (i == size - 1) gets the current-step icon and brown text.
            // With 3 entries, rows are added in the order 2, 1, 0, and entry 2 is highlighted.
            for (int i = info.size() - 1; i >= 0; i--) {
                View inflate = View.inflate(this, R.layout.order_get_logistics_item, null);
                ImageView image = (ImageView) inflate.findViewById(R.id.imageIV);
                TextView addressTV = (TextView) inflate.findViewById(R.id.address);
                TextView timeTV = (TextView) inflate.findViewById(R.id.time);
                String string = info.get(i).toString();
                String[] split = string.split("###");
                addressTV.setText(split[1]);
                timeTV.setText(split[0]);
                if (i == info.size() - 1) {
                    image.setImageResource(R.mipmap.ic_user_order_logistics_current);
                    image.setPadding(0, 0, 0, 0);
                    addressTV.setTextColor(getResources().getColor(R.color.common_brown));
                    timeTV.setTextColor(getResources().getColor(R.color.common_brown));
                }
                // 更新物流view
                logisticsView.addView(inflate);
            }
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // Runs for every outcome, so the loading message is dismissed whether the request
        // succeeded or failed.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        // Sends the cancel request, sets RESULT_CANCELED and closes at once without waiting for
        // the cancel result.
        if (v == cancelOrderView) {
            OrderApi.getInstance(appContext.getApplicationContext()).cancelOrder(orderId);
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == backBtn) {
            finish();
        }
    }

    /**
     * For each item, inflates a row, loads its logo, formats its price and adds its quantity to
     * totalCount. Quantities "2" and "3" give totalCount 5, and a non-numeric num makes
     * Integer.parseInt throw.
     */
    private void addProductViews() {
        totalCount = 0;
        for (int i = 0; i < orderDetail.obj.items.size(); i++) {
            View inflate = View.inflate(this, R.layout.order_detail_item, null);
            final OrderGetOrderByIdItem.ItemInfo itemInfo = orderDetail.obj.items.get(i);

            TextView name = (TextView) inflate.findViewById(R.id.orderquerybymoreitem_order_name);
            TextView price = (TextView) inflate.findViewById(R.id.orderquerybymoreitem_order_money_yuan);
            TextView num = (TextView) inflate.findViewById(R.id.orderquerybymoreitem_order_num);
            SimpleDraweeView draweeView = (SimpleDraweeView) inflate.findViewById(R.id.orderquerybymoreitem_image);
            // An aspect ratio of 1 keeps the product image square.
            draweeView.setAspectRatio(1);
            String logourl = itemInfo.logourl;
            ImageLoader.displayImage(draweeView, itemInfo.logourl);
            name.setText(itemInfo.name);

            String transPrice = MoneyFormatter.formatMoney(itemInfo.price);
            price.setText(transPrice);

            int productNum = Integer.parseInt(itemInfo.num);
            totalCount += productNum;

            num.setText(itemInfo.num);
            // itemInfo is final so this listener can capture it; tapping the row opens
            // ProductDetailActivity for that item's pid.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The product id is passed under the detail screen's EXTRA_ITEM_CODE key.
                    bundle.putString("EXTRA_ITEM_CODE", itemInfo.pid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            productsView.addView(inflate);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the handlers stop receiving events once the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
