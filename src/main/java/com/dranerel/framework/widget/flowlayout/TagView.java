/*
 * Wraps a single item view so it can be checked. The checked flag adds Android's checked state to
 * the drawable state, so selector backgrounds and colours react to it. Tag lookups prefer the
 * child's tag. Both tag methods read child 0, so they rely on the item view having been added
 * first.
 */
package com.dranerel.framework.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagView extends FrameLayout implements Checkable {

    private boolean checked;
    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged into the array without
        // reallocating it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshing only on a real change avoids redundant drawable updates.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    //  优先返回子View的tag
    @Override
    public Object getTag() {
        // Falls back to this frame's own tag when the child has none; the keyed variant below does
        // the same.
        Object tag = getChildAt(0).getTag();
        if (tag == null) {
            tag = super.getTag();
        }
        return tag;
    }

    @Override
    public Object getTag(int key) {
        Object tag = getChildAt(0).getTag(key);
        if (tag == null) {
            tag = super.getTag(key);
        }
        return tag;
    }
}
