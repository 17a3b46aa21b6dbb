/*
 * Response model for a payment result; data carries pay status, payment number and amount, all
 * strings, so status checks compare text.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取支付结果信息
 *
 * @ClassName: BeanOrderPayResult
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderPayResult extends BaseResponse {
    public OrderPayResult data;

    public static class OrderPayResult {
        public String payStatus;
        public String payNo;
        public String payMoney;
    }
}
