/*
 * Lets the user pick one of four ways to pay for an existing order and, once payment succeeds,
 * queries that order and opens a success screen chosen from the reply. orderId and an optional
 * gbId come in through the intent, and a non-empty gbId hides two of the four options.
 * OrderManager runs the payment and calls onPaySuccess, while some results come back through
 * onActivityResult; both paths call notifyPay and then queryOrderById tagged with
 * PayActivity.fromPaySuccessFlag. Only replies carrying that tag, received while registered
 * between onResume and onPause, move on to a success screen.
 */
package com.dranerel.android.module.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.module.groupon.activity.GrouponSuccessActivity;
import com.dranerel.android.module.order.manager.OrderManager;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.order.bean.OrderGetOrderByIdItem;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.dranerel.lib.module.product.api.ProductApi;
import com.dranerel.android.template.order.activity.PaySuccessActivity;

/**
 * 支付页面
 */
public class PayFromOrderActivity extends ApActivity implements View.OnClickListener {

    /**
     * Request code whose result codes 200, 300 and 400 run the success steps, the cancel toast or
     * the error toast in onActivityResult.
     */
    private static final int REQUEST_UNION_PAY = 300;
    /**
     * Extra key carrying the order reply's rname to the success screen.
     */
    private static final String EXTRA_NAME_KEY = "EXTRA_NAME";
    public static final String EXTRA_ORDERID_KEY = "EXTRA_ORDERID";
    public static final String EXTRA_GBID_KEY = "EXTRA_GBID";

