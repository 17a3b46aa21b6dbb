/*
 * Response whose Data holds a boolean isBind plus the sid and uin strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanWxLogin extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean isBind;
        public String sid;
        public String uin;

        /**
         * Prints isBind and sid only; the uin value does not appear in this output.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "isBind=" + isBind +
                    ", sid='" + sid + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BeanWxLogin{" +
                "data=" + data +
                '}';
    }
}
