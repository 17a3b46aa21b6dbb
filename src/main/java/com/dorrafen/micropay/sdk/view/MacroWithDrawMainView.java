/*
 * Drives the withdrawal screen: it shows the account balance and a bound bank card, asks the
 * server which banks are supported so it can show the card's limits, checks the amount and payment
 * password, and sends the withdrawal. State moves through the shared application tags. "bindBank"
 * and "balance" are read. "current_bindBank" carries the chosen card between the bank-list dialog,
 * onActivityResult and this view. "WITHDRAW_RESULT" and "WITHDRAW_MONEY" are written for the
 * result dialog. onCreateDone must run first, because it sets bindBankInfo, which handResponse and
 * the next-button handler dereference.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.udesk.R;

import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：小微提现界面
 */
@SuppressLint("ViewConstructor")
public class MacroWithDrawMainView extends BaseView {

    /**
     * The card that withdrawals go to. It stays null when no card is bound, and then onCreateDone
     * never sends the supported-bank lookup.
     */
    CardBindInfo bindBankInfo;
    private View selectedBank;
    View nextBtn;

    private TextView bankCode;

    private ImageView payPwd_clear;
    private EditText payPwd;
    /**
     * Single-transaction maximum of the current card, copied from the supported-bank response; it
     * stays null until that response matches the card.
     */
    private String singleLimit;
    /**
     * Bank-list dialog, kept so that onBackPressed can close it before leaving the view.
     */
    private Dialog dialog;

