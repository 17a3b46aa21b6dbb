/*
 * Drives a grid of MyItemView entries on a user-centre page. It binds each entry, sends clicks to
 * favourites, coupons, cards, product selection, chat, distribution and web pages, and toggles red
 * dots. The constructor registers the widget on the default EventBus and unregisters it when the
 * host activity is destroyed, so BeanMainRebateInfo posts reach onEvent only while that activity
 * lives. onEvent sets hasRebate and the stored VIP preference and switches the visible choose
 * entry; hasRebate then decides where the shop entry leads. refresh asks RebateHomeService for
 * main rebate info, and updateRedPoints applies server red-point flags plus the chat unread count.
 * Every handled click requires a login and otherwise opens the login dialog.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanMainRebateInfo;
import com.dranerel.android.template.bean.BeanUserCenterRedPoint;
import com.dranerel.android.template.bean.EnumRedPoint;
import com.dranerel.android.template.helper.UdeskHelper;
import com.dranerel.android.template.product.activity.ProductSelectActivityNew;
import com.dranerel.android.template.rebate.RebateHomeActivity;
import com.dranerel.android.template.user.activity.PrepayCardManageActivity;
import com.dranerel.android.template.user.activity.SignActivity;
import com.dranerel.android.template.user.activity.TemplateFavouriteBrandOrProActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.framework.api.service.RebateHomeService;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.ActivityDestroyWatcher;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;

import de.greenrobot.event.EventBus;

public class MyCenterWidget implements View.OnClickListener {
    private Activity hostActivity;
    private View rootView;

    private MyItemView couponItem;
    private MyItemView collectionItem;
    private MyItemView grouponItem;
    private MyItemView chooseItem;
    private MyItemView goldBeanItem;
    private MyItemView inviteItem;
    private MyItemView afterSalesItem;
    private MyItemView dranerelCenterItem;
    private MyItemView chooseFirstItem;
    private MyItemView myShopItem;
    private MyItemView preCardItem;
    /**
     * Starts false, so before any BeanMainRebateInfo arrives the shop entry opens the rebate share
     * page rather than the rebate home.
     */
    private boolean hasRebate = false;
    private BeanMainRebateInfo rebateInfo;
    private static final String FROM_SERVICE_KEY = "IS_FROM_SERVICE";
    /**
     * Extra key, put as true when either choose entry opens ProductSelectActivityNew.
     */
    public static final String EXTRA_IS_FROM_MY = "extra_isfrommy";
    private String cachedText;


    public MyCenterWidget(Activity context, View view) {
        // Registration happens first; the destroy watcher below is the only place that undoes it.
        EventBus.getDefault().register(this);
        hostActivity = context;
        rootView = view;
        bindViews(rootView);
        // The callback is registered on the Application, so it sees every activity's destruction.
        // It acts only for hostActivity, then unregisters this widget and removes itself so
        // neither outlives the page.
        hostActivity.getApplication().registerActivityLifecycleCallbacks(new ActivityDestroyWatcher() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == hostActivity) {
                    EventBus.getDefault().unregister(MyCenterWidget.this);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        // Every id must resolve to a MyItemView, since each result is cast and then given a click
        // listener.
        collectionItem = (MyItemView) view.findViewById(R.id.collectionView);
        couponItem = (MyItemView) view.findViewById(R.id.couponView);
        grouponItem = (MyItemView) view.findViewById(R.id.grouponView);
        chooseItem = (MyItemView) view.findViewById(R.id.chooseView);
        goldBeanItem = (MyItemView) view.findViewById(R.id.goldBeanView);
        inviteItem = (MyItemView) view.findViewById(R.id.inviteView);
        afterSalesItem = (MyItemView) view.findViewById(R.id.afterSalesView);
        dranerelCenterItem = (MyItemView) view.findViewById(R.id.dranerelCenterView);
        chooseFirstItem = (MyItemView) view.findViewById(R.id.chooseViewFirst);
        myShopItem = (MyItemView) view.findViewById(R.id.myShop);
        preCardItem = (MyItemView) view.findViewById(R.id.preCardTV);

        //注册监听
        myShopItem.setOnClickListener(this);
        chooseFirstItem.setOnClickListener(this);
        collectionItem.setOnClickListener(this);
        couponItem.setOnClickListener(this);
        grouponItem.setOnClickListener(this);
        chooseItem.setOnClickListener(this);
        goldBeanItem.setOnClickListener(this);
        inviteItem.setOnClickListener(this);
        afterSalesItem.setOnClickListener(this);
        preCardItem.setOnClickListener(this);
        dranerelCenterItem.setOnClickListener(this);
    }

    /**
     * Report ids are built with String.format; for example "11016.%d.1" with 2 yields "11016.2.1".
     * The shop, card and after-sales entries send no report, and the distribution entry reports
     * only when logged in.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.myShop:
                if (AppPrefs.isLogined()) {
                    // hasRebate comes from the last onEvent: true opens the rebate home activity
                    // and false opens the rebate share web page.
                    if (hasRebate) {
                        openRebateHome();
                    } else {
                        openRebateShare();
                    }
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.collectionView:
                Report.getInstance().reportClick(String.format("11016.%d.1", 2), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TemplateFavouriteBrandOrProActivity.class);
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.couponView:
                Report.getInstance().reportClick(String.format("11016.%d.1", 3), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, UserCouponActivity.class);
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.preCardTV:
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, PrepayCardManageActivity.class);
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            // Both choose entries share one branch, so whichever one onEvent or
            // showFirstChooseView left visible behaves the same.
            case R.id.chooseViewFirst:
            case R.id.chooseView:
                Report.getInstance().reportClick(String.format("11016.%d.1", 5), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, ProductSelectActivityNew.class);
                    intent.putExtra(EXTRA_IS_FROM_MY, true);
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.grouponView:// 我的拼购
                Report.getInstance().reportClick(String.format("11016.%d.1", 4), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    intent = new Intent(hostActivity, TWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_INVITE_GROUP_BUYING);
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.goldBeanView:// 签到
                Report.getInstance().reportClick(String.format("11016.%d.1", 6), AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    Intent intentSign = new Intent(hostActivity, SignActivity.class);
                    hostActivity.startActivity(intentSign);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.afterSalesView:
                if (AppPrefs.isLogined()) {
                    // The chat helper is obtained with the application context, while the chat
                    // itself is opened against hostActivity.
                    UdeskHelper.getInstance(hostActivity.getApplicationContext()).openChat(hostActivity);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.dranerelCenterView:// 升级分销
                if (AppPrefs.isLogined()) {
                    Report.getInstance().reportClick(String.format("11016.%d.1", 10), AppPrefs.getUin());
                    // AppPrefs.isRebate, not hasRebate, picks the target here: distributors go to
                    // DistributionActivity and others go to the upgrade web page.
                    if (AppPrefs.isRebate()) {// 如果已经是分销的话就进入分销
                        intent = new Intent(hostActivity, DistributionActivity.class);
                        intent.putExtra("ENTER_ACTION", "FROM_B2C");
                        hostActivity.startActivity(intent);
                        // overridePendingTransition must follow startActivity directly for the
                        // flip animation to apply to this transition.
                        hostActivity.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                    } else {// 没有成为分销员则打开H5页面
                        intent = new Intent(hostActivity, TWebActivity.class);
                        intent.putExtra("url", AppConstants.URL_UPGRADE_TO_DIST);
                        hostActivity.startActivity(intent);
                    }
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            case R.id.inviteView:// 邀请好友
                if (AppPrefs.isLogined()) {
                    // The report id also depends on isRebate: distributors report "11005.8.1" and
                    // others "11016.8.1". Each case then opens its own invite page with a
                    // localized title.
                    if (AppPrefs.isRebate()) {// 如果已经是分销员则跳转到分销界面
                        Report.getInstance().reportClick(String.format("11005.%d.1", 8), AppPrefs.getUin());
                        intent = new Intent(hostActivity, DistWebActivity.class);
                        intent.putExtra("url", AppConstants.URL_INVITE_FRIED);
                        intent.putExtra("EXTRA_TITLE", hostActivity.getString(R.string.dist_my_invist_fried));
                    } else {
                        Report.getInstance().reportClick(String.format("11016.%d.1", 8), AppPrefs.getUin());
                        intent = new Intent(hostActivity, TWebActivity.class);
                        intent.putExtra("url", AppConstants.URL_INVITE_FRIEND_NEW);
                        intent.putExtra("EXTRA_TITLE", hostActivity.getString(R.string.user_my_invite_friends));
                    }
                    hostActivity.startActivity(intent);
                } else {
                    NavigationHelper.showLoginDialogFromFinish(hostActivity, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开返利分享页面
     */
    private void openRebateShare() {
        // Opens TWebActivity on URL_REBATE_SHAREPY with no login check of its own; onClick calls
        // it only for logged-in users while hasRebate is false.
        Intent intent;
        intent = new Intent(hostActivity, TWebActivity.class);
        intent.putExtra("url", AppConstants.URL_REBATE_SHAREPY);
        hostActivity.startActivity(intent);
    }

    /**
     * 打开分销后台
     */
    private void openRebateHome() {
        // The page tag extra is the fixed "13010.1.2" on every launch.
        Intent intent = new Intent(hostActivity, RebateHomeActivity.class);
        intent.putExtra("EXTRA_PTAG", "13010.1.2");
        hostActivity.startActivity(intent);
    }

    /**
     * 设置我的优惠券的红点显示
     */
    public void setCouponRedDotVisible(int visible) {
        // visible is passed unchanged to the coupon entry's setRedDotVisible, the same method
        // updateRedPoints calls with View.VISIBLE or View.GONE.
        couponItem.setRedDotVisible(visible);
    }

    /**
     * 设置我的拼购的红点显示
     */
    public void setGroupRedDotVisible(int visible) {
        grouponItem.setRedDotVisible(visible);
    }

    /**
     * With a null bean, the coupon and group dots are hidden and the after-sales dot is left as it
     * was. With a non-null bean, the after-sales dot shows for any non-zero unread chat count,
     * even when bean.data is null.
     */
    public void updateRedPoints(BeanUserCenterRedPoint bean) {
        if (bean != null) {
            afterSalesItem.setRedDotVisible(UdeskHelper.getInstance(hostActivity.getApplicationContext()).getUnreadMessageCount() == 0 ? View.GONE : View.VISIBLE);
            if (bean.data != null) {
                // 我的优惠券
                if (!TextUtils.isEmpty(bean.data.couponRedPoint) && EnumRedPoint.SHOW.toString().equals(bean.data.couponRedPoint)) {
                    couponItem.setRedDotVisible(View.VISIBLE);
                } else {
                    couponItem.setRedDotVisible(View.GONE);
                }
                // 拼购列表是否显示红点
                if (!TextUtils.isEmpty(bean.data.groupRedPoint) && EnumRedPoint.SHOW.toString().equals(bean.data.groupRedPoint)) {
                    grouponItem.setRedDotVisible(View.VISIBLE);
                } else {
                    grouponItem.setRedDotVisible(View.GONE);
                }
            } else {
                couponItem.setRedDotVisible(View.GONE);
                grouponItem.setRedDotVisible(View.GONE);
            }
        } else {
            couponItem.setRedDotVisible(View.GONE);
            grouponItem.setRedDotVisible(View.GONE);
        }
    }

    /**
     * Called by EventBus for each posted BeanMainRebateInfo; bean must be non-null, since it is
     * logged before any check. Both flags are reset to false first, so a failed or empty response
     * clears an earlier VIP state. Only a success code with non-null data sets hasRebate and the
     * VIP preference back to true.
     */
    public void onEvent(BeanMainRebateInfo bean) {
        Logger.d("mess", "onevent:" + bean.toString() + "," + bean.data);
        this.rebateInfo = bean;
        hasRebate = false;
        AppPrefs.setVip(false);
        if (bean.isSuccessCode() && bean.data != null) {
            hasRebate = true;
            AppPrefs.setVip(true);
        }
        // Whatever the outcome, the regular choose entry is shown and the first-row choose entry
        // and distribution-centre entry are hidden.
        showChooseView();
    }

    /**
     * 显示第一行的选择入口
     */
    private void showFirstChooseView() {
        // The distribution-centre entry becomes INVISIBLE rather than GONE here, so it keeps its
        // layout space.
        chooseFirstItem.setVisibility(View.VISIBLE);
        chooseItem.setVisibility(View.GONE);
        dranerelCenterItem.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示选择入口，隐藏分销中心入口
     */
    private void showChooseView() {
        // GONE removes both the first-row choose entry and the distribution-centre entry from
        // layout, leaving only the regular choose entry.
        chooseFirstItem.setVisibility(View.GONE);
        chooseItem.setVisibility(View.VISIBLE);
        dranerelCenterItem.setVisibility(View.GONE);
    }

    /**
     * Only starts the rebate-info request; nothing in the widget changes until a
     * BeanMainRebateInfo reaches onEvent.
     */
    public void refresh() {
        RebateHomeService.initService().getMainRebateInfo();
    }
}
