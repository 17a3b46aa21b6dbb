/*
 * Serves as one page of a pull-to-next layout that shows a product's introduction and its
 * specifications in two web views inside a swipeable pager, with two title tabs. initView binds
 * the layout and creates the web views, onEvent loads both pages for a product's item code, and
 * getScrollableView hands the parent the visible web view. Tab taps and selectTab move the pager;
 * onPageSelected then recolours the tabs, so swipes and taps end in the same state. destroy
 * releases both web views.
 */
package com.dranerel.android.template.product.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.framework.widget.webview.TApWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-商品介绍界面
 *
 */
public class ProductInfoPager extends NextLayoutItem implements ViewPager.OnPageChangeListener, View.OnClickListener {
  // 商品介绍、规格参数页面相关
  private Context context;
  // 详情和参数分别显示在一个界面中
  private ScrollViewPager pager;
  // 标题标签
  private TextView introductionText, specText;
  // 标题对应的切换小图标
  private ImageView introductionIcon, specIcon;
  // 当前选中的哪一项
  int selectedIndex;
  /**
   * Created in initView; null until then, which is why destroy checks them.
   */
  private TApWebView introductionWeb, specWeb;
  private View detailView;
  /**
   * Page order is fixed: index 0 introduction, index 1 specifications; the tab tags and the
   * adapter rely on it.
   */
  private List<View> views = new ArrayList<>();
  // 商品介绍、规格参数是否已经初始化
  private boolean loaded = false;


  /**
   * Only the context is kept; the web views are built in initView.
   */
  public ProductInfoPager(Context context, String imageCode) {
    this.context = context;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dist_product_detail_info_more_normal;
  }

  @Override
  public void initView(int position, View convertView, PullToNextView parent) {
    pager = (ScrollViewPager) convertView.findViewById(R.id.moreSVP);
    introductionText = (TextView) convertView.findViewById(R.id.introductionTV);
    introductionIcon = (ImageView) convertView.findViewById(R.id.introductionIV);
    specText = (TextView) convertView.findViewById(R.id.specTV);
    specIcon = (ImageView) convertView.findViewById(R.id.specIV);
    detailView = convertView.findViewById(R.id.detailRl);
    // 商品介绍
    introductionText.setOnClickListener(this);
    // The tag is the page index that onClick moves the pager to.
    introductionText.setTag(0);
    // 规格与包装
    specText.setOnClickListener(this);
    specText.setTag(1);
    // 商品详情页面
    introductionWeb = new TApWebView(context);
    views.add(introductionWeb);
    // 规格与包装页面
    specWeb = new TApWebView(context);
    views.add(specWeb);
    // 给pager设置相应的适配器
    pager.setAdapter(new ProductInfoPager.InfoPagerAdapter());
    // A limit of 2 keeps both web views attached, so switching tabs does not reload them.
    pager.setOffscreenPageLimit(2);
    pager.addOnPageChangeListener(this);
  }

  /**
   * Safe to call before initView; each existing web view is destroyed.
   */
  public void destroy() {
    if (introductionWeb != null) {
      introductionWeb.destroy();
    }
    if (specWeb != null) {
      specWeb.destroy();
    }
  }

  /**
   * 设置商品的展示信息
   * @param productDetail 商品详情
   */
  public void onEvent(BeanProductDetail productDetail) {
    // A null detail is ignored; initView must have run first, because the web views are used
    // without a check.
    if (productDetail != null) {
      introductionWeb.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL, productDetail.data.itemCode));
      specWeb.loadUrl(String.format(AppConstants.URL_PRODUCT_DETAIL_SPEC, productDetail.data.itemCode));
      // The spec-detail area is hidden when the product has no attributes.
      detailView.setVisibility(productDetail.data.attrList == null || productDetail.data.attrList.isEmpty() ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public View getScrollableView() {
    // Lets the parent test whether the visible web view can still scroll before moving to the next
    // page.
    return views.get(pager.getCurrentItem());
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // 切换详情与参数标签
    updateTabColors(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * 当切换商品详情和参数时分别对应不同标题的颜色与不同的显示图标
   * @param selectedIndex
   */
  public void updateTabColors(int selectedIndex) {
    // Index 0 highlights the introduction tab and its icon, 1 the spec tab; any other index
    // changes nothing.
    if (selectedIndex == 0) {
      introductionIcon.setVisibility(View.VISIBLE);
      specIcon.setVisibility(View.GONE);
      introductionText.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
      specText.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
    } else if (selectedIndex == 1) {
      introductionIcon.setVisibility(View.GONE);
      specIcon.setVisibility(View.VISIBLE);
      introductionText.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
      specText.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
    }
  }

  public void selectTab(int index) {
    // Takes 1-based numbers: 1 opens the introduction, 2 the specifications, and other values do
    // nothing.
    switch (index) {
      case 1:
        onClick(introductionText);
        break;
      case 2:
        onClick(specText);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Animates to the tab's page; the tab colours change in onPageSelected.
    selectedIndex = (int) v.getTag();
    pager.setCurrentItem(selectedIndex, true);
  }

  /**
   * 用于商品-介绍与参数页面的pager适配器
   */
  public class InfoPagerAdapter extends PagerAdapter {

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Adds the existing page view for this index rather than creating one.
      View v = views.get(position);
      container.addView(v);
      return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      // Page count follows the views list, so there are no pages before initView.
      return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
