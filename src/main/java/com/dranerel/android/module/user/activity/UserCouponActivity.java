/*
 * Shows the user's coupons in three tabs. Pages are requested through UserApi, and the results
 * come back as EventBus events handled by the onEvent methods. Each tab click, pull-to-refresh,
 * resume and successful code exchange resets pageNo to 1 and reloads the current couponType. The
 * load-more handler increments pageNo first, and the list handler drops any page whose number
 * differs from pageNo. The activity registers for events in onResume and unregisters in onPause.
 * When opened with fromPay, tapping an unused coupon returns its code and id to the caller with
 * result code 100.
 */
package com.dranerel.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.module.user.widget.CouponHelpDialog;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.user.bean.ExchangeCouponCodeBean;
import com.dranerel.lib.module.user.bean.UseCouponBean;
import com.dranerel.lib.module.user.bean.UserCouponListBean;
import com.dranerel.lib.module.user.api.UserApi;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 优惠券
 */
public class UserCouponActivity extends ApActivity implements View.OnClickListener {
    /**
     * Intent extra holding a tab index: 0 picks the first tab, 1 the second, and any other value
     * the third.
     */
    public static final String ACTION_EXTRA = "EXTRA_ACTION";

    private RadioGroup tabGroup;
    private RadioButton firstTabRadio, secondTabRadio, thirdTabRadio;
    /**
     * Page number of the most recent list request; onEvent(UserCouponListBean) ignores replies for
     * any other page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Tab being shown, and the type sent with every list request: 1, 2 or 3, set by selectTab. The
     * adapter also reads it to style rows, and the empty-list text is chosen by it.
     */
    private int couponType = 1;
    /**
     * Read from the "fromPay" extra; only when true does tapping a coupon row do anything.
     */
    private boolean fromPay;

