/*
 * Response holding a share payload in Data: text, image and link strings, a shareCode, and a
 * boolean result flag.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanUserShareCoupon extends BaseResponse {
    public Data data;

    public static class Data {
        public String content;
        public String shareCode;
        public String logo;
        public String title;
        public String imgUrl;
        public String shareUrl;
        public boolean result;
    }
}
