/*
 * Wraps the Retrofit UserService returned by VersionedService.getService() in a lazily created
 * singleton. Its methods cover login, registration, SMS and image codes, profile, coupons,
 * favourites, messages, pay passwords and prepaid cards. Every request method follows one path: it
 * builds a Call from getService() with the arguments unchanged, enqueues it at once with a new
 * ApiCallback that is given the response bean class, and returns that same Call. Results therefore
 * reach the app through ApiCallback rather than through the return value, and the returned Call is
 * already running. Overloads with a trailing tag differ only in passing that tag to ApiCallback as
 * a third argument.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.api.UserService;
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
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 用 途：用户相关接口
 */
public final class UserApiClient extends VersionedService<UserService> {
    /**
     * Holds the one shared client. It is null until the first initService call, and nothing in
     * this class resets it afterwards.
     */
    private static UserApiClient instance = null;

    /**
     * Creates the client lazily under the class lock. If two threads make the first call at the
     * same moment, one waits, so only one constructor runs and both get the same object. Later
     * calls just return the stored field.
     */
    public synchronized static UserApiClient initService() {
        if (instance == null) {
            instance = new UserApiClient();
        }
        return instance;
    }

    /** Same as initService(); callers use both names. */
    public static UserApiClient getInstance() {
        // It goes through the same synchronized method, so this name can never produce a second
        // instance either.
        return initService();
    }

    /**
     * Arguments go to loginByPhone unchanged, with no null or empty checks here. Because enqueue
     * has already run, a caller that enqueues or executes the returned Call again gets Retrofit's
     * IllegalStateException; cancel() or clone() are the only uses left to it.
     */
    public Call<BeanUserMobileLogin> loginByMobile(final String phone, final String pwd, final String captchaId, final String captcha) {
        Call<BeanUserMobileLogin> call = getService().loginByPhone(phone, pwd, captchaId, captcha);
        // The Class token is passed because ApiCallback's type argument is erased at runtime. The
        // boolean is false here, as in every method except getUserInfo.
        call.enqueue(new ApiCallback<BeanUserMobileLogin>(BeanUserMobileLogin.class, false));
        return call;
    }

    /**
     * Forwards all four values to registerByPhone in the same order. channelId is sent as given,
     * and this class adds no default when it is null or empty.
     */
    public Call<BeanUserMobileRegister> registerByMobile(final String phone, final String pwd, final String verifyCode, final String channelId) {
        Call<BeanUserMobileRegister> call = getService().registerByPhone(phone, pwd, verifyCode, channelId);
        call.enqueue(new ApiCallback<BeanUserMobileRegister>(BeanUserMobileRegister.class, false));
        return call;
    }

