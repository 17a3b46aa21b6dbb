/*
 * Fills the first page of the product detail screen for a group-buy item: a photo pager with
 * indicator, prices with a computed discount, sales progress and a flow title. The base class
 * calls initView to look up views, and the host then calls bindData with the detail bean, which
 * needs those views. Clicks on the pull-down text and the flow area are forwarded to a
 * FlowClickListener. An EventBus subscription scrolls the content back to the top when a
 * ScrollToTopBean with index 0 is posted.
 */
package com.dranerel.android.template.groupon.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.bean.test.BeanGroupDetail;
import com.dranerel.framework.base.activity.PhotoViewActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.view.HackyViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 拼团详情
 *
 */
public class GrouponInfoPanel extends NextLayoutItem implements View.OnClickListener {
    private HackyViewPager photoPager;
    private LinearLayout circleLayout;
    private IndicatorView photoIndicator;
    private PhotoPagerAdapter photoAdapter;
    private ScrollView scrollView;
    private TextView mainTitleTV;
    private TextView subtitleTV;
    private TextView priceTV;
    private TextView discountTV;
    private TextView marketPriceTV;
    private TextView detailTV;
    private TextView saleRateTV;
    private ProgressBar saleRateBar;
    private TextView flowTitleTV;
    private TextView flowTV;

    /**
     * Set by bindData; when true the circle layout is shown, and nothing here hides it again.
     */
    private boolean isGroupEnded = false;
    private boolean unused = false;
    private Context context;
    private View priceLayout;
    private View pullDownView;
    /**
     * Receives false from the pull-down text and true from either flow view.
     */
    public FlowClickListener listener;
    private RelativeLayout flowLayout;

    public GrouponInfoPanel(Context context, FlowClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Registers this panel so that onEvent(ScrollToTopBean) below is called for posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_detail_info_groupon;
    }

    /**
     * Only looks up views and attaches click listeners; content arrives later through bindData.
     */
    @Override
    public void initView(int position, View view, PullToNextView pullToNextView) {
        circleLayout = (LinearLayout) view.findViewById(R.id.circleLL);
        scrollView = (ScrollView) view.findViewById(R.id.productInfoSV);
        photoPager = (HackyViewPager) view.findViewById(R.id.adVP);
        photoIndicator = (IndicatorView) view.findViewById(R.id.picIndicatorView);
        mainTitleTV = (TextView) view.findViewById(R.id.mainTitleTV);
        subtitleTV = (TextView) view.findViewById(R.id.subtitleTV);
        priceTV = (TextView) view.findViewById(R.id.priceTV);
        discountTV = (TextView) view.findViewById(R.id.discoutTV);
        marketPriceTV = (TextView) view.findViewById(R.id.marketPriceTV);
        priceLayout = view.findViewById(R.id.priceLL);
        pullDownView = view.findViewById(R.id.pullDownTV);
        pullDownView.setOnClickListener(this);
        detailTV = (TextView) view.findViewById(R.id.detailTV);
        saleRateTV = (TextView) view.findViewById(R.id.saleRateTV);
        saleRateBar = (ProgressBar) view.findViewById(R.id.saleRatePB);
        flowTitleTV = (TextView) view.findViewById(R.id.flowTitleTV);
        flowTV = (TextView) view.findViewById(R.id.flowTV);
        flowLayout = (RelativeLayout) view.findViewById(R.id.flowRL);
        flowTV.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
    }

