package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.a.a.a_2;
import com.dranerel.lib.module.product.bean.ProductList;

import java.util.List;

public class GrouponList extends a_2{
    public GrouponListBody obj;

    public static class GrouponListBody{
        /**
         * Each entry is a ProductList. The paging numbers here are ints, not strings.
         */
        public List<ProductList> list;
        public int pageNo;
        public int pageSize;
        public int pages;
        public int totalNum;

    }
}
