/*
 * Personal center view: shows income, points, nickname, avatar and bound cash account from a
 * UserGetUserInfo event, and routes each tappable element to another screen or logs out. On show
 * it registers for events and calls cartRefreshHelper.refresh, whose callback, set in the
 * constructor, requests user info through UserApi; the reply arrives in onEvent. The cash account
 * type is mirrored into UserManager so onResume and the cash account tap can read it without
 * waiting for a new reply.
 */
package com.dranerel.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.home.activity.DistMyCommissionActivity;
import com.dranerel.android.distribution.user.activity.DistBindedBankListActivity;
import com.dranerel.android.distribution.user.activity.DistBindingBankListActivity;
import com.dranerel.android.distribution.user.activity.DistMyPointActivity;
import com.dranerel.android.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.android.distribution.user.activity.DistSettingActivity;
import com.dranerel.android.module.home.helper.CartRefreshHelper;
import com.dranerel.android.module.user.activity.AboutActivity;
import com.dranerel.android.module.user.activity.LoginActivity;
import com.dranerel.android.module.user.activity.UserContactUsActivity;
import com.dranerel.android.module.user.activity.UserInfoActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.manager.UserManager;
import com.dranerel.lib.module.user.bean.UserGetUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 个人中心页
 */
public class DistMyFragment extends ApView implements View.OnClickListener{
    /*************基本视图*************/
    private ImageView settingIcon;
    private SimpleDraweeView userAvatarView;
    private LinearLayout myAnnualIncomeView;
    private LinearLayout cashAccountView;
    private LinearLayout myPointsView;
    private LinearLayout haveProblemsView;
    private TextView logoutText;
    /*************活动(邀请好友)视图*************/
    private RelativeLayout inviteFriendView;
    /*************个人主页视图*************/
    private View homePageView;
    /*************视图显示项*************/
    private TextView myAnnualIncomeText;
    private TextView bindingBankText;
    private TextView pointText;
    private TextView aboutText;
    private TextView contactUsText;
    private TextView inviteFriendsText;
    private TextView userNameText;
    /*************逻辑部分变量*************/
    private UserGetUserInfo userInfo;
    /**
     * Intent extra key; its value RESUME_FROM_BINDING_BANK makes onResume refresh the bank label,
     * and FROM_MY_FRAGMENT is sent to screens opened from here.
     */
    public static final String ENTER_FLAG = "ENTER_FLAG";
    public static final String RESUME_FROM_BINDING_BANK = "RESUME_FORM_BINDING_BANK";
    public static final String FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";
    /**
     * Used as both the extra key and its value when opening the contact screen.
     */
    private String fromDistKey = "isFromDist";
    private CartRefreshHelper cartRefreshHelper;


