/*
 * Shows the user's coupons in three tabs, each with its own empty-state text, and lets the user
 * redeem a code, read a help dialog and share a coupon. A tab switch, pull-to-refresh or a
 * successful redemption calls reloadCoupons, which resets the offset and asks UserApiClient for
 * the first page. The load-more handler asks for later pages from the same offset. Replies come
 * back as onEvent callbacks rather than through the calls, and onEvent(BeanUserCoupon) fills the
 * CouponAdapter and stores the next offset. When opened with the FROM_PAY flag, the first tab's
 * request also carries the EXTRA_PARAMS string. Tapping a valid coupon then finishes with result
 * 100 and its code and fee.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.template.bean.BeanUserCoupon;
import com.dranerel.android.template.bean.BeanUserExchangeCoupon;
import com.dranerel.android.template.bean.BeanUserShareCoupon;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import retrofit2.Call;

import java.math.BigDecimal;

/** @brief 优惠券列表, 兑换优惠券 */
public class UserCouponActivity extends ApActivity implements View.OnClickListener, ConfirmDialog.DialogClickListener {

    /**
     * Int extra choosing the opening tab: 0 opens the first tab, 1 the second and any other value
     * the third. Without this extra the first tab is loaded directly.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    /**
     * Code of a coupon to highlight: on the first tab, the item whose couponCode equals it gets
     * the coupon_chosen background.
     */
    public static final String EXTRA_COUPON_CODE = "EXTRA_COUPON_CODE";
    private static final String EXTRA_ADDR_ID = "EXTRA_ADDRID";
    /**
     * Boolean extra copied into fromPay; it changes the first tab's request, hides share buttons
     * and makes coupon taps return a result.
     */
    private static final String FROM_PAY = "FROM_PAY";
    /**
     * String extra forwarded as the first argument of getUserCoupons, but only when fromPay is set
     * and the first tab is shown.
     */
    private static final String EXTRA_PARAMS = "EXTRA_PARAMS";

    private static final int TAB_ONE = 1;
    private static final int TAB_TWO = 2;
    private TextView noDataView;

    private TextView exchangeButton;
    private EditText exchangeCodeInput;
    private ListView couponListView;
    private CouponAdapter adapter;
    private PtrClassicFrameLayout ptrLayout;

    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private LinearLayout tab3Layout;
    private TextView tab1TextView;
    private TextView tab2TextView;
    private TextView tab3TextView;
    private TextView gap1View;
    private TextView gap2View;
    private TextView gap3View;
    private TextView helpView;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Offset for the next page request. It is reset to 0 by reloadCoupons and then replaced by the
     * startNum the server sends back. A value of 0 is what makes the next reply replace the list
     * instead of appending to it.
     */
    private int startNum = 0;
    // The last load-more request; a reload cancels it so a late reply cannot reach the new tab.
    private Call<BeanUserCoupon> loadMoreCall;
    private int pageSize = 10;
    /**
     * Current tab as 1, 2 or 3, matching the three tab layouts. It picks the request type, the row
     * styling, the tap behaviour and the empty-state text.
     */
    private int tabType = 1;

    private boolean fromPay = false; // 是否从支付页面进入

