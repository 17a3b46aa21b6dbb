/*
 * Shows the detail screen for one order. onCreate reads the order number and the old-system flag
 * from the Intent. onResume registers with EventBus and fires the order-detail and lottery
 * requests, and their replies arrive as onEvent overloads, but only while the screen sits between
 * onResume and onPause. A successful detail reply is stored in orderDetailInfo, and bindOrderData,
 * the expandable-list adapter, the click handlers and the payment countdown all read it. Cancel,
 * confirm receipt, close, buy again and after-sale go out through OrderRequest or CartApi and come
 * back as further onEvent calls, most of which reload the detail and post BeanRefreshData on
 * success. requestType records whether the next lottery reply should only reveal the scratch
 * button or open the scratch dialog.
 */
package com.dranerel.android.template.order.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanLottery;
import com.dranerel.android.template.bean.BeanLotterySuc;
import com.dranerel.android.template.bean.BeanOrderCancel;
import com.dranerel.android.template.bean.BeanOrderClose;
import com.dranerel.android.template.bean.BeanOrderConfirmReceive;
import com.dranerel.android.template.bean.BeanOrderDetail;
import com.dranerel.android.template.bean.BeanOrderDetailAfterSale;
import com.dranerel.android.template.bean.BeanOrderOldConfirmReceive;
import com.dranerel.android.template.bean.BeanRefreshData;
import com.dranerel.android.template.bean.BeanSuccessFinish;
import com.dranerel.android.template.bean.OrderListPro;
import com.dranerel.android.template.bean.test.BeanCartAdd;
import com.dranerel.android.template.helper.OrderStatus;
import com.dranerel.android.template.order.widget.FillRecyclerView;
import com.dranerel.android.template.order.widget.ScratchPrizeDialog;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.api.service.CartApi;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.FillExpendableListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks for the back, copy and scratch views through onClick. Network results
 * reach it through the public onEvent methods, which EventBus matches by parameter type.
 */
public class TemplateOrderDetailActivity extends ApActivity implements View.OnClickListener {
    public static final String COMMON_TYPE = "COMMON";
    /**
     * Compared with orderType in getChildView to show the tag image on every item row.
     * bindOrderData compares against the same literal to hide the preferential and coupon rows for
     * these orders.
     */
    public static final String GROUP_TYPE = "GROUP";
    /**
     * Compared with orderDetailInfo.orderSource by isGiftBagOrder, not with orderType. Gift-bag
     * orders get no product links, no buy again and no after-sale.
     */
    public static final String GIFT_BAG_TYPE = "GIFTBAG";

    /**
     * Intent key for the order number read in onCreate. The pay screen gets the order number under
     * the same key, and the logistics screen gets the package code under it.
     */
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    /**
     * Compared for exact equality with orderDetailInfo.payType to pick a localized payment name.
     * Any other payType text is shown as received.
     */
    public static final String EXTRA_PAY_TYPE_WX = "extra_paytype_wx";
    public static final String EXTRA_PAY_TYPE_ALIPAY = "extra_paytype_alipay";
    /**
     * Boolean extra. When true, detail and confirm-receipt use the old-system requests, and the
     * pay time, pay type, pay bar, product links, buy again and logistics are not shown. An
     * expired countdown reloads the detail instead of closing the order.
     */
    public static final String EXTRA_OLD_SYSTEM_KEY = "extra_old_system";

    private RelativeLayout backLayout;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView orderTimeTipText;
    private TextView orderAmountText;
    private TextView freightText;
    private TextView transitInterestText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressText;
    /**
     * Assigned in initOrderList, not in initViews, so it stays null until the first successful
     * detail reply with data.
     */
    private FillExpendableListView orderListView;
    private FillRecyclerView activeRecyclerView;
    // 未完成订单
    private TextView countTimeText;
    private TextView handleTimeText;
    private TextView totalCountText;

    private TextView mustPayText;
    private TextView mustPayMoneyText;
    //倒计时
    private CountDownTimer countDownTimer;
    private ScrollView scrollView;
    /**
     * Recreated by initOrderList on every successful reply with data. Its count and lookup methods
     * read orderDetailInfo directly, so that field must be set before the list asks for groups.
     */
    private OrderDetailAdapter orderDetailAdapter;

    private String orderNo;
    /**
     * Replaced only by a successful reply whose data is non-null. Failed replies keep the previous
     * order, and the click handlers always read whichever order was stored last.
     */
    private BeanOrderDetail.OrderDetailInfo orderDetailInfo;
    /**
     * Overwritten only when a reply carries a non-empty type. A later reply with an empty type
     * leaves the earlier value in place.
     */
    private String orderType;

    private EmptyView emptyView;
    private ImageButton refreshButton;

    private TextView balanceCutPriceText; // 余额
    private TextView payCutPriceText;
    private RelativeLayout balanceCutPriceLayout; // 余额

    /**
     * Non-null from showLotteryDialog until dismissLotteryDialog clears it. onResume, onPause and
     * onDestroy forward resume, pause and release to it while it is set.
     */
    private ScratchPrizeDialog lotteryDialog;
    /**
     * Item code of the prize shown last. When the prize is claimed, an empty value opens the
     * coupon list and a non-empty value opens that product's page.
     */
    private String prizeItemCode;

    /**
     * Tag object for group rows. getGroupView creates it and reattaches it so that recycled group
     * views carry a tag.
     */
    private static class GroupViewHolder {
        TextView headerText;
    }

    /**
     * Child-row views looked up once per inflated row in getChildView. They are stored in the view
     * tag so recycled rows skip the findViewById calls.
     */
    private static class ChildViewHolder {
        SimpleDraweeView productImage;
        SimpleDraweeView tagImage;
        TextView itemProductNameText;
        TextView orderProductNumText;
        TextView orderProductPriceText;
        TextView handleStatusText;
        TextView idCardErrorText;
        TextView idCardNullText;
        TextView confirmReceiptText;
        RelativeLayout statusLayout;
        TextView buyAgainText;
        TextView checkLogisticsText;
        TextView afterSaleText;
    }

    private TextView copyOrderIdButton;
    private RelativeLayout couponFreeLayout; // 优惠券 红包减免
    private RelativeLayout prePayCardLayout; // 预充值
    private RelativeLayout memberCardLayout; // 会员状态

    private TextView couponFreeText;
    private TextView prePayCardText;
    private TextView memberCardText;

    private RelativeLayout payTimeLayout; // 付款时间
    private RelativeLayout payTypeLayout; // 支付方式
    private TextView payTimeText;
    private TextView payTypeText;
    private LinearLayout activeLayout;
    private RelativeLayout cutPriceLayout; // 购物减免
    private TextView orderCutPriceText;