    private String orderId;
    private String gbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_from_order_activity);
        // Both ids stay null when the extras are absent; a null orderId makes every later order
        // query here be skipped.
        if (getIntent().getStringExtra(EXTRA_ORDERID_KEY) != null) {
            orderId = getIntent().getStringExtra(EXTRA_ORDERID_KEY);
        }
        if (getIntent().getStringExtra(EXTRA_GBID_KEY) != null) {
            gbId = getIntent().getStringExtra(EXTRA_GBID_KEY);
        }
        findViewById(R.id.payTypeYiji).setOnClickListener(this);
        findViewById(R.id.payTypeUnion).setOnClickListener(this);
        findViewById(R.id.payTypeZFB).setOnClickListener(this);
        findViewById(R.id.payTypeWX).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        initPayListener();

        // A non-empty gbId hides the two options, and an empty or missing one shows them.
        if (!TextUtils.isEmpty(gbId)) {
            findViewById(R.id.payTypeUnion).setVisibility(View.GONE);
            findViewById(R.id.payTypeYiji).setVisibility(View.GONE);
        } else {
            findViewById(R.id.payTypeUnion).setVisibility(View.VISIBLE);
            findViewById(R.id.payTypeYiji).setVisibility(View.VISIBLE);
        }
    }

    private void initPayListener() {
        // init runs before the listener is set; onDestroy later calls release and sets the
        // listener to null.
        OrderManager.getInstance(this).init();
        OrderManager.getInstance(this).setPayListener(new OrderManager.OrderListener() {
            @Override
            public void onPaySuccess() {
                // Reports the payment with type "3" before querying the order; the tagged query's
                // reply is what leads to a success screen.
                ProductApi.getInstance(getApplicationContext()).notifyPay("3", orderId);
                Logger.d("PayBean Event receive");
                if (orderId != null) {
                    OrderApi.getInstance(appContext.getApplicationContext()).queryOrderById(PayActivity.fromPaySuccessFlag, orderId);
                }
            }

            @Override
            public void onPayFailure() {
            }
        });
    }

    /**
     * Untagged query: its reply reaches onEvent, but with a null type it skips the success branch.
     */
    public void queryOrder() {
        if (orderId != null) {
            OrderApi.getInstance(appContext.getApplicationContext()).queryOrderById(null, orderId);
        }
    }

    /**
     * A tagged reply with errCode 0 picks the next screen: waithandling of IDCARD_NULL opens the
     * imported PaySuccessActivity with the name and order id, otherwise a positive gbId opens
     * GrouponSuccessActivity, and anything else opens PaySuccessActivity with no extras. Each
     * branch sets result 100 and finishes.
     */
    public void onEvent(OrderGetOrderByIdItem bean) {
        if (bean.errCode == 0) {
            if (bean.type != null && bean.type.equals(PayActivity.fromPaySuccessFlag)) {
                if (!TextUtils.isEmpty(bean.obj.waithandling) && "IDCARD_NULL".equals(bean.obj.waithandling)) {
                    Intent intent = new Intent(appContext, PaySuccessActivity.class);
                    intent.putExtra(EXTRA_NAME_KEY, bean.obj.rname);
                    intent.putExtra(EXTRA_ORDERID_KEY, orderId);
                    // gbId must be numeric when present, since Integer.parseInt throws
                    // NumberFormatException on text such as "a12"; a gbId of "0" leaves the extra
                    // off.
                    if (!TextUtils.isEmpty(gbId) && (Integer.parseInt(gbId) > 0)) intent.putExtra(EXTRA_GBID_KEY, gbId);
                    startActivity(intent);
                    setResult(100, intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(gbId) && (Integer.parseInt(gbId) > 0)) {
                        Intent intent = new Intent(appContext, GrouponSuccessActivity.class);
                        intent.putExtra("EXTRA_GBID", gbId);
                        startActivity(intent);
                        setResult(100, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(appContext, PaySuccessActivity.class);
                        startActivity(intent);
                        setResult(100, intent);
                        finish();
                    }
                }
            }
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(this, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(this, bean.errMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, paired with the unregister in onPause.
        EventBusUtil.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the listener cleared, a pay result that arrives after destruction no longer calls
        // back into this activity.
        OrderManager.getInstance(this).release();
        OrderManager.getInstance(this).setPayListener((OrderManager.OrderListener) null);
    }

    @Override
    public void onClick(View v) {
        // Each pay button checks the network first and returns with a toast when offline;
        // otherwise it sets the pay type and only then calls pay with orderId.
        switch (v.getId()) {
            case R.id.payTypeYiji:
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    ToastUtil2.show(appContext, getString(R.string.toast_network_unconnect));
                    return;
                }
                OrderManager.getInstance(appContext).setPayType(OrderManager.PAY_TYPE_YIJI);
                OrderManager.getInstance(appContext).pay(orderId);
                break;
            case R.id.payTypeUnion:
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    ToastUtil2.show(appContext, getString(R.string.toast_network_unconnect));
                    return;
                }
                OrderManager.getInstance(appContext).setPayType(OrderManager.PAY_TYPE_UNION);
                OrderManager.getInstance(appContext).pay(orderId);
                break;
            case R.id.payTypeWX:
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    ToastUtil2.show(appContext, getString(R.string.toast_network_unconnect));
                    return;
                }
                OrderManager.getInstance(appContext).setPayType(OrderManager.PAY_TYPE_WECHAT);
                OrderManager.getInstance(appContext).pay(orderId);
                break;
            case R.id.payTypeZFB:
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    ToastUtil2.show(appContext, getString(R.string.toast_network_unconnect));
                    return;
                }
                OrderManager.getInstance(appContext).setPayType(OrderManager.PAY_TYPE_ALIPAY);
                OrderManager.getInstance(appContext).pay(orderId);
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQUEST_UNION_PAY, result 200 runs the same notify-and-query steps as onPaySuccess,
        // while 300 and 400 only show the cancel or error toast.
        switch (requestCode) {
            case REQUEST_UNION_PAY:
                if (resultCode == 200) {
                    ProductApi.getInstance(getApplicationContext()).notifyPay("3", orderId);
                    if (orderId != null) {
                        OrderApi.getInstance(appContext.getApplicationContext()).queryOrderById(PayActivity.fromPaySuccessFlag, orderId);
                    }
                } else if (resultCode == 300) {
                    ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_cancel));
                } else if (resultCode == 400) {
                    ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_error));
                }
                break;
        }
        // The data intent is read after the switch for any request code; its result string,
        // compared ignoring case, picks the success steps, the error toast or the cancel toast,
        // and an empty one stops here.
        if (data == null) {
            return;
        }

        String unionPayResult = data.getExtras().getString(OrderManager.EXTRA_UNION_PAY_RESULT);
        Logger.log("unionPayResult:" + unionPayResult);
        if (TextUtils.isEmpty(unionPayResult)) {
            return;
        }
        if (unionPayResult.equalsIgnoreCase(OrderManager.UNION_PAY_SUCCESS)) {
            ProductApi.getInstance(getApplicationContext()).notifyPay("3", orderId);
            Logger.d("PayBean Event receive");
            if (orderId != null) {
                OrderApi.getInstance(appContext.getApplicationContext()).queryOrderById(PayActivity.fromPaySuccessFlag, orderId);
            }
        } else if (unionPayResult.equalsIgnoreCase(OrderManager.UNION_PAY_FAIL)) {
            ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_error));
        } else if (unionPayResult.equalsIgnoreCase(OrderManager.UNION_PAY_CANCEL)) {
            ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_cancel));
        }
    }
}
