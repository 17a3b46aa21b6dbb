/*
 * Wraps the rebate home endpoints of RebateHomeApi behind one shared instance. Each public method
 * asks getService() for the Retrofit interface and builds the Call for one endpoint. It then
 * enqueues that Call at once with an ApiCallback that is given the response class to parse, and
 * returns the Call, which is already running. Methods ending in WithExtra do the same but also
 * pass an extra object through to the callback.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.api.RebateHomeApi;
import com.dranerel.android.template.bean.BeanMainRebateInfo;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;
import com.dranerel.android.template.bean.BeanRebateHomeList;
import com.dranerel.android.template.bean.BeanRebateHomeProductList;
import com.dranerel.android.template.bean.MaterialDataBean;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 处理返利活动首页相关请求的service。
 * @see RebateHomeApi
 */
public final class RebateHomeService extends VersionedService<RebateHomeApi> {

    /**
     * Stays null until the first initService() call creates the one shared instance.
     */
    private static RebateHomeService instance = null;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * two instances.
     */
    public static synchronized RebateHomeService initService() {
        if (instance == null) {
            instance = new RebateHomeService();
        }
        return instance;
    }

    /** Same as initService(); callers use both names. */
    public static RebateHomeService getInstance() {
        // This method is not synchronized itself, but going through initService() keeps the same
        // locking and the same single instance.
        return initService();
    }

    /**
     * 获取返利首页信息。
     *
     * @return  responsed Call.
     */
    public Call<BeanRebateHomeInfo> getRebateHomeInfo() {
        Call<BeanRebateHomeInfo> call = getService().getRebateHomeInfo();
        // Enqueue runs the request asynchronously, so the parsed result reaches the ApiCallback
        // and not the caller.
        call.enqueue(new ApiCallback<BeanRebateHomeInfo>(BeanRebateHomeInfo.class, false));

        // The returned Call is already enqueued. Under Retrofit's one-execution rule, callers may
        // cancel it, but calling enqueue or execute on it again throws IllegalStateException.
        return call;
    }

    /**
     * 获取返利首页列表。
     *
     * @return  responsed Call.
     */
    public Call<BeanRebateHomeList> getHomeList() {
        Call<BeanRebateHomeList> call = getService().getRebateHomeList();
        call.enqueue(new ApiCallback<BeanRebateHomeList>(BeanRebateHomeList.class, false));

        return call;
    }

    public Call<BeanMainRebateInfo> getMainRebateInfo() {
        Call<BeanMainRebateInfo> call = getService().getRebateInfo();
        call.enqueue(new ApiCallback<BeanMainRebateInfo>(BeanMainRebateInfo.class, false));

        return call;
    }

    public Call<MaterialDataBean> getMaterialData() {
        // Uses the recommend endpoint, which takes no type argument, unlike getMaterialDataByType.
        Call<MaterialDataBean> call = getService().getPosterRecommend();
        call.enqueue(new ApiCallback<MaterialDataBean>(MaterialDataBean.class, false));

        return call;
    }

    public Call<MaterialDataBean> getMaterialDataWithExtra(Object extra) {
        Call<MaterialDataBean> call = getService().getPosterRecommend();
        // Sends the same request as getMaterialData; only the extra object handed to the callback
        // differs.
        call.enqueue(new ApiCallback<MaterialDataBean>(MaterialDataBean.class, false, extra));

        return call;
    }

    public Call<MaterialDataBean> getMaterialDataByType(String type) {
        Call<MaterialDataBean> call = getService().getPoster(type);
        call.enqueue(new ApiCallback<MaterialDataBean>(MaterialDataBean.class, false));

        return call;
    }

    public Call<MaterialDataBean> getMaterialDataByTypeWithExtra(String type, Object extra) {
        Call<MaterialDataBean> call = getService().getPoster(type);
        call.enqueue(new ApiCallback<MaterialDataBean>(MaterialDataBean.class, false, extra));

        return call;
    }

    /**
     * 获取该活动下的产品。
     */
    public Call<BeanRebateHomeProductList> getRebateHomeProducts(String activityId, int startNum, String isRebate) {
        // The three arguments are forwarded unchanged with no checks, so null or negative values
        // reach the request as given.
        Call<BeanRebateHomeProductList> call = getService().getRebateProductList(activityId, startNum, isRebate);
        call.enqueue(new ApiCallback<BeanRebateHomeProductList>(BeanRebateHomeProductList.class, false));

        return call;
    }

    public Call<BeanRebateHomeProductList> getRebateHomeProductsWithExtra(String activityId, int startNum, String isRebate, Object extra) {
        Call<BeanRebateHomeProductList> call = getService().getRebateProductList(activityId, startNum, isRebate);
        call.enqueue(new ApiCallback<BeanRebateHomeProductList>(BeanRebateHomeProductList.class, false, extra));

        return call;
    }
}
