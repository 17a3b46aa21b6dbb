/*
 * Response model whose data is a single OpenAd parsed from the response.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.OpenAd;
import com.dranerel.framework.bean.BaseResponse;

public class BeanOpenAd extends BaseResponse {
    public OpenAd data;
}
