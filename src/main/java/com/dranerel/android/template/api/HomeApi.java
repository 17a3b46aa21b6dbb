package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanActivityList;
import com.dranerel.android.template.bean.BeanAppUpdate;
import com.dranerel.android.template.bean.BeanGetSystem;
import com.dranerel.android.template.bean.BeanHomeMain;
import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.BeanHomeTab;
import com.dranerel.android.template.bean.BeanMagazineList;
import com.dranerel.android.template.bean.BeanModele;
import com.dranerel.android.template.bean.BeanProductCartList;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.BeanThemeSkin;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.framework.hotfix.bean.BeanAppPatch;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页API
 */
@Manager
public interface HomeApi {
    /**
     * 获取首页活动数据
     *
     * @return 首页活动Bean
     */
    @GET("b2c-marketing/api/activity/getHeadPageData")
    Call<BeanHomeMain> getHeadPageData();

    /**
     * 获取首页模块数据
     *
     * @return 首页模块Bean
     */
    @GET("b2c-marketing/api/activity/getChannelData")
    Call<BeanModele> getChannelData(@Query("channelCode") String channelCode);

    /**
     * 获取首页活动数据
     * @param channelId 渠道Id
     * @return 首页活动Bean
     */
    @GET("b2c-marketing/api/activity/getHeadPageData")
    @Extra
    Call<BeanHomeMain> getChannelHeadPageData(@Query("channelCode") String channelId);

    /**
     * 获取头部模块数据
     *
     * @return 头部栏Bean
     */
    @GET("b2c-marketing/api/activity/getNewHeadPageTable")
    Call<BeanHomeTab> getNewHeadPageTable();

    /**
     * 获取活动商品列表
     *
     * @param activityId 活动ID
     * @param startNum   分页起始页
     * @return 商品列表对象
     */
    @GET("b2c-marketing/api/activity/getProductList")
    @Extra
    Call<BeanProductMainList> getActivityProductList(@Query("activityId") String activityId, @Query("startNum") int startNum);

    /**
     * 得到分页数据-活动
     *
     * @param activityId 活动ID
     * @param startNum   分页起始页
     * @param pageSize   每页的个数
     * @return 商品列表对象
     */
    @GET("b2c-marketing/api/activity/getProductList")
    @Extra
    Call<BeanProductList> getActivityProductListPaged(@Query("activityId") String activityId, @Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * 获取活动商品列表（购物车商品结构）
     *
     * @param activityId 活动ID
     * @param startNum   分页起始页
     * @param pageSize   每页的个数
     * @return 商品列表对象
     */
    @GET("b2c-marketing/api/activity/getProductList")
    Call<BeanProductCartList> getActivityProductCartList(@Query("activityId") String activityId, @Query("startNum") int startNum,
            @Query("pageSize") int pageSize);

    /**
     * 获取杂志列表
     *
     * @param startNum 分页起始页
     * @return 杂志列表
     */
    @GET("b2c-marketing/api/magazine/magazineList")
    Call<BeanMagazineList> getMagazineList(@Query("startNum") int startNum);

    /**
     * 获取版本更新信息
     *
     * @return 版本更新Bean
     */
    @GET("b2c-content/api/version/update")
    Call<BeanAppUpdate> getAppUpdate();

    /**
     * 获取系统首页模块皮肤数据
     *
     * @return 首页皮肤Bean
     */
    @GET("b2c-marketing/api/activity/getSkin")
    Call<BeanThemeSkin> getSkin(@Query("type") int type);

    /**
     * 获取秒杀活动列表
     *
     * @param limitId 活动ID              可选
     * @return 秒杀活动列表
     */
    @GET("b2c-marketing/api/activity/querySeckillActivity")
    @Extra
    Call<BeanHomeSeckillActivity> querySeckillActivity(@Query("limitId") String limitId);

    /**
     * 获取版本变更信息
     */
    @GET("b2c-content/api/version/change")
    Call<BeanGetSystem> getVersionChange();

    /**
     * 获取活动列表
     *
     * @param startNum 开始参数
     * @param pageSize 每页的个数
     * @return 活动列表
     */
    @GET("b2c-marketing/api/activity/getActList")
    Call<BeanActivityList> getActivityList(@Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * 获取补丁信息
     *
     * @return 补丁信息Bean
     */
    @GET("b2c-content/api/version/fix")
    Call<BeanAppPatch> getAppFix(@Query("appVersion") String appVersion);
}
