/*
 * Item delegate for activity entries whose pageStyleId is anything but 5; it supplies the default
 * row layout, and its convert binds nothing, so such rows show only what the layout itself holds.
 */
package com.dranerel.android.template.home.adapter;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanActivityList;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

/**
 * 默认活动数据显示
 *
 */
public class ActivityDefaultViewType implements ItemViewDelegate<BeanActivityList.ActivityList> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_activity_view_type_item_default;
    }

    @Override
    public boolean isForViewType(BeanActivityList.ActivityList item, int position) {
        // Exact opposite of the == 5 test in ActivityStyle5ViewType, so any entry matches exactly
        // one of these two delegates.
        return item.pageStyleId != 5;
    }
    @Override
    public void convert(ViewHolderHelper rh, BeanActivityList.ActivityList data,
                        int position) {

    }

}
