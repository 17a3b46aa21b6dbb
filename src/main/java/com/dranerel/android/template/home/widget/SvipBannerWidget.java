/*
 * Shows a banner image whose height follows the screen width, loads the image and its target link
 * from a BeanUserInfo, and opens that link in a web page when tapped. hideIfNotSvip hides the
 * whole root view when no user is logged in.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class SvipBannerWidget implements View.OnClickListener {
    private Activity hostActivity;
    private View rootView;

    private SimpleDraweeView svipImage;
    private String bannerLink;

    public SvipBannerWidget(Activity context, View view) {
        hostActivity = context;
        rootView = view;
        bindViews(rootView);
    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        svipImage = (SimpleDraweeView)view.findViewById(R.id.svipIV);

        //注册监听
        svipImage.setOnClickListener(this);

        // Width is the screen width minus twice 10 dp, and height keeps a 270:1065 ratio. For
        // example, a 1080 px screen where dip2px returns 30 gives 1020 px wide and 1020*270/1065 =
        // 258 px high after integer division.
        int imageWidth = AppInfo.getScreenWidth(hostActivity) - DensityUtil.dip2px(hostActivity, 10f) * 2;
        int imageHeight = imageWidth * 270 / 1065;
        ViewGroup.LayoutParams params = svipImage.getLayoutParams();
        params.height = imageHeight;
        svipImage.setLayoutParams(params);
    }

    /**
     * Only the login state is checked; for a logged-in user the banner's visibility is left
     * unchanged.
     */
    public void hideIfNotSvip(){
        if(!AppPrefs.isLogined()){
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * bean and bean.data must be non-null. The link is stored before the image loads, and the root
     * view is shown even if svipBanner is empty.
     */
    public void updateBanner(BeanUserInfo bean) {
        bannerLink = bean.data.svipBannerLink;
        ImageLoader.loadImage(svipImage, bean.data.svipBanner);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Taps are ignored while bannerLink is null or empty, which includes the time before
     * updateBanner first runs.
     */
    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(bannerLink)) {
            switch (v.getId()) {
                case R.id.svipIV:
                    openBannerLink();
                    break;
            }
        }
    }

    private void openBannerLink() {
        if(!TextUtils.isEmpty(bannerLink)) {
            Intent intent = new Intent(hostActivity, TWebActivity.class);
            intent.putExtra("url", bannerLink);
            intent.putExtra("EXTRA_PTAG", "13016.2.1");
            hostActivity.startActivity(intent);
        }
    }
}
