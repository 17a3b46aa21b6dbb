/*
 * Response for rebate home products: data holds the ProductItem list together with its startNum
 * paging value.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanRebateHomeProductList extends BaseResponse {

    public Data data;

    public static class Data {

        public int startNum;

        public List<ProductItem> list;
    }
}
