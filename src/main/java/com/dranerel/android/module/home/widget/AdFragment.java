/*
 * Hosts one home-page banner image inside a fragment and opens the banner's target when the image
 * is tapped. The caller passes the banner data with setActivityInfo before the view is built, and
 * onCreateView reads it to load the picture.
 */
package com.dranerel.android.module.home.widget;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.android.base.fragment.ApFragment;
import com.dranerel.framework.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdFragment extends ApFragment {
    /**
     * Read at two different times: when the view is built, to load the image, and again on each
     * tap, to pick the target. A later set changes only the target.
     */
    private ActivityInfo activityInfo;

    public void setActivityInfo(ActivityInfo bean) {
        activityInfo = bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a context, nothing can be inflated, so the base fragment's view is returned
        // instead of the banner.
        if (context == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            View infView = View.inflate(context, R.layout.home_header_ad_item, null);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)infView.findViewById(R.id.imageIV);
            // Fixes the image's width-to-height ratio, so a 1080-pixel-wide image is drawn about
            // 517 pixels tall.
            simpleDraweeView.setAspectRatio(2.09f);
            // With no data or no URL, the image is left unset, but the click handler is still
            // attached.
            if (activityInfo != null && activityInfo.acturl != null) {
                simpleDraweeView.setImageURI(Uri.parse(activityInfo.acturl));
            }
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openActivity(context, activityInfo);
                }
            });
            return infView;
        }
    }
}
