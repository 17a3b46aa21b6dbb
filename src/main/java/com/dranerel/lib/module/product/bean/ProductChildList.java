/*
 * Response whose obj holds a single list of ProductList entries.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class ProductChildList extends BaseResponse {

    public ProductObjBean obj;

    public static class ProductObjBean {
        public List<ProductList> productList;

    }
}
