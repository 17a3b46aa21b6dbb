/*
 * Response whose Data holds two flags, isExist and isRebate, both kept as strings rather than
 * booleans.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanVerifyUserExist extends BaseResponse {
    public Data data;

    public static class Data {
        public String isExist;
        public String isRebate;

        @Override
        public String toString() {
            return "Data{" +
                    "isExist='" + isExist + '\'' +
                    ", isRebate='" + isRebate + '\'' +
                    '}';
        }
    }

    /**
     * Embeds Data's own toString, so the output shows both flags, or data=null when data was never
     * set.
     */
    @Override
    public String toString() {
        return "BeanVerifyUserExist{" +
                "data=" + data +
                '}';
    }
}
