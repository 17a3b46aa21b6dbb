/*
 * Shows the distributor's funds screen: counts and amounts for a chosen period, account balances,
 * a breakdown of commission by source, and a pie chart of the source shares. A radio button or
 * onResume calls requestData with a period key, and the screen changes only when a
 * DistBeanUserMoney event reaches onEvent while the activity is registered. onEvent fills the text
 * views, stores the bean in userMoney, copies the minimum cash and refusal reason through
 * showCommissionDetails, then fills percentValuesList and calls drawPieChart. The withdraw button
 * uses the stored balance, minCash and bound flag to show a toast, open a bind-card dialog or open
 * the apply-cash screen.
 */
package com.dranerel.distribution.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanUserMoney;
import com.dranerel.distribution.home.widget.MyCommissionTipDialog;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销中心 - 我的资金
 */
public class DistCashCommissionActivity extends ApActivity implements View.OnClickListener{

    /**
     * Intent extra key holding the entry source; callers set it, and onResume also checks it for
     * "RESUME_FORM_BINDING_BANK".
     */
    public static final String ENTER_FLAG = "ENTER_FLAG";
    /**
     * Entry-source values for ENTER_FLAG; only FROM_MY_FRAGMENT and FROM_DIST_HOME change the
     * title, and FROM_APPLYCASH is sent to the bank list screen.
     */
    public static final String FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";
    public static final String FROM_DIST_HOME = "FROM_DIST_HOME";
    public static final String FROM_BINDED_LIST = "FROM_BINDED_LIST";
    public static final String FROM_APPLYCASH = "FROM_APPLYCASH";

    private RadioGroup radioGroup;
    private RadioButton yesterdayRadio, sevenDayRadio, oneMonthRadio;
    private TextView titleView;
    private RelativeLayout backBtn;
    private TextView clickCountView, tradeCountView, commissionView, balanceView, totalCommissionView, waitConfirmView, preCommissionView, cashView, incomeView;
    private TextView extractCashView, cashRecordView;

    private LinearLayout recentLayout, resourceLayout, recentIncomeLayout;
    private RelativeLayout resourceRelative;
    private TextView productView, textView, listView, shopView,friendCommissionView;
    private TextView percentProductView, percentTextView, percentListView, percentShopView,percentFriendView;

    // 进入来源
    private String enterFlag;
    private RelativeLayout tipRelative,friendCommissionRelative,friendDetailRelative;

    /**
     * Last successful response; drawPieChart and showCommissionDetails read every share and amount
     * from it, so it must be set before either runs.
     */
    private DistBeanUserMoney userMoney;

    /**
     * Starts false, so before the first successful response a withdraw tap with no balance or
     * minimum falls through to the bind-card dialog.
     */
    private boolean isBound = false;

