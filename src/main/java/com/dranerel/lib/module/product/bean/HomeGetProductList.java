package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.List;

public class HomeGetProductList extends a_2 {
    public String chanid;
    public ProductActivityInfo obj;

    @Override
    public String toString() {
        return "HomeGetProductList{" +
                "chanid='" + chanid + '\'' +
                '}';
    }

    /**
     * Same shape as ProductGetProductList's inner class, except the items field is named list, not
     * productList.
     */
    public static class ProductActivityInfo {
        public String activityName;
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<ProductList> list;
    }
}
