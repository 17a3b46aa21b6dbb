/*
 * A TextWatcher that shows the target view after any edit that leaves text in the field and hides
 * it once the field is empty. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.dranerel.android.distribution.home.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有内容时显示给定的视图（清除按钮、下划线），为空时隐藏
 */
public class ClearButtonWatcher implements TextWatcher {

    private final View target;

    public ClearButtonWatcher(View target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden view takes no space. Any character counts, so
        // a single space shows the view.
        target.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
