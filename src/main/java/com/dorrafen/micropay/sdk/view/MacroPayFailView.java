/*
 * Shows the result page after a payment that did not complete and closes the activity with a
 * matching result code. It reads the outcome code from the "PAY_RESULT" tag and the trade from
 * "tradeDetailInfo". The code "WAIT_BUYER_PAY" switches the page to an in-progress state; any
 * other non-null code shows the "PAY_RESULT_MSG" text as the reason. Both buttons go through
 * onBackPressed, which sets RESULT_INPROGRESS or RESULT_FAILURE and finishes.
 */
package com.dorrafen.micropay.sdk.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;

public class MacroPayFailView extends BaseView {

    private TextView mTradeNumTv;

    private TextView mSellerTv;

    private TextView mAmountTv;

    private TextView mResonTv;

    /**
     * Outcome code from the "PAY_RESULT" tag; null when the tag is missing. It decides the page
     * state and the result code set on exit.
     */
    private String mFailCode;

    private TradeDetailInfo tdf;

    public MacroPayFailView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_payfail_layout);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // Dismisses any progress dialog left by the earlier payment request.
        if (DialogUtils.isProgressShow()) {
            DialogUtils.dismissProgressDialog();
        }

        mFailCode = (String) mYjApp.getTag("PAY_RESULT", null);

        Button btn = (Button) findViewById(R.id.card_pay_btn);

        int color = ResLoader.getColor(2131099650);
        btn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));
        btn.setOnClickListener(this);
        tdf = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
        mTradeNumTv = (TextView) findViewById(R.id.trade_num_tv);
        mSellerTv = (TextView) findViewById(R.id.seller_tv);
        mAmountTv = (TextView) findViewById(R.id.amount_tv);
        mResonTv = (TextView) findViewById(R.id.reson_tv);

        // Without a stored trade the fields keep their layout defaults, and the wait state is not
        // shown even for "WAIT_BUYER_PAY".
        if (tdf != null) {
            mTradeNumTv.setText(tdf.outOrderNo);
            mSellerTv.setText(tdf.sellerRealName);
            mAmountTv.setText("￥" + tdf.tradeAmount);
            if (mFailCode != null && mFailCode.equals("WAIT_BUYER_PAY")) {
                showWait();
            } else if (mFailCode != null) {
                mResonTv.setText(mYjApp.getTag("PAY_RESULT_MSG", "").toString());
            }
        }

        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    /**
     * Retitles the page and tip text for a payment still in progress; fail_lay ends invisible but
     * keeps its space.
     */
    private void showWait() {
        ((TextView) findViewById(R.id.top_title)).setText("处理中");
        findViewById(R.id.fail_lay).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tip_tv)).setText("交易正在处理中");
        findViewById(R.id.fail_lay).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Example: "WAIT_BUYER_PAY" gives RESULT_INPROGRESS, while any other code or null gives
        // RESULT_FAILURE.
        if ("WAIT_BUYER_PAY".equals(mFailCode)) {
            // 显示支付中
            mContext.setResult(Constant.RESULT_INPROGRESS);
        } else {
            mContext.setResult(Constant.RESULT_FAILURE);
        }
        mContext.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.card_pay_btn:
                onBackPressed();
                break;

            case R.id.backBtn:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
