/*
 * Renders the rebate home header, which shows the user's avatar, level badge, name, income
 * figures, team counts and a headline list, and sends taps on its sections to web pages, a
 * materials screen or a dialog. onCreateView looks up every widget, registers this object as the
 * click listener and attaches a new HeadlineAdapter to the headline list. onBindingView relies on
 * those fields, so onCreateView must have run first. It fills the widgets from bodyBean.rebateData
 * and from the user info JSON stored in AppPrefs. onClick builds one Intent per tap, reports an
 * event id with the user's uin, and starts the activity.
 */
package com.dranerel.android.template.rebate.delegate;

import android.app.Activity;
import android.content.Context;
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
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.android.template.rebate.ExclusiveMaterialActivity;
import com.dranerel.android.template.rebate.HeadlineAdapter;
import com.dranerel.android.template.rebate.WaitIncomeExplainDialog;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

public class ItemViewDelegate0 extends ItemView<HomeMainBodyBean> implements View.OnClickListener {

    private SimpleDraweeView avatorIV;
    private ImageView levelIV;
    private TextView tv_name, tv_level, totalIncomeTV, monthIncomeTV,waitIncomeTitleTV, waitIncomeTV, canWithdrawBalanceTV, withdrawBtn, shopCustomerTV, directShopkeeperTV, indirectShopkeeperTV;
    private RelativeLayout myTeamRL;
    private FocusRecycleView headlineRV;
    private LinearLayout promoteShopLL, inviteOpenShopLL, ruleStrategyLL, materialLL ;
    private View  businessSchoolLL ;
    private HeadlineAdapter headlineAdapter;
    private TextView tv_userId;

    /**
     * The level strings are matched against data.level with equals, so the match is exact and
     * case-sensitive. A value that matches none of them leaves the badge image and level text as
     * an earlier bind left them.
     */
    private final static String LEVEL_PROBATIONER = "probationer";
    private final static String LEVEL_CLERK = "clerk";
    private final static String LEVEL_MANAGER = "manager";
    private final static String LEVEL_MAJORDOMO = "majordomo";


    public ItemViewDelegate0(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rebate_home_header;
    }

    @Override
    protected void onCreateView(View view) {
        // initView must come first because initHeadline uses headlineRV, which initView looks up.
        // In the other order, headlineRV is still null and the first call on it throws.
        initView(view);
        initHeadline();
    }

