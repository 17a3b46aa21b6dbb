/*
 * A response type extending BaseResponse whose data is a plain string array.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanHotSearch extends BaseResponse {

    public String[] data;
}
