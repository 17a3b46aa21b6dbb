/*
 * Puts a three-tab bar above a single child detail fragment that is placed into bodyView each time
 * the view is created. Tapping a tab records its index and calls refreshTabState. That method
 * colours the chosen title green, shows only its arrow and hands the detail fragment that tab's
 * sort type. The same refresh runs on each onVisible. All per-tab data sits in parallel arrays and
 * lists indexed 0 to 2. The ViewPager listener methods are empty.
 */
package com.dranerel.android.distribution.user.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.fragment.ApFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment: 我推广的商品
 */
public class DistMyGeneralizeProductFragment extends ApFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;

    private List<View> tabButtons;
    private List<ImageView> arrowImages;
    private List<TextView> titleViews;

    /**
     * The tab, arrow and title id arrays, together with detailTypes, must stay the same length and
     * order, because every loop uses one index i across all of them.
     */
    private int[] tabButtonIds = new int[]{R.id.btn1, R.id.btn2, R.id.btn3};
    private int[] arrowIds = new int[]{R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] titleIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};

    private DistMyGeneralizeProductDetailFragment detailFragment;

    /**
     * Maps a tab index to the sort type sent to the detail fragment: tab 0 sends 1, tab 1 sends 5
     * and tab 2 sends 3.
     */
    private int[] detailTypes = new int[]{1, 5, 3};

    /**
     * This is a fragment field rather than view state, so the chosen tab survives a view rebuild
     * and is re-applied by onVisible. It starts at the first tab.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created once per fragment here and filled in initTabs, which clears them
        // first so a second onCreateView does not leave stale views in them.
        tabButtons = new ArrayList<>();
        arrowImages = new ArrayList<>();
        titleViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dist_my_product, null);
        initTabs();
        return rootView;
    }

    /**
     * 初始化标签按钮和detail
     */
    private void initTabs() {
        // A fresh detail fragment is made on every view creation, and replace swaps out any detail
        // fragment already in bodyView.
        detailFragment = new DistMyGeneralizeProductDetailFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.bodyView, detailFragment);
        transaction.commit();
        tabButtons.clear();
        arrowImages.clear();
        titleViews.clear();
        // The fixed count of 3 matches the array lengths above.
        for (int i = 0; i < 3; i++) {
            View btn = rootView.findViewById(tabButtonIds[i]);
            btn.setOnClickListener(this);
            tabButtons.add(btn);

            arrowImages.add((ImageView) rootView.findViewById(arrowIds[i]));

            titleViews.add((TextView) rootView.findViewById(titleIds[i]));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // The clicked view's id is compared with each tab id. Only a match changes selectedIndex
        // and refreshes the tabs, so clicks from other views do nothing.
        for (int i = 0; i < 3; i++) {
            int id = tabButtonIds[i];
            if (view.getId() == id) {
                selectedIndex = i;
                refreshTabState();
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Re-applies the current tab whenever the fragment becomes visible, which also sends its
        // sort type to the detail fragment again.
        refreshTabState();
    }

    private void refreshTabState() {
        // detailFragment is null until onCreateView runs, so a refresh before that point changes
        // nothing.
        if (detailFragment != null) {
            // 刷新tab按钮
            for (int i = 0; i < 3; i++) {
                if (i == selectedIndex) {
                    // The sort type is sent on every refresh, even when the selected tab has not
                    // changed.
                    detailFragment.setSortType(detailTypes[i]);
                    titleViews.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_green));
                    arrowImages.get(i).setVisibility(View.VISIBLE);
                } else {
                    titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                    arrowImages.get(i).setVisibility(View.GONE);
                }
            }
        }
    }
}
