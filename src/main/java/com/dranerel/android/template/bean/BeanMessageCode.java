/*
 * Response model for a verification code check; data reports whether the check passed and whether
 * the account is registered.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 验证码验证是否成功
 *
 * @ClassName: BeanMessageCode
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanMessageCode extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean result;
        public boolean isRegist;
    }
}
