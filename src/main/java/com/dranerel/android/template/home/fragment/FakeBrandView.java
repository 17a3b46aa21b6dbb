/*
 * Shows a brand page with a paged banner of hot brand logos above an alphabetically grouped brand
 * list that has a letter side bar. refreshData fires two requests, and their answers arrive
 * separately. onEvent(BeanCategoryBrand) splits the brands into pages of nine logos for the header
 * pager. onEvent(BeanAllSortBrand) flattens letter groups into SortModel rows. An EmptyView holds
 * the loading and error state; its reload listener calls refreshData, and onCreate triggers it
 * while either list is still empty. Events are received between registration in the constructor
 * and unregistration in onDetach.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanAllSortBrand;
import com.dranerel.android.template.bean.BeanCategoryBrand;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.home.adapter.TabFragmentPagerAdapter;
import com.dranerel.android.template.home.widget.BrandLogoFragment;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.sortlistview.CharacterParser;
import com.dranerel.framework.widget.sortlistview.SideBar;
import com.dranerel.framework.widget.sortlistview.SortAdapter;
import com.dranerel.framework.widget.sortlistview.SortComparator;
import com.dranerel.framework.widget.sortlistview.SortModel;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌首页
 */
public class FakeBrandView extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ListView listView;
    private SortAdapter sortAdapter;
    private SideBar sideBar;
    private TextView dialogText;
    private CharacterParser characterParser;
    /**
     * Passed to SortAdapter when the adapter is built. onEvent(BeanAllSortBrand) clears and
     * refills it in place, then hands it over again through setSortModels.
     */
    private ArrayList<SortModel> sortList;
    private SortComparator pinyinComparator;

    private WrapContentHeightViewPager bannerPager;
    private IndicatorView indicatorView;
    private View headerView;
    private EmptyView emptyView;

    private TabFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    private List<BeanCategoryBrand.BrandItem> brandList;

    /**
     * Number of banner pages from the last brand category response; it bounds the indexes
     * onPageSelected passes to the indicator.
     */
    private int pageCount = 0;
    /**
     * Logos per banner page, shared by all instances.
     */
    private static int pageSize = 9;

    public FakeBrandView(Context context) {
        this(context, null);
    }

    public FakeBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering for this view on API 11 and above.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.setContentView(R.layout.t_brand_view);
        onLeftEdge();
        initViews();
        EventBusUtil.register(this);
    }

    public void onLeftEdge() {
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SortComparator();
        sortList = new ArrayList<SortModel>();
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (sortAdapter != null && s != null) {
                    if (s.length() != 0) {
                        // A result of -1 is treated as no match and leaves the list where it is.
                        int position = sortAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            // The header count is added because the banner header occupies the
                            // first list rows. For example, with one header and a match at 5, row
                            // 6 is selected.
                            listView.setSelection(listView.getHeaderViewsCount() + position);
                        }
                    }
                }
            }
        });
        // Inflated without a parent and then added as a list header, so the banner scrolls away
        // with the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_header_view, null);
        bannerPager = (WrapContentHeightViewPager) headerView.findViewById(R.id.brand_vp);
        bannerPager.addOnPageChangeListener(this);
        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        indicatorView.setIndicatorStyle(R.mipmap.ic_brand_point_highlight, R.mipmap.ic_brand_point_normal);

        listView = (ListView) findViewById(R.id.list_view);
        // 给ListView添加头部View
        listView.addHeaderView(headerView);
        sortAdapter = new SortAdapter(getActivity(), sortList);
        sortAdapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TWebActivity.class);
                intent.putExtra("url", ((SortModel) sortAdapter.getItem(position)).getLink());
                // The tag uses the position the adapter passes, unchanged, so position 0 sends
                // 13015.2.0.
                intent.putExtra("EXTRA_PTAG", String.format("13015.%d.%d", 2, position));
                context.startActivity(intent);
            }
        });
        listView.setAdapter(sortAdapter);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The header is row 0, so the side bar appears once the header has scrolled off
                // the top and hides again when it returns. It only updates when the scroll state
                // changes, not on every scroll step.
                if (view.getFirstVisiblePosition() > 0) {
                    sideBar.setVisibility(VISIBLE);
                } else {
                    sideBar.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                refreshData();
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> buildSortModels(String[] data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data[i]);
            // Only the first character of the pinyin decides the section.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator to indexes within the count set in onEvent(BeanCategoryBrand).
        if (position > -1 && position < pageCount) {
            indicatorView.setCurrentIndicator(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtil.unregister(this);
    }

    private void refreshData() {
        ProductRequest.getInstance().getCategoryBrand();
        ProductRequest.getInstance().getAllSortBrand();
    }

    public void onEvent(BeanCategoryBrand bean) {
        if (bean.isSuccessCode()) {
            // Only a success finishes loading. A failure puts the empty view into its error state
            // with the response's desc and code.
            emptyView.finishLoading(true);
            brandList = bean.data.list;
            // An empty brand list returns early and leaves any pages built from an earlier
            // response in place.
            if (brandList == null || brandList.size() == 0) {
                return;
            }
            FragmentManager fm = getActivity().getSupportFragmentManager();
            TabFragmentPagerAdapter.Builder builder = new TabFragmentPagerAdapter.Builder(fm);
            // This is ceiling division. For example, 20 brands give 20/9 = 2 full pages plus 1
            // page for the remainder of 2, so 3 pages.
            pageCount = (brandList.size() / pageSize + (brandList.size() % pageSize == 0 ? 0 : 1));
            for (int i = 0; i < pageCount; i++) {
                List<BeanCategoryBrand.BrandItem> pageBrands = new ArrayList<>();
                // Full pages take exactly nine brands and the last page takes what is left. With
                // 20 brands, the third page covers indexes 18 and 19.
                if (brandList.size() > (i + 1) * pageSize) {
                    pageBrands = brandList.subList(i * pageSize, (i + 1) * pageSize);
                } else {
                    pageBrands = brandList.subList(i * pageSize, brandList.size());
                }
                // Each fragment gets a 1-based page number and a subList view of its slice of
                // brandList.
                builder.addFragment(BrandLogoFragment.newInstance(getContext(), i + 1, pageBrands));
            }
            indicatorView.setIndicatorCount(pageCount);
            // A new adapter replaces the previous one, then the pager returns to the first page.
            bannerPager.setAdapter(builder.build());
            bannerPager.setOverScrollMode(OVER_SCROLL_NEVER);
            bannerPager.setCurrentItem(0);
        } else {
            emptyView.showError(bean.desc, bean.code);
        }
    }

    public void onEvent(BeanAllSortBrand bean) {
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            // An empty answer hides the hot title and keeps the rows already in the list.
            if (bean.data.list == null || bean.data.list.size() == 0) {
                headerView.findViewById(R.id.hot_title_layout).setVisibility(View.INVISIBLE);
                return;
            }
            headerView.findViewById(R.id.hot_title_layout).setVisibility(View.VISIBLE);
            sortList.clear();
            for (int i = 0; i < bean.data.list.size(); i++) {
                // Groups without brands add no rows.
                if (bean.data.list.get(i).brandList == null || bean.data.list.get(i).brandList.size() == 0) {
                    continue;
                }
                for (int j = 0; j < bean.data.list.get(i).brandList.size(); j++) {
                    SortModel model = new SortModel();
                    // Each row shows the English and Chinese names separated by two spaces. It
                    // takes its section letter from the group name and keeps the web link that is
                    // opened on click.
                    model.setName(bean.data.list.get(i).brandList.get(j).brandNameEn + "  " +
                            bean.data.list.get(i).brandList.get(j).brandNameCh);
                    model.setSortLetters(bean.data.list.get(i).name);
                    model.setLink(bean.data.list.get(i).brandList.get(j).h5Url);
                    sortList.add(model);
                }
            }
            sortAdapter.setSortModels(sortList);
        } else {
            headerView.findViewById(R.id.hot_title_layout).setVisibility(View.INVISIBLE);
            emptyView.showError(bean.desc, bean.code);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reloads if either response has not produced data yet, so a failed or empty request is
        // retried the next time the view is created.
        if (sortList == null || sortList.size() == 0 || brandList == null || brandList.size() == 0) {
            emptyView.triggerReload();
        }
    }

    public void onEvent(ScrollToTopBean bean) {
        Logger.d("mess", "ScrollToTopBean............");
        // Acts only for index 12, and only while this view is visible.
        if (bean.getIndex() == 12 && this.getVisibility() == VISIBLE) {
            registerView(listView);
        }
    }
}
