package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanMessageCenter;
import com.dranerel.distribution.bean.DistBeanMessageFortune;
import com.dranerel.distribution.bean.DistBeanMessageOrder;
import com.dranerel.distribution.bean.DistBeanMessageSystem;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 消息中心
 */
@Manager
public interface DistMessageService {
    /**
     * 消息中心
     *
     * @return
     */
    @POST("b2c-rebate/api/notify/center")
    Call<DistBeanMessageCenter> showMessageCenter();

    /**
     * 订单提醒消息列表
     *
     * @return
     */
    @POST("b2c-rebate/api/notify/order")
    Call<DistBeanMessageOrder> showOrderMessageList(@Query("startNum") int startNum);

    /**
     * 系统消息列表
     *
     * @return
     */
    @POST("b2c-rebate/api/notify/notice")
    Call<DistBeanMessageSystem> showSystemMessageList(@Query("startNum") int startNum);

    /**
     * 财务消息列表
     *
     * @return
     */
    @POST("b2c-rebate/api/notify/finance")
    Call<DistBeanMessageFortune> showFortuneMessageList(@Query("startNum") int startNum);
}
