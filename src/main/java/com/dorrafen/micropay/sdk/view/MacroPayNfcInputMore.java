/*
 * Collects a card's expiry date and CVN2 for an NFC payment and submits them. When the NFC button
 * is clicked, valid() checks and reorders the input, and then doNFCPay sends the pay request; the
 * holder's real name and ID number from app tags are added only when the "is_menber_use_nfc" tag
 * is false. handResponse handles the "mpayPFPay" reply, loading view 24 on success, or otherwise
 * storing the server message under Constants.FAIL_INFOMATION and loading view 25.
 */
package com.dorrafen.micropay.sdk.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.Constants;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import org.json.JSONObject;

public class MacroPayNfcInputMore extends BaseView {

    private boolean isMemberUseNFC;
    private EditText mValidDate_et;
    private EditText mCvn2_et;
    private Button mNextBtn;
    private String mValidDate;
    private String mCvn2;
    private TradeDetailInfo tradeDetailInfo;
    public MacroPayNfcInputMore(final BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_nfc_input_more);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // Defaults to false when the tag is absent, which selects the path that needs a real name
        // and ID number.
        isMemberUseNFC = (Boolean) mYjApp.getTag("is_menber_use_nfc",false);
        tradeDetailInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
        mValidDate_et = (EditText) findViewById(cn.udesk.R.style.Base_Theme_AppCompat_Light);
        mCvn2_et = (EditText) findViewById(cn.udesk.R.style.Base_V21_Theme_AppCompat);
        mNextBtn = (Button) findViewById(cn.udesk.R.style.Base_V21_Theme_AppCompat_Dialog);
        mNextBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case cn.udesk.R.style.Base_V21_Theme_AppCompat_Dialog:
                if(valid()){
                   doNFCPay();
                }
                break;
        }
    }

    @Override
    public void handResponse(int taskcode, String resultStr, JSONObject resultMap, Throwable error) {
        // The base handler runs first; replies that are not 200 or that carry an error stop here.
        super.handResponse(taskcode, resultStr, resultMap, error);
        if (taskcode != 200) {
            return;
        }
        if (error != null) {
            return;
        }
        if("mpayPFPay".equals(resultStr)){
            try {
                if ("EXECUTE_SUCCESS".equals(resultMap.get("resultCode"))) {
                    BaseViewManager.loadView(mContext, 24);
                } else {
                    // The message is stored as a tag before view 25 is loaded; a missing
                    // resultMessage makes toString throw, and the catch below only logs it, so no
                    // view loads.
                    mYjApp.setTag(Constants.FAIL_INFOMATION,resultMap.get("resultMessage").toString());
                    BaseViewManager.loadView(mContext, 25);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *  校验有效期和cvn2输入
     */
    private boolean valid(){
        mValidDate = mValidDate_et.getText().toString();
        if(TextUtils.isEmpty(mValidDate)){
            showToast("请输入有效期");
        }else if(mValidDate.length() != 4){
            showToast("请输入4位有效期");
        }else{
            // Swaps the two halves of the four characters, e.g. 1225 becomes 2512, and this
            // swapped form is what doNFCPay sends.
            mValidDate = mValidDate.substring(2,4)+mValidDate.substring(0,2);
            mCvn2 = mCvn2_et.getText().toString();
            if(TextUtils.isEmpty(mCvn2)){
                showToast("请输入cvn2号");
            }else if((mCvn2.length() != 3) && (mCvn2.length() != 4)){
                showToast("请输入3位或4位cvn2号");
            }else{
                return true;
            }
        }
        // Reached after any failed check, each of which has already shown its toast.
        return false;
    }
    /**
     * 发起支付请求
     */
    private void doNFCPay(){
        // The member path sends empty strings for name and ID; the other path sends nothing unless
        // both tags are non-empty.
        if(isMemberUseNFC){
            send(SdkClient.nfcPay(tradeDetailInfo.tradeNo,mYjApp.getTag("NFC_BANK_NUM","").toString(),mValidDate,mCvn2,"",""));
        }else{
            String name = mYjApp.getTag("real_name","").toString();
            String certno = mYjApp.getTag("cert_no","").toString();
            if(TextUtils.isEmpty(name)){
                showToast("无法获取持卡人真实姓名");
            }else if(TextUtils.isEmpty(certno)){
                showToast("无法获取持卡人身份证号码");
            }else{
                send(SdkClient.nfcPay(tradeDetailInfo.tradeNo,mYjApp.getTag("NFC_BANK_NUM","").toString(),mValidDate,mCvn2,name,certno));
            }
        }
    }
}
