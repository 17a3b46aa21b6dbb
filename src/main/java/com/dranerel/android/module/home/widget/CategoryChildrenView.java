/*
 * Lays out a horizontal row of sub-category items, each with a label and an icon, and reports taps
 * by position to a listener. setChildren stores the list and rebuilds every item from scratch.
 * With data, there is one item per child, labelled with its name and showing its logo. With no
 * data, a default count of items is labelled from a string-array resource.
 */
package com.dranerel.android.module.home.widget;

import android.content.Context;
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

import java.util.List;

public class CategoryChildrenView extends LinearLayout {
    private Context context;
    private List<HomeQueryMain.CateChidrenList> children;
    /**
     * Loaded once in the constructor and used only for labels when there is no data.
     */
    private String[] categoryNames;
    /**
     * In this class, only its length is read, to set the default item count.
     */
    private int[] iconResIds = {R.mipmap.ic_setbaby, R.mipmap.ic_setlife, R.mipmap.ic_sethealth, R.mipmap.ic_setbeauty, R.mipmap.ic_setbeauty, R.mipmap.ic_sethealth, R.mipmap.ic_setlife, R.mipmap.ic_setbaby};
    private OnCateItemClickListener onCateItemClickListener;

    public CategoryChildrenView(Context context) {
        this(context, null);
    }

    public CategoryChildrenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        categoryNames = this.context.getResources().getStringArray(R.array.category);
    }

    public void setChildren(List<HomeQueryMain.CateChidrenList> list) {
        this.children = list;
        this.populateViews();
    }

    private void doNothing() {

    }

    private void populateViews() {
        this.removeAllViews();
        // With no children, this is 8 - 1 = 7, so seven default items are built, and the string
        // array must hold at least seven names.
        int maxIndex = iconResIds.length - 1;
        if (children == null || children.isEmpty()) {
            // keep the default count
        } else {
            maxIndex = children.size();
        }
        // With five or more items, each one is a 4.5th of the screen width, so on a 1080-pixel
        // screen each is 240 pixels wide. With fewer items, each is a quarter of the width, or 270
        // pixels.
        float iconColumn = 4.5F;// 4.5 X
        if (maxIndex < 5) {
            iconColumn = 4F;
        }
        for (int i = 0; i < maxIndex; i++) {
            // Inflated without a parent, so the item keeps its layout parameters only if the
            // layout file declares them on the inner frameLL.
            View v = LayoutInflater.from(this.context).inflate(R.layout.home_header_cate_item, null);
            // Each item's click handler holds its own copy of the index, so the listener gets the
            // tapped item's position.
            final int position = i;
            LinearLayout frameLL = (LinearLayout)v.findViewById(R.id.frameLL);
            ViewGroup.LayoutParams iconParam = frameLL.getLayoutParams();
            iconParam.width = (int)(AppInfo.getScreenWidth(this.context) / iconColumn);
            frameLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClick(position);
                }
            });
            TextView textTV = (TextView)v.findViewById(R.id.text);
            SimpleDraweeView iconIV = (SimpleDraweeView)v.findViewById(R.id.imageIV);
            if (children == null || children.isEmpty()) {
                textTV.setText("" + categoryNames[i]);
            } else {
                // The index stays in range because maxIndex equals children.size() on this path.
                HomeQueryMain.CateChidrenList bean = children.get(i);
                textTV.setText(bean.funname);
                String url = bean.logourl;
                ImageLoader.loadImage(iconIV, url);
            }
            this.addView(v);
        }
    }

    /**
     * Does nothing while no listener is set. Taps before setOnCateItemClickListener are dropped.
     */
    public void notifyItemClick(int i) {
        if (onCateItemClickListener != null) {
            onCateItemClickListener.onCateChildItemClick(i);
        }
    }

    public void setOnCateItemClickListener(OnCateItemClickListener cateItemClickListener) {
        this.onCateItemClickListener = cateItemClickListener;
    }

    public interface OnCateItemClickListener {

        void onCateChildItemClick(int i);
    }
}
