/*
 * Response for a head image change, whose obj holds a change marker and the image URL.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserHeadImage extends BaseResponse {

    public HeadImageBean obj;

    public static class HeadImageBean {
        public String isChanged;
        public String headImgUrl;

        /**
         * Labels headImgUrl as headImg in its output. isChanged is printed as a string, not a
         * boolean.
         */
        @Override
        public String toString() {
            return "HeadImageBean{" +
                    "isChanged='" + isChanged + '\'' +
                    ", headImg='" + headImgUrl + '\'' +
                    '}';
        }
    }

    /**
     * Prints obj through HeadImageBean.toString, or obj=null when there is no payload.
     */
    @Override
    public String toString() {
        return "UserHeadImage{" +
                "obj=" + obj +
                '}';
    }
}
