/*
 * One activity group in a cart: activity id, name, link and labels, plus the CartProduct entries
 * in carItemList.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.CartProduct;

import java.util.List;

public class CartActivity {
    public String activityId;
    public boolean hasActivity;
    public String activityName;
    public String activityURL;
    public String salesLabel;
    public String preferentialLabel;
    public List<CartProduct> carItemList;
}
