/*
 * List adapter over SortModel items that shows a catalog letter and divider above the first row of
 * each letter group, and passes title clicks by position to an optional listener. Sections are
 * character codes: getSectionForPosition takes the first char of an item's sort letters, and
 * getPositionForSection scans from the top for the first item whose upper-cased first char
 * matches. getView compares the two to decide whether a row starts a group, so a group gets a
 * single header only when the list is sorted. Every sort letters string must be non-empty.
 */
package com.dranerel.framework.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dranerel.framework.AppResources;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference; setSortModels swaps the list and refreshes the views.
     */
    private List<SortModel> sortModels = null;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.context = mContext;
        this.sortModels = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSortModels(List<SortModel> list) {
        this.sortModels = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return sortModels.size();
    }

    public Object getItem(int position) {
        return sortModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        SortModel mContent = sortModels.get(position);
        SortAdapter.ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the layout params on the item layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(AppResources.Layout.sort_item, null);
            viewHolder.title = (TextView) view.findViewById(AppResources.Id.title);
            viewHolder.catalog = (TextView) view.findViewById(AppResources.Id.catalog);
            viewHolder.divider = view.findViewById(AppResources.Id.line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SortAdapter.ViewHolder) view.getTag();
        }
        // Example: letters A, A, B give sections 65, 65, 66. Position 1 finds first index 0 for
        // 65, so its catalog is hidden, while position 2 is the first 66 and shows B.
        int section = this.getSectionForPosition(position);
        if (position == this.getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getSortLetters());
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        }
        viewHolder.title.setText(mContent.getName());
        // A new listener is attached on each bind so the captured position matches the row even
        // after the view is recycled.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Returns the raw char code. getPositionForSection compares upper-cased chars, so sort letters
     * are expected in upper case, as getSortLetter produces.
     */
    public int getSectionForPosition(int position) {
        return this.sortModels.get(position).getSortLetters().charAt(0);
    }

    /**
     * Labeled-block loop: a non-matching item breaks out of the block so i advances, a match
     * stores i and returns it, and running past the end returns -1. Example: letters B, C with
     * section 67 ('C') returns 1.
     */
    public int getPositionForSection(int section) {
        int i = 0;
        int pos = -1;
        while (true) {
            checkPosition:
            {
                if (i < this.getCount()) {
                    String sortStr = this.sortModels.get(i).getSortLetters();
                    int firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar != section) {
                        break checkPosition;
                    }

                    pos = i;
                }
                return pos;
            }
            ++i;
        }
    }

    /**
     * Returns the upper-cased first char of the trimmed name if it is an ASCII letter, else "#": "
     * zed" gives "Z" and "3D" gives "#". An empty or blank name makes substring throw.
     */
    private String getSortLetter(String name) {
        String letter = "#";
        String pinyin = name.trim().substring(0, 1).toUpperCase();
        if (pinyin.matches("[A-Z]")) {
            letter = pinyin;
        }
        return letter;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object[] getSections() {
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stored as the row's tag so recycled rows reuse their views without calling findViewById
     * again.
     */
    static final class ViewHolder {
        TextView title;
        TextView catalog;
        View divider;

        ViewHolder() {
        }
    }
}
