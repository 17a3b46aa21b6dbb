/*
 * Pairs a cid with a pprd string, both set by the constructor.
 */
package com.dranerel.android.template.bean;

public class ProductSellout {

    public String cid;
    public String pprd;

    public ProductSellout(String cid, String pprd) {
        this.cid = cid;
        this.pprd = pprd;
    }
}
