/*
 * Lazily created singleton over the cart Retrofit interface. Each method takes the current service
 * from getService, which rebuilds it after ApiClient's version changes, enqueues the call with an
 * ApiCallback naming the bean to parse, and returns the started Call. The three addToCart
 * overloads do not share one request: the two-argument form uses addCartItem and parses
 * BeanCartAdd, while the forms with pprd use addCartItemPprd and parse BeanResult.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.bean.BeanActivityCartList;
import com.dranerel.android.template.bean.BeanCartNum;
import com.dranerel.android.template.bean.BeanCartRedPoint;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.test.BeanCartAdd;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class CartApi extends VersionedService<com.dranerel.android.template.api.CartApi> {
  private static CartApi instance;

  /**
   * Synchronized so simultaneous first calls build only one instance and one Retrofit service.
   */
  public static synchronized CartApi getInstance() {
    if (instance == null) {
      instance = new CartApi();
    }

    return instance;
  }

  /** Same as getInstance(); callers use both names. */
  public static CartApi initService() {
    return getInstance();
  }

  /**
   * The item id and count travel as Strings here, while addToCart takes the count as an int.
   */
  public Call<BeanCartNum> updateCartNum(String cid, String num, String pprd) {
    Call<BeanCartNum> call = getService().updateCartItem(cid, num, pprd);
    call.enqueue(new ApiCallback(BeanCartNum.class, false));
    return call;
  }

  public Call<BeanCartNum> getCartNum() {
    Call<BeanCartNum> call = getService().getCartNum();
    call.enqueue(new ApiCallback(BeanCartNum.class, false));
    return call;
  }

  public Call<BeanCartNum> getCartNumByParams(String params) {
    Call<BeanCartNum> call = getService().selectCartAction(params);
    call.enqueue(new ApiCallback(BeanCartNum.class, false));
    return call;
  }

  public Call<BeanActivityCartList> getActivityCartList() {
    Call<BeanActivityCartList> call = getService().getCartActivityData();
    call.enqueue(new ApiCallback(BeanActivityCartList.class, false));
    return call;
  }

  public Call<BeanCartAdd> addToCart(String itemCode, int num) {
    Call<BeanCartAdd> call = getService().addCartItem(itemCode, num);
    call.enqueue(new ApiCallback(BeanCartAdd.class, false));
    return call;
  }

  public Call<BeanResult> addToCart(String itemCode, int num, String pprd) {
    Call<BeanResult> call = getService().addCartItemPprd(itemCode, num, pprd);
    call.enqueue(new ApiCallback(BeanResult.class, false));
    return call;
  }

  public Call<BeanResult> addToCart(String itemCode, int num, String pprd, Object extra) {
    Call<BeanResult> call = getService().addCartItemPprd(itemCode, num, pprd);
    call.enqueue(new ApiCallback(BeanResult.class, false, extra));
    return call;
  }

  public Call<BeanCartRedPoint> getCartRedPoint() {
    Call<BeanCartRedPoint> call = getService().getRedPointCount();
    call.enqueue(new ApiCallback(BeanCartRedPoint.class, false));
    return call;
  }

  /**
   * Removal parses BeanCartNum, the same bean class as updateCartNum and getCartNum, so these cart
   * changes share one reply class.
   */
  public Call<BeanCartNum> removeCartItem(String cid) {
    Call<BeanCartNum> call = getService().deleteCartItem(cid);
    call.enqueue(new ApiCallback(BeanCartNum.class, false));
    return call;
  }
}
