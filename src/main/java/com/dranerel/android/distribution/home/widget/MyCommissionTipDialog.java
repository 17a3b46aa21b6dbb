/*
 * Frameless dialog fragment that shows the commission tip layout; its share button simply closes
 * the dialog.
 */
package com.dranerel.android.distribution.home.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;

/**
 * 我的佣金的提示图
 */
public class MyCommissionTipDialog extends DialogFragment implements View.OnClickListener
{
    private View rootView;
    private TextView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied.
        rootView = View.inflate(getActivity(), R.layout.dist_my_commission_tip_dialog, null);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View view) {
        shareButton = (TextView) view.findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // The identity check ensures that only clicks on shareButton, and no other view routed to
        // this listener, dismiss the dialog.
        if(v == shareButton) {
            dismiss();
        }
    }

}
