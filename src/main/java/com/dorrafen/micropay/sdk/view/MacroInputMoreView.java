/*
 * Collects a payer's name, ID number and phone, plus expiry date and CVN2 for cards that need
 * them, to pay a trade by bank card. It validates the card, gets an SMS code, submits the payment
 * and then polls the trade until it settles. onCreateDone binds the views from trade and card-bin
 * objects stored as app tags, onClick starts each request, and handResponse routes each reply by
 * its action name. Fields are saved when the code is requested and compared again on submit, so
 * any edit forces a new code. Polling stops on a result page, a failure page or a waiting state.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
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
 * 大额支付视图
 */
@SuppressLint("ViewConstructor")
public class MacroInputMoreView extends BaseView {

    /**
     * 验证码
     */
    private String mCaptchaNo;

    /**
     * 修改信息 传参值
     */
    private String _CertNum;
    /**
     * Together with _CertNum, these hold the field values read at submit time by isModifyInfo, to
     * compare against the values saved when the code was requested.
     */
    private String _UserName;
    private String _mMobileNum;
    private String _mCvn;
    private String _mValidDate;

    /**
     * 获取验证码时 提交的值
     */
    private String certNum;
    /**
     * certNum, userName and mMobileNum are filled by checkValid from the current inputs; mCvn and
     * mValidDate are filled only for cards that need an expiry date, and stay null otherwise.
     */
    private String userName;
    private String mMobileNum;
    private String mCvn;
    private String mValidDate;

    //--------------------------------------------
    /**
     * 下一步 按钮
     */
    private View nextBtn;
    /**
     * 卡有效期-输入框
     */
    private EditText mValidDate_et;
    /**
     * 卡cvn2号-输入框
     */
    private EditText mCvn_et;

    /**
     * 获取验证码 按钮
     */
    TextView mCaptchaTv;
    /**
     * A 60-second countdown, built once in onCreateDone and started only when an SMS send
     * succeeds.
     */
    private TimeCount time;
    /**
     * Set to false each time checkValid passes and true only when the getVerifyCode reply
     * succeeds, so submitting needs a successful send after the latest validation attempt.
     */
    private boolean isSendCode;

    /**
     * 关闭按钮-整行
     */
    private ImageView validtime_clear, cvn_clear, idcard_clear, mobile_clear;
    /**
     * 输入框
     */
    private EditText bankAccountName, certNo, mobileNo;


    /**
     * Number of trade queries left, shared by reQueryTrade and reQueryTradeNoDelay; with 5, the
     * sixth call stops polling.
     */
    private int count = 5;
    /**
     * Delay in milliseconds before each delayed trade query.
     */
    private int interval = 2000;
    /**
     * Loaded from the "tradeDetailInfo" app tag in onCreateDone; its tradeNo keys every request
     * and its amount is shown and passed on.
     */
    TradeDetailInfo tradeDetailInfo;
    /**
     * Loaded from the "bankBinInfo" app tag; isNeedValidDate on it decides whether the expiry and
     * CVN2 views are bound and used.
     */
    private CardBinInfo cardBinInfo;

    boolean queryStart = false;

