/*
 * Full-screen image viewer. It receives a PhotoList parcel of image URLs and a start position
 * through EXTRA_PHOTO_KEY and pages through the images in a ViewPager. showPhotos installs
 * PhotoPagerAdapter, sizes the IndicatorView to the list and jumps to the start page, and
 * onPageSelected then keeps the indicator in step with swipes. Each page is an ApPhotoView that
 * loads its URL and closes the activity when tapped, as does the back button.
 */
package com.dranerel.framework.base.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.widget.view.ApPhotoView;
import com.dranerel.framework.widget.view.HackyViewPager;
import com.dranerel.framework.widget.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends ApActivity implements ViewPager.OnPageChangeListener {
    private static final String FROM_SHARE_MORE_PIC_KEY = "FROM_SHARE_MORE_PIC";
    public static final String EXTRA_PHOTO_KEY = "EXTRA_PHOTO";
    private ViewPager viewPager;

    /**
     * Replaced wholesale by showPhotos. The adapter reads this field directly, so its count always
     * matches the list passed in last.
     */
    public List<String> photos = new ArrayList<String>();
    public int currentPosition = 0;

    private IndicatorView indicatorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.photo_pager_activity);
        photos = new ArrayList<String>();
        viewPager = (HackyViewPager) findViewById(AppResources.Id.view_pager);
        indicatorView = (IndicatorView) findViewById(AppResources.Id.indicatorView);
        findViewById(AppResources.Id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent().hasExtra(FROM_SHARE_MORE_PIC_KEY) && FROM_SHARE_MORE_PIC_KEY.equals(getIntent().getStringExtra(FROM_SHARE_MORE_PIC_KEY))) {
        }

        // Without the extra, no adapter is set and the pager stays empty.
        if (getIntent().hasExtra(EXTRA_PHOTO_KEY)) {
            PhotoList photoList = getIntent().getParcelableExtra(EXTRA_PHOTO_KEY);
            showPhotos(photoList);
        }
    }

    public void showPhotos(PhotoList response) {
        // For example, three URLs with position 2 give an indicator of 3 and open on the third
        // image. setCurrentItem comes after setAdapter so the pager has pages to move to.
        photos = response.photoUrls;
        currentPosition = response.position;
        viewPager.setAdapter(new PhotoPagerAdapter());
        indicatorView.setIndicatorCount(photos.size());
        // Each call adds another listener, so calling showPhotos twice would update the indicator
        // twice per page change.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Parcelable carrier for the URL list and start page. The constructor reads the fields in the
     * same order that writeToParcel writes them, first the position and then the list, and the two
     * must stay in step.
     */
    public static class PhotoList implements Parcelable {
        public List<String> photoUrls = new ArrayList<String>();
        public int position;

        public PhotoList() {
        }

        public PhotoList(Parcel in) {
            this.position = in.readInt();
            // readList appends into the already-initialised photoUrls, so the list is never null
            // after unparcelling.
            in.readList(this.photoUrls, String.class.getClassLoader());
        }

        public static final Creator<PhotoList> CREATOR = new Creator<PhotoList>() {
            @Override
            public PhotoList createFromParcel(Parcel source) {
                return new PhotoList(source);
            }

            @Override
            public PhotoList[] newArray(int size) {
                return new PhotoList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.position);
            dest.writeList(this.photoUrls);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicatorView.setCurrentIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which is what isViewFromObject and
            // destroyItem rely on.
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        public View createPhotoView(final ViewGroup container, int position) {
            ApPhotoView photoView = new ApPhotoView(container.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // photos.get will throw if position is outside the list. The pager only asks for
            // positions below getCount.
            photoView.setImageUri(photos.get(position));

            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    PhotoViewActivity.this.finish();
                }
            });
            // The adapter adds the page to the container itself, as PagerAdapter requires of
            // instantiateItem. destroyItem later removes the same view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object container) {
            return view == container;
        }
    }
}
