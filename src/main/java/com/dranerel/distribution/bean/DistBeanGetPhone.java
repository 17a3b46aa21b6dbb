/*
 * A response type extending BaseResponse whose data holds one phone string.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanGetPhone extends BaseResponse {
    public Data data;

    public static class Data {
        public String phone;
    }
}
