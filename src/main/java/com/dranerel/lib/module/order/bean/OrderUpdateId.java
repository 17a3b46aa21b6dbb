/*
 * Response whose obj is a single string value.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class OrderUpdateId extends BaseResponse {
    public String obj;
}
