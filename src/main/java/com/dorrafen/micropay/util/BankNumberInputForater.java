/*
 * Reformats the field's text after every edit into space-separated groups of four characters, and
 * puts the cursor back after the same number of non-space characters. It remembers the last
 * formatted text. That way, a backspace over a separator removes the character before it instead
 * of being undone by the regrouping.
 */
package com.dorrafen.micropay.util;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 银行卡号输入格式化：每4位数字后加一个空格；清除按钮同 TextClearUtil，输入框有内容时显示
 */
public class BankNumberInputForater extends TextClearUtil {
    private final EditText editText;
    /**
     * Set while setText runs, so a nested call from the field's watchers returns at once instead
     * of reformatting again.
     */
    private boolean formatting = false;
    /**
     * Starts empty, so the separator check below cannot match on the first edit.
     */
    private String lastText = "";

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
        String text = s.toString();
        String digits = text.replace(" ", "");
        // getSelectionEnd can report -1 or a stale position; either falls back to the end of the
        // text.
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int digitsBefore = 0;
        for (int i = 0; i < cursor; i++) {
            if (text.charAt(i) != ' ') {
                digitsBefore++;
            }
        }
        // 删除的是分隔空格时，一并删除其前面的数字
        if (text.length() == lastText.length() - 1 && cursor < lastText.length()
                && lastText.charAt(cursor) == ' ' && digitsBefore > 0
                && digits.equals(lastText.replace(" ", ""))) {
            // Example: "1234 5" with the space backspaced arrives as "12345" with cursor 4; the
            // fourth character is dropped, giving "1235" with cursor 3.
            digits = digits.substring(0, digitsBefore - 1) + digits.substring(digitsBefore);
            digitsBefore--;
        }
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
            // One space precedes each full group before the cursor: 5 characters before it give 5
            // + 1 = 6, just after the fifth; 4 give 4, before the space.
            int newCursor = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / 4 : 0);
            editText.setSelection(Math.min(newCursor, formatted.length()));
            formatting = false;
        }
        // Kept even when nothing changed, so the next edit compares against the current text.
        lastText = formatted;
    }
}
