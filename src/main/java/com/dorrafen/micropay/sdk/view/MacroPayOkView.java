/*
 * Shows the final payment result and reports it to the hosting activity. onCreateDone reads the
 * "PAY_RESULT" tag, sets the title, its colour and the message for the matching status, and calls
 * setResult with in-progress, failure or success. Only TRADE_FINISHED gives success and shows the
 * "PAY_MONEY" amount, and any unlisted status, including null, falls to the unknown-error branch.
 * The activity finishes on back, on the button, or by itself five seconds after display.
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
 * 支付结果显示页面
 */
@SuppressLint("ViewConstructor")
public class MacroPayOkView extends BaseView {

    View nextBtn;
    TextView trip,trip2;
    TextView msgtitle;

    public MacroPayOkView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_payok_view_layout);
    }

    @Override
    public void onBackPressed()
    {
        // Back finishes the activity directly, so the result code set in onCreateDone is what the
        // caller receives.
        mContext.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.style.SuperActivityToast_Button_Button){
            mContext.finish();
        }
    }

    @Override
    protected void onCreateDone()
    {
        super.onCreateDone();



        nextBtn = findViewById(R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        trip = (TextView)findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Button_Borderless);
        trip2 = (TextView)findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Button_Borderless_Colored);
        msgtitle = (TextView)findViewById(cn.udesk.R.style.Platform_AppCompat);

        String result = (String)mYjApp.getTag("PAY_RESULT");
        // Concatenation turns a missing tag into "null" instead of throwing; the amount is shown
        // only on the success branch.
        String money = ""+mYjApp.getTag("PAY_MONEY");
        // These four statuses count as still processing and report RESULT_INPROGRESS.
        if ("WAIT_BUYER_PAY".equals(result) || "DEDUCT_APPLY".equals(result)
                || "TRADE_PAY".equals(result) || "WAIT_DEDUCT_NOTIFY".equals(result)) {
            msgtitle.setText("正在处理...");
            msgtitle.setTextColor(0xff1baccb);
            trip.setText("正在处理...");
            trip.setText("尊敬的用户您好！交易正在处理，请等待");
            mContext.setResult(Constant.RESULT_INPROGRESS);
        } else if ("DEDUCT_FAIL".equals(result)) {
            msgtitle.setText("支付失败");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText("尊敬的用户您好！抱歉，交易处理失败");
            mContext.setResult(Constant.RESULT_FAILURE);
        } else if ("TRADE_PAY_FAIL".equals(result)) {
            // Falls back to the generic failure text when no message tag is present.
            String msg = (String)mYjApp.getTag("PAY_RESULT_MSG");
                if (msg == null){msg = "支付失败";}
            msgtitle.setText("支付失败");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText(msg);
            mContext.setResult(Constant.RESULT_FAILURE);
            } else if ("WAIT_DEPOSIT_BACK_NOTIFY".equals(result)) {
            msgtitle.setText("支付失败");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText("尊敬的用户您好！抱歉，交易处理失败");
            mContext.setResult(Constant.RESULT_FAILURE);
            } else if ("DEPOSIT_BACK_SUCCESS".equals(result)) {
            msgtitle.setText("支付失败");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText("尊敬的用户您好！抱歉，交易处理失败");
            mContext.setResult(Constant.RESULT_FAILURE);
            } else if ("DEPOSIT_BACK_SUCCESS".equals(result)) {
            msgtitle.setText("支付失败");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText("尊敬的用户您好！抱歉，交易处理失败");
            mContext.setResult(Constant.RESULT_FAILURE);
            } else if ("TRADE_FINISHED".equals(result)) {
            msgtitle.setText("支付成功");
            msgtitle.setTextColor(ResLoader.getColor(2131099650));
            trip.setText("尊敬的用户您好！您已成功支付");
            // E.g. a PAY_MONEY of 12.50 is shown as "12.50元".
            trip2.setText(money+"元");
            mContext.setResult(Constant.RESULT_SUCCESS);
            } else if ("NO_MONEY".equals(result)) {
            msgtitle.setText("余额不足");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText("尊敬的用户您好！抱歉，交易处理失败");
            mContext.setResult(Constant.RESULT_FAILURE);
            }else {
            msgtitle.setText("未知错误");
            msgtitle.setTextColor(0xffe84a49);
            trip.setText("尊敬的用户您好！抱歉，交易处理失败");
            mContext.setResult(Constant.RESULT_FAILURE);
            }
        // The progress dialog is closed at once; the result dialog is closed by the delayed task
        // below.
        DialogUtils.dismissProgressDialog();
        // 5000 ms after display the result dialog is dismissed and the activity is closed unless
        // it is already finishing.
        nextBtn.postDelayed(new Runnable() {

            @Override
            public void run() {
                DialogUtils.dismissPayResultDialog();

                // Skips finish when the user has already closed the activity with the button or
                // back.
                if(!mContext.isFinishing()){
                    mContext.finish();
                }
            }
        },5000);
    }

}
