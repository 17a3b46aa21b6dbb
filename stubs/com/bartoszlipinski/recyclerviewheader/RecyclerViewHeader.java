// Stand-in for RecyclerViewHeader 1.x (not served on Maven Central): a layout shown above the first
// row of a RecyclerView. attachTo() puts it over the list in the list's parent (which stacks its
// children, e.g. a FrameLayout or RelativeLayout), keeps the first row clear of it and moves it up
// as the list scrolls.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A header holding the layout layoutRes (itself, when its root is a RecyclerViewHeader). */
    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View root = LayoutInflater.from(context).inflate(layoutRes, header, false);
        if (root instanceof RecyclerViewHeader) {
            return (RecyclerViewHeader) root;
        }
        header.addView(root);
        return header;
    }

    /** Shows this header above the first row of recyclerView. */
    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, parent.indexOfChild(recyclerView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, isInFirstRow(parent, parent.getChildAdapterPosition(view)) ? getHeight() : 0, 0, 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                setTranslationY(-rv.computeVerticalScrollOffset());
            }
        });
    }

    private static boolean isInFirstRow(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        return position == 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (recyclerView != null && h != oldh) {
            recyclerView.invalidateItemDecorations();
        }
    }
}
