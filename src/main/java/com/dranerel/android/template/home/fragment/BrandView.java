/*
 * Shows brand logos in a three-column grid under a pull-to-refresh frame, and each logo opens the
 * brand's web page in TWebActivity. onCreate registers for events and, while the grid is empty,
 * requests the brand category; pulling down requests it again. onEvent takes the BeanCategoryBrand
 * response, clears the loading and refresh state, then either fills the grid or shows a tip.
 * Registration is undone in onDestroy.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanCategoryBrand;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌首页
 */
public class BrandView extends ApView implements View.OnClickListener {
    private RecyclerView brandRecycler;
    private BrandAdapter brandAdapter;
    private HeaderRecyclerAdapter wrapperAdapter;
    private PtrClassicFrameLayout ptrFrame;

    public BrandView(Context context) {
        this(context, null);
    }

    public BrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forces software rendering for this view on API 11 and above, where setLayerType is
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.setContentView(R.layout.brand_view);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);

        // Requests only when the grid has no items, so returning to this view keeps the brands
        // already loaded instead of reloading them.
        if (brandAdapter != null && brandAdapter.getItemCount() == 0) {
            showMessage(null);
            requestBrands();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        initPtrFrame();
        initRecyclerView();
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestBrands();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The grid is checked instead of the content argument, so a pull starts a refresh
                // only when the grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, brandRecycler, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // The refresh fires on release rather than mid-pull. The header stays visible until
        // refreshComplete is called in onEvent.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        brandRecycler = (RecyclerView) findViewById(R.id.brandRV);
        brandAdapter = new BrandAdapter(context, R.layout.product_brand_item, new ArrayList<BeanCategoryBrand.BrandItem>());
        // Three logos per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        brandRecycler.setLayoutManager(manager);
        brandRecycler.setAdapter(brandAdapter);
    }

    private void requestBrands() {
        ProductRequest.getInstance().getCategoryBrand();
    }

    public void onEvent(BeanCategoryBrand bean) {
        // The loading state is dismissed and the frame made visible before the result is examined,
        // whatever the outcome.
        dismissLoading();
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
            ptrFrame.setVisibility(View.VISIBLE);
        }

        // The error code is tested before the success code, so an error always gets the generic
        // network-error tip even if desc is set. Any other code shows desc only when it is
        // non-empty.
        if (bean.isErrorCode()) {
            ToastUtil2.showTip(context, context.getString(R.string.network_error));
        } else if (bean.isSuccessCode()) {
            // A success with null data leaves the current grid as it is.
            if (bean.data != null) {
                brandAdapter.setData(bean.data.list);
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc))
                ToastUtil2.showTip(context, bean.desc);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds each BrandItem passed to setData into a product_brand_item cell.
     */
    class BrandAdapter extends CommonAdapter<BeanCategoryBrand.BrandItem> {

        public BrandAdapter(Context context, int layoutId, List<BeanCategoryBrand.BrandItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper holder, final BeanCategoryBrand.BrandItem item, final int position) {
            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.typeImage);
            // An aspect ratio of 1 keeps every logo cell square, whatever the image size.
            draweeView.setAspectRatio(1f);
            ImageLoader.displayImage(draweeView, item.brandLogo);
            draweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the cell is bound, so the tag uses the position at
                    // bind time.
                    Intent intent = new Intent(mContext, TWebActivity.class);
                    intent.putExtra("url", item.h5Url);
                    // The tag uses a 1-based position: the first cell, at position 0, sends
                    // 13015.1.1.
                    intent.putExtra("EXTRA_PTAG", String.format("13015.%d.%d", 1, (position + 1)));
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
