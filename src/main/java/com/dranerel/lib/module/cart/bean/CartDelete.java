/*
 * Response holding cart groups as CartInfo entries, plus a parent and a child position.
 */
package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class CartDelete extends BaseResponse {
    public ArrayList<CartInfo> obj;
    /**
     * Both positions are plain ints that default to zero when they are not set.
     */
    public int parentPosition;
    public int childPosition;
}
