/*
 * Base page view that inflates its layout into itself and exposes empty lifecycle hooks for
 * subclasses to override, called by the host from its own lifecycle. getActivity finds the hosting
 * Activity by unwrapping the context.
 */
package com.dranerel.android.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 页面视图的基类：把布局加载到自身，宿主Activity按自己的生命周期转发各回调，默认什么也不做
 */
public class ApView extends FrameLayout {

    public Context context;

    public ApView(Context context) {
        this(context, null);
    }

    public ApView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setContentView(int layoutId) {
        // Attaches the inflated views as children; calling it again adds the new layout beside the
        // existing one.
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    /**
     * 承载本视图的Activity
     */
    public Activity getActivity() {
        Context c = context;
        // Follows base contexts through wrappers and returns null once it reaches a context that
        // is not a wrapper without having met an Activity.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    /**
     * 页面切换到前台
     */
    public void onShow() {
    }

    /**
     * 页面切换到后台
     */
    public void onHide() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
