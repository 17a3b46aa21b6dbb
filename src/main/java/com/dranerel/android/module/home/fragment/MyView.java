/*
 * Builds the "my" account page: it inflates a layout into itself, shows the user's name, avatar,
 * level, points, order badges and message dot, and opens the matching screens on click. Data
 * reaches the page through EventBus-style onEvent handlers that are registered in onStart and
 * unregistered in onStop. Lifecycle calls request fresh user info and the message list, and the
 * handlers fill the views from the responses. Order counts are not written to the badges directly:
 * postOrderCounts posts a HomeMyCount event, and the HomeMyCount handler updates the badges. The
 * fields userInfo and notifyCount are shared between handlers to decide the unread flag.
 */
package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.utils.ImageLoader;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.module.addr.activity.AddressActivity;
import com.dranerel.android.module.groupon.activity.GrouponOrderActivity;
import com.dranerel.android.module.home.helper.CartRefreshHelper;
import com.dranerel.android.module.order.activity.OrderQueryActivity;
import com.dranerel.android.module.product.activity.ProductSelectActivity;
import com.dranerel.android.module.user.activity.LoginActivity;
import com.dranerel.android.module.user.activity.MessageCentreActivity;
import com.dranerel.android.module.user.activity.SettingActivity;
import com.dranerel.android.module.user.activity.SignActivity;
import com.dranerel.android.module.user.activity.UserCouponActivity;
import com.dranerel.android.module.user.activity.UserFavoritesActivity;
import com.dranerel.android.module.user.activity.UserInfoActivity;
import com.dranerel.android.module.user.activity.UserMyPrivilegeActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.base.utils.AppInfo;
import com.dranerel.lib.base.utils.EventBusUtils;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeMyCount;
import com.dranerel.lib.module.home.bean.HomeNotReadMessage;
import com.dranerel.lib.module.home.bean.HomeSignOn;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.manager.UserManager;
import com.dranerel.lib.module.user.bean.MessageCentreBean;
import com.dranerel.lib.module.user.bean.UserGetUserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

/**
 * Page view that acts as its own click listener for every tappable entry; the lifecycle methods
 * are overrides of ApView and must be driven by its host for refreshes and event registration to
 * happen.
 */
public class MyView extends ApView implements View.OnClickListener {
    /**
     * Extra key put with value true when the choose entry opens ProductSelectActivity.
     */
    public static final String EXTRA_IS_FROM_MY = "extra_isfrommy";
    /**
     * Helper that is started when a logged-in state is seen and stopped on pause and stop; each
     * refresh callback from it requests user info again.
     */
    private CartRefreshHelper presenter;
    /**
     * Intent extra key under which the head image URL is passed to UserMyPrivilegeActivity.
     */
    private static final String KEY_HEAD_IMG = "HEADIMG";
    /**
     * Sum of positive notify_num values from the message centre response; reset to zero in
     * onResume before the list is requested again.
     */
    private int notifyCount = 0;

    /**
     * Sets up the refresh helper before building the views, so callbacks can already request user
     * info.
     */
    public MyView(Context context) {
        super(context);

        presenter = new CartRefreshHelper(getActivity());
        presenter.setCallback(new CartRefreshHelper.CartRefreshCallback() {
            @Override
            public void onRefresh() {
                UserApi.getInstance(appContext.getApplicationContext()).getUserInfo();
            }
        });
        // Fresco must be initialized before a layout containing SimpleDraweeView is inflated, so
        // this call has to stay ahead of initViews.
        Fresco.initialize(appContext);
        initViews();
    }

    private ImageView notifyTagView;

    private SimpleDraweeView avatarView;
    private TextView userNameView;

