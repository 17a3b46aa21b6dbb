/*
 * Turns each HomeMainBodyBean into the two keys HeaderAdapter asks for, a header type and a view
 * class name, both taken from the bean's pageStyleId; passing any other object type fails the
 * cast.
 */
package com.dranerel.android.template.rebate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.widget.main_moudle.adapter.HeaderAdapter;

public class HomeMainBodyDelegate extends HeaderAdapter {
    public HomeMainBodyDelegate(RecyclerView.Adapter adapter,Context context) {
        super(adapter, context);
    }

    @Override
    public int getHeaderType(Object homeHeaderBean) {
        return getPageStyleId((HomeMainBodyBean) homeHeaderBean);
    }

    @Override
    public String getViewClassName(Object homeHeaderBean) {
        return getDelegateClassName((HomeMainBodyBean) homeHeaderBean);
    }

    public int getPageStyleId(HomeMainBodyBean homeMainBodyBean) {
        return homeMainBodyBean.pageStyleId;
    }

    public String getDelegateClassName(HomeMainBodyBean homeMainBodyBean) {
        // The id is appended to a fixed class prefix, so pageStyleId 306 gives ItemViewDelegate306
        // in the delegate package.
        return "com.dranerel.android.template.rebate.delegate.ItemViewDelegate"+homeMainBodyBean.pageStyleId;
    }
}
