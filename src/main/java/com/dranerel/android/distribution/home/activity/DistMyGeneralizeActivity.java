/*
 * Hosts a two-page pager of promotion details: page 0 holds a product fragment and page 1 a text
 * fragment. Tapping either tab label moves the pager, reloads that page, moves the half-width
 * indicator and restyles both tabs. The draft link is shown only together with page 1 and opens
 * the draft list. The fragment fields are created first and captured by the adapter, then
 * instantiateItem replaces them with the instances the pager actually attaches, so tab taps reload
 * the fragment on screen. Starting with ACTION_ENTER_FROM_EDIT opens page 1 directly.
 */
package com.dranerel.android.distribution.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.distribution.user.activity.DistDraftActivity;
import com.dranerel.android.distribution.user.fragment.DistMyGeneralizeProductDetailFragment;
import com.dranerel.android.distribution.user.fragment.DistMyGeneralizeTextDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：营销推广
 */
public class DistMyGeneralizeActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Intent extra key read once in initViews; the value ACTION_ENTER_FROM_EDIT opens the text
     * page.
     */
    public static final String EXTRA_ENTER_ACTION = "ENTER_ACTION";

    // 其他入口进入
    public static final String ACTION_ENTER_FROM_EDIT = "ACTION_ENTER_FROM_EDIT";

    private TextView draftView;
    private TextView yesterdayTab;
    private TextView sevenDayTab;
    private DistMyGeneralizeProductDetailFragment productFragment;
    private DistMyGeneralizeTextDetailFragment textFragment;

    private ImageView indicatorLeft, indicatorRight;
    private int screenWidth;
    private ScrollViewPager bodyPager;
    private GeneralizePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_generalize);

        initViews();
    }

    private void initViews() {
        draftView = (TextView) findViewById(R.id.tv_draft);
        draftView.setOnClickListener(this);

        // These must exist before the adapter is built, because the adapter's field initializer
        // copies both references during construction.
        productFragment = new DistMyGeneralizeProductDetailFragment();
        textFragment = new DistMyGeneralizeTextDetailFragment();

        indicatorLeft = (ImageView) findViewById(R.id.img1);
        indicatorRight = (ImageView) findViewById(R.id.img2);

        //获取屏幕宽度并根据屏幕宽度设置滑动块
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels. The indicator takes half of it, which is one tab's width.
        screenWidth = dm.widthPixels;

        // A half-width bar, 4dp high, pinned to the bottom; -1 is RelativeLayout.TRUE for the
        // rule. Only the left indicator gets these params here.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 2, (int) getResources().getDimension(R.dimen.padding_4dp));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        indicatorLeft.setLayoutParams(lp);

        yesterdayTab = (TextView) findViewById(R.id.yesterdayRB);
        sevenDayTab = (TextView) findViewById(R.id.sevenDayRB);
        bodyPager = (ScrollViewPager) findViewById(R.id.bodyView);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pagerAdapter = new GeneralizePagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so switching tabs does not destroy the other
        // fragment.
        bodyPager.setOffscreenPageLimit(2);
        bodyPager.addOnPageChangeListener(this);
        bodyPager.setAdapter(pagerAdapter);

        String action = getIntent().getStringExtra(EXTRA_ENTER_ACTION);
        // Gives the same state as tapping the second tab, but set directly: the text page is
        // current, the draft link and right indicator are shown, and the second tab is
        // highlighted.
        if (!TextUtils.isEmpty(action) && action.equals(ACTION_ENTER_FROM_EDIT)) {
            draftView.setVisibility(View.VISIBLE);
            bodyPager.setCurrentItem(1);
            // The reload is posted to run 200 ms later rather than being called inside onCreate,
            // which gives the pager time to attach the page.
            bodyPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    textFragment.reloadFirstPage();
                }
            }, 200);

            indicatorRight.setVisibility(View.VISIBLE);
            indicatorLeft.setVisibility(View.GONE);
            yesterdayTab.setTextSize(15.0f);
            sevenDayTab.setTextSize(17.0f);
            yesterdayTab.setTextColor(getResources().getColor(R.color.text_black));
            sevenDayTab.setTextColor(getResources().getColor(R.color.common_brown_new));
        }

        yesterdayTab.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);

        draftView = (TextView) findViewById(R.id.tv_draft);
        draftView.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
        // Page 0 is the product list and is reloaded with reloadList. The draft link is hidden
        // because it goes with the text page.
        if (view == yesterdayTab) {
            draftView.setVisibility(View.GONE);
            bodyPager.setCurrentItem(0);
            productFragment.reloadList();
            indicatorLeft.setVisibility(View.VISIBLE);
            indicatorRight.setVisibility(View.GONE);
            yesterdayTab.setTextSize(17.0f);
            sevenDayTab.setTextSize(14.0f);
            yesterdayTab.setTextColor(getResources().getColor(R.color.common_brown_new));
            sevenDayTab.setTextColor(getResources().getColor(R.color.text_black));

        } else if (view == sevenDayTab) {
            draftView.setVisibility(View.VISIBLE);
            bodyPager.setCurrentItem(1);
            // Page 1 reloads from its first page every time this tab is tapped.
            textFragment.reloadFirstPage();
            indicatorRight.setVisibility(View.VISIBLE);
            indicatorLeft.setVisibility(View.GONE);
            yesterdayTab.setTextSize(14.0f);
            sevenDayTab.setTextSize(17.0f);
            yesterdayTab.setTextColor(getResources().getColor(R.color.text_black));
            sevenDayTab.setTextColor(getResources().getColor(R.color.common_brown_new));
        } else if (view == draftView) {
            Intent intent_draft = new Intent(appContext, DistDraftActivity.class);
            startActivity(intent_draft);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class GeneralizePagerAdapter extends FragmentPagerAdapter {
        /**
         * Built during construction from the activity's current fragment fields, so it holds
         * exactly two entries in the order product, text; getItem returns these instances.
         */
        private final List<Fragment> fragments = createFragments();

        public GeneralizePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private List<Fragment> createFragments() {
            List<Fragment> instances = new ArrayList<>();

            instances.add(productFragment);
            instances.add(textFragment);

            return instances;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment the FragmentManager already holds when there is
            // one, for example after the activity is recreated, and that may not be the one in the
            // list. Storing it back keeps the fields pointing at the page shown. Position 0 is the
            // product page; any other position is the text page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                productFragment = (DistMyGeneralizeProductDetailFragment) fragment;
            } else {
                textFragment = (DistMyGeneralizeTextDetailFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always 2, since the list built above never changes.
            return (fragments != null && !fragments.isEmpty() ? fragments.size() : 0);
        }
    }
}
