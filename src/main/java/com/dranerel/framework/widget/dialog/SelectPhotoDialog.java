package com.dranerel.framework.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.framework.R;

/**
 * Bottom sheet offering "take a photo" and "pick from the gallery", and a delete button when the
 * argument IS_HAS_DELETE is true. The three buttons go to one click listener, which tells them
 * apart by view id (btn_take_photo, btn_pick_photo, btn_delete); cancel and a tap outside close it.
 */
public class SelectPhotoDialog extends DialogFragment {

    private static final String HAS_DELETE_KEY = "IS_HAS_DELETE";

    private View.OnClickListener buttonClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.widget_BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.widget_select_photo_dialog, container, false);
        View deleteButton = rootView.findViewById(R.id.btn_delete);
        boolean hasDelete = getArguments() != null && getArguments().getBoolean(HAS_DELETE_KEY, false);
        deleteButton.setVisibility(hasDelete ? View.VISIBLE : View.GONE);
        // Read here, so the listener must be set before the dialog is shown.
        rootView.findViewById(R.id.btn_take_photo).setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.btn_pick_photo).setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(dismissListener);
        rootView.findViewById(R.id.frameView).setOnClickListener(dismissListener);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet's own layout darkens the screen and sits at the bottom, so the window fills it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }
}
