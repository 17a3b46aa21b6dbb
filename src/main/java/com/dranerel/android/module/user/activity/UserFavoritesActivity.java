/*
 * Shows the user's favourite products in a paged grid backed by FavoriteManager, whose replies
 * arrive as EventBus events handled by the onEvent methods. onResume registers, resets pageNo to 1
 * and loads the first page. The load-more handler increments pageNo before requesting later pages,
 * and onEvent(FavoriteList) clears the adapter only while pageNo is 1. Tapping a grid item opens
 * ProductDetailActivity with that item's pid. A row's like button asks for confirmation and then
 * requests removal; the row leaves the adapter once a FavoriteDel reply succeeds.
 */
package com.dranerel.android.module.user.activity;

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
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.lib.module.favorite.api.FavoriteManager;
import com.dranerel.lib.module.favorite.bean.FavoriteDel;
import com.dranerel.lib.module.favorite.bean.FavoriteList;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 我喜欢的商品
 */
public class UserFavoritesActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout backButton;
    /**
     * Number of products asked for per page, sent with every load.
     */
    private static final int PAGE_SIZE = 10;
    private int pageNo = 1;
    public static final String EXTRA_PID_KEY = "EXTRA_PID";
    private FavoriteAdapter adapter;
    /**
     * Item whose like button was tapped last; onEvent(FavoriteDel) removes this one, so a second
     * tap before the reply replaces it.
     */
    private FavoriteList.FavoriteBean selectedFavorite;
    private GridViewWithHeaderAndFooter productGrid;
    private LoadMoreGridViewContainer loadMoreContainer;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_favorites_activity);
        initViews();
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        noDataText = (TextView) findViewById(R.id.noDataTv);

        productGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        productGrid.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        adapter = new UserFavoritesActivity.FavoriteAdapter(appContext, R.layout.user_like_item);
        productGrid.setAdapter(adapter);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // ++pageNo changes the field before the request, so onEvent sees a page above 1
                // and appends rather than clearing.
                FavoriteManager.getInstance(appContext.getApplicationContext()).loadFavorites(++pageNo, PAGE_SIZE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    public void onEvent(FavoriteList favoriteList) {
        // A null reply, or success without obj, ends loading with the items unchanged and returns
        // before the empty-text check.
        if (favoriteList == null || (favoriteList.errCode == 0 && favoriteList.obj == null)) {
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        if (favoriteList.errCode == 0) {
            // Whether to replace or append is decided by the activity's pageNo, not by anything in
            // the reply.
            if (pageNo == 1) {
                adapter.clear();
                loadMoreContainer.loadMoreFinish(favoriteList.obj.productList.isEmpty(), true);
            } else {
                // An empty later page ends paging; a non-empty one passes true as the second flag.
                if (favoriteList.obj.productList.isEmpty()) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
            adapter.addAll(favoriteList.obj.productList);
        } else if (favoriteList.errCode == 10086) {
            loadMoreContainer.loadMoreFinish(false, false);
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
        if (adapter.getCount() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.user_like_empty));
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against the adapter count before getItem is called, and any
        // exception while starting the detail screen is only printed.
        if (appContext != null && adapter != null && position < adapter.getCount()) {
            try {
                Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // Key must match the key ProductDetailActivity reads.
                bundle.putString("EXTRA_ITEM_CODE", ((FavoriteList.FavoriteBean) adapter.getItem(position)).pid);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter
     */
    class FavoriteAdapter extends BaseListAdapter<FavoriteList.FavoriteBean> {

        public FavoriteAdapter(Context cxt, int layoutId) {
            super(cxt, layoutId);
        }

        /**
         * Binds origin, depot, name and the image from logourl. The like button stores the item in
         * selectedFavorite before asking to remove it.
         */
        @Override
        protected void convert(ViewHolder helper, final FavoriteList.FavoriteBean item) {
            helper.setText(R.id.itemOriginTV, item.origin);
            helper.setText(R.id.itemDepotNameTV, item.depotName);
            helper.setText(R.id.itemNameTV, item.name);
            helper.setOnClickListener(R.id.likeBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFavorite = item;
                    showRemoveDialog(item.pid);
                }
            });
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            ImageLoader.display(draweeView, Uri.parse(item.logourl));
        }
    }

    /**
     * Confirming shows a loading message and sends the removal for pid; the FavoriteDel handler
     * dismisses that loading message. Cancelling only closes the dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showRemoveDialog(final String pid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.app_tip);
        dialog.setMessage(R.string.user_like_remove_content);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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

    /**
     * On success the item in selectedFavorite is taken out of the adapter, and the empty text is
     * updated; if selectedFavorite is null, nothing changes. 10086 shows the network-error text,
     * and other codes show errMsg.
     */
    public void onEvent(FavoriteDel del) {
        dismissLoading();
        if (del.errCode == 0) {
            if (selectedFavorite != null) {
                adapter.removeItem(adapter.getItems().indexOf(selectedFavorite));
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(getString(R.string.user_like_empty));
                } else {
                    noDataText.setVisibility(View.GONE);
                }
            }
        } else if (del.errCode == 10086) {
            ToastUtil2.show(this, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, del.errMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause. Each resume reloads page 1, which replaces
        // the grid contents.
        EventBus.getDefault().register(this);
        pageNo = 1;
        FavoriteManager.getInstance(appContext.getApplicationContext()).loadFavorites(pageNo, PAGE_SIZE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
