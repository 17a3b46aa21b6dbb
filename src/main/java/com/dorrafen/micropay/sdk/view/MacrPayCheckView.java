/*
 * Confirms a payment with a bound card. It collects the SMS code and the payment password, plus
 * the validity date and CVN2 when CardTypeUtil.isNeedValidDate holds, and submits them through
 * SdkClient.requestBindPay. onCreateDone reads the bankBinInfo, tradeDetailInfo and cardBindInfo
 * tags from mYjApp, which MacrSelectCardView writes, and starts the TimeCount lock on smsBtn.
 * handResponse routes each reply by url. A bind-pay success or processing result starts trade
 * polling through reQueryTradeNoDelay or reQueryTrade, which share one count budget. Polling ends
 * on view 24 (finished), or on view 25 (failure, or the budget runs out).
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.util.TradeStatusUtil;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.util.biz.CardTypeUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码信息校验页面
 */
@SuppressLint("ViewConstructor")
public class MacrPayCheckView extends BaseView {

    public MacrPayCheckView(BaseActivity context) {
        super(context);
    }

    /**
     * validDate and cvv2 are only checked and sent when CardTypeUtil.isNeedValidDate(cardBinInfo)
     * is true; otherwise empty strings are sent in their place.
     */
    private EditText smscode, validDate,
            pwd, cvv2;

    private ImageView pwd_clear;
    private ImageView validDate_clear;
    private ImageView cvv2_clear;

    private CardBinInfo cardBinInfo;
    private CardBindInfo cardBindInfo;
    /**
     * Created in onCreateDone with 60000 ms and 1000 ms ticks; it locks smsBtn while running and
     * is started again on each resend.
     */
    private TimeCount time;

