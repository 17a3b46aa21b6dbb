/*
 * Wraps the product endpoints of DistProductService behind one lazily created, shared instance.
 * Each public method gets the interface from the inherited getService(), builds a Retrofit Call,
 * hands it to Retrofit's asynchronous enqueue with an ApiCallback tagged with the expected bean
 * class, and returns that same Call. Results arrive through ApiCallback, not through the return
 * value. The returned Call is already enqueued, so a caller may cancel it but cannot enqueue or
 * execute it again.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistProductService;
import com.dranerel.distribution.bean.DistBeanCategoryMainList;
import com.dranerel.distribution.bean.DistBeanCategorySecondList;
import com.dranerel.distribution.bean.DistBeanHotSearch;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.distribution.bean.DistBeanProductSearchList;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 商品接口
 */
public final class DistProductApi extends VersionedService<DistProductService> {
    /**
     * Shared instance, created on first use by initService and never cleared afterwards.
     */
    private static DistProductApi instance = null;

    /**
     * Synchronized, so two threads calling at the same moment still end up with one instance.
     */
    public static synchronized DistProductApi initService() {
        if (instance == null) {
            instance = new DistProductApi();
        }
        return instance;
    }

    /**
     * Calls getCategList on the service; the wrapper's name differs from the endpoint method's
     * name.
     */
    public Call<DistBeanCategoryMainList> getCategoryList() {
        Call<DistBeanCategoryMainList> call = this.getService().getCategList();
        call.enqueue(new ApiCallback(DistBeanCategoryMainList.class, false));
        return call;
    }

    public Call<DistBeanCategorySecondList> getSecondCategoryList(String categId) {
        Call<DistBeanCategorySecondList> call = this.getService().getSecondCategList(categId);
        call.enqueue(new ApiCallback(DistBeanCategorySecondList.class, false));
        return call;
    }

    public Call<DistBeanProductDetail> getProductDetail(String itemCode) {
        Call<DistBeanProductDetail> call = this.getService().getProductDetail(itemCode);
        call.enqueue(new ApiCallback(DistBeanProductDetail.class, false));
        return call;
    }

    public Call<DistBeanHotSearch> getHotSearch(int type) {
        Call<DistBeanHotSearch> call = this.getService().getHotSearch(type);
        call.enqueue(new ApiCallback(DistBeanHotSearch.class, false));
        return call;
    }

    /**
     * Passes all six values to getProductSearchList unchanged and in the same order; startNum and
     * pageSize select the page.
     */
    public Call<DistBeanProductSearchList> searchProducts(String qryText, String sortType, String categId, String secondCategId, int startNum, int pageSize) {
        Call<DistBeanProductSearchList> call = this.getService().getProductSearchList(qryText, sortType, categId, secondCategId, startNum, pageSize);
        call.enqueue(new ApiCallback(DistBeanProductSearchList.class, false));
        return call;
    }
}
