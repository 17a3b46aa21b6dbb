/*
 * Shows a centered, full-width dialog that greets the user by nickname and shows the birthday
 * description from the user info it is given. When the nickname is empty, the greeting uses the
 * phone number instead. Its one button opens the user info screen and closes the dialog.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.user.activity.UserInfoActivity;

public class BirthdaySetDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    private TextView nickNameTV;
    private TextView contentTV;
    private TextView toSetTV;
    /**
     * Its data section must be non-null, because initViews reads the nickname, phone and birthday
     * description from it without checks.
     */
    private BeanUserInfo userInfo;

    public BirthdaySetDialog(Activity context, BeanUserInfo info) {
        super(context, R.style.dialog_with_alpha);

        activity = context;
        userInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svip_set_birthday_dialog);
        initViews();
    }

    /**
     * Runs from onCreate after setContentView, because the window attributes and the findViewById
     * lookups need the inflated layout. The window is stretched to the display width read from the
     * owning activity.
     */
    private void initViews() {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels;
        Window mWindow = getWindow();
        mWindow.setAttributes(params);
        mWindow.setGravity(Gravity.CENTER);

        nickNameTV = (TextView) findViewById(R.id.nickNameTV);
        contentTV = (TextView) findViewById(R.id.contentTV);
        toSetTV = (TextView) findViewById(R.id.toSetTV);
        toSetTV.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the phone number in the
        // same greeting format.
        if (!TextUtils.isEmpty(userInfo.data.nickName)) {
            nickNameTV.setText(activity.getString(R.string.svip_appellation_name, userInfo.data.nickName));
        } else {
            nickNameTV.setText(activity.getString(R.string.svip_appellation_name, userInfo.data.phone));
        }
        contentTV.setText(userInfo.data.birthdayDesc);
    }

    @Override
    public void onClick(View v) {
        // Only toSetTV has this listener, so every click here means the user chose to set the
        // birthday. Dismissing after the launch keeps the dialog from being there on return.
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
        dismiss();
    }
}
