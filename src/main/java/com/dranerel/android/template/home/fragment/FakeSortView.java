/*
 * Shows a two-pane category browser: a list of top-level categories kept in step with a vertical
 * pager that holds one SortFragment per category. The category list arrives as a
 * BeanProductBigSortList event, which refills the list adapter and rebuilds the pager. Tapping a
 * row and swiping to a page both call selectItem, which highlights the row and requests that
 * page's sub-categories unless pageTags already marks the page as loaded. pageTags is state shared
 * by the pager setup, the IntPair events and selectItem, keyed by page index. Events reach this
 * view only between the registration in onCreate and the unregistration in onDestroy.
 */
package com.dranerel.android.template.home.fragment;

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
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.home.adapter.HomePagerAdapter;
import com.dranerel.android.template.home.data.IntPair;
import com.dranerel.android.template.home.widget.SortFragment;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.VerticalViewPager;

import java.util.HashMap;
import java.util.List;

public class FakeSortView extends ApView implements View.OnClickListener {
    private ListView bigListView;
    private RelativeLayout bigLayout;
    /**
     * Maps page index to a load flag: "" means not yet loaded and successFlag means loaded. It is
     * null until setupPager first runs.
     */
    private HashMap<Integer, String> pageTags;
    private List<BeanProductBigSort> sortList;
    private VerticalViewPager verticalPager;
    private BigSortAdapter sortAdapter;
    private EmptyView emptyView;
    private static String successFlag = "SUCCESS";

    /**
     * Static, so its value is shared by every instance. It seeds the adapter's highlighted row and
     * is reselected after each successful list load.
     */
    private static int selectedPosition = 0;// 被选中的item

    public FakeSortView(Context context) {
        this(context, null);
    }

    public FakeSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.t_sort_view);
        findViews();
        initBigList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);
        // A reload runs when no categories are held or no page flags exist, for example after an
        // IntPair with second == -1 has cleared them. The reload listener fetches the big-sort
        // list. Because sortList is checked first, pageTags is read only once a list has been
        // stored, and by then setupPager has created it.
        if (sortList == null || sortList.isEmpty() || pageTags.isEmpty()) {
            emptyView.triggerReload();
        }
    }

    /**
     * The page index goes along as a string extra with the category id.
     */
    public void requestSortItems(String categId, int pos) {
        ProductRequest.getInstance().getSmallSortListWithExtra(categId, Integer.toString(pos));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void findViews() {
        bigListView = (ListView) findViewById(R.id.bigLV);
        bigLayout = (RelativeLayout) findViewById(R.id.bigRL);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                ProductRequest.getInstance().getBigSortList();
            }
        });
    }

    /**
     * Runs again on every successful list, so pageTags and the pager adapter are replaced each
     * time. Every page's flag is reset to "", which makes each page eligible for a request the
     * first time it is selected.
     */
    private void setupPager(List<BeanProductBigSort> list) {
        pageTags = new HashMap<>();
        verticalPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        HomePagerAdapter.Builder builder = new HomePagerAdapter.Builder(getActivity().getSupportFragmentManager());
        for (int i = 0; i < list.size(); i++) {
            builder.addFragment(SortFragment.newInstance(i, list.get(i)));
            pageTags.put(i, "");
        }

        PagerAdapter adapter = builder.build();
        // If build() returns null, the pager keeps whatever adapter it had and gets no page-change
        // listener.
        if (adapter != null) {
            verticalPager.setAdapter(adapter);
            // Keeps up to nine pages on each side of the current one alive, so those fragments are
            // not torn down while swiping.
            verticalPager.setOffscreenPageLimit(9);
            verticalPager.setOverScrollMode(VerticalViewPager.OVER_SCROLL_NEVER);
            verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    sortAdapter.selectItem(position);
                    sortAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void initBigList() {
        sortAdapter = new BigSortAdapter(context, R.layout.product_search_big_type_item_new);
        bigListView.setAdapter(sortAdapter);
        bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores positions the adapter has no item for.
                if (sortAdapter == null || position >= sortAdapter.getCount()) {
                    return;
                }
                // Any exception from jumping the pager or reselecting is swallowed, and the click
                // then has no further effect.
                try {
                    verticalPager.setCurrentItem(position, false);
                    sortAdapter.selectItem(position);
                    sortAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A second value of -1 empties every flag, so the next onCreate triggers a reload. Any other
     * value marks that page as loaded; for example, second = 3 stores {3: "SUCCESS"}, and
     * selectItem(3) then sends no request.
     */
    public void onEvent(IntPair bean) {
        if (bean.second == -1) {
            pageTags.clear();// 清空 pageTags 的标志值
        } else {
            Integer integer = bean.second;
            pageTags.put(integer, successFlag);// 保存各个 page 的标志值
        }
    }

    /**
     * A null bean only dismisses loading. A failure shows the error's desc and code, and a success
     * with null data changes nothing. On success the adapter is filled before setupPager, and
     * selectItem runs last because it reads the pageTags that setupPager has just created.
     */
    public void onEvent(BeanProductBigSortList bean) {
        dismissLoading();
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    emptyView.finishLoading(true);
                    sortList = bean.data;
                    sortAdapter.clear();
                    sortAdapter.addAll(sortList);
                    setupPager(sortList);
                    sortAdapter.selectItem(selectedPosition);
                }
            } else {
                emptyView.showError(bean.desc, bean.code);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    class BigSortAdapter extends BaseListAdapter<BeanProductBigSort> {
        public int selected = selectedPosition;
        private Context context;

        public BigSortAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
        }

        /**
         * Sends a request only when the page's flag exists and is not successFlag. A missing key,
         * or a null map, sends nothing. With five categories just loaded, selectItem(2) finds ""
         * and requests category 2's items; after an IntPair with second = 2, it does not.
         */
        public void selectItem(int position) {
            selected = position;
            bigListView.smoothScrollToPosition(position);
            //判断 position 位置上的item对应的page是否已经请求数据成功了
            if (pageTags != null && pageTags.get(position) != null && !pageTags.get(position).equals(successFlag)) {
                requestSortItems(((BeanProductBigSort)sortAdapter.getItem(position)).cid, position);
            }
        }

        @Override
        protected void convert(ViewHolder helper, BeanProductBigSort item) {
            helper.setText(R.id.typeNameTV, item.categName);
            // The highlighted row is the one whose position equals selected. Other rows get the
            // plain colour and hidden markers, which resets views that are recycled.
            if (selected == helper.getPosition()) {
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

    public void onEvent(ScrollToTopBean bean) {
        // Responds only to index 10, and only while this view is visible, by registering the list
        // and returning the pager to its first page.
        if (bean.getIndex() == 10) {
            if (this.getVisibility() == View.VISIBLE) {
                registerView(bigListView);
                verticalPager.setCurrentItem(0);
            }
        }
    }
}
