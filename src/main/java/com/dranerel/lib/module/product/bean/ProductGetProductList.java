package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.List;

public class ProductGetProductList extends a_2 {
    public String chanid;
    public ProductActivityInfo obj;

    /**
     * Same shape as HomeGetProductList's inner class, but the items field is named productList.
     */
    public static class ProductActivityInfo {
        public String activityName;
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<ProductList> productList;
    }
}
