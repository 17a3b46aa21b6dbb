/*
 * Declares the account-side HTTP API as POST endpoints, mostly on user, marketing and order paths,
 * each returning a Retrofit Call typed to a response bean. Sign-in and recovery follow a fixed
 * order: createImageCode supplies the imageCodeId and imageCode sent with loginByPhone and the
 * SMS-sending calls, and the SMS vCode then feeds the matching verify, register or reset call.
 * Lists are paged by startNum, sometimes with pageSize. Methods are grouped by feature: profile
 * and level, coupons, prepay cards, pay password, points sign-in, favourites, notifications and
 * sharing. Some carry AutoLogin with kind FALSE or NUKONWN, or Extra.
 */
package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanCollectBrand;
import com.dranerel.android.template.bean.BeanCollectProduct;
import com.dranerel.android.template.bean.BeanExitLogin;
import com.dranerel.android.template.bean.BeanGetPhone;
import com.dranerel.android.template.bean.BeanImageCode;
import com.dranerel.android.template.bean.BeanIsCollectBrand;
import com.dranerel.android.template.bean.BeanIsCollectProduct;
import com.dranerel.android.template.bean.BeanLoginStatus;
import com.dranerel.android.template.bean.BeanLogisAssistantList;
import com.dranerel.android.template.bean.BeanMessageCentre;
import com.dranerel.android.template.bean.BeanMessageCode;
import com.dranerel.android.template.bean.BeanOrderCount;
import com.dranerel.android.template.bean.BeanPreCardDetail;
import com.dranerel.android.template.bean.BeanPreCardSelInfo;
import com.dranerel.android.template.bean.BeanPropertyMessageList;
import com.dranerel.android.template.bean.BeanRemoveCollectProduct;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanShareProduct;
import com.dranerel.android.template.bean.BeanSign;
import com.dranerel.android.template.bean.BeanSignPage;
import com.dranerel.android.template.bean.BeanSignSwappingCoupon;
import com.dranerel.android.template.bean.BeanUserCenterRedPoint;
import com.dranerel.android.template.bean.BeanUserCollectionBrandlist;
import com.dranerel.android.template.bean.BeanUserCollectionPlist;
import com.dranerel.android.template.bean.BeanUserCoupon;
import com.dranerel.android.template.bean.BeanUserExchangeCoupon;
import com.dranerel.android.template.bean.BeanUserGrouponsCnt;
import com.dranerel.android.template.bean.BeanUserHeadImage;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.bean.BeanUserInvitedList;
import com.dranerel.android.template.bean.BeanUserLevelInfo;
import com.dranerel.android.template.bean.BeanUserLevelPrivilege;
import com.dranerel.android.template.bean.BeanUserMobileLogin;
import com.dranerel.android.template.bean.BeanUserMobileRegister;
import com.dranerel.android.template.bean.BeanUserPrepayCardBinding;
import com.dranerel.android.template.bean.BeanUserPrepayCardInfo;
import com.dranerel.android.template.bean.BeanUserPrepayCardTimed;
import com.dranerel.android.template.bean.BeanUserProductRecommend;
import com.dranerel.android.template.bean.BeanUserShareCoupon;
import com.dranerel.android.template.bean.BeanVerifyUserExist;
import com.dranerel.android.template.bean.BeanWxBindPhone;
import com.dranerel.android.template.bean.BeanWxLogin;
import com.dranerel.android.template.bean.TemplateFocusBrandOperation;
import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation, and each method only creates a Call, which is sent when the
 * caller runs execute or enqueue. Every method with Field parameters must stay FormUrlEncoded, or
 * Retrofit rejects it when the service is created; methods without fields post an empty body.
 * Retrofit leaves out a Field whose String value is null, while int fields are always sent. The
 * three queryPreCardList methods share a path and fields and differ only in response type, so the
 * caller's status string must match the bean it reads.
 */
@Manager
public interface UserService {

    // ======================================================
    // 登录注册相关
    // ======================================================

    /**
     * 获取验证码
     */
    @POST("b2c-user/api/imageCode/createImageCode")
    Call<BeanImageCode> createImageCode();

    /**
     * 手机登录
     * 参数:phone,pwd,imageCodeId,imageCode
     */
    @FormUrlEncoded
    @POST("b2c-user/api/users/login")
    Call<BeanUserMobileLogin> loginByPhone(@Field("phone") String phone,
                                           @Field("pwd") String pwd,
                                           @Field("imageCodeId") String imageCodeId,
                                           @Field("imageCode") String imageCode);

