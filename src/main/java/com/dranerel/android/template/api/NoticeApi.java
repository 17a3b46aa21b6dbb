package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanGrouponNotice;
import com.dranerel.android.template.bean.BeanOpenAd;
import com.dranerel.android.template.bean.BeanPopupAd;
import com.dranerel.android.template.bean.BeanSaveToken;
import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 其他接口
 */
@Manager
public interface NoticeApi {
    /**
     * 启动页启动广告
     *
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-content/api/showNotice/advertisement")
    Call<BeanOpenAd> getAdvertisement();

    /**
     * 保存用户的别名
     *
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-content/api/userDevice/saveToken")
    @AutoLogin(kind = AutoLoginKind.FALSE)
    Call<BeanSaveToken> saveToken(@Query("alias") String alias);

    /**
     * 获取公告信息
     *
     * @param jpushId 公告类型
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-content/api/showNotice/notice")
    Call<BeanGrouponNotice> getNotice(@Query("noticeType") String jpushId);

    /**
     * 弹出广告接口
     *
     * @return 调用数据返回Bean Result
     */
    @FormUrlEncoded
    @POST("b2c-content/api/popup/showPopupAd")
    @Extra
    Call<BeanPopupAd> showPopupAd(@Field("location") String location);
}
