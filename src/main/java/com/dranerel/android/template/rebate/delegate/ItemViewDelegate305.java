/*
 * Binds a horizontal product list module under an optional title row that never shows an arrow.
 * Products come from the bean's productList when it has any. When it is empty, the adapter is
 * cleared and getProductMainList is requested using the activityId of the first item in the bean's
 * list. onEvent receives a BeanProductMainList and, on a success code, puts its list into the same
 * adapter. The adapter is created once in onCreateView, so both paths need that method to have run
 * first.
 */
package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.adapter.ProductListAdapter;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FocusRecycleView;

/**
 * 首页商品列表
 */
public class ItemViewDelegate305 extends ItemView<HomeMainBodyBean> {
    private LinearLayout titleLL; //标题容器
    private TextView leftTV; //左侧标题
    private FrameLayout rightFL; //右侧箭头
    private TextView marginBottomTV;//底部间隔
    private FocusRecycleView productRV; //商品列表
    ProductListAdapter mainProductAdapter;

    public ItemViewDelegate305(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_12;
    }

    @Override
    protected void onCreateView(View view) {
        productRV = (FocusRecycleView) view.findViewById(R.id.productRV);
        leftTV = (TextView) view.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) view.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) view.findViewById(R.id.marginBottomTV);
        titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        mainProductAdapter = new ProductListAdapter(productRV.getContext());
        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        productRV.setHasFixedSize(true);
        productRV.setAdapter(mainProductAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean mainBodyBean) {
        if (!TextUtils.isEmpty(mainBodyBean.margin)) {//存在间距
            marginBottomTV.setHeight(Integer.parseInt(mainBodyBean.margin));
        }else{
            marginBottomTV.setHeight(0);
        }
        if (TextUtils.isEmpty(mainBodyBean.title)) { //无标题
            titleLL.setVisibility(View.GONE);
        } else {//有标题
            titleLL.setVisibility(View.VISIBLE);
            leftTV.setText(mainBodyBean.title);
            // This module always hides the arrow, even when a title is shown.
            rightFL.setVisibility(View.GONE);
        }
        // The bean is given to the adapter before either path below, so it is set whether the
        // products are inline or fetched.
        mainProductAdapter.setMainBody(mainBodyBean);
        // A null or empty productList triggers the fetch. This requires mainBodyBean.list to be
        // non-null with at least one item, or get(0) throws.
        if (mainBodyBean.productList == null || mainBodyBean.productList.size() == 0) {
            // Clearing first stops the list from showing an earlier bind's products while the
            // request is pending.
            mainProductAdapter.clear();
            HomeApi.initService().getProductMainList(mainBodyBean.list.get(0).activityId, 0);
        } else {
            mainProductAdapter.setItems(mainBodyBean.productList);
        }
    }

    public void onEvent(BeanProductMainList bodyBean) {
        // A response without a success code leaves the adapter as the bind left it, which may be
        // cleared.
        if (bodyBean.isSuccessCode()) {
            mainProductAdapter.setItems(bodyBean.data.list);
        }
    }

}
