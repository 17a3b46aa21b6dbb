package com.dorrafen.micropay.util;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 银行卡号输入格式化：每4位数字后加一个空格；清除按钮同 TextClearUtil，输入框有内容时显示
 */
public class BankNumberInputForater extends TextClearUtil {
    private final EditText editText;
    private boolean formatting = false;

    public BankNumberInputForater(EditText editText, ImageView clearView) {
        super(editText, clearView);
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
