/*
 * Shows one order's details: the order id comes from the launching Intent, the header text views
 * are bound, and an expandable list is wired to an inner adapter. The screen is subscribed to the
 * default EventBus only between onResume and onPause, so order results posted while it is paused
 * are not handled here. The cancel and confirm-receipt dialogs show a loading message and then
 * call OrderApi. Each onEvent handler dismisses that loading message and branches on errCode: 0 is
 * success, 10086 shows the network-error string, and any other code shows the server's errMsg.
 */
package com.dranerel.android.module.order.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.lib.module.order.bean.OrderCancelOrder;
import com.dranerel.lib.module.order.bean.OrderCloseOrder;
import com.dranerel.lib.module.order.bean.OrderCreatePreOrder;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 订单详情界面
 */
public class OrderDetailsNewActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared with callers; onCreate here reads only EXTRA_ORDERID_KEY.
     */
    public static final String EXTRA_NAME_KEY = "EXTRA_NAME";
    public static final String EXTRA_GBID_KEY = "EXTRA_GBID";
    public static final String EXTRA_PID_KEY = "EXTRA_PID";
    public static final String EXTRA_ORDERID_KEY = "EXTRA_ORDERID";
    public static final String EXTRA_ISFROM_ORDER_KEY = "extra_isfrom_order";

    private ExpandableListView queryMoreList;
    private RelativeLayout backBtn;
    private TextView orderIdView;
    private TextView orderTimeView;
    private TextView orderAmountView;
    private TextView freightView;
    private TextView transitInterestView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;

    private OrderDetailsAdapter adapter;

    /**
     * Read from the Intent in onCreate; used for the header text and as the id passed to
     * OrderApi.refreshOrder.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_details_activity_new);

        Intent intent = getIntent();
        // Must be read before initViews, because initViews writes orderId into orderIdView
        // straight away.
        orderId = intent.getStringExtra(EXTRA_ORDERID_KEY);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, which keeps the EventBus
        // registration balanced across repeated pause/resume cycles.
        EventBus.getDefault().register(this);

        loadOrderDetails();

    }

    /**
     * Runs on every resume; the loading message it shows is dismissed by the onEvent handlers or
     * by hideProgress.
     */
    private void loadOrderDetails() {
        showLoadingMessage(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        // 订单号
        orderIdView = (TextView) findViewById(R.id.detailOrderIdTV);
        orderIdView.setText(orderId);

        // 下单时间
        orderTimeView = (TextView) findViewById(R.id.orderTimeTV);

        // 订单金额
        orderAmountView = (TextView) findViewById(R.id.detailsOrderAmountTV);

        // 运费
        freightView = (TextView) findViewById(R.id.detailsFreightTV);

        // 行邮税
        transitInterestView = (TextView) findViewById(R.id.detailsTransitInterestTV);

        // 收货人
        nameView = (TextView) findViewById(R.id.detailNameTV);

        // 手机号
        phoneView = (TextView) findViewById(R.id.detailPhoneTV);

        // 收货地址
        addressView = (TextView) findViewById(R.id.orderAddressTV);

        adapter = new OrderDetailsAdapter(appContext);
        queryMoreList = (ExpandableListView) findViewById(R.id.queryMoreLV);
        queryMoreList.setAdapter(adapter);
        // A null indicator removes the default expand/collapse arrow drawn beside each group.
        queryMoreList.setGroupIndicator(null);
        // Returning true from this listener consumes the group click, so the list never toggles a
        // group's expansion.
        queryMoreList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning true marks a child click as handled, with no further action.
        queryMoreList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view that reaches this listener is ignored.
        if (v == backBtn) {
            finish();
        }
    }

    /**
     * Public wrapper so code outside the activity can dismiss the loading message.
     */
    public void hideProgress() {
        dismissLoading();
    }

    /**
     * EventBus delivers posted OrderCancelOrder results here, matched by parameter type. A
     * successful cancel shows a prompt and closes the screen.
     */
    public void onEvent(OrderCancelOrder bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtil2.show(appContext, getString(R.string.user_order_cancel_prompt));
            finish();
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    /**
     * Same branching as the cancel handler; success shows the confirm-receipt prompt and closes
     * the screen.
     */
    public void onEvent(OrderCloseOrder bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtil2.show(appContext, getString(R.string.user_order_confirm_receipt_prompt));
            finish();
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    public void onEvent(OrderCreatePreOrder bean) {
        dismissLoading();
        // Success only dismisses the loading message; only failure codes produce a toast.
        if (bean.errCode == 0) {

        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns result code 100 closes this screen too, whatever the
        // requestCode was.
        if (resultCode == 100) {
            finish();
        }
    }

    /**
     * Parses the status and asks OrderApi to refresh the order when the value is 700 or more. For
     * example, "701" triggers a refresh and "300" does not. A null or empty status is skipped, and
     * a non-numeric status makes Integer.parseInt throw NumberFormatException.
     */
    private void handleStatus(String statusid) {
        if (!TextUtils.isEmpty(statusid)) {
            int statusId = Integer.parseInt(statusid);
            if (statusId >= 700) {
                OrderApi.getInstance(appContext.getApplicationContext()).refreshOrder(orderId);
            }

            switch (statusId) {
                default:
                    break;
            }
        }
    }

    /**
     * 确认收货，显示对话框
     */
    private void showConfirmReceiptDialog(final String orderid) {
        // The positive button shows the progress title first and then calls confirmReceipt, so the
        // loading message covers the request. The negative button only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).confirmReceipt(orderid);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 确认取消订单
     */
    private void showCancelOrderDialog(final String orderid) {
        // Mirrors the confirm-receipt dialog but calls cancelOrder; the loading message is shown
        // before the request starts.
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.user_order_cancel_prompt_title);
        dialog.setMessage(R.string.user_order_cancel_prompt_content);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).cancelOrder(orderid);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports zero groups and zero children, so the expandable list shows no rows.
     */
    public class OrderDetailsAdapter extends BaseExpandableListAdapter {

        private Context context;

        public OrderDetailsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }

    /**
     * Holds the image, name, price and quantity views of one product row.
     */
    private static class OrderItemViewHolder {
        SimpleDraweeView imageView;
        SimpleDraweeView iconView;
        TextView nameView;
        TextView priceView;
        TextView numView;
        RelativeLayout itemLayout;
    }

}
