/*
 * Collects the distributor account endpoints of DistUserService: earnings and income, coin
 * records, bank binding and cash withdrawal, shared content lists, drafts, coupons, user info and
 * logout. Each method builds one Retrofit Call from the inherited getService(), enqueues it
 * asynchronously with an ApiCallback keyed to its response bean, and returns that Call. Outcomes
 * go to ApiCallback; the returned Call is useful only for cancelling it or checking its state.
 * Apart from the shared instance, nothing is kept between calls, so any sequence of calls has to
 * be managed by the caller.
 */
package com.dranerel.framework.api.service;

import com.dranerel.distribution.api.DistUserService;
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
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

public final class DistUserApi extends VersionedService<DistUserService> {
    /**
     * Shared instance, created on first use and never reset.
     */
    private static DistUserApi instance = null;

    /**
     * Synchronized lazy creation, so concurrent first callers still receive the same object.
     */
    public static synchronized DistUserApi initService() {
        if (instance == null) {
            instance = new DistUserApi();
        }
        return instance;
    }

    /**
     * timeScope is passed unchanged to getMoney, and the result is parsed as DistBeanUserMoney.
     */
    public Call<DistBeanUserMoney> getMoney(String timeScope) {
        Call<DistBeanUserMoney> call = this.getService().getMoney(timeScope);
        call.enqueue(new ApiCallback(DistBeanUserMoney.class, false));
        return call;
    }

    public Call<DistBeanUserExtractCashHistory> getExtractCashHistory() {
        Call<DistBeanUserExtractCashHistory> call = this.getService().getExtractCashHistory();
        call.enqueue(new ApiCallback(DistBeanUserExtractCashHistory.class, false));
        return call;
    }

    /**
     * Calls getDistUserCenter; the wrapper's name differs from the service method's name.
     */
    public Call<DistBeanUserCenter> queryUserCenter() {
        Call<DistBeanUserCenter> call = this.getService().getDistUserCenter();
        call.enqueue(new ApiCallback(DistBeanUserCenter.class, false));
        return call;
    }

    /**
     * Calls getViewHomePage, passing g_chan through as given.
     */
    public Call<DistBeanPersonalHomeBase> getPersonalHomePage(String g_chan) {
        Call<DistBeanPersonalHomeBase> call = this.getService().getViewHomePage(g_chan);
        call.enqueue(new ApiCallback(DistBeanPersonalHomeBase.class, false));
        return call;
    }

    /**
     * Calls getSharedCategList with the same g_chan value that getSharedListByCategory takes.
     */
    public Call<DistBeanSharedCate> getSharedCategoryList(String g_chan) {
        Call<DistBeanSharedCate> call = this.getService().getSharedCategList(g_chan);
        call.enqueue(new ApiCallback(DistBeanSharedCate.class, false));
        return call;
    }

    /**
     * cid selects the category within g_chan; startNum and pageSize go to getSharedListByCateg
     * unchanged for paging.
     */
    public Call<DistBeanSharedList> getSharedListByCategory(String g_chan, String cid, int startNum, int pageSize) {
        Call<DistBeanSharedList> call = this.getService().getSharedListByCateg(g_chan, cid, startNum, pageSize);
        call.enqueue(new ApiCallback(DistBeanSharedList.class, false));
        return call;
    }


    /**
     * Only startNum is sent; this wrapper supplies no page size.
     */
    public Call<DistBeanCoinRecord> getCoinRecord(int startNum) {
        Call<DistBeanCoinRecord> call = this.getService().getCoinRecord(startNum);
        call.enqueue(new ApiCallback(DistBeanCoinRecord.class, false));
        return call;
    }


    public Call<DistBeanCoinStatus> getCoinStatus() {
        Call<DistBeanCoinStatus> call = this.getService().getCoinStatus();
        call.enqueue(new ApiCallback(DistBeanCoinStatus.class, false));
        return call;
    }


    /**
     * Takes no arguments; the result is parsed as DistBeanBankList.
     */
    public Call<DistBeanBankList> getBankList() {
        Call<DistBeanBankList> call = this.getService().getBankList();
        call.enqueue(new ApiCallback(DistBeanBankList.class, false));
        return call;
    }


    /**
     * Goes through sendBindMsg; bindBankAccount takes a valiCode alongside the same kind of phone
     * value.
     */
    public Call<DistBeanBindAccountSms> sendBindSms(String phone) {
        Call<DistBeanBindAccountSms> call = this.getService().sendBindMsg(phone);
        call.enqueue(new ApiCallback(DistBeanBindAccountSms.class, false));
        return call;
    }

