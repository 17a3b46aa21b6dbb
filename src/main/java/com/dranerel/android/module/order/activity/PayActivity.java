/*
 * Runs checkout and payment for a pre-order: it shows the receiver address, product rows, fee
 * breakdown, coupon state and payment choice, then creates the order and hands it to OrderManager
 * to pay. onCreate reads intent extras, then loadPayInfo either queries an existing order (when an
 * orderid extra is present) or fetches the default address; server answers come back as EventBus
 * events to the onEvent methods, which are registered only between onResume and onPause. A loaded
 * address triggers a fee request, and its OrderShowFeePage reply fills the price and coupon views;
 * the pay button sends createOrder, and its OrderCreateOrder reply starts payment in
 * handleOrderCreated. A payment success, reported by the OrderManager listener or by
 * onActivityResult, marks the order paid and re-queries it with fromPaySuccessFlag so
 * onEvent(OrderGetOrderByIdItem) can open a success screen. A non-null orderId locks address and
 * coupon changes, and a non-empty grouponId switches the page into group-buy mode.
 */
package com.dranerel.android.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.template.addr.activity.AddressActivity;
import com.dranerel.android.template.addr.activity.AddressAddActivity;
import com.dranerel.android.module.groupon.activity.GrouponSuccessActivity;
import com.dranerel.android.module.order.manager.OrderManager;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.addr.manager.AddrApi;
import com.dranerel.lib.module.addr.bean.AddrDefaultAddr;
import com.dranerel.lib.module.cart.bean.CartProductInfo;
import com.dranerel.lib.module.cart.bean.ListProduct;
import com.dranerel.lib.module.groupon.bean.GroupProductDetail;
import com.dranerel.lib.module.order.bean.OrderCreateOrder;
import com.dranerel.lib.module.order.bean.OrderGetOrderByIdItem;
import com.dranerel.lib.module.order.bean.OrderShowFeePage;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.dranerel.lib.module.product.api.ProductApi;
import com.dranerel.lib.module.user.bean.UserCouponListBean;
import com.dranerel.lib.base.bean.BaseResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import com.dranerel.android.template.order.activity.PaySuccessActivity;

/**
 * Payment page for an order.
 */
