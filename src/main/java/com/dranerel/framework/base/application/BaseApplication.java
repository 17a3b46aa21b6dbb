/*
 * Application base class that sets up process-wide services once, in a fixed order, in onCreate:
 * logging, preferences, data reporting, environment hosts, the Fresco image pipeline, patches, the
 * network client and crash reporting. It exposes itself through a static context getter and
 * registers itself as the network client's listener. Subclasses implement onResponse.
 */
package com.dranerel.framework.base.application;

import android.content.Context;

import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.crash.CrashHandler;
import com.dranerel.framework.hotfix.core.HotfixManager;
import com.dranerel.framework.network.client.ApiClient;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrafen.micropay.activity.SDKApplication;

public abstract class BaseApplication extends SDKApplication implements ApiClient.Listener {
    /**
     * Read once in onCreate, so a subclass must set it before that runs, for example in its
     * constructor.
     */
    public boolean debug = true;

    private static Context instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        /** 日志调试开关 */
        Logger.setDebug(debug);
        /** 初始化SharedPreferenceHelper */
        AppPrefs.init(this);
        /** 配置数据上报URL */
        Report.getInstance().init(this, AppConstants.REPORT_REPORT_URL, true, "Shopmart");
        // Runs after Report.init has already taken REPORT_REPORT_URL, and before ApiClient.init
        // reads BASE_URL.
        AppConstants.init();
        onOpen();
        /** 应用补丁 */
        HotfixManager.getInstance(this).applyPatches();
        /** 初始化网络请求 */
        ApiClient.getInstance().init(this, AppConstants.BASE_URL, this);
        /** 配置Bugly */
        initCrashReport(debug);
    }

    protected void initCrashReport(boolean debug) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", debug);
        if (debug) {
            CrashHandler.init(this);// crash handler
        }
    }

    private void onOpen() {
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Relies on Fresco having been initialized by onOpen during onCreate.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public abstract void onResponse(BaseResponse response, boolean is2Login);

}
