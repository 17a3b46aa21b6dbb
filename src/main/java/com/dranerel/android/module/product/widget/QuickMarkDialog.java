/*
 * Dialog that shows a QR code for the share URL passed in its arguments under "shareTargetUrl".
 * The bitmap is built once in onCreate, before the view exists, and then placed in the image view
 * by bindViews. Tapping the container closes the dialog, and each dismissal is reported to the
 * DismissListener when one is set.
 */
package com.dranerel.android.module.product.widget;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.module.qrcode.util.QrCodeEncoder;
import com.google.zxing.WriterException;

public class QuickMarkDialog extends DialogFragment implements View.OnClickListener {


    private View rootView;
    private ImageView quickMarkIV;
    private RelativeLayout quickMarkContainer;
    private Bitmap quickMarkBitmap;
    private String shareUrl;

    private DismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
        shareUrl = getArguments().getString("shareTargetUrl");
        try {
            // The size argument is 350. If encoding throws WriterException, the stack trace is
            // printed and quickMarkBitmap stays null, so the image view shows no QR image.
            quickMarkBitmap = QrCodeEncoder.encode(shareUrl, 350);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.product_share_quickmark, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        quickMarkIV = (ImageView) view.findViewById(R.id.iv_quickmark);
        quickMarkContainer = (RelativeLayout) view.findViewById(R.id.itemRL);
        quickMarkIV.setImageBitmap(quickMarkBitmap);
        quickMarkContainer.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified before the framework's own dismiss handling runs.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener onDissmissLister) {
        this.dismissListener = onDissmissLister;
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the container closes the dialog.
        if (v == quickMarkContainer) {
            dismiss();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }
}
