/*
 * Shows the finished trade's order number, seller name and amount, all read from the
 * tradeDetailInfo tag. The back key and both buttons end the same way: they set RESULT_SUCCESS on
 * the hosting activity and finish it.
 */
package com.dorrafen.micropay.sdk.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;

/**
*微支付-支付结果页
*
*/
public class MacroPaySuccessView extends BaseView {
    private TextView mSellerTv;
    private TextView mOrderNumTv;
    private TextView mAmountTv;
    private TradeDetailInfo tdf;

    public MacroPaySuccessView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_paysuccess_layout);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so that the activity's caller receives it.
        mContext.setResult(Constant.RESULT_SUCCESS);
        mContext.finish();
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // Styled like the submit button in the password view: a rounded shape filled with one
        // colour.
        Button btn = (Button) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_DropDownItem_Spinner);
        int bgColor = ResLoader.getColor(2131099650);
        btn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), bgColor, bgColor, null));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Relies on the tradeDetailInfo tag being set by an earlier step; its fields fill the
        // three text views below.
        tdf = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
        mOrderNumTv = (TextView) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_ButtonBar);
        mSellerTv = (TextView) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox);
        mAmountTv = (TextView) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton);
        mOrderNumTv.setText(tdf.outOrderNo);
        mSellerTv.setText(tdf.sellerRealName);
        // Prefixes the amount with the escaped currency sign, so a tradeAmount of "12.50" appears
        // as that sign followed by 12.50.
        mAmountTv.setText(String.format("\uffe5%s",tdf.tradeAmount));

        // A second view that also closes the flow with success.
        findViewById(cn.udesk.R.style.Base_Widget_AppCompat_Button_Small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
