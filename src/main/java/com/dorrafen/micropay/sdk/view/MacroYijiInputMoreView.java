/*
 * Collects the extra cardholder details a card needs, gets an SMS code by sending an add-card
 * request, then confirms the binding with that code and, when required, a new payment password.
 * onCreateDone reads the card and trade data from mYjApp tags and wires up the fields. The captcha
 * button runs checkValid, which saves a copy of the inputs, and then sends mobileAddBankCards. A
 * successful reply stores pactNo, starts the countdown and sets isSendCode and couldBindCard. The
 * next button runs isModifyInfo against that saved copy before it sends mobileConfirmBind, and a
 * successful confirm queries the bound cards, stores them in tags and loads another view.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.R;

import com.wepayplugin.nfc.NfcCodes;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.util.ResponseStatusUtil;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.util.biz.CardTypeUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充银行卡信息并签约绑卡页面
 */
@SuppressLint("ViewConstructor")
public class MacroYijiInputMoreView extends BaseView {
    /** 银行信息 */
    CardBinInfo cardBinInfo;
    /** 交易信息 */
    TradeDetailInfo tradeInfo;
    /**
     * Created in onCreateDone and started only when the add-card request succeeds, so the captcha
     * button stays locked for 60 seconds and shows one tick per second.
     */
    private TimeCount time;
    /*** 协议号 */
    private String pactNo;
    /*** 下一步按钮 */
    View nextBtn;
    /**
     * Tapping this label requests the SMS code; TimeCount alone sets its enabled state, text and
     * background.
     */
    TextView mCaptchaTv;
    /**
     * The code typed here is sent with mobileConfirmBind together with pactNo.
     */
    private EditText mCaptchaEt;
    /*** 支付密码输入框 */
    EditText mPwdEt;
    /*** 显示或隐藏支付密码按钮 */
    ImageView mPwdClearImg;

    /**
     * Becomes true only after a reply with EXECUTE_SUCCESS and a non-null pactNo, and false after
     * any failed add-card reply; the next button refuses to confirm while it is false.
     */
    private boolean couldBindCard = false;
    private static final String MPAY_PFQUERY_BIND_CARDS = "mpayPFQueryBindCards";

