/*
 * Binds a product item's title, selling point, formatted sale price, warehouse name and main icon.
 * A tap anywhere on the row opens the product detail screen for the item's itemCode.
 */
package com.dranerel.distribution.edit.preview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class ProductPreviewItem implements ItemViewDelegate<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.t_dist_preview_item_product;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int i) {
        return "product".equals(jsonObject.optString("type"));
    }

    @Override
    public void convert(ViewHolderHelper viewHolderHelper, final JSONObject jsonObject, int i) {
        viewHolderHelper.setText(R.id.titleTV, jsonObject.optString("itemTitle"));
        TextView describeTV = (TextView) viewHolderHelper.getView(R.id.describeTV);
        String describe = jsonObject.optString("sellingPoint");
        // An empty sellingPoint hides the line. Visibility is set in both branches because
        // recycled rows keep their last state.
        if (TextUtils.isEmpty(describe)) {
            describeTV.setVisibility(View.GONE);
        } else {
            describeTV.setVisibility(View.VISIBLE);
            describeTV.setText(describe);
        }

        // salePrice is passed as a string to PriceFormatter; a missing key yields "".
        viewHolderHelper.setText(R.id.priceTV, PriceFormatter.formatPrice(jsonObject.optString("salePrice")));
        // A missing warehouseName shows empty text.
        viewHolderHelper.setText(R.id.warehouseNameTV, jsonObject.optString("warehouseName", ""));
        final TextView seeDetailTV = (TextView) viewHolderHelper.getView(R.id.seeDetailTV);

        SimpleDraweeView imageIV = (SimpleDraweeView) viewHolderHelper.getView(R.id.imageIV);
        ImageLoader.loadImage(imageIV, jsonObject.optString("mainIcon"));
        ImageLoader.setPlaceholder(imageIV, R.mipmap.logo_bg);
        // The whole row is clickable, not just the see-detail text, whose view only supplies the
        // context. EXTRA_HIDE_VIEW is always true from here.
        viewHolderHelper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(seeDetailTV.getContext(), DistProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", jsonObject.optString("itemCode"));
                intent.putExtra("EXTRA_HIDE_VIEW", true);
                seeDetailTV.getContext().startActivity(intent);
            }
        });
    }
}