    /**
     * A null bean, or a bean without data, leaves the views as they were.
     */
    public void bindData(BeanGroupDetail bean) {
        if (bean == null || bean.data == null) return;

        // Treated as ended when the status is 2 or the stock count is zero or below.
        this.isGroupEnded = bean.getGroupStatus() == 2 ||
                bean.data.depotQuantity <= 0;
        if (this.isGroupEnded) {
            circleLayout.setVisibility(View.VISIBLE);
        }
        List<String> picsList = bean.data.imageList;

        photoAdapter = new PhotoPagerAdapter(context);
        photoAdapter.setImages(picsList);
        photoAdapter.notifyDataSetChanged();
        photoPager.setAdapter(photoAdapter);
        // Keeps every photo page alive, so swiping never inflates a page or loads its image again.
        photoPager.setOffscreenPageLimit(picsList.size());
        photoPager.setOnPageChangeListener(photoAdapter);
        photoPager.setAdapter(photoAdapter);
        photoIndicator.setIndicatorCount(picsList.size());
        photoPager.setCurrentItem(0);

        // Both prices are formatted with PriceFormatter; the market price gets a strikethrough
        // over the full string.
        float groupBuyPrice = bean.data.groupPrice;
        float price = bean.data.marketPrice;
        String groupBuyPriceStr = PriceFormatter.formatPriceText(context, groupBuyPrice);
        priceTV.setText(groupBuyPriceStr);
        String s = PriceFormatter.formatPriceText(context, price);
        SpannableString sp = new SpannableString(s);
        sp.setSpan(new StrikethroughSpan(), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        marketPriceTV.setText(sp);

        // The discount is expressed out of ten. Example: a group price of 59 and a market price of
        // 99 give 10 * 59 / 99 = 5.96, shown through product_detail_rate. A group price equal to
        // the market price gives 10.0, which hides both the discount and the market price. A rate
        // that rounds to 0.0 hides only the discount.
        float rate = 10 * (groupBuyPrice / price);
        discountTV.setText(context.getString(R.string.product_detail_rate, rate));
        // The one-decimal US-locale text is compared instead of the float, so 9.96 rounds to
        // "10.0" and is treated as no discount.
        if ("10.0".equals(String.format(Locale.US, "%.1f", rate))) {
            discountTV.setVisibility(View.GONE);
            marketPriceTV.setVisibility(View.GONE);
        } else if ("0.0".equals(String.format(Locale.US, "%.1f", rate))) {
            discountTV.setVisibility(View.GONE);
            marketPriceTV.setVisibility(View.VISIBLE);
        } else {
            marketPriceTV.setVisibility(View.VISIBLE);
            discountTV.setVisibility(View.VISIBLE);
        }

        subtitleTV.setText(bean.data.title);

        detailTV.setText(bean.data.groupDesc);

        // The same percent drives both the label, with a percent sign appended, and the progress
        // bar.
        saleRateTV.setText(context.getString(R.string.groupon_sale_rate, bean.data.percent + "%"));
        saleRateBar.setProgress(bean.data.percent);

        priceLayout.setVisibility(View.VISIBLE);

        // Big groups use a fixed title; others pass limitNum - 1, so a limit of 3 shows 2.
        if (bean.isBigGroup()) {
            this.flowTitleTV.setText(context.getString(R.string.groupon_big_title_flow));
        } else {
            this.flowTitleTV.setText(context.getString(R.string.groupon_title_flow, bean.data.limitNum - 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pullDownTV:
                listener.onFlowSelected(false);
                break;
            case R.id.flowTV:
                listener.onFlowSelected(true);
                break;
            case R.id.flowRL:
                listener.onFlowSelected(true);
                break;
        }
    }

    /**
     * Called by EventBus for each posted ScrollToTopBean; only index 0 addresses this page, and
     * the horizontal position is kept.
     */
    public void onEvent(ScrollToTopBean bean) {
        if (bean.getIndex() == 0) {
            scrollView.smoothScrollTo(scrollView.getScrollX(), 0);
        }
    }

    /**
     * Tells the pull-to-next container which view scrolls on this page.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * Serves one page per image URL and also acts as the pager's page listener, keeping the
     * indicator in step.
     */
    class PhotoPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<String> imageUrls;
        private Context context;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
            imageUrls = new ArrayList<>();
        }

        /**
         * Copies the URLs into the adapter's own list, so later changes to the bean's list do not
         * affect paging.
         */
        public void setImages(List<String> list) {
            imageUrls.clear();
            imageUrls.addAll(list);
        }

        @Override
        public int getCount() {
            return imageUrls != null && !imageUrls.isEmpty() ?
                    imageUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is freshly inflated and added to the container, and the same view is returned
         * as the page key, which isViewFromObject checks by identity. Tapping opens the
         * full-screen photo viewer with the whole list and this page's index.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final String url = imageUrls.get(position);
            View view = ViewGroup.inflate(context, R.layout.layout_product_photo_item, null);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            ImageLoader.loadImage(draweeView, url);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                    bean.photoUrls = imageUrls;
                    bean.position = position;
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("EXTRA_PHOTO", bean);
                    context.startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //ignore
        }

        /**
         * Moves the pager without animation to the selected position and points the indicator at
         * it.
         */
        @Override
        public void onPageSelected(int position) {
            photoPager.setCurrentItem(position, false);
            photoIndicator.setCurrentIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //ignore
        }
    }

    /**
     * Implemented by the host to react when the user asks for the flow section; directly is true
     * for the flow views and false for the pull-down text.
     */
    public interface FlowClickListener {
        void onFlowSelected(boolean directly);
    }
}
