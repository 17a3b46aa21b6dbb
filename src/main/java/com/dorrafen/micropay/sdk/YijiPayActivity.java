/*
 * Hosts the SDK's screens. It prepares ResLoader once, then draws the view chosen by the intent's
 * type through `BaseViewManager`.
 */
package com.dorrafen.micropay.sdk;

import android.os.Bundle;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.view.BaseViewManager;

/**
 * SDK 的宿主 Activity：按 Intent 中的 activityType 加载 BaseViewManager 中对应的视图
 * （默认为收银台主页 LauncherView），视图通过 setResult 把结果交回调用方
 */
public class YijiPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `ResLoader.handler` is static, so only the first launch in a process initializes it and
        // later launches reuse it.
        if (ResLoader.handler == null) {
            ResLoader.init(getApplicationContext());
        }
        // A missing extra falls back to the launcher view.
        int type = getIntent().getIntExtra(ACTIVITY_TYPE, BaseViewManager.MACROPAY_LAUNCHER);
        BaseViewManager.loadView(this, type);
    }
}
