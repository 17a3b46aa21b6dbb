/*
 * Wraps the distribution user, share and invite endpoints in one lazily created instance. Each
 * public method builds a call on a service proxy from LibCall.service and hands it, with a bean
 * class, to LibCall.post; reportShare uses LibCall.send instead. No state is kept besides the
 * instance, so the methods can be called in any order. Several methods take paging or mode
 * arguments that never reach the request.
 */
package com.dranerel.lib.distribution.user.api;

import android.content.Context;

import com.dranerel.android.template.api.UserService;
import com.dranerel.distribution.api.DistShareService;
import com.dranerel.distribution.api.DistUserService;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.distribution.home.bean.DistHomeCommission;
import com.dranerel.lib.distribution.user.bean.DistCashRecordBean;
import com.dranerel.lib.distribution.user.bean.DistCoinCenter;
import com.dranerel.lib.distribution.user.bean.DistInComeDetailsBean;
import com.dranerel.lib.distribution.user.bean.DistInviteFriendBean;
import com.dranerel.lib.distribution.user.bean.DistInviteFriendRecordBean;
import com.dranerel.lib.distribution.user.bean.DistMyCommissionBean;

/**
 * 分销收入、金币、提现和邀请好友的请求，结果以对应的bean发到EventBus
 */
public class DistIncomeApi {

    private static DistIncomeApi instance;

    private DistIncomeApi() {
    }

    /**
     * Created once under the class lock; the Context is ignored.
     */
    public static synchronized DistIncomeApi getInstance(Context context) {
        if (instance == null) {
            instance = new DistIncomeApi();
        }
        return instance;
    }

    /**
     * Looked up again on each call rather than kept in a field.
     */
    private DistUserService service() {
        return LibCall.service(DistUserService.class);
    }

    /**
     * 首页的佣金概况，返回DistHomeCommission
     */
    public void queryIncome() {
        LibCall.post(service().getDistUserCenter(), DistHomeCommission.class);
    }

    /**
     * 我的佣金，range为时间范围代码(1-3)，返回DistMyCommissionBean
     */
    public void getMyCommission(int type, int range) {
        // Only range is sent, as text: range 2 becomes "2". The type argument is not used.
        LibCall.post(service().getMoney(String.valueOf(range)), DistMyCommissionBean.class);
    }

    /**
     * 收入明细，incomeType为来源类型，返回type为incomeType的DistInComeDetailsBean
     */
    public void getIncomeDetails(int requestMode, int pageNo, int pageSize, final int incomeType) {
        // The offset comes from LibCall.startNum, and requestMode is not used. incomeType is final
        // so the anonymous Tag can capture it. The Tag's apply receives the bean and sets its
        // type, so replies for different income lists can be told apart.
        LibCall.post(service().getIncomeList(LibCall.startNum(pageNo, pageSize), pageSize, String.valueOf(incomeType)),
                DistInComeDetailsBean.class, null, new LibCall.Tag<DistInComeDetailsBean>() {
                    @Override
                    public void apply(DistInComeDetailsBean bean) {
                        bean.type = incomeType;
                    }
                });
    }

    /**
     * Forwards with contentType as requestMode and listType as incomeType.
     */
    public void loadIncomeDetails(int contentType, int pageNo, int pageSize, int listType) {
        getIncomeDetails(contentType, pageNo, pageSize, listType);
    }

    /**
     * 提现记录，返回DistCashRecordBean
     */
    public void getCashRecordList(int pageNo, int pageSize) {
        // pageNo and pageSize are not sent, because the endpoint takes no paging arguments; every
        // call asks for the same history.
        LibCall.post(service().getExtractCashHistory(), DistCashRecordBean.class);
    }

    /**
     * 金币明细，返回DistCoinCenter
     */
    public void loadCoinCenter(int pageNo, int pageSize) {
        // Only the start offset is sent. pageSize serves just to compute it.
        LibCall.post(service().getCoinRecord(LibCall.startNum(pageNo, pageSize)), DistCoinCenter.class);
    }

    /**
     * 邀请好友的概况，返回DistInviteFriendBean
     */
    public void loadInviteFriendInfo() {
        // Same endpoint as loadInviteFriendRecord; only the bean the reply is parsed into differs.
        LibCall.post(LibCall.service(UserService.class).getInvitedUsers(), DistInviteFriendBean.class);
    }

    /**
     * 邀请的好友列表，返回DistInviteFriendRecordBean
     */
    public void loadInviteFriendRecord(int pageNo, int pageSize) {
        // The paging arguments are not sent, so each page gets the same reply, parsed as
        // DistInviteFriendRecordBean.
        LibCall.post(LibCall.service(UserService.class).getInvitedUsers(), DistInviteFriendRecordBean.class);
    }

    /**
     * 记下一次名片分享，不回报结果
     */
    public void reportShare() {
        // The value from AppPrefs.getUin() is read at call time and passed as the share's
        // argument.
        LibCall.send(LibCall.service(DistShareService.class).shareShopCard(AppPrefs.getUin()));
    }
}
