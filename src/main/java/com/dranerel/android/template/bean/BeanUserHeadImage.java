/*
 * Response for changing the head image; data.isChanged is the string "true" or "false", not a
 * boolean.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户头像修改
 */
public class BeanUserHeadImage extends BaseResponse {

    public Data data;

    public static class Data {
        public String isChanged;// false：修改失败 true:修改成功
    }
}
