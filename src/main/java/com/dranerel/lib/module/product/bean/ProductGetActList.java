/*
 * Activity list response whose obj is an ActivityList page; the constants give the known activity
 * type codes.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ProductGetActList extends BaseResponse {

    /**
     * Type codes are Strings, so compare them with equals rather than ==.
     */
    public static final String ACT_TYPE_NORMAL = "0"; //自然流量
    public static final String ACT_TYPE_MORE = "1";// 多商品
    public static final String ACT_TYPE_SINGLE = "2"; // 单一商品

    public ActivityList obj;

}
