/*
 * Retrofit declarations for the distribution user center: binding a bank or payment account,
 * withdrawing cash, coin balance and history, income, drafts, default shared essays, user and
 * phone info, another user's home page, partner companies, performance and dispatchable coupons.
 * Account binding and withdrawal each have their own SMS endpoint that takes a phone, and the
 * matching submit call takes that phone again with a valiCode. Most calls are POSTs carrying their
 * arguments as URL query strings, and paged lists pass startNum and pageSize as ints, so both are
 * always sent.
 */
package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanAccountInfo;
import com.dranerel.distribution.bean.DistBeanApplyExtractCash;
import com.dranerel.distribution.bean.DistBeanBankList;
import com.dranerel.distribution.bean.DistBeanBindAccountSms;
import com.dranerel.distribution.bean.DistBeanBindBankAccount;
import com.dranerel.distribution.bean.DistBeanCoinRecord;
import com.dranerel.distribution.bean.DistBeanCoinStatus;
import com.dranerel.distribution.bean.DistBeanDispatchCoupon;
import com.dranerel.distribution.bean.DistBeanDraftEssayList;
import com.dranerel.distribution.bean.DistBeanExitLogin;
import com.dranerel.distribution.bean.DistBeanExtractCashDetail;
import com.dranerel.distribution.bean.DistBeanExtractCashSms;
import com.dranerel.distribution.bean.DistBeanGetPhone;
import com.dranerel.distribution.bean.DistBeanInComeDetails;
import com.dranerel.distribution.bean.DistBeanPersonalHomeBase;
import com.dranerel.distribution.bean.DistBeanShareAchievement;
import com.dranerel.distribution.bean.DistBeanShareCompany;
import com.dranerel.distribution.bean.DistBeanSharedCate;
import com.dranerel.distribution.bean.DistBeanSharedList;
import com.dranerel.distribution.bean.DistBeanUserCenter;
import com.dranerel.distribution.bean.DistBeanUserExtractCashHistory;
import com.dranerel.distribution.bean.DistBeanUserInfo;
import com.dranerel.distribution.bean.DistBeanUserMoney;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Java parameter names often differ from the wire names: bindBankAccount sends user_name as
 * "userName" and cashType as "boundType", applyExtractCash sends cashMoney as "money", and the
 * shared-essay and home-page calls send chan as "g_chan". Argument order also varies, as
 * getDispatchCoupons takes pageSize before startNum while getCoinRecord takes only startNum. A
 * null String argument is left out of the query string by Retrofit rather than sent empty.
 */
@Manager
public interface DistUserService {

    /**
     * 申请绑定发送短信
     *
     * @param phone
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/bindCardMsg")
    Call<DistBeanBindAccountSms> sendBindMsg(@Query("phone") String phone);

    /**
     * 申请绑定银行或支付宝
     *
     * @param account
     * @param user_name
     * @param bankName
     * @param phone
     * @param valiCode
     * @param cashType
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/boundCash")
    Call<DistBeanBindBankAccount> bindBankAccount(@Query("account") String account, @Query("userName") String user_name, @Query("bankName") String bankName, @Query("phone") String phone, @Query("valiCode") String valiCode, @Query("boundType") String cashType);

    /**
     * 提现账户信息
     *
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/userCash")
    Call<DistBeanAccountInfo> getExtractAccountInfo();

    /**
     * 退出登录 请求数据
     *
     * @return
     */
    @POST("b2c-user/api/users/exitLogin")
    Call<DistBeanExitLogin> exitLogin();

    /**
     * 申请提现 短信验证码
     *
     * @param phone
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/userCashMsg")
    Call<DistBeanExtractCashSms> sendExtractCashSms(@Query("phone") String phone);
    /**
     * 获取银行列表
     *
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/bankList")
    Call<DistBeanBankList> getBankList();

    /**
     * 分销个人中心基本数据
     */
    @POST("b2c-rebate/api/rebateuser/userCenter")
    Call<DistBeanUserCenter> getDistUserCenter();

