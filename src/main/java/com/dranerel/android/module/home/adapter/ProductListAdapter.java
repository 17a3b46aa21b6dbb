/*
 * A list adapter that fills the common product grid item with a product's image, its name and its
 * price. The price is formatted with MoneyFormatter.formatFee, not the formatPrice used by the
 * distribution adapters.
 */
package com.dranerel.android.module.home.adapter;

import android.content.Context;

import com.dranerel.android.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 频道商品列表：图片、名称和价格
 */
public class ProductListAdapter extends BaseListAdapter<ProductList> {

    public ProductListAdapter(Context context) {
        super(context, R.layout.common_product_grid_item);
    }

    @Override
    protected void convert(ViewHolder helper, ProductList item) {
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.itemImageIV), item.logourl);
        helper.setText(R.id.itemNameTV, item.name);
        helper.setText(R.id.itemPriceTV, MoneyFormatter.formatFee(item.price));
    }
}
