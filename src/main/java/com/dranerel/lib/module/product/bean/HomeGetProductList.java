/*
 * Home-screen product list response: a channel id plus one activity page, with its name, paging
 * counters and ProductList entries.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class HomeGetProductList extends BaseResponse {
    public String chanid;
    public ProductActivityInfo obj;

    @Override
    public String toString() {
        return "HomeGetProductList{" +
                "chanid='" + chanid + '\'' +
                '}';
    }

    /**
     * Same shape as ProductGetProductList.ProductActivityInfo except that the products sit in a
     * field named list rather than productList.
     */
    public static class ProductActivityInfo {
        public String activityName;
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<ProductList> list;
    }
}
