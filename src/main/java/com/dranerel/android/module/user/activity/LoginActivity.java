/*
 * Runs a two-page login screen and drives two sign-in paths, each a chain of EventBus responses.
 * In the first path, startWechatLogin asks LoginPresenter to begin, a WechatLogin event carries a
 * code for the presenter to exchange, and a GetAccessToken event stores the session id. In the
 * phone path, checkUserRegistered keeps the credentials and asks UserApi whether the user exists;
 * a UserIsExist "true" triggers login, and its UserLogin result stores the sid, login and rebate
 * flags. After a successful login, enterFlag decides between returning to MainActivity and setting
 * RESULT_OK. The pageSwitched flag lets back leave the second page once, until resetPage clears
 * it.
 */
package com.dranerel.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dranerel.android.MainActivity;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.login.LoginPresenter;
import com.dranerel.android.base.push.PushDispatcher;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.nextlayout.PullToNextLayout;
import com.dranerel.android.base.widget.nextlayout.adapter.NextLayoutAdapter;
import com.dranerel.android.base.widget.nextlayout.page.NextLayoutPage;
import com.dranerel.android.module.user.page.LoginFirstPage;
import com.dranerel.android.module.user.page.LoginSecondPage;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.UserIsExist;
import com.dranerel.lib.module.user.bean.UserLogin;
import com.dranerel.lib.module.user.manager.UserManager;
import com.dranerel.lib.module.wechat.bean.GetAccessToken;
import com.dranerel.lib.module.wechat.bean.WechatLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类描述：登录界面
 * 1、启动微信登录
 * 2、激活手机号登录界面
 */
public class LoginActivity extends ApActivity implements View.OnClickListener {

	/** 上个页面传递参数的Key */
	public static final String EXTRA_ENTER_FLAG = "ENTER_FLAG";
	/** 登录页面从普通入口进入 */
	public static final String EXTRA_ENTER_FROM_NORMAL = "ENTER_FROM_NORMAL";
	/** 登录页面从结算页面进入 */
	public static final String EXTRA_ENTER_FROM_COUNT = "ENTER_FROM_COUNT";

	/**
	 * Holds the entry source read in onCreate. Any value other than the two entry constants makes
	 * a successful login neither open MainActivity nor set a result.
	 */
	private String enterFlag = EXTRA_ENTER_FROM_NORMAL;

	private PullToNextLayout nextLayout;
	private View backButton;
	private NextLayoutAdapter pageAdapter;

	private LoginFirstPage firstPage;
	private LoginSecondPage secondPage;
	/**
	 * Index 0 is the first page and index 1 the second, so the back handling below checks position
	 * 1 to mean the second page.
	 */
	private List<NextLayoutPage> pages = new ArrayList<>();
	private ImageView backButtonImage;

	/**
	 * Set when back leaves the second page and cleared only by resetPage. While it is true, a
	 * later back press runs the normal back behaviour instead of paging.
	 */
	private boolean pageSwitched = false;

	/**
	 * userName and password are kept between checkUserRegistered and the UserIsExist response,
	 * which needs them to send the login request.
	 */
	private String userName;
	private String password;

