/*
 * Keeps one static reference per kind of dialog (progress, pay or withdraw result, bank list, card
 * chooser), so a later static call can dismiss what an earlier one showed. It also adds small
 * window helpers for screen size and the soft keyboard. Show methods create, display and store a
 * dialog, and dismiss methods close the stored one. Result and bank-list views come from
 * BaseViewManager, so those callers must pass a BaseActivity as the context or the cast fails.
 */
package com.dorrafen.micropay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.view.BaseViewManager;
import com.dorrafen.micropay.view.CustomProgressDialog;

public class DialogUtils {

    /**
     * Replaced by each showProgressDialog call and cleared by dismissProgressDialog only when it
     * was showing.
     */
    private static CustomProgressDialog mProgessDialog = null;

    /**
     * Shared by showPayResultDialog and showWithDrawResultDialog, so dismissPayResultDialog closes
     * whichever of the two was created last.
     */
    private static AlertDialog payresultDialog = null;

    private static AlertDialog alertDialog = null;

    private static ChooseCardDialog sChooseCardDialog = null;

    /**
     * Both buttons get the same listener, so it must tell them apart by its which argument
     * (DialogInterface.BUTTON_POSITIVE for confirm, BUTTON_NEUTRAL for cancel). The dialog is not
     * kept in any field, and setCancelable(false) means the back key can't close it.
     */
    public static void ShowDialog(Activity activity, String title,
                                  String content, String btnConfim, String btnCancel,
                                  DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView messTV = new TextView(activity);
        messTV.setText(content);
        messTV.setGravity(Gravity.CENTER);
        messTV.setBackgroundColor(Color.WHITE);

        builder.setView(messTV);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(btnConfim, listener);
        builder.setNeutralButton(btnCancel, listener);
        builder.show();
    }

    public static void dismissBankListDialog() {
        // The field is not cleared here, so a second call dismisses the same dialog again.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public static void dismissChooseCardDialog() {
        if (sChooseCardDialog != null) {
            // The field is cleared only when the dialog was showing, so a chooser that was already
            // closed stays referenced until showChooseCardDialog replaces it.
            if (sChooseCardDialog.isShowing()) {
                sChooseCardDialog.dismiss();
                sChooseCardDialog = null;
            }
        }
    }

    public static void dismissPayResultDialog() {
        if (payresultDialog != null) {
            // Any exception from dismiss is ignored.
            try {
                payresultDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public static void dismissProgressDialog() {
        if (mProgessDialog != null) {
            // As with the card chooser, a progress dialog that is already hidden stays in the
            // field, and isProgressShow then reports false for it.
            if (mProgessDialog.isShowing()) {
                mProgessDialog.dismiss();
                mProgessDialog = null;
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static int getDeviceHeight(Context context) {
        // Uses the deprecated Display.getHeight(), hence the warning suppression.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    @SuppressWarnings("deprecation")
    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static void hideKeyboard(Activity activity) {
        try {
            // peekDecorView returns null when the window's view hierarchy hasn't been created yet,
            // so there is then no token to hide the keyboard from and nothing happens.
            View v = activity.getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isProgressShow() {
        boolean show = mProgessDialog != null && mProgessDialog.isShowing();
        return show;
    }

    public static Dialog showBankListDialog(Context context,
                                            DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
        View view = BaseViewManager.getView((BaseActivity) context, 10);
        builder.setView(view);
        builder.setCancelable(true);

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
        // The window layout is set after show(). -1 is MATCH_PARENT, so the dialog spans the
        // screen width, and -2 is WRAP_CONTENT for height. Bottom gravity pins it to the lower
        // edge.
        alertDialog.getWindow().setLayout(-1, -2);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Cancelable is true, so the back key closes the dialog and fires this listener, but
        // touching outside does nothing.
        alertDialog.setOnDismissListener(listener);
        return alertDialog;
    }

    public static Dialog showChooseCardDialog(Context context, DialogInterface.OnDismissListener listener) {
        // The listener goes both to the ChooseCardDialog constructor and to setOnDismissListener.
        // A chooser still held in the field is overwritten, not dismissed.
        sChooseCardDialog = new ChooseCardDialog(context, listener);
        sChooseCardDialog.setOnDismissListener(listener);
        sChooseCardDialog.setCanceledOnTouchOutside(false);
        sChooseCardDialog.show();
        return sChooseCardDialog;
    }

    public static void showPayResultDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = BaseViewManager.getView((BaseActivity) context, 4);
        builder.setView(view);
        builder.setCancelable(false);
        payresultDialog = builder.create();
        // Any Throwable from show() is ignored, which leaves payresultDialog set to a dialog that
        // is not showing.
        try {
            payresultDialog.show();
        } catch (Throwable e) {


        }

    }

    public static void showProgressDialog(Context context) {
        // Dismissing before replacing keeps at most one progress dialog from this class on screen.
        if (mProgessDialog != null) {
            mProgessDialog.dismiss();
        }

        mProgessDialog = new CustomProgressDialog(context,
                ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_customprogressdialog));
        mProgessDialog.show();

    }

    /**
     * Works like the one-argument version, except that flag is passed on to the three-argument
     * CustomProgressDialog constructor.
     */
    public static void showProgressDialog(Context context, boolean flag) {
        if (mProgessDialog != null) {
            mProgessDialog.dismiss();
        }

        mProgessDialog = new CustomProgressDialog(context,
                ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_customprogressdialog), flag);
        mProgessDialog.show();
    }

    /**
     * Works like showPayResultDialog with view 20 and the same field, so a pay result and a
     * withdraw result can't both be tracked at once.
     */
    public static void showWithDrawResultDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = BaseViewManager.getView((BaseActivity) context, 20);
        builder.setView(view);
        builder.setCancelable(false);
        payresultDialog = builder.create();
        try {
            payresultDialog.show();
        } catch (Throwable e) {


        }

    }

}
