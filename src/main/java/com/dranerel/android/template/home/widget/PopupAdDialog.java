/*
 * Shows one popup ad as a full-width, centered dialog whose image is loaded from the ad's banner
 * URL. Tapping the image sends the ad link through the app's own router when the link parses as an
 * app-json link, and into a web view activity otherwise. Tapping the close icon just dismisses the
 * dialog. Tapping the image when the link is empty does nothing at all.
 */
package com.dranerel.android.template.home.widget;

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

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.bean.BeanPopupAdItem;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;

public class PopupAdDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private SimpleDraweeView adImage;
    private ImageView closeIV;
    /**
     * Supplied by PopupAdManager, which saves the ad's display state to AppPrefs before creating
     * this dialog.
     */
    private BeanPopupAdItem adItem;

    public PopupAdDialog(Activity context, BeanPopupAdItem item) {
        super(context, R.style.DistHomeAdDialog);
        activity = context;
        adItem = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.popup_ad_dialog);

        // The width is set to the display width only after setContentView, so it applies to the
        // dialog's inflated content.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        adImage = (SimpleDraweeView) this.findViewById(R.id.popupAdIV);
        closeIV = (ImageView) this.findViewById(R.id.closeIV);

        adImage.setOnClickListener(this);
        closeIV.setOnClickListener(this);
        // adBanner is the only field used to build the view; adLink is read only on click.
        ImageLoader.displayImage(adImage, adItem.adBanner);
    }

    @Override
    public void onClick(View v) {
        if (v == adImage) {
            // Returning here skips the dismiss below, so tapping an image that has no link leaves
            // the dialog open.
            if (TextUtils.isEmpty(adItem.adLink))
                return;
            Logger.d("url", adItem.adLink);
            // A null parse result is treated as a plain web address, which goes to TWebActivity
            // under the "url" extra. Otherwise the raw link string, not the parsed object, is
            // handed to AppJsonRouter.
            AppJson appJson = AppJsonParser.parse(adItem.adLink);
            if (appJson == null) {
                Intent intent = new Intent(this.activity, TWebActivity.class);
                intent.putExtra("url", adItem.adLink);
                this.activity.startActivity(intent);
            } else {
                AppJsonRouter.openUrl(activity, adItem.adLink);
            }
        }

        // Reached both after the image navigates and when the close icon is tapped.
        dismiss();
    }
}
