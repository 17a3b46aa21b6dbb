/*
 * Sets up the logistics detail screen for one order. It takes the order id from the launching
 * intent, binds the header, order and product views with the status section hidden, and on every
 * resume registers for events and asks UserApi.getLogisticsDetail for that order. The result
 * arrives as a LogisticsCheckBean event, and listening stops in onPause.
 */
package com.dranerel.android.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.LogisticsCheckBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 物流查询页面
 */
public class LogisticsCheckActivity extends ApActivity implements View.OnClickListener {

    public static final String EXTRA_ORDER_ID = "extra_order_id";

    private RelativeLayout backButton;

    private TextView titleText;
    private TextView orderTimeText;

    private TextView orderIdText;

    private SimpleDraweeView orderImage;
    private SimpleDraweeView tagImage;

    private TextView productNameText;
    private TextView productNumText;
    private TextView productPriceText;

    private RelativeLayout statusLayout;
    private TextView logisticsContentText;

    /**
     * Stays null when the extra is absent or empty, and that value is passed as-is to
     * getLogisticsDetail.
     */
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate. getIntent already returns the launching intent at
        // that point.
        String str = getIntent().getStringExtra(EXTRA_ORDER_ID);
        if (!TextUtils.isEmpty(str) && !str.equals("")){
            orderId = str;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_check_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        // Every resume re-requests the detail, so returning from another screen reloads it.
        loadLogistics();
    }

    public void loadLogistics(){
        UserApi.getInstance(appContext).getLogisticsDetail(this.orderId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused screen receives no
        // LogisticsCheckBean events.
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        this.orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        this.orderIdText = (TextView) findViewById(R.id.tv_order_id);
        this.orderImage = (SimpleDraweeView) findViewById(R.id.orderImageIM);
        this.tagImage = (SimpleDraweeView) findViewById(R.id.tagIV);
        this.productNameText = (TextView) findViewById(R.id.itemProductNameTV);
        this.productNumText = (TextView) findViewById(R.id.orderProductNumTV);
        this.productPriceText = (TextView) findViewById(R.id.orderProductPriceTV);
        this.statusLayout = (RelativeLayout) findViewById(R.id.statueRL);
        // The status section starts hidden.
        this.statusLayout.setVisibility(View.GONE);
        this.logisticsContentText = (TextView) findViewById(R.id.logisticsContentTV);
    }

    public void onEvent(LogisticsCheckBean logisticsCheckBean) {
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

}
