/*
 * Response with the cart's CartInfo groups and a boolean flag that defaults to false.
 */
package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class CartGetCartList extends BaseResponse {
    public boolean isAllSelect;//全选裁决
    public List<CartInfo> obj;
}
