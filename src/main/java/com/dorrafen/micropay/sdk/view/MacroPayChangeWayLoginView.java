/*
 * Runs the login step of payment for an existing account and then follows one chain of server
 * requests to decide which view comes next. A login tap sends mobileLogin, and handResponse routes
 * each reply by its url to a handler that either sends the next request or ends the chain by
 * showing a toast, loading a numbered view or closing the activity. The chain goes login, then
 * trade info, then either a bound-card query or a user-info query, then a quota query and a
 * certify-status query. Handlers share state through tags on mYjApp ("is_login", "userId",
 * "tradeDetailInfo", "bindBank") and through tradeInfo, mTradeAmount, mUserName and
 * cipherPassword.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.dranerel.android.R;
import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.dao.DbService;
import com.dorrafen.micropay.sdk.util.TradeStatusUtil;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.Constants;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.SystemUtil;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.util.biz.OrderInfos;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacroPayChangeWayLoginView extends BaseView {
    /**
     * 账户名,密码
     */
    private EditText mAccountName_et;
    /**
     * Secure password field. The plain text is never read here; the field yields a length through
     * getOutput3() and an encrypted value through getOutput1().
     */
    private PassGuardEdit mPassword_et;
    /**
     * Trimmed account name, captured on a login tap and passed on by gotoSimpleCertifyView.
     */
    private String mUserName;
    /**
     * Login credential in the form "<key>,mpay,<encrypted password>", built in onClick and reused
     * by gotoSimpleCertifyView.
     */
    private String cipherPassword;

    /**
     * Agreement checkbox. A login tap is refused until it is checked.
     */
    private CheckBox mCheckBox;

    /**
     * Starts as the "tradeDetailInfo" tag and is replaced by the parsed reply in
     * onQueryTradeInfoResponse, so orderType and tradeNo are read from the latest reply.
     */
    private TradeDetailInfo tradeInfo;

    /**
     * Set only by onQueryTradeInfoResponse and read by onMpayQueryUserInfo as the amount of the
     * quota query.
     */
    private String mTradeAmount;


    public MacroPayChangeWayLoginView(BaseActivity context) {
        super(context);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_changeway_login_layout);
    }

    /**
     * 判断输入框内容是否符合要求
     *
     * @return
     */
    private boolean checkValid() {
        // The name is trimmed, so input made only of spaces counts as empty.
        String loginName = mAccountName_et.getText().toString().trim();
        // The secure field reports a length here instead of its text; 0 means nothing was typed.
        int pwdLen = mPassword_et.getOutput3();

        // The name is checked before the password, so when both are empty only the account-name
        // toast appears.
        if (TextUtils.isEmpty(loginName)) {
            showToast("您还没有输入易极付账户名");
            return false;
        } else if (pwdLen == 0) {
            showToast("您还没有输入密码");
            return false;

        } else {
            return true;
        }
    }

    /**
     * 生成密码的key值，MD5
     *
     * @return string
     */
    public static String getRandomId() {
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            String str = UUID.randomUUID().toString();
            localMessageDigest.update(str.getBytes(), 0, str.length());
            return new BigInteger(1, localMessageDigest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    @Override
    protected void onCreateDone() {
        // Clears the login flag at every creation, so a back press before any login closes the
        // view instead of asking to log out.
        super.onCreateDone();
        mYjApp.setTag("is_login", false);

        // The trade must already be stored under "tradeDetailInfo"; its seller, external order
        // number and amount fill the header.
        tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");

        TextView tvName = (TextView) findViewById(R.id.shop_name_tv);
        tvName.setText(tradeInfo.sellerRealName);

        // 交易号
        ((TextView) findViewById(R.id.trade_num_tv)).setText(tradeInfo.outOrderNo);

        // 交易金额
        ((TextView) findViewById(R.id.trade_money_tv)).setText(String.format("￥%s ", String.valueOf(tradeInfo.tradeAmount)));

        ((ImageView) findViewById(R.id.dele_image)).setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.xieyi_check);
        // 注册按钮
        findViewById(R.id.register_tv).setOnClickListener(this);

        // 登录按钮
        Button login_btn = (Button) findViewById(R.id.login_bt);
        int color = ResLoader.getColor(2131099650);
        login_btn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), color, color, null));
        login_btn.setOnClickListener(this);
        final ImageView mClearPwd = (ImageView) findViewById(R.id.delete_pwd_iv);
        mClearPwd.setOnClickListener(this);
        final ImageView mClearYijiName = (ImageView) findViewById(R.id.delete_yiji_name_iv);
        mClearYijiName.setOnClickListener(this);
        mAccountName_et = (EditText) findViewById(R.id.yiji_account_name_et);

        mAccountName_et.addTextChangedListener(new TextClearUtil(mAccountName_et, mClearYijiName));

        // Sets up the secure password field: encryption on and its own keyboard initialised. The
        // clear icon is wired to clear() in onClick.
        mPassword_et = (PassGuardEdit) findViewById(R.id.trade_account_pwd_et);
        mPassword_et.addTextChangedListener(new TextClearUtil(mPassword_et, mClearPwd));
        mPassword_et.setEncrypt(true);
        mPassword_et.setButtonPress(true);
        mPassword_et.setWatchOutside(true);
        mPassword_et.initPassGuardKeyBoard();
    }

    /**
     * 登出
     */
    final void logout() {
        // Logs out with the stored member ID and current trade number. onMobileLogout handles the
        // reply.
        send(SdkClient.mobileLogout((String) mYjApp.getTag("kYjParamMemberID"), tradeInfo.tradeNo));
    }

    /**
     * Handles the login reply. Failure shows the server message, or a default one if that is
     * blank. Success marks the user as logged in and stores userId. It then stops with a toast if
     * userStatus is "W", sends the user to simple certification if certifyStatus is "U", and
     * otherwise stores mobileNo and requests the trade info.
     */
    private void onMobileLoginResponse(JSONObject json) {
        String ret = json.optString("resultCode");
        if (!"EXECUTE_SUCCESS".equals(ret)) {
            DialogUtils.dismissProgressDialog();
            String err = json.optString("resultMessage");
            if (err == null || err.trim().length() == 0) {
                err = "登录失败，请重试";
            }
            showToast(err);
        } else {
            // The flag is set before the status checks, so even an inactive account ("W") counts
            // as logged in, and a later back press asks to log out.
            mYjApp.setTag("is_login", true);
            mYjApp.setTag("userId", json.optString("userId"));

            if ("W".equals(json.optString("userStatus"))) {
                DialogUtils.dismissProgressDialog();
                // 账号不处于活动状态
                showToast("您的账户未激活，请到官网激活账户");
            } else {
                if ("U".equals(json.optString("certifyStatus"))) {
                    // 未认证
                    gotoSimpleCertifyView();
                } else {
                    mYjApp.setTag("mobileNo", json.optString("mobileNo"));

                    // 查询交易信息
                    send(SdkClient.requestTradeInfo(mYjApp.getTag("kYjParamOrderID").toString()), true);
                }
            }
        }
    }

    /**
     * On a failed logout the progress dialog is dismissed and the view stays. On success the login
     * flag is cleared and the trade is queried again; onQueryTradeInfoResponse then continues the
     * chain as it does after a login.
     */
    private void onMobileLogout(JSONObject json) {
        String ret = json.optString("resultCode");
        String err = json.optString("resultMessage");
        if (!"EXECUTE_SUCCESS".equals(ret)) {
            DialogUtils.dismissProgressDialog();
            showToast(TextUtils.isEmpty(err) ? "登出失败!" : err);
        } else {
            mYjApp.setTag("is_login", false);
            // 查询交易信息
            send(SdkClient.requestTradeInfo(mYjApp.getTag("kYjParamOrderID").toString()));
        }
    }

    /**
     * Chooses how to check a type-"2" order from the user's certifyRank. A rank of 3 or more goes
     * straight to the bound-card query with the buyer ID. A lower rank asks for the integrated
     * quota of a CNY "DEPOSIT" of the trade amount, and queryIntegrateQuota handles that reply.
     */
    private void onMpayQueryUserInfo(JSONObject object) {
        String ret = object.optString("resultCode");
        String err = object.optString("resultMessage");

        if (!"EXECUTE_SUCCESS".equals(ret)) {
            DialogUtils.dismissProgressDialog();
            showToast(TextUtils.isEmpty(err) ? "查询用户出错" : err);
        } else {

            int remainderLevel = Integer.parseInt(object.optString("certifyRank"));

            // Boundary example: a rank of "3" queries bound cards, while "2" takes the quota path.
            if (remainderLevel >= 3) {// 等级大于等于三，直接查询绑定的银行卡
                send(SdkClient.requestQueryBindCardInfo(mYjApp.getTag("kYjParamMemberID").toString(),
                        SystemUtil.getIMEI(mContext), tradeInfo.buyerId, tradeInfo.tradeNo), true);
            } else {
                // 查额度
                List<OrderInfos> orderInfos = new ArrayList<OrderInfos>();
                OrderInfos order = new OrderInfos();
                order.setUserId((String) mYjApp.getTag("userId"));
                order.setOperation("DEPOSIT");
                order.setCurrency("CNY");
                order.setAmount(String.valueOf(mTradeAmount));
                orderInfos.add(order);
                send(SdkClient.queryIntegrateQuota(orderInfos), true);
            }
        }
    }

    /**
     * Parses the trade reply into tradeInfo. A parse error, a result other than EXECUTE_SUCCESS, a
     * closed trade or a finished trade each end the flow with a toast, RESULT_EXCEPTION and
     * finish(). A usable trade is stored in the tags and sent on by orderType.
     */
    private void onQueryTradeInfoResponse(JSONObject json) {
        try {
            tradeInfo = getGson().fromJson(json.toString(), TradeDetailInfo.class);
        } catch (Exception e) {
            DialogUtils.dismissProgressDialog();
            Log.e("SdkClient", "查询交易信息响应", e);
            showToast("查询订单信息失败！");
            mContext.setResult(Constant.RESULT_EXCEPTION);
            mContext.finish();
            return;
        }

        // 缓存外部流水号
        if (tradeInfo.outOrderNo == null || tradeInfo.outOrderNo.trim().length() == 0) {
            Log.w("SdkClient", "The trade info returned from server are not found!");
        } else {
            mYjApp.setTag("kYjParamOutOrderID", tradeInfo.outOrderNo);
        }

        // This check comes after the cache step, so a failed reply that still carries outOrderNo
        // has already overwritten "kYjParamOutOrderID".
        if (!"EXECUTE_SUCCESS".equals(tradeInfo.getResultCode())) {
            showToast("查询订单信息失败！");
            DialogUtils.dismissProgressDialog();
            mContext.setResult(Constant.RESULT_EXCEPTION);
            mContext.finish();
            return;
        }

        if (TradeStatusUtil.isTradeClosed(tradeInfo)) {
            showToast("该笔交易已经关闭");
            DialogUtils.dismissProgressDialog();
            mContext.setResult(Constant.RESULT_EXCEPTION);
            mContext.finish();
            return;
        }
        // A trade already paid is also treated as an exception result, not as success.
        if ("TRADE_FINISHED".equals(tradeInfo.tradeStatus)) {
            showToast("该笔交易已经付款成功");
            DialogUtils.dismissProgressDialog();
            mContext.setResult(Constant.RESULT_EXCEPTION);
            mContext.finish();
            return;
        }

        // These values are stored before the next request because the later handlers read
        // mTradeAmount, tradeInfo and the "tradeNo" tag.
        mTradeAmount = tradeInfo.tradeAmount;
        mYjApp.setTag("tradeDetailInfo", tradeInfo);
        mYjApp.setTag("tradeNo", tradeInfo.tradeNo);
        // 拿交易信息去支付
        if (!"2".equals(tradeInfo.orderType)) {
            // 查询已经绑定的卡
            send(SdkClient.requestQueryBindCardInfo(mYjApp.getTag("kYjParamMemberID").toString(),
                    SystemUtil.getIMEI(mContext), null, tradeInfo.tradeNo), false);
        } else if ("2".equals(tradeInfo.orderType)) {

            // 查用户账户
            String partnerId = mYjApp.getTag("kYjParamPartnerID").toString();
            send(SdkClient.mpayQueryUserInfo(tradeInfo.buyerId, partnerId), true);
        }
    }

    /**
     * Ends the chain once the bound-card reply arrives. For type-"2" orders, cards are taken as
     * bound only if resultCode is EXECUTE_SUCCESS and bankCards parses to a non-empty list. Parse
     * errors are only printed, so they fall to the no-card branch, which loads view 12 instead of
     * 11. For other orders the whole reply is parsed as one CardBindInfo.
     */
    private void queryBindCard(JSONObject object) {
        if ("2".equals(tradeInfo.orderType)) {
            String resultCode = null;
            List<CardBindInfo> cardBindInfos = null;
            try {
                resultCode = object.getString("resultCode");
                String json = object.getJSONArray("bankCards").toString();
                cardBindInfos = getGson().fromJson(json, new TypeToken<List<CardBindInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("EXECUTE_SUCCESS".equals(resultCode) && cardBindInfos != null && cardBindInfos.size() > 0) {
                // Records on the shared static flag whether bound cards exist, alongside the
                // "bindBank" tag.
                Constants.hasBankCard = true;
                mYjApp.setTag("bindBank", cardBindInfos);
                DialogUtils.dismissProgressDialog();
                BaseViewManager.loadView(mContext, 11);
            } else {
                Constants.hasBankCard = false;
                mYjApp.setTag("bindBank", null);
                DialogUtils.dismissProgressDialog();

                BaseViewManager.loadView(mContext, 12);
            }
        } else {
            // 登入成功后该跳哪到哪。
            CardBindInfo cardBindInfos = null;
            try {
                cardBindInfos = getGson().fromJson(object.toString(), CardBindInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed parse leaves any earlier "bindBank" tag in place instead of clearing it.
            if (cardBindInfos != null) {
                mYjApp.setTag("bindBank", cardBindInfos);
            }
            DialogUtils.dismissProgressDialog();

            // Calls the superclass method directly because the override here would show the logout
            // dialog, since "is_login" is true by this point.
            super.onBackPressed();
        }
    }

    /**
     * Picks the next view from certifyStatus, tested for "R", then "A", then "I", so the first
     * letter that matches wins; any other status loads nothing. A stored local submit time of -1
     * means no submission is on record. For a rejection, a server timestamp older than the local
     * submit time means the user has resubmitted since, so view 30 opens; otherwise reUploadPic
     * runs.
     */
    private void queryCertifyStatus(JSONObject object) {
        String timestamp = object.optString("timestamp");
        long submitTime = DbService.getInstance(getContext()).getSubmitTimeByUserId(mYjApp.getTag("userId").toString());
        if (object.optString("certifyStatus").contains("R")) {
            // 拒绝
            if (submitTime != -1) {
                // Example: timestamp "1000" with submitTime 2000 loads view 30, while timestamp
                // "3000" calls reUploadPic.
                if (Long.parseLong(timestamp) < submitTime) {
                    BaseViewManager.loadView(mContext, 30);
                } else {
                    reUploadPic();
                }
            } else {
                reUploadPic();
            }

        } else if (object.optString("certifyStatus").contains("A")) {
            // 通过
            if (submitTime != -1) {
                BaseViewManager.loadView(mContext, 30);
            } else {
                BaseViewManager.loadView(mContext, 28);
            }
        } else if (object.optString("certifyStatus").contains("I")) {
            BaseViewManager.loadView(mContext, 30);

        }
    }

    /**
     * Reads certifyIndicate from the first entry of resultInfos and maps
     * "NONE"/"QUICK"/"NORMAL"/"UPDATE"/"PROCESSING" to 0–4. Any other value keeps -1 and shows the
     * server's resultMessage. A missing or empty resultInfos throws JSONException, which is
     * reported as a failed quota query.
     */
    private void queryIntegrateQuota(JSONObject object) {
        try {
            JSONObject item = object.getJSONArray("resultInfos").getJSONObject(0);
            String indicateStatus = item.optString("certifyIndicate");
            int indicate = -1;
            switch (indicateStatus) {
                case "NONE":
                    indicate = 0;
                    break;
                case "QUICK":
                    indicate = 1;
                    break;
                case "NORMAL":
                    indicate = 2;
                    break;
                case "UPDATE":
                    indicate = 3;
                    break;
                case "PROCESSING":
                    indicate = 4;
                    break;
            }

            switch (indicate) {
                case 0:
                    // 查询绑定的银行卡
                    send(SdkClient.requestQueryBindCardInfo(mYjApp.getTag("kYjParamMemberID").toString(),
                            SystemUtil.getIMEI(mContext), tradeInfo.buyerId, tradeInfo.tradeNo), true);
                    // Case 0 continues the chain through queryBindCard, so the progress dialog is
                    // not dismissed here.
                    break;
                case 1:
                    // 简单认证
                    gotoSimpleCertifyView();
                    break;
                case 2:
                    // 是否上传了图片查询
                    send(SdkClient.queryCertifyStatus(mYjApp.getTag("userId").toString()));
                    break;
                case 3:
                    // 更新身份证照片
                    DialogUtils.dismissProgressDialog();
                    showToast("您的身份证已到期,请重新上传身份证");
                    BaseViewManager.loadView(mContext, 28);
                    break;
                case 4:
                    // 审核中
                    DialogUtils.dismissProgressDialog();
                    BaseViewManager.loadView(mContext, 30);
                    break;
                default:
                    DialogUtils.dismissProgressDialog();
                    showToast(object.optString("resultMessage"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog();
            showToast("查询额度失败");
        }
    }

    /**
     * Sets "check_not_upload" before loading view 30, which separates this path from the other
     * routes to view 30 that leave the tag unset.
     */
    private void reUploadPic() {
        mYjApp.setTag("check_not_upload", true);
        BaseViewManager.loadView(mContext, 30);
    }

    /**
     * Passes the login name and credential to the next view through tags, so these must be set by
     * a login tap first. "userCertify" is set true before loading view 23.
     */
    private void gotoSimpleCertifyView() {
        mYjApp.setTag("login_user_name", mUserName);
        mYjApp.setTag("login_password", cipherPassword);

        DialogUtils.dismissProgressDialog();
        // 默认选中认证
        mYjApp.setTag("userCertify", true);
        BaseViewManager.loadView(mContext, 23, 1);
    }

    @Override
    public void handResponse(int type, String url, JSONObject response, Throwable err) {
        // 请求成功
        if (type == 200 && err == null) {
            if ("mobileLogin".equals(url)) {
                onMobileLoginResponse(response);
            } else if ("mobileLogout".equals(url)) {
                onMobileLogout(response);
            } else if ("queryTradeInfo".equals(url)) {
                onQueryTradeInfoResponse(response);
            } else if ("commonQueryIntegrateQuota".equals(url)) {
                queryIntegrateQuota(response);
            } else if ("mpayQueryUserInfo".equals(url)) {
                onMpayQueryUserInfo(response);
            } else if ("queryBindCard".equals(url)) {
                queryBindCard(response);
            } else if ("mpayQueryCertifyStatus".equals(url)) {
                queryCertifyStatus(response);
            }
        } else {
            super.handResponse(type, url, response, err);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dele_image:
                onBackPressed();
                break;
            case R.id.delete_yiji_name_iv:
                mAccountName_et.setText("");
                break;
            case R.id.register_tv:
                // 进入注册界面
                BaseViewManager.loadView(mContext, 9);
                break;
            case R.id.login_bt:
                // 登入
                if (!mCheckBox.isChecked()) {
                    showToast("请先同意易极付支付服务协议");
                } else {

                    if (checkValid()) {
                        mPassword_et.StopPassGuardKeyBoard();
                        View v1 = findViewById(R.id.login_bt);
                        IBinder im = v1.getWindowToken();
                        InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Hides the system keyboard through the focused view's window token after
                        // the secure keyboard is stopped.
                        imManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // 登录
                        mUserName = mAccountName_et.getText().toString().trim();
                        // A new random key is made for each login tap and set on the field before
                        // getOutput1() is read, so the encrypted password depends on that key.
                        String key = getRandomId();
                        mPassword_et.setCipherKey(key);
                        // Example: key "3f2a…" gives "3f2a…,mpay,<getOutput1()>". The same string
                        // is saved for gotoSimpleCertifyView.
                        cipherPassword = key + "," + "mpay" + "," + mPassword_et.getOutput1();
                        String imei = SystemUtil.getIMEI(mContext);
                        send(SdkClient.mobileLogin(mYjApp.getTag("kYjParamPartnerID").toString(), mUserName, cipherPassword,
                                imei, SystemUtil.getSimSeriaNo(mContext), tradeInfo.tradeNo), true);
                    }
                }
                break;
            case R.id.delete_pwd_iv:
                mPassword_et.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The tag is compared through toString(), so either Boolean true or the string "true"
        // counts as logged in; a missing tag defaults to false.
        if (mYjApp.getTag("is_login", false).toString().equals("true")) {
            // 弹出注销
            showLogoutDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog only confirms the logout. "Cancel" has no listener and just closes it, while
     * "Exit" calls logout().
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确定要退出易极付账户？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        // Clears the password every time the view resumes, so no entered password survives a trip
        // away from the view.
        mPassword_et.clear();

        super.onResume();
    }
}
