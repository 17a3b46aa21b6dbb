/*
 * Binds a plain title row: the section's title and English title go into two text views, and the
 * right-hand frame is always hidden.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.widget.main_moudle.view.ItemView;

/**
 * <p>文件描述：标题</p>
 */
public class ViewType6 extends ItemView<HomeMainBodyBean> {

    private TextView leftTV;
    private  FrameLayout rightFL;

    private TextView en_leftTV;

    public ViewType6(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_type_6;
    }

    @Override
    protected void onCreateView(View parent) {
        leftTV = (TextView) parent.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) parent.findViewById(R.id.rightFL);
        en_leftTV = (TextView) parent.findViewById(R.id.en_leftTV);


    }

    @Override
    protected void onBindingView(final HomeMainBodyBean bean) {
        leftTV.setText(bean.title);
        en_leftTV.setText(bean.titleEn);
        // The frame is hidden on every bind whatever the bean holds, so this row never shows the
        // link entry that the product section shows when link is set.
        rightFL.setVisibility(View.GONE);
    }
}
