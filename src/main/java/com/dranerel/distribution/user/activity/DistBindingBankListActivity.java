/*
 * Lets the user choose which account type to bind, a bank card, ZFB or WX, and opens the matching
 * bind screen. The ENTER_FLAG value this screen received is passed on under the same key, so the
 * bind screen can choose where to go after a successful bind. The back view finishes this screen.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.base.activity.ApActivity;

public class DistBindingBankListActivity extends ApActivity implements View.OnClickListener {
    public static final String enterFlagExtra = "ENTER_FLAG";// 需要传递的标识字段 KEY 值
    public static final String fromMyFragmentExtra = "FROM_MY_FRAGMENT";// 标识字段值
    private LinearLayout bankBindView;      //绑定银行布局
    private LinearLayout zfbBindView;       //绑定支付宝布局
    private LinearLayout wxBindView;        //绑定微信布局
    private TextView titleView;        //标题
    private RelativeLayout backView;       //返回按钮
    /**
     * Overwritten in onCreate with the incoming ENTER_FLAG extra, which may be null; it is
     * forwarded unchanged, null included.
     */
    private String enterFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_binding_bank_list_activity);
        enterFlag = getIntent().getStringExtra(enterFlagExtra);
        titleView = (TextView)findViewById(AppResources.DistResId.titleTV);
        titleView.setText(getString(AppResources.AppStrings.dist_text_my_bind_accou_title));
        backView = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        bankBindView = (LinearLayout) findViewById(AppResources.DistResId.BindingOfBankView);
        zfbBindView = (LinearLayout) findViewById(AppResources.DistResId.BindingOfZFBView);
        wxBindView = (LinearLayout) findViewById(AppResources.DistResId.BindingOfWXView);

        bankBindView.setOnClickListener(this);
        zfbBindView.setOnClickListener(this);
        wxBindView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    //绑定方式点击事件
    @Override
    public void onClick(View v) {
        // Each of the three bind views opens its own activity with the same forwarded flag.
        if (v == bankBindView) {
            Intent intent = new Intent(context, DistBindingBankActivity.class);
            intent.putExtra(enterFlagExtra,enterFlag);
            startActivity(intent);
        } else if (v == zfbBindView) {
            Intent intent = new Intent(context, DistBindingZfbActivity.class);
            intent.putExtra(enterFlagExtra,enterFlag);
            startActivity(intent);
        } else if (v == wxBindView) {
            Intent intent = new Intent(context, DistBindingWXActivity.class);
            intent.putExtra(enterFlagExtra,enterFlag);
            startActivity(intent);
        }

        // A separate if, but since v is one view this works as one more branch of the chain above.
        if (v == backView) {
            finish();
        }
    }
}
