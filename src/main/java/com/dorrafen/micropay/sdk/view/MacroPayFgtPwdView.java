/*
 * Runs the SMS-code step of a password-reset flow. On creation it masks and shows the bound phone
 * number, starts a 60-second resend countdown, requests a code and starts watching the SMS store
 * so that SmsContent can fill the code input. The app tag "1" picks the backend: when it is not
 * "2", the code is requested and checked against the trade number and bound card; otherwise a
 * captcha send/verify pair is used, and the captchaId returned by the send is stored as a tag for
 * the verify call. handResponse routes each reply by request name, and the SMS observer is
 * unregistered on back press and on stop.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.YijiPayActivity;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码下一步，输入手机验证码
 */
@SuppressLint("ViewConstructor")
public class MacroPayFgtPwdView extends BaseView {

    /**
     * Next button; it is enabled at the end of onCreateDone.
     */
    View nextBtn;
    /**
     * Created in onCreateDone, so cancelCountDownTimer, onClick and handResponse rely on
     * onCreateDone having run first.
     */
    private TimeCount time;
    boolean queryStart;
    private TradeDetailInfo tradeDetailInfo;

    /**
     * Resend button; TimeCount writes its enabled state, text and colour directly on every tick
     * and on finish.
     */
    Button smsBtn;
    private EditText smscode;
    /**
     * Bound card read from the "current_bindBank" tag; its mobileNo is used only when tag "1" is
     * not "2".
     */
    private CardBindInfo cardBindInfo;
    /**
     * Kept so that unRegistryReceiver can unregister the same observer instance that
     * registryReceiver added.
     */
    private SmsContent content;

    public MacroPayFgtPwdView(BaseActivity context) {
        super(context);
    }

