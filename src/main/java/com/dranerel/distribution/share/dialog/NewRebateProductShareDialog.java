/*
 * Bottom-anchored share dialog for a product, built from a ShareBean that newInstance stores in
 * the arguments and onCreate reads back. The layout offers targets in two ways: fixed layouts
 * handled by onClick, and a paged grid of eight ShareItem entries whose taps reach onItemClick.
 * Both paths forward to one ShareActionListener. Most network-bound targets first check
 * NetworkUtil and show a toast when offline. onPageSelected keeps currentPosition in step with the
 * pager, and the grid handler reads it to decide which target a tapped index means.
 */
package com.dranerel.distribution.share.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.ShareBean;
import com.dranerel.distribution.share.items.ShareGridPagerAdapter;
import com.dranerel.framework.bean.ShareItem;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class NewRebateProductShareDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Key under which newInstance stores the ShareBean and onCreate reads it back.
     */
    static String DATA_KEY = "data";
    public LinearLayout smsLayout, qrCodeLayout, wechatLayout, qqFriendsLayout, wechatCircleLayout, qqZoneLayout, sinaLayout, copyLinkLayout;
    public RelativeLayout titleLayout;
    public TextView cancelButton;
    TextView multiPicText, qrCodeText, codeText;
    ViewPager adPager;
    IndicatorView indicatorView;
    Context context;
    ShareBean shareBean;
    private TextView shareTitleText, copyContentText;
    private RelativeLayout copyLayout, codeWallLayout, multiPicLayout;
    private ShareGridPagerAdapter shareAdapter;
    private List<ShareItem> shareItems = new ArrayList<ShareItem>();

    /**
     * Both click paths call this without a null check, so setShareListener must run before the
     * user can tap any target.
     */
    private ShareActionListener shareListener;

    /**
     * Holds the page last reported by onPageSelected. It starts at 0 to match setCurrentItem(0),
     * and onItemClick uses it to choose between the first and second group of four targets.
     */
    private int currentPosition = 0; //viewpager的当前界面

    /**
     * The bean travels as a Parcelable argument so it is restored with the fragment. It must not
     * be null, because the debug log dereferences it here.
     */
    public static NewRebateProductShareDialog newInstance(ShareBean shareBean) {
        Bundle args = new Bundle();
        args.putParcelable(NewRebateProductShareDialog.DATA_KEY, shareBean);
        NewRebateProductShareDialog fragment = new NewRebateProductShareDialog();
        fragment.setArguments(args);
        Logger.debug("mess", shareBean.getDescword() + "," + shareBean.getProductCommision() + "," + shareBean.getSellingpoint());
        return fragment;
    }

    public void setShareListener(ShareActionListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a title-less dark style before the dialog exists. onCreate also caches the context
        // used later by toasts and resource lookups.
        setStyle(STYLE_NO_TITLE, AppResources.ResStyles.dialogDark);
        // getArguments() is non-null only for instances made through newInstance; a fragment
        // created any other way fails here.
        shareBean = getArguments().getParcelable(NewRebateProductShareDialog.DATA_KEY);
        context = getContext();
        Logger.debug("mess", "share type:oncreate" + shareBean.getProductCommision());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(AppResources.DistResLayout.new_rebate_share_product_dialog, container, false);
        qrCodeText = (TextView) view.findViewById(AppResources.DistResId.iv_code);
        multiPicText = (TextView) view.findViewById(AppResources.DistResId.iv_multi_pic);
        adPager = (ViewPager) view.findViewById(AppResources.DistResId.adVP);
        indicatorView = (IndicatorView) view.findViewById(AppResources.DistResId.loopIndicatorView);

        smsLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_sms);
        qrCodeLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_erweima);
        wechatLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_wechart);
        qqFriendsLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_qqfriends);
        wechatCircleLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_wechartcircle);
        qqZoneLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_qqzone);
        sinaLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_sina);
        copyLinkLayout = (LinearLayout) view.findViewById(AppResources.DistResId.share_fuzhilj);
        shareTitleText = (TextView) view.findViewById(AppResources.DistResId.share_title);

        titleLayout = (RelativeLayout) view.findViewById(AppResources.DistResId.DistShareTitleRL);
        copyLayout = (RelativeLayout) view.findViewById(AppResources.DistResId.copyRL);
        copyContentText = (TextView) view.findViewById(AppResources.DistResId.copyContentTV);
        cancelButton = (TextView) view.findViewById(AppResources.DistResId.btn_cancel);
        codeWallLayout = (RelativeLayout) view.findViewById(AppResources.DistResId.rl_codewall);
        multiPicLayout = (RelativeLayout) view.findViewById(AppResources.DistResId.rl_multi_pic);

        // Every bound target, the cancel button and the picture and code-wall entries share this
        // fragment's onClick, which dispatches on view id.
        smsLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        multiPicText.setOnClickListener(this);
        qrCodeText.setOnClickListener(this);
        multiPicLayout.setOnClickListener(this);
        codeWallLayout.setOnClickListener(this);

        // Window setup runs here because the DialogFragment has already created its dialog by the
        // time onCreateView is called, so getDialog() returns it.
        setupWindow();
        return view;
    }

    void setupWindow() {
        // A fully transparent background lets the layout's own shape show. Touching outside or
        // pressing back cancels the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().windowAnimations = AppResources.ResStyles.DialogAnimStyle;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onStart() { // 设置宽度为屏宽, 靠近屏幕底部。
        super.onStart();
        Window win = getDialog().getWindow();

        // Get the screen width
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        win.getAttributes().gravity = Gravity.BOTTOM;
        win.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        win.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes object is edited in place, so setAttributes must be called to push the
        // bottom gravity, full width and content height to the window.
        win.setAttributes(win.getAttributes());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is the promotion_money string filled with the product commission as formatted
        // by PriceFormatter.
        shareTitleText.setText(getString(AppResources.AppStrings.promotion_money, PriceFormatter.formatPrice(shareBean.getProductCommision())));

        shareAdapter = new ShareGridPagerAdapter(getContext());

        adPager.setAdapter(shareAdapter);
        adPager.addOnPageChangeListener(this);
        // A limit of 10 keeps every page of the grid alive, so no page is rebuilt on swipe.
        adPager.setOffscreenPageLimit(10);

        // The list is a field that outlives the view, so it is cleared first; a recreated view
        // then does not append a second set of eight items.
        shareItems.clear();
        // The order here matters. onItemClick maps page and index back to targets assuming WeChat,
        // WeChat circle, QQ and QQ zone come first, and QR code, Sina, SMS and copy link come
        // second.
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_weixin, context.getResources().getString(AppResources.AppStrings.str_weichart), "weichart"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_pyq, context.getResources().getString(AppResources.AppStrings.str_weichartcircle), "weichartcircle"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_qq, context.getResources().getString(AppResources.AppStrings.str_qqfriend), "qq"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_qqzone, context.getResources().getString(AppResources.AppStrings.str_qqzone), "qqzone"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_qrcode, context.getResources().getString(AppResources.AppStrings.str_erweima), "erweima"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_weibo, context.getResources().getString(AppResources.AppStrings.str_sina), "sina"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_message, context.getResources().getString(AppResources.AppStrings.str_sms), "sms"));
        shareItems.add(new ShareItem(AppResources.AppDrawables.ic_share_url, context.getResources().getString(AppResources.AppStrings.share_fuzhilj), "fuzhilj"));

        shareAdapter.addItems(shareItems);
        // Two indicators, one per group of four targets that onItemClick tells apart through
        // currentPosition.
        indicatorView.setIndicatorCount(2);
        shareAdapter.notifyDataSetChanged();

        adPager.setCurrentItem(0);

        // the action of a grid item depends on the index and on the current page
        shareAdapter.setItemClickListener(new ShareGridPagerAdapter.OnShareItemClickListener() {

            @Override
            public void onItemClick(int index) {
                // index counts from 1 within a page. Example: currentPosition 1 with index 3 means
                // the seventh item added, SMS, so onSmsClick runs with no network check.
                if (index == 1) {
                    if (currentPosition == 0) {
                        // Offline, the WeChat entry does nothing and shows no toast, unlike the
                        // other network-bound entries.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            shareListener.onWeChatClick();
                        }
                    } else if (currentPosition == 1) {
                        // The QR code entry on the second page is forwarded without any network
                        // check.
                        shareListener.onQrCodeClick();
                    }
                } else if (index == 2) {
                    if (currentPosition == 0) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            shareListener.onWeChatCircleClick();
                        }
                    } else if (currentPosition == 1) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            shareListener.onSinaClick();
                        }
                    }
                } else if (index == 3) {
                    if (currentPosition == 0) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            shareListener.onQqClick();
                        }
                    } else if (currentPosition == 1) {
                        shareListener.onSmsClick();
                    }
                } else if (index == 4) {
                    Logger.debug("mess", "====" + currentPosition);
                    if (currentPosition == 0) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            shareListener.onQqZoneClick();
                        }
                    } else if (currentPosition == 1) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
                        } else {
                            shareListener.onCopyLinkClick();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no branch is ignored. None of the
        // sharing branches dismiss the dialog; only the cancel ids do.
        int i = v.getId();
        if (i == AppResources.DistResId.share_sms) {
            // SMS and QR code need no network, so they go straight to the listener.
            shareListener.onSmsClick();

        } else if (i == AppResources.DistResId.share_erweima) {
            shareListener.onQrCodeClick();
        } else if (i == AppResources.DistResId.share_wechart) {
            // Same as the grid path: WeChat silently does nothing when no network is available.
            if (NetworkUtil.isNetworkAvailable(context)) {
                shareListener.onWeChatClick();
            }
        } else if (i == AppResources.DistResId.share_qqfriends) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                shareListener.onQqClick();
            }
        } else if (i == AppResources.DistResId.share_wechartcircle) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                shareListener.onWeChatCircleClick();
            }
        } else if (i == AppResources.DistResId.share_qqzone) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                shareListener.onQqZoneClick();
            }

        } else if (i == AppResources.DistResId.share_sina) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                shareListener.onSinaClick();
            }
        } else if (i == AppResources.DistResId.share_fuzhilj) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil2.show(context, context.getString(AppResources.AppStrings.toast_network_unconnect));
            } else {
                shareListener.onCopyLinkClick();
            }
        } else if (i == AppResources.DistResId.txt_cancle) {
            this.dismiss();
        } else if (i == AppResources.DistResId.copyRL) {
            // Copies the trimmed text of copyContentText to the system clipboard and confirms with
            // a toast.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copyContentText.getText().toString().trim());
            ToastUtil2.show(context, context.getString(AppResources.AppStrings.share_dialog_copy_success));
        } else if (i == AppResources.DistResId.ruleLL) {
            // no action for the rule entry
        } else if (i == AppResources.DistResId.btn_cancel) {
            this.dismiss();
        } else if (i == AppResources.DistResId.rl_multi_pic) {
            // The multi-picture and code-wall entries skip the network check and leave any
            // dismissal to the listener.
            shareListener.onMultiPicClick();
        } else if (i == AppResources.DistResId.rl_codewall) {
            shareListener.onCodeWallClick();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so the grid handler, which only receives an index, can tell which page's targets
        // were tapped. The indicator follows the same position.
        currentPosition = position;
        Logger.info("positon local:" + position);
        indicatorView.setCurrentIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 点击事件
    public interface ShareActionListener {
        void onMultiPicClick();

        void onSmsClick();

        void onQrCodeClick();

        void onWeChatClick();

        void onQqClick();

        void onWeChatCircleClick();

        void onQqZoneClick();

        void onSinaClick();

        void onCopyLinkClick();

        void onCodeWallClick();
    }

}
