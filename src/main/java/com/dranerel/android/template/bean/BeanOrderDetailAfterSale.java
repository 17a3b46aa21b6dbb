package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 申请售后
 *
 * @ClassName: BeanOrderDetailAfterSale
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderDetailAfterSale extends BaseResponse {

    public Data data;

    /**
     * All three fields, including statusCode, are Strings; compare status codes as text.
     */
    public static class Data {
        public String statusCode;
        public String afterSalesNo;
        public String serverPhone;
    }
}
