package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanActivityCartList;
import com.dranerel.android.template.bean.BeanCartNum;
import com.dranerel.android.template.bean.BeanCartRedPoint;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.test.BeanCartAdd;
import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 购物车服务接口
 */
@Manager
public interface CartApi {

    /**
     * 获取购物车红点的商品数量
     */
    @POST("b2c-product/api/cart/v2/getRedPointCount")
    @AutoLogin(kind = AutoLoginKind.FALSE)
    Call<BeanCartRedPoint> getRedPointCount();

    /**
     * 获取购物车的商品数量
     * 查询购物车中剩余商品数量等
     *
     * @return 调用数据返回Bean Result
     */
    @POST("b2c-product/api/cart/v2/showCartPage")
    Call<BeanCartNum> getCartNum();

    /**
     * 获取活动信息-购物车
     */
    @POST("b2c-marketing/api/activity/getCartData")
    Call<BeanActivityCartList> getCartActivityData();

    /**
     * 添加商品到购物车
     *
     * @param itemCode 要添加的商品ID
     * @param num      购买数量
     */
    @POST("b2c-product/api/cart/addCart")
    Call<BeanCartAdd> addCartItem(@Query("itemCode") String itemCode, @Query("num") int num);

    /**
     * 添加商品到购物车，活动商品时添加活动pprd
     *
     * @param itemCode 要添加的商品ID
     * @param num      购买数量
     */
    @GET("b2c-product/api/cart/addCart")
    @Extra
    Call<BeanResult> addCartItemPprd(@Query("itemCode") String itemCode, @Query("num") int num, @Query("pprd") String pprd);

    /**
     * 选择购物车商品实现购物车商品的全选和取消全选
     *
     * @param params 购物车请求参数字符串
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/cart/v2/selectAction")
    Call<BeanCartNum> selectCartAction(@Query("params") String params);

    /**
     * 删除购物车中的一条
     *
     * @param cid 要删除商品的对应的购物车ID，字串逗号分隔
     * @return 调用数据返回Bean Result
     */
    @POST("b2c-product/api/cart/v2/deleteCart")
    Call<BeanCartNum> deleteCartItem(@Query("cid") String cid);

    /**
     * 更新购物车中的一条
     *
     * @param cid  要更新的商品的购物车ID
     * @param num  要更新商品的要购买的数量
     * @param pprd 活动商品的pprd
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product//api/cart/v2/updateCart")
    Call<BeanCartNum> updateCartItem(@Query("cid") String cid, @Query("num") String num, @Query("pprd") String pprd);

}
