package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * Same shape as OrderUpdateId: obj is one string.
 */
public class OrderCloseOrder extends a_2 {

    // code //000000
    // msg //成功提示信息
    // obj //下的页面 -就1个ID
    public String obj;
}
