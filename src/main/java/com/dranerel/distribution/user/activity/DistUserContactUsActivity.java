/*
 * Shows fixed contact details (a phone number, a WeChat ID and an email address) and turns taps on
 * their rows into actions. onCreate creates the IWXAPI handle, then initViews fills the text views
 * from the fields below and sends clicks on all four rows to onClick. onClick compares the clicked
 * view with the stored row references. The phone row confirms and then opens the dialer, and the
 * WeChat row confirms, copies the ID and launches WeChat. The email row copies the address, and
 * the back row finishes. checkWxInstalled gates the WeChat launch and records its answer in
 * isWxAvailable.
 */
package com.dranerel.distribution.user.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用户的联系方式
 */
public class DistUserContactUsActivity extends ApActivity implements View.OnClickListener {

    /**
     * 成员变量
     */
    private RelativeLayout backLayout;
    private LinearLayout callLayout;
    private RelativeLayout wxLayout;
    private LinearLayout emailLayout;
    private TextView phoneTextView;
    private TextView wxTextView;
    private TextView emailTextView;

    /**
     * Shown in phoneTextView by initViews; onClick dials the number read back from that view, not
     * this field.
     */
    private String phoneNumber = "010-12345678";
    private String email = "service@contact.example";
    private String qqNumber = "100000000";
    /**
     * Used twice: formatted into the dist_contact_us_wx text, and copied trimmed to the clipboard
     * before WeChat is launched.
     */
    private String wxId = "DEMO-WX";

    private IWXAPI wxApi;
    /**
     * Overwritten on each checkWxInstalled call, so it holds only the result of the most recent
     * check.
     */
    private boolean isWxAvailable;

    /**
     * 覆盖方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_user_contact_activity_new);
        // get instance of IWXAPI interface by calling WXAPIFactory
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Must follow setContentView, because initViews looks up every row and text view in that
        // layout.
        initViews();
    }

    /**
     * android.content.ClipboardManager, used in the WeChat and email branches, exists only from
     * API 11 (HONEYCOMB).
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {

        if (v == callLayout) {
            // Final so the dialog listener below can capture it. A blank or whitespace-only number
            // skips the dialog and shows the toast in the else branch.
            final String phonenum = phoneTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(phonenum)) {
                ConfirmDialog dialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(getString(AppStrings.dist_tip))//
                        .setGravity(Gravity.CENTER).setMessage(getString(AppStrings.dist_user_contact_us_call) + " " + phonenum) //
                        .setPositiveText(getString(AppStrings.confirm)).setNegativeText(getString(AppStrings.cancel)) //
                        .setCancelable(true).setCanceledOnTouchOutside(true).build();

                dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int which, Dialog dlg) {
                        // Only the positive button acts; the negative button, back and an outside
                        // touch all close the dialog without dialing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // ACTION_DIAL opens the dialer with the number filled in and needs
                            // no run-time permission.
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                            startActivity(phoneIntent);
                        }
                    }
                });
                dialog.show();
            } else {
                ToastUtil2.show(context, getString(AppStrings.dist_user_contact_us_null_phonenum));
            }
        } else if (v == backLayout) {
            finish();
        } else if (v == wxLayout) {
            ConfirmDialog dialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(getString(AppStrings.dist_tip))//
                    .setGravity(Gravity.CENTER).setMessage(getString(AppStrings.dist_user_contact_us_wx_title)) //
                    .setPositiveText(getString(AppStrings.dist_user_contact_us_wx_go)).setNegativeText(getString(AppStrings.cancel)) //
                    .setCancelable(true).setCanceledOnTouchOutside(true).build();

            dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The install check runs after the user confirms, not when the row is
                        // tapped, so the not-installed toast appears after the dialog closes.
                        if (checkWxInstalled(context, wxApi)){
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The ID goes on the clipboard before WeChat opens, so it is there to
                            // paste once that app is in front.
                            cmb.setText(wxId.trim());

                            Intent intent = new Intent();
                            // Explicit component for the launcher screen of package
                            // com.tencent.mm; the ACTION_MAIN and LAUNCHER settings match a normal
                            // home-screen start.
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // Starts WeChat in its own task rather than on top of this activity's
                            // task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivityForResult(intent, 0);
                        }else {
                            // checkWxInstalled has already shown the not-installed toast.
                        }
                    }
                }
            });
            dialog.show();
        } else if (v == emailLayout) {
            // Unlike the phone and WeChat rows, this copies at once with no confirm dialog; the
            // toast tells the user it was copied.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(email.trim());
            ToastUtil2.show(context, getString(AppStrings.dist_user_contact_us_email));
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(DistResId.backBtn);
        callLayout = (LinearLayout) findViewById(DistResId.contactUscallView);
        wxLayout = (RelativeLayout) findViewById(DistResId.contactUsWxView);
        emailLayout = (LinearLayout) findViewById(DistResId.emailLL);
        wxTextView = (TextView) findViewById(DistResId.contactUsWxTV);
        phoneTextView = (TextView) findViewById(DistResId.contactUsContent3TV);
        emailTextView = (TextView) findViewById(DistResId.takeEmailTV);
        phoneTextView.setText(phoneNumber);
        wxTextView.setText(getString(AppStrings.dist_contact_us_wx, wxId));
        emailTextView.setText(email);

        backLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
    }

    /**
     * 检查是否安装微信
     */
    private boolean checkWxInstalled(Context context, IWXAPI api) {

        // 判断微信是否安装
        isWxAvailable = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        // Both conditions must hold: installed and supporting the SDK API. Otherwise the toast is
        // shown here, so callers show nothing more on false.
        if (!isWxAvailable) {
            ToastUtil2.show(context, getString(AppStrings.dist_user_contact_us_wx_no_install));
        }
        return isWxAvailable;
    }

}
