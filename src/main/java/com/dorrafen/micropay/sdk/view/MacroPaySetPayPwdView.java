/*
 * Collects an SMS verification code and a new payment password entered twice, submits the payment
 * for the trade and bound card read from shared app tags, and then polls the trade until it
 * settles. onCreateDone wires the views, requests a code at once and starts the 60-second resend
 * countdown. onClick validates the input and sends the payment request, and handResponse routes
 * each reply by its API name. Payment replies lead into reQueryTrade or reQueryTradeNoDelay, which
 * share the count budget and the queryStart flag. Finished or abandoned payments store PAY_RESULT
 * tags and load view 24 or 25.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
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
 * 微支付-设置支付密码、验证码
 *
 */
@SuppressLint("ViewConstructor")
public class MacroPaySetPayPwdView extends BaseView {

    private ImageView setPwd_clear;
    private ImageView confirmPwd_clear;
    TextView mCaptchaTv;
    private EditText cvn;
    private EditText smscode;
    private EditText setPwd;
    private EditText confirmPwd;
    private TimeCount time;
    /**
     * Query budget shared by both re-query methods. Each check does count-- > 0, so starting from
     * 10 at most 10 trade-info queries go out before the view gives up with WAIT_BUYER_PAY.
     */
    private int count = 10;
    /**
     * Delay in milliseconds before reQueryTrade sends its query, so 10 delayed retries span about
     * 50 seconds.
     */
    private int interval = 5000;
    /**
     * Becomes true once a trade-info query is sent. The error path in handResponse uses it to
     * choose between starting to poll and giving up.
     */
    boolean queryStart;
    View nextBtn;
    TradeDetailInfo tdf;

    /**
     * Bound card from the current_bindBank tag. Its mobileNo, account number, bank code and card
     * type go into the pay request.
     */
    private CardBindInfo cardBindInfo;

