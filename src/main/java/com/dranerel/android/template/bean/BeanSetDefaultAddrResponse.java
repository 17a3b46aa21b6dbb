/*
 * Response for setting the default address, with a boolean result inside data.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 设置默认地址
 */
public class BeanSetDefaultAddrResponse extends BaseResponse {
    public Data data;




    /**
     * A non-static inner class, so creating a Data instance needs an enclosing
     * BeanSetDefaultAddrResponse instance.
     */
    public class Data {
        public boolean result; // 返回结果

    }

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
