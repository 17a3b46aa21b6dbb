/*
 * Shows a screen with a back button and a swipeable pager of five fixed guide images. onCreate
 * inflates the layout and wires the back button to finish the activity. It then builds one
 * ImageView per drawable and hands the list to an inner PagerAdapter, which adds and removes those
 * same view objects as pages come into and out of range.
 */
package com.dranerel.distribution.home.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.distribution.R;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;

import java.util.ArrayList;

public class NewhandTipsActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backButton;
    private ViewPager guideViewPager;
    private GuideImageAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_guide_activity);
        initViews();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        guideViewPager = (ViewPager) findViewById(R.id.guideVP);
        initGuidePager();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so the identity check just picks
        // it out from any other view.
        if (view == backButton) {
            finish();
        }
    }

    private void initGuidePager() {
        guideAdapter = new GuideImageAdapter();
        // Page order follows this array, and the adapter's count is the list size, so adding a
        // drawable here adds a page.
        int[] res = {R.drawable.img_tk_guide1, R.drawable.img_tk_guide2, R.drawable.img_tk_guide3, R.drawable.img_tk_guide4, R.drawable.img_tk_guide5};
        ArrayList<ImageView> tempViews = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            // Each page view is created once here and reused by the adapter for as long as it
            // lives.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(res[i]);
            tempViews.add(imageView);
            Logger.d("dade", "getInstance num：" + tempViews.size());
        }

        // setImages appends to the adapter's existing list and then notifies the pager.
        guideAdapter.setImages(tempViews);
        guideViewPager.setAdapter(guideAdapter);
        guideViewPager.setCurrentItem(0);
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    class GuideImageAdapter extends PagerAdapter {
        /**
         * Holds the page views by position; each view doubles as the key object for its page.
         */
        private ArrayList<ImageView> images = new ArrayList<>();

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, so a view matches only the object that
            // instantiateItem returned for it.
            return view == object;
        }

        public void setImages(ArrayList<ImageView> images) {
            if (images != null) {
                this.images.addAll(images);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts the pre-built view at child index 0 and returns that same view, which
            // isViewFromObject then compares against.
            container.addView(images.get(position), 0);
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the passed object; here both refer to the same
            // view.
            container.removeView(images.get(position));
        }

        public View getImageView(int position) {
            // Returns null when the slot holds null; a position outside the list throws from
            // ArrayList.get.
            return images.get(position) == null ? null : (ImageView) images.get(position);
        }
    }

}
