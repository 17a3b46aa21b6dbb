/*
 * Lazily created singleton that turns the address Retrofit interface's requests into calls that
 * start at once. Each method fetches the current service through getService, which recreates the
 * Retrofit proxy when ApiClient's version has moved on. It then enqueues the new Call with an
 * ApiCallback told which bean class to parse, and returns the Call. Overloads with an extra
 * argument differ only in passing that object to the ApiCallback constructor; the request and
 * reply class stay the same.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.bean.BeanAddrInfo;
import com.dranerel.android.template.bean.BeanAllAddrResponse;
import com.dranerel.android.template.bean.BeanCity;
import com.dranerel.android.template.bean.BeanDeleteAddrResult;
import com.dranerel.android.template.bean.BeanDistrict;
import com.dranerel.android.template.bean.BeanPosotionAddr;
import com.dranerel.android.template.bean.BeanProvince;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanSetDefaultAddrResponse;
import com.dranerel.android.template.bean.BeanUpdateId;
import com.dranerel.framework.net.ApiCallback;

import java.util.HashMap;

import retrofit2.Call;

public final class AddressApi extends VersionedService<com.dranerel.android.template.api.AddressApi> {
  private static AddressApi instance;

  /**
   * Synchronized lazy creation: the first call runs the VersionedService constructor, which reads
   * the ApiClient version and builds the service from this class's type argument.
   */
  public static synchronized AddressApi getInstance() {
    if (instance == null) {
      instance = new AddressApi();
    }
    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static AddressApi initService() {
    return getInstance();
  }

  /**
   * Returns an already enqueued Call whose result arrives through the ApiCallback; enqueueing the
   * returned Call again would fail, because a Retrofit Call runs only once.
   */
  public Call<BeanAddrInfo> getDefaultAddr() {
    Call<BeanAddrInfo> call = getService().getDefaultAddress();
    call.enqueue(new ApiCallback(BeanAddrInfo.class, false));
    return call;
  }

  /**
   * aid is a boxed Long here and goes unchanged to getAddrInfo, while setDefaultAddr and
   * deleteAddr take it as a String and updateReceiver as a long.
   */
  public Call<BeanAddrInfo> getAddrInfoById(Long aid) {
    Call<BeanAddrInfo> call = getService().getAddrInfo(aid);
    call.enqueue(new ApiCallback(BeanAddrInfo.class, false));
    return call;
  }

  public Call<BeanAllAddrResponse> getAllAddr() {
    Call<BeanAllAddrResponse> call = getService().getAddrList();
    call.enqueue(new ApiCallback(BeanAllAddrResponse.class, false));
    return call;
  }

  public Call<BeanSetDefaultAddrResponse> setDefaultAddr(String aid) {
    Call<BeanSetDefaultAddrResponse> call = getService().setDefaultAddr(aid);
    call.enqueue(new ApiCallback(BeanSetDefaultAddrResponse.class, false));
    return call;
  }

  /**
   * Same request as setDefaultAddr(String); the only difference is that extra goes to the
   * ApiCallback constructor.
   */
  public Call<BeanSetDefaultAddrResponse> setDefaultAddr(String aid, Object extra) {
    Call<BeanSetDefaultAddrResponse> call = getService().setDefaultAddr(aid);
    call.enqueue(new ApiCallback(BeanSetDefaultAddrResponse.class, false, extra));
    return call;
  }

  public Call<BeanDeleteAddrResult> deleteAddr(String aid) {
    Call<BeanDeleteAddrResult> call = getService().deleteAddr(aid);
    call.enqueue(new ApiCallback(BeanDeleteAddrResult.class, false));
    return call;
  }

  /**
   * The map goes to the service's addAddr untouched, so its keys must match what that interface
   * sends; updateAddr takes the same form.
   */
  public Call<BeanResult> addAddr(HashMap<String, String> addr) {
    Call<BeanResult> call = getService().addAddr(addr);
    call.enqueue(new ApiCallback(BeanResult.class, false));
    return call;
  }

  public Call<BeanResult> addAddr(HashMap<String, String> addr, Object extra) {
    Call<BeanResult> call = getService().addAddr(addr);
    call.enqueue(new ApiCallback(BeanResult.class, false, extra));
    return call;
  }

  public Call<BeanResult> updateAddr(HashMap<String, String> addr) {
    Call<BeanResult> call = getService().updateAddr(addr);
    call.enqueue(new ApiCallback(BeanResult.class, false));
    return call;
  }

  public Call<BeanResult> updateAddr(HashMap<String, String> addr, Object extra) {
    Call<BeanResult> call = getService().updateAddr(addr);
    call.enqueue(new ApiCallback(BeanResult.class, false, extra));
    return call;
  }

  /**
   * Sends the two ID card image strings for address aid; the four-argument form only adds extra
   * for the callback.
   */
  public Call<BeanResult> uploadIdcard(String aid, String idcardFrontSide, String idcardBackSide) {
    Call<BeanResult> call = getService().updateAddrIdCardImg(aid, idcardFrontSide, idcardBackSide);
    call.enqueue(new ApiCallback(BeanResult.class, false));
    return call;
  }

  public Call<BeanResult> uploadIdcard(String aid, String idcardFrontSide, String idcardBackSide, Object extra) {
    Call<BeanResult> call = getService().updateAddrIdCardImg(aid, idcardFrontSide, idcardBackSide);
    call.enqueue(new ApiCallback(BeanResult.class, false, extra));
    return call;
  }

  /**
   * Looks up by names rather than ids, unlike getCities and getDistricts, which take the numeric
   * id of the parent province or city.
   */
  public Call<BeanPosotionAddr> getPositionAddr(String provinceName, String cityName, String districtName) {
    Call<BeanPosotionAddr> call = getService().positionAddr(provinceName, cityName, districtName);
    call.enqueue(new ApiCallback(BeanPosotionAddr.class, false));
    return call;
  }

  public Call<BeanProvince> getProvinces() {
    Call<BeanProvince> call = getService().getProvince();
    call.enqueue(new ApiCallback(BeanProvince.class, false));
    return call;
  }

  public Call<BeanCity> getCities(long provinceId) {
    Call<BeanCity> call = getService().getCity(provinceId);
    call.enqueue(new ApiCallback(BeanCity.class, false));
    return call;
  }

  public Call<BeanDistrict> getDistricts(long cityId) {
    Call<BeanDistrict> call = getService().getDistrict(cityId);
    call.enqueue(new ApiCallback(BeanDistrict.class, false));
    return call;
  }

  /**
   * Replies with BeanUpdateId rather than BeanResult, unlike the other address updates.
   */
  public Call<BeanUpdateId> updateReceiver(long aid, String receiverIdcard, String receiver) {
    Call<BeanUpdateId> call = getService().updateAddrIdCard(aid, receiverIdcard, receiver);
    call.enqueue(new ApiCallback(BeanUpdateId.class, false));
    return call;
  }
}
