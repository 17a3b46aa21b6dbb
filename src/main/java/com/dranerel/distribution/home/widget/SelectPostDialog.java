/*
 * Frameless dialog fragment offering four posting choices and a cancel button. The host supplies
 * one click listener through setItemClickListener, and onCreateView attaches that same listener to
 * all four choice buttons, so the host tells them apart by the clicked view and decides for itself
 * whether to dismiss. Cancel always dismisses, and the bottom panel is given a slide-in animation.
 */
package com.dranerel.distribution.home.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.dranerel.distribution.AppResources;

public class SelectPostDialog extends DialogFragment {

    private View rootView;

    private View cancelButton;
    private View postArticleButton;
    private View postProductButton;
    private View postMainPageButton;
    private View postBusinessCardButton;

    private View popLayout;
    private View frameView;

    /**
     * Read only in onCreateView, so it must be set before the view is created; later calls do not
     * reach buttons already built, and null leaves the four choices doing nothing.
     */
    private View.OnClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_selected_post_dialog, null);

        popLayout = rootView.findViewById(AppResources.DistResId.pop_layout);
        frameView = rootView.findViewById(AppResources.DistResId.frameView);

        postProductButton = rootView.findViewById(AppResources.DistResId.postProductBtn);
        postArticleButton = rootView.findViewById(AppResources.DistResId.postArticleBtn);
        postMainPageButton = rootView.findViewById(AppResources.DistResId.postMainPageBtn);
        postBusinessCardButton = rootView.findViewById(AppResources.DistResId.postBusinessCardBtn);

        postArticleButton.setOnClickListener(itemClickListener);
        postProductButton.setOnClickListener(itemClickListener);
        postMainPageButton.setOnClickListener(itemClickListener);
        postBusinessCardButton.setOnClickListener(itemClickListener);

        cancelButton = rootView.findViewById(AppResources.DistResId.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Attaches the slide-in-from-bottom animation to the panel as the view is built.
        frameView.setAnimation(AnimationUtils.loadAnimation(getActivity(), AppResources.AppAnimations.abc_slide_in_bottom));

        // An empty listener makes the panel clickable, so taps on it stop there and do nothing
        // instead of reaching the views behind it.
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

}
