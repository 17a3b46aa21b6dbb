/*
 * Shows a two-column grid of products for one channel, whose id comes from the launching intent.
 * onCreate reads the extras, builds the grid and sends a page-1 queryCate request. The answer
 * arrives later as a HomeQueryCate event, which onEvent hands to the inner adapter. The adapter
 * puts one header row at position 0, so every product sits one position after its list index. The
 * activity receives events only between onResume and onPause, because that is when it is
 * registered with EventBus.
 */
package com.dranerel.android.module.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryCate;
import com.dranerel.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CateActivity extends ApActivity {
    /**
     * Number of products asked for in each queryCate request.
     */
    private static final int PAGE_SIZE = 12;
    public static final String KEY_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String KEY_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";

    private RecyclerView cateListView;
    private CateProductAdapter adapter;
    private List<ProductList> products;
    /**
     * Placeholder only: onCreate always overwrites it from the intent, and uses "1" when the extra
     * is absent.
     */
    private String channelId = "0";
    private String channelName = "";
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        channelName = getIntent().getStringExtra(KEY_CHANNEL_NAME);
        Logger.d("mChannelId = " + channelId);
        // getStringExtra returns null when the caller set no channel id, so the query falls back
        // to channel "1".
        if (channelId == null) {
            channelId = "1";
        }
        setContentView(R.layout.cate_activity);
        initViews();

        loadData();
    }

    private void initViews() {
        adapter = new CateProductAdapter(this);

        cateListView = (RecyclerView) findViewById(R.id.cateListView);
        // The span count of 2 gives two product cells per row. The header also takes a single
        // cell, because no span size lookup is set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        cateListView.setLayoutManager(gridLayoutManager);
        cateListView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring when data changes.
        cateListView.setHasFixedSize(true);
        cateListView.setAdapter(adapter);
    }

    private void loadData() {
        // Always asks for the first page. No further pages are requested here.
        page = 1;
        // Concatenating with "" passes the id as a String, even if it is null.
        HomeApi.getInstance(getApplicationContext()).queryCate("" + channelId, page, PAGE_SIZE);
    }

    public void onEvent(HomeQueryCate bean) {
        // errCode 0 is treated as success. On any other code the error is only logged and the grid
        // keeps whatever it showed before.
        if (bean.errCode == 0) {
            products = bean.obj.productList;
            // Replaces the adapter's list reference with the response list and redraws every row.
            adapter.setProducts(products);
        } else {
            Logger.d("get ProductGetActList code = " + bean.errCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and the unregister call in onPause must stay paired, or EventBus is left
        // holding a subscriber that is no longer active.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public class CateProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types used by getItemViewType. Position 0 is the header and every other position is
         * a product.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        private List<ProductList> products;
        private Context context;

        public CateProductAdapter(Context context) {
            this.context = context;
        }

        public void setProducts(List<ProductList> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType coming from getItemViewType picks the layout. Anything other than
            // TYPE_HEADER gets a product cell.
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_HEADER) {
                View itemView = View.inflate(parent.getContext(), R.layout.home_header_cate_item, null);
                holder = new CateHeaderViewHolder(itemView);
            } else {
                View itemView = View.inflate(parent.getContext(), R.layout.product_grid_item, null);
                holder = new ProductViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header holder has nothing bound to it. Only product cells get data.
            if (holder instanceof CateHeaderViewHolder) {
            } else if (holder instanceof ProductViewHolder) {
                bindProductItem((ProductViewHolder) holder, position);
            }
        }

        private void bindProductItem(ProductViewHolder holder, int position) {
            // Subtracts 1 to skip the header. For example, with 3 products the grid positions 1, 2
            // and 3 read indices 0, 1 and 2.
            ProductList item = products.get(position - 1);
            holder.depotNameView.setText(item.depotName);
            holder.originView.setText(item.origin);
            // An aspect ratio of 1 makes each product image square, with its height equal to the
            // cell width.
            holder.blogImage.setAspectRatio(1);
            ImageLoader.load(holder.blogImage, item.blogourl);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getItemCount() {
            // Counts the header as an extra row: 3 products give 4 rows. Before any data arrives
            // the count is 0, so not even the header shows.
            return products == null ? 0 : products.size() + 1;
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public TextView depotNameView;
            public TextView originView;
            public SimpleDraweeView blogImage;

            public ProductViewHolder(View itemView) {
                super(itemView);
                depotNameView = (TextView) itemView.findViewById(R.id.itemDepotNameTV);
                originView = (TextView) itemView.findViewById(R.id.itemOriginTV);
                blogImage = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            }
        }

        public class CateHeaderViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up in the header layout, but none of the code here binds or fills it.
             */
            public RecyclerView cateRecyclerView;

            public CateHeaderViewHolder(View itemView) {
                super(itemView);
                cateRecyclerView = (RecyclerView) itemView.findViewById(R.id.cateRV);
            }

        }
    }
}
