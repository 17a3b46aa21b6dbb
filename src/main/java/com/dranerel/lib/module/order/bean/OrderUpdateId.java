package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * obj holds a single string result.
 */
public class OrderUpdateId extends a_2 {
    public String obj;
}
