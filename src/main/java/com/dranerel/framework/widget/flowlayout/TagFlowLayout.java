/*
 * Wraps each adapter view in a checkable TagView and adds it as a FlowLayout child, so child index
 * equals adapter position. It keeps the selected positions in a set. setAdapter and onDataChanged
 * both clear that set and rebuild every child, then check the positions the adapter reports as
 * preselected. A tap updates the selection first and then calls the TagClickListener with the
 * adapter's view, not the TagView.
 */
package com.dranerel.framework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags made by a FlowAdapter. Each tag sits in a TagView that can be checked. A tap
 * selects the tapped tag in place of the others, or unselects it when it was selected; with the
 * select effect on (the default) the tags' checked look follows. Then the TagClickListener hears
 * the tap.
 */
public class TagFlowLayout extends FlowLayout implements FlowAdapter.DataChangedListener {

    private FlowAdapter adapter;
    private boolean autoSelectEffect = true;
    private final Set<Integer> selectedViews = new HashSet<Integer>();
    private TagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAutoSelectEffect(boolean autoSelectEffect) {
        this.autoSelectEffect = autoSelectEffect;
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // Registers this layout with the adapter, so the adapter's data-changed calls reach
        // onDataChanged and rebuild every tag.
        adapter.setDataChangedListener(this);
        selectedViews.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // Preselected positions are read once per rebuild. Later changes to them show only after
        // the next setAdapter or data change.
        HashSet<Integer> preSelected = adapter.getSelectedPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TagView tagView = new TagView(getContext());
            View tag = adapter.getView(tagView, this, i, adapter.getItem(i));
            // The adapter's view takes its drawable state, such as checked, from its TagView, so
            // state selectors in that view follow the selection.
            tag.setDuplicateParentStateEnabled(true);
            // The adapter view's params move to the TagView, so its margins apply in the flow. If
            // they are not MarginLayoutParams, FlowLayout converts them when the TagView is added.
            if (tag.getLayoutParams() != null) {
                tagView.setLayoutParams(tag.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagView.setLayoutParams(lp);
            }
            tagView.addView(tag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(tagView);
            if (preSelected.contains(i)) {
                selectTag(tagView, i);
            }
            final int position = i;
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes before the listener runs, so getSelectedList called inside
                    // onTagClick already includes this tap. The listener's boolean result is not
                    // used.
                    doSelect(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView.getTagView(), position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView tagView, int position) {
        // With the effect off, only the set changes and no TagView changes its checked state. For
        // example, from {2}, tapping 2 empties the set, while tapping 5 makes it {5}.
        if (!autoSelectEffect) {
            if (!selectedViews.remove(position)) {
                selectedViews.clear();
                selectedViews.add(position);
            }
            return;
        }
        // With the effect on, the TagView's checked state decides: a checked tag is unchecked, and
        // an unchecked one replaces every other selection. After a tap at most one tag is
        // selected.
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selectedViews.remove(position);
        } else {
            clearSelected();
            selectTag(tagView, position);
        }
    }

    /**
     * Checks the tag at position; tagView is the TagView that holds it.
     */
    public void selectTag(TagView tagView, int position) {
        // Other tags are left as they are, so calling this directly, as the preselect loop does,
        // can leave several tags checked.
        tagView.setChecked(true);
        selectedViews.add(position);
    }

    public void clearSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(false);
        }
        selectedViews.clear();
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so changes made by the caller do not reach the selection.
        return new HashSet<Integer>(selectedViews);
    }

    /**
     * The adapter's view for the tag at position.
     */
    public View getItemView(int position) {
        // The position is used as a child index, which matches the adapter position because
        // changeAdapter adds one TagView per item in order.
        return ((TagView) getChildAt(position)).getTagView();
    }

    @Override
    public void onDataChanged() {
        selectedViews.clear();
        changeAdapter();
    }

    public interface TagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * The same listener under its other name.
     */
    public interface OnTagClickListener extends TagClickListener {
    }
}
