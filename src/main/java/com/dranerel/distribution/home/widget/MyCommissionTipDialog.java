/*
 * Frameless tip dialog fragment in the PostDialog style whose only wired control is a share
 * button, and that button just closes it.
 */
package com.dranerel.distribution.home.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;

public class MyCommissionTipDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the fragment builds its dialog, to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_my_commission_tip_dialog, null);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // Only this view gets a click listener, so the check in onClick just confirms the sender.
        shareButton = (TextView) rootView.findViewById(AppResources.DistResId.shareBtn);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        if (view == shareButton) {
            // Closing is the whole effect of the share button; nothing is shared from here.
            dismiss();
        }
    }
}
