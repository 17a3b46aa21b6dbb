/*
 * Binds a message's title, content and notification time straight into three text views of each
 * row. It applies no formatting and no read-state styling, and the finance list uses it for its
 * rows.
 */
package com.dranerel.distribution.message.adapter;

import android.content.Context;

import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.bean.inner.MessageInfo;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;

public class SimpleMessageAdapter extends BaseListAdapter<MessageInfo> {
    public Context context;

    public SimpleMessageAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, MessageInfo item) {
        helper.setText(DistResId.titleTv, item.title);
        helper.setText(DistResId.contentTv, item.content);
        helper.setText(DistResId.timeTv, item.notifyTime);
    }
}
