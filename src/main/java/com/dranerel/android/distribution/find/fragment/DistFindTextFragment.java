/*
 * Drives a three-tab header and one shared detail view that sits in the body container. The
 * selected index picks the green title, the visible arrow and the type code sent to the detail
 * view. The click handler and onShow both redraw through updateTabs. initViews depends on the
 * lists made in onCreate, and the detail view gets resume and pause from this fragment's
 * lifecycle.
 */
package com.dranerel.android.distribution.find.fragment;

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

public class DistFindTextFragment extends ApFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;
    /**
     * The same index in buttonIds, arrowIds and titleIds names one tab, and the lists built in
     * initViews follow that index.
     */
    private int[] buttonIds = new int[]{R.id.btn1, R.id.btn2, R.id.btn3};
    private List<View> buttons;
    private int[] arrowIds = new int[]{R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private List<ImageView> arrowViews;
    private int[] titleIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    private List<TextView> titleViews;

    private DistFindTextDetailFragment detailFragment;

    /**
     * Tab index to detail type code in tab order, so the first tab sends 2, the second 3 and the
     * third 4. For example, a click on btn3 leads to setData(4).
     */
    private int[] tabTypes = new int[]{2, 3, 4};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttons = new ArrayList<>();
        arrowViews = new ArrayList<>();
        titleViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold bodyView and every id in the three id arrays, or the findViewById
        // lookups in initViews return null.
        rootView = inflater.inflate(R.layout.dist_find_text, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        // The detail page is a view, so it is added to the body container directly.
        detailFragment = new DistFindTextDetailFragment(getActivity());
        ((ViewGroup) rootView.findViewById(R.id.bodyView)).addView(detailFragment);

        // The loop uses the length of buttonIds for all three arrays, so their lengths must match.
        for (int i = 0; i < buttonIds.length; i++) {
            View btn = rootView.findViewById(buttonIds[i]);
            btn.setOnClickListener(this);
            buttons.add(btn);
            ImageView iv = (ImageView) rootView.findViewById(arrowIds[i]);
            arrowViews.add(iv);
            TextView tv = (TextView) rootView.findViewById(titleIds[i]);
            titleViews.add(tv);
        }
    }

    /**
     * Defaults to the first tab until a button is clicked.
     */
    private int selectedIndex = 0;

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
        // Compares the clicked id with each tab id. Only a match changes selectedIndex and
        // redraws.
        for (int i = 0; i < 3; i++) {
            if (view.getId() == buttonIds[i]) {
                selectedIndex = i;
                updateTabs();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail view is not managed by a FragmentManager here, so it relies on these calls to
        // learn about resume and pause.
        detailFragment.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        detailFragment.onPause();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Redraws the tabs and sends the current type to the detail view each time the page is
        // shown.
        updateTabs();
    }

    private void updateTabs() {
        // Sets each of the three tabs to selected or unselected styling in one pass, so exactly
        // one arrow ends up visible.
        for (int i = 0; i < 3; i++) {
            if (i == selectedIndex) {
                detailFragment.setData(tabTypes[i]);
                titleViews.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_green));
                arrowViews.get(i).setVisibility(View.VISIBLE);
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                arrowViews.get(i).setVisibility(View.GONE);
            }
        }
    }
}
