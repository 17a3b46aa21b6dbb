/*
 * Cart contents: a count, the CartCategory groups and a BeanCartNum.DisplayPrice; toString labels
 * itself data and omits displayPrice.
 */
package com.dranerel.android.template.bean.inner;

import com.dranerel.android.template.bean.BeanCartNum;

import java.util.List;

public class CartInfo {
    public int cartCount;
    public List<CartCategory> list;
    public BeanCartNum.DisplayPrice displayPrice;

    @Override
    public String toString() {
        return "data{" +
                "cartCount=" + cartCount +
                "list=" + list +
                "}";
    }
}
