/*
 * Full-screen dialog for editing one text block, with an emoji grid under the text box.
 * setEditContent supplies the starting text and listener before the dialog is shown. The back
 * button reports the starting text and the done button reports the edited text, each through
 * OnTextConfirmListener, and both then dismiss, which hides the soft keyboard first. Emoji taps
 * insert the emoji's text at the cursor.
 */
package com.dranerel.distribution.edit.widget;

import android.app.Activity;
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

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.edit.emoji.EmoticonView;
import com.dranerel.distribution.edit.emoji.EmojiManager;

public class DistTextEditDialog extends DialogFragment implements EmoticonView.EmoticonListener
{
    private View          rootView;
    private EditText      editText;
    private EmoticonView  emojiView;
    private InputMethodManager inputMethodManager;

    private OnTextConfirmListener listener;
    /**
     * Starts as "" so the text box and back button still work if setEditContent was never called.
     */
    private String                initialText = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with no parent, and the supplied inflater is not used.
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_text_edit_dialog, null);
        initViews();
        return rootView;

    }

    private void initViews()
    {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // 返回按键
        rootView.findViewById(AppResources.DistResId.backBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back hands the listener the text the dialog opened with, so leaving this way
                // gives back the content unchanged.
                if (listener != null)
                {
                    listener.onConfirm(initialText);
                }
                dismiss();
            }
        });

        // 完成按键
        rootView.findViewById(AppResources.DistResId.rightTV).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onConfirm(editText.getText().toString());
                }
                dismiss();
            }
        });
        // emoji
        emojiView = (EmoticonView) rootView.findViewById(AppResources.DistResId.emojiView);
        // This dialog is the emoji listener, so taps reach onEmojiClick below.
        emojiView.init(getContext(), this, getResources());

        // 编辑框
        editText = (EditText) rootView.findViewById(AppResources.DistResId.textEditET);
        editText.setText(initialText);
        // The keyboard request is posted to run 100 ms later instead of being made while the view
        // is still being built.
        editText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // 显示软键盘
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    @Override
    public void dismiss()
    {
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    /**
     * Must be called before the view is created for the text to show, since initViews copies
     * initialText into the box only once.
     */
    public void setEditContent(String text, OnTextConfirmListener listener)
    {
        this.initialText = text;
        this.listener = listener;
    }

    @Override
    public void onEmojiClick(String imageId)
    {
        Editable editable = editText.getText();
        // The emoji goes in at the cursor. The cursor moves from its old position by the inserted
        // length, e.g. cursor 5 plus 2 characters gives 7, so it stays just after the emoji.
        int curIndex = editText.getSelectionEnd();

        // The name from the emoji grid is turned into the text actually inserted, so the cursor
        // moves by that text's length.
        String drawableId = EmojiManager.getInstance(getActivity()).getEmojiText(imageId);
        editable.insert(curIndex, drawableId);
        editText.setSelection(curIndex + drawableId.length());
    }

    @Override
    public void onDelete()
    {
        // A full delete key press, down then up, so the EditText deletes the character before the
        // cursor or the selection through its normal key handling.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    public interface OnTextConfirmListener
    {
        void onConfirm(String txt);
    }
}
