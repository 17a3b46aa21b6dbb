/*
 * Response model for confirming receipt on an older order; data carries a single boolean result.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 确认收货
 *
 * @ClassName: BeanOrderOldConfirmReceive
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderOldConfirmReceive extends BaseResponse {
    public OrderOldConfirmReceiveInfo data;

    public static class OrderOldConfirmReceiveInfo {
        public boolean result;
    }
}
