/*
 * Groups user requests, from image and SMS codes, registration and password reset to logistics and
 * message lists and the distribution card, behind one lazily created instance. The registration
 * arguments chain together: the imageCodeId posted by requestCodeId goes to getCodeImageUrl to
 * show the image. It then goes with the typed text to getVCode, and the SMS code that follows goes
 * to register. Only getCodeImageUrl returns a value directly; every other method posts its reply
 * as a bean.
 */
package com.dranerel.lib.module.user.api;

import android.content.Context;

import com.dranerel.android.template.api.OrderApi;
import com.dranerel.android.template.api.UserService;
import com.dranerel.distribution.api.DistShareService;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.distribution.user.bean.DistBusinessCardBean;
import com.dranerel.lib.module.user.bean.LogisticsCheckBean;
import com.dranerel.lib.module.user.bean.LogisticsListBean;
import com.dranerel.lib.module.user.bean.MessageCentreBean;
import com.dranerel.lib.module.user.bean.PropertyMessageBean;
import com.dranerel.lib.module.user.bean.UserCreateCodeID;
import com.dranerel.lib.module.user.bean.UserGetFindPwdCode;
import com.dranerel.lib.module.user.bean.UserGetVCode;
import com.dranerel.lib.module.user.bean.UserRegister;
import com.dranerel.lib.module.user.bean.UserRetrievePassword;

/**
 * 用户相关请求，结果以对应的bean发到EventBus
 */
public class UserApi {

    private static UserApi instance;

    private UserApi() {
    }

    public static synchronized UserApi getInstance(Context context) {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    private UserService service() {
        return LibCall.service(UserService.class);
    }

    /**
     * 图片验证码ID，返回UserCreateCodeID
     */
    public void requestCodeId() {
        // The "imageCodeId" key names the value the caller needs for getCodeImageUrl and getVCode.
        LibCall.post(service().createImageCode(), UserCreateCodeID.class, "imageCodeId");
    }

    /**
     * Builds the URL locally without any request.
     */
    public String getCodeImageUrl(String codeId) {
        return UrlHelper.buildImageCodeUrl(codeId);
    }

    /**
     * 注册短信验证码，返回UserGetVCode
     */
    public void getVCode(String phone, String codeId, String imageCode) {
        LibCall.post(service().sendRegisterMessage(phone, codeId, imageCode), UserGetVCode.class);
    }

    /**
     * 注册，返回UserRegister
     */
    public void register(String phone, String password, String verifyCode, String flag) {
        LibCall.post(service().registerByPhone(phone, password, verifyCode, flag), UserRegister.class);
    }

    /**
     * 找回密码的短信验证码，返回UserGetFindPwdCode
     */
    public void getFindPwdCode(String phone) {
        // Unlike getVCode, sends null for both the image-code id and the typed text.
        LibCall.post(service().sendForgotPasswordMessage(phone, null, null), UserGetFindPwdCode.class);
    }

    /**
     * 重设密码，返回UserRetrievePassword
     */
    public void retrievePassword(String phone, String password, String code) {
        LibCall.post(service().resetPassword(phone, password, code), UserRetrievePassword.class);
    }

    /**
     * 物流详情，返回LogisticsCheckBean
     */
    public void getLogisticsDetail(String orderId) {
        // Uses the order service's logistics endpoint, the same one OrderApi uses, but parses the
        // reply as LogisticsCheckBean.
        LibCall.post(LibCall.service(OrderApi.class).getOrderLogistics(orderId), LogisticsCheckBean.class);
    }

    /**
     * 物流助手消息列表，返回LogisticsListBean
     */
    public void getLogisticsList(int pageNo, int pageSize) {
        // Only the start offset is sent; pageSize serves just to compute it.
        LibCall.post(service().getLogisticsNotifications(LibCall.startNum(pageNo, pageSize)), LogisticsListBean.class);
    }

    /**
     * 消息中心，返回MessageCentreBean
     */
    public void getMessageCentre() {
        LibCall.post(service().getMessageCentre(), MessageCentreBean.class);
    }

    /**
     * 资产消息列表，返回PropertyMessageBean
     */
    public void getPropertyMessageList(int pageNo, int pageSize) {
        // As with the logistics list, pageSize only feeds the offset.
        LibCall.post(service().getAssetsRemind(LibCall.startNum(pageNo, pageSize)), PropertyMessageBean.class);
    }

    /**
     * 分销名片上的用户信息，返回DistBusinessCardBean
     */
    public void requestUserInfo() {
        // Read from the share service rather than UserService.
        LibCall.post(LibCall.service(DistShareService.class).showShopCard(), DistBusinessCardBean.class);
    }
}
