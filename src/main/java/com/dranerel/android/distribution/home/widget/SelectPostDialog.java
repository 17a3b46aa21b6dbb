/*
 * Frameless dialog that slides a panel up from the bottom with four post-type buttons and a cancel
 * button. The host supplies one shared click listener for the four buttons and tells them apart by
 * view. Only cancel dismisses the dialog from inside this class. Taps on the panel background are
 * consumed.
 */
package com.dranerel.android.distribution.home.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.dranerel.android.R;

/**
 * 选择发帖类型的对话框
 */
public class SelectPostDialog extends DialogFragment {

    private View rootView;
    private View cancelButton;
    /**
     * Shared by all four post buttons; it is read only when the view is created.
     */
    private View.OnClickListener itemClickListener;
    private View postProductButton;
    private View postArticleButton;
    private View postBusinessCardButton;
    private View postMainPageButton;

    private View popLayout;
    private View frameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.dist_selected_post_dialog, null);
        popLayout = rootView.findViewById(R.id.pop_layout);
        frameView = rootView.findViewById(R.id.frameView);

        postProductButton = rootView.findViewById(R.id.postProductBtn);
        postArticleButton = rootView.findViewById(R.id.postArticleBtn);
        postMainPageButton = rootView.findViewById(R.id.postMainPageBtn);
        postBusinessCardButton = rootView.findViewById(R.id.postBusinessCardBtn);
        // The listener is copied onto the buttons at this point. setItemClickListener must
        // therefore be called before the view is created; a later call does not reach the buttons,
        // and a null value leaves them without a handler.
        postArticleButton.setOnClickListener(itemClickListener);
        postProductButton.setOnClickListener(itemClickListener);
        postMainPageButton.setOnClickListener(itemClickListener);
        postBusinessCardButton.setOnClickListener(itemClickListener);

        cancelButton = rootView.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPostDialog.this.dismiss();
            }
        });

        // The slide-in animation is attached to the panel each time the view is built.
        frameView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
        // swallow clicks so they don't reach the background
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads the field once.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
