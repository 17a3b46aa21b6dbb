/*
 * Create-order response; obj is a single string, as in the sample reply below.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class OrderCreateOrder extends BaseResponse {
    // {"type":"1","errcode":"000000","errmsg":"success","obj":"0511153516NDLWP159"}
    public String obj;//订单编号
}
