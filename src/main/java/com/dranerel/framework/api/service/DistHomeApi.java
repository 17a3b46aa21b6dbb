/*
 * Lazily created singleton over DistMainService for the distribution home screen data. Each method
 * reads the service through getService, which recreates it when ApiClient's version has moved on.
 * It enqueues the Call with an ApiCallback set to the bean it parses and returns the started Call.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistMainService;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.BeanFindRedPoint;
import com.dranerel.distribution.bean.DistBeanHome;
import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.dranerel.distribution.bean.DistBeanHomeCategoryList;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.distribution.bean.DistBeanPopupAd;
import com.dranerel.distribution.bean.DistBeanThemeSkin;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class DistHomeApi extends VersionedService<DistMainService> {
  private static DistHomeApi instance;

  /**
   * Synchronized so concurrent first callers share one instance and one service proxy.
   */
  public static synchronized DistHomeApi getInstance() {
    if (instance == null) {
      instance = new DistHomeApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static DistHomeApi initService() {
    return getInstance();
  }

  public Call<DistBeanHomeCategoryList> getHomeCategoryList() {
    Call<DistBeanHomeCategoryList> call = getService().getHomeCategoryList();
    call.enqueue(new ApiCallback(DistBeanHomeCategoryList.class, false));
    return call;
  }


  public Call<DistBeanHome> getHomePage() {
    Call<DistBeanHome> call = getService().getHomePage();
    call.enqueue(new ApiCallback(DistBeanHome.class, false));
    return call;
  }

  /**
   * startNum, pageSize and sortType pass through unchanged; paging and sort values are not checked
   * here.
   */
  public Call<BeanDistFindText> getFindList(int startNum, int pageSize, String sortType) {
    Call<BeanDistFindText> call = getService().getDistFindList(startNum, pageSize, sortType);
    call.enqueue(new ApiCallback(BeanDistFindText.class, false));
    return call;
  }

  public Call<DistBeanHomeQueryAct> getHomeQueryActList() {
    Call<DistBeanHomeQueryAct> call = getService().getHomeQueryActList();
    call.enqueue(new ApiCallback(DistBeanHomeQueryAct.class, false));
    return call;
  }

  public Call<BeanFindRedPoint> getFindRedPoint() {
    Call<BeanFindRedPoint> call = getService().getFindRedPoint();
    call.enqueue(new ApiCallback(BeanFindRedPoint.class, false));
    return call;
  }

  public Call<DistBeanHomeAd> getHomeAd() {
    Call<DistBeanHomeAd> call = getService().getHomeAd();
    call.enqueue(new ApiCallback(DistBeanHomeAd.class, false));
    return call;
  }

  /**
   * type is an int handed straight to getThemeSkin with no range check.
   */
  public Call<DistBeanThemeSkin> getThemeSkin(int type) {
    Call<DistBeanThemeSkin> call = getService().getThemeSkin(type);
    call.enqueue(new ApiCallback(DistBeanThemeSkin.class, false));
    return call;
  }

  /**
   * Parses DistBeanPopupAd, a different class from the BeanPopupAd that AdApi.getPopupAd parses,
   * though both call showPopupAd with a location.
   */
  public Call<DistBeanPopupAd> getPopupAd(String location) {
    Call<DistBeanPopupAd> call = getService().showPopupAd(location);
    call.enqueue(new ApiCallback(DistBeanPopupAd.class, false));
    return call;
  }

  /**
   * Same request as getPopupAd(String); only extra is added to the ApiCallback constructor.
   */
  public Call<DistBeanPopupAd> getPopupAd(String location, Object extra) {
    Call<DistBeanPopupAd> call = getService().showPopupAd(location);
    call.enqueue(new ApiCallback(DistBeanPopupAd.class, false, extra));
    return call;
  }
}
