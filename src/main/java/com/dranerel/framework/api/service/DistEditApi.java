/*
 * Lazily created singleton over DistEditService for reading, publishing, changing, quoting and
 * deleting essays and for paging the text list. Each method that issues a request fetches the
 * service through getService, which rebuilds it when ApiClient's version changes. It enqueues the
 * Call with an ApiCallback for the bean it expects and returns it. getEssayDetail, addEssay and
 * updateEssay only forward to getEssayDetail2, releaseEssay and alterEssay, so each pair issues
 * the same request.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistEditService;
import com.dranerel.distribution.bean.BeanDeleteEssay;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.DistBeanAddEssay;
import com.dranerel.distribution.bean.DistBeanEssayDetail;
import com.dranerel.distribution.bean.DistBeanTextQuote;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class DistEditApi extends VersionedService<DistEditService> {
  private static DistEditApi instance;

  /**
   * Synchronized lazy creation; the constructor resolves DistEditService from the class's type
   * argument and builds it from the current Retrofit.
   */
  public static synchronized DistEditApi getInstance() {
    if (instance == null) {
      instance = new DistEditApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static DistEditApi initService() {
    return getInstance();
  }

  public Call<DistBeanEssayDetail> getEssayDetail2(String eid) {
    Call<DistBeanEssayDetail> call = getService().getEssayDetail(eid);
    call.enqueue(new ApiCallback(DistBeanEssayDetail.class, false));
    return call;
  }

  /**
   * All six fields are Strings passed in order to the service, including canQuote and status, so a
   * swapped argument still compiles and is sent as is.
   */
  public Call<DistBeanAddEssay> releaseEssay(String plist, String title, String titleImg, String content, String canQuote, String status) {
    Call<DistBeanAddEssay> call = getService().releaseEssay(plist, title, titleImg, content, canQuote, status);
    call.enqueue(new ApiCallback(DistBeanAddEssay.class, false));
    return call;
  }

  /**
   * Takes the same fields as releaseEssay plus the eid of the essay to change, and parses the
   * same DistBeanAddEssay reply.
   */
  public Call<DistBeanAddEssay> alterEssay(String eid, String plist, String title, String titleImg, String content, String canQuote, String status) {
    Call<DistBeanAddEssay> call = getService().alterEssay(eid, plist, title, titleImg, content, canQuote, status);
    call.enqueue(new ApiCallback(DistBeanAddEssay.class, false));
    return call;
  }

  // getEssayDetail, addEssay and updateEssay: the names the edit screen uses for the three above.
  public Call<DistBeanEssayDetail> getEssayDetail(String eid) {
    // Delegating keeps one enqueue per request, so the alias returns the same started Call the
    // primary method built.
    return getEssayDetail2(eid);
  }

  public Call<DistBeanAddEssay> addEssay(String plist, String title, String titleImg, String content, String canQuote, String status) {
    return releaseEssay(plist, title, titleImg, content, canQuote, status);
  }

  public Call<DistBeanAddEssay> updateEssay(String eid, String plist, String title, String titleImg, String content, String canQuote, String status) {
    return alterEssay(eid, plist, title, titleImg, content, canQuote, status);
  }

  /**
   * Quoting an essay answers with DistBeanAddEssay, while quoteText answers with
   * DistBeanTextQuote.
   */
  public Call<DistBeanAddEssay> quoteEssay(String eid) {
    Call<DistBeanAddEssay> call = getService().quoteEssay(eid);
    call.enqueue(new ApiCallback(DistBeanAddEssay.class, false));
    return call;
  }

  /**
   * Returns a Call that is already running; a caller that needs to retry should clone it instead
   * of enqueueing it again.
   */
  public Call<BeanDeleteEssay> deleteEssay(String eid) {
    Call<BeanDeleteEssay> call = getService().deleteEssay(eid);
    call.enqueue(new ApiCallback(BeanDeleteEssay.class, false));
    return call;
  }

  /**
   * startNum and pageSize are passed through unchanged; no bounds are checked here.
   */
  public Call<BeanDistFindText> getFindTextList(int startNum, int pageSize) {
    Call<BeanDistFindText> call = getService().getDistFindTextList(startNum, pageSize);
    call.enqueue(new ApiCallback(BeanDistFindText.class, false));
    return call;
  }

  public Call<DistBeanTextQuote> quoteText(String eid) {
    Call<DistBeanTextQuote> call = getService().quoteText(eid);
    call.enqueue(new ApiCallback(DistBeanTextQuote.class, false));
    return call;
  }
}
