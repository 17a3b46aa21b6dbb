/*
 * Response model for a page of orders: data holds a start number and OrderItem entries, and the
 * two toString methods nest so printing the outer object shows the whole page.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.OrderItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 订单列表
 *
 * @ClassName: BeanOrdersPage
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrdersPage extends BaseResponse {

    public Data data;

    public static class Data {
        public int            startNum;
        public List<OrderItem> data;

        @Override
        public String toString() {
            // No separator follows startNum, so output reads like "data{startNum=0data=[...]}".
            return "data{" +
                    "startNum=" + startNum +
                    "data=" + data +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "data{" +
                "data=" + data +
                '}';
    }

}
