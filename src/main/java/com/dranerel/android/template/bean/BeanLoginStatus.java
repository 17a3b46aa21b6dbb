/*
 * Response whose data holds a loginStatus string, which isLogin turns into a boolean.
 */
package com.dranerel.android.template.bean;

import android.text.TextUtils;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 查询用户的登录状态
 */
public class BeanLoginStatus extends BaseResponse{

    /**
     * Only the exact value Y counts as logged in. Null data, empty text, the literal null, N and
     * lowercase y all give false.
     */
    public boolean isLogin() {
        if (data == null || TextUtils.isEmpty(data.loginStatus) || "null".equals(data.loginStatus)) {
            return false;
        }
        return "Y".equals(data.loginStatus);
    }

    public Status data;

    public static class Status {
        public String loginStatus;//Y--已登录  N--未登录
    }

}
