package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 删除地址
 */
public class BeanDeleteAddrResult extends BaseResponse {
    public Data data;

    /**
     * Wrapper object; data itself stays null if no payload is set.
     */
    public static class Data {

        public boolean result;//是否删除成功 false 不成功 true 成功

    }
}
