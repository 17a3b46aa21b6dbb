package com.dranerel.framework.widget.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * The same single-layout adapter as CommonAdapter, under the name some screens use.
 */
public abstract class CommonRecyclerAdapter<T> extends CommonAdapter<T> {

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
