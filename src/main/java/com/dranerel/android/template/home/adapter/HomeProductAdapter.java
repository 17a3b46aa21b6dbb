/*
 * Binds product items to cells with a square image, a sold-out badge, title, formatted price and
 * country, and opens the product detail screen when a cell is tapped. The section bean passed at
 * construction supplies the tag prefix sent in that screen's intent along with the item code.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeProductAdapter extends BaseListAdapter<ProductItem> {

    private HomeMainBodyBean mainBody;

    public HomeProductAdapter(Context context, HomeMainBodyBean list) {
        super(context, R.layout.main_type_item_10_item);
        mainBody = list;
    }



    @Override
    protected void convert(ViewHolder viewHolder, final ProductItem item) {
        SimpleDraweeView imageIV = (SimpleDraweeView) viewHolder.getView(R.id.itemImageIV);
        imageIV.setAspectRatio(1f);
        ImageLoader.loadImage(imageIV, item.itemLogoUrl);
        ImageLoader.setPlaceholder(imageIV, R.mipmap.logo_placeholder);
        // The sold-out badge shows when either inventory or the maximum buy count is zero, and is
        // hidden otherwise so a reused row drops an earlier item's badge.
        if (item.inventory == 0 || item.maxBuyCount == 0) {
            viewHolder.setVisible(R.id.sellerOutTV, true);
        } else {
            viewHolder.setVisible(R.id.sellerOutTV, false);
        }
        if (!TextUtils.isEmpty(item.itemTitle)) {
            viewHolder.setText(R.id.itemNameTV, item.itemTitle);
        } else {
            viewHolder.setText(R.id.itemNameTV, "");
        }
        viewHolder.setText(R.id.itemPriceTV, PriceFormatter.formatPriceText(context, item.salePrice));
        viewHolder.setText(R.id.itemOriginTV, item.country);
        // One-based position, captured at bind time so the click handler uses the row it was bound
        // for; e.g. a holder position of 0 gives 1.
        final int position = viewHolder.getPosition() + 1;

        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                // With a non-empty pprd the tag is pprd followed by the position, e.g. "abc." and
                // 3 give "abc.3"; otherwise a fixed pattern is formatted with the position.
                mIntent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(mainBody.pprd) ? String.format("13013.3.%d", position) : (mainBody.pprd + position));
                mIntent.setClass(context, ProductDetailActivity.class);
                context.startActivity(mIntent);
            }
        });
    }
}
