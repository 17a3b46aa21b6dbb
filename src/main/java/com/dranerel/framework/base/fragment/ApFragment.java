/*
 * Base fragment that keeps a context and lazily creates a single LoadingDialog from it. The show
 * methods do nothing until a context exists. Every hide path, onDestroy included, dismisses the
 * dialog only when it is currently showing.
 */
package com.dranerel.framework.base.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dranerel.framework.widget.dialog.LoadingDialog;

/**
 * 基础Fragment：持有context，提供加载对话框；scrollToTop由列表页覆盖
 */
public class ApFragment extends Fragment {
    public Context context;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 取得context（在onAttach之前创建的Fragment也能用）
     */
    public void init() {
        // Fills context from the host activity when onAttach has not run yet; it stays null if
        // there is no activity either.
        if (context == null) {
            context = getActivity();
        }
    }

    /**
     * 列表回到顶部，默认无操作
     */
    public void scrollToTop() {
    }

    private LoadingDialog getLoadingDialog() {
        // The dialog is created at most once; this returns null while context is null, and both
        // show methods check for that before use.
        if (loadingDialog == null && context != null) {
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    public void showLoading() {
        if (getLoadingDialog() != null) {
            loadingDialog.showLoading();
        }
    }

    public void showProgressDialog(String msg) {
        if (getLoadingDialog() != null) {
            loadingDialog.showLoadingText(msg);
        }
    }

    public void hideLoading() {
        // The dismiss aliases and onDestroy all funnel here, so calling them with no dialog, or
        // with a hidden one, is harmless.
        if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so a dialog still showing is closed together with the
        // fragment.
        hideLoading();
        super.onDestroy();
    }
}
