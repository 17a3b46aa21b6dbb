package com.dranerel.android.template.home.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.widget.main_moudle.adapter.HeaderAdapter;

/**
 * Maps each home body item to both a view type and a holder class, each keyed by its pageStyleId,
 * so the two always agree for the same item.
 */
public class MainBodyTypeResolver extends HeaderAdapter
{
    @Override
    public String getViewClassName(Object dataItem)
    {
        return viewHolderClassName((HomeMainBodyBean) dataItem);
    }

    @Override
    public int getHeaderType(Object id)
    {
        return viewTypeId((HomeMainBodyBean) id);
    }

    public MainBodyTypeResolver(RecyclerView.Adapter adapter, Context context)
    {
        super(adapter, context);
    }

    /**
     * View type of a body item, taken from its page style id.
     *
     * @param header body item
     * @return view type
     */
    public int viewTypeId(HomeMainBodyBean header)
    {
        return header.pageStyleId;
    }

    /**
     * Class name of the ViewType holder matching the body item's page style id.
     *
     * @param model body item
     * @return fully qualified holder class name
     */
    public String viewHolderClassName(HomeMainBodyBean model)
    {
        // The holder is named from the style id: pageStyleId 11 gives "...holder.ViewType11", so
        // each style id in use needs a ViewType class of exactly that name in this package.
        return "com.dranerel.android.template.home.view.holder.ViewType"
                + model.pageStyleId;
    }
}
