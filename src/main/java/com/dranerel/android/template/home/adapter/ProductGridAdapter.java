/*
 * Fills one product cell of a grid from a ProductItem: title, origin label, formatted sale price,
 * a discount label, a sold-out mark and a square image. The optional source string passed at
 * construction changes the cell style afterwards. Cart-source cells get a white background and
 * lose the discount and origin labels. Any other non-empty source restores the grid backgrounds.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class ProductGridAdapter extends BaseListAdapter<ProductItem> {
    /**
     * Source value that selects the plain white cart style.
     */
    private static final String CART_VIEW_SOURCE = "FROM_CART_VIEW";
    /**
     * Stays null with the one-argument constructor, which skips the source styling.
     */
    private String comeFrom = null;

    public ProductGridAdapter(Context context) {
        super(context, R.layout.product_grid_item);
    }

    /**
     * from selects the cell style, compared against CART_VIEW_SOURCE in convert.
     */
    public ProductGridAdapter(Context context, String from) {
        this(context);
        this.comeFrom = from;
    }

    @Override
    protected void convert(ViewHolder helper, ProductItem item) {

        if (!TextUtils.isEmpty(item.itemTitle)) {
            helper.setText(R.id.itemNameTV, item.itemTitle);
        } else {
            // Cleared explicitly because recycled cells may still hold a previous item's title.
            helper.setText(R.id.itemNameTV, "");
        }

        // 国家仓
        if (!TextUtils.isEmpty(item.country)) {
            helper.setVisible(R.id.itemDepotNameTV, true);
            helper.setText(R.id.itemDepotNameTV, item.country);
        } else {
            helper.setVisible(R.id.itemDepotNameTV, false);
        }

        // 价格
        helper.setText(R.id.priceTV, PriceFormatter.formatPriceText(context, item.salePrice));

        // 折扣
        float price = Float.parseFloat(item.salePrice);
        float r_price = Float.parseFloat(item.marketPrice);
        // A zero market price would divide by zero below, and a sale price not below it has no
        // discount to show.
        if (r_price != 0 && price < r_price) {
            // Ten-point rate: sale 80 over market 100 gives 10 × 0.8 = 8.0.
            Float cutPrice = 10f * (price / r_price);
            DecimalFormat df = new DecimalFormat("0.0");
            String strrate = df.format(cutPrice);
            // A rate that rounds to 10.0, such as 99.9 over 100 giving 9.99, is treated as no
            // discount.
            if ("10.0".equals(strrate)) {
                helper.setVisible(R.id.cutPriceTV, false);// Vanish 隐藏
            } else {
                if (strrate.contains("0")) {
                    strrate.replace("0", "");
                    strrate = context.getString(R.string.product_detail_rate2, strrate);
                    helper.setText(R.id.cutPriceTV, strrate);
                } else {
                    strrate = context.getString(R.string.product_detail_rate2, strrate);
                    helper.setText(R.id.cutPriceTV, strrate);
                }
                // The label text is filled in, but the view ends hidden in this branch as well.
                helper.setVisible(R.id.cutPriceTV, false);// Vanish 隐藏
            }
        } else {
            helper.setVisible(R.id.cutPriceTV, false);
        }

        // 售罄标签
        if (item.inventory > 0 && item.maxBuyCount > 0) {
            helper.setVisible(R.id.sellerOutBtn, false);
        } else {
            helper.setVisible(R.id.sellerOutBtn, true);
        }

        // 图片
        SimpleDraweeView itemIV = (SimpleDraweeView) helper.getView(R.id.imageIV);
        // Forces a square image whatever the source picture's size.
        itemIV.setAspectRatio(1f);
        ImageLoader.displayImage(itemIV, item.itemLogoUrl);
        ImageLoader.showImage(itemIV);

        // 根据来源修改Item样式
        if (!TextUtils.isEmpty(comeFrom)) {
            // equals is called on comeFrom, which the isEmpty check above has ruled out as null.
            if (comeFrom.equals(CART_VIEW_SOURCE)) {
                helper.getView(R.id.cutPriceTV).setVisibility(View.GONE);
                helper.getView(R.id.itemDepotNameTV).setVisibility(View.GONE);
                helper.getView(R.id.itemLL).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
                helper.getView(R.id.bottomItemLL).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
            } else {
                helper.getView(R.id.cutPriceTV).setVisibility(View.GONE);
                helper.getView(R.id.itemDepotNameTV).setVisibility(View.VISIBLE);
                // Restores the grid drawables, since a recycled cell could have been styled
                // differently.
                helper.getView(R.id.itemLL).setBackgroundResource(R.drawable.bg_product_gird);
                helper.getView(R.id.bottomItemLL).setBackgroundResource(R.mipmap.bg_shadow);
            }
        }
    }
}
