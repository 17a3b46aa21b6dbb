/*
 * A response type extending BaseResponse, whose data is one DistFindTextList object.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.DistFindTextList;
import com.dranerel.framework.bean.BaseResponse;

public class BeanDistFindText extends BaseResponse {

    public DistFindTextList data;
}
