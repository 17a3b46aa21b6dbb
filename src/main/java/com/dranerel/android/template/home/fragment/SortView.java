/*
 * A two-pane category browser: top-level categories fill bigListView, and the subcategories of the
 * selected one fill smallGridView. Data arrives through event bus events handled by the two
 * onEvent overloads, so they only run while the view is registered, from onCreate until onDestroy.
 * The top-level reply fills bigAdapter and requests the subcategories of its first entry. Tapping
 * a category moves the selection, empties the grid and requests that category's subcategories, and
 * a subcategory reply is kept only if it matches the selected category. Tapping a subcategory
 * opens the search result screen, and drawing the selected category row also sets up the banner
 * pager.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductBigSort;
import com.dranerel.android.template.bean.BeanProductBigSortList;
import com.dranerel.android.template.bean.BeanProductSmallSort;
import com.dranerel.android.template.bean.BeanProductSmallSortList;
import com.dranerel.android.template.home.widget.SortBannerWidget;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 商品分类
 */
public class SortView extends ApView implements View.OnClickListener {
    private GridView smallGridView;
    private BigSortAdapter bigAdapter;
    private SmallSortAdapter smallAdapter;

    private ListView bigListView;
    private IndicatorView indicatorView;
    private HorizontalScrollViewPager viewPager;
    private SortBannerWidget bannerController;
    private LinearLayout smallLayout;
    private RelativeLayout bigLayout;
    /**
     * Last successful top-level list, null until the first reply; convert reads it by
     * bigAdapter.selectedPosition to bind the banner, so it must hold the same items in the same
     * order as bigAdapter.
     */
    private List<BeanProductBigSort> bigSortList;

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews looks up views, and initViews must run
        // before initAdapters, which sets adapters on bigListView and smallGridView.
        setContentView(R.layout.sort_view);
        initViews();
        initAdapters();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);


        // Requests the top-level list only when nothing is loaded, so running onCreate again keeps
        // the data already shown; an empty list counts as not loaded and is fetched again.
        if (bigSortList == null || bigSortList.isEmpty()) {
            showMessage(null);
            ProductRequest.getInstance().getBigSortList();
        }
    }

    /**
     * Only sends the request; the result comes back later as a BeanProductSmallSortList event
     * handled by the matching onEvent below.
     */
    public void loadSmallSorts(String categId) {
        ProductRequest.getInstance().getSmallSortList(categId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        bigListView = (ListView) this.findViewById(R.id.bigLV);
        smallGridView = (GridView) this.findViewById(R.id.smallLV);

        viewPager = (HorizontalScrollViewPager) this.findViewById(R.id.viewPager);

        indicatorView = (IndicatorView) this.findViewById(R.id.indicatorView);
        // Built after viewPager and indicatorView are looked up, because the banner controller is
        // handed both of them.
        bannerController = new SortBannerWidget(getActivity(), viewPager, indicatorView);
        smallLayout = (LinearLayout) this.findViewById(R.id.smallLL);
        bigLayout = (RelativeLayout) this.findViewById(R.id.bigRL);
    }

    private void initAdapters() {
        bigAdapter = new BigSortAdapter(context, R.layout.product_search_big_type_item_new);
        bigListView.setAdapter(bigAdapter);
        bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bigAdapter != null && position < bigAdapter.getCount()) {
                    try {
                        // The selection is set before notifyDataSetChanged so that convert redraws
                        // the highlight and the banner for the new row, and the grid is emptied
                        // right away so the old subcategories don't stay on screen while the
                        // request is pending.
                        bigAdapter.setSelectedPosition(position);
                        bigAdapter.notifyDataSetChanged();
                        smallAdapter.clear();
                        loadSmallSorts(bigAdapter.getItem(position).cid);
                    } catch (Exception e) {
                    }
                }
            }
        });
        smallAdapter = new SmallSortAdapter(context, R.layout.product_search_small_type_item);
        smallGridView.setAdapter(smallAdapter);
        smallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (smallAdapter != null && position < smallAdapter.getCount()) {
                    try {
                        Intent data = new Intent(context, ProductSearchResultActivity.class);
                        data.putExtra("categId", smallAdapter.getItem(position).parentCategId);
                        data.putExtra("secondCategId", smallAdapter.getItem(position).scid);
                        // Tracking tag built from the 1-based category index and the grid position
                        // plus 3, for example second category (selectedPosition 1) and first cell
                        // (position 0) gives "13014.2.3".
                        data.putExtra("EXTRA_PTAG", String.format("13014.%1$d.%2$d", bigAdapter.selectedPosition + 1, (position + 3)));
                        context.startActivity(data);
                    } catch (Exception e) {
                    }

                }
            }
        });
    }

    /**
     * Loading is dismissed before any check, so it also ends on failure or a null bean; an error
     * code shows the generic network error and any other failure shows the server's desc if it is
     * not empty.
     */
    public void onEvent(BeanProductBigSortList bean) {
        dismissLoading();
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    bigSortList = bean.data;
                    bigAdapter.clear();
                    bigAdapter.addAll(bigSortList);
                    // Index 0 matches the default selectedPosition, so on the first load this
                    // reply passes the category check in the subcategory handler; a new list does
                    // not reset the selection.
                    if (!bigSortList.isEmpty())
                        loadSmallSorts(bigSortList.get(0).cid);
                }
            } else if (bean.isErrorCode()) {
                ToastUtil2.showError(context, context.getString(R.string.text_network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc))
                    ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    /**
     * A reply whose subcategories belong to a category other than the selected one is ignored.
     */
    public void onEvent(BeanProductSmallSortList bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    List<BeanProductSmallSort> beanProductSmallSortList = bean.data;
                    // The check runs only when the reply is non-empty and the selection is in
                    // range; for example, with selected cid "12" and a reply whose first
                    // parentCategId is 15, "15" does not equal "12" and the grid stays unchanged,
                    // while an empty reply simply empties the grid.
                    if (!beanProductSmallSortList.isEmpty() && bigAdapter.selectedPosition < bigAdapter.getCount()
                            && !String.valueOf(beanProductSmallSortList.get(0).parentCategId).equals(bigAdapter.getItem(bigAdapter.selectedPosition).cid))
                        return;
                    smallAdapter.clear();
                    smallAdapter.addAll(beanProductSmallSortList);
                }
            } else if (bean.isErrorCode()) {
                ToastUtil2.showError(context, context.getString(R.string.text_network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc))
                    ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    /**
     * Draws the top-level rows; because it reaches viewPager, bannerController and bigSortList of
     * the enclosing view, it is an inner class.
     */
    class BigSortAdapter extends BaseListAdapter<BeanProductBigSort> {
        /**
         * Starts at 0, so the first row is highlighted before any tap; the click handler reads it
         * for the tracking tag, and the subcategory handler reads it to filter stale replies.
         */
        public int selectedPosition = 0;
        private Context context;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public BigSortAdapter(Context context, int listItemLayoutResId) {
            super(context, listItemLayoutResId);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, BeanProductBigSort item) {
            helper.setText(R.id.typeNameTV, item.categName);

            // Only the binding of the selected row touches the banner pager, so the banner shows
            // or hides each time that row is redrawn, and it is hidden when both banner1 and
            // banner2 are empty.
            if (selectedPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.typeNameTV, R.color.base_color_BC3);
                helper.setVisible(R.id.underline, true);
                helper.setVisible(R.id.selectStateIV, true);

                if (TextUtils.isEmpty(item.banner1) && TextUtils.isEmpty(item.banner2)) {
                    viewPager.setVisibility(View.GONE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    // Relies on bigSortList mirroring the adapter so the same index finds the same
                    // item.
                    bannerController.bindProductBigSort(bigSortList.get(selectedPosition), selectedPosition);
                }
            } else {
                helper.setTextColorRes(R.id.typeNameTV, R.color.base_color_BC4);
                helper.setVisible(R.id.underline, false);
                helper.setVisible(R.id.selectStateIV, false);
            }
        }
    }

    /**
     * Draws each subcategory cell as a name plus its logo.
     */
    class SmallSortAdapter extends BaseListAdapter<BeanProductSmallSort> {
        private Context context;

        public SmallSortAdapter(Context context, int listItemLayoutResId) {
            super(context, listItemLayoutResId);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, BeanProductSmallSort item) {
            if (!TextUtils.isEmpty(item.categName))
                helper.setText(R.id.typeName, item.categName);
            else
                helper.setText(R.id.typeName, item.categName);
            // The cell's image view is cast to SimpleDraweeView, so the item layout must declare
            // typeImage as that type.
            ImageLoader.displayImage((SimpleDraweeView) helper.getView(R.id.typeImage), item.logourl);
        }
    }

    /**
     * Taps are handled by the item click listeners set in initAdapters; this view-level handler
     * does nothing.
     */
    @Override
    public void onClick(View v) {

    }

}
