/*
 * Wraps the group-buying endpoints of the template GrouponApi interface. That interface has the
 * same simple name as this class, which is why the generic argument is fully qualified. A shared
 * instance, obtained from initService or getInstance, builds each request through getService(),
 * enqueues it with an ApiCallback for the response bean, and returns the Call that is already
 * running.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.bean.BeanGrouponDetail;
import com.dranerel.android.template.bean.BeanGrouponList;
import com.dranerel.android.template.bean.BeanGrouponOrder;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 拼团
 */
public final class GrouponApi extends VersionedService<com.dranerel.android.template.api.GrouponApi> {
    /**
     * Created lazily under the class lock and kept afterwards.
     */
    private static GrouponApi instance = null;

    public static synchronized GrouponApi initService() {
        if (null == instance) {
            instance = new GrouponApi();
        }
        return instance;
    }

    /** Same as initService(); callers use both names. */
    public static GrouponApi getInstance() {
        return initService();
    }

    /**
     * Calls getGroupList with only startNum; no page size is sent.
     */
    public Call<BeanGrouponList> getGrouponList(int startNum) {
        Call<BeanGrouponList> call = getService().getGroupList(startNum);
        call.enqueue(new ApiCallback(BeanGrouponList.class, false));
        return call;
    }


    /**
     * Calls getUserGroupList, passing startNum and groupStatus as received.
     */
    public Call<BeanGrouponOrder> getGrouponOrderList(int startNum, String groupStatus) {
        Call<BeanGrouponOrder> call = getService().getUserGroupList(startNum, groupStatus);
        call.enqueue(new ApiCallback(BeanGrouponOrder.class, false));
        return call;
    }

    /**
     * Calls getUserGroupDetail for one group, chosen by groupOpenId.
     */
    public Call<BeanGrouponDetail> getGrouponDetail(String groupOpenId) {
        Call<BeanGrouponDetail> call = getService().getUserGroupDetail(groupOpenId);
        call.enqueue(new ApiCallback(BeanGrouponDetail.class, false));
        return call;
    }


}
