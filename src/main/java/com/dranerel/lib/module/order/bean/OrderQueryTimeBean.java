/*
 * Response whose time field is a string, not a number.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * 查询当前时区时间
 */
public class OrderQueryTimeBean extends BaseResponse {

    public String time;

}
