/*
 * Drives a card-payment screen. onCreateDone reads the bound cards and trade details from the
 * shared mYjApp tag store, fills in the seller, amount, order id and card rows, and shows the
 * other-payment-way entry when the device has an NFC adapter. The next button sends a bank-info
 * request for the chosen card, and handResponse dispatches on the reply type: querySupportBank
 * leads either to an SMS-code request or, after an NFC read returned through onActivityResult, to
 * an NFC payment. Payment replies and trade queries feed reQueryTrade and reQueryTradeNoDelay,
 * which share the count field as one retry budget. The isUseNFC flag picks which querySupportBank
 * branch runs.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.udesk.R;

import com.wepayplugin.config.PluginConstants;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.util.ResponseStatusUtil;
import com.dorrafen.micropay.sdk.util.TradeStatusUtil;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.NFCUtil;
import com.dorrafen.micropay.util.PaywayDialogUtil;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacroYijiSelectCardView extends BaseView {

    public MacroYijiSelectCardView(BaseActivity activity) {
        super(activity);
    }

    /**
     * Besides handling clicks, this button supplies the postDelayed queue that reQueryTrade uses
     * to schedule its delayed polls.
     */
    View nextBtn;

    /**
     * Card number read from a successful NFC result; it is later sent to requestBankInfo and to
     * nfcPay.
     */
    private String bank_num;

    TradeDetailInfo tradeInfo;

    CardBindInfo cardBindInfo;

    private View selectedBank;

    private TextView mChooseOtherWay_tv;

    private TextView realNameTv;

    private TextView bankCode;

    /**
     * Set only after a successful NFC read and cleared by the next button and by every mpayPFPay
     * reply, so a querySupportBank reply goes to the NFC branch only when it answers the NFC
     * lookup.
     */
    private boolean isUseNFC;

    /**
     * Retry budget shared by both re-query methods and never reset in this class. The
     * post-decrement check passes for 5, 4, 3, 2 and 1, so five trade queries go out and the sixth
     * call gives up.
     */
    private int count = 5;

    /**
     * Delay in milliseconds between delayed trade queries.
     */
    private int interval = 2000;

    private Dialog dialog;// 弹出dialog,用于切换选择卡

    /**
     * Returns false only when the device has no adapter. A present but disabled adapter still
     * returns true, with "nfc_not_open" recorded as the string "true" rather than "false".
     */
    private boolean checkNFC() {

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        if (nfcAdapter == null) {
            return false;
        } else if (!nfcAdapter.isEnabled()) {
            mYjApp.setTag("nfc_not_open", "true");
        } else {
            mYjApp.setTag("nfc_not_open", "false");
        }
        return true;
    }

    /**
     * An empty or null message falls back to a fixed failure text, so callers such as the
     * queryTradeInfo branch can pass "".
     */
    private void gotoFailPage(String resultCode, String resultMessage) {
        mYjApp.setTag("PAY_RESULT", resultCode);
        if (TextUtils.isEmpty(resultMessage)) {
            mYjApp.setTag("PAY_RESULT_MSG", "交易处理失败");
        } else {
            mYjApp.setTag("PAY_RESULT_MSG", resultMessage);
        }
        BaseViewManager.loadView(mContext, 25);
        DialogUtils.dismissProgressDialog();
    }

    private void gotoResultPage() {
        // Uses the field tradeInfo from the tag store, not any trade object parsed from a later
        // query.
        mYjApp.setTag("PAY_MONEY", tradeInfo.tradeAmount);
        BaseViewManager.loadView(mContext, 24);
    }

    /**
     * Checks only the reply's resultCode through ResponseStatusUtil. On failure it shows the
     * server message and closes the progress dialog, so callers just return.
     */
    private boolean isSupportBank(JSONObject response) {
        if (!ResponseStatusUtil.isResponseSuccess(response.optString("resultCode"))) {
            showToast(response.optString("resultMessage"));
            DialogUtils.dismissProgressDialog();
            return false;
        }
        return true;
    }

    /**
     * NFC branch of the bank lookup. Only the first entry of "banks" decides the route.
     */
    private void querySupportBank(JSONObject response) {
        if (isSupportBank(response)) {
            try {
                List<CardBinInfo> banks =
                        getGson().fromJson(response.getJSONArray("banks").toString(),
                                new com.google.gson.reflect.TypeToken<List<CardBinInfo>>() {
                                }.getType());
                if ("SUCCESS".equals(response.getString("resultCode"))
                        || "EXECUTE_SUCCESS".equals(response.getString("resultCode"))) {
                    if (banks != null && banks.size() > 0) {
                        CardBinInfo ci = banks.get(0);
                        String cardBnkCd = banks.get(0).bankCode;
                        // A CMB debit card is handed to view 27 with its bank code in the tag
                        // store. Any other first card is paid at once through nfcPay, using the
                        // NFC card number and empty remaining arguments.
                        if ("DEBIT_CARD".equals(banks.get(0).cardType)
                                && "CMB".equalsIgnoreCase(cardBnkCd)) {
                            mYjApp.setTag("is_menber_use_nfc", true);
                            mYjApp.setTag("NFC_BANK_NUM", cardBnkCd);
                            BaseViewManager.loadView(mContext, 27);
                        } else {
                            send(SdkClient.nfcPay(tradeInfo.tradeNo, bank_num, "", "", "", ""),
                                    true);
                        }
                    } else {
                        // An empty bank list swaps which of the two views is shown.
                        findViewById(R.style.Platform_AppCompat_Light).setVisibility(View.GONE);
                        findViewById(com.dranerel.android.R.style.ActivityTheme).setVisibility(View.VISIBLE);
                        DialogUtils.dismissProgressDialog();

                    }
                } else if ("BANK_NOT_SUPPORT".equals(response.getString("resultCode"))) {
                    showToast("不支持的银行渠道或卡类型");
                    DialogUtils.dismissProgressDialog();
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

        }
    }

    /**
     * Waits interval milliseconds and then re-sends the trade query. Once count is spent, it
     * stores WAIT_BUYER_PAY as the result and loads view 25 instead.
     */
    private void reQueryTrade() {
        if (count-- > 0) {
            nextBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryStart = true;
                    send(SdkClient.requestTradeInfo(tradeInfo.tradeNo), true);
                }
            }, interval);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
            BaseViewManager.loadView(mContext, 25);
            DialogUtils.dismissProgressDialog();
        }
    }

    /**
     * Same as reQueryTrade but sends at once. It is used right after a successful payment reply
     * and draws on the same count budget.
     */
    private void reQueryTradeNoDelay() {
        if (count-- > 0) {
            queryStart = true;
            send(SdkClient.requestTradeInfo(tradeInfo.tradeNo), true);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
            BaseViewManager.loadView(mContext, 25);
            DialogUtils.dismissProgressDialog();
        }

    }

    private void setOutOrderID() {
        // The tag is cast to String, so it must hold a String or null.
        String outOrderId = (String) mYjApp.getTag("kYjParamOutOrderID");
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2))
                .setText(outOrderId);
    }

    boolean queryStart;

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_selectcard_view_layout);
    }

    @Override
    public void handResponse(int statusCode, String type, JSONObject response, Throwable error) {
        if (statusCode == 200 && error == null) {
            if ("querySupportBank".equals(type)) {
                if (isUseNFC) {
                    querySupportBank(response);

                } else {
                    // Card-binding path: the server status must pass before "banks" is parsed.
                    if (!isSupportBank(response))
                        return;
                    try {
                        List<CardBinInfo> banks =
                                getGson().fromJson(response.getJSONArray("banks").toString(),
                                        new com.google.gson.reflect.TypeToken<List<CardBinInfo>>() {
                                        }.getType());
                        if (ResponseStatusUtil.isResponseSuccess(response.optString("resultCode"))) {
                            if (banks != null && banks.size() > 0) {
                                // The full account number is copied onto the first card-bin record
                                // before it is stored as "bankBinInfo" for later views.
                                banks.get(0).cardNo = cardBindInfo.bankAccountNo;
                                mYjApp.setTag("bankBinInfo", banks.get(0));
                                // An SMS code is requested only when the bound card has a
                                // non-null, non-empty mobile number. Otherwise the flow stops here
                                // with a toast.
                                if (cardBindInfo.mobileNo != null && !"".equals(cardBindInfo.mobileNo)) {
                                    send(SdkClient.requestResendCode(cardBindInfo.mobileNo,
                                            tradeInfo.tradeNo), true);
                                } else {
                                    showToast("您还没有绑定手机号");
                                    DialogUtils.dismissProgressDialog();
                                }
                            } else {
                                showToast("你选择的银行卡暂时不受支持,请换一张再试");
                                DialogUtils.dismissProgressDialog();
                            }
                        } else {
                            showToast("你选择的银行卡暂时不受支持,请换一张再试");
                            DialogUtils.dismissProgressDialog();

                        }

                    } catch (Exception e) {
                        error = e;
                        e.printStackTrace();
                    }
                }
            } else if ("getVerifyCode".equals(type)) {
                try {
                    // Only EXECUTE_SUCCESS moves on to view 6. Any other code stays on this
                    // screen.
                    if ("EXECUTE_SUCCESS".equals(response.get("resultCode"))) {
                        showToast("短信发送成功");
                        BaseViewManager.loadView(mContext, 6);
                        DialogUtils.dismissProgressDialog();
                    } else {
                        showToast("短信发送失败");
                        DialogUtils.dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.dismissProgressDialog();
                }
            } else if ("mpayPFPay".equals(type)) {
                // Any payment reply ends NFC mode, so the next bank lookup takes the card-binding
                // branch.
                isUseNFC = false;

                try {
                    String resultCode = response.getString("resultCode");
                    // Accepted payments are confirmed by polling the trade at once instead of
                    // trusting this reply.
                    if ("EXECUTE_SUCCESS".equals(resultCode)) {
                        reQueryTradeNoDelay();
                        return;
                    } else if ("NFC_VERIFY_FAIL".equals(response.get("resultCode"))) {// 手机银行验签失败
                        DialogUtils.dismissProgressDialog();
                        showToast(response.get("resultMessage").toString());
                    } else if ("VERIFY_CODE_VALIDATE_FAIL".equals(resultCode)) {// 验证码验
                        // 证失败
                        DialogUtils.dismissProgressDialog();
                        showToast(response.get("resultMessage").toString());
                        return;
                    } else if ("EXECUTE_PROCESSING".equals(resultCode)) {// 交易处理中,等待几秒再去查
                                                                         // 询交易最终状态
                        reQueryTrade();
                    } else if ("PAY_FAIL".equals(resultCode) || "NO_MONEY".equals(resultCode)
                            || "DEDUCT_FAIL".equals(resultCode)) {// 支付处理失败,余额不足
                        // These three codes go straight to the failure page with the server's
                        // message.
                        gotoFailPage(resultCode, response.getString("resultMessage"));
                    } else {
                        // Unlisted codes are left to the base class handling.
                        defaultDealWith(type, response);
                        DialogUtils.dismissProgressDialog();

                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }

            } else if ("queryTradeInfo".equals(type)) {
                // This local variable shadows the field, so the field's amount stays the one
                // gotoResultPage shows.
                TradeDetailInfo tradeInfo = getGson().fromJson(response.toString(), TradeDetailInfo.class);
                if ("TRADE_FINISHED".equals(tradeInfo.tradeStatus)) {
                    gotoResultPage();
                    DialogUtils.dismissProgressDialog();
                } else if (TradeStatusUtil.payFailStatus(tradeInfo)) {
                    gotoFailPage(tradeInfo.tradeStatus, "");
                } else {
                    // Any status that is neither finished nor failed polls again and consumes one
                    // unit of count.
                    reQueryTrade();
                }
            }
        }
        super.handResponse(statusCode, type, response, error);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        nextBtn = findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        // The same color is passed for both shape colors, so the button looks the same when
        // pressed.
        int pressColor = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(
                UiUtil.createRoundShape(1, ResLoader.getDim(2131165208),
                        pressColor, pressColor, null));

        selectedBank = findViewById(R.style.Base_TextAppearance_AppCompat_Medium);
        mChooseOtherWay_tv = (TextView) findViewById(R.style.Base_ThemeOverlay_AppCompat);
        mChooseOtherWay_tv.setOnClickListener(this);

        // The card row is made clickable here for every case. The single-card branch below only
        // removes its listener.
        selectedBank.setFocusable(true);
        selectedBank.setFocusableInTouchMode(true);
        selectedBank.setClickable(true);
        selectedBank.setOnClickListener(this);

        findViewById(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showToast("为了保证账户资金安全，只能绑定认证用户本人的银行卡");
                    }
                });

        // "bindBank" holds either a list of cards, whose first entry becomes the default, or a
        // single card, which turns off switching.
        Object obj = mYjApp.getTag("bindBank");
        if (obj instanceof List) {
            cardBindInfo = ((List<CardBindInfo>) obj).get(0);
            if (((List<CardBindInfo>) obj).size() > 1) {
                selectedBank.setFocusable(true);
                selectedBank.setFocusableInTouchMode(true);
                selectedBank.setClickable(true);
                selectedBank.setOnClickListener(this);
            }
        } else {
            cardBindInfo = (CardBindInfo) obj;
            selectedBank.setOnClickListener(null);
        }
        // Published so that the choose-card dialog and later views read the same current card.
        mYjApp.setTag("current_bindBank", cardBindInfo);
        tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");

        findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(
                this);
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1))
                .setText(tradeInfo.sellerRealName);
        updateCardInfo();// 更新银行卡信息View
        updateMoney();
        setOutOrderID();
        // The other-payment-way entry appears whenever an adapter exists, even a disabled one.
        if (checkNFC()) {
            findViewById(R.style.Base_ThemeOverlay_AppCompat).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新银行卡信息界面
     */
    final void updateCardInfo() {
        realNameTv = (TextView) findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
        String certName = mYjApp.getTag(Constant.PARAM_REALNAME, "").toString();
        if (!TextUtils.isEmpty(certName)) {
            findViewById(R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize).setVisibility(View.VISIBLE);
            String cliped = String.format("%s**", certName.substring(0, 1));// 只取第一位
            realNameTv.setText(cliped);
        }

        bankCode = (TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        bankCode.setText(String.format("  (%s)", cardBindInfo.bankAccountNo.substring(cardBindInfo.bankAccountNo.length() - 4)));
        ((TextView) findViewById(R.style.Platform_V11_AppCompat_Light)).setText(cardBindInfo.bankName);
        ((TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner)).setText(SDKApplication.getCardType(cardBindInfo.cardType));
    }

    /**
     * 更新支付金额
     */
    private void updateMoney() {
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query)).setText(String.format("￥%s", tradeInfo.tradeAmount));
    }

    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (BaseActivity.viewFlag != 0) {
            if ((Boolean) mYjApp.getTag("is_login", false)) {
                BaseViewManager.backToView(mContext, 21);
            } else {
                mContext.finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// 选择银行卡
        if (requestCode == 1 && data != null
                && data.hasExtra("selectedIdx")) {
            int idx = data.getIntExtra("selectedIdx", -1);
            if (idx < 0) {
                return;
            }
            Object obj = mYjApp.getTag("bindBank");
            // The current card is replaced only when "bindBank" is a list, but the three card
            // labels are rewritten in either case.
            if (obj instanceof List) {
                cardBindInfo = ((List<CardBindInfo>) obj).get(idx);
                mYjApp.setTag("current_bindBank", cardBindInfo);
            }
            ((TextView) findViewById(R.style.Platform_V11_AppCompat_Light)).setText(cardBindInfo.bankName);
            ((TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner)).setText(SDKApplication
                    .getCardType(cardBindInfo.cardType));
            ((TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).setText("  (" + cardBindInfo.bankAccountNo
                    .substring(cardBindInfo.bankAccountNo.length() - 4) + ")");
        }
        // An NFC read counts only with code 0 and the exact success text. The card number then
        // starts an NFC-mode bank lookup, whose reply goes to querySupportBank.
        if (requestCode == PluginConstants.NFC_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            int code = bundle.getInt("code");
            String returndata = bundle.getString("data");

            if (code == 0 && result.equals("认证成功")) {
                try {
                    JSONObject obj = new JSONObject(returndata);
                    bank_num = obj.getString("bankno");
                    mYjApp.setTag("NFC_BANK_NUM", bank_num);
                    String outOrderId = obj.getString("outOrderId");
                    isUseNFC = true;
                    send(SdkClient.requestBankInfo(bank_num, "1.0"), false);
                    DialogUtils.showProgressDialog(getContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast("NFC获取信息失败");
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.dranerel.android.R.style.SuperActivityToast_Button_Button) {// 下一步
            // Stores the chosen card and leaves NFC mode before the bank lookup, so its reply
            // takes the card-binding branch.
            mYjApp.setTag("cardBindInfo", cardBindInfo);
            isUseNFC = false;
            send(SdkClient.requestBankInfo(cardBindInfo.bankAccountNo, "1"), true);

        } else if (view.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {// 返回
            this.onBackPressed();
        } else if (view.getId() == R.style.Base_TextAppearance_AppCompat_Medium) {// 选择银行卡弹窗(切换银行卡)
            // On dismissal the card is re-read from "current_bindBank", which the dialog may have
            // changed, and the card row is refreshed.
            dialog = DialogUtils.showChooseCardDialog(getContext(), new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    cardBindInfo = (CardBindInfo) mYjApp.getTag("current_bindBank");
                    updateCardInfo();
                }
            });
        } else if (view.getId() == R.style.Base_ThemeOverlay_AppCompat) {// 选择其他支付方式弹窗
            PaywayDialogUtil.showPaywayDialog(mContext, "onley_nfc", true, this);
        }
    }

    @Override
    public void onResume() {
        boolean isUseNFC = (Boolean) mYjApp.getTag("is_use_nfc", false);
        if (isUseNFC) {
            NFCUtil.startNFC(mContext);
            mYjApp.setTag("is_use_nfc", false);
        }
    }
}