    /**
     * Made visible once in initViews. Only the rows inside it are toggled per order by
     * bindOrderData.
     */
    private RelativeLayout bottomLayout;

    // 底部
    private LinearLayout idCardErrorLayout; // 身份认证错误
    private LinearLayout idCardNullLayout; // 无身份信息
    private LinearLayout noReceiveLayout; // 待收货
    private RelativeLayout noPayLayout; // 未支付
    private LinearLayout completeLayout; // 已收货

    private TextView idCardErrorText; // 身份认证错误--确认收货
    private TextView idCardNullText; //  无身份信息--确认收货
    private TextView confirmReceiptText; // 待收货--确认收货
    private TextView payNowText; // 没支付--立即支付
    private TextView cancelOrderText; // 没支付---订单关闭
    private TextView deleteOrderText; // 已收货

    /**
     * Read once in onCreate. It stays false when the extra is absent.
     */
    private boolean isOldSystem = false;
    // 1: 仅显示刮奖入口, 其他: 点击刮奖
    private int requestType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView and initViews because initViews writes orderNo
        // into the order-id field. A missing extra leaves orderNo null, and the copy button then
        // reports failure.
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }
        if (getIntent().hasExtra(EXTRA_OLD_SYSTEM_KEY)) {
            isOldSystem = getIntent().getBooleanExtra(EXTRA_OLD_SYSTEM_KEY, false);
        }
        setContentView(R.layout.template_order_details_activity_new);
        enableSwipe();
        initViews();
    }

    /**
     * Register and request here, paired with unregister in onPause, so replies that arrive while
     * the screen is paused are not delivered. Each resume reloads the detail and queries the
     * lottery in display-only mode, so returning from the pay or logistics screen shows fresh
     * state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lotteryDialog != null) {
            lotteryDialog.resumeScratch();
        }
        EventBus.getDefault().register(this);
        // The BeanOrderDetail handler closes this loading dialog on success and on failure.
        showLoadingDialog();

        loadOrderDetail();
        // Mode 1 only reveals the scratch button if the lottery request succeeds, and never opens
        // the dialog.
        requestScrape(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lotteryDialog != null) {
            lotteryDialog.pauseScratch();
        }
        // Matches the register call in onResume, so each resume registers the screen exactly once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only fires the request; the data arrives later as a BeanOrderDetail event. Callers include
     * onResume, the empty view's reload, an old-system countdown that expires, and the success
     * handlers of close, cancel and confirm.
     */
    private void loadOrderDetail() {
        if (!isOldSystem) {
            OrderRequest.getInstance().getOrderDetail(orderNo);
        } else {
            OrderRequest.getInstance().getOldOrderDetail(orderNo);
        }
    }

    /**
     * Only looks up views and wires the listeners that don't depend on order data. All
     * order-dependent content is filled by bindOrderData when a reply arrives.
     */
    private void initViews() {
        refreshButton = (ImageButton) findViewById(R.id.btnGGL);
        refreshButton.setOnClickListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(this);

        orderIdText = (TextView) findViewById(R.id.detailOrderIdTV);
        orderIdText.setText(orderNo);
        orderTimeText = (TextView) findViewById(R.id.orderTimeTV);
        orderTimeTipText = (TextView) findViewById(R.id.order_time_tips);
        orderAmountText = (TextView) findViewById(R.id.detailsOrderAmountTV);
        freightText = (TextView) findViewById(R.id.detailsFreightTV);
        transitInterestText = (TextView) findViewById(R.id.detailsTransitInterestTV);
        receiverNameText = (TextView) findViewById(R.id.detailNameTV);
        receiverPhoneText = (TextView) findViewById(R.id.detailPhoneTV);
        addressText = (TextView) findViewById(R.id.orderAddressTV);

        cutPriceLayout = (RelativeLayout) findViewById(R.id.cutPreiceLL);
        orderCutPriceText = (TextView) findViewById(R.id.detailsOrderCutPriceTV);

        activeRecyclerView = (FillRecyclerView) findViewById(R.id.activeRV);
        countTimeText = (TextView) findViewById(R.id.countTimeView);
        copyOrderIdButton = (TextView) findViewById(R.id.copyOrderIdBtn);
        copyOrderIdButton.setOnClickListener(this);

        balanceCutPriceText = (TextView) findViewById(R.id.balanceCutPriceTV);
        payCutPriceText = (TextView) findViewById(R.id.payCutPriceTV);

        couponFreeLayout = (RelativeLayout) findViewById(R.id.couponFreeView);
        prePayCardLayout = (RelativeLayout) findViewById(R.id.prePayCardView);
        memberCardLayout = (RelativeLayout) findViewById(R.id.memberCardView);

        couponFreeText = (TextView) findViewById(R.id.couponFreeTV);
        prePayCardText = (TextView) findViewById(R.id.prePayCardTV);
        memberCardText = (TextView) findViewById(R.id.memberCardTV);

        payTimeLayout = (RelativeLayout) findViewById(R.id.payTimeView);
        payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeView);
        payTimeText = (TextView) findViewById(R.id.payTimeTV);
        payTypeText = (TextView) findViewById(R.id.payTypeTV);
        activeLayout = (LinearLayout) findViewById(R.id.activeView);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomView);
        // Shown for every order. bindOrderData decides which row inside it is visible.
        bottomLayout.setVisibility(View.VISIBLE);

        idCardErrorLayout = (LinearLayout) findViewById(R.id.idCardErrorView);
        idCardNullLayout = (LinearLayout) findViewById(R.id.idCardNullView);
        noReceiveLayout = (LinearLayout) findViewById(R.id.noReceiveView);
        noPayLayout = (RelativeLayout) findViewById(R.id.noPayView);
        completeLayout = (LinearLayout) findViewById(R.id.completeView);

        idCardErrorText = (TextView) findViewById(R.id.idCardErrorTV);
        idCardNullText = (TextView) findViewById(R.id.idCardNullTV);
        confirmReceiptText = (TextView) findViewById(R.id.confirmReceiptTV);
        payNowText = (TextView) findViewById(R.id.PayNowTV);
        cancelOrderText = (TextView) findViewById(R.id.cancelOrderTV);
        deleteOrderText = (TextView) findViewById(R.id.deleteOrderTV);

        handleTimeText = (TextView) findViewById(R.id.handleTimeTV);
        totalCountText = (TextView) findViewById(R.id.detailstotalnum);
        mustPayText = (TextView) findViewById(R.id.detailsmustpay);
        mustPayMoneyText = (TextView) findViewById(R.id.mustpaymoney);
        balanceCutPriceLayout = (RelativeLayout) findViewById(R.id.balanceCutPriceRL);
        // The balance-deduction row depends on the stored VIP flag at creation, not on the order
        // data.
        if (AppPrefs.isVip()) {
            balanceCutPriceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceCutPriceLayout.setVisibility(View.GONE);
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // Unlike onResume, the reload path shows no loading dialog. The BeanOrderDetail handler
        // still calls dismiss, which then has nothing open to close.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadOrderDetail();
            }
        });
    }

    /**
     * Dispatches by identity against the three views registered in initViews. Any other view
     * passed in is ignored.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        if (v == backLayout) {
            this.finish();
        } else if (v == copyOrderIdButton) {
            // orderNo comes straight from the Intent. When it is empty, an error toast replaces
            // the copy.
            if (!TextUtils.isEmpty(orderNo)) {
                ClipboardManager cbm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(orderNo);
                ToastUtil2.showSuccess(context,
                        getString(R.string.user_order_copy_orderid_success));
            } else {
                ToastUtil2.showError(context,
                        getString(R.string.user_order_copy_order_faliure));
            }
        } else if (v == refreshButton) {
            // Mode 2 makes the next successful BeanLottery reply store the prize and open the
            // scratch dialog.
            requestScrape(2);
        }
    }

    /**
     * Closes the loading dialog first so it goes away on every outcome. On success with data it
     * stores the order, rebinds all fields, rebuilds the list adapter and expands every group. On
     * success with null data nothing is rebound and the previous content stays. A failure code
     * shows the error view with the server's desc and code.
     */
    public void onEvent(BeanOrderDetail bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            if (bean.data != null) {
                this.orderDetailInfo = bean.data;
                if (orderDetailInfo.orderType != null && !TextUtils.isEmpty(orderDetailInfo.orderType)) {
                    this.orderType = orderDetailInfo.orderType;
                }
                // initOrderList builds a fresh adapter, so the notify and expand calls below act
                // on the new one.
                bindOrderData();
                initOrderList();

                orderDetailAdapter.notifyDataSetChanged();
                // Every group is expanded here. Group clicks are consumed in
                // initOrderList, so the groups stay open.
                if (orderDetailAdapter.getGroupCount() > 0) {
                    for (int i = 0; i < orderDetailAdapter.getGroupCount(); i++) {
                        orderListView.expandGroup(i);
                    }
                }
            }
        } else {
            emptyView.showError(bean.desc, bean.code);
        }
    }

    /**
     * Reply to closeOrder, sent when the countdown of a new-system order runs out. On success it
     * reloads and broadcasts only when desc is non-empty. An error code shows the network message,
     * and other failures show desc when present.
     */
    public void onEvent(BeanOrderClose bean) {
        if (bean.isSuccessCode()) {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showSuccess(context, getString(R.string.user_order_cancel_prompt));
                loadOrderDetail();
                postRefreshEvent();
            }
        } else {
            if (bean.isErrorCode()) {
                ToastUtil2.showError(context, getString(R.string.text_network_error));
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /**
     * Reply to cancelOrder from the cancel dialog. Success reloads the detail and notifies other
     * screens. Any failure shows the generic network error, whatever desc holds.
     */
    public void onEvent(BeanOrderCancel bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            loadOrderDetail();
            postRefreshEvent();
        } else {
            ToastUtil2.showError(context, getString(R.string.text_network_error));
        }
    }

    /**
     * Reply to the new-system confirmReceive sent from the confirm-receipt dialog. The loading
     * dialog shown there is dismissed here.
     */
    public void onEvent(BeanOrderConfirmReceive bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            ToastUtil2.showSuccess(context,
                    getString(R.string.user_order_confirm_received_success));
            loadOrderDetail();
            postRefreshEvent();
        } else {
            ToastUtil2.showError(context, getString(R.string.network_error));
        }
    }

    /**
     * Old-system confirmation. A success code whose data.result is false produces no toast and no
     * reload.
     */
    public void onEvent(BeanOrderOldConfirmReceive bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            if (bean.data.result) {
                ToastUtil2.showSuccess(context,
                        getString(R.string.user_order_confirm_received_success));
                loadOrderDetail();
                postRefreshEvent();
            }
        } else {
            ToastUtil2.showError(context, getString(R.string.network_error));
        }
    }

    /**
     * Reply to the buy-again cart request. A success code with result false shows the server's
     * desc as an error.
     */
    public void onEvent(BeanCartAdd bean) {
        if (bean.isSuccessCode()) {
            if (bean.data.result) {
                ToastUtil2.showSuccess(context, getString(R.string.user_order_product_in_your_order_add_to_cart));
            } else {
                ToastUtil2.showError(context, bean.desc);
            }
        } else {
            if (bean.isErrorCode()) {
                ToastUtil2.showError(context, getString(R.string.network_error));
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /**
     * Any posted BeanSuccessFinish closes this screen, whatever its contents.
     */
    public void onEvent(BeanSuccessFinish bean) {
        if (bean != null) {
            finish();
        }
    }

    /**
     * A result code of 100 from a started screen closes this one and tells other screens to
     * refresh. The pay screen is started with request code 100, but only the result code is
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            finish();
            postRefreshEvent();
        }
    }

    /**
     * Copies orderDetailInfo into the header, the price summary and the bottom bar. Each optional
     * row is shown or hidden on every call, so rebinding after a status change, for example from
     * WAITPAY to CLOSE, hides rows that an earlier bind made visible. It also restarts the
     * countdown and rebinds the pay and cancel listeners.
     */
    private void bindOrderData() {
        if (orderDetailInfo != null) {
            // top
            orderTimeText.setText(orderDetailInfo.createTime);
            orderAmountText
                    .setText(PriceFormatter.formatPrice(orderDetailInfo.totalMoney));
            freightText
                    .setText(PriceFormatter.formatPrice(String.valueOf(orderDetailInfo.freight)));
            transitInterestText
                    .setText(PriceFormatter.formatPrice(String.valueOf(orderDetailInfo.tallage)));
            receiverNameText.setText(orderDetailInfo.receiver);
            receiverPhoneText.setText(orderDetailInfo.receiverTel);
            addressText.setText(orderDetailInfo.address);
            //bottom
            totalCountText.setText(orderDetailInfo.totalCount);
            // A missing balance or prepaid-card amount is formatted from BigDecimal.ZERO, so the
            // row shows a zero deduction instead of staying blank.
            if (orderDetailInfo.accountBalanceFee != null) {
                balanceCutPriceText.setText(PriceFormatter.formatNegativePrice(orderDetailInfo.accountBalanceFee));
            } else {
                balanceCutPriceText.setText(PriceFormatter.formatNegativePrice(BigDecimal.ZERO));
            }
            if (orderDetailInfo.precardFee != null) {
                payCutPriceText
                        .setText(PriceFormatter.formatNegativePrice(orderDetailInfo.precardFee));
            } else {
                payCutPriceText
                        .setText(PriceFormatter.formatNegativePrice(BigDecimal.ZERO));
            }
            // 实付款
            if ("WAITPAY".equals(orderDetailInfo.orderStatus) || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                // WAITPAY and CLOSE orders use the may-pay label and every other status uses the
                // real-pay label. Both show payMoney.
                mustPayMoneyText.setText(getString(R.string.user_order_may_pay_new));
                mustPayText.setText(PriceFormatter
                        .formatPrice(String.valueOf(orderDetailInfo.payMoney)));
            } else {
                mustPayMoneyText.setText(getString(R.string.user_order_real_pay));
                mustPayText.setText(PriceFormatter.formatPrice(String
                        .valueOf(orderDetailInfo.payMoney)));
            }
            //优惠活动
            if (orderDetailInfo.preferentialList != null && !"GROUP".equals(orderType)) {
                // Shown only when a preferential list exists and the order is not GROUP. A new
                // layout manager and adapter are built on each bind, so the list holds exactly the
                // latest reply's entries.
                activeLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                activeRecyclerView.setLayoutManager(linearLayoutManager);
                PreferentialAdapter preferentialAdapter = new PreferentialAdapter(context, R.layout.template_order_detail_active_item, new ArrayList<BeanOrderDetail.PreferentialInfo>());
                activeRecyclerView.setAdapter(preferentialAdapter);
                if (preferentialAdapter.getItemCount() > 0) {
                    preferentialAdapter.clear();
                }
                preferentialAdapter.addAll(orderDetailInfo.preferentialList);
            } else {
                activeLayout.setVisibility(View.GONE);
            }
            //优惠券
            if (TextUtils.isEmpty(orderDetailInfo.couponMoney) || "GROUP".equals(orderType)) {
                // Hidden for an empty coupon amount or a GROUP order. The amount is compared as
                // text below, so only the spellings 0 and 0.00 count as zero.
                couponFreeLayout.setVisibility(View.GONE);
            } else {
                if ("0".equals(orderDetailInfo.couponMoney)
                        || "0.00".equals(orderDetailInfo.couponMoney)) {
                    couponFreeLayout.setVisibility(View.GONE);
                } else {
                    couponFreeLayout.setVisibility(View.VISIBLE);
                    couponFreeText
                            .setText(getString(R.string.user_order_free_logo_substrate)
                                    + PriceFormatter
                                    .formatPrice(orderDetailInfo.couponMoney));
                }
            }
            // Old-system orders never show pay time or pay type. New-system orders show each row
            // only when its field is non-empty.
            if (!isOldSystem) {
                //付款时间
                if (TextUtils.isEmpty(orderDetailInfo.payTime)) {
                    payTimeLayout.setVisibility(View.GONE);
                } else {
                    payTimeLayout.setVisibility(View.VISIBLE);
                    payTimeText.setText(orderDetailInfo.payTime);
                }
                //付款方式
                if (TextUtils.isEmpty(orderDetailInfo.payType)) {
                    payTypeLayout.setVisibility(View.GONE);
                } else {
                    payTypeLayout.setVisibility(View.VISIBLE);
                    if (EXTRA_PAY_TYPE_WX.equals(orderDetailInfo.payType)) {
                        payTypeText.setText(getString(R.string.umeng_socialize_text_weixin_key2));
                    } else if (EXTRA_PAY_TYPE_ALIPAY.equals(orderDetailInfo.payType)) {
                        payTypeText.setText(getString(R.string.dist_text_my_applycash_cashtype_zfb));
                    } else {
                        // A payType that matches neither constant is shown as the raw server
                        // string.
                        payTypeText.setText(orderDetailInfo.payType);
                    }
                }
            } else {
                payTimeLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
            }

            //未支付倒计时
            // The countdown of an earlier reply stops, so only the one bound last runs and
            // onDestroy cancels it.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The timer starts only when valiTime parses as a decimal number of milliseconds
            // greater than zero. For example, 5400000 gives a 90-minute countdown that ticks once
            // a second. Long.parseLong throws on non-numeric text.
            if ("WAITPAY".equals(orderDetailInfo.orderStatus)) {
                countTimeText.setVisibility(View.VISIBLE);
                if (orderDetailInfo.valiTime != null && !TextUtils.isEmpty(orderDetailInfo.valiTime) && Long.parseLong(orderDetailInfo.valiTime) > 0) {
                    countDownTimer = new CountDownTimer(Long.parseLong(orderDetailInfo.valiTime), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick rewrites the prompt from the remaining milliseconds
                            // through formatCountdown.
                            String str = formatCountdown(millisUntilFinished);
                            countTimeText.setText(str);
                            countTimeText.invalidate();
                        }

                        @Override
                        public void onFinish() {
                            countTimeText.setVisibility(View.GONE);
                            // When time runs out, a new-system order asks the server to close it,
                            // and the BeanOrderClose reply then reloads. An old-system order just
                            // reloads.
                            if (!isOldSystem) {
                                // 倒计时结束，关闭订单
                                OrderRequest.getInstance().closeOrder(orderDetailInfo.orderNo);
                            } else {
                                loadOrderDetail();
                            }
                        }
                    };
                    countDownTimer.start();
                }
            } else {
                countTimeText.setVisibility(View.GONE);
            }

            // 已取消订单，已提交订单
            if ("WAITPAY".equals(orderDetailInfo.orderStatus)
                    || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                // Unpaid and closed orders label the time as the order time. Every other status
                // uses the view-order time label.
                orderTimeTipText.setText(getString(R.string.user_order_order_time));
            } else {
                orderTimeTipText.setText(getString(R.string.user_order_view_order_time));
            }
            orderTimeTipText.invalidate();

            // Bottom 状态设置(只显示一行状态)
            idCardNullLayout.setVisibility(View.GONE);
            // The ID-card, unpaid and awaiting-receipt rows are reset together. Only the unpaid
            // row can be turned back on below.
            idCardErrorLayout.setVisibility(View.GONE);
            noPayLayout.setVisibility(View.GONE);
            noReceiveLayout.setVisibility(View.GONE);
            // Only new-system WAITPAY orders get the pay and cancel bar.
            if ("WAITPAY".equals(orderDetailInfo.orderStatus) && !isOldSystem) { // 待支付订单
                noPayLayout.setVisibility(View.VISIBLE);
                //立即支付
                payNowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the tap under a fixed event id with the stored user id before
                        // the deadline check.
                        Report.getInstance().reportEvent("11019.4.1", AppPrefs.getUserId());
                        // Checks the valiTime of the last stored reply, not the running countdown.
                        // An empty or non-positive value shows the timeout warning instead of
                        // opening the pay screen.
                        if (!TextUtils.isEmpty(orderDetailInfo.valiTime)
                                && Long.parseLong(orderDetailInfo.valiTime) > 0) {
                            Intent intent = new Intent(TemplateOrderDetailActivity.this, TemplatePayFromOrderActivity.class);
                            intent.putExtra(EXTRA_ORDER_NO, orderNo);
                            // Request code 100. onActivityResult closes this screen when the pay
                            // screen returns result code 100.
                            startActivityForResult(intent, 100);
                        } else {
                            ToastUtil2.showWarning(context, context.getString(R.string.user_order_timeout));
                        }

                    }
                });
                // 取消订单
                cancelOrderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling follows the same valiTime rule as paying. Past the deadline
                        // only a warning is shown.
                        if (!TextUtils.isEmpty(orderDetailInfo.valiTime)
                                && Long.parseLong(orderDetailInfo.valiTime) > 0) {
                            showCancelDialog(orderDetailInfo.orderNo);
                        } else {
                            ToastUtil2.showWarning(context, context.getString(R.string.user_order_timeout_not_operate));
                        }
                    }
                });

                // Builds HTML so the label and the amount get different sizes and colours in one
                // TextView. The amount here is needPay, while the summary above shows payMoney.
                String str = "<font size='12' color='#787b7f'>"
                        + context.getString(R.string.user_order_may_pay_new)
                        + "</font><font size='16'color='#18191a'><b>"
                        + PriceFormatter.formatPrice(String.valueOf(orderDetailInfo.needPay))
                        + "</b></font>";

                handleTimeText.setText(Html.fromHtml(str));
            }
        }
    }

    public String formatDate(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(time);
        if (null == currentTime || TextUtils.isEmpty(currentTime)) {
            currentTime = "time null";
        }
        return currentTime;
    }

    /**
     * Only the positive button sends cancelOrder. The loading dialog shown here is closed by the
     * BeanOrderCancel handler.
     */
    public void showCancelDialog(final String orderNo) {
        ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                .setContext(context)
                .setTitle(R.string.user_order_cancel_prompt_title)
                .setTitleGravity(Gravity.CENTER)
                .setMessage(R.string.user_order_cancel_prompt_content)
                .setMessageGravity(Gravity.CENTER)
                .setShowNegative(true)
                .setNegativeText(R.string.text_cancel)
                .setPositiveText(R.string.text_confirm)
                .setCancelable(true).build();
        dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    showLoadingDialog(getString(R.string.common_progress_title));
                    OrderRequest.getInstance().cancelOrder(orderNo);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * packageNo is a package code taken from the list, not the order number. The positive button
     * sends the new- or old-system confirm request, answered by BeanOrderConfirmReceive or
     * BeanOrderOldConfirmReceive.
     */
    public void showConfirmReceiptDialog(final String packageNo) {
        ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                .setContext(context)
                .setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.CENTER)
                .setMessage(R.string.user_order_confirm_receipt_prompt2)
                .setMessageGravity(Gravity.CENTER)
                .setShowNegative(true)
                .setNegativeText(R.string.text_cancel)
                .setPositiveText(R.string.text_confirm)
                .setCancelable(true).build();
        dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    showLoadingDialog(getString(R.string.common_progress_title));
                    if (!isOldSystem) {
                        OrderRequest.getInstance().confirmReceive(packageNo);
                    } else {
                        OrderRequest.getInstance().confirmOldReceive(packageNo);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs on every successful reply with data. It attaches a new adapter and sets the group and
     * child click listeners again each time.
     */
    public void initOrderList() {
        orderDetailAdapter = new OrderDetailAdapter();
        orderListView = (FillExpendableListView) findViewById(R.id.queryMoreLV);
        orderListView.setAdapter(orderDetailAdapter);
        // Removes the expand arrow, since the groups are expanded in code and cannot be collapsed.
        orderListView.setGroupIndicator(null);

        orderListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Returning true consumes the click, so ExpandableListView never collapses
                        // a group that onEvent expanded.
                        return true;
                    }
                });

        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child taps open product detail only for new-system orders that are not gift
                // bags. The child's type follows the status, as in getChild: DetailListData's
                // itemCode for WAITPAY and CLOSE, ProductListData's itemId otherwise.
                if (!isOldSystem && !isGiftBagOrder()) {
                    String pid;
                    if ("WAITPAY".equals(orderDetailInfo.orderStatus) || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                        pid = ((BeanOrderDetail.DetailListData) orderDetailAdapter.getChild(groupPosition, childPosition)).itemCode;
                    } else {
                        pid = ((BeanOrderDetail.ProductListData) orderDetailAdapter.getChild(groupPosition, childPosition)).itemId;
                    }
                    if (!TextUtils.isEmpty(pid)) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_ITEM_CODE", pid);
                        context.startActivity(intent);
                    } else {
                        ToastUtil2.showError(context, getString(R.string.user_order_product_no_wrong));
                    }
                }
                // The tap is consumed even when it is ignored.
                return true;
            }
        });
    }

    /**
     * Groups and children change source with the status. WAITPAY and CLOSE give one group whose
     * children are the detailList entries, and other statuses give one group per packageList entry
     * with that package's productList as children. The count and lookup methods read
     * orderDetailInfo directly, so they reflect whichever order is stored at the time.
     */
    public class OrderDetailAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // Example: a shipped order with two packages of 3 and 1 products gives 2 groups, and
            // getChildrenCount returns 3 and 1. An unpaid order with 4 detail entries gives 1
            // group with 4 children.
            int count = 0;
            if ("WAITPAY".equals(orderDetailInfo.orderStatus) || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                count = 1;
            } else {
                if (orderDetailInfo.packageList != null) {
                    count = orderDetailInfo.packageList.size();
                }
            }
            return count;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            if ("WAITPAY".equals(orderDetailInfo.orderStatus) || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                if (orderDetailInfo.detailList != null) {
                    count = orderDetailInfo.detailList.size();
                }
            } else {
                // Groups exist here only when getGroupCount found packageList non-null, so the
                // list can be indexed without a null check.
                if (orderDetailInfo.packageList.get(groupPosition).productList != null) {
                    count = orderDetailInfo.packageList.get(groupPosition).productList.size();
                }
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            Object object = null;
            // In the single-group case this returns the detail entry at the group's position.
            // getGroupView does not use the returned object.
            if ("WAITPAY".equals(orderDetailInfo.orderStatus) || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                if (orderDetailInfo.detailList.get(groupPosition) != null) {
                    object = orderDetailInfo.detailList.get(groupPosition);
                }
            } else {
                if (orderDetailInfo.packageList.get(groupPosition) != null) {
                    object = orderDetailInfo.packageList.get(groupPosition);
                }
            }
            return object;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Object object = null;
            if ("WAITPAY".equals(orderDetailInfo.orderStatus) || "CLOSE".equals(orderDetailInfo.orderStatus)) {
                // WAITPAY and CLOSE children index detailList by childPosition. The group position
                // only guards the lookup.
                if (orderDetailInfo.detailList.get(groupPosition) != null) {
                    object = orderDetailInfo.detailList.get(childPosition);
                }
            } else {
                if (orderDetailInfo.packageList.get(groupPosition).productList != null) {
                    if (orderDetailInfo.packageList.get(groupPosition).productList.get(childPosition) != null) {
                        object = orderDetailInfo.packageList.get(groupPosition).productList.get(childPosition);
                    }
                }
            }
            return object;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions within their level.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


        /**
         * Group rows use a fixed layout with no data bound. The holder exists only so recycled
         * views keep a matching tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder viewParentHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.order_solid_head_null, null);
                viewParentHolder = new GroupViewHolder();
                convertView.setTag(viewParentHolder);
            } else {
                viewParentHolder = (GroupViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Inflates or reuses the row and fills image, name, count and price from whichever child
         * type applies. It then resets every optional control to hidden and re-enables only those
         * the status needs. The reset matters because a recycled row may have been the last child
         * of another group, and only a group's last child shows the status bar with its actions.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder viewChildHolder;
            if (convertView == null) {
                viewChildHolder = new ChildViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.order_child_item_activity, null);
                viewChildHolder.productImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.orderImageIM);
                viewChildHolder.tagImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.tagIV);
                viewChildHolder.itemProductNameText = (TextView) convertView
                        .findViewById(R.id.itemProductNameTV);
                viewChildHolder.orderProductNumText = (TextView) convertView
                        .findViewById(R.id.orderProductNumTV);
                viewChildHolder.orderProductPriceText = (TextView) convertView
                        .findViewById(R.id.orderProductPriceTV);
                viewChildHolder.handleStatusText = (TextView) convertView
                        .findViewById(R.id.handleStatueTV);
                viewChildHolder.idCardErrorText = (TextView) convertView
                        .findViewById(R.id.idCardErrorTV);
                viewChildHolder.idCardNullText = (TextView) convertView
                        .findViewById(R.id.idCardNullTV);
                viewChildHolder.statusLayout = (RelativeLayout) convertView
                        .findViewById(R.id.statueRL);
                viewChildHolder.checkLogisticsText = (TextView) convertView.findViewById(R.id.checkLogisticsTV);
                viewChildHolder.confirmReceiptText = (TextView) convertView.findViewById(R.id.confirmReceiptTV);
                viewChildHolder.buyAgainText = (TextView) convertView.findViewById(R.id.buyAgainTV);
                viewChildHolder.afterSaleText = (TextView) convertView.findViewById(R.id.afterSaleTV);
                convertView.setTag(viewChildHolder);
            } else {
                viewChildHolder = (ChildViewHolder) convertView.getTag();
            }

            // 填充数据
            Object childInfo = getChild(groupPosition, childPosition);
            // A null child skips all binding, and the row is returned as it came in.
            if (childInfo != null) {
                // Orders that are neither WAITPAY nor CLOSE hold ProductListData children.
                if (!"WAITPAY".equals(orderDetailInfo.orderStatus) && !"CLOSE".equals(orderDetailInfo.orderStatus)) {
                    ImageLoader.loadImage(viewChildHolder.productImage, ((BeanOrderDetail.ProductListData) childInfo).productImg);
                    viewChildHolder.itemProductNameText
                            .setText(((BeanOrderDetail.ProductListData) childInfo).productName);
                    viewChildHolder.orderProductNumText
                            .setText(((BeanOrderDetail.ProductListData) childInfo).amount);
                    viewChildHolder.orderProductPriceText
                            .setText(PriceFormatter
                                    .formatPrice(((BeanOrderDetail.ProductListData) childInfo).productPrice));
    
                    //售后
                    String packageStatusCode = orderDetailInfo.packageList.get(groupPosition).packageStatusCode;
                    // itemCode and packageCode are final so the click listener captures this row's
                    // values. OrderStatus.isPackageDone, applied to each package's status, decides
                    // whether after-sale is offered.
                    final String itemCode = ((BeanOrderDetail.ProductListData) childInfo).itemId;
                    final String packageCode = orderDetailInfo.packageList.get(groupPosition).packageCode;
                    // 礼包暂时无售后
                    if (!isGiftBagOrder() && OrderStatus.isPackageDone(packageStatusCode)) {
                        viewChildHolder.afterSaleText.setVisibility(View.VISIBLE);
                        viewChildHolder.afterSaleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The AfterSaleExtra travels with the request and returns as
                                // bean.extra in the BeanOrderDetailAfterSale handler, which needs
                                // it when the status code is 3.
                                OrderRequest.getInstance().getAfterSale(orderDetailInfo.orderNo, itemCode, packageCode, new AfterSaleExtra(itemCode, packageCode));
                            }
                        });
                    } else {
                        viewChildHolder.afterSaleText.setVisibility(View.GONE);
                    }
    
                } else {
                    ImageLoader.loadImage(viewChildHolder.productImage, ((BeanOrderDetail.DetailListData) childInfo).itemImgUrl);
                    viewChildHolder.itemProductNameText
                            .setText(((BeanOrderDetail.DetailListData) childInfo).itemTitle);
                    viewChildHolder.orderProductNumText
                            .setText(((BeanOrderDetail.DetailListData) childInfo).buyCount);
                    viewChildHolder.orderProductPriceText
                            .setText(PriceFormatter
                                    .formatPrice(((BeanOrderDetail.DetailListData) childInfo).salePrice));
                    // Unpaid and closed items never offer after-sale.
                    viewChildHolder.afterSaleText.setVisibility(View.GONE);
                }
                // Reset before the status-specific code below, since this view may last have shown
                // a different status or group.
                viewChildHolder.statusLayout.setVisibility(View.GONE);
                viewChildHolder.tagImage.setVisibility(View.GONE);
                viewChildHolder.checkLogisticsText.setVisibility(View.GONE);
                viewChildHolder.confirmReceiptText.setVisibility(View.GONE);
                viewChildHolder.statusLayout.findViewById(R.id.confirmReceiptTV).setVisibility(View.GONE);
                viewChildHolder.statusLayout.findViewById(R.id.idCardNullTV).setVisibility(View.GONE);
                viewChildHolder.statusLayout.findViewById(R.id.idCardErrorTV).setVisibility(View.GONE);
                viewChildHolder.buyAgainText.setVisibility(View.GONE);

                // The tag image marks every item of a GROUP order, not just the last one.
                if (GROUP_TYPE.equals(orderType)) {
                    viewChildHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    viewChildHolder.tagImage.setVisibility(View.GONE);
                }

                // Only the last child of each group carries the status bar, so each package shows
                // its status and actions once, under its final product.
                if (isLastChild) {
                    // 底部状态显示
                    viewChildHolder.statusLayout.setVisibility(View.VISIBLE);
                    viewChildHolder.handleStatusText.setVisibility(View.VISIBLE);
                    // WAITPAY text comes from the order status. Later branches use the closed
                    // label or the package's own status.
                    if ("WAITPAY".equals(orderDetailInfo.orderStatus)) {
                        viewChildHolder.handleStatusText
                                .setText(OrderStatus.getStatusText(context,
                                        orderDetailInfo.orderStatus));
                    } else if ("CLOSE".equals(orderDetailInfo.orderStatus)) {
                        viewChildHolder.handleStatusText
                                .setText(getString(R.string.user_order_has_closed));
                        viewChildHolder.checkLogisticsText.setVisibility(View.GONE);
                        // 取消订单显示再次购买
                        if (!isOldSystem && !isGiftBagOrder()) {
                            viewChildHolder.buyAgainText.setVisibility(View.VISIBLE);
                            viewChildHolder.buyAgainText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Joins the non-empty item codes with commas and adds them to
                                    // the cart with quantity 1. For example, the codes A, an empty
                                    // one and C give A,C.
                                    StringBuilder skuBuilder = new StringBuilder();
                                    for (int i = 0; i < orderDetailInfo.detailList.size(); i++) {
                                        if (!TextUtils.isEmpty(orderDetailInfo.detailList.get(i).itemCode)) {
                                            if (i != (orderDetailInfo.detailList.size() - 1)) {
                                                skuBuilder.append(orderDetailInfo.detailList.get(i).itemCode).append(",");
                                            } else {
                                                skuBuilder.append(orderDetailInfo.detailList.get(i).itemCode);
                                            }
                                        }
                                    }
                                    // The result arrives as a BeanCartAdd event.
                                    CartApi.getInstance().addToCart(skuBuilder.toString(), 1);
                                }
                            });
                        } else {
                            viewChildHolder.buyAgainText.setVisibility(View.GONE);
                        }
                    } else {
                        // Other statuses show the package's own status text, so packages of one
                        // order can differ.
                        viewChildHolder.handleStatusText.setText(OrderStatus.getStatusText(context,
                                orderDetailInfo.packageList.get(groupPosition).packageStatusCode));
    
                        final String packageStatus = orderDetailInfo.packageList.get(groupPosition).packageStatusCode;
                        // Only DELIVERED packages offer confirm receipt. The package code is
                        // handed to the confirm dialog.
                        if ("DELIVERED".equals(packageStatus)) {
                            viewChildHolder.confirmReceiptText.setVisibility(View.VISIBLE);
                            viewChildHolder.confirmReceiptText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showConfirmReceiptDialog(orderDetailInfo.packageList.get(groupPosition).packageCode);
                                }
                            });
                        }
                        // Logistics is offered for DELIVERED, RECEIVED and FINISH packages, and
                        // only on the new system.
                        if ("DELIVERED".equals(packageStatus) || "RECEIVED".equals(packageStatus)
                                || "FINISH".equals(packageStatus)) {
                            // 查看物流
                            if (!isOldSystem) {
                                viewChildHolder.checkLogisticsText.setVisibility(View.VISIBLE);
                                viewChildHolder.checkLogisticsText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, TemplateOrderLogisticsActivity.class);
                                        // The logistics screen gets the package code under
                                        // EXTRA_ORDER_NO and the order number under its own key,
                                        // plus the create time, the order type and this package's
                                        // products converted to OrderListPro.
                                        intent.putExtra(EXTRA_ORDER_NO, orderDetailInfo.packageList.get(groupPosition).packageCode);
                                        intent.putExtra("extra_orderid", orderDetailInfo.orderNo);
                                        intent.putExtra("extra_ordertime", orderDetailInfo.createTime);
                                        intent.putParcelableArrayListExtra("extra_list", convertProductList(orderDetailInfo.packageList.get(groupPosition).productList));
                                        intent.putExtra("extra_order_type", orderDetailInfo.orderType);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                viewChildHolder.checkLogisticsText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Maps package products field by field into OrderListPro, including the warehouse code. A null
     * input gives null, and an empty list gives an empty list.
     */
    public ArrayList<OrderListPro> convertProductList(ArrayList<BeanOrderDetail.ProductListData> list) {
        ArrayList<OrderListPro> productList = null;
        if (list != null) {
            productList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                OrderListPro orderList = new OrderListPro();
                orderList.buyCount = list.get(i).amount;
                orderList.itemCode = list.get(i).itemId;
                orderList.itemImgUrl = list.get(i).productImg;
                orderList.itemTitle = list.get(i).productName;
                orderList.salePrice = list.get(i).productPrice;
                orderList.warehouseCode = list.get(i).warehouseCode;
                productList.add(orderList);
            }
        }
        return productList;
    }

    /**
     * Broadcasts BeanRefreshData so other registered screens can reload. This screen has no
     * handler for it.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new BeanRefreshData());
    }

    //倒计时
    public String formatCountdown(long ms) {
        // Splits the remaining milliseconds into days, hours, minutes and seconds. Days and hours
        // are left out when zero, hours, minutes and seconds are padded to two digits, and seconds
        // carry no unit of their own. Example: 3,723,000 ms is 0 days, 1 hour, 2 minutes and 3
        // seconds, giving the prompt, then 01 with the hour unit, 02 with the minute unit, 03,
        // then the closing text.
        String strHour = "";
        String strMinute = "";
        String strDay = "";
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // dd is 86,400,000 ms, which still fits in an int. Each remainder subtracts the larger
        // units already taken, in long arithmetic because ms is long.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        if (day > 0) {
            strDay = day + getString(R.string.groupon_big_format_day_unit);
        }

        if (hour > 0) {
            if (hour < 10) {
                strHour = "0" + hour + getString(R.string.user_order_hour);
            } else {
                strHour = "" + hour + getString(R.string.user_order_hour);
            }
        }
        if (minute < 10) {
            strMinute = "0" + minute + getString(R.string.user_order_minute);
        } else {
            strMinute = "" + minute + getString(R.string.user_order_minute);
        }
        String s = "";
        if (second < 10) {
            s = "0" + second;
        } else {
            s = "" + second;
        }

        String timeStr = getString(R.string.user_order_please_in) + strDay + strHour + strMinute + s
                + getString(R.string.user_order_please_pay_even_close);

        return timeStr;
    }

    /**
     * Carries the item and package codes of the tapped row through the after-sale request, so the
     * reply handler can build the apply URL.
     */
    public class AfterSaleExtra {
        public String itemCode;
        public String omsPackageCode;

        public AfterSaleExtra(String itemCode, String omsPackageCode) {
            this.itemCode = itemCode;
            this.omsPackageCode = omsPackageCode;
        }
    }

    /**
     * Branches on data.statusCode. 0 opens the after-sale record in TWebActivity by appending
     * afterSalesNo to the base URL. 1 shows a dialog whose message tap dials data.serverPhone. 3
     * opens the apply page with item, package and order codes as query parameters. Any other code
     * does nothing, and a failure shows desc when present.
     */
    public void onEvent(BeanOrderDetailAfterSale bean) {
        if (bean.isSuccessCode()) {
            String statusCode = bean.data.statusCode;
            if ("0".equals(statusCode)) {
                Intent intent = new Intent(this, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_ORDER_AFTER_SERVICE + bean.data.afterSalesNo);
                startActivity(intent);
            } else if ("1".equals(statusCode)) {
                final String phone = bean.data.serverPhone;
                // The message is a format string filled with a line break and font tags, then
                // rendered as HTML. The single positive button only closes the dialog.
                final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder().setContext(context).setMessageText(Html.fromHtml(getString(R.string.uer_order_after_sales_over, "<br>", "<font color ='#c9bc9c'>", "</font>"))).setMessageGravity(Gravity.CENTER).setPositiveText(R.string.bindwechat_tip_cancel).build();
                dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int which, Dialog dlg) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                // Tapping the message text, not a button, starts the dialer with serverPhone and
                // closes the dialog.
                dialog.getMessageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            } else if ("3".equals(statusCode)) {
                // bean.extra is the AfterSaleExtra passed to getAfterSale. Without it nothing
                // opens.
                AfterSaleExtra afterSaleExtra = (AfterSaleExtra) bean.extra;
                if (afterSaleExtra != null) {
                    Intent intent = new Intent(this, TWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_ORDER_APPLY_AFTER_SERVICE + "itemCode=" + afterSaleExtra.itemCode + "&omsPackageCode=" + afterSaleExtra.omsPackageCode + "&orderNo=" + orderDetailInfo.orderNo);
                    startActivity(intent);
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /**
     * False until a detail reply has been stored. The check uses orderSource rather than
     * orderType.
     */
    private boolean isGiftBagOrder() {
        return orderDetailInfo != null && GIFT_BAG_TYPE.equals(orderDetailInfo.orderSource);
    }

    /**
     * Binds each entry's activityName, and its showMoney behind the free-logo prefix, and hides
     * the divider under the last row. With three entries, positions 0 and 1 show a divider and
     * position 2 does not.
     */
    public class PreferentialAdapter extends CommonAdapter<BeanOrderDetail.PreferentialInfo> {
        PreferentialAdapter(Context context, int layout, List<BeanOrderDetail.PreferentialInfo> dataList) {
            super(context, layout, dataList);
        }

        @Override
        protected void convert(ViewHolderHelper helper, BeanOrderDetail.PreferentialInfo objBean, int position) {
            helper.setText(R.id.activeTV, objBean.activityName);
            helper.setText(R.id.activeMoneyTV, getString(R.string.user_order_free_logo_substrate) + objBean.showMoney);
            helper.setVisible(R.id.divider, position != getItemCount() - 1);
        }
    }

    /**
     * Creates and shows a new scratch dialog for the prize. Its click handler dismisses the dialog
     * in both branches. For a prizeType other than 100 it then opens the coupon list when
     * prizeItemCode is empty, or the prize product otherwise.
     */
    void showLotteryDialog(final BeanLottery.DataBean dataBean) {
        lotteryDialog = new ScratchPrizeDialog(this, dataBean, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (100 == dataBean.prizeType) {
                    dismissLotteryDialog();
                } else {
                    dismissLotteryDialog();
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(prizeItemCode)) {
                        intent.setClass(context, UserCouponActivity.class);
                    } else {
                        intent.putExtra("EXTRA_ITEM_CODE", prizeItemCode);
                        intent.setClass(context, ProductDetailActivity.class);
                    }

                    startActivity(intent);
                }
            }
        });
        lotteryDialog.show();
    }

    /**
     * Stores the mode before sending, so the reply handler reads the mode of this request. The
     * request carries a fixed lottery type string and the order number, and is answered by
     * BeanLottery.
     */
    void requestScrape(int requestType) {
        this.requestType = requestType;
        OrderRequest.getInstance().getLottery("scrape", this.orderNo);
    }

    /**
     * Null or failed replies are ignored. Mode 1 only reveals the scratch button. Any other mode
     * stores the prize item code and opens the dialog when data is present.
     */
    public void onEvent(BeanLottery bean) {
        if (null != bean && bean.isSuccessCode()) {
            if (requestType == 1) {
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                final BeanLottery.DataBean dataBean = bean.data;
                if (null != dataBean) {
                    this.prizeItemCode = dataBean.itemCode;
                    showLotteryDialog(dataBean);
                }
            }
        }
    }

    /**
     * Only closes the loading dialog for a non-null reply.
     */
    public void onEvent(BeanLotterySuc bean) {
        if (null != bean) {
            dismissLoadingDialog();
            if (bean.isSuccessCode()) {
            }
        }
    }

    /**
     * Clears the field only when the dialog was showing, after which the lifecycle methods no
     * longer forward to it. A dialog that is not showing keeps its reference.
     */
    void dismissLotteryDialog() {
        if (lotteryDialog != null && lotteryDialog.isShowing()) {
            lotteryDialog.dismiss();
            lotteryDialog = null;
        }

    }

    /**
     * Cancels the countdown so its onFinish cannot close or reload after the screen is gone. It
     * also releases the scratch resources of any dialog still referenced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (lotteryDialog != null) {
            lotteryDialog.releaseScratch();
        }
    }
}
