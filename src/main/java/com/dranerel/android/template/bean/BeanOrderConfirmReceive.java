/*
 * Response model for confirming receipt of an order; its data class declares no fields at all.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 确认收货
 *
 * @ClassName: BeanOrderConfirmReceive
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderConfirmReceive extends BaseResponse {
    public OrderConfirmReceiveInfo data;

    public static class OrderConfirmReceiveInfo {

    }
}