    private View settingIconView;
    private RelativeLayout notifyBtnLayout;
    private View signIconView;
    private TextView signNotifyView;
    private RelativeLayout noPaymentLayout;
    private RelativeLayout noReceivingLayout;
    private RelativeLayout orderAllLayout;
    private RelativeLayout completeLayout;
    private TextView waitPayCountView;
    private TextView waitReceiveCountView;
    private View didiTV;
    private View didiLayout;
    private RelativeLayout gradeDetailLayout;
    private SimpleDraweeView gradeTitleView;
    private TextView gradeContentView;
    private TextView pointView;
    private View grouponView;
    private View favoriteView;
    private View addressView;
    private View chooseView;
    private View couponView;
    private View updateView;
    private ImageView pointIcon;
    private TextView versionView;
    private TextView myPointTV;
    private View afterSalesView;
    private View signRl;
    private View signImage;
    /**
     * Level badge images indexed by level minus one; level 1 maps to index 0 and level 4 to index
     * 3.
     */
    private int[] levelIcons = {R.mipmap.ic_member_growth_v1_done, R.mipmap.ic_member_growth_v2_done, R.mipmap.ic_member_growth_v3_done, R.mipmap.ic_member_growth_v4_done};

    /**
     * Inflates the layout, looks up each child view and registers this view as click listener;
     * runs once from the constructor.
     */
    private void initViews() {
        int[] imageResIds = {
                R.mipmap.ic_mycenter_groupbuying,
                R.mipmap.ic_mycenter_coupon,
                R.mipmap.ic_mycenter_choice,
                R.mipmap.ic_mycenter_favorite,
                R.mipmap.ic_mycenter_address,
                R.mipmap.ic_mycenter_fanlicenter,
                R.mipmap.ic_mycenter_services,

        };
        // The layout is inflated with this view as root, so the findViewById calls below search
        // the inflated children and must come after it.
        final LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.my_fragment, this);
        pointIcon = (ImageView) findViewById(R.id.iv_point);
        myPointTV= (TextView) findViewById(R.id.tv_mypoint);
        pointIcon.setOnClickListener(this);
        myPointTV.setOnClickListener(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatorIV);
        avatarView.setOnClickListener(this);

        userNameView = (TextView) findViewById(R.id.userNameTV);
        userNameView.setOnClickListener(this);
        // Shows any stored nickname right away, so the name appears before the user info response
        // arrives; otherwise the layout text stays.
        String name = UserManager.getInstance(appContext).getNickName();
        if (!TextUtils.isEmpty(name)) {
            userNameView.setText(name);
        }

        signNotifyView = (TextView) findViewById(R.id.signNotifyTV);

        noReceivingLayout = (RelativeLayout) findViewById(R.id.noReceivingView);
        orderAllLayout = (RelativeLayout) findViewById(R.id.orderAllView);
        noPaymentLayout = (RelativeLayout) findViewById(R.id.noPaymentView);
        waitPayCountView = (TextView) findViewById(R.id.waitPayCountTV);
        waitReceiveCountView = (TextView) findViewById(R.id.waitReceiveCountTV);
        completeLayout = (RelativeLayout) findViewById(R.id.completeView);

        settingIconView = findViewById(R.id.iconSettingIV);
        signIconView = findViewById(R.id.iconSignIV);

        notifyBtnLayout = (RelativeLayout) findViewById(R.id.notifyBtnRL);
        notifyTagView = (ImageView) findViewById(R.id.notifyTagIV);

        didiTV = findViewById(R.id.dranerelCenterTV);
        didiLayout = findViewById(R.id.dranerelCenterLL);


        notifyBtnLayout.setOnClickListener(this);
        settingIconView.setOnClickListener(this);

        noReceivingLayout.setOnClickListener(this);
        orderAllLayout.setOnClickListener(this);
        noPaymentLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        didiTV.setOnClickListener(this);

        grouponView = findViewById(R.id.grouponView);
        grouponView.setOnClickListener(this);

        favoriteView = findViewById(R.id.favoriteView);
        favoriteView.setOnClickListener(this);

        addressView = findViewById(R.id.addressView);
        addressView.setOnClickListener(this);

        pointView = (TextView) findViewById(R.id.pointTV);

