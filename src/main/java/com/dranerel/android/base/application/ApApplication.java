/*
 * Sets up multidex, push and Umeng analytics when the app starts, then registers itself as
 * DistNavigator's listener so that navigator's callbacks reach the login and user screens defined
 * here. In onResponse, a not-logged-in response wipes stored login data. Otherwise the response is
 * matched by type, and its user-info, login-status or distribution data is copied into AppPrefs.
 * Because several callbacks start activities from the application context rather than an activity,
 * they add FLAG_ACTIVITY_NEW_TASK.
 */
package com.dranerel.android.base.application;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.dranerel.android.Jpush.manager.JPushManager;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanLoginStatus;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.UserInfoActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.distribution.bean.DistBeanUserInfo;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.base.application.BaseApplication;
import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.google.gson.Gson;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.utils.Log;

public class ApApplication extends BaseApplication implements DistNavigator.NavigationListener {

	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before any class from a secondary dex
        // is loaded, which is why it comes ahead of all the SDK setup in onCreate.
        MultiDex.install(this);
        // debug is inherited from BaseApplication and is set here, before onCreate, so it is
        // already false when startup code runs.
        debug = false;
    }  
	
    @Override
    public void onCreate() {
        super.onCreate();

        JPushManager.getInstance(this).initPush();

        /**
         * 关闭友盟分享日志
         */
        Log.LOG = false;

        /**
         * 三方初始化
         */
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        Logger.d("-----------channel-------:" + channel);
        // The channel that Walle reads from the APK is passed to Umeng, so analytics are tagged
        // per distribution channel; null is passed for both the app key and the push secret.
        UMConfigure.init(this, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        // Without this registration, none of the navigation callbacks below would be invoked.
        DistNavigator.getInstance().setListener(this);
    }

	@Override
	public void onResponse(BaseResponse bean, boolean is2Login) {
		// A not-logged-in code takes priority over the bean's type: login data is cleared and no
		// user fields are saved, even when the bean is a BeanUserInfo.
		if(bean.isNotLoginCode()) {
            AppPrefs.clearLoginInfo();
            if (is2Login) {
                // NEW_TASK is required because the start comes from the application context;
                // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and closes the
                // screens above it instead of stacking a second one.
                Intent intent = new Intent(getAppContext(), LoginActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getAppContext().startActivity(intent);
            }
        } else {
            if (bean instanceof BeanUserInfo) {
                BeanUserInfo userInfo = (BeanUserInfo) bean;
                // Individual fields go into AppPrefs one by one, then the whole data object is
                // stored as JSON; the push alias is bound right after the uin is saved.
                AppPrefs.setUin(userInfo.data.uin);
                JPushManager.getInstance(this).bindAlias();
                AppPrefs.setSvip(userInfo.data.isSvip);
                AppPrefs.setSvipStatus(userInfo.data.vipStatus);
                AppPrefs.setNickName(userInfo.data.nickName);
                AppPrefs.setHeadImgUrl(userInfo.data.headImgUrl);
                AppPrefs.setUserInfo(new Gson().toJson(userInfo.data));
            } else if (bean instanceof BeanLoginStatus) {
                BeanLoginStatus loginStatus = (BeanLoginStatus) bean;
                // Only a logged-out status clears prefs; a logged-in status leaves stored data
                // untouched.
                if (!loginStatus.isLogin()) {
                    AppPrefs.clearLoginInfo();
                }
            } else if (bean instanceof DistBeanUserInfo) {
                DistBeanUserInfo distUserInfo = (DistBeanUserInfo) bean;
                // The rebate flag is true whenever the response carries data and false when data
                // is null.
                AppPrefs.setRebate(distUserInfo.data != null);
            }
        }
	}

	@Override
	public void onOpen() {
		Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // NEW_TASK is set because this starts from the application; unlike onResponse, no extra or
        // clear flags are added.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	@Override
	public void onOpenForResult(ApActivity context, int requestCode) {
		// Started through the caller's activity, so the result comes back to that activity under
		// requestCode; no NEW_TASK flag is set on this path.
		Intent login = new Intent();
        login.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
        login.setClass(getAppContext(), LoginActivity.class);
        context.startActivityForResult(login, requestCode);
	}

	@Override
	public void onClose() {
		// Login data is cleared first, then TemplateActivity is reused through CLEAR_TOP and
		// SINGLE_TOP and given the ACTION_ENTER_LOGIN action.
		AppPrefs.clearLoginInfo();
        Intent intent = new Intent();
        intent.setClass(this, TemplateActivity.class);
        intent.putExtra("enterAction", "ACTION_ENTER_LOGIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Sets DistributionActivity's static refresh flag, then binds the push alias again now
        // that login data has been cleared.
        DistributionActivity.needRefresh = true;
        JPushManager.getInstance(this).bindAlias();
	}

	@Override
	public void onCancel() {
		Intent intent = new Intent();
        intent.setClass(this, UserInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	@Override
	public boolean onOpenUrl(ApActivity context, String url) {
		// The router's result is returned unchanged, so AppJsonRouter alone decides whether the
		// URL counts as handled.
		return AppJsonRouter.openUrl(context, url);
	}

}
