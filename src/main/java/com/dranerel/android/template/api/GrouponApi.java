package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanGrouponDetail;
import com.dranerel.android.template.bean.BeanGrouponList;
import com.dranerel.android.template.bean.BeanGrouponOrder;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 团购API获取接口
 */
@Manager
public interface GrouponApi {
    /**
     * 获取拼团列表
     *
     * @return 拼团列表
     */
    @GET("b2c-marketing/api/group/groupList")
    Call<BeanGrouponList> getGroupList(@Query("startNum") int startNum);

    /**
     * 查看个人拼团列表订单
     */
    @GET("b2c-marketing/api/group/userGroupList ")
    Call<BeanGrouponOrder> getUserGroupList(@Query("startNum") int startNum, @Query("groupStatus") String groupStatus);

    /**
     * 查看个人拼团详情
     */
    @GET("b2c-marketing/api/group/userGroupDetail")
    Call<BeanGrouponDetail> getUserGroupDetail(@Query("groupOpenId") String groupOpenId);
}
