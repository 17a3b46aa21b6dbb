/*
 * Shows a poster dialog with the product's first image and a QR code that encodes the product's
 * activityLinkUrl, and lets the user save the poster as a picture. The product travels in the
 * arguments bundle from newInstance to onCreate. onCreateView binds the views and sets up the
 * window, and onViewCreated loads the image and builds the QR code. Tapping the save row captures
 * codeWallLayout, saves it, shows a toast and dismisses.
 */
package com.dranerel.android.share.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.ImageFileUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.ViewHelper;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description：海报弹窗
 */

public class PosterCodeWallDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Stores the product under dataKey in the fragment arguments, where onCreate reads it back.
     */
    public static PosterCodeWallDialog newInstance(BeanProductDetail data ){
        Bundle bundle=new Bundle();
        bundle.putParcelable(dataKey,data);
        PosterCodeWallDialog codeWallDialog=new PosterCodeWallDialog();
        codeWallDialog.setArguments(bundle);
        return  codeWallDialog;
    }

    /**
     * This field has the same string value as the key in CodeWallDialog but is separate from it.
     * newInstance and onCreate in this class must agree on it.
     */
    static String dataKey="data";

    SimpleDraweeView productImage;
    ImageView qrCode;
    ImageView fingerImage;

    LinearLayout saveButton;

    Bitmap qrBitmap;
    BeanProductDetail product;

    LinearLayout codeWallLayout;
    private Report.ReportType reportType;

    public void setReportType(Report.ReportType reportType) {
        this.reportType = reportType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance. A fragment built any other way has none, and
        // this line throws.
        product=getArguments().getParcelable(dataKey);
    }

    @Override
    public @Nullable
    android.view.View onCreateView(android.view.LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.poster_code_wall_dialog,container,false);
        productImage=(SimpleDraweeView)view.findViewById(R.id.sd_image);
        qrCode=(ImageView)view.findViewById(R.id.iv_code);
        fingerImage=(ImageView)view.findViewById(R.id.iv_finger);
        saveButton=(LinearLayout)view.findViewById(R.id.ll_save);
        codeWallLayout=(LinearLayout)view.findViewById(R.id.ll_codewall);

        saveButton.setOnClickListener(this);

        // Called here because the DialogFragment's dialog already exists when onCreateView runs,
        // so getDialog() is non-null.
        setupWindow();
        return view;
    }

    /**
     * Uses the same window setup as CodeWallDialog: no title, a transparent background from
     * ColorDrawable(0), and cancellation by back press or outside tap.
     */
    void setupWindow(){

        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.dialogNoBg);
        Window win=getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        String image="";
        // A null or empty image list yields an empty URL; otherwise the image at index 0 is used.
        if (product.data.imageList==null||(product.data.imageList!=null&&product.data.imageList.size()<1))
        {
            image="";
        }
        else
        {
            image=product.data.imageList.get(0);
        }
        // Logs the chosen image URL under the tag "mess".
        Logger.d("mess", "iamge:" + image);
        ImageLoader.displayImage(productImage,image);

        // The save row is drawn at 30% opacity but stays clickable, because alpha does not disable
        // the listener.
        saveButton.setAlpha(0.3f);

        generateQrCode();

    }

    void generateQrCode(){
        // Encodes activityLinkUrl unchanged. CodeWallDialog, by contrast, builds its link from the
        // item code and the uin.
        String url= product.data.activityLinkUrl;
        String mShareTargetUrl =url;
        Logger.d("mess", "poster url:" + mShareTargetUrl);
        // An encoding exception is printed only, and qrCode then receives whatever qrBitmap holds,
        // which is null if no attempt has succeeded.
        try {
            qrBitmap = QrCodeEncoder.createQrCode(mShareTargetUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        qrCode.setImageBitmap(qrBitmap);
    }

    /**
     * Captures the whole poster layout and saves it under "img_" plus the current time in
     * milliseconds. The save result is ignored.
     */
    public void saveImage(){
        Bitmap image= ViewHelper.captureView(codeWallLayout);
        ImageFileUtil.saveBitmap(getContext(),image,"img_" + System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        // Only the save row has this listener, so the default branch is reached only if other
        // views are wired to it later.
        switch (id){
            case R.id.ll_save:
                saveImage();
                ToastUtil2.show(getContext(),getString(R.string.quickmark_save_success));
                dismiss();
                break;
            default:
                break;
        }
    }

}
