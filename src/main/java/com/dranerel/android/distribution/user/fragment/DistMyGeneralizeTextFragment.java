/*
 * Shows a three-tab header over one child detail fragment that is created and placed into bodyView
 * with the view. A tab click stores its index in selectedIndex and runs refreshTabState. That
 * method highlights the chosen title and arrow, greys out the others and passes the tab's sort
 * type to the detail fragment. refreshTabState also runs on every onVisible. The ViewPager
 * callbacks are left empty.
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
 * Fragment: 我推广的通告
 */
public class DistMyGeneralizeTextFragment extends ApFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;

    private List<View> tabButtons;
    private List<ImageView> arrowImages;
    private List<TextView> titleViews;

    /**
     * All per-tab arrays share one index from 0 to 2, so adding a tab means extending each of them
     * and the loop bounds of 3.
     */
    private int[] tabButtonIds = new int[]{R.id.btn1, R.id.btn2, R.id.btn3};
    private int[] arrowIds = new int[]{R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] titleIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};

    private DistMyGeneralizeTextDetailFragment detailFragment;

    /**
     * The sort type per tab index differs from the product fragment: tab 0 sends 1, tab 1 sends 3
     * and tab 2 sends 5.
     */
    private int[] detailTypes = new int[]{1, 3, 5};

    /**
     * Kept on the fragment, so the chosen tab is restored on each onVisible even after the view is
     * rebuilt.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled by initTabs, which clears them before adding so repeated view creation keeps
        // exactly three entries each.
        tabButtons = new ArrayList<>();
        arrowImages = new ArrayList<>();
        titleViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dist_my_text, null);
        initTabs();
        return rootView;
    }

    /**
     * 初始化标签按钮和detail
     */
    private void initTabs() {
        // Each call creates a new detail fragment, and replace removes the one previously shown in
        // bodyView.
        detailFragment = new DistMyGeneralizeTextDetailFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.bodyView, detailFragment);
        transaction.commit();
        tabButtons.clear();
        arrowImages.clear();
        titleViews.clear();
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
        // Only a view whose id equals one of the three tab ids changes the selection.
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
        // This runs the full tab refresh, so the detail fragment receives the current sort type
        // every time this fragment is shown.
        refreshTabState();
    }

    private void refreshTabState() {
        // Guards against a refresh before onCreateView has created the detail fragment and filled
        // the view lists.
        if (detailFragment != null) {
            // 刷新tab按钮
            for (int i = 0; i < 3; i++) {
                if (i == selectedIndex) {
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
