/*
 * Keeps one shared instance that sends the distribution home-page request through LibCall and
 * names the bean the reply is parsed into. There is no other state, so the instance can be reused
 * from any screen.
 */
package com.dranerel.lib.distribution.home.api;

import android.content.Context;

import com.dranerel.distribution.api.DistMainService;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.distribution.home.bean.DistLimitReward;

/**
 * 分销首页的请求，结果以对应的bean发到EventBus
 */
public class DistHomeRequestManager {

    private static DistHomeRequestManager instance;

    private DistHomeRequestManager() {
    }

    /**
     * The lock keeps two threads from each creating an instance. The Context argument is not used.
     */
    public static synchronized DistHomeRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new DistHomeRequestManager();
        }
        return instance;
    }

    /**
     * 限时高佣商品，返回DistLimitReward
     */
    public void queryLimitReward() {
        LibCall.post(LibCall.service(DistMainService.class).getHomePage(), DistLimitReward.class, "rebateTimeLimitProductList");
    }
}
