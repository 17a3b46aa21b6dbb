/*
 * Response for the user's active group buys, where data wraps a list of UserGrouponsValidItem
 * entries.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.UserGrouponsValidItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 获取用户生效拼团
 */
public class BeanUserGrouponsValid extends BaseResponse {

    public Data data;

    public static class Data {

        public List<UserGrouponsValidItem> list;
    }
}
