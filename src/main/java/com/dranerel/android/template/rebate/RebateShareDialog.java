/*
 * Bottom share sheet for a rebate item. It reads a ShareItemBean from its arguments, adds a
 * channel parameter to the bean's target URL, and offers nine channels across a three-page grid. A
 * grid tap is routed by the current page (tracked in onPageSelected) and the tapped index to one
 * share method, and then the dialog closes. WeChat, Moments, QQ, Qzone and Weibo go through the
 * Umeng social service with one shared image. The QR code and code wall open their own dialogs,
 * while SMS and copy link use the system directly. Each handled tap is also reported once a report
 * type has been set.
 */
package com.dranerel.android.template.rebate;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.dialog.BaseDialogFragment;
import com.dranerel.android.share.dialog.QuickMarkDialog;
import com.dranerel.android.share.dialog.RebateCodeWallDialog;
import com.dranerel.android.template.helper.ShareManager;
import com.dranerel.android.template.bean.ShareItemBean;
import com.dranerel.distribution.share.items.ShareGridPagerAdapter;
import com.dranerel.framework.bean.ShareItem;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader2;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

public class RebateShareDialog extends BaseDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Bundle key used by both newInstance and initData, so the bean put in the arguments is read
     * back under the same constant.
     */
    private static final String SHARE_ITEM_ARG = RebateShareDialog.class.getClass().getSimpleName();

    ViewPager viewPager;
    IndicatorView indicatorView;

    public LinearLayout smsLayout;
    public LinearLayout qrCodeLayout;
    public LinearLayout wechatLayout;
    public LinearLayout qqFriendsLayout;
    public LinearLayout wechatCircleLayout;
    public LinearLayout qqZoneLayout;
    public LinearLayout sinaLayout;
    public LinearLayout copyLinkLayout;
    public LinearLayout codeWallLayout;
    private RelativeLayout copyLayout;
    public TextView cancelButton;
    public RelativeLayout titleLayout;
    private TextView copyContentView;

    private ShareGridPagerAdapter adapter;
    private List<ShareItem> shareItems = new ArrayList<ShareItem>();
    /**
     * Index of the page last selected in the pager. The item click listener uses it to choose
     * which dispatch method handles the tapped index, so onPageSelected must keep it current.
     */
    private int pagerPosition = 0;
    ShareItemBean shareBean;
    private IWXAPI wxApi;
    private UMSocialService socialService;
    private UMImage shareImage;
    private SmsHandler smsHandler;


    private ImageLoader2 sharePresenter;


    private Report.ReportType reportType;
    private String itemCode;
    /**
     * -1 means no numeric report type was given. Together with a null reportType, this makes
     * reportShare skip reporting entirely.
     */
    private int reportTypeId = -1;


    /**
     * Stores the bean as a parcelable argument rather than passing it to a constructor; initData
     * reads it back from the arguments.
     */
    public static RebateShareDialog newInstance(ShareItemBean bean) {
        RebateShareDialog dialog = new RebateShareDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SHARE_ITEM_ARG, bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialogDark);
        // The target URL is rewritten here with a channel parameter built from the stored uin.
        // Every share path below reads this rewritten URL, including the QR code, the code wall
        // bean, the SMS body and the copied link.
        shareBean = getArguments().getParcelable(SHARE_ITEM_ARG);
        shareBean.setTargetUrl(UrlHelper.appendChannelParam(shareBean.getTargetUrl(), AppPrefs.getUin()));
    }

    @Override
    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.adVP);
        indicatorView = (IndicatorView) view.findViewById(R.id.loopIndicatorView);
        smsLayout = (LinearLayout) view.findViewById(R.id.share_sms);
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.share_erweima);
        wechatLayout = (LinearLayout) view.findViewById(R.id.share_wechart);
        qqFriendsLayout = (LinearLayout) view.findViewById(R.id.share_qqfriends);
        wechatCircleLayout = (LinearLayout) view.findViewById(R.id.share_wechartcircle);
        qqZoneLayout = (LinearLayout) view.findViewById(R.id.share_qqzone);
        sinaLayout = (LinearLayout) view.findViewById(R.id.share_sina);
        copyLinkLayout = (LinearLayout) view.findViewById(R.id.share_fuzhilj);
        titleLayout = (RelativeLayout) view.findViewById(R.id.DistShareTitleRL);
        copyLayout = (RelativeLayout) view.findViewById(R.id.copyRL);
        copyContentView = (TextView) view.findViewById(R.id.copyContentTV);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        codeWallLayout = (LinearLayout) view.findViewById(R.id.rl_codewall);
        smsLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        codeWallLayout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ShareGridPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 10 is more than the three pages, so every page stays attached while swiping.
        viewPager.setOffscreenPageLimit(10);
        shareItems.clear();

        // 此处设置，平台在第一页中的位置
        shareItems.add(new ShareItem(R.mipmap.ic_share_poster, activity.getResources().getString(R.string.code_wall), "rebatecodewall"));
        // Order matters. dispatchFirstRow maps cases 1 to 4 to code wall, WeChat, Moments and QQ,
        // the first four entries here. dispatchSecondRow maps cases 1 to 4 to Qzone, QR code,
        // Weibo and SMS, the next four. Page 2 always copies the link. Moving an entry here means
        // changing those switches too.
        shareItems.add(new ShareItem(R.mipmap.ic_share_weixin, activity.getResources().getString(R.string.str_weichart), "weichart"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_pyq, activity.getResources().getString(R.string.str_weichartcircle), "weichartcircle"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_qq, activity.getResources().getString(R.string.str_qqfriend), "qq"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_qqzone, activity.getResources().getString(R.string.str_qqzone), "qqzone"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_qrcode, activity.getResources().getString(R.string.str_erweima), "erweima"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_weibo, activity.getResources().getString(R.string.str_sina), "sina"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_message, activity.getResources().getString(R.string.str_sms), "sms"));
        shareItems.add(new ShareItem(R.mipmap.ic_share_url, activity.getResources().getString(R.string.share_fuzhilj), "fuzhilj"));

        adapter.addItems(shareItems);
        // Three dots, matching the three pagerPosition values (0, 1 and 2) that the click listener
        // dispatches on.
        indicatorView.setIndicatorCount(3);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);

        // 初始化
        ShareManager.getInstance(context).initSmsShare();
        ShareManager.getInstance(context).initQqShare();
        ShareManager.getInstance(context).initWxShare();
        ShareManager.getInstance(context).initSinaShare();

        // The social service is fetched only after the platform inits above. Its own toasts are
        // closed because postShare shows its own success or failure toast.
        socialService = ShareManager.getInstance(context).getSocialService();
        socialService.getConfig().closeToast();
        smsHandler = ShareManager.getInstance(context).createSmsHandler();
        // smsHandler and wxApi are used only for the client checks in shareBySms and the two
        // WeChat methods.
        wxApi = ShareManager.getInstance(context).createWxApi();

        // 在这里注意设置图片
        shareImage = new UMImage(context, shareBean.getImage());

        // An index a page does not handle, or a pagerPosition outside 0 to 2, starts no share and
        // no report. dismiss() still runs after every tap, including after the code wall and QR
        // dialogs have been shown.
        adapter.setItemClickListener(new ShareGridPagerAdapter.OnShareItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Logger.debug("mess", "index:" + index);

                switch (pagerPosition) {
                    case 0:
                        dispatchFirstRow(index);
                        break;
                    case 1:
                        dispatchSecondRow(index);
                        break;
                    case 2:
                        shareByCopyLink(index);
                        break;
                }

                dismiss();
            }
        });
    }

    /**
     * Page 2 holds only the copy action, so the tapped index is not consulted.
     */
    private void shareByCopyLink(int index) {
        copyShareLink();
        reportShare(Report.ShareChannel.COPY_URL);
    }

    private void dispatchSecondRow(int index) {
        switch (index) {
            case 1:
                shareToQzone();
                reportShare(Report.ShareChannel.QQZONE);
                break;
            case 2:
                showQuickMarkDialog();
                reportShare(Report.ShareChannel.SAVE_QRCODE);
                break;
            case 3:
                shareToSina();
                reportShare(Report.ShareChannel.SINA_WEIBO);
                break;
            case 4:
                shareBySms();
                reportShare(Report.ShareChannel.SMS);
                break;
        }
    }

    private void dispatchFirstRow(int index) {
        switch (index) {
            case 1:
                showCodeWallDialog();
                reportShare(Report.ShareChannel.QRCODE_POSTER);
                break;
            case 2:
                shareToWeixin();
                reportShare(Report.ShareChannel.WECHAT);
                break;
            case 3:
                shareToWeixinCircle();
                reportShare(Report.ShareChannel.FRIEND_CIRCLE);
                break;
            case 4:
                shareToQq();
                reportShare(Report.ShareChannel.QQ);
                break;
        }
    }

    /**
     * reportType wins whenever it is set: its value is sent with an item code built by
     * Report.buildItemCode. Only when it is null are the raw reportTypeId and itemCode sent. For
     * example, after setReportTypeId(7, "abc") alone, a WeChat tap reports 7, "abc" and the WECHAT
     * channel value.
     */
    private void reportShare(Report.ShareChannel channel) {
        // ignore if not set
        if (reportType == null && reportTypeId == -1) {
            return;
        }

        DistShareApi2.initService().reportShare(
                reportType == null ? reportTypeId : reportType.getValue(),
                reportType == null ? itemCode : Report.buildItemCode(reportType, itemCode),
                channel.getValue()
        );
    }

    @Override
    protected void prepareView() {
        // A fully transparent window background lets the layout draw its own background. The next
        // lines make taps outside the content, and the back key, cancel the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimStyle;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void onShown() {
        // Pins the window to the bottom edge at full width (-1 is MATCH_PARENT) and content height
        // (-2 is WRAP_CONTENT).
        Window win = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        win.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_viewpager;
    }


    @Override
    public void onClick(View v) {
        Logger.debug("mess", "onclick............");
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Without this record, every tap would be dispatched as if on page 0, the field's starting
        // value.
        pagerPosition = position;
        Logger.info("positon local:" + position);
        indicatorView.setCurrentIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Passes the whole bean, so the code wall sees the target URL already tagged in initData.
     */
    private void showCodeWallDialog() {
        RebateCodeWallDialog dialog = RebateCodeWallDialog.newInstance(shareBean);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin() {
        // Needs WeChat both installed and supporting the API; otherwise only a toast is shown and
        // postShare is not reached. dispatchFirstRow still reports the share either way.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareBean.getContent());
            weixinContent.setTitle(shareBean.getTitle());
            weixinContent.setTargetUrl(shareBean.getTargetUrl());
            weixinContent.setShareImage(shareImage);
            socialService.setShareMedia(weixinContent);
            postShare(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtil2.show(context, activity.getString(R.string.share_no_weixin_tip));
        }
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWeixinCircle() {
        // Same install and API check as plain WeChat, with its own toast text when it fails.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            CircleShareContent circleMedia = new CircleShareContent();//设置友盟分享内容
            circleMedia.setShareContent(shareBean.getContent());
            circleMedia.setTitle(shareBean.getTitle());
            circleMedia.setShareImage(shareImage);
            circleMedia.setTargetUrl(shareBean.getTargetUrl());
            socialService.setShareMedia(circleMedia);
            postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            ToastUtil2.show(context, activity.getString(R.string.share_no_weixin_circle_tip));
        }
    }

    /**
     * 分享到QQ
     */
    private void shareToQq() {
        // Unlike the WeChat paths, there is no client check here; the content goes straight to the
        // social service.
        QQShareContent mQqShareContent = new QQShareContent();
        mQqShareContent.setShareContent(shareBean.getContent());
        mQqShareContent.setTitle(shareBean.getTitle());
        mQqShareContent.setTargetUrl(shareBean.getTargetUrl());
        mQqShareContent.setShareImage(shareImage);
        socialService.setShareMedia(mQqShareContent);
        postShare(SHARE_MEDIA.QQ);
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone() {
        QZoneShareContent qzone = new QZoneShareContent();
        Logger.debug("mess", "content:" + shareBean.getContent() + "," + "");
        qzone.setShareContent(shareBean.getContent());
        qzone.setTargetUrl(shareBean.getTargetUrl());
        qzone.setTitle(shareBean.getTitle());
        qzone.setShareImage(shareImage);
        socialService.setShareMedia(qzone);
        postShare(SHARE_MEDIA.QZONE);
    }

    /**
     * 显示二维码
     */
    private void showQuickMarkDialog() {
        QuickMarkDialog quickMarkDialog = new QuickMarkDialog();
        Bundle bundle = new Bundle();
        // The QR dialog receives only the tagged target URL, under the key "shareTargetUrl".
        bundle.putString("shareTargetUrl", shareBean.getTargetUrl());
        quickMarkDialog.setArguments(bundle);
        quickMarkDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "quickMarkDialog");
    }

    /**
     * 分享到微博
     */
    private void shareToSina() {
        SinaShareContent mSinaShareContent = new SinaShareContent();
        // Text and URL are joined with no separator: content "abc" and URL "U" give "abcU". The
        // SMS body is built the same way.
        mSinaShareContent.setShareContent(shareBean.getContent() + shareBean.getTargetUrl());
        mSinaShareContent.setShareImage(shareImage);
        mSinaShareContent.setTargetUrl(shareBean.getTargetUrl());
        socialService.setShareMedia(mSinaShareContent);
        postShare(SHARE_MEDIA.SINA);

    }

    /**
     * 通过短信分享
     */
    private void shareBySms() {
        // Checked in order: first a missing SMS client, then an absent SIM or an empty operator
        // name, each ending in its own toast. Only when both checks pass is the SMS app opened.
        if (!smsHandler.isClientInstalled()) {
            ToastUtil2.show(context, activity.getString(R.string.share_no_sms_tip));
        } else if (NetworkUtil.isSimAbsent(context) || "".equals(NetworkUtil.getSimOperatorName(context))) {
            ToastUtil2.show(context, activity.getString(R.string.share_no_sim_tip));
        } else {
            // An smsto: URI with no number opens a compose screen with the recipient left empty;
            // the body comes from the sms_body extra.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareBean.getContent() + shareBean.getTargetUrl());
            context.startActivity(intent);
        }
    }

    /**
     * 复制分享链接
     */
    private void copyShareLink() {
        try {
            // Any exception while copying is caught and printed. The success toast below sits
            // outside the try, so it appears either way.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(shareBean.getTargetUrl().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil2.show(context, context.getString(R.string.success_copy_link));
    }

    /**
     * 通过友盟分享
     */
    private void postShare(SHARE_MEDIA share) {
        // Sends whatever content was last given to setShareMedia, so each caller sets its content
        // first. The callback clears every listener on the global SocializeConfig. Only code 200
        // shows the success toast; any other code shows the failure toast.
        socialService.postShare(context, share, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA share, int code, SocializeEntity entity) {
                Logger.debug("mess", "code:" + code + "," + "entity:" + entity);
                SocializeConfig.getSocializeConfig().cleanListeners();
                if (code == 200) {
                    ToastUtil2.showSuccess(context, context.getString(R.string.share_success));
                } else {
                    ToastUtil2.showError(context, activity.getString(R.string.share_fail));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the social SDK handler registered for this request code, so its
        // authorization callback runs; codes with no handler are ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Call before a share happens. This setter and setReportTypeId both overwrite itemCode, so the
     * later call's item code is the one reported.
     */
    public void setReportType(Report.ReportType type, String itemCode) {
        reportType = type;
        this.itemCode = itemCode;
    }

    public void setReportTypeId(int typeId, String itemCode) {
        reportTypeId = typeId;
        this.itemCode = itemCode;
    }
}
