/*
 * Shows a grid of emoji, one category at a time, and reports a tapped item to an OnEmojiListener.
 * The layout is inflated at construction, but nothing else works until init() supplies the
 * context, listener and EmojiManager and opens the people page. showPage() refills the shared
 * emojis list from the named group and refreshes the adapter. EmojiAdapter reads that same list
 * for its count and cells, so the grid always mirrors the last page loaded.
 */
package com.dranerel.android.distribution.edit.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranerel.android.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @description emoji 键盘
 */
public class EmoticonView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * people emoji
     */
    private static final int PAGE_PEOPLE = 0;
    /**
     * nature emoji
     */
    private static final int PAGE_NATURE = 1;
    /**
     * objects emoji
     */
    private static final int PAGE_OBJECTS = 2;
    /**
     * places emoji
     */
    private static final int PAGE_PLACES = 3;
    /**
     * symbols emoji
     */
    private static final int PAGE_SYMBOLS = 4;

    /**
     * Set by init(), not the constructor; the adapter inflates its cells from this context.
     */
    private Context context;
    private ImageView imageView;
    private RadioGroup radioGroup;
    private GridView gridView;
    private EmojiAdapter adapter;
    private EmojiManager emojiManager;
    private Resources resources;
    private OnEmojiListener listener;
    /**
     * Backing list shared with EmojiAdapter; it holds the raw entries from EmojiManager, not the
     * displayed text.
     */
    private ArrayList<String> emojis = new ArrayList<>();
    /**
     * Stays -1 until init() calls showPage(), and then holds the last index passed in.
     */
    private int currentPage = -1;

    public EmoticonView(Context context) {
        super(context);
        initView();
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Only inflates the layout into this LinearLayout; the grid and adapter are wired later in
     * init().
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.emoji_view, this);
    }

    /**
     * Must run before showPage() or any grid interaction, because it creates adapter and
     * emojiManager, which showPage() uses.
     */
    public void init(Context context, OnEmojiListener listener, Resources resources) {
        this.context = context;
        this.listener = listener;
        this.resources = resources;
        emojiManager = EmojiManager.getInstance(context);
        gridView = (GridView) findViewById(R.id.message_facebar_gv_emotes);
        adapter = new EmojiAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        showPage(PAGE_PEOPLE);
    }

    /**
     * Clears the list first, so an index outside 0 to 4 leaves the grid empty rather than showing
     * the previous page.
     */
    void showPage(int pageIndex) {
        emojis.clear();
        currentPage = pageIndex;
        switch (pageIndex) {
            case PAGE_PEOPLE:
                emojis.addAll((Collection) emojiManager.getEmojiGroups().get("people"));
                break;
            case PAGE_NATURE:
                emojis.addAll((Collection) emojiManager.getEmojiGroups().get("nature"));
                break;
            case PAGE_OBJECTS:
                emojis.addAll((Collection) emojiManager.getEmojiGroups().get("objects"));
                break;
            case PAGE_PLACES:
                emojis.addAll((Collection) emojiManager.getEmojiGroups().get("places"));
                break;
            case PAGE_SYMBOLS:
                emojis.addAll((Collection) emojiManager.getEmojiGroups().get("symbols"));
                break;
        }
        // Without this notification the GridView would keep its old cell count after the list
        // changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the raw entry held in emojis, not the displayed text; the listener must convert
        // it itself.
        listener.onEmojiSelected((String) parent.getItemAtPosition(position));
    }

    static class EmojiViewHolder {
        TextView textView;
    }

    class EmojiAdapter extends BaseAdapter {
        /**
         * Shared across getView calls, so it is only meaningful inside a single call.
         */
        private EmojiViewHolder holder;

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the list is rebuilt on every page change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused only if it carries a holder tag; otherwise a new
            // emoji_item is inflated, and its root must be a TextView.
            if (convertView != null && convertView.getTag() != null) {
                holder = (EmojiViewHolder) convertView.getTag();
            } else {
                holder = new EmojiViewHolder();
                holder.textView = (TextView) LayoutInflater.from(context).inflate(R.layout.emoji_item, null);
                convertView = holder.textView;
                convertView.setTag(holder);
            }

            // Each cell shows the text EmojiManager produces for the stored entry.
            String text = EmojiManager.getInstance(getContext()).getEmojiText(emojis.get(position));
            holder.textView.setText(text);
            return convertView;
        }
    }


    /**
     * emoji 表情事件
     */
    public interface OnEmojiListener {
        void onEmojiSelected(String unicode);

        void onDelete();
    }
}
