/*
 * Bottom-sheet style picker with take-photo, pick-photo and cancel actions. Both photo buttons
 * share one click listener from the caller, who tells them apart by view. Cancel and a tap on the
 * surrounding frame close the dialog.
 */
package com.dranerel.android.distribution.edit.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dranerel.android.R;

/**
 * @description 选择图片
 */
public class SelectPhotoDialog extends DialogFragment {

    private View rootView;
    private TextView takePhotoButton, pickPhotoButton;
    private TextView cancelButton;
    private View popLayout;
    private View frameView;
    /**
     * Read only in onCreateView, so setPhotoClickListener must be called before the dialog is
     * shown; if it is null, the photo buttons do nothing.
     */
    private View.OnClickListener photoClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No default dialog frame; the look comes from the PostDialog style and the inflated
        // layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.selected_picture_dialog, null);

        popLayout = rootView.findViewById(R.id.pop_layout);
        frameView = rootView.findViewById(R.id.frameView);

        takePhotoButton = (TextView) rootView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (TextView) rootView.findViewById(R.id.btn_pick_photo);

        pickPhotoButton.setOnClickListener(photoClickListener);
        takePhotoButton.setOnClickListener(photoClickListener);

        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The slide-in animation is set on the panel only, not on the frame behind it.
        popLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping frameView, outside popLayout, closes the dialog just as cancel does.
                dismiss();
            }
        });
        return rootView;
    }

    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

}
