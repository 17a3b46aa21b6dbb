/*
 * Checks the user's current pay password before the new one is set. A six-digit entry posts
 * message 0, which calls changePassword with the entry, an empty second value and the
 * "updatePayPwd" tag. The matching BeanResult either opens ModifyPayPwdActivity in modify mode,
 * shows a dialog for code 22600, or shows an error toast. The screen listens on EventBus from
 * onCreate to onDestroy, so it also closes when a BeanPayPwdSuc is posted while another screen is
 * in front.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class ModifyPayPwdActivity1 extends ApActivity implements Handler.Callback, View.OnClickListener, VerificationCodeView.InputCompleteListener {

    Handler handler;
    String pwd = "";
    VerificationCodeView codeView;
    TextView tipView, titleView, forgetView;

    /**
     * This field is not read or written in the code shown here.
     */
    String savedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, unlike the onResume and onPause
        // pairing in ModifyPayPwdActivity, so events still arrive while this screen sits behind
        // another.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_update_paypwd);

        handler = new Handler(this);

        codeView = (VerificationCodeView) findViewById(R.id.icv);
        codeView.setPwdMode(true);
        codeView.setInputCompleteListener(this);

        tipView = (TextView) findViewById(R.id.tipTV);
        titleView = (TextView) findViewById(R.id.titleTV);

        findViewById(R.id.cancelTV).setOnClickListener(this);
        forgetView = (TextView) findViewById(R.id.forgetTV);
        forgetView.setOnClickListener(this);
        // The title is fixed, and forgetView stays visible here, so the forgot link is offered
        // from the start.
        titleView.setText("修改支付密码");

        handler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTV:
                final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                        .setContext(context)
                        .setGravity(Gravity.CENTER).setMessage("是否放弃修改支付密码？")
                        .setMessageGravity(Gravity.CENTER).setShowTitle(false)
                        .setPositiveText("是").setPositiveColor(R.color.dranerel_a12)
                        .setNegativeText("否").setNegativeColor(R.color.dranerel_a5)
                        .setCancelable(false).build();
                dialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int which, Dialog dialog1) {
                        // "否" only closes the dialog and stays on the screen; "是" leaves.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.forgetTV:
                // Opens PayPwdActivity with type 1, the same extra used by the forgot-password
                // button in the 22600 dialog. This screen stays open.
                Intent forgetPwd = new Intent(context, PayPwdActivity.class);
                forgetPwd.putExtra("type", 1);
                startActivity(forgetPwd);
                break;
        }
    }

    void checkOldPayPwd() {
        // The empty second argument and the tag are what onEvent filters on. The reply comes back
        // asynchronously.
        UserApiClient.initService().changePassword(pwd, "", "updatePayPwd");
    }

    public void onEvent(BeanResult bean) {
        // Replies carrying any other tag are ignored, so this handler does not act on results
        // meant for other screens.
        if (bean == null || !"updatePayPwd".equals(bean.extra)) return;
        if (bean.isSuccessCode() && bean.data.result) {
            // Passes opType 1 only. ModifyPayPwdActivity then uses changePassword and never reads
            // vCode, and this screen finishes behind it.
            Intent intent = new Intent(context,ModifyPayPwdActivity.class);
            intent.putExtra("opType",1);
            startActivity(intent);
            finish();
        } else if (bean.code == 22600) {
            final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                    .setContext(context)
                    .setGravity(Gravity.CENTER).setMessage(bean.desc)
                    .setMessageGravity(Gravity.CENTER).setShowTitle(false)
                    .setPositiveText("重试").setPositiveColor(R.color.dranerel_a12)
                    .setNegativeText("忘记密码").setNegativeColor(R.color.dranerel_a5)
                    .setCancelable(false).build();
            dialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    // "忘记密码" opens the reset screen; "重试" clears the input for another try.
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                        Intent forgetPwd = new Intent(context, PayPwdActivity.class);
                        forgetPwd.putExtra("type", 1);
                        startActivity(forgetPwd);
                    } else {
                        codeView.clearInputContent();
                        pwd = "";
                        dialog.dismiss();
                        // After the entry is cleared, the keyboard opens again 300 ms later
                        // through message 4.
                        handler.sendEmptyMessageDelayed(4, 300);
                    }
                }
            });
            dialog.show();
        } else
            ToastUtil2.showError(this, bean.desc);
    }


    @Override
    public void inputComplete() {
        String input = codeView.getInputContent();
        // Only a full six-character entry is stored and checked. Shorter content is ignored.
        if (input.length() == 6) {
            pwd = input;
            handler.obtainMessage(0).sendToTarget();
        }
    }

    @Override
    public void deleteContent() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 starts the server check and message 4 opens the soft keyboard. Other message
        // codes do nothing.
        switch (msg.what) {
            case 0:
                checkOldPayPwd();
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

    /**
     * ModifyPayPwdActivity posts this after a successful set or reset and when the user confirms
     * cancelling there, so this screen closes at the same time.
     */
    public void onEvent(BeanPayPwdSuc bean) {
        finish();
    }
}
