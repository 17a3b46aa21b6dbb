/*
 * Response to a logout request; its data carries a single sid string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 退出登录接口
 */
public class BeanExitLogin extends BaseResponse{
    public Data data;

    public static class Data {
        public String sid;

    }
}
