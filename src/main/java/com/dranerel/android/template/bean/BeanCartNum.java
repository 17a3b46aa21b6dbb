/*
 * Response carrying a CartInfo with cart totals in data; it shares the CartInfo type with
 * BeanCartPage.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.CartInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 查询购物车的信息：数量 总价
 */
public class BeanCartNum extends BaseResponse {

    public CartInfo data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                "}";
    }

    /**
     * The price figures are held as strings, not as numbers.
     */
    public class DisplayPrice {
        public String discountPrice;
        public String needPay;
        public String totalProductPrice;//商品总金额
    }
}