    /**
     * Stops the countdown and puts the resend button back into its clickable green state; does
     * nothing if the timer was never created.
     */
    private void cancelCountDownTimer() {
        if (time != null) {
            time.cancel();
            smsBtn.setEnabled(true);
            smsBtn.setText("　获取验证码　 ");
            smsBtn.setBackgroundColor(0xff41a62e);
        }
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_fgtpwd_step1_view_layout);
    }

    @Override
    public void handResponse(int taskcode, String resultStr, JSONObject resultMap, Throwable error) {
        // Only replies with code 200 and no error are inspected; anything else goes straight to
        // the base handler.
        if (taskcode == 200 && error == null) {
            if ("validateVerifyCode".equals(resultStr)) {
                try {
                    // resultMap.get throws JSONException when "resultCode" is absent; the catch
                    // stores it in error so that super.handResponse sees the failure.
                    if ("EXECUTE_SUCCESS".equals(resultMap.get("resultCode"))) {
                        // Loads view 16 through BaseViewManager only when the server accepts the
                        // code.
                        BaseViewManager.loadView(mContext, 16);
                    } else {
                        showToast(resultMap.getString("resultMessage"));
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }
                // Dismissed after every verify reply, whether it succeeded, failed or threw while
                // being parsed.
                DialogUtils.dismissProgressDialog();
            } else if ("getVerifyCode".equals(resultStr)) {
                try {
                    if ("EXECUTE_SUCCESS".equals(resultMap.get("resultCode"))) {
                        showToast("短信发送成功");
                        // Restarts the countdown at the full 60 seconds, counted from the server's
                        // confirmation of the send.
                        time.start();
                    } else {
                        // On a failed send the button is re-enabled at once, so the user can retry
                        // without waiting out the countdown.
                        cancelCountDownTimer();
                        showToast("短信发送失败");
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }
            } else if ("smsCaptchaSend".equals(resultStr)) {
                try {
                    if ("EXECUTE_SUCCESS".equals(resultMap.get("resultCode"))) {
                        showToast("短信发送成功");

                        // Stored as a tag because onClick must pass the same captchaId to
                        // smsCaptchaVerify together with the entered code.
                        mYjApp.setTag("captchaId", resultMap.get("captchaId"));
                        time.start();
                    } else {
                        cancelCountDownTimer();
                        showToast("短信发送失败");
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }
            } else if ("smsCaptchaVerify".equals(resultStr)) {
                try {
                    if ("EXECUTE_SUCCESS".equals(resultMap.get("resultCode"))) {
                        BaseViewManager.loadView(mContext, 16);
                    } else {
                        showToast(resultMap.getString("resultMessage"));
                    }
                } catch (JSONException e) {
                    error = e;
                    e.printStackTrace();
                }
                DialogUtils.dismissProgressDialog();
            }
        }
        // Always forwards to the base handler, with error replaced by any JSON failure caught
        // above.
        super.handResponse(taskcode, resultStr, resultMap, error);
    }

    @Override
    public void onBackPressed() {

        // Unregistered before leaving, so the SMS observer no longer writes into this view's
        // input.
        unRegistryReceiver();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Next: the countdown is cancelled first; a code that trims to length zero, such as "  ",
        // only shows a toast and sends nothing.
        if (v.getId() == R.style.SuperActivityToast_Button_Button) {//下一步
            try {
                cancelCountDownTimer();
                EditText view = (EditText) this.findViewById(R.style.AppTheme_stcaiyun_Widget_TextView);
                String code = view.getText().toString();
                if (code.trim().length() == 0) {
                    showToast("请输入验证码");
                } else {
                    queryStart = false;
                    // Tag "1" equal to "2" selects the captcha path; a null tag makes equals
                    // throw, and the surrounding catch only logs it.
                    if (!mYjApp.getTag("1").equals("2")) {
                        send(SdkClient.validateVerifyCode(tradeDetailInfo.tradeNo, code), true);
                    } else {
                        send(SdkClient.smsCaptchaVerify(mYjApp.getTag("captchaId").toString(), code));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.style.SuperCardToast_Button_RootLayout) {//短信
            // Resend: the countdown starts before the request, which blocks repeat taps; a failed
            // send reply resets it through cancelCountDownTimer.
            time.start();
            try {
                if (!mYjApp.getTag("1").equals("2")) {
                    send(SdkClient.requestResendCode(cardBindInfo.mobileNo, tradeDetailInfo.tradeNo));
                } else {
                    Log.i("用户绑定手机号：", "resp-->" + mYjApp.getTag("mobileNo").toString());
                    send(SdkClient.smsCaptchaSend("MOBILE_NO", mYjApp.getTag("mobileNo").toString(), "尊敬的用户，你的本次绑卡的验证码为{captcha}"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {//上一步
            // Delegates to onBackPressed so that the observer is unregistered as well.
            onBackPressed();
        }
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        nextBtn = findViewById(R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        int color = ResLoader.getColor(2131099650);
        // Rounded shape whose border and fill use the same resource colour.
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));

        smsBtn = (Button) findViewById(R.style.SuperCardToast_Button_RootLayout);
        int defcolor = 0xffa8a8a8;
        int pressedcolor = 0xffa8a8a8;
        int selectedcolor = 0xffc3c3c3;
        // Pressed, selected and default state colours passed to the rounded shape for the resend
        // button.
        smsBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), defcolor, defcolor,
                new int[]{pressedcolor, selectedcolor, defcolor}));

        smscode = (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView);
        int borderColor = ResLoader.getColor(2131099669);
        smscode.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), borderColor, Color.WHITE, null));

        // Both objects come from tags set before this view; on the path where tag "1" is not "2",
        // both are dereferenced below and in onClick.
        tradeDetailInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
        cardBindInfo = (CardBindInfo) mYjApp.getTag("current_bindBank");
        this.findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);//上一步
        TextView view = (TextView) findViewById(R.style.SuperActivityToast_Progress_ProgressBar);
        String mobile;
        if (!mYjApp.getTag("1").equals("2")) {
            // Keeps the first three and last four characters, e.g. 13812345678 becomes
            // 138****5678.
            mobile = cardBindInfo.mobileNo.substring(0, 3) + "****" + cardBindInfo.mobileNo.substring(cardBindInfo.mobileNo.length() - 4);
        } else {
            String str = mYjApp.getTag("mobileNo").toString();
            mobile = str.substring(0, 3) + "****" + str.substring(str.length() - 4);
        }

        view.setText(String.format(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip), mobile));
        // A 60 000 ms countdown with 1000 ms ticks, so the button shows the remaining whole
        // seconds.
        time = new TimeCount(this, 60 * 1000, 1000);
        time.start();
        this.findViewById(R.style.SuperCardToast_Button_RootLayout).setOnClickListener(this);//短信
        this.findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);//上一步
        nextBtn.setEnabled(true);
        // Requests the first code as soon as the view is created, using the same branching as the
        // resend button.
        if (!mYjApp.getTag("1").equals("2")) {
            send(SdkClient.requestResendCode(cardBindInfo.mobileNo, tradeDetailInfo.tradeNo));
        } else {
            Log.i("用户绑定手机号：", "resp-->" + mYjApp.getTag("mobileNo").toString());
            send(SdkClient.smsCaptchaSend("MOBILE_NO", mYjApp.getTag("mobileNo").toString(), "尊敬的用户，你的本次绑卡的验证码为{captcha}"));
        }
        // Registered last, after the code input has been looked up and styled.
        registryReceiver();
    }

    @Override
    public void onStop() {
        unRegistryReceiver();
        super.onStop();
    }

    private void registryReceiver() {
        // The observer gets the hosting activity (cast from getContext), the code input, and a
        // Handler created on the calling thread for its callbacks.
        content = new SmsContent(this, (YijiPayActivity) getContext(), new Handler(),
                (EditText) findViewById(R.style.AppTheme_stcaiyun_Widget_TextView));
        getContext().getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, content);
    }

    private void unRegistryReceiver() {
        // Guards the case where back or stop happens before registryReceiver has created an
        // observer.
        if (content != null) {
            getContext().getContentResolver().unregisterContentObserver(content);
        }
    }

    /**
     * Static nested countdown holding an explicit reference to the view; each tick disables the
     * resend button and shows the seconds left, and onFinish restores it.
     */
    static class TimeCount extends CountDownTimer
    {
        final MacroPayFgtPwdView view;

        public TimeCount(MacroPayFgtPwdView view, long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            this.view = view;
        }

        @Override
        public void onFinish()
        {
            view.smsBtn.setEnabled(true);
            view.smsBtn.setText("　获取验证码　");
            view.smsBtn.setBackgroundColor(0xff41a62e);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            view.smsBtn.setEnabled(false);
            // Integer division truncates, e.g. 45300 ms left shows "获取验证码(45)".
            view.smsBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
            view.smsBtn.setBackgroundColor(0xffbebebe);
        }
    }
}
