/*
 * Builds a pull-to-refresh product list whose header holds a looping ad banner, a two-tab switch
 * and channel images. Requests go out through HomeApi, and their results come back later through
 * the two onEvent overloads, which fill the banner, the channel images and the product adapter.
 * The fields pageNo, currentChannel and channelIndex are shared by every request path: they choose
 * which activity and product channels are queried, and which product responses are accepted. The
 * constructor registers for events and builds the views, the first onResume starts an automatic
 * refresh, load-more fetches later pages, and onDestroy unregisters.
 */
package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.home.adapter.AdPagerAdapter;
import com.dranerel.android.module.home.adapter.ProductListAdapter;
import com.dranerel.android.module.home.helper.AdAutoScroller;
import com.dranerel.android.module.home.widget.CountryCateView;
import com.dranerel.android.module.home.widget.OverseasBuyView;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.module.product.activity.ProductSearchActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.lib.module.product.bean.HomeGetProductList;
import com.dranerel.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外购
 */
public class OverseasView extends ApView implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, CountryCateView.OnCateItemClickListener, OverseasBuyView.OverseasCheckListener {

    /**
     * With a non-null root, LayoutInflater.inflate attaches the layout and returns that root, so
     * this field holds this view itself.
     */
    private View rootView;
    //刷新框架
    private PtrClassicFrameLayout refreshLayout;
    /**
     * A header view sits at adapter position 0, so product positions here are one higher than
     * their adapter indexes.
     */
    private ListView productListView;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Its pages are the banner items plus one looping copy at each end, which onPageSelected
     * relies on.
     */
    private HorizontalScrollViewPager adPager;
    private AdPagerAdapter bannerAdapter;
    private IndicatorView loopIndicator;

    /**
     * Every activity and product request asks for this many items per page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Both refresh methods reset this to 1, and load-more pre-increments it, so it always holds
     * the last page that was requested.
     */
    private int pageNo = 1;
    /**
     * A value of 4 marks the quality tab and limits activity queries to ACTIVITY_CHANNELS[4]; any
     * other value queries channels 0 to 3.
     */
    private int currentChannel = 0;
    private int previousChannel = 0;
    /**
     * This indexes PRODUCT_CHANNELS (0 for the buy tab, 1 for quality tab) and is also the filter
     * onEvent(HomeGetProductList) uses to drop other channels' responses.
     */
    private int channelIndex = 0;

    private ProductListAdapter productAdapter;

    /**
     * The banner items; onPageSelected derives the pager's page count from its size.
     */
    private List<ActivityInfo> activityList;
    private AdAutoScroller bannerHelper;

    private CountryCateView countryCateView;
    private OverseasBuyView overseasBuyView;

    /**
     * A single channel image shown only on the quality tab, bound from the ACTIVITY_CHANNELS[4]
     * response.
     */
    private SimpleDraweeView channelImage;
    /**
     * This container holds channelImage1 to channelImage4, which are bound from
     * ACTIVITY_CHANNELS[0] to [3] and shown only on the buy tab.
     */
    private View countryChannelView;
    private SimpleDraweeView channelImage1;
    private SimpleDraweeView channelImage2;
    private SimpleDraweeView channelImage3;
    private SimpleDraweeView channelImage4;

    public OverseasView(Context context) {
        super(context);
        // Registration must happen before any request is sent, or the onEvent responses would
        // never reach this view.
        EventBusUtil.register(this);
        activityList = new ArrayList<>();
        bannerHelper = new AdAutoScroller(getActivity());
        initViews();
    }

    private void initViews() {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.overseas_view, this);

