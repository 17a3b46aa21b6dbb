/*
 * Binds a home-page block with a horizontal scrolling product list under an optional title. If the
 * bean already carries products they go straight to the adapter; otherwise the adapter is cleared
 * and a request goes out through HomeApi, and its result arrives later as a BeanProductMainList
 * event on EventBus. The view registers with EventBus in onCreateView and unregisters in
 * onDestroy. waitingForProducts ties each bind to the event handler, so responses are applied only
 * while a fetch is pending.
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
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.adapter.ProductListAdapter;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.widget.main_moudle.view.ItemView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class ViewType9 extends ItemView<HomeMainBodyBean> {
    private FocusRecycleView productRV;
    private ProductListAdapter mainProductAdapter;
    private TextView leftTV;
    private FrameLayout rightFL;
    private TextView marginBottomTV;
    private LinearLayout titleLL;
    // True while the current bind is waiting for fetched products.
    private boolean waitingForProducts;

    public ViewType9(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_12;
    }

    @Override
    protected void onCreateView(View contentView) {
        // Registered once per created view rather than on each bind, so onCreateView and onDestroy
        // must stay paired or the bus keeps a reference to the view.
        EventBus.getDefault().register(this);
        productRV = (FocusRecycleView) contentView.findViewById(R.id.productRV);
        leftTV = (TextView) contentView.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) contentView.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) contentView.findViewById(R.id.marginBottomTV);
        titleLL = (LinearLayout) contentView.findViewById(R.id.titleLL);

        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not change the list's own size, so item
        // updates need no relayout of the parent.
        productRV.setHasFixedSize(true);
        mainProductAdapter = new ProductListAdapter(productRV.getContext());
        productRV.setAdapter(mainProductAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean bean) {
        if (!TextUtils.isEmpty(bean.margin)){
            int px = Integer.parseInt(bean.margin);
            marginBottomTV.setHeight(px);
        } else {
            marginBottomTV.setHeight(0);
        }

        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
        }else {
            titleLL.setVisibility(View.VISIBLE);
            leftTV.setText(bean.title);
            // rightFL is hidden whenever a title is shown and is never made visible here.
            rightFL.setVisibility(View.GONE);
        }
        // The adapter gets the section bean before its items are set or cleared.
        mainProductAdapter.setMainBody(bean);
        if (bean.productList == null || bean.productList.size() == 0) {
            mainProductAdapter.clear();
            waitingForProducts = true;
            // The request is tagged with this view's hash code so onEvent can pick out its own response
            HomeApi.initService().getProductMainListWithExtra(bean.list.get(0).activityId, 0, Integer.valueOf(hashCode()));
        } else {
            waitingForProducts = false;
            mainProductAdapter.setItems(bean.productList);
        }
    }

    @Override
    public boolean isVisibility() {
        return super.isVisibility();
    }

    @Override
    public boolean isRefresh(HomeMainBodyBean bean) {
        // Returns true whenever the refresh field is set, and otherwise defers to the base class
        // check.
        return refresh ? refresh : super.isRefresh(bean);
    }

    @Override
    public void onDestroy() {
        // Must run when the view is discarded, matching the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BeanProductMainList bean) {
        // Drops the event when no fetch is pending or when isEquals rejects this view's hash code.
        if (bean != null && waitingForProducts && bean.isEquals(hashCode())) {
            if (bean.isSuccessCode()) {
                // A successful but empty list leaves the adapter in the cleared state set during
                // binding.
                if (!bean.data.list.isEmpty()) {
                    mainProductAdapter.setItems(bean.data.list);
                }
            } else {
                // On failure the response's desc is shown as a toast only if it is non-empty; the
                // list stays as it was.
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.show(context,bean.desc);
                }
            }
        }
    }
}
