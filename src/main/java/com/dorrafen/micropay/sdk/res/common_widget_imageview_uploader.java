/*
 * Builds an upload-style image tile in code. A RelativeLayout holds a full-size ImageView, a
 * delete icon in the top-right corner and a progress spinner in the center. Children are added
 * image first, then icon, then spinner, and RelativeLayout draws them in that order, so later ones
 * sit on top. The icon and spinner start GONE and stay hidden until their visibility is changed
 * after createView returns.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class common_widget_imageview_uploader {
    public View createView(Context mcontext) {
        RelativeLayout rl_root = new RelativeLayout(mcontext, null);
        rl_root.setId(R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        LinearLayout.LayoutParams ll_params = null;

        RelativeLayout.LayoutParams rl_params = null;

        ImageView image = new ImageView(mcontext, null);
        image.setId(com.dranerel.android.R.style.Widget_Design_TabLayout);
        // MATCH_PARENT in both directions lets the image fill the whole tile, underneath
        // everything added after it.
        rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        rl_root.addView(image, rl_params);

        ImageView image_delete = new ImageView(mcontext, null);
        // GONE, unlike INVISIBLE, takes no space and gets no touches.
        image_delete.setVisibility(View.GONE);
        image_delete.setId(R.style.Base_Theme_AppCompat_DialogWhenLarge);
        image_delete.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_image_delete));
        image_delete.setClickable(true);
        // 6 dp of padding on every side widens the tap target around the drawable; with
        // WRAP_CONTENT the view becomes 12 dp wider and taller than the image.
        image_delete.setPadding(ResLoader.getDim((double) 6, "dp"), ResLoader.getDim((double) 6, "dp"),
                ResLoader.getDim((double) 6, "dp"), ResLoader.getDim((double) 6, "dp"));
        rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // No vertical rule is added, so RelativeLayout's default puts the icon at the top, which
        // gives the top-right corner.
        rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_root.addView(image_delete, rl_params);

        ProgressBar progressbar = new ProgressBar(mcontext, null);
        progressbar.setVisibility(View.GONE);
        progressbar.setId(R.style.Base_Theme_AppCompat_Light_DialogWhenLarge);
        rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_root.addView(progressbar, rl_params);

        ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        // The root is returned without layout params; the parent that adds it supplies them.
        return rl_root;
    }
}