    public MacroYijiInputMoreView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        // The layout is resolved through ResLoader and not returned as a raw resource id.
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_step2_view_layout);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        nextBtn = findViewById(R.style.Base_Widget_AppCompat_Light_ActionBar);
        int color = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1,
                ResLoader.getDim(2131165208), color, color, null));
        nextBtn.setOnClickListener(this);
        // Filled in by an earlier step under the tag "bankBinInfo"; updateTrip, updateBank and the
        // captcha branch all read it with no null check, so the tag must be set before this view
        // is created.
        cardBinInfo = (CardBinInfo) mYjApp.getTag("bankBinInfo");
        mCaptchaTv = (TextView) findViewById(R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog);
        mCaptchaTv.setOnClickListener(this);
        mCaptchaEt = (EditText) findViewById(R.style.Base_Widget_AppCompat_ActivityChooserView);
        mUserNameEt = (EditText) findViewById(R.style.Base_V7_Theme_AppCompat);
        mCertNoEt = (EditText) findViewById(R.style.Base_V7_Theme_AppCompat_Light);
        mPwdClearImg = (ImageView) findViewById(R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common);
        findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms; onTick turns the remaining milliseconds
        // into whole seconds for the label.
        time = new TimeCount(60000, 1000);
        // tradeInfo is assigned only in this branch. The validity row is shown for cards needing a
        // date in both branches.
        if (!mYjApp.getTag("1").equals("2")) {
            tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
            if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                findViewById(R.style.Base_V7_ThemeOverlay_AppCompat_Dialog).setVisibility(View.VISIBLE);
            }
            updateTrip();
        } else {
            if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                findViewById(R.style.Base_V7_ThemeOverlay_AppCompat_Dialog).setVisibility(View.VISIBLE);
            }
            updateTrip();
        }
        // Falls back to "0" when the tag is missing, and "0" makes the user set a payment password
        // here: the password row is shown and isModifyInfo enforces its length.
        pwdFlag = mYjApp.getTag("PWD_FLAG", "0").toString();
        mPwdEt = (EditText) findViewById(R.style.Base_Widget_AppCompat_CompoundButton_Switch);

        if (pwdFlag.equals("0")) {
            findViewById(R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog).setVisibility(View.VISIBLE);
            mPwdClearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon's selected state records whether the password is shown; each tap
                    // flips it and switches between plain and masked text.
                    boolean isSelected = !mPwdClearImg.isSelected();
                    mPwdEt.setTransformationMethod(isSelected ? HideReturnsTransformationMethod.getInstance() :
                            PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // has been swapped.
                    mPwdEt.setSelection(mPwdEt.length());
                    mPwdClearImg.setSelected(isSelected);
                }
            });
        }

        // The name and ID row appears only when no real name is stored; baseValid uses the same
        // test, so those two fields are only required in that case.
        if (TextUtils.isEmpty(mYjApp.getTag(Constant.PARAM_REALNAME, "").toString())) {
            findViewById(R.style.Base_ThemeOverlay_AppCompat_Light).setVisibility(View.VISIBLE);
        }

        // Runs after cardBinInfo has been read, since it reads the card number, type and bank name
        // from it.
        updateBank();
        mUserNameClearImg = (ImageView) findViewById(R.style.Base_V7_Theme_AppCompat_Dialog);
        mCertNoClearImg = (ImageView) findViewById(R.style.Base_V7_Theme_AppCompat_Light_Dialog);
        mobile = (EditText) findViewById(R.style.Base_Widget_AppCompat_SeekBar);
        validDate = (EditText) findViewById(R.style.TextAppearance_StatusBar_EventContent_Title);
        cvv = (EditText) findViewById(R.style.Base_Widget_AppCompat_ActionBar_Solid);
        mobile_clear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_ActionMode);
        validDate_clear = (ImageView) findViewById(R.style.Base_V7_Widget_AppCompat_EditText);
        cvv_clear = (ImageView) findViewById(R.style.Base_Widget_AppCompat_ActionBar_TabBar);
        // Each TextClearUtil links an input to its clear icon; the click branches in onClick then
        // empty that input and give it focus again.
        mobile.addTextChangedListener(new TextClearUtil(mobile, mobile_clear));
        validDate.addTextChangedListener(new TextClearUtil(validDate, validDate_clear));
        cvv.addTextChangedListener(new TextClearUtil(cvv, cvv_clear));
        mCertNoEt.addTextChangedListener(new TextClearUtil(mCertNoEt, mCertNoClearImg));
        mUserNameEt.addTextChangedListener(new TextClearUtil(mUserNameEt, mUserNameClearImg));
        mobile_clear.setOnClickListener(this);
        validDate_clear.setOnClickListener(this);
        cvv_clear.setOnClickListener(this);
        mUserNameClearImg.setOnClickListener(this);
        mCertNoClearImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.style.Base_Widget_AppCompat_Light_ActionBar) {
            // isModifyInfo returns true whenever confirming must be blocked, and it has already
            // shown its own toast by then, so the confirm request goes out only when it returns
            // false.
            if (!isModifyInfo()) {
                String mobile = ((EditText) findViewById(R.style.Base_Widget_AppCompat_SeekBar)).getText()
                        .toString().trim();
                // pactNo comes from the add-card reply; both it and couldBindCard must be set, so
                // confirming without a successful code request only shows a failure toast.
                if (pactNo != null && couldBindCard) {
                    String userId = (String) mYjApp.getTag(Constant.PARAM_USERID);
                    String partnerId = (String) mYjApp.getTag("partnerId");
                    send(SdkClient.mobileConfirmBind(pactNo, mCaptchaEt.getText().toString(), mPwdEt.getText()
                            .toString(), userId, partnerId), true);
                } else {
                    showToast("申请签约失败，请验证输入信息");
                }
            }
        } else if (view.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
            onBackPressed();
        } else if (view.getId() == R.style.Base_Widget_AppCompat_ActionMode) {
            mobile.setText("");
            mobile.requestFocus();
        } else if (view.getId() == R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog) {
            // checkValid both validates the fields and saves the copy that isModifyInfo later
            // compares against, so that copy always matches what was sent to request the code.
            if (checkValid()) {
                mCaptchaEt.setText("");
                String validDate = "";
                // mValidate is filled only for cards that need a validity date, so for any other
                // card it stays null and an empty date is sent. For example "0927" becomes "2709".
                if (!TextUtils.isEmpty(mValidate)) {
                    // MMYY 转为 YYMM
                    validDate = mValidate.substring(2, 4) + mValidate.substring(0, 2);
                }
                String mobile = ((EditText) findViewById(R.style.Base_Widget_AppCompat_SeekBar)).getText()
                        .toString().trim();
                String partnerId = (String) mYjApp.getTag("partnerId");
                // Flow "2" has no trade; the card is added for the stored user, as confirm does.
                String buyerId = tradeInfo != null ? tradeInfo.buyerId : (String) mYjApp.getTag(Constant.PARAM_USERID);
                String cardNo = cardBinInfo.cardNo;
                String certNo = mCertNoEt.getText().toString();
                // Only a lowercase x at the very end is changed, so "11010519900101123x" is sent
                // as "11010519900101123X"; the saved copy keeps the raw text.
                if (certNo.endsWith("x")) {
                    certNo = certNo.substring(0, certNo.length() - 1) + "X";
                }
                // Cards that need a date send the CVN2 and the reordered date; all other cards
                // send empty strings in both places.
                if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                    send(SdkClient.mobileAddBankCards(partnerId, buyerId, cardNo, mobile, mCvv, validDate,
                            mUserNameEt.getText().toString(), certNo));
                } else {
                    send(SdkClient.mobileAddBankCards(partnerId, buyerId, cardNo, mobile, "", "", mUserNameEt
                            .getText().toString(), certNo));
                }
            }
        } else if (view.getId() == R.style.Base_V7_Widget_AppCompat_EditText) {
            validDate.setText("");
            validDate.requestFocus();
        } else if (view.getId() == R.style.Base_Widget_AppCompat_ActionBar_TabBar) {
            cvv.setText("");
            cvv.requestFocus();
        } else if (view.getId() == R.style.Base_V7_Theme_AppCompat_Light_Dialog) {
            mCertNoEt.setText("");
            mCertNoEt.requestFocus();
        } else if (view.getId() == R.style.Base_V7_Theme_AppCompat_Dialog) {
            mUserNameEt.setText("");
            mUserNameEt.requestFocus();
        }
    }

    /**
     * Drives the captcha label while the resend lock is active.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its original label and colour once the 60 seconds
            // are up.
            mCaptchaTv.setEnabled(true);
            mCaptchaTv.setText("获取验证码");
            mCaptchaTv.setBackgroundColor(0xff41a62e);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCaptchaTv.setEnabled(false);
            // Integer division drops the fraction, so 45300 ms remaining reads as "(45)".
            mCaptchaTv.setText("获取验证码" + "(" + millisUntilFinished / 1000 + ")");
            mCaptchaTv.setBackgroundColor(0xffbebebe);
        }
    }

    /**
     * Saves the current inputs only when baseValid passes. Validity and CVN2 are saved only for
     * cards that need a date, which matches the fields isModifyInfo compares for those cards.
     */
    private boolean checkValid() {
        if (!baseValid()) {
            return false;
        } else {
            if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
                mValidate = validDate.getText().toString();
                mCvv = cvv.getText().toString();
            }
            mMobile = mobile.getText().toString();
            mUserName = mUserNameEt.getText().toString();
            mCertNo = mCertNoEt.getText().toString();
            return true;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and returns false.
     * Only lengths are checked: an ID number of exactly 18 characters, a validity of 4, a CVN2 of
     * 3 or 4, and a mobile number of 11.
     */
    private boolean baseValid() {
        if (TextUtils.isEmpty(mYjApp.getTag(Constant.PARAM_REALNAME, "").toString())) {
            if (TextUtils.isEmpty(mUserNameEt.getText().toString())) {
                showToast("请输入真实姓名");
                return false;
            } else if (TextUtils.isEmpty(mCertNoEt.getText().toString())) {
                showToast("请输入身份证号码");
                return false;
            } else if (mCertNoEt.getText().toString().length() != 18) {
                showToast("身份证号码长度不合法");
                return false;
            }
        }
        if (CardTypeUtil.isNeedValidDate(cardBinInfo)) {
            if (TextUtils.isEmpty(validDate.getText().toString())) {
                showToast("请输入有效期");
                return false;
            } else if (validDate.getText().toString().length() != 4) {
                showToast("请输入4位有效期");
                return false;
            } else if (TextUtils.isEmpty(cvv.getText().toString())) {
                showToast("请输入cvn2号");
                return false;
            } else if (cvv.getText().toString().length() != 3 && cvv.getText().length() != 4) {
                showToast("请输入3位或4位cvn2号");
                return false;
            }
        }
        if (TextUtils.isEmpty(mobile.getText().toString())) {
            showToast("请输入手机号");
            return false;
        } else if (mobile.getText().toString().length() != 11) {
            showToast("手机号码不合法");
            return false;
        }
        return true;
    }

    /**
     * Returns true when confirming must be blocked. It reads the current text into the underscore
     * fields and compares it with the copy saved when the code was requested, so any edit made
     * after the SMS was sent forces a new code. For example, a saved mobile of "13800000000" and a
     * current one of "13900000000" gives a toast and true.
     */
    public boolean isModifyInfo() {
        _mCvv = ((EditText) findViewById(R.style.Base_Widget_AppCompat_ActionBar_Solid)).getText().toString();
        _mValidate = ((EditText) findViewById(R.style.TextAppearance_StatusBar_EventContent_Title)).getText().toString();
        _mMobile = ((EditText) findViewById(R.style.Base_Widget_AppCompat_SeekBar)).getText().toString();
        _mUserName = ((EditText) findViewById(R.style.Base_V7_Theme_AppCompat)).getText().toString();
        _mCertNo = ((EditText) findViewById(R.style.Base_V7_Theme_AppCompat_Light)).getText().toString();
        if (!baseValid()) {
            return true;
        } else if (!isSendCode) {
            showToast("请先获取验证码");
            return true;
        } else if (TextUtils.isEmpty(mCaptchaEt.getText().toString())) {
            showToast("请输入验证码");
            return true;
        } else if (pwdFlag.equals("0") && TextUtils.isEmpty(mPwdEt.getText())) {
            showToast("请设置支付密码");
            return true;
        } else if (pwdFlag.equals("0") && (mPwdEt.getText().length() < 8 || mPwdEt.getText().length() > 16)) {
            showToast("支付密码长度限制：8-16位");
            return true;
        } else if (CardTypeUtil.isNeedValidDate(cardBinInfo)
                && (!TextUtils.equals(_mCvv, mCvv) || !TextUtils.equals(_mValidate, mValidate))) {
            showToast("您已经修改了信息，请重新发送短信验证码");
            return true;
        } else if (!TextUtils.equals(_mMobile, mMobile)) {
            showToast("您已经修改了信息，请重新发送短信验证码");
            return true;
        } else if (!TextUtils.equals(_mCertNo, mCertNo)) {
            showToast("您已经修改了信息，请重新发送短信验证码");
            return true;
        } else if (!TextUtils.equals(_mUserName, mUserName)) {
            showToast("您已经修改了信息，请重新发送短信验证码");
            return true;
        } else {
            // The confirmed mobile number is shared through the "mobile" tag only after every
            // check has passed.
            mYjApp.setTag("mobile", mMobile);
            return false;
        }
    }

    private void cancelCountDownTimer() {
        if (time != null) {
            time.cancel();
            mCaptchaTv.setEnabled(true);
            mCaptchaTv.setText("获取验证码");
            mCaptchaTv.setBackgroundColor(0xff41a62e);
        }
    }

    /**
     * Fills the limit hint with the card's single-transaction and daily maximums, using the
     * pay_limit_trip format string.
     */
    private void updateTrip() {
        ((TextView) findViewById(com.dranerel.android.R.style.AppTheme)).setText(String.format(
                ResLoader.getString(com.dorrafen.micropay.sdk.R.string.pay_limit_trip), cardBinInfo.singleMaxAmount,
                cardBinInfo.dailyMaxAmount));
    }

    /**
     * Shows the last four digits of the card, so "6222021234567890" becomes "(尾号7890)"; a card
     * number shorter than four characters would make substring throw.
     */
    private void updateBank() {
        ((TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).setText("(尾号" + cardBinInfo.cardNo.substring(cardBinInfo.cardNo.length() - 4)
                + ")");
        ((TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner)).setText(SDKApplication.getCardType(cardBinInfo.cardType));
        ((TextView) findViewById(R.style.Platform_V11_AppCompat_Light)).setText(cardBinInfo.bankName);
    }

    @Override
    public void handResponse(int httpCode, String action, JSONObject json, Throwable e) {
        // Only HTTP 200 replies with no exception are handled here; every path except a failed
        // confirm still reaches super.handResponse at the end.
        if (httpCode == 200 && e == null) {
            if ("validateBankCard".equals(action)) {
                try {
                    if (ResponseStatusUtil.isResponseSuccess(json.optString("resultCode"))) {
                        send(SdkClient.requestResendCode(mobile.getText().toString(), tradeInfo.tradeNo));
                    } else {
                        showToast(json.get("resultMessage").toString());
                    }
                } catch (JSONException e2) {
                    // The JSON error is copied into e, so super.handResponse receives it even
                    // though the HTTP call itself succeeded.
                    e = e2;
                    e2.printStackTrace();
                }
            }
            String resultCode = null;
            String resultMessage = null;

            if ("mobileAddBankCard".equals(action)) {
                try {
                    // Only resultCode uses getString, which throws on a missing key. A null
                    // resultCode then takes the failure branch, and pactNo is null when absent.
                    pactNo = json.optString("pactNo", null);
                    resultMessage = json.optString("resultMessage");
                    resultCode = json.getString("resultCode");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // A success code alone is not enough: without a pactNo the confirm step could not
                // run, so that reply is treated as a failure.
                if ("EXECUTE_SUCCESS".equals(resultCode) && pactNo != null) {
                    time.start();
                    isSendCode = true;
                    couldBindCard = true;
                } else {
                    // Falls back to a generic sign-up failure message when the reply has no
                    // resultMessage.
                    resultMessage = TextUtils.isEmpty(resultMessage) ? "申请签约失败" : resultMessage;
                    couldBindCard = false;
                    showToast(resultMessage);
                }
            } else if ("mobileConfirmBind".equals(action)) {
                if (ResponseStatusUtil.isResponseSuccess(json.optString("resultCode"))) {
                    // Saves the typed name and ID number only when none was stored before, so an
                    // existing verified identity is never replaced here.
                    if (TextUtils.isEmpty(mYjApp.getTag(Constant.PARAM_REALNAME, "").toString())) {
                        mYjApp.setTag(Constant.PARAM_REALNAME, mUserNameEt.getText().toString());
                        mYjApp.setTag("certNo", mCertNoEt.getText().toString());
                    }
                    // The bound-card query uses the "userId" and "kYjParamPartnerID" tags; its
                    // reply arrives later and is handled by the separate check below.
                    send(SdkClient.mpayPFQueryBindCards(mYjApp.getTag("userId").toString(), mYjApp.getTag("kYjParamPartnerID").toString()));
                } else {
                    // The progress dialog is dismissed here and the method returns early, so
                    // super.handResponse is skipped for a failed confirm.
                    DialogUtils.dismissProgressDialog();
                    if (TextUtils.isEmpty(json.optString("resultMessage"))) {
                        showToast("保存银行卡失败");
                    } else {
                        showToast(json.optString("resultMessage"));
                    }
                    return;
                }
            }
            // This check stands apart from the chain above because it handles the reply to the
            // query sent after a confirm, which comes back as its own action.
            if ("mpayPFQueryBindCards".equals(action)) {
                onMpayPFQueryBindCards(json);
            }
        }
        super.handResponse(httpCode, action, json, e);
    }

    /**
     * Parses cardList with Gson into CardBindInfo objects and stores them under "bindBank". When
     * certifyStatus is "A" it replaces the stored real name and ID number, then it saves pwdFlag
     * and loads view 11. If cardList is missing or malformed, the exception is only printed, so no
     * navigation and no toast follow.
     */
    private void onMpayPFQueryBindCards(JSONObject json) {
        if (ResponseStatusUtil.isResponseSuccess(json.optString("resultCode"))) {
            try {
                List<CardBindInfo> cardList = getGson().fromJson(json.getJSONArray("cardList").toString(),
                        new TypeToken<List<CardBindInfo>>() {
                        }.getType());
                String resultCode = json.getString("resultCode");
                mYjApp.setTag("bindBank", cardList);
                String realName = json.optString("realName");
                String certNo = json.optString("certNo");
                String authFlag = json.optString("certifyStatus");
                if (authFlag.equals("A")) {
                    mYjApp.setTag(Constant.PARAM_REALNAME, realName);
                    mYjApp.setTag("certNo", certNo);
                }
                String pwdFlag = json.optString("pwdFlag");
                mYjApp.setTag("PWD_FLAG", pwdFlag);
                BaseViewManager.loadView(mContext, 11, 1);
            } catch (JsonSyntaxException | JSONException e) {
                e.printStackTrace();
            }

        } else {
            if (TextUtils.isEmpty(json.optString("resultMessage"))) {
                showToast("发生未知异常");
            } else {
                showToast(json.optString("resultMessage"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only NFC results are handled, and a null Intent is ignored without any message.
        if (requestCode == NfcCodes.NFC) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                int code = bundle.getInt("code");
                String data_rsp = bundle.getString("data");
                // Success needs both code 0 and the exact success text; any other combination
                // shows the NFC failure toast.
                if (code == 0 && result.equals("认证成功")) {
                    try {
                        JSONObject rspJavaObject = new JSONObject(data_rsp);
                        // bankno and outOrderId are read with getString, so if either key is
                        // missing the JSONException is caught and nothing is filled in.
                        String bankno = rspJavaObject.getString("bankno");
                        String outOrderId = rspJavaObject.getString("outOrderId");
                        ((EditText) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView)).setText(bankno);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("NFC获取信息失败");
                }
            }
        }
    }

    /**
     * Assigned in onCreateDone; the click handlers and validators read these inputs directly.
     */
    private EditText mUserNameEt, mCertNoEt, mobile, validDate, cvv;

    /** 有效期输入框赋值 */
    private String mValidate;
    /** cvn2输入框值 */
    private String mCvv;
    /** 手机号输入框赋值 */
    private String mMobile;
    private String mUserName;
    private String mCertNo;
    /** 验证码输入框赋值 */
    private String mCaptcha;
    /**
     * 是否已发送验证码
     */
    private boolean isSendCode;
    /**
     * These fields hold the live input text at confirm time and are compared one by one with the
     * copy that checkValid saved.
     */
    private String _mValidate;
    private String _mCvv;
    private String _mMobile;
    private String _mCertNo;
    private String _mUserName;
    /**
     * Clear icons that TextClearUtil links to the mobile, validity and CVN2 inputs; onClick
     * empties and refocuses the matching field.
     */
    private ImageView cvv_clear, validDate_clear, mobile_clear;
    private ImageView mUserNameClearImg, mCertNoClearImg;
    /** 支付密码标志 0：设置 */
    private String pwdFlag;

}
