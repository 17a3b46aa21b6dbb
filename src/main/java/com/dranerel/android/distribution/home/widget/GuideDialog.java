/*
 * Shows a frameless, swipeable guide made of three images followed by a blank final page. Reaching
 * the blank page, or tapping the third image or the blank page, closes the guide. Inside the
 * START_TIME–END_TIME window it first opens a RedPacketDialog. The page listener and the adapter
 * both read guideImages, so that array's length sets the page count, the indicator dot count (one
 * less) and the last-page check. initViews runs after the layout is inflated, because it looks up
 * its views in rootView.
 */
package com.dranerel.android.distribution.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.IndicatorView;
import com.dranerel.android.base.widget.RedPacketDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GuideDialog extends DialogFragment {

    private View rootView;

    private ViewPager viewPager;
    private IndicatorView indicatorView;
    /**
     * Both bounds are parsed with the "yyyy-MM-dd HH:mm:ss" pattern in isInCampaignPeriod, so they
     * must keep that form; if either fails to parse, the window test returns false.
     */
    private static final String START_TIME = "2016-01-07 00:00:00";
    private static final String END_TIME = "2016-01-18 00:00:00";

    // -10086 marks the blank last page, which closes the guide
    private int[] guideImages = new int[]{R.mipmap.ic_home_guild1, R.mipmap.ic_home_guild2, R.mipmap.ic_home_guild3,
            -10086};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the PostDialog theme drops the default dialog frame; the style must
        // be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view itself.
        rootView = inflater.inflate(R.layout.guide_dialog, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0–2 are the image pages and drive the indicator; any higher position
                // is the blank page.
                if (position < 3) {
                    indicatorView.setSelectedIndex(position);
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                    // The re-check after 1000 ms keeps the dialog open if the user swiped back off
                    // the blank page within that second.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewPager.getCurrentItem() == (guideImages.length - 1)) {
                                if(isInCampaignPeriod()) {
                                    RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity());
                                    redPacketDialog.show();
                                }
                                GuideDialog.this.dismiss();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        viewPager.setAdapter(new ImagePagerAdapter(getActivity()));

        indicatorView = (IndicatorView) rootView.findViewById(R.id.indicatorView);
        // The dot count leaves out the blank page: four entries give three dots.
        indicatorView.setCount(guideImages.length - 1);

    }

    /**
     * Returns true only when the device clock falls in the half-open range [START_TIME, END_TIME).
     * Both strings are parsed in the default time zone. A ParseException is printed and the method
     * returns false.
     */
    public boolean isInCampaignPeriod() {
        boolean inCampaign = false;
        long nowTiem = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start = START_TIME;
        String end = END_TIME;

        try {
            long startTime = sdf.parse(start).getTime();
            long endTime = sdf.parse(end).getTime();
            if (nowTiem >= startTime && nowTiem < endTime) {
                inCampaign = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return inCampaign;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public class ImagePagerAdapter extends PagerAdapter {
        private Context context;

        public ImagePagerAdapter(Context c) {
            context = c;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            SimpleDraweeView image = new SimpleDraweeView(context);
            // The marker entry gets no image, so the last page is an empty view.
            if(guideImages[position] != -10086) {
                image.setImageURI(Uri.parse("res:///" + guideImages[position]));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 2 and 3 (the last image and the blank page) close on tap, using
                    // the same red-packet check as the timed close; taps on pages 0 and 1 are
                    // ignored.
                    if (position > 1) {
                        if(isInCampaignPeriod()) {
                            RedPacketDialog redPacketDialog = new RedPacketDialog(((Activity) context));
                            redPacketDialog.show();
                        }
                        GuideDialog.this.dismiss();
                    }
                }
            });
            collection.addView(image);
            // The view itself is the page key, which is why isViewFromObject compares identity.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Includes the blank page, so the pager has four pages.
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
