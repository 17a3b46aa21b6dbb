/*
 * Requests popup ads for a page location. When the response comes back, it decides for each ad
 * whether to show it, using a copy saved in AppPrefs under the ad's id. Show-once ads appear only
 * the first time. Daily ads appear at most once per 24 hours, counted from the last showing.
 * Every-time ads appear on each response. dispatchLocation starts the request; showPopupAds must
 * then get the response with the same tag so that responses for another request are dropped.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dranerel.android.template.bean.BeanPopupAd;
import com.dranerel.android.template.bean.BeanPopupAdItem;
import com.dranerel.framework.api.service.AdApi;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;

public class PopupAdManager {
	/**
	 * Values for the location argument of dispatchLocation.
	 */
	public static final String TYPE_INDEX = "index";
	public static final String TYPE_CATEG = "categ";
	public static final String TYPE_USERCENTER = "usercenter";
	public static final String TYPE_CART = "cart";
	public static final String TYPE_MAGAZINE = "magazine";

	/**
	 * 24 * 60 * 60 * 1000 milliseconds.
	 */
	private static final long ONE_DAY_MILLIS = 86400000L;

	private static PopupAdManager instance;

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public synchronized static PopupAdManager getInstance() {
		if (instance == null) {
			instance = new PopupAdManager();
		}
		return instance;
	}

	public void dispatchLocation(String location, Object tag) {
		AdApi.getInstance().getPopupAd(location, tag);
	}

	public void showPopupAds(BeanPopupAd adItem, Object tag, Activity activity) {
		// Nothing is shown for a null response, one whose tag does not match, a failure code, or
		// an empty ad list.
		if (adItem != null && adItem.isEquals(tag)) {
			if (adItem.isSuccessCode()) {
				if (adItem.data != null && adItem.data.size() != 0) {

					for (int i = 0; i < adItem.data.size(); i++) {
						BeanPopupAdItem curADItem = adItem.data.get(i);
						String localAdData = AppPrefs.getPopupAdItem(curADItem.adId);
						// A null result is treated as a first sighting of this ad id.
						BeanPopupAdItem localADItem = JSON.parseObject(localAdData, BeanPopupAdItem.class);
						if (localADItem == null) {
							// First time this ad is seen: remember it before showing
							if (curADItem.isShowOnce()) {
								curADItem.isShow = true;
							} else if (curADItem.isShowEveryday()) {
								// Daily ads start their 24-hour window now. Every-time ads carry
								// no extra state and are saved as received.
								curADItem.showTime = System.currentTimeMillis();
								Logger.d("first", "" + curADItem.showTime);
							}
							AppPrefs.setPopupAdItem(curADItem.adId, JSON.toJSONString(curADItem));
							PopupAdDialog popupAdDialog = new PopupAdDialog(activity, curADItem);
							popupAdDialog.show();
						} else {
							// The show rule comes from the saved copy, but the fresh item is what
							// gets saved and displayed, so a changed banner or link appears while
							// the stored show type still governs.
							if (localADItem.isShowOnce()) {
								if (!localADItem.isShow) {
									curADItem.isShow = true;
									AppPrefs.setPopupAdItem(curADItem.adId, JSON.toJSONString(curADItem));
									PopupAdDialog popupAdDialog = new PopupAdDialog(activity, curADItem);
									popupAdDialog.show();
								}
							} else if (localADItem.isShowEveryday()) {
								Logger.d("everyday", "time："+(System.currentTimeMillis() - localADItem.showTime));
								// Example: showTime 1,000,000 and now 87,000,000 give 86,000,000,
								// below 86,400,000, so the ad is skipped. At now 87,400,000 it
								// shows and showTime is reset.
								if (System.currentTimeMillis() - localADItem.showTime >= ONE_DAY_MILLIS) {
									curADItem.showTime = System.currentTimeMillis();
									AppPrefs.setPopupAdItem(curADItem.adId, JSON.toJSONString(curADItem));
									PopupAdDialog popupAdDialog = new PopupAdDialog(activity, curADItem);
									popupAdDialog.show();
								}
							} else if (localADItem.isEverytime()) {
									// Every-time ads are shown without touching storage. Each
									// qualifying ad in the loop opens its own dialog.
									PopupAdDialog popupAdDialog = new PopupAdDialog(activity, curADItem);
									popupAdDialog.show();
							}
						}
					}

				}

			}
		}

	}
}
