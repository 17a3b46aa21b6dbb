/*
 * Hosts a tabbed view pager of ApView pages and forwards lifecycle calls to them: each page is
 * started on resume and stopped on pause. Only the current page gets onResume, the rest get
 * onPause. Two tabs move the pager to pages 0 and 1, and page changes restyle the tabs through
 * highlightTab. An edit button opens DistEditActivity. initViews adds a single page to pageViews.
 */
package com.dranerel.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.ScrollViewPager;
import com.dranerel.android.distribution.edit.activity.DistEditActivity;
import com.dranerel.android.distribution.find.fragment.DistFindTextDetailFragment;
import com.dranerel.lib.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DistFindFragment extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ScrollViewPager bodyPager; // 页面滑动控制

    private FindPagerAdapter pagerAdapter; // 页面适配器

    /**
     * The pager's pages; FindPagerAdapter hands out these same objects, so pages are built once
     * and reused rather than recreated.
     */
    private List<ApView> pageViews = new ArrayList<>(); // 所有页面的集合

    private TextView yesterdayTab;
    private TextView sevenDayTab;
    private ImageView yesterdayIndicator;
    private ImageView sevenDayIndicator;
    private ImageView editButton;

    public DistFindFragment(Context context) {
        super(context);
        setContentView(R.layout.dist_find_main);
        initViews();
    }

    private void initViews() {
        pageViews.add(new DistFindTextDetailFragment(context));
        pagerAdapter = new FindPagerAdapter(context);

        bodyPager = (ScrollViewPager) findViewById(R.id.bodyView);
        // Keeps up to three pages on each side of the current one alive, so pages aren't destroyed
        // while swiping.
        bodyPager.setOffscreenPageLimit(3); // 预加载页面个数
        bodyPager.addOnPageChangeListener(this);
        bodyPager.setAdapter(pagerAdapter);

        yesterdayTab = (TextView) findViewById(R.id.yesterdayRB);
        sevenDayTab = (TextView) findViewById(R.id.sevenDayRB);
        yesterdayIndicator = (ImageView) findViewById(R.id.img1);
        sevenDayIndicator = (ImageView) findViewById(R.id.img2);
        editButton = (ImageView) findViewById(R.id.editBtnIV);

        yesterdayTab.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Restyles the tabs, then resumes the newly selected page and pauses the rest.
        highlightTab(position); // 点亮指示图标
        activatePage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        // 绑定点击事件
        if (view == yesterdayTab) {
            // Tapping a tab only moves the pager; the styling and page lifecycle follow through
            // onPageSelected.
            bodyPager.setCurrentItem(0);
        } else if (view == sevenDayTab) {
            bodyPager.setCurrentItem(1);
        } else if (view == editButton) {
            Intent intent = new Intent(context, DistEditActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 点亮指示图标和文字颜色
     *
     * @param pagerIndex 页标
     */
    public void highlightTab(int pagerIndex) {
        if (pagerIndex == 0) {
            yesterdayIndicator.setVisibility(View.VISIBLE);
            sevenDayIndicator.setVisibility(View.GONE);
            yesterdayTab.setTextColor(getResources().getColor(R.color.common_brown));
            yesterdayTab.setTextSize(17);
            sevenDayTab.setTextSize(14);
            sevenDayTab.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            yesterdayIndicator.setVisibility(View.GONE);
            sevenDayIndicator.setVisibility(View.VISIBLE);
            yesterdayTab.setTextSize(14);
            sevenDayTab.setTextSize(17);
            yesterdayTab.setTextColor(getResources().getColor(R.color.text_black));
            sevenDayTab.setTextColor(getResources().getColor(R.color.common_brown));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the pager and adapter exist and have pages: every page is started, then
        // the current page is resumed and the others paused.
        if (bodyPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pageViews.size(); i++) {
                pageViews.get(i).onStart();
            }
            activatePage(bodyPager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bodyPager != null) {
            for (int i = 0; i < pageViews.size(); i++)
                pageViews.get(i).onStop();
            // After stopping every page, the current page also gets onPause.
            pageViews.get(bodyPager.getCurrentItem()).onPause();
        }
    }

    /**
     * 设置当前可见页面：当前页执行onResume，其余页执行onPause
     */
    private void activatePage(int i) {
        for (int index = 0; index < pageViews.size(); index++) {
            if (index == i) {
                LogUtil.debug(" mViews ," + index + "  onResumeView");
                pageViews.get(index).onResume();
            } else {
                pageViews.get(index).onPause();
            }
        }
    }

    public class FindPagerAdapter extends PagerAdapter {
        private Context context;

        public FindPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ApView v = pageViews.get(position);
            // Each page must be a LinearLayout subclass, or this cast throws; the page object
            // itself is returned as the key.
            container.addView((LinearLayout) v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object objects) {
            container.removeView((View) objects);
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }
}