public class PayActivity extends ApActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Extra keys used when starting PaySuccessActivity for an order whose waithandling value is
     * IDCARD_NULL.
     */
    private static final String extraNameKey = "EXTRA_NAME";
    private static final String extraOrderIdKey = "EXTRA_ORDERID";
    /**
     * Request code compared in onActivityResult; result codes 200, 300 and 400 under it mean
     * success, cancel and error toasts respectively.
     */
    private static final int REQUEST_PAY = 300;

    /**
     * Value assigned to payType in bindAddress once an address is bound, so fee and create-order
     * requests are sent with this payment type.
     */
    public static final String PAY_TYPE_ONLINE = "1";
    public static final String extraProductListKey = "EXTRA_PRODUCT_LIST";
    public static final String extraDetailKey = "EXTRA_DETAIL";
    private static final String TAG = "PayActivity";
    /**
     * Tag passed to queryOrder after a payment succeeds; onEvent(OrderGetOrderByIdItem) only
     * navigates for responses carrying this type, so the plain query from loadPayInfo (type null)
     * never moves the user away.
     */
    public static String fromPaySuccessFlag = "ISFROMPAYSUCCESS";
    private TextView titleView;
    private TextView userNameView;
    private TextView phoneView;
    private TextView addressView;
    private LinearLayout itemContentLayout;
    private TextView productPriceView;
    private TextView freightView;
    private TextView taxView;
    private TextView countFeeView;
    private RadioGroup payWayGroup;

    private String productName;
    private String productPrice;
    private String productDesc;
    private String orderId;

    /**
     * Pre-order id from the "preorderid" extra; every fee and createOrder request is keyed by it.
     */
    private String preOrderId;
    private String addrId;
    private OrderShowFeePage feePage;
    private AddrDefaultAddr defaultAddr;
    /**
     * Stays empty until bindAddress sets it to PAY_TYPE_ONLINE, so a fee request made before an
     * address is bound sends an empty pay type.
     */
    private String payType = "";
    private TextView toPayView;
    private TextView receiverIdcardView;

    private String grouponId;
    private GroupProductDetail groupDetail;
    private OrderGetOrderByIdItem orderItem;

    /**
     * Selected online payment method from the radio group; -1 means none picked, and
     * handleOrderCreated then falls back to Alipay.
     */
    private int payTypeCode = -1;

    private ListView cartListView;
    private ProductAdapter adapter;
    private CartProductInfo cartInfo;
    private EditText messageEdit;

    // 在线支付方式radioButton
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private RadioButton unionRadio;
    private RadioButton yijiRadio;

    private TextView cutPriceTitleView;
    private RelativeLayout cutPriceLayout;
    private TextView cutPriceView;

    private TextView payProductPriceView;
    private TextView freightAllView;
    private TextView taxAllView;
    private TextView payCutPriceView;
    private TextView payPriceAllView;
    // coupon item
    private TextView couponNoView;
    private TextView couponNumView;
    private TextView detailView;
    // coupon money
    private TextView couponMoneyView;
    // coupon cancel info
    private LinearLayout couponCancelLayout;
    // 价格汇总
    private int totalYuan;
    // 选中的优惠券id
    private String couponId;
    // 选中的优惠券编码
    private String couponCode;
    /**
     * Coupon code returned by the coupon chooser but not yet confirmed; bindFeeInfo copies it into
     * couponCode only when the recalculated coupon amount is positive, so createOrder never sends
     * an unverified code.
     */
    private String couponCodeTemp;
    /**
     * Marker passed as the type of a coupon fee request in onActivityResult; bindFeeInfo compares
     * the response type against this same field to recognise a coupon recalculation.
     */
    private String fromCouponDetailKey = "FROMCOUPONDETAIL";
    private RelativeLayout itemLayout;
    private TextView titleCouponView;

    /**
     * The extras bundle must be present, because each string read calls getExtras() directly.
     * Extras are read before initAdapter because initAdapter hides payment options based on
     * grouponId, and findViews (called inside initAdapter) must run before bindClickListeners
     * touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_activity);
        preOrderId = getIntent().getExtras().getString("preorderid");
        productName = getIntent().getExtras().getString("name");
        productPrice = getIntent().getExtras().getString("price");
        productDesc = getIntent().getExtras().getString("desc");
        if (getIntent().hasExtra(extraProductListKey)) {
            cartInfo = getIntent().getParcelableExtra(extraProductListKey);
        }

        if (TextUtils.isEmpty(productDesc)) {
            productDesc = getString(R.string.default_desc);
        }

        // A group-buy detail extra sets grouponId from its product, which later hides two payment
        // options, the coupon row and shows a tag on each product row.
        if (getIntent().hasExtra(extraDetailKey)) {
            groupDetail = getIntent().getParcelableExtra(extraDetailKey);
            grouponId = groupDetail.obj.groupProduct.gbpid;
        }

        if (getIntent().getExtras().getString("orderid") != null) {
            orderId = getIntent().getExtras().getString("orderid");
        }

        initAdapter();
        bindClickListeners();
        initOrderListener();
        loadPayInfo();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Registers a callback on the shared OrderManager; onDestroy clears it again so the manager
     * does not keep calling into a finished activity.
     */
    private void initOrderListener() {
        OrderManager.getInstance(this).init();
        OrderManager.getInstance(this).setPayListener(new OrderManager.OrderListener() {
            @Override
            public void onPaySuccess() {
                // On success the order is marked with status "3" and then re-queried with the
                // success flag; the success screen is chosen from that query's reply, not here.
                ProductApi.getInstance(getApplicationContext()).updatePayStatus("3", orderId);
                Logger.debug("PayBean Event receive");
                if (orderId != null) {
                    OrderApi.getInstance(appContext.getApplicationContext()).queryOrder(fromPaySuccessFlag, orderId);
                }
            }

            @Override
            public void onPayFailure() {
            }
        });
    }

    public void checkOrderCreated() {
        if (orderId != null) {

        }
    }

    /**
     * All three targets come from findViews, so this must run after initAdapter has looked the
     * views up.
     */
    private void bindClickListeners() {
        itemContentLayout.setOnClickListener(this);
        toPayView.setOnClickListener(this);
        payWayGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Records the chosen payment method code and highlights only the checked button in brown,
     * greying the other three; an unknown id leaves payTypeCode and colours unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == wechatRadio.getId()) {
            payTypeCode = OrderManager.PAY_TYPE_WECHAT;
            wechatRadio.setTextColor(getResources().getColor(R.color.common_brown));
            alipayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionRadio.setTextColor(getResources().getColor(R.color.text_gray));
            yijiRadio.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (i == alipayRadio.getId()) {
            payTypeCode = OrderManager.PAY_TYPE_ALIPAY;
            wechatRadio.setTextColor(getResources().getColor(R.color.text_gray));
            alipayRadio.setTextColor(getResources().getColor(R.color.common_brown));
            unionRadio.setTextColor(getResources().getColor(R.color.text_gray));
            yijiRadio.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (i == unionRadio.getId()) {
            payTypeCode = OrderManager.PAY_TYPE_UNION;
            wechatRadio.setTextColor(getResources().getColor(R.color.text_gray));
            alipayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionRadio.setTextColor(getResources().getColor(R.color.common_brown));
            yijiRadio.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (i == yijiRadio.getId()) {
            payTypeCode = OrderManager.PAY_TYPE_YIJI;
            wechatRadio.setTextColor(getResources().getColor(R.color.text_gray));
            alipayRadio.setTextColor(getResources().getColor(R.color.text_gray));
            unionRadio.setTextColor(getResources().getColor(R.color.text_gray));
            yijiRadio.setTextColor(getResources().getColor(R.color.common_brown));
        }
    }


    /**
     * Dispatches taps on the address row, pay button and coupon controls; the address and coupon
     * actions are refused with a toast once orderId exists, because the order has already been
     * created.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.itemContentView:
                if (orderId != null) {
                    ToastUtil2.show(appContext, getString(R.string.tip_not_modify_address));
                    return;
                }
                Intent intent = new Intent(this,AddressActivity.class);
                intent.putExtra("enter_aid", addrId);
                intent.putExtra("enter_action", "1");
                // Request code 0; the picker's answer is handled by the resultCode 0 branch of
                // onActivityResult.
                startActivityForResult(intent,0);
                break;
            case R.id.tv_pay_activity_to_pay:
                // A visible loading dialog means a createOrder call is still in flight, so
                // repeated taps are ignored.
                if (isLoadingShowing()) {
                    return;
                }

                // A missing default address opens the address list but does not return; the
                // receiver-name check below is what stops the order when no address has been
                // bound.
                if (defaultAddr == null || defaultAddr.obj == null || defaultAddr.obj.aid == null) {
                    ToastUtil2.show(this, getString(R.string.tip_add_address));
                    Intent intent_add_address = new Intent(this, AddressActivity.class);
                    intent_add_address.putExtra("enter_action", "1");
                    startActivity(intent_add_address);
                }

                if (TextUtils.isEmpty(userNameView.getText().toString().trim())) {
                    ToastUtil2.show(this, getString(R.string.tip_add_address));
                    return;
                }

                // The total fee comes from the last fee response; without one there is nothing to
                // submit, so the tap is dropped silently.
                if (feePage == null || feePage.obj == null || feePage.obj.totalfee == null) {
                    Logger.info("参数为空");
                    return;
                }
                Logger.info("payActivity parameter 1====" + preOrderId + ";2===" + payType
                        + ";3===" + addrId + ";4===" + feePage.obj.totalfee);
                String message = messageEdit.getText().toString().trim();
                showLoadingMessage(getString(R.string.common_progress_title));
                Logger.info("couponCode:" + couponCode);
                // couponCode is only non-empty after bindFeeInfo has confirmed a coupon; the
                // loading dialog stays up until the OrderCreateOrder reply arrives in
                // onEvent(BaseResponse).
                OrderApi.getInstance(getApplicationContext()).createOrder(preOrderId, addrId, payType, feePage.obj.totalfee, message, couponCode, grouponId);
                break;
            // 进入选择优惠券
            case R.id.detailTV:
                // Group-buy orders cannot take a coupon, so the chooser is not opened.
                if (groupDetail != null) {
                    ToastUtil2.show(appContext, getString(R.string.tip_not_modify_address_coupon_have_coupon));
                    return;
                }

                if (orderId != null) {
                    ToastUtil2.show(appContext, getString(R.string.tip_not_modify_address_coupon));
                    return;
                }
                Intent intent_coupon = new Intent(appContext, UserCouponActivity.class);
                intent_coupon.putExtra("fromPay", true);
                // Request code 100; the chosen coupon is read in onActivityResult's resultCode 100
                // branch.
                startActivityForResult(intent_coupon, 100);
                break;
            // 清除优惠券
            case R.id.couponCancelLL:
                if (orderId != null) {
                    ToastUtil2.show(appContext, getString(R.string.tip_not_modify_address_coupon));
                    return;
                }
                couponCancelLayout.setVisibility(View.GONE);
                // requestPayFee always sends a null coupon code, so clearing the fields after the
                // call does not change this request; clearing couponCode keeps a later createOrder
                // from using the removed coupon.
                requestPayFee();
                couponId = "";
                couponCode = "";
                break;
            // 进入查看优惠券
            case R.id.couponMoneyTV:
                if (orderId != null) {
                    ToastUtil2.show(appContext, getString(R.string.tip_not_modify_address_coupon));
                    return;
                }
                Intent intent_coupon2 = new Intent(appContext, UserCouponActivity.class);
                intent_coupon2.putExtra("fromPay", true);
                startActivityForResult(intent_coupon2, 100);

                break;
        }
    }

    /**
     * Branches test requestCode for payment results but only resultCode for address and coupon
     * results, so a result may pass through more than one block. A union-pay result string in the
     * returned data is handled like the listener's onPaySuccess.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            if (resultCode == 200) {
                ProductApi.getInstance(getApplicationContext()).updatePayStatus("3", orderId);
                if (orderId != null) {
                    OrderApi.getInstance(appContext.getApplicationContext()).queryOrder(fromPaySuccessFlag, orderId);
                }
            } else if (resultCode == 300) {
                ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_cancel));
            } else if (resultCode == 400) {
                ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_error));
            }
        }

        if (data != null) {
            String unionPayResult = data.getExtras().getString(OrderManager.EXTRA_UNION_PAY_RESULT);
            Logger.info("unionPayResult:" + unionPayResult);
            if (!TextUtils.isEmpty(unionPayResult)) {
                // 如果银联支付回调成功，通知服务器
                if (unionPayResult.equalsIgnoreCase(OrderManager.UNION_PAY_SUCCESS)) {
                    ProductApi.getInstance(getApplicationContext()).updatePayStatus("3", orderId);
                    Logger.debug("PayBean Event receive");
                    if (orderId != null) {
                        OrderApi.getInstance(appContext.getApplicationContext()).queryOrder(fromPaySuccessFlag, orderId);
                    }
                } else if (unionPayResult.equalsIgnoreCase(OrderManager.UNION_PAY_FAIL)) {
                    ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_error));
                } else if (unionPayResult.equalsIgnoreCase(OrderManager.UNION_PAY_CANCEL)) {
                    ToastUtil2.show(appContext, getString(R.string.user_order_pay_union_cancel));
                }
            }
        }

        // Address picker returns with result code 0. "user" must hold name and phone joined by
        // "###" and "address" at least four "###" parts; for example "A###B###C###D" shows as
        // "ABCD". Fewer parts throw an index error.
        if (resultCode == 0) {
            if (data != null) {
                String mAddressInfo = data.getStringExtra("address");
                addrId = data.getStringExtra("aid");
                String receiverIdcard = data.getStringExtra("receiverIdcard");
                String[] mUserSplite = data.getStringExtra("user").split("###");
                String[] address = mAddressInfo.split("###");
                receiverIdcardView.setText(MoneyFormatter.maskIdCard(receiverIdcard));
                userNameView.setText(mUserSplite[0]);
                phoneView.setText(mUserSplite[1]);
                addressView.setText(address[0] + address[1] + address[2] + address[3]);
            } else {
                // Returning with no data reloads from scratch, re-fetching either the order or the
                // default address.
                loadPayInfo();
            }
        } else if (resultCode == 100) {
            if (data != null) {
                couponCodeTemp = data.getExtras().getString("couponCode");
                couponId = data.getExtras().getString("couponId");
                if (couponCodeTemp != null && couponId != null) {
                    Logger.info("countMoney parameter===================fromCouponDetail:" + fromCouponDetailKey + ";mPreOrderId:" +
                            preOrderId + ";mAddrId:" + addrId + ";mPayType:" + payType + ";couponCodeTemp:" + couponCodeTemp);
                    OrderApi.getInstance(getApplicationContext()).requestFee(fromCouponDetailKey, preOrderId, addrId, payType, couponCodeTemp, grouponId);
                }
            }
        }


    }

    /**
     * Besides the adapter, this hides the union and yiji payment options in group-buy mode and
     * shows them otherwise.
     */
    private void initAdapter() {
        findViews();
        adapter = new ProductAdapter(appContext, R.layout.confirm_order_product_buy_item);
        cartListView.setAdapter(adapter);
        if (!TextUtils.isEmpty(grouponId)) {
            unionRadio.setVisibility(View.GONE);
            yijiRadio.setVisibility(View.GONE);
        } else {
            unionRadio.setVisibility(View.VISIBLE);
            yijiRadio.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        userNameView = (TextView) findViewById(R.id.tv_pay_activity_user_name);
        phoneView = (TextView) findViewById(R.id.tv_pay_activity_mobile_phone);
        addressView = (TextView) findViewById(R.id.tv_pay_activity_address);
        itemContentLayout = (LinearLayout) findViewById(R.id.itemContentView);
        productPriceView = (TextView) findViewById(R.id.tv_pay_activity_product_price);
        freightView = (TextView) findViewById(R.id.tv_pay_activity_freight);
        taxView = (TextView) findViewById(R.id.tv_pay_activity_tax);
        countFeeView = (TextView) findViewById(R.id.tv_pay_activity_count_fee);
        payWayGroup = (RadioGroup) findViewById(R.id.rg_pay_activity_pay_way);
        toPayView = (TextView) findViewById(R.id.tv_pay_activity_to_pay);
        receiverIdcardView = (TextView) findViewById(R.id.receiverIdcardTV);
        wechatRadio = (RadioButton) findViewById(R.id.rb_wechat_payment);
        alipayRadio = (RadioButton) findViewById(R.id.rb_zhifubao_payment);
        unionRadio = (RadioButton) findViewById(R.id.rb_union_payment);
        yijiRadio = (RadioButton) findViewById(R.id.rb_yiji_payment);
        cartListView = (ListView) findViewById(R.id.cartLV);
        messageEdit = (EditText) findViewById(R.id.et_message);
        cutPriceTitleView = (TextView) findViewById(R.id.cutPriceTitleTV);
        cutPriceLayout = (RelativeLayout) findViewById(R.id.cutPriceRL);
        cutPriceView = (TextView) findViewById(R.id.cutPriceTV);
        payProductPriceView = (TextView) findViewById(R.id.payProductPriceTV);
        freightAllView = (TextView) findViewById(R.id.freightTV);
        taxAllView = (TextView) findViewById(R.id.taxesTV);
        payCutPriceView = (TextView) findViewById(R.id.payCutPriceTV);
        payPriceAllView = (TextView) findViewById(R.id.payPriceAllTV);
        // coupon
        titleCouponView = (TextView) findViewById(R.id.titleCouponTV);
        couponNoView = (TextView) findViewById(R.id.couponNOTV);
        couponNumView = (TextView) findViewById(R.id.couponNumTV);
        detailView = (TextView) findViewById(R.id.detailTV);
        itemLayout = (RelativeLayout) findViewById(R.id.itemRL);
        // coupon money
        couponMoneyView = (TextView) findViewById(R.id.couponMoneyTV);
        // cancel item
        couponCancelLayout = (LinearLayout) findViewById(R.id.couponCancelLL);
        // coupon event
        detailView.setOnClickListener(this);
        couponMoneyView.setOnClickListener(this);
        couponCancelLayout.setOnClickListener(this);
    }

    /**
     * An existing order is re-queried with a null type, so its reply is shown as errors only and
     * never triggers navigation; otherwise the default address is fetched, which starts the
     * address, fee and coupon chain.
     */
    private void loadPayInfo() {

        if (orderId != null) {
            Logger.info("商品ID：" + orderId);
            OrderApi.getInstance(getApplicationContext()).queryOrder(null, orderId);
        } else {
            AddrApi.getInstance(getApplicationContext()).fetchDefaultAddr();
        }
    }

    /**
     * Routing for a successful post-payment query: waithandling "IDCARD_NULL" opens
     * PaySuccessActivity with name and order id (plus gbid if positive); else a positive gbid
     * opens GrouponSuccessActivity; otherwise a plain PaySuccessActivity opens. For example gbid
     * "12" reaches the group-buy screen and "0" the plain one. A non-numeric gbid makes parseInt
     * throw.
     */
    public void onEvent(OrderGetOrderByIdItem bean) {
        if (bean.errCode == 0) {
            if (bean.type != null && bean.type.equals(fromPaySuccessFlag)) {
                if (!TextUtils.isEmpty(bean.obj.waithandling) && "IDCARD_NULL".equals(bean.obj.waithandling)) {
                    Intent intent = new Intent(appContext, PaySuccessActivity.class);
                    intent.putExtra(extraNameKey, bean.obj.rname);
                    intent.putExtra(extraOrderIdKey, orderId);
                    if (!TextUtils.isEmpty(bean.obj.gbid) && Integer.parseInt(bean.obj.gbid) > 0) {
                        intent.putExtra(GrouponSuccessActivity.GBID_EXTRA, bean.obj.gbid);
                    }
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(bean.obj.gbid) && Integer.parseInt(bean.obj.gbid) > 0) {
                    Intent intent = new Intent(appContext, GrouponSuccessActivity.class);
                    intent.putExtra(GrouponSuccessActivity.GBID_EXTRA, bean.obj.gbid);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(appContext, PaySuccessActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(this, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(this, bean.errMsg);
        }
    }

    /**
     * Error code 601 clears the address fields and opens the add-address screen directly. On
     * success the address is stored, bound (which also requests fees) and the cart rows from the
     * intent are loaded into the list.
     */
    public void onEvent(AddrDefaultAddr bean) {
        if (bean.errCode == 601) {

            receiverIdcardView.setText("");
            userNameView.setText("");
            phoneView.setText("");
            addressView.setText("");

            // 地址为空,直接进入添加地址界面
            Intent intent_add_address = new Intent(this, AddressAddActivity.class);
            startActivity(intent_add_address);
            return;

        } else if (bean == null || bean.obj == null) {
            return;
        }

        if (bean.errCode == 0) {
            if (bean.obj != null) {
                defaultAddr = bean;
                addrId = defaultAddr.obj.aid;
                Logger.info("获取的地址信息：" + defaultAddr.toString());
                bindAddress();
                if (cartInfo != null) {
                    adapter.clear();
                    adapter.addAll(cartInfo.list);
                }
            }
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(this, getString(R.string.text_network_error));
        } else {
            // For other errors bindAddress still runs with the previously stored defaultAddr, or
            // shows the no-address tip when none was stored.
            bindAddress();
            ToastUtil2.show(this, bean.errMsg);
        }
    }

    /**
     * Receives the fee and create-order replies, both subclasses of BaseResponse. A fee reply
     * replaces feePage only when it succeeded and has data; a create-order reply always hides the
     * loading dialog and, on success, stores the new order id and starts payment. Any error code
     * then produces a toast.
     */
    public void onEvent(BaseResponse bean) {
        if (bean != null) {
            if (bean instanceof OrderShowFeePage && bean.errCode == 0 && ((OrderShowFeePage) bean).obj != null) {
                feePage = (OrderShowFeePage) bean;
                bindFeeInfo();
            }

            if (bean instanceof OrderCreateOrder) {
                dismissLoading();
                if (bean.errCode == 0 && ((OrderCreateOrder) bean).obj != null) {
                    // From here on orderId is non-null, which locks address and coupon edits and
                    // lets the payment callbacks mark and re-query this order.
                    orderId = ((OrderCreateOrder) bean).obj;
                    Logger.info("订单号：" + orderId);
                    handleOrderCreated();
                }
            }

            if (bean != null && bean.errCode != 0) {
                if (bean.errCode == 10086) {
                    ToastUtil2.show(this, getString(R.string.text_network_error));
                } else {
                    ToastUtil2.show(this, bean.errMsg);
                }
            }

        }
    }

    /**
     * Shows the number of usable coupons; zero shows the no-coupon text and hides the detail link.
     * A null list inside a non-null obj would throw on size().
     */
    public void onEvent(UserCouponListBean bean) {
        if (bean != null) {
            if (bean.errCode == 0) {
                if (bean.obj != null) {
                    // 页面绑定可用优惠券数量
                    int num = bean.obj.list.size();
                    if (num > 0) {
                        couponCancelLayout.setVisibility(View.GONE);
                        couponNoView.setVisibility(View.GONE);
                        couponMoneyView.setVisibility(View.GONE);
                        couponNumView.setVisibility(View.VISIBLE);
                        detailView.setVisibility(View.VISIBLE);
                        couponNumView.setText(getString(R.string.pay_few_available, num));
                    } else {
                        couponCancelLayout.setVisibility(View.GONE);
                        couponNoView.setVisibility(View.VISIBLE);
                        couponNumView.setVisibility(View.GONE);
                        couponMoneyView.setVisibility(View.GONE);
                        detailView.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtil2.show(appContext, bean.errMsg);
            }

        }
    }


    /**
     * Must run after orderId is set; payment goes through OrderManager, whose outcome returns via
     * the pay listener or onActivityResult.
     */
    public void handleOrderCreated() {
        if (payTypeCode == -1) {
            OrderManager.getInstance(appContext).setPayType(OrderManager.PAY_TYPE_ALIPAY);
        } else {
            OrderManager.getInstance(appContext).setPayType(payTypeCode);
        }
        OrderManager.getInstance(appContext).payByPayNo(orderId);
    }


    /**
     * Fees are in cents and formatted by MoneyFormatter. totalYuan uses integer division, so a
     * totalfee of "12345" gives 123, and a non-numeric totalfee throws.
     */
    protected void bindFeeInfo() {
        productPriceView.setText(MoneyFormatter.formatFee(feePage.obj.p_totalfee));
        freightView.setText(MoneyFormatter.formatFee(feePage.obj.postfee));
        taxView.setText(MoneyFormatter.formatFee(feePage.obj.ppatfee));
        countFeeView.setText(MoneyFormatter.formatFee(feePage.obj.totalfee));
        // 将价格从分转换成元,除以100
        totalYuan = Integer.valueOf(feePage.obj.totalfee) / 100;

        // 价格汇总
        payProductPriceView.setText(MoneyFormatter.formatFee(feePage.obj.p_totalfee));
        freightAllView.setText(MoneyFormatter.formatFee(feePage.obj.postfee));
        taxAllView.setText(MoneyFormatter.formatFee(feePage.obj.ppatfee));
        payCutPriceView.setText("-￥" + MoneyFormatter.formatAmount(feePage.obj.couponTotalFee));
        payPriceAllView.setText("￥" + MoneyFormatter.formatAmount(feePage.obj.totalfee));
        // 设置满减状态
        if (groupDetail != null) {
            // Full-reduction row: hidden for group-buy, shown with title and couponFee when
            // CouponPrice is present and not "0", hidden otherwise.
            cutPriceLayout.setVisibility(View.GONE);
        } else if (feePage.obj.CouponPrice != null && !feePage.obj.CouponPrice.equals("0")) {
            cutPriceLayout.setVisibility(View.VISIBLE);
            cutPriceTitleView.setText(feePage.obj.CouponTitle);
            cutPriceView.setText("-" + MoneyFormatter.formatFee(feePage.obj.couponFee));
        } else {
            cutPriceLayout.setVisibility(View.GONE);
        }
        // 优惠券是否从选择页面得来
        if (feePage.type != null && feePage.type == fromCouponDetailKey && feePage.obj.couponfeenew != null) {
            // 优惠券金额是否有误,检验
            int couponfeenew = Integer.parseInt(feePage.obj.couponfeenew);
            // Only a positive recalculated amount with a pending code commits couponCodeTemp to
            // couponCode and switches to the applied-coupon view; otherwise a toast is shown and
            // the count view is restored without changing couponCode.
            if (!TextUtils.isEmpty(couponCodeTemp) && couponfeenew > 0) {
                couponCode = couponCodeTemp;
                couponMoneyView.setEnabled(true);
                couponMoneyView.setVisibility(View.VISIBLE);
                couponNoView.setVisibility(View.GONE);
                couponNumView.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                couponCancelLayout.setVisibility(View.VISIBLE);
                couponMoneyView.setText("-" + MoneyFormatter.formatAmount("" + couponfeenew));
            } else {
                ToastUtil2.show(appContext, getString(R.string.text_confirm_order_coupon_no_available));
                bindNoCouponState();
            }
        } else if (!TextUtils.isEmpty(grouponId)) {
            // Group-buy mode hides the whole coupon row when the fee reply is not a coupon
            // recalculation.
            itemLayout.setVisibility(View.GONE);
        } else {
            // 没有使用优惠券,绑定优惠券可用数量
            bindNoCouponState();
        }
    }

    /**
     * 绑定优惠券,优惠券数量,查看优惠券数量,取消优惠券
     */
    public void bindNoCouponState() {
        // Uses couponNum from the last fee reply, so feePage must be non-null. Unlike
        // onEvent(UserCouponListBean), the zero case keeps the detail link visible.
        int num = feePage.obj.couponNum;
        if (num > 0) {
            couponCancelLayout.setVisibility(View.GONE);
            couponNoView.setVisibility(View.GONE);
            couponMoneyView.setVisibility(View.GONE);
            couponNumView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            couponNumView.setText(appContext.getString(R.string.pay_few_available, num));
        } else {
            couponCancelLayout.setVisibility(View.GONE);
            couponNoView.setVisibility(View.VISIBLE);
            couponNumView.setVisibility(View.GONE);
            couponMoneyView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the receiver views from defaultAddr, joining province, city, district and street with
     * empty strings for blank parts, then sets addrId and payType and requests fees; with no
     * address only the no-address tip is shown and no fee request is made.
     */
    protected void bindAddress() {
        if (defaultAddr == null) {
            userNameView.setText(getString(R.string.tip_no_addr));
        } else {
            Logger.info("调用前的地址信息：" + defaultAddr.toString());
            userNameView.setText(defaultAddr.obj.receiver);
            phoneView.setText(defaultAddr.obj.receiverPhone);
            receiverIdcardView.setText(MoneyFormatter.maskIdCard(defaultAddr.obj.receiverIdcard));
            String mPrivince = "";
            String mCity = "";
            String mDistrict = "";
            String mReceiverAddress = "";
            if (!TextUtils.isEmpty(defaultAddr.obj.province)) {
                mPrivince = defaultAddr.obj.province;
            }
            if (!TextUtils.isEmpty(defaultAddr.obj.city)) {
                mCity = defaultAddr.obj.city;
            }
            if (!TextUtils.isEmpty(defaultAddr.obj.district)) {
                mDistrict = defaultAddr.obj.district;
            }
            if (!TextUtils.isEmpty(defaultAddr.obj.receiverAddress)) {
                mReceiverAddress = defaultAddr.obj.receiverAddress;
            }
            addressView.setText(mPrivince + mCity + mDistrict + mReceiverAddress);
            addrId = defaultAddr.obj.aid;
            payType = PAY_TYPE_ONLINE;
            requestPayFee();
        }
    }

    /**
     * Fee request without a type marker or coupon code, so its reply takes bindFeeInfo's no-coupon
     * path.
     */
    private void requestPayFee() {
        OrderApi.getInstance(getApplicationContext()).requestFee(null, preOrderId, addrId, payType, null, grouponId);
    }

    /**
     * Events are delivered only while registered here; a loading dialog still showing on return,
     * such as after leaving for an external payment screen, is dismissed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (isLoadingShowing()) {
            dismissLoading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Releases the shared OrderManager and drops the pay listener so the singleton keeps no
     * reference to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderManager.getInstance(appContext).release();
        OrderManager.getInstance(appContext).setPayListener(null);
    }

    /**
     * Binds each cart product row; tapping a row opens the product detail with its pid and the
     * current grouponId, and the tag image appears only in group-buy mode.
     */
    public class ProductAdapter extends BaseListAdapter<ListProduct> {

        public ProductAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }


        @Override
        protected void convert(ViewHolder helper, final ListProduct item) {

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", item.pid);
                    intent.putExtra("EXTRA_GBPID", grouponId);
                    intent.setClass(appContext, ProductDetailActivity.class);
                    PayActivity.this.startActivity(intent);
                }
            });

            helper.setText(R.id.tv_cart_product_name, item.name);
            helper.setText(R.id.car_product_price, MoneyFormatter.formatFee(item.price));
            helper.setText(R.id.et_cart_product_num, item.num);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iv_car_buy_image);
            SimpleDraweeView tagIV = (SimpleDraweeView) helper.getView(R.id.tagIV);

            ImageLoader.displayImage(draweeView, item.logourl);

            if (!TextUtils.isEmpty(grouponId)) {
                tagIV.setVisibility(View.VISIBLE);
            } else {
                tagIV.setVisibility(View.GONE);
            }
        }
    }
}
