/*
 * Serves the home-screen endpoints of the template HomeApi interface, whose type is fully
 * qualified because it has the same simple name as this class. The endpoints cover home and
 * channel page data, activity product lists, flash-sale activities, skins, app updates, patches
 * and magazines. Each method fetches the service with getService(), creates a Call, enqueues it
 * with an ApiCallback naming the response bean, and returns the enqueued Call. Several endpoints
 * have a WithExtra twin that sends exactly the same request and differs only in passing an extra
 * object to the ApiCallback as a third argument.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.bean.BeanActivityList;
import com.dranerel.android.template.bean.BeanAppUpdate;
import com.dranerel.android.template.bean.BeanGetSystem;
import com.dranerel.android.template.bean.BeanHomeMain;
import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.BeanHomeTab;
import com.dranerel.android.template.bean.BeanMagazineList;
import com.dranerel.android.template.bean.BeanModele;
import com.dranerel.android.template.bean.BeanProductCartList;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.BeanThemeSkin;
import com.dranerel.framework.hotfix.bean.BeanAppPatch;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * Home接口
 */
public final class HomeApi extends VersionedService<com.dranerel.android.template.api.HomeApi> {
    /**
     * Shared instance, created on first use in initService.
     */
    private static HomeApi instance = null;

    public static synchronized HomeApi initService() {
        if (null == instance) {
            instance = new HomeApi();
        }
        return instance;
    }

    /** Same as initService(); callers use both names. */
    public static HomeApi getInstance() {
        return initService();
    }

    /**
     * Calls getHeadPageData; getHomeMainByChannel returns the same bean type for a single channel.
     */
    public Call<BeanHomeMain> getHomeMain() {
        Call<BeanHomeMain> call = getService().getHeadPageData();
        call.enqueue(new ApiCallback(BeanHomeMain.class, false));
        return call;
    }

    /**
     * Calls getChannelData and parses the result as BeanModele.
     */
    public Call<BeanModele> getModele(String channelCode) {
        Call<BeanModele> call = getService().getChannelData(channelCode);
        call.enqueue(new ApiCallback(BeanModele.class, false));
        return call;
    }

    /**
     * Paged variant: it goes to getActivityProductListPaged with pageSize. getProductMainList
     * instead calls getActivityProductList with only startNum and parses into BeanProductMainList.
     */
    public Call<BeanProductList> getProductList(String activityId, int startNum, int pageSize) {
        Call<BeanProductList> call = getService().getActivityProductListPaged(activityId, startNum, pageSize);
        call.enqueue(new ApiCallback(BeanProductList.class, false));
        return call;
    }

    /**
     * Sends the same request as getProductList; the only difference is that extra is passed to the
     * ApiCallback.
     */
    public Call<BeanProductList> getProductListWithExtra(String activityId, int startNum, int pageSize, Object extra) {
        Call<BeanProductList> call = getService().getActivityProductListPaged(activityId, startNum, pageSize);
        call.enqueue(new ApiCallback(BeanProductList.class, false, extra));
        return call;
    }

    public Call<BeanProductMainList> getProductMainList(String activityId, int startNum) {
        Call<BeanProductMainList> call = getService().getActivityProductList(activityId, startNum);
        call.enqueue(new ApiCallback(BeanProductMainList.class, false));
        return call;
    }

    /**
     * Sends the same request as getProductMainList, with extra passed on to the ApiCallback.
     */
    public Call<BeanProductMainList> getProductMainListWithExtra(String activityId, int startNum, Object extra) {
        Call<BeanProductMainList> call = getService().getActivityProductList(activityId, startNum);
        call.enqueue(new ApiCallback(BeanProductMainList.class, false, extra));
        return call;
    }

    /**
     * startNum and pageSize go to getActivityList in the same order.
     */
    public Call<BeanActivityList> getActivityList(int startNum, int pageSize) {
        Call<BeanActivityList> call = getService().getActivityList(startNum, pageSize);
        call.enqueue(new ApiCallback(BeanActivityList.class, false));
        return call;
    }