        chooseView = findViewById(R.id.chooseView);
        chooseView.setOnClickListener(this);
        couponView = findViewById(R.id.couponView);
        couponView.setOnClickListener(this);
        updateView = findViewById(R.id.updateView);
        updateView.setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.versionTV);
        // Shows the app version name prefixed with v.
        versionView.setText("v" + AppInfo.getVersionName(getActivity()));

        afterSalesView = findViewById(R.id.afterSalesView);
        afterSalesView.setOnClickListener(this);
        // The update entry is hidden here, after its listener is set.
        updateView.setVisibility(View.GONE);

        signRl = findViewById(R.id.signRl);
        signRl.setOnClickListener(this);
        signImage = findViewById(R.id.signIV);
        signImage.setOnClickListener(this);

        gradeDetailLayout = (RelativeLayout) findViewById(R.id.gradeDetailRL);
        gradeTitleView = (SimpleDraweeView) findViewById(R.id.gradeTitleSV);
        gradeContentView = (TextView) findViewById(R.id.gradeContentTV);
        gradeDetailLayout.setOnClickListener(this);
    }

    /**
     * Each time the page resumes, it refreshes the login state, clears the notification sum and
     * requests both the message list and user info. The grade and points views are shown only when
     * logged in. The message dot is hidden when logged out, so a stale dot does not remain.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserState();
        // Reset before getMessageCentre so the MessageCentreBean handler sums one fresh response
        // instead of adding onto the previous total.
        notifyCount = 0;
        UserApi.getInstance(appContext).getMessageCentre();
        UserApi.getInstance(appContext.getApplicationContext()).getUserInfo();
        if (ActivityRouter.isLogin((Context)appContext)) {
            gradeDetailLayout.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.VISIBLE);
        } else {
            notifyTagView.setVisibility(View.INVISIBLE);
            gradeDetailLayout.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        }
        invalidate();
    }

    /**
     * Stops the refresh helper when the page is paused; it is started again through
     * refreshUserState.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.stop();
        }
    }

    /**
     * Registers for events before refreshUserState, so the zero counts that refreshUserState may
     * post reach this view's own HomeMyCount handler.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
        refreshUserState();
    }

    /**
     * Stops the helper and unregisters, so no onEvent handler runs on this view after onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.stop();
        }
        EventBusUtils.unregister(this);
    }

    /**
     * Treats a stored token shorter than 40 characters as logged out, for example an empty token.
     * In that state it shows the login title, clears the stored nickname and user id, hides the
     * distributor entry, loads a fixed resource image into the avatar and posts zero counts to
     * hide both badges. With a longer token it only starts the refresh helper.
     */
    private void refreshUserState() {
        if (UserManager.getInstance(appContext).getToken().length() < 40) {
            //用户还没有登录
            userNameView.setText(appContext.getString(R.string.user_login_title));

            UserManager.getInstance(appContext).setNickName("");
            UserManager.getInstance(appContext).setUserId("");

            avatarView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
            didiLayout.setVisibility(View.GONE);

            String url = "res:///2130903225";
            ImageLoader.displayImage(avatarView, url);

            postOrderCounts(0, 0);
        } else {
            if (null != presenter) {
                presenter.start();
            }
        }
    }


    /**
     * Dispatches on the clicked view id. Most entries check ActivityRouter.isLogin and send a
     * logged-out user to the login screen. Settings, the points page, the distributor centre,
     * after-sales and the update check open without that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userNameTV:
            // Name and avatar share one action: a logged-in user gets the profile screen, and
            // anyone else gets LoginActivity with the normal-entry flag.
            case R.id.avatorIV: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("ENTER_FLAG", "ENTER_FROM_NORMAL");
                    getActivity().startActivity(intent);
                }
                break;
            }
            case R.id.iconSettingIV: {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.pointTV:
            case R.id.iv_point:
            // The points icon, its label and the points text all open the same web page, titled
            // with the points string.
            case R.id.tv_mypoint: {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://m.shop.example/user-level.html?appJson={type:600}#!/explain-bean");
                intent.putExtra("EXTRA_TITLE", getActivity().getString(R.string.user_points));
                getActivity().startActivity(intent);
                break;
            }
            case R.id.notifyBtnRL: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent_message = new Intent(appContext, MessageCentreActivity.class);
                    appContext.startActivity(intent_message);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.signIV:
            // Nothing happens until a successful user info response has set userInfo; after that,
            // the sign screen receives the current points and nickname from it.
            case R.id.signRl: {
                if (null != userInfo) {
                    if (ActivityRouter.isLogin((Context)getActivity())) {
                        Intent intentSign = new Intent(appContext, SignActivity.class);
                        intentSign.putExtra("EXTRA_POINT", userInfo.obj.point);
                        intentSign.putExtra("EXTRA_NAME", userInfo.obj.nickname);
                        appContext.startActivity(intentSign);
                    } else {
                        ActivityRouter.toLogin(getActivity());
                    }
                }
                break;
            }
            case R.id.gradeDetailRL: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent_privilege = new Intent(appContext, UserMyPrivilegeActivity.class);
                    // The head image is passed only when user info has arrived and the URL is not
                    // empty.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.obj.headImg)) {
                        intent_privilege.putExtra(KEY_HEAD_IMG, userInfo.obj.headImg);
                    }
                    appContext.startActivity(intent_privilege);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.orderAllView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderQueryActivity.class);
                    // The four order entries open the same query screen and differ only by
                    // EXTRA_FLAG: 0 for all orders, 1 for unpaid, 2 for not received and 3 for
                    // complete.
                    intent.putExtra("EXTRA_FLAG", 0);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.noPaymentView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderQueryActivity.class);
                    intent.putExtra("EXTRA_FLAG", 1);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.noReceivingView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderQueryActivity.class);
                    intent.putExtra("EXTRA_FLAG", 2);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.completeView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderQueryActivity.class);
                    intent.putExtra("EXTRA_FLAG", 3);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.grouponView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), GrouponOrderActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.couponView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), UserCouponActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.chooseView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), ProductSelectActivity.class);
                    intent.putExtra(EXTRA_IS_FROM_MY, true);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.favoriteView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), UserFavoritesActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.addressView: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("enter_action", "0");
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.iconSignIV: {
                if (ActivityRouter.isLogin((Context)getActivity())) {
                    // Sends the sign-on request; when a HomeSignOn event is posted, the handler
                    // below shows the outcome.
                    HomeApi.getInstance(getActivity().getApplicationContext()).signOn();
                } else {
                    ActivityRouter.toLogin(getActivity());
                }
                break;
            }
            case R.id.dranerelCenterTV: {
                Intent intent = new Intent(appContext, DistributionActivity.class);
                appContext.startActivity(intent);
                // overridePendingTransition applies to the activity start just before it, so it
                // must follow startActivity directly.
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in,R.anim.flip_horizontal_out);
                break;
            }
            case R.id.afterSalesView: {
                Intent intent = new Intent(appContext, WebActivity.class);
                intent.putExtra("url", "http://m.shop.example/sale-support.html?appJson={type:600}");
                intent.putExtra("EXTRA_TITLE", appContext.getString(R.string.user_my_after_sales));
                appContext.startActivity(intent);
                break;
            }
            case R.id.updateView: {
                // Lets the update check run on any network, not only Wi-Fi, before it is requested
                // for the current activity.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.update(getActivity());
                break;
            }
        }
    }


    /**
     * Handles the sign-on result. Success needs errCode 0 and a non-null obj: the earned points
     * are formatted into the tip, which stays for 5000 ms, and the user state is refreshed.
     * Otherwise code 10086 shows the network error text and any other code shows errMsg, each for
     * 2000 ms.
     */
    @SuppressWarnings("unused")
    public void onEvent(HomeSignOn bean) {
        if (bean.errCode == 0 && bean.obj != null) {

            String notifyStr = String.format(getActivity().getString(R.string.user_sign_points), bean.obj.point);
            final int delayTime = 5 * 1000;
            showSignTip(notifyStr, delayTime);
            refreshUserState();
        } else {
            if (bean.errCode == 10086) {
                showSignTip(getActivity().getString(R.string.text_network_error), 2000);
            } else {
                showSignTip(bean.errMsg, 2000);
            }
            Logger.d(" HomeSignOn failure ");
        }
    }

    /**
     * Shows the tip with a slide-in animation and schedules its hide. Removing the pending hide
     * first means a second tip restarts the timer; for example, a 5000 ms tip followed by a 2000
     * ms tip hides 2000 ms after the second call.
     */
    private void showSignTip(String value, int delayTime) {
        signNotifyView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_top_short);
        signNotifyView.removeCallbacks(hideSignRunnable);
        signNotifyView.startAnimation(anim);
        signNotifyView.setText(value);
        signNotifyView.postDelayed(hideSignRunnable, delayTime);
    }

    /**
     * Runs after the tip delay: plays the slide-out animation and sets the tip to GONE only when
     * that animation ends, so the view stays visible while it animates out.
     */
    Runnable hideSignRunnable = new Runnable() {
        @Override
        public void run() {
            final Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.out_from_top_short);
            Log.e("devlog", "already appeared");
            signNotifyView.startAnimation(outAnim);

            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    signNotifyView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        }
    };

    /**
     * Last successful user info response; null until one arrives. The sign and privilege clicks
     * and the unread calculation in the message handler read it.
     */
    private UserGetUserInfo userInfo;

    /**
     * Handles user info. On errCode 0 it stores the response and updates the name, level badge,
     * points, avatar, order counts, unread flag and distributor entry. On errCode 10086 it shows
     * the network error text, and on any other code it shows errMsg; both error paths post zero
     * counts.
     */
    @SuppressWarnings("unused")
    public void onEvent(UserGetUserInfo bean) {
        if (bean.errCode == 0) {
            userInfo = bean;

            String name = "";
            // A nickname equal to the tourist string is replaced by the sign-or-register prompt.
            // Any other non-empty nickname is shown as is, and an empty one leaves the name blank.
            // The chosen text is also stored back as the nickname.
            if (!TextUtils.isEmpty(bean.obj.nickname) && appContext.getResources().getString(R.string.user_tourist).equals(bean.obj.nickname)) {
                name = appContext.getResources().getString(R.string.user_sign_or_register);
            } else if (!TextUtils.isEmpty(bean.obj.nickname)) {
                name = bean.obj.nickname;
            }
            userNameView.setText(name);

            if (bean != null) {
                if (bean.obj.level > 0) {
                    gradeTitleView.setImageURI(Uri.parse("res:///" + levelIcons[bean.obj.level - 1]));
                }
            }
            UserManager.getInstance(getActivity()).setNickName(name);
            pointView.setText(bean.obj.point);
            avatarView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);

            // The counts arrive as strings and are parsed before being posted for the badges.
            postOrderCounts(Integer.parseInt(bean.obj.noDealCount), Integer.parseInt(bean.obj.noReceiveCount));
            HomeNotReadMessage mHomeNotReadMessage = new HomeNotReadMessage();
            // The unread flag is false only when unpaid count, unreceived count and notifyCount
            // are all zero or below. For example, counts "0" and "0" with notifyCount 0 give
            // false, and notifyCount 2 gives true.
            if (Integer.parseInt(bean.obj.noDealCount) <= 0 && Integer.parseInt(bean.obj.noReceiveCount) <= 0 && notifyCount <= 0) {
                mHomeNotReadMessage.hasNotRead = false;
            } else {
                mHomeNotReadMessage.hasNotRead = true;
            }

            EventBus.getDefault().post(mHomeNotReadMessage);

            String img = bean.obj.headImg;
            ImageLoader.displayImage(avatarView,img);

            //分销员管理系统入口
            if (UserManager.getInstance(appContext).isDistributor()) {
                didiLayout.setVisibility(View.VISIBLE);
            } else {
                didiLayout.setVisibility(View.GONE);
            }
        } else if (bean.errCode == 10086) {
            ToastUtils.show((Context)getActivity(), getActivity().getString(R.string.text_network_error));
            postOrderCounts(0, 0);
            avatarView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show((Context)getActivity(), bean.errMsg);
            postOrderCounts(0, 0);
            avatarView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the message list. Nothing happens unless the bean and its obj are non-null, so no
     * error toast appears in that case either. Code 10086 shows the network error, code 0 sums the
     * notifications and posts the unread flag, and any other code shows errMsg.
     */
    @SuppressWarnings("unused")
    public void onEvent(MessageCentreBean bean) {
        if (null != bean && bean.obj != null) {
            if (10086 == bean.errCode) {
                ToastUtils.show(appContext, appContext.getString(R.string.network_error));
            } else if (bean.errCode == 0) {
                if (bean.obj != null && bean.obj.size() > 0) {
                    int length = bean.obj.size();
                    int i;
                    // Adds only positive notify_num values; for example, entries of 2, -1 and 5
                    // raise notifyCount by 7.
                    for (i = 0; i < length; i++) {
                        if (bean.obj.get(i).notify_num > 0) {
                            notifyCount += bean.obj.get(i).notify_num;
                        }
                    }
                }
                Logger.info("notifyNum:" + notifyCount);
                HomeNotReadMessage mHomeNotReadMessage = new HomeNotReadMessage();
                // Without a stored user info response the flag is false, even when notifyCount is
                // above zero. With one, any positive unpaid count, unreceived count or
                // notification sum makes it true.
                if (null != userInfo &&
                        (Integer.parseInt(userInfo.obj.noDealCount) > 0 || Integer.parseInt(userInfo.obj.noReceiveCount) > 0 || notifyCount > 0)) {
                    mHomeNotReadMessage.hasNotRead = true;
                } else {
                    mHomeNotReadMessage.hasNotRead = false;
                }
                EventBus.getDefault().post(mHomeNotReadMessage);
                // The message dot shows only for a positive sum while logged in; in every other
                // case it is set INVISIBLE.
                if (notifyCount > 0) {
                    if (ActivityRouter.isLogin((Context)appContext)) {
                        notifyTagView.setVisibility(View.VISIBLE);
                    } else {
                        notifyTagView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    notifyTagView.setVisibility(View.INVISIBLE);
                }
            } else {
                ToastUtils.show(appContext, bean.errMsg);
            }
        }
    }

    /**
     * Wraps the two counts in a HomeMyCount and posts it on the default bus, so this view's badge
     * handler and any other subscriber receive the same values.
     */
    private void postOrderCounts(int noDealCount, int noReceiveCount) {
        HomeMyCount homeMyCount = new HomeMyCount();
        homeMyCount.waitPayCount = noDealCount;
        homeMyCount.waitReceiveCount = noReceiveCount;
        EventBus.getDefault().post(homeMyCount);
    }

    /**
     * Updates both badges from the posted counts. A count of 0 or less hides its badge, 1 to 100
     * shows the number, and more than 100 shows an ellipsis; for example, 100 shows "100" and 101
     * shows "...".
     */
    public void onEvent(HomeMyCount bean) {
        if (bean != null) {
            if (bean.waitPayCount > 0) {
                waitPayCountView.setVisibility(View.VISIBLE);
                if (bean.waitPayCount > 100) {
                    waitPayCountView.setText("...");
                } else {
                    waitPayCountView.setText("" + bean.waitPayCount);
                }
            } else {
                waitPayCountView.setVisibility(View.GONE);
            }
            if (bean.waitReceiveCount > 0) {
                waitReceiveCountView.setVisibility(View.VISIBLE);
                if (bean.waitReceiveCount > 100) {
                    waitReceiveCountView.setText("...");
                } else {
                    waitReceiveCountView.setText("" + bean.waitReceiveCount);
                }
            } else {
                waitReceiveCountView.setVisibility(View.GONE);
            }
        }
    }
}
