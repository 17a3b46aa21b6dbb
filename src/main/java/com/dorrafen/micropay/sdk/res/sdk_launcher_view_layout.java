/*
 * Builds a launch screen in code: a RelativeLayout with a background drawable and five images
 * placed only by parent-alignment rules and margins from dimension resources. createView makes a
 * new tree on each call and returns the RelativeLayout. Four of the images get ids so findViewById
 * can reach them. RelativeLayout draws its children in the order they are added, so later images
 * cover earlier ones where they overlap, and the image added last is drawn on top.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Holds no state: all views come from createView.
 */
public class sdk_launcher_view_layout {

    /**
     * Returns a fresh, unattached RelativeLayout; the caller adds it to a parent and supplies its
     * layout params.
     */
    public View createView(Context mContext) {
        RelativeLayout p1 = new RelativeLayout(mContext, null);
        p1.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_launcher_bg));
        ImageView p1_logo1 = new ImageView(mContext, null);
        p1_logo1.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse);
        p1_logo1.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_circle_big));
        RelativeLayout.LayoutParams p1_logo1LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image sits in the top right corner, held off it by the top and right margins.
        p1_logo1LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p1_logo1LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Only the top and right margins take effect here, because the image is anchored to those
        // two edges.
        p1_logo1LP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165189), ResLoader.getDim(2131165188), ResLoader.getDim(0.0, "dp"));
        p1.addView(p1_logo1, p1_logo1LP);
        ImageView p1_logo2 = new ImageView(mContext, null);
        p1_logo2.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title);
        p1_logo2.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_circle_middle));
        RelativeLayout.LayoutParams p1_logo2LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p1_logo2LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Centred horizontally, so only the top margin sets this image's vertical offset.
        p1_logo2LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p1_logo2LP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165190), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p1.addView(p1_logo2, p1_logo2LP);
        ImageView p1_logo3 = new ImageView(mContext, null);
        p1_logo3.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse);
        p1_logo3.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_circle_middle));
        RelativeLayout.LayoutParams p1_logo3LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This image and the next share the same top left anchor, so only their margins keep
        // them apart.
        p1_logo3LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p1_logo3LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Left and top margins from two separate resources offset it from the top left corner.
        p1_logo3LP.setMargins(ResLoader.getDim(2131165191), ResLoader.getDim(2131165192), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p1.addView(p1_logo3, p1_logo3LP);
        ImageView p1_logo4 = new ImageView(mContext, null);
        p1_logo4.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle);
        p1_logo4.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_circle_small));
        RelativeLayout.LayoutParams p1_logo4LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p1_logo4LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p1_logo4LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added after the third image, so wherever the two overlap this one is drawn above it.
        p1_logo4LP.setMargins(ResLoader.getDim(2131165193), ResLoader.getDim(2131165194), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p1.addView(p1_logo4, p1_logo4LP);
        ImageView p1_logo5 = new ImageView(mContext, null);
        p1_logo5.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_logo));
        // Uses the same anchor rules as the second image; a different top-margin resource puts it
        // at another height, and because it is added last it is drawn over all the others.
        RelativeLayout.LayoutParams p1_logo5LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p1_logo5LP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p1_logo5LP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p1_logo5LP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165196), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p1.addView(p1_logo5, p1_logo5LP);
        LinearLayout.LayoutParams p1LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is returned with no layout params attached; the parent that receives it decides
        // them.
        return p1;
    }
}
