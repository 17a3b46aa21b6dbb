/*
 * A response type extending BaseResponse whose data is one ExtractCashDetail object.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.ExtractCashDetail;
import com.dranerel.framework.bean.BaseResponse;

public class DistBeanExtractCashDetail extends BaseResponse {
    public ExtractCashDetail data;
}