    public MacroWithDrawMainView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_withdraw_main_view_layout);
    }

    @Override
    public void handResponse(int id, String action, JSONObject response, Throwable t) {
        // Non-200 responses and transport errors go straight to the base handler without touching
        // this view.
        if (id != 200 || t != null) {
            super.handResponse(id, action, response, t);
            return;
        }
        // Success and processing both record a result tag and open the result dialog. The two
        // password errors clear the password field and refocus it so the user can retype. Any
        // other code only shows the server message and returns early, skipping the base handler.
        if ("mpayWithdraw".equals(action)) {
            try {
                String resultCode = response.getString("resultCode");
                if ("EXECUTE_SUCCESS".equals(resultCode)) {
                    mYjApp.setTag("WITHDRAW_RESULT", "WITHDRAW_SUCCESS");
                    gotoResultPage();
                    DialogUtils.dismissProgressDialog();
                } else if ("EXECUTE_PROCESSING".equals(resultCode)) {
                    mYjApp.setTag("WITHDRAW_RESULT", "WITHDRAW_PROCESSING");
                    gotoResultPage();
                    DialogUtils.dismissProgressDialog();
                } else if ("WRONG_PASSWORD".equals(resultCode)) {
                    showToast("支付密码错误");
                    ((EditText) findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar)).setText("");
                    findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar).requestFocus();
                } else if ("THREE_TIMES_ERROR".equals(resultCode)) {
                    showToast(response.getString("resultMessage"));
                    ((EditText) findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar)).setText("");
                    findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar).requestFocus();
                } else {
                    showToast(response.getString("resultMessage"));
                    return;
                }
            } catch (JSONException e) {
                // A malformed body still clears the stored result and opens the result dialog, and
                // the parse error is handed on as the throwable to the base handler at the end.
                t = e;
                e.printStackTrace();
                mYjApp.setTag("WITHDRAW_RESULT", "");
                gotoResultPage();
                DialogUtils.dismissProgressDialog();
            }
        }
        // Reply to requestBankInfo: the current card is looked up in the supported list so its
        // single and daily limits can be shown.
        if ("querySupportBank".equals(action)) {
            if (response.has("banks")) {
                try {
                    List<CardBinInfo> cardBinInfoList = getGson().fromJson(response.getJSONArray("banks").toString(), new TypeToken<List<CardBinInfo>>() {
                    }.getType());
                    if ("SUCCESS".equals(response.getString("resultCode")) || "EXECUTE_SUCCESS".equals(response.getString("resultCode"))) {
                        if (cardBinInfoList != null && cardBinInfoList.size() > 0) {
                            // The bound card stores "DEBIT" while the list uses "DEBIT_CARD" or
                            // "CREDIT_CARD", and any other bound type is matched as credit.
                            // Example: a bound "DEBIT" card with bankCode X matches only the entry
                            // whose bankCode is X and whose cardType is "DEBIT_CARD".
                            String type = bindBankInfo.bankCardType.equals("DEBIT") ? "DEBIT_CARD" : "CREDIT_CARD";
                            // The loop does not stop at the first match, so when several entries
                            // match, the limits of the last one are shown and stored.
                            for (CardBinInfo cardBinInfo : cardBinInfoList) {
                                if (cardBinInfo.bankCode.equals(bindBankInfo.bankCode) && cardBinInfo.cardType.equals(type)) {
                                    TextView singleLimitTxtRight = (TextView) findViewById(com.dranerel.android.R.style.AppTheme);
                                    String limitString = ResLoader.getString(com.dorrafen.micropay.sdk.R.string.withdraw_limit_trip);
                                    singleLimitTxtRight.setText(String.format(limitString, cardBinInfo.singleMaxAmount, cardBinInfo.dailyMaxAmount));
                                    singleLimit = cardBinInfo.singleMaxAmount;
                                }
                            }
                        } else {
                            showToast("不支持该银行");
                        }
                    } else {
                        showToast("不支持该银行");
                    }
                } catch (Exception e) {
                    t = e;
                    e.printStackTrace();
                }
            } else {
                showToast("不支持该银行");
            }
        }
        // Reached for every 200 response except the early return above, so the base handler still
        // sees each action.
        super.handResponse(id, action, response, t);
    }

    private void gotoResultPage() {
        DialogUtils.showWithDrawResultDialog(getContext());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extras) {
        // Only request code 1 with a "selectedIdx" extra is handled. The index picks bindBankInfo
        // from the "bindBank" list, and its name is shown.
        if (requestCode == 1 && extras != null && extras.hasExtra("selectedIdx")) {
            // The default of -1 makes a missing or unreadable index fail the check below, so
            // nothing changes.
            int selectedIdx = extras.getIntExtra("selectedIdx", -1);
            if (selectedIdx >= 0) {
                // The index points into the "bindBank" list as stored when the result arrives.
                // "current_bindBank" is updated so that the bank-list dialog's dismiss handler
                // picks up the same card.
                bindBankInfo = ((List<CardBindInfo>) mYjApp.getTag("bindBank")).get(selectedIdx);
                mYjApp.setTag("current_bindBank", bindBankInfo);
                TextView selectedBank = (TextView) findViewById(R.style.Platform_V11_AppCompat_Light);
                selectedBank.setText(bindBankInfo.bankName);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open bank-list dialog, and only leaves the view when no dialog is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dranerel.android.R.style.SuperActivityToast_Button_Button) {
            /** 下一步*/
            String amt = ((TextView) findViewById(com.dranerel.android.R.style.AppTheme_AppBarOverlay)).getText().toString();
            String payPwd = ((TextView) findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar)).getText().toString();
            // Checks run in order, stop at the first failure and focus the field to correct: empty
            // amount, malformed amount, zero or negative amount, amount above the balance, then
            // empty password. Example: "-3" passes isBigDecimal because a sign is allowed, then
            // fails the <= 0 check; "12.50" with a balance of "10" fails the balance check.
            if (amt != null && !amt.equals("")) {
                if (!isBigDecimal(amt)) {
                    showToast("提现金额不合法");
                    findViewById(com.dranerel.android.R.style.AppTheme_AppBarOverlay).requestFocus();
                } else if (Double.parseDouble(amt) <= 0) {
                    showToast("提现金额不合法");
                    findViewById(com.dranerel.android.R.style.AppTheme_AppBarOverlay).requestFocus();
                }
                else if (Double.parseDouble(amt) > Double.parseDouble(mYjApp.getTag("balance").toString())) {
                    showToast("提现金额大于账户余额");
                    findViewById(com.dranerel.android.R.style.AppTheme_AppBarOverlay).requestFocus();
                } else {
                    if (payPwd != null && !payPwd.equals("")) {
                        // Stored before sending so the result page can show the requested amount.
                        mYjApp.setTag("WITHDRAW_MONEY", amt);
                        send(SdkClient.mpayWithdraw(mYjApp.getTag("userId").toString(), bindBankInfo.bindId, amt, payPwd,
                                mYjApp.getTag("outBizNo").toString(), mYjApp.getTag("notifyUrl").toString()));
                    } else {
                        showToast("请输入支付密码");
                        findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar).requestFocus();
                    }
                }

            } else {
                showToast("请输入提现金额");
                findViewById(com.dranerel.android.R.style.AppTheme_AppBarOverlay).requestFocus();
            }

        } else if (v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
            /** 返回*/
            onBackPressed();
        } else if (v.getId() == R.style.Base_TextAppearance_AppCompat_Medium) {
            /** 银行卡号 点击查看银行列表*/
            dialog = DialogUtils.showBankListDialog(getContext(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Whatever card the dialog left in "current_bindBank" becomes the current
                    // card. The card text is then refreshed and the supported-bank list is
                    // requested again, so the limit line matches the new card.
                    bindBankInfo = (CardBindInfo) mYjApp.getTag("current_bindBank");
                    updateCardInfo();
                    send(SdkClient.requestBankInfo(null, "2"));
                }
            });
        }
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        nextBtn = findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        nextBtn.setOnClickListener(this);
        int color = ResLoader.getColor(2131099650);
        nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));

        selectedBank = findViewById(R.style.Base_TextAppearance_AppCompat_Medium);
        selectedBank.setFocusable(true);
        selectedBank.setFocusableInTouchMode(true);
        selectedBank.setClickable(true);
        selectedBank.setOnClickListener(this);
        // With bound cards, the last entry becomes the default card, the card panel and limit line
        // are shown, and the supported-bank request fills in the limits. Without any, only the
        // add-card entry is shown, and clicking it loads view 12.
        List<CardBindInfo> bindBanks = (List<CardBindInfo>) mYjApp.getTag("bindBank");
        if (bindBanks != null && bindBanks.size() > 0) {
            findViewById(R.style.Platform_V11_AppCompat).setVisibility(View.GONE);
            findViewById(R.style.Base_TextAppearance_AppCompat_Medium).setVisibility(View.VISIBLE);
            bindBankInfo = bindBanks.get(bindBanks.size() - 1);
            mYjApp.setTag("current_bindBank", bindBankInfo);
            selectedBank.setOnClickListener(null);
            selectedBank.setFocusable(true);
            selectedBank.setFocusableInTouchMode(true);
            selectedBank.setClickable(true);
            selectedBank.setOnClickListener(this);
            updateCardInfo();
            findViewById(com.dranerel.android.R.style.AppTheme).setVisibility(View.VISIBLE);
            send(SdkClient.requestBankInfo(null, "2"));
        } else {
            findViewById(R.style.Platform_V11_AppCompat).setVisibility(View.VISIBLE);
            findViewById(R.style.Base_TextAppearance_AppCompat_Medium).setVisibility(View.GONE);
            findViewById(R.style.Platform_V11_AppCompat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseViewManager.loadView(mContext, 12);
                    DialogUtils.dismissBankListDialog();
                }
            });
            findViewById(com.dranerel.android.R.style.AppTheme).setVisibility(View.GONE);
        }

        findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);

        ((TextView) findViewById(com.dranerel.android.R.style.ApDialog)).setText(mYjApp.getTag("balance").toString());
        // Loads view 15 from its own listener instead of going through onClick.
        findViewById(R.style.Base_TextAppearance_AppCompat_Display4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseViewManager.loadView(mContext, 15);
            }
        });
        // TextClearUtil receives both the password field and its clear icon and watches the
        // field's text.
        payPwd_clear = (ImageView) findViewById(com.dranerel.android.R.style.AppTheme_PopupOverlay);
        payPwd = (EditText) findViewById(com.dranerel.android.R.style.AppTheme_NoActionBar);
        payPwd.addTextChangedListener(new TextClearUtil(payPwd, payPwd_clear));
        payPwd_clear.setOnClickListener(this);

    }

    /**
     * 判断是不是一个数字
     */
    public static boolean isNumber(String str) {
        // Matches only ASCII digits after trimming. Because of "*", a blank string also matches.
        Pattern p = Pattern.compile("[0-9]*");
        java.util.regex.Matcher m = p.matcher(str.trim());
        return m.matches();
    }

    /**
     * Classifies the trimmed text. Plain digits pass. Text with no dot must be an optional sign
     * followed by digits: "+5" passes and "5a" fails. Text with a dot needs digits before it and 1
     * to 100 digits after it: "1.5" passes, while ".5" and "1." fail. The onClick caller rejects
     * empty input before calling.
     */
    public static boolean isBigDecimal(String str) {
        boolean isBigDecimal = false;
        java.util.regex.Matcher matcher;
        if (isNumber(str)) {
            // Same pattern as isNumber, so this branch always matches.
            java.util.regex.Pattern p1 = java.util.regex.Pattern.compile("[0-9]*");
            matcher = p1.matcher(str.trim());
        } else if (str.trim().indexOf(".") == -1) {
            java.util.regex.Pattern p2 = java.util.regex.Pattern.compile("^[+-]?[0-9]+");
            matcher = p2.matcher(str.trim());
        } else {
            java.util.regex.Pattern p3 = java.util.regex.Pattern.compile("^[+-]?[0-9]+(\\.\\d{1,100}){1}");
            matcher = p3.matcher(str.trim());
        }

        if (matcher.matches()) {
            isBigDecimal = true;
        }
        return isBigDecimal;
    }

    /**
     * Needs bindBankInfo non-null. The card number is shown as "**" followed by the stored value.
     * The type label follows bankCardType; anything other than "DEBIT" is shown as a credit card.
     */
    final void updateCardInfo() {
        bankCode = (TextView) findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        bankCode.setText("**" + bindBankInfo.bankCardNo);
        TextView selectedBankName = (TextView) findViewById(R.style.Platform_V11_AppCompat_Light);
        selectedBankName.setText(bindBankInfo.bankName);
        TextView cardType = (TextView) findViewById(R.style.Platform_Widget_AppCompat_Spinner);
        cardType.setText(SDKApplication.getCardType("DEBIT".equals(bindBankInfo.bankCardType) ? "DEBIT_CARD" : "CREDIT_CARD"));
    }
}
