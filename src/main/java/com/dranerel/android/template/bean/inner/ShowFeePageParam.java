/*
 * Carries the item code and quantity handed to a fee page; it can be built empty or from both
 * values.
 */
package com.dranerel.android.template.bean.inner;

public class ShowFeePageParam {
    public int buyNum;
    public String itemCode;

    public ShowFeePageParam() {
    }

    /**
     * Takes the quantity first and the item code second.
     */
    public ShowFeePageParam(int buyNum, String itemCode) {
        super();
        this.itemCode = itemCode;
        this.buyNum = buyNum;
    }
}
