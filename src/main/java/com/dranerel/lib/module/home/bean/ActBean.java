/*
 * Response whose obj carries one activity's display settings, plus a separate time value. The
 * toString methods nest, so printing the outer bean also prints every ActInfo field.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ActBean extends BaseResponse {

    public ActInfo obj;
    public Long time;

    @Override
    public String toString() {
        return "ActBean{" +
                "obj=" + obj +
                ", time=" + time +
                '}';
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing ActBean
     * object.
     */
    public class ActInfo {

        public int type;
        public String url;
        public boolean autoClose;
        public long delay;
        public boolean showClose;
        public String imgUrl;

        @Override
        public String toString() {
            return "ActInfo{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", autoClose=" + autoClose +
                    ", delay=" + delay +
                    ", showClose=" + showClose +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }
}
