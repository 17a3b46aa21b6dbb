/*
 * Gives GridView a wrapper adapter that puts header views before the caller's items and footer
 * views after them. Each header or footer view sits in a container sized to the grid's full inner
 * width. Every header and footer takes columnCount() cells: its container in the first cell and
 * invisible blanks in the rest. Item cells are padded out to a full row, so every header and
 * footer row starts at a multiple of the column count. Adding or removing a header or footer
 * notifies the wrapper's observers so the grid reads the counts again.
 */
package com.dranerel.framework.widget.loadmore;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items and footer views below them, each as wide as the
 * grid. Every header or footer takes one whole row; item positions reported by the grid count the
 * cells of the header rows first (numColumns cells per header).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private ListAdapter originalAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    // Set by setNumColumns, which GridView's constructor already calls, so it has no initializer.
    private int requestedNumColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // A header may be added before or after setAdapter. Before it, the list only grows, and
        // the new adapter's counts pick it up.
        headerViews.add(wrap(view));
        notifyWrapper();
    }

    public void addFooterView(View view) {
        footerViews.add(wrap(view));
        notifyWrapper();
    }

    public boolean removeFooterView(View view) {
        // Matches by the container's first child, because the list holds containers and not the
        // views that were passed in.
        boolean removed = removeWrapped(footerViews, view);
        notifyWrapper();
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        // A new wrapper for each adapter, so its registeredAdapter is fixed to the adapter being
        // set here.
        wrapperAdapter = new HeaderFooterAdapter();
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return wrapperAdapter;
    }

    private View wrap(View view) {
        // A view can have only one parent, so the view is detached before it goes into its new
        // container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        return container;
    }

    private boolean removeWrapped(List<View> views, View view) {
        for (int i = 0; i < views.size(); i++) {
            FullWidthLayout container = (FullWidthLayout) views.get(i);
            if (container.getChildAt(0) == view) {
                container.removeView(view);
                views.remove(i);
                return true;
            }
        }
        return false;
    }

    private void notifyWrapper() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Stored because getNumColumns gives the laid-out count. AUTO_FIT is negative, so
        // columnCount falls back to the layout for auto-fit grids.
        requestedNumColumns = numColumns;
    }

    /**
     * The requested column count, or the laid-out one for auto-fit grids (1 before the first
     * layout).
     */
    private int columnCount() {
        if (requestedNumColumns > 0) {
            return requestedNumColumns;
        }
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * Measured and placed across the whole grid, not just its first column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the whole grid inside its padding, not the column width the grid offers
            // this cell. The grid's measure mode is kept.
            int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Moves the container so its left edge is the grid's left padding, wherever the grid
            // placed the cell.
            int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
            if (realLeft != left) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Cells: the header rows, the items, blank cells that finish the last item row, then the footer
     * rows. A header or footer sits in the first cell of its row and blank cells of its height fill
     * the rest.
     */
    private class HeaderFooterAdapter implements WrapperListAdapter {

        private final DataSetObservable observable = new DataSetObservable();
        // The adapter this wrapper was created for, so observers leave the one they joined.
        private final ListAdapter registeredAdapter = originalAdapter;

        void notifyChanged() {
            observable.notifyChanged();
        }

        private int itemCount() {
            return originalAdapter == null ? 0 : originalAdapter.getCount();
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns take 6 cells.
            return headerViews.size() * columnCount();
        }

        private int itemCells() {
            int columns = columnCount();
            // Rounds the item count up to whole rows. For example, 7 items in 3 columns give (7 +
            // 2) / 3 * 3 = 9 cells, two of them blank.
            return (itemCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // For example, with 2 headers, 7 items, 1 footer and 3 columns there are 6 + 9 + 3 =
            // 18 cells.
            return headerCells() + itemCells() + footerViews.size() * columnCount();
        }

        private boolean isItem(int position) {
            int index = position - headerCells();
            return index >= 0 && index < itemCount();
        }

        @Override
        public Object getItem(int position) {
            // Subtracting the header cells gives the item index. In the example above, position 6
            // is item 0.
            return isItem(position) ? originalAdapter.getItem(position - headerCells()) : null;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? originalAdapter.getItemId(position - headerCells()) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return originalAdapter != null && originalAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isItem(position)) {
                return originalAdapter.getView(position - headerCells(), convertView, parent);
            }
            int columns = columnCount();
            View rowView;
            if (position < headerCells()) {
                // The header row is position / columns. For example, positions 3 to 5 belong to
                // header 1, and only position 3 returns its view.
                rowView = headerViews.get(position / columns);
            } else if (position >= headerCells() + itemCells()) {
                rowView = footerViews.get((position - headerCells() - itemCells()) / columns);
            } else {
                // A blank cell after the last item; the row takes its height from the items.
                View blank = new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            // Header and item cell counts are multiples of columns, so a row's first cell is the
            // one where position % columns == 0.
            if (position % columns == 0) {
                return rowView;
            }
            View blank = new View(parent.getContext());
            blank.setVisibility(INVISIBLE);
            // The blank copies the header's height from its last layout. That height is 0 until
            // the header has been laid out.
            blank.setMinimumHeight(rowView.getHeight());
            return blank;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE keeps header, footer and blank cells out of the grid's view recycling, so the
            // caller's getView gets back only views of its own types as convertView.
            return isItem(position) ? originalAdapter.getItemViewType(position - headerCells()) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            // Never below 1, because AbsListView's recycler rejects a view type count under 1.
            return originalAdapter == null ? 1 : Math.max(1, originalAdapter.getViewTypeCount());
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and blank cells are disabled, so isEnabled has to be asked for each
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells can be clicked or selected, and only when the caller's adapter
            // allows them.
            return isItem(position) && originalAdapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer joins both sources. The wrapper's own observable fires on header and
            // footer changes, and the caller's adapter reports changes to its items directly.
            observable.registerObserver(observer);
            if (registeredAdapter != null) {
                registeredAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // GridView unregisters from the old wrapper during the next setAdapter, when
            // originalAdapter already points to the new adapter. registeredAdapter still names the
            // old one.
            observable.unregisterObserver(observer);
            if (registeredAdapter != null) {
                registeredAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            // Reads the current field, which after another setAdapter is the newer adapter, not
            // registeredAdapter.
            return originalAdapter;
        }
    }
}
