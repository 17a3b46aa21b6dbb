/*
 * Retrofit declarations behind the distribution home and discover screens: home page data, latest
 * activities, home categories, ads, theme skin, pop-up ads, the discover essay list and its
 * red-dot count. Requests target several backend services (rebate, content, marketing) under one
 * base URL, and most send their arguments as query strings.
 */
package com.dranerel.distribution.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.BeanFindRedPoint;
import com.dranerel.distribution.bean.DistBeanHome;
import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.dranerel.distribution.bean.DistBeanHomeCategoryList;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.distribution.bean.DistBeanPopupAd;
import com.dranerel.distribution.bean.DistBeanThemeSkin;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Manager
public interface DistMainService {

    /**
     * Takes no arguments; the server decides the home content for the current session.
     */
    @POST("b2c-rebate/api/homePage/home")
    Call<DistBeanHome> getHomePage();

    /**
     * 首页活动 活动查询
     *
     * @return
     */
    @POST("b2c-rebate/api/homePage/latestProject")
    Call<DistBeanHomeQueryAct> getHomeQueryActList();

    /**
     * 首页分类查询
     *
     * @return
     */
    @POST("b2c-rebate/api/category/categListFromHome")
    Call<DistBeanHomeCategoryList> getHomeCategoryList();

    /**
     * 首页广告请求
     *
     * @return
     */
    @POST("b2c-content/api/showNotice/rebateAdvertisement")
    Call<DistBeanHomeAd> getHomeAd();

    /**
     * Skin lookup on the marketing service; type is an int, so it is always sent, even as 0.
     */
    @POST("b2c-marketing/api/activity/getSkin")
    Call<DistBeanThemeSkin> getThemeSkin(@Query("type") int type);


    /**
     * 显示首页弹窗
     *
     * @param location
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-content/api/popup/showPopupAd")
    @Extra
    Call<DistBeanPopupAd> showPopupAd(@Field("location") String location);

    /**
     * 发现-->文章列表
     */
    @POST("b2c-rebate/api/essay/discover")
    Call<BeanDistFindText> getDistFindList(@Query("startNum") int startNum, @Query("pageSize") int pageSize, @Query("sortType") String sortType);

    /**
     * 发现，红点提示
     */
    @POST("b2c-rebate/api/essay/discoverCount")
    Call<BeanFindRedPoint> getFindRedPoint();


}
