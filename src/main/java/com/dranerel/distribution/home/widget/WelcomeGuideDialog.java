/*
 * Shows a full-screen dialog of five guide images that the user swipes through in a ViewPager.
 * onCreate sets the layout and sizes the window to the display. It then builds one ImageView per
 * drawable and hands them all to GuidePagerAdapter, which adds and removes those same views as
 * pages come and go. The close button dismisses the dialog, and a tap outside it or the back key
 * cancels it.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.util.Logger;

import java.util.ArrayList;

public class WelcomeGuideDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ImageView closeButton;
    private ViewPager guideViewPager;
    private GuidePagerAdapter pagerAdapter;
    private LinearLayout edgeLayout;

    /**
     * The activity is kept because onCreate reads its display metrics and creates the page views
     * with it.
     */
    public WelcomeGuideDialog(Activity context) {
        super(context, AppResources.ResStyles.dialog_with_alpha);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_home_guide_viewpager_item);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();    //获取对话框当前的参数值
        // Width and height copy the display size in pixels, so the dialog covers the whole screen;
        // the changed attributes take effect only once written back with setAttributes.
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        Window window = getWindow();
        window.setAttributes(p);     //设置生效
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);    //设置点击Dialog外部任意区域关闭Dialog

        initViews();
    }

    private void initViews() {
        // Must run after setContentView in onCreate, since every lookup here searches the dialog's
        // own layout.
        edgeLayout = (LinearLayout) findViewById(AppResources.DistResId.edgeLL);
        closeButton = (ImageView) findViewById(AppResources.DistResId.closeImageBtn);
        closeButton.setOnClickListener(this);
        guideViewPager = (ViewPager) findViewById(AppResources.DistResId.guideVP);
        initPages();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton){
            dismiss();
        }
    }

    private void initPages() {
        pagerAdapter = new GuidePagerAdapter();
        // Page order follows this array, with guide1 first, and the dialog opens on page 0.
        final int[] res = {AppResources.AppDrawables.img_tk_guide1,
                            AppResources.AppDrawables.img_tk_guide2,
                            AppResources.AppDrawables.img_tk_guide3,
                            AppResources.AppDrawables.img_tk_guide4,
                            AppResources.AppDrawables.img_tk_guide5,};

        ArrayList<ImageView> tempViews = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(res[i]);
            tempViews.add(imageView);

            Logger.d("jdoe", "getInstance num：" + tempViews.size());
        }
        pagerAdapter.addPages(tempViews);

        guideViewPager.setAdapter(pagerAdapter);
        guideViewPager.setCurrentItem(0);
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state){

            }
        });
    }

    /**
     * Pages are built once and kept for the dialog's life, so the adapter never inflates or
     * creates views.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> pageViews = new ArrayList<ImageView>();
        public GuidePagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        public void addPages(ArrayList<ImageView> pages) {
            if (pages != null) {
                pageViews.addAll(pages);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView object is reused each time its page is shown; destroyItem must
            // remove it from the container first, since a view can have only one parent.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }


        /**
         * 根据page位置获得对应的page
         * */
        public View getPageView(int index) {
            // Returns the stored view at that position; an index outside the list throws
            // IndexOutOfBoundsException.
            return pageViews.get(index) == null ? null : pageViews.get(index);
        }
    }
}
