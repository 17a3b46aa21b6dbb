/*
 * Collects a new six-digit pay password twice and submits it once both entries match. Intent
 * extras choose the wording and the endpoint: opType 1 sends both entries through changePassword,
 * and otherwise the vCode extra goes to resetPassword. Every input event is turned into a Handler
 * message. Message 2 stores the first entry, 1 compares both and submits, 3 resets after a
 * mismatch, and 4 opens the keyboard. The server answer comes back as a BeanResult on EventBus,
 * matched by the tag sent with the request.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanPayPwdSuc;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.user.view.vcode.VerificationCodeView;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class ModifyPayPwdActivity extends ApActivity implements Handler.Callback, View.OnClickListener, VerificationCodeView.InputCompleteListener {

    /**
     * SECOND and SETPAYPWD are sent as request tags and matched in onEvent. FIRST and SECOND are
     * also the only values step takes.
     */
    private static final String SETPAYPWD = "SETPAYPWD";
    private static final String FIRST = "FIRST";
    private static final String SECOND = "SECOND";

    Handler handler;
    /**
     * Both start empty and are cleared together after a mismatch, so a retry always begins again
     * at the first entry.
     */
    String firstInput = "", secondInput = "";
    VerificationCodeView codeView;
    TextView tipView, titleView, forgetView;
    String vCode;

    /**
     * opType 1 selects the modify endpoint and wording. pwdType only changes the title and cancel
     * message when opType is not 1.
     */
    int opType = 0;
    int pwdType = 0;
    String step = FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_paypwd);

        // The Handler is built in onCreate with this activity as its callback, so handleMessage
        // runs on the main thread.
        handler = new Handler(this);
        pwdType = getIntent().getIntExtra("type", 0);
        opType = getIntent().getIntExtra("opType", 0);
        vCode = getIntent().getStringExtra("vCode");
        codeView = (VerificationCodeView) findViewById(R.id.icv);
        codeView.setPwdMode(true);
        codeView.setInputCompleteListener(this);

        tipView = (TextView) findViewById(R.id.tipTV);
        titleView = (TextView) findViewById(R.id.titleTV);

        findViewById(R.id.cancelTV).setOnClickListener(this);
        forgetView = (TextView) findViewById(R.id.forgetTV);
        forgetView.setOnClickListener(this);
        forgetView.setVisibility(View.GONE);
        if (opType == 1){//修改
            titleView.setText("修改支付密码");
        } else if (pwdType == 1) {//重置
            titleView.setText("重置支付密码");
        } else {//设置密码
            titleView.setText("设置支付密码");
        }
        tipView.setText("请输入支付密码，用于支付验证");

        // Message 4 opens the soft keyboard on the code field 500 ms after creation.
        handler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a result that arrives while the screen
        // is paused is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as a delayed 4, so none run after destroy. Clearing the
        // field marks the handler as gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTV:
                // The message uses the same precedence as the title: modify first, then reset,
                // then set.
                final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                        .setContext(context)
                        .setGravity(Gravity.CENTER).setMessage(opType == 1? "是否放弃修改支付密码？":(pwdType == 1 ? "是否放弃重置支付密码？" : "是否放弃设置支付密码？"))
                        .setMessageGravity(Gravity.CENTER).setShowTitle(false)
                        .setPositiveText("是").setPositiveColor(R.color.dranerel_a12)
                        .setNegativeText("否").setNegativeColor(R.color.dranerel_a5)
                        .setCancelable(false).build();
                dialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int which, Dialog dialog1) {
                        // "否" keeps the screen and reopens the keyboard. "是" posts BeanPayPwdSuc,
                        // which also closes ModifyPayPwdActivity1 if it is still alive, and then
                        // finishes.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                            handler.sendEmptyMessageDelayed(4, 300);
                        } else {
                            dialog.dismiss();
                            EventBus.getDefault().post(new BeanPayPwdSuc());
                            finish();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    void verifyPayPwd(String flag) {
        // Sends both entries with the SECOND tag, so onEvent handles the reply in its first
        // branch.
        UserApiClient.initService().changePassword(firstInput, secondInput, flag);
    }

    public void onEvent(BeanResult bean) {
        if (bean != null) {
            // A successful modify only finishes. A successful set or reset also posts
            // BeanPayPwdSuc. Failures show the server's desc and keep the screen open with the
            // entries unchanged.
            if (SECOND.equals(bean.extra)) {
                if (bean.isSuccessCode() && bean.data.result) {
                    ToastUtil2.showSuccess(this, bean.desc);
                    finish();
                } else {
                    ToastUtil2.showError(this, bean.desc);
                }
            } else if (SETPAYPWD.equals(bean.extra)) {
                if (bean.isSuccessCode() && bean.data.result) {
                    ToastUtil2.showSuccess(this, bean.desc);
                    EventBus.getDefault().post(new BeanPayPwdSuc());
                    finish();
                } else {
                    ToastUtil2.showError(this, bean.desc);
                }
            }

        }
    }


    @Override
    public void inputComplete() {
        String input = codeView.getInputContent();
        // Content shorter than six characters is ignored, so the input callback can fire without
        // effect.
        if (input.length() == 6) {
            if (FIRST.equals(step)) {
                firstInput = input;
                secondInput = "";
                // Moving to the second entry is posted as message 2, not done inline, so it runs
                // after this callback returns.
                handler.obtainMessage(2).sendToTarget();
            } else {
                secondInput = input;
                handler.obtainMessage(1).sendToTarget();
            }
        }
    }

    @Override
    public void deleteContent() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For example, 123456 followed by 123457 posts message 3, which shows the mismatch
                // toast and sets step back to FIRST. Matching entries are submitted.
                if (!firstInput.equals(secondInput)) {
                    handler.obtainMessage(3).sendToTarget();
                    return false;
                } else {
                    if (opType == 1)
                        verifyPayPwd(SECOND);
                    else
                        UserApiClient.initService().resetPassword(vCode, firstInput, SETPAYPWD);
                }
                break;
            case 2:
                // The same code view is cleared for the confirming entry, and forgetView stays
                // hidden.
                step = SECOND;
                forgetView.setVisibility(View.GONE);
                tipView.setText("请再次输入以确认");
                codeView.clearInputContent();
                break;
            case 3:
                ToastUtil2.showError(this,"两次输入密码不一致");
                // Resets the screen to the state it had at creation, with the first-entry tip text
                // back in place.
                step = FIRST;
                tipView.setText("请输入支付密码，用于支付验证");
                codeView.clearInputContent();
                firstInput = "";
                secondInput = "";
                break;
            case 4:
                showKeyboard(codeView.getEditText());
                break;
        }
        return false;
    }

    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }
}
