/*
 * Runs the withdrawal request screen. onCreate fills the views from the BALANCE and MAXNUM intent
 * extras and asks DistUserApi for the withdrawal details. The reply arrives through EventBus,
 * fills in the masked payee and stores the account, phone and minimum amount. After that, the
 * get-code button requests an SMS code, and the submit text checks the amount and code before
 * sending the withdrawal request, whose success opens DistApplyCashSuccessActivity. Each of the
 * three replies is handled the same way: success updates the screen, an error code shows a generic
 * network message, and anything else shows the server's desc.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.AppResources.AppDrawables;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.bean.DistBeanApplyExtractCash;
import com.dranerel.distribution.bean.DistBeanExtractCashDetail;
import com.dranerel.distribution.bean.DistBeanExtractCashSms;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.util.VerifyCodeTimer;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class DistApplyCashActivity extends ApActivity implements View.OnClickListener {
    public static final String balanceKey = "BALANCE";//余额
    public static final String maxNumKey = "MAXNUM";//最大提现额度

    private TextView titleText;
    private RelativeLayout backLayout;
    private TextView rightText;

    private TextView balanceText;
    private TextView accountText;
    private TextView trueNameText;
    private TextView truePhoneText;
    private EditText balanceEdit;
    private EditText verificationCodeEdit;
    private ImageView accountTypeImage;
    private TextView noticeTitleText;
    private TextView getCodeText;
    private TextView tipText;

    /**
     * phoneNumber and account stay null until a details event succeeds; the get-code click refuses
     * to send while phoneNumber is empty.
     */
    private String phoneNumber = null;//收款人手机号
    private String account = null;//收款账号

    private String balance;//账户余额
    private String maxNum;//最大提现额度
    /**
     * Null until a details event succeeds; until then submit shows the network-error toast instead
     * of comparing amounts.
     */
    private BigDecimal minCash;//最小提现金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_applycash_activity);

        initViews();
        DistUserApi.initService().getExtractCashDetail();
    }

    private void initViews() {
        balanceText = (TextView) findViewById(AppResources.DistResId.accountBalanceTV);
        accountText = (TextView) findViewById(AppResources.DistResId.applyCashAccountTV);
        trueNameText = (TextView) findViewById(AppResources.DistResId.applyCashAccountTrueNameTV);
        truePhoneText = (TextView) findViewById(AppResources.DistResId.applyCashAccountTruePhoneTV);
        balanceEdit = (EditText) findViewById(AppResources.DistResId.applyCashBalanceET);
        accountTypeImage = (ImageView) findViewById(AppResources.DistResId.applyCashAccountTypeIV);
        noticeTitleText = (TextView) findViewById(AppResources.DistResId.applyCashNoticeTitleTV);

        noticeTitleText.setText(Html.fromHtml(getString(AppStrings.dist_text_my_applycash_notice_title)));
        verificationCodeEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputVerificationCodeET);
        getCodeText = (TextView) findViewById(AppResources.DistResId.applyCashGetVerificationCodeTV);
        tipText = (TextView) findViewById(AppResources.DistResId.tip1);
        // Read from the intent each time the screen is created and used only for display here.
        balance = getIntent().getStringExtra(balanceKey);
        balanceText.setText(PriceFormatter.formatPrice(balance));

        titleText = (TextView) findViewById(AppResources.DistResId.titleTV);
        titleText.setText(getString(AppStrings.dist_text_my_applycash_title));
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        rightText = (TextView) findViewById(AppResources.DistResId.rightTV);

        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);

        // maxNum is set only when the extra exists; if it is absent or empty, the generic hint and
        // notice text are used instead.
        if (getIntent().hasExtra(maxNumKey)) {
            maxNum = getIntent().getStringExtra(maxNumKey);
        }

        if (!TextUtils.isEmpty(maxNum)) {
            balanceEdit.setHint(getString(AppStrings.dist_text_my_applycash_balance_not_sufficient_funds1, PriceFormatter.formatPriceText(this, maxNum)));
            // The same formatted limit fills both placeholders of the notice text.
            tipText.setText(getString(AppStrings.dist_text_my_applycash_notice_content1New, PriceFormatter.formatPriceText(this, maxNum), PriceFormatter.formatPriceText(this, maxNum)));
        } else {
            balanceEdit.setHint(AppStrings.dist_text_my_applycash_balance_not_sufficient_funds);
            tipText.setText(getString(AppStrings.dist_text_my_applycash_notice_content1));
        }
    }

    /**
     * The handlers are synchronized on the activity, so the three event handlers never run at the
     * same time for one instance.
     */
    public synchronized void onEvent(DistBeanExtractCashDetail bean) {
        if (bean.isSuccessCode()) {
            trueNameText.setText(LinkUtils.maskName(bean.data.userName));
            truePhoneText.setText(LinkUtils.maskPhone(bean.data.phone));
            account = bean.data.account;
            // The unmasked phone and account are kept for the SMS and withdrawal requests; only
            // their masked forms are shown.
            phoneNumber = bean.data.phone;
            minCash = bean.data.minCash;
            // ALIPAY and WX use maskAccount; any other boundType, null included, is shown with
            // maskCardNumber and the dist_ic_bank_yl icon.
            String cardType = bean.data.boundType;
            if ("ALIPAY".equals(cardType)) {
                accountText.setText(LinkUtils.maskAccount(bean.data.account));
                accountTypeImage.setImageResource(AppDrawables.dist_ic_bank_zfb);
            } else if ("WX".equals(cardType)) {
                accountText.setText(LinkUtils.maskAccount(bean.data.account));
                accountTypeImage.setImageResource(AppDrawables.dist_ic_bank_wx);
            } else {
                accountText.setText(LinkUtils.maskCardNumber(bean.data.account));
                accountTypeImage.setImageResource(AppDrawables.dist_ic_bank_yl);
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(this, getString(AppStrings.text_network_error));
        } else {
            ToastUtil2.show(this, bean.desc);
        }
    }

    public synchronized void onEvent(DistBeanApplyExtractCash bean) {
        if (bean.isSuccessCode()) {
            Intent intent = new Intent(context, DistApplyCashSuccessActivity.class);
            startActivity(intent);
            // Finishing here means that going back from the success screen does not return to this
            // form.
            finish();
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(this, getString(AppStrings.text_network_error));
        } else {
            ToastUtil2.show(this, bean.desc);
        }
    }

    public synchronized void onEvent(DistBeanExtractCashSms bean) {
        if (bean.isSuccessCode()) {
            // After each successful send, a new timer counts 60 seconds down on getCodeText in
            // 1-second ticks.
            VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(context, getCodeText, 60000L, 1000L);
            verifyCodeTimer.start();
            ToastUtil2.show(context, getString(AppStrings.user_register_send_vcode_success));
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(AppStrings.text_network_error));
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means the handlers run only while
        // the activity is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == rightText) {
            // Checks run in order: amount a number, amount not below minCash, code not empty.
            // Only then is the request sent, with the trimmed amount text as typed.
            String money = balanceEdit.getText().toString().trim();// 提现金额
            if (TextUtils.isEmpty(money)) {
                ToastUtil2.showHint(context, getString(AppStrings.user_login_cash_null));
            } else {
                BigDecimal tempMoney;
                try {
                    // BigDecimal accepts text such as "12.5" or "1e2"; text such as "12a" throws
                    // and gets the same toast as an empty amount.
                    tempMoney = new BigDecimal(money);
                } catch (NumberFormatException e) {
                    ToastUtil2.showHint(context, getString(AppStrings.user_login_cash_null));
                    return;
                }
                if (minCash == null) {
                    ToastUtil2.showHint(context, getString(AppStrings.text_network_error));
                } else if (tempMoney.compareTo(minCash) < 0) {
                    // The message starts with minCash's toString, such as "10", followed by the
                    // resource text.
                    ToastUtil2.showHint(context, minCash + getString(AppStrings.dist_text_my_applycash_ten_yuan));
                } else {
                    String mVerificationCode = verificationCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(mVerificationCode)) {
                        ToastUtil2.showHint(context, getString(AppStrings.dist_user_bind_bank_empty_verification_code));
                    } else {
                        // account and phoneNumber are the unmasked values stored by the details
                        // event.
                        DistUserApi.initService().applyExtractCash(account, phoneNumber, mVerificationCode, money);
                    }
                }
            }
        } else if (v == getCodeText) {
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil2.showHint(context, getString(AppStrings.dist_phone_none));
            } else {
                // The code is sent to the stored unmasked phone; the countdown starts only when
                // the reply reports success.
                DistUserApi.initService().sendExtractCashSms(phoneNumber);
            }
        }
    }

}
