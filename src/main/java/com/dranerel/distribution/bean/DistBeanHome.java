/*
 * A response type extending BaseResponse whose data is one HomePage object.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.HomePage;
import com.dranerel.framework.bean.BaseResponse;

public class DistBeanHome extends BaseResponse {
    public HomePage data;
}
