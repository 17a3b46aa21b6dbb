package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanDeleteEssay;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.DistBeanAddEssay;
import com.dranerel.distribution.bean.DistBeanEssayDetail;
import com.dranerel.distribution.bean.DistBeanTextQuote;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call is a form-encoded POST, so the arguments go in the request body. The essayType
 * argument is sent under the field name "status", not "essayType". releaseEssay and alterEssay
 * send the same fields, except that alterEssay also names the essay by eid. Both of these and
 * quoteEssay parse into DistBeanAddEssay. quoteText posts to likeEssay, not quoteEssay.
 */
@Manager
public interface DistEditService {
    /**
     * 发现，文章编辑，文章发布
     *
     * @param plist
     * @param title
     * @param titleImg
     * @param content
     * @param canQuote  转载规则
     * @param essayType
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/releaseEssay")
    Call<DistBeanAddEssay> releaseEssay(
            @Field("plist") String plist,
            @Field("title") String title,
            @Field("titleImg") String titleImg,
            @Field("content") String content,
            @Field("canQuote") String canQuote,
            @Field("status") String essayType);

    /**
     * 发现，文章详情
     *
     * @param eid 文章id
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/viewEssay")
    Call<DistBeanEssayDetail> getEssayDetail(@Field("eid") String eid);

    /**
     * 请求带推荐的文章列表
     *
     * @param startNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/choiceness")
    Call<BeanDistFindText> getDistFindTextList(@Field("startNum") int startNum, @Field("pageSize") int pageSize);

    /**
     * 点赞
     *
     * @param eid 文章id
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/likeEssay")
    Call<DistBeanTextQuote> quoteText(@Field("eid") String eid);

    /**
     * 文章修改
     *
     * @param eid       文章eid
     * @param plist     文章图片列表
     * @param title     文章标题
     * @param titleImg  文章列表图
     * @param content   文章内容
     * @param canQuote  转载规则
     * @param essayType
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/alterEssay")
    Call<DistBeanAddEssay> alterEssay(
            @Field("eid") String eid,
            @Field("plist") String plist,
            @Field("title") String title,
            @Field("titleImg") String titleImg,
            @Field("content") String content,
            @Field("canQuote") String canQuote,
            @Field("status") String essayType);

    /**
     * 文章转载 得到文章eid
     *
     * @param eid 文章id
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/quoteEssay")
    Call<DistBeanAddEssay> quoteEssay(@Field("eid") String eid);

    /**
     * 删除文章
     *
     * @param eid
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-rebate/api/essay/deleteEssay")
    Call<BeanDeleteEssay> deleteEssay(@Field("eid") String eid);
}