    private void initView(View view) {
        this.avatorIV = (SimpleDraweeView) view.findViewById(R.id.avatorIV);
        this.levelIV = (ImageView) view.findViewById(R.id.levelIV);
        this.tv_name = (TextView) view.findViewById(R.id.tv_name);
        this.tv_level = (TextView) view.findViewById(R.id.tv_level);
        this.totalIncomeTV = (TextView) view.findViewById(R.id.totalIncomeTV);
        this.monthIncomeTV = (TextView) view.findViewById(R.id.monthIncomeTV);
        this.waitIncomeTitleTV = (TextView)view.findViewById(R.id.waitIncomeTitleTV);
        this.waitIncomeTV = (TextView) view.findViewById(R.id.waitIncomeTV);
        this.canWithdrawBalanceTV = (TextView) view.findViewById(R.id.canWithdrawBalanceTV);
        this.withdrawBtn = (TextView) view.findViewById(R.id.withdrawBtn);
        this.myTeamRL = (RelativeLayout) view.findViewById(R.id.myTeamRL);
        this.shopCustomerTV = (TextView) view.findViewById(R.id.shopCustomerTV);
        this.directShopkeeperTV = (TextView) view.findViewById(R.id.directShopkeeperTV);
        this.indirectShopkeeperTV = (TextView) view.findViewById(R.id.indirectShopkeeperTV);
        this.headlineRV = (FocusRecycleView) view.findViewById(R.id.headlineRV);
        this.promoteShopLL = (LinearLayout) view.findViewById(R.id.promoteShopLL);
        this.inviteOpenShopLL = (LinearLayout) view.findViewById(R.id.inviteOpenShopLL);
        this.ruleStrategyLL = (LinearLayout) view.findViewById(R.id.ruleStrategyLL);
        materialLL = (LinearLayout) view.findViewById(R.id.materialLL);
        businessSchoolLL = view.findViewById(R.id.businessSchoolLL);

        tv_userId = (TextView) view.findViewById(R.id.tv_userId);

        // The three team rows are registered by their container ids and are not kept as fields.
        // onClick recognises them by these same ids.
        view.findViewById(R.id.indirectShopkeeperLL).setOnClickListener(this);
        view.findViewById(R.id.directShopkeeperLL).setOnClickListener(this);
        view.findViewById(R.id.shopCustomerLL).setOnClickListener(this);

        this.totalIncomeTV.setOnClickListener(this);
        this.monthIncomeTV.setOnClickListener(this);
        this.withdrawBtn.setOnClickListener(this);
        this.myTeamRL.setOnClickListener(this);
        this.promoteShopLL.setOnClickListener(this);
        this.inviteOpenShopLL.setOnClickListener(this);
        this.ruleStrategyLL.setOnClickListener(this);
        this.materialLL.setOnClickListener(this);
        this.businessSchoolLL.setOnClickListener(this);
        // This title gets its own listener instead of this object's onClick, because it opens an
        // explanation dialog rather than a page. The cast requires the item view to have been
        // created with an Activity context; any other Context throws ClassCastException on tap.
        this.waitIncomeTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitIncomeExplainDialog waitIncomeExplainDialog = new WaitIncomeExplainDialog((Activity)context);
                waitIncomeExplainDialog.show();}
        });
    }

    private void initHeadline() {
        // The adapter is created once per view. onBindingView only gives it new data through
        // setHeadlines, and never replaces it.
        this.headlineAdapter = new HeadlineAdapter();
        this.headlineRV.setLayoutManager(new LinearLayoutManager(context));
        this.headlineRV.setItemAnimator(new DefaultItemAnimator());
        this.headlineRV.setHasFixedSize(true);
        this.headlineRV.setAdapter(headlineAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bodyBean) {
        // rebateData must be non-null, because every later line in this method reads from it.
        BeanRebateHomeInfo.Data data = bodyBean.rebateData;
        ImageLoader.loadAvatar(avatorIV, data.headImage);
        // The badge is made visible on every bind, even when no level matches below. In that case
        // it keeps whatever image it had before.
        levelIV.setVisibility(View.VISIBLE);
        if (LEVEL_PROBATIONER.equals(data.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_0);
            tv_level.setText(R.string.trial);
        } else if (LEVEL_CLERK.equals(data.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_1);
            tv_level.setText(R.string.shopkeeper);
        } else if (LEVEL_MANAGER.equals(data.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_2);
            tv_level.setText(R.string.manager);
        } else if (LEVEL_MAJORDOMO.equals(data.level)) {
            levelIV.setImageResource(R.mipmap.tk_ic_user_biglevel_3);
            tv_level.setText(R.string.chife);
        }
        // The name comes from the user info JSON kept in AppPrefs, which is parsed with Gson again
        // on each bind. The stored string must parse to a non-null UserInfo, or reading nickName
        // throws.
        String userStr = AppPrefs.getUserInfo();
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(userStr, UserInfo.class);
        // Falls back to the phone number when the nickname is null or empty. For example, nickName
        // "" with phone "138..." shows the phone.
        tv_name.setText(TextUtils.isEmpty(userInfo.nickName) ? userInfo.phone : userInfo.nickName);
        totalIncomeTV.setText(data.totalSell);
        monthIncomeTV.setText(data.monthTotalSell);
        waitIncomeTV.setText(data.unbilledMoney);//处理待签收款
        // Only the amount is wrapped in a font tag, so only it is coloured. The formatted resource
        // string takes this HTML as its argument, and Html.fromHtml renders it. For example,
        // usableMoney "12.50" becomes <font color ='#ff817b'>12.50</font> inside the resource
        // text.
        String highlight = "<font color ='#ff817b'>" + data.usableMoney + "</font>";
        String withdrawStr = context.getString(R.string.rebate_home_can_withdraw_balance, highlight);
        canWithdrawBalanceTV.setText(Html.fromHtml(withdrawStr));
        shopCustomerTV.setText(data.customerCount);
        directShopkeeperTV.setText(data.directCount);
        indirectShopkeeperTV.setText(data.indirectCount);
        // takeHeadlineList is passed to the adapter that initHeadline attached, so the headline
        // list refreshes without a new adapter.
        headlineAdapter.setHeadlines(data.takeHeadlineList);
        // Concatenating with a String turns userId into a String whatever its declared type, so
        // setText always shows it as text.
        tv_userId.setText(""+data.userId);
    }

    @Override
    public void onClick(View v) {
        // Every tap starts from a TWebActivity intent and adds a "url" extra. The exception is the
        // materials row: it swaps the target class with setClass and adds no url.
        Intent intent = new Intent(context, TWebActivity.class);
        switch (v.getId()) {
            case R.id.businessSchoolLL:
                Report.getInstance().reportEvent("11010.4.5", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_BUSSINESS_SCHOOL);
                break;
            case R.id.materialLL:
                Report.getInstance().reportEvent("11010.4.4", AppPrefs.getUin());
                intent.setClass(context,ExclusiveMaterialActivity.class);
                break;
            case R.id.promoteShopLL:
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
            // Both income figures share one event id and open the same money list page.
            case R.id.totalIncomeTV:
            case R.id.monthIncomeTV:
                Report.getInstance().reportEvent("11010.1.1", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_MONEY_LIST);
                break;
            case R.id.withdrawBtn:
                Report.getInstance().reportEvent("11010.2.1", AppPrefs.getUin());
                intent.putExtra("url", AppConstants.URL_REBATE_WITHDRAW);
                break;
            // The team block and the shop customer row open the same page with type=customers but
            // report different event ids. The direct and indirect shopkeeper rows ask for
            // oneReseller and twoReseller instead.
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
        }
        // A single startActivity serves every case because each branch only changes the intent and
        // then breaks.
        context.startActivity(intent);
    }
}
