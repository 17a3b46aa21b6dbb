/*
 * Pay-type response; openpaytype is a string code, not an int.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class PayTypeBean extends BaseResponse {

    public PayTypeInfo obj;

    public static class PayTypeInfo {
        public String openpaytype;// 1 支付宝 2 微信 3 快钱
    }
}
