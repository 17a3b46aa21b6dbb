/*
 * Hosts the main screen: four ApView pages in a ScrollViewPager switched by bottom buttons, plus a
 * timed image ad, a cart badge and popup ads. onCreate builds the pages and pager; initData then
 * reads the ad JSON saved in AppPrefs to decide whether to show the cached ad image. Intents, at
 * launch or through onNewIntent, can pick a tab, open login or route a push. Replies arrive as
 * EventBus onEvent calls: a new open-ad description is cached through AdCache for a later launch,
 * and theme, update, patch and cart-count beans change the UI. showPage keeps only the visible
 * page created.
 */
package com.dranerel.android.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dranerel.android.R;
import com.dranerel.android.Jpush.JPushRouter;
import com.dranerel.android.Jpush.bean.JPushBean;
import com.dranerel.android.Jpush.manager.JPushManager;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanAppUpdate;
import com.dranerel.android.template.bean.BeanCartRedPoint;
import com.dranerel.android.template.bean.BeanOpenAd;
import com.dranerel.android.template.bean.BeanPopupAd;
import com.dranerel.android.template.bean.BeanRefreshHomeData;
import com.dranerel.android.template.bean.BeanReloadHomePopupAd;
import com.dranerel.android.template.bean.BeanThemeBottonSkin;
import com.dranerel.android.template.bean.BeanThemeSkin;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.home.fragment.FakeCartView;
import com.dranerel.android.template.home.fragment.HomeView;
import com.dranerel.android.template.home.fragment.MyView;
import com.dranerel.android.template.home.fragment.SortMainView;
import com.dranerel.android.template.home.widget.GuideDialog;
import com.dranerel.android.template.home.widget.PopupAdManager;
import com.dranerel.android.template.home.widget.ThemeTabBar;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.distribution.home.widget.SelectPostDialog;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.hotfix.bean.BeanAppPatch;
import com.dranerel.framework.hotfix.core.HotfixManager;
import com.dranerel.framework.api.service.AdApi;
import com.dranerel.framework.api.service.CartApi;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PublicCache;
import com.dranerel.framework.widget.dialog.UpdateDialog;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public static boolean firstRun = true;
	public static final String EXTRA_ENTER_ACTION = "enterAction";
	public static final String EXTRA_ENTER_FROM_LOGIN = "enterFromLogin";
	public static final String TEMP_HOME_AD_KEY = "TEMP_HOME_AD";

	public static final String ACTION_ENTER_CARTVIEW = "ACTION_ENTER_CARTVIEW";
	public static final String ACTION_ENTER_MYVIEW = "ACTION_ENTER_MYVIEW";

	public static final String ACTION_ENTER_HOME = "ACTION_ENTER_HOME";
	public static final String ACTION_ENTER_SORT = "ACTION_ENTER_SORT";
	public static final String ACTION_ENTER_LOGIN = "ACTION_ENTER_LOGIN";

	// ui
	private SelectPostDialog postDialog;
	private LinearLayout homeButton, sortButton, myButton;
	private RelativeLayout cartButton;
	private ImageView tipsImage;
	private ScrollViewPager bodyPager;

	private TextView countText;

	// data
	private TemplatePagerAdapter pagerAdapter;
	private List<ApView> pages;

	// theme
	private ThemeTabBar themeManager;

	// other floating window
	private RelativeLayout webBannerLayout;
	private RelativeLayout imageAdLayout;
	private SimpleDraweeView adImage;
	private ImageView closeImage;

	private TextView cartRedPoint;
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This has to run before super.onCreate, which is where saved fragments would otherwise be
		// restored; the pages are rebuilt below instead.
		if (savedInstanceState != null) {
			// 不恢复保存的fragment状态
			String FRAGMENTS_TAG = "android:support:fragments";
			savedInstanceState.remove(FRAGMENTS_TAG);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_activity);
		// The list has to exist before initViews fills it, and the pager adapter reads
		// it. Its order fixes the tab indices: 0 home, 1 sort, 2 cart, 3 my.
		pages = new ArrayList<ApView>();

		// Registration comes before initData and the requests below, so the onEvent handlers are
		// in place before any of them is started.
		EventBusUtil.register(this);
		initViews();
		initData();
		// Must follow initViews because it moves bodyPager.
		handleEnterAction(getIntent());
		HomeApi.initService().getThemeSkin(1);
		uploadDeviceInfo();

		deferInit();

		// 上报首页
		pages.get(0).reportPage();

	}

	private void initViews() {
		themeManager = new ThemeTabBar(TemplateActivity.this);
		webBannerLayout = (RelativeLayout) findViewById(R.id.actWbRl);
		imageAdLayout = (RelativeLayout) findViewById(R.id.actImgRl);
		adImage = (SimpleDraweeView) imageAdLayout.findViewById(R.id.actIV);

		closeImage = (ImageView) findViewById(R.id.closeImageBtn);

		cartRedPoint = (TextView) findViewById(R.id.cartCountTV);

		pages.add(new HomeView(context));
		pages.add(new SortMainView(context));
		pages.add(new FakeCartView(context));
		pages.add(new MyView(context));

		// The adapter reads the activity's pages list directly, so adding or reordering entries in
		// pages changes the tabs without touching the adapter.
		pagerAdapter = new TemplatePagerAdapter(context);

		bodyPager = (com.dranerel.framework.widget.view.ScrollViewPager) findViewById(R.id.bodyView);

		// A limit of 5 exceeds the four pages, so the pager keeps every page attached instead of
		// removing off-screen ones.
		bodyPager.setOffscreenPageLimit(5);
		bodyPager.addOnPageChangeListener(this);
		bodyPager.setAdapter(pagerAdapter);
		homeButton = (LinearLayout) findViewById(R.id. homeBtn);
		sortButton = (LinearLayout) findViewById(R.id.exemptionBtn);
		cartButton = (RelativeLayout) findViewById(R.id.cartBtn);
		myButton = (LinearLayout) findViewById(R.id.myBtn);

		countText = (TextView) findViewById(R.id.countTV);
		tipsImage = (ImageView) findViewById(R.id.tipsIV);

		homeButton.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		myButton.setOnClickListener(this);
	}

	/**
	 * The indices passed to setCurrentItem must match the order of pages; for example
	 * ACTION_ENTER_MYVIEW selects index 3, MyView, with no scroll animation. The value of
	 * EXTRA_ENTER_FROM_LOGIN is also accepted as an action and behaves like ACTION_ENTER_HOME. An
	 * unknown action, or no extra at all, leaves the current tab unchanged.
	 */
	private void handleEnterAction(Intent intent) {
		Logger.debug("----------------------->>>>>");
		if (intent.hasExtra(EXTRA_ENTER_ACTION)) {
			String action = intent.getStringExtra(EXTRA_ENTER_ACTION);
			Logger.debug("----------------------->>>>>" + action);
			if (ACTION_ENTER_CARTVIEW.equals(action)) {
				// 跳转到购物车
				bodyPager.setCurrentItem(2, false);
			} else if (ACTION_ENTER_MYVIEW.equals(action)) {
				// 跳转到我的
				bodyPager.setCurrentItem(3, false);

			} else if (ACTION_ENTER_HOME.equals(action)) {
				// 跳转到首页
				bodyPager.setCurrentItem(0, false);
				showGuideDialog();
			} else if (ACTION_ENTER_SORT.equals(action)) {
				// 跳转到分类
				bodyPager.setCurrentItem(1, false);
			} else if (EXTRA_ENTER_FROM_LOGIN.equals(action)) {
				bodyPager.setCurrentItem(0, false);
				showGuideDialog();

			} else if (ACTION_ENTER_LOGIN.equals(action)) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
		}
	}

	/**
	 * The guide appears only when both AppPrefs flags are true.
	 */
	private void showGuideDialog() {
		if (AppPrefs.isRebate() && AppPrefs.isFirstLogin()) {
			GuideDialog mGuideDialog = new GuideDialog(this);
			mGuideDialog.show();
		}
	}

	/**
	 * The countdown starts before the checks below, so its onFinish still hides the layout and
	 * calls trackTab(-1, "index") after secodes even when no image is shown. secodes is passed as
	 * the timer's total duration with a 1000 tick.
	 */
	private void showHomeAd(String path, long secodes, String isCLose, final String advertLink) {
		final CloseCountDownTimer timer = new CloseCountDownTimer(secodes, 1000);
		timer.start();
		Logger.info("SHOPAPP", "path = " + path);
		// The ad is shown only when the layout is hidden and the cached file at path exists.
		if (imageAdLayout.getVisibility() == View.GONE && path != null && !TextUtils.isEmpty(path)) {

			File file = new File(path);
			if (file.exists()) {
				imageAdLayout.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(adImage, Uri.fromFile(file));
				// "Y" in any letter case shows the close button; any other value makes it
				// INVISIBLE, so it keeps its layout space.
				if (isCLose.equalsIgnoreCase("Y")) {
					closeImage.setVisibility(View.VISIBLE);
				} else {
					closeImage.setVisibility(View.INVISIBLE);
				}
				// Cancelling the timer stops onFinish, so a manual close does not run its trackTab
				// call.
				closeImage.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
					timer.cancel();
					imageAdLayout.setVisibility(View.GONE);
				}
				});
				adImage.setTag(path);
				// Tapping the image opens advertLink in TWebActivity under the "url" extra.
				adImage.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
					Intent i = new Intent(context, TWebActivity.class);
					i.putExtra("url", advertLink);
					startActivity(i);
				}
				});
			}
		}
	}

	/**
	 * Only ads with a positive secodes and a non-empty image URL are cached. Their fields are
	 * packed into a JSON string under the same keys that initData reads back on a later launch;
	 * the parse-back below only feeds log lines.
	 */
	public void onEvent(BeanOpenAd info) {
		if (info != null && info.isSuccessCode()) {
			if (info != null && info.data.secodes > 0 && !TextUtils.isEmpty(info.data.advertImg)) {
				JSONObject jo = new JSONObject();
				jo.put("title", info.data.title);
				jo.put("advertId", info.data.advertId);
				jo.put("advertImg", info.data.advertImg);
				jo.put("advertLink", info.data.advertLink);
				jo.put("isCLose", info.data.isCLose);
				jo.put("secodes", info.data.secodes);
				jo.put("opportunity", info.data.opportunity);
				jo.put("endTime", info.data.endTime);
				String params = jo.toJSONString();
				Logger.info("SHOPAPP", "params");
				JSONObject jsonObject = (JSONObject) JSONObject.parse(params);

				Logger.info("SHOPAPP", jsonObject.getString("title") + "");
				Logger.info("SHOPAPP", jsonObject.getString("advertId") + "");
				Logger.info("SHOPAPP", jsonObject.getString("advertImg") + "");
				Logger.info("SHOPAPP", jsonObject.getString("advertLink") + "");
				Logger.info("SHOPAPP", jsonObject.getString("isCLose") + "");
				Logger.info("SHOPAPP", jsonObject.getString("opportunity") + "");

				// Params is set before the download so the callback reports this ad's JSON, and
				// AppPrefs receives it only after the image file has been written.
				AdCache.getInstance().setParams(params);
				AdCache.getInstance().downloadAdImage(info.data.advertImg, AdCache.CACHE_DIR);
				AdCache.getInstance().setListener(new AdCache.AdCacheListener() {
					@Override
					public void onImageSaved(String path, String params) {
						AppPrefs.setAd(params);
					}
				});
			}
		}
	}

	/**
	 * An inner class so onFinish can hide imageAdLayout; the popup-ad dispatch for the home tab
	 * happens when the ad ends.
	 */
	public class CloseCountDownTimer extends CountDownTimer {
		public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Logger.info("SHOPAPP", "onFinish");
			this.cancel();
			imageAdLayout.setVisibility(View.GONE);
			trackTab(-1, "index");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger.info("SHOPAPP", "onTick");
		}
	}

	private void showDistGuideDialog() {
		boolean flagFirstAccess = AppPrefs.isFirstLogin();
		if (flagFirstAccess) {
			try {
				com.dranerel.distribution.base.guide.GuideDialog dialog = new com.dranerel.distribution.base.guide.GuideDialog(this);
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	// 注册推送Alias
	private void registerPush() {
		// 注册推送
		JPushManager.getInstance(this).bindAlias();
		// Each alias token reported by JPushManager is sent to the server through
		// AdApi.getSaveToken.
		JPushManager.getInstance(this).setListener(new JPushManager.OnAliasListener() {@Override
		public void onAliasSet(String aToken) {
			Logger.debug("------------------------------aToken:" + aToken);
			AdApi.getInstance().getSaveToken(aToken);
		}
		});
	}

	/**
	 * With a saved, unexpired ad that has an advertId, opportunity EVERY shows it on every launch
	 * and clears the status, while FIRST shows it once per day by storing today's yyyy-MM-dd date;
	 * a second launch that day finds the date equal to the stored status and only tracks the home
	 * tab. Any other opportunity value neither shows the ad nor calls trackTab. With no ad, or an
	 * expired one, trackTab runs immediately.
	 */
	private void initData() {
		// 注册推送Alias
		registerPush();
		// Covers a push that started the activity; later pushes arrive through onNewIntent.
		handlePushIntent(getIntent());

		if (AppPrefs.getAd() != null && !TextUtils.isEmpty(AppPrefs.getAd())) {
			SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new    java.util.Date());

			final String ad = AppPrefs.getAd();	// JSON string
			JSONObject adObject = (JSONObject) com.alibaba.fastjson.JSON.parse(ad);

			final String path = AdCache.CACHE_DIR + "/" + AdCache.FILE_NAME;
			boolean isExpired = isAdExpired(adObject.getString("endTime"));
			if (adObject != null && adObject.getString("advertId") != null && !isExpired) {
				if (adObject.getString("opportunity").equalsIgnoreCase("EVERY")) {
					AppPrefs.saveStatus("");
					showHomeAd(path, adObject.getLongValue("secodes"), adObject.getString("isCLose"), adObject.getString("advertLink"));
				} else if (adObject.getString("opportunity").equalsIgnoreCase("FIRST")) {
					if (date.equalsIgnoreCase(AppPrefs.getStatus())) {
						trackTab(-1, "index");
					} else {
						AppPrefs.saveStatus(date);
						showHomeAd(path, adObject.getLongValue("secodes"), adObject.getString("isCLose"), adObject.getString("advertLink"));
					}
				}
			} else {	// 展示弹出窗口
				trackTab(-1, "index");
			}
		} else {	// 展示弹出窗口
			trackTab(-1, "index");
		}
		initStatistics();
	}

	private void initStatistics() {
		// 开启Statistics
		AdApi.getInstance().getOpenAd();
	}

	// 结束时间已过则广告过期
	private boolean isAdExpired(String endTime) {
		// An empty endTime, or one not parsing as yyyy-MM-dd HH:mm:ss, counts as not expired;
		// otherwise the ad is expired once the current time is strictly past endTime, read in the
		// device's default time zone.
		boolean expired = false;
		if (!TextUtils.isEmpty(endTime)) {
			try {
				Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
				Logger.info("SHOPAPP", "current = " + System.currentTimeMillis());
				Logger.info("SHOPAPP", "ad time = " + endDate.getTime());
				if (System.currentTimeMillis() - endDate.getTime() > 0) {
					expired = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return expired;
	}

	@Override
	public boolean isReportEnabled() {
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected index is set before tryApplyTheme so the skin is applied for the new tab;
		// showPage then creates only that page before it is reported.
		themeManager.setSelectedIndex(position);
		// ajust skin color
		themeManager.tryApplyTheme();

		showPage(position);
		pages.get(position).reportPage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			// can recevier push
			handlePushIntent(intent);
			// Lets a running instance handle pushes and tab jumps delivered by a new intent.
			handleEnterAction(intent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// Tapping home while already on it, with currentIndex 0, also posts BeanRefreshHomeData.
		// trackTab runs before currentIndex is updated, so it compares the tapped tab with the
		// previous one: on cart (2), tapping sort calls trackTab(1, "categ") and dispatches
		// because 1 differs from 2; tapping sort again finds currentIndex 1 and dispatches
		// nothing.
		if (v == homeButton) {
			Report.getInstance().reportEvent("11013.2.1", AppPrefs.getUin());
			bodyPager.setCurrentItem(0, false);
			if (currentIndex == 0) {
				EventBus.getDefault().post(new BeanRefreshHomeData());
			}
			trackTab(0, "index");
		} else if (v == sortButton) {
			Report.getInstance().reportEvent("11013.2.2", AppPrefs.getUin());
			bodyPager.setCurrentItem(1, false);
			trackTab(1, "categ");
		} else if (v == cartButton) {
			Report.getInstance().reportEvent("11013.2.3", AppPrefs.getUin());
			bodyPager.setCurrentItem(2, false);
			trackTab(2, "cart");
		} else if (v == myButton) {
			Report.getInstance().reportEvent("11013.2.4", AppPrefs.getUin());
			bodyPager.setCurrentItem(3, false);
			trackTab(3, "usercenter");
		}

		// currentIndex changes only here, so a page change by swipe or by handleEnterAction does
		// not update it.
		currentIndex = bodyPager.getCurrentItem();
	}

	@Override
	protected void onResume() {
		super.onResume();

		JPushInterface.onResume(this);

		// Every page is resumed, then showPage creates only the current one again, since onPause
		// destroyed it.
		if (bodyPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
			for (int i = 0; i < pages.size(); i++) {
				pages.get(i).onResume();
			}

			showPage(bodyPager.getCurrentItem());
		}

		// A logged-in user's badge is refreshed through onEvent(BeanCartRedPoint); logged out, it
		// is hidden.
		if (AppPrefs.isLogined()) {
			// 获取购物车红点数量
			CartApi.getInstance().getCartRedPoint();
		} else {
			cartRedPoint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);

		if (bodyPager != null) {
			for (int i = 0; i < pages.size(); i++) {
				pages.get(i).onPause();
			}

			// The current page is destroyed after pausing, and onResume recreates it through
			// showPage.
			pages.get(bodyPager.getCurrentItem()).onDestroy();
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs onCreate on the shown index and onDestroy on every other page on each call; an index
	 * outside 0 to 3 destroys all of them.
	 */
	private void showPage(int showIndex) {
		for (int i = 0; i < pages.size(); i++) {
			ApView apView = pages.get(i);
			if (i == showIndex) {
				apView.onCreate();
			} else {
				apView.onDestroy();
			}
		}

	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back press shows a toast and records the time; a second within 2000 ms
			// ends the process. For presses at 0 and 1500 ms the app exits; at 0 and 2500 ms the
			// second press only shows the toast again. Other keys go to the superclass.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil2.show(getApplicationContext(), R.string.app_exit);
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handlePushIntent(Intent intent) {
		// The payload is read as a Parcelable JPushBean from JPush's EXTRA_EXTRA key and routed
		// with this activity.
		if (intent.hasExtra(JPushInterface.EXTRA_EXTRA)) {
			JPushBean push = (JPushBean) intent.getParcelableExtra(JPushInterface.EXTRA_EXTRA);
			Logger.debug("-------------------------->>push" + push.toString());
			JPushRouter.dispatch(push, this);
		}
	}

	/**
	 * Serves the existing ApView objects from pages rather than creating views, so each page must
	 * be a LinearLayout and must not already have a parent when added. isViewFromObject compares
	 * by identity because the returned key is the view itself.
	 */
	public class TemplatePagerAdapter extends PagerAdapter {
		private Context pageContext;

		public TemplatePagerAdapter(Context ctx) {
			pageContext = ctx;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			ApView view = (ApView) pages.get(position);

			LinearLayout linearLayout = (LinearLayout) view;
			collection.addView(linearLayout);
			return linearLayout;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public int getCount() {
			return (pages == null) ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 处理更换皮肤
	 *
	 * @param group
	 *            皮肤参数
	 */
	public void onEvent(BeanThemeSkin group) {
		// The theme changes only on a successful reply with data.
		if (group.isSuccessCode() && group.data != null) {
			// 底部Tab
			themeManager.updateTheme(group);
		}
	}

	public void onEventMainThread(BeanThemeBottonSkin event) {
		// topSkin is re-posted only when tryApplyTheme reports that a theme was applied.
		boolean isSkined = themeManager.tryApplyTheme();
		if (isSkined) {
			// 把头部skin数据发出
			EventBus.getDefault().post(event.topSkin);
		}
	}

	/*
	 * 做一些不重要的初始化
	 */
	private void deferInit() {
		// The Handler binds to the main looper because deferInit runs from onCreate, so the update
		// request starts there 500 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {// 延时半秒检查更新
					@Override
					public void run() {
						HomeApi.initService().getAppUpdate();
					}
				}, 500);
	}

	public void onEvent(BeanAppUpdate info) {
		if (info != null && info.data != null && info.isSuccessCode()) {
			// The dialog appears only for updateSystem "Y", a non-empty link, and a version
			// different from the "ignore_update_version" cache entry; a null version is always
			// offered. A version equal to the ignored one shows nothing.
			if ("Y".equals(info.data.updateSystem)
					&& (info.data.version == null || !info.data.version.equals(PublicCache
							.getInstance().getString("ignore_update_version", ""))) && !TextUtils.isEmpty(info.data.linkUrl)) {

				UpdateDialog dialog = new UpdateDialog(TemplateActivity.this);
				dialog.show();
				dialog.showUpdateInfo(info.data.version, info.data.log, info.data.linkUrl, info.data.updateSystemForce);
			}
		}
	}

	private void uploadDeviceInfo() {
		HomeApi.initService().getAppPatch(AppInfo.getAppVersion(this));
	}
	
	public void onEvent(BeanAppPatch event) {
		if (event != null && event.isSuccessCode()) {
			// Downloads run with the application context, which outlives this activity.
			HotfixManager.getInstance(context.getApplicationContext()).startDownload(event);
		}
	}

	public void onEvent(BeanCartRedPoint e) {
		// The badge is hidden on failure, on missing data or on a count of 0; otherwise it shows
		// the count as text.
		if (e.isSuccessCode()) {
			if (e.data != null) {
				if (e.data.redPointCount == 0) {
					cartRedPoint.setVisibility(View.GONE);
				} else {
					cartRedPoint.setVisibility(View.VISIBLE);
					cartRedPoint.setText(String.valueOf(e.data.redPointCount));
					cartRedPoint.invalidate();
				}
			} else {
				cartRedPoint.setVisibility(View.GONE);
			}
		} else {
			cartRedPoint.setVisibility(View.GONE);
		}

	}

	/**
	 * Dispatches only when index differs from currentIndex. currentIndex only takes pager indices
	 * 0 to 3, so the -1 used by the ad timer, initData and the reload event always dispatches
	 * "index".
	 */
	private void trackTab(int index, String name) {
		int oldIndex = currentIndex;
		if (oldIndex != index) {
			PopupAdManager.getInstance().dispatchLocation(name, this.hashCode());
		}
	}

	public void onEvent(BeanPopupAd popupAd) {
		// Uses this.hashCode(), the same key trackTab passes, so popup ads and location dispatches
		// refer to this activity instance.
		PopupAdManager.getInstance().showPopupAds(popupAd, this.hashCode(), this);
	}

	public void onEvent(BeanReloadHomePopupAd homePopupAd) {
		// A reload is dispatched only while the pager shows the home page.
		if (bodyPager.getCurrentItem() == 0) {
			trackTab(-1, "index");
		}
	}

	@Override
	protected void scrollToTop() {
		// The posted bean carries the current pager index.
		EventBus.getDefault().post(new ScrollToTopBean(bodyPager.getCurrentItem()));
		Logger.debug("mess", bodyPager.getCurrentItem()+",current");
	}
}
