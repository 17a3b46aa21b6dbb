/*
 * Full-screen editor for a single text field with an emoji keyboard below it. The caller sets the
 * starting text and a listener, and the dialog hands a string back before it closes. The back
 * button returns the original text and the confirm button returns the edited text. Emoji taps and
 * delete events from EmoticonView are applied at the EditText cursor. The soft keyboard is forced
 * open shortly after creation and hidden in dismiss().
 */
package com.dranerel.android.distribution.edit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dranerel.android.R;
import com.dranerel.android.distribution.edit.emoji.EmojiManager;
import com.dranerel.android.distribution.edit.emoji.EmoticonView;

/**
 * @description 分销宣言、活动编辑弹出框
 */
public class DistTextEditDialog extends DialogFragment implements EmoticonView.OnEmojiListener {

    private View rootView;
    private EditText textEditText;
    private EmoticonView emoticonView;
    private OnTextConfirmListener listener;
    /**
     * Defaults to empty so setText and the back button have a value even if
     * setInitialTextAndListener was never called.
     */
    private String initialText = "";

    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.dist_text_edit_dialog, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Back still calls the listener, but with the unchanged initial text, so the
                    // caller gets one callback either way.
                    listener.onTextConfirm(initialText);
                }
                dismiss();
            }
        });

        rootView.findViewById(R.id.rightTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextConfirm(textEditText.getText().toString());
                }
                dismiss();
            }
        });

        emoticonView = (EmoticonView) rootView.findViewById(R.id.emojiView);
        // The dialog itself is the emoji listener, so selections land in onEmojiSelected below.
        emoticonView.init(getContext(), DistTextEditDialog.this, getResources());

        textEditText = (EditText) rootView.findViewById(R.id.textEditET);
        textEditText.setText(initialText);

        // Deferred by 100 ms, since during onCreateView the EditText is not yet in a shown window
        // and a keyboard request there can be ignored.
        textEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(textEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);

    }

    @Override
    public void dismiss() {
        // Uses the EditText's window token, so it depends on initViews() having run; the keyboard
        // is hidden before super.dismiss() removes the window.
        inputMethodManager.hideSoftInputFromWindow(textEditText.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Call before the dialog is shown: the text is copied into the EditText only in initViews().
     */
    public void setInitialTextAndListener(String text, OnTextConfirmListener listener) {
        this.initialText = text;
        this.listener = listener;
    }

    @Override
    public void onEmojiSelected(String drawableId) {
        Editable editable = textEditText.getText();
        int index = textEditText.getSelectionEnd();
        String emoji = EmojiManager.getInstance(getActivity()).getEmojiText(drawableId);
        editable.insert(index, emoji);
        textEditText.setSelection(index + emoji.length());
    }

    @Override
    public void onDelete() {
        // A down/up pair of DEL keys makes the EditText perform its normal backspace on the
        // current cursor or selection.
        textEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        textEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    public interface OnTextConfirmListener {
        void onTextConfirm(String text);
    }
}