    /**
     * 退出登录
     */
    @POST("b2c-user/api/users/exitLogin")
    Call<BeanExitLogin> logout();

    /**
     * 验证手机号
     * 参数:phone,imageCodeId,imageCode
     */
    @FormUrlEncoded
    @POST("b2c-user/api/message/register")
    Call<BeanMessageCode> sendRegisterMessage(@Field("phone") String phone,
                                              @Field("imageCodeId") String imageCodeId,
                                              @Field("imageCode") String imageCode);

    /**
     * 验证校验码
     * 参数:phone,vCode
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/registerVerifyCode")
    Call<BeanResult> verifyRegisterCode(@Field("phone") String phone,
                                        @Field("vCode") String vCode);


    /**
     * 手机注册
     */
    @FormUrlEncoded
    @POST("b2c-user/api/users/register")
    Call<BeanUserMobileRegister> registerByPhone(@Field("phone") String phone,
                                                 @Field("pwd") String pwd,
                                                 @Field("vCode") String vCode,
                                                 @Field("gChan") String gChan
    );


    /**
     * 验证手机号
     * 参数:phone,imageCodeId,imageCode
     */
    @FormUrlEncoded
    @POST("b2c-user/api/message/bindWexin")
    Call<BeanMessageCode> bindWechat(@Field("phone") String phone,
                                     @Field("imageCodeId") String imageCodeId,
                                     @Field("imageCode") String imageCode);


    /**
     * 重置密码，忘记密码
     * 参数:phone,imageCodeId,imageCode
     */
    @FormUrlEncoded
    @POST("b2c-user/api/message/forgotPassword")
    Call<BeanMessageCode> sendForgotPasswordMessage(@Field("phone") String phone,
                                                    @Field("imageCodeId") String imageCodeId,
                                                    @Field("imageCode") String imageCode);


    /**
     * 忘记密码获取验证码，验证验证码
     * 参数:phone,vCode
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/forgotPasswordVerifyCode")
    Call<BeanResult> verifyForgotPasswordCode(@Field("phone") String phone,
                                              @Field("vCode") String vCode);

    /**
     * 忘记密码，重置密码
     * 参数:phone,pwd,vCode
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/forgotPassword")
    Call<BeanResult> resetPassword(@Field("phone") String phone,
                                   @Field("pwd") String pwd,
                                   @Field("vCode") String vCode);

    /**
     * 获取登录状态
     */
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST("b2c-user/api/users/getLoginStatus")
    Call<BeanLoginStatus> getLoginStatus();

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("b2c-user/api/users/wxLogin")
    Call<BeanWxLogin> wxLogin(@Field("code") String code);

    /**
     * 微信未注册时绑定并注册
     */
    @FormUrlEncoded
    @POST("b2c-user/api/users/wxBindPhone")
    Call<BeanWxBindPhone> bindWxPhone(@Field("bindCode") String bindCode,
                                      @Field("phone") String phone,
                                      @Field("pwd") String pwd);


    // ======================================================
    // 账户小管家
    // ======================================================

    /**
     * 获取个人用户信息
     */
    @AutoLogin(kind = AutoLoginKind.NUKONWN)
    @POST("b2c-user/api/users/getUsersInfo")
    Call<BeanUserInfo> getUserInfo();

    /**
     * 更新用户基本信息
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/updateUserBaseInfo")
    Call<BeanResult> updateUserBaseInfo(@Field("nickName") String nickName,
                                        @Field("phone") String phone,
                                        @Field("email") String email,
                                        @Field("sex") String sex,
                                        @Field("birthday") String birthday,
                                        @Field("constellatory") String constellatory);

    /**
     * 获取用户等级信息
     */
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST("b2c-user/api/level/userLevelInfo")
    Call<BeanUserLevelInfo> getUserLevelInfo();

    /**
     * 获取等级特权信息列表
     */
    @POST("b2c-user/api/level/userLevePriviliege")
    Call<BeanUserLevelPrivilege> getUserLevelPrivilege();


    // ======================================================
    // 卡券
    // ======================================================

    /**
     * 兑换优惠券
     */
    @FormUrlEncoded
    @POST("b2c-marketing/api/b2c/coupon/exchangeCoupon")
    Call<BeanUserExchangeCoupon> exchangeCoupon(@Field("code") String code);


    /**
     * 获取优惠券列表
     */
    @FormUrlEncoded
    @POST("b2c-marketing/api/b2c/coupon/qryCoupons")
    Call<BeanUserCoupon> getCoupons(@Field("status") int status,
                                    @Field("startNum") int startNum,
                                    @Field("pageSize") int pageSize);

