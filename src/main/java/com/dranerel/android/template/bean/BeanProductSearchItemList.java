/*
 * Product search result page: data carries the ProductItem list together with the startNum paging
 * value for that page.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 商品搜索列表
 */
public class BeanProductSearchItemList extends BaseResponse {

    public Data data;

    public static class Data {
        public List<ProductItem> list;
        public int startNum;
    }
}
