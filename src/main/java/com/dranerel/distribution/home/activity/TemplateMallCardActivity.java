/*
 * Shows the user's mall business card and lets it be shared as a link. Each onResume requests the
 * card through DistShareApi2 and registers for EventBus, and onPause unregisters, so responses
 * that arrive while the screen is paused are not handled. The response fills the avatar and the
 * rule text and is kept in card. Sharing needs that card, so the share button does nothing until a
 * card has arrived.
 */
package com.dranerel.distribution.home.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanShowMallCard;
import com.dranerel.distribution.bean.inner.MallCard;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

public class TemplateMallCardActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private SimpleDraweeView avatarView;

    private TextView shareView;
    private TextView titleView;
    /**
     * Last card received; it stays null until the first successful response, and sharing requires
     * it.
     */
    private MallCard card;
    private TextView subtitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.t_dist_mall_card_activity);
        initViews();
        Logger.log("DEMOAPP", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("DEMOAPP", "onResume");
        // Requested again on every resume, so the card is refreshed each time the screen comes
        // back.
        DistShareApi2.initService().getShowMallCard();
        EventBusUtil.register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("DEMOAPP", "onPause");
        EventBusUtil.unregister(this);
    }

    private void initViews() {

        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        avatarView = (SimpleDraweeView) findViewById(AppResources.DistResId.userAvatorDV);
        shareView = (TextView) findViewById(AppResources.DistResId.shareBtnTV);
        titleView = (TextView) findViewById(AppResources.DistResId.titleTV);

        avatarView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }


    public void onEvent(DistBeanShowMallCard bean) {
        if (bean.data != null) {
            Logger.log("DEMOAPP", bean.data.nickname);
        }
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                card = bean.data;
                // Without an avatar URL, the bundled default head image is loaded.
                if (!TextUtils.isEmpty(bean.data.headimgurl)) {
                    ImageLoader.loadUrl(avatarView, bean.data.headimgurl);
                } else {
                    ImageLoader.loadUri(avatarView, Uri.parse("res:///" + AppResources.drawable.ic_default_headimg));
                }
                if (!TextUtils.isEmpty(bean.data.rule)) {
                    // Shows the rule text followed by the rate in red; for example, rule "Earn "
                    // and rate "5%" show "Earn " and then a red "5%". Without a rule, the title
                    // keeps whatever the layout set.
                    titleView.setText(Html.fromHtml(bean.data.rule + "<font color = '#ff0000'>" + bean.data.rate + "</font>"));
                }
                if (!TextUtils.isEmpty(bean.data.tips)) {
                }
            }
        } else if (bean.isErrorCode()) {
            // Error codes show a generic network message; other failures show the server's desc.
            ToastUtil2.show(context, context.getString(AppResources.string.text_network_error));
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == shareView) {
            String shareUserName;
            // The share title is the card's nickname, or a default title string when there is
            // none, followed by a fixed suffix.
            if (card != null && !TextUtils.isEmpty(card.nickname)) {
                shareUserName = card.nickname;
            } else {
                shareUserName = context.getString(AppResources.string.dist_share_my_business_card_share_title);
            }
            String shareTitle = shareUserName + context.getString(AppResources.string.dist_share_my_business_card_share_title2);
            String shareContent = getString(AppResources.string.dist_share_content4);

            // The link is built from the uin stored in preferences, not from the card, and the
            // share uses the bundled logo.
            if (card != null) {
                String shareTargetUrl = UrlHelper.buildBusinessCardUrl("2000", AppPrefs.getUin());
                Logger.log("DEMOAPP", "shareTargetUrl =" + shareTargetUrl);

                ShareManager.getInstance((Activity) context, context).shareWithResId(shareTitle, shareContent,
                        AppResources.drawable.ic_share_logo, shareTargetUrl, true);
            }
        } else if (view == backLayout) {
            finish();
        }
    }
}
