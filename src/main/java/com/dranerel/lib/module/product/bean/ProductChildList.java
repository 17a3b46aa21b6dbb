package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.List;

public class ProductChildList extends a_2 {

    public ProductObjBean obj;

    /**
     * Uses the shared ProductList item type, as the product list beans do.
     */
    public static class ProductObjBean {
        public List<ProductList> productList;

    }
}
