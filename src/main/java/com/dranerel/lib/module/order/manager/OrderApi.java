/*
 * Maps order screens onto the template OrderApi and PayApi services. Each public method posts one
 * call with the bean its subscribers expect, and several attach a Tag that copies the caller's
 * type marker or page number onto the reply. Checkout runs as createPreOrder, then requestFee,
 * then createOrder. requestFee and createOrder take as preOrderId the obj that createPreOrder
 * posts, which is the purchase info itself. Several public methods only forward to another with
 * the same arguments.
 */
package com.dranerel.lib.module.order.manager;

import android.content.Context;

import com.dranerel.android.template.api.PayApi;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.order.bean.OrderBean;
import com.dranerel.lib.module.order.bean.OrderCancelOrder;
import com.dranerel.lib.module.order.bean.OrderCloseOrder;
import com.dranerel.lib.module.order.bean.OrderCreateOrder;
import com.dranerel.lib.module.order.bean.OrderCreatePreOrder;
import com.dranerel.lib.module.order.bean.OrderGetLogistics;
import com.dranerel.lib.module.order.bean.OrderGetOrderByIdItem;
import com.dranerel.lib.module.order.bean.OrderQueryBean;
import com.dranerel.lib.module.order.bean.OrderQueryLogistics;
import com.dranerel.lib.module.order.bean.OrderShowFeePage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单的请求：下单、费用、列表、详情、物流、取消/关闭/确认收货，结果以对应的bean发到EventBus
 */
public class OrderApi {

    /** 旧版列表类型：全部、待收货、待付款、已完成 */
    private static final int LIST_ALL = 0;
    private static final int LIST_WAIT_RECEIVE = 2;
    private static final int LIST_WAIT_PAY = 3;
    private static final int LIST_FINISH = 4;

    private static OrderApi instance;

    private OrderApi() {
    }

