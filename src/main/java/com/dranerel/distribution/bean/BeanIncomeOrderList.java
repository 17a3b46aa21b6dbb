/*
 * A paged response: data carries a startNum and a list of order items, each with an order number,
 * creation time and a double commission.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanIncomeOrderList extends BaseResponse {
    public Data data;


    /**
     * OrderItem is a non-static inner class, unlike Data, so any instance is tied to an enclosing
     * BeanIncomeOrderList.
     */
    public class OrderItem {
        public String orderNo; //订单号
        public String createTime; //创建时间
        public double commission; //收益金额
    }

    public static class Data {
        public int startNum;
        public List<OrderItem> list;
    }

}
