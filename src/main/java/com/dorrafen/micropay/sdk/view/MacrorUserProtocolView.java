/*
 * Shows the payment agreement bundled in the app assets inside a WebView, and registers one view
 * so its clicks lead back.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.view.BaseView;

@SuppressLint("ViewConstructor")
public class MacrorUserProtocolView extends BaseView {

    public MacrorUserProtocolView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_userprotocol_view_layout);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        ((WebView) findViewById(cn.udesk.R.style.AlertDialog_AppCompat)).loadUrl("file:///android_asset/yijipay-payment-agreement.html");
        findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ((WebView) findViewById(cn.udesk.R.style.AlertDialog_AppCompat)).stopLoading();
        this.onBackPressed();
    }
}
