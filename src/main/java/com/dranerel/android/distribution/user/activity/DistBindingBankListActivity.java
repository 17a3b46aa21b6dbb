/*
 * A chooser between adding a bank card, a zfb account or a WX payout account. It reads the enter
 * flag from its intent once in onCreate and forwards it unchanged to whichever editor is tapped,
 * so the editor, not this screen, decides where to go after a save. The chooser does not finish
 * when it opens an editor, so it stays beneath it.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;

public class DistBindingBankListActivity extends ApActivity implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout backButton;

    private LinearLayout bindingBankView;
    private LinearLayout bindingZfbView;
    private LinearLayout bindingWxView;

    private String enterFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_binding_bank_list_activity);
        // Null when the caller sets no flag; the null is forwarded as is, and
        // DistBindingBankActivity then uses its default destination.
        enterFlag = getIntent().getStringExtra(DistBindingBankActivity.EXTRA_ENTER_FLAG);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.dist_text_my_bind_accou_title));
        backButton = (RelativeLayout) findViewById(R.id.backBtn);

        bindingBankView = (LinearLayout) findViewById(R.id.BindingOfBankView);
        bindingZfbView = (LinearLayout) findViewById(R.id.BindingOfZFBView);
        bindingWxView = (LinearLayout) findViewById(R.id.BindingOfWXView);

        bindingBankView.setOnClickListener(this);
        bindingZfbView.setOnClickListener(this);
        bindingWxView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindingBankView) {
            Intent intent = new Intent(appContext, DistBindingBankActivity.class);
            intent.putExtra(DistBindingBankActivity.EXTRA_ENTER_FLAG, enterFlag);
            startActivity(intent);
        } else if (v == bindingZfbView) {
            Intent intent = new Intent(appContext, DistBindingZfbActivity.class);
            intent.putExtra(DistBindingBankActivity.EXTRA_ENTER_FLAG, enterFlag);
            startActivity(intent);
        } else if (v == bindingWxView) {
            Intent intent = new Intent(appContext, DistBindingWXActivity.class);
            intent.putExtra(DistBindingBankActivity.EXTRA_ENTER_FLAG, enterFlag);
            startActivity(intent);
        }
        // Back only finishes the chooser, returning to whichever screen opened it.
        if (v == backButton) {
            finish();
        }
    }
}
