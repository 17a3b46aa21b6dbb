/*
 * Search response: one page of results with paging counters, each result carrying id, name, prices
 * and origin as Strings.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class ProductSearchResultList extends BaseResponse {

    public ProductSearchResult obj;

    public static class ProductSearchResult {
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<ProductSearchInfo> list;
    }

    /**
     * Top-level nested class, not inside ProductSearchResult, so it can be referenced on its own.
     */
    public static class ProductSearchInfo {
        public String pid;
        public String name;
        public String price;
        /**
         * String flag, unlike the int is_act in RelevanceProduct.
         */
        public String is_act;
        public String logourl;
        public String depotName;
        public String origin;
        public String referance_price;
        public String act_price;
    }

}
