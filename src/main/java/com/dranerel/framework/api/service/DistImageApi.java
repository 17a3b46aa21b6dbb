/*
 * Lazily created singleton that sends image uploads through DistImageService. Each overload takes
 * the current service from getService, which rebuilds it after ApiClient's version changes,
 * enqueues the Call with an ApiCallback for BeanImageUpload and returns it.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistImageService;
import com.dranerel.distribution.bean.BeanImageUpload;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class DistImageApi extends VersionedService<DistImageService> {
  private static DistImageApi instance;

  public static synchronized DistImageApi getInstance() {
    if (instance == null) {
      instance = new DistImageApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static DistImageApi initService() {
    return getInstance();
  }

  public Call<BeanImageUpload> uploadImage(String imgFile, String imgType) {
    Call<BeanImageUpload> call = getService().imageUpload(imgFile, imgType);
    call.enqueue(new ApiCallback(BeanImageUpload.class, false));
    return call;
  }

  /**
   * Identical upload to the two-argument form; extra is only passed on to the ApiCallback.
   */
  public Call<BeanImageUpload> uploadImage(String imgFile, String imgType, Object extra) {
    Call<BeanImageUpload> call = getService().imageUpload(imgFile, imgType);
    call.enqueue(new ApiCallback(BeanImageUpload.class, false, extra));
    return call;
  }
}
