/*
 * Shows the lower detail page as three tabs, introduction, specification and flow, each a web view
 * inside a pager. initView creates the web views in a fixed order, and that order is also the page
 * order and the tab tag order 0, 1, 2. A tab click moves the pager to its tag, and the pager's
 * page callback then restyles the tabs through selectTab. bindData loads the three URLs and
 * destroyWebViews releases them; both rely on initView having run.
 */
package com.dranerel.android.template.groupon.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.test.BeanGroupDetail;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.framework.widget.webview.TApWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多信息
 */
public class MoreInfoPanel extends NextLayoutItem implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ScrollViewPager contentPager;
    private TextView introTV;
    private ImageView introIV;
    private TextView specTV;
    private ImageView specIV;
    private TextView flowTV;
    private ImageView flowIV;
    private boolean unused = false;

    private Context context;
    private TApWebView introWebView;
    private TApWebView specWebView;
    private TApWebView flowWebView;
    /**
     * The index in this list equals the pager position and the tab tag, which getScrollableView
     * and the adapter rely on.
     */
    private List<TApWebView> webViews = new ArrayList<>();

    public MoreInfoPanel(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_detail_info_more;
    }

    @Override
    public void initView(int position, View view, PullToNextView pullToNextView) {
        contentPager = (ScrollViewPager) view.findViewById(R.id.moreSVP);
        introTV = (TextView) view.findViewById(R.id.introductionTV);
        introIV = (ImageView) view.findViewById(R.id.introductionIV);
        specTV = (TextView) view.findViewById(R.id.specTV);
        specIV = (ImageView) view.findViewById(R.id.specIV);
        flowTV = (TextView) view.findViewById(R.id.flowTV);
        flowIV = (ImageView) view.findViewById(R.id.flowIV);
        introTV.setOnClickListener(this);
        // Tags are the page indexes that onClick reads back.
        introTV.setTag(0);
        specTV.setOnClickListener(this);
        specTV.setTag(1);
        flowTV.setOnClickListener(this);
        flowTV.setTag(2);

        introWebView = new TApWebView(context);
        webViews.add(introWebView);
        specWebView = new TApWebView(context);
        webViews.add(specWebView);
        flowWebView = new TApWebView(context);
        webViews.add(flowWebView);

        contentPager.setAdapter(new TabPagerAdapter());
        // A limit of three keeps both other pages alive from any position, so a web view is never
        // removed and reloaded while swiping.
        contentPager.setOffscreenPageLimit(3);
        contentPager.addOnPageChangeListener(this);
    }

    /**
     * The null checks cover a call made before initView has created the views.
     */
    public void destroyWebViews() {
        if (introWebView != null) introWebView.destroy();
        if (specWebView != null) specWebView.destroy();
        if (flowWebView != null) flowWebView.destroy();
    }

    /**
     * The first two URLs are format strings filled with the item code; the flow page loads a fixed
     * URL. Nothing is loaded for a null bean.
     */
    public void bindData(BeanGroupDetail bean) {
        if (bean != null) {
            Logger.d(String.format(AppConstants.URL_PRODUCT_DETAIL, bean.data.itemCode));
            introWebView.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL, bean.data.itemCode));
            specWebView.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL_SPEC, bean.data.itemCode));
            flowWebView.loadUrl(AppConstants.URL_GROUPON_DETAIL_FLOW);
        }
    }

    /**
     * The pull-to-next container scrolls against whichever web view is on the current page.
     */
    @Override
    public View getScrollableView() {
        int currentItem = contentPager.getCurrentItem();
        return webViews.get(currentItem);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //ignore
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //ignore
    }

    /**
     * Index 0 highlights the introduction tab, 1 the specification tab and any other value the
     * flow tab. The selected tab shows its marker image and 17sp text in BC3; the others hide the
     * marker and use 14sp text in BC5.
     */
    public void selectTab(int index) {
        if (index == 0) {
            introIV.setVisibility(View.VISIBLE);
            specIV.setVisibility(View.GONE);
            flowIV.setVisibility(View.GONE);
            introTV.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
            introTV.setTextSize(17f);
            specTV.setTextSize(14f);
            specTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            flowTV.setTextSize(14f);
            flowTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
        } else if (index == 1) {
            introIV.setVisibility(View.GONE);
            specIV.setVisibility(View.VISIBLE);
            flowIV.setVisibility(View.GONE);
            introTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            introTV.setTextSize(14f);
            specTV.setTextSize(17f);
            specTV.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
            flowTV.setTextSize(14f);
            flowTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
        } else {
            introIV.setVisibility(View.GONE);
            specIV.setVisibility(View.GONE);
            flowIV.setVisibility(View.VISIBLE);
            introTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            introTV.setTextSize(14f);
            specTV.setTextSize(14f);
            specTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            flowTV.setTextSize(17f);
            flowTV.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
        }
    }

    /**
     * Takes 1-based tab numbers: 1 is introduction, 2 specification and 3 flow; other values do
     * nothing. It routes through onClick, so it uses the same tag-to-page mapping as a tap.
     */
    public void switchTab(int tab) {
        switch (tab) {
            case 1:
                onClick(introTV);
                break;
            case 2:
                onClick(specTV);
                break;
            case 3:
                onClick(flowTV);
                break;
        }
    }

    /**
     * Jumps without animation; the tab styling comes from onPageSelected rather than from here.
     */
    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        contentPager.setCurrentItem(i, false);
    }

    /**
     * The pages are the prebuilt web views themselves rather than inflated layouts, so the object
     * returned as the page key is the view and isViewFromObject compares identity.
     */
    public class TabPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View layout = webViews.get(position);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return webViews == null ? 0 : webViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