    /**
     * The six strings are passed to bindBankAccount in the same order, without checking or
     * trimming any of them here.
     */
    public Call<DistBeanBindBankAccount> bindBankAccount(String account, String userName, String bankName, String phone, String valiCode, String boundType) {
        Call<DistBeanBindBankAccount> call = this.getService().bindBankAccount(account, userName, bankName, phone, valiCode, boundType);
        call.enqueue(new ApiCallback(DistBeanBindBankAccount.class, false));
        return call;
    }

    /**
     * Takes no arguments and returns the withdrawal account as DistBeanAccountInfo.
     */
    public Call<DistBeanAccountInfo> getExtractAccountInfo() {
        Call<DistBeanAccountInfo> call = this.getService().getExtractAccountInfo();
        call.enqueue(new ApiCallback(DistBeanAccountInfo.class, false));
        return call;
    }

    /**
     * Calls getExtractDetail; the wrapper's name differs from the service method's name.
     */
    public Call<DistBeanExtractCashDetail> getExtractCashDetail() {
        Call<DistBeanExtractCashDetail> call = this.getService().getExtractDetail();
        call.enqueue(new ApiCallback(DistBeanExtractCashDetail.class, false));
        return call;
    }


    /**
     * Goes through sendExtractCashSms; applyExtractCash also takes a phone and a valiCode.
     */
    public Call<DistBeanExtractCashSms> sendExtractCashSms(String phone) {
        Call<DistBeanExtractCashSms> call = this.getService().sendExtractCashSms(phone);
        call.enqueue(new ApiCallback(DistBeanExtractCashSms.class, false));
        return call;
    }


    /**
     * money is a String and is passed as it is; no parsing or rounding happens here.
     */
    public Call<DistBeanApplyExtractCash> applyExtractCash(String account, String phone, String valiCode, String money) {
        Call<DistBeanApplyExtractCash> call = this.getService().applyExtractCash(account, phone, valiCode, money);
        call.enqueue(new ApiCallback(DistBeanApplyExtractCash.class, false));
        return call;
    }


    /**
     * startNum and pageSize are passed in the same order they are received.
     */
    public Call<DistBeanDraftEssayList> getDraftEssayList(int startNum, int pageSize) {
        Call<DistBeanDraftEssayList> call = this.getService().getDraftEssayList(startNum, pageSize);
        call.enqueue(new ApiCallback(DistBeanDraftEssayList.class, false));
        return call;
    }


    /**
     * Response is parsed as DistBeanShareCompany, although the method name speaks of a company
     * list.
     */
    public Call<DistBeanShareCompany> getDryingCompanyList() {
        Call<DistBeanShareCompany> call = this.getService().getDryingCompanyList();
        call.enqueue(new ApiCallback(DistBeanShareCompany.class, false));
        return call;
    }

    /**
     * Calls getPerformanceInfo; the result is parsed as DistBeanShareAchievement.
     */
    public Call<DistBeanShareAchievement> getPerformanceInfo() {
        Call<DistBeanShareAchievement> call = this.getService().getPerformanceInfo();
        call.enqueue(new ApiCallback(DistBeanShareAchievement.class, false));
        return call;
    }

    /**
     * Takes pageSize before startNum, the reverse of getIncomeList and getDraftEssayList, and
     * passes them on in that order; for example, getDispatchCoupons(20, 0) sends pageSize 20 and
     * startNum 0.
     */
    public Call<DistBeanDispatchCoupon> getDispatchCoupons(int pageSize, int startNum) {
        Call<DistBeanDispatchCoupon> call = this.getService().getDispatchCoupons(pageSize, startNum);
        call.enqueue(new ApiCallback(DistBeanDispatchCoupon.class, false));
        return call;
    }

    /**
     * sourceType is passed after the paging values, unchanged.
     */
    public Call<DistBeanInComeDetails> getIncomeList(int startNum, int pageSize, String sourceType) {
        Call<DistBeanInComeDetails> call = this.getService().getIncomeList(startNum, pageSize, sourceType);
        call.enqueue(new ApiCallback(DistBeanInComeDetails.class, false));
        return call;
    }

    /**
     * Only sends the logout request; no local state is cleared here.
     */
    public Call<DistBeanExitLogin> exitLogin() {
        Call<DistBeanExitLogin> call = this.getService().exitLogin();
        call.enqueue(new ApiCallback(DistBeanExitLogin.class, false));
        return call;
    }

    public Call<DistBeanUserInfo> getUserInfo() {
        Call<DistBeanUserInfo> call = this.getService().getUserInfo();
        call.enqueue(new ApiCallback(DistBeanUserInfo.class, false));
        return call;
    }


    /**
     * Takes no arguments; the phone value comes back inside DistBeanGetPhone.
     */
    public Call<DistBeanGetPhone> getUsersPhone() {
        Call<DistBeanGetPhone> call = this.getService().getUsersPhone();
        call.enqueue(new ApiCallback(DistBeanGetPhone.class, false));
        return call;
    }


}
