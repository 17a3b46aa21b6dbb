/*
 * Product list response: a channel id plus one activity page holding the activity name, paging
 * counters and ProductList entries.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class ProductGetProductList extends BaseResponse {
    public String chanid;
    public ProductActivityInfo obj;

    /**
     * Same shape as HomeGetProductList.ProductActivityInfo except that the list field is named
     * productList.
     */
    public static class ProductActivityInfo {
        public String activityName;
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<ProductList> productList;
    }
}
