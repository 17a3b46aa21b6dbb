/*
 * Dialog fragment with a share button and a close icon. The share button notifies the registered
 * ShareListener, if there is one, and then closes the dialog; the close icon only closes it.
 */
package com.dranerel.android.module.product.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;

public class MorePicShareDialog extends DialogFragment implements View.OnClickListener {
    private ShareListener shareListener;
    private View rootView;
    private TextView shareBtn;
    private ImageView dismissIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style using the app's PostDialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        rootView = View.inflate(getActivity(), R.layout.dist_more_pic_share_dialog, null);
        bindViews(rootView);
        setupViews();
        return rootView;
    }

    private void bindViews(View view) {
        shareBtn = (TextView) view.findViewById(R.id.shareBtn);
        dismissIV = (ImageView) view.findViewById(R.id.dismissIV);
        shareBtn.setOnClickListener(this);
        dismissIV.setOnClickListener(this);
    }

    private void setupViews() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the views bound in bindViews.
        if (v == shareBtn) {
            if (shareListener != null) {
                shareListener.onShare();
            }
            dismiss();
        } else if (v == dismissIV) {
            dismiss();
        }
    }

    /**
     * The listener is kept only in a field, so it must be set again if the fragment is recreated.
     */
    public void setShareListener(ShareListener shareWeChat) {
        this.shareListener = shareWeChat;
    }

    public interface ShareListener {
        void onShare();
    }
}
