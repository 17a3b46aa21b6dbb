/*
 * Runs the screen for binding a bank card as a payout account. onCreate registers with EventBus
 * and then sends requests for the bank list, the user info and the account's bound phone. Each
 * reply arrives as a bean in one of the onEvent overloads, which fill the bank picker, the
 * read-only phone field and the phone sent with later requests. An AccountInfo passed under
 * bankinfo prefills the form, and a TextWatcher groups the typed card number in blocks of four.
 * Clicking the bind view validates the inputs, calls bindBankAccount with type BANK, and on
 * success opens a next screen chosen by the ENTER_FLAG extra.
 */
package com.dranerel.distribution.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.bean.DistBeanBankList;
import com.dranerel.distribution.bean.DistBeanBindAccountSms;
import com.dranerel.distribution.bean.DistBeanBindBankAccount;
import com.dranerel.distribution.bean.DistBeanGetPhone;
import com.dranerel.distribution.bean.DistBeanUserInfo;
import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.distribution.bean.inner.BankInfo;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.VerifyCodeTimer;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DistBindingBankActivity extends ApActivity implements View.OnClickListener {
    public static final String enterFlagExtra = "ENTER_FLAG";// 需要传递的标识字段 KEY 值
    public static final String fromMyFragmentExtra = "FROM_MY_FRAGMENT";// 标识字段值
    public static final String fromBindedListExtra = "FROM_BINDED_LIST";// 标识字段值
    /**
     * Has no branch of its own in the success handler, so it ends in the default route, as does
     * any other or missing flag.
     */
    public static final String fromApplyCashExtra = "FROM_APPLYCASH";// 标识字段值
    public static final String bankInfoExtra = "bankinfo";    //需要传递的字段 KEY 银行信息
    private RelativeLayout backView;      //返回按钮
    private TextView bankNameView;        //银行名称
    private LinearLayout selectBankView;  //选择银行布局
    private EditText cardNameEdit;        //持卡人姓名编辑
    private EditText cardIdEdit;          //卡号编辑
    private EditText phoneEdit;           //电话号码编辑
    private EditText verificationCodeEdit;   //验证码
    private TextView getCodeView;            //获取验证码按钮
    private RelativeLayout bindBankView;     //绑定银行卡按钮
    private String userName;              //持卡人姓名
    private String cardNumber;//卡号
    private String bankName;//银行名称
    /**
     * Set only by a successful DistBeanGetPhone event. Until then it is null, and it is passed
     * as-is to sendBindSms and bindBankAccount.
     */
    private String phone;               //电话号码
    private AccountInfo accountInfo;   //账户信息
    /**
     * bankList and bankNames are parallel: name i in the picker is the name of bankList entry i,
     * so the dialog's which index looks up the bank directly. Both start empty, so the picker has
     * no items until the list arrives.
     */
    private ArrayList<BankInfo> bankList = new ArrayList<BankInfo>();
    private String[] bankNames = new String[0];   //银行名称列表
    /**
     * Overwritten in initViews with the ENTER_FLAG extra, which is null when the caller passed
     * none; the success handler calls equals on the constants, so null simply reaches the default
     * route.
     */
    private String enterFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_binding_bank_activity);
        // Registered before any request is sent so that no reply posted for this screen is missed;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        DistUserApi.initService().getBankList();
        initViews();
        // Must run after initViews, because it writes into the views found there. When
        // no bankinfo extra is present, the fields stay empty.
        fillAccountInfo();
        // Two separate phone values: the getUserInfo reply only fills the displayed field, while
        // the getUsersPhone reply sets the phone field sent with the SMS and bind requests.
        DistUserApi.initService().getUserInfo();
        DistUserApi.initService().getUsersPhone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void fillAccountInfo() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra(DistBindingBankActivity.bankInfoExtra);
        if (accountInfo != null) {
            cardNameEdit.setText(accountInfo.userName);    //赋值持卡人姓名
            cardIdEdit.setText(accountInfo.account);        //赋值卡号
            Logger.d("mInfo.bankName = " + accountInfo.bankName);
            // Storing the name here lets the bank check in onClick pass without reopening the
            // picker.
            bankName = accountInfo.bankName;
            bankNameView.setText(accountInfo.bankName);     //赋值银行名称
        }
    }

    //页面绑定
    private void initViews() {
        enterFlag = getIntent().getStringExtra(enterFlagExtra);
        backView = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        selectBankView = (LinearLayout) findViewById(AppResources.DistResId.selectCardIssuingBank);
        bindBankView = (RelativeLayout) findViewById(AppResources.DistResId.bindBankView);
        bankNameView = (TextView) findViewById(AppResources.DistResId.bankTV);
        cardNameEdit = (EditText) findViewById(AppResources.DistResId.distUserCardNameET);
        cardIdEdit = (EditText) findViewById(AppResources.DistResId.distUserCardIdET);
        // Attached before fillAccountInfo runs, so a prefilled card number longer than three
        // characters is grouped as well.
        addCardNumberFormatter(cardIdEdit);//卡号输入添加空格
        phoneEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputPhoneNumET);
        verificationCodeEdit = (EditText) findViewById(AppResources.DistResId.applyCashInputVerificationCodeET);
        getCodeView = (TextView) findViewById(AppResources.DistResId.applyCashGetVerificationCodeTV);
        backView.setOnClickListener(this);
        selectBankView.setOnClickListener(this);
        bindBankView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);

        // The number shown here comes only from the getUserInfo reply.
        phoneEdit.setEnabled(false);// 不可修改
    }

    //方法点击事件
    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == selectBankView) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(AppResources.AppStrings.dist_text_my_applycash_select_bank));
            builder.setItems(bankNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the clicked row, valid in bankList because both arrays are rebuilt
                    // together in onEvent(DistBeanBankList).
                    bankName = bankList.get(which).name;
                    bankNameView.setText(bankName);
                }
            });
            builder.show();
        } else if (v == bindBankView) {
            userName = cardNameEdit.getText().toString().trim();
            // The spaces added by the formatter are removed before the card number is sent.
            cardNumber = cardIdEdit.getText().toString().replace(" ", "").trim();

            // Checks run in the order card number, holder name, bank, verification code; the first
            // empty one shows its hint and returns, so no request is sent.
            if (TextUtils.isEmpty(cardNumber)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_cardID));
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_name));
                return;
            }
            String mVerificationCode = verificationCodeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(bankName)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_bank));
                return;
            }

            if (TextUtils.isEmpty(mVerificationCode)) {
                ToastUtil2.showHint(context, getString(AppResources.AppStrings.dist_user_bind_bank_empty_verification_code));
                return;
            }

            // The reply is handled by onEvent(DistBeanBindBankAccount); DistBindingWXActivity uses
            // the same call with type "WX" and a null bank name.
            DistUserApi.initService().bindBankAccount(cardNumber, userName, bankName, phone, mVerificationCode, "BANK");//绑定银行账号
        } else if (v == getCodeView) {
            // The reply, handled in onEvent(DistBeanBindAccountSms), starts the resend countdown
            // on this same view.
            DistUserApi.initService().sendBindSms(phone);
        }
    }

    //获取银行列表事件返回
    public synchronized void onEvent(DistBeanBankList bean) {
        if (bean.isSuccessCode()) {
            // Clearing first makes a repeated reply replace the list instead of appending
            // duplicates; the names array is then rebuilt at the new size.
            bankList.clear();
            bankList.addAll(bean.data);
            bankNames = new String[bankList.size()];
            for (int i = 0; i < bankList.size(); i++) {
                bankNames[i] = bankList.get(i).name;
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showToast(context, bean.desc);
        }
    }

    //账户发送短信事件返回
    public synchronized void onEvent(DistBeanBindAccountSms bean) {
        if (bean.isSuccessCode()) {
            // Countdown on getCodeView with a total of 60 000 ms (1000 * 60) and a 1 000 ms step;
            // a new timer is made for each successful send.
            VerifyCodeTimer getForgetTime = new VerifyCodeTimer(context, getCodeView, 1000 * 60, 1000);
            getForgetTime.start();
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.user_register_send_vcode_success));
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showToast(context, bean.desc);
        }
    }

    //绑定银行账户事件返回
    public synchronized void onEvent(DistBeanBindBankAccount bean) {
        if (bean.isErrorCode()) {
            ToastUtil2.showToast(this, getString(AppResources.AppStrings.text_network_error));
        } else if (bean.isSuccessCode()) {
            // FROM_BINDED_LIST opens DistBindedBankListActivity, FROM_MY_FRAGMENT opens
            // DistributionActivity with ENTER_ACTION set, and any other value, null included,
            // opens DistCashCommissionActivity with ENTER_FLAG RESUME_FORM_BINDING_BANK.
            if (fromBindedListExtra.equals(enterFlag)) {
                Intent intent = new Intent(this, DistBindedBankListActivity.class);
                startActivity(intent);
            } else if (fromMyFragmentExtra.equals(enterFlag)) {
                Intent intent = new Intent(this, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DistCashCommissionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }

        } else {
            ToastUtil2.showToast(this, bean.desc);
        }
    }

    //输入卡号自动加空格
    protected void addCardNumberFormatter(final EditText mEditText) {
        // The watcher keeps its state in fields of the anonymous class, declared at its end, so
        // the state lasts across edits of this one EditText. Each edit runs beforeTextChanged,
        // onTextChanged and afterTextChanged in that order.
        mEditText.addTextChangedListener(new TextWatcher() {
            private char[] charBuffer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before the edit, its length and its number of spaces, used
                // to tell whether the length changed and how far the cursor must move.
                lastLength = s.length();
                if (digits.length() > 0) {
                    digits.delete(0, digits.length());
                }

                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') { // 带空格
                        spaceCount++;
                    }
                }
            }

            /**
             * 当输入的内容改变时调用的方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                newLength = s.length();
                // digits was emptied in beforeTextChanged, so it now holds exactly the new text,
                // spaces included.
                digits.append(s.toString());

                if (newLength != lastLength) {
                    // The !reformat test stops endless re-entry: setText in afterTextChanged runs
                    // this watcher again while reformat is still true, so the nested pass sets it
                    // false and its afterTextChanged does nothing. Text of three characters or
                    // fewer, or an edit that keeps the length, is left alone.
                    if (newLength > 3 && !reformat) {
                        reformat = true;
                    } else {
                        reformat = false;
                    }
                } else {
                    reformat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (reformat) {
                    // 获取光标位置
                    cursor = mEditText.getSelectionEnd();
                    // 清除所有空格，然后再重新添加
                    int pos = 0;
                    // Not advancing pos after a delete keeps the index on the character that slid
                    // into place, so runs of spaces are fully removed.
                    while (pos < digits.length()) {
                        if (digits.charAt(pos) == ' ') {
                            digits.deleteCharAt(pos);
                        } else {
                            ++pos;
                        }
                    }

                    // 添加
                    pos = 0;
                    int newCursorPos = 0;
                    while (pos < digits.length()) {
                        // Positions count the spaces already inserted, so digits form groups of
                        // four: "123456789" becomes "1234 5678 9". After the fourth space no more
                        // are added, so a 21-digit number ends in a five-digit block.
                        if (pos == 4 || pos == 9 || pos == 14 || pos == 19) {
                            digits.insert(pos, ' ');
                            newCursorPos++;
                        }
                        ++pos;
                    }

                    // 光标位置
                    if (newCursorPos > spaceCount) {
                        cursor = cursor + (newCursorPos - spaceCount);
                    }

                    charBuffer = new char[digits.length()];
                    digits.getChars(0, digits.length(), charBuffer, 0);
                    String str = digits.toString();
                    // Selection.setSelection needs an index within the new text, hence the clamp
                    // to 0 through its length.
                    if (cursor > str.length()) {
                        cursor = str.length();
                    } else if (cursor < 0) {
                        cursor = 0;
                    }

                    // setText re-enters this watcher; see the reformat test in onTextChanged.
                    mEditText.setText(str);
                    // 定位光标
                    Editable etable = mEditText.getText();// 获得输入内容
                    Selection.setSelection(etable, cursor);// 设置光标
                    reformat = false;
                }
            }

            int lastLength = 0, newLength = 0;
            boolean reformat = false;
            int cursor = 0;
            private StringBuffer digits = new StringBuffer();
            int spaceCount = 0; // 原空格数量
        });
    }

    //获取账号绑定手机事件返回
    public void onEvent(DistBeanGetPhone bean) {
        if (bean.isSuccessCode()) {
            // Only a success reply sets phone; a failed reply leaves the earlier value.
            phone = bean.data.phone;
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showMessage(context, bean.desc);
        }
    }

    //获取用户信息事件返回
    public void onEvent(DistBeanUserInfo bean) {
        if (bean.isSuccessCode()) {
            // Fills the read-only field only; the phone sent with requests comes from
            // onEvent(DistBeanGetPhone).
            phoneEdit.setText(bean.data.phone);
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.showToast(context, bean.desc);
        }
    }
}
