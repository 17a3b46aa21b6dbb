/*
 * Lets the user pick one of the cards stored under the bindBank tag and start a payment with it.
 * The chosen card is kept in bbi and mirrored in the current_bindBank tag, which onActivityResult
 * writes and the bank-list dialog's dismiss listener reads back before the labels are refreshed.
 * Tapping nextBtn stores bbi as cardBindInfo and queries its bank. A supported reply stores the
 * first bank as bankBinInfo and requests an SMS code, whose reply loads view 6. An unsupported
 * card loads view 1.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.udesk.R;

import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacrSelectCardView extends BaseView {

    public MacrSelectCardView(BaseActivity context) {
        super(context);
    }

    /**
     * Currently selected card; every card label and request in this view reads from it.
     */
    CardBindInfo bbi;
    private Dialog dialog;
    private View selectedBank;
    private TextView changeWay;
    /**
     * Set only when bindBank holds more than one card.
     */
    private List<CardBindInfo> bbis;
    private TradeDetailInfo tradeInfo;
    private TextView bankCode;
    View nextBtn;

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_havepwd_selectcard_view_layout);
    }

    @Override
    public void handResponse(int statusCode, String url, JSONObject resp,
                             Throwable error) {

        if (statusCode == 200 && error == null) {
            if ("querySupportBank".equals(url)) {
                try {
                    // A missing banks array becomes the string "null", which Gson parses to null,
                    // so that reply ends in the unsupported-card branch.
                    List<CardBinInfo> banks = (List<CardBinInfo>) getGson().fromJson(
                            String.valueOf(resp.optJSONArray("banks")),
                            new TypeToken<List<CardBinInfo>>() {
                            }.getType());
                    if ("SUCCESS".equals(resp.getString("resultCode"))
                            || "EXECUTE_SUCCESS".equals(resp
                            .getString("resultCode"))) {
                        // Only the first bank is used; the selected card's account number is
                        // copied into it as cardNo before it is stored for the next view.
                        if (banks != null && banks.size() > 0) {
                            CardBinInfo cbi = banks.get(0);
                            cbi.cardNo = bbi.bankAccountNo;
                            mYjApp.setTag("bankBinInfo", banks.get(0));
                            send(SdkClient.requestResendCode(bbi.mobileNo, tradeInfo.tradeNo));
                        } else {
                            showToast("你选择的银行卡暂时不受支持,请换一张再试");
                            BaseViewManager.loadView(mContext, 1);
                        }
                    } else {
                        showToast("你选择的银行卡暂时不受支持,请换一张再试");
                        BaseViewManager.loadView(mContext, 1);
                    }
                } catch (Exception e) {
                    // A missing resultCode or any other failure here reaches super.handResponse
                    // through error.
                    error = e;
                    e.printStackTrace();
                }
            } else if ("getVerifyCode".equals(url)) {
                try {
                    Object resultCode = resp.get("resultCode");
                    if ("EXECUTE_SUCCESS".equals(resultCode)) {
                        showToast("短信发送成功");
                    } else {
                        showToast("短信发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // View 6 loads whether or not the SMS was sent, and even when the reply cannot be
                // read, because this call sits outside the try.
                BaseViewManager.loadView(mContext, 6);
            }
        }
        super.handResponse(statusCode, url, resp, error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned index picks bbi from the "bindBank" list; the labels are refreshed from it.
        if (requestCode == 1 && data != null
                && data.hasExtra("selectedIdx")
                && data.getIntExtra("selectedIdx", -1) >= 0) {
            Object tag = mYjApp.getTag("bindBank");
            // If bindBank is not a List, the previous bbi stays and is shown again.
            if (tag instanceof List) {
                bbi = ((List<CardBindInfo>) tag).get(data.getIntExtra("selectedIdx", -1));
                mYjApp.setTag("current_bindBank", bbi);
            }
            ((TextView) findViewById(R.style.Platform_V11_AppCompat_Light)).setText(bbi.bankName);
            ((TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner)).setText(SDKApplication.getCardType(bbi.cardType));
            // Shows only the last four digits, e.g. "1234567812345678" becomes "**5678".
            String cardNoText = bbi.bankAccountNo;
            cardNoText = "**"
                    + cardNoText.substring(cardNoText.length() - 4);
            ((TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).setText(cardNoText);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bank-list dialog; only a later back reaches the base handling.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dranerel.android.R.style.SuperActivityToast_Button_Button) {
            // bbi is saved as cardBindInfo before the bank query, so the querySupportBank branch
            // and later views see the same card.
            mYjApp.setTag("cardBindInfo", bbi);
            send(SdkClient.requestBankInfo(bbi.bankAccountNo, "1"));
        } else if (v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
            this.onBackPressed();
        } else if (v.getId() == R.style.Base_TextAppearance_AppCompat_Menu) {
            BaseViewManager.loadView(mContext, 1);
        } else if (v.getId() == R.style.Base_TextAppearance_AppCompat_Medium) {
            // The dismiss listener re-reads current_bindBank, so whatever card is stored under
            // that tag when the dialog closes is shown.
            dialog = DialogUtils.showBankListDialog(getContext(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bbi = (CardBindInfo) mYjApp.getTag("current_bindBank");
                    updateCardInfo();
                }
            });
        } else if (v.getId() == R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle) {
            BaseViewManager.loadView(mContext, 21);

        }

    }

    @Override
    protected void onCreateDone() {

        super.onCreateDone();
        /*
         * load all the resources
		 */
        nextBtn = findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        int colorPrimary = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), colorPrimary, colorPrimary, null));
        selectedBank = findViewById(R.style.Base_TextAppearance_AppCompat_Medium);
        changeWay = (TextView) findViewById(R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle);
        changeWay.setOnClickListener(this);
        selectedBank.setFocusable(true);
        selectedBank.setFocusableInTouchMode(true);
        selectedBank.setClickable(true);
        selectedBank.setOnClickListener(this);
        // bindBank may hold a list or a single CardBindInfo; a list must not be empty, because its
        // first card is taken as the default.
        Object tag = mYjApp.getTag("bindBank");
        if (tag instanceof List) {
            bbi = ((List<CardBindInfo>) tag).get(0);
            if (((List<CardBindInfo>) tag).size() > 1) {
                bbis = (List<CardBindInfo>) tag;
                selectedBank.setFocusable(true);
                selectedBank.setFocusableInTouchMode(true);
                selectedBank.setClickable(true);
                selectedBank.setOnClickListener(this);

            }
        } else {
            bbi = (CardBindInfo) tag;
            // With a single card, the selector no longer reacts to clicks.
            selectedBank.setOnClickListener(null);
        }
        // Seeds current_bindBank so the tag matches bbi from the start.
        mYjApp.setTag("current_bindBank", bbi);
        // tradeDetailInfo must be set, because it is dereferenced below for the seller name and
        // the amounts.
        tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");

        findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
        findViewById(R.style.Base_TextAppearance_AppCompat_Menu).setOnClickListener(this);
        updateCardInfo();
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1)).setText(tradeInfo.sellerRealName);
        updateMoney();
        setOutOrderID();
    }

    /**
     * Shows the kYjParamOutOrderID tag, which is cast to String.
     */
    private void setOutOrderID() {
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2)).setText((String) mYjApp.getTag("kYjParamOutOrderID"));
    }

    /**
     * Called at creation and after the dialog closes; the account number needs at least 4
     * characters for the masking substring.
     */
    final void updateCardInfo() {
        bankCode = (TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        String cardNoText = bbi.bankAccountNo;
        cardNoText = "**" + cardNoText.substring(cardNoText.length() - 4);
        bankCode.setText(cardNoText);
        ((TextView) findViewById(R.style.Platform_V11_AppCompat_Light)).setText(bbi.bankName);
        ((TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner)).setText(SDKApplication.getCardType(bbi.cardType));
    }

    private void updateMoney() {
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query)).setText("￥" + tradeInfo.tradeAmount);
        ((TextView) findViewById(R.style.Base_TextAppearance_AppCompat_Large)).setText(SDKApplication.getCurrencyName(tradeInfo.swapCurrency) + tradeInfo.swapAmount);
        // The exchange-rate row is shown only when rate differs from exactly 1.0; a rate of 1.0
        // hides it.
        if (tradeInfo.rate != 1.0) {
            findViewById(R.style.Base_TextAppearance_AppCompat_Headline).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small)).setText("" + tradeInfo.rate);
        } else {
            findViewById(R.style.Base_TextAppearance_AppCompat_Headline).setVisibility(View.GONE);
        }
    }

}
