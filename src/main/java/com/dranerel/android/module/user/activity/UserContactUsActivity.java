/*
 * Contact screen offering phone, WeChat, QQ and email channels. onCreate binds the rows to onClick
 * and picks the WeChat account text from an intent extra. onClick then does one of three things.
 * It can confirm and place a call to the number read from the content view. It can copy an account
 * number or address to the clipboard and show a toast. Or it can copy the WeChat title and launch
 * the WeChat app, after isWxReady checks that the app is installed and supports the API.
 */
package com.dranerel.android.module.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class UserContactUsActivity extends ApActivity implements View.OnClickListener {
    /**
     * Copied to the clipboard by the QQ row.
     */
    private String qqNumber = "800000000";
    /**
     * Text copied before WeChat is launched; onCreate replaces this default with a string resource
     * in every branch.
     */
    private String titleText = "examplemall";

    /**
     * App id passed to WXAPIFactory; the API object is used here only for the install and support
     * checks.
     */
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    private boolean wxInstalled;
    private IWXAPI wxApi;

    private LinearLayout contactCallView;
    private RelativeLayout backBtn;
    private RelativeLayout contactWxView;
    private RelativeLayout contactQQView;
    private TextView contactWxTV;
    private LinearLayout emailLL;
    private TextView contactContentTV;
    /*!
     * 经销商版本的联系标示
     */
    private String fromDistKey = "isFromDist";
    /**
     * Read from the intent; the distributor text is used only when the extra's value equals the
     * key string itself.
     */
    private String fromDistValue;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_activity);
        contactCallView = (LinearLayout) findViewById(R.id.contactUscallView);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        contactWxView = (RelativeLayout) findViewById(R.id.contactUsWxView);
        contactQQView = (RelativeLayout) findViewById(R.id.contactUsQQView);
        contactWxTV = (TextView) findViewById(R.id.contactUsWxTV);
        emailLL = (LinearLayout) findViewById(R.id.emailLL);
        backBtn.setOnClickListener(this);
        contactCallView.setOnClickListener(this);
        contactWxView.setOnClickListener(this);
        contactQQView.setOnClickListener(this);
        emailLL.setOnClickListener(this);
        contactContentTV = (TextView) findViewById(R.id.contactUsContent3TV);
        // Fake bold makes the paint draw the text bold without switching to a bold typeface.
        contactContentTV.getPaint().setFakeBoldText(true);

        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        // Without the extra, or with any other value, the regular title is used for both the label
        // and titleText.
        if (getIntent().hasExtra(fromDistKey)) {
            fromDistValue = getIntent().getStringExtra(fromDistKey);
            if (fromDistKey.equals(fromDistValue)) {
                contactWxTV.setText(getString(R.string.dist_about_dranerel_titile_dist));
                titleText = getString(R.string.dist_about_dranerel_titile_dist);
            } else {
                contactWxTV.setText(getString(R.string.dist_about_dranerel_titile));
                titleText = getString(R.string.dist_about_dranerel_titile);
            }
        } else {
            contactWxTV.setText(getString(R.string.dist_about_dranerel_titile));
            titleText = getString(R.string.dist_about_dranerel_titile);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        if (v == contactCallView) {
            // The number is whatever the content view shows, trimmed. Empty text gives a toast and
            // returns. Text that MoneyFormatter does not accept as a phone number gives an error
            // toast instead of a call.
            final String phonenum = contactContentTV.getText().toString().trim();
            if (phonenum.isEmpty() || phonenum.equals("")) {
                ToastUtils.show(appContext, this.getString(R.string.user_contact_us_null_phonenum));
                return;
            }
            if (MoneyFormatter.isPhoneNumber(phonenum)) {
                new AlertDialog.Builder(this).setMessage(this.getString(R.string.user_contact_us_call) + " " +phonenum)
                                                .setPositiveButton(this.getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // ACTION_CALL places the call directly rather than
                                                        // opening the dialer, which requires the CALL_PHONE
                                                        // permission.
                                                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phonenum));
                                                        startActivity(phoneIntent);
                                                    }
                                                }).setNegativeButton(this.getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                ToastUtils.show(appContext, this.getString(R.string.user_contact_us_error_phonenum));
            }
        } else if (v == backBtn) {
            this.finish();
        } else if (v == contactWxView) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.user_contact_us_wx_title)).setPositiveButton(getString(R.string.user_contact_us_wx_go), new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (isWxReady(appContext, wxApi)) {
                        // The trimmed title is copied first, then WeChat's launcher activity is
                        // started by explicit component in a new task.
                        ClipboardManager cmb = (ClipboardManager) UserContactUsActivity.this.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(titleText.trim());
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        UserContactUsActivity.this.startActivityForResult(intent, 0);
                    }
                }
            }).setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        } else if (v == contactQQView) {
            // QQ is not launched; the number is only copied, and a toast tells the user.
            ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(qqNumber.trim());
            ToastUtils.show(appContext, getString(R.string.user_contact_us_qq_no_install));
        } else if (v == emailLL) {
            ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("customer@examplemall.example".trim());
            ToastUtils.show(appContext, getString(R.string.user_contact_us_email));
        }
    }

    /**
     * Stores the result in wxInstalled and shows a toast when WeChat is missing or does not
     * support the API.
     */
    private boolean isWxReady(Context mContext, IWXAPI mApi) {
        wxInstalled = mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
        if (!wxInstalled) {
            ToastUtils.show(appContext, getString(R.string.user_contact_us_wx_no_install));
        }
        return wxInstalled;
    }
}
