/*
 * Retrofit declarations for a user's already-shared essays: listing them with paging and sort,
 * showing income orders and income statistics for one share, sharing one again, and deleting share
 * records. Every call is a POST whose arguments go in the URL query string rather than a form
 * body, and each returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanDeleteSharedEssay;
import com.dranerel.distribution.bean.BeanHaveShare;
import com.dranerel.distribution.bean.BeanIncomeOrderList;
import com.dranerel.distribution.bean.BeanIncomeStatisticsProduct;
import com.dranerel.distribution.bean.BeanShareAgain;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Manager
public interface DistHaveShareService {

    /**
     * 已分享文章查询
     *
     * @param shareType 文章类型
     * @param sortType  排序条件
     * @param startNum  分页参数
     * @param pageSize  分页参数
     * @return
     */
    @POST("b2c-rebate/api/share/sharedList")
    Call<BeanHaveShare> getHaveShare(@Query("shareType") String shareType, @Query("sortType") String sortType, @Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * Income orders for one share; the shareId argument is sent under the query name "content",
     * not "shareId".
     */
    @POST("b2c-rebate/api/rebateuser/incomeOrderList")
    Call<BeanIncomeOrderList> getIncomeList(@Query("content") String shareId, @Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * Income totals for a single share, keyed by its share id.
     */
    @POST("b2c-rebate/api/rebateuser/incomeStatistics")
    Call<BeanIncomeStatisticsProduct> getIncomeStatistics(@Query("shareId") String shareId);

    /**
     * 再次分享
     *
     * @param shareId 文章的分享id
     * @return
     */
    @POST("b2c-rebate/api/share/againShare")
    Call<BeanShareAgain> shareAgain(@Query("shareId") String shareId);

    /**
     * 已经分享删除文章
     *
     * @return
     */
    @POST("b2c-rebate/api/share/deleteShareLogs")
    Call<BeanDeleteSharedEssay> deleteSharedEssay(@Query("shareids") String shareIds);

}
