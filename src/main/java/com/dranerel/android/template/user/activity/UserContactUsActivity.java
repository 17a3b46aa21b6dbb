/*
 * Shows a contact screen where each row gives the user one way to reach support: a confirmed phone
 * call, a copied wx account followed by a jump into the com.tencent.mm launcher, or a copied QQ
 * number or mail address with a toast. onCreate sets this activity as the single click listener
 * for all rows. It also reads two intent extras, one picking the wx account and one deciding
 * whether the suggestion row shows. onClick tells rows apart by comparing the clicked view with
 * the stored fields, and the wx row consults checkWxAvailable, which caches its answer in
 * wxAvailable.
 */
package com.dranerel.android.template.user.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 联系方式
 */
public class UserContactUsActivity extends ApActivity implements View.OnClickListener {

    private TextView contentText;
    private RelativeLayout wxLayout;
    private TextView wxTextView;
    private RelativeLayout qqLayout;
    private LinearLayout emailLayout;
    private RelativeLayout suggestLayout;
    private RelativeLayout backButton;
    private LinearLayout callLayout;
    private IWXAPI wxApi;
    private boolean wxAvailable;
    /**
     * Default account; onCreate overwrites it on every path, and the wx dialog copies whatever it
     * holds at click time.
     */
    private String wxAccount = "shop_official";
    private String qqAccount = "100000001";
    /**
     * Key of the extra that picks the wx account; the extra's value is also compared against this
     * same string.
     */
    private String isFromDistKey = "isFromDist";
    private String fromDist;

    /**
     * Serves both as the extra's key and as the value that hides the suggestion row.
     */
    private static final String isFromServiceKey = "IS_FROM_SERVICE";

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_activity_new);
        enableSwipe();
        callLayout = (LinearLayout) findViewById(R.id.contactUscallView);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        wxLayout = (RelativeLayout) findViewById(R.id.contactUsWxView);
        qqLayout = (RelativeLayout) findViewById(R.id.contactUsQQView);
        wxTextView = (TextView) findViewById(R.id.contactUsWxTV);
        emailLayout = (LinearLayout) findViewById(R.id.emailLL);
        suggestLayout = (RelativeLayout) findViewById(R.id.suggestLL);
        backButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.contactUsContent3TV);
        contentText.getPaint().setFakeBoldText(true);
        // Handle used only by checkWxAvailable to query the installed client.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // An extra whose value equals "isFromDist" selects the dist account; any other value,
        // including null, or no extra at all, falls back to the shop account and the about title.
        if (getIntent().hasExtra(isFromDistKey)) {
            fromDist = getIntent().getStringExtra(isFromDistKey);
            if (isFromDistKey.equals(fromDist)) {
                wxTextView.setText("dist_official");
                wxAccount = "dist_official";
            } else {
                wxTextView.setText(getString(R.string.about_dranerel_titile));
                wxAccount = "shop_official";
            }
        } else {
            wxTextView.setText(getString(R.string.about_dranerel_titile));
            wxAccount = "shop_official";
        }

        // Visibility changes only when the extra is present: the value "IS_FROM_SERVICE" hides the
        // suggestion row, any other value shows it, and without the extra the layout's own setting
        // stays.
        if (getIntent().hasExtra(isFromServiceKey)) {
            if (isFromServiceKey.equals(getIntent().getStringExtra(isFromServiceKey))) {
                suggestLayout.setVisibility(View.GONE);
            } else {
                suggestLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The HONEYCOMB target matches android.content.ClipboardManager, which the copy branches below
     * obtain and which exists from API 11.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View view) {
        // Rows are matched by reference, so a view not stored in one of these fields matches no
        // branch and its click is ignored.
        if (view == callLayout) {//联系电话
            if (TextUtils.isEmpty("4001234567")) {
                ToastUtil2.show(context, getString(R.string.user_contact_us_null_phonenum));
            } else {
                new AlertDialog.Builder(this).setMessage(getString(R.string.user_contact_us_call) + " " + "4001234567").setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // ACTION_CALL places the call without showing the dialer, so the app must
                        // hold the CALL_PHONE permission or startActivity throws
                        // SecurityException.
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                        startActivity(phoneIntent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else if (view == backButton) {
            // The back row simply closes this screen.
            finish();
        } else if (view == wxLayout) {//微信
            new AlertDialog.Builder(this).setMessage(getString(R.string.user_contact_us_wx_title))
                    .setPositiveButton(getString(R.string.user_contact_us_wx_go), new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Nothing is copied or launched when the client is missing or lacks
                            // API support; checkWxAvailable has already shown a toast in that
                            // case.
                            if (checkWxAvailable(context, wxApi)) {
                                // The account goes on the clipboard first so the user can paste it
                                // once the client opens, since the launch intent itself carries no
                                // account.
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(wxAccount.trim());
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // NEW_TASK starts the client in its own task rather than on top of
                                // this screen's stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivityForResult(intent, 0);
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();

        } else if (view == qqLayout) {//QQ
            // No app is launched for QQ; the number is only copied, and a toast tells the user so.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(qqAccount.trim());
            ToastUtil2.show(context, getString(R.string.user_contact_us_qq_no_install));
        } else if (view == emailLayout) {
            // Same copy-and-toast pattern as the QQ row, using a fixed address.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("customer@shop.example".trim());
            ToastUtil2.show(context, getString(R.string.user_contact_us_email));
        } else if (view == suggestLayout) {
            // Likewise for the suggestion row, which onCreate may have hidden.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("pm@shop.example".trim());
            ToastUtil2.show(context, getString(R.string.user_contact_us_suggest));
        }
    }

    /**
     * Returns true only when the client is installed and reports API support; the result is also
     * stored in wxAvailable, and a false result shows a toast before returning.
     */
    private boolean checkWxAvailable(Context context, IWXAPI api) {
        wxAvailable = (api.isWXAppInstalled()) && (api.isWXAppSupportAPI());
        if (!wxAvailable) {
            ToastUtil2.show(this.context, getString(R.string.user_contact_us_wx_no_install));
        }
        return wxAvailable;
    }
}
