package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanAddrCityList;
import com.dranerel.android.template.bean.BeanAddrDistrictList;
import com.dranerel.android.template.bean.BeanAddrInfo;
import com.dranerel.android.template.bean.BeanAddrList;
import com.dranerel.android.template.bean.BeanAddrProvinceList;
import com.dranerel.android.template.bean.BeanCartPage;
import com.dranerel.android.template.bean.BeanCategoryMainList;
import com.dranerel.android.template.bean.BeanCategorySecondList;
import com.dranerel.android.template.bean.BeanLocationDefault;
import com.dranerel.android.template.bean.BeanOrdersPage;
import com.dranerel.android.template.bean.BeanPayInfo;
import com.dranerel.android.template.bean.BeanPayTypes;
import com.dranerel.android.template.bean.BeanPreOrderInfo;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.BeanProductGraphicDetail;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanShareCoupon;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.bean.BeanUserInvitedList;
import com.dranerel.android.template.bean.BeanUserMobileLogin;
import com.dranerel.android.template.bean.BeanUserMobileRegister;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.framework.bean.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商品服务，与商品浏览和搜索相关请求接口
 */
public interface ShopQueryApi {

    /**
     **********************************************************************************************************************************
     *
     * 以下是搜索页面的相关网络接口**************************************
     *
     **********************************************************************************************************************************
     */

    /**
     * 查询购物车总页面，订单确认页面（立即购买 和购物车结算）
     *
     * @param paramStr     Json拼接后的字符串
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/cart/selectAction")
    Call<BeanCartPage> getCartPage(@Query("params") String paramStr);


    /**
     * 添加商品到购物车
     *
     * @param itemCode   String     商品编码
     * @param num    String     购买数量
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/cart/addCart")
    Call<BeanResult> addCart(@Query("itemCode") String itemCode, @Query("num") String num);

    /**
     * 提交订单
     *
     * @param paramStr     Json拼接后的字符串
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-order/api/order/saveorder")
    Call<BeanPayInfo> saveOrder(@Query("params") String paramStr);

    /**
     * 获取提交订单回复支付宝信息
     *
     * @param payNo 支付单号
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-order/api/orderpay/paySign?payType=ALIPAY&terminal=ANDROID")
    Call<BeanAliPay> getAliPayOrderSign(@Query("payNo") String payNo);

    /**
     * 获取提交订单回复微信信息
     *
     * @param payNo 支付单号
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-order/api/orderpay/paySign?payType=WX&terminal=ANDROID")
    Call<BeanWXPay> getWxPaySign(@Query("payNo") String payNo);

    /**
     * 填写购物车购买数量
     *
     * @param cartId       String    购物车中的ID
     * @param num          String    要提交的数量
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/cart/updateCart")
    Call<BeanCartPage> updateCart(@Query("cid") String cartId, @Query("num") String num);

    /**
     ***********************************************************************************************************************
     *
     * 以下是收货地址的失误见接口***************************************************************************************************
     *
     ************************************************************************************************************************
     */

    /**
     * 查询收货地址列表
     *
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/getAddrList")
    Call<BeanAddrList> getAddressList();


    /**
     * 查询省列表
     *
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/getProvince")
    Call<BeanAddrProvinceList> getAddrProvinceList();

    /**
     * 获取城市地址列表
     *
     * @param cityId long 省id
     */
    @GET("b2c-user/api/addr/getCity")
    Call<BeanAddrCityList> getCityList(@Query("provinceId") long cityId);

    /**
     * 获取区域地址列表
     *
     * @param districtId long 市id
     */
    @GET("b2c-user/api/addr/getDistrict")
    Call<BeanAddrDistrictList> getDistrictList(@Query("cityId") long districtId);

    /**
     * 查询默认地址
     *
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/getDefaultAddr")
    Call<BeanAddrInfo> getDefaultAddr();

    /**
     * 根据GPS定位，获取市，区（县）id及相应地址中文名称，告知是否开通，例如是否支持包邮or自提 （仅开通自提会提示文案），定位后，强制设置为默认地址，文案提示：地址已成功定位，并设置为默认地址
     *
     * @param provinceName String    定位获取的省名称
     * @param cityName     String    定位获取的市名称
     * @param districtName String    定位获取的区（县）名称
     * @return 定位后地址调用接口返回的Bean Result
     */
    @GET("b2c-user/api/addr/positionAddr")
    Call<BeanLocationDefault> getLocationDefault(@Query("provinceName") String provinceName, @Query("cityName") String cityName, @Query("districtName") String districtName);

