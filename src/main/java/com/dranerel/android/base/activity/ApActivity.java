/*
 * Base activity that reports resume and pause to Umeng analytics, tracks whether the activity is
 * between onResume and onPause, and owns one lazily created LoadingDialog. Each loading method
 * goes through ensureLoadingDialog, which needs appContext, so none of them does anything before
 * onCreate has run.
 */
package com.dranerel.android.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.widget.dialog.LoadingDialog;
import com.dranerel.framework.widget.spread.SpreadUtils;
import com.dranerel.lib.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @category Activity的基类
 */
public class ApActivity extends BaseActivity {

	public Context appContext;

	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ensureLoadingDialog checks this field, so no loading dialog can be created until this
		// line has run.
		appContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		resumed = false;
	}

	public void setTitleText(String title) {
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		SpreadUtils.setText(titleTV, title);
	}

	public boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * 显示Loading
	 */
	public void showLoading() {
		if (ensureLoadingDialog()) {
			loadingDialog.show();
		}
	}

	/**
	 * 按需显示Loading
	 */
	public void showLoadingMessage(String message) {
		if (ensureLoadingDialog()) {
			loadingDialog.showLoadingText(message);
		}
	}

	/**
	 * 取消Loading
	 */
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy so that a dialog still showing is closed while the
		// activity is alive.
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * 当前是否正在显示Loading，可用于判断页面是否处于Loading状态
	 */
	public boolean isLoadingShowing() {
		// Returns false when the dialog was never created, so this is safe to call before any show
		// call.
		return loadingDialog != null ? loadingDialog.isShowing() : false;
	}

	// 按需创建Loading对话框，创建成功时返回true
	public boolean ensureLoadingDialog() {
		// Returns false only while appContext is still null; once the dialog exists, every later
		// call reuses the same instance.
		if (appContext != null) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this.appContext);
			}

			if (loadingDialog != null) {
				return true;
			}
		}

		return false;
	}

	public LoadingDialog loadingDialog;
}
