/*
 * Horizontal product list block with an optional title row. onCreateView builds a horizontal
 * FocusRecycleView and its ShareThemeAdapter once. Each onBindingView then sets the bottom spacer,
 * switches between title-row and no-title padding, wires the title row's link, and feeds the same
 * adapter the body item and its list. The adapter instance is shared across binds, so rebinding
 * replaces its data rather than creating a new adapter.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.adapter.ShareThemeAdapter;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FocusRecycleView;

/**
 * 横向列表块
 *
 */
public class ViewType10 extends ItemView<HomeMainBodyBean> {
    public TextView leftTV;
    public FrameLayout rightFL;
    private TextView marginBottomTV;
    private LinearLayout titleLL;
    private View dividerLineView;
    private FocusRecycleView productRV;
    ShareThemeAdapter mMainProductAdapter;

    public ViewType10(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_type_item_16;
    }

    @Override
    protected void onCreateView(View convertView) {
        titleLL = (LinearLayout) convertView.findViewById(R.id.titleLL);
        leftTV = (TextView) convertView.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) convertView.findViewById(R.id.rightFL);
        dividerLineView = convertView.findViewById(R.id.dividerLineView);
        // The divider line is hidden once here, and no bind changes it.
        dividerLineView.setVisibility(View.GONE);

        productRV = (FocusRecycleView) convertView.findViewById(R.id.productRV);
        marginBottomTV = (TextView) convertView.findViewById(R.id.marginBottomTV);

        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        productRV.setHasFixedSize(true);
        mMainProductAdapter = new ShareThemeAdapter(productRV.getContext(), 1);
        // The adapter is created once per view and later binds only replace its content.
        productRV.setAdapter(mMainProductAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {

        if (!TextUtils.isEmpty(bean.margin)) {
            int h = Integer.parseInt(bean.margin);
            Logger.log("h:" + h);
            // The margin is applied unscaled as pixel height. A non-numeric value throws
            // NumberFormatException.
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        } else {
            // Reset to 0 so a reused view does not keep the previous item's margin.
            marginBottomTV.setHeight(0);
        }

        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
            // With no title row, 15dp padding goes both above and below the list. With a title,
            // the title row sits above the list, so only the bottom 15dp padding remains.
            productRV.setPadding(0, DensityUtil.dp2px(productRV.getContext(), 15.0F), 0, DensityUtil.dp2px(productRV.getContext(), 15.0F));
        } else {
            titleLL.setVisibility(View.VISIBLE);
            productRV.setPadding(0, 0, 0, DensityUtil.dp2px(productRV.getContext(), 15.0F));
            if(TextUtils.isEmpty(bean.link)){
                rightFL.setVisibility(View.GONE);
            }else{
                rightFL.setVisibility(View.VISIBLE);
            }

            leftTV.setText(bean.title);

            final String url = bean.link;
            // The listener is set even when link is empty, but the frame is then GONE and cannot
            // be clicked.
            rightFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A link that AppJsonParser cannot parse (null result) is opened as a plain
                    // web page. A parsed one goes through the app router with the raw URL.
                    AppJson aj = AppJsonParser.parse(url);
                    if(aj==null){
                        AppJsonRouter.openWebPageNoPtag(rightFL.getContext(),"",url);
                    }else{
                        Logger.log("MainAdapter url:"+url);
                        AppJsonRouter.openUrl(rightFL.getContext(), url);
                    }
                }
            });
        }
        mMainProductAdapter.setMainBody(bean);
        mMainProductAdapter.setData(bean.list);
    }
}
