/*
 * Hosts a two-tab pager screen. Each page is an ApView kept in the views list, and
 * FindPagerAdapter hands those pages to a ScrollViewPager by index. Tab clicks move the pager.
 * Every page change restyles the two tabs and activates only the selected page, calling onCreate
 * on it and onDestroy on the others. The host's own onCreate and onDestroy pass resume, pause and
 * destroy on to the pages, and an edit icon opens DistEditActivity.
 */
package com.dranerel.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DistFindFragment extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView yesterdayTab, sevenDayTab;
    private FindPagerAdapter pagerAdapter;
    private ScrollViewPager viewPager;
    private ImageView yesterdayIndicator, sevenDayIndicator;
    /**
     * Pages of the pager in order. The adapter reads this list directly, so its size is the page
     * count and an index here is a pager position.
     */
    private List<ApView> views = new ArrayList<ApView>();
    private ImageView editButton;

    public DistFindFragment(Context context) {
        super(context);
        // The layout must be set before initViews, because every findViewById there looks inside
        // it.
        this.setContentView(AppResources.DistResLayout.dist_find_main);
        initViews();
    }

    private void initViews() {
        // Pages are added before setAdapter so the adapter reports the right count when the pager
        // first asks for it.
        views.add(new TemplateDistFindTextDetailFragment(context));
        pagerAdapter = new FindPagerAdapter(context);
        viewPager = (ScrollViewPager) findViewById(AppResources.DistResId.bodyView);
        // Keeps up to three pages on each side of the current one attached instead of letting the
        // pager destroy them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        yesterdayTab = (TextView) findViewById(AppResources.DistResId.yesterdayRB);
        sevenDayTab = (TextView) findViewById(AppResources.DistResId.sevenDayRB);
        yesterdayIndicator = (ImageView) findViewById(AppResources.DistResId.img1);
        sevenDayIndicator = (ImageView) findViewById(AppResources.DistResId.img2);

        editButton = (ImageView) findViewById(AppResources.DistResId.editBtnIV);

        yesterdayTab.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Fires for swipes and for the setCurrentItem calls in onClick, so tab styling and page
     * activation stay in step whichever way the page changed.
     */
    @Override
    public void onPageSelected(int i) {
        updateTabs(i);
        onResumeItem(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; onPageSelected then does the restyling.
        if (v == yesterdayTab) {
            viewPager.setCurrentItem(0);
        } else if (v == sevenDayTab) {
            viewPager.setCurrentItem(1);
        } else if (v == editButton) {
            Intent intent = new Intent(context, DistEditActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Index 0 highlights the first tab and any other index highlights the second. The selected tab
     * gets the accent color, text size 17 and a visible indicator image. The other tab gets black
     * text, size 14 and a hidden indicator.
     */
    public void updateTabs(int selectTab) {

        if (selectTab == 0) {
            yesterdayIndicator.setVisibility(View.VISIBLE);
            sevenDayIndicator.setVisibility(View.GONE);
            yesterdayTab.setTextColor(getResources().getColor(AppResources.AppColors.dranerel_c3));
            yesterdayTab.setTextSize(17);
            sevenDayTab.setTextSize(14);
            sevenDayTab.setTextColor(getResources().getColor(AppResources.AppColors.text_black));
        } else {
            yesterdayIndicator.setVisibility(View.GONE);
            sevenDayIndicator.setVisibility(View.VISIBLE);
            yesterdayTab.setTextSize(14);
            sevenDayTab.setTextSize(17);
            yesterdayTab.setTextColor(getResources().getColor(AppResources.AppColors.text_black));
            sevenDayTab.setTextColor(getResources().getColor(AppResources.AppColors.dranerel_c3));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Does nothing until initViews has built the pager and at least one page exists.
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {

            // Every page is resumed first. onResumeItem then creates the current page and destroys
            // the rest, so only one page is left in its created state.
            for (int i = 0; i < views.size(); i++)
                views.get(i).onResume();

            onResumeItem(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewPager != null) {
            // Pauses every page but destroys only the current one. The other pages got onDestroy
            // from onResumeItem when the current page was activated.
            for (int i = 0; i < views.size(); i++)
                views.get(i).onPause();

            views.get(viewPager.getCurrentItem()).onDestroy();
        }
    }

    /**
     * Walks all pages: the one at index gets onCreate and every other page gets onDestroy. For
     * example, switching to index 1 destroys page 0 and creates page 1.
     */
    private void onResumeItem(int index) {
        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                Logger.d(" mViews ," + i + "  onResumeView");
                views.get(i).onCreate();
            } else {
                views.get(i).onDestroy();
            }
        }
    }

    /**
     * Serves the views list to the pager without inflating anything; each page object is also its
     * own view.
     */
    public class FindPagerAdapter extends PagerAdapter {

        private Context context;

        public FindPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Each page must be a LinearLayout or this cast throws. The same object is added to
            // the container and returned as the page key.
            LinearLayout view = (LinearLayout) views.get(position);
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Only detaches the view. The ApView stays in views and is added again on the next
            // instantiateItem.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return arg0 == arg1;
        }

    }

}
