/*
 * Bottom share menu built on a plain Dialog rather than a fragment, which forwards each tapped
 * share target to a ShareListener supplied by the caller. onCreate sets the layout, stretches the
 * window to the screen width, pins it to the bottom with an animation and makes it cancelable.
 * initViews then binds the buttons and registers this dialog as their click handler. onClick maps
 * the clicked id to one listener method. More pictures, SMS and QR code are forwarded directly;
 * the network-based targets are forwarded only when NetworkUtil reports a connection; cancel
 * dismisses.
 */
package com.dranerel.android.share.dialog;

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

import com.dranerel.android.R;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.widget.view.ToastUtil2;

/**
 * Description：分享功能
 */

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    /**
     * These public fields let code outside the class reach the views. Each stays null until
     * onCreate runs initViews, which happens when the dialog is first created or shown.
     */
    public LinearLayout smsButton;
    public LinearLayout erweimaButton;
    public LinearLayout wechatButton;
    public LinearLayout qqFriendsButton;
    public LinearLayout wechatCircleButton;
    public LinearLayout qqZoneButton;
    public LinearLayout sinaButton;
    public LinearLayout copyLinkButton;

    private LinearLayout morePicButton;

    public TextView cancelButton;

    public LinearLayout secondLayout;

    /**
     * The host activity, used for display metrics, the network checks and the toast strings.
     */
    private Activity activity;
    public RelativeLayout titleLayout;
    /**
     * Receives every share click. It is called without a null check, so it must be non-null
     * whenever a share button can be tapped.
     */
    private ShareListener listener;
    public TextView titleText;

    public ShareDialog2(Activity context, ShareListener listener) {
        // The dialog_with_alpha theme is passed to the super constructor because a Dialog's theme
        // is fixed once the dialog is built.
        super(context, R.style.dialog_with_alpha);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before initViews, which looks up the views with findViewById.
        setContentView(R.layout.product_share);

        // Reads the display width in pixels. For example, on a 1080-pixel-wide screen the window
        // becomes 1080 wide, while its height keeps whatever the theme gives it.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = metric.widthPixels;    //宽度设置为全屏
        Window window = getWindow();
        // The changed attributes are written back with setAttributes so the new width takes
        // effect.
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        // Pins the window to the bottom edge and applies the Umengstyle window animation.
        window.setWindowAnimations(R.style.Umengstyle);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        smsButton = (LinearLayout) findViewById(R.id.share_sms);
        secondLayout = (LinearLayout) findViewById(R.id.secondLL);
        erweimaButton = (LinearLayout) findViewById(R.id.share_erweima);
        wechatButton = (LinearLayout) findViewById(R.id.share_wechart);
        morePicButton = (LinearLayout) findViewById(R.id.share_more_pic);

        qqFriendsButton = (LinearLayout) findViewById(R.id.share_qqfriends);
        wechatCircleButton = (LinearLayout) findViewById(R.id.share_wechartcircle);
        qqZoneButton = (LinearLayout) findViewById(R.id.share_qqzone);
        sinaButton = (LinearLayout) findViewById(R.id.share_sina);
        copyLinkButton = (LinearLayout) findViewById(R.id.share_fuzhilj);
        cancelButton = (TextView) findViewById(R.id.txt_cancle);
        titleText = (TextView) findViewById(R.id.tv_share_titile);
        titleLayout = (RelativeLayout) findViewById(R.id.DistShareTitleRL);

        // Cancel and every share button are wired to onClick. secondLayout, titleText and
        // titleLayout get no listener and are only exposed through the public fields.
        smsButton.setOnClickListener(this);
        erweimaButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        morePicButton.setOnClickListener(this);

        qqFriendsButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared in turn; an id outside these branches does nothing.
        if (R.id.share_more_pic == id) {
            listener.onMorePic(v);
        } else if (R.id.share_sms == id) {
            listener.onSms(v);
        } else if (R.id.share_erweima == id) {
            listener.onQrCode(v);
        } else if (R.id.share_wechart == id) {
            // share_wechart is forwarded only when online. Offline it does nothing and shows no
            // toast, unlike the branches below.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                listener.onWechat(v);
            }
        } else if (R.id.share_qqfriends == id) {
            // When offline, shows the toast_network_unconnect message and skips the listener. The
            // branches for the other network-based targets follow the same pattern.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(R.string.toast_network_unconnect));
            } else {
                listener.onQqFriends(v);
            }

        } else if (R.id.share_wechartcircle == id) {

            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(R.string.toast_network_unconnect));
            } else {
                listener.onWechatCircle(v);
            }
        } else if (R.id.share_qqzone == id) {

            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(R.string.toast_network_unconnect));
            } else {
                listener.onQqZone(v);
            }
        } else if (R.id.share_sina == id) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(R.string.toast_network_unconnect));
            } else {
                listener.onSina(v);
            }
        } else if (R.id.share_fuzhilj == id) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(R.string.toast_network_unconnect));
            } else {
                listener.onCopyLink(v);
            }
        } else if (R.id.txt_cancle == id) {
            // Only cancel dismisses. The share branches leave the dialog open, so closing it after
            // a share is up to the listener.
            dismiss();
        }
    }

    /**
     * One callback per share target, each receiving the clicked view. Except for onMorePic, onSms
     * and onQrCode, each is called only after a connectivity check in onClick.
     */
    public interface ShareListener {
        public void onMorePic(View v);

        public void onSms(View v);

        public void onQrCode(View v);

        public void onWechat(View v);

        public void onQqFriends(View v);

        public void onWechatCircle(View v);

        public void onQqZone(View v);

        public void onSina(View v);

        public void onCopyLink(View v);
    }
}
