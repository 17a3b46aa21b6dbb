/*
 * Shows the payment channels for one order and starts payment with the channel the user taps. The
 * order number from the launching Intent goes out with getGoPay. The BeanOrderGoPay handler saves
 * payNo and needPay, then requestPayTypes asks for that payNo's channels, and the BeanOrderPayType
 * handler fills the list or shows the empty view. Tapping a row sets the pay way on the shared
 * PayResultManager and dispatches payNo to the wechat, ali or balance request, with balance
 * needing confirmation first. Event handlers and the manager are registered only between onResume
 * and onPause. The screen closes on any onResult from the pay callback, a BeanPayResult reporting
 * SUCCESS, or any BeanSuccessFinish.
 */
package com.dranerel.android.template.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanOrderGoPay;
import com.dranerel.android.template.bean.BeanOrderPayType;
import com.dranerel.android.template.bean.BeanPayResult;
import com.dranerel.android.template.bean.BeanSuccessFinish;
import com.dranerel.android.template.bean.inner.PayServerResult;
import com.dranerel.android.template.order.PayService;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TemplatePayFromOrderActivity extends ApActivity implements View.OnClickListener {
    /**
     * Intent key for the order number; without it orderNo stays null and that null is still what
     * loadPayTypes sends.
     */
    public static final String EXTRA_ORDER_NO = "extra_orderno";
    public static final String EXTRA_GBID = "EXTRA_GBID";
    /**
     * Request code checked in onActivityResult; only results carrying it get the result-code
     * handling there.
     */
    private static final int REQUEST_CODE = 300;
    private PayTypeAdapter payTypeAdapter;
    private RecyclerView payRecyclerView;
    private RelativeLayout backLayout;
    private TextView noDataView;
    private String orderNo;
    /**
     * Payment number taken from the go-pay response; the pay-type, channel and balance requests
     * and PayService all use it, not orderNo.
     */
    private String payNo;
    /**
     * Amount due from the same response, used only to fill the balance confirmation message.
     */
    private String needPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }
        setContentView(R.layout.template_order_pay_from_order_activity);
        // initViews also installs the pay callback and sends the first request, so the layout must
        // be set before it runs.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while the screen is
        // paused are not delivered to this activity.
        EventBus.getDefault().register(this);
        PayResultManager.getInstance(this).register();
    }

    private void requestPayTypes() {
        showLoadingDialog(null);
        OrderRequest.initService().getPayType(payNo);
    }

    private void initPayCallback() {
        // The callback lives on the shared PayResultManager instance rather than on this activity,
        // which is why onDestroy clears it.
        PayResultManager.getInstance(context).setCallback(new PayResultManager.ResponseCallback() {
            @Override
            public void onFinished() {
                Logger.d("SHOPAPP", "onSuccess ###");
                showLoadingDialog();

                // On a finished payment the PayService is started with payNo; setPackage keeps the
                // Intent aimed at this app's own package.
                Intent intent = new Intent();
                intent.setAction(PayService.serviceAction);
                intent.putExtra(PayService.payNoExtra, payNo);
                intent.setPackage(getPackageName());
                context.startService(intent);
            }

            @Override
            public void onResult(int type, int code, String result) {
                // Any result reported through onResult closes the screen, whatever its type or
                // code.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a loading dialog still open at pause, since the handlers that would close it stop
        // receiving events until onResume.
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        PayResultManager.getInstance(this).unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback so the shared manager no longer refers to this activity after it is
        // destroyed.
        PayResultManager.getInstance(this).setCallback(null);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(this);

        noDataView = (TextView) findViewById(R.id.noDataTV);

        payRecyclerView = (RecyclerView) findViewById(R.id.payRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(layoutManager);
        // The list starts empty; rows appear only when a successful BeanOrderPayType response
        // calls setData.
        payTypeAdapter = new PayTypeAdapter(context, R.layout.template_order_pay_type_from_order_item, new ArrayList<BeanOrderPayType.OrderPayTypeInfo>());
        payRecyclerView.setAdapter(payTypeAdapter);

        // The callback is installed before the first request goes out.
        initPayCallback();

        loadPayTypes();
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        }
    }

    /**
     * First request of the chain: sends orderNo with getGoPay, while the pay types are fetched
     * later by requestPayTypes once the BeanOrderGoPay handler holds a payNo.
     */
    private void loadPayTypes() {
        OrderRequest.initService().getGoPay(orderNo);
    }

    /**
     * 支付方式
     */
    public void onEvent(BeanOrderPayType bean) {
        // Dismissed on every response, including failures, to end the loading shown by
        // requestPayTypes.
        dismissLoadingDialog();
        // Three outcomes: success fills the list when data is present, an error code shows the
        // generic network message, and any other code shows the server's desc if it is not empty.
        if (bean.isSuccessCode()) {
            if (bean.data != null && payTypeAdapter != null) {
                payTypeAdapter.setData(bean.data);
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(R.string.network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
        }

        // The empty view follows the adapter's count, not this response, so a failed response
        // after an earlier success keeps the old rows and keeps the view hidden.
        if (payTypeAdapter != null && payTypeAdapter.getItemCount() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(BeanOrderGoPay bean) {
        // A success with an empty payNo ends the chain with a desc toast, while a success with
        // null data ends it with no message at all.
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (!TextUtils.isEmpty(bean.data.payNo)) {
                    this.payNo = bean.data.payNo;
                    // needPay is stored only together with a non-empty payNo, just before the pay
                    // types are requested.
                    this.needPay = bean.data.needpay;
                    requestPayTypes();
                }else{
                    ToastUtil2.showToast(context,bean.desc);
                }
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(R.string.network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    public void onEvent(BeanPayResult bean) {
        // Only code 1000 with data whose payStatus is SUCCESS closes the screen; every other pay
        // result is ignored.
        if (bean != null && bean.code == 1000 && bean.data != null) {
            PayServerResult result = bean.data;
            if (result.payStatus.equals("SUCCESS")) {
                finish();
            }
        }
    }

    public void onEvent(BeanSuccessFinish bean) {
        // Any non-null BeanSuccessFinish closes the screen regardless of its content.
        if (bean != null) {
            finish();
        }
    }

    /**
     * Posted on EventBus when a result is reported as successful and orderNo is set, always with
     * success set to true.
     */
    public class PaySuccessEvent {
        boolean success;
    }

    /**
     * 银联支付
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 200, 300 and 400 are handled only for REQUEST_CODE; other codes fall
        // through silently.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 200) {
                // A success posts PaySuccessEvent only when the screen was opened with an order
                // number.
                if (!TextUtils.isEmpty(orderNo)) {
                    PaySuccessEvent bean = new PaySuccessEvent();
                    bean.success = true;
                    EventBus.getDefault().post(bean);
                }
            } else if (resultCode == 300) {
                ToastUtil2.showToast(context, getString(R.string.user_order_pay_union_cancel));
            } else if (resultCode == 400) {
                ToastUtil2.showToast(context, getString(R.string.user_order_pay_union_error));
            }
        }

        // Runs for every request code: the returned result string is compared case-insensitively
        // with the manager's success, fail and cancel statuses, so one result can trigger both
        // this block and the result-code block above.
        if (data != null) {
            String unionPayResult = data.getStringExtra(PayResultManager.resultExtraKey);
            Logger.log("unionPayResult:" + unionPayResult);
            if (!TextUtils.isEmpty(unionPayResult)) {
                if (unionPayResult.equalsIgnoreCase(PayResultManager.successStatus)) {
                    Logger.d("PayBean Event receive");
                    if (!TextUtils.isEmpty(orderNo)) {
                        PaySuccessEvent bean = new PaySuccessEvent();
                        bean.success = true;
                        EventBus.getDefault().post(bean);
                    }

                } else if (unionPayResult.equalsIgnoreCase(PayResultManager.failStatus)) {
                    ToastUtil2.showToast(context, getString(R.string.user_order_pay_union_error));
                } else if (unionPayResult.equalsIgnoreCase(PayResultManager.cancelStatus)) {
                    ToastUtil2.showToast(context, getString(R.string.user_order_pay_union_cancel));
                }
            }
        }
    }

    /**
     * Asks the user to confirm paying needPay, formatted by PriceFormatter, from the balance;
     * confirming shows loading and sends getBalance(payNo), while cancelling only dismisses the
     * dialog.
     */
    private void showBalanceConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                .setContext(context)
                .setMessage(context.getString(R.string.user_order_pay_balance_confir, PriceFormatter.formatPrice(needPay)))
                .setMessageGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(true)
                .setPositiveText(R.string.user_order_pay_balance_confir_ok)
                .setNegativeText(R.string.text_cancel)
                .setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                      @Override
                      public void onDialogClick(int code, int btn, Dialog dlg) {
                          if (btn == Dialog.BUTTON_POSITIVE) {
                              showLoadingDialog();
                              OrderRequest.initService().getBalance(payNo);
                          } else if (btn == Dialog.BUTTON_NEGATIVE) {
                              dialog.dismiss();
                          }
                      }
                  }
        );
        dialog.show();
    }

    /**
     * Binds each pay type to a row with its name and logo, and a click that starts payment for the
     * activity's current payNo.
     */
    public class PayTypeAdapter extends CommonAdapter<BeanOrderPayType.OrderPayTypeInfo> {
        PayTypeAdapter(Context context, int layoutId, List<BeanOrderPayType.OrderPayTypeInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, final BeanOrderPayType.OrderPayTypeInfo item, int position) {
            helper.setText(R.id.payItemTV, item.ptname);

            ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.payLogo), item.payTagLogo);

            helper.getView(R.id.payItemRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item's ptype is set on the shared manager first, then payNo is
                    // dispatched. Wechat and ali show loading and send their request at once,
                    // while balance only opens the confirmation dialog.
                    PayResultManager.getInstance(PayTypeAdapter.this.mContext).setPayWay(item.ptype);
                    PayResultManager.getInstance(PayTypeAdapter.this.mContext).dispatchPay(payNo, new PayResultManager.PayListener() {
                        @Override
                        public void onWechatPay(String payNo) {
                            showLoadingDialog();
                            OrderRequest.initService().getWxPay(payNo);
                        }

                        @Override
                        public void onAliPay(String payNo) {
                            showLoadingDialog();
                            OrderRequest.initService().getAliPay(payNo);
                        }

                        @Override
                        public void onBalancePay(String payNo) {
                            showBalanceConfirmDialog();
                        }
                    });
                }
            });
            // The money field in the row layout is always hidden here.
            helper.getView(R.id.moneyTV).setVisibility(View.GONE);
        }
    }
}
