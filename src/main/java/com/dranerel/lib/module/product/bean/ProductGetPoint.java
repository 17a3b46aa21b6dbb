/*
 * Points response carrying an operation type code and a String payload in obj.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ProductGetPoint extends BaseResponse {

    /**
     * The codes are Strings, so match opType against them with equals.
     */
    public static final String TYPE_SHARE = "2"; // 积分类型，分享
    public static final String TYPE_BUY = "3"; // 积分类型，购物
    public static final String TYPE_COMMENT = "4"; // 积分类型，评论

    public String opType;
    public String obj;

}
