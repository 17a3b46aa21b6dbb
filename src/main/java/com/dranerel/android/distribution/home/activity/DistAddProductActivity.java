/*
 * Lets the user browse products by category. It requests the category list from DistFindManager.
 * When the ProductCategoryBean arrives through EventBus, it builds one DistAddProductFragment per
 * category in a swipeable pager and fills a grid overlay with the category names. Picking a name
 * in the grid hides the overlay, moves the pager to that page and loads its first batch; the
 * search button opens DistSearchProductActivity and passes on the entry action and product ids.
 * The fragments list and categoryList share indexes, which the pager, bindFragments and the grid's
 * click handler all depend on.
 */
package com.dranerel.android.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ScrollViewPager;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.distribution.home.fragment.DistAddProductFragment;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DistAddProductActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String EXTRA_PIDS = "EXTRA_PIDS";
    public static final String ENTER_EDIT_ESSAY = "ENTER_EDIT_ESSAY";
    public static final String ACTION_ENTER_FROM_SEARCH = "ACTION_ENTER_FROM_SEARCH";
    public static final String ENTER_ACTION = "ENTER_ACTION";

    private CategoryPagerAdapter pagerAdapter;
    private ArrayList<String> categoryNames;
    private RelativeLayout backBtn;
    private ScrollViewPager bodyPager;
    private FrameLayout cateView;
    private RelativeLayout moreLayout;
    private CategoryGridAdapter categoryAdapter;
    private GridView categoryGrid;
    private TextView cateBtn;
    private ImageView searchBtn;
    private List<DistAddProductFragment> fragments;
    private List<ProductCategoryBean.CategoryListInfo> categoryList;
    private String[] pids;
    private String enterAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. finish only marks the activity to close, so the rest of
        // onCreate still runs when the activity is entered from search.
        checkSearchEntry();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_home_add_product);
        fragments = new ArrayList<>();

        // Defaulted to an empty string so the value forwarded to the search screen is never null.
        enterAction = getIntent().getStringExtra(ENTER_ACTION);
        if (TextUtils.isEmpty(enterAction)) {
            enterAction = "";
        }

        String mExtraPids = getIntent().getStringExtra(EXTRA_PIDS);
        if (!TextUtils.isEmpty(mExtraPids)) {
            // Ids arrive comma-separated, so "12,34" gives two entries. pids stays null when the
            // extra is absent or empty.
            pids = mExtraPids.split(",");
            Logger.i("DistAddProductActivity receive pids" + TextUtils.join(",", pids));
        }

        initPagerViews();
        initCateViews();

        // Registered before the request so the category result can reach onEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        DistFindManager.getInstance(appContext.getApplicationContext()).loadCategories(null);
    }

    private void checkSearchEntry() {
        String action = getIntent().getStringExtra(ENTER_ACTION);
        if (!TextUtils.isEmpty(action) && action.equals(ACTION_ENTER_FROM_SEARCH)) {
            finish();
        }
    }

    private void initCateViews() {
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        moreLayout.setOnClickListener(this);
        cateView = (FrameLayout) findViewById(R.id.cateView);
        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });

        categoryAdapter = new CategoryGridAdapter(appContext);
        categoryGrid = (GridView) findViewById(R.id.gv_more);
        categoryGrid.setAdapter(categoryAdapter);
    }

    private void initPagerViews() {
        cateBtn = (TextView) findViewById(R.id.cateBtn);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        bodyPager = (ScrollViewPager) findViewById(R.id.bodyView);
        bodyPager.setOnPageChangeListener(this);

        backBtn.setOnClickListener(this);
        searchBtn = (ImageView) findViewById(R.id.iv_search);
        searchBtn.setOnClickListener(this);
    }


    /**
     * EventBus calls this by naming convention with the category result. On errCode 0 it builds
     * names, fragments and pages in the same order as categoryList; any other code only shows a
     * network error toast.
     */
    public void onEvent(ProductCategoryBean bean) {
        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) return;
            categoryList = bean.obj;
            categoryNames = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                categoryNames.add(categoryList.get(i).cname);
            }
            // The button shows the first category when there is one.
            if (!bean.obj.isEmpty()) {
                cateBtn.setText(bean.obj.get(0).cname);
            }
            categoryAdapter.addAll(categoryNames);

            for (int i = 0; i < categoryList.size(); i++) {
                DistAddProductFragment searchProductFragment = new DistAddProductFragment();
                // Ids are 1-based list positions: with three categories the fragments get 1, 2 and
                // 3.
                searchProductFragment.setCategoryId(i + 1);
                fragments.add(searchProductFragment);
            }

            pagerAdapter.setFragments(fragments);
            // Keeps every category page alive, so no page is recreated when swiping back to it.
            bodyPager.setOffscreenPageLimit(categoryList.size());
            bodyPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Runs after the adapter is set, so each fragment gets the sub-list of the category at
            // its own index.
            bindFragments();
        } else {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        }

    }

    private void bindFragments() {
        for (int i = 0; i < categoryList.size(); i++) {
            fragments.get(i).showCategories(categoryList.get(i).flist);
        }
    }

    @Override
    public void onClick(View v) {
        // The overlay opens only after categories have loaded.
        if (v == moreLayout) {
            if (categoryList != null && categoryList.size() > 0) {
                cateView.setVisibility(View.VISIBLE);
            }
        }
        if (v == searchBtn) {
            Intent intent = new Intent(appContext, DistSearchProductActivity.class);
            intent.putExtra(ENTER_ACTION, enterAction);
            // Forwards the original comma-separated pids extra unchanged, not the split array.
            intent.putExtra(EXTRA_PIDS, getIntent().getStringExtra(EXTRA_PIDS));
            Logger.i("DistAddProductActivity pids" + getIntent().getStringExtra(EXTRA_PIDS));
            startActivity(intent);
            cateView.setVisibility(View.GONE);
        } else if (v == backBtn) {
            // Back first closes an open category overlay, and finishes the activity only when the
            // overlay is already hidden.
            if (cateView.getVisibility() == View.VISIBLE) {
                cateView.setVisibility(View.GONE);
            } else {
                finish();
            }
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

    /**
     * Keeps its own copy of the fragment list. setFragments replaces the contents and notifies the
     * pager.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<DistAddProductFragment> fragments = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void setFragments(List<DistAddProductFragment> frags) {
            fragments.clear();
            fragments.addAll(frags);

            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return (fragments == null || fragments.isEmpty()) ? 0 : fragments.size();
        }
    }


    /**
     * Binds category names into the overlay grid; the separator logic below assumes four columns.
     */
    public class CategoryGridAdapter extends BaseListAdapter<String> {

        public CategoryGridAdapter(Context context) {
            super(context, R.layout.dist_add_product_gridview_item);
        }

        @Override
        protected void convert(final ViewHolder helper, final String item) {
            helper.setText(R.id.tv_gridviw_itme, item);
            // 被4整除后的余数加当前postion+1大于列表条数，则表明  是最后一行情况 将分隔线隐藏；余数为0时最后一行是满的4个
            int lastRowCount = getCount() % 4;
            if (lastRowCount == 0) {
                lastRowCount = 4;
            }
            if (lastRowCount + helper.getPosition() + 1 > getCount()) {
                helper.setVisible(R.id.sepView, false);
            } else {
                helper.setVisible(R.id.sepView, true);
            }

            // The grid position doubles as the pager and fragment index. This holds because names
            // and fragments were built from categoryList in the same order.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cateView.setVisibility(View.GONE);
                    cateBtn.setText(item);
                    bodyPager.setCurrentItem(helper.getPosition());

                    if (fragments != null) {
                        // Asks the chosen fragment to load its first page again.
                        fragments.get(helper.getPosition()).loadFirstPage();
                    }

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bodyPager != null && fragments != null && !fragments.isEmpty()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
