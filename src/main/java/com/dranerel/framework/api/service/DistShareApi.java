/*
 * Lazily created singleton over DistHaveShareService for shared content, resharing, deletion and
 * income figures. Each method gets the service through getService, which rebuilds it after
 * ApiClient's version changes, enqueues the Call with an ApiCallback for its bean, and returns the
 * started Call.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistHaveShareService;
import com.dranerel.distribution.bean.BeanDeleteSharedEssay;
import com.dranerel.distribution.bean.BeanHaveShare;
import com.dranerel.distribution.bean.BeanIncomeOrderList;
import com.dranerel.distribution.bean.BeanIncomeStatisticsProduct;
import com.dranerel.distribution.bean.BeanShareAgain;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class DistShareApi extends VersionedService<DistHaveShareService> {
  private static DistShareApi instance;

  /**
   * Synchronized so concurrent first callers create a single instance.
   */
  public static synchronized DistShareApi getInstance() {
    if (instance == null) {
      instance = new DistShareApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static DistShareApi initService() {
    return getInstance();
  }

  /**
   * Arguments pass through in order with no checks; shareType and sortType are both Strings, so
   * swapping them would still compile.
   */
  public Call<BeanHaveShare> getHaveShare(String shareType, String sortType, int startNum, int pageSize) {
    Call<BeanHaveShare> call = getService().getHaveShare(shareType, sortType, startNum, pageSize);
    call.enqueue(new ApiCallback(BeanHaveShare.class, false));
    return call;
  }

  public Call<BeanShareAgain> shareAgain(String shareId) {
    Call<BeanShareAgain> call = getService().shareAgain(shareId);
    call.enqueue(new ApiCallback(BeanShareAgain.class, false));
    return call;
  }

  /**
   * shareids is a single String passed through unchanged to the service.
   */
  public Call<BeanDeleteSharedEssay> deleteSharedEssay(String shareids) {
    Call<BeanDeleteSharedEssay> call = getService().deleteSharedEssay(shareids);
    call.enqueue(new ApiCallback(BeanDeleteSharedEssay.class, false));
    return call;
  }

  public Call<BeanIncomeStatisticsProduct> getIncomeStatistics(String shareids) {
    Call<BeanIncomeStatisticsProduct> call = getService().getIncomeStatistics(shareids);
    call.enqueue(new ApiCallback(BeanIncomeStatisticsProduct.class, false));
    return call;
  }

  /**
   * contentId is sent as the first argument of the service's getIncomeList, followed by the paging
   * values unchanged.
   */
  public Call<BeanIncomeOrderList> getIncomeOrderList(String contentId, int startNum, int pageSize) {
    Call<BeanIncomeOrderList> call = getService().getIncomeList(contentId, startNum, pageSize);
    call.enqueue(new ApiCallback(BeanIncomeOrderList.class, false));
    return call;
  }
}
