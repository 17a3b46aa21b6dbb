/*
 * Response carrying one LocationDefaultItem in data, which toString prints as data{Data=...}.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.LocationDefaultItem;
import com.dranerel.framework.bean.BaseResponse;

public class BeanLocationDefault extends BaseResponse{
    public LocationDefaultItem data;
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }
}
