package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.widget.main_moudle.view.ItemView;

public class ItemViewDelegate306 extends ItemView<HomeMainBodyBean> {

    private ApActivity mContext;

    private LinearLayout titleLL;
    private TextView leftTV, marginBottomTV;
    private FrameLayout rightFL;

    public ItemViewDelegate306(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_delegate_306;
    }

    @Override
    protected void onCreateView(View convertView) {
        leftTV = (TextView) convertView.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) convertView.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) convertView.findViewById(R.id.marginBottomTV);
        titleLL = (LinearLayout) convertView.findViewById(R.id.titleLL);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {
        if (!TextUtils.isEmpty(bean.margin)) {
            // The margin string becomes the spacer's exact height in pixels, so "12" gives a
            // 12-pixel gap. An empty or null margin collapses it to 0 instead, which also clears a
            // height left by an earlier bind.
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        } else {
            marginBottomTV.setHeight(0);
        }

        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            leftTV.setText(bean.title);
            rightFL.setVisibility(View.GONE);
        }

    }
}
