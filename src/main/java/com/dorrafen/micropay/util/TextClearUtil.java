/*
 * Shows the clear button only while the watched text field holds text, and hides it again as soon
 * as the field becomes empty.
 */
package com.dorrafen.micropay.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * @Description: 清除按钮显示隐藏对象
 */
public class TextClearUtil implements TextWatcher {
    private EditText txtVal;
    private ImageView btnClear;

    public TextClearUtil(EditText mTxtVal, ImageView mBtnClear) {
        this.txtVal = mTxtVal;
        this.btnClear = mBtnClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field's current text is read directly instead of s. An empty string gives INVISIBLE,
        // which hides the button but keeps its layout space, so neighbouring views do not shift.
        if (txtVal.getText().toString() == null
                || txtVal.getText().toString().equals("")) {
            btnClear.setVisibility(View.INVISIBLE);
        } else {
            btnClear.setVisibility(View.VISIBLE);
        }
    }
}
