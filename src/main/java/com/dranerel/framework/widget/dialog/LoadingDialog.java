package com.dranerel.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranerel.framework.R;

/**
 * A small spinner dialog with an optional line of text. It cannot be cancelled unless
 * setLoadingCancelable(true) was called.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.widget_LoadingDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_loading_dialog, null);
        messageView = (TextView) view.findViewById(R.id.loadingMsgTV);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void showLoading() {
        showLoadingText(null);
    }

    /**
     * Shows the dialog with text under the spinner; empty text shows the spinner alone.
     */
    public void showLoadingText(String text) {
        messageView.setText(text);
        messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }

    public boolean isLoadingShowing() {
        return isShowing();
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