    public static synchronized OrderApi getInstance(Context context) {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    private com.dranerel.android.template.api.OrderApi service() {
        return LibCall.service(com.dranerel.android.template.api.OrderApi.class);
    }

    /**
     * 当前接口的订单状态
     */
    private static String status(int listType) {
        // Any value without a case, such as 1, falls to default and sends the same empty string as
        // LIST_ALL; 3 gives "WAITPAY".
        switch (listType) {
            case LIST_WAIT_RECEIVE:
                return "DELIVERED";
            case LIST_WAIT_PAY:
                return "WAITPAY";
            case LIST_FINISH:
                return "FINISH";
            case LIST_ALL:
            default:
                return "";
        }
    }

    /**
     * 按列表类型分页取订单，返回OrderBean
     */
    public void queryOrders(final int pageNo, int pageSize, int listType) {
        // pageSize only feeds the offset. The tag records pageNo on obj when obj is present, so
        // subscribers can tell which page arrived.
        LibCall.post(service().getOrderList(status(listType), LibCall.startNum(pageNo, pageSize)), OrderBean.class, null,
                new LibCall.Tag<OrderBean>() {
                    @Override
                    public void apply(OrderBean bean) {
                        if (bean.obj != null) {
                            bean.obj.pageNo = pageNo;
                        }
                    }
                });
    }

    public void queryOrderList(int pageNo, int pageSize, int listType) {
        queryOrders(pageNo, pageSize, listType);
    }

    /**
     * Sends the same request as queryOrders but parses it as OrderQueryBean with no page tag; the
     * four methods below differ only in the listType they pass.
     */
    private void queryByStatus(int pageNo, int pageSize, int listType) {
        LibCall.post(service().getOrderList(status(listType), LibCall.startNum(pageNo, pageSize)), OrderQueryBean.class);
    }

    /**
     * 订单查询页的各列表，返回OrderQueryBean
     */
    public void queryAllOrders(int pageNo, int pageSize) {
        queryByStatus(pageNo, pageSize, LIST_ALL);
    }

    public void queryNoPayOrders(int pageNo, int pageSize) {
        queryByStatus(pageNo, pageSize, LIST_WAIT_PAY);
    }

    public void queryNoReceiveOrders(int pageNo, int pageSize) {
        queryByStatus(pageNo, pageSize, LIST_WAIT_RECEIVE);
    }

    public void queryCompleteOrders(int pageNo, int pageSize) {
        queryByStatus(pageNo, pageSize, LIST_FINISH);
    }

    /**
     * 订单详情，返回type为给定标记的OrderGetOrderByIdItem
     */
    public void queryOrder(final String type, String orderId) {
        // type is not sent; it is set on the bean so replies for different callers can be told
        // apart.
        LibCall.post(service().getOrderDetail(orderId), OrderGetOrderByIdItem.class, null, new LibCall.Tag<OrderGetOrderByIdItem>() {
            @Override
            public void apply(OrderGetOrderByIdItem bean) {
                bean.type = type;
            }
        });
    }

    /**
     * Like the next two methods, forwards unchanged to queryOrder.
     */
    public void queryOrderById(String type, String orderId) {
        queryOrder(type, orderId);
    }

    public void getOrderById(String type, String orderId) {
        queryOrder(type, orderId);
    }

    public void queryOrderDetail(String type, String orderId) {
        queryOrder(type, orderId);
    }

    /**
     * Passes a null type, so the reply's type is null.
     */
    public void refreshOrder(String orderId) {
        queryOrder(null, orderId);
    }

    /**
     * 物流信息，返回OrderGetLogistics
     */
    public void getLogistics(String orderId) {
        // Same endpoint as queryLogistics; only the bean the reply is parsed into differs.
        LibCall.post(service().getOrderLogistics(orderId), OrderGetLogistics.class);
    }

    /**
     * 物流信息，返回OrderQueryLogistics
     */
    public void queryLogistics(String orderId) {
        LibCall.post(service().getOrderLogistics(orderId), OrderQueryLogistics.class);
    }

    public void cancelOrder(String orderId) {
        LibCall.post(service().cancelOrder(orderId), OrderCancelOrder.class);
    }

    public void closeOrder(String orderId) {
        LibCall.post(service().closeOrder(orderId), OrderCloseOrder.class);
    }

    /**
     * 确认收货，结果同关闭订单以OrderCloseOrder返回
     */
    public void confirmReceipt(String orderId) {
        LibCall.post(service().confirmReceive(orderId), OrderCloseOrder.class);
    }

    /**
     * 用购买信息生成预订单：当前接口以购买信息本身作为预订单，核对费用成功后返回obj为购买信息的OrderCreatePreOrder
     */
    public void createPreOrder(final String preOrderInfo) {
        // Only preOrderInfo is given, in the third position; the other arguments are null or 0.
        // The tag replaces obj with preOrderInfo only when errCode is 0, so on failure obj keeps
        // what was parsed and the error stays readable.
        LibCall.post(LibCall.service(PayApi.class).getPreOrderInfo(null, 0, preOrderInfo, null, null), OrderCreatePreOrder.class, null,
                new LibCall.Tag<OrderCreatePreOrder>() {
                    @Override
                    public void apply(OrderCreatePreOrder bean) {
                        if (bean.errCode == 0) {
                            bean.obj = preOrderInfo;
                        }
                    }
                });
    }

    /**
     * 预订单在所选地址、支付方式和优惠券下的费用，返回type为给定标记的OrderShowFeePage
     */
    public void requestFee(final String type, String preOrderId, String addrId, String payType, String couponCode, String grouponId) {
        // addrId goes through toLong, so "1024" sends 1024 while null or "abc" sends 0. payType is
        // accepted but not sent; only createOrder passes it.
        LibCall.post(LibCall.service(PayApi.class).getPreOrderInfo(couponCode, toLong(addrId), preOrderId, grouponId, null),
                OrderShowFeePage.class, null, new LibCall.Tag<OrderShowFeePage>() {
                    @Override
                    public void apply(OrderShowFeePage bean) {
                        bean.type = type;
                    }
                });
    }

    /**
     * 提交订单，返回obj为支付单号的OrderCreateOrder
     */
    public void createOrder(String preOrderId, String addrId, String payType, String totalFee, String message, String couponCode, String grouponId) {
        // The values are put as given, so addrId and totalFee stay strings here, unlike in
        // requestFee. With org.json, a null value removes its key, so a missing coupon or group id
        // leaves that key out of the body.
        JSONObject params = new JSONObject();
        try {
            params.put("aid", addrId);
            params.put("orderInfo", preOrderId);
            params.put("payType", payType);
            params.put("realPay", totalFee);
            params.put("remark", message);
            params.put("couponCode", couponCode);
            params.put("groupId", grouponId);
        } catch (JSONException e) {
            // put only fails on a null key or a non-finite number, which fixed keys and string
            // values cannot produce, so a failure here is treated as a programming error.
            throw new IllegalStateException(e);
        }
        LibCall.post(LibCall.service(PayApi.class).saveOrder(params.toString()), OrderCreateOrder.class, "payNo");
    }

    /**
     * Returns 0 for null or non-numeric text; Long.parseLong(null) also throws
     * NumberFormatException.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
