/*
 * Response model for available payment types; data is a list of entries, each with type code,
 * name, tag logo and tips.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 获取支付类型
 *
 * @ClassName: BeanOrderPayType
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderPayType extends BaseResponse {
    public ArrayList<OrderPayTypeInfo> data;

    public static class OrderPayTypeInfo {
        public String ptype;
        public String ptname;
        public String payTagLogo;
        public String payTagTips;
        /**
         * The default marker and balance are strings, so they are compared or parsed as text.
         */
        public String defaultpay;
        public String balance;
    }
}
