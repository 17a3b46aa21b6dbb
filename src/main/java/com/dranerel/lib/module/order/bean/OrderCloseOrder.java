package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * Same shape as OrderUpdateId: obj is one string.
 */
public class OrderCloseOrder extends BaseResponse {

    // code //000000
    // msg //成功提示信息
    // obj //下的页面 -就1个ID
    public String obj;
}
