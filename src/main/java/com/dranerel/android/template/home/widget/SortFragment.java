/*
 * A fragment for one product category. A header holds a two-image banner, and a three-column grid
 * lists subcategories that open a search when tapped. The category data is copied into a
 * parcelable and stored in the arguments with the page position, so a rebuilt fragment can read it
 * back. Subcategory lists arrive as EventBus events filtered by this page's position. On a
 * successful load the fragment posts an IntPair carrying its position, and when its view is
 * destroyed it posts one with -1.
 */
package com.dranerel.android.template.home.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductBigSort;
import com.dranerel.android.template.bean.BeanProductSmallSort;
import com.dranerel.android.template.bean.BeanProductSmallSortList;
import com.dranerel.android.template.home.adapter.SmallSortAdapter;
import com.dranerel.android.template.home.data.BigSort;
import com.dranerel.android.template.home.data.IntPair;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SortFragment extends Fragment {
    private DispatchRecyclerView recyclerView;

    private SmallSortAdapter adapter;

    private RecyclerViewHeader header;
    private HorizontalScrollViewPager viewPager;
    private IndicatorView indicatorView;
    private SortBannerWidget bannerController;

    private BigSort bigSort;

    private int position = 0;

    /**
     * Copies the response bean field by field into BigSort. That object can be kept in the
     * arguments bundle as a Parcelable and restored when the fragment is recreated.
     */
    public static Fragment newInstance(int position, BeanProductBigSort bigSort1) {
        BigSort bigSort = new BigSort();
        bigSort.banner1 = bigSort1.banner1;
        bigSort.banner2 = bigSort1.banner2;
        bigSort.bannerUrl1 = bigSort1.bannerurl1;
        bigSort.bannerUrl2 = bigSort1.bannerurl2;
        bigSort.categName = bigSort1.categName;
        bigSort.cid = bigSort1.cid;
        bigSort.company = bigSort1.company;
        bigSort.logoUrl = bigSort1.logourl;
        bigSort.logoUrl2 = bigSort1.logourl2;
        bigSort.logoUrl3 = bigSort1.logourl3;
        bigSort.logoUrl4 = bigSort1.logourl4;
        bigSort.sequence = bigSort1.sequence;

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("item", bigSort);
        SortFragment fragment = new SortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read fresh on every view creation, so the fragment relies only on its arguments, not on
        // earlier fields.
        position = getArguments().getInt("position");
        bigSort = getArguments().getParcelable("item");
        Logger.d("TAG", "onCreateView");
        View view = inflater.inflate(R.layout.sort_fragment, container, false);

        // The header is built separately and attached to the list only once the layout manager and
        // adapter are set.
        header = RecyclerViewHeader.fromXml(getActivity(), R.layout.sort_header);
        viewPager = (HorizontalScrollViewPager) header.findViewById(R.id.viewPager);
        indicatorView = (IndicatorView) header.findViewById(R.id.indicatorView);
        // big category banner
        bannerController = new SortBannerWidget(getActivity(), viewPager, indicatorView);
        // The banner shows only when both banner images are present. Otherwise the pager and the
        // indicator are both hidden.
        if (bigSort != null && !TextUtils.isEmpty(bigSort.banner1) && !TextUtils.isEmpty(bigSort.banner2)) {
            viewPager.setVisibility(View.VISIBLE);
            bannerController.bindBigSort(bigSort);
            bannerController.setSelectedPosition(position);
        } else {
            viewPager.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
        }
        adapter = new SmallSortAdapter();

        recyclerView = (com.dranerel.android.template.home.widget.DispatchRecyclerView) view.findViewById(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter item 0 takes all three columns, and every other item takes one cell.
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        header.attachTo(recyclerView);
        // Turns off the over-scroll glow at the list edges.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new SmallSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                Intent i = new Intent(getActivity(), ProductSearchResultActivity.class);
                i.putExtra("categId", adapter.getItem(position).parentCategId);
                i.putExtra("secondCategId", adapter.getItem(position).scid);
                // The inner position parameter hides the field, so the page index is taken through
                // SortFragment.this. For example, page 0 with item 2 gives "13014.1.5".
                i.putExtra("EXTRA_PTAG", String.format("13014.%1$d.%2$d", SortFragment.this.position + 1, position + 3));
                getActivity().startActivity(i);
            }
        });

        // Registered for onEvent for as long as the view exists. The matching unregister runs in
        // onDestroyView.
        EventBusUtil.register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // second = -1 tells listeners that this page no longer shows a loaded list.
        IntPair info = new IntPair();
        info.second = -1;
        EventBus.getDefault().post(info);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no state is saved
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("TAG", "onResume");
    }

    /**
     * Called by the name-based EventBus for each posted BeanProductSmallSortList. Only lists
     * tagged with this page's position as a string are handled. For example, page 2 accepts a bean
     * tagged "2".
     */
    public void onEvent(BeanProductSmallSortList bean) {
        if (bean == null) {
            return;
        }
        if (bean.isEquals("" + position)) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    List<BeanProductSmallSort> subList = bean.data;
                    // Replaces the grid's contents instead of adding to them, then posts this
                    // page's position to show that its data is loaded.
                    adapter.clear();
                    adapter.appendData(subList);
                    IntPair info = new IntPair();
                    info.second = position;
                    EventBus.getDefault().post(info);
                }
            } else if (bean.isErrorCode()) {
                ToastUtil2.showNetworkError(getActivity(), getActivity().getString(R.string.text_network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.showMessage(getActivity(), bean.desc);
                }
            }
        }
    }
}
