/*
 * Splits a list of share items into pages of four for a ViewPager, with each page inflating a
 * four-slot layout. The page count is the list size divided by four, rounded up. For example, 9
 * items give 9 / 4 + 1 = 3 pages, and the last page holds only item 8. On page 0, the warning
 * image shows only when the first item's tag is "rebatecodewall"; later pages leave it as the
 * layout inflates it. Taps on a slot container reach onClick, which passes the one-based slot
 * number to the listener given to setItemClickListener.
 */
package com.dranerel.distribution.share.items;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.framework.bean.ShareItem;
import com.dranerel.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享项的分页适配器，每页最多显示四项
 */
public class ShareGridPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Used only to inflate the page layout.
     */
    private Context context = null;
    private OnShareItemClickListener itemClickListener = null;
    private int currentPosition = 0;

    /**
     * Assigned only in the constructor, so the null check in getCount never sees null after
     * construction.
     */
    private List<ShareItem> shareItems = null;

    public ShareGridPagerAdapter(Context ctx) {
        this.context = ctx;
        shareItems = new ArrayList<ShareItem>();
    }

    /**
     * Appends without clearing and does not call notifyDataSetChanged; the page count changes the
     * next time the pager calls getCount.
     */
    public void addItems(List<ShareItem> items) {
        shareItems.addAll(items);
    }

    @Override
    public int getCount() {
        if (shareItems != null && !shareItems.isEmpty()) {
            // Four items give one page and five give two; an empty list gives zero pages, so
            // instantiateItem is never asked for a page.
            return shareItems.size() % 4 == 0 ? shareItems.size() / 4 : shareItems.size() / 4 + 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, so an identity check matches each page to its
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.share_item, null);
        Logger.log("position:" + position);
        // Page 0 reads items 0 to 3; slots past the last item stay empty.
        if (position == 0) {
            currentPosition = position;
            ((ImageView) view.findViewById(R.id.shareItemIV1)).setImageResource(shareItems.get(position).icon);
            ((TextView) view.findViewById(R.id.shareItemTV1)).setText(shareItems.get(position).title);
            // Slot 1 above reads item 0 with no bounds check; slots 2 to 4 go through setSlot's
            // bounds check instead.
            setSlot(view, R.id.shareItemIV2, R.id.shareItemTV2, position + 1);
            setSlot(view, R.id.shareItemIV3, R.id.shareItemTV3, position + 2);
            setSlot(view, R.id.shareItemIV4, R.id.shareItemTV4, position + 3);
            // Calling equals on the constant means a null tag gives GONE instead of an exception.
            // Only item 0 decides whether the warning shows.
            view.findViewById(R.id.shareItemWarnIV).setVisibility("rebatecodewall".equals(shareItems.get(position).tag) ? View.VISIBLE : View.GONE);
        } else {
            currentPosition = position;
            // Every later page starts at item position * 4 and reads four items; slots past the
            // last item stay empty.
            int startIndex = position * 4;
            ((ImageView) view.findViewById(R.id.shareItemIV1)).setImageResource(shareItems.get(startIndex).icon);
            ((TextView) view.findViewById(R.id.shareItemTV1)).setText(shareItems.get(startIndex).title);
            // Slot 1 above reads startIndex with no check. Rounding the count up keeps startIndex
            // below the size on every page the adapter reports: with 9 items, page 2 starts at
            // index 8.
            setSlot(view, R.id.shareItemIV2, R.id.shareItemTV2, startIndex + 1);
            setSlot(view, R.id.shareItemIV3, R.id.shareItemTV3, startIndex + 2);
            setSlot(view, R.id.shareItemIV4, R.id.shareItemTV4, startIndex + 3);
        }

        // Every page wires all four slots, including slots no branch above filled.
        view.findViewById(R.id.shareItemLL1).setOnClickListener(this);
        view.findViewById(R.id.shareItemLL2).setOnClickListener(this);
        view.findViewById(R.id.shareItemLL3).setOnClickListener(this);
        view.findViewById(R.id.shareItemLL4).setOnClickListener(this);

        // The view was inflated with no parent, so it is attached here.
        container.addView(view);
        return view;
    }

    /** Fills one slot with the item at index; a slot past the last item stays empty. */
    private void setSlot(View view, int iconId, int titleId, int index) {
        // With six items, page 1 fills indices 4 and 5, and slots 3 and 4 keep the layout's
        // defaults.
        if (index < shareItems.size()) {
            ((ImageView) view.findViewById(iconId)).setImageResource(shareItems.get(index).icon);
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
        // Reports the one-based slot number whatever page was tapped. If no listener is set, the
        // tap is dropped.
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

    /**
     * Receives the one-based slot number from onClick.
     */
    public interface OnShareItemClickListener {
        public void onItemClick(int currentItem);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setItemClickListener(OnShareItemClickListener onShareItemClick) {
        this.itemClickListener = onShareItemClick;
    }

}
