/*
 * A response whose data holds four strings. Data is a non-static inner class, so instances need an
 * enclosing DistBeanPersonalHomeBase.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanPersonalHomeBase extends BaseResponse {
    public Data data;

    public class Data {
        public String shareTimesCount;
        public String readCount;
        public String nickName;
        public String headImgUrl;
    }
}
