/*
 * Shows a distributor's commission summary for one of three date ranges and leads on to cash
 * withdrawal or cash records. Each range choice, whether from a radio button or from a resume,
 * calls loadCommission, which asks DistIncomeApi for data. The result comes back as a
 * DistMyCommissionBean through EventBus to onEvent, which is registered only between onResume and
 * onPause. onEvent fills the text views and stores balance, isBindCard and the bean;
 * updatePriceTexts and drawPieChart then read that stored bean. The withdraw button uses the
 * stored balance and isBindCard to choose between a low-balance toast, a bind-card dialog and the
 * apply-cash page.
 */
package com.dranerel.android.distribution.home.activity;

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

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.distribution.home.widget.MyCommissionTipDialog;
import com.dranerel.distribution.user.activity.DistApplyCashActivity;
import com.dranerel.distribution.user.activity.DistBindingBankListActivity;
import com.dranerel.android.distribution.user.activity.DistCashRecordActivity;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistMyCommissionBean;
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
 * 佣金收入
 */
public class DistMyCommissionActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra key for the entry source. Its value picks the title in initViews, and the value
     * RESUME_FORM_BINDING_BANK makes onResume forward to the apply-cash page.
     */
    public static final String EXTRA_ENTER_FLAG = "ENTER_FLAG";
    public static final String FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";
    public static final String FROM_DIST_HOME = "FROM_DIST_HOME";

    public static final String FROM_BINDED_LIST = "FROM_BINDED_LIST";
    /**
     * Sent as the ENTER_FLAG extra when the bind-card dialog opens the bank-binding list.
     */
    public static final String FROM_APPLYCASH = "FROM_APPLYCASH";

    /**
     * Non-zero percent strings from the last successful result, kept in the fixed order product,
     * essay, homepage, store. In fallback mode it holds the single value "100".
     */
    private List<String> percentValues = new ArrayList<>();
    /**
     * True when every percent was "0.00". drawPieChart then draws one placeholder slice instead of
     * reading percentValues and the bean's percents.
     */
    private boolean useFallback = false;

    private RelativeLayout backLayout;
    private TextView titleView;
    private RadioGroup dateRadioGroup;
    private RadioButton yesterdayRadio, sevenDayRadio, oneMonthRadio;

    private TextView clickCountView;
    private TextView tradeCountView;
    private TextView commissionView;
    private TextView balanceView;
    private TextView totalCommissionView;
    private TextView waitConfirmView;
    private TextView precommissionView;
    private TextView cashView;
    private TextView incomeView;
    private TextView extractCashView;
    private TextView cashRecordView;

    private LinearLayout recentIncomeLayout;
    private LinearLayout resourceLayout;
    private LinearLayout productLayout;

    private TextView percentProductView;
    private TextView productCommissionView;
    private TextView percentTextView;
    private TextView textCommissionView;
    private TextView percentListView;
    private TextView listCommissionView;
    private TextView percentShopView;
    private TextView shopCommissionView;

    private RelativeLayout resourceRelativeLayout;

    private PieChart pieChart;
    private Typeface typeface;

    /**
     * Last successful result. It is null until the first result arrives, and updatePriceTexts and
     * drawPieChart read it, so they must not run before it is set.
     */
    private DistMyCommissionBean commissionBean;
    private String enterFlag;
    /**
     * Balance string from the last result. It is passed to the apply-cash page and parsed as an
     * int for the minimum-balance check, and it is null before any result.
     */
    private String balance;
    /**
     * Copied from the result. 0 makes the withdraw button show the bind-card dialog; any other
     * value goes straight to the apply-cash page.
     */
    private int isBindCard;//0-未绑定

    private RelativeLayout tipLayout;//提示按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_commission);
        // Read here, before initViews, because initViews picks the title from enterFlag.
        if (getIntent().hasExtra(EXTRA_ENTER_FLAG)) {
            enterFlag = getIntent().getStringExtra(EXTRA_ENTER_FLAG);
        }

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs next, sees the new ENTER_FLAG
        // value rather than the one the activity was first started with.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While registered, onEvent receives results only when the page is in the foreground; a
        // result posted while the activity is paused is not delivered here.
        EventBus.getDefault().register(this);

        // The extra is removed before the next page starts, so a later resume takes the reload
        // branch instead of forwarding again. The balance passed is the one from the last loaded
        // result, because this path makes no new request.
        if ("RESUME_FORM_BINDING_BANK".equals(getIntent().getStringExtra(EXTRA_ENTER_FLAG))) {
            //从绑定银行卡页面来
            getIntent().removeExtra(EXTRA_ENTER_FLAG);
            Intent intent = new Intent(this, DistApplyCashActivity.class);
            intent.putExtra("BALANCE", balance);
            startActivity(intent);
        } else {
            // This runs on every resume, so returning from another page refreshes the checked
            // range.
            if (sevenDayRadio.isChecked()) {
                // Range codes are 1 for yesterday, 2 for seven days and 3 for one month, matching
                // the radio group listener. When nothing is checked yet, as on the first resume,
                // code 1 is used.
                loadCommission(2);
            } else if (oneMonthRadio.isChecked()) {
                loadCommission(3);
            } else {
                loadCommission(1);//缺省加载昨天的
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. EventBus throws if the same subscriber
        // registers twice, so every resume must be matched by this unregister.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        // FROM_DIST_HOME gets the home-commission title; FROM_MY_FRAGMENT, any other value and a
        // missing flag all get the my-income title.
        if (FROM_MY_FRAGMENT.equals(enterFlag)) {
            titleView.setText(getString(R.string.dist_my_income));
        } else if (FROM_DIST_HOME.equals(enterFlag)) {
            titleView.setText(getString(R.string.dist_text_home_commission));
        } else {
            titleView.setText(getString(R.string.dist_my_income));
        }

        //按钮
        yesterdayRadio = (RadioButton) findViewById(R.id.yesterdayRB);
        sevenDayRadio = (RadioButton) findViewById(R.id.sevenDayRB);
        oneMonthRadio = (RadioButton) findViewById(R.id.oneMonthRB);
        dateRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Each check change requests a fresh result for that range, and the screen updates only
        // when onEvent later receives it.
        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.yesterdayRB:
                        loadCommission(1);
                        break;
                    case R.id.sevenDayRB:
                        loadCommission(2);
                        break;
                    case R.id.oneMonthRB:
                        loadCommission(3);
                        break;
                }
            }
        });
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);

        //次数佣金相关
        clickCountView = (TextView) findViewById(R.id.clickCountTV);
        tradeCountView = (TextView) findViewById(R.id.tradeCountTV);
        commissionView = (TextView) findViewById(R.id.commissionTV);
        balanceView = (TextView) findViewById(R.id.balanceTV);
        totalCommissionView = (TextView) findViewById(R.id.totalCommissionTV);
        waitConfirmView = (TextView) findViewById(R.id.waitConfirmTV);
        precommissionView = (TextView) findViewById(R.id.precommissionTV);
        cashView = (TextView) findViewById(R.id.cashTV);
        incomeView = (TextView) findViewById(R.id.incomeTV);
        extractCashView = (TextView) findViewById(R.id.extractCashTV);
        cashRecordView = (TextView) findViewById(R.id.CashRecordTV);

        //昨天、近7天、近30天的收入
        productLayout = (LinearLayout) findViewById(R.id.recentLL);
        resourceLayout = (LinearLayout) findViewById(R.id.resourceLL);
        recentIncomeLayout = (LinearLayout) findViewById(R.id.recentIncomeLL);

        //资源推广的饼图
        resourceRelativeLayout = (RelativeLayout) findViewById(R.id.resourceRL);
        //各个推广解决详情
        productCommissionView = (TextView) findViewById(R.id.productTV);
        textCommissionView = (TextView) findViewById(R.id.textTV);
        listCommissionView = (TextView) findViewById(R.id.listTV);
        shopCommissionView = (TextView) findViewById(R.id.shopTV);

        tipLayout = (RelativeLayout) findViewById(R.id.tipRL);
        //四个部分的百分比展示
        percentProductView = (TextView) findViewById(R.id.percentProductTV);
        percentTextView = (TextView) findViewById(R.id.percentTextTV);
        percentListView = (TextView) findViewById(R.id.percentListTV);
        percentShopView = (TextView) findViewById(R.id.percentShopTV);

        //按钮click
        extractCashView.setOnClickListener(this);
        cashRecordView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);

        //让昨天作为默认显示对象
        dateRadioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                yesterdayRadio.setChecked(true);
            }
        }, 100);

        // 饼图
        pieChart = (PieChart) findViewById(R.id.chartPC);
        // Percent mode makes the chart show each slice as its share of the summed values, so the
        // percent strings need not add up to exactly 100.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 10, 5, 5);//依赖的父组件偏移
        pieChart.setDragDecelerationFrictionCoef(0.95f); //放开拖动减速比
        pieChart.setDrawHoleEnabled(false);
        pieChart.setCenterTextColor(R.color.black);
        pieChart.setRotationAngle(0);
        pieChart.setHoleRadius(0);//饼图中心圆孔半径
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // A two-second full-turn spin is the opening animation.
        pieChart.spin(2000, 0f, 360f, Easing.EasingOption.EaseInOutQuad);
        Legend l = pieChart.getLegend();

        l.setEnabled(false);//去掉标签

        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0);
    }

    /**
     * Builds one slice per entry in percentValues, with the list position as xIndex, so no two
     * entries share an index. In fallback mode it draws a single 100 slice with the product label
     * and the dranerel_c10 color.
     */
    private void drawPieChart(int count, float range) {
        // Each value is its percent string parsed to float, and Float.parseFloat throws
        // NumberFormatException on a non-numeric value. For example, percentValues ["60.00",
        // "40.00"] gives entries (60, 0) and (40, 1).
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // IMPORTANT: In a PieChart, no values (Entry) should have the same
        // xIndex (even if from different DataSets), since no values can be
        // drawn above each other.
        if (!useFallback) {
            for (int i = 0; i < percentValues.size(); i++) {
                yVals1.add(new Entry(Float.parseFloat(percentValues.get(i)), i));
            }
        } else {
            yVals1.add(new Entry((float) 100, 0));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        if (!useFallback) {
            for (int i = 0; i < percentValues.size(); i++) {
                // Labels are chosen with the same four "0.00" checks, in the same order, that
                // onEvent uses for percentValues. These checks read the stored bean, so it must be
                // the same bean percentValues was built from.
                if (!"0.00".equals(commissionBean.obj.percentProduct))
                    xVals.add(getString(R.string.dist_my_commison_product));
                if (!"0.00".equals(commissionBean.obj.percentEssay))
                    xVals.add(getString(R.string.dist_my_commison_text));
                if (!"0.00".equals(commissionBean.obj.percentHomepage))
                    xVals.add(getString(R.string.dist_my_commison_list));
                if (!"0.00".equals(commissionBean.obj.percentStore))
                    xVals.add(getString(R.string.dist_my_commison_shop));
            }
        } else {
            xVals.add(getString(R.string.dist_my_commison_product));
        }

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f);//饼图之间间隔
        dataSet.setSelectionShift(5f);//饼图圆弧半径

        // add many colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colors use the same four checks in the same order, so the n-th color lines up with the
        // n-th value. For percents 60.00, 0.00, 40.00, 0.00 the colors are commission_product and
        // commission_list.
        if (!useFallback) {
            colors.clear();
            if (!"0.00".equals(commissionBean.obj.percentProduct))
                colors.add(Integer.valueOf(getResources().getColor(R.color.commission_product)));
            if (!"0.00".equals(commissionBean.obj.percentEssay))
                colors.add(Integer.valueOf(getResources().getColor(R.color.commission_text)));
            if (!"0.00".equals(commissionBean.obj.percentHomepage))
                colors.add(Integer.valueOf(getResources().getColor(R.color.commission_list)));
            if (!"0.00".equals(commissionBean.obj.percentStore))
                colors.add(Integer.valueOf(getResources().getColor(R.color.commission_shop)));
        } else {
            colors.clear();
            colors.add(Integer.valueOf(getResources().getColor(R.color.dranerel_c10)));
        }

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // Values are hidden on the slices; the percentages appear in the text views that
        // updatePriceTexts fills.
        data.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    /**
     * EventBus delivers here the results of loadCommission requests while the activity is
     * registered. errCode 0 updates the whole screen, 10086 shows the generic network-error text,
     * and any other code shows the server's errMsg. A null bean or a null obj is ignored and
     * leaves the screen as it was.
     */
    public void onEvent(DistMyCommissionBean bean) {
        if (bean == null || bean.obj == null) {
            return;
        }
        if (bean.errCode == 0) {
            // The withdraw and cash-record actions become visible only after a successful result.
            cashRecordView.setVisibility(View.VISIBLE);
            extractCashView.setVisibility(View.VISIBLE);

            clickCountView.setText(bean.obj.clickCount);
            tradeCountView.setText(bean.obj.tradeCount);
            commissionView.setText(MoneyFormatter.formatMoney(bean.obj.commission));
            balance = bean.obj.balance;
            balanceView.setText(MoneyFormatter.formatMoney(bean.obj.balance));
            totalCommissionView.setText(MoneyFormatter.formatMoney(bean.obj.totalCommission));
            waitConfirmView.setText(MoneyFormatter.formatMoney(bean.obj.waitConfirm));
            precommissionView.setText(MoneyFormatter.formatMoney(bean.obj.precommission));
            cashView.setText(MoneyFormatter.formatMoney(bean.obj.cash));
            incomeView.setText(MoneyFormatter.formatMoney(bean.obj.income));
            isBindCard = bean.obj.isBindCard;

            // Must be stored before updatePriceTexts and drawPieChart run, because both read the
            // percents and commissions from this field.
            commissionBean = bean;
            updatePriceTexts();
            percentValues.clear();
            // Only the exact string "0.00" is skipped; a zero written another way, such as "0",
            // still becomes a slice.
            if (!"0.00".equals(bean.obj.percentProduct))
                percentValues.add(bean.obj.percentProduct);
            if (!"0.00".equals(bean.obj.percentEssay))
                percentValues.add(bean.obj.percentEssay);
            if (!"0.00".equals(bean.obj.percentHomepage))
                percentValues.add(bean.obj.percentHomepage);
            if (!"0.00".equals(bean.obj.percentStore))
                percentValues.add(bean.obj.percentStore);

            // Example: percents 60.00, 0.00, 40.00, 0.00 give two values and a two-slice chart. If
            // all four equal "0.00", fallback mode stores "100" and draws one full slice.
            if (percentValues.size() > 0) {
                useFallback = false;
                drawPieChart(percentValues.size() - 1, 100);
            } else {
                useFallback = true;
                percentValues.add("100");
                drawPieChart(0, 100);
            }
        } else if (bean.errCode == 10086) {
            ToastUtil2.showText(this, getString(R.string.text_network_error));
        } else {
            ToastUtil2.showText(this, bean.errMsg);
        }
    }

    /**
     * Fills the four source commission texts as the unit string plus the formatted price. It fills
     * the four percent texts as left unit, raw percent string and right unit, so a "0.00" percent
     * is still shown. It reads commissionBean, so it must only run after onEvent has stored a
     * result.
     */
    public void updatePriceTexts() {
        productCommissionView.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MoneyFormatter.formatPrice(commissionBean.obj.productCommission));
        textCommissionView.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MoneyFormatter.formatPrice(commissionBean.obj.essayCommission));
        listCommissionView.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MoneyFormatter.formatPrice(commissionBean.obj.homepageCommission));
        shopCommissionView.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MoneyFormatter.formatPrice(commissionBean.obj.storeCommission));

        percentProductView.setText(getString(R.string.dist_my_commison_unit_left) + commissionBean.obj.percentProduct + getString(R.string.dist_my_commison_unit_right));
        percentTextView.setText(getString(R.string.dist_my_commison_unit_left) + commissionBean.obj.percentEssay + getString(R.string.dist_my_commison_unit_right));
        percentListView.setText(getString(R.string.dist_my_commison_unit_left) + commissionBean.obj.percentHomepage + getString(R.string.dist_my_commison_unit_right));
        percentShopView.setText(getString(R.string.dist_my_commison_unit_left) + commissionBean.obj.percentStore + getString(R.string.dist_my_commison_unit_right));

    }

    public void loadCommission(int agr) {
        // Only starts the request; the result arrives later in onEvent. agr is the range code 1, 2
        // or 3 from the radio buttons, and the first argument is always 1 here.
        DistIncomeApi.getInstance(appContext.getApplicationContext()).getMyCommission(1, agr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.recentLL:
                if (recentIncomeLayout.getVisibility() == View.VISIBLE) {
                    recentIncomeLayout.setVisibility(View.GONE);
                } else {
                    recentIncomeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.resourceLL:
                // 佣金来源
                if (resourceRelativeLayout.getVisibility() == View.VISIBLE) {
                    resourceRelativeLayout.setVisibility(View.GONE);
                } else {
                    resourceRelativeLayout.setVisibility(View.VISIBLE);
                    pieChart.invalidate();//刷新
                    pieChart.spin(3, 0f, 360f, Easing.EasingOption.EaseInOutQuad);//动画
                }
                break;
            case R.id.extractCashTV:
                // balance must be an integer string here, since Integer.parseInt throws on a
                // decimal or other text. A value below 2500 shows the low-balance toast. An empty
                // or null balance, as before any result, skips this check and goes on to the card
                // test.
                if (!TextUtils.isEmpty(balance) && Integer.parseInt(balance) < 2500) {
                    //余额不足
                    ToastUtil2.showTextRes(appContext, R.string.dist_text_my_applycash_title_no_money);
                } else {
                    //根据是否绑定了银行卡做页面跳转
                    if (isBindCard == 0) {
                        //未绑定
                        //自定义dialog样式
                        LinearLayout customdialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.user_bind_bank_customdialog, null);
                        final Dialog dialog = new AlertDialog.Builder(this).create();
                        dialog.show();
                        // The content is set on the window after show(), because the dialog
                        // installs its own layout when first shown and would replace a view set
                        // earlier.
                        dialog.getWindow().setContentView(customdialogView);

                        TextView nextTime = (TextView) customdialogView.findViewById(R.id.nextTime);
                        nextTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        TextView bindNow = (TextView) customdialogView.findViewById(R.id.bindNow);
                        bindNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DistMyCommissionActivity.this, DistBindingBankListActivity.class);
                                // onResume forwards to the apply-cash page only if this activity
                                // later gets an intent whose ENTER_FLAG is
                                // RESUME_FORM_BINDING_BANK.
                                intent.putExtra("ENTER_FLAG", FROM_APPLYCASH);
                                startActivity(intent);
                                //这里跳转页面为绑定银行卡页面
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // With a bound card the user goes straight to the apply-cash page,
                        // carrying the last loaded balance string.
                        Intent intent = new Intent(this, DistApplyCashActivity.class);
                        intent.putExtra("BALANCE", balance);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tipRL:
                MyCommissionTipDialog dialog = new MyCommissionTipDialog();
                dialog.show(getSupportFragmentManager(), "MyCommissionTipDialog");
                break;
            case R.id.CashRecordTV://提现记录
                Intent intent_cashRecord = new Intent(appContext, DistCashRecordActivity.class);
                startActivity(intent_cashRecord);
                break;
        }
    }
}
