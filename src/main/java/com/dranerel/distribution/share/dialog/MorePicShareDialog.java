/*
 * Shows a frameless dialog with a share button and a close icon, inflated in onCreateView and
 * wired in bindViews. Tapping share notifies the optional ShareClickListener and then dismisses.
 * Tapping the icon only dismisses.
 */
package com.dranerel.distribution.share.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;

public class MorePicShareDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView shareButton;
    private ImageView dismissButton;

    private ShareClickListener shareListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the window picks up
        // STYLE_NO_FRAME and PostDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_more_pic_share_dialog, null);
        bindViews(rootView);
        setupUi();

        return rootView;
    }

    private void bindViews(View view){
        shareButton = (TextView) view.findViewById(AppResources.DistResId.shareBtn);
        dismissButton = (ImageView) view.findViewById(AppResources.DistResId.dismissIV);

        shareButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
    }

    private void setupUi(){
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    // handle onClick actions
    @Override
    public void onClick(View v) {
        // Views are compared by identity against the two fields set in bindViews, so no other view
        // is handled. The listener is optional, and the dialog closes either way.
        if (v == shareButton) {
            if(shareListener != null){
                shareListener.onShareClick();
            }
            dismiss();
        } else if (v == dismissButton) {
            dismiss();
        }
    }

    /**
     * This can be called at any time before the tap; with no listener set, share only dismisses
     * the dialog.
     */
    public void setShareListener(ShareClickListener listener) {
        this.shareListener = listener;
    }

    public interface ShareClickListener {
        void onShareClick();
    }
}
