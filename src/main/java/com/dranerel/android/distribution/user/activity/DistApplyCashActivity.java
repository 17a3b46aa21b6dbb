/*
 * Lets the user withdraw part of a balance to the bound payout account. The balance arrives as a
 * string extra and is shown at once. onCreate then requests the bound account, and its reply fills
 * in the masked name, phone and account and supplies the phone number that the get-code button
 * needs. The user requests a code, whose reply starts a countdown on the button, then enters an
 * amount and the code. Tapping the right title view sends the amount in cents, and a successful
 * reply opens the success screen and closes this one. Replies reach the onEvent methods only while
 * the activity is registered, between onResume and onPause.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.VerifyCodeCountDown;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistApplyCashBean;
import com.dranerel.lib.distribution.user.bean.DistGetApplyCashVerificationCodeBean;
import com.dranerel.lib.distribution.user.bean.DistGetBindedBankListBean;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DistApplyCashActivity extends ApActivity implements View.OnClickListener {
    /**
     * Intent extra key for the balance string; onClick parses the value with Float.parseFloat, so
     * callers must pass a numeric string.
     */
    public static final String EXTRA_BALANCE = "BALANCE";

    private TextView balanceView;
    private TextView accountView;
    private TextView trueNameView;
    private TextView phoneView;

    private EditText balanceInput;
    private EditText verificationCodeInput;
    private TextView getCodeView;

    private ImageView accountTypeIcon; // 账户类型图标

    private RelativeLayout backButton;
    private TextView titleView;
    private TextView rightView;
    private TextView noticeTitleView;

    private String balanceText;
    /**
     * Stays empty until a bound-account reply succeeds, and the get-code button refuses to send a
     * request while it is empty.
     */
    private String phoneNumber = "";
    private long minCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_applycash_activity);
        initViews();
        // Only fires the request; the result comes back as a DistGetBindedBankListBean to onEvent,
        // so the account views stay blank until then.
        DistIncomeApi.getInstance(appContext.getApplicationContext()).requestBindedBankList();
    }

    private void initViews() {
        balanceView = (TextView) findViewById(R.id.accountBalanceTV);
        accountView = (TextView) findViewById(R.id.applyCashAccountTV);
        trueNameView = (TextView) findViewById(R.id.applyCashAccountTrueNameTV);
        phoneView = (TextView) findViewById(R.id.applyCashAccountTruePhoneTV);

        balanceInput = (EditText) findViewById(R.id.applyCashBalanceET);
        accountTypeIcon = (ImageView) findViewById(R.id.applyCashAccountTypeIV);  // 账户类型

        noticeTitleView = (TextView) findViewById(R.id.applyCashNoticeTitleTV);
        noticeTitleView.setText(Html.fromHtml(getString(R.string.dist_text_my_applycash_notice_title)));

        verificationCodeInput = (EditText) findViewById(R.id.applyCashInputVerificationCodeET);
        getCodeView = (TextView) findViewById(R.id.applyCashGetVerificationCodeTV);

        // Kept as the raw string, because MoneyFormatter.formatBalance formats it for display here
        // and onClick parses it again.
        balanceText = getIntent().getStringExtra(EXTRA_BALANCE);
        balanceView.setText(MoneyFormatter.formatBalance(balanceText));

        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.dist_text_my_applycash_title));
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        rightView = (TextView) findViewById(R.id.rightTV);
        backButton.setOnClickListener(this);
        rightView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    /**
     * Fills in the account card from the reply. Types "2" and "3" are shown with
     * MoneyFormatter.maskAccount and their own icons; any other type, null included, counts as a
     * bank card and uses maskBankCard. errCode 0 is success, 10086 shows the shared network-error
     * string, and any other code shows the server's errMsg.
     */
    public synchronized void onEvent(DistGetBindedBankListBean bean) {
        if (bean.errCode == 0) {
            trueNameView.setText(MoneyFormatter.maskName(bean.obj.trueName));
            phoneView.setText(MoneyFormatter.maskPhone(bean.obj.phone));
            phoneNumber = bean.obj.phone; // 绑定手机号
            minCash = MoneyFormatter.parseCents(bean.obj.mincash);  //最小提现金额


            // 卡类型
            String cardType = bean.obj.cardType;
            // 卡号
            if ("2".equals(cardType)) {
                accountView.setText(MoneyFormatter.maskAccount(bean.obj.card));
                accountTypeIcon.setImageResource(R.mipmap.dist_ic_bank_zfb);

            } else if ("3".equals(cardType)) {
                accountView.setText(MoneyFormatter.maskAccount(bean.obj.card));
                accountTypeIcon.setImageResource(R.mipmap.dist_ic_bank_wx);

            } else {
                accountView.setText(MoneyFormatter.maskBankCard(bean.obj.card));
                accountTypeIcon.setImageResource(R.mipmap.dist_ic_bank_yl);
            }


        } else if (bean.errCode == 10086) {
            ToastUtils.show(this, getString(R.string.text_network_error));
        } else {
            ToastUtils.show(this, bean.errMsg);
        }
    }

    /**
     * On success it opens DistApplyCashSuccessActivity and finishes, so Back from the success
     * screen skips this form. Error codes are handled as in the bound-account reply.
     */
    public synchronized void onEvent(DistApplyCashBean bean) {
        if (bean.errCode == 0) {
            Intent intent = new Intent(appContext, DistApplyCashSuccessActivity.class);
            startActivity(intent);
            finish();

        } else if (bean.errCode == 10086) {
            ToastUtils.show(this, getString(R.string.text_network_error));

        } else {
            ToastUtils.show(this, bean.errMsg);
        }
    }

    /**
     * A zero errCode is not enough on its own: obj.cashVerify must also be true before the
     * countdown starts and the sent toast shows; otherwise the send-failure string is shown.
     */
    public synchronized void onEvent(DistGetApplyCashVerificationCodeBean bean) {
        if (bean.errCode == 0) {
            if (bean.obj.cashVerify) {
                // The countdown is given the code button, a 60 000 ms total and a 1 000 ms step.
                VerifyCodeCountDown getForgetTime = new VerifyCodeCountDown(appContext, getCodeView, 60 * 1000, 1 * 1000);
                getForgetTime.start();
                ToastUtils.show(appContext, getString(R.string.user_register_send_vcode_success));
            } else {
                ToastUtils.show(this, getString(R.string.user_register_send_vcode_failure));
            }
        } else if (bean.errCode == 10086) {
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtils.show(appContext, bean.errMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because registration happens here and unregistration in onPause, replies posted while
        // the screen is paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == rightView) {  // 申请
            // Each check stops with a warning, in this order: empty amount, unparsable amount,
            // then empty code. The request is sent only when all three pass.
            String applyValueValueString = balanceInput.getText().toString().trim(); // 申请金额
            if (TextUtils.isEmpty(applyValueValueString)) {
                ToastUtils.showWarning(appContext, getString(R.string.user_login_cash_null));
            } else {
                Float tempBalance = Float.parseFloat(balanceText);
                double applyValue;
                try {
                    Float tempApplyValue = Float.parseFloat(applyValueValueString);
                    // Turns the amount into whole cents, rounding down. Float.toString gives the
                    // short decimal form, so the BigDecimal starts from "12.345" rather than the
                    // float's full binary expansion; movePointRight(2) gives 1234.5, and FLOOR
                    // gives 1234, which is sent as "1234".
                    applyValue = new BigDecimal(Float.toString(tempApplyValue)).movePointRight(2)
                            .setScale(0, RoundingMode.FLOOR).doubleValue();
                } catch (NumberFormatException e) {
                    // Input that Float.parseFloat rejects gets the same warning as an empty
                    // amount.
                    ToastUtils.showWarning(appContext, getString(R.string.user_login_cash_null));
                    return;
                }

                String mVerificationCode = verificationCodeInput.getText().toString().trim();  // 验证码
                if (TextUtils.isEmpty(mVerificationCode)) {
                    ToastUtils.showWarning(appContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
                } else {
                    // The amount is sent as the decimal string of the cent value cast to int.
                    DistIncomeApi.getInstance(appContext.getApplicationContext()).requestApplyCash("" + (int) applyValue, mVerificationCode);

                }
            }
        } else if (v == getCodeView) {  // 获取验证码
            // phoneNumber comes only from a successful bound-account reply, never from user input,
            // so the code always goes to the bound phone.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showWarning(appContext, getString(R.string.address_judge_phone));
            } else {
                DistIncomeApi.getInstance(appContext.getApplicationContext()).requestApplyCashVerificationCode(phoneNumber);
            }
        }
    }
}
