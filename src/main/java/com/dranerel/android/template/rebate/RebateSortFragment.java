/*
 * Shows one top-level product category. newInstance copies the category bean into a parcelable
 * BigSort with its page position. onCreateView builds a banner header over a three-column grid of
 * subcategories. The grid starts empty and is filled when a BeanProductSmallSortList event with a
 * matching position arrives on EventBus. After filling, the fragment posts an IntPair carrying its
 * position, and it posts one carrying -1 when its view is destroyed. Tapping a subcategory opens
 * the search result screen for it.
 */
package com.dranerel.android.template.rebate;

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
import com.dranerel.android.template.home.widget.DispatchRecyclerView;
import com.dranerel.android.template.home.widget.SortBannerWidget;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RebateSortFragment extends Fragment {
    private RecyclerViewHeader headerView;
    private HorizontalScrollViewPager headerPager;
    private SortBannerWidget headerPagerAdapter;
    private IndicatorView headerIndicator;
    private DispatchRecyclerView recyclerView;

    private SmallSortAdapter sortAdapter;
    private int position = 0;

    private BigSort bigSort;

    /**
     * Only the listed fields reach the fragment, through BigSort under "item". pos becomes the
     * position used for event matching and for the tracking tag.
     */
    public static Fragment newInstance(int pos, BeanProductBigSort item) {
        BigSort sort = new BigSort();
        sort.banner1 = item.banner1;
        sort.banner2 = item.banner2;
        sort.bannerUrl1 = item.bannerurl1;
        sort.bannerUrl2 = item.bannerurl2;
        sort.categName = item.categName;
        sort.cid = item.cid;
        sort.company = item.company;
        sort.logoUrl = item.logourl;
        sort.logoUrl2 = item.logourl2;
        sort.logoUrl3 = item.logourl3;
        sort.logoUrl4 = item.logourl4;
        sort.sequence = item.sequence;

        Bundle args = new Bundle();
        args.putInt("position", pos);
        args.putParcelable("item", sort);
        RebateSortFragment fragment = new RebateSortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        bigSort = getArguments().getParcelable("item");

        Logger.debug("TAG", "onCreateView");
        View view = inflater.inflate(R.layout.sort_fragment, container, false);

        headerView = RecyclerViewHeader.fromXml(getActivity(), R.layout.sort_header);
        headerPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.viewPager);
        headerIndicator = (IndicatorView) headerView.findViewById(R.id.indicatorView);
        headerPagerAdapter = new SortBannerWidget(getActivity(), headerPager, headerIndicator);
        // The banner pager shows only when a category is present and both banner1 and banner2 are
        // non-empty; otherwise the pager and indicator are hidden.
        if (bigSort == null || TextUtils.isEmpty(bigSort.banner1) || TextUtils.isEmpty(bigSort.banner2)) {
            headerPager.setVisibility(View.GONE);
            headerIndicator.setVisibility(View.GONE);
        } else {
            headerPager.setVisibility(View.VISIBLE);
            headerPagerAdapter.bindBigSort(bigSort);
            headerPagerAdapter.setSelectedPosition(position);
        }
        sortAdapter = new SmallSortAdapter();
        recyclerView = (DispatchRecyclerView) view.findViewById(R.id.recycle_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 spans all 3 columns; every other item takes one column, so
                // they sit three to a row.
                return (position == 0) ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        headerView.attachTo(recyclerView);

        recyclerView.setAdapter(sortAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sortAdapter.setOnItemClickListener(new SmallSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                Intent intent = new Intent(getActivity(), RebateProductSearchResultActivity.class);
                intent.putExtra("categId", sortAdapter.getItem(position).parentCategId);
                intent.putExtra("secondCategId", sortAdapter.getItem(position).scid);
                // The listener's position parameter shadows the field, hence
                // RebateSortFragment.this.position. Fragment position 0 and tapped item 2 give
                // "13014.1.5".
                intent.putExtra("EXTRA_PTAG", String.format("13014.%1$d.%2$d", RebateSortFragment.this.position + 1, position + 3));
                RebateSortFragment.this.getActivity().startActivity(intent);
            }
        });

        // Subscribes this fragment's onEvent; onDestroyView unregisters it from the default
        // EventBus.
        EventBusUtil.register(this);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        IntPair info = new IntPair();
        // -1 tells listeners that this fragment's view is gone, in contrast to the position posted
        // after a load.
        info.second = -1;
        EventBus.getDefault().post(info);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("TAG", "onResume");
    }

    public void onEvent(BeanProductSmallSortList bean) {
        // Responses are matched by position as a string: position 2 accepts only a bean for which
        // isEquals("2") holds. Responses meant for other fragments are ignored.
        if (bean != null && bean.isEquals("" + position)) {
            if (bean.isSuccessCode()) {
                if (bean.data != null) {
                    List<BeanProductSmallSort> subList = bean.data;
                    // Clearing first means a repeated response for the same position replaces the
                    // list instead of duplicating it.
                    sortAdapter.clear();
                    sortAdapter.appendData(subList);

                    IntPair info = new IntPair();
                    info.second = position;
                    EventBus.getDefault().post(info);
                }
            } else if (bean.isErrorCode()) {
                ToastUtil2.showNetworkError(getActivity(), getActivity().getString(R.string.text_network_error));
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(getActivity(), bean.desc);
            }
        }
    }
}
