/*
 * A response type extending BaseResponse whose data holds one sid string.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanExitLogin extends BaseResponse {

    public Data data;

    public static class Data {
        public String sid;
    }
}
