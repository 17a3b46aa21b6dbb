/*
 * Hosts the distribution section as a four-tab pager (home, find, message, my) whose pages are
 * ApView instances that the adapter adds directly as views. Tab taps, swipes and intent actions
 * all move the pager, and each selection runs updateTabs so only the visible page is in its
 * created state while the others get onDestroy. Activity lifecycle calls are forwarded to every
 * page, and several onEvent handlers react to event-bus replies for the red dot, home ads, theme
 * skins and popup ads. The pages list is shared by the activity and its adapter, so it must be
 * filled before the pager is given the adapter.
 */
package com.dranerel.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.base.guide.GuideDialog;
import com.dranerel.distribution.bean.BeanFindRedPoint;
import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.dranerel.distribution.bean.DistBeanPopupAd;
import com.dranerel.distribution.bean.DistBeanThemeBottomSkin;
import com.dranerel.distribution.bean.DistBeanThemeSkin;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.distribution.home.activity.TemplateMallCardActivity;
import com.dranerel.distribution.home.fragment.DistFindFragment;
import com.dranerel.distribution.home.fragment.DistHomeFragment;
import com.dranerel.distribution.home.fragment.DistMessageFragment;
import com.dranerel.distribution.home.fragment.DistMyFragment;
import com.dranerel.distribution.home.widget.BottomTabSkinManager;
import com.dranerel.distribution.home.widget.HomeAdDialog;
import com.dranerel.distribution.home.widget.PopupAdManager;
import com.dranerel.distribution.home.widget.SelectPostDialog;
import com.dranerel.distribution.home.widget.WelcomeGuideDialog;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistHomeApi;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.CommonUIHelper;
import com.dranerel.framework.widget.view.ScrollViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DistributionActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String ACTION_FIND_ACTIVITY = "ACTION_ENTER_FIND_ACTIVITY";// 跳转到发现页面
    public static final String FROM_B2C = "FROM_B2C";
    public static final String ENTER_ACTION_KEY = "ENTER_ACTION";

    public static final String ACTION_MY_GENERALIZE = "ACTION_ENTER_MY_GENERALIZE";
    public static final String ACTION_MY_GENERALIZE_PRODUCT = "ACTION_ENTER_MY_GENERALIZE_PRODUCT";
    public static final String ACTION_EDIT_ACTIVITY = "ACTION_ENTER_EDIT_ACTIVITY";
    public static final String ACTION_MY_ACTIVITY = "ACTION_ENTER_MY_ACTIVITY";


    /**
     * Public mutable flag; nothing in this class reads or writes it.
     */
    public static boolean enabled = true;
    // Set when the user signs out, so the shop's pages know their data is stale.
    public static boolean needRefresh = false;


    private ScrollViewPager bodyPager;
    private LinearLayout homeButton;
    private LinearLayout cartButton;
    private LinearLayout findButton;
    private LinearLayout myButton;
    private TextView countView;
    private ImageView tipsView;
    private View editButton;

    private PageAdapter pagerAdapter;
    private SelectPostDialog postDialog;
    private List<ApView> pages;
    private BottomTabSkinManager themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.distribution_activity);
        // The list must exist before initViews fills it and before the adapter's
        // getCount reads it.
        pages = new ArrayList<>();
        EventBusUtil.register(this);
        initViews();
        requestThemeSkin();
        handleIntent(getIntent());
        // Runs after handleIntent, so the home page is reported even when the intent has already
        // switched the pager to another tab.
        pages.get(0).reportPage();
    }


    @Override
    public void onBackPressed() {
        // finish and the flip animation follow super.onBackPressed, so leaving shows the
        // horizontal flip and the message about entering the B2C side.
        super.onBackPressed();
        finish();
        // 保持B2C 加入动画
        overridePendingTransition(AppResources.DistResAnim.flip_horizontal_in, AppResources.DistResAnim.flip_horizontal_out);
        CommonUIHelper.showMessage(context, getString(AppResources.AppStrings.dist_entry_B2C));

    }


    private void initViews() {
        themeManager = new BottomTabSkinManager(this);
        // The insertion order fixes the tab indexes used everywhere else: 0 home, 1 find, 2
        // message (the cartButton tab), 3 my.
        pages.add(new DistHomeFragment(context));
        pages.add(new DistFindFragment(context));
        pages.add(new DistMessageFragment(context));
        pages.add(new DistMyFragment(context));

        pagerAdapter = new PageAdapter(context);
        bodyPager = (ScrollViewPager) findViewById(AppResources.DistResId.bodyView);
        // A limit of 5 is more than the four pages, so the pager keeps every page attached instead
        // of destroying views offscreen.
        bodyPager.setOffscreenPageLimit(5);
        bodyPager.addOnPageChangeListener(this);
        bodyPager.setAdapter(pagerAdapter);

        editButton = findViewById(AppResources.DistResId.editBtn);
        editButton.setOnClickListener(this);

        homeButton = (LinearLayout) findViewById(AppResources.DistResId.homeBtn);
        cartButton = (LinearLayout) findViewById(AppResources.DistResId.cartBtn);
        findButton = (LinearLayout) findViewById(AppResources.DistResId.findBtn);
        myButton = (LinearLayout) findViewById(AppResources.DistResId.myBtn);
        countView = (TextView) findViewById(AppResources.DistResId.countTV);
        tipsView = (ImageView) findViewById(AppResources.DistResId.tipsIV);

        homeButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        myButton.setOnClickListener(this);

        // 首次进入分销首页时显示引导页
        if (AppPrefs.isFirstEnterDistribution()) {
            try {
                WelcomeGuideDialog dialog = new WelcomeGuideDialog(this);
                // The first-entry flag is cleared only after show returns, so if creating or
                // showing the dialog throws, the guide is tried again on the next entry.
                dialog.show();
                AppPrefs.setFirstEnterDistribution(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (FROM_B2C.equals(getIntent().getStringExtra(ENTER_ACTION_KEY))) {
            // The rebate popup is requested only when the welcome guide was not shown, while the
            // B2C entry message below appears in both cases.
            showTip("rebate");
        }

        if (FROM_B2C.equals(getIntent().getStringExtra(ENTER_ACTION_KEY))) {
            CommonUIHelper.showMessage(context, getString(AppResources.AppStrings.dist_entry_dist));
        }
    }


    /**
     * Shows the guide whenever the first-login flag is set; unlike the welcome guide, it leaves
     * that flag unchanged.
     */
    private void showGuideDialog() {
        boolean flagFirstAccess = AppPrefs.isFirstLogin();
        if (flagFirstAccess) {
            try {
                GuideDialog mGuideDialog = new GuideDialog(this);
                mGuideDialog.show();
            } catch (Exception e) {
            }
        }
    }

    private void requestThemeSkin() {
        DistHomeApi.initService().getThemeSkin(3);
    }

    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            // Passing false jumps without a smooth scroll; onPageSelected fires only if the index
            // actually changes, while reportPage runs on every tap.
            bodyPager.setCurrentItem(0, false);
            pages.get(0).reportPage();
        } else if (v == findButton) {
            bodyPager.setCurrentItem(1, false);
            // Opening the find tab hides its red dot until a later red-point reply sets it visible
            // again.
            tipsView.setVisibility(View.GONE);
            pages.get(1).reportPage();
        } else if (v == cartButton) {
            bodyPager.setCurrentItem(2, false);
            pages.get(2).reportPage();
        } else if (v == myButton) {
            bodyPager.setCurrentItem(3, false);
            pages.get(3).reportPage();
            showTip("rebatecenter");
        } else if (v == editButton) {
            // A new dialog is built on every tap, and the listener below closes whichever instance
            // is current.
            postDialog = new SelectPostDialog();
            postDialog.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == AppResources.DistResId.postProductBtn) {
                        startActivity(new Intent(context, DistProductSearchActivity.class));
                    } else if (v.getId() == AppResources.DistResId.postArticleBtn) {
                        startActivity(new Intent(context, DistEditActivity.class));
                    } else if (v.getId() == AppResources.DistResId.postMainPageBtn) {
                        Intent intent = new Intent(context, DistPersonalHomePageActivity.class);
                        intent.putExtra("EXTRA_G_CHAN", AppPrefs.getUin());
                        context.startActivity(intent);
                    } else if (v.getId() == AppResources.DistResId.postBusinessCardBtn) {
                        context.startActivity(new Intent(context, TemplateMallCardActivity.class));
                    }
                    // Dismissed after any item click, including ids that match none of the four
                    // post buttons.
                    postDialog.dismiss();
                }
            });
            postDialog.show(getSupportFragmentManager(), "selectPostDialog");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is set before applying the cached theme so the skin chosen is the new tab's,
        // then updateTabs swaps the page states.
        themeManager.setCurrentIndex(position);
        themeManager.applyCachedTheme();
        updateTabs(position);
    }

    @Override
    public boolean isReportEnabled() {
        // Reporting for the activity itself is off; per-tab reports go through the pages'
        // reportPage calls.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent calls setIntent, so getIntent afterwards returns this newer intent rather
        // than the one the activity was created with.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            setIntent(intent);
            // The action is read from the ENTER_ACTION extra, not from Intent.getAction; the log
            // line prints the latter.
            String action = intent.getStringExtra(ENTER_ACTION_KEY);
            Logger.d(getClass().getSimpleName(), "action = " + intent.getAction());
            if (!TextUtils.isEmpty(action)) {
                // Both promotion actions open the same DistHaveShareActivity; the my and find
                // actions only switch tabs, and unknown or empty actions do nothing.
                if (action.equals(ACTION_MY_GENERALIZE)) { // 我的推广
                    Intent i = new Intent(context, DistHaveShareActivity.class);
                    startActivity(i);
                } else if (action.equals(ACTION_MY_GENERALIZE_PRODUCT)) { // 我的推广(商品)
                    Intent i = new Intent(context, DistHaveShareActivity.class);
                    startActivity(i);
                } else if (action.equals(ACTION_EDIT_ACTIVITY)) { // 文章编辑
                    Intent i = new Intent(context, DistEditActivity.class);
                    startActivity(i);
                } else if (action.equals(ACTION_MY_ACTIVITY)) { // 我的
                    bodyPager.setCurrentItem(3, false);
                } else if (action.equals(ACTION_FIND_ACTIVITY)) { // 发现
                    bodyPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //防止未初始化数据被调用导致的错误
        if (bodyPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).onResume();
            }
            updateTabs(bodyPager.getCurrentItem());
        }
        // Asks for the red-point state on every resume, so the dot reflects the server each time
        // the screen returns.
        DistHomeApi.initService().getFindRedPoint();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (bodyPager != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).onPause();
            }
            // Together with updateTabs, this means every page has received onDestroy after a
            // pause; onResume recreates only the current one.
            pages.get(bodyPager.getCurrentItem()).onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops any later events from reaching handlers that
        // touch this activity's views.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    public class PageAdapter extends PagerAdapter {
        private Context context;

        public PageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // The cast requires every page to be a LinearLayout; any other ApView type would throw
            // ClassCastException here.
            LinearLayout layout = (LinearLayout) pages.get(position);
            collection.addView(layout);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Only detaches the view; the instance stays in pages and is added again when the
            // position is re-instantiated.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Returns 0 while pages is null, which lets onResume's guard treat an unbuilt pager as
            // empty.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Example: for position 1, page 1 gets onCreate and pages 0, 2 and 3 get onDestroy.
     */
    private void updateTabs(int position) {
        for (int i = 0; i < pages.size(); i++) {
            if (i == position) {
                pages.get(i).onCreate();
            } else {
                pages.get(i).onDestroy();
            }
        }
    }

    // 分销红点
    public void onEvent(BeanFindRedPoint bean) {
        // A result of 0 hides the dot and any other value shows it; a success with null data
        // leaves the dot unchanged.
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (bean.data.result == 0) {
                    tipsView.setVisibility(View.GONE);
                } else {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
        } else if (bean.isErrorCode()) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

    }

    public void onEvent(DistBeanHomeAd bean) {
        if (bean.isSuccessCode() && bean.data != null && !TextUtils.isEmpty(bean.data.advertImg)) {
            long currentTime = System.currentTimeMillis();
            // Times are parsed in the device's default time zone, in the format year-month-day
            // hour:minute:second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long startTime = 0;
            long endTime = 0;
            try {
                startTime = sdf.parse(bean.data.startTime).getTime();
                endTime = sdf.parse(bean.data.endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The window is half-open: shown from startTime up to, but not including, endTime, and
            // only while the home tab (index 0) is current.
            if (currentTime >= startTime && currentTime < endTime && bodyPager.getCurrentItem() == 0) {
                HomeAdDialog adDialog = new HomeAdDialog(this, bean);
                adDialog.show();
            }
        }
    }

    public void onEvent(DistBeanThemeSkin bean) {
        if (bean.isSuccessCode() && bean.data != null) {
            // Only successful replies with data update the theme; other replies keep the current
            // skin.
            themeManager.updateTheme(bean);
        }
    }

    public void onEventMainThread(DistBeanThemeBottomSkin bean) {
        // Reapplies the cached skin for the index last set in onPageSelected.
        themeManager.applyCachedTheme();
    }

    private void showTip(String type) {
        // This activity's hashCode tags the request so that onEvent(DistBeanPopupAd) can hand the
        // same tag back to the manager when showing the ads.
        PopupAdManager.getInstance().requestLocation(type, Integer.valueOf(hashCode()));
    }

    public void onEvent(DistBeanPopupAd bean) {
        // Passes the same hashCode tag used in showTip, along with this activity as the host for
        // the popup.
        PopupAdManager.getInstance().showPopupAds(bean, Integer.valueOf(hashCode()), this);
    }

}
