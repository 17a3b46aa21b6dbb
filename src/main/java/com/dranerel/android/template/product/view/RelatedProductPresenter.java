/*
 * Shows a horizontal row of related products on a detail page, filled by recommendation results
 * that arrive over the EventBus. The constructor registers with the default EventBus, so
 * unregister must be called to stop delivery. bindView must run before any matching event arrives,
 * because showProducts uses the section view and the adapter that bindView creates.
 */
package com.dranerel.android.template.product.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductRecommend;
import com.dranerel.android.template.product.view.adapter.RelatedProductAdapter;
import com.dranerel.framework.widget.view.FocusRecycleView;

import de.greenrobot.event.EventBus;

public class RelatedProductPresenter implements View.OnClickListener {
    private Context context;

    private FocusRecycleView relatedList;

    private RelatedProductAdapter adapter;

    private View rootView;
    private View relatedLayout;

    public RelatedProductPresenter(Context context, String itemCode) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public int getLayoutId() {
        return R.layout.product_detail_none;
    }

    public void bindView(View rootView) {
        this.rootView = rootView;
        adapter = new RelatedProductAdapter(context);
        relatedLayout = rootView.findViewById(R.id.relatedProductLL);
        relatedList = (FocusRecycleView) rootView.findViewById(R.id.relatedProductRV);
        LinearLayoutManager relatedProductLLM = new LinearLayoutManager(context);
        relatedProductLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedList.setLayoutManager(relatedProductLLM);
        relatedList.setItemAnimator(new DefaultItemAnimator());
        relatedList.setHasFixedSize(true);
        relatedList.setAdapter(adapter);
        relatedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Every item, the first included, gets a 15dp left offset. The adapter adds the matching
        // 15dp right margin only on the last card, so the row has equal outer spacing.
        relatedList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // left spacing before every related item
                outRect.set(context.getResources().getDimensionPixelSize(R.dimen.margin_15dp), 0, 0, 0);
            }
        });
    }

    /**
     * This applies to the whole root view passed to bindView, so bindView has to run first.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * EventBus delivers every posted BeanProductRecommend here because of the onEvent method name.
     * Only beans whose isEquals check passes for this context's hash code and whose isSuccessCode
     * is true get through, so results tied to another context are ignored.
     */
    public void onEvent(BeanProductRecommend bean) {
        if (bean != null && bean.isEquals(context.hashCode())) {
            if (bean.isSuccessCode()) {
                showProducts(bean);
            }
        }
    }

    /**
     * A null bean, or a null or empty list, hides the whole related section instead of leaving an
     * empty row. Otherwise the list goes to the adapter as it is.
     */
    public void showProducts(BeanProductRecommend bean) {
        if (bean != null && bean.data.list != null && !bean.data.list.isEmpty()) {
            relatedLayout.setVisibility(View.VISIBLE);
            adapter.setItems(bean.data.list);
        } else {
            relatedLayout.setVisibility(View.GONE);
        }
    }
}
