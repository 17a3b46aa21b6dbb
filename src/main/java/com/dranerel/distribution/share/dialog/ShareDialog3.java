/*
 * Shows a share sheet pinned to the bottom of the screen at full screen width, and passes taps on
 * its share buttons to a ShareListener given at construction. onCreate inflates the layout and
 * sizes and places the window, then initViews looks up the views and makes the dialog itself their
 * click handler. onClick matches the tapped view's id to one listener method. The public view
 * fields stay null until onCreate has run, which Android does when the dialog is first shown or
 * created, so callers that adjust them must wait until then.
 */
package com.dranerel.distribution.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.widget.view.ToastUtil2;

public class ShareDialog3 extends Dialog implements View.OnClickListener {
    /**
     * The activity supplies the screen metrics, the context for network checks and the toast
     * strings, as well as being the dialog's owner.
     */
    private Activity activity;
    /**
     * Receives every forwarded click; onClick calls it without a null check, so it must be
     * non-null whenever a share button can be tapped.
     */
    private ShareDialog3.ShareListener listener;

    public LinearLayout qrCodeButton;
    public LinearLayout wechatButton;
    private LinearLayout morePicButton;
    public LinearLayout qqFriendsButton;
    public LinearLayout wechatCircleButton;
    public LinearLayout qqZoneButton;
    public LinearLayout sinaButton;
    public LinearLayout copyLinkButton;
    public TextView cancelText;
    public LinearLayout smsButton;
    /**
     * secondLayout, titleLayout and titleText are looked up in initViews but get no click listener
     * here.
     */
    public LinearLayout secondLayout;
    public RelativeLayout titleLayout;
    public TextView titleText;

    public ShareDialog3(Activity activity, ShareDialog3.ShareListener listener) {
        super(activity, AppResources.ResStyles.dialog_with_alpha);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_product_share);

        DisplayMetrics dm = new DisplayMetrics();
        // widthPixels is the full display width in pixels, for example 1080 on a 1080x1920 screen,
        // and it becomes the dialog width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = dm.widthPixels;
        Window window = getWindow();
        // The edited attributes are written back with setAttributes so the width takes effect;
        // gravity BOTTOM then pins the sheet to the lower edge.
        window.setAttributes(wlp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(AppResources.ResStyles.Umengstyle);
        // Both the back key and a tap outside the sheet close it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        // Each of the ten views given a listener below must exist in dist_product_share; a missing
        // one leaves its field null and its setOnClickListener call throws a NullPointerException.
        smsButton = (LinearLayout) findViewById(AppResources.DistResId.share_sms);
        secondLayout = (LinearLayout) findViewById(AppResources.DistResId.secondLL);
        qrCodeButton = (LinearLayout) findViewById(AppResources.DistResId.share_erweima);
        wechatButton = (LinearLayout) findViewById(AppResources.DistResId.share_wechart);
        morePicButton = (LinearLayout) findViewById(AppResources.DistResId.share_more_pic);
        qqFriendsButton = (LinearLayout) findViewById(AppResources.DistResId.share_qqfriends);
        wechatCircleButton = (LinearLayout) findViewById(AppResources.DistResId.share_wechartcircle);
        qqZoneButton = (LinearLayout) findViewById(AppResources.DistResId.share_qqzone);
        sinaButton = (LinearLayout) findViewById(AppResources.DistResId.share_sina);
        copyLinkButton = (LinearLayout) findViewById(AppResources.DistResId.share_fuzhilj);
        cancelText = (TextView) findViewById(AppResources.DistResId.txt_cancle);
        titleText = (TextView) findViewById(AppResources.DistResId.tv_share_titile);
        titleLayout = (RelativeLayout) findViewById(AppResources.DistResId.DistShareTitleRL);

        // All ten views share this one handler, and onClick tells them apart by id.
        smsButton.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        morePicButton.setOnClickListener(this);
        qqFriendsButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is compared with each resource id in turn; ids not listed, such as the title
        // views, fall through with no effect.
        int vid = v.getId();
        // More pictures, SMS and QR code are forwarded with no network check.
        if (AppResources.DistResId.share_more_pic == vid) {
            this.listener.onMorePicClick(v);
        } else if (AppResources.DistResId.share_sms == vid) {
            this.listener.onSmsClick(v);
        } else if (AppResources.DistResId.share_erweima == vid) {
            this.listener.onQrCodeClick(v);
        } else if (AppResources.DistResId.share_wechart == vid) {
            // When offline this branch returns without calling the listener and without showing a
            // toast.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                this.listener.onWechatClick(v);
            }
        } else if (AppResources.DistResId.share_qqfriends == vid) {
            // For QQ friends, WeChat moments, QQ zone, Sina and copy link, a tap while offline
            // shows toast_network_unconnect instead of reaching the listener.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                this.listener.onQqFriendsClick(v);
            }
        } else if (AppResources.DistResId.share_wechartcircle == vid) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                this.listener.onWechatCircleClick(v);
            }
        } else if (AppResources.DistResId.share_qqzone == vid) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                this.listener.onQqZoneClick(v);
            }
        } else if (AppResources.DistResId.share_sina == vid) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                this.listener.onSinaClick(v);
            }
        } else if (AppResources.DistResId.share_fuzhilj == vid) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                this.listener.onCopyLinkClick(v);
            }
        } else if (AppResources.DistResId.txt_cancle == vid) {
            // onClick closes the dialog only for the cancel text; share taps leave it open unless
            // the listener closes it.
            this.dismiss();
        }
    }

    /**
     * One callback for each share action; each one receives the tapped view.
     */
    public interface ShareListener {
        void onMorePicClick(View view);

        void onSmsClick(View view);

        void onQrCodeClick(View view);

        void onWechatClick(View view);

        void onQqFriendsClick(View view);

        void onWechatCircleClick(View view);

        void onQqZoneClick(View view);

        void onSinaClick(View view);

        void onCopyLinkClick(View view);
    }
}