    /**
     * 新增收货地址
     *
     * @param provinceId      要新增的地址的省ID
     * @param receiverProvice String 收件人所在省
     * @param cityId          市ID
     * @param receiverCity    String 收件人所在市
     * @param districtId      区（县）ID
     * @param receiverDistrict String 收货人所在区（县）
     * @param receiverZip      String 邮政编码
     * @param receiverAddress  String 收货人详细地址
     * @param receiver         String 收件人
     * @param receiverSite     String 收件人手机号
     * @param receiverIdcard   String 收件人身份证号
     * @param idcardBackSide   String Base64加码后身份证反面图片
     * @param idcardFrontSide  String Base64加码后身份证正面图片
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/addAddr")
    Call<BeanResult> addAddress(@Query("provinceId") long provinceId, @Query("receiverProvince") String receiverProvice, @Query("cityId") long cityId, @Query("receiverCity") String receiverCity, @Query("districtId") long districtId, @Query("receiverDistrict")
            String receiverDistrict, @Query("receiverZip") String receiverZip, @Query("receiverAddress") String receiverAddress, @Query("receiver") String receiver, @Query("receiverPhone") String receiverSite, @Query("receiverIdcard") String receiverIdcard, @Query("idcardBackSide") String idcardBackSide, @Query("idcardFrontSide") String idcardFrontSide);

    /**
     * 修改收货地址
     *
     * @param aid                 long        地址ID
     * @param provinceId          long        收件人所在省ID
     * @param receiverProvince    String      收件人所在省
     * @param cityId              long        收件人所在市ID
     * @param receiverCity        String      收件人所在市
     * @param districtId          long        收件人所在区（县）ID
     * @param receiverDistrict    String      收件人所在区（县）
     * @param receiverZip         String      收件人邮政编码
     * @param receiverAddress     String      收件人详细地址
     * @param receiver            String      收件人
     * @param receiverPhone       String      收件人手机号
     * @param receiverIdcard      String      收件人身份证号
     * @param idcardFrontSide     String      收件人身份证正面图片（Base64加码后）
     * @param idcardBackSide      String      收件人身份证反面图片（Base64加码后）
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/updateAddr")
    Call<BeanResult> updateAddress(@Query("aid") long aid, @Query("provinceId") long provinceId, @Query("receiverProvince") String receiverProvince, @Query("cityId") long cityId,
                                   @Query("receiverCity") String receiverCity, @Query("districtId") long districtId, @Query("receiverDistrict") String receiverDistrict,
                                   @Query("receiverZip") String receiverZip, @Query("receiverAddress") String receiverAddress, @Query("receiver") String receiver,
                                   @Query("receiverPhone") String receiverPhone, @Query("receiverIdcard") String receiverIdcard,  @Query("idcardBackSide")
                                   String idcardBackSide, @Query("idcardFrontSide") String idcardFrontSide);


    /**
     * 删除地址
     *
     * @param aid 要删除的地址ID
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/deleteAddr")
    Call<BeanResult> deleteAddress(@Query("aid") Long aid);


    /**
     * 设置默认地址
     *
     * @param aid 要设置为默认地址的id
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/setDefaultAddr")
    Call<BeanResult> setDefaultAddress(@Query("aid") Long aid);


    /**
     * 地址信息
     *
     * @param aid 查询地址的地址ID
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/addr/getAddrInfo")
    Call<BeanAddrInfo> getAddressInfo(@Query("aid") Long aid);


    /**
     **********************************************************************************************************************************
     *
     * 以下是商品相关的网络接口**************************************************************************************
     *
     **********************************************************************************************************************************
     */

    /**
     * 获取商品主分类，用于分类列表顶部固定，查询该一级分类下面二级分类列表
     *
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/b2ccateg/itemCategList")
    Call<BeanCategoryMainList> getCategoryMainList();


    /**
     * 获取商品默认可售第一列表
     *
     * @param cateId    String    商品分类ID，查询该分类下商品
     * @param sortType  String    排序类型
     * @param startNum  String    分页查询起始页
     */
    @GET("b2c-product/api/item/itemList")
    Call<BeanProductList> getProductList(@Query("sortType") String sortType, @Query("startNum") String startNum, @Query("categId") String cateId);

