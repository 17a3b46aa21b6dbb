/*
 * Shows a contact screen with five tappable rows and turns each tap into a contact action.
 * onCreate binds every row to the one onClick listener and creates the IWXAPI handle that onClick
 * later passes to checkWxInstalled. The call row asks for confirmation in a dialog before dialing
 * a fixed number. The WX row also confirms, then copies wxAccount to the clipboard and opens the
 * app in package com.tencent.mm if checkWxInstalled passes. The QQ and email rows copy a value to
 * the clipboard at once and show a toast.
 */
package com.dranerel.android.distribution.user.activity;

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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DistUserContactUsActivity extends ApActivity implements View.OnClickListener {
    private TextView titleTV;
    private RelativeLayout backLayout;
    private LinearLayout callLayout;
    private RelativeLayout wxLayout;
    private RelativeLayout qqLayout;
    private LinearLayout emailLayout;

    /**
     * Holds the result of the most recent checkWxInstalled call; onClick acts on that method's
     * return value, not on this field.
     */
    private boolean wxInstalled;

    /**
     * 初始化页面的微信账号
     */
    private String wxAccount = "service_account";

    /**
     * 初始化页面qq号码
     */
    private String qqNumber = "800000000";

    /**
     * 微信的appId
     */
    private String wxAppId = "YOUR_WX_APP_ID";

    /**
     * Created once in onCreate from wxAppId and must exist before the WX dialog's confirm button
     * runs, because checkWxInstalled queries it.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_user_contact_activity);

        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.dist_contact));

        callLayout = (LinearLayout) findViewById(R.id.contactUscallView);
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        wxLayout = (RelativeLayout) findViewById(R.id.contactUsWxView);
        qqLayout = (RelativeLayout) findViewById(R.id.contactUsQQView);
        emailLayout = (LinearLayout) findViewById(R.id.emailLL);

        backLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);

        TextView contactUsContent3TV = (TextView) findViewById(R.id.contactUsContent3TV);
        // Fake bold thickens the glyphs through the Paint itself, so no bold typeface has to be
        // set on this view.
        contactUsContent3TV.getPaint().setFakeBoldText(true);

        // 初始化微信
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);

    }

    /**
     * Every row registers this same listener in onCreate, so the tapped view is told apart by
     * comparing its reference with the stored layout fields.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v == callLayout) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.user_contact_us_call) + " 0123-45678901")
                    .setPositiveButton(getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // ACTION_CALL dials at once without the dialer screen, so this throws
                            // SecurityException unless the CALL_PHONE permission is granted.
                            // In that case the dialer screen is opened with the number instead.
                            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:0123-45678901"));
                            try {
                                startActivity(phoneIntent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0123-45678901")));
                            }
                        }
                    }).setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }

        // The back row only closes this screen and returns to the previous one.
        if (v == backLayout) {
            finish();
        }

        if (v == wxLayout) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.user_contact_us_wx_title))
                    .setPositiveButton(getString(R.string.user_contact_us_wx_go), new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // appContext is inherited from ApActivity. On a false result the toast
                            // has already been shown, so nothing else happens.
                            if (checkWxInstalled(appContext, wxApi)) {
                                // android.content.ClipboardManager is only available from API 11,
                                // which is what the HONEYCOMB @TargetApi annotations cover.
                                ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(appContext.CLIPBOARD_SERVICE);
                                // The account is copied before the other app opens, so it is
                                // already on the clipboard when that app appears.
                                cmb.setText(wxAccount.trim());
                                Intent intent = new Intent();
                                // Names the launcher activity of package com.tencent.mm
                                // explicitly, so the intent targets that one app instead of
                                // letting the system choose.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // Starts the target app in its own task instead of stacking it
                                // onto this activity's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivityForResult(intent, 0);
                            } else {
                                // checkWxInstalled has already shown the not-installed toast.
                            }
                        }
                    }).setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }

        if (v == qqLayout) {
            // Only copies the QQ number; no other app is opened, and the user learns of the copy
            // only from the toast.
            ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(appContext.CLIPBOARD_SERVICE);
            cmb.setText(qqNumber.trim());
            ToastUtils.show(appContext, getString(R.string.user_contact_us_qq_no_install));
        }

        // Follows the same pattern as the QQ row: a fixed address goes to the clipboard, then a
        // toast is shown.
        if (v == emailLayout) {
            ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(appContext.CLIPBOARD_SERVICE);
            cmb.setText("customer@shop.example".trim());
            ToastUtils.show(appContext, getString(R.string.user_contact_us_email));
        }

    }

    /**
     * 检查微信是否安装
     */
    private boolean checkWxInstalled(Context context, IWXAPI api) {
        // Both checks must pass: the app must be installed and must report that it supports the
        // SDK's API. The combined result is also stored in wxInstalled.
        wxInstalled = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!wxInstalled) {
            ToastUtils.show(appContext, getString(R.string.user_contact_us_wx_no_install));
        }
        return wxInstalled;
    }
}
