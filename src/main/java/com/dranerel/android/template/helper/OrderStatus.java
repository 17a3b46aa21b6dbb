package com.dranerel.android.template.helper;

import android.content.Context;

import com.dranerel.android.R;

/**
 * Order and package status codes sent by the order service, and the label shown for each.
 */
public final class OrderStatus {
    public static final String WAIT_PAY = "WAITPAY";            // 待付款
    public static final String WAIT_DELIVER = "WAITDELIVER";    // 待发货
    public static final String WAIT_DELIVERED = "WAIT_DELIVERED"; // 待揽收
    public static final String DELIVERED = "DELIVERED";         // 已发货
    public static final String RECEIVED = "RECEIVED";           // 已收货
    public static final String REFUNDING = "REFUNDING";         // 退款中
    public static final String RETURNING = "RETURNING";         // 退货中
    public static final String REFUND = "REFUND";               // 已退款
    public static final String CLOSE = "CLOSE";                 // 交易关闭
    public static final String CLOSED = "CLOSED";               // 已关闭
    public static final String FINISH = "FINISH";               // 交易完成

    private OrderStatus() {
    }

    /**
     * The label for an order or package status code. An unknown code is shown as it came, null as
     * an empty text.
     */
    public static String getStatusText(Context context, String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case WAIT_PAY:
                return context.getString(R.string.order_status_wait_pay);
            case WAIT_DELIVER:
                return context.getString(R.string.order_status_wait_deliver);
            case WAIT_DELIVERED:
                return context.getString(R.string.order_status_wait_delivered);
            case DELIVERED:
                return context.getString(R.string.order_status_delivered);
            case RECEIVED:
                return context.getString(R.string.order_status_received);
            case REFUNDING:
                return context.getString(R.string.order_status_refunding);
            case RETURNING:
                return context.getString(R.string.order_status_returning);
            case REFUND:
                return context.getString(R.string.order_status_refund);
            case CLOSE:
                return context.getString(R.string.order_status_close);
            case CLOSED:
                return context.getString(R.string.order_status_closed);
            case FINISH:
                return context.getString(R.string.order_status_finish);
            default:
                return status;
        }
    }

    /**
     * True once the package has reached the buyer (received or finished), which is when after-sales
     * service can be asked for.
     */
    public static boolean isPackageDone(String packageStatus) {
        return RECEIVED.equals(packageStatus) || FINISH.equals(packageStatus);
    }
}
