/*
 * Opens the page behind an ActivityInfo, and the login screen. open lets LinkUtils look for a
 * product id in the link. If one is found, the product detail page receives it as EXTRA_ITEM_CODE;
 * otherwise a web page receives the link and title1. openActivity is the same call under another
 * name.
 */
package com.dranerel.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.framework.util.LinkUtils;

/**
 * 打开活动和登录页：商品链接的活动打开商品详情，其余活动打开其网页
 */
public class ActivityRouter {

    /** 登录页的请求码 */
    public static final int REQUEST_LOGIN = 1001;

    public static void open(Context context, ActivityInfo info) {
        // A null info or an empty link opens nothing.
        if (info == null || TextUtils.isEmpty(info.actlink)) {
            return;
        }
        String productId = LinkUtils.parseProductId(info.actlink);
        Intent intent;
        if (!TextUtils.isEmpty(productId)) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("EXTRA_ITEM_CODE", productId);
        } else {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", info.actlink);
            intent.putExtra("EXTRA_TITLE", info.title1);
        }
        // A context that is not an Activity, such as the application, cannot start an activity
        // without a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openActivity(Context context, ActivityInfo info) {
        open(context, info);
    }

    /**
     * 打开登录页；forResult为true时登录结果回到调用页的onActivityResult(REQUEST_LOGIN)
     */
    public static void openLogin(Activity activity, boolean forResult) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (forResult) {
            // The login result comes back to this activity's onActivityResult with request code
            // 1001.
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            activity.startActivity(intent);
        }
    }
}
