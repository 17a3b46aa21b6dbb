/*
 * Response whose data holds changeSystem, a flag kept as a string rather than a boolean.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 返回的系统更改数据
 */
public class BeanGetSystem extends BaseResponse {
    public Data data;

    public class Data {
        public String changeSystem;//是否更改系统；1：是；0：否
    }
}
