/*
 * A response with one data object of per-item totals and item display fields. Every value is a
 * string, counts and price included.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanIncomeStatisticsProduct extends BaseResponse {
    public Data data;

    public static class Data {
        public String totalIncome;//总收益
        public String orderCount;//订单数
        public String shareCount;//分享次数
        public String itemImg;//商品图片
        public String itemTitle;//商品标题
        public String salePrice;//商品价格
    }
}
