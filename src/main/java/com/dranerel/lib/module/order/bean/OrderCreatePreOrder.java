package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * The payment id is kept as text and never parsed into a number.
 */
public class OrderCreatePreOrder extends BaseResponse {
    //Code  000000
    //msg 成功提示信息
    //obj  真实的支付id
    public String obj;
}
