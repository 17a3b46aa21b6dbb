package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * obj holds only the server's result text, with no separate status field.
 */
public class OrderCancelOrder extends a_2 {
    public String obj;// 删除成功    删除失败
}