    /**
     * 分销 粒子币状态
     *
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/coinTotal")
    Call<DistBeanCoinStatus> getCoinStatus();

    /**
     * 分销草稿文章列表
     *
     * @return
     */
    @POST("b2c-rebate/api/essay/draftEssayList")
    Call<DistBeanDraftEssayList> getDraftEssayList(@Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * 获取收益信息
     *
     * @param timeScope 查询的时间范围
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/commissionCenter")
    Call<DistBeanUserMoney> getMoney(@Query("timeScope") String timeScope);

    /**
     * 申请提现 订单明细
     *
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/auditCashDetail")
    Call<DistBeanExtractCashDetail> getExtractDetail();


    /**
     * @return 分销 变现记录
     */
    @POST("b2c-rebate/api/rebateuser/cashList")
    Call<DistBeanUserExtractCashHistory> getExtractCashHistory();

    /**
     * 申请提现
     *
     * @param account   账号
     * @param phone     手机号码
     * @param valiCode  验证码
     * @param cashMoney 提现金额
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/auditCashSubmit")
    Call<DistBeanApplyExtractCash> applyExtractCash(@Query("account") String account, @Query("phone") String phone, @Query("valiCode") String valiCode, @Query("money") String cashMoney);

    /**
     * 默认分享文章分类
     *
     * @return
     */
    @POST("b2c-rebate/api/share/sharedCategList")
    Call<DistBeanSharedCate> getSharedCategList(@Query("g_chan") String chan);

    /**
     * 默认分享文章列表 根据分类
     *
     * @return
     */
    @POST("b2c-rebate/api/share/sharedListByCateg")
    Call<DistBeanSharedList> getSharedListByCateg(@Query("g_chan") String chan,@Query("cid") String cid,@Query("startNum") int startNum, @Query("pageSize") int pageSize);

    /**
     * One of only two GET calls here; it goes to the user service, not the rebate service, and
     * returns the account's phone.
     */
    @GET("b2c-user/api/users/getPhone")
    Call<DistBeanGetPhone> getUsersPhone();

    /**
     * GET on the rebate service for the distribution user's profile; unlike getDistUserCenter it
     * is not a POST.
     */
    @GET("b2c-rebate/api/rebateuser/userInfo")
    Call<DistBeanUserInfo> getUserInfo();

    /**
     * 分销首页粒子币明细
     *
     * @param startNum 分页起始值
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/coinList")
    Call<DistBeanCoinRecord> getCoinRecord(@Query("startNum") int startNum);

    /**
     * 收益明细列表
     *
     * @param sourceType
     * @return
     */
    @POST("b2c-rebate/api/rebateuser/incomeList")
    Call<DistBeanInComeDetails> getIncomeList(@Query("startNum") int startNum, @Query("pageSize") int pageSize, @Query("sourceType") String sourceType);

    /**
     * 他人主页基本信息
     *
     * @return
     */
    @POST("b2c-rebate/api/share/viewHomePage")
    Call<DistBeanPersonalHomeBase> getViewHomePage(@Query("g_chan") String chan);

    /**
     * 得到合作公司列表
     */
    @POST("b2c-rebate/api/treasureChest/companyInfo")
    Call<DistBeanShareCompany> getDryingCompanyList();

    /**
     * 分销 业绩信息
     *
     * @return
     */
    @POST("b2c-rebate/api/treasureChest/performanceInfo")
    Call<DistBeanShareAchievement> getPerformanceInfo();

    /**
     * 宝盒 可派发的优惠券
     *
     * @param pageSize 每页条数
     * @param startNum 分页起始值
     */
    @POST("b2c-rebate/api/treasureChest/couponList")
    Call<DistBeanDispatchCoupon> getDispatchCoupons(@Query("pageSize") int pageSize, @Query("startNum") int startNum);
}