    /**
     * Built on the first tap of the help view and reused after that.
     */
    private ConfirmDialog helpDialog;
    private String params;
    private String couponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon_activity);
        enableSwipe();
        // Read these extras before initViews, because it may request the first page,
        // and that request uses fromPay and params.
        fromPay = getIntent().getBooleanExtra(FROM_PAY, false);
        params = getIntent().getStringExtra(EXTRA_PARAMS);
        couponCode = getIntent().getStringExtra(EXTRA_COUPON_CODE);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.onPause(this);
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -100 tells the caller no coupon was picked. The tap path in the adapter uses 100
                // when a coupon is chosen.
                setResult(-100);
                finish();
            }
        });

        noDataView = (TextView) findViewById(R.id.noDataTV);
        helpView = (TextView) findViewById(R.id.couponHelpTV);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        tab1Layout = (LinearLayout) findViewById(R.id.titileLL1);
        tab2Layout = (LinearLayout) findViewById(R.id.titileLL2);
        tab3Layout = (LinearLayout) findViewById(R.id.titileLL3);
        tab1TextView = (TextView) findViewById(R.id.titileTV1);
        tab2TextView = (TextView) findViewById(R.id.titileTV2);
        tab3TextView = (TextView) findViewById(R.id.titileTV3);
        gap1View = (TextView) findViewById(R.id.gapTV1);
        gap2View = (TextView) findViewById(R.id.gapTV2);
        gap3View = (TextView) findViewById(R.id.gapTV3);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        // The adapter's convert reads tabType, fromPay and couponCode from this activity, so any
        // change to those needs a refresh to restyle the rows.
        adapter = new CouponAdapter(context, R.layout.user_coupon_item_new1);
        couponListView = (ListView) findViewById(R.id.couponLV);
        helpView.setOnClickListener(this);

        initPtrFrame();
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);

        // load more
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (tabType == TAB_ONE) {
                    if (fromPay) {
                        loadMoreCall = UserApiClient.initService().getUserCoupons(params, TAB_ONE, startNum, pageSize);
                    } else {
                        loadMoreCall = UserApiClient.initService().getUserCoupons(tabType, startNum, pageSize);
                    }
                } else {
                    loadMoreCall = UserApiClient.initService().getUserCoupons(tabType, startNum, pageSize);
                }
            }
        });

        couponListView.setAdapter(adapter);
        exchangeButton = (TextView) findViewById(R.id.exchageBtnTV);
        exchangeCodeInput = (EditText) findViewById(R.id.inputExchangeCodeET);
        exchangeButton.setOnClickListener(this);

        // The extra chooses the tab by layout id, and switchTab then loads it. The else branch
        // loads the default first tab without touching the tab styling.
        if (getIntent().hasExtra(EXTRA_ACTION)) {
            int index = getIntent().getIntExtra(EXTRA_ACTION, 0);
            if (index == 0) {
                index = R.id.titileLL1;
            } else if (index == 1) {
                index = R.id.titileLL2;
            } else {
                index = R.id.titileLL3;
            }
            switchTab(index);
        } else {
            reloadCoupons();
        }
    }

    private void initPtrFrame() {
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrLayout);
        // The refresh is finished by onEvent(BeanUserCoupon), which calls refreshComplete when any
        // coupon reply arrives.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadCoupons();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list view rather than the passed content view, so a pull starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, couponListView, header);
            }
        });

        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setHeaderView(header.getView());
        ptrLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With the cube ptr library, false means the refresh starts when the finger is released,
        // not while the pull passes the threshold.
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true); // 刷新时保留头部
    }

    /**
     * Starts over at offset 0 for the current tab. The first-page call is not stored, so only a
     * pending load-more can be cancelled here. Its reply is treated as a first page because
     * startNum is 0.
     */
    private void reloadCoupons() {
        if (loadMoreCall != null) loadMoreCall.cancel();
        startNum = 0;
        if (tabType == TAB_ONE) {
            if (fromPay) {
                UserApiClient.initService().getUserCoupons(params, TAB_ONE, startNum, pageSize);
            } else {
                UserApiClient.initService().getUserCoupons(tabType, startNum, pageSize);
            }
        } else {
            UserApiClient.initService().getUserCoupons(tabType, startNum, pageSize);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == helpView) {
            showHelpDialog();
        } else if (view == exchangeButton) {
            // A blank or all-space code only shows the hint as a warning and sends no request. The
            // trimmed code is what gets sent.
            if (TextUtils.isEmpty(exchangeCodeInput.getText().toString().trim())) {
                ToastUtil2.showWarning(context, getString(R.string.user_coupon_exchange_code_hint));
            } else {
                String mCode = exchangeCodeInput.getText().toString().trim();
                exchangeCoupon(mCode);
                hide(view);
            }
        } else if (view == tab1Layout || view == tab2Layout || view == tab3Layout) {
            switchTab(view.getId());
            hide(view);
        }
    }

    /**
     * 关闭键盘事件
     */
    public void hide(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive reports whether any view is active in the input method. The
        // keyboard is then hidden through the window token of the tapped view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
        }
    }

    private void showHelpDialog() {
        if (helpDialog == null) {
            // The rule string gets HTML font and line-break tags as format arguments, and
            // Html.fromHtml turns them into styled text. The dialog has a single cancel-style
            // button, and onDialogClick dismisses it.
            helpDialog = new ConfirmDialog.DialogBuilder().setContext(this).setTitle(R.string.user_coupon_help_text)
                    .setTitleGravity(Gravity.CENTER).setContent(Html.fromHtml(getString(R.string.user_coupons_use_rule1, "<font color ='#333333'>", "<br>",
                            "<br>", "<br>", "<br>", "<br><br></font><font color = '#999999' size ='14'>", "</font>")))
                    .setContentGravity(Gravity.LEFT).setCancelText(R.string.bindwechat_tip_cancel).setSingleButton(true)
                    .setCancelable(true).build();
            helpDialog.setOnDialogClickListener(this);
        }
        helpDialog.show();
    }

    private void switchTab(int viewId) {
        // Only the chosen tab's gap view is shown, and only its title gets colour BC3; the others
        // get BC5.
        gap1View.setVisibility(viewId == R.id.titileLL1 ? View.VISIBLE : View.GONE);
        gap2View.setVisibility(viewId == R.id.titileLL2 ? View.VISIBLE : View.GONE);
        gap3View.setVisibility(viewId == R.id.titileLL3 ? View.VISIBLE : View.GONE);
        tab1TextView.setTextColor(viewId == R.id.titileLL1 ? getResources().getColor(R.color.base_color_BC3) : getResources().getColor(
                R.color.base_color_BC5));
        tab2TextView.setTextColor(viewId == R.id.titileLL2 ? getResources().getColor(R.color.base_color_BC3) : getResources().getColor(
                R.color.base_color_BC5));
        tab3TextView.setTextColor(viewId == R.id.titileLL3 ? getResources().getColor(R.color.base_color_BC3) : getResources().getColor(
                R.color.base_color_BC5));
        // Any id other than the first two layouts maps to 3. That matches the EXTRA_ACTION
        // mapping, where any value besides 0 and 1 opens the third tab.
        tabType = viewId == R.id.titileLL1 ? 1 : (viewId == R.id.titileLL2 ? 2 : 3);
        // The click id is built from tabType + 1, so the second tab reports "11016.3.3".
        Report.getInstance().reportClick(String.format("11016.3.%d", tabType + 1), AppPrefs.getReportParams());
        reloadCoupons();
    }

    public void exchangeCoupon(String code) {
        UserApiClient.initService().exchangeCoupon(code);
    }

    /**
     * Reply to exchangeCoupon. Only a success code whose result flag is true reloads the list, so
     * a new coupon appears. A success with a false result shows nothing. An error code shows the
     * generic network message, and any other code shows the server's desc if there is one.
     */
    public void onEvent(BeanUserExchangeCoupon bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data.result) {
                    if (!TextUtils.isEmpty(bean.data.text)) {
                        ToastUtil2.showSuccess(context, bean.data.text);
                    }
                    reloadCoupons();
                }
            } else if (bean.isErrorCode()) {
                ToastUtil2.showError(context, context.getString(R.string.text_network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.showWarning(context, bean.desc);
                }
            }
        }
    }

    public void onEvent(BeanUserShareCoupon bean) {
        // Closes the loading dialog opened by the share button's tap, and does so before any
        // branch. The share sheet opens only when data is present and its result is true;
        // otherwise a non-success desc is shown as an error.
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            if (bean.data != null && bean.data.result) {
                ShareActivity.getInstance(UserCouponActivity.this, context).showShareDialogWithOptions(bean.data.title, bean.data.content, bean.data.logo,
                        bean.data.shareUrl, false, true);
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /**
     * Handles replies from both reloadCoupons and the load-more handler. refreshComplete runs
     * first, so a pull-to-refresh header is always released, even on failure.
     */
    public void onEvent(BeanUserCoupon bean) {
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (startNum == 0) {
                    adapter.setData(bean.data.list);
                    // A first page replaces the adapter's data. The first flag passed to
                    // loadMoreFinish is whether that page came back empty.
                    loadMoreContainer.loadMoreFinish(bean.data.list.isEmpty(), true);
                } else {
                    // Later pages are appended. An empty later page leaves the list as it is and
                    // passes false for both flags.
                    if (!bean.data.list.isEmpty()) {
                        adapter.addData(bean.data.list);
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // The server's startNum becomes the next offset, even when the page was empty.
                startNum = bean.data.startNum;
            }
        } else if (bean.isErrorCode()) {
            // An error code passes true, false and shows the network toast. Other non-success
            // codes change neither the list nor the footer.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtil2.showError(context, context.getString(R.string.text_network_error));
        }
        // Runs after every reply. With no rows, the pull layout is hidden and the empty text is
        // set for the current tab, so a failed first load on an empty list also shows the empty
        // state.
        if (adapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            ptrLayout.setVisibility(View.GONE);
            if (tabType == 1) {
                noDataView.setText(getString(R.string.user_coupon_no_not_used));
            } else if (tabType == 2) {
                noDataView.setText(getString(R.string.user_coupon_no_used));
            } else if (tabType == 3) {
                noDataView.setText(getString(R.string.user_coupon_no_past));
            }
        } else {
            noDataView.setVisibility(View.GONE);
            ptrLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns -100 like the back button. super.onKeyDown is still called after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(-100);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default greenrobot EventBus, the bus that delivers
        // the onEvent replies above.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // Any button of the help dialog just dismisses it.
        helpDialog.dismiss();
    }

    /**
     * Rows are recycled, so each branch of convert sets every colour, the background and the share
     * button's enabled state itself. That keeps one row's style from leaking into another.
     */
    class CouponAdapter extends BaseListAdapter<BeanUserCoupon.CouponItem> {

        public CouponAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanUserCoupon.CouponItem item) {
            // The fee is shown with one decimal, rounding half down: 5 shows as "5.0", 2.25 as
            // "2.2" and 2.26 as "2.3".
            BigDecimal setScale = item.couponFee.setScale(1, BigDecimal.ROUND_HALF_DOWN);
            helper.setText(R.id.moneyTV, "" + setScale);
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.describeTV, item.desc);
            helper.setText(R.id.timeTV, getString(R.string.user_period_validity1, item.endTime));
            // Normal colours apply only on the first tab, unless the page was opened from payment
            // and the item is not valid. The other two tabs always get the grey style.
            if (tabType == TAB_ONE) {
                if (fromPay && !item.isValid) {
                    //设置灰色样式
                    applyDisabledStyle(helper);
                } else {
                    helper.setTextColor(R.id.unitTV, getResources().getColor(R.color.base_color_BC3));
                    helper.setTextColor(R.id.moneyTV, getResources().getColor(R.color.base_color_BC3));
                    helper.setTextColor(R.id.titleTV, getResources().getColor(R.color.base_color_BC4));
                    helper.setTextColor(R.id.describeTV, getResources().getColor(R.color.base_color_BC4));
                    helper.setTextColor(R.id.timeTV, getResources().getColor(R.color.base_color_BC4));
                    helper.setTextColor(R.id.dranerelFlagTV, getResources().getColor(R.color.base_color_BC4));
                    helper.setTextColor(R.id.shareTV, getResources().getColor(R.color.base_color_BC1));
                    helper.getView(R.id.shareTV).setEnabled(true);
                    // The chosen background goes to the item whose code matches the
                    // EXTRA_COUPON_CODE value. With no such code, every row uses the plain
                    // background.
                    if(!TextUtils.isEmpty(couponCode)) {
                        if (couponCode.equals(item.couponCode)) {
                            helper.getView(R.id.couponRL).setBackgroundResource(R.mipmap.coupon_chosen);
                        } else {
                            helper.getView(R.id.couponRL).setBackgroundResource(R.mipmap.bg_coupon);
                        }
                    }else{
                        helper.getView(R.id.couponRL).setBackgroundResource(R.mipmap.bg_coupon);
                    }
                }
            } else {
                //设置灰色样式
                applyDisabledStyle(helper);
            }
            //是否可分享
            if(fromPay) {
                helper.getView(R.id.shareTV).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.shareTV).setVisibility(View.VISIBLE);
            }
            // This check sets the share button's final visibility: shown only when not opened from
            // payment and canShare is exactly "Y".
            if (!fromPay && "Y".equals(item.canShare)) {
                helper.getView(R.id.shareTV).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.shareTV).setVisibility(View.GONE);
            }
            // Taps do something only when opened from payment. A valid first-tab coupon is
            // returned to the caller, and every other case just shows a warning for its tab.
            helper.getView(R.id.couponRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromPay) {
                        if (tabType == 1) {

                            if(!item.isValid) {
                                ToastUtil2.showWarning(UserCouponActivity.this.context, getString(R.string.text_confirm_order_coupon_no_available));
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("couponCode", item.couponCode);
                                intent.putExtra("couponFee", item.couponFee);
                                // Result 100 carries couponCode and the BigDecimal couponFee,
                                // which is put in the intent as a Serializable.
                                setResult(100, intent);
                                finish();
                            }
                        } else if (tabType == 2) {
                            ToastUtil2.showWarning(UserCouponActivity.this.context, getString(R.string.text_confirm_order_coupon_used));
                        } else if (tabType == 3) {
                            ToastUtil2.showWarning(UserCouponActivity.this.context, getString(R.string.text_confirm_order_coupon_past));
                        }
                    }
                }
            });
            // The loading dialog stays open until onEvent(BeanUserShareCoupon) dismisses it.
            helper.getView(R.id.shareTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    UserApiClient.initService().getShareCoupon(item.couponCode);
                }
            });

        }

        /**
         * Greys every text, disables the share button and resets the background, so a recycled row
         * never keeps the chosen background.
         */
        private void applyDisabledStyle(ViewHolder helper) {
            helper.setTextColor(R.id.unitTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.moneyTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.titleTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.describeTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.timeTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.dranerelFlagTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.shareTV, getResources().getColor(R.color.base_color_BC5));
            helper.getView(R.id.shareTV).setEnabled(false);
            helper.getView(R.id.couponRL).setBackgroundResource(R.mipmap.bg_coupon);
        }
    }

}
