/*
 * Shows the ID card update layout and, for an OrderUpdateId reply with errCode 0, logs the reply;
 * other codes are ignored.
 */
package com.dranerel.android.module.order.activity;

import android.os.Bundle;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.order.bean.OrderUpdateId;

public class UpdateIdCardActivity extends ApActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateidcardactivity);
        getIntent().getStringExtra("orderid");
    }

    public void onEvent(OrderUpdateId bean) {
        if (bean.errCode == 0) {
            Logger.d("修改身份证",bean.toString());
        }
    }

}
