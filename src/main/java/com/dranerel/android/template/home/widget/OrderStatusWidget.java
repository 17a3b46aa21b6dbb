/*
 * Drives an order-status row. It binds the status areas and count badges, opens order lists or the
 * after-sales web page on click, and shows or hides the badges. refresh only asks UserApiClient
 * for order counts; updateOrderCounts applies a BeanOrderCount to the badges, and hideCounts hides
 * them all. Each handled click is reported first, then opens its page for a logged-in user or the
 * login dialog otherwise.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanOrderCount;
import com.dranerel.android.template.order.activity.TemplateOrderListActivity;
import com.dranerel.android.template.order.activity.TemplateOrderMyActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;

public class OrderStatusWidget implements View.OnClickListener {
    private Activity hostActivity;

    private RelativeLayout noReceivingLayout;
    private RelativeLayout orderAllLayout;
    private RelativeLayout noPaymentLayout;
    private RelativeLayout completeLayout;
    private RelativeLayout commentsLayout;
    private RelativeLayout afterSaleLayout;

    private TextView afterSaleCountText;
    private TextView waitPayCountText;
    private TextView waitReceiveCountText;

    /**
     * Views are bound at once, so view must already contain every id that bindViews looks up.
     */
    public OrderStatusWidget(Activity context, View view) {
        hostActivity = context;
        bindViews(view);
    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        // Each result is cast to RelativeLayout or TextView and the layouts get listeners, so a
        // missing or differently typed view fails here.
        noReceivingLayout = (RelativeLayout) view.findViewById(R.id.noReceivingView);
        orderAllLayout = (RelativeLayout) view.findViewById(R.id.orderAllView);
        noPaymentLayout = (RelativeLayout) view.findViewById(R.id.noPaymentView);
        waitPayCountText = (TextView)view.findViewById(R.id.waitPayCountTV);
        waitReceiveCountText = (TextView)view.findViewById(R.id.waitReceiveCountTV);
        completeLayout = (RelativeLayout) view.findViewById(R.id.completeView);
        commentsLayout = (RelativeLayout)view.findViewById(R.id.commentsCenterRL);
        afterSaleLayout = (RelativeLayout)view.findViewById(R.id.afterSaleView);
        afterSaleCountText = (TextView)view.findViewById(R.id.afterSaleCountTV);

        //注册监听
        noReceivingLayout.setOnClickListener(this);
        orderAllLayout.setOnClickListener(this);
        noPaymentLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);
    }

    /**
     * Only starts the order-count request; badges stay as they are until updateOrderCounts or
     * hideCounts is called.
     */
    public void refresh() {
        UserApiClient.initService().getOrderCount();
    }

    /**
     * Each status opens its activity with a distinct EXTRA_FROM string: "ALL" goes to
     * TemplateOrderMyActivity, while "WAITPAY", "WAITDELIVER" and "FINISH" go to
     * TemplateOrderListActivity. Report ids come from "11016.1.%d" with 1 to 4, giving "11016.1.1"
     * to "11016.1.4"; after-sales reports the fixed "11016.9.2". Each report is sent before the
     * login check.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.orderAllView://全部订单
                Report.getInstance().reportClick(String.format("11016.1.%d", 1), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TemplateOrderMyActivity.class);
                    intent.putExtra("EXTRA_FROM", "ALL");
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.noPaymentView: // 等待付款
                Report.getInstance().reportClick(String.format("11016.1.%d", 2), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TemplateOrderListActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITPAY");
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.noReceivingView:// 等待收货
                Report.getInstance().reportClick(String.format("11016.1.%d", 3), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TemplateOrderListActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITDELIVER");
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.completeView:// 完成
                Report.getInstance().reportClick(String.format("11016.1.%d", 4), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TemplateOrderListActivity.class);
                    intent.putExtra("EXTRA_FROM", "FINISH");
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.afterSaleView:
                Report.getInstance().reportClick("11016.9.2", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_ORDER_AFTER_SERVICE_LIST);
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Showing the comments area also registers this object as its click listener again; hiding
     * only sets GONE and keeps the listener.
     */
    public void setCommentsVisible(boolean visable){
        if(visable) {
            commentsLayout.setVisibility(View.VISIBLE);
            commentsLayout.setOnClickListener(this);
        }else{
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 所有的订单数量在此处理
     */
    public void updateOrderCounts(BeanOrderCount bean) {
        // bean and bean.data must be non-null, as both are read without checks. A count of zero or
        // less hides its badge. Counts from 1 to 100 show the number, so 100 shows "100", while
        // 101 or more shows "...".
        if (bean.data.waitCount > 0) {
            waitPayCountText.setVisibility(View.VISIBLE);
            waitPayCountText.setText(bean.data.waitCount > 100 ? "..." : (bean.data.waitCount+""));
        } else {
            waitPayCountText.setVisibility(View.GONE);
        }

        if (bean.data.deliverCount > 0) {
            waitReceiveCountText.setVisibility(View.VISIBLE);
            waitReceiveCountText.setText(bean.data.deliverCount > 100 ? "..." : (bean.data.deliverCount +""));
        } else {
            waitReceiveCountText.setVisibility(View.GONE);
        }

        // The after-sales badge only toggles visibility, and only on the exact string "Y"; its
        // text is not set here, and any other value, null included, hides it.
        if("Y".equals(bean.data.afterSalesCode)) {
            afterSaleCountText.setVisibility(View.VISIBLE);
        }else{
            afterSaleCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three badges without clearing their text; the next updateOrderCounts call that
     * shows the pay or receive badge also writes fresh text.
     */
    public void hideCounts(){
        waitPayCountText.setVisibility(View.GONE);
        waitReceiveCountText.setVisibility(View.GONE);
        afterSaleCountText.setVisibility(View.GONE);
    }
}
