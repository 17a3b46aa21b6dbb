/*
 * Builds one TextView tab per page of a ViewPager and keeps the strip in step with the pager in
 * both directions. The pager's data observer and page listener are registered in
 * setUpWithViewPager, removed on detach, and registered again on reattach, with the listening flag
 * making sure each is added or removed only once. A tap only changes the pager's page; the
 * highlighted tab then updates through the page listener.
 */
package com.dranerel.android.template.home.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Horizontal channel tab strip over a ViewPager: one tab per page, titled by the pager adapter's
 * page titles. A tap selects the page; with auto selection on, the strip follows the pager and
 * scrolls the selected tab into view.
 */
public class RecyclerTabLayout extends RecyclerView {

    /**
     * Text colours for unselected and selected tabs, applied again on every bind.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#E5004F");

    /**
     * Stays null until setUpWithViewPager; until then getItemCount returns 0, so no tab is bound.
     */
    private ViewPager viewPager;
    private final TabAdapter tabAdapter = new TabAdapter();
    private boolean autoSelection;
    private int selectedPosition;
    /**
     * Created only if the pager had an adapter during setup, and reused as is when the view is
     * reattached.
     */
    private DataSetObserver pagerObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The adapter the observer was actually registered on, kept so it is unregistered from that
     * same adapter even if the pager's adapter has been replaced since.
     */
    private PagerAdapter observedAdapter;
    /**
     * True while the observer and page listener are registered; this stops them from being added
     * twice or removed when they were never added.
     */
    private boolean listening;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(tabAdapter);
    }

    /**
     * stopListening must run before viewPager is reassigned, because it removes the page listener
     * from the old pager; calling this again or switching pagers therefore leaves no stale
     * listeners behind.
     */
    public void setUpWithViewPager(ViewPager pager) {
        stopListening();
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            // The tabs follow the pager's pages whenever its adapter changes its data.
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    tabAdapter.notifyDataSetChanged();
                }
            };
            adapter.registerDataSetObserver(pagerObserver);
            observedAdapter = adapter;
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPosition(position);
                if (autoSelection) {
                    // Only in auto selection mode does the strip also scroll so the new tab comes
                    // into view.
                    smoothScrollToPosition(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        listening = true;
        // The first highlight follows the pager's current page, not page 0.
        selectedPosition = pager.getCurrentItem();
        tabAdapter.notifyDataSetChanged();
    }

    public void setAutoSelectionMode(boolean autoSelect) {
        autoSelection = autoSelect;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the registrations that onDetachedFromWindow removed, but only after a setup has
        // happened and while nothing is registered yet.
        if (!listening && viewPager != null && pageChangeListener != null) {
            observedAdapter = viewPager.getAdapter();
            if (observedAdapter != null && pagerObserver != null) {
                observedAdapter.registerDataSetObserver(pagerObserver);
            } else {
                // With no adapter or no observer there is nothing to unregister later, so
                // stopListening skips that step.
                observedAdapter = null;
            }
            viewPager.addOnPageChangeListener(pageChangeListener);
            listening = true;
            selectedPosition = viewPager.getCurrentItem();
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listeners on detach keeps the pager and its adapter from holding on to a
        // strip that is no longer shown.
        stopListening();
        super.onDetachedFromWindow();
    }

    private void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pagerObserver);
            observedAdapter = null;
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * A full data change rebinds every tab, which clears the old highlight and sets the new one in
     * a single pass.
     */
    private void setSelectedPosition(int position) {
        selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
    }

    private class TabAdapter extends RecyclerView.Adapter<TabHolder> {

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            // 12dp of side padding converted to pixels; for example, at a density of 2 this gives
            // 24px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Each tab is as wide as its title and as tall as the strip.
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new TabHolder(tab);
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            // Binding only happens when getItemCount found an adapter, and the title comes from
            // that adapter's getPageTitle.
            tab.setText(viewPager.getAdapter().getPageTitle(position));
            boolean selected = position == selectedPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }

        @Override
        public int getItemCount() {
            if (viewPager == null || viewPager.getAdapter() == null) {
                return 0;
            }
            return viewPager.getAdapter().getCount();
        }
    }

    private class TabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TabHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the adapter is changing, and a tap at that moment is
            // ignored.
            int position = getAdapterPosition();
            if (position != NO_POSITION) {
                // Changes only the page; onPageSelected then sets selectedPosition, so the
                // highlight follows the pager and not the tap itself.
                viewPager.setCurrentItem(position);
            }
        }
    }
}