    /**
     * Checks the code against the registration endpoint (verifyRegisterCode), not the
     * forgot-password one that checkVerifyCode uses.
     */
    public Call<BeanResult> verifyPhoneCode(String phone, String captcha) {
        Call<BeanResult> call = getService().verifyRegisterCode(phone, captcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Sends the same request as the two-argument form; only the ApiCallback it is delivered
     * through changes, because it carries the tag.
     */
    public Call<BeanResult> verifyPhoneCode(String phone, String captcha, Object tag) {
        Call<BeanResult> call = getService().verifyRegisterCode(phone, captcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class,false, tag));
        return call;
    }

    /**
     * This is the only method that forwards a caller-chosen flag as ApiCallback's second argument;
     * every other method passes false. getUserInfo(true) and getUserInfo(false) send the same
     * request and differ only in that flag.
     */
    public Call<BeanUserInfo> getUserInfo(boolean autoLogin) {
        Call<BeanUserInfo> call = getService().getUserInfo();
        call.enqueue(new ApiCallback<BeanUserInfo>(BeanUserInfo.class, autoLogin));
        return call;
    }

    /**
     * All six fields are sent on every call, and null values are passed straight to
     * updateUserBaseInfo. There is no overload here that sends only one field.
     */
    public Call<BeanResult> updateUserInfo(String nickname, String phone, String email, String sex, String birthday, String zodiac) {
        Call<BeanResult> call = getService().updateUserBaseInfo(nickname, phone, email, sex, birthday, zodiac);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the six-field form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> updateUserInfo(String nickname, String phone, String email, String sex, String birthday, String zodiac, Object tag) {
        Call<BeanResult> call = getService().updateUserBaseInfo(nickname, phone, email, sex, birthday, zodiac);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * Takes no paging arguments, so the whole invited list comes back in one response as the
     * service returns it.
     */
    public Call<BeanUserInvitedList> getInvitedUsers() {
        Call<BeanUserInvitedList> call = getService().getInvitedUsers();
        call.enqueue(new ApiCallback<BeanUserInvitedList>(BeanUserInvitedList.class, false));
        return call;
    }

    /**
     * Asks the server to create an image captcha. The agentCaptchaId and agentCaptcha values that
     * other methods take are supplied by the caller; this class does not fetch or store them
     * itself.
     */
    public Call<BeanImageCode> getImageCode() {
        Call<BeanImageCode> call = getService().createImageCode();
        call.enqueue(new ApiCallback<BeanImageCode>(BeanImageCode.class, false));
        return call;
    }

    /**
     * Sends the registration SMS through sendRegisterMessage. getMessageCodeForReset and
     * getBindMessageCode take the same three parameters but call the forgot-password and
     * WeChat-bind endpoints.
     */
    public Call<BeanMessageCode> getMessageCode(String phone, String agentCaptchaId, String agentCaptcha) {
        Call<BeanMessageCode> call = getService().sendRegisterMessage(phone, agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanMessageCode>(BeanMessageCode.class, false));
        return call;
    }

    /**
     * Same shape as getMessageCode, but the request goes to sendForgotPasswordMessage.
     */
    public Call<BeanMessageCode> getMessageCodeForReset(String phone, String agentCaptchaId, String agentCaptcha) {
        Call<BeanMessageCode> call = getService().sendForgotPasswordMessage(phone, agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanMessageCode>(BeanMessageCode.class, false));
        return call;
    }

    /**
     * Verifies a forgot-password code through verifyForgotPasswordCode; the registration check is
     * verifyPhoneCode.
     */
    public Call<BeanResult> checkVerifyCode(String phone, String captcha) {
        Call<BeanResult> call = getService().verifyForgotPasswordCode(phone, captcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    public Call<BeanResult> checkVerifyCode(String phone, String captcha, Object tag) {
        Call<BeanResult> call = getService().verifyForgotPasswordCode(phone, captcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * Resets the login password with an SMS code through the service's resetPassword. The method
     * in this class that is named resetPassword sets the pay password instead.
     */
    public Call<BeanResult> setPasswordWithCode(String phone, String pwd, String vCode) {
        Call<BeanResult> call = getService().resetPassword(phone, pwd, vCode);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the three-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> setPasswordWithCode(String phone, String pwd, String vCode, Object tag) {
        Call<BeanResult> call = getService().resetPassword(phone, pwd, vCode);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * Only sends the logout request. This class keeps no session state of its own, so any local
     * clearing is left to whoever handles the response.
     */
    public Call<BeanExitLogin> logout() {
        Call<BeanExitLogin> call = getService().logout();
        call.enqueue(new ApiCallback<BeanExitLogin>(BeanExitLogin.class, false));
        return call;
    }

    /**
     * No parameters; the counts come back in BeanOrderCount through ApiCallback.
     */
    public Call<BeanOrderCount> getOrderCount() {
        Call<BeanOrderCount> call = getService().getOrderCount();
        call.enqueue(new ApiCallback<BeanOrderCount>(BeanOrderCount.class, false));
        return call;
    }

    /**
     * Despite the getter name, this calls the service method sign(), while getSignPage calls
     * getSignPage(); the two are separate endpoints with separate response beans.
     */
    public Call<BeanSign> getSignInfo() {
        Call<BeanSign> call = getService().sign();
        call.enqueue(new ApiCallback<BeanSign>(BeanSign.class, false));
        return call;
    }

    /**
     * type is forwarded to swapCoupon without a range check, so any int, including zero or a
     * negative value, reaches the request.
     */
    public Call<BeanSignSwappingCoupon> getSignSwapCoupon(int type) {
        Call<BeanSignSwappingCoupon> call = getService().swapCoupon(type);
        call.enqueue(new ApiCallback<BeanSignSwappingCoupon>(BeanSignSwappingCoupon.class, false));
        return call;
    }

    /**
     * Reads the sign-page data through getSignPage. Unlike getSignInfo, it does not call sign().
     */
    public Call<BeanSignPage> getSignPage() {
        Call<BeanSignPage> call = getService().getSignPage();
        call.enqueue(new ApiCallback<BeanSignPage>(BeanSignPage.class, false));
        return call;
    }

    /**
     * Forwards the code string to wxLogin unchanged; the response is parsed as BeanWxLogin.
     */
    public Call<BeanWxLogin> loginByWechat(String code) {
        Call<BeanWxLogin> call = getService().wxLogin(code);
        call.enqueue(new ApiCallback<BeanWxLogin>(BeanWxLogin.class, false));
        return call;
    }

    /**
     * Sends an SMS code through the service's bindWechat request, using the same
     * phone-plus-image-captcha parameters as getMessageCode.
     */
    public Call<BeanMessageCode> getBindMessageCode(String phone, String agentCaptchaId, String agentCaptcha) {
        Call<BeanMessageCode> call = getService().bindWechat(phone, agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanMessageCode>(BeanMessageCode.class, false));
        return call;
    }

    /**
     * bindCode, phone and password go to bindWxPhone in that order.
     */
    public Call<BeanWxBindPhone> bindWechatPhone(String bindCode, String phone, String password) {
        Call<BeanWxBindPhone> call = getService().bindWxPhone(bindCode, phone, password);
        call.enqueue(new ApiCallback<BeanWxBindPhone>(BeanWxBindPhone.class, false));
        return call;
    }

    /**
     * The overload without productIds calls getCoupons. The one with a productIds string calls
     * getValidCoupons, so picking the overload picks the endpoint, not just a filter.
     */
    public Call<BeanUserCoupon> getUserCoupons(int status, int pageNumber, int pageSize) {
        Call<BeanUserCoupon> call = getService().getCoupons(status, pageNumber, pageSize);
        call.enqueue(new ApiCallback<BeanUserCoupon>(BeanUserCoupon.class, false));
        return call;
    }

    /**
     * Both overloads parse into BeanUserCoupon, so callers see one type whichever endpoint
     * answered.
     */
    public Call<BeanUserCoupon> getUserCoupons(String productIds, int status, int pageNumber, int pageSize) {
        Call<BeanUserCoupon> call = getService().getValidCoupons(productIds, status, pageNumber, pageSize);
        call.enqueue(new ApiCallback<BeanUserCoupon>(BeanUserCoupon.class, false));
        return call;
    }

    /**
     * Sends the coupon number as given; no trimming or format check happens here.
     */
    public Call<BeanUserExchangeCoupon> exchangeCoupon(String couponNumber) {
        Call<BeanUserExchangeCoupon> call = getService().exchangeCoupon(couponNumber);
        call.enqueue(new ApiCallback<BeanUserExchangeCoupon>(BeanUserExchangeCoupon.class, false));
        return call;
    }

    /**
     * Calls shareCoupon with the code and parses the reply as BeanUserShareCoupon.
     */
    public Call<BeanUserShareCoupon> getShareCoupon(String couponCode) {
        Call<BeanUserShareCoupon> call = getService().shareCoupon(couponCode);
        call.enqueue(new ApiCallback<BeanUserShareCoupon>(BeanUserShareCoupon.class, false));
        return call;
    }

    /**
     * Despite its name, this calls getValidCouponCount with the checkout product ids and parses
     * the reply as BeanUserGrouponsCnt.
     */
    public Call<BeanUserGrouponsCnt> getGroupCount(String productIdsForCheckout) {
        Call<BeanUserGrouponsCnt> call = getService().getValidCouponCount(productIdsForCheckout);
        call.enqueue(new ApiCallback<BeanUserGrouponsCnt>(BeanUserGrouponsCnt.class, false));
        return call;
    }

    /**
     * Sends only a URL string to changeHeadImage; no image upload happens in this method.
     */
    public Call<BeanUserHeadImage> updateHeadImage(String headImgUrl) {
        Call<BeanUserHeadImage> call = getService().changeHeadImage(headImgUrl);
        call.enqueue(new ApiCallback<BeanUserHeadImage>(BeanUserHeadImage.class, false));
        return call;
    }

    /**
     * Adds a product to the favourites. removeCollectProduct is the reverse call and has its own
     * response bean.
     */
    public Call<BeanCollectProduct> collectProduct(String productid) {
        Call<BeanCollectProduct> call = getService().collectProduct(productid);
        call.enqueue(new ApiCallback<BeanCollectProduct>(BeanCollectProduct.class, false));
        return call;
    }

    /**
     * Same request as the one-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanCollectProduct> collectProduct(String productid, Object tag) {
        Call<BeanCollectProduct> call = getService().collectProduct(productid);
        call.enqueue(new ApiCallback<BeanCollectProduct>(BeanCollectProduct.class, false, tag));
        return call;
    }

    /**
     * Removes a product from the favourites through removeCollectProduct.
     */
    public Call<BeanRemoveCollectProduct> removeCollectProduct(String productid) {
        Call<BeanRemoveCollectProduct> call = getService().removeCollectProduct(productid);
        call.enqueue(new ApiCallback<BeanRemoveCollectProduct>(BeanRemoveCollectProduct.class, false));
        return call;
    }

    /**
     * Same request as the one-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanRemoveCollectProduct> removeCollectProduct(String productid, Object tag) {
        Call<BeanRemoveCollectProduct> call = getService().removeCollectProduct(productid);
        call.enqueue(new ApiCallback<BeanRemoveCollectProduct>(BeanRemoveCollectProduct.class, false, tag));
        return call;
    }


    /**
     * Sends only a page number, with no page size. issale is a String and is passed exactly as
     * given.
     */
    public Call<BeanUserCollectionPlist> getCollectedProducts(int pageNumber, String issale) {
        Call<BeanUserCollectionPlist> call = getService().getCollectionProducts(pageNumber, issale);
        call.enqueue(new ApiCallback<BeanUserCollectionPlist>(BeanUserCollectionPlist.class, false));
        return call;
    }

    /**
     * sortType is a String and goes to getCollectionBrands unchanged alongside the page number.
     */
    public Call<BeanUserCollectionBrandlist> getCollectedBrands(int pageNumber, String sortType) {
        Call<BeanUserCollectionBrandlist> call = getService().getCollectionBrands(pageNumber, sortType);
        call.enqueue(new ApiCallback<BeanUserCollectionBrandlist>(BeanUserCollectionBrandlist.class, false));
        return call;
    }


    /**
     * Sends the removeCollectBrand request and parses the reply as TemplateFocusBrandOperation.
     * The adding direction is collectBrand, which parses BeanCollectBrand.
     */
    public Call<TemplateFocusBrandOperation> focusBrand(String brandid){
        Call<TemplateFocusBrandOperation> call = getService().removeCollectBrand(brandid);
        call.enqueue(new ApiCallback<TemplateFocusBrandOperation>(TemplateFocusBrandOperation.class, false));
        return call;
    }

    /**
     * Same request as the one-argument form, with the tag handed to ApiCallback.
     */
    public Call<TemplateFocusBrandOperation> focusBrand(String brandid, Object tag){
        Call<TemplateFocusBrandOperation> call = getService().removeCollectBrand(brandid);
        call.enqueue(new ApiCallback<TemplateFocusBrandOperation>(TemplateFocusBrandOperation.class, false,tag));
        return call;
    }

    /**
     * Adds a brand to the favourites through collectBrand.
     */
    public Call<BeanCollectBrand> collectBrand(String brandid) {
        Call<BeanCollectBrand> call = getService().collectBrand(brandid);
        call.enqueue(new ApiCallback<BeanCollectBrand>(BeanCollectBrand.class, false));
        return call;
    }

    /**
     * Same request as the one-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanCollectBrand> collectBrand(String brandid, Object tag) {
        Call<BeanCollectBrand> call = getService().collectBrand(brandid);
        call.enqueue(new ApiCallback<BeanCollectBrand>(BeanCollectBrand.class, false, tag));
        return call;
    }

    /**
     * Asks whether the brand is collected through isCollectBrand; the answer arrives in
     * BeanIsCollectBrand.
     */
    public Call<BeanIsCollectBrand> isBrandCollected(String brandid) {
        Call<BeanIsCollectBrand> call = getService().isCollectBrand(brandid);
        call.enqueue(new ApiCallback<BeanIsCollectBrand>(BeanIsCollectBrand.class, false));
        return call;
    }

    /**
     * Same request as the one-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanIsCollectBrand> isBrandCollected(String brandid, Object tag) {
        Call<BeanIsCollectBrand> call = getService().isCollectBrand(brandid);
        call.enqueue(new ApiCallback<BeanIsCollectBrand>(BeanIsCollectBrand.class, false, tag));
        return call;
    }

    /**
     * Product counterpart of isBrandCollected, calling isCollectProduct.
     */
    public Call<BeanIsCollectProduct> isProductCollected(String productid) {
        Call<BeanIsCollectProduct> call = getService().isCollectProduct(productid);
        call.enqueue(new ApiCallback<BeanIsCollectProduct>(BeanIsCollectProduct.class, false));
        return call;
    }

    /**
     * Same request as the one-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanIsCollectProduct> isProductCollected(String productid, Object tag) {
        Call<BeanIsCollectProduct> call = getService().isCollectProduct(productid);
        call.enqueue(new ApiCallback<BeanIsCollectProduct>(BeanIsCollectProduct.class, false, tag));
        return call;
    }

    /**
     * Reads level info through getUserLevelInfo; getUserLevelPrivilege is a separate request.
     */
    public Call<BeanUserLevelInfo> getUserLevel() {
        Call<BeanUserLevelInfo> call = getService().getUserLevelInfo();
        call.enqueue(new ApiCallback<BeanUserLevelInfo>(BeanUserLevelInfo.class, false));
        return call;
    }

    public Call<BeanUserLevelPrivilege> getUserLevelPrivilege() {
        Call<BeanUserLevelPrivilege> call = getService().getUserLevelPrivilege();
        call.enqueue(new ApiCallback<BeanUserLevelPrivilege>(BeanUserLevelPrivilege.class, false));
        return call;
    }

    /**
     * Calls shareProduct with the product id and parses the reply as BeanShareProduct.
     */
    public Call<BeanShareProduct> getShareProduct(String productId) {
        Call<BeanShareProduct> call = getService().shareProduct(productId);
        call.enqueue(new ApiCallback<BeanShareProduct>(BeanShareProduct.class, false));
        return call;
    }

    /**
     * This getPhone calls getSubscribePhone, while getPhoneNumber below calls the service's
     * getPhone. The names cross over, and both parse into BeanGetPhone.
     */
    public Call<BeanGetPhone> getPhone() {
        Call<BeanGetPhone> call = getService().getSubscribePhone();
        call.enqueue(new ApiCallback<BeanGetPhone>(BeanGetPhone.class, false));
        return call;
    }
    /**
     * Same getSubscribePhone request as the no-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanGetPhone> getPhone(Object tag) {
        Call<BeanGetPhone> call = getService().getSubscribePhone();
        call.enqueue(new ApiCallback<BeanGetPhone>(BeanGetPhone.class, false, tag));
        return call;
    }

    /**
     * Subscribes the phone to an arrival notice through subscribeProduct. The phone is sent as
     * given and is not read from getPhone here.
     */
    public Call<BeanResult> notifyProductArrival(String phone, String productId) {
        Call<BeanResult> call = getService().subscribeProduct(phone, productId);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the two-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> notifyProductArrival(String phone, String productId, Object tag) {
        Call<BeanResult> call = getService().subscribeProduct(phone, productId);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }
    /**
     * pageNumber and pageSize are forwarded without validation, so zero or negative values reach
     * the request as they are.
     */
    public Call<BeanUserProductRecommend> getProductRecommend(int pageNumber, int pageSize) {
        Call<BeanUserProductRecommend> call = getService().getProductRecommend(pageNumber, pageSize);
        call.enqueue(new ApiCallback<BeanUserProductRecommend>(BeanUserProductRecommend.class, false));
        return call;
    }

    /**
     * Calls the service's getPhone, not getSubscribePhone; see getPhone above.
     */
    public Call<BeanGetPhone> getPhoneNumber() {
        Call<BeanGetPhone> call = getService().getPhone();
        call.enqueue(new ApiCallback<BeanGetPhone>(BeanGetPhone.class, false));
        return call;
    }

    /**
     * Pages through logistics notifications by page number only, through
     * getLogisticsNotifications.
     */
    public Call<BeanLogisAssistantList> getLogisticsAssistants(int pageNumber) {
        Call<BeanLogisAssistantList> call = getService().getLogisticsNotifications(pageNumber);
        call.enqueue(new ApiCallback<BeanLogisAssistantList>(BeanLogisAssistantList.class, false));
        return call;
    }

    /**
     * Calls getAssetsRemind by page number and parses the reply as BeanPropertyMessageList.
     */
    public Call<BeanPropertyMessageList> getPropertyMessages(int pageNumber) {
        Call<BeanPropertyMessageList> call = getService().getAssetsRemind(pageNumber);
        call.enqueue(new ApiCallback<BeanPropertyMessageList>(BeanPropertyMessageList.class, false));
        return call;
    }

    /**
     * Fetches the message centre summary with no arguments.
     */
    public Call<BeanMessageCentre> getMessageCentre() {
        Call<BeanMessageCentre> call = getService().getMessageCentre();
        call.enqueue(new ApiCallback<BeanMessageCentre>(BeanMessageCentre.class, false));
        return call;
    }

    /**
     * Asks the server for the login state; nothing is cached locally, so each call is a fresh
     * request.
     */
    public Call<BeanLoginStatus> getLoginStatus() {
        Call<BeanLoginStatus> call = getService().getLoginStatus();
        call.enqueue(new ApiCallback<BeanLoginStatus>(BeanLoginStatus.class, false));
        return call;
    }

    /**
     * Sends the phone to verifyUserExist and parses the reply as BeanVerifyUserExist.
     */
    public Call<BeanVerifyUserExist> verifyUserExists(String phone) {
        Call<BeanVerifyUserExist> call = getService().verifyUserExist(phone);
        call.enqueue(new ApiCallback<BeanVerifyUserExist>(BeanVerifyUserExist.class, false));
        return call;
    }

    /**
     * Calls isShowRedPoint; the flags arrive in BeanUserCenterRedPoint.
     */
    public Call<BeanUserCenterRedPoint> getRedPoints() {
        Call<BeanUserCenterRedPoint> call = getService().isShowRedPoint();
        call.enqueue(new ApiCallback<BeanUserCenterRedPoint>(BeanUserCenterRedPoint.class, false));
        return call;
    }

    /**
     * Calls getPayPassword on the service and parses a BeanResult.
     */
    public Call<BeanResult> readMessages() {
        Call<BeanResult> call = getService().getPayPassword();
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /** Same as readMessages (whether a pay password is set); callers use both names. */
    public Call<BeanResult> queryPayPwdStatus() {
        // It delegates rather than copying, so each call still builds and enqueues exactly one
        // Call with the same ApiCallback setup.
        return readMessages();
    }

    /**
     * Changes the pay password through updatePayPassword. pwd and dealPassword are forwarded in
     * that order, so swapping them at a call site changes what is sent.
     */
    public Call<BeanResult> changePassword(String pwd, String dealPassword) {
        Call<BeanResult> call = getService().updatePayPassword(pwd, dealPassword);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the two-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> changePassword(String pwd, String dealPassword, Object tag) {
        Call<BeanResult> call = getService().updatePayPassword(pwd, dealPassword);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * Sets the pay password with an SMS captcha through setPayPassword. This is not the
     * login-password reset, which is setPasswordWithCode.
     */
    public Call<BeanResult> resetPassword(String captcha, String dealPassword) {
        Call<BeanResult> call = getService().setPayPassword(captcha, dealPassword);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the two-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> resetPassword(String captcha, String dealPassword, Object tag) {
        Call<BeanResult> call = getService().setPayPassword(captcha, dealPassword);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * Despite the name, this sends the pay-password SMS through sendPayPasswordMessage, carrying
     * the image captcha id and value; no separate image check is made in this class.
     */
    public Call<BeanResult> checkImageCode(String agentCaptchaId, String agentCaptcha) {
        Call<BeanResult> call = getService().sendPayPasswordMessage(agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the two-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> checkImageCode(String agentCaptchaId, String agentCaptcha, Object tag) {
        Call<BeanResult> call = getService().sendPayPasswordMessage(agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * Verifies the pay-password SMS code through verifyPayPasswordCode, sending the image captcha
     * id and value along with it.
     */
    public Call<BeanResult> verifyCodeWithImage(String captcha, String agentCaptchaId, String agentCaptcha) {
        Call<BeanResult> call = getService().verifyPayPasswordCode(captcha, agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false));
        return call;
    }

    /**
     * Same request as the three-argument form, with the tag handed to ApiCallback.
     */
    public Call<BeanResult> verifyCodeWithImage(String captcha, String agentCaptchaId, String agentCaptcha, Object tag) {
        Call<BeanResult> call = getService().verifyPayPasswordCode(captcha, agentCaptchaId, agentCaptcha);
        call.enqueue(new ApiCallback<BeanResult>(BeanResult.class, false, tag));
        return call;
    }

    /**
     * status is a String here, unlike the int status of getUserCoupons; it and the paging values
     * go to getPrepayCards unchanged.
     */
    public Call<BeanUserPrepayCardInfo> getPrepayCards(String status, int pageNumber, int pageSize) {
        Call<BeanUserPrepayCardInfo> call = getService().getPrepayCards(status, pageNumber, pageSize);
        call.enqueue(new ApiCallback<BeanUserPrepayCardInfo>(BeanUserPrepayCardInfo.class, false));
        return call;
    }

    /**
     * Same parameters as getPrepayCards, but the request goes to getTimedPrepayCards and parses
     * into BeanUserPrepayCardTimed.
     */
    public Call<BeanUserPrepayCardTimed> getTimedPrepayCards(String status, int pageNumber, int pageSize) {
        Call<BeanUserPrepayCardTimed> call = getService().getTimedPrepayCards(status, pageNumber, pageSize);
        call.enqueue(new ApiCallback<BeanUserPrepayCardTimed>(BeanUserPrepayCardTimed.class, false));
        return call;
    }

    /**
     * pages and size are forwarded to getSelectablePrepayCards unchanged as the second and third
     * arguments.
     */
    public Call<BeanPreCardSelInfo> getPreCardSelection(String status, int pages, int size) {
        Call<BeanPreCardSelInfo> call = getService().getSelectablePrepayCards(status, pages, size);
        call.enqueue(new ApiCallback<BeanPreCardSelInfo>(BeanPreCardSelInfo.class, false));
        return call;
    }

    /**
     * Sends the card password to bindPrepayCard as given; no format check happens here.
     */
    public Call<BeanUserPrepayCardBinding> bindPrepayCard(String preCardPwd) {
        Call<BeanUserPrepayCardBinding> call = getService().bindPrepayCard(preCardPwd);
        call.enqueue(new ApiCallback<BeanUserPrepayCardBinding>(BeanUserPrepayCardBinding.class, false));
        return call;
    }

    /**
     * Reads one card's detail by card number, with pages and size forwarded to getPrepayCardDetail
     * unchanged.
     */
    public Call<BeanPreCardDetail> getPreCardDetail(String cardno, int pages, int size) {
        Call<BeanPreCardDetail> call = getService().getPrepayCardDetail(cardno, pages, size);
        call.enqueue(new ApiCallback<BeanPreCardDetail>(BeanPreCardDetail.class, false));
        return call;
    }
}
