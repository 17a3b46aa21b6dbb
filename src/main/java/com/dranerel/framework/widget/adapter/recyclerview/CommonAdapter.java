/*
 * Turns the multi-type adapter into a single-layout one by registering one delegate that accepts
 * every item and hands each row to the subclass's convert.
 */
package com.dranerel.framework.widget.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends RebateHomeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this delegate the only row type, view type 0.
                return true;
            }

            @Override
            public void convert(ViewHolderHelper holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(ViewHolderHelper holder, T item, int position);

    public String getString(int resId, Object... formatArgs) {
        // Formats the string resource through the adapter's context.
        return mContext.getString(resId, formatArgs);
    }
}
