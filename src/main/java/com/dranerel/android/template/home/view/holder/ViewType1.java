/*
 * Ad banner block: onCreateView finds the AdView and a bottom spacer once, and onBindingView sizes
 * the ad, hands it the whole body item and sets the spacer height from its margin.
 */
package com.dranerel.android.template.home.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.widget.AdView;
import com.dranerel.framework.widget.main_moudle.view.ItemView;

/**
 * 广告位
 */
public class ViewType1 extends ItemView<HomeMainBodyBean>
{
    private AdView adView;
    private TextView marginBottomTV;

    public ViewType1(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.t_main_type_item_1;
    }

    @Override
    protected void onCreateView(View convertView)
    {
        adView = (AdView) convertView.findViewById(R.id.adView);
        marginBottomTV = (TextView) convertView.findViewById(R.id.marginBottomTV);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean)
    {
        // The size is set only when both width and height are present. Otherwise the AdView keeps
        // its current size. Non-numeric values make Integer.parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(bean.width) && !TextUtils.isEmpty(bean.height)){
            adView.setSize(Integer.parseInt(bean.width),Integer.parseInt(bean.height));
        }
        adView.setList(bean);

        if(!TextUtils.isEmpty(bean.margin)){
            marginBottomTV.setVisibility(View.VISIBLE);
            // The margin is used unscaled as the spacer's layout height in pixels.
            marginBottomTV.getLayoutParams().height = Integer.parseInt(bean.margin);
        }else{
            marginBottomTV.setVisibility(View.GONE);
        }
    }
}