    public MacroInputMoreView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected Object getContentViewID() {
        // The layout is resolved through ResLoader rather than used as a direct resource id.
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_step2_view_layout);
    }

    /**
     * 检查输入的有效期、cvn、姓名、身份证号、手机号
     */
    private boolean baseValide() {
        // The expiry and CVN2 checks run only for cards that need them, because mValidDate_et and
        // mCvn_et are bound only in that case and stay null otherwise.
        if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {//贷记卡
            if (TextUtils.isEmpty(mValidDate_et.getText().toString())) {
                showToast("请输入有效期");
                return false;
            }
            if (mValidDate_et.getText().toString().length() != 4) {
                showToast("请输入4位有效期");
                return false;
            }
            if (TextUtils.isEmpty(mCvn_et.getText().toString())) {
                showToast("请输入cvn2号");
                return false;
            }
            // CVN2 must have exactly 3 or 4 characters; "12" or "12345" is rejected with the same
            // message.
            if (mCvn_et.getText().toString().length() != 3 && mCvn_et.getText().toString().length() != 4) {
                showToast("请输入3位或4位cvn2号");
                return false;
            }
        }

        // Checks run in order and stop at the first failure, so only one toast is shown; the name
        // is trimmed, while the ID and phone are checked only by their raw length (18 and 11).
        if (TextUtils.isEmpty(bankAccountName.getText().toString().trim())) {
            showToast("请输入真实姓名");
            return false;
        } else if (TextUtils.isEmpty(certNo.getText().toString())) {
            showToast("请输入身份证号码");
            return false;
        } else if (certNo.getText().toString().length() != 18) {
            showToast("身份证号码不合法");
            return false;
        } else if (TextUtils.isEmpty(mobileNo.getText().toString())) {
            showToast("请输入手机号");
            return false;
        } else if (mobileNo.getText().toString().length() != 11) {
            showToast("手机号码不合法");
            return false;
        }
        return true;
    }

    //关闭倒计时
    private void cancelCountDownTimer() {
        // Stops the countdown early and puts the code button back in its enabled, green state, the
        // same as TimeCount.onFinish.
        if (time != null) {//验证码倒计时
            time.cancel();
            mCaptchaTv.setEnabled(true);
            mCaptchaTv.setText("　获取验证码　 ");
            mCaptchaTv.setBackgroundColor(0xff41a62e);
        }
    }

    /**
     * 页面有效性检查（信息缺项检查）
     */
    private boolean checkValid() {
        if (!baseValide()) {
            return false;
        }
        // Clears the sent flag before the validate request goes out, so an earlier code no longer
        // counts until a new SMS is sent.
        isSendCode = false;
        userName = bankAccountName.getText().toString().trim();
        certNum = certNo.getText().toString();
        mMobileNum = mobileNo.getText().toString();

        // The expiry and CVN2 are saved only for these cards, so the later comparison in
        // isModifyInfo only needs them here.
        if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {//贷记卡
            mCvn = mCvn_et.getText().toString();
            mValidDate = mValidDate_et.getText().toString();
        }
        return true;
    }

    /**
     * 失败
     */
    private void gotoFailPage(String resultCode, String resultMessage) {
        // The result code and message are handed to the next view through app tags; an empty
        // message becomes a generic failure text.
        mYjApp.setTag("PAY_RESULT", resultCode);
        if (TextUtils.isEmpty(resultMessage)) {
            mYjApp.setTag("PAY_RESULT_MSG", "交易处理失败");
        } else {
            mYjApp.setTag("PAY_RESULT_MSG", resultMessage);
        }
        // Loads view 25, the same target used when polling runs out; the progress dialog is
        // dismissed after the switch.
        BaseViewManager.loadView(mContext, 25);
        DialogUtils.dismissProgressDialog();
    }

    /**
     * 成功
     */
    private void gotoResultPage() {
        // Stores the amount for the result view and stops any running countdown before loading
        // view 24.
        mYjApp.setTag("PAY_MONEY", tradeDetailInfo.tradeAmount);
        cancelCountDownTimer();
        BaseViewManager.loadView(mContext, 24);
    }


    /**
     * 判断修改信息--true
     */
    private boolean isModifyInfo() {
        // Returns true to block submission, and false only when every check passes and nothing
        // changed since the code was requested.
        _UserName = bankAccountName.getText().toString().trim();
        _CertNum = certNo.getText().toString();
        _mMobileNum = mobileNo.getText().toString();

        // Rerunning baseValide here means a field that became invalid after the code was sent
        // still blocks payment and shows its own toast.
        if (!baseValide()) {
            return true;
        }

        mCaptchaNo = ((EditText) findViewById(R.style.Base_Widget_AppCompat_TextView_SpinnerItem)).getText().toString().trim();
        if (TextUtils.isEmpty(mCaptchaNo)) {
            showToast("请输入验证码");
            return true;
        }

        if (!isSendCode) {
            showToast("请先获取验证码");
            return true;
        }

        // The values read now are compared with those saved by checkValid; for example, changing
        // the phone after the SMS was sent forces a new send.
        if (!TextUtils.equals(_CertNum, certNum) || !TextUtils.equals(_UserName, userName)
                || !TextUtils.equals(_mMobileNum, mMobileNum)) {
            showToast("您已修改信息，请重新发送验证码");
            return true;
        }

        // The expiry and CVN2 are compared only for cards that need them, matching when checkValid
        // saved them.
        if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {//贷记卡
            _mCvn = mCvn_et.getText().toString();
            _mValidDate = mValidDate_et.getText().toString();

            if (!TextUtils.equals(_mCvn, mCvn) || !TextUtils.equals(_mValidDate, mValidDate)) {
                showToast("您已修改信息，请重新发送验证码");
                return true;
            }
        }
        return false;
    }

    private void reQueryTrade() {
        // Post-decrement: with count at 5 this schedules a query and leaves 4; once count is 0,
        // the trade is marked WAIT_BUYER_PAY and the waiting view loads.
        if (count-- > 0) {
            // Posting on nextBtn runs the query on the UI thread after interval ms; the true flag
            // keeps the progress dialog up.
            nextBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryStart = true;
                    send(SdkClient.requestTradeInfo(tradeDetailInfo.tradeNo), true);
                }
            }, interval);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
            DialogUtils.dismissProgressDialog();
            BaseViewManager.loadView(mContext, 25);
        }
    }

    /**
     * Same budget and outcome as reQueryTrade, but the first query is sent at once; it is used
     * right after a successful pay call.
     */
    private void reQueryTradeNoDelay() {

        if (count-- > 0) {
            queryStart = true;
            send(SdkClient.requestTradeInfo(tradeDetailInfo.tradeNo), true);

        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");
            DialogUtils.dismissProgressDialog();
            BaseViewManager.loadView(mContext, 25);
            DialogUtils.dismissProgressDialog();
        }
    }

    /**
     * Shows the external order ID stored under the "kYjParamOutOrderID" tag.
     */
    private void setOutOrderID() {
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2)).setText((String) mYjApp.getTag("kYjParamOutOrderID"));

    }

    /**
     * 卡类型 卡号
     */
    private void updateBank() {
        ((TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).setText("(尾号 " + cardBinInfo.cardNo.substring(cardBinInfo.cardNo.length() - 4) + ")");
        ((TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner)).setText(SDKApplication.getCardType(cardBinInfo.cardType));
        ((TextView) findViewById(R.style.Platform_V11_AppCompat_Light)).setText(cardBinInfo.bankName);
    }

    /**
     * 交易金额
     */
    private void updateMoney() {
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query)).setText("￥" + tradeDetailInfo.tradeAmount);
    }


    @Override
    protected void onCreateDone() {
        // Precondition: the "tradeDetailInfo" and "bankBinInfo" tags must already hold objects,
        // because the fields below read from them without null checks.
        super.onCreateDone();

        tradeDetailInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");

        cardBinInfo = (CardBinInfo) mYjApp.getTag("bankBinInfo");

        nextBtn = findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        // The button background is a rounded shape filled and stroked with one resource colour.
        int color = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));
        nextBtn.setOnClickListener(this);

        findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
        //收款公司名称
        ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1)).setText(tradeDetailInfo.sellerRealName);

        mCaptchaTv = (TextView) findViewById(R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation);
        mCaptchaTv.setOnClickListener(this);
        // 60,000 ms with 1,000 ms ticks, so the button counts down from about 59 seconds.
        time = new TimeCount(60 * 1000, 1000);

        // The expiry and CVN2 row is made visible and bound only for these cards; every later use
        // of these fields repeats this same check.
        if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {//贷记卡
            findViewById(R.style.Base_Widget_AppCompat_Light_PopupMenu).setVisibility(View.VISIBLE);
            validtime_clear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_ListPopupWindow);
            cvn_clear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_ListView_DropDown);
            mValidDate_et = (EditText) findViewById(R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow);
            mCvn_et = (EditText) findViewById(R.style.Base_Widget_AppCompat_ListView);
            validtime_clear.setOnClickListener(this);
            cvn_clear.setOnClickListener(this);
            mValidDate_et.addTextChangedListener(new TextClearUtil(mValidDate_et, validtime_clear));
            mCvn_et.addTextChangedListener(new TextClearUtil(mCvn_et, cvn_clear));
        }

        // updateBank shows the last four digits of the card number, so it needs at least four
        // characters; for example, a number ending in "1234" shows "(尾号 1234)".
        updateBank();
        updateMoney();
        setOutOrderID();

        ImageView bankAccountClear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_PopupMenu);
        idcard_clear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_RatingBar);
        mobile_clear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_Spinner);
        bankAccountName = (EditText) findViewById(R.style.Base_Widget_AppCompat_ListView_Menu);
        certNo = (EditText) findViewById(R.style.Base_Widget_AppCompat_PopupMenu_Overflow);
        mobileNo = (EditText) findViewById(R.style.Base_Widget_AppCompat_SeekBar);
        // Each TextClearUtil pairs an input with its clear icon, and each icon's click clears that
        // input in onClick.
        bankAccountName.addTextChangedListener(new TextClearUtil(bankAccountName, bankAccountClear));
        certNo.addTextChangedListener(new TextClearUtil(certNo, idcard_clear));
        mobileNo.addTextChangedListener(new TextClearUtil(mobileNo, mobile_clear));

        bankAccountClear.setOnClickListener(this);
        idcard_clear.setOnClickListener(this);
        mobile_clear.setOnClickListener(this);
    }


    @Override
    public void handResponse(int statusCode, String action, JSONObject data, Throwable error) {
        // Only successful replies with no error are handled; anything else is dropped without a
        // toast or a call to super.
        if (statusCode == 200 && error == null) {
            if ("validateBankCard".equals(action)) {
                try {
                    // After the card validates, the SMS request is sent for the current phone
                    // text, not the saved mMobileNum.
                    if ("EXECUTE_SUCCESS".equals(data.get("resultCode"))) {
                        //调取获取验证码方法
                        send(SdkClient.requestResendCode(mobileNo.getText().toString(), tradeDetailInfo.tradeNo));
                    } else {
                        showToast("请核对输入信息与银行卡信息是否一致");
                    }
                } catch (JSONException e) {
                    // A parse failure is passed on as the error to super.handResponse below.
                    error = e;
                    e.printStackTrace();
                }
            } else if ("mobilePay".equals(action)) {

                //快捷支付 支付接口 ， 循环查询调起 交易查询
                try {
                    String code = data.getString("resultCode");
                    // Success here only starts polling; the final outcome comes from the
                    // queryTradeInfo replies. The return skips super.handResponse, so the dialog
                    // stays up.
                    if ("EXECUTE_SUCCESS".equals(code)) {
                        reQueryTradeNoDelay();
                        return;
                    } else if ("VERIFY_CODE_VALIDATE_FAIL".equals(code)) {//大额校验码错误
                        DialogUtils.dismissProgressDialog();
                        showToast(data.get("resultMessage").toString());
                        return;
                    } else if ("EXECUTE_PROCESSING".equals(code)) {
                        // A processing reply starts the delayed polling loop and then falls
                        // through to super.
                        reQueryTrade();
                    } else if ("PAY_FAIL".equals(code) || "NO_MONEY".equals(code) || "DEDUCT_FAIL".equals(code)) {
                        gotoFailPage(code, data.getString("resultMessage"));
                    } else {
                        DialogUtils.dismissProgressDialog();
                        defaultDealWith(action, data);
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }

            } else if ("getVerifyCode".equals(action)) {
                try {
                    if ("EXECUTE_SUCCESS".equals(data.get("resultCode"))) {
                        showToast("短信发送成功");
                        // Starting the timer disables the code button through onTick until the
                        // countdown ends.
                        time.start();
                        isSendCode = true;
                    } else {
                        showToast("短信发送失败");
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }
            } else if ("queryTradeInfo".equals(action)) {
                // The reply is parsed into a new TradeDetailInfo; the field keeps the original, so
                // the tradeNo used for polling does not change.
                TradeDetailInfo tdi = getGson().fromJson(data.toString(), TradeDetailInfo.class);
                if ("EXECUTE_SUCCESS".equals(tdi.getResultCode())) {

                    if ("EXECUTE_SUCCESS".equals(tdi.getResultCode())) {
                        // A finished trade goes to the result page; a failed status goes to the
                        // failure page; any other status, or a result that is not a success, keeps
                        // polling until count runs out.
                        if ("TRADE_FINISHED".equals(tdi.tradeStatus)) {
                            gotoResultPage();
                            DialogUtils.dismissProgressDialog();
                        } else if (TradeStatusUtil.payFailStatus(tdi)) {
                            gotoFailPage(tdi.tradeStatus, "");
                        } else {
                            reQueryTrade();
                        }
                    } else {
                        reQueryTrade();
                    }
                } else {
                    reQueryTrade();
                }
            }
            super.handResponse(statusCode, action, data, error);
        }
    }

    // --------------------------------------------------------------------------
    // Interface's methods

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dranerel.android.R.style.SuperActivityToast_Button_Button) {//下一步
            // The payment is sent only when isModifyInfo finds nothing invalid or changed; the
            // saved values are also stored as app tags for later views.
            if (!isModifyInfo()) {
                mYjApp.setTag("bankAccountName", userName.trim());
                mYjApp.setTag("mobile", mMobileNum);
                mYjApp.setTag("certNo", certNum);

                if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                    // The two 2-character halves of the expiry are swapped: "1225" becomes "2512".
                    String validDate = mValidDate.substring(2, 4) + mValidDate.substring(0, 2);
                    // CVN2 is read from the input again; isModifyInfo has already checked that it
                    // equals mCvn.
                    send(SdkClient.requestPayNow(tradeDetailInfo.tradeNo, tradeDetailInfo.swapCurrency, userName.trim(), mMobileNum, certNum, cardBinInfo.cardNo, cardBinInfo.bankCode, cardBinInfo.cardType,
                            validDate, mCvn_et.getText().toString(),
                            false, "", mCaptchaNo, "", "", "", ""), true);
                } else {
                    send(SdkClient.requestPayNow(tradeDetailInfo.tradeNo, tradeDetailInfo.swapCurrency, userName.trim(), mMobileNum, certNum, cardBinInfo.cardNo, cardBinInfo.bankCode, cardBinInfo.cardType,
                            "", "", false, "", mCaptchaNo, "", "", "", ""), true);
                }
            }
        } else if (v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
            onBackPressed();
        } else if (v.getId() == R.style.Base_Widget_AppCompat_PopupMenu) {
            bankAccountName.setText("");
            bankAccountName.requestFocus();
        } else if (v.getId() == R.style.Base_Widget_AppCompat_RatingBar) {
            certNo.setText("");
            certNo.requestFocus();
        } else if (v.getId() == R.style.Base_Widget_AppCompat_Spinner) {
            mobileNo.setText("");
            mobileNo.requestFocus();
        } else if (v.getId() == R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation) {//检查信息有效性
            if (checkValid()) {
                String idCardNum = certNo.getText().toString();
                // A trailing lowercase "x" in the ID becomes "X" only for the validation request;
                // certNum, which is used for payment, keeps what was typed.
                if (idCardNum.endsWith("x")) {
                    idCardNum = idCardNum.substring(0, idCardNum.length() - 1) + "X";
                }

                if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                    String validDate = mValidDate.substring(2, 4) + mValidDate.substring(0, 2);
                    // The false flag sends the validation without the progress dialog that the
                    // payment and query requests use.
                    send(SdkClient.requestValidateBankCard(cardBinInfo.cardNo, idCardNum, bankAccountName.getText().toString().trim(), cardBinInfo.cardType, mobileNo.getText().toString(), mCvn, validDate, cardBinInfo.bankCode), false);
                } else {
                    send(SdkClient.requestValidateBankCard(cardBinInfo.cardNo, idCardNum, bankAccountName.getText().toString().trim(), cardBinInfo.cardType, mobileNo.getText().toString(), "", "", cardBinInfo.bankCode), false);
                }
            }
        } else if (v.getId() == R.style.Base_Widget_AppCompat_ListPopupWindow) {
            mValidDate_et.setText("");
            mValidDate_et.requestFocus();
        } else if (v.getId() == R.style.Base_Widget_AppCompat_ListView_DropDown) {
            mCvn_et.setText("");
            mCvn_et.requestFocus();
        }
    }

    /**
     * Counts down the code button: while running it stays disabled and grey, showing whole seconds
     * left, and at the end it is re-enabled and green.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCaptchaTv.setEnabled(true);
            mCaptchaTv.setText("　获取验证码　");
            mCaptchaTv.setBackgroundColor(0xff41a62e);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCaptchaTv.setEnabled(false);
            // Integer division rounds down: 59,999 ms left shows as 59.
            mCaptchaTv.setText("获取验证码(" + (millisUntilFinished / 1000) + ")");
            mCaptchaTv.setBackgroundColor(0xffbebebe);
        }
    }

}
