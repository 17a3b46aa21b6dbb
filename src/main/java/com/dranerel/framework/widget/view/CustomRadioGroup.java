/*
 * A LinearLayout that works like a radio group for RadioButtons at any depth. bindButtons walks
 * the view tree and puts childListener on each RadioButton, both at inflate time and for views
 * added later. When a button becomes checked, childListener walks the tree again with
 * uncheckOthers and then reports the id. The updating flag covers that second walk, so the
 * unchecks it causes do not start a walk of their own.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit anywhere inside it, also in nested layouts. Checking one
 * button unchecks the others and reports the checked button's id.
 */
public class CustomRadioGroup extends LinearLayout {

    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True while uncheckOthers runs, so the callbacks raised by setChecked(false) are ignored.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are never reported; only the button that became checked is.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            uncheckOthers(CustomRadioGroup.this, buttonView);
            updating = false;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(CustomRadioGroup.this, buttonView.getId());
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the buttons inflated from XML. Those buttons may already have been bound through
        // addView during inflation, which only sets the same listener again.
        bindButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bindButtons(child);
    }

    private void bindButtons(View view) {
        // This replaces any checked-change listener the button already had.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            // The button that was just checked keeps its state. Every other RadioButton in the
            // tree is unchecked.
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }
}