	private LoginPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);
		getWindow().setBackgroundDrawable(null);
		if (getIntent().hasExtra(EXTRA_ENTER_FLAG)) {
			enterFlag = getIntent().getStringExtra(EXTRA_ENTER_FLAG);
		}
		// Registered in onCreate and unregistered in onDestroy, so login responses still reach
		// this screen while it is paused, for example behind another app.
		EventBus.getDefault().register(this);
		initViews();
		presenter = new LoginPresenter(this);
	}

	private void initViews() {
		nextLayout = (PullToNextLayout) findViewById(R.id.loginNL);
		backButtonImage = (ImageView) findViewById(R.id.backBtnIV);
		backButton = findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		backButton.setFocusable(false);
		backButton.setFocusableInTouchMode(false);
		firstPage = new LoginFirstPage(this);
		// The pages are added in display order before the adapter is built from the list.
		pages.add(firstPage);
		secondPage = new LoginSecondPage(LoginActivity.this);
		pages.add(secondPage);
		pageAdapter = new NextLayoutAdapter(this, pages);

		nextLayout.setAdapter(pageAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// On the second page, the first press goes back to page one and resets its inputs. A
			// press on page one, or a repeat press while pageSwitched is set, closes the screen.
			if (nextLayout.getCurrentPosition() == 1 && !pageSwitched) {
				pageSwitched = true;
				nextLayout.goBack();
				secondPage.reset();
				// Only resetPage hides this image again.
				backButtonImage.setVisibility(View.VISIBLE);
			} else {
				onBackPressed();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Undoes the back-press state so that the next back press from the second page pages back
	 * again instead of closing the screen.
	 */
	public void resetPage() {
		backButtonImage.setVisibility(View.GONE);
		pageSwitched = false;
		nextLayout.resetPosition();
	}

	public void startWechatLogin() {
		showLoadingMessage(getString(R.string.common_progress_title));
		// A false return means the login was not started and no WechatLogin event will come, so
		// the spinner is removed at once.
		boolean flag = presenter.startLogin();
		if (!flag) {
			dismissLoading();
		}
	}

	@Override
	protected void onResume() {
		// Clears a spinner left from startWechatLogin when the user returns to this screen.
		dismissLoading();
		super.onResume();
	}

	/**
	 * 检测用户是否已经注册
	 */
	public void checkUserRegistered(String userName, String pwd) {
		this.userName = userName;
		this.password = pwd;
		// Only the request is sent here; onEvent(UserIsExist) handles the answer and takes the
		// spinner down or keeps it for the login call.
		UserApi.getInstance(appContext.getApplicationContext()).checkUserExist(userName);
		showLoadingMessage(getString(R.string.common_progress_title));
	}

	/** 微信登录后拿到的CODE */
	public void onEvent(WechatLogin bean) {
		dismissLoading();
		// The constant is compared on the left, so a null code takes the first branch and is
		// passed to getAccessToken.
		if (!"ERR_USER_CANCEL".equals(bean.code)) {
			presenter.getAccessToken(bean.code); // 微信登录成功，获取token
		} else if ("ERR_USER_CANCEL".equals(bean.code)) { // 用户取消微信登录
			ToastUtils.show(appContext, getString(R.string.user_setting_login_fail));
		}
	}

	/** 微信登录成功后用CODE换token */
	public void onEvent(GetAccessToken bean) {
		Logger.info("GetAccessToken返回，errCode：" + bean.errCode);
		// Success needs errCode 0 and a non-null obj, which becomes the stored sid. With errCode 0
		// and a null obj nothing is shown and the screen stays open.
		if (bean.errCode == 0) {
			if (bean != null && bean.obj != null) {
				Logger.info("已获取AccessToken");
				UserManager.getInstance(appContext).setSid(bean.obj);
				UserManager.getInstance(appContext).setRebate(false);

				ToastUtils.show(appContext, getString(R.string.user_setting_login_success));
				/**
				 * 设置好登录标志位马上更新推送状态
				 */
				PushDispatcher.getInstance(this.getApplicationContext()).updatePushState(true, false);

				// From the normal entry, MainActivity is started with CLEAR_TOP and an enterAction
				// extra. From the checkout entry, RESULT_OK is set for the caller. finish then
				// closes this screen in all cases.
				if (enterFlag.equals(EXTRA_ENTER_FROM_NORMAL)) {
					// 回到主页
					Intent intent = new Intent();
					intent.setClass(appContext, MainActivity.class);
					intent.putExtra("enterAction", "enterFromLogin");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (enterFlag.equals(EXTRA_ENTER_FROM_COUNT)) {
					setResult(RESULT_OK);
				}
				finish();
			}
		} else {
			if (bean.errCode != 0) {
				// Error code 10086 is shown as the generic network-error string. Any other
				// non-zero code shows the server's errMsg.
				if (bean.errCode == 10086) {
					ToastUtils.show(appContext, getString(R.string.text_network_error));
				} else {
					ToastUtils.show(appContext, bean.errMsg);
				}
			}
		}
	}

	/** 本机验证手机已经注册返回结果 */
	public void onEvent(UserIsExist bean) {
		if (bean.errCode == 0) {
			// Only the exact strings "false" and "true" are acted on. Any other obj value ends
			// with the spinner dismissed and no message.
			if (bean.obj.equals("false")) {
				ToastUtils.show(appContext, getString(R.string.user_login_not_register));
			}
			if (bean.obj.equals("true")) {
				// The early return keeps the spinner up while the login request is in flight.
				// onEvent(UserLogin) dismisses it.
				UserApi.getInstance(appContext.getApplicationContext()).login(userName, password);
				return;
			}
		} else {
			if (bean.errCode == 10086) {
				ToastUtils.show(appContext, getString(R.string.text_network_error));
			} else {
				ToastUtils.show(appContext, bean.errMsg);
			}
		}
		dismissLoading();
	}

	/**
	 * 登录返回结果
	 */
	public void onEvent(UserLogin bean) {
		// The spinner is cleared before any branch, so each login result, success or failure, ends
		// the loading state.
		dismissLoading();
		if (bean.errCode == 0) {
			// Stored login state needs all three of: errCode 0, a non-empty sid, and an empty
			// errMsg. If errCode is 0 but either of the other two fails, nothing is stored or
			// shown.
			if (bean.obj.sid.isEmpty() == false) {
				if (bean.errMsg.equals("")) {
					UserManager.getInstance(appContext).setSid(bean.obj.sid);
					UserManager.getInstance(appContext).setLogin(true);
					UserManager.getInstance(appContext).setRebate(bean.obj.isRebate);
					// Both rebate hint flags are raised only for a rebate user whose hint has not
					// yet been marked as shown.
					if (bean.obj.isRebate == true) {
						if (!UserManager.getInstance(appContext).isRebateShown()) {
							UserManager.getInstance(appContext).setRebateHintFlag(true);
							// 设置返利提示栏要显示的标志
							UserManager.getInstance(appContext).setRebateGuideFlag(true);
						}
					}

					ToastUtils.show(appContext, getString(R.string.user_setting_login_success));
					/**
					 * 设置好登录标志位马上更新推送状态
					 */
					PushDispatcher.getInstance(this.getApplicationContext()).updatePushState(true, false);

					// From the normal entry, MainActivity is started with CLEAR_TOP; if it already
					// sits lower in the task, the activities above it, this one included, are
					// removed. From the checkout entry, the result is set and the screen finishes
					// here.
					if (enterFlag.equals(EXTRA_ENTER_FROM_NORMAL)) {
						// 回到主页
						Intent intent = new Intent();
						intent.setClass(appContext, MainActivity.class);
						intent.putExtra("enterAction", "enterFromLogin");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if (enterFlag.equals(EXTRA_ENTER_FROM_COUNT)) {
						setResult(RESULT_OK);
						finish();
					}
				}
			}
		} else {
			if (bean.errCode == 10086) {
				ToastUtils.show(appContext, getString(R.string.text_network_error));
			} else {
				// Every non-zero code other than 10086 is reported as a password error, not with
				// the server's errMsg.
				ToastUtils.show(appContext, getString(R.string.user_login_pwd_err));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the destroyed activity no longer receives
		// login events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The hardware back key pages back like the on-screen button, but it leaves
		// backButtonImage as it is.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (nextLayout.getCurrentPosition() == 1) && !pageSwitched) {
			pageSwitched = true;
			nextLayout.goBack();
			secondPage.reset();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
