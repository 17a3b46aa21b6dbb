/*
 * Response model for a product list, paged: data holds startNum and ProductItem entries, and
 * toString nests through Data.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 商品列表
 *
 * @ClassName: BeanProductList
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanProductList extends BaseResponse {
    public Data data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }

    public static class Data {
        public int startNum;
        public List<ProductItem> list;

        @Override
        public String toString() {
            // No separator follows startNum, so output reads like "data{startNum=0list=[...]}".
            return "data{" +
                    "startNum=" + startNum +
                    "list=" + list +
                    '}';
        }
    }
}
