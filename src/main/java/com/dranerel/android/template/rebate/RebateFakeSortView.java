/*
 * Pairs a left-hand category list with a vertical pager holding one fragment per category, and
 * keeps the two in step in both directions. The constructor inflates the layout and wires the list
 * adapter. onCreate registers for events and triggers a reload through the empty view when a
 * network is available and nothing is loaded yet. The reload requests the category list, and
 * onEvent(BeanProductBigSortList) fills the adapter and builds the pages, marking every page state
 * as "". IntPair events mark a page as loaded, or clear all states when second is -1.
 * selectPosition requests a page's data only when that page has a state that is not SUCCESS.
 */
package com.dranerel.android.template.rebate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductBigSort;
import com.dranerel.android.template.bean.BeanProductBigSortList;
import com.dranerel.android.template.home.adapter.HomePagerAdapter;
import com.dranerel.android.template.home.data.IntPair;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.VerticalViewPager;

import java.util.HashMap;
import java.util.List;

public class RebateFakeSortView extends ApView implements View.OnClickListener {

    private ListView bigListView;
    private RelativeLayout bigLayout;
    private EmptyView emptyView;

    private List<BeanProductBigSort> sortList;
    private BigSortAdapter sortAdapter;
    private VerticalViewPager verticalPager;
    /**
     * Maps page index to "" or successTag. It stays null until bindPages runs for the first time.
     */
    private HashMap<Integer, String> pageStates;
    private static String successTag = "SUCCESS";
    /**
     * Private and only ever read in this class, so it stays 0 and the first category starts
     * selected.
     */
    private static int selectedIndex = 0;

    public RebateFakeSortView(Context context) {
        this(context, null);
    }

    public RebateFakeSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.t_sort_view);
        initViews();
        initSortList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);

        // sortList and pageStates are set together when the list arrives, so the short-circuit
        // reaches pageStates.isEmpty() only after bindPages has created the map. A map emptied by
        // an IntPair -1 event also triggers a reload.
        if (emptyView.checkNetwork() && (sortList == null || sortList.isEmpty() || pageStates.isEmpty())) {
            emptyView.triggerReload();
        }
    }

    public void loadCategoryPage(String cid, int pageIndex) {
        // The page index travels as the request's extra string; page 3, for example, is sent as
        // "3".
        ProductRequest.getInstance().getSmallSortListAltWithExtra(cid, Integer.toString(pageIndex));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        bigListView = (ListView) findViewById(R.id.bigLV);
        bigLayout = (RelativeLayout) findViewById(R.id.bigRL);
        emptyView = (EmptyView) findViewById(R.id.emptyView);

        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                // The reply arrives as a BeanProductBigSortList event.
                ProductRequest.getInstance().getBigSortListAlt();
            }
        });
    }

    /**
     * Builds a new state map and a new pager adapter on every list reply, so any earlier loaded
     * marks are dropped. Fragment i receives index i and category i.
     */
    private void bindPages(List<BeanProductBigSort> aSortList) {
        pageStates = new HashMap<Integer, String>();
        verticalPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        HomePagerAdapter.Builder builder = new HomePagerAdapter.Builder(getActivity().getSupportFragmentManager());
        for (int i = 0; i < aSortList.size(); i++) {
            builder.addFragment(RebateSortFragment.newInstance(i, aSortList.get(i)));
            pageStates.put(i, "");
        }
        PagerAdapter adapter = builder.build();
        if (adapter != null) {
            verticalPager.setAdapter(adapter);
            // Keeps up to nine pages alive on each side of the current one, so fragments near the
            // current page are not destroyed while scrolling.
            verticalPager.setOffscreenPageLimit(9);
            verticalPager.setOverScrollMode(OVER_SCROLL_NEVER);
            verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe highlights the matching category and, through selectPosition, loads
                    // the page if it has not loaded yet.
                    sortAdapter.selectPosition(position);
                    sortAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initSortList() {
        sortAdapter = new BigSortAdapter(context, R.layout.product_search_big_type_item_new);
        bigListView.setAdapter(sortAdapter);
        bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions beyond the adapter's item count.
                if (sortAdapter != null && position < sortAdapter.getCount()) {
                    try {
                        verticalPager.setCurrentItem(position, false);
                        sortAdapter.selectPosition(position);
                        sortAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置获取各页面加载的状态
     */
    public void onEvent(IntPair bean) {
        // -1 clears every state. After that, selectPosition finds no entry and requests nothing
        // until bindPages runs again.
        if (bean.second == -1) {
            pageStates.clear();
        } else {
            pageStates.put(bean.second, successTag);
        }
    }

    /**
     * 读取左侧分类列表
     */
    public void onEvent(BeanProductBigSortList bean) {
        // A successful reply with null data returns here and leaves the empty view as it was.
        dismissLoading();
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data == null) {
                    return;
                }
                emptyView.finishLoading(true);
                sortList = bean.data;
                // Clearing before addAll means a repeated reply replaces the list instead of
                // appending to it.
                sortAdapter.clear();
                sortAdapter.addAll(sortList);
                bindPages(sortList);
                // Called after bindPages so the state map exists. On the first reply, index 0 has
                // the state "", so its category page is requested at once.
                sortAdapter.selectPosition(selectedIndex);
            } else {
                emptyView.showError(bean.desc, bean.code);
            }
        }
    }

    class BigSortAdapter extends BaseListAdapter<BeanProductBigSort> {
        private Context context;
        public int selectedPosition = selectedIndex;

        /**
         * Stores the selection and scrolls the list to it, but does not refresh the rows. Callers
         * call notifyDataSetChanged themselves where they need the highlight redrawn.
         */
        public void selectPosition(int position) {
            selectedPosition = position;
            bigListView.smoothScrollToPosition(position);

            // Skips loading when the pages are not built yet or the index has no state.
            if (pageStates == null || pageStates.get(position) == null) {
                return;
            }

            if (!pageStates.get(position).equals(successTag)) {
                loadCategoryPage(sortAdapter.getItem(position).cid, position);
            }
        }

        public BigSortAdapter(Context context, int layoutId) {
            super(context, layoutId);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, BeanProductBigSort item) {
            helper.setText(R.id.typeNameTV, item.categName);
            // The row matching selectedPosition gets the highlight colour and both selection
            // markers; every other row is reset, which matters because rows are recycled.
            if (selectedPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.typeNameTV, R.color.base_color_BC3);
                helper.setVisible(R.id.underline, true);
                helper.setVisible(R.id.selectStateIV, true);
            } else {
                helper.setTextColorRes(R.id.typeNameTV, R.color.base_color_BC4);
                helper.setVisible(R.id.underline, false);
                helper.setVisible(R.id.selectStateIV, false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
