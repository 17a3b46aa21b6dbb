/*
 * Builds the home screen: a title bar with logo, search, distribution and message buttons above a
 * tab strip and a ViewPager of channels. The constructor registers for events, wires the views,
 * and requests the tab list. The BeanHomeTab reply fills the pager and selects the channel flagged
 * "Y". Further events and calls restyle the title bar from theme bitmaps, toggle between the logo
 * and the search box, and rotate hint words in the search box through a Handler every five
 * seconds. onDetach unregisters from events and stops the hint rotation.
 */
package com.dranerel.android.template.home.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanHomeTab;
import com.dranerel.android.template.bean.BeanMainRebateInfo;
import com.dranerel.android.template.bean.BeanShowOrHideRebate;
import com.dranerel.android.template.bean.BeanThemeTopSkin;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.home.adapter.HomeTabPagerAdapter;
import com.dranerel.android.template.home.view.RecyclerTabLayout;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.user.activity.TemplateMessageCentreActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.api.service.RebateHomeService;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeView extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private RecyclerTabLayout tabLayout;
    private ViewPager viewPager;
    private HomeTabPagerAdapter pagerAdapter;
    private List<BeanHomeTab.TabItem> tabItems;
    private EmptyView emptyView;
    private RelativeLayout titleLayout;
    /**
     * Updated on every page selection.
     */
    private int currentPosition;

    private ImageView distBtn, notifyBtn;
    private TextView searchText;
    private ImageView searchIcon;
    private ImageView logoImage;
    private LinearLayout searchLayout;
    private ImageView searchRightIcon;
    private RelativeLayout searchRightLayout;

    private View titleBar;


    public HomeView(Context context) {
        super(context);
        setContentView(R.layout.home_view);
        // Registration happens in the constructor, before any view is looked up, and is undone in
        // onDetach rather than in an onDestroy counterpart.
        EventBusUtil.register(this);
        initViews();
        initTabs();
        loadData();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recomputes the distribution and message buttons for the current login state each time
        // onCreate runs, then requests rebate info.
        updateDistButtons();
        RebateHomeService.initService().getMainRebateInfo();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtil.unregister(this);
        // Removes the pending message 0 so the hint rotation stops. The handler is still null if
        // startHotSearch never received any words.
        if (hotSearchHandler != null) {
            hotSearchHandler.removeMessages(0);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        // Initial state only; updateDistButtons later applies the login-aware rule.
        if (AppPrefs.isRebate())
            findViewById(R.id.distBtn).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.distBtn).setVisibility(View.INVISIBLE);

        // Opens DistributionActivity with entry-action and ptag extras. overridePendingTransition
        // is called after startActivity so the flip animation applies to that launch.
        findViewById(R.id.distBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "FROM_B2C");
                intent.putExtra("EXTRA_PTAG", "13013.5.1");
                context.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });

        // Passes the hint currently shown in the search box as the hot-search extra, so the search
        // screen opens with that word. The right-side search entry sends no such extra.
        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                intent.putExtra("EXTRA_HOT_SEARCH", searchText.getText().toString());
                intent.putExtra("EXTRA_PTAG", "13013.4.1");
                context.startActivity(intent);
            }
        });

        findViewById(R.id.notifyBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击消息中心按钮
                Report.getInstance().report("11013.1.1 ", AppPrefs.getUin());
                // The message centre needs a login. Otherwise a login dialog is shown, which
                // requires the context to be an Activity.
                if (AppPrefs.isLogined()) {
                    Intent intent_message = new Intent(context, TemplateMessageCentreActivity.class);
                    context.startActivity(intent_message);
                } else {
                    NavigationHelper.showLoginDialog((Activity) context);
                }
            }
        });

        notifyBtn = (ImageView) findViewById(R.id.notifyBtn);
        distBtn = (ImageView) findViewById(R.id.distBtn);
        searchIcon = (ImageView) findViewById(R.id.searchIV);
        searchText = (TextView) findViewById(R.id.searchTV);
        logoImage = (ImageView) findViewById(R.id.logoIV);
        searchLayout = (LinearLayout) findViewById(R.id.searchView);
        distBtn = (ImageView) findViewById(R.id.distBtn);

        searchRightIcon = (ImageView) findViewById(R.id.searchRightIV);
        searchRightLayout = (RelativeLayout) findViewById(R.id.searchRightRL);
        searchRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                intent.putExtra("EXTRA_PTAG", "13013.4.1");
                context.startActivity(intent);
            }
        });

        // Retrying from the empty view re-requests the tab list. The result arrives through
        // onEvent(BeanHomeTab).
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

    }


    private void initTabs() {
        titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
        titleLayout.setOnClickListener(this);

        tabLayout = (RecyclerTabLayout) findViewById(R.id.recyclerTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabItems = new ArrayList<>();

        // The adapter starts with no tabs. setTabItems fills it later, when the tab list arrives.
        pagerAdapter = new HomeTabPagerAdapter(this.context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setUpWithViewPager(viewPager);
        // The tab strip follows the pager, and clicks on the title area go to onClick.
        tabLayout.setAutoSelectionMode(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (position <= tabItems.size()) {
        }
        if (position >= pagerAdapter.getCount() - tabItems.size()) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void loadData() {
        HomeApi.initService().getHomeTab();
    }

    /**
     * On success, loading finishes, and a non-null channel list replaces the tabs. A null list
     * leaves the existing tabs in place, and a failure shows desc and code in the empty view.
     */
    public void onEvent(BeanHomeTab bean) {
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            if (bean.data.channelList != null) {
                tabItems = bean.data.channelList;
                pagerAdapter.setTabItems(tabItems);

                // 设定默认选中的位置
                int selectPosition = 0;
                // Selects the first channel whose selectStatus is "Y", or 0 if none is. For
                // example, statuses N, Y, Y select position 1.
                for (int i = 0; i < tabItems.size(); i++) {
                    if ("Y".equals(tabItems.get(i).selectStatus)) {
                        selectPosition = i;
                        break;
                    }
                }
                viewPager.setCurrentItem(selectPosition);

                // The tab strip shows only when there are at least two channels. A single channel
                // is shown without tabs.
                tabLayout.setVisibility(tabItems.size() > 1 ? VISIBLE : GONE);
            }
        } else {
            emptyView.showError(bean.desc, bean.code);
        }
    }

    /**
     * Only one of the two right-hand buttons is shown at a time. A logged-in rebate user sees
     * distribution and the message button is gone. Every other case, including logged out, shows
     * messages and hides distribution. Nothing happens if context is null.
     */
    public void updateDistButtons() {
        if (context != null) {
            if (AppPrefs.isLogined()) {
                if (AppPrefs.isRebate()) {
                    findViewById(R.id.distBtn).setVisibility(View.VISIBLE);
                    findViewById(R.id.distBtnRL).setVisibility(View.VISIBLE);
                    findViewById(R.id.notifyBtnRL).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.distBtn).setVisibility(View.GONE);
                    findViewById(R.id.distBtnRL).setVisibility(View.GONE);
                    findViewById(R.id.notifyBtnRL).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.distBtn).setVisibility(View.GONE);
                findViewById(R.id.distBtnRL).setVisibility(View.GONE);
                findViewById(R.id.notifyBtnRL).setVisibility(View.VISIBLE);
            }
        }
    }


    // 是否处于正常状态
    private boolean normalState = false;

    /**
     * Acts only when the requested state differs from the current one. Normal mode shows the logo
     * and right-side search icon and clears any running fade. Search mode hides the logo and fades
     * the search box in from 0.1 to full alpha over 1500 ms.
     */
    public void switchSearchMode(boolean isNormal) {
        if (this.normalState != isNormal) {// 状态有变化时才切换
            Logger.d("change status");
            if (isNormal) {// 显示logo，隐藏搜索
                logoImage.setVisibility(View.VISIBLE);

                // 清除动画
                searchLayout.setAnimation(null);
                searchLayout.setVisibility(View.GONE);
                searchRightLayout.setVisibility(View.VISIBLE);
                // 切换正常状态
                this.normalState = true;
            } else {// 显示搜索，隐藏logo
                logoImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

                Animation animation = new AlphaAnimation(0.1F, 1.0F);
                animation.setDuration(1500);
                searchLayout.setAnimation(animation);

                searchRightLayout.setVisibility(View.GONE);
                this.normalState = false;
            }
        }
    }

    /**
     * Delivered on the main thread, which the view updates require. View.setBackground needs API
     * 16, which the TargetApi annotation acknowledges.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(BeanThemeTopSkin bean) {
        int version = AppPrefs.getThemeVersion();
        List<Bitmap> bitmaps = bean.bitmapList;
        // Applies only when exactly six bitmaps arrive and the stored theme version is non-zero.
        // Their order is fixed: distribution, logo, right search icon, search icon, search
        // background, then message button.
        if (bitmaps != null && bitmaps.size() == 6) {// 如果处于主题模式
            if (version != 0) {
                // 分销
                distBtn.setImageBitmap(bitmaps.get(0));
                // logo
                logoImage.setImageBitmap(bitmaps.get(1));
                // 搜索右侧
                searchRightIcon.setImageBitmap(bitmaps.get(2));
                // 搜索图标
                searchIcon.setImageBitmap(bitmaps.get(3));
                // 搜索背景
                searchLayout.setBackground(new BitmapDrawable(getResources(), bitmaps.get(4)));
                // 通知
                notifyBtn.setImageBitmap(bitmaps.get(5));

                // 背景
                if (!TextUtils.isEmpty(bean.topBackGround)) {
                    // The colour comes as hex digits without "#". Color.parseColor throws
                    // IllegalArgumentException if the trimmed text is not a valid colour.
                    titleBar.setBackgroundColor(Color.parseColor("#" + bean.topBackGround.trim()));
                }
            }
        }
    }


    /**
     * Created on first use and reused afterwards. hotSearchIndex is the next hint to show.
     */
    private Handler hotSearchHandler;
    private int hotSearchIndex = 0;

    /**
     * A restart cancels the pending message and resets the index to 0 before starting again. A
     * null or empty array shows the default prompt instead.
     */
    private void startHotSearch(String[] hotsearch) {
        if (hotSearchHandler != null) {
            hotSearchHandler.removeMessages(0);
            hotSearchIndex = 0;
        }
        if (hotsearch != null && hotsearch.length > 0) {
            if (hotSearchHandler == null) {
                hotSearchHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        searchText.setText(hotsearch[hotSearchIndex]);
                        // Wraps to 0 after the last word. With three words the index runs 0, 1, 2,
                        // 0, and each word stays for 5000 ms.
                        hotSearchIndex = (hotSearchIndex >= hotsearch.length - 1) ? 0 : hotSearchIndex + 1;
                        hotSearchHandler.sendEmptyMessageDelayed(0, 5000);
                    }
                };
            }
            // The first word is shown at once, and each later word is rescheduled from
            // handleMessage.
            hotSearchHandler.sendEmptyMessage(0);
        } else {
            searchText.setText(R.string.please_input_product_name);
        }
    }


    public void onEvent(BeanMainRebateInfo bean) {
    }

    public void onEvent(BeanShowOrHideRebate bean) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Posts a ScrollToTopBean with index 0 to the default bus. FakeSortView reacts only to
            // index 10.
            case R.id.rlTitle:
                // 点击标题栏，回到顶部
                EventBus.getDefault().post(new ScrollToTopBean(0));


                break;
        }
    }
}
