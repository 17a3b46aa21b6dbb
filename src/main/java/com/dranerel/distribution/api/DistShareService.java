/*
 * Retrofit declarations for sharing: reporting a share to a channel, getting share data and
 * generated images for a product, sharing and viewing the shop card, and sharing a discover essay.
 * Calls are split between the rebate service and the newer reseller service, and most pass the
 * share channel as the query value "channel".
 */
package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanShareEssay;
import com.dranerel.distribution.bean.DistBeanShareImgs;
import com.dranerel.distribution.bean.DistBeanShareMallCard;
import com.dranerel.distribution.bean.DistBeanShareProduct;
import com.dranerel.distribution.bean.DistBeanShowMallCard;
import com.dranerel.framework.bean.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The "new" methods use the reseller path b2c-reseller/api/reseller/shareImgs, which
 * newShareProduct and newShareImgs both hit while parsing the reply into different bean types.
 */
@Manager
public interface DistShareService {

    /**
     * 分享日志上报
     *
     * @param title
     * @param type
     * @param plcode
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-reseller/api/share/shareToChanel")
    Call<BaseResponse> reportShare(@Field("type") int type, @Field("content") String title, @Field("channel") int plcode);

    /**
     * 分销分享
     *
     * @param itemCode
     * @param gChan
     * @return
     */
    @POST("b2c-rebate/api/share/shareProduct")
    Call<DistBeanShareProduct> shareProduct(@Query("itemCode") String itemCode, @Query("channel") String gChan);

    /**
     * 新的分销分享接口
     *
     * @param itemCode
     * @param gChan
     * @return
     */
    @POST("b2c-reseller/api/reseller/shareImgs")
    Call<DistBeanShareProduct> newShareProduct(@Query("itemCode") String itemCode, @Query("channel") String gChan);

    /**
     * 分销生成图片
     *
     * @param itemCode
     * @return
     */
    @POST("b2c-rebate/api/share/shareImgs")
    Call<DistBeanShareImgs> shareImgs(@Query("itemCode") String itemCode, @Query("channel") String gChan);

    /**
     * 分销新的 生成图片
     *
     * @param itemCode
     * @return
     */
    @POST("b2c-reseller/api/reseller/shareImgs")
    Call<DistBeanShareImgs> newShareImgs(@Query("itemCode") String itemCode, @Query("channel") String gChan);

    /**
     * Shares the user's shop card on the given channel; no item code is needed.
     */
    @POST("b2c-rebate/api/share/shareShopCard")
    Call<DistBeanShareMallCard> shareShopCard(@Query("channel") String gChan);

    /**
     * Fetches the shop card for display without sharing it.
     */
    @POST("b2c-rebate/api/share/viewShopCard")
    Call<DistBeanShowMallCard> showShopCard();

    // 发现，分享
    @POST("b2c-rebate/api/share/shareEssay")
    Call<DistBeanShareEssay> shareEssay(@Query("eid") String eid, @Query("channel") String gChan);
}
