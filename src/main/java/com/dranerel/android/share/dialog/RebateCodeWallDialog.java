/*
 * Shows a share poster with the current user's head image and display name from AppPrefs and a QR
 * code for the ShareItemBean's target URL, plus a button to save the poster as a picture. The
 * ShareItemBean travels in the arguments bundle from newInstance to onCreate. onCreateView binds
 * the views and prepares the window, and onViewCreated fills in the user data and builds the QR
 * code. The save click captures codeWallLayout, saves it, shows a toast and dismisses.
 */
package com.dranerel.android.share.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.ShareItemBean;
import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageFileUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.ViewHelper;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

/**
 * Description：直接返现海报弹窗
 */

public class RebateCodeWallDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Stores the ShareItemBean under dataKey in the fragment arguments, where onCreate reads it
     * back.
     */
    public static RebateCodeWallDialog newInstance(ShareItemBean data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(dataKey, data);
        RebateCodeWallDialog codeWallDialog = new RebateCodeWallDialog();
        codeWallDialog.setArguments(bundle);
        return codeWallDialog;
    }

    /**
     * Key shared by newInstance and onCreate in this class.
     */
    static String dataKey = "data";

    SimpleDraweeView productImage;
    SimpleDraweeView shopLogo;
    TextView titleText;
    TextView shopkeeperName;
    ImageView qrImage;
    ImageView fingerImage;
    LinearLayout saveButton;

    Bitmap qrBitmap;
    ShareItemBean shareItem;

    LinearLayout codeWallLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance, because they are dereferenced without a check.
        shareItem = getArguments().getParcelable(dataKey);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rebate_code_wall_dialog, container, false);
        productImage = (SimpleDraweeView) view.findViewById(R.id.sd_image);
        shopLogo = (SimpleDraweeView) view.findViewById(R.id.sd_shopLogo);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        shopkeeperName = (TextView) view.findViewById(R.id.shopkeeperName);
        qrImage = (ImageView) view.findViewById(R.id.iv_code);
        fingerImage = (ImageView) view.findViewById(R.id.iv_finger);
        saveButton = (LinearLayout) view.findViewById(R.id.ll_save);
        codeWallLayout = (LinearLayout) view.findViewById(R.id.ll_codewall);

        saveButton.setOnClickListener(this);

        // getDialog() is non-null here because a DialogFragment creates its dialog before
        // onCreateView.
        setupWindow();
        return view;
    }

    /**
     * No title, a transparent background (ColorDrawable(0)), and cancellation by back press or
     * outside tap.
     */
    void setupWindow() {

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogNoBg);
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image comes from the head image URL stored in AppPrefs, not from shareItem.
        ImageLoader.displayImage(shopLogo, AppPrefs.getHeadImgUrl());
        Gson gson = new Gson();
        // The stored user info JSON is parsed on every call, but userInfo is read only when there
        // is no nickname.
        UserInfo userInfo = gson.fromJson(AppPrefs.getUserInfo(), UserInfo.class);
        // Shows the nickname. If TextUtils.isEmpty reports it as null or "", the phone number from
        // the parsed user info is shown instead.
        shopkeeperName.setText(TextUtils.isEmpty(AppPrefs.getNickName()) ? userInfo.phone : AppPrefs.getNickName());
        // The save row is dimmed to 30% opacity but stays clickable.
        saveButton.setAlpha(0.3f);
        generateQrCode();
    }

    void generateQrCode() {
        // The QR code encodes shareItem's target URL as given; the uin is only written to the log.
        String mShareTargetUrl = shareItem.getTargetUrl();
        Logger.d("mess", "url:" + mShareTargetUrl + ",uin:" + AppPrefs.getUin());
        // An encoding exception is printed only, and qrImage then receives the current qrBitmap,
        // which is null if no attempt has succeeded.
        try {
            qrBitmap = QrCodeEncoder.createQrCode(mShareTargetUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        qrImage.setImageBitmap(qrBitmap);
    }

    /**
     * Captures codeWallLayout and saves it as "img_" plus the current time in milliseconds. The
     * save result is not checked.
     */
    public void saveImage() {
        Bitmap image = ViewHelper.captureView(codeWallLayout);
        ImageFileUtil.saveBitmap(getContext(), image, "img_" + System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the save id is handled; other ids do nothing.
        switch (id) {
            case R.id.ll_save:
                saveImage();
                ToastUtil2.show(getContext(), getString(R.string.quickmark_save_success));
                dismiss();
                break;
        }
    }
}