    public DistMyFragment(Context context) {
        super(context);
        // The layout must be set before initViews looks up its views.
        this.setContentView(R.layout.dist_user_center_activity);
        initViews();
        cartRefreshHelper = new CartRefreshHelper(getActivity());
        // The refresh callback is what triggers the user-info request; onShow calls refresh each
        // time the view appears.
        cartRefreshHelper.setCallback(new CartRefreshHelper.CartRefreshCallback() {
            @Override
            public void onRefresh() {
                // Skips the request when no context is available, so no reply will arrive.
                if (mContext != null) {
                    UserApi.getInstance(mContext.getApplicationContext()).loadUserInfo();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the host activity's intent carries ENTER_FLAG equal to
        // RESUME_FROM_BINDING_BANK is the bank label reread from UserManager; otherwise it keeps
        // its last value.
        if(RESUME_FROM_BINDING_BANK.equals(getActivity().getIntent().getStringExtra(ENTER_FLAG))){
            String cashType = UserManager.getInstance(mContext).getCashType();
            // A null or empty stored cash type shows the not-bound text instead of a bank name.
            if (cashType != null && !"".equals(cashType)) {
                bindingBankText.setText(cashType);
            } else {
                bindingBankText.setText(mContext.getString(R.string.dist_user_text_no_bind_bank));
            }
        }
    }

    private void initViews(){
        userAvatarView = (SimpleDraweeView)this.findViewById(R.id.userAvatorDV);
        myAnnualIncomeView = (LinearLayout) this.findViewById(R.id.myAnnualIncomeView);
        cashAccountView = (LinearLayout)this.findViewById(R.id.cashAccountView);
        myPointsView = (LinearLayout)this.findViewById(R.id.myPointsView);
        haveProblemsView = (LinearLayout)this.findViewById(R.id.haveProblemsView);
        inviteFriendView = (RelativeLayout)this.findViewById(R.id.inviteFriendLl);
        homePageView = (View)this.findViewById(R.id.homePageTV);
        myAnnualIncomeText = (TextView) this.findViewById(R.id.myAnnualIncomeTV);
        bindingBankText = (TextView)this.findViewById(R.id.bindingOfBankCardsTV);
        pointText = (TextView)this.findViewById(R.id.pointTV);
        aboutText = (TextView) this.findViewById(R.id.aboutDranerelTV);
        contactUsText = (TextView) this.findViewById(R.id.contactUsTV);
        inviteFriendsText = (TextView) this.findViewById(R.id.InviteFriendsTV);
        userNameText = (TextView)this.findViewById(R.id.userNameTV);
        logoutText = (TextView) this.findViewById(R.id.logoutTV);
        settingIcon = (ImageView)this.findViewById(R.id.iconSettingIV);


        // Every registered view is handled in onClick by comparing references, so each must also
        // appear in that chain.
        userAvatarView.setOnClickListener(this);
        contactUsText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        cashAccountView.setOnClickListener(this);

        myPointsView.setOnClickListener(this);
        myAnnualIncomeView.setOnClickListener(this);
        haveProblemsView.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        inviteFriendView.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        homePageView.setOnClickListener(this);
    }

    public void onEvent(UserGetUserInfo bean) {
        if (bean.errCode == 0) {
            // The reply is kept in userInfo, and the income amount is formatted with
            // MoneyFormatter.formatPrice.
            userInfo = bean;
            myAnnualIncomeText.setText(MoneyFormatter.formatPrice(bean.obj.income));
            pointText.setText(bean.obj.coin);

            userNameText.setText(bean.obj.nickname);
            String cashType = bean.obj.cashType;
            if (TextUtils.isEmpty(cashType)) {
                // An empty cash type is stored as an empty string so the cash account tap later
                // routes to the binding screen.
                UserManager.getInstance(mContext).setCashType("");

                bindingBankText.setText(mContext.getString(R.string.dist_user_text_no_bind_bank));
            } else {
                // A non-empty cash type is stored and shown as the bank label, keeping UserManager
                // and the view in step.
                UserManager.getInstance(mContext).setCashType(bean.obj.cashType);
                bindingBankText.setText(bean.obj.cashType);
            }
            String img = bean.obj.headImg;
            // The avatar image comes from the headImg address in the reply.
            ImageLoader.displayImage(userAvatarView, img);
        } else if (bean.errCode == 10086) {
            // Error code 10086 shows the generic network error text; any other non-zero code shows
            // the server's errMsg.
            ToastUtils.show(mContext, getActivity().getString(R.string.text_network_error));
        } else {
            ToastUtils.show(mContext, bean.errMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields set in initViews; a view not listed
        // here does nothing on tap.
        if (v == aboutText) {
            Intent intent = new Intent(mContext, AboutActivity.class);
            getActivity().startActivity(intent);

        }else  if (v == contactUsText) {
            Intent intent = new Intent(mContext, UserContactUsActivity.class);
            intent.putExtra(fromDistKey, "isFromDist");
            getActivity().startActivity(intent);
        } else if (v == myPointsView) {
            Intent intent = new Intent(mContext, DistMyPointActivity.class);
            getActivity().startActivity(intent);
        } else if (v == cashAccountView) {
            // Routing uses the stored cash type: empty opens the binding list tagged
            // FROM_MY_FRAGMENT, otherwise the already bound list opens.
            String cashType = UserManager.getInstance(mContext).getCashType();
            if (TextUtils.isEmpty(cashType)) {
                Intent intent = new Intent(mContext, DistBindingBankListActivity.class);
                intent.putExtra(ENTER_FLAG,FROM_MY_FRAGMENT);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DistBindedBankListActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (v == haveProblemsView) {
            Intent intent = new Intent(mContext, WebActivity.class);
            // Opens a fixed help page in WebActivity, titled from a string resource.
            intent.putExtra("url", "http://m.shop.example/help.html?appJson={type:600}");
            intent.putExtra("EXTRA_TITLE", mContext.getString(R.string.dist_text_my_help));
            getActivity().startActivity(intent);
        } else if (v == myAnnualIncomeView) {
            Intent intent = new Intent(mContext, DistMyCommissionActivity.class);
            // The commission screen is tagged FROM_MY_FRAGMENT through the shared ENTER_FLAG key.
            intent.putExtra(ENTER_FLAG,FROM_MY_FRAGMENT);
            getActivity().startActivity(intent);
        }else if(v == logoutText) {
            // Logout clears token, user id and cash type, marks the user logged out, then opens
            // the login screen and finishes the host activity so it is not returned to.
            UserManager.getInstance(mContext).setToken("");
            UserManager.getInstance(mContext).setUserId("");
            UserManager.getInstance(mContext).setCashType("");
            UserManager.getInstance(mContext).setLoggedIn(false);
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }else if(v == inviteFriendView){
            Intent intent_invite = new Intent(mContext, WebActivity.class);
            // The invite page opens in WebActivity with a fixed address and its own title
            // resource.
            intent_invite.putExtra("url","http://m.shop.example/rebate/invite.html");
            intent_invite.putExtra("EXTRA_TITLE",mContext.getString(R.string.dist_my_invist_fried));
            mContext.startActivity(intent_invite);
        }else if(v == userAvatarView){
            getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
        }else if(v == settingIcon){
            Intent intent_setting = new Intent(mContext, DistSettingActivity.class);
            mContext.startActivity(intent_setting);
        }else if(v == homePageView){
            mContext.startActivity(new Intent(mContext, DistPersonalHomePageActivity.class));
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Registration comes before the refresh so the user-info reply triggered by it reaches
        // onEvent.
        EventBusUtils.register(this);
        cartRefreshHelper.refresh();
    }

    @Override
    public void onHide() {
        super.onHide();
        // After unregistering, replies arriving while hidden no longer update the views.
        EventBusUtils.unregister(this);


    }

}
