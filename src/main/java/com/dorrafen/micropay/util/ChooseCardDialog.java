/*
 * Shows a dialog pinned to the bottom of the screen, sized to the screen's width, with its content
 * built by BaseViewManager.getView from the hosting activity and the value 10. The dismiss
 * listener passed to the constructor is attached in onCreate, so it takes effect once the dialog
 * is first created.
 */
package com.dorrafen.micropay.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.view.BaseViewManager;

public class ChooseCardDialog extends Dialog {
    private Context mContext;

    private DialogInterface.OnDismissListener mDismissListener;

    public ChooseCardDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        mContext = context;
        mDismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored context is cast to BaseActivity here, so constructing this dialog with any
        // other Context type throws ClassCastException on first show.
        setContentView(BaseViewManager.getView(((BaseActivity) mContext), 10));

        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width comes from the screen's pixel width read just above, so the dialog spans the whole
        // display.
        params.width = displayMetrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        Window dialogWindow = getWindow();
        // Zeroing the decor view's padding lets the content reach the screen edges instead of
        // sitting inside the theme's default inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setAlpha(0.9f);

        setOnDismissListener(mDismissListener);
    }
}
