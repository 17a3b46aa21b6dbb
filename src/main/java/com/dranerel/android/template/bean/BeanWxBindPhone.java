/*
 * Response whose Data holds just two string fields, uin and sid.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanWxBindPhone extends BaseResponse {
    public Data data;

    public static class Data {
        public String uin;
        public String sid;
    }
}
