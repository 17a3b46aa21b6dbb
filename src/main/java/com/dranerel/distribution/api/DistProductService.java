package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanCategoryMainList;
import com.dranerel.distribution.bean.DistBeanCategorySecondList;
import com.dranerel.distribution.bean.DistBeanHotSearch;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.distribution.bean.DistBeanProductSearchList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商品相关
 */
@Manager
public interface DistProductService {
    /**
     * 商品搜索请求
     *
     * @param qryText
     * @param sortType
     * @param categId
     * @param secondCategId
     * @param startNum
     * @param pageSize
     * @return
     */
    @POST("b2c-rebate/api/product/getList")
    Call<DistBeanProductSearchList> getProductSearchList(
            @Query("qryText") String qryText,
            @Query("sortType") String sortType,
            @Query("categId") String categId,
            @Query("secondCategId") String secondCategId,
            @Query("startNum") int startNum,
            @Query("pageSize") int pageSize);

    /**
     * 热门搜索
     *
     * @param type
     * @return
     */
    @POST("b2c-rebate/api/product/hotSearch")
    Call<DistBeanHotSearch> getHotSearch(@Query("type") int type);

    /**
     * 分销 商品详情
     *
     * @param itemCode
     * @return
     */
    @GET("b2c-rebate/api/product/getProductDetail")
    Call<DistBeanProductDetail> getProductDetail(@Query("itemCode") String itemCode);

    /**
     * 首页-->商品搜索-->二级分类请求
     *
     * @return
     */
    @POST("b2c-rebate/api/category/secondCategList")
    Call<DistBeanCategorySecondList> getSecondCategList(@Query("categId") String categId);

    /**
     * 首页-->商品搜索-->主分类列表
     *
     * @return
     */
    @POST("b2c-rebate/api/category/categList")
    Call<DistBeanCategoryMainList> getCategList();
}
