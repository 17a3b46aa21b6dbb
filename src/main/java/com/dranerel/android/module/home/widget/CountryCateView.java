/*
 * Draws a fixed row of four region icons in which one item is marked as selected by showing its
 * pressed icon. setCategories builds the row from the icon arrays, and tapping an item calls
 * selectItem. selectItem records the new selection, swaps the icons on the views already built,
 * and then notifies the listener. itemViews is the state shared between building and refreshing,
 * so the row must be built before selectItem is used.
 */
package com.dranerel.android.module.home.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 海购的品类
 *
 */
public class CountryCateView extends LinearLayout {
    private Context context;
    /**
     * Pairs with pressedIcons by index: item i shows one array's entry or the other's, depending
     * on whether it is selected.
     */
    private int[] normalIcons = {R.mipmap.ic_asia_normal, R.mipmap.ic_amer_normal, R.mipmap.ic_euro_normal, R.mipmap.ic_ocea_normal};
    private int[] pressedIcons = {R.mipmap.ic_asia_pressed, R.mipmap.ic_amer_pressed, R.mipmap.ic_euro_pressed, R.mipmap.ic_ocea_pressed};
    private List<View> itemViews = new ArrayList<View>();
    private OnCateItemClickListener onCateItemClickListener;
    /**
     * Starts at 0, so the first item is drawn as selected on the first build.
     */
    private int selectedPosition = 0;

    public CountryCateView(Context context) {
        this(context, null);
    }

    public CountryCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setCategories(List<HomeQueryMain.CategoryList> list) {
        // Builds the row from the fixed icon arrays.
        this.populateViews();
    }

    private void doNothing() {

    }

    private void populateViews() {
        this.removeAllViews();
        this.itemViews.clear();
        int column = normalIcons.length;

        float iconColumn = 4.5F;// 4.5 X
        // With four icons, this is true, so each item is a quarter of the screen width, such as
        // 270 pixels on a 1080-pixel screen.
        if (column < 5) {
            iconColumn = 4F;
        }
        for (int i = 0; i < column; i++) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.overseas_header_cate_item, null);
            final int position = i;
            LinearLayout frameLL = (LinearLayout) v.findViewById(R.id.frameLL);
            ViewGroup.LayoutParams iconParam = frameLL.getLayoutParams();
            iconParam.width = (int) (AppInfo.getScreenWidth(this.context) / iconColumn);
            frameLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            TextView textTV = (TextView) v.findViewById(R.id.text);
            SimpleDraweeView iconIV = (SimpleDraweeView) v.findViewById(R.id.imageIV);
            // Labels are always hidden. Only the icon identifies the item.
            textTV.setVisibility(GONE);
            // A rebuild keeps the current selection, because it reads selectedPosition rather than
            // resetting it.
            if (selectedPosition == position) {
                iconIV.setImageURI(Uri.parse("res:///" + pressedIcons[i]));
            } else {
                iconIV.setImageURI(Uri.parse("res:///" + normalIcons[i]));
            }
            this.itemViews.add(v);
            this.addView(v);
        }
    }

    private void refreshIcons() {
        // Relies on itemViews holding one view per icon, in the same order. If it is called before
        // the row is built, get(i) has no element to return.
        int column = normalIcons.length;
        for (int i = 0; i < column; i++) {
            final int index = i;
            // The view is looked up again in itemViews rather than re-inflated, so only the image
            // changes on a tap.
            View v = this.itemViews.get(i);
            SimpleDraweeView iconIV = (SimpleDraweeView) v.findViewById(R.id.imageIV);
            if (selectedPosition == index) {
                iconIV.setImageURI(Uri.parse("res:///" + pressedIcons[i]));
            } else {
                iconIV.setImageURI(Uri.parse("res:///" + normalIcons[i]));
            }
        }
    }

    public void selectItem(int i) {
        // The state is updated and the icons are redrawn before the listener runs, so the listener
        // sees the new selection already drawn.
        selectedPosition = i;
        this.refreshIcons();
        if (onCateItemClickListener != null) {
            onCateItemClickListener.onCateItemClick(i);
        }
    }

    public void setOnCateItemClickListener(OnCateItemClickListener cateItemClickListener) {
        this.onCateItemClickListener = cateItemClickListener;
    }

    public interface OnCateItemClickListener {

        void onCateItemClick(int i);
    }
}
