/*
 * Favourites screen with a product tab and a brand tab held in a custom lazy pager. Taps on the
 * two title tabs and page swipes both keep the pager, the tab styling and the static currentPage
 * in step; only tab taps also post a TabSelectEvent. Tab choices, brand-delete taps and the back
 * key in delete mode reach the fragments only as EventBus events, defined at the end as small
 * value classes. The adapter attaches fragments by hand, adding them to the fragment manager and
 * placing their root views in the pager.
 */
package com.dranerel.android.template.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.user.fragment.TemplateFavouriteBrandFragment;
import com.dranerel.android.template.user.fragment.TemplateFavouriteProFragment;
import com.dranerel.android.template.user.view.login.CusLazyViewPager;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.base.fragment.ApFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Two-tab page in a custom pager. Index 0 is the product fragment and index 1 the brand fragment,
 * following the order in initFragments. currentPage and deleteMode are static, so they are
 * shared by all instances and readable from other classes.
 */
public class TemplateFavouriteBrandOrProActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout titleRoot;
    private RelativeLayout backBtn;
    private TextView titleText1;
    private TextView titleText2;
    private LinearLayout titleLayout1;
    private LinearLayout titleLayout2;
    private TextView gapText1;
    private TextView gapText2;
    private CusLazyViewPager viewPager;
    private TextView deleteFocusBrandText;

    /**
     * Reset to 0 in onDestroy and in initViews, so a new instance always starts on the
     * first tab.
     */
    public static int currentPage = 0;
    private Fragment brandFragment;
    private Fragment proFragment;
    /**
     * The same list is handed to the adapter, so both share it; the order in which fragments are
     * added sets the page indexes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Only read in this class: it decides what the back key does and is copied into each
     * DeleteBrandEvent.
     */
    public static boolean deleteMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_favourite_bround_pro_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so a later instance doesn't start with this one's page index.
        currentPage = 0;
    }

    private void initViews() {
        titleRoot = (RelativeLayout) this.findViewById(R.id.rl_title);
        titleRoot.setOnClickListener(this);
        titleLayout1 = (LinearLayout) this.findViewById(R.id.titileLL1);
        titleLayout2 = (LinearLayout) this.findViewById(R.id.titileLL2);
        titleText1 = (TextView) this.findViewById(R.id.titileTV1);
        titleText2 = (TextView) this.findViewById(R.id.titileTV2);
        gapText1 = (TextView) this.findViewById(R.id.gapTV1);
        gapText2 = (TextView) this.findViewById(R.id.gapTV2);
        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);

        viewPager = (CusLazyViewPager) this.findViewById(R.id.tabVP);
        deleteFocusBrandText = (TextView) this.findViewById(R.id.deleteFocusBrandTV);
        // Hidden at start; on the brand tab this class only attaches its click listener and
        // doesn't change its visibility.
        deleteFocusBrandText.setVisibility(View.GONE);

        backBtn = (RelativeLayout) this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        initFragments();

        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Set here as well as in onDestroy, since the static field outlives any single instance.
        currentPage = 0;

        // Swipes keep currentPage and the tab styling in step; unlike selectTab, this posts no
        // TabSelectEvent and doesn't scroll the page to the top.
        viewPager.setOnPageChangeListener(new CusLazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (currentPage == 0) {
                    deleteFocusBrandText.setVisibility(View.GONE);
                } else if (currentPage == 1) {
                    // A new listener is attached on each visit to page 1; it reads deleteMode and
                    // currentPage when clicked, not when attached.
                    deleteFocusBrandText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new DeleteBrandEvent(deleteMode, currentPage));
                        }
                    });
                }

                if (currentPage == 0) {
                    updateTabs(R.id.titileLL1);
                } else if (currentPage == 1) {
                    updateTabs(R.id.titileLL2);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragments() {
        proFragment = new TemplateFavouriteProFragment();
        brandFragment = new TemplateFavouriteBrandFragment();
        fragments.add(proFragment);
        fragments.add(brandFragment);
    }

    @Override
    public void onClick(View view) {
        // Tapping the title bar outside the tabs scrolls the current page's fragment to the top,
        // and that cast needs every page to be an ApFragment.
        if (view == this.backBtn) {
            this.finish();
        } else if (view == titleLayout1 || view == titleLayout2) {
            // Styling comes first, then selectTab moves the pager and posts the event.
            updateTabs(view.getId());
            selectTab(view.getId());
        } else if (view == titleRoot) {
            ((ApFragment) fragments.get(currentPage)).scrollToTop();
        }
    }

    /**
     * id is a tab layout id; the chosen tab gets its gap marker and BC3 text, and the other tab
     * gets BC5 text with no marker. An id matching neither tab hides both markers and colours both
     * texts BC5.
     */
    private void updateTabs(int id) {
        gapText1.setVisibility(id == R.id.titileLL1 ? View.VISIBLE : View.GONE);
        gapText2.setVisibility(id == R.id.titileLL2 ? View.VISIBLE : View.GONE);

        titleText1.setTextColor(id == R.id.titileLL1 ? this.getResources().getColor(R.color.base_color_BC3) : this.getResources().getColor(R.color.base_color_BC5));
        titleText2.setTextColor(id == R.id.titileLL2 ? this.getResources().getColor(R.color.base_color_BC3) : this.getResources().getColor(R.color.base_color_BC5));
    }

    /**
     * Any id other than titileLL1 selects page 1; the final scroll uses the index just set, so the
     * selected page is shown from its top.
     */
    private void selectTab(int id) {
        if (id == R.id.titileLL1) {
            currentPage = 0;
            viewPager.setCurrentItem(0);
            deleteFocusBrandText.setVisibility(View.GONE);
            EventBus.getDefault().post(new TabSelectEvent(0));
        } else {
            currentPage = 1;
            viewPager.setCurrentItem(1);
            EventBus.getDefault().post(new TabSelectEvent(1));
            deleteFocusBrandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new DeleteBrandEvent(deleteMode, currentPage));
                }
            });
        }
        ((ApFragment) fragments.get(currentPage)).scrollToTop();
    }

    /**
     * Pages are the fragments' own root views rather than fragment-managed pages, so this adapter
     * attaches and detaches them itself.
     */
    public class TabPagerAdapter extends PagerAdapter {

        private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        private FragmentManager fragmentManager;

        TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            this.fragmentList = list;
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE: after notifyDataSetChanged every page is treated
            // as gone and instantiated again.
            return -2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's root view, so the page object is the view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            // An empty list or an out-of-range position yields null.
            if (fragmentList.size() > 0 && position < fragmentList.size()) {
                Fragment fragment = fragmentList.get(position);
                // A fragment is added to the manager only once, without a container;
                // executePendingTransactions runs the add at once so getView is ready below, and
                // commitAllowingStateLoss lets it commit even after state was saved.
                if (!fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(fragment, fragment.getClass().getSimpleName());
                    ft.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }

                // Skips a view that is still attached, which addView would reject because it
                // already has a parent.
                if (fragment.getView().getParent() == null) {
                    container.addView(fragment.getView());
                }
                v = fragment.getView();
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (fragmentList.size() > 0 && position < fragmentList.size()) {
                // Only the view is removed; the fragment stays added, so a later instantiateItem
                // reuses it.
                container.removeView(fragmentList.get(position).getView());
            }
        }

        /**
         * A null list is ignored; new fragments are appended to the shared list and the pager is
         * refreshed.
         */
        public void addFragments(ArrayList<Fragment> newFragments) {
            if (newFragments != null) {
                fragmentList.addAll(newFragments);
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In delete mode the back key posts BackPressEvent(true) and skips the base handling,
            // so this path doesn't close the screen.
            if (deleteMode) { // 当前处于删除模式
                EventBus.getDefault().post(new BackPressEvent(true));
                return false;

            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public static class BackPressEvent {
        public boolean visible;

        BackPressEvent(boolean show) {
            this.visible = show;
        }
    }

    /**
     * index is the page that was current when the delete text was tapped.
     */
    public static class DeleteBrandEvent {
        public boolean deleteMode;
        public int index;

        DeleteBrandEvent(boolean show, int mindex) {
            this.deleteMode = show;
            this.index = mindex;
        }
    }

    /**
     * index is 0 for products and 1 for brands.
     */
    public static class TabSelectEvent {
        public int index;

        TabSelectEvent(int show) {
            this.index = show;
        }
    }
}
