/*
 * Builds the pages of a ViewPager from a list of share items. Each page inflates the same
 * four-slot layout and fills its icons and titles from the list. Items come in through addItems,
 * which appends to a list the adapter owns. Once the list holds any item there are three pages;
 * with an empty list there are none. Taps on each page's four slot containers come back to
 * onClick, which passes the one-based slot number to the listener given to setItemClickListener.
 * Only the first page shows the warning image.
 */
package com.dranerel.distribution.share.items;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.framework.bean.ShareItem;
import com.dranerel.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享项的分页适配器，固定显示三页
 */
public class ShareBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Used only to inflate the page layout.
     */
    private Context context = null;
    private OnBannerItemClickListener itemClickListener = null;
    private int currentPosition = 0;

    /**
     * Assigned only in the constructor, so the null check in getCount never sees null after
     * construction.
     */
    private List<ShareItem> shareItems = null;

    public ShareBannerPagerAdapter(Context ctx) {
        this.context = ctx;
        shareItems = new ArrayList<ShareItem>();
    }

    /**
     * Appends without clearing, so repeated calls keep every earlier item; this method does not
     * call notifyDataSetChanged.
     */
    public void addItems(List<ShareItem> items) {
        shareItems.addAll(items);
    }

    @Override
    public int getCount() {
        // Only emptiness matters here: one item gives three pages and twenty items still give
        // three, so items from index 12 on are never shown.
        if (shareItems != null && !shareItems.isEmpty()) {
            return 3;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity check
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.share_item, null);
        Logger.log("position:" + position);
        // Page 0 reads items 0 to 3; slots past the last item stay empty.
        if (position == 0) {
            currentPosition = position;
            view.findViewById(R.id.shareItemWarnIV).setVisibility(View.VISIBLE);
            // Slot 1 on page 0 reads item 0 with no bounds check, so it relies on getCount
            // reporting pages only for a non-empty list.
            view.findViewById(R.id.shareItemIV1).setBackgroundResource(shareItems.get(position).icon);
            ((TextView) view.findViewById(R.id.shareItemTV1)).setText(shareItems.get(position).title);
            setSlot(view, R.id.shareItemIV2, R.id.shareItemTV2, position + 1);
            setSlot(view, R.id.shareItemIV3, R.id.shareItemTV3, position + 2);
            setSlot(view, R.id.shareItemIV4, R.id.shareItemTV4, position + 3);
        } else {
            currentPosition = position;
            view.findViewById(R.id.shareItemWarnIV).setVisibility(View.GONE);
            // Page 1 reads items 4 to 7 and page 2 items 8 to 11; the page count stays three, so
            // slots past the last item stay empty.
            int startIndex = position * 4;
            // For example, position 2 gives startIndex 8, so the slots read items 8 to 11; with
            // five items, every slot on page 2 stays empty.
            setSlot(view, R.id.shareItemIV1, R.id.shareItemTV1, startIndex);
            setSlot(view, R.id.shareItemIV2, R.id.shareItemTV2, startIndex + 1);
            setSlot(view, R.id.shareItemIV3, R.id.shareItemTV3, startIndex + 2);
            setSlot(view, R.id.shareItemIV4, R.id.shareItemTV4, startIndex + 3);
        }

        // All pages send their taps to the same handler, and onClick looks only at the container
        // id, not at the page.
        view.findViewById(R.id.shareItemLL1).setOnClickListener(this);
        view.findViewById(R.id.shareItemLL2).setOnClickListener(this);
        view.findViewById(R.id.shareItemLL3).setOnClickListener(this);
        view.findViewById(R.id.shareItemLL4).setOnClickListener(this);

        container.addView(view);
        return view;
    }

    /** Fills one slot with the item at index; a slot past the last item stays empty. */
    private void setSlot(View view, int iconId, int titleId, int index) {
        if (index < shareItems.size()) {
            view.findViewById(iconId).setBackgroundResource(shareItems.get(index).icon);
            ((TextView) view.findViewById(titleId)).setText(shareItems.get(index).title);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Reports the one-based slot number, so slot 2 on any page reports 2. If no listener is
        // set, the tap is dropped.
        if (v.getId() == R.id.shareItemLL1) {
            if (itemClickListener != null) {
                int index = 1;
                itemClickListener.onItemClick(index);
            }
        } else if (v.getId() == R.id.shareItemLL2) {
            if (itemClickListener != null) {
                int index = 2;
                itemClickListener.onItemClick(index);
            }
        } else if (v.getId() == R.id.shareItemLL3) {
            if (itemClickListener != null) {
                int index = 3;
                itemClickListener.onItemClick(index);
            }
        } else if (v.getId() == R.id.shareItemLL4) {
            if (itemClickListener != null) {
                int index = 4;
                itemClickListener.onItemClick(index);
            }
        }
    }

    public interface OnBannerItemClickListener {
        public void onItemClick(int currentItem);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setItemClickListener(OnBannerItemClickListener onShareItemClick) {
        this.itemClickListener = onShareItemClick;
    }

}
