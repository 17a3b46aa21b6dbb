/*
 * Shows a grid of emoji for one category at a time and passes the tapped emoji's name to an
 * EmoticonListener. The layout is inflated in the constructor, but the grid, adapter and listener
 * are wired only in init, so init must run before the view is used. loadCategory refills the
 * shared emojiList from EmojiManager's category map and tells the adapter, which turns each name
 * into display text through EmojiManager.
 */
package com.dranerel.distribution.edit.emoji;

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

import com.dranerel.distribution.AppResources;

import java.util.ArrayList;

public class EmoticonView extends LinearLayout implements AdapterView.OnItemClickListener
{

    /**
     * Page numbers accepted by loadCategory, each mapped there to a category-map key.
     */
    private static final int PAGE_PEOPLE    = 0;
    private static final int PAGE_NATURE    = 1;
    private static final int PAGE_OBJECTS   = 2;
    private static final int PAGE_PLACES    = 3;
    private static final int PAGE_SYMBOLS   = 4;

    private Context          context;
    private Resources        resources;
    private EmoticonListener listener;

    private EmojiManager     emojiManager;
    private ImageView        imageView;
    private RadioGroup       radioGroup;
    private GridView         gridView;
    private EmojiAdapter     adapter;

    private ArrayList<String> emojiList = new ArrayList<>();
    /**
     * Stays -1 until init loads the first page.
     */
    private int      currentPage = -1;

    public interface EmoticonListener
    {
        void onEmojiClick(String imageName);

        void onDelete();
    }

    public EmoticonView(Context context)
    {
        super(context);
        initLayout();
    }

    public EmoticonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    private void initLayout()
    {
        LayoutInflater.from(getContext()).inflate(AppResources.DistResLayout.emoji_view, this);
    }

    /**
     * Needs the inflated layout to find the grid, then opens on the people page.
     */
    public void init(Context mContext, EmoticonListener mTapListener, Resources resources)
    {
        this.context = mContext;
        this.listener = mTapListener;
        this.resources = resources;

        this.emojiManager = EmojiManager.getInstance(mContext);

        gridView = (GridView) findViewById(AppResources.DistResId.message_facebar_gv_emotes);
        adapter = new EmojiAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadCategory(PAGE_PEOPLE);
    }

    void loadCategory(int page)
    {
        // The list is cleared before refilling, so a page number with no case leaves the grid
        // empty.
        this.emojiList.clear();
        this.currentPage = page;

        switch (page)
        {
            case PAGE_PEOPLE:
                this.emojiList.addAll(this.emojiManager.getCategoryMap().get("people"));
                break;
            case PAGE_NATURE:
                this.emojiList.addAll(this.emojiManager.getCategoryMap().get("nature"));
                break;
            case PAGE_OBJECTS:
                this.emojiList.addAll(this.emojiManager.getCategoryMap().get("objects"));
                break;
            case PAGE_PLACES:
                this.emojiList.addAll(this.emojiManager.getCategoryMap().get("places"));
                break;
            case PAGE_SYMBOLS:
                this.emojiList.addAll(this.emojiManager.getCategoryMap().get("symbols"));
                break;
        }
        // The adapter reads emojiList directly, so it must be told after every refill or the grid
        // shows stale items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition returns the adapter's getItem value, which is the emoji name, not its
        // display text; listener must have been set through init.
        listener.onEmojiClick((String) parent.getItemAtPosition(position));
    }

    static class EmojiViewHolder
    {
        TextView label;
    }

    class EmojiAdapter extends BaseAdapter
    {
        private EmojiViewHolder holder;

        @Override
        public int getCount()
        {
            return emojiList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return emojiList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled view is reused only if it carries a holder tag; otherwise a new label is
            // inflated and tagged.
            if (convertView == null || convertView.getTag() == null)
            {
                // Set up the ViewHolder
                this.holder = new EmojiViewHolder();
                // The item layout is inflated with no parent and cast directly, so its root must
                // be a TextView.
                this.holder.label = (TextView) LayoutInflater.from(context).inflate(AppResources.DistResLayout.emoji_item, null);
                convertView = holder.label;
                convertView.setTag(holder);
            }
            else
            {
                this.holder = (EmojiViewHolder) convertView.getTag();
            }
            // The cell shows the text EmojiManager gives for the stored name.
            String drawableId = EmojiManager.getInstance(getContext()).getEmojiText(emojiList.get(position));
            this.holder.label.setText(drawableId);
            return convertView;
        }
    }
}
