/*
 * Order record with address, receiver, status and a list of OrderDetailItem rows; needPay,
 * payMoney and tallage are doubles while freight is a String.
 */
package com.dranerel.android.template.bean.inner;

import java.util.List;

public class OrderItem {
    public String address;   // 订单：地址
    public String createTime; // 订单:订单创建时间(订单列表)
    public List<OrderDetailItem> detailList; // 订单：订单详情（订单详情）
    public String freight; // 订单:订单费用(订单详情)
    public double needPay;  // 订单：实付款(订单详情)
    public int orderId;  // 订单：订单Id（订单详情）
    public String orderNo; // 订单：订单号（订单列表）
    public String orderStatus; // 订单：订单状态(订单列表)
    public double payMoney;
    public String receiver;
    public String receiverTel;
    public double tallage;
    public int userId;
    public String userName;

    @Override
    public String toString() {
        // Concatenates all fields without separators and embeds detailList through the list's
        // toString; OrderDetailItem has no toString, so each row prints as its class name and hash
        // code.
        return "{" +
                "address=" + address +
                "createTime=" + createTime +
                "detailList=" + detailList +
                "freight=" + freight +
                "needPay=" + needPay +
                "orderId=" + orderId +
                "orderNo=" + orderNo +
                "orderStatus=" + orderStatus +
                "payMoney=" + payMoney +
                "receiver=" + receiver +
                "receiverTel=" + receiverTel +
                "tallage=" + tallage +
                "userId=" + userId +
                "userName=" + userName +
                "}";
    }


}
