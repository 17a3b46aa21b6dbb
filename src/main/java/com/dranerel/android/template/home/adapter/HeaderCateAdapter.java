/*
 * Shows a horizontal strip of sub-category tiles, each with a name and logo, and opens the product
 * list for the tapped sub-category. setData stores the list and the parent category id together
 * and refreshes the strip. Every created tile is sized from the screen width, so a few tiles fit
 * on screen at once. Binding reads the list by position, and the click reuses the stored category
 * id.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductSmallSort;
import com.dranerel.android.template.product.activity.ProductActivity;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HeaderCateAdapter extends RecyclerView.Adapter<HeaderCateAdapter.CateViewHolder> {
    private Context context;

    public HeaderCateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sub-categories shown in order; null until setData is first called, which getItemCount
     * reports as zero items.
     */
    private List<BeanProductSmallSort> sortList;
    /**
     * Parent category id sent with every tile's click, so all tiles share one value per setData
     * call.
     */
    private String cateId;

    public void setData(List<BeanProductSmallSort> list, String cateId) {
        this.sortList = list;
        this.cateId = cateId;
        notifyDataSetChanged();
    }

    /**
     * Fixed tile width: screen width divided by 4 when fewer than 5 items, else by 4.5 so a half
     * tile hints at scrolling. On a 1080 px screen that is 270 px or 240 px. Reads sortList, which
     * is non-null here because views are only created when getItemCount is above zero.
     */
    private void setItemWidth(View view) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float itemsPerScreen = 4.5f;
        if (sortList.size() < 5) {
            itemsPerScreen = 4f;
        }
        lp.width = (int) (AppInfo.getScreenWidth(context) / itemsPerScreen);
        view.setLayoutParams(lp);
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout frameLayout;
        public TextView categName;
        public SimpleDraweeView image;

        public CateViewHolder(View view) {
            super(view);
            frameLayout = (LinearLayout) view.findViewById(R.id.frameLL);
            categName = (TextView) view.findViewById(R.id.text);
            image = (SimpleDraweeView) view.findViewById(R.id.imageIV);
        }
    }

    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so setItemWidth's fresh params set the width instead of the
        // layout's root params.
        View frameView = View.inflate(parent.getContext(), R.layout.home_header_cate_item, null);
        setItemWidth(frameView);
        CateViewHolder holder = new CateViewHolder(frameView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, final int position) {
        final BeanProductSmallSort item = sortList.get(position);
        holder.categName.setText(item.categName);

        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the sub-category id, the stored parent id and the display name to the
                // product list screen.
                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("EXTRA_FUN_ID", item.scid);
                intent.putExtra("EXTRA_CATE_ID", cateId);
                intent.putExtra("EXTRA_CATE_NAME", item.categName);
                context.startActivity(intent);

            }
        });
        ImageLoader.displayImage(holder.image, item.logourl);
    }

    @Override
    public int getItemCount() {
        return sortList == null ? 0 : sortList.size();
    }
}
