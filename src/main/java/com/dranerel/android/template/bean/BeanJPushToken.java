/*
 * Response whose data carries three strings: aToken, sid and token.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanJPushToken extends BaseResponse {
    public Data data;

    public class Data{
        public String aToken;
        public String sid;
        public String token;
    }
}