    private ListView couponListView;
    private CouponAdapter adapter;
    private UserCouponListBean couponListBean;
    private EditText exchangeCodeInput;
    private TextView noDataText;
    private TextView exchangeBtn;
    private TextView couponHelpText;
    private LinearLayout titleLayout1, titleLayout2, titleLayout3;
    private TextView tabTitleText1, tabTitleText2, tabTitleText3;
    private TextView tabGapView1, tabGapView2, tabGapView3;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Fee of the coupon picked in pay mode, returned as couponMoney by onEvent(UseCouponBean);
     * null until a row is tapped.
     */
    private String selectedCouponFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon_activity);
        fromPay = getIntent().getBooleanExtra("fromPay", false);
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtils.register(this);
        // Every resume reloads the first page of the current tab, so the list is fresh when
        // returning from other screens.
        pageNo = 1;
        loadCoupons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noDataText = (TextView) findViewById(R.id.noDataTV);

        couponHelpText = (TextView) findViewById(R.id.couponHelpTV);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

        titleLayout1 = (LinearLayout) findViewById(R.id.titileLL1);
        titleLayout2 = (LinearLayout) findViewById(R.id.titileLL2);
        titleLayout3 = (LinearLayout) findViewById(R.id.titileLL3);
        tabTitleText1 = (TextView) findViewById(R.id.titileTV1);
        tabTitleText2 = (TextView) findViewById(R.id.titileTV2);
        tabTitleText3 = (TextView) findViewById(R.id.titileTV3);
        tabGapView1 = (TextView) findViewById(R.id.gapTV1);
        tabGapView2 = (TextView) findViewById(R.id.gapTV2);
        tabGapView3 = (TextView) findViewById(R.id.gapTV3);

        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);
        titleLayout3.setOnClickListener(this);

        adapter = new CouponAdapter(appContext, R.layout.user_coupon_item);
        couponListView = (ListView) findViewById(R.id.couponLV);
        couponHelpText.setOnClickListener(this);

        this.initPullToRefresh();

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultHeader();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // ++pageNo updates the field before the request, so the reply's page number
                // matches it and passes the check in onEvent.
                UserApi.getInstance(appContext.getApplicationContext()).loadCouponList(++pageNo, pageSize, couponType);
            }
        });

        couponListView.setAdapter(adapter);

        exchangeBtn = (TextView) findViewById(R.id.exchageBtnTV);
        exchangeCodeInput = (EditText) findViewById(R.id.inputExchangeCodeET);
        exchangeBtn.setOnClickListener(this);

        // The index is mapped to a tab layout id so selectTab can treat it like a click; e.g.
        // index 1 becomes R.id.titileLL2 and selectTab then sets couponType 2.
        if (getIntent().hasExtra(ACTION_EXTRA)) {
            int index = getIntent().getIntExtra(ACTION_EXTRA, 0);
            if (index == 0) {
                index = R.id.titileLL1;
            } else if (index == 1) {
                index = R.id.titileLL2;
            } else {
                index = R.id.titileLL3;
            }
            selectTab(index);
        }
    }

    private void initPullToRefresh() {
        final MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and its
        // height fits its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(appContext, 15.0F), 0, DensityUtil.dip2px(appContext, 10.0F));
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pageNo = 1;
                loadCoupons();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when couponListView itself can't scroll further up; the
                // list is checked rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, couponListView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loadCoupons() {
        UserApi.getInstance(appContext.getApplicationContext()).loadCouponList(pageNo, pageSize, couponType);
    }

    @Override
    public void onClick(View v) {
        // Tab layouts pass their own view id to selectTab, so those ids must stay the
        // R.id.titileLL* values it compares against.
        if (v == couponHelpText) {
            CouponHelpDialog couponHelpDialog = new CouponHelpDialog();
            couponHelpDialog.show(getSupportFragmentManager(), "couponHelpDialog");
        } else if (v == exchangeBtn) {
            // An empty or whitespace-only code shows a hint toast and sends no request.
            if (TextUtils.isEmpty(exchangeCodeInput.getText().toString().trim())) {
                ToastUtils.show(appContext, getString(R.string.user_coupon_exchange_code_hint));
            } else {
                String mCode = exchangeCodeInput.getText().toString().trim();
                exchangeCoupon(mCode);
            }
        } else if (v == titleLayout1 || v == titleLayout2 || v == titleLayout3) {
            selectTab(v.getId());
        }
    }

    /**
     * Shows the gap view and brown title for the tab whose layout id equals id and greys the
     * others. It then maps id to couponType and reloads page 1. Any id that is not the first or
     * second layout gives couponType 3.
     */
    private void selectTab(int id) {
        tabGapView1.setVisibility(id == R.id.titileLL1 ? View.VISIBLE : View.GONE);
        tabGapView2.setVisibility(id == R.id.titileLL2 ? View.VISIBLE : View.GONE);
        tabGapView3.setVisibility(id == R.id.titileLL3 ? View.VISIBLE : View.GONE);

        tabTitleText1.setTextColor(id == R.id.titileLL1 ? getResources().getColor(R.color.common_brown_new) : getResources().getColor(R.color.text_gray));
        tabTitleText2.setTextColor(id == R.id.titileLL2 ? getResources().getColor(R.color.common_brown_new) : getResources().getColor(R.color.text_gray));
        tabTitleText3.setTextColor(id == R.id.titileLL3 ? getResources().getColor(R.color.common_brown_new) : getResources().getColor(R.color.text_gray));

        couponType = (id == R.id.titileLL1 ? 1 : (id == R.id.titileLL2 ? 2 : 3));
        pageNo = 1;
        loadCoupons();
    }


    /**
     * Sends the use request; the outcome arrives later as a UseCouponBean event.
     */
    public void useCoupon(String couponCode,String couponId) {
        UserApi.getInstance(appContext.getApplicationContext()).useCoupon(couponCode,couponId);
    }

    /**
     * Sends the exchange request; the outcome arrives later as an ExchangeCouponCodeBean event.
     */
    public void exchangeCoupon(String couponCode) {
        UserApi.getInstance(appContext.getApplicationContext()).exchangeCoupon(couponCode);
    }

    /**
     * 使用优惠券
     *
     * @param useCouponBean
     */
    public void onEvent(UseCouponBean useCouponBean) {
        // A null event is ignored. errCode 10086 shows the network-error text. 0 returns
        // selectedCouponFee to the caller as couponMoney with result code 100. Any other code
        // shows the server's errMsg.
        if (useCouponBean != null) {
            if (useCouponBean.errCode == 10086) {
                ToastUtils.show(appContext, appContext.getString(R.string.text_network_error));
            } else if (useCouponBean.errCode == 0) {
                ToastUtils.show(appContext, getString(R.string.text_confirm_order_coupon_success));
                Intent data = new Intent();
                data.putExtra("couponMoney", selectedCouponFee);
                setResult(100, data);
                finish();
                finish();
            } else {
                ToastUtils.show(appContext, useCouponBean.errMsg);
            }
        }
    }

    /**
     * 兑换优惠券
     *
     * @param bean
     */
    public void onEvent(ExchangeCouponCodeBean bean) {
        // On success the toast names the new coupon from bean.obj.title, and the current tab
        // reloads from page 1 so it can appear.
        if (bean != null) {
            if (bean.errCode == 10086) {
                ToastUtils.show(appContext, appContext.getString(R.string.text_network_error));
            } else if (bean.errCode == 0) {
                ToastUtils.show(appContext, getString(R.string.user_obtain_coupons, bean.obj.title));
                pageNo = 1;
                loadCoupons();
            } else {
                ToastUtils.show(appContext, bean.errMsg);
            }
        }
    }

    public void onEvent(UserCouponListBean couponListBean) {
        // The pull-to-refresh indicator is stopped for every list reply, whether it succeeded or
        // failed.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (couponListBean.errCode == 0) {
            // A page other than the one last asked for belongs to an earlier tab or load, so it is dropped.
            if (couponListBean.obj.pageNo != pageNo) {
                return;
            }
            this.couponListBean = couponListBean;
            // Page 1 replaces the list: the adapter is cleared here and the new items are added at
            // the end of the method.
            if (couponListBean.obj.pageNo == 1) {
                adapter.clear();
                loadMoreContainer.loadMoreFinish(couponListBean.obj.list.isEmpty(), true);
            } else {
                // This adds the new page to the count shown before it is appended and compares
                // the sum against totalNum.
                if (adapter.getCount() + couponListBean.obj.list.size() < couponListBean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(couponListBean.obj.list.isEmpty(), true);
                } else {
                    // Reached when the page brings the count to totalNum or more; e.g. 10 shown,
                    // 10 new and totalNum 20 gives 20, which is not below 20, so both flags are
                    // false.
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            // Items are appended only after the flags above are set, which is why that check adds
            // the page size to the old count.
            adapter.addAll(couponListBean.obj.list);
        } else {
            // Any nonzero errCode shows the network-error text and does not read obj.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtils.show(appContext, appContext.getString(R.string.text_network_error));
        }
        // With no items, the list frame is hidden and noDataText shows a message chosen by the
        // current tab.
        if (adapter.getCount() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            ptrFrame.setVisibility(View.GONE);
            if (couponType == 1) {
                noDataText.setText(getString(R.string.user_coupon_no_not_used));
            } else if (couponType == 2) {
                noDataText.setText(getString(R.string.user_coupon_no_used));
            } else if (couponType == 3) {
                noDataText.setText(getString(R.string.user_coupon_no_past));
            }
        } else {
            noDataText.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter
     */
    class CouponAdapter extends BaseListAdapter<UserCouponListBean.UserCouponList> {
        public CouponAdapter(Context cxt, int layoutId) {
            super(cxt, layoutId);
        }

        /**
         * Binds one coupon row. The badge and title background follow the activity's couponType,
         * that is, the tab shown, not anything in item. The row icon follows item.couponType "1"
         * or "2"; any other value leaves the image view unchanged.
         */
        @Override
        protected void convert(ViewHolder helper, final UserCouponListBean.UserCouponList item) {
            if (couponType == 1) {
                helper.getView(R.id.hasCashIV).setBackgroundResource(R.mipmap.user_coupon_item_has);
                helper.getView(R.id.hasCashTitleTV).setBackgroundResource(R.color.dranerel_c2);
            } else if (couponType == 2) {
                helper.getView(R.id.hasCashIV).setBackgroundResource(R.mipmap.user_coupon_item_used);
                helper.getView(R.id.hasCashTitleTV).setBackgroundResource(R.color.common_gray);
            } else if (couponType == 3) {
                helper.getView(R.id.hasCashIV).setBackgroundResource(R.mipmap.user_coupon_item_past);
                helper.getView(R.id.hasCashTitleTV).setBackgroundResource(R.color.user_gray_6c);
            }

            if(item.couponType.equals("1")){
                Drawable drawable = getResources().getDrawable(R.mipmap.user_coupon_item_cut);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ImageView iv = (ImageView)helper.getView(R.id.bg_hasCashContentTV0);
                iv.setImageResource(R.mipmap.user_coupon_item_cut);
            }
            else if(item.couponType.equals("2")){
                Drawable drawable = getResources().getDrawable(R.mipmap.user_coupon_item_cash);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ImageView iv = (ImageView)helper.getView(R.id.bg_hasCashContentTV0);
                iv.setImageResource(R.mipmap.user_coupon_item_cash);
            }

            // beginDate and endDate are epoch milliseconds held as decimal strings, formatted as
            // year-month-day in the default time zone; a non-numeric value makes Long.parseLong
            // throw.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(item.beginDate));
            String beginTime = df.format(calendar.getTime());

            Calendar calendar_end = Calendar.getInstance();
            calendar_end.setTimeInMillis(Long.parseLong(item.endDate));
            String endTiem = df.format(calendar_end.getTime());

            // The title text puts the formatted fee above the coupon type name, built as HTML for
            // Html.fromHtml.
            String s = "<font size ='40'>" + MoneyFormatter.format(item.couponFee) + "</font>"+"<br>"+"<font size ='15'>"+item.couponTypeName+"</font>";


            ((TextView) helper.getView(R.id.hasCashTitleTV)).setText(Html.fromHtml(s));

            // used_time is parsed on every tab, so it must hold a number even for unused or
            // expired coupons; only tab 2 adds it to the text.
            String usedTime = df.format(Long.valueOf(item.used_time));

            String msg = "";
            if (couponType == 2) {
                msg = "<font color ='#919091' size = '15'>"+"<br>"+getString(R.string.user_use_time)+usedTime+"</font>";
            }

            // Body text: the coupon title, then the validity period from beginTime and endTiem,
            // then the use time when msg was set.
            String content = "<font color ='#333333' size ='30'>"+item.title+"</font>"+"<br>"+
                    "<font color ='#919091' size ='20'>"+getString(R.string.user_period_validity, beginTime, endTiem)+"</font>"+msg;

            ((TextView) helper.getView(R.id.hasCashContentTV)).setText(Html.fromHtml(content));

            // Outside pay mode a tap does nothing. On tab 1 the fee is stored in
            // selectedCouponFee, and couponCode and couponId are returned with result code 100.
            // Tabs 2 and 3 only show why the coupon can't be chosen.
            helper.getView(R.id.hasCashRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromPay) {
                        if (couponType == 1) {
                            selectedCouponFee =  item.couponFee;
                            Intent data = new Intent();
                            data.putExtra("couponCode", item.couponCode);
                            data.putExtra("couponId", item.couponId);
                            setResult(100, data);
                            finish();
                            finish();
                        }
                        else if (couponType == 2) {
                            ToastUtils.show(appContext, getString(R.string.text_confirm_order_coupon_used));
                        } else if (couponType == 3) {
                            ToastUtils.show(appContext, getString(R.string.text_confirm_order_coupon_past));
                        }
                    }
                }
            });
        }
    }

}