    public MacroPaySetPayPwdView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_fgtpwd_step3_view_layout);
    }

    @Override
    public void handResponse(int requestId, String requestApi, JSONObject result, Throwable error) {
        // Only replies with requestId 200 and no error are handled; anything else is ignored,
        // including super. Branches that return early skip both the dialog dismissal and the call
        // to super.handResponse.
        if (requestId == 200 && error == null) {
            if ("mobilePay".equals(requestApi)) {
                try {
                    String resultCode = result.getString("resultCode");
                    if ("EXECUTE_SUCCESS".equals(resultCode)) {// 交易状态为下单成功的情况
                        // Returning here skips the dismissal at the end of this block, so the
                        // progress dialog stays up while polling.
                        reQueryTradeNoDelay();
                        return;
                    } else if ("EXECUTE_PROCESSING".equals(resultCode)) {// 交易状态为交易处理中的情况（可重新查询）
                        reQueryTrade();
                        return;
                    } else if ("PAY_FAIL".equals(resultCode)
                            || "NO_MONEY".equals(resultCode)
                            || "DEDUCT_FAIL".equals(resultCode)) {
                        // The message comes from the reply; if it is empty, gotoFailPage stores
                        // its default text instead.
                        gotoFailPage(resultCode, result.getString("resultMessage"));
                    } else {
                        defaultDealWith(requestApi, result);
                    }
                    // Reached only by the failure and default branches, because the polling
                    // branches return first.
                    DialogUtils.dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reassigning error sends a malformed reply into the error branch below
                    // instead of to super.handResponse.
                    error = e;
                }
            } else if ("queryTradeInfo".equals(requestApi)) {
                // Gson maps the whole reply onto TradeDetailInfo. resultCode tells whether the
                // query worked, and tradeStatus tells where the trade stands.
                TradeDetailInfo detailInfo = getGson().fromJson(result.toString(), TradeDetailInfo.class);
                if ("EXECUTE_SUCCESS".equals(detailInfo.getResultCode())) {
                    if ("TRADE_FINISHED".equals(detailInfo.tradeStatus)) {// 交易成功
                        // gotoResultPage does not dismiss the dialog itself, so it is dismissed
                        // here.
                        gotoResultPage();
                        DialogUtils.dismissProgressDialog();
                    } else if ("DEDUCT_FAIL".equals(detailInfo.tradeStatus)) {// 代扣失败
                        // Stores a fixed message rather than one from the reply, and loads view 25
                        // directly instead of going through gotoFailPage.
                        mYjApp.setTag("PAY_RESULT", detailInfo.tradeStatus);
                        mYjApp.setTag("PAY_RESULT_MSG", "代扣失败");
                        BaseViewManager.loadView(mContext, 25);
                        DialogUtils.dismissProgressDialog();
                        return;
                    } else if ("TRADE_FAIL".equals(detailInfo.tradeStatus)
                            || "DEDUCT_FAIL".equals(detailInfo.tradeStatus)
                            || "PAY_FAIL".equals(detailInfo.tradeStatus)
                            || "NO_MONEY".equals(detailInfo.tradeStatus)
                            || "TRADE_PAY_FAIL".equals(detailInfo.tradeStatus)) {// 交易失败、代付、下单失败等
                        // An empty message makes gotoFailPage store its default. Example:
                        // tradeStatus "NO_MONEY" stores PAY_RESULT "NO_MONEY" and PAY_RESULT_MSG
                        // "交易处理失败".
                        gotoFailPage(detailInfo.tradeStatus, "");
                    } else {// 重新查询
                        reQueryTrade();
                    }
                } else {
                    // A failed query also spends the budget; once count reaches 0, the next call
                    // gives up.
                    reQueryTrade();
                }
            } else if ("resetMPayPwd".equals(requestApi)) {
                    try {
                        if ("EXECUTE_SUCCESS".equals(result.get("resultCode"))) {
                            // On success, view 19 is loaded; any other code shows the server's
                            // message.
                            BaseViewManager.loadView(mContext, 19);
                        } else {
                            showToast(result.getString("resultMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        error = e;
                    }
                } else if ("getVerifyCode".equals(requestApi)) {
                    try {
                        if ("EXECUTE_SUCCESS".equals(result.get("resultCode"))) {// 验证码发送成功
                            showToast("短信发送成功");
                            // Restarts the countdown from the full 60 seconds, so the resend
                            // button stays disabled for another minute.
                            time.start();
                        } else {
                            // On a failed send, stops the countdown and re-enables the resend
                            // button at once.
                            cancelCountDownTimer();
                            showToast("短信发送失败");
                        }
                    } catch (JSONException e) {
                        // A parse failure here is only printed and leaves error null, so the reply
                        // still reaches super.handResponse.
                        e.printStackTrace();
                    }
            }
            // error can be non-null here only if a JSONException was caught above, because this
            // block is entered only with error null.
            if (error != null) {
                // A malformed reply before any query was sent starts polling. Once polling has
                // begun, a malformed reply stops it and shows the waiting-for-payment result
                // through view 24.
                if (!queryStart) {
                    reQueryTrade();
                } else {
                    mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");// 展示等待付款状态
                    gotoResultPage();
                    DialogUtils.dismissProgressDialog();
                }
            } else {
                super.handResponse(requestId, requestApi, result, error);

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.style.SuperActivityToast_Button_Button) {// 提交
            try {
                // The checks run in order and stop at the first failure: code present, password of
                // 8 to 16 characters after trimming, confirmation equal, then identity tags
                // present.
                if (TextUtils.isEmpty(smscode.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    String smscodestr = smscode.getText().toString();
                    String setPwdStr = setPwd.getText().toString().trim();
                    // Example: "abc12345" (8 characters) passes, while " abc1234 " trims to 7 and
                    // gets the length toast. The SMS code is sent untrimmed.
                    if (setPwdStr.length() >= 8 && setPwdStr.length() <= 16) {
                        String confirmPwdStr = confirmPwd.getText().toString().trim();
                        if (!setPwdStr.equals(confirmPwdStr)) {
                            // An empty confirmation keeps the first password and focuses the
                            // confirmation field. A different non-empty confirmation clears both
                            // fields and moves focus back to the first.
                            if (confirmPwdStr.length() == 0) {// 第二遍输入密码为空
                                ((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult)).setText("");
                                findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult).requestFocus();
                                showToast("请再次确认输入支付密码");
                            } else {
                                ((EditText) findViewById(cn.udesk.R.style.Base_DialogWindowTitle_AppCompat)).setText("");
                                ((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult)).setText("");
                                findViewById(cn.udesk.R.style.Base_DialogWindowTitle_AppCompat).requestFocus();
                                showToast("两次输入支付密码不同，请重新设置");
                            }
                        } else {// 两次输入一致，获取其他参数支付
                            // Missing tags fall back to the given default, which the checks below
                            // reject as empty.
                            String certNoStr = mYjApp.getTag("cert_no", "").toString();
                            String fullNameStr = mYjApp.getTag("fullName", "").toString();
                            if (TextUtils.isEmpty(certNoStr)) {
                                showToast("没有身份证号码信息");
                            } else if (TextUtils.isEmpty(fullNameStr)) {
                                showToast("没有真实姓名信息");
                            } else {
                                // Cards that need a valid date also send the validDate and cvv2
                                // tags; other cards send empty strings in those places. All other
                                // arguments match between the two calls.
                                if (CardTypeUtil.isNeedValidDate(cardBindInfo)) {
                                    send(SdkClient.requestPayNow(
                                            tdf.tradeNo,
                                            tdf.swapCurrency,
                                            fullNameStr,
                                            cardBindInfo.mobileNo,
                                            certNoStr,
                                            cardBindInfo.bankAccountNo,
                                            cardBindInfo.bankCode,
                                            cardBindInfo.cardType,
                                            mYjApp.getTag("validDate").toString(),
                                            mYjApp.getTag("cvv2").toString(),
                                            true,
                                            setPwdStr,
                                            smscodestr,
                                            "",
                                            "",
                                            "",
                                            ""

                                    ), true);
                                } else {
                                    send(SdkClient.requestPayNow(
                                            tdf.tradeNo,
                                            tdf.swapCurrency,
                                            fullNameStr,
                                            cardBindInfo.mobileNo,
                                            certNoStr,
                                            cardBindInfo.bankAccountNo,
                                            cardBindInfo.bankCode,
                                            cardBindInfo.cardType,
                                            "",
                                            "",
                                            true,
                                            setPwdStr,
                                            smscodestr,
                                            "",
                                            "",
                                            "",
                                            ""

                                    ), true);
                                }
                            }
                        }
                    } else {
                        showToast("支付密码长度限制：8-16位");
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while validating or building the request is only printed,
                // so the tap shows nothing.
                e.printStackTrace();
            }
        } else if (view.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {// 返回
            onBackPressed();
        } else if (view.getId() == cn.udesk.R.style.Base_DialogWindowTitle_AppCompat) {//清除设置密码内容
            setPwd.setText("");
            setPwd.requestFocus();
        } else if (view.getId() == cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult) {//清除确认密码内容
            confirmPwd.setText("");
            confirmPwd.requestFocus();
        }else if(view.getId() == cn.udesk.R.style.Base_DialogWindowTitleBackground_AppCompat){
            ((EditText) findViewById(cn.udesk.R.style.Base_DialogWindowTitle_AppCompat)).setText("");
            findViewById(cn.udesk.R.style.Base_DialogWindowTitle_AppCompat).requestFocus();
        }else if (view.getId()==cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem){
            ((EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult)).setText("");
            findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult).requestFocus();
        }else if (view.getId() == R.style.SuperCardToast_Button_RootLayout) {// 获取验证码
            // Resend needs a bound phone number. The countdown restarts only when handResponse
            // receives a success reply for getVerifyCode.
            if(!TextUtils.isEmpty(cardBindInfo.mobileNo)) {
                send(SdkClient.requestResendCode(cardBindInfo.mobileNo, tdf.tradeNo));
            } else {
                showToast("您还没绑定手机号");
            }
        }

    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // The view lookups below must finish before the listeners and the code request that use
        // them.
        nextBtn = (View) findViewById(R.style.SuperActivityToast_Button_Button);
        setPwd = (EditText) findViewById(cn.udesk.R.style.Base_DialogWindowTitle_AppCompat);
        smscode = (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView);
        confirmPwd = (EditText) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_SearchResult);
        nextBtn.setOnClickListener(this);

        int bgColor = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), bgColor, bgColor, null));
        // Both tags must be set before this view loads. cardBindInfo.mobileNo is read below, and
        // tdf.tradeNo is read when the code is requested.
        cardBindInfo = (CardBindInfo) mYjApp.getTag("current_bindBank");
        tdf = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");

        findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);

        nextBtn.setEnabled(true);


        TextView tv_tip = (TextView) findViewById(cn.udesk.R.style.Base_Animation_AppCompat_DropDownUp);

        // The masked number is substituted into the sms_trip string so the user sees where the
        // code was sent.
        String phone = cardBindInfo.mobileNo;
        // Example: "13800001234" shows as "138****1234". A missing number or one shorter than 4
        // characters shows as empty.
        String photoHid = phone != null && phone.length() >= 4 ? (phone.substring(0, 3)) + "****" + (phone.substring(phone.length() - 4)) : "";
        tv_tip.setText(String.format(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip), photoHid));

        setPwd_clear = (ImageView) findViewById(cn.udesk.R.style.Base_DialogWindowTitleBackground_AppCompat );
        confirmPwd_clear = (ImageView) findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem);
        mCaptchaTv = (TextView) findViewById(R.style.SuperCardToast_Button_RootLayout);
        mCaptchaTv.setOnClickListener(this);


        // Each TextClearUtil ties a password field to its clear icon, and the icons' clicks reach
        // onClick.
        setPwd.addTextChangedListener(new TextClearUtil(setPwd,setPwd_clear));
        confirmPwd.addTextChangedListener(new TextClearUtil(confirmPwd, confirmPwd_clear));
        setPwd_clear.setOnClickListener(this);
        confirmPwd_clear.setOnClickListener(this);

            // A code is requested as soon as the view opens, under the same phone-number check as
            // the resend button.
            if(!TextUtils.isEmpty(cardBindInfo.mobileNo)) {
                send(SdkClient.requestResendCode(cardBindInfo.mobileNo, tdf.tradeNo));
            } else {
                showToast("您还没绑定手机号");
            }

        // 60000 ms in total with 1000 ms ticks. The timer starts without waiting for the send
        // reply; the getVerifyCode success branch restarts it and the failure branch cancels it.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();
    }

    /**
     * Puts the resend button back into its idle state, as onFinish does. The null check skips this
     * while time is not yet built.
     */
    private void cancelCountDownTimer() {
        if (time != null) {
            time.cancel();
            mCaptchaTv.setEnabled(true);
            mCaptchaTv.setText("　获取验证码　 ");
            mCaptchaTv.setBackgroundColor(0xff41a62e);
        }
    }

    /**
     * Sends the next query immediately. Example: with count at 1, one last query goes out and
     * count drops to 0; the next call gives up, stores WAIT_BUYER_PAY and loads view 24.
     */
    private void reQueryTradeNoDelay() {
        if (count-- > 0) {
            queryStart = true;
            send(SdkClient.requestTradeInfo(tdf.tradeNo), true);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");// 展示等待付款状态
            gotoResultPage();
            DialogUtils.dismissProgressDialog();
        }
    }

    /**
     * Uses the same budget as reQueryTradeNoDelay but waits interval ms first. When the budget is
     * spent, it stores WAIT_BUYER_PAY and loads view 25 directly, without setting PAY_MONEY.
     */
    private void reQueryTrade() {
        if (count-- > 0) {
            // postDelayed runs the Runnable on the UI thread. queryStart becomes true only when
            // the query actually goes out.
            nextBtn.postDelayed(new Runnable() {

                @Override
                public void run() {
                    queryStart = true;
                    send(SdkClient.requestTradeInfo(tdf.tradeNo), true);
                }
            }, interval);
        } else {
            mYjApp.setTag("PAY_RESULT", "WAIT_BUYER_PAY");// 展示等待付款状态
            BaseViewManager.loadView(mContext, 25);
            DialogUtils.dismissProgressDialog();
        }
    }

    /*获取验证码时间控件*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Once the 60 seconds are up, the button can request a new code.
            mCaptchaTv.setEnabled(true);
            mCaptchaTv.setText("　获取验证码　");
            mCaptchaTv.setBackgroundColor(0xff41a62e);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows the whole seconds left. For example, 59500
            // ms remaining shows 获取验证码(59).
            mCaptchaTv.setEnabled(false);
            mCaptchaTv.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
            mCaptchaTv.setBackgroundColor(0xffbebebe);
        }

    }

    /**
     * Stores the result code and a message for the page loaded next. An empty message is replaced
     * by the default, and this method also dismisses the progress dialog.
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

    /**
     * Stores the trade amount for view 24 before loading it. Callers dismiss the progress dialog
     * themselves.
     */
    private void gotoResultPage() {
        mYjApp.setTag("PAY_MONEY", tdf.tradeAmount);
        BaseViewManager.loadView(mContext, 24);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