    /**
     * 获取有效优惠劵列表
     */
    @FormUrlEncoded
    @POST("b2c-marketing/api/b2c/coupon/qryValidCoupons")
    Call<BeanUserCoupon> getValidCoupons(@Field("params") String params,
                                         @Field("status") int status,
                                         @Field("startNum") int startNum,
                                         @Field("pageSize") int pageSize);

    /**
     * 获取好友
     */
    @POST("b2c-user/api/users/getUsersList")
    Call<BeanUserInvitedList> getInvitedUsers();

    // ======================================================
    // 预付卡
    // ======================================================

    /**
     * 兑换付款卡
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userPrecard/binding")
    Call<BeanUserPrepayCardBinding> bindPrepayCard(@Field("preCardPwd") String preCardPwd);

    /**
     * 获取预付卡列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userPrecard/queryPreCardList")
    Call<BeanUserPrepayCardInfo> getPrepayCards(@Field("status") String params,
                                                @Field("startNum") int startNum,
                                                @Field("pageSize") int pageSize);

    /**
     * 获取可用预付卡列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userPrecard/queryPreCardList")
    Call<BeanPreCardSelInfo> getSelectablePrepayCards(@Field("status") String params,
                                                      @Field("startNum") int startNum,
                                                      @Field("pageSize") int pageSize);

    /**
     * 获取过期预付卡列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userPrecard/queryPreCardList")
    Call<BeanUserPrepayCardTimed> getTimedPrepayCards(@Field("status") String params,
                                                      @Field("startNum") int startNum,
                                                      @Field("pageSize") int pageSize);

    /**
     * 获取预付卡详情
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userPrecard/queryDetailLog")
    Call<BeanPreCardDetail> getPrepayCardDetail(@Field("cardId") String cardId,
                                                @Field("startNum") int startNum,
                                                @Field("pageSize") int pageSize);

    // ======================================================
    // 好友
    // ======================================================

    /**
     * 分享优惠券
     */
    @FormUrlEncoded
    @POST("b2c-marketing/api/b2c/coupon/shareCoupon")
    Call<BeanUserShareCoupon> shareCoupon(@Field("couponCode") String couponCode);

    // ======================================================
    // 设置
    // ======================================================

    /**
     * 检验用户是否存在
     */
    @FormUrlEncoded
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST("b2c-rebate/api/rebateuser/verifyUserExist")
    Call<BeanVerifyUserExist> verifyUserExist(@Field("phone") String phone);

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/setPayPwd")
    Call<BeanResult> setPayPassword(@Field("vCode") String vCode,
                                    @Field("pwd") String pwd);

    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/updatePayPwd")
    Call<BeanResult> updatePayPassword(@Field("pwd") String pwd,
                                       @Field("newPwd") String newPwd);

    /**
     * 检测用户是否设置支付密码
     */
    @POST("b2c-user/api/users/getPayPwd")
    Call<BeanResult> getPayPassword();

    /**
     * 发送修改支付密码短信验证
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/message/payPassword")
    Call<BeanResult> sendPayPasswordMessage(@Field("imageCodeId") String imageCodeId,
                                            @Field("imageCode") String imageCode);

    /**
     * 校验修改支付密码短信验证码
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/users/payPwdCodeVerifyCode")
    Call<BeanResult> verifyPayPasswordCode(@Field("vCode") String vCode,
                                           @Field("imageCodeId") String imageCodeId,
                                           @Field("imageCode") String imageCode);

    /**
     * 更换头像
     */
    @FormUrlEncoded
    @POST("b2c-user/api/users/changeheadimg")
    Call<BeanUserHeadImage> changeHeadImage(@Field("headImgUrl") String headImgUrl);


    // ======================================================
    // 积分
    // ======================================================

    /**
     * 签到
     */
    @POST("b2c-user/api/usersPoint/sign")
    Call<BeanSign> sign();

    /**
     * 加载签到页面数据
     */
    @POST("b2c-user/api/usersPoint/getSignPage")
    Call<BeanSignPage> getSignPage();

    /**
     * 积分兑换
     */
    @FormUrlEncoded
    @POST("b2c-user/api/usersPoint/swappingCoupon")
    Call<BeanSignSwappingCoupon> swapCoupon(@Field("type") int type);


    // ======================================================
    // 推荐商品
    // ======================================================

    /**
     * 获取个性化推荐商品
     */
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @FormUrlEncoded
    @POST("b2c-user/api/recommend/productRecommend")
    Call<BeanUserProductRecommend> getProductRecommend(@Field("startNum") int startNum,
                                                       @Field("pageSize") int pageSize);

