package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * The sample shows obj as a bare string, not a nested object.
 */
public class OrderCreateOrder extends a_2 {
    // {"type":"1","errcode":"000000","errmsg":"success","obj":"0511153516NDLWP159"}
    public String obj;//订单编号
}
