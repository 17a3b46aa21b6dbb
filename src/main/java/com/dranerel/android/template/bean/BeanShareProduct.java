/*
 * Response for sharing a product; data.result holds the boolean outcome.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanShareProduct extends BaseResponse {

    public Data data;

    public static class Data {

        public boolean result;
    }
}