    /**
     * Calls querySeckillActivity with the activity string unchanged.
     */
    public Call<BeanHomeSeckillActivity> getHomeSeckillActivity(String activity) {
        Call<BeanHomeSeckillActivity> call = getService().querySeckillActivity(activity);
        call.enqueue(new ApiCallback(BeanHomeSeckillActivity.class, false));
        return call;
    }

    public Call<BeanHomeSeckillActivity> getHomeSeckillActivityWithExtra(String activity, Object extra) {
        Call<BeanHomeSeckillActivity> call = getService().querySeckillActivity(activity);
        call.enqueue(new ApiCallback(BeanHomeSeckillActivity.class, false, extra));
        return call;
    }

    /**
     * Takes the same three values as getProductList but calls getActivityProductCartList and
     * parses the result as BeanProductCartList.
     */
    public Call<BeanProductCartList> getProductCartList(String activityId, int startNum, int pageSize) {
        Call<BeanProductCartList> call = getService().getActivityProductCartList(activityId, startNum, pageSize);
        call.enqueue(new ApiCallback(BeanProductCartList.class, false));
        return call;
    }

    /**
     * Calls getVersionChange; the result is parsed as BeanGetSystem.
     */
    public Call<BeanGetSystem> getSystem() {
        Call<BeanGetSystem> call = getService().getVersionChange();
        call.enqueue(new ApiCallback(BeanGetSystem.class, false));
        return call;
    }

    /**
     * type is passed straight to getSkin.
     */
    public Call<BeanThemeSkin> getThemeSkin(int type) {
        Call<BeanThemeSkin> call = getService().getSkin(type);
        call.enqueue(new ApiCallback(BeanThemeSkin.class, false));
        return call;
    }

    public Call<BeanAppUpdate> getAppUpdate() {
        Call<BeanAppUpdate> call = getService().getAppUpdate();
        call.enqueue(new ApiCallback(BeanAppUpdate.class, false));
        return call;
    }

    /**
     * Calls getAppFix with appVersion; the response bean comes from the hotfix package, not the
     * template beans.
     */
    public Call<BeanAppPatch> getAppPatch(String appVersion) {
        Call<BeanAppPatch> call = getService().getAppFix(appVersion);
        call.enqueue(new ApiCallback(BeanAppPatch.class, false));
        return call;
    }

    /**
     * Only startNum is sent; no page size is given.
     */
    public Call<BeanMagazineList> getMagazineList(int startNum) {
        Call<BeanMagazineList> call = getService().getMagazineList(startNum);
        call.enqueue(new ApiCallback(BeanMagazineList.class, false));
        return call;
    }

    /**
     * Calls getNewHeadPageTable and parses the result as BeanHomeTab.
     */
    public Call<BeanHomeTab> getHomeTab() {
        Call<BeanHomeTab> call = getService().getNewHeadPageTable();
        call.enqueue(new ApiCallback(BeanHomeTab.class, false));
        return call;
    }

    /**
     * Calls getChannelHeadPageData but uses the same BeanHomeMain bean as getHomeMain, so both
     * results have the same shape.
     */
    public Call<BeanHomeMain> getHomeMainByChannel(String channelCode) {
        Call<BeanHomeMain> call = getService().getChannelHeadPageData(channelCode);
        call.enqueue(new ApiCallback(BeanHomeMain.class, false));
        return call;
    }

    /**
     * Sends the same request as getHomeMainByChannel, with extra passed on to the ApiCallback.
     */
    public Call<BeanHomeMain> getHomeMainByChannelWithExtra(String channelCode,Object extra) {
        Call<BeanHomeMain> call = getService().getChannelHeadPageData(channelCode);
        call.enqueue(new ApiCallback(BeanHomeMain.class, false,extra));
        return call;
    }


}
