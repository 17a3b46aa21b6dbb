/*
 * Shows a QR code, built with a logo, for a share URL passed in the arguments under
 * "shareTargetUrl", and offers to save the card as a picture. The bitmap is built once in
 * onCreate, before any view exists, and initViews later puts it on the ImageView. Tapping the item
 * area dismisses the dialog. Tapping the save area hides that area, saves itemLayout, shows a
 * toast only on success and dismisses. On every dismissal, an optional DismissListener is notified
 * before the base class handles it.
 */
package com.dranerel.android.share.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.framework.util.ImageFileUtil;
import com.dranerel.framework.util.ViewHelper;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.google.zxing.WriterException;
import com.dranerel.framework.widget.view.ToastUtil2;

/**
 * Description：分享商品二维码
 */

public class QuickMarkDialog extends DialogFragment implements View.OnClickListener {

    private ImageView qrImage;

    private RelativeLayout itemLayout;

    private RelativeLayout saveLayout;

    private String shareUrl;

    private Bitmap qrBitmap;

    private View rootView;

    private DismissListener dismissListener;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the dialog.
     * The URL therefore arrives through the arguments rather than the constructor.
     */
    public QuickMarkDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so STYLE_NO_FRAME and
        // PostDialog take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);

        // Needs arguments containing "shareTargetUrl"; with no arguments at all, this line throws.
        this.shareUrl = getArguments().getString("shareTargetUrl");
        try {
            // The logo is decoded from a mipmap resource each time onCreate runs. A
            // WriterException leaves qrBitmap null, and the ImageView later receives null.
            this.qrBitmap = QrCodeEncoder.createQrCodeWithLogo(shareUrl, BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_share_qrcode_logo));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against a container.
        rootView = View.inflate(getActivity(), R.layout.product_share_quickmark, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {

        qrImage = (ImageView) view.findViewById(R.id.iv_quickmark);

        itemLayout = (RelativeLayout) view.findViewById(R.id.itemRL);

        saveLayout = (RelativeLayout) view.findViewById(R.id.saveRL);

        // qrBitmap is ready here because onCreate runs before onCreateView.
        qrImage.setImageBitmap(qrBitmap);

        itemLayout.setOnClickListener(this);

        saveLayout.setOnClickListener(this);
    }

    /**
     * Runs for every dismissal, whether it comes from dismiss() in onClick or from the dialog
     * closing any other way. The listener is called before super.onDismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    /**
     * Returns true when saveBitmap returns non-null; onClick uses this to decide whether to show
     * the toast.
     */
    public boolean saveImage() {
        Bitmap image = ViewHelper.captureView(itemLayout);
        return ImageFileUtil.saveBitmap(getContext(), image, "img_" + System.currentTimeMillis()) != null;
    }

    public static interface DismissListener {
        void onDismissed();
    }

    /**
     * Replaces any earlier listener; passing null turns the notification off.
     */
    public void setDismissListener(DismissListener onDissmissLister) {
        dismissListener = onDissmissLister;
    }

    @Override
    public void onClick(View v) {
        if (v == itemLayout) {
            dismiss();
        } else if (v == saveLayout) {
            // Hides the save area before the capture, so that if it is drawn inside itemLayout it
            // is left out of the saved picture.
            saveLayout.setVisibility(View.GONE);
            if (saveImage()) {
                ToastUtil2.show(getContext(), getString(R.string.quickmark_save_success));
            }
            // Dismisses whether or not the save succeeded, which in turn fires the
            // DismissListener.
            dismiss();
        }
    }
}
