/*
 * Lazily created singleton over DistMessageService for the message center and its system, order
 * and fortune lists. Each method takes the service from getService, which rebuilds it when
 * ApiClient's version changes, enqueues the Call with an ApiCallback for its bean, and returns the
 * running Call.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistMessageService;
import com.dranerel.distribution.bean.DistBeanMessageCenter;
import com.dranerel.distribution.bean.DistBeanMessageFortune;
import com.dranerel.distribution.bean.DistBeanMessageOrder;
import com.dranerel.distribution.bean.DistBeanMessageSystem;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class DistMessageApi extends VersionedService<DistMessageService> {
  private static DistMessageApi instance;

  /**
   * Synchronized lazy creation so racing first callers get one instance.
   */
  public static synchronized DistMessageApi getInstance() {
    if (instance == null) {
      instance = new DistMessageApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static DistMessageApi initService() {
    return getInstance();
  }

  public Call<DistBeanMessageCenter> queryMessageCenter() {
    Call<DistBeanMessageCenter> call = getService().showMessageCenter();
    call.enqueue(new ApiCallback(DistBeanMessageCenter.class, false));
    return call;
  }

  /**
   * The three list methods take only startNum, with no page size, and pass it unchanged to the
   * service.
   */
  public Call<DistBeanMessageSystem> getSystemMessages(int startNum) {
    Call<DistBeanMessageSystem> call = getService().showSystemMessageList(startNum);
    call.enqueue(new ApiCallback(DistBeanMessageSystem.class, false));
    return call;
  }

  public Call<DistBeanMessageOrder> getOrderMessages(int startNum) {
    Call<DistBeanMessageOrder> call = getService().showOrderMessageList(startNum);
    call.enqueue(new ApiCallback(DistBeanMessageOrder.class, false));
    return call;
  }

  public Call<DistBeanMessageFortune> getFortuneMessages(int startNum) {
    Call<DistBeanMessageFortune> call = getService().showFortuneMessageList(startNum);
    call.enqueue(new ApiCallback(DistBeanMessageFortune.class, false));
    return call;
  }
}
