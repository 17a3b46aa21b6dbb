/*
 * Drives the rebate home header over an already inflated view. The constructor looks up the views,
 * wires their clicks and sets up the headline ticker. bindData then fills in the user's level,
 * name, income figures, team counts and headlines from a BeanRebateHomeInfo.Data. Most taps go
 * through one onClick, which reports an event with the user's uin and opens a web page whose url
 * depends on the tapped view. The material entry opens its own screen instead, and the
 * pending-income title shows an explanation dialog.
 */
package com.dranerel.android.template.rebate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;
import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

public class RebateHomeHeader implements View.OnClickListener {
    /**
     * Used for the lookup of a view outside the header, string formatting, the explanation dialog
     * and starting every screen.
     */
    private Activity activity;

    private SimpleDraweeView avatarIV;
    private ImageView levelIV;
    private TextView nameTV;
    private TextView levelTV;
    private TextView totalIncomeTV;
    private TextView monthIncomeTV;
    private TextView waitIncomeTitleTV;
    private TextView waitIncomeTV;
    private TextView canWithdrawBalanceTV;
    private TextView withdrawBtn;
    private RelativeLayout myTeamRL;
    private TextView shopCustomerTV;
    private TextView directShopkeeperTV;
    private TextView indirectShopkeeperTV;
    private LinearLayout promoteShopLL;
    private LinearLayout inviteOpenShopLL;
    private LinearLayout ruleStrategyLL;
    private LinearLayout materialLL;
    private View businessSchoolLL;
    private ImageView detailBtn;
    private FocusRecycleView headlineRV;
    /**
     * Owns the headline timer; bindData hands it each new list.
     */
    private HeadlineAdapter headlineAdapter;

    /**
     * Values of bean.level that choose the level icon and title; any other value leaves both as
     * they were.
     */
    private static final String levelProbationer = "probationer";
    private static final String levelClerk = "clerk";
    private static final String levelManager = "manager";
    private static final String levelMajordomo = "majordomo";

    /**
     * Order matters: bindViews must find headlineRV before initHeadlines sets its adapter, and
     * bindData relies on both having run.
     */
    public RebateHomeHeader(Activity activity, View v) {
        this.activity = activity;
        bindViews(v);
        initHeadlines();
    }

