/*
 * Lays out a horizontal row of home-page category items and reports taps by position to a
 * listener. setCategories stores the list and rebuilds the row. With data, each item shows the
 * category's title and logo. With no data, four items are built that show only the bundled icons,
 * with their labels hidden. itemViews mirrors the children added, in the same order.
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
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的品类
 */
public class CategoryView extends LinearLayout {
    private Context context;
    private List<HomeQueryMain.CategoryList> categories;
    private int[] normalIcons = {R.mipmap.ic_asia_normal, R.mipmap.ic_amer_normal, R.mipmap.ic_euro_normal, R.mipmap.ic_euro_normal};
    private int[] pressedIcons = {R.mipmap.ic_asia_pressed, R.mipmap.ic_amer_pressed, R.mipmap.ic_euro_pressed, R.mipmap.ic_euro_pressed};
    /**
     * Cleared and refilled together with the child views on each rebuild, so its index matches the
     * child index.
     */
    private List<View> itemViews = new ArrayList<View>();
    private OnCateItemClickListener onCateItemClickListener;

    public CategoryView(Context context) {
        this(context,null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setCategories(List<HomeQueryMain.CategoryList> list) {
        this.categories = list;
        this.populateViews();
    }

    private void doNothing(){

    }

    private void populateViews() {
        this.removeAllViews();
        this.itemViews.clear();
        // With no data, this gives four items, which also means the quarter-width layout below.
        int maxIndex = normalIcons.length;
        if (categories==null||categories.isEmpty()){
           // keep the default count
        }else{
            maxIndex = categories.size();
        }
        // Five or more items are each a 4.5th of the screen width, such as 240 pixels at 1080.
        // Fewer items are each a quarter, such as 270 pixels.
        float iconColumn = 4.5F;// 4.5 X
        if(maxIndex<5){
            iconColumn = 4F;
        }
        for (int i = 0; i < maxIndex; i++) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.home_header_cate_item, null);
            // Captured per item, so each click handler reports its own index.
            final int position = i;
            LinearLayout itemLL = (LinearLayout)v.findViewById(R.id.frameLL);
            ViewGroup.LayoutParams iconParam = itemLL.getLayoutParams();
            iconParam.width = (int)(AppInfo.getScreenWidth(this.context) / iconColumn);
            itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClick(position);
                }
            });
            TextView textTV = (TextView)v.findViewById(R.id.text);
            SimpleDraweeView iconIV = (SimpleDraweeView)v.findViewById(R.id.imageIV);
            if (categories==null||categories.isEmpty()){
                textTV.setVisibility(GONE);
                iconIV.setImageURI(Uri.parse("res:///" + normalIcons[i]));
            }else{
                // Safe to index because maxIndex equals categories.size() here.
                HomeQueryMain.CategoryList bean = categories.get(i);
                textTV.setText(bean.title);
                String url = bean.logo;
                ImageLoader.loadImage(iconIV,url);
            }
            this.itemViews.add(v);
            this.addView(v);
        }
    }

    /**
     * Taps are forwarded only when a listener has been set.
     */
    public void notifyItemClick(int i) {
        if(onCateItemClickListener!=null){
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
