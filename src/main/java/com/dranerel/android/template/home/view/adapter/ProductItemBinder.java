/*
 * Binds product rows in a list: onCreateViewHolder inflates the same product layout for every view
 * type, and bindItem casts the holder and data item before delegating to bindProductItem.
 * bindProductItem fills image, label, sold-out mark, name, activity tags, price and origin, then
 * sets a click listener that opens ProductDetailActivity with the item code and a tracking tag.
 * The tracking tag depends on the pTag field, which setPTag may set at any time.
 */
package com.dranerel.android.template.home.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.main_moudle.adapter.ListAdapter2;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductItemBinder extends ListAdapter2
{
    public ProductItemBinder(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every row gets a ProductItemHolder; bindItem relies on this when
        // it casts.
        return inflateHolder(parent, viewType);
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder h, int position,
                         Object item)
    {
        // The holder must be a ProductItemHolder and the item a ProductItem, or the casts throw
        // ClassCastException.
        bindProductItem((ProductItemHolder)h,position,
                (ProductItem)item);
    }


    public ProductItemHolder inflateHolder(ViewGroup parent, int viewType)
    {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.main_type_item_10_item, parent, false);
        return new ProductItemHolder(view);
    }

    public static class ProductItemHolder extends RecyclerView.ViewHolder
    {
        public SimpleDraweeView itemImage;
        public View sellerOutView;// 售空标识
        public TextView priceText;// 价格
        public TextView nameText;// 商品名称
        public TextView originText;// 产地
        public TextView labelText;
        public TextView tagTimeText;
        public TextView tagContentText;
        public LinearLayout tagLayout;
        public View rootView;

        public ProductItemHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            itemImage = (SimpleDraweeView) itemView.findViewById(R.id.itemImageIV);
            sellerOutView = itemView.findViewById(R.id.sellerOutTV);
            priceText = (TextView) itemView.findViewById(R.id.itemPriceTV);
            nameText = (TextView) itemView.findViewById(R.id.itemNameTV);
            originText = (TextView) itemView.findViewById(R.id.itemOriginTV);
            labelText = (TextView) itemView.findViewById(R.id.lable);
            tagTimeText = (TextView) itemView.findViewById(R.id.tagtime);
            tagContentText = (TextView) itemView.findViewById(R.id.tagcontent);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_ll);
        }
    }

    public void bindProductItem(final ProductItemHolder h,final int position,
                         final ProductItem item)
    {
        ImageLoader.loadImage(h.itemImage,item.itemLogoUrl);
        ImageLoader.setPlaceholder(h.itemImage, R.mipmap.logo_placeholder);
        // The label is shown only when there is an activity title and no activity tag; with both
        // set, the label is hidden.
        if (!TextUtils.isEmpty(item.activityTitle)) {
            if(TextUtils.isEmpty(item.activtyTag)){
                h.labelText.setText(item.activityTitle);
                h.labelText.setVisibility(View.VISIBLE);
            } else {
                h.labelText.setVisibility(View.GONE);
            }
        } else {
            h.labelText.setVisibility(View.GONE);
        }


        // A zero inventory or a zero purchase limit shows the sold-out mark, for example inventory
        // 5 with maxBuyCount 0.
        if (item.inventory != 0 && item.maxBuyCount != 0) {
            h.sellerOutView.setVisibility(View.GONE);
        } else {
            h.sellerOutView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.itemTitle)) {
            h.nameText.setText(item.itemTitle);
        } else {
            // Set explicitly so a reused holder does not keep the previous product's name.
            h.nameText.setText("");
        }

        if (!TextUtils.isEmpty(item.activtyTag)) {
            h.tagContentText.setText(item.activtyTag);
            h.tagLayout.setVisibility(View.VISIBLE);
        } else {
            // cleared, or a reused row keeps the tag of the product it showed before
            h.tagContentText.setText("");
            h.tagLayout.setVisibility(View.GONE);
        }

        // This block runs after the activity-tag block, so a prefix tag alone makes the tag layout
        // visible again. The layout is hidden only when both tags are empty.
        if (!TextUtils.isEmpty(item.activityPrefixTag)) {
            h.tagTimeText.setText(item.activityPrefixTag);
            h.tagLayout.setVisibility(View.VISIBLE);
        } else {
            h.tagTimeText.setText("");
        }

        // Price text comes from PriceFormatter using the adapter's context, not from raw
        // salePrice.
        h.priceText.setText(PriceFormatter.formatPriceText(getContext(), item.salePrice));
        h.originText.setText(item.country);
        h.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent it = new Intent();
                it.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                // Without pTag the fixed format gets the 0-based position. With pTag the 1-based
                // position is appended: pTag "abc" at position 2 gives "abc3".
                it.putExtra("EXTRA_PTAG", TextUtils.isEmpty(pTag) ? String.format("13013.3.%d", position) :
                        pTag + (position + 1));
                it.setClass(getContext(), ProductDetailActivity.class);
                getContext().startActivity(it);
            }
        });
    }
    
    /**
     * pTag is read when the row is clicked, not when it is bound, so a later setPTag also affects
     * rows already bound.
     */
    private String pTag;
    public void setPTag(String pprd)
    {
        this.pTag=pprd;
    }
}