    //饼图
    private PieChart pieChart;
    /**
     * Share strings that are not exactly "0.00", in the fixed order product, essay, home page,
     * store, friend; drawPieChart turns each into one slice.
     */
    private List<String> percentValuesList = new ArrayList<String>();
    /**
     * Unformatted usable balance from the response, kept as a string so onClick can parse it and
     * pass it to the apply-cash screen.
     */
    private String balance;
    /**
     * True when all five shares equal "0.00"; drawPieChart then draws one full placeholder slice
     * instead of the list.
     */
    private boolean noData = false;
    private Typeface typeface;
    /**
     * Both come from showCommissionDetails; minCash is the threshold the withdraw check compares
     * against, and cashReason replaces the default toast text when present.
     */
    private String minCash;
    private String cashReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_commission);

        // Read before initViews because the title chosen there depends on enterFlag.
        if (getIntent().hasExtra(ENTER_FLAG)) {
            enterFlag = getIntent().getStringExtra(ENTER_FLAG);
        }
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held intent so that onResume, which reads getIntent(), sees the extras of
        // an intent delivered to this running instance; without it the original launch extras
        // would be checked.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so responses that arrive while the screen
        // is hidden do not update it.
        EventBus.getDefault().register(this);
        // 通过首页：提现按钮进入绑定银行界面，绑定完成自动进入申请提现界面
        if ("RESUME_FORM_BINDING_BANK".equals(getIntent().getStringExtra(ENTER_FLAG))) {
            // Carries the last known balance and minimum cash, with MAXNUM left off when no
            // minimum is known, to the same screen a bound withdraw tap opens.
            Intent intent = new Intent(this, DistApplyCashActivity.class);
            if (!TextUtils.isEmpty(minCash)) {
                intent.putExtra("MAXNUM", minCash);
            }
            intent.putExtra("BALANCE", balance);
            startActivity(intent);
            // Consumed, so coming back from the withdrawal screens shows the refreshed income.
            getIntent().removeExtra(ENTER_FLAG);
        } else if (sevenDayRadio.isChecked()) {
            requestData("SEVEN");
        } else if (oneMonthRadio.isChecked()) {
            requestData("THIRTY");
        } else{
            requestData("YESTERDAY");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the register call in onResume; registering twice without this would make
        // EventBus reject the second call.
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        // FROM_DIST_HOME gets the home commission title; every other source, including no flag,
        // gets the income title.
        if (FROM_MY_FRAGMENT.equals(enterFlag)) {
            titleView.setText(getString(R.string.dist_my_income));
        } else if (FROM_DIST_HOME.equals(enterFlag)) {
            titleView.setText(getString(R.string.dist_text_home_commission));
        } else {
            titleView.setText(getString(R.string.dist_my_income));
        }

        yesterdayRadio = (RadioButton) findViewById(R.id.yesterdayRB);
        sevenDayRadio = (RadioButton) findViewById(R.id.sevenDayRB);
        oneMonthRadio = (RadioButton) findViewById(R.id.oneMonthRB);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Maps each radio id to the period key passed to requestData: yesterdayRB to "YESTERDAY",
        // sevenDayRB to "SEVEN", oneMonthRB to "THIRTY".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 该方法在 yesterdayRadio.setChecked(true); 时会被调用
                if (checkedId == R.id.yesterdayRB) {
                    requestData("YESTERDAY");
                } else if (checkedId == R.id.sevenDayRB) {
                    requestData("SEVEN");
                } else if (checkedId == R.id.oneMonthRB) {
                    requestData("THIRTY");
                }
            }
        });

        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        clickCountView = (TextView) findViewById(R.id.clickCountTV);
        tradeCountView = (TextView) findViewById(R.id.tradeCountTV);
        commissionView = (TextView) findViewById(R.id.commissionTV);
        balanceView = (TextView) findViewById(R.id.balanceTV);
        totalCommissionView = (TextView) findViewById(R.id.totalCommissionTV);
        waitConfirmView = (TextView) findViewById(R.id.waitConfirmTV);
        preCommissionView = (TextView) findViewById(R.id.precommissionTV);
        cashView = (TextView) findViewById(R.id.cashTV);
        incomeView = (TextView) findViewById(R.id.incomeTV);
        extractCashView = (TextView) findViewById(R.id.extractCashTV);
        cashRecordView = (TextView) findViewById(R.id.CashRecordTV);
        recentLayout = (LinearLayout) findViewById(R.id.recentLL);
        resourceLayout = (LinearLayout) findViewById(R.id.resourceLL);
        recentIncomeLayout = (LinearLayout) findViewById(R.id.recentIncomeLL);
        resourceRelative = (RelativeLayout) findViewById(R.id.resourceRL);
        productView = (TextView) findViewById(R.id.productTV);
        textView = (TextView) findViewById(R.id.textTV);
        listView = (TextView) findViewById(R.id.listTV);
        shopView = (TextView) findViewById(R.id.shopTV);
        friendCommissionView= (TextView) findViewById(R.id.friendCommissionTV);
        tipRelative = (RelativeLayout) findViewById(R.id.tipRL);
        percentProductView = (TextView) findViewById(R.id.percentProductTV);
        percentTextView = (TextView) findViewById(R.id.percentTextTV);
        percentListView = (TextView) findViewById(R.id.percentListTV);
        percentShopView = (TextView) findViewById(R.id.percentShopTV);
        percentFriendView = (TextView) findViewById(R.id.percentFriendCommissionTV);
        friendCommissionRelative= (RelativeLayout) findViewById(R.id.friendCommissionRl);
        friendDetailRelative=(RelativeLayout)findViewById(R.id.friendDetailRL);

        extractCashView.setOnClickListener(this);
        cashRecordView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        tipRelative.setOnClickListener(this);
        friendDetailRelative.setOnClickListener(this);
        // Selects yesterday 100 ms after setup, through the listener above, rather than during
        // initViews.
        radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                yesterdayRadio.setChecked(true);
            }
        }, 100);



        //饼图
        pieChart = (PieChart) findViewById(R.id.chartPC);
        // Slices are scaled to percentages of their sum, so the share strings need not add up to
        // exactly 100.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(false);
        pieChart.setCenterTextColor(R.color.black);

        pieChart.setRotationAngle(0);
        pieChart.setHoleRadius(0f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Plays a 2000 ms full-turn rotation with ease-in-out when the screen first builds.
        pieChart.spin(2000, 0, 360, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        // With the legend disabled, the position and spacing set below do not show.
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    private void drawPieChart(int count, float range) {
        // Builds one entry per string in percentValuesList with x index i; for example, shares
        // product "60.00", essay "0.00", home page "40.00", store "0.00" and friend "0.00" give
        // entries (60, 0) and (40, 1). The count and range arguments are not read.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if(!noData){
            for (int i = 0; i < percentValuesList.size(); i++)
                yVals1.add(new Entry(Float.parseFloat(percentValuesList.get(i)), i));
        }else{
            // A single 100 entry fills the whole circle, so the chart still shows when every share
            // is "0.00".
            yVals1.add(new Entry(100, 0));
        }


        ArrayList<String> xVals = new ArrayList<String>();
        if(!noData){
            for (int i = 0; i < percentValuesList.size(); i++){
                // Labels follow the same order and the same "0.00" test as percentValuesList in
                // onEvent, so the label at index i lines up with entry i.
                if(!"0.00".equals(userMoney.data.percentProduct)){
                    xVals.add(getString(R.string.dist_my_commison_product));
                }
                if(!"0.00".equals(userMoney.data.percentEssay)){
                    xVals.add(getString(R.string.dist_my_commison_text));
                }
                if(!"0.00".equals(userMoney.data.percentHomePage)){
                    xVals.add(getString(R.string.dist_my_commison_list));
                }
                if(!"0.00".equals(userMoney.data.percentStore)){
                    xVals.add(getString(R.string.dist_my_commison_shop));
                }
                if(!"0.00".equals(userMoney.data.percentFriend)){
                    xVals.add(getString(R.string.dist_my_commison_friend_commission));
                }
            }
        }else {
            xVals.add(getString(R.string.dist_my_commison_product));
        }

        // create a dataset and give it a type
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> myColors = new ArrayList<Integer>();
        // The colors are assigned to slices by position in the order product, essay, home page,
        // store, friend, skipping the shares left out of the slices. The placeholder slice gets a
        // single neutral color.
        if(!noData){
            myColors.clear();
            if(!"0.00".equals(userMoney.data.percentProduct))
                myColors.add(getResources().getColor(R.color.commission_product));
            if(!"0.00".equals(userMoney.data.percentEssay))
                myColors.add(getResources().getColor(R.color.commission_text));
            if(!"0.00".equals(userMoney.data.percentHomePage))
                myColors.add(getResources().getColor(R.color.commission_list));
            if(!"0.00".equals(userMoney.data.percentStore))
                myColors.add(getResources().getColor(R.color.commission_shop));
            if(!"0.00".equals(userMoney.data.percentFriend))
                myColors.add(getResources().getColor(R.color.commission_frind));
        }else {
            myColors.clear();
            myColors.add(getResources().getColor(R.color.dranerel_c10));
        }

        // Colors are applied to slices by position, so this list must follow the same order as the
        // entries above.
        dataSet.setColors(myColors);


        PieData data = new PieData(xVals, dataSet);
        // Values are not drawn on the slices, so the formatter, size and color set here do not
        // show.
        data.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.BLACK);

        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    public void onEvent(DistBeanUserMoney bean) {
        // A null bean or null data is ignored without any message.
        if (bean != null && bean.data != null) {

            // Success fills the screen; an error code gives a generic network toast, and any other
            // code shows the server's desc text.
            if (bean.isSuccessCode()) {
                Logger.log("DRANEREL", "isBound = " + bean.data.isbound);
                //绑定银行卡
                isBound = "YES".equalsIgnoreCase(bean.data.isbound);

                // The withdraw and cash-record buttons are made visible here, after a successful
                // response.
                cashRecordView.setVisibility(View.VISIBLE);

                extractCashView.setVisibility(View.VISIBLE);

                clickCountView.setText(bean.data.shareCount);
                tradeCountView.setText(bean.data.tradeCount);
                commissionView.setText(PriceFormatter.formatPrice(bean.data.income));
                //可用余额
                balance = bean.data.usableMoney;
                // The stored balance stays unformatted while the view gets the formatted price.
                balanceView.setText(PriceFormatter.formatPrice(bean.data.usableMoney));
                totalCommissionView.setText(PriceFormatter.formatPrice(bean.data.totalIncome));
                waitConfirmView.setText(PriceFormatter.formatPrice(bean.data.auditCash));
                preCommissionView.setText(PriceFormatter.formatPrice(bean.data.disabledMoney));
                cashView.setText(PriceFormatter.formatPrice(bean.data.disposeCash));
                incomeView.setText(PriceFormatter.formatPrice(bean.data.alreadyCash));
                // Must be set before showCommissionDetails, which reads every field through
                // userMoney.
                userMoney = bean;
                showCommissionDetails();




                //饼图
                percentValuesList.clear();
                // The comparison is on the exact string, so only "0.00" drops a share; a value
                // such as "0" would still become a slice.
                if(!"0.00".equals(bean.data.percentProduct)){
                    percentValuesList.add(bean.data.percentProduct);
                }
                if(!"0.00".equals(bean.data.percentEssay)){
                    percentValuesList.add(bean.data.percentEssay);
                }
                if(!"0.00".equals(bean.data.percentHomePage)) {
                    percentValuesList.add(bean.data.percentHomePage);
                }
                if(!"0.00".equals(bean.data.percentStore)) {
                    percentValuesList.add(bean.data.percentStore);
                }
                if(!"0.00".equals(bean.data.percentFriend)) {
                    percentValuesList.add(bean.data.percentFriend);
                }
                // With at least one share, the list is drawn as is; otherwise noData is set and a
                // "100" is added, which drawPieChart ignores in favour of its own placeholder
                // entry.
                if(percentValuesList.size() > 0){
                    noData = false;
                    drawPieChart(percentValuesList.size()-1, 100);
                }else{
                    noData = true;
                    percentValuesList.add("100");
                    drawPieChart(0, 100);
                }

            } else if (bean.isErrorCode()) {
                // The error branch does not clear the views, so the last successful figures stay
                // on screen.
                ToastUtil2.show(this, getString(R.string.text_network_error));
            } else {
                ToastUtil2.show(this, bean.desc);
            }
        }
    }

    public void showCommissionDetails() {
        // Copied out of userMoney because onResume and onClick read them later without the bean.
        minCash = userMoney.data.minCash;
        cashReason = userMoney.data.resaon;
        productView.setText(PriceFormatter.formatPrice(userMoney.data.commissionProduct));
        textView.setText(PriceFormatter.formatPrice(userMoney.data.commissionEssay));
        listView.setText(PriceFormatter.formatPrice(userMoney.data.commissionHomePage));
        shopView.setText(PriceFormatter.formatPrice(userMoney.data.commissionStore));
        friendCommissionView.setText(PriceFormatter.formatPrice(userMoney.data.commissionFriend));
        // Each share is wrapped between the left and right unit strings, with the raw share text
        // unchanged.
        percentProductView.setText(getString(R.string.dist_my_commison_unit_left) + userMoney.data.percentProduct + getString(R.string.dist_my_commison_unit_right));
        percentTextView.setText(getString(R.string.dist_my_commison_unit_left) + userMoney.data.percentEssay + getString(R.string.dist_my_commison_unit_right));
        percentListView.setText(getString(R.string.dist_my_commison_unit_left) + userMoney.data.percentHomePage + getString(R.string.dist_my_commison_unit_right));
        percentShopView.setText(getString(R.string.dist_my_commison_unit_left) + userMoney.data.percentStore + getString(R.string.dist_my_commison_unit_right));
        percentFriendView.setText(getString(R.string.dist_my_commison_unit_left) + userMoney.data.percentFriend + getString(R.string.dist_my_commison_unit_right));

        // The friend commission row and the invite-detail link show only for level A or B, in
        // either case; any other level hides both.
        if(userMoney.data.level.equalsIgnoreCase("A") || userMoney.data.level.equalsIgnoreCase("B")){
            friendCommissionRelative.setVisibility(View.VISIBLE);
            friendDetailRelative.setVisibility(View.VISIBLE);
        }else {
            friendCommissionRelative.setVisibility(View.GONE);
            friendDetailRelative.setVisibility(View.GONE);
        }
    }

    public void requestData(String str) {
        // Sends the period key and returns nothing to this screen; the response reaches it only as
        // a DistBeanUserMoney event handled by onEvent.
        DistUserApi.initService().getMoney(str);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The withdraw checks run in order: first a balance below the minimum, then an unbound
        // card, then opening the apply screen; a missing balance or minimum skips the first check.
        if (i == R.id.backBtn) {
            finish();
        } else if (i == R.id.extractCashTV) {
            // 当可用金额小于最小提现金额,提示原因
            if(!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(minCash)
                    && Double.parseDouble(balance) < Double.parseDouble(minCash)){
                // For example, a balance of "500" and a minimum of "1000" parse to 500 < 1000, so
                // a toast is shown and no screen opens.
                if(!TextUtils.isEmpty(cashReason)){
                    ToastUtil2.show(context, cashReason);
                } else {
                    ToastUtil2.show(context, getString(R.string.dist_text_my_applycash_title_no_money1, PriceFormatter.centsToYuan(minCash)));
                }
            }else if (!isBound)//没绑定，弹出对话框去绑定
            {
                // The bind-card dialog uses a custom layout, with "next time" to dismiss it and
                // "bind now" to open the bank list.
                LayoutInflater inflaterDl = LayoutInflater.from(this);
                LinearLayout layout = (LinearLayout)inflaterDl.inflate(R.layout.dist_bind_bank_customdialog, null );
                final Dialog dialog = new AlertDialog.Builder(this).create();
                // The content is set on the window after show() because AlertDialog installs its
                // own content when first shown, which would replace a layout set earlier.
                dialog.show();
                dialog.getWindow().setContentView(layout);

                TextView nextTime = (TextView) layout.findViewById(R.id.nextTime);
                nextTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView bindNow = (TextView) layout.findViewById(R.id.bindNow);
                bindNow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //去绑定银行卡
                        Intent intent=new Intent(DistCashCommissionActivity.this, DistBindingBankListActivity.class);
                        // Marks the bank list as started from the withdraw flow; onResume's
                        // "RESUME_FORM_BINDING_BANK" branch then continues to the apply screen
                        // when that value comes back in ENTER_FLAG.
                        intent.putExtra(DistCashCommissionActivity.ENTER_FLAG, FROM_APPLYCASH);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

            }
            // 已绑定银行卡,跳转到申请提现界面
            else {
                // The apply screen gets the raw balance and minimum strings under the keys BALANCE
                // and MAXNUM.
                Intent intent = new Intent(this, DistApplyCashActivity.class);
                intent.putExtra("BALANCE",balance);  //可用金额
                intent.putExtra("MAXNUM", minCash);  //最小金额
                startActivity(intent);
            }
        } else if (i == R.id.CashRecordTV) { // cash record
            // Opens the withdrawal history screen with no extras.
            Intent cashRecord = new Intent(context, DistExtractCashDetailActivity.class);
            startActivity(cashRecord);
        }else if(i == R.id.friendDetailRL){//邀请明细
            // Opens the shared web screen on the invite-friends URL, with the invite title passed
            // as EXTRA_TITLE.
            Intent intent_invite = new Intent(context, DistWebActivity.class);
            intent_invite.putExtra("url", AppConstants.URL_INVITE_FRIED);
            intent_invite.putExtra("EXTRA_TITLE", context.getString(R.string.dist_my_invist_fried));
            context.startActivity(intent_invite);
        } else if (i == R.id.resourceLL) { // 收益来源分析
            // Toggles the income-source panel; showing it redraws the chart.
            if (resourceRelative.getVisibility() == View.VISIBLE) {
                resourceRelative.setVisibility(View.GONE);
            } else {
                resourceRelative.setVisibility(View.VISIBLE);

                pieChart.invalidate();
                // A 3 ms spin snaps the redrawn chart through a full turn instead of replaying the
                // 2000 ms opening animation.
                pieChart.spin(3, 0, 360, Easing.EasingOption.EaseInOutQuad);
            }
        } else if (i == R.id.recentLL) { // 最近收益统计
            if (recentIncomeLayout.getVisibility() == View.VISIBLE) {
                recentIncomeLayout.setVisibility(View.GONE);
            } else {
                recentIncomeLayout.setVisibility(View.VISIBLE);
            }
        }else if(i == R.id.tipRL){
            // Shows the commission tip as a dialog fragment tagged "MyCommissionTipDialog".
            MyCommissionTipDialog dialog = new MyCommissionTipDialog();
            dialog.show(getSupportFragmentManager(), "MyCommissionTipDialog");
        }
    }
}
