/*
 * Shows one popup ad as a full-width, centred dialog with its banner image and a close button.
 * Tapping the banner opens its link in the web activity and then dismisses; with an empty link the
 * tap is ignored and the dialog stays open. The close button always dismisses.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanPopupAdItem;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 弹窗广告
 */
public class PopupAdDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private DistBeanPopupAdItem popupBean;

    private SimpleDraweeView popupImage;

    private ImageView closeImage;

    public PopupAdDialog(Activity activity, DistBeanPopupAdItem bean) {
        super(activity, AppResources.ResStyles.DistHomeAdDialog);
        this.activity = activity;
        this.popupBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_popup_ad_dialog);

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the window to the display's pixel width, then centres it, as the home ad
        // dialog does.
        params.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        popupImage = (SimpleDraweeView) findViewById(AppResources.DistResId.popupAdIV);
        closeImage = (ImageView) findViewById(AppResources.DistResId.closeIV);

        popupImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // The banner is loaded with no size adjustment, so the layout alone decides its shape.
        ImageLoader.loadImage(popupImage, popupBean.adBanner);
    }

    @Override
    public void onClick(View view) {
        if (view == popupImage) {
            // A null or empty adLink returns before dismiss, so a banner without a link does
            // nothing when tapped.
            if (TextUtils.isEmpty(popupBean.adLink)) {
                return;
            }
            Intent intent = new Intent(activity, DistWebActivity.class);
            intent.putExtra("url", popupBean.adLink);
            activity.startActivity(intent);
        }
        dismiss();
    }

}
