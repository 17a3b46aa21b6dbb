package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * QQ登录
 */
public class BeanUserQQLogin extends BaseResponse {

    public int code;// 状态码 0成功 ,1失败
    public String tid; // 随机数
    public String desc; // 描述
    public Data data;

    public static class Data {
        public String caccesstoken; // token
        /**
         * A string, so compare it against "true" as text.
         */
        public String isBind; // 是否绑定 true false
    }
}
