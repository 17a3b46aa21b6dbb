/*
 * Drives the top header of a user-centre screen. It looks up the settings, message and sign views
 * inside a given RelativeLayout, sends their clicks to other activities, and swaps icon sets and
 * background visibility as the page state changes. Three flags are shared across calls:
 * headerShown holds the last setHeaderVisible argument, isSvipUser holds the state set by
 * updateSvipState (refresh clears it on logout), and animating blocks a second fade while one is
 * running. updateSvipState, and refresh for a logged-out user, repaint icons only when headerShown
 * is true. Message and sign clicks need a logged-in user and otherwise open a login dialog.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanUserCenterRedPoint;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.bean.EnumRedPoint;
import com.dranerel.android.template.user.activity.SettingActivity;
import com.dranerel.android.template.user.activity.SignActivity;
import com.dranerel.android.template.user.activity.TemplateMessageCentreActivity;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;

public class MineHeaderWidget implements View.OnClickListener{
    private Activity hostActivity;
    private RelativeLayout rootLayout;

    private ImageView settingIcon;
    private RelativeLayout notifyLayout;
    private ImageView notifyTag;
    private ImageView messageIcon;
    private ImageView signIcon;
    private RelativeLayout signLayout;
    private TextView titleText;
    private View backgroundView;
    private View dividerView;

    /**
     * True after setHeaderVisible(true), false initially and after setHeaderVisible(false); it
     * decides whether later state changes may overwrite the icons.
     */
    private boolean headerShown;
    private boolean isSvipUser;
    /**
     * Set in the fade's onAnimationStart and cleared in onAnimationEnd or when
     * setHeaderVisible(true) collapses the background; while true, setHeaderVisible(false) does
     * nothing.
     */
    private boolean animating;

    /**
     * Views are bound immediately, so root must already contain every id that bindViews looks up;
     * a missing id leaves a null field and the listener registration throws.
     */
    public MineHeaderWidget(Activity context, RelativeLayout root) {
        hostActivity = context;
        rootLayout = root;
        bindViews(rootLayout);
    }

    /**
     * 绑定视图
     */
    private void bindViews(RelativeLayout view) {
        // Each lookup is cast to a concrete type, so the layout must use ImageView, RelativeLayout
        // or TextView for these ids or the cast fails; bgIV and dividerLineView may be any View.
        settingIcon = (ImageView) view.findViewById(R.id.iconSettingIV);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.notifyBtnRL);
        notifyTag = (ImageView)view.findViewById(R.id.notifyTagIV);
        messageIcon = (ImageView) view.findViewById(R.id.iconMessageIV);
        signIcon = (ImageView)view.findViewById(R.id.signIV);
        signLayout = (RelativeLayout)view.findViewById(R.id.signRL);
        titleText = (TextView) view.findViewById(R.id.titleTV);
        backgroundView = view.findViewById(R.id.bgIV);
        dividerView = view.findViewById(R.id.dividerLineView);

        //注册监听
        notifyLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        signLayout.setOnClickListener(this);
    }

    /**
     * Logged-in users get a one-time shake on the sign icon. Logged-out users lose the message dot
     * and the SVIP flag, and if headerShown is true the default icons are restored.
     */
    public void refresh() {
        Logger.d("mess","initdata..." + AppPrefs.isLogined());
        if (AppPrefs.isLogined()) {
            // The preference is cleared right after the shake starts, so the shake plays once per
            // stored flag and later refresh calls skip it.
            if (AppPrefs.isFirstEnterMyview()) {// 第一次进入会闪动
                playShakeAnimation(signIcon);
                AppPrefs.setFirstEnterMyview(false);
            }
        } else {
            notifyTag.setVisibility(View.GONE);
            isSvipUser = false;
            if (headerShown) {
                showCommonIcons();
            }
        }
    }

    /**
     * Settings opens without a login check; the message and sign targets open only when AppPrefs
     * reports a login and show the login dialog otherwise.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iconSettingIV:// 设置
                intent = new Intent(hostActivity, SettingActivity.class);
                hostActivity.startActivity(intent);
                break;
            case R.id.notifyBtnRL:// 消息
                if (AppPrefs.isLogined()) {
                    Intent intent_message= new Intent(hostActivity, TemplateMessageCentreActivity.class);
                    hostActivity.startActivity(intent_message);
                } else {
                    NavigationHelper.showLoginDialog(hostActivity);
                }
                break;
            case R.id.signRL:
                // The click is reported before the login check, so it is counted for logged-out
                // users too.
                Report.getInstance().reportClick("11016.11.1", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    Intent intent_sign = new Intent(hostActivity, SignActivity.class);
                    hostActivity.startActivity(intent_sign);
                } else {
                    NavigationHelper.showLoginDialog(hostActivity);
                }
                break;
        }
    }

    /**
     * The animation is loaded from R.anim.shake_animation against hostActivity and a null view is
     * ignored; setAnimation attaches it and startAnimation starts it at once.
     */
    public void playShakeAnimation(View shakeView) {
        if (shakeView != null) {
            Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.shake_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            shakeView.setAnimation(animation);
            shakeView.startAnimation(animation);
        }
    }

    /**
     * Passing true hides the title, background and divider and picks the SVIP or default icon set;
     * passing false shows them with a fade and switches to the dark icons.
     */
    public void setHeaderVisible(boolean show) {
        this.headerShown = show;
        if (show) {
            // Work happens only while the background is visible, so repeated true calls change
            // nothing.
            if (backgroundView.getVisibility() == View.VISIBLE) {
                titleText.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                // Dropping the background's animation and clearing animating lets a later false
                // call start a new fade even if the previous one never reported its end.
                backgroundView.setAnimation(null);
                animating = false;
                if(isSvipUser){
                    showSvipIcons();
                }else {
                    showCommonIcons();
                }
            }
        } else if (!animating && backgroundView.getVisibility() == View.GONE) {
            backgroundView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // Alpha goes from 0.1 to 1.0 over 1500 ms, so the background and divider appear faint
            // at first and reach full opacity after 1.5 s.
            Animation anim = new AlphaAnimation(0.1f, 1.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setDuration(1500);
            // The same Animation object is attached to both views with setAnimation, so it runs
            // when they are next drawn rather than being started here.
            backgroundView.setAnimation(anim);
            dividerView.setAnimation(anim);
            titleText.setVisibility(View.VISIBLE);
            // Dark icons are applied whatever isSvipUser holds; the SVIP set returns only through
            // setHeaderVisible(true) or updateSvipState while headerShown is true.
            settingIcon.setImageResource(R.mipmap.ic_mine_set_dark);
            signIcon.setImageResource(R.mipmap.ic_mine_punch_dark);
            messageIcon.setImageResource(R.mipmap.ic_mine_notice_dark);
        }
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    /**
     * The message dot is visible only when bean and bean.data are non-null and messageRedPoint
     * equals the string form of EnumRedPoint.SHOW; every other input, null included, hides it.
     */
    public void updateMessageRedDot(BeanUserCenterRedPoint bean) {
        if (bean != null) {
            if (bean.data != null) {
                // 消息红点
                if (!TextUtils.isEmpty(bean.data.messageRedPoint) && EnumRedPoint.SHOW.toString().equals(bean.data.messageRedPoint)) {
                    notifyTag.setVisibility(View.VISIBLE);
                } else {
                    notifyTag.setVisibility(View.GONE);
                }
            } else {
                notifyTag.setVisibility(View.GONE);
            }
        } else {
            notifyTag.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact string "Y" counts as SVIP, so "y", "N" or null give false; bean and bean.data
     * must be non-null. Icons change only when headerShown is true, otherwise the flag waits for
     * the next setHeaderVisible(true).
     */
    public void updateSvipState(BeanUserInfo bean) {
        isSvipUser = "Y".equals(bean.data.isSvip);
        if(headerShown) {
            if(isSvipUser) {
                showSvipIcons();
            }else {
                showCommonIcons();
            }
        }
    }

    /**
     * Shared by setHeaderVisible(true) and updateSvipState; it sets all three header icons to the
     * SVIP artwork.
     */
    private void showSvipIcons() {
        settingIcon.setImageResource(R.mipmap.ic_mine_svip_set);
        signIcon.setImageResource(R.mipmap.ic_mine_svip_punch);
        messageIcon.setImageResource(R.mipmap.ic_mine_svip_notice);
        Logger.d("mess","showvip");
    }

    private void showCommonIcons() {
        settingIcon.setImageResource(R.mipmap.ic_mine_set);
        signIcon.setImageResource(R.mipmap.ic_mine_punch);
        messageIcon.setImageResource(R.mipmap.ic_mine_notice );
        Logger.d("mess","showCommon");
    }
}