    /**
     * 查询有效优惠券数量
     */
    @FormUrlEncoded
    @POST("b2c-marketing/api/b2c/coupon/qryValidCouponCnt")
    Call<BeanUserGrouponsCnt> getValidCouponCount(@Field("params") String params);


    // ======================================================
    // 订单数量与补货通知
    // ======================================================

    /**
     * 订单数量
     */
    @POST("b2c-order/api/order/orderCount")
    @AutoLogin(kind = AutoLoginKind.FALSE)
    Call<BeanOrderCount> getOrderCount();

    /**
     * 补货通知订阅
     */
    @FormUrlEncoded
    @POST("b2c-user/api/subscribeNotice/subscribeProduct")
    @Extra
    Call<BeanResult> subscribeProduct(@Field("phone") String phone,
                                      @Field("itemCode") String itemCode);

    // ======================================================
    // 商品详情页 - 收藏
    // ======================================================

    /**
     * 收藏商品
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/userCollection/collectProduct")
    Call<BeanCollectProduct> collectProduct(@Field("itemCode") String itemCode);

    /**
     * [取消]收藏商品
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/userCollection/removeCollectionProduct")
    Call<BeanRemoveCollectProduct> removeCollectProduct(@Field("itemCode") String itemCode);

    /**
     * 查询商品是否收藏
     */
    @FormUrlEncoded
    @Extra
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST("b2c-user/api/userCollection/iscollectProduct")
    Call<BeanIsCollectProduct> isCollectProduct(@Field("itemCode") String itemCode);

    /**
     * 获取用户收藏商品列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userCollection/getCollectionPlist")
    Call<BeanUserCollectionPlist> getCollectionProducts(@Field("startNum") int startNum,
                                                        @Field("issale") String issale);


    // ======================================================
    // 品牌收藏
    // ======================================================

    /**
     * 收藏品牌
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/userCollection/collectBrand")
    Call<BeanCollectBrand> collectBrand(@Field("brandid") String brandid);

    /**
     * [取消]收藏品牌
     */
    @FormUrlEncoded
    @Extra
    @POST("b2c-user/api/userCollection/removeCollectionBrand")
    Call<TemplateFocusBrandOperation> removeCollectBrand(@Field("brandid") String brandid);

    /**
     * 查询品牌是否收藏
     */
    @FormUrlEncoded
    @Extra
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST("b2c-user/api/userCollection/iscollectBrand")
    Call<BeanIsCollectBrand> isCollectBrand(@Field("brandid") String brandid);

    /**
     * 获取用户收藏品牌列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/userCollection/getColectionBrands")
    Call<BeanUserCollectionBrandlist> getCollectionBrands(@Field("startNum") int startNum,
                                                          @Field("sortType") String sortType);


    // ======================================================
    // 属性通知
    // ======================================================

    /**
     * 属性通知列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/myAssets/assetsRemind")
    Call<BeanPropertyMessageList> getAssetsRemind(@Field("startNum") int startNum);


    // ======================================================
    // 物流助手
    // ======================================================

    /**
     * 物流通知列表
     */
    @FormUrlEncoded
    @POST("b2c-user/api/notifyLogistics/getNotifyLogistics")
    Call<BeanLogisAssistantList> getLogisticsNotifications(@Field("startNum") int startNum);


    // ======================================================
    // 补货通知
    // ======================================================

    /**
     * 获取已存在的手机号
     */
    @POST("b2c-user/api/subscribeNotice/getPhone")
    @Extra
    Call<BeanGetPhone> getSubscribePhone();

    /**
     * 获取已存在的手机号
     */
    @POST("b2c-user/api/users/getPhone")
    Call<BeanGetPhone> getPhone();


    // ======================================================
    // 个人中心红点
    // ======================================================

    /**
     * 消息中心列表
     */
    @POST("b2c-user/api/messageCenter/initMessagePage")
    Call<BeanMessageCentre> getMessageCentre();

    /**
     * 查询是否显示红点
     */
    @AutoLogin(kind = AutoLoginKind.FALSE)
    @POST("b2c-user/api/messageCenter/isShowRedPoint")
    Call<BeanUserCenterRedPoint> isShowRedPoint();


    // ======================================================
    // 社交分享
    // ======================================================

    /**
     * 分享商品
     */
    @FormUrlEncoded
    @POST("b2c-user/api/share/shareProduct")
    Call<BeanShareProduct> shareProduct(@Field("itemCode") String itemCode);

}
