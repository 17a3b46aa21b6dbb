/*
 * Binds a prepaid card to the account using the card password the user types. The bind button
 * sends the trimmed password through UserApiClient, and the answer arrives as a
 * BeanUserPrepayCardBinding event. Leaving the screen posts a BeanBindback event: backCode 0 after
 * the back button, and 1 after a success-code reply, so subscribers can tell the two exits apart.
 */
package com.dranerel.android.template.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanBindback;
import com.dranerel.android.template.bean.BeanUserPrepayCardBinding;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class PrepayCardBindingActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private EditText pwdEditText;
    private Button bindButton;
    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prepay_card_binding_activity);
        // Registered so the binding reply reaches onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        bindButton = (Button) findViewById(R.id.bindingBtnTV);
        pwdEditText = (EditText) findViewById(R.id.confirmPwET);
        clearButton = (ImageView) findViewById(R.id.clearPsd);

        backButton.setOnClickListener(this);
        pwdEditText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
            // finish() only schedules the close, so the BeanBindback with backCode 0 is still
            // posted afterwards.
            BeanBindback beanBindback = new BeanBindback();
            beanBindback.backCode = 0;
            EventBus.getDefault().post(beanBindback);
        }
        if (v == bindButton) {
            // The password is trimmed, so input made only of spaces counts as empty and shows the
            // tip without sending a request.
            String pw = pwdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(pw)) {
                ToastUtil2.showToast(context, getString(R.string.pre_pay_card_binding_tip_pw));
            } else {
                UserApiClient.getInstance().bindPrepayCard(pw);
            }
        } else if (v == clearButton) {
            pwdEditText.setText("");
        }
    }

    /**
     * A success code closes the screen with backCode 1 even when data is false; in that case the
     * server's description is shown instead of the success toast. A non-success reply only shows
     * the message and keeps the screen open for another try.
     */
    public void onEvent(BeanUserPrepayCardBinding bean) {
        if (bean.isSuccessCode()) {
            if (bean.data) {
                ToastUtil2.showSuccessToast(context, getString(R.string.pre_pay_binding_tip_success));
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
            // Posted before finish() on every success-code reply, whether the binding itself
            // succeeded or not.
            BeanBindback beanBindback = new BeanBindback();
            beanBindback.backCode = 1;
            EventBus.getDefault().post(beanBindback);
            finish();
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
        }
    }
}
