/*
 * Shows a commission-detail screen with three tabs over a swipeable pager, each page a
 * DistIncomeDetailFragment given list type 1, 2 or 3. onCreate reads an optional string extra,
 * then initViews builds the fragments, wires the click listeners and attaches the pager adapter,
 * whose page list is copied from the three fragment fields. A tab click moves the pager, shows
 * that tab's underline indicator and highlights its label, while the right-hand button opens the
 * commission rules in a web screen.
 */
package com.dranerel.android.distribution.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.android.distribution.home.fragment.DistIncomeDetailFragment;
import com.dranerel.android.module.user.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class DistIncomeDetailednessActivity extends ApActivity implements View.OnClickListener {
    private DistIncomeFragmentAdapter pagerAdapter;
    private TextView titleView;
    private RelativeLayout backButton;
    private TextView rightButton;
    private TextView yesterdayTab;
    private ImageView indicatorFirst;
    private ImageView indicatorSecond;
    private ImageView indicatorThird;
    private TextView sevenDayTab;
    private TextView thirdTab;
    private ScrollViewPager bodyPager;
    private int screenWidth;
    private DistIncomeDetailFragment firstFragment;
    private DistIncomeDetailFragment secondFragment;
    private DistIncomeDetailFragment thirdFragment;

    /**
     * Used both as the intent extra key and as the value that extra must carry: the third page is
     * preselected only when the extra named fromRedPacket holds exactly the string fromRedPacket.
     */
    public static String fromRedPacketKey = "fromRedPacket";
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_income_detailed);
        // Null when the launching intent has no such extra; the check in initViews tests for null
        // before calling equals.
        source = this.getIntent().getStringExtra(fromRedPacketKey);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.dist_text_commision_detail));

        // The fragments must exist before the adapter is constructed further down, because the
        // adapter copies these three fields into its list when it is created; if they were built
        // later, that list would hold nulls.
        firstFragment = new DistIncomeDetailFragment();
        firstFragment.setListType(1);

        secondFragment = new DistIncomeDetailFragment();
        secondFragment.setListType(2);

        thirdFragment = new DistIncomeDetailFragment();
        thirdFragment.setListType(3);

        indicatorFirst = (ImageView) findViewById(R.id.img1);
        indicatorSecond = (ImageView) findViewById(R.id.img2);
        indicatorThird = (ImageView) findViewById(R.id.img3);

        yesterdayTab = (TextView) findViewById(R.id.yesterdayRB);
        sevenDayTab = (TextView) findViewById(R.id.sevenDayRB);
        thirdTab = (TextView) findViewById(R.id.oneMonthRB);

        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        bodyPager = (ScrollViewPager) findViewById(R.id.bodyView);
        rightButton = (TextView) findViewById(R.id.rightBtn);

        backButton.setOnClickListener(this);
        yesterdayTab.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        pagerAdapter = new DistIncomeFragmentAdapter(getSupportFragmentManager());
        // With three pages no page has more than two neighbours, so a limit of 3 keeps all three
        // fragments attached once they are created.
        bodyPager.setOffscreenPageLimit(3);
        bodyPager.setAdapter(pagerAdapter);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Each indicator spans one third of the screen, one per tab; a 1080 px wide display gives
        // 360 px, with the height taken from the radioBtn_line_height dimension.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth / 3),
                (int) getResources().getDimension(R.dimen.radioBtn_line_height));
        // Bottom alignment keeps the indicator under the tab labels; these params are applied to
        // the first indicator only.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        indicatorFirst.setLayoutParams(params);

        // A launch carrying the matching extra opens on the third page and shows only the third
        // indicator.
        if (source != null && source.equals(fromRedPacketKey)) {
            bodyPager.setCurrentItem(2);
            indicatorThird.setVisibility(View.VISIBLE);
            indicatorSecond.setVisibility(View.GONE);
            indicatorFirst.setVisibility(View.GONE);
        }

        rightButton.setText(R.string.dist_text_commission_rules);
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews; each tab branch
        // selects its page, shows only its own indicator, colours its own label dranerel_c2 and
        // sets the other two labels to text_black.
        if (v == yesterdayTab) {
            bodyPager.setCurrentItem(0);
            indicatorFirst.setVisibility(View.VISIBLE);
            indicatorSecond.setVisibility(View.GONE);
            indicatorThird.setVisibility(View.GONE);
            yesterdayTab.setTextColor(getResources().getColor(R.color.dranerel_c2));
            sevenDayTab.setTextColor(getResources().getColor(R.color.text_black));
            thirdTab.setTextColor(getResources().getColor(R.color.text_black));

        } else if (v == sevenDayTab) {
            bodyPager.setCurrentItem(1);
            indicatorSecond.setVisibility(View.VISIBLE);
            indicatorFirst.setVisibility(View.GONE);
            indicatorThird.setVisibility(View.GONE);
            yesterdayTab.setTextColor(getResources().getColor(R.color.text_black));
            sevenDayTab.setTextColor(getResources().getColor(R.color.dranerel_c2));
            thirdTab.setTextColor(getResources().getColor(R.color.text_black));

        } else if (v == thirdTab) {
            bodyPager.setCurrentItem(2);
            indicatorThird.setVisibility(View.VISIBLE);
            indicatorSecond.setVisibility(View.GONE);
            indicatorFirst.setVisibility(View.GONE);
            yesterdayTab.setTextColor(getResources().getColor(R.color.text_black));
            sevenDayTab.setTextColor(getResources().getColor(R.color.text_black));
            thirdTab.setTextColor(getResources().getColor(R.color.dranerel_c2));

        } else if (v == backButton) {
            finish();

        } else if (v == rightButton) {
            // The rules page is passed to WebActivity through the url and EXTRA_TITLE extras, and
            // the activity is started from appContext rather than from this activity.
            Intent intent = new Intent(appContext, WebActivity.class);
            intent.putExtra("url", "http://m.shop.example/rebate/commission_rules.html?appJson={type:600}");
            intent.putExtra("EXTRA_TITLE", appContext.getString(R.string.dist_text_commission_rules));
            appContext.startActivity(intent);
        }
    }

    /**
     * A non-static inner class, so its list initializer can read the enclosing activity's fragment
     * fields. Field initializers run right after super(fm) returns, so the list is filled during
     * construction and keeps whatever fragment instances existed at that moment.
     */
    public class DistIncomeFragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = buildFragmentList();

        private List<Fragment> buildFragmentList() {
            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(firstFragment);
            fragments.add(secondFragment);
            fragments.add(thirdFragment);
            return fragments;
        }

        public DistIncomeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to list types 1, 2 and 3, matching the tab order used in
            // onClick.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The list is final and always holds three entries, so this returns 3.
            return (fragments == null || fragments.isEmpty()) ? 0 : fragments.size();
        }
    }
}
