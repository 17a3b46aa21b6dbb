/*
 * Shows a swipeable full-screen gallery of images given by URL, with a page indicator, and closes
 * when any photo is tapped or the back button is pressed. The URL list and the start page arrive
 * as a sticky PhotoData event. Registering in onResume delivers the last posted event on the main
 * thread, and that handler builds the pager adapter, sizes the indicator and jumps to the start
 * page. Each page is a zoomable PhotoView that Picasso fills asynchronously, and page changes move
 * the indicator. Until a PhotoData has been posted as a sticky event, the pager has no adapter and
 * shows nothing.
 */
package com.dranerel.android.module.product.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.HackyViewPager;
import com.dranerel.android.base.widget.IndicatorView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends ApActivity implements ViewPager.OnPageChangeListener {

    private static final String FROM_SHARE_MORE_PIC_KEY = "FROM_SHARE_MORE_PIC";
    /**
     * Replaced as a whole by the event's list. The adapter reads this field directly, so it must
     * hold the same list the pager was built from.
     */
    public List<String> imageUrls = new ArrayList<>();
    public int currentPosition = 0;
    private ViewPager pager;
    private IndicatorView indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_pager_activity);

        imageUrls = new ArrayList<>();

        pager = (HackyViewPager) findViewById(R.id.view_pager);
        indicator = (IndicatorView) findViewById(R.id.indicatorView);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent().hasExtra(FROM_SHARE_MORE_PIC_KEY) && FROM_SHARE_MORE_PIC_KEY.equals(getIntent().getStringExtra(FROM_SHARE_MORE_PIC_KEY))) {
        }
    }

    /**
     * Runs on the main thread for each delivered PhotoData, including the sticky one that each
     * registerSticky in onResume replays, so every resume rebuilds the pager from that event. The
     * adapter is set before setCurrentItem so the pager has pages to jump to.
     */
    public void onEventMainThread(PhotoViewActivity.PhotoData bean) {
        imageUrls = bean.imageUrls;
        currentPosition = bean.position;
        pager.setAdapter(new PhotoPagerAdapter());
        indicator.setCount(imageUrls.size());
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the indicator's highlight to the page now shown.
        indicator.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Event payload holding the URLs to page through and the index to open first.
     */
    public static class PhotoData {
        public List<String> imageUrls;
        public int position;
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * Builds a full-size PhotoView for the page and adds it to the container. It returns the
         * view itself as the page key, which isViewFromObject compares by identity and destroyItem
         * removes.
         */
        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Picasso loads asynchronously, so a page stays blank until its image arrives.
            Picasso.with(container.getContext()).load(imageUrls.get(position)).into(photoView);

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap on a photo closes the gallery, the same as the back button.
                    finish();
                }
            });

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view returned by createPhotoView, so removing it undoes the addView
            // done there.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sticky registration replays the latest PhotoData, so the gallery still opens correctly
        // when the event was posted before this screen started.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, no events reach this screen. The next onResume registers again and replays
        // the sticky event.
        EventBus.getDefault().unregister(this);
    }
}