        rootView.findViewById(R.id.cateAndSearchBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchActivity.class);
                getActivity().startActivity(intent);

            }
        });
        // This button jumps to the list's first position, which is the header.
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productListView != null) {
                    productListView.setSelection(0);
                }
            }
        });

        initRefreshLayout();
        initHeaderAndList();
    }

    /**
     * This does what refreshChannels does and also requests the banner. Example: with
     * currentChannel 4 it sends 3 requests (banner, channel 4, product page 1); otherwise it sends
     * 6 (banner, channels 0 to 3, product page 1).
     */
    private void refreshAllChannels() {
        pageNo = 1;
        HomeApi.getInstance(context.getApplicationContext()).queryActivity("30", pageNo, PAGE_SIZE);
        if (currentChannel == 4) {
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[4], pageNo, PAGE_SIZE);
        } else {
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[0], pageNo, PAGE_SIZE);
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[1], pageNo, PAGE_SIZE);
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[2], pageNo, PAGE_SIZE);
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[3], pageNo, PAGE_SIZE);
        }
        HomeApi.getInstance(context.getApplicationContext()).getProductList(HomeApi.PRODUCT_CHANNELS[channelIndex], pageNo, PAGE_SIZE);
    }

    /**
     * This is used on a tab switch. It reloads the tab's channel images and the first product page
     * but leaves the banner alone.
     */
    private void refreshChannels() {
        pageNo = 1;
        if (currentChannel == 4) {
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[4], pageNo, PAGE_SIZE);
        } else {
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[0], pageNo, PAGE_SIZE);
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[1], pageNo, PAGE_SIZE);
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[2], pageNo, PAGE_SIZE);
            HomeApi.getInstance(context.getApplicationContext()).queryActivity(HomeApi.ACTIVITY_CHANNELS[3], pageNo, PAGE_SIZE);
        }
        HomeApi.getInstance(context.getApplicationContext()).getProductList(HomeApi.PRODUCT_CHANNELS[channelIndex], pageNo, PAGE_SIZE);
    }

    /**
     * Activity responses are told apart only by chanid. Any response, even a failed one, ends the
     * refresh spinner, so the first of several parallel replies closes it.
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (bean.chanid.equals("30")) {
            if (bean.errCode == 0) {
                activityList = bean.obj.activityList;
                bannerAdapter.setData(activityList);
                loopIndicator.setIndicatorCount(activityList.size());
                bannerAdapter.notifyDataSetChanged();
                bannerHelper.attach(adPager);
                bannerHelper.start();
                // Item 1 is the first real ad, because page 0 is the looping copy of the last ad.
                adPager.setCurrentItem(1);
                Logger.info("get ProductListingAds success");
            } else {
                Logger.debug("get ProductGetActList code = " + bean.errCode);
            }
        } else if (bean.chanid.equals(HomeApi.ACTIVITY_CHANNELS[4])) {
            // Only the first activity of a non-empty successful reply is used for a channel image.
            if (bean.errCode == 0 && !bean.obj.activityList.isEmpty()) {
                bindChannelImage(channelImage, bean.obj.activityList.get(0), true, 4);
            }
        }

        // This check runs for every chanid, separately from the chain above, and binds the buy-tab
        // images to their matching channel slots.
        if (bean.errCode == 0 && !bean.obj.activityList.isEmpty()) {
            if (bean.chanid.equals(HomeApi.ACTIVITY_CHANNELS[0])) {
                bindChannelImage(channelImage1, bean.obj.activityList.get(0), true, 0);
            } else if (bean.chanid.equals(HomeApi.ACTIVITY_CHANNELS[1])) {
                bindChannelImage(channelImage2, bean.obj.activityList.get(0), true, 1);
            } else if (bean.chanid.equals(HomeApi.ACTIVITY_CHANNELS[2])) {
                bindChannelImage(channelImage3, bean.obj.activityList.get(0), true, 2);
            } else if (bean.chanid.equals(HomeApi.ACTIVITY_CHANNELS[3])) {
                bindChannelImage(channelImage4, bean.obj.activityList.get(0), true, 3);
            }
        }

    }

    /**
     * Each call replaces the image and its click listener, so the latest response wins. Indexes 0
     * to 3 open a web page built from that channel id, and index 4 hands the activity bean to
     * ActivityRouter.
     */
    private void bindChannelImage(final SimpleDraweeView simpleDraweeView, final ActivityInfo bean, boolean isLarge, final int index) {
        ImageLoader.load(simpleDraweeView, bean.acturl);
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < 4) {
                    String url = "http://m.shop.example/directMailItem.html?chanid=" + HomeApi.ACTIVITY_CHANNELS[index];
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                } else {
                    ActivityRouter.open(simpleDraweeView.getContext(), bean);
                }
            }
        });
    }

    /**
     * Replies for any product channel other than the current one are dropped, so a late reply from
     * the previous tab cannot mix into the list.
     */
    public synchronized void onEvent(HomeGetProductList bean) {
        if (!bean.chanid.equals(HomeApi.PRODUCT_CHANNELS[channelIndex])) {
            return;
        }
        if (loadMoreContainer != null) {
            // In this load-more library the two flags mean empty result and has more; this call
            // stops the loading footer before the reply is checked.
            loadMoreContainer.loadMoreFinish(true, false);
        }
        if (productAdapter == null) {
            return;
        }
        if (bean == null || bean.obj == null) {
            return;
        }

        if (bean.errCode == 0) {
            // On page 1 the adapter is cleared first, so a refresh replaces the list instead of
            // appending to it.
            if (bean.obj.pageNo == 1) {
                productAdapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                // More pages are offered while the items already shown plus this page are fewer
                // than the server's totalNum.
                if (productAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    // Example: 20 items shown plus 10 new against totalNum 35 gives 30 < 35, so
                    // the footer keeps offering more.
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    // Example: with totalNum 30 the same 20 + 10 reaches the total, so load-more
                    // is ended.
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            productAdapter.addData(bean.obj.list);

        } else {
            // On an error code the list is left unchanged and the footer shows an empty, no-more
            // state.
            loadMoreContainer.loadMoreFinish(true, false);
            Logger.debug("get ProductGetActList code = " + bean.errCode);
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width header.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(context, 15.0F), 0, DensityUtil.dip2px(context, 10.0F));
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setPinContent(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAllChannels();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the product list can't scroll further up, so an
                // ordinary upward scroll is not taken for a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productListView, header);
            }
        });
        // Horizontal drags are passed on rather than taken as pulls, which leaves banner swipes
        // free.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // With this false, the refresh starts when the finger is released past the threshold, not
        // while the pull is still going.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initHeaderAndList() {
        // Inflated without a parent because ListView.addHeaderView attaches it later.
        View headerView = LayoutInflater.from(context).inflate(R.layout.overseas_header_view, null);
        countryCateView = (CountryCateView) headerView.findViewById(R.id.cateView);
        countryCateView.setOnCateItemClickListener(this);
        countryCateView.setCategories(null);
        overseasBuyView = (OverseasBuyView) headerView.findViewById(R.id.overseasBuyView);
        overseasBuyView.setOnCheckChangedListener(this);
        channelImage = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV);
        countryChannelView = headerView.findViewById(R.id.countryChannelView);
        channelImage1 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV1);
        channelImage2 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV2);
        channelImage3 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV3);
        channelImage4 = (SimpleDraweeView) headerView.findViewById(R.id.channelSDV4);

        // init scroll ad
        adPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adPager.getLayoutParams();
        // The banner height is 0.64 of the screen width; a 1080 px wide screen gives a 691 px
        // banner after the cast truncates.
        layoutParams.height = (int) (AppInfo.getScreenWidth(context) * 0.64F);
        adPager.setLayoutParams(layoutParams);
        loopIndicator = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        bannerAdapter = new AdPagerAdapter(context);
        adPager.setAdapter(bannerAdapter);
        adPager.addOnPageChangeListener(this);
        // This keeps up to 10 pages on each side alive, so wrap-around jumps don't rebuild the
        // banner pages.
        adPager.setOffscreenPageLimit(10);
        adPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
                // Pull-to-refresh is turned off while the banner is being dragged and turned back
                // on when the drag ends, so a diagonal swipe can't start a refresh.
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                refreshLayout.setEnabled(true);
            }
        });

        // init product List
        productAdapter = new ProductListAdapter(context);
        productListView = (ListView) rootView.findViewById(R.id.productLV);
        productListView.setDividerHeight(0);
        productListView.addHeaderView(headerView);
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The first page is loaded by the pull-to-refresh header, so the footer's loading state is
        // shown only for later pages.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment advances the shared page counter before sending; right after a
                // refresh (pageNo 1) the first load-more asks for page 2.
                HomeApi.getInstance(context.getApplicationContext()).getProductList(HomeApi.PRODUCT_CHANNELS[channelIndex], ++pageNo, PAGE_SIZE);
            }
        });
        productListView.setOnItemClickListener(this);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
                // The header takes position 0, so the button appears once the first visible
                // position passes 10.
                findViewById(R.id.backTopBtn).setVisibility(firstVisiblePosition > 10 ? View.VISIBLE : View.GONE);
            }
        });
        productListView.setAdapter(productAdapter);
    }

    @Override
    public void onCateItemClick(int pos) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Only taps on the product list are handled.
        if (adapterView == productListView) {

            try {
                // the list has a header view at position 0
                int itemIndex = pos - 1;
                openProductDetail(itemIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The product is identified to the detail screen only by its pid, passed as the
     * EXTRA_ITEM_CODE extra.
     */
    public void openProductDetail(int idx) {
        if (context == null || productAdapter == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRA_ITEM_CODE", ((ProductList) productAdapter.getItem(idx)).pid);
        intent.setClass(context, ProductDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example with 3 ads (count 5): landing on page 0 jumps without animation to page 3, the last
     * real ad; landing on page 4 jumps to page 1. Pages 1 to 3 map to indicators 0 to 2.
     */
    @Override
    public void onPageSelected(int position) {
        // pages 0 and count - 1 are looping copies of the last and first item
        int count = activityList.size() + 2;
        if (position == 0) {
            adPager.setCurrentItem(count - 2, false);
        } else if (position == count - 1) {
            adPager.setCurrentItem(1, false);
        }

        if (position > 0 && position < count - 1) {
            loopIndicator.setCurrentIndicator(position - 1); // indicator start from 0,1,2,3...
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The buy tab shows the four-image grid and hides the single image. It resets both channel
     * selectors to 0 and reloads without the banner.
     */
    @Override
    public void onBuySelected() {
        countryCateView.setVisibility(View.GONE);
        countryChannelView.setVisibility(View.VISIBLE);
        channelImage.setVisibility(GONE);
        currentChannel = 0;
        channelIndex = 0;
        refreshChannels();
    }

    /**
     * The quality tab shows the single image, switches activity queries to channel 4 and products
     * to PRODUCT_CHANNELS[1], and then reloads.
     */
    @Override
    public void onQualitySelected() {
        countryCateView.setVisibility(View.GONE);
        countryChannelView.setVisibility(View.GONE);
        channelImage.setVisibility(VISIBLE);
        previousChannel = currentChannel;
        currentChannel = 4;
        channelIndex = 1;
        refreshChannels();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * This flag makes only the first onResume start an automatic refresh; later resumes keep the
     * data already shown.
     */
    private boolean hasRefreshedOnShow = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!hasRefreshedOnShow) {
            // After a 100 ms delay, autoRefresh drives the refresh header, which calls
            // onRefreshBegin and so refreshAllChannels.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100L);
        }
        hasRefreshedOnShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once unregistered, responses still in flight no longer reach this destroyed view.
        EventBusUtil.unregister(this);
        overseasBuyView.selectBuyTab();
    }
}
