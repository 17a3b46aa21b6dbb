/*
 * Response model with order counts for waiting, delivery, finished and comment states, plus an
 * after-sales code kept as a string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取待收货 待付款 待发货 待评价 售后的数目
 *
 * @ClassName: BeanOrderCount
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderCount extends BaseResponse {

    public Data        data;

    public static class Data {
        public int        waitCount;
        public int        deliverCount;
        public int        finishCount;
        public int        commentCount;
        public String     afterSalesCode;
    }
}
