/*
 * Binds one ad module: it resizes the AdView when the bean gives both a width and a height, passes
 * the whole bean to the AdView, and shows or hides a bottom spacer sized from margin.
 */
package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.widget.AdView;
import com.dranerel.framework.widget.main_moudle.view.ItemView;

/**
 * 首页广告列表
 */
public class ItemViewDelegate301 extends ItemView<HomeMainBodyBean> {
	AdView adView; //广告列表
	TextView marginBottomTV;//底部间隔

	public ItemViewDelegate301(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.t_main_type_item_1;
	}

	@Override
	protected void onCreateView(View view) {
		adView = (AdView) view.findViewById(R.id.adView);
		marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
	}

	@Override
	protected void onBindingView(HomeMainBodyBean bodyBean) {
		// Resizing happens only when both strings are non-empty. Each is parsed with
		// Integer.parseInt, so a non-numeric value such as "300px" throws NumberFormatException.
		if (!TextUtils.isEmpty(bodyBean.width) && !TextUtils.isEmpty(bodyBean.height)) {
			adView.setSize(Integer.parseInt(bodyBean.width), Integer.parseInt(bodyBean.height));
		}
		adView.setList(bodyBean);
		if (!TextUtils.isEmpty(bodyBean.margin)) {//存在间距
			marginBottomTV.setVisibility(View.VISIBLE);
			int marginHeight = Integer.parseInt(bodyBean.margin);
			// The margin is used directly as a pixel height in the layout params. For example,
			// "20" gives a 20px spacer.
			marginBottomTV.getLayoutParams().height = marginHeight;
		} else {
			// With no margin the spacer is GONE, so it takes no space at all.
			marginBottomTV.setVisibility(View.GONE);
		}
	}


}
