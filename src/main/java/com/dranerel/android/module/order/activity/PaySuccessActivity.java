/*
 * Shows a payment-finished screen and toasts a tip as soon as it opens. Back finishes the screen,
 * and the share button opens the share dialog from ShareActivity with two string resources, the
 * app icon and a fixed web address, passing false as the last flag.
 */
package com.dranerel.android.module.order.activity;

import android.os.Bundle;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.module.product.activity.ShareActivity;

public class PaySuccessActivity extends ApActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_success_activity);
        initListeners();
        ToastUtils.show(appContext, getString(R.string.pay_over_tip));
    }

    private void initListeners() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.shareTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareTitle = getString(R.string.share_title2);
                String shareContent = getString(R.string.share_content5);
                String shareTargetUrl = "http://m.shop.example/";
                // ShareActivity is reached through getInstance with both this activity and
                // appContext, not started with an intent.
                ShareActivity.getInstance(PaySuccessActivity.this,appContext).showShareDialogWithResId(shareTitle, shareContent, R.mipmap.ic_dranerel, shareTargetUrl, false);
            }
        });
    }
}
