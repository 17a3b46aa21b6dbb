/*
 * Named, typed group of CartActivity entries; toString prints name and list but not type, with no
 * separator between them.
 */
package com.dranerel.android.template.bean.inner;

import com.dranerel.android.template.bean.CartActivity;

import java.util.List;

public class CartCategory {
    public String name;
    public String type;
    public List<CartActivity> list;

    @Override
    public String toString() {
        return "CartCategory{" +
                "name=" + name +
                "list=" + list +
                "}";
    }
}
