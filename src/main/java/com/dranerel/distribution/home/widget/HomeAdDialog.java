/*
 * Shows the home ad in a dialog: the window is stretched to the screen width and centred, the
 * image is sized from the screen width and loaded from the bean, and the image is given an
 * animation that scales it in vertically. Tapping the image opens the ad link in the web activity,
 * and tapping either the image or the close button dismisses the dialog.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private DistBeanHomeAd adBean;

    private SimpleDraweeView adImage;

    private ImageView closeImage;

    public HomeAdDialog(Activity activity, DistBeanHomeAd bean) {
        super(activity, AppResources.ResStyles.DistHomeAdDialog);
        this.activity = activity;
        this.adBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_home_ad_dialog);

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is changed, to the display's full pixel width; the height is left as the
        // window already had it.
        params.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        adImage = (SimpleDraweeView) findViewById(AppResources.DistResId.adIV);
        closeImage = (ImageView) findViewById(AppResources.DistResId.closeIV);

        adImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // Width is the screen width minus a 30dp margin on each side, and height keeps a 63:93
        // ratio; e.g. 1080px at density 3 gives 1080 − 2×90 = 900 wide and 900 × 93 / 63 = 1328
        // tall after integer division.
        int adImageWidth = AppInfo.getScreenWidth(activity) - (DensityUtil.dip2px(activity, 30.0F) * 2);
        int adImageHeight = adImageWidth * 93 / 63;
        ViewGroup.LayoutParams lp = adImage.getLayoutParams();
        lp.height = adImageHeight;
        adImage.setLayoutParams(lp);
        adImage.setAspectRatio(1.0F);

        // adBean and its data must be non-null here, or loading the image throws.
        ImageLoader.loadImage(adImage, adBean.data.advertImg);
        adImage.setVisibility(View.VISIBLE);

        // Keeps horizontal scale at 1 and grows vertical scale from 0 to 1 over 2000 ms, pivoting
        // on the top edge by default.
        Animation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
        animation.setDuration(2000);
        adImage.setAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        if (view == adImage) {
            Intent intent = new Intent(activity, DistWebActivity.class);
            intent.putExtra("url", adBean.data.advertLink);
            activity.startActivity(intent);
        }
        // Every click dismisses, including a tap on the image after the web page has been started.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clears the image's animation before the window is removed.
        adImage.setAnimation(null);
        super.dismiss();
    }
}
