/*
 * Runs the order confirmation screen, from loading the address and price quote through to starting
 * payment. Requests go out through singleton clients, and each answer comes back as an EventBus
 * onEvent callback that writes into one shared FeeInfo, orderData, and refreshes the views. The
 * chain runs in order: default address, then pre-order quote, then payment types and (outside
 * group buys) the coupon count. The loading overlay stays up until three load flags are all true.
 * Tapping pay may pass through an ID-card prompt, a balance confirmation and a pay-password step,
 * then requests pay info and hands the payNo to PayResultManager or the success screen.
 */
package com.dranerel.android.template.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.android.R;
import com.dranerel.android.template.addr.activity.AddressActivity;
import com.dranerel.android.template.addr.activity.AddressAddActivity;
import com.dranerel.android.template.bean.BeanAddrInfo;
import com.dranerel.android.template.bean.BeanBindback;
import com.dranerel.android.template.bean.BeanPayInfo;
import com.dranerel.android.template.bean.BeanPayTypes;
import com.dranerel.android.template.bean.BeanPreCardSelInfo;
import com.dranerel.android.template.bean.BeanPreOrderInfo;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanSuccessFinish;
import com.dranerel.android.template.bean.BeanUpdateId;
import com.dranerel.android.template.bean.BeanUserGrouponsCnt;
import com.dranerel.android.template.bean.inner.AddrItem;
import com.dranerel.android.template.bean.inner.InnerPayResult;
import com.dranerel.android.template.bean.inner.PreOrderItem;
import com.dranerel.android.template.groupon.activity.GrouponProductDetailActivity;
import com.dranerel.android.template.helper.OrderJsonBuilder;
import com.dranerel.android.template.order.PayService;
import com.dranerel.android.template.order.adapter.OrderActiveAdapter;
import com.dranerel.android.template.order.widget.IdCompleteController;
import com.dranerel.android.template.order.widget.PrePayCardController;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.PayPwdActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.api.service.AddressApi;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.api.service.PayRequest;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.ResultCodes;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.dialog.ConfirmTipDialog;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// ~ 支付订单确认界面