    TextView smsBtn;
    View nextBtn;
    TradeDetailInfo tradeDetailInfo;
    /**
     * interval is the delay in milliseconds before each delayed trade query; count is the number
     * of queries left, shared by both polling methods and not reset anywhere in this class.
     */
    private int interval = 2000;
    private int count = 5;
    /**
     * Set false just before a bind-pay submission and true just before each trade query is sent.
     */
    boolean queryStart;

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_havepwd_paycheck_view_layout);
    }

    @Override
    public void handResponse(int statusCode, String url, JSONObject resp,
                             Throwable error) {

        // Only HTTP 200 replies without an error are interpreted here; everything else goes
        // straight to the base handler at the end.
        if (statusCode == 200 && error == null) {
            if ("mobileBindPay".equals(url)) {
                try {
                    String resultCode = resp.getString("resultCode");
                    if ("EXECUTE_SUCCESS".equals(resultCode)) {
                        // First trade-status query is sent at once; returning here means
                        // super.handResponse is not called for this reply.
                        reQueryTradeNoDelay();
                        return;
                    } else if ("VERIFY_CODE_VALIDATE_FAIL".equals(resultCode)) {
                        // Wrong SMS code: the server's message is shown and the form is left as
                        // is, again without calling super.handResponse.
                        showToast(resp.get("resultMessage").toString());
                        return;
                    } else if ("EXECUTE_PROCESSING".equals(resultCode)) {
                        // Still processing, so the trade is polled again after interval
                        // milliseconds.
                        reQueryTrade();
                    } else if ("PAY_FAIL".equals(resultCode)
                            || "NO_MONEY".equals(resultCode)
                            || "DEDUCT_FAIL".equals(resultCode)) {
                        gotoFailPage(resultCode,resp.getString("resultMessage"));
                    } else {
                        // Any other result code goes to defaultDealWith, and the progress dialog
                        // is closed.
                        defaultDealWith(url, resp);
                        DialogUtils.dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    // Assigning the parse error to error passes it on to super.handResponse at the
                    // end of the method.
                    error = e;
                    e.printStackTrace();
                }
            } else if ("getVerifyCode".equals(url)) {
                try {
                    Object resultCode = resp.get("resultCode");
                    if ("EXECUTE_SUCCESS".equals(resultCode)) {
                        showToast("短信发送成功");
                        // The countdown only runs once the server confirms the SMS; on failure the
                        // button is unlocked at once.
                        time.start();
                    } else {
                        cancelCountDownTimer();
                        showToast("短信发送失败");
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }
            } else if ("queryTradeInfo".equals(url)) {
                // Trade-status reply from polling, parsed with Gson into TradeDetailInfo.
                TradeDetailInfo tdi = (TradeDetailInfo) getGson().fromJson(
                        resp.toString(), TradeDetailInfo.class);
                if ("EXECUTE_SUCCESS".equals(tdi.getResultCode())) {
                    if ("TRADE_FINISHED".equals(tdi.tradeStatus)) {
                        gotoResultPage();
                        DialogUtils.dismissProgressDialog();
                    } else if (TradeStatusUtil.payFailStatus(tdi)) {
                        gotoFailPage(tdi.tradeStatus,"");
                    } else {
                        // A status that is neither TRADE_FINISHED nor a failure by
                        // TradeStatusUtil.payFailStatus uses up another poll.
                        reQueryTrade();
                    }
                } else {
                    // A result code other than EXECUTE_SUCCESS also uses up another poll rather
                    // than failing.
                    reQueryTrade();
                }
            }
        }
        super.handResponse(statusCode, url, resp, error);
    }


    @Override
    public void onClick(View v) {
        // Submit: checks run in order (SMS code, then validity date and CVN2 if required, then
        // password), and the first failing check shows a toast and stops.
        if (v.getId() == R.style.SuperActivityToast_Button_Button) {
            try {
                EditText smsCode = (EditText) findViewById(R.style.SuperActivityToast_Progress_TextView);

                String verifyCode = smsCode.getText().toString();
                if (verifyCode.trim().length() == 0) {
                    showToast("请输入验证码");
                    return;
                }

                String valid = validDate.getText().toString();
                String cvv = cvv2.getText().toString();
                if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                    if (valid.length() != 4) {
                        showToast("请填写4位有效期");
                        return;
                    }
                    if (cvv.length() != 3 && cvv.length() != 4) {
                        showToast("请填写3位或者4位CVN2");
                        return;
                    }
                    // Swaps the two halves of the 4-character date before sending, e.g. entered
                    // "1227" is sent as "2712".
                    valid = valid.substring(2, 4) + valid.substring(0, 2);
                }

                String trim = pwd.getText().toString().trim();
                // The password needs at least 6 characters after trimming, and the trimmed value
                // is what gets sent.
                if (trim.length() < 6) {
                    showToast("请输入至少６位支付密码");
                    return;
                }

                queryStart = false;
                // The two requests differ only in validity date and CVN2, which are blanked when
                // the card does not need them.
                if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                    send(SdkClient.requestBindPay(trim,
                            tradeDetailInfo.tradeNo, cardBinInfo.cardNo,
                            valid, cvv, verifyCode, cardBinInfo.bankCode,
                            cardBindInfo.cardType, cardBindInfo.mobileNo));
                } else {
                    send(SdkClient.requestBindPay(trim,
                            tradeDetailInfo.tradeNo, cardBinInfo.cardNo, "",
                            "", verifyCode, cardBinInfo.bankCode,
                            cardBindInfo.cardType, cardBindInfo.mobileNo));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.style.SuperCardToast_Button_RootLayout) {
            // The countdown starts before the request is built, so the button is locked even if
            // building or sending throws.
            time.start();
            try {
                send(SdkClient.requestResendCode(cardBindInfo.mobileNo,tradeDetailInfo.tradeNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
            this.onBackPressed();
        } else if (v.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_Display4) {
            // For orderType "2", the entered validity date and CVN2 are kept under valid_time and
            // cvn2 with isResetPwd set before view 23 loads; any other orderType, including null,
            // loads view 2.
            if (tradeDetailInfo.orderType != null && tradeDetailInfo.orderType.equals("2")) {
                mYjApp.setTag("isResetPwd", true);
                mYjApp.setTag("valid_time", validDate.getText().toString());
                mYjApp.setTag("cvn2", cvv2.getText().toString());
                BaseViewManager.loadView(mContext, 23);
            } else {
                BaseViewManager.loadView(mContext, 2);
            }
        } else if (v.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_Display3) {
            // Clear icons: each empties its own field and moves focus to it.
            pwd.setText("");
            pwd.requestFocus();
        } else if (v.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_Body2) {
            validDate.setText("");
            validDate.requestFocus();
        } else if (v.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_Display1) {
            cvv2.setText("");
            cvv2.requestFocus();
        }
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        /*
         * load all the resources
		 */
        nextBtn = findViewById(R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        int colorPrimary = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), colorPrimary, colorPrimary, null));
        smsBtn = (TextView) findViewById(R.style.SuperCardToast_Button_RootLayout);
        smsBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), 0xffa8a8a8, 0xffa8a8a8, new int[]{0xffa8a8a8, 0xffc3c3c3, 0xffa8a8a8}));

        smscode = (EditText) findViewById(R.style.SuperActivityToast_Progress_TextView);

        // 60000 ms with 1000 ms ticks gives a 60-second lock on smsBtn, started as soon as the
        // view is built.
        time = new TimeCount(this, 60000, 1000);
        time.start();

        validDate = (EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Body1);
        pwd = (EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display2);
        cvv2 = (EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Caption);

        // These tags must be non-null, since all three are dereferenced below and again on submit.
        cardBinInfo = (CardBinInfo) mYjApp.getTag("bankBinInfo");
        tradeDetailInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
        cardBindInfo = (CardBindInfo) mYjApp.getTag("cardBindInfo");
        // The Base_TextAppearance_AppCompat container is only made visible for cards that need the
        // validity date; otherwise its layout visibility stands.
        if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
            findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat).setVisibility(View.VISIBLE);
        }
        findViewById(R.style.SuperCardToast_Button_RootLayout).setOnClickListener(this);
        findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
        findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display4).setOnClickListener(this);
        TextView tv1 = (TextView) findViewById(R.style.SuperActivityToast_Progress_ProgressBar);
        String tel = cardBindInfo.mobileNo;
        // Masks the middle of the phone number, e.g. "13812345678" becomes "138****5678"; mobileNo
        // needs at least 4 characters or substring throws.
        String strPhone = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
        tv1.setText(String.format(
                ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip),
                strPhone));

        nextBtn.setEnabled(true);
        pwd_clear = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display3);
        validDate_clear = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Body2);
        cvv2_clear = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Display1);
        // TextClearUtil pairs each field with its clear icon; clicks on the icons are handled in
        // onClick.
        pwd.addTextChangedListener(new TextClearUtil(pwd, pwd_clear));
        validDate.addTextChangedListener(new TextClearUtil(validDate, validDate_clear));
        cvv2.addTextChangedListener(new TextClearUtil(cvv2, cvv2_clear));
        pwd_clear.setOnClickListener(this);
        validDate_clear.setOnClickListener(this);
        cvv2_clear.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the countdown and restores smsBtn to the same enabled label and background that
     * TimeCount.onFinish sets.
     */
    private void cancelCountDownTimer() {
        if (time != null) {
            time.cancel();
            smsBtn.setEnabled(true);
            smsBtn.setText("获取验证码");
            smsBtn.setBackgroundColor(0xff41a62e);
        }
    }

    private void gotoResultPage() {
        // The trade amount is stored under PAY_MONEY before view 24 is loaded.
        mYjApp.setTag("PAY_MONEY", tradeDetailInfo.tradeAmount);
        BaseViewManager.loadView(mContext, 24);
    }

    private void reQueryTrade() {
        // Post-decrement: from the starting count of 5, the check passes five times across both
        // polling methods; the sixth call sees 0 and loads view 25 with PAY_RESULT WAIT_BUYER_PAY.
        if (count-- > 0) {
            // Posting on nextBtn runs the query on the UI thread after interval milliseconds (2000
            // by default).
            nextBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryStart = true;
                    send(SdkClient.requestTradeInfo(tradeDetailInfo.tradeNo), true);
                }
            }, interval);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
            BaseViewManager.loadView(mContext, 25);
            DialogUtils.dismissProgressDialog();
        }
    }

    /**
     * Same budget check as reQueryTrade, but the query is sent at once; used for the first query
     * after a successful bind-pay.
     */
    private void reQueryTradeNoDelay() {
        if (count-- > 0) {
            queryStart = true;
            send(SdkClient.requestTradeInfo(tradeDetailInfo.tradeNo), true);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
            BaseViewManager.loadView(mContext, 25);
            DialogUtils.dismissProgressDialog();
        }
    }

    private void gotoFailPage(String payResult,String payResultMessage) {
        mYjApp.setTag("PAY_RESULT", payResult);
        // An empty or null message, as passed for a failed trade status, falls back to the default
        // text.
        if (TextUtils.isEmpty(payResultMessage)){
            mYjApp.setTag("PAY_RESULT_MSG", "交易处理失败");
        }else {
            mYjApp.setTag("PAY_RESULT_MSG", payResultMessage);
        }
        BaseViewManager.loadView(mContext, 25);
        DialogUtils.dismissProgressDialog();
    }

}
