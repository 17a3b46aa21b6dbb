/*
 * Shows the distributor's user center: balance, coin count, nickname, avatar, bank-binding state,
 * and entry rows for accounts, help, invites, settings, drafts and more. Data comes in through
 * onEvent(DistBeanUserCenter), which fills the views and caches bind info and cash type in
 * AppPrefs; onClick and onResume later read those cached values rather than the bean. Queries are
 * issued from the TimeoutHandler callback set in the constructor and started in onCreate, and from
 * the EmptyView reload callback. Several entries send a Report event keyed by the user's uin
 * before opening their screen, and logout clears the cached login state.
 */
package com.dranerel.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources.DistAppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanUserCenter;
import com.dranerel.distribution.home.activity.NewhandTipsActivity;
import com.dranerel.distribution.home.widget.TimeoutHandler;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.distribution.user.activity.AboutActivity;
import com.dranerel.distribution.user.activity.DistBindedBankListActivity;
import com.dranerel.distribution.user.activity.DistBindingBankListActivity;
import com.dranerel.distribution.user.activity.DistCashCommissionActivity;
import com.dranerel.distribution.user.activity.DistDraftActivity;
import com.dranerel.distribution.user.activity.DistMyCoinActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.distribution.user.activity.DistSettingActivity;
import com.dranerel.distribution.user.activity.DistUserContactUsActivity;
import com.dranerel.distribution.user.activity.TemplateDistTreasureBoxActivity;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DistMyFragment extends ApView implements View.OnClickListener {

    //用于区分界面选择的时候从那边进入的
    public static final String EXTRA_RESUME_FROM_BINDING_BANK = "RESUME_FORM_BINDING_BANK";

    //定义进入绑定银行列表的提示标签
    public static final String EXTRA_ENTER_FLAG = "ENTER_FLAG";
    /**
     * EXTRA_ENTER_FLAG is the extra key; FROM_MY_FRAGMENT_FLAG is the value put on intents this
     * view launches, while onResume compares the host activity's value with
     * EXTRA_RESUME_FROM_BINDING_BANK.
     */
    public static final String FROM_MY_FRAGMENT_FLAG = "FROM_MY_FRAGMENT";

    private ImageView closeIV;

    //用户头像
    private SimpleDraweeView userAvatarDV;
    private EmptyView emptyView;
    //邀请好友入口
    private RelativeLayout inviteFriendLayout;
    private RelativeLayout fillInfoNotifyLayout; //通知信息专属layout

    private LinearLayout myAnnualIncomeView;
    private LinearLayout cashAccountView;
    private LinearLayout myPointsView;
    private LinearLayout haveProblemsView;

    private View homePageView; // 分销商个人主页

    private String fromDistFlag = "isFromDist";


    private TextView myAnnualIncomeTV;
    private TextView bindingBankCardsTV;
    private TextView pointTV;

    private TextView aboutDranerelTV; // 关于欧派
    private TextView contactUsTV; // 联系我们
    private TextView inviteFriendsTV;// 邀请好友
    private TextView tipTV; //邀请好友专享的提示信息

    //我的草稿入口
    private TextView draftsTV;
    //用户名称
    private TextView userNameTV;
    private TextView logoutTV;

    //新手指引
    private TextView newhandTipsTV;
    private ImageView settingIV; // 设置

    /**
     * 宝盒
     * */
    private TextView treasureBoxView;

    /**
     * Stored through AppPrefs.setBindInfo when no bank is bound; onEvent and the cash-account tap
     * compare bind info against it, and they treat an empty bind info as unbound too.
     */
    private static final String UNBOUND_VALUE = "UNBOUND"; // 没有绑定
    /**
     * Holds the last successful bean, assigned in onEvent.
     */
    private DistBeanUserCenter userCenterBean;

    private TimeoutHandler timeoutHandler; // 定时刷新用户中心的handler

    public DistMyFragment(Context context) {
        super(context);
        setContentView(DistResLayout.dist_user_center_activity);
        initViews();
        // Built with the host activity; its listener queries the user center on each timeout, and
        // it is started only in onCreate.
        timeoutHandler = new TimeoutHandler(getActivity());
        timeoutHandler.setListener(new TimeoutHandler.TimeoutListener() {
            @Override
            public void onTimeout() {
                DistUserApi.initService().queryUserCenter();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the flag from the hosting activity's intent. For example, with ENTER_FLAG set to
        // RESUME_FORM_BINDING_BANK and the cash type in prefs holding a bank name, that name
        // replaces the label; a null or empty value shows the no-bind text instead. Any other flag
        // leaves the label as onEvent last set it.
        Intent intent = getActivity().getIntent();

        // 判断从哪里进入的
        String enterFlag = intent.getStringExtra(EXTRA_ENTER_FLAG);
        if (EXTRA_RESUME_FROM_BINDING_BANK.equals(enterFlag)) {
            // 将绑定后的银行名称显示在这里
            String name = AppPrefs.getCashType();
            if (name != null && !"".equals(name)) {
                bindingBankCardsTV.setText(name);
            } else {
                bindingBankCardsTV.setText(context.getString(DistAppStrings.dist_user_text_no_bind_bank));
            }
        }
    }

    /**
     * Must run after setContentView; every listener except the treasure box's goes to this view's
     * onClick, which compares view instances rather than ids.
     */
    private void initViews() {
        //用户头像
        userAvatarDV = (SimpleDraweeView) findViewById(DistResId.userAvatorDV);

        //我的年收入
        myAnnualIncomeView = (LinearLayout) findViewById(DistResId.myAnnualIncomeView);
        //现金账户
        cashAccountView = (LinearLayout) findViewById(DistResId.cashAccountView);
        //我的积分
        myPointsView = (LinearLayout) findViewById(DistResId.myPointsView);
        //有问题
        haveProblemsView = (LinearLayout) findViewById(DistResId.haveProblemsView);
        inviteFriendLayout = (RelativeLayout) findViewById(DistResId.inviteFriendLl);
        homePageView = findViewById(DistResId.homePageTV); // 分销商个人中心入口

        myAnnualIncomeTV = (TextView) findViewById(DistResId.myAnnualIncomeTV);
        bindingBankCardsTV = (TextView) findViewById(DistResId.bindingOfBankCardsTV);
        pointTV = (TextView) findViewById(DistResId.pointTV);

        aboutDranerelTV = (TextView) findViewById(DistResId.aboutDranerelTV);
        contactUsTV = (TextView) findViewById(DistResId.contactUsTV);
        inviteFriendsTV = (TextView) findViewById(DistResId.InviteFriendsTV);
        userNameTV = (TextView) findViewById(DistResId.userNameTV);
        //用户退出登陆
        logoutTV = (TextView) findViewById(DistResId.logoutTV);
        //系统设置
        settingIV = (ImageView) findViewById(DistResId.iconSettingIV);

        userAvatarDV.setOnClickListener(this);
        contactUsTV.setOnClickListener(this);
        aboutDranerelTV.setOnClickListener(this);


        //现金账户
        cashAccountView.setOnClickListener(this);
        //我的积分
        myPointsView.setOnClickListener(this);
        //我的年收入
        myAnnualIncomeView.setOnClickListener(this);
        //有问题
        haveProblemsView.setOnClickListener(this);

        logoutTV.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        settingIV.setOnClickListener(this);
        homePageView.setOnClickListener(this);

        // 宝盒入口
        treasureBoxView = (TextView) findViewById(DistResId.treasureboxView);
        treasureBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TemplateDistTreasureBoxActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Tapping this row calls notifyCancel in onClick, while tapping closeIV only hides the
        // row.
        fillInfoNotifyLayout = (RelativeLayout) findViewById(DistResId.fillInfoNotifyTV);
        tipTV = (TextView) findViewById(DistResId.tipTV);
        closeIV = (ImageView) findViewById(DistResId.closeIV);
        fillInfoNotifyLayout.setOnClickListener(this);
        closeIV.setOnClickListener(this);

        draftsTV = (TextView) findViewById(DistResId.draftsTV);
        draftsTV.setOnClickListener(this);

        //新手指引
        newhandTipsTV = (TextView) findViewById(DistResId.NewhandTipsTV);
        newhandTipsTV.setOnClickListener(this);

        emptyView = (EmptyView) findViewById(DistResId.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() { // 重新加载时调用的回调
                DistUserApi.initService().queryUserCenter();
            }
        });

        // Checked once at construction: with no network the empty view shows an error with an
        // empty message, and its reload callback can query again.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            emptyView.showError("");
        }
    }

    /**
     * On success this clears the loading state, keeps the bean and fills income from usableMoney,
     * points from coin and the name from nickName. Any other code shows desc and code in the empty
     * view.
     */
    public void onEvent(DistBeanUserCenter bean) {
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            userCenterBean = bean;
            myAnnualIncomeTV.setText(bean.data.usableMoney);
            pointTV.setText(bean.data.coin);
            userNameTV.setText(bean.data.nickName);

            String bindInfo = bean.data.isband;
            Logger.debug("DRANEREL", "bindInfo =" + bean.data.isband);

            // Bound unless isband is empty or UNBOUND. For example isband "UNBOUND" stores UNBOUND
            // with an empty cash type and shows the no-bind text, while any other non-empty value
            // is stored and cashType becomes the bank label.
            if (!TextUtils.isEmpty(bindInfo) && !bindInfo.equals(UNBOUND_VALUE)) {
                AppPrefs.setBindInfo(bindInfo);
                AppPrefs.setCashType(bean.data.cashType);
                bindingBankCardsTV.setText(bean.data.cashType);
            } else {
                AppPrefs.setBindInfo(UNBOUND_VALUE);
                AppPrefs.setCashType("");
                bindingBankCardsTV.setText(context.getString(DistAppStrings.dist_user_text_no_bind_bank));
            }

            // The avatar URL is passed to ImageLoader as received.
            String img = bean.data.headImg;
            ImageLoader.loadImage(userAvatarDV, img);
        } else {
            emptyView.showError(bean.desc, bean.code);
        }
    }

    /**
     * Dispatches by identity against the stored view fields; only the first match runs, and a view
     * matching none does nothing.
     */
    @Override
    public void onClick(View v) {
        // 关于欧派
        if (v == aboutDranerelTV) {
            Intent intent = new Intent(context, AboutActivity.class);
            getActivity().startActivity(intent);
        }

        // 联系客服
        else if (v == contactUsTV) {
            Intent intent = new Intent(context, DistUserContactUsActivity.class);
            getActivity().startActivity(intent);
        }

        //我的积分
        else if (v == myPointsView) {
            // String.format gives "11005.5.1"; the other reported entries use the same pattern
            // with their own middle number, each sent with AppPrefs.getUin().
            Report.getInstance().report(String.format("11005.%d.1", 5), AppPrefs.getUin());
            Intent intent = new Intent(context, DistMyCoinActivity.class);
            getActivity().startActivity(intent);
        }

        //现金账户
        else if (v == cashAccountView) {
            Report.getInstance().report(String.format("11005.%d.1", 4), AppPrefs.getUin());
            // Routing relies on the cached bind info written by onEvent or logout, so before any
            // successful response an empty value sends the user to the binding list, tagged with
            // FROM_MY_FRAGMENT_FLAG.
            String bindInfo = AppPrefs.getBindInfo();
            if (TextUtils.isEmpty(bindInfo) || bindInfo.equals(UNBOUND_VALUE)) {
                Intent intent = new Intent(context, DistBindingBankListActivity.class);
                intent.putExtra(EXTRA_ENTER_FLAG, FROM_MY_FRAGMENT_FLAG);
                getActivity().startActivity(intent);
            } else {
                //已经绑定银行卡
                Intent intent = new Intent(context, DistBindedBankListActivity.class);
                getActivity().startActivity(intent);
            }
        }

        //有问题
        else if (v == haveProblemsView) {
            Intent intent = new Intent(context, DistWebActivity.class);
            // DistWebActivity gets the page through the "url" extra and its title through
            // "EXTRA_TITLE".
            intent.putExtra("url", AppConstants.URL_HELP);
            intent.putExtra("EXTRA_TITLE", context.getString(DistAppStrings.dist_text_my_help));
            getActivity().startActivity(intent);
        }

        //我的年收入
        else if (v == myAnnualIncomeView) {
            Report.getInstance().report(String.format("11005.%d.1", 3), AppPrefs.getUin());
            Intent intent = new Intent(context, DistCashCommissionActivity.class);
            intent.putExtra(EXTRA_ENTER_FLAG, FROM_MY_FRAGMENT_FLAG);
            getActivity().startActivity(intent);
        }

        //退出登录
        else if (v == logoutTV) {

            // Clears the session values and marks the bank as unbound, so a later cash-account tap
            // goes to the binding list; the navigator is notified before the host activity is
            // finished.
            AppPrefs.setSid("");
            AppPrefs.setNickName("");
            AppPrefs.setCashType("");

            AppPrefs.setBindInfo(UNBOUND_VALUE);
            AppPrefs.setRebate(false);
            DistNavigator.getInstance().notifyOpen();
            getActivity().finish();
        }

        //邀请好友
        else if (v == inviteFriendLayout) {

            Report.getInstance().report(String.format("11005.%d.1", 8), AppPrefs.getUin());

            Intent intent_invite = new Intent(context, DistWebActivity.class);
            intent_invite.putExtra("url", AppConstants.URL_INVITE_FRIED);
            intent_invite.putExtra("EXTRA_TITLE", context.getString(DistAppStrings.dist_my_invist_fried));
            // This entry, and the settings, tips, home page and drafts entries, start their screen
            // through context rather than the host activity.
            context.startActivity(intent_invite);
        }
        //用户头像
        else if (v == userAvatarDV) {
            Report.getInstance().report("11005.1.1", AppPrefs.getUin());
            // The avatar tap and the fill-info row only call notifyCancel on the navigator; no
            // screen is started here.
            DistNavigator.getInstance().notifyCancel();
        }

        //系统设置
        else if (v == settingIV) {
            Intent intent_setting = new Intent(context, DistSettingActivity.class);
            context.startActivity(intent_setting);
        }
        //新手指引
        else if (v == newhandTipsTV) {
            Report.getInstance().report(String.format("11005.%d.1", 7), AppPrefs.getUin());
            Intent intent = new Intent(context, NewhandTipsActivity.class);
            context.startActivity(intent);
        }

        // 分销商个人黄页
        else if (v == homePageView) {

            Report.getInstance().report("11005.2.1", AppPrefs.getUin());

            Intent intent = new Intent(context, DistPersonalHomePageActivity.class);
            // The user's uin is passed as EXTRA_G_CHAN.
            intent.putExtra("EXTRA_G_CHAN", AppPrefs.getUin());
            context.startActivity(intent);
        }

        //补充信息
        else if (v == fillInfoNotifyLayout) {
            DistNavigator.getInstance().notifyCancel();
        } else if (v == closeIV) {
            // Hides the notify row only in this view; nothing is saved, so the hide does not
            // outlive this instance.
            fillInfoNotifyLayout.setVisibility(View.GONE);
        }
        //我的草稿
        else if (v == draftsTV) {
            Report.getInstance().report(String.format("11005.%d.1", 6), AppPrefs.getUin());
            Intent intentDrafts = new Intent(context, DistDraftActivity.class);
            context.startActivity(intentDrafts);
        }


    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);
        // Registers on the event bus before the timer is started, so queries triggered by the
        // handler begin only after subscription.
        timeoutHandler.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