public class OrderConfirmActivity extends ApActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "OrderConfirmActivity";
    private static final String EXTRA_ADDR_ID = "EXTRA_ADDRID";
    /**
     * Public keys other screens can use to pass data to this one; only CART_EXTRA, GROUPID_EXTRA
     * and GROUP_OPEN_ID_EXTRA are read in this class.
     */
    public static final String EXTRA_PRODUCT_LIST = "EXTRA_PRODUCT_LIST";

    public static final String EXTRA_DETAIL = "EXTRA_DETAIL";

    public static final String CART_EXTRA = "cart_extra";
    public static final String GROUPID_EXTRA = "GROUPID_EXTRA";
    public static final String GROUP_OPEN_ID_EXTRA = "GROUP_OPEN_ID_EXTRA";

    public static final String CODE_ONE = "1";
    /**
     * Extra keys sent to UserCouponActivity when it is opened from the coupon row.
     */
    private static final String EXTRA_NAME = "EXTRA_NAME";
    private static final String EXTRA_PARAMS = "EXTRA_PARAMS";

    /**
     * Public, non-final and never read in this class, so other screens can reassign it.
     */
    public static String IS_FROM_PAY_SUCCESS = "ISFROMPAYSUCCESS";
    private static final String FROM_PAY = "FROM_PAY";

    public static String FROM_ORDER_CONFIRM = "FROMORDERCONFIRM";
    private static final String FROM_ADDRESS_SELECT = "FROM_ADDRESS_SELECT";
    private static final int REQUEST_CODE = 300;
    /**
     * Null until the first successful BeanPayTypes; the pre-order handler checks it so payment
     * types are requested only while it is still null.
     */
    private BeanPayTypes payTypes;
    private BeanPreOrderInfo preOrderInfo;
    /**
     * Raw list holding PreOrderItem values. It is cleared and refilled on every quote and feeds
     * both productAdapter and the group-count request.
     */
    public ArrayList preOrderItems;
    /**
     * Last coupon amount returned by the coupon picker; it is copied into orderData only when it
     * is above zero and comes with a non-empty code.
     */
    private BigDecimal couponFee;
    /**
     * Count from the last BeanUserGrouponsCnt, reused by refreshCouponState when the coupon picker
     * returns nothing usable.
     */
    public int couponCount;
    /**
     * The single mutable order state shared by every handler and serialized by OrderJsonBuilder.
     * It is created in initPayCallbackAndData, which must run before initViews reads groupId from
     * it.
     */
    public OrderConfirmActivity.FeeInfo orderData;
    /**
     * Cart payload taken from CART_EXTRA and passed unchanged to every pre-order request and to
     * the coupon screen.
     */
    public String cartJson;
    private String couponText;
    private String couponCode;
    /**
     * Prepaid-card and balance deduction widget; it reports its amounts and the entered password
     * back through the listener set in initListeners.
     */
    private PrePayCardController payCardWidget;

    private TextView userNameText;
    private TextView mobileText;
    private TextView addressText;

    private LinearLayout addressLayout;
    private TextView countFeeText;
    private RadioGroup payWayGroup;

    private TextView toPayText;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private RadioButton unionPayRadio;
    private RadioButton yijiPaymentRadio;
    private ListView cartListView;
    private EditText messageEdit;
    private TextView productNumText;

    private TextView productPriceText;
    private TextView freightText;
    private TextView taxesText;
    private TextView payCutPriceText;

    private TextView payPriceAllText;
    private TextView couponNoText;
    private TextView couponNumText;
    private TextView detailText;
    private TextView couponMoneyText;
    private LinearLayout couponCancelLayout;
    private TextView couponCancelText;
    private FillListView payTypeListView;

    private RelativeLayout payCutPriceLayout;
    private RelativeLayout svipGoodsFreeLayout;
    private RelativeLayout svipFreightFreeLayout;
    private TextView svipGoodsFreeText;
    private TextView svipFreightFreeText;
    private View toolbarView;

    private TextView preCardCutPriceText;
    private TextView balanceCutPriceText;
    /**
     * Starts as emptyPayWay, and startPay refuses to dispatch while it still equals that value. It
     * is replaced by the radio group, the server default or a tap in the pay-type list.
     */
    private String selectedPayType = PayResultManager.emptyPayWay;
    private OrderActiveAdapter activeAdapter;
    private ProductAdapter productAdapter;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Last order JSON built from orderData, rebuilt after each quote and again just before the
     * pay-info request.
     */
    public String feeInfoJson = null;
    public JSONObject extraJson = null;

    private RelativeLayout activeLayout;
    private RecyclerView activeRecyclerView;
    /**
     * Created fresh on each pay tap that needs an ID card; onEvent(BeanUpdateId) dismisses it, so
     * that event is expected only after this dialog exists.
     */
    private IdCompleteController addrSelectDialog;

    /**
     * Load flags for the three parallel requests; checkLoadComplete hides the overlay only when
     * all three are true.
     */
    private boolean preOrderLoaded;
    private boolean grouponLoaded;
    private boolean payTypesLoaded;
    private boolean allLoaded;
    /**
     * Aid of the current address as a string, passed to the address list and coupon screens.
     */
    private String addrId;

    public static int PAY_REQUEST_CODE = 2065;

    /**
     * Set only by onEvent(BeanResult). While it stays false, any prepaid or balance deduction
     * leads to the set-password prompt instead of the password dialog.
     */
    private boolean hasPayPassword = false;

    /**
     * Built lazily on first use and reused afterwards, so its listener is attached once.
     */
    private ConfirmTipDialog setPayPwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus before any request goes out, so every onEvent answer to those
        // requests can reach this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_confirm);
        enableSwipe();
        // Must run before initListeners: it creates orderData, which initViews and refreshAddress
        // read right away. Reversing the two calls would throw a NullPointerException.
        initPayCallbackAndData();
        initListeners();
    }

    /**
     * Binds the views, attaches adapters and click handlers, and wires the prepaid-card widget
     * whose callbacks write deduction amounts and the password hash into orderData.
     */
    private void initListeners() {
        this.toolbarView = findViewById(R.id.toolbar);
        this.toolbarView.setOnClickListener(this);
        initViews();
        // Keeps the loading dialog from being dismissed by the user while requests are in flight;
        // onResume makes it cancelable again once a payNo exists.
        if (this.ensureLoadingDialog()) {
            setDialogCancelable(false);
        }
        this.addressLayout.setOnClickListener(this);
        // The anonymous listener set further down replaces this one, since a view holds a single
        // click listener.
        this.toPayText.setOnClickListener(this);
        payWayGroup.setOnCheckedChangeListener(this);
        productAdapter = new ProductAdapter(context, R.layout.confirm_order_product_buy_item);
        cartListView.setAdapter(productAdapter);
        payTypeAdapter = new PayTypeAdapter(context, R.layout.order_pay_type_item);
        payTypeListView.setAdapter(payTypeAdapter);

        // The union-pay and yiji radio buttons stay hidden, so the radio group only offers WeChat
        // and Alipay. The server-driven payTypeListView is the other way to pick a payment type.
        unionPayRadio.setVisibility(View.GONE);
        yijiPaymentRadio.setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //活动
        activeAdapter = new OrderActiveAdapter(context);
        // Vertical list showing the quote's salesPromotion entries; activeLayout is shown or
        // hidden per quote.
        LinearLayoutManager activeManager = new LinearLayoutManager(context);
        activeManager.setOrientation(LinearLayoutManager.VERTICAL);
        activeRecyclerView.setLayoutManager(activeManager);
        activeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        activeRecyclerView.setAdapter(activeAdapter);

        toPayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Copies the buyer message at tap time, so edits made after a failed request are
                // picked up on the next tap.
                orderData.remark = messageEdit.getText().toString();
                Report.getInstance().reportEvent("11019.2.1", AppPrefs.getUin());
                // A quote with checkIdCard "Y" (any case) must collect the receiver's ID first.
                // Submitting calls updateReceiver, and its BeanUpdateId answer continues with the
                // same balance-or-submit choice made in the else branch here. orderData.addrItem
                // must be set at this point.
                if (orderData.checkIdCard != null && orderData.checkIdCard.equalsIgnoreCase("Y")) {
                    addrSelectDialog = new IdCompleteController(OrderConfirmActivity.this);
                    addrSelectDialog.setListener(new IdCompleteController.IdCompleteListener() {
                        @Override
                        public void onDismissed() {
                        }

                        @Override
                        public void onSubmit(long aid, String id, String receiver) {
                            AddressApi.getInstance().updateReceiver(aid, id, receiver);
                        }
                    });
                    // Prefills the dialog with the current address aid, stored ID number and
                    // receiver name.
                    addrSelectDialog.show(orderData.addrItem.aid, orderData.addrItem.receiverIdcard, orderData.addrItem.receiver);
                } else {
                    // Balance payment first asks for confirmation; every other type goes straight
                    // to submitPay.
                    if (selectedPayType.equals(PayResultManager.balancePayWay)) {
                        showBalanceConfirmDialog();
                    } else {
                        submitPay();
                    }
                }
            }
        });

        this.preCardCutPriceText = (TextView) findViewById(R.id.preCardCutPriceTV);
        this.balanceCutPriceText = (TextView) findViewById(R.id.balanceCutPriceTV);
        this.payCardWidget = new PrePayCardController(this);
        this.payCardWidget.setListener(new PrePayCardController.PrePayCardListener() {
            @Override
            public void onAmountChanged(BigDecimal realPreCardCount, BigDecimal balanceHasSelCount, List<BeanPreCardSelInfo.PrepayCardItem> dataList) {
                // Stores the widget's deductions and refreshes the amount due. Example: realPay
                // 100, prepaid cards 30 and balance 20 show 50 as the remaining amount.
                orderData.preCardRealCount = realPreCardCount;
                orderData.balanceHasSelCount = balanceHasSelCount;
                Logger.d("realPreCardCount:" + realPreCardCount);
                Logger.d("balanceHasSelCount:" + balanceHasSelCount);
                refreshPayAmount();
                preCardCutPriceText.setText(PriceFormatter.formatNegativePrice(realPreCardCount));
                balanceCutPriceText.setText(PriceFormatter.formatNegativePrice(balanceHasSelCount));
                // Builds a comma-joined list of selected card ids with a trailing comma. Selected
                // cards "A" and "B" give "A,B,", and no selection gives an empty string.
                String preCardInfo = "";
                for (int i = 0; i < dataList.size(); i++) {
                    BeanPreCardSelInfo.PrepayCardItem prepayCardItem = dataList.get(i);
                    if (prepayCardItem.isSelect == true) {
                        preCardInfo += prepayCardItem.cardId + ",";
                    }
                }
                orderData.preCardInfo = preCardInfo;
            }

            @Override
            public void onPasswordInput(String pw) {
                // Stores only the upper-case hex MD5 of the password in orderData, then requests
                // pay info. This callback is the continuation of submitPay's password path.
                String md5String = MD5Tools.getMD5String(pw.getBytes()).toUpperCase();
                orderData.payPwdMd5 = md5String;
                requestPayInfo();
            }
        });
    }

    /**
     * Shows realPay minus the prepaid and balance deductions. The payment-type list is hidden only
     * when that remainder is exactly zero; compareTo treats 0.00 as zero. Example: 100 - 60 - 40 =
     * 0 hides the list, while 100 - 30 - 20 = 50 keeps it visible.
     */
    private void refreshPayAmount() {
        countFeeText.setText(PriceFormatter.formatPrice(orderData.realPay.subtract(orderData.preCardRealCount).subtract(orderData.balanceHasSelCount)));
        if (orderData.realPay.subtract(orderData.preCardRealCount).subtract(orderData.balanceHasSelCount).compareTo(BigDecimal.ZERO) == 0) {
            payTypeListView.setVisibility(View.GONE);
        } else {
            payTypeListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Confirms a balance payment. The message shows the full realPay, not the remainder after card
     * deductions. The positive button continues to submitPay, and the negative button restores the
     * pay button and closes the dialog.
     */
    private void showBalanceConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog
                .DialogBuilder()
                .setContext(this.context)
                .setMessage(context.getString(R.string.user_order_pay_balance_confir, PriceFormatter.formatPrice(this.orderData.realPay)))
                .setMessageGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(true)
                .setPositiveText(R.string.user_order_pay_balance_confir_ok)
                .setNegativeText(R.string.text_cancel)
                .setCancelable(true).build();
        dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(final int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    submitPay();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Re-enables the pay button, which onEvent(BeanUpdateId) disables before it
                    // shows this dialog.
                    OrderConfirmActivity.this.toPayText.setEnabled(true);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Checks the deductions and picks the next step. If deductions exceed realPay it only shows a
     * toast. If any deduction is used it goes to the password step; with no deductions it requests
     * pay info directly.
     */
    public void submitPay() {
        // compareTo returning 1 means greater than, so deductions equal to realPay are allowed.
        // Example: realPay 50 with cards 30 and balance 25 gives 55, which is blocked.
        if (this.orderData.preCardRealCount.add(this.orderData.balanceHasSelCount).compareTo(this.orderData.realPay) == 1) {
            ToastUtil2.showTip(this.context, getString(R.string.order_pay_prepay_max_error_input_money));
        } else {
            // Any prepaid or balance deduction needs a pay password. With one, the widget's dialog
            // ends in onPasswordInput, which calls requestPayInfo; without one, the user is sent
            // to set one up.
            if (this.orderData.preCardRealCount.compareTo(new BigDecimal(0)) == 1 || this.orderData.balanceHasSelCount.compareTo(new BigDecimal(0)) == 1) {
                if (this.hasPayPassword) {
                    this.payCardWidget.showPayPwdDialog();
                } else {
                    showSetPayPwdDialog();
                }
            } else {
                requestPayInfo();
            }
        }
    }

    /**
     * Not cancelable, so the user must pick one of the two buttons. Both buttons re-enable the pay
     * button. The confirm button opens PayPwdActivity; hasPayPassword changes only when a later
     * BeanResult event arrives.
     */
    public void showSetPayPwdDialog() {
        if (this.setPayPwdDialog == null) {
            this.setPayPwdDialog = new ConfirmTipDialog(OrderConfirmActivity.this.context,
                    OrderConfirmActivity.this.getString(R.string.vipcard_binding_tip_no_pay_pw1),
                    "立即设置",
                    "稍后设置"
            );
            this.setPayPwdDialog.setCancelable(false);
            this.setPayPwdDialog.setListener(new ConfirmTipDialog.ConfirmTipListener() {
                @Override
                public void onConfirm() {
                    OrderConfirmActivity.this.toPayText.setEnabled(true);
                    OrderConfirmActivity.this.setPayPwdDialog.dismiss();
                    Intent intent = new Intent(OrderConfirmActivity.this.context, PayPwdActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    OrderConfirmActivity.this.toPayText.setEnabled(true);
                    OrderConfirmActivity.this.setPayPwdDialog.dismiss();
                }
            });
        }
        this.setPayPwdDialog.show();
    }

    public void requestPayInfo() {
        // Disabled to block duplicate submissions. It is re-enabled on a failed BeanPayInfo, and a
        // successful payment leaves the screen.
        toPayText.setEnabled(false);
        // Logs only whether a password hash is present, never the hash itself.
        Logger.d("mFeeInfo:" + (TextUtils.isEmpty(this.orderData.payPwdMd5) ? "" : "******"));
        Logger.d("mFeeInfo:" + this.orderData.preCardRealCount);
        Logger.d("mFeeInfo:" + this.orderData.balanceHasSelCount);
        Logger.d("mFeeInfo:" + this.orderData.preCardInfo);
        // Serializes orderData at this moment, so the remark, pay type, deductions and password
        // hash set just before are all included.
        feeInfoJson = OrderJsonBuilder.buildOrderConfirmJson(orderData);
        PayRequest.getInstance().getPayInfo(feeInfoJson);
        showLoadingDialog();
    }

    /**
     * Looks up every view, so it must run after orderData exists, because it reads groupId and
     * calls refreshAddress.
     */
    private void initViews() {
        productNumText = (TextView) findViewById(R.id.productNumTV);
        userNameText = (TextView) findViewById(R.id.tv_pay_activity_user_name);
        mobileText = (TextView) findViewById(R.id.tv_pay_activity_mobile_phone);
        addressText = (TextView) findViewById(R.id.tv_pay_activity_address);
        addressLayout = (LinearLayout) findViewById(R.id.itemContentView);
        countFeeText = (TextView) findViewById(R.id.tv_pay_activity_count_fee);
        payWayGroup = (RadioGroup) findViewById(R.id.rg_pay_activity_pay_way);
        toPayText = (TextView) findViewById(R.id.tv_pay_activity_to_pay);
        wechatRadio = (RadioButton) findViewById(R.id.rb_wechat_payment);
        alipayRadio = (RadioButton) findViewById(R.id.rb_zhifubao_payment);
        unionPayRadio = (RadioButton) findViewById(R.id.rb_union_payment);
        yijiPaymentRadio = (RadioButton) findViewById(R.id.rb_yiji_payment);
        cartListView = (ListView) findViewById(R.id.cartLV);
        messageEdit = (EditText) findViewById(R.id.et_message);
        productPriceText = (TextView) findViewById(R.id.payProductPriceTV);
        freightText = (TextView) findViewById(R.id.freightTV);
        taxesText = (TextView) findViewById(R.id.taxesTV);
        payCutPriceText = (TextView) findViewById(R.id.payCutPriceTV);
        svipGoodsFreeText = (TextView) findViewById(R.id.svipGoodsFreeTV);
        svipFreightFreeText = (TextView) findViewById(R.id.svipFreightFreeTV);
        payPriceAllText = (TextView) findViewById(R.id.payPriceAllTV);
        payCutPriceLayout = (RelativeLayout) findViewById(R.id.payCutPriceRL);
        svipGoodsFreeLayout = (RelativeLayout) findViewById(R.id.svipGoodsFreeRL);
        svipFreightFreeLayout = (RelativeLayout) findViewById(R.id.svipFreightFreeRL);
        couponNoText = (TextView) findViewById(R.id.couponNOTV);
        couponNumText = (TextView) findViewById(R.id.couponNumTV);
        detailText = (TextView) findViewById(R.id.detailTV);
        RelativeLayout coupon = (RelativeLayout) findViewById(R.id.groupon);
        // Group-buy orders (non-empty groupId) hide the coupon row, and further down also the
        // coupon discount row.
        if (!TextUtils.isEmpty(orderData.groupId)) {
            coupon.setVisibility(View.GONE);
        }
        couponMoneyText = (TextView) findViewById(R.id.couponMoneyTV);
        couponCancelText = (TextView) findViewById(R.id.couponCancelTV);
        couponCancelLayout = (LinearLayout) findViewById(R.id.couponCancelLL);
        payTypeListView = (FillListView) findViewById(R.id.payTypeFLV);

        activeLayout = (RelativeLayout) findViewById(R.id.activeLL);
        activeRecyclerView = (RecyclerView) findViewById(R.id.activeRV);

        detailText.setOnClickListener(this);
        couponMoneyText.setOnClickListener(this);
        couponCancelLayout.setOnClickListener(this);
        couponNoText.setOnClickListener(this);
        // Before any address has loaded, addrItem is null, so this shows the no-address tip.
        refreshAddress();

        if (TextUtils.isEmpty(orderData.groupId)) {
            payCutPriceLayout.setVisibility(View.VISIBLE);
        } else {
            payCutPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the full-screen loading view and starts its frame animation. The background of
     * loading_image must be an AnimationDrawable, or the cast throws a ClassCastException.
     */
    public void showLoading() {
        this.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) this.findViewById(R.id.loading_image).getBackground();
        anim.start();
    }

    public void hideLoading() {
        this.findViewById(R.id.loading_view).setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) this.findViewById(R.id.loading_image).getBackground();
        anim.stop();
    }

    /**
     * Recomputes allLoaded as the AND of the three flags and hides the overlay when all are true.
     * It never shows the overlay itself; callers use showLoading for that.
     */
    public boolean checkLoadComplete() {
        this.allLoaded = this.payTypesLoaded && this.grouponLoaded && this.preOrderLoaded;
        if (this.allLoaded) {
            this.hideLoading();
        }

        return this.allLoaded;
    }

    /**
     * Sets all four flags to one value; used with false to restart the load cycle after an address
     * is added.
     */
    public void setLoadState(boolean pIsCompleted) {
        this.payTypesLoaded = pIsCompleted;
        this.grouponLoaded = pIsCompleted;
        this.preOrderLoaded = pIsCompleted;
        this.allLoaded = pIsCompleted;
    }

    private void initPayCallbackAndData() {
        // One callback per screen, cleared in onDestroy. onFinished starts PayService with the
        // current payNo, and setPackage keeps that intent inside this app. onResult shows an error
        // toast only for TYPE_ERROR, then in every case opens the order list in waiting-payment
        // mode and closes this screen.
        PayResultManager.getInstance(context).setCallback(new PayResultManager.ResponseCallback() {
            @Override
            public void onFinished() {
                Logger.log("DRANEREL", "onSuccess ###");
                Intent intent = new Intent();
                intent.setAction(PayService.serviceAction);
                intent.putExtra(PayService.payNoExtra, orderData.payNo);
                intent.setPackage(getPackageName());
                context.startService(intent);
            }

            @Override
            public void onResult(int type, int code, final String msg) {
                Logger.d("DRANEREL", "onFailure ###");
                if (type == PayResultManager.TYPE_ERROR) {
                    ToastUtil2.show(context, msg);
                }
                Intent intent = new Intent();
                intent.putExtra("EXTRA_FROM", "WAITPAY");
                intent.setClass(context, TemplateOrderListActivity.class);
                startActivity(intent);
                OrderConfirmActivity.this.dismissLoadingDialog();
                finish();
            }
        });
        // Creates orderData and reads the group extras before anything else touches them.
        this.preOrderItems = new ArrayList<>();
        this.extraJson = new JSONObject();
        this.orderData = new OrderConfirmActivity.FeeInfo();
        this.cartJson = getIntent().getStringExtra(CART_EXTRA);
        this.orderData.groupId = getIntent().getStringExtra(GROUPID_EXTRA);
        this.orderData.groupOpenId = getIntent().getStringExtra(GROUP_OPEN_ID_EXTRA);

        // Starts the load chain. BeanAddrInfo leads to requestPreOrder, and BeanPreOrderInfo then
        // requests payment types and, outside group buys, the coupon count.
        AddressApi.getInstance().getDefaultAddr();

        // Group-buy orders never request a coupon count, so that flag starts true; otherwise the
        // overlay would never hide.
        if (!TextUtils.isEmpty(this.orderData.groupId)) {
            this.grouponLoaded = true;
        }

        showLoading();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == wechatRadio.getId()) {
            selectedPayType = PayResultManager.wechatPayWay;
            wechatRadio.setTextColor(getResources().getColor(R.color.common_brown));
            alipayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionPayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            yijiPaymentRadio.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (checkedId == alipayRadio.getId()) {
            selectedPayType = PayResultManager.aliPayWay;
            wechatRadio.setTextColor(getResources().getColor(R.color.text_gray));
            alipayRadio.setTextColor(getResources().getColor(R.color.common_brown));
            unionPayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            yijiPaymentRadio.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (checkedId == unionPayRadio.getId()) {
            selectedPayType = PayResultManager.unionPayWay;
            wechatRadio.setTextColor(getResources().getColor(R.color.text_gray));
            alipayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionPayRadio.setTextColor(getResources().getColor(R.color.common_brown));
            yijiPaymentRadio.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (checkedId == yijiPaymentRadio.getId()) {
            selectedPayType = PayResultManager.yijiPayWay;
            wechatRadio.setTextColor(getResources().getColor(R.color.text_gray));
            alipayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionPayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            yijiPaymentRadio.setTextColor(getResources().getColor(R.color.common_brown));
        }
        orderData.payType = selectedPayType;
    }

    @Override
    public void onClick(View view) {
        // Handles the toolbar, address row and coupon controls. Both the address screen and the
        // coupon picker report back through onActivityResult, which dispatches on resultCode.
        switch (view.getId()) {
            case R.id.toolbar:
                scrollToTop();
                break;
            case R.id.itemContentView:
                // Opens the address list with the current aid. Its result comes back with
                // resultCode 0 and a From extra.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("enter_aid", this.addrId);
                intent.putExtra("enter_action", "1");
                startActivityForResult(intent, 0);
                break;
            case R.id.detailTV:
            case R.id.couponNOTV:
                // Coupons cannot be changed on group-buy orders; the toast is shown and the switch
                // exits.
                if (!TextUtils.isEmpty(orderData.groupId)) {
                    ToastUtil2.showTip(context, getString(R.string.tip_not_modify_address_coupon_have_coupon));
                    break;
                }
                // A server-supplied disableCouponReason blocks opening the picker and is shown to
                // the user instead.
                if (preOrderInfo != null && preOrderInfo.data != null && !TextUtils.isEmpty(preOrderInfo.data.disableCouponReason)) {
                    ToastUtil2.showTip(context, preOrderInfo.data.disableCouponReason);
                    break;
                }
                Intent intent_coupon = new Intent(context, UserCouponActivity.class);
                intent_coupon.putExtra(EXTRA_PARAMS, cartJson);
                intent_coupon.putExtra(FROM_PAY, true);
                intent_coupon.putExtra("EXTRA_COUPON_CODE", orderData.couponCode);
                // The picker's answer is handled in the resultCode 100 branch of onActivityResult;
                // the request code 100 passed here is not checked there.
                startActivityForResult(intent_coupon, 100);
                //打开优惠券列表
                break;
            case R.id.couponCancelLL:
                // Cancelling a coupon clears it locally and asks for a new quote, which
                // recalculates every amount without it.
                couponCancelLayout.setVisibility(View.GONE);
                orderData.couponFee = BigDecimal.ZERO;
                orderData.couponCode = null;
                requestPreOrder();
                break;
            case R.id.couponMoneyTV:
                //打开优惠券
                Intent intent_coupon2 = new Intent(context, UserCouponActivity.class);
                intent_coupon2.putExtra(FROM_PAY, true);
                intent_coupon2.putExtra(EXTRA_ADDR_ID, addrId);
                intent_coupon2.putExtra(EXTRA_PARAMS, cartJson);
                intent_coupon2.putExtra("EXTRA_COUPON_CODE", orderData.couponCode);
                startActivityForResult(intent_coupon2, 100);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("DRANEREL", "resultCode =" + resultCode + "##data =" + data);
        if (data != null && data.hasExtra(PayResultManager.resultExtraKey)) {

        }
        if (resultCode == 0) {
            if (data != null) {
                Logger.log("DRANEREL", "####1");
                if (data.hasExtra("From")) {
                    Logger.log("DRANEREL", "####2");
                    if ("ADD_ADDR".equals(data.getStringExtra("From"))) {
                        Logger.log("DRANEREL", "From ADD_ADDR");
                        // After adding an address the load cycle restarts: all flags are reset,
                        // the group flag is restored for group buys, and the default address and
                        // payment types are fetched again.
                        setLoadState(false);
                        if (!TextUtils.isEmpty(this.orderData.groupId)) {
                            this.grouponLoaded = true;
                        }

                        AddressApi.getInstance().getDefaultAddr();
                        // Re-requests payment types with the orderInfo from the last quote, which
                        // may still be null if no quote has arrived yet.
                        PayRequest.getInstance().getPayTypes(this.orderData.orderInfo);
                        this.showLoading();
                    } else if ("ADDR_LIST".equals(data.getStringExtra("From"))) {
                        //从地址管理界面回来的
                        Logger.log("DRANEREL", "From ADDR_LIST");
                        String aidText = data.getStringExtra("aid");
                        // The address list must return a numeric aid extra; a missing or
                        // non-numeric value makes parseLong throw a NumberFormatException.
                        long aid = Long.parseLong(aidText);
                        Logger.log("DRANEREL", "aid =" + aid);
                        AddressApi.getInstance().getAddrInfoById(aid);
                        this.showLoading();
                    } else if ("UPDATE_ADDR".equals(data.getStringExtra("From"))) {
                        Logger.log("DRANEREL", "From UPDATE_ADDR");
                        // Reloads the address being edited by the aid already held in orderData,
                        // so addrItem must be set.
                        AddressApi.getInstance().getAddrInfoById(orderData.addrItem.aid);
                        this.showLoading();
                    }
                } else {
                    Logger.log("DRANEREL", "####end");
                }
            } else {
                finish();
            }
        } else if (resultCode == 100 && data != null) {
            // Both extras must be present for the coupon to apply; otherwise the else branch
            // clears the coupon.
            if (data.hasExtra("couponCode") && data.hasExtra("couponFee")) {
                couponCode = data.getStringExtra("couponCode");

                couponFee = (BigDecimal) data.getSerializableExtra("couponFee");

                Logger.log("DRANEREL", "couponFee =" + couponFee);
                // Only a non-empty code with a positive fee is applied, and applying it means
                // asking for a new quote. Otherwise the coupon is cleared and realPay is
                // recomputed locally.
                if (!TextUtils.isEmpty(couponCode) && couponFee.compareTo(BigDecimal.ZERO) > 0) {
                    orderData.couponCode = couponCode;
                    orderData.couponFee = couponFee;
                    requestPreOrder();
                } else {
                    ToastUtil2.show(context, getString(R.string.text_confirm_order_coupon_no_available));
                    refreshCouponState(couponCount);
                    orderData.couponCode = null;
                    orderData.couponFee = BigDecimal.ZERO;
                    // realPay is the larger of totalNeedPay and defaultMinimumPay. Example:
                    // totalNeedPay 0.50 with minimum 1 gives 1, while 20 gives 20.
                    if (orderData.totalNeedPay.compareTo(orderData.defaultMinimumPay) <= 0) {
                        orderData.realPay = orderData.defaultMinimumPay;
                    } else {
                        orderData.realPay = orderData.totalNeedPay;
                    }
                    // Keeps the card widget's limit in step with the new realPay.
                    payCardWidget.updateRealPay(orderData.realPay);

                }
            } else {
                refreshCouponState(couponCount);
                orderData.couponCode = null;
                orderData.couponFee = BigDecimal.ZERO;
                if (orderData.totalNeedPay.compareTo(orderData.defaultMinimumPay) <= 0) {
                    orderData.realPay = orderData.defaultMinimumPay;
                } else {
                    orderData.realPay = orderData.totalNeedPay;
                }
                payCardWidget.updateRealPay(orderData.realPay);

            }
            // These labels are refreshed in both coupon branches. In the apply branch they show
            // the new coupon only after the re-quote's BeanPreOrderInfo arrives.
            couponMoneyText.setText(PriceFormatter.formatNegativePrice(orderData.couponFee));
            payCutPriceText.setText(PriceFormatter.formatNegativePrice(orderData.couponFee));
            payPriceAllText.setText(PriceFormatter.formatPrice(orderData.realPay));
            refreshPayAmount();
            // Dereferences preOrderInfo, so a quote must have loaded before the picker returns.
            // Only isVip "Y" shows the free-freight row.
            if (preOrderInfo.data.isVip.equals("Y")) {
                svipFreightFreeLayout.setVisibility(View.VISIBLE);
                svipGoodsFreeLayout.setVisibility(View.GONE);
                svipGoodsFreeText.setText("-" + PriceFormatter.formatPrice(orderData.svipGoodsFree));
                svipFreightFreeText.setText("-" + PriceFormatter.formatPrice(orderData.svipFreightFree));
            } else {
                svipFreightFreeLayout.setVisibility(View.GONE);
                svipGoodsFreeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * backCode 1 reloads the prepaid cards in the widget.
     */
    public void onEvent(BeanBindback beanBindback) {
        if (beanBindback.backCode == 1) {
            Logger.d("回来了");
            payCardWidget.loadPrepayCardsAgain();
        }
    }

    public void onEvent(BeanUpdateId bean) {
        // A successful ID update (code 1000 with result true) closes the ID dialog and resumes the
        // same flow as the pay button. Any other code shows its description and stops the flow.
        if (bean.code == 1000 && bean.data != null) {
            if (bean.data.result == true) {
                toPayText.setEnabled(false);
                addrSelectDialog.dismiss();
                if (selectedPayType.equals(PayResultManager.balancePayWay)) {
                    showBalanceConfirmDialog();
                } else {
                    submitPay();
                }
            }
        } else {
            ToastUtil2.showWarning(context, ResultCodes.getDesc(bean));
            return;
        }
    }


    /**
     * Main quote handler. It resets the amounts, flattens the item groups, copies the server
     * totals into orderData, works out realPay and redraws every price label. It also triggers the
     * follow-up payment-type and group-count requests.
     */
    public void onEvent(BeanPreOrderInfo bean) {
        Logger.log("DRANEREL", "onEvent BeanPreOrderInfo");
        if (bean.code == 1000 && bean.data != null) {
            // Payment types are requested only once per screen, using orderinfo from the first
            // successful quote.
            if (this.payTypes == null) {
                PayRequest.getInstance().getPayTypes(bean.data.orderinfo);
            }
            this.preOrderInfo = bean;
            this.preOrderLoaded = true;
            // Zeroes the totals before copying the new ones, so values from an earlier quote do
            // not leak through.
            this.orderData.svipFreightFree = BigDecimal.ZERO;
            this.orderData.svipGoodsFree = BigDecimal.ZERO;
            this.orderData.totalFreight = BigDecimal.ZERO;
            this.orderData.totalTallage = BigDecimal.ZERO;
            this.orderData.totalProductPrice = BigDecimal.ZERO;
            this.orderData.realPay = BigDecimal.ZERO;
            this.orderData.totalNeedPay = BigDecimal.ZERO;
            this.orderData.accountBalance = BigDecimal.ZERO;
            this.preOrderItems.clear();
            this.orderData.orderInfo = bean.data.orderinfo;
            // Builds the flat item array stored in orderData.items, one object with buyNum and
            // itemCode for each item in every group.
            JSONArray array = new JSONArray();
            int i;
            for (i = 0; i < bean.data.list.size(); i++) {
                Logger.log("DRANEREL", "size = " + bean.data.list.size());
                List<PreOrderItem> buyItems = new ArrayList();
                for (int index = 0; index < bean.data.list.get(i).itemList.size(); index++) {
                    buyItems.add(bean.data.list.get(i).itemList.get(index));
                    JSONObject object = new JSONObject();
                    object.put("buyNum", bean.data.list.get(i).itemList.get(index).buyNum);
                    object.put("itemCode", bean.data.list.get(i).itemList.get(index).itemCode);
                    array.add(object);
                }
                this.preOrderItems.addAll(buyItems);
            }

            // Non-group orders need a coupon count for the current items. Clearing the flag first
            // keeps the overlay up until BeanUserGrouponsCnt arrives.
            if (TextUtils.isEmpty(this.orderData.groupId)) {
                this.grouponLoaded = false;
                UserApiClient.getInstance().getGroupCount(buildItemsJson(this.preOrderItems));
            }

            this.orderData.svipGoodsFree = bean.data.svipGoodsFree;
            this.orderData.svipFreightFree = bean.data.svipFreightFree;
            this.orderData.totalFreight = bean.data.totalFreight;
            this.orderData.totalTallage = bean.data.totalTallage;
            this.orderData.totalProductPrice = bean.data.totalProductPrice;
            this.orderData.totalNeedPay = bean.data.totalNeedPay;
            this.orderData.couponFee = bean.data.couponFee;
            this.orderData.accountBalance = bean.data.accountBalance;


            // 将检查到合法的couponCode设置到orderData中
            if (!TextUtils.isEmpty(bean.data.couponCode)) {
                this.orderData.couponCode = bean.data.couponCode;
            }


            this.orderData.totalDiscountPrice = bean.data.totalDiscountPrice;
            this.orderData.checkIdCard = bean.data.checkIdCard;
            this.orderData.defaultMinimumPay = bean.data.defaultMinimumPay;
            this.orderData.items = array;
            // Same floor rule as in onActivityResult: realPay is the larger of totalNeedPay and
            // defaultMinimumPay.
            if (orderData.totalNeedPay.compareTo(orderData.defaultMinimumPay) <= 0) {
                orderData.realPay = orderData.defaultMinimumPay;
                Logger.log("DRANEREL", "realPay1 " + orderData.realPay);
            } else {
                orderData.realPay = orderData.totalNeedPay;
                Logger.log("DRANEREL", "realPay2 " + orderData.realPay);
            }

            this.feeInfoJson = OrderJsonBuilder.buildOrderConfirmJson(this.orderData);


            productAdapter.replaceAll(this.preOrderItems);
            // Sums buyNum across all items for the count label; quantities 2 and 3 show 5.
            BigDecimal selectedNum = BigDecimal.ZERO;
            for (i = 0; i < preOrderItems.size(); i++) {
                BigDecimal buyNum = ((PreOrderItem) preOrderItems.get(i)).buyNum;
                selectedNum = selectedNum.add(buyNum);
            }

            // Shows the promotions block only when the quote carries at least one promotion.
            if (bean.data.salesPromotion != null && bean.data.salesPromotion.size() > 0) {
                activeLayout.setVisibility(View.VISIBLE);
                activeAdapter.setItems(bean.data.salesPromotion);
            } else {
                activeLayout.setVisibility(View.GONE);
            }

            productNumText.setText(getString(R.string.product_pay_num, "" + selectedNum));
            productPriceText.setText(PriceFormatter.formatPrice(this.orderData.totalProductPrice));
            taxesText.setText(PriceFormatter.formatPrice(this.orderData.totalTallage));
            freightText.setText(PriceFormatter.formatPrice(this.orderData.totalFreight));
            svipGoodsFreeText.setText("-" + PriceFormatter.formatPrice(this.orderData.svipGoodsFree));
            payCutPriceText.setText(PriceFormatter.formatNegativePrice(this.orderData.couponFee));
            couponMoneyText.setText(PriceFormatter.formatNegativePrice(orderData.couponFee));
            payPriceAllText.setText(PriceFormatter.formatPrice(this.orderData.realPay));
            refreshPayAmount();
            if (preOrderInfo.data.isVip.equals("Y")) {
                svipFreightFreeLayout.setVisibility(View.VISIBLE);
                svipGoodsFreeLayout.setVisibility(View.GONE);
                svipGoodsFreeText.setText("-" + PriceFormatter.formatPrice(this.orderData.svipGoodsFree));
                svipFreightFreeText.setText("-" + PriceFormatter.formatPrice(this.orderData.svipFreightFree));
            } else {
                svipFreightFreeLayout.setVisibility(View.GONE);
                svipGoodsFreeLayout.setVisibility(View.GONE);
            }
            // Gives the widget the new balance and realPay so its deduction limits follow this
            // quote.
            payCardWidget.setBalance(orderData.accountBalance);
            Logger.d("mFeeInfo.realPay:" + orderData.realPay);
            payCardWidget.updateRealPay(orderData.realPay);
            // Marks the quote part loaded; the overlay hides only if payment types and the coupon
            // count are also done.
            this.checkLoadComplete();

        } else {
            ToastUtil2.showWarning(context, ResultCodes.getDesc(bean));
            return;
        }
    }

    public void onEvent(InnerPayResult result) {
        // Success toasts and closes; failure opens the order list in waiting-payment mode first.
        // finish runs after the null check in either case.
        if (result != null) {
            dismissLoadingDialog();
            if (result.isSuccess) {
                ToastUtil2.show(context, getString(R.string.pay_success));
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_FROM", "WAITPAY");
                intent.setClass(context, TemplateOrderListActivity.class);
                startActivity(intent);
                ToastUtil2.show(context, getString(R.string.pay_result_error));
                finish();
            }
        }
        finish();
    }

    public void onEvent(BeanSuccessFinish bean) {
        // Any BeanSuccessFinish event closes this screen.
        if (bean != null) {
            finish();
        }
    }

    public void onEvent(BeanPayInfo bean) {
        Logger.d("DRANEREL", "onEvent BeanPayInfo");
        // On success, payNo is stored before goPay, because the PayResultManager onFinished
        // callback and onResume read it from orderData. On failure the password dialog and loading
        // dialog close and the pay button is re-enabled for another try.
        if (bean.code == 1000 && bean.data != null) {
            String needPayText = "" + bean.data.needPay;
            orderData.payNo = bean.data.payNo;
            goPay(bean.data.needPay, orderData.payNo);
            if (isLoadingDialogShowing()) {
                dismissLoadingDialog();
            }
            payCardWidget.dismissPayPwdDialog();
        } else {
            payCardWidget.dismissPayPwdDialog();
            ToastUtil2.show(context, ResultCodes.getDesc(bean));
            if (isLoadingDialogShowing()) {
                dismissLoadingDialog();
            }
            toPayText.setEnabled(true);
            return;
        }
    }

    /**
     * 获取用户地址信息
     */
    public void onEvent(BeanAddrInfo bean) {
        // Code 1000 with data stores the address and asks for a new quote; 1000 without data sends
        // the user to add an address. Code -1 shows a network error, and any other code shows the
        // server's description.
        if (bean != null) {
            if (bean.code == 1000) {
                if (bean.data != null) {
                    if (isLoadingDialogShowing()) {
                        dismissLoadingDialog();
                    }
                    // Built by string concatenation of the numeric aid.
                    addrId = "" + bean.data.aid;
                    if (addrId.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("enter_action", "enter_from_pay");
                        intent.setClass(context, AddressAddActivity.class);
                        startActivityForResult(intent, 0);
                        Logger.log("DRANEREL", "AddressAddActivity");
                    } else {
                        orderData.addrItem = bean.data;
                        refreshAddress();
                        // Clears the quote flag before the request, so the checkLoadComplete call
                        // below cannot hide the overlay until the new quote arrives.
                        preOrderLoaded = false;
                        requestPreOrder();
                        checkLoadComplete();
                    }
                } else {
                    // With no saved address the user is sent to add one; that screen returns with
                    // From ADD_ADDR or with no data, which closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("enter_action", "enter_from_pay");
                    intent.setClass(context, AddressAddActivity.class);
                    startActivityForResult(intent, 0);
                    ToastUtil2.showWarning(this, this.getString(R.string.address_add_please));
                }
            } else if (bean.code == -1) {
                ToastUtil2.show(this, this.getString(R.string.text_network_error));
            } else {
                refreshAddress();
                ToastUtil2.show(this, bean.desc);
            }
        }
    }

    public void requestPreOrder() {
        // Needs orderData.addrItem set. A null couponCode asks for a quote without a coupon, and
        // groupId and groupOpenId may be null for normal orders.
        PayRequest.getInstance().getPreOrderInfo(orderData.couponCode, orderData.addrItem.aid, cartJson, orderData.groupId, orderData.groupOpenId);
    }

    public void onEvent(BeanUserGrouponsCnt bean) {
        // grouponLoaded becomes true only on code 1000 with data, but checkLoadComplete runs for
        // any non-null bean. Failed answers therefore leave the overlay up.
        if (bean != null) {
            if (bean.code == 1000) {
                if (bean.data != null) {
                    this.grouponLoaded = true;
                    int num = bean.data.count;
                    this.couponCount = num;
                    this.couponText = bean.data.text;
                    // Sets the default coupon-row state first; the branches below then override it
                    // depending on whether a coupon is applied.
                    refreshCouponState(couponCount);
                    //有优惠券，且使用优惠券
                    if (orderData.couponCode != null) {
                        couponNoText.setVisibility(View.GONE);
                        couponNumText.setVisibility(View.GONE);
                        detailText.setVisibility(View.GONE);
                        couponMoneyText.setEnabled(true);
                        couponMoneyText.setVisibility(View.VISIBLE);
                        couponCancelText.setVisibility(View.VISIBLE);
                        couponCancelLayout.setVisibility(View.VISIBLE);
                    } else {
                        //有优惠券，没有使用优惠券
                        if (num > 0) {
                            Logger.log("DRANEREL", "有可用优惠券");
                            // Reads preOrderInfo.data without a null check, so this event must
                            // arrive after a quote; the pre-order handler sends the request only
                            // then.
                            if (!TextUtils.isEmpty(preOrderInfo.data.disableCouponReason)) {
                                couponNoText.setText(preOrderInfo.data.disableCouponReason);
                                couponCancelLayout.setVisibility(View.GONE); //取消按钮不可见
                                couponNoText.setVisibility(View.VISIBLE);  //显示原因
                                couponNumText.setVisibility(View.GONE);    //总优惠券数量不可见
                                couponMoneyText.setVisibility(View.GONE);
                                detailText.setVisibility(View.GONE);       //＞不可见

                            } else {
                                couponCancelLayout.setVisibility(View.GONE);
                                couponNumText.setVisibility(View.VISIBLE);     //现在一共xx张
                                couponNoText.setVisibility(View.GONE);
                                couponMoneyText.setVisibility(View.GONE);
                                detailText.setVisibility(View.VISIBLE);
                                couponNumText.setText(getString(R.string.pay_few_available, num));
                            }
                        } else {
                            Logger.log("DRANEREL", "无可用优惠券");
                            couponCancelLayout.setVisibility(View.GONE);
                            couponNoText.setVisibility(View.VISIBLE);
                            couponNumText.setVisibility(View.GONE);
                            couponMoneyText.setVisibility(View.GONE);
                            detailText.setVisibility(View.GONE);
                            // Uses the server text when present, otherwise the stock no-coupon
                            // string. A disableCouponReason below overrides either one.
                            if (bean.data != null && !TextUtils.isEmpty(bean.data.text)) {
                                couponNoText.setText(bean.data.text);
                            } else {
                                couponNoText.setText(getString(R.string.text_confirm_order_coupon_no));
                            }
                            if (preOrderInfo != null && !TextUtils.isEmpty(preOrderInfo.data.disableCouponReason)) {
                                couponNoText.setText(preOrderInfo.data.disableCouponReason);
                            }
                        }
                    }
                }
            } else {
                ToastUtil2.show(context, bean.desc);
            }
            this.checkLoadComplete();
        }
    }

    public void onEvent(BeanPayTypes bean) {
        // Maps each server entry to a PayTypeItem2 and refills the list. An entry with defaultpay
        // 1 is pre-selected and becomes the chosen type. If several have it, all are marked
        // selected and the last one sets selectedPayType. An empty list leaves payTypesLoaded
        // false, so the overlay stays up.
        if (bean != null) {
            if (bean.code == 1000) {
                if (bean.data != null && bean.data.size() > 0) {
                    this.payTypes = bean;
                    ArrayList<PayTypeItem2> typeItems = new ArrayList();

                    for (int i = 0; i < this.payTypes.data.size(); i++) {
                        PayTypeItem2 type = new PayTypeItem2();
                        type.payType = this.payTypes.data.get(i).ptype;
                        type.payTypeName = this.payTypes.data.get(i).ptname;
                        type.balance = this.payTypes.data.get(i).balance;
                        type.defaultPay = this.payTypes.data.get(i).defaultpay;
                        type.payTagTips = this.payTypes.data.get(i).payTagTips;
                        type.payTagLogo = this.payTypes.data.get(i).payTagLogo;
                        if (type.defaultPay == 1) {
                            type.selected = true;
                            selectedPayType = type.payType;
                            orderData.payType = selectedPayType;
                        }
                        typeItems.add(type);
                    }
                    payTypeAdapter.clear();
                    payTypeAdapter.addAll(typeItems);
                    this.payTypesLoaded = true;
                    this.checkLoadComplete();
                }

            } else {
                ToastUtil2.showWarning(context, ResultCodes.getDesc(bean));
                return;
            }
        }
    }

    /**
     * 开始支付
     */
    public void startPay(final String payType, String payNo) {
        // Checks the field selectedPayType, not the payType argument; goPay passes the same value.
        // The chosen way is set on PayResultManager, and dispatchPay calls back one of the three
        // listener methods. Each one requests the provider's pay parameters for payNo from
        // OrderRequest.
        if (selectedPayType.equals(PayResultManager.emptyPayWay)) {
            // 跳出未选择支付方式的提示
            ToastUtil2.show(context, getString(R.string.order_pay_type_null));
        } else {
            PayResultManager.getInstance(context).setPayWay(payType);
            Logger.log("payType:" + payType);
            PayResultManager.getInstance(context).dispatchPay(payNo, new PayResultManager.PayListener() {
                @Override
                public void onWechatPay(String payNo) {
                    OrderRequest.getInstance().getWxPay(payNo);
                }

                @Override
                public void onAliPay(String payNo) {
                    OrderRequest.getInstance().getAliPay(payNo);
                }

                @Override
                public void onBalancePay(String payNo) {
                    OrderRequest.getInstance().getBalance(payNo);
                }
            });
        }
    }

    /**
     * Sets the coupon row for a count, with three states. With a disable reason, the reason is
     * shown with no chooser. With coupons available, the count and arrow are shown. With none, the
     * server text or stock text is shown, unless a reason overrides it. The positive branch reads
     * preOrderInfo.data without a null check.
     */
    public void refreshCouponState(int num) {
        if (num > 0) {
            if (!TextUtils.isEmpty(preOrderInfo.data.disableCouponReason)) {
                couponNoText.setText(preOrderInfo.data.disableCouponReason);
                couponCancelLayout.setVisibility(View.GONE); //取消按钮不可见
                couponNoText.setVisibility(View.VISIBLE);  //显示原因
                couponNumText.setVisibility(View.GONE);    //总优惠券数量不可见
                couponMoneyText.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);       //＞不可见

            } else {
                couponCancelLayout.setVisibility(View.GONE);
                couponNoText.setVisibility(View.GONE);
                couponMoneyText.setVisibility(View.GONE);
                couponNumText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                couponNumText.setText(context.getString(R.string.pay_few_available, num));
            }
        } else {
            couponCancelLayout.setVisibility(View.GONE);
            couponNoText.setVisibility(View.VISIBLE);
            couponNumText.setVisibility(View.GONE);
            couponMoneyText.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(couponText)) {
                couponNoText.setText(couponText);
            } else {
                couponNoText.setText(getString(R.string.text_confirm_order_coupon_no));
            }
            if (preOrderInfo != null && !TextUtils.isEmpty(preOrderInfo.data.disableCouponReason)) {
                couponNoText.setText(preOrderInfo.data.disableCouponReason);
            }
        }
    }

    protected void refreshAddress() {
        // Shows the tip while no address is loaded; otherwise shows receiver, phone and the full
        // address.
        if (this.orderData.addrItem == null) {
            this.userNameText.setText(this.getString(R.string.tip_no_addr));
        } else {
            Logger.log("调用前的地址信息：" + this.orderData.addrItem.toString());
            this.userNameText.setText(this.orderData.addrItem.receiver);
            this.mobileText.setText(this.orderData.addrItem.receiverPhone);
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";
            // Empty or null parts become "" so the concatenation below never prints "null".
            if (!TextUtils.isEmpty(orderData.addrItem.receiverProvince)) {
                mPrivince = orderData.addrItem.receiverProvince;
            }
            if (!TextUtils.isEmpty(orderData.addrItem.receiverCity)) {
                mCity = orderData.addrItem.receiverCity;
            }
            if (!TextUtils.isEmpty(orderData.addrItem.receiverDistrict)) {
                mDistrict = orderData.addrItem.receiverDistrict;
            }
            if (!TextUtils.isEmpty(orderData.addrItem.receiverAddress)) {
                mReceiverAddress = orderData.addrItem.receiverAddress;
            }

            // Parts are joined with no separator; province "P", city "C", district "D" and street
            // "S" show as "PCDS".
            this.addressText.setText(mPrivince + mCity + mDistrict + mReceiverAddress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A payNo means pay info was already fetched. For WeChat payments, coming back to this
        // screen opens the order list in waiting-payment mode and closes this screen.
        if (!TextUtils.isEmpty(this.orderData.payNo)) {
            if (PayResultManager.wechatPayWay.equals(this.orderData.payType)) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_FROM", "WAITPAY");
                intent.setClass(context, TemplateOrderListActivity.class);
                startActivity(intent);
                finish();
            }
            if (this.ensureLoadingDialog()) {
                setDialogCancelable(true);
            }
        }
        // Paired with unregister in onPause, so PayResultManager is registered only while this
        // screen is in the foreground.
        PayResultManager.getInstance(this).register();
        UserApiClient.getInstance().readMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("DRANEREL", "onPause");
        PayResultManager.getInstance(context).unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("DRANEREL", "onDestroy");
        // Clears the pay callback and leaves EventBus so no later result reaches a destroyed
        // activity.
        PayResultManager.getInstance(context).setCallback(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serializes items as a JSON array of objects with itemCode and buyNum, one for each list
     * entry; an empty list gives "[]". Used for the group-count request.
     */
    public String buildItemsJson(ArrayList<PreOrderItem> list) {
        JSONArray jsonArray = new JSONArray();

        int count = list.size();
        for (int i = 0; i < count; i++) {
            JSONObject itemJson = new JSONObject();
            itemJson.put("itemCode", (list.get(i)).itemCode);
            itemJson.put("buyNum", (list.get(i)).buyNum);
            jsonArray.add(itemJson);
        }

        return jsonArray.toString();
    }

    private void goPay(BigDecimal needPay, String payNo) {
        // A positive needPay goes to the external payment flow. Zero or less means the deductions
        // covered everything, so the success screen opens with the payNo and this screen closes.
        if (needPay.compareTo(new BigDecimal(0)) > 0) {
            startPay(selectedPayType, payNo);
        } else {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PAYNO", payNo);
            intent.setClass(this, PaySuccessActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    public void onEvent(BeanResult bean) {
        if (bean != null) {
            // hasPayPassword is true only for a success code with isPayPwd "Y"; any other answer
            // sets it false.
            if (bean.isSuccessCode()) {
                if ("Y".equals(bean.data.isPayPwd)) {
                    hasPayPassword = true;
                } else {
                    hasPayPassword = false;
                }
            } else {
                hasPayPassword = false;
            }
        }
    }

    public void onEvent(BeanPreCardSelInfo bean) {
        // Prepaid-card selection results are handled entirely by the widget.
        this.payCardWidget.onEvent(bean);
    }

    /////////////////////////////////////////////适配器////////////////////////////////////////////
    public class ProductAdapter extends BaseListAdapter<PreOrderItem> {

        /**
         * Lists the quoted items; the layout id comes from the caller.
         */
        public ProductAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }


        @Override
        protected void convert(ViewHolder helper, final PreOrderItem item) {
            // Tapping the row opens the group product page for group orders and the normal product
            // page otherwise. The image and title below always open the normal product page.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(orderData.groupId)) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_GBPID", orderData.groupId);
                        intent.setClass(OrderConfirmActivity.this.context, GrouponProductDetailActivity.class);
                        OrderConfirmActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                        OrderConfirmActivity.this.startActivity(intent);
                    }
                }
            });               //设置整个区域的点击事件
            helper.setText(R.id.tv_cart_product_name, item.itemTitle);
            helper.setText(R.id.car_product_price, PriceFormatter.formatPrice("" + item.salePrice));
            helper.setText(R.id.et_cart_product_num, "X" + item.buyNum);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iv_car_buy_image);
            SimpleDraweeView tagIV = (SimpleDraweeView) helper.getView(R.id.tagIV);
            ImageLoader.loadImage(draweeView, item.mainIcon);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    OrderConfirmActivity.this.startActivity(intent);
                }
            });
            TextView title = (TextView) helper.getView(R.id.tv_cart_product_name);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(OrderConfirmActivity.this.context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    OrderConfirmActivity.this.startActivity(intent);
                }
            });
            // The group tag shows when either group id is present.
            if (TextUtils.isEmpty(orderData.groupId) && TextUtils.isEmpty(orderData.groupOpenId)) {
                tagIV.setVisibility(View.GONE);
            } else {
                tagIV.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Renders the server payment types as a single-choice list with a check icon and, for balance,
     * the available amount.
     */
    public class PayTypeAdapter extends BaseListAdapter<PayTypeItem2> {

        public PayTypeAdapter(Context mContext, int pay_type_item) {
            super(mContext, pay_type_item);
        }

        @Override
        protected void convert(final ViewHolder helper, final PayTypeItem2 item) {
            final TextView tv = (TextView) helper.getView(R.id.selectTV);
            final ImageView iv = (ImageView) helper.getView(R.id.selectIV);
            final RelativeLayout rl = (RelativeLayout) helper.getView(R.id.selectRL);
            TextView moneyTV = (TextView) helper.getView(R.id.moneyTV);
            SimpleDraweeView iconSDV = (SimpleDraweeView) helper.getView(R.id.iconSDV);
            tv.setText(item.payTypeName);
            // The logo is loaded only when a URL is present; a recycled row keeps any previous
            // image.
            if (!TextUtils.isEmpty(item.payTagLogo)) {
                iconSDV.setImageURI(Uri.parse(item.payTagLogo));
            }
            // Selected rows use brown text and a checked icon, other rows grey. The balance amount
            // follows the same colour.
            if (item.selected) {
                tv.setTextColor(OrderConfirmActivity.this.getResources().getColor(R.color.common_brown));
                iv.setImageResource(R.mipmap.bt_checkbox1_selected);
                if (item.payType.equals(PayResultManager.balancePayWay)) {
                    moneyTV.setTextColor(OrderConfirmActivity.this.getResources().getColor(R.color.common_brown));
                }
            } else {
                tv.setTextColor(OrderConfirmActivity.this.getResources().getColor(R.color.gray));
                iv.setImageResource(R.mipmap.bt_checkbox1_default);
                if (item.payType.equals(PayResultManager.balancePayWay)) {
                    moneyTV.setTextColor(OrderConfirmActivity.this.getResources().getColor(R.color.gray));
                }
            }
            // Only the balance type shows its amount line.
            if (item.payType.equals(PayResultManager.balancePayWay)) {
                moneyTV.setVisibility(View.VISIBLE);
                moneyTV.setText(OrderConfirmActivity.this.getString(R.string.pay_type_balance, item.balance));
            } else {
                moneyTV.setVisibility(View.GONE);
            }
            final List<PayTypeItem2> list = getItems();
            // On tap, only the row at the holder's current position is marked selected, all others
            // are cleared, and the choice is copied into selectedPayType and orderData.payType.
            // The list is then redrawn.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < list.size(); i++) {
                        PayTypeItem2 bean = list.get(i);
                        if (i == helper.getPosition()) {
                            bean.selected = true;
                            selectedPayType = item.payType;
                            orderData.payType = selectedPayType;
                        } else {
                            bean.selected = false;
                        }
                    }
                    PayTypeAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /////////////////////////////////////////////实体//////////////////////////////////////////////
    public class FeeInfo {
        /**
         * Order state sent to the server through OrderJsonBuilder; handlers in the activity mutate
         * it in place.
         */
        public AddrItem addrItem;
        public BigDecimal totalFreight;
        public BigDecimal totalTallage;
        public BigDecimal totalProductPrice;
        public BigDecimal svipGoodsFree;
        public BigDecimal svipFreightFree;
        public BigDecimal couponFee;
        public BigDecimal accountBalance;
        public String couponCode;
        public String remark;
        public String checkIdCard;
        public String payNo;
        public String orderInfo;
        public BigDecimal totalDiscountPrice;
        public String groupId;
        public String groupOpenId;
        public String orderType;
        public String payType;
        public BigDecimal realPay;
        public BigDecimal totalNeedPay;
        public BigDecimal defaultMinimumPay;
        public String platform;
        public JSONArray items;
        public BigDecimal balanceHasSelCount;
        public BigDecimal preCardRealCount;
        public String payPwdMd5;
        public String preCardInfo;

        /**
         * The defaults make the BigDecimal arithmetic safe before the first quote: all amounts are
         * zero except defaultMinimumPay, which is one until a quote replaces it. orderType and
         * platform are not changed anywhere in this class.
         */
        public FeeInfo() {
            this.addrItem = null;
            this.totalFreight = BigDecimal.ZERO;
            this.totalTallage = BigDecimal.ZERO;
            this.totalProductPrice = BigDecimal.ZERO;
            this.svipGoodsFree = BigDecimal.ZERO;
            this.svipFreightFree = BigDecimal.ZERO;
            this.couponFee = BigDecimal.ZERO;
            this.accountBalance = BigDecimal.ZERO;
            this.couponCode = null;
            this.orderType = "COMMON";
            this.payType = null;
            this.realPay = BigDecimal.ZERO;
            this.totalNeedPay = BigDecimal.ZERO;
            this.defaultMinimumPay = BigDecimal.ONE;
            this.platform = "Android";
            this.items = null;
            this.balanceHasSelCount = BigDecimal.ZERO;
            this.preCardRealCount = BigDecimal.ZERO;
            this.payPwdMd5 = "";
            this.preCardInfo = "";
        }
    }

    public class PayTypeItem2 {
        /**
         * One row of the payment-type list. Every field except typeId is filled by
         * onEvent(BeanPayTypes); selected is toggled by PayTypeAdapter clicks.
         */
        public String payTagLogo;
        public String balance;
        public int defaultPay;
        public boolean selected;
        public String payTagTips;
        public String payType;
        public int typeId;
        public String payTypeName;

        public PayTypeItem2() {
        }
    }

    public class BuyItem {
        /**
         * Holds an item code, quantity and price, set only through the constructor.
         */
        public BigDecimal num;
        public String code;
        public BigDecimal price;

        public BuyItem(String code, BigDecimal num, BigDecimal price) {
            this.num = num;
            this.code = code;
            this.price = price;
        }
    }
}
