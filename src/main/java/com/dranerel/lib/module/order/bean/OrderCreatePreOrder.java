package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * The payment id is kept as text and never parsed into a number.
 */
public class OrderCreatePreOrder extends a_2 {
    //Code  000000
    //msg 成功提示信息
    //obj  真实的支付id
    public String obj;
}
