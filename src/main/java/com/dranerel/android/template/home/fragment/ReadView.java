/*
 * Shows a horizontally paged carousel of magazine covers in a pager narrower than the screen,
 * scales the centred cover up, and opens a cover's web page on a tap. Pages are requested with
 * HomeApi.getMagazineList(startNum) and arrive as BeanMagazineList events; a startNum of 0
 * replaces the pages and any other offset appends them. Selecting the second-to-last page requests
 * the next batch, guarded by isLoadingMore, which is cleared on every reply, and noMoreData, which
 * is set by an empty follow-up batch. onCreate asks the EmptyView to reload when no pages exist,
 * and its reload listener calls loadFirstPage.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanMagazineList;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ReadView extends ApView {

    private ViewPager                  viewPager;
    private RelativeLayout             contentLayout;
    private EmptyView                  emptyView;
    private MagazinePagerAdapter       pagerAdapter;
    private int                        startNum          = 0;

    /**
     * Shared by the touch listeners of all pages: the y of the last ACTION_DOWN and whether the
     * current gesture still counts as a tap.
     */
    private float                      touchDownY;
    private boolean                    isTapCandidate;
    private boolean                    atLastPage        = false;
    private boolean                    noMoreData        = false;
    /**
     * Set when a load-more request is sent and cleared at the start of every reply, success or
     * failure.
     */
    private boolean                    isLoadingMore     = false;

    public ReadView(Context context) {
        super(context);
        setContentView(R.layout.read_view);
        EventBusUtil.register(this);
        initViews();
    }

    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.contentRL);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The pager is 5/7 of the screen width, and its height is width × 940 / 560 plus 45dp, all
        // in integer maths. E.g. a 1080 px screen gives a width of 771 and a height of 1294 px
        // plus 45dp.
        params.width = AppInfo.getScreenWidth(context) * 5 / 7;
        params.height = params.width * 940 / 560 + DensityUtil.dpToPx(context, 45f);
        viewPager.setLayoutParams(params);
        pagerAdapter = new MagazinePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Keeps two pages on each side of the current one instantiated.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(DensityUtil.dpToPx(context, 30f));
        // Touches anywhere on the surrounding layout are passed to the pager, so swipes outside
        // its narrow bounds still turn pages.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                if (contentLayout != null) {
                    contentLayout.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Counts from the end: with 10 pages, selecting index 8 requests the next batch,
                // one page before the last.
                atLastPage = (position == pagerAdapter.getCount() - 2);
                if (atLastPage && !noMoreData && !isLoadingMore) {
                    // Landing on that index again while a request is pending makes no further
                    // request until a reply arrives.
                    isLoadingMore = true;
                    HomeApi.initService().getMagazineList(startNum);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // Clearing noMoreData lets a reload page onward again after an earlier batch came back
        // empty.
        startNum = 0;
        noMoreData = false;
        HomeApi.initService().getMagazineList(startNum);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reloads only when the network check passes and nothing has been loaded yet, so returning
        // to the view keeps the pages already loaded.
        if (emptyView.checkNetwork() && pagerAdapter != null && pagerAdapter.getCount() == 0) {
            emptyView.triggerReload();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtil.unregister(this);
    }

    public void onEvent(BeanMagazineList info) {
        // Cleared first, so after a failed load-more, selecting the trigger page again sends a new
        // request.
        isLoadingMore = false;
        if (info.isSuccessCode()) {
            emptyView.finishLoading(true);
            // startNum still holds the offset that was requested, so 0 means this reply is a first
            // page.
            if (startNum == 0) {
                pagerAdapter.replacePages(info.data.list);
                if (info.data.list != null && info.data.list.size() > 1) {
                    viewPager.getChildAt(1).setScaleY(0.998f); //这儿设置第二页的缩放大小
                }
            } else {
                pagerAdapter.appendPages(info.data.list);
                if (info.data.list == null || info.data.list.size() == 0) {
                    // Only an empty follow-up page sets noMoreData. loadFirstPage clears it
                    // again.
                    noMoreData = true;
                }
            }

            // Taken from every successful reply; it is the offset the next load-more sends.
            startNum = info.data.startNum;
        } else {
            // On failure the pages already shown stay, and startNum and noMoreData are unchanged.
            emptyView.showError(info.desc);
        }
    }

    /**
     * Enlarges the page nearest the centre: the scale runs from MAX_SCALE at position 0 down to
     * MIN_SCALE at ±1 and stays at MIN_SCALE beyond that. E.g. position 0.5 gives 1 + 0.05 × 0.5 =
     * 1.025 and a translation of -2.05, nudging pages on the right leftward and pages on the left
     * rightward.
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 1.0f;
        private static final float MAX_SCALE = 1f + 0.05f;

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                // [-1,1]
                float scaleRatio = MIN_SCALE + (MAX_SCALE - MIN_SCALE)
                        * (1 - Math.abs(position));
                view.setScaleX(scaleRatio);
                if (position > 0) {
                    view.setTranslationX(-(scaleRatio * 2));
                } else if (position < 0) {
                    view.setTranslationX(scaleRatio * 2);
                }

                view.setScaleY(scaleRatio);
            } else { // (1,+Infinity]
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    class MagazinePagerAdapter extends PagerAdapter {

        /**
         * Created by the first append or replace; until then getCount reports 0.
         */
        List<BeanMagazineList.MagazineItem> pages;

        public MagazinePagerAdapter() {
            super();
        }

        public void appendPages(List<BeanMagazineList.MagazineItem> items) {
            if (pages == null) {
                pages = new ArrayList<BeanMagazineList.MagazineItem>();
            }
            if (items != null) {
                pages.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears first, then refills, so a null list leaves the adapter empty.
         */
        public void replacePages(List<BeanMagazineList.MagazineItem> items) {
            if (pages == null) {
                pages = new ArrayList<BeanMagazineList.MagazineItem>();
            } else {
                pages.clear();
            }
            if (items != null) {
                pages.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BeanMagazineList.MagazineItem item = pages.get(position);
            View view = View.inflate(context, R.layout.read_view_item, null);
            SimpleDraweeView imageIV = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            ImageLoader.loadImage(imageIV, item.coverImg);
            // Every event marks the gesture as a tap candidate, and only ACTION_UP can cancel
            // that. Returning false lets the click listener still run.
            imageIV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isTapCandidate = true;
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only vertical distance is compared: a down at y 100 and an up at 104
                        // differ by 4, more than 2, so no page opens.
                        if (Math.abs(event.getY() - touchDownY) > 2) {
                            isTapCandidate = false;
                        }
                        break;
                    default:
                        break;
                    }
                    return false;
                }
            });
            imageIV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the cover's h5Url in TWebActivity with a tag built from the item id;
                    // e.g. id 7 gives "13009.7.1".
                    if (isTapCandidate) {
                        Intent intent = new Intent(context, TWebActivity.class);
                        intent.putExtra("url", item.h5Url);
                        intent.putExtra("EXTRA_PTAG", String.format("13009.%s.1", item.id));
                        context.startActivity(intent);
                    }
                }
            });
            // The inflated page view is itself the key object, which isViewFromObject compares by
            // identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }
    }
}
