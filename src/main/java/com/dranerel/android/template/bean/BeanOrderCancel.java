/*
 * Response model for cancelling an order; its data class declares no fields to hold anything.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 取消订单
 *
 * @ClassName: BeanOrderCancel
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderCancel extends BaseResponse {
    public OrderCancelInfo data;

    public static class OrderCancelInfo {

    }
}
