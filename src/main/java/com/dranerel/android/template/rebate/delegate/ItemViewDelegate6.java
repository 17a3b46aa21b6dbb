package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.home.adapter.HomeBannerAdapter;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FillGridView;

import java.util.List;

public class ItemViewDelegate6 extends ItemView<HomeMainBodyBean> {
    private FillGridView productGV;
    private TextView marginBottomTV;
    public TextView leftTV;
    private LinearLayout titleLL;

    public ItemViewDelegate6(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_7;
    }

    @Override
    protected void onCreateView(View convertView) {
        productGV = (FillGridView) convertView.findViewById(R.id.productGV);
        // Fixed at three columns, so a list of seven infos lays out as three rows holding 3, 3 and
        // 1 items.
        productGV.setNumColumns(3);
        titleLL = (LinearLayout) convertView.findViewById(R.id.titleLL);
        FrameLayout rightFL = (FrameLayout) convertView.findViewById(R.id.rightFL);
        rightFL.setVisibility(View.GONE);
        leftTV = (TextView) convertView.findViewById(R.id.leftTV);
        marginBottomTV = (TextView) convertView.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {
        // Any exception while binding is printed and swallowed, including a NumberFormatException
        // from a non-numeric margin. The views keep whatever state they had reached when it was
        // thrown.
        try {
            if (!TextUtils.isEmpty(bean.margin)) {
                marginBottomTV.setHeight(Integer.parseInt(bean.margin));
            } else {
                marginBottomTV.setHeight(0);
            }

            List<HomeMainBodyInfoBean> infos = bean.list;
            if (TextUtils.isEmpty(bean.title)) {
                titleLL.setVisibility(View.GONE);
            } else {
                titleLL.setVisibility(View.VISIBLE);
                leftTV.setText(bean.title);
            }
            HomeBannerAdapter adapter = new HomeBannerAdapter(productGV.getContext());
            adapter.setMainBody(bean);
            adapter.setItems(infos);
            productGV.setAdapter(adapter);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