    /**
     * 获取商品默认可售第二列表
     * @param cateId    String    商品分类ID，查询该分类下商品
     * @param sortType  String    排序类型
     * @param startNum  String    分页查询起始页
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/b2citem/itemList")
    Call<BaseResponse> getBaseProductList(@Query("sortType") String sortType, @Query("startNum") String startNum, @Query("categId") String cateId);


    /**
     * 获取商品二级分级列表，用于查询一级分类下的二级分类ID
     *
     * @param categId    String    商品一级分类ID
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/b2ccateg/itemSecondCategList")
    Call<BeanCategorySecondList> getCategorySecondList(@Query("categId") String categId);


    /**
     * 获取商品详情
     * @param itemCode    String    商品编号，查看详情的商品的ID
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/b2citem/itemDetail")
    Call<BeanProductDetail> getProductDetail(@Query("itemCode") String itemCode);


    /**
     * 获取商品详情图文信息
     * @param itemCode    String    商品编号，查看详情的商品的ID
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/b2citem/itemGraphicDetail")
    Call<BeanProductGraphicDetail> getProductGraphicDetail(@Query("itemCode") String itemCode);


    /**
     * 登录接口获取Token
     * @param mobileNum 手机号码
     * @param pwd       密码
     * @return 调用数据返回Bean Result
     */
    @FormUrlEncoded
    @POST("b2c-user/api/b2c/users/login")
    Call<BeanUserMobileLogin> loginMobile(@Field("phone") String mobileNum, @Field("pwd") String pwd);


    /**
     * 注册接口
     * @param mobileNum 手机号码
     * @param pwd       密码
     * @param msCode    验证码
     * @return 调用数据返回Bean Result
     */
    @FormUrlEncoded
    @POST("b2c-user/api/b2c/users/register")
    Call<BeanUserMobileRegister> registerMobile(@Field("phone") String mobileNum, @Field("pwd") String pwd, @Field("vCode") String msCode);


    /**
     * 获取个人信息
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/b2c/users/getUsersInfo")
    Call<BeanUserInfo> getUserInfo();


    /**
     * 修改个人资料
     * @param nickName  String    昵称
     * @param phone     String    手机号码
     * @param email     String    电子邮件
     * @param sex       String    性别
     * @param birthday  String    生日
     * @param constel   String    星座
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/b2c/users/updateUserBaseInfo")
    Call<BeanResult> updateUserBaseInfo(@Query("nickName") String nickName, @Query("phone") String phone, @Query("email") String email, @Query("sex") String sex, @Query("birthday") String birthday, @Query("constellatory") String constel);


    /**
     * 查询我所绑定的账号列表
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/b2c/users/getUsersList")
    Call<BeanUserInvitedList> getUserInvitedList();


    /**
     * 提交实名认证信息
     * @param idNum 身份证号码
     * @param name  个人姓名
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-user/api/b2c/users/updateUserImportInfo")
    Call<BeanResult> updateUserImportInfo(@Query("idCard") String idNum, @Query("uname") String name);


    /**
     * 获取立即支付信息
     * @param aid           long      收货地址ID
     * @param buyDetailStr  String    Json拼接后的购买信息
     */
    @GET("b2c-product/api/order/showFeePage")
    Call<BeanPreOrderInfo> getPreOrderInfo(@Query("aid") long aid, @Query("params") String buyDetailStr);


    /**
     * 获取分享赠送优惠券信息
     * @param orderId    订单ID
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-marketing/api/payActivity/shareCoupons")
    Call<BeanShareCoupon> getShareCoupon(@Query("orderId") String orderId);


    /**
     * 获取购物车页面信息
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-product/api/cart/showCartPage")
    Call<BeanCartPage> getCartShowPage();


    /**
     * 获取订单列表信息
     * @param orderStatus   String      订单状态
     * @param startNum      String      订单分页请求起始页
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-order/api/b2corder/orderList")
    Call<BeanOrdersPage> getOrdersPage(@Query("orderStatus") String orderStatus, @Query("startNum") String startNum);


    /**
     * 获取支付渠道列表信息
     * @return 调用数据返回Bean Result
     */
    @GET("b2c-order/api/orderpay/payTypeList")
    Call<BeanPayTypes> getPayTypes();


    /**
     **********************************************************************************************************************************
     *
     * 以下是组合订单相关接口**************************************************************************************************************
     *
     **********************************************************************************************************************************
     */

    /**
     *  拉取支付宝签名信息
     * @param orderId  String      拉取签名的对应支付单号
     * @param payType  String      支付方式
     * @param terminal String      终端渠道
     * @return BeanAliPay 拉取后的支付宝签名信息
     */
    @GET("b2c-order/api/orderpay/paySign")
    Call<BeanAliPay> getAliPaySign(@Query("payNo") String orderId, @Query("payType") String payType, @Query("terminal") String terminal);
}
