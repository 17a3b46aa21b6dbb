/*
 * Hosts two ApView pages in a pager behind a three-tab bar whose middle tab is blank, and adds a
 * search entry that opens ProductSearchResultActivity. Tabs 0 and 2 map to pages 0 and 1, and a
 * page change selects the matching tab. The pages' lifecycle calls are made here: showPage sends
 * onCreate to the shown page and onDestroy to the others, onCreate resumes every page and shows
 * the current one again, and onDestroy pauses all pages and destroys the current one.
 * ScrollToTopBean events with index 1 are posted again with the selected tab position appended to
 * the index.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.helper.NumberParser;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SortMainView extends ApView implements View.OnClickListener {

	private List<ApView> pageViews;

	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private SortPagerAdapter pagerAdapter;

	public SortMainView(Context context) {
		super(context);
		EventBusUtil.register(this);
		pageViews = new ArrayList<>();
		setContentView(R.layout.sort_main_view);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.rllayout).setOnClickListener(this);
		// The order of adding fixes the pager index: index 0 pairs with tab 0, and index 1 pairs
		// with tab 2.
		pageViews.add(new FakeSortView(context));
		pageViews.add(new FakeBrandView(context));

		pagerAdapter = new SortPagerAdapter(context);
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		findViewById(R.id.searchRightRL).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductSearchResultActivity.class);
				intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
				intent.putExtra("EXTRA_PTAG", "13015.3.1");
				context.startActivity(intent);
			}
		});

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.main_exemption)));
		// The middle tab has no text and no page; selecting it leaves the pager where it is.
		tabLayout.addTab(tabLayout.newTab().setText(""));
		tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.brand_title)));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getPosition() == 0) {
					viewPager.setCurrentItem(0);
				} else if (tab.getPosition() == 2) {
					viewPager.setCurrentItem(1);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				Logger.d("mess", "onTabReselected....");
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				showPage(position);
				if (position == 0) {
					tabLayout.getTabAt(0).select();
				} else if (position == 1) {
					tabLayout.getTabAt(2).select();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rllayout:
				// Index 3 is the one MyView reacts to, by scrolling its list to the top while it
				// is visible.
				EventBus.getDefault().post(new ScrollToTopBean(3));
				break;
			default:
				break;
		}
	}

	public void onEvent(ScrollToTopBean scrollToTopBean) {
		// The new index is built by string concatenation: index 1 with tab 0 selected gives "10",
		// parsed to 10, and with tab 2 selected it gives 12.
		if (scrollToTopBean.getIndex() == 1 && getVisibility() == VISIBLE) {
			Logger.d("mess", "sortmainview:" + NumberParser.parseIntSafe("" + scrollToTopBean.getIndex() + tabLayout.getSelectedTabPosition()));
			EventBus.getDefault().post(new ScrollToTopBean(NumberParser.parseIntSafe("" + scrollToTopBean.getIndex() + tabLayout.getSelectedTabPosition())));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBusUtil.register(this);
		// The adapter count comes from pageViews, which initViews fills with two pages, so this
		// check passes once construction is done.
		if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
			for (int i = 0; i < pageViews.size(); i++) {
				pageViews.get(i).onResume();
			}
			showPage(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtil.unregister(this);
		if (viewPager != null) {
			for (int i = 0; i < pageViews.size(); i++) {
				pageViews.get(i).onPause();
			}
			// Only the current page gets onDestroy here; the others were sent onDestroy by the
			// last showPage call.
			pageViews.get(viewPager.getCurrentItem()).onDestroy();
		}
	}

	/**
	 * The page at index gets onCreate and every other page gets onDestroy, whatever state it is
	 * already in.
	 */
	private void showPage(int index) {
		for (int i = 0; i < pageViews.size(); i++) {
			if (i == index) {
				Logger.d(" mViews ," + i + "  onResumeView");
				pageViews.get(i).onCreate();
			} else {
				pageViews.get(i).onDestroy();
			}
		}
	}

	public class SortPagerAdapter extends PagerAdapter {
		private Context context;

		public SortPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// Each page view must be a LinearLayout, or this cast throws. The same view instance
			// is added again each time the pager needs it.
			LinearLayout layout = (LinearLayout) pageViews.get(position);
			collection.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public int getCount() {
			return pageViews == null ? 0 : pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
