package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 去支付订单
 *
 * @ClassName: BeanOrderGoPay
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderGoPay extends BaseResponse {
    public OrderGoPayInfo data;

    public static class OrderGoPayInfo {

        /**
         * needpay and payNo are both Strings, amount included.
         */
        public String needpay;
        public String payNo;
    }
}
