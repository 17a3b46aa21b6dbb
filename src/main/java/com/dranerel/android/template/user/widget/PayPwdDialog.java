/*
 * Hosts a GridPasswordView from the pay_pwd_dialog layout and turns its input-finished event into
 * a PayPwdListener call, while the close icon dismisses the dialog. The listener field is read
 * only when input finishes, so setListener works whether it is called before or after show().
 */
package com.dranerel.android.template.user.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dranerel.android.R;
import com.dranerel.android.template.user.widget.pwinput.GridPasswordView;

/**
 * Asks for the six-digit pay password. When the last digit is typed the listener gets the
 * password; the dialog stays open until the caller dismisses it.
 */
public class PayPwdDialog extends Dialog {
    private GridPasswordView passwordView;
    private PayPwdListener listener;

    public interface PayPwdListener {
        void onPasswordEntered(String payPwd);
    }

    public PayPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_pwd_dialog);
        passwordView = (GridPasswordView) findViewById(R.id.pwdView);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // If no listener is set, a full password can still be typed, but nothing receives
                // it.
                if (listener != null) {
                    listener.onPasswordEntered(psw);
                }
            }
        });
        findViewById(R.id.closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(PayPwdListener listener) {
        this.listener = listener;
    }

    /** Clears what has been typed. */
    public void resetPassword() {
        // passwordView exists only after onCreate has run, so a call made before the dialog is
        // first shown does nothing.
        if (passwordView != null) {
            passwordView.clearPassword();
        }
    }
}
