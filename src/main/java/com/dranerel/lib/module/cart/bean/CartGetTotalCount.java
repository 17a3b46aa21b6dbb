package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.a.a.a_2;

public class CartGetTotalCount extends a_2 {
    /**
     * The count comes as a string and must be parsed before any arithmetic.
     */
    public String obj;
}
