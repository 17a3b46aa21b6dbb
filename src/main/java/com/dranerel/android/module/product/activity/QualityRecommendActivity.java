/*
 * Shows a paged grid of favorite products loaded through FavoriteManager, with each result
 * arriving later as an EventBus event. onResume registers for events, resets the page to 1 and
 * requests the first page, while the load-more handler increments the page before asking for the
 * next one. onEvent(FavoriteList) clears the adapter only for page 1, appends each page's products
 * and then shows or hides the empty-state text from the adapter's count. Tapping a cell opens the
 * product detail screen, and a deletion result event removes the selected bean from the grid.
 */
package com.dranerel.android.module.product.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.lib.module.favorite.bean.FavoriteDel;
import com.dranerel.lib.module.favorite.bean.FavoriteList;
import com.dranerel.lib.module.favorite.api.FavoriteManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import com.dranerel.android.template.product.activity.ProductDetailActivity;

public class QualityRecommendActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String EXTRA_PID_KEY = "EXTRA_PID";
    /**
     * Items requested per page; sent with the page number on every favorite-list request.
     */
    private static final int PAGE_SIZE = 10;

    private RelativeLayout backButton;
    private GridViewWithHeaderAndFooter productGrid;
    private TextView noDataView;

    private QualityRecommendAdapter adapter;
    private LoadMoreGridViewContainer loadMoreContainer;
    /**
     * 1-based page of the most recent request: onResume sets it to 1 and load-more pre-increments
     * it, so the first scroll-triggered request after a resume asks for page 2.
     */
    private int page = 1;

    /**
     * Bean whose removal result onEvent(FavoriteDel) applies to the grid; removal from the grid is
     * skipped while it is null.
     */
    private FavoriteList.FavoriteBean selectedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_recommend_activity);
        initViews();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        noDataView = (TextView) findViewById(R.id.noDataTv);

        productGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        productGrid.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        adapter = new QualityRecommendAdapter(appContext, R.layout.quality_recommend_item);
        productGrid.setAdapter(adapter);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment runs before the request, so page already holds the number
                // being loaded when its FavoriteList event arrives and onEvent tests it against 1.
                FavoriteManager.getInstance(appContext.getApplicationContext()).requestFavoriteList(++page, PAGE_SIZE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton)
            finish();
    }

    /**
     * Delivered by EventBus only while registered, between onResume and onPause; list results
     * posted while paused reach no handler here.
     */
    public void onEvent(FavoriteList bean) {
        // A null event, or a success with no payload, ends the load without touching the adapter
        // and returns before the empty-state check.
        if (bean == null || (bean.errCode == 0 && bean.obj == null)) {
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        if (bean.errCode == 0) {
            // Clearing only for page 1 makes each resume-triggered reload replace the list instead
            // of appending a duplicate copy.
            if (page == 1) {
                adapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
            } else {
                // For pages after the first, an empty product list passes false as the second
                // argument and a non-empty one passes true.
                if (bean.obj.productList.isEmpty())
                    loadMoreContainer.loadMoreFinish(false, false);
                else loadMoreContainer.loadMoreFinish(false, true);
            }
            adapter.addAll(bean.obj.productList);
        } else if (bean.errCode == 10086) {// 网络连接错误
            loadMoreContainer.loadMoreFinish(false, false);
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
        // Runs after every outcome except the early return, so a failed first load leaves an empty
        // adapter and still shows the no-data text.
        if (adapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(getString(R.string.quality_recommend_no_data));
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        if (appContext != null && adapter != null) {
            // Positions at or past the adapter's count are ignored, so only real product cells
            // open the detail screen.
            if (position < adapter.getCount()) {
                // Any exception while building or starting the intent is printed and swallowed, so
                // a tap cannot close the screen.
                try {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The product id goes under EXTRA_ITEM_CODE, the key ProductDetailActivity reads.
                    bundle.putString("EXTRA_ITEM_CODE", ((FavoriteList.FavoriteBean) adapter.getItem(position)).pid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showRemoveDialog(final String pid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.app_tip);
        dialog.setMessage(R.string.user_like_remove_content);
        dialog.setPositiveButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading message stays up until onEvent(FavoriteDel) receives the
                        // removal result and dismisses it.
                        showLoadingMessage(getString(R.string.common_progress_title));
                        FavoriteManager.getInstance(appContext.getApplicationContext()).removeFavorite(pid);
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onEvent(FavoriteDel bean) {
        // Dismissed first, whatever the result, to close the loading message shown when removal
        // was confirmed.
        dismissLoading();
        if (bean.errCode == 0) {
            if (selectedBean != null) {
                // indexOf locates selectedBean among the adapter's items by equals before it is
                // removed and the grid redrawn.
                adapter.removeItem(adapter.getItems().indexOf(selectedBean));
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setText(getString(R.string.quality_recommend_no_data));
                } else {
                    noDataView.setVisibility(View.GONE);
                }
            }
        } else if (bean.errCode == 10086) {// 网络连接错误
            ToastUtil2.show(this, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens before the request is issued so the resulting list event has a
        // subscriber.
        EventBus.getDefault().register(this);
        page = 1;
        FavoriteManager.getInstance(appContext.getApplicationContext()).requestFavoriteList(page, PAGE_SIZE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register in onResume; each later resume reloads from page 1 rather than
        // continuing the old paging.
        EventBus.getDefault().unregister(this);
    }

    class QualityRecommendAdapter extends BaseListAdapter<FavoriteList.FavoriteBean> {

        public QualityRecommendAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, FavoriteList.FavoriteBean item) {
            helper.setText(R.id.itemNameTV, item.name);
            SimpleDraweeView iv = (SimpleDraweeView) helper.getView(R.id.imageIV);
            ImageLoader.displayImage(iv, Uri.parse(item.logourl));
        }
    }

}
