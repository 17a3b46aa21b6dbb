/*
 * Collects up to six digits in a buffer rather than in the edit field. A transparent edit field
 * lies over the row of boxes and takes taps and keyboard input. The text watcher moves each typed
 * digit into content and empties the field again, and the key listener removes the last digit on
 * delete. After every change, showContent repaints all six boxes from content, and getInputContent
 * reads the same buffer.
 */
package com.dranerel.android.template.user.view.vcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a numeric code. Digits go into a hidden edit field and are shown one per
 * box (as dots in password mode). The listener hears of every digit added (inputComplete) and
 * every digit removed (deleteContent).
 */
public class VerificationCodeView extends RelativeLayout {
    /**
     * The number of boxes and the maximum length of content; the edit field's length filter uses
     * it too.
     */
    private static final int COUNT = 6;

    private final TextView[] boxes = new TextView[COUNT];
    private final EditText editText;
    /**
     * The entered code; the edit field is emptied after each input, so the digits are kept only
     * here.
     */
    private final StringBuilder content = new StringBuilder();
    private boolean pwdMode;
    private InputCompleteListener listener;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke((int) density, Color.GRAY);
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row evenly among the six boxes; each box is 44 dp
            // high with 3 dp of margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            params.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density));
        // Added after the row so it lies on top and takes the taps. Its transparent text and
        // hidden cursor leave only the boxes visible.
        addView(editText, editParams);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing s below runs this watcher again with empty text, and this return ends
                // that second pass.
                if (s.length() == 0) {
                    return;
                }
                String typed = s.toString();
                s.clear();
                // Digits beyond six are dropped, and the listener hears once per digit: with four
                // digits entered, pasting 123 adds 1 and 2 and calls inputComplete twice.
                for (int i = 0; i < typed.length() && content.length() < COUNT; i++) {
                    content.append(typed.charAt(i));
                    showContent();
                    if (listener != null) {
                        listener.inputComplete();
                    }
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The field is always empty, so a delete cannot remove text from it; the delete
                // press is handled and consumed here instead.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (content.length() > 0) {
                        content.deleteCharAt(content.length() - 1);
                        showContent();
                        if (listener != null) {
                            listener.deleteContent();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void showContent() {
        for (int i = 0; i < COUNT; i++) {
            if (i < content.length()) {
                // Every box is rewritten from content, so boxes past the end go blank after a
                // delete; password mode shows a filled circle instead of the digit.
                boxes[i].setText(pwdMode ? "\u25CF" : String.valueOf(content.charAt(i)));
            } else {
                boxes[i].setText("");
            }
        }
    }

    /** In password mode each digit shows as a dot. */
    public void setPwdMode(boolean pwdMode) {
        this.pwdMode = pwdMode;
        // Repaints at once, so digits already entered switch between digits and dots.
        showContent();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputContent() {
        return content.toString();
    }

    public void clearInputContent() {
        content.setLength(0);
        // Emptying the field runs the watcher with no text, which returns early, so clearing fires
        // no listener callback.
        editText.setText("");
        showContent();
    }
}
