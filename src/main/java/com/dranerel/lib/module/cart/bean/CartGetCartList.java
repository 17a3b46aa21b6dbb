package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.List;

public class CartGetCartList extends a_2 {
    /**
     * This is a primitive flag, so it reads false whenever nothing has set it.
     */
    public boolean isAllSelect;//全选裁决
    public List<CartInfo> obj;
}
