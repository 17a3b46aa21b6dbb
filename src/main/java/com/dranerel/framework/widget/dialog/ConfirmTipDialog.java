/*
 * Builds a two-button dialog from a shared layout, hides that layout's title view, and sizes the
 * window to 80% of the screen width. The constructor stores the texts and onCreate puts them into
 * the views. The listener is read only when a button is tapped, so setListener works before or
 * after the dialog is shown. Neither button dismisses the dialog.
 */
package com.dranerel.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranerel.framework.R;

/**
 * A message with a confirm and a cancel button. Taps go to the ConfirmTipListener; the dialog
 * stays open until the caller dismisses it.
 */
public class ConfirmTipDialog extends Dialog {

    private final String message;
    private final String confirmText;
    private final String cancelText;
    private ConfirmTipListener listener;

    public ConfirmTipDialog(Context context, String message, String confirmText, String cancelText) {
        super(context, R.style.widget_ConfirmDialog);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because the framework
        // refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.widget_confirm_dialog, null));
        Window window = getWindow();
        if (window != null) {
            // For example, a 1080-pixel-wide screen gives an 864-pixel dialog, and its height
            // wraps the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // GONE rather than INVISIBLE, so the unused title takes no space above the message.
        findViewById(R.id.title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.message)).setText(message);
        TextView confirmButton = (TextView) findViewById(R.id.positiveBtn);
        TextView cancelButton = (TextView) findViewById(R.id.negativeBtn);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(ConfirmTipListener listener) {
        this.listener = listener;
    }

    public interface ConfirmTipListener {
        void onConfirm();

        void onCancel();
    }
}
