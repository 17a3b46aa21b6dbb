/*
 * Wraps the notice and ad Retrofit interface in one lazily created instance; each method builds a
 * call, enqueues it at once with an ApiCallback given the expected reply class, and returns the
 * Call. The service comes from VersionedService.getService, which rebuilds it when the ApiClient
 * version changes, so the kept instance follows a rebuilt client.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.bean.BeanGrouponNotice;
import com.dranerel.android.template.bean.BeanOpenAd;
import com.dranerel.android.template.bean.BeanPopupAd;
import com.dranerel.android.template.bean.BeanSaveToken;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class AdApi extends VersionedService<com.dranerel.android.template.api.NoticeApi> {
  private static AdApi instance;

  /**
   * Synchronized so that racing first callers still get a single instance.
   */
  public static synchronized AdApi getInstance() {
    if (instance == null) {
      instance = new AdApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static AdApi initService() {
    return getInstance();
  }


  public Call<BeanSaveToken> getSaveToken(String alias) {
    Call<BeanSaveToken> call = getService().saveToken(alias);
    // Enqueued before returning, so the caller gets a running Call it may cancel but must not
    // enqueue again.
    call.enqueue(new ApiCallback(BeanSaveToken.class, false));
    return call;
  }

  public Call<BeanGrouponNotice> getGrouponNotice(String noticeType) {
    Call<BeanGrouponNotice> call = getService().getNotice(noticeType);
    call.enqueue(new ApiCallback(BeanGrouponNotice.class, false));
    return call;
  }

  public Call<BeanOpenAd> getOpenAd() {
    Call<BeanOpenAd> call = getService().getAdvertisement();
    call.enqueue(new ApiCallback(BeanOpenAd.class, false));
    return call;
  }

  public Call<BeanPopupAd> getPopupAd(String location) {
    Call<BeanPopupAd> call = getService().showPopupAd(location);
    call.enqueue(new ApiCallback(BeanPopupAd.class, false));
    return call;
  }

  public Call<BeanPopupAd> getPopupAd(String location, Object extra) {
    Call<BeanPopupAd> call = getService().showPopupAd(location);
    call.enqueue(new ApiCallback(BeanPopupAd.class, false, extra));
    return call;
  }
}
