/*
 * Binds a user's group-buy orders into list rows: image, title, a price and member-count line, a
 * status label and a status icon. The label and icon are both picked from the item's group status
 * code. convert and getStatusText compare against the same code fields, except that the two refund
 * codes share one label but have separate icons. Tapping the row opens the group detail screen by
 * groupOpenId, while the order button opens the order detail screen by orderNo.
 */
package com.dranerel.android.template.groupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanGrouponOrder;
import com.dranerel.android.template.groupon.activity.GrouponDetailActivity;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class GrouponOrderAdapter extends BaseListAdapter<BeanGrouponOrder.GrouponOrderItem> implements View.OnClickListener {

    private String allStatus = "ALL";

    /**
     * The status codes below are matched exactly against item.groupStatus, both for the icon in
     * convert and for the label in getStatusText.
     */
    private String ingStatus = "ING";//拼团中

    private String successStatus = "SUC";//拼团成功

    private String failRefundStatus = "FAILREFUND";//拼团失败、退款中

    private String refundedStatus = "REFUNDED";//已退款
    public GrouponOrderAdapter(Context context) {
        super(context, R.layout.groupon_order_item);
    }

    @Override
    protected void convert(ViewHolder helper, final BeanGrouponOrder.GrouponOrderItem item) {
        if (item == null)
            return;

        // The image, title and price line are only written when the entry has an image URL.
        if (item.groupImg != null) {
            SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.imageIV);
            ImageLoader.loadImage(view, item.groupImg);
            // An empty title leaves the subtitle text as it was.
            if (!TextUtils.isEmpty(item.tittle)) {
                helper.setText(R.id.subTitleTV, item.tittle);
            }
            // The line joins the unit label, the raw groupPrice string, five spaces and the
            // formatted member count into one text.
            String number = context.getString(R.string.user_order_per_price_with_unit) + item.groupPrice + "     " + context.getString(R.string.groupon_pay_join_num3, item.groupMember);
            helper.setText(R.id.numberTV, number);
        }

        // getStatusText gives "" for a null or unknown status.
        String status = getStatusText(item.groupStatus);
        helper.setText(R.id.statusTV, status);
        // The icon is chosen by status code. "ALL" or an unknown code clears the background.
        if(ingStatus.equals(item.groupStatus)){
            helper.getView(R.id.statusIV).setBackgroundResource(R.mipmap.bg_mygroupbuy_ing);
        }else if(successStatus.equals(item.groupStatus)){
            helper.getView(R.id.statusIV).setBackgroundResource(R.mipmap.bg_mygroupbuy_succeed);
        }else if(failRefundStatus.equals(item.groupStatus)){
            helper.getView(R.id.statusIV).setBackgroundResource(R.mipmap.bg_mygroupbuy_refunding);
        }else if(refundedStatus.equals(item.groupStatus)){
            helper.getView(R.id.statusIV).setBackgroundResource(R.mipmap.bg_mygroupbuy_refunded);
        }else{
            helper.getView(R.id.statusIV).setBackgroundResource(0);
        }

        // The whole row leads to the group detail screen, keyed by the order's groupOpenId.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GrouponDetailActivity.class);
                intent.putExtra(GrouponDetailActivity.GROUP_OPEN_ID_EXTRA, item.groupOpenId);
                context.startActivity(intent);
            }
        });

        // The order button has its own listener, so a tap on it opens the order detail screen for
        // orderNo instead of the group screen.
        helper.getView(R.id.orderBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TemplateOrderDetailActivity.class);
                intent.putExtra("extra_orderno", item.orderNo);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Maps the codes ING, SUC and FAILREFUND or REFUNDED to labels. Empty, null or any other code
     * gives "".
     */
    private String getStatusText(String status) {
        String statusText = "";

        // This check keeps null and "" from reaching the comparisons below.
        if (TextUtils.isEmpty(status))
            return "";

        if (ingStatus.equals(status)) {
            statusText = context.getString(R.string.groupon_pay_took_part_in);
        } else if (successStatus.equals(status)) {
            statusText = context.getString(R.string.groupon_pay_took_part_suc);
        } else if (failRefundStatus.equals(status) || refundedStatus.equals(status)) {
            statusText = context.getString(R.string.groupon_pay_took_part_failure);
        }

        return statusText;
    }

    @Override
    public void onClick(View v) {

    }
}
