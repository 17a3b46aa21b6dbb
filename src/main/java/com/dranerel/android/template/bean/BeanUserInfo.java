/*
 * Response whose data is a UserInfo object.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户信息
 */
public class BeanUserInfo extends BaseResponse {

    public UserInfo data;

    /**
     * Renders "data{Data=" followed by data's own toString, or by "null" when data is unset.
     */
    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
