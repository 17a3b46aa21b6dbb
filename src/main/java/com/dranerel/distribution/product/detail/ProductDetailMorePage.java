/*
 * Shows two tabs of web content for a product, an introduction page and a specification page, in a
 * ScrollViewPager. initView creates both TApWebViews and the adapter that serves them from
 * pageViews. onEvent then loads both URLs from the product's itemCode. Tab clicks move the pager
 * to the page index stored in each tab's tag, and each page change restyles the tabs through
 * updateTabState. getScrollableView hands back whichever web view is current.
 */
package com.dranerel.distribution.product.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.framework.widget.webview.TApWebView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailMorePage extends NextLayoutItem implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;
    private ScrollViewPager tabPager;
    private List<View> pageViews = new ArrayList<View>();
    private ImageView introIcon, specIcon;
    private TextView introTab, specTab;
    private TApWebView introWebView, specWebView;
    private boolean loaded = false;

    public ProductDetailMorePage(Context context, String code) {
        this.context = context;
    }

    /**
     * Serves the prebuilt views in pageViews by position, adding them to and removing them from
     * the container instead of creating new ones; the page object is the view itself.
     */
    public class TabPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int pos) {
            View view = pageViews.get(pos);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int pos, Object view) {
            viewGroup.removeView((View) view);
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.DistResLayout.dist_product_detail_info_more_normal;
    }

    @Override
    public void initView(int position, View view, PullToNextView pullToNextView) {
        tabPager = (ScrollViewPager) view.findViewById(AppResources.DistResId.moreSVP);

        introTab = (TextView) view.findViewById(AppResources.DistResId.introductionTV);
        introIcon = (ImageView) view.findViewById(AppResources.DistResId.introductionIV);
        specTab = (TextView) view.findViewById(AppResources.DistResId.specTV);
        specIcon = (ImageView) view.findViewById(AppResources.DistResId.specIV);
        introTab.setOnClickListener(this);
        introTab.setTag(0);
        specTab.setOnClickListener(this);
        // Tags 0 and 1 equal the indexes of the intro and spec views in pageViews, and onClick
        // uses them directly as the page to show.
        specTab.setTag(1);

        introWebView = new TApWebView(context);
        pageViews.add(introWebView);
        specWebView = new TApWebView(context);
        pageViews.add(specWebView);
        tabPager.setAdapter(new TabPagerAdapter());
        // With two pages, a limit of 2 keeps both web views instantiated whichever tab is shown.
        tabPager.setOffscreenPageLimit(2);
        tabPager.addOnPageChangeListener(this);
    }

    /**
     * Destroys both the intro and spec web views; neither is recreated in this class.
     */
    public void destroyIntroWebView() {
        if (introWebView != null) {
            introWebView.destroy();
        }
        if (specWebView != null) {
            specWebView.destroy();
        }
    }

    /**
     * initView must have run first. Both pages load for the same itemCode, and a null bean is
     * ignored.
     */
    public void onEvent(DistBeanProductDetail bean) {
        if (bean != null) {
            // Both pages start loading at once, not when a tab is first shown.
            introWebView.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL, bean.data.itemCode));
            specWebView.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL_SPEC, bean.data.itemCode));
        }
    }

    @Override
    public View getScrollableView() {
        // Follows the pager, so the view checked for scrolling is the web view of the visible tab.
        int currentIndex = tabPager.getCurrentItem();
        return pageViews.get(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        updateTabState(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The selected tab shows its icon and color BC3, and the other tab hides its icon and gets
     * color BC5. Indexes other than 0 and 1 change nothing.
     */
    public void updateTabState(int index) {
        if (index == 0) {
            introIcon.setVisibility(View.VISIBLE);
            specIcon.setVisibility(View.GONE);
            introTab.setTextColor(context.getResources().getColor(AppResources.AppColors.base_color_BC3));
            specTab.setTextColor(context.getResources().getColor(AppResources.AppColors.base_color_BC5));
        } else if (index == 1) {
            introIcon.setVisibility(View.GONE);
            specIcon.setVisibility(View.VISIBLE);
            introTab.setTextColor(context.getResources().getColor(AppResources.AppColors.base_color_BC5));
            specTab.setTextColor(context.getResources().getColor(AppResources.AppColors.base_color_BC3));
        }
    }

    /**
     * Ids are one above the page index: 1 shows intro page 0 and 2 shows spec page 1. 0 or any
     * other id leaves the pager as it is.
     */
    public void selectTab(int id) {
        switch (id) {
            case 0:
                break;
            case 1:
                onClick(introTab);
                break;
            case 2:
                onClick(specTab);
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs are registered, and both carry an Integer tag. When the page changes,
        // the smooth scroll triggers onPageSelected, which restyles the tabs.
        int tag = (Integer) v.getTag();
        tabPager.setCurrentItem(tag, true);
    }
}
