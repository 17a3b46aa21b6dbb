/*
 * Shows the outcome of a withdrawal from the "WITHDRAW_RESULT" and "WITHDRAW_MONEY" application
 * tags, picking a title, colour, message and activity result code for each known result. After
 * rendering it closes the progress dialog. 5000 ms later it dismisses the pay result dialog and
 * finishes the activity unless the activity is already finishing. Back and the button both finish
 * the activity at once.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.view.BaseView;

/**
 * 说明：小微提现结果界面
 */
@SuppressLint("ViewConstructor")
public class MacroWithDrawOkView extends BaseView {


    View nextBtn;

    TextView trip;
    TextView trip2;
    TextView msgtitle;

    public MacroWithDrawOkView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_payok_view_layout);
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole activity instead of returning to the withdrawal screen, and the
        // caller receives the result code set in onCreateDone.
        mContext.finish();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dranerel.android.R.style.SuperActivityToast_Button_Button) {
            mContext.finish();
        }
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        nextBtn = findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        trip = (TextView) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Button_Borderless);
        trip2 = (TextView) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Button_Borderless_Colored);
        msgtitle = (TextView) findViewById(cn.udesk.R.style.Platform_AppCompat);
        String result = (String) mYjApp.getTag("WITHDRAW_RESULT");
        // Concatenation turns an absent tag into the text "null". The amount is shown only for
        // success and processing.
        String money = mYjApp.getTag("WITHDRAW_MONEY") + "";
        // Result codes: the fail result and both password results give WITHDRAW_FAILURE, and the
        // frozen and not-activated account results give RESULT_CANCEL. Any other value, including
        // null, falls through to the unknown-error branch with RESULT_EXCEPTION.
        if ("WITHDRAW_FAIL".equals(result)) {
            msgtitle.setText("提现申请失败");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("尊敬的用户您好！抱歉，提现申请失败");
            mContext.setResult(Constant.WITHDRAW_FAILURE);
        } else if ("WITHDRAW_SUCCESS".equals(result)) {
            msgtitle.setText("提现申请成功");
            msgtitle.setTextColor(ResLoader.getColor(2131099650));
            trip.setText("尊敬的用户您好！您已申请提现成功");
            trip2.setText(money + "元");
            mContext.setResult(Constant.WITHDRAW_SUCCESS);
        } else if ("WITHDRAW_PROCESSING".equals(result)) {
            msgtitle.setText("提现申请处理中");
            msgtitle.setTextColor(0xFF1BACCB);
            trip.setText("尊敬的用户您好！您已申请提现成功");
            trip2.setText(money + "元");
            mContext.setResult(Constant.WITHDRAW_PROCESSING);
        } else if ("UN_CERTIFY".equals(result)) {
            msgtitle.setText("实名认证");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("您还未上传身份证正反面照片进行强实名认证，暂不能提现，请尽快提交照片进行强实名认证！");
            mContext.setResult(Constant.UN_CERTFY);
        } else if ("WRONG_PASSWORD".equals(result)) {
            msgtitle.setText("密码错误");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("尊敬的用户您好！密码错误，请重新输入");
            mContext.setResult(Constant.WITHDRAW_FAILURE);
        } else if ("THREE_TIMES_ERROR".equals(result)) {
            msgtitle.setText("3次密码错误");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("尊敬的用户您好！您15分钟内支付密码输错超过3次，24小时以后才可以进行操作！");
            mContext.setResult(Constant.WITHDRAW_FAILURE);
        } else if ("USER_STATUS_ERROR".equals(result)) {
            msgtitle.setText("账户异常");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("您的账户目前为冻结状态，暂不能提现，请联系示例钱包运营进行账户解冻！");
            mContext.setResult(Constant.RESULT_CANCEL);
        } else if ("USER_WRONG".equals(result)) {
            msgtitle.setText("未激活");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("您的账户还未激活，暂不能操作，请尽快激活！");
            mContext.setResult(Constant.RESULT_CANCEL);
        } else {
            msgtitle.setText("未知错误");
            msgtitle.setTextColor(0xFFE84A49);
            trip.setText("尊敬的用户您好！抱歉，提现申请失败");
            mContext.setResult(Constant.RESULT_EXCEPTION);
        }
        DialogUtils.dismissProgressDialog();
        // Posted on the button's handler. The isFinishing check skips a second finish when the
        // user has already left through the button or back.
        nextBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissPayResultDialog();
                if (!mContext.isFinishing()) {
                    mContext.finish();
                }
            }
        }, 5000);
    }

}
