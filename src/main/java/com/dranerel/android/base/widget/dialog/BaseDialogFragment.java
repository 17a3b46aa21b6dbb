/*
 * An abstract DialogFragment base whose lifecycle overrides call subclass hooks in a fixed order:
 * initData at the end of onCreate, then prepareView, getLayoutId and initViews in onCreateView,
 * and onShown on every onStart. Every subclass gets a no-title dark style and a transparent window
 * background. The host context and activity are kept in fields, and dismissal is reported to one
 * optional listener.
 */
package com.dranerel.android.base.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreate, so this and activity are still null in a constructor or any code that runs
     * before then.
     */
    protected Context context;

    protected Activity activity;

    /**
     * dialog关闭时的监听器
     */
    interface DismissListener {
        void onDismissed();
    }

    /**
     * Holds at most one listener; a later call replaces it, and null turns notification off.
     * Because the interface is package-private, only types in this package can implement it.
     */
    private DismissListener dismissListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        activity = getActivity();
        // Set before the dialog is created (after onCreate), so the style and no-title flag apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogDark);

        // Runs after context and activity are captured and after the style is set, so subclasses
        // can use those fields here.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, which removes the window's default background so
        // only the inflated layout shows; it is set before prepareView and inflation.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        prepareView();
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment starts, so onShown can fire more than once for the
        // same dialog.
        onShown();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's own dismiss handling; if no listener is set, the dismissal is
        // silent.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }


    protected void initData() {

    }

    /**
     * 获取布局的id
     */
    protected abstract int getLayoutId();

    /**
     * prepareView
     */
    protected void prepareView() {

    }

    /**
     * onShown
     */
    protected void onShown() {
    }

    /**
     * initView，初始化视图
     */
    protected abstract void initViews(View rootView);

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
