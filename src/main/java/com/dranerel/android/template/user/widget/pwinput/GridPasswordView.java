/*
 * Keeps the typed characters in passwordArr and copies them into the six cells through
 * refreshView. Input goes to a 1-pixel, transparent ImeDelBugFixedEditText. Its text watcher moves
 * each new character into the array and then empties the field again. Because the field is then
 * always empty, delete arrives through its DelKeyListener instead. Both paths call refreshView and
 * then notifyChanged. setPassword and clearPassword only refresh, so changes made from code never
 * reach the listener.
 */
package com.dranerel.android.template.user.widget.pwinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six password cells. Characters typed into the (invisible) input field fill the cells
 * from the left, delete clears the last filled one; each cell shows a mask dot unless the password
 * is made visible.
 */
public class GridPasswordView extends LinearLayout implements PasswordInputView {
    private static final int LENGTH = 6;

    /**
     * Filled entries always form a prefix followed by nulls, because input fills at filledCount
     * and delete clears the entry just below it. filledCount and getPassWord both depend on this.
     */
    private final String[] passwordArr = new String[LENGTH];
    private final TextView[] cells = new TextView[LENGTH];
    private final ImeDelBugFixedEditText inputView;
    /**
     * Every cell shares this one instance, and setPasswordVisibility puts it back when the
     * password is hidden again.
     */
    private final PasswordTransformationMethod maskTransformation = new PasswordMaskTransformation("\u25CF");
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        /** The password changed; psw is what has been typed so far. */
        void onTextChanged(String psw);

        /** All cells are filled. */
        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This is pixels per dp. The frame stroke is (int) density, so at density 2.75 it is 2
        // pixels wide.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke((int) density, Color.GRAY);
        setBackground(frame);

        inputView = new ImeDelBugFixedEditText(context);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        // One pixel wide and 44dp high, which at density 3 is 1 by 132 pixels. Its text and
        // background are transparent, so the field takes input without being seen.
        addView(inputView, new LayoutParams(1, (int) (44 * density)));
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cell.setTransformationMethod(maskTransformation);
            // Width 0 with weight 1 makes the six cells share equally the space left after the
            // input field.
            addView(cell, new LayoutParams(0, (int) (44 * density), 1));
            cells[i] = cell;
        }
        setPasswordType(PasswordType.NUMBER);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.clear() below fires this watcher again with empty text, and this return ends
                // that second call.
                if (s.length() == 0) {
                    return;
                }
                String typed = s.toString();
                s.clear();
                // When all six cells are full, the typed text is dropped, since it was already
                // cleared above, and the listener is not called.
                if (filledCount() >= LENGTH) {
                    return;
                }
                // Multi-character input fills the cells one character at a time. For example, with
                // 3 cells filled and "12345" typed, cells 4 to 6 get 1, 2 and 3, and the rest is
                // lost.
                for (int i = 0; i < typed.length(); i++) {
                    int index = filledCount();
                    if (index >= LENGTH) {
                        break;
                    }
                    passwordArr[index] = String.valueOf(typed.charAt(i));
                }
                refreshView();
                notifyChanged();
            }
        });
        inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.DelKeyListener() {
            @Override
            public void onDelKeyPressed() {
                // With 4 cells filled, entry index 3 is cleared. With none filled, nothing changes
                // and the listener is not called.
                int index = filledCount();
                if (index > 0) {
                    passwordArr[index - 1] = null;
                    refreshView();
                    notifyChanged();
                }
            }
        });
        // Clicking anywhere on the row gives focus to the hidden field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                inputView.requestFocus();
            }
        });
    }

    private int filledCount() {
        int count = 0;
        while (count < LENGTH && passwordArr[count] != null) {
            count++;
        }
        return count;
    }

    private void notifyChanged() {
        if (listener == null) {
            return;
        }
        String password = getPassWord();
        listener.onTextChanged(password);
        // onInputFinish comes after onTextChanged and fires every time the length reaches 6, so
        // deleting and retyping the last digit reports the password again.
        if (password.length() == LENGTH) {
            listener.onInputFinish(password);
        }
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        for (TextView cell : cells) {
            cell.setTransformationMethod(visible ? null : maskTransformation);
        }
    }

    @Override
    public void setPassword(String pass) {
        clearPassword();
        // A null password leaves the view empty, and longer input keeps only its first 6
        // characters.
        if (pass == null) {
            return;
        }
        for (int i = 0; i < pass.length() && i < LENGTH; i++) {
            passwordArr[i] = String.valueOf(pass.charAt(i));
        }
        refreshView();
    }

    @Override
    public String getPassWord() {
        StringBuilder builder = new StringBuilder();
        for (String c : passwordArr) {
            if (c != null) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public void refreshView() {
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(passwordArr[i] == null ? "" : passwordArr[i]);
        }
    }

    @Override
    public void setPasswordType(PasswordType passwordtype) {
        switch (passwordtype) {
            case TEXT:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
            case NUMBER:
            default:
                // NUMBER, and any value other than the three text types, gives a numeric password
                // input type.
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearPassword() {
        // This does not call the listener. PayPwdDialog.resetPassword calls it, so a reset empties
        // the cells without a listener call.
        for (int i = 0; i < LENGTH; i++) {
            passwordArr[i] = null;
        }
        refreshView();
    }
}
