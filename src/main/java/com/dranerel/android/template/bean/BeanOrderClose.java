/*
 * Response model for closing an order; data carries the amount to pay and a payment number, both
 * as strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 关闭订单
 *
 * @ClassName: BeanOrderClose
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderClose extends BaseResponse {

    public OrderCloseInfo data;

    private static class OrderCloseInfo {

        public String needpay;
        public String payNo;
    }
}
