/*
 * A ListView adapter that suggests past searches containing the typed text. The history is one
 * comma-separated string, stored under the SEARCH_HISTORY key in a preferences file of the same
 * name, opened from the given activity. filter rebuilds the suggestion list on each call, and
 * clearSuggestions empties it. clearHistory deletes the stored string and then empties the list.
 * Rows reuse the search history item layout with its delete button hidden.
 */
package com.dranerel.android.distribution.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.distribution.home.activity.DistSearchProductActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框下的提示：从保存的搜索历史中取出包含输入内容的记录
 */
public class SearchSuggestAdapter extends BaseAdapter {

    private final Context context;
    /** 最多显示的条数，-1为不限 */
    private final int maxMatch;
    private final SharedPreferences prefs;
    /**
     * The current suggestions; filter rebuilds this list and the clear methods empty it.
     */
    private final List<SearchSuggestItem> items = new ArrayList<SearchSuggestItem>();

    /**
     * @param activity 保存搜索历史的页面
     */
    public SearchSuggestAdapter(Context context, int maxMatch, Activity activity) {
        this.context = context;
        this.maxMatch = maxMatch;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = activity.getSharedPreferences(DistSearchProductActivity.SEARCH_HISTORY, 0);
    }

    /**
     * 按输入内容筛选历史；输入为空时不提示
     */
    public void filter(CharSequence input) {
        items.clear();
        // Null input counts as empty, and trimming means spaces alone, such as "  ", give no
        // suggestions.
        String text = input == null ? "" : input.toString().trim();
        if (!TextUtils.isEmpty(text)) {
            String history = prefs.getString(DistSearchProductActivity.SEARCH_HISTORY, "");
            // Matching is a case-sensitive substring test, and results keep the stored order. The
            // empty pieces that ",," produces are skipped, and a keyword stored twice appears
            // twice.
            for (String keyword : history.split(",")) {
                if (!TextUtils.isEmpty(keyword) && keyword.contains(text)) {
                    items.add(new SearchSuggestItem(keyword));
                    // Only a positive maxMatch limits the list, so 0 or -1 means no limit. For
                    // example, with maxMatch 3 the loop stops right after the third match.
                    if (maxMatch > 0 && items.size() >= maxMatch) {
                        break;
                    }
                }
            }
        }
        // Notifies even when nothing matched, so the previous suggestions disappear.
        notifyDataSetChanged();
    }

    public void clearSuggestions() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 清空保存的搜索历史
     */
    public void clearHistory() {
        // commit writes synchronously before the shown list is emptied.
        prefs.edit().remove(DistSearchProductActivity.SEARCH_HISTORY).commit();
        clearSuggestions();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across filter calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text and the button visibility are set again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dist_product_search_history_item, null);
        }
        ((TextView) convertView.findViewById(R.id.historyTV)).setText(items.get(position).getKeyword());
        // The delete button is hidden on every suggestion row.
        convertView.findViewById(R.id.delBtn).setVisibility(View.GONE);
        return convertView;
    }
}
