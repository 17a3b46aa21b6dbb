/*
 * Builds a home page with pull-to-refresh: a header holding a looping ad pager, a horizontal
 * category strip and a HotView, placed above a paged list of activities for channel "1". A
 * refresh, started automatically on the first onResume, resets to page 1 and sends three requests.
 * Their answers come back as events: HomeQueryMain fills the categories and HotView,
 * ProductListingAds fills the ads and ends the refresh animation, and HomeQueryAct replaces or
 * appends list pages and tells the load-more footer whether more remain. Refresh and load-more
 * share currentPage. Horizontal drags in the header disable refreshing until the drag ends.
 */
package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.home.adapter.AdPagerAdapter;
import com.dranerel.android.module.home.adapter.ActivityListAdapter;
import com.dranerel.android.module.home.adapter.CategoryListAdapter;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.android.module.home.helper.AdAutoScroller;
import com.dranerel.android.module.home.widget.CategoryView;
import com.dranerel.android.module.home.widget.HotView;
import com.dranerel.android.module.product.activity.ProductSearchActivity;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.dranerel.lib.module.product.api.ProductApi;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.lib.module.product.bean.ProductListingAds;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class ExemptionView extends ApView implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, CategoryView.OnCateItemClickListener {

	private View rootView;
	private CategoryListAdapter categoryAdapter;
	private FocusRecycleView categoryRecyclerView;
	private List<HomeQueryMain.CategoryList> categoryList;
	private HotView hotView;
	private ActivityListAdapter productAdapter;
	private PtrClassicFrameLayout refreshLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private ListView productListView;
	/**
	 * Number of list items requested per page. The same value is also used as the ad pager's
	 * offscreen page limit.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * The page number starts at 1. loadData resets it, and each load-more request increments it
	 * before sending.
	 */
	private int currentPage = 1;
	/**
	 * Set on the first onResume, so the automatic refresh runs once per instance.
	 */
	private boolean dataLoaded = false;

	private HorizontalScrollViewPager adViewPager;
	private IndicatorView indicatorView;
	private AdPagerAdapter adAdapter;
	/**
	 * The ad items. onPageSelected derives the looping page count from this list's size, so it
	 * must match what adAdapter holds.
	 */
	private List<ActivityInfo> activityList;
	private AdAutoScroller adPresenter;

	public ExemptionView(Context context) {
		super(context);
		// Stays registered from construction until onDetach, so events are handled even while the
		// view is hidden.
		EventBusUtil.register(this);
		activityList = new ArrayList<>();
		adPresenter = new AdAutoScroller(getActivity());
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as the root, inflate attaches the layout to it and returns the root, so
		// rootView is this view itself.
		rootView = inflater.inflate(R.layout.exemption_view, this);
		rootView.findViewById(R.id.cateAndSearchBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductSearchActivity.class);
				getActivity().startActivity(intent);
			}
		});

		findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (productListView != null) {
					// Selection 0 is the header, so this scrolls back to the very top.
					productListView.setSelection(0);
				}
			}
		});

		initRefresh();
		initProductList();
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!dataLoaded) {
			// The automatic refresh is posted to run 100 ms later instead of running inline.
			refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshLayout.autoRefresh();
				}
			}, 100);
		}
		// Set whether or not the refresh succeeds, so later resumes never refresh automatically.
		dataLoaded = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBusUtil.unregister(this);
		// Stops HotView's countdown along with the event unregistration.
		hotView.cancelCountdown();
	}

	/**
	 * Sends three independent requests, and their results arrive as separate events. Only the ads
	 * response ends the refresh animation.
	 */
	private void loadData() {
		currentPage = 1;
		HomeApi.getInstance(context.getApplicationContext()).queryActivityList("1", currentPage, ExemptionView.PAGE_SIZE);
		ProductApi.getInstance(context.getApplicationContext()).queryListingAds();
		HomeApi.getInstance(context.getApplicationContext()).queryHomeMain();
	}

	public void onEvent(HomeQueryMain bean) {
		if (bean.errCode == 0) {
			if (categoryRecyclerView != null) {
				// Stored here because onCateItemClick looks up the clicked position in this list.
				categoryList = bean.obj.categoryList;
				categoryAdapter.setData(categoryList);
			}

			// If one setter throws, the setters after it are skipped.
			try {
				hotView.setLimitProduct(bean.obj.limitProduct);
				hotView.setHotActivity(bean.obj.hotActivity);
				hotView.setStarProduct(bean.obj.starProductList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug("get HomeChannelInfo code = " + bean.errCode);
		}
	}

	public void onEvent(ProductListingAds bean) {
		// The refresh is completed before errCode is checked, so the spinner also stops when the
		// request fails.
		if (refreshLayout != null) {
			refreshLayout.refreshComplete();
		}
		if (bean.errCode == 0) {
			activityList = bean.obj.activityList;
			adAdapter.setData(activityList);
			// The indicator count is the number of real ads, not counting the two wrap-around
			// pages.
			indicatorView.setIndicatorCount(activityList.size());
			adAdapter.refresh();
			adPresenter.attach(adViewPager);
			adPresenter.start();
			// Page 0 is the wrap-around copy, so page 1 is the first real ad.
			adViewPager.setCurrentItem(1);
			Logger.log("get ProductListingAds success");
		} else {
			Logger.debug("get ProductGetActList code = " + bean.errCode);
		}
	}

	/**
	 * Only channel "1" results are used, since this view requests only that channel. For page 1
	 * the list is cleared before adding. For later pages, hasMore is true while the items shown
	 * plus the new items are fewer than totalNum. For example, with totalNum 25: page 2 brings the
	 * list to 20 and there are more; page 3 adds 5 to reach 25, and loading stops.
	 */
	public synchronized void onEvent(HomeQueryAct bean) {
		if (bean.chanid.equals("1")) {
			if (bean.errCode == 0) {
				if (bean.obj.pageNo == 1) {
					productAdapter.clear();
					loadMoreContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), true);
				} else if (productAdapter.getCount() + bean.obj.activityList.size() < bean.obj.totalNum) {
					loadMoreContainer.loadMoreFinish(bean.obj.activityList.isEmpty(), true);
				} else {
					loadMoreContainer.loadMoreFinish(false, false);
				}
				productAdapter.addAll(bean.obj.activityList);
			} else {
				// A failed request is reported as an empty result with no more pages.
				loadMoreContainer.loadMoreFinish(true, false);
				Logger.debug("get ProductGetActList code = " + bean.errCode);
			}
		}
	}

	private void initRefresh() {
		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
		MaterialHeader header = new MaterialHeader(context);
		int colors[] = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 10));
		header.setPtrFrameLayout(refreshLayout);
		refreshLayout.setPinContent(true);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling starts a refresh only when the product list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, productListView, header);
			}
		});

		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		// false makes the refresh start when the pull is released rather than while the user is
		// still pulling.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
	}

	private void initProductList() {
		// Inflated without a parent and added as the list header at 567, which shifts every list
		// position by one.
		View view = LayoutInflater.from(context).inflate(R.layout.exemption_header_view, null);

		categoryAdapter = new CategoryListAdapter(context);
		categoryRecyclerView = (FocusRecycleView) view.findViewById(R.id.cateRV);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		categoryRecyclerView.setLayoutManager(layoutManager);
		categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
		categoryRecyclerView.setHasFixedSize(true);
		categoryRecyclerView.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
			@Override
			public void onMoveStart() {
				Logger.debug("cateRV onStart");
				// Refreshing stays off while the strip is being dragged and is turned back on in
				// onMoveEnd.
				refreshLayout.setEnabled(false);
			}

			@Override
			public void onMoveEnd() {
				Logger.debug("cateRV onEnd");
				refreshLayout.setEnabled(true);
			}
		});
		categoryRecyclerView.setAdapter(categoryAdapter);

		hotView = (HotView) view.findViewById(R.id.hotView);

		adViewPager = (HorizontalScrollViewPager) view.findViewById(R.id.adVP);
		ViewGroup.LayoutParams params = adViewPager.getLayoutParams();
		// The height is 64% of the screen width. For example, 1080 px gives 691 px, since 691.2 is
		// truncated by the int cast.
		params.height = (int) (AppInfo.getScreenWidth(context) * 0.64f);
		adViewPager.setLayoutParams(params);
		indicatorView = (IndicatorView) view.findViewById(R.id.loopIndicatorView);

		adAdapter = new AdPagerAdapter(context);
		adViewPager.setAdapter(adAdapter);
		adViewPager.addOnPageChangeListener(this);
		adViewPager.setOffscreenPageLimit(PAGE_SIZE);
		adViewPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
			@Override
			public void onMoveStart() {
				refreshLayout.setEnabled(false);
			}

			@Override
			public void onMoveEnd() {
				refreshLayout.setEnabled(true);
			}
		});

		productAdapter = new ActivityListAdapter(context);
		productListView = (ListView) rootView.findViewById(R.id.productLV);
		productListView.setDividerHeight(0);
		productListView.addHeaderView(view);
		loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setShowLoadingForFirstPage(false);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is incremented before the request, so the request asks for the next
				// page.
				++currentPage;
				HomeApi.getInstance(context.getApplicationContext()).queryActivityList("1", currentPage, ExemptionView.PAGE_SIZE);
			}
		});
		productListView.setOnItemClickListener(this);
		loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// The back-to-top button appears once the first visible row index passes 10. The
				// header counts as row 0.
				findViewById(R.id.backTopBtn).setVisibility((firstVisibleItem > 10) ? View.VISIBLE : View.GONE);
			}
		});
		productListView.setAdapter(productAdapter);
	}

	@Override
	public void onCateItemClick(int position) {
		// Does nothing until the first HomeQueryMain result has stored categoryList.
		if (categoryList != null) {
			Intent intent = new Intent(context, CategoryActivity.class);
			intent.putExtra("EXTRA_CHANNEL_ID", categoryList.get(position).categoryId);
			intent.putExtra("EXTRA_CHANNEL_NAME", categoryList.get(position).title);
			context.startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == productListView) {
			try {
				onProductClick(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 商品点击 *
	 */
	public void onProductClick(int position) {
		// Skips the lookup when the adapter or context is null.
		if (productAdapter == null || context == null) {
			return;
		}

		// the list has a header view at position 0
		position -= 1;
		// For example, tapping the first activity gives position 1, which becomes index 0.
		ActivityInfo bean = productAdapter.getItem(position);
		ActivityRouter.open(context, bean);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// the ad pager holds one extra page at each end for looping
		int count = activityList.size() + 2;
		// For example, with 3 ads the count is 5 and pages run 0 to 4. Landing on page 0 jumps
		// without animation to page 3, the last real ad, and landing on page 4 jumps to page 1.
		if (position == 0) {
			adViewPager.setCurrentItem(count - 2, false);
		} else if (position == count - 1) {
			adViewPager.setCurrentItem(1, false);
		}

		// Real pages map to indicator index position - 1, so page 2 lights indicator 1.
		if (position > 0 && position < count - 1) {
			indicatorView.setCurrentIndicator(position - 1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
