/*
 * Base fragment that caches its host and context on attach and turns ViewPager visibility hints
 * into hooks. onVisible runs whenever the fragment becomes visible. onLazyLoad and onLazyStop run
 * only if the view already exists, and this class does not replay a load missed before the view
 * was created. onShow is not called from here.
 */
package com.dranerel.android.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment的基类：保存宿主Activity，放在ViewPager里时按可见性回调onVisible/onLazyLoad/onLazyStop
 */
public class ApFragment extends Fragment {

    /**
     * mActivity and activity hold the same object; both stay null until onAttach.
     */
    public Activity mActivity;
    public Activity activity;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = getActivity();
        activity = mActivity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
        // 视图建好之后才开始或停止加载
        if (getView() != null) {
            if (isVisibleToUser) {
                onLazyLoad();
            } else {
                onLazyStop();
            }
        }
    }

    /**
     * 宿主切换到本页时调用
     */
    public void onShow() {
    }

    /**
     * 对用户可见时调用
     */
    public void onVisible() {
    }

    /**
     * 可见且视图已建好时调用，开始加载
     */
    public void onLazyLoad() {
    }

    /**
     * 不再可见时调用，停止加载
     */
    public void onLazyStop() {
    }
}
