/*
 * Adapter for Application.ActivityLifecycleCallbacks that gives empty bodies to the created,
 * started, resumed, paused, stopped and save-state callbacks. A subclass registered with the
 * Application then only has to implement onActivityDestroyed, and the class cannot be instantiated
 * until it does.
 */
package com.dranerel.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity生命周期回调：只需实现onActivityDestroyed，其余回调为空
 */
public abstract class ActivityDestroyWatcher implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
