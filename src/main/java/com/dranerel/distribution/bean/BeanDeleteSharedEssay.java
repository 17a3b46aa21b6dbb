/*
 * A response type extending BaseResponse, whose data holds a single result string.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanDeleteSharedEssay extends BaseResponse {
    public Data data;

    public static class Data {
        public String result;
    }
}
