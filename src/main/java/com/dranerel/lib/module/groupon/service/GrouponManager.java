/*
 * Sends the group-buy detail request through a lazily created instance; the Context passed to
 * getInstance is unused and no other state is kept.
 */
package com.dranerel.lib.module.groupon.service;

import android.content.Context;

import com.dranerel.android.template.api.GrouponApi;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.groupon.bean.GrouponSuccessBean;

/**
 * 拼团的请求，结果以对应的bean发到EventBus
 */
public class GrouponManager {

    private static GrouponManager instance;

    private GrouponManager() {
    }

    public static synchronized GrouponManager getInstance(Context context) {
        if (instance == null) {
            instance = new GrouponManager();
        }
        return instance;
    }

    /**
     * 开团/参团成功后的拼团详情，返回GrouponSuccessBean
     */
    public void getGrouponSuccess(String groupBuyId) {
        // groupBuyId is passed on without checks.
        LibCall.post(LibCall.service(GrouponApi.class).getUserGroupDetail(groupBuyId), GrouponSuccessBean.class);
    }
}
