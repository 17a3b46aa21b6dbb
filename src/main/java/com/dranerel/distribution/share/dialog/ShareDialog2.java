/*
 * Full-width dialog anchored to the bottom that offers share targets and reports the user's choice
 * through ShareListener callbacks. Choices arrive two ways: fixed layouts wired to onClick, and a
 * paged banner whose adapter reports a 1-based item index within the page. The banner dispatcher
 * combines that index with currentPosition, which only onPageSelected updates, to pick the
 * callback. Most network-bound callbacks first check connectivity and show a toast when offline.
 * The dialog can also copy the selling text to the clipboard and open the commission-rules page in
 * DistWebActivity.
 */
package com.dranerel.distribution.share.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.share.items.ShareBannerPagerAdapter;
import com.dranerel.framework.bean.ShareItem;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog2 extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public interface ShareListener {
        void onMorePic();

        void onSms();

        void onQrCode();

        void onWechat();

        void onQqFriends();

        void onWechatCircle();

        void onQqZone();

        void onSina();

        void onCopyLink();
    }

    /**
     * These fields are public so that callers can reach the views, but they stay null until
     * onCreate has run, which happens on the first show.
     */
    public LinearLayout smsLayout;
    public LinearLayout qrLayout;
    public LinearLayout wechatLayout;
    public LinearLayout qqFriendsLayout;
    public LinearLayout wechatCircleLayout;
    public LinearLayout qqZoneLayout;
    public LinearLayout sinaLayout;
    public LinearLayout copyLinkLayout;
    public TextView cancelText;
    private LinearLayout morePicLayout;

    public RelativeLayout titleLayout;
    public TextView titleText;
    private ViewPager adPager;
    private IndicatorView indicator;
    private ShareBannerPagerAdapter shareAdapter;
    private List<ShareItem> shareItems = new ArrayList<>();

    /**
     * Set once by the constructor and read in initViews to fill the commission label and the copy
     * text.
     */
    private final String commission;
    private final String sellingPoint;
    private final String descWord;

    private RelativeLayout copyLayout;
    private TextView copyContentText;
    private LinearLayout ruleLayout;
    private Activity activity;
    private ShareListener listener;
    /**
     * Index of the banner page now shown. It starts at 0, matching setCurrentItem(0), and only
     * onPageSelected changes it.
     */
    private int currentPosition = 0;

    public ShareDialog2(Activity activity, ShareListener shareListener, String productCommision, String sellingpoint, String descword) {
        super(activity, AppResources.ResStyles.dialog_with_alpha);
        this.activity = activity;
        this.listener = shareListener;
        this.commission = productCommision;
        this.sellingPoint = sellingpoint;
        this.descWord = descword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.product_share_rebate_product);

        // Takes the full screen width from the activity's display; combined with bottom gravity,
        // the window spans the screen along its bottom edge.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(AppResources.ResStyles.Umengstyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Must follow setContentView, because every findViewById in initViews needs the content in
        // place.
        initViews();
    }

    private void initViews() {
        smsLayout = (LinearLayout) findViewById(AppResources.DistResId.share_sms);
        qrLayout = (LinearLayout) findViewById(AppResources.DistResId.share_erweima);
        wechatLayout = (LinearLayout) findViewById(AppResources.DistResId.share_wechart);
        morePicLayout = (LinearLayout) findViewById(AppResources.DistResId.share_more_pic);
        qqFriendsLayout = (LinearLayout) findViewById(AppResources.DistResId.share_qqfriends);
        wechatCircleLayout = (LinearLayout) findViewById(AppResources.DistResId.share_wechartcircle);
        qqZoneLayout = (LinearLayout) findViewById(AppResources.DistResId.share_qqzone);
        sinaLayout = (LinearLayout) findViewById(AppResources.DistResId.share_sina);
        copyLinkLayout = (LinearLayout) findViewById(AppResources.DistResId.share_fuzhilj);
        cancelText = (TextView) findViewById(AppResources.DistResId.txt_cancle);
        titleText = (TextView) findViewById(AppResources.DistResId.tv_share_titile);
        titleLayout = (RelativeLayout) findViewById(AppResources.DistResId.DistShareTitleRL);
        copyLayout = (RelativeLayout) findViewById(AppResources.DistResId.copyRL);
        copyContentText = (TextView) findViewById(AppResources.DistResId.copyContentTV);
        ruleLayout = (LinearLayout) findViewById(AppResources.DistResId.ruleLL);

        smsLayout.setOnClickListener(this);
        qrLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        morePicLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        // The selling point is preferred; a null or empty one falls back to descWord.
        if (!TextUtils.isEmpty(sellingPoint)) {
            copyContentText.setText(sellingPoint);
        } else {
            copyContentText.setText(descWord);
        }

        TextView comissionText = (TextView) findViewById(AppResources.DistResId.priceTV);
        comissionText.setText(commission);

        adPager = (ViewPager) findViewById(AppResources.DistResId.adVP);
        indicator = (IndicatorView) findViewById(AppResources.DistResId.loopIndicatorView);
        shareAdapter = new ShareBannerPagerAdapter(activity);
        adPager.setAdapter(shareAdapter);
        adPager.addOnPageChangeListener(this);
        // Keeps up to ten pages alive on each side, more than the three pages this banner uses.
        adPager.setOffscreenPageLimit(10);

        // Clearing first ensures the list holds exactly these nine items, in this order. The
        // dispatcher below assumes four per page: page p, item i refers to entry 4*p + i - 1. For
        // example, page 1, item 3 is the seventh entry, "sina", which calls onSina.
        shareItems.clear();
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_image, activity.getResources().getString(AppResources.AppStrings.str_more_pic), "morepic"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_weixin, activity.getResources().getString(AppResources.AppStrings.str_weichart), "weichart"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_pyq, activity.getResources().getString(AppResources.AppStrings.str_weichartcircle), "weichartcircle"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_qq, activity.getResources().getString(AppResources.AppStrings.str_qqfriend), "qq"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_qqzone, activity.getResources().getString(AppResources.AppStrings.str_qqzone), "qqzone"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_qrcode, activity.getResources().getString(AppResources.AppStrings.str_erweima), "erweima"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_weibo, activity.getResources().getString(AppResources.AppStrings.str_sina), "sina"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_message, activity.getResources().getString(AppResources.AppStrings.str_sms), "sms"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_url, activity.getResources().getString(AppResources.AppStrings.share_fuzhilj), "fuzhilj"));
        shareAdapter.addItems(shareItems);
        // Three dots, matching nine items at four per page (4 + 4 + 1).
        indicator.setIndicatorCount(3);
        shareAdapter.notifyDataSetChanged();
        adPager.setCurrentItem(0);
        // 按当前页和页内位置分发点击
        shareAdapter.setItemClickListener(new ShareBannerPagerAdapter.OnBannerItemClickListener() {

            @Override
            public void onItemClick(int selectedItem) {
                // Page 2 holds a single item, so only item 1 is handled there.
                if (selectedItem == 1) {
                    if (currentPosition == 0) {
                        listener.onMorePic();
                    } else if (currentPosition == 1) {
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            listener.onQqZone();
                        }
                    } else if (currentPosition == 2) {
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            listener.onCopyLink();
                        }
                    }
                } else if (selectedItem == 2) {
                    if (currentPosition == 0) {
                        // Unlike the other network checks, going offline here shows no toast; the
                        // click is simply ignored.
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            listener.onWechat();
                        }
                    } else if (currentPosition == 1) {
                        // The QR-code, SMS and more-pictures callbacks run without a connectivity
                        // check, both here and in onClick.
                        listener.onQrCode();
                    }
                } else if (selectedItem == 3) {
                    if (currentPosition == 0) {
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            listener.onWechatCircle();
                        }
                    } else if (currentPosition == 1) {
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            listener.onSina();
                        }
                    }
                } else if (selectedItem == 4) {
                    if (currentPosition == 0) {
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            listener.onQqFriends();
                        }
                    } else if (currentPosition == 1) {
                        listener.onSms();
                    }
                }
            }
        });
    }

    /**
     * The API annotation covers android.content.ClipboardManager, which this method uses and which
     * dates from Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.DistResId.share_more_pic) {
            listener.onMorePic();
        } else if (viewId == AppResources.DistResId.share_sms) {
            listener.onSms();
        } else if (viewId == AppResources.DistResId.share_erweima) {
            listener.onQrCode();
        } else if (viewId == AppResources.DistResId.share_wechart) {
            // As in the banner path, an offline tap here does nothing and shows no toast.
            if (NetworkUtil.isNetworkAvailable(activity))//判断当前有无网络可用
            {
                listener.onWechat();
            }
        } else if (viewId == AppResources.DistResId.share_qqfriends) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                listener.onQqFriends();
            }

        } else if (viewId == AppResources.DistResId.share_wechartcircle) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                listener.onWechatCircle();
            }
        } else if (viewId == AppResources.DistResId.share_qqzone) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                listener.onQqZone();
            }

        } else if (viewId == AppResources.DistResId.share_sina) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                listener.onSina();
            }
        } else if (viewId == AppResources.DistResId.share_fuzhilj) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                listener.onCopyLink();
            }
        } else if (viewId == AppResources.DistResId.txt_cancle) {
            dismiss();
        } else if (viewId == AppResources.DistResId.copyRL) {
            // Copies the trimmed text of copyContentText, which initViews set to either the
            // selling point or the description.
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copyContentText.getText().toString().trim());
            ToastUtil2.show(activity, activity.getString(AppResources.AppStrings.share_dialog_copy_success));
        } else if (viewId == AppResources.DistResId.ruleLL) {
            // The target activity reads the page address from the "url" extra and its title from
            // the "EXTRA_TITLE" extra.
            Intent intent = new Intent(activity, DistWebActivity.class);
            intent.putExtra("url", AppConstants.URL_COMMISSION_RULES);
            intent.putExtra("EXTRA_TITLE", activity.getString(AppResources.AppStrings.dist_text_commission_rules));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the only place currentPosition changes, so banner clicks are always routed by
        // the page most recently selected.
        currentPosition = position;
        Logger.log("positon local:" + position);
        indicator.setCurrentIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
