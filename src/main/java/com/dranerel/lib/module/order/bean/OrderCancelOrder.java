/*
 * Cancel-order response whose obj carries a plain result string.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class OrderCancelOrder extends BaseResponse {
    public String obj;// 删除成功    删除失败
}
