/*
 * Response whose obj holds one page of ProductList items, with int paging values for the page
 * number, page size, page count and total.
 */
package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.base.bean.BaseResponse;
import com.dranerel.lib.module.product.bean.ProductList;

import java.util.List;

public class GrouponList extends BaseResponse{
    public GrouponListBody obj;

    public static class GrouponListBody{
        /**
         * Items are ProductList objects from the product module, not groupon-specific types.
         */
        public List<ProductList> list;
        public int pageNo;
        public int pageSize;
        public int pages;
        public int totalNum;

    }
}