    private void bindViews(View v) {
        // Looked up in the activity rather than in the header view, so it has to exist in the
        // activity's own layout.
        detailBtn = (ImageView) activity.findViewById(R.id.detailBtn);
        avatarIV = (SimpleDraweeView) v.findViewById(R.id.avatorIV);
        levelIV = (ImageView) v.findViewById(R.id.levelIV);
        nameTV = (TextView) v.findViewById(R.id.tv_name);
        levelTV = (TextView) v.findViewById(R.id.tv_level);
        totalIncomeTV = (TextView) v.findViewById(R.id.totalIncomeTV);
        monthIncomeTV = (TextView) v.findViewById(R.id.monthIncomeTV);
        waitIncomeTitleTV = (TextView) v.findViewById(R.id.waitIncomeTitleTV);
        waitIncomeTV =  (TextView) v.findViewById(R.id.waitIncomeTV);
        canWithdrawBalanceTV = (TextView) v.findViewById(R.id.canWithdrawBalanceTV);
        withdrawBtn = (TextView) v.findViewById(R.id.withdrawBtn);
        myTeamRL = (RelativeLayout) v.findViewById(R.id.myTeamRL);
        shopCustomerTV = (TextView) v.findViewById(R.id.shopCustomerTV);
        directShopkeeperTV = (TextView) v.findViewById(R.id.directShopkeeperTV);
        indirectShopkeeperTV = (TextView) v.findViewById(R.id.indirectShopkeeperTV);
        headlineRV = (FocusRecycleView) v.findViewById(R.id.headlineRV);
        promoteShopLL = (LinearLayout) v.findViewById(R.id.promoteShopLL);
        inviteOpenShopLL = (LinearLayout) v.findViewById(R.id.inviteOpenShopLL);
        ruleStrategyLL = (LinearLayout) v.findViewById(R.id.ruleStrategyLL);
        materialLL = (LinearLayout) v.findViewById(R.id.materialLL);
        businessSchoolLL=v.findViewById(R.id.businessSchoolLL);

        // These three team rows share onClick; their count texts are filled separately in
        // bindData.
        v.findViewById(R.id.indirectShopkeeperLL).setOnClickListener(this);
        v.findViewById(R.id.directShopkeeperLL).setOnClickListener(this);
        v.findViewById(R.id.shopCustomerLL).setOnClickListener(this);

        detailBtn.setOnClickListener(this);
        totalIncomeTV.setOnClickListener(this);
        monthIncomeTV.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        myTeamRL.setOnClickListener(this);
        promoteShopLL.setOnClickListener(this);
        inviteOpenShopLL.setOnClickListener(this);
        ruleStrategyLL.setOnClickListener(this);
        materialLL.setOnClickListener(this);
        businessSchoolLL.setOnClickListener(this);

        // Handled apart from onClick, so this tap opens no web page and reports no event.
        waitIncomeTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitIncomeExplainDialog dialog = new WaitIncomeExplainDialog(activity);
                dialog.show();
            }
        });

    }

    private void initHeadlines() {
        headlineAdapter = new HeadlineAdapter();
        headlineRV.setLayoutManager(new LinearLayoutManager(activity));
        headlineRV.setItemAnimator(new DefaultItemAnimator());
        // The adapter shows at most one row, so the list's size does not depend on its content
        // changes.
        headlineRV.setHasFixedSize(true);
        headlineRV.setAdapter(headlineAdapter);
    }

    public void bindData(BeanRebateHomeInfo.Data bean) {
        ImageLoader.loadImage(avatarIV, bean.headImage);
        // Made visible on every bind, even when the level matches none of the four values.
        levelIV.setVisibility(View.VISIBLE);
        if (levelProbationer.equals(bean.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_0);
            levelTV.setText(R.string.trial);
        } else if (levelClerk.equals(bean.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_1);
            levelTV.setText(R.string.shopkeeper);
        } else if (levelManager.equals(bean.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_2);
            levelTV.setText(R.string.manager);
        } else if (levelMajordomo.equals(bean.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_3);
            levelTV.setText(R.string.chife);
        }

        // Reads the stored user JSON again on every bind; the name falls back to the phone number
        // when the nickname is empty.
        UserInfo userInfo = new Gson().fromJson(AppPrefs.getUserInfo(), UserInfo.class);
        nameTV.setText(TextUtils.isEmpty(userInfo.nickName) ? userInfo.phone : userInfo.nickName);

        totalIncomeTV.setText(bean.totalSell);
        monthIncomeTV.setText(bean.monthTotalSell);
        waitIncomeTV.setText(bean.unbilledMoney);
        // usableMoney is wrapped in a font tag and inserted into the string resource, and
        // Html.fromHtml turns the tag into coloured text.
        canWithdrawBalanceTV.setText(Html.fromHtml(activity.getString(R.string.rebate_home_can_withdraw_balance, "<font color ='#ff817b'>" + bean.usableMoney + "</font>")));
        shopCustomerTV.setText(bean.customerCount);
        directShopkeeperTV.setText(bean.directCount);
        indirectShopkeeperTV.setText(bean.indirectCount);
        // Restarts the ticker from the first headline with the new list; a null list removes the
        // ticker row.
        headlineAdapter.setHeadlines(bean.takeHeadlineList);

    }

    @Override
    public void onClick(View v) {
        // Each case starts from this TWebActivity intent and adds a url extra, except the material
        // case, which swaps the target class; every view registered in bindViews has a case.
        Intent intent = new Intent(activity, TWebActivity.class);
        switch (v.getId()) {
            case R.id.detailBtn: //我的余额明细
                Report.getInstance().reportEvent("11010.1.2", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MONEY_LIST);
                break;
            // Both income figures open the same balance list as the detail button but report a
            // different event.
            case R.id.totalIncomeTV:
            case R.id.monthIncomeTV: //我的余额明细
                Report.getInstance().reportEvent("11010.1.1", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MONEY_LIST);
                break;
            case R.id.withdrawBtn: //余额提现
                Report.getInstance().reportEvent("11010.2.1", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_WITHDRAW);
                break;
            // The team area and the customer count open the same page with type=customers and
            // differ only in the event reported.
            case R.id.myTeamRL:
                Report.getInstance().reportEvent("11010.3.1", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MY_TEAM + "?type=customers");
                break;
            case R.id.shopCustomerLL:
                Report.getInstance().reportEvent("11010.3.2", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MY_TEAM + "?type=customers");
                break;
            case R.id.directShopkeeperLL:
                Report.getInstance().reportEvent("11010.3.3", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MY_TEAM + "?type=oneReseller");
                break;
            case R.id.indirectShopkeeperLL:
                Report.getInstance().reportEvent("11010.3.4", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MY_TEAM + "?type=twoReseller");
                break;
            case R.id.businessSchoolLL://掌柜商学院
                Report.getInstance().reportEvent("11010.4.5", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_BUSSINESS_SCHOOL);
                break;
            case R.id.materialLL://独家赚钱素材
                Report.getInstance().reportEvent("11010.4.4", AppPrefs.getUin());
                // Replaces the component, so this screen opens without a url extra.
                intent.setClass(activity, ExclusiveMaterialActivity.class);
                break;
            case R.id.promoteShopLL://宣传赚钱秘籍
                Report.getInstance().reportEvent("11010.4.1", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_PROMOTE_SHOP);
                break;
            case R.id.inviteOpenShopLL:
                Report.getInstance().reportEvent("11010.4.2", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_INVITE_OPEN_SHOP);
                break;
            case R.id.ruleStrategyLL:
                Report.getInstance().reportEvent("11010.4.3", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_RULE_STRATEGY);
                break;
            default:
                break;
        }
        // Reached by every case, including default.
        activity.startActivity(intent);
    }

}
