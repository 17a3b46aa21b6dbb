/*
 * Response for clearing the message red dot; its data type declares no fields at all.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 清除个人中心 - 消息 红点状态
 */
public class BeanUserCenterRedPointClear extends BaseResponse {
    public UserCenterRedPointClearStatu data;// 返回结构体

    public static class UserCenterRedPointClearStatu {

    }
}
