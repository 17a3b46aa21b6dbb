package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanMainRebateInfo;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;
import com.dranerel.android.template.bean.BeanRebateHomeList;
import com.dranerel.android.template.bean.BeanRebateHomeProductList;
import com.dranerel.android.template.bean.MaterialDataBean;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述:返利主页<br>
 */
@Manager
public interface RebateHomeApi {
    /**
     * 描述:返利首页<br>
     */
    @POST(value = "b2c-reseller/api/homePage/resellerPage")
    Call<BeanRebateHomeList> getRebateHomeList();


    /**
     * 描述:返利首页<br>
     */
    @POST(value = "b2c-reseller/api/homePage/store")
    Call<BeanRebateHomeInfo> getRebateHomeInfo();

    /**
     * 主界面返利信息<br>
     */
    @POST(value = "b2c-reseller/api/reseller/resellerInfo")
    Call<BeanMainRebateInfo> getRebateInfo();

    /**
     * 推广页面
     */
    @Extra
    @POST(value = "b2c-reseller/api/poster/poster")
    Call<MaterialDataBean> getPoster(@Query(value = "type") String type);

    /**
     * 推广页面提供封面图片
     */
    @POST(value = "b2c-reseller/api/poster/recommend")
    @Extra
    Call<MaterialDataBean> getPosterRecommend();

    /**
     * 获取返利活动商品列表
     */
    @Extra
    @POST(value = "b2c-marketing/api/activity/getProductList")
    Call<BeanRebateHomeProductList> getRebateProductList(@Query(value = "activityId") String activityId,
                                                      @Query(value = "startNum") int startNum,
                                                      @Query(value = "isRebate") String isRebate);


}
