/*
 * Decides which popup ads to show and records what was shown. requestLocation asks the home API
 * for ads at a location; showPopupAds then checks that the response matches the same extra
 * parameter, compares each ad with the JSON record stored under its adId, and opens a
 * PopupAdDialog when the ad's rule allows. An ad's rule is show once, at most once per 24 hours,
 * or every time.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dranerel.distribution.bean.DistBeanPopupAd;
import com.dranerel.distribution.bean.DistBeanPopupAdItem;
import com.dranerel.framework.api.service.DistHomeApi;
import com.dranerel.framework.util.AppPrefs;

/**
 * 弹窗广告管理器
 */
public class PopupAdManager {

    /** 返利 */
    public static final String LOCATION_REBATE = "rebate";
    /** 返利中心 */
    public static final String LOCATION_REBATE_CENTER = "rebatecenter";

    /**
     * Equals 86,400,000 ms; the product fits in int before it is widened to long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    public synchronized static PopupAdManager getInstance() {
        if (instance == null) {
            instance = new PopupAdManager();
        }
        return instance;
    }

    private static PopupAdManager instance;

    public void requestLocation(String location, Object extraParam) {
        DistHomeApi.initService().getPopupAd(location, extraParam);
    }

    public void showPopupAds(DistBeanPopupAd bean, Object extraParam, Activity activity) {
        // Drops responses for a different extraParam, failed responses, and null or empty ad
        // lists.
        if (bean == null || !bean.isEquals(extraParam) || !bean.isSuccessCode() || bean.data == null || bean.data.size() == 0) {
            return;
        }
        // Each ad that passes its rule opens its own dialog, so one call can open several.
        for (int i = 0; i < bean.data.size(); i++) {
            DistBeanPopupAdItem adItem = bean.data.get(i);
            DistBeanPopupAdItem localAdItem = JSON.parseObject(AppPrefs.getDistPopupAdItem(adItem.adId), DistBeanPopupAdItem.class);
            // An ad with no stored record is always shown and then saved, with isShow set for
            // show-once ads or showTime set to now for daily ones.
            if (localAdItem == null) {
                if (adItem.isShowOnce()) {
                    adItem.isShow = true;
                } else if (adItem.isShowEveryday()) {
                    adItem.showTime = System.currentTimeMillis();
                }
                AppPrefs.setDistPopupAdItem(adItem.adId, JSON.toJSONString(adItem));
                PopupAdDialog distPopupAdDialog = new PopupAdDialog(activity, adItem);
                distPopupAdDialog.show();
            } else {
                // For known ads the stored record's rule decides, not the new item's; a stored
                // record with none of the three rules shows nothing.
                if (localAdItem.isShowOnce()) {
                    // 只显示一次：是否已显示过
                    if (!localAdItem.isShow) {
                        adItem.isShow = true;
                        AppPrefs.setDistPopupAdItem(adItem.adId, JSON.toJSONString(adItem));
                        PopupAdDialog distPopupAdDialog = new PopupAdDialog(activity, adItem);
                        distPopupAdDialog.show();
                    }
                } else if (localAdItem.isShowEveryday()) {
                    // E.g. shown at 09:00 and checked at 08:59 the next day gives 86,340,000 ms,
                    // under a day, so it is skipped; from 09:00 on it shows again and the new time
                    // is saved.
                    if (System.currentTimeMillis() - localAdItem.showTime >= ONE_DAY_MILLIS) {
                        adItem.showTime = System.currentTimeMillis();
                        AppPrefs.setDistPopupAdItem(adItem.adId, JSON.toJSONString(adItem));
                        PopupAdDialog distPopupAdDialog = new PopupAdDialog(activity, adItem);
                        distPopupAdDialog.show();
                    }
                } else if (localAdItem.isEverytime()) {
                    // 每次都显示
                    PopupAdDialog distPopupAdDialog = new PopupAdDialog(activity, adItem);
                    // Every-time ads show on each call and their stored record is not rewritten.
                    distPopupAdDialog.show();
                }
            }
        }
    }


}
