/*
 * Binds recommended products into cards for a horizontal list and opens a product detail page when
 * a card is tapped. Items are held by reference from setItems, which redraws the whole list. Each
 * bind fills in the name, price, image and an optional coupon label, sets the click handler and
 * adjusts the card's right margin. A tap always opens the other detail activity class, so each
 * page opened from a related card alternates between the two classes.
 */
package com.dranerel.android.template.product.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductRecommend;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivityOther;
import com.dranerel.android.template.product.stack.ActivityStack;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.ProductViewHolder> {
    private Context context;

    private List<BeanProductRecommend.Product> items;

    public RelatedProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list itself is kept, not copied, and every row is redrawn. Null is allowed and
     * shows no rows, because getItemCount treats it as zero.
     */
    public void setItems(List<BeanProductRecommend.Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RelatedProductAdapter.ProductViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The view is inflated with attachToRoot false, so that RecyclerView adds it to the parent
     * itself.
     */
    public ProductViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_detail_related_product_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    public void bindItem(final ProductViewHolder holder, final int position) {
        final BeanProductRecommend.Product product = items.get(position);
        holder.nameView.setText(product.itemTitle);
        holder.priceView.setText(PriceFormatter.formatPriceText(context, product.salePrice));
        ImageLoader.loadImage(holder.imageView, product.itemLogoUrl);
        // The coupon label shows only when couponPrice is positive and the product is not PLU.
        // Otherwise INVISIBLE keeps the label's space, so the card layout does not shift.
        if (product.couponPrice > 0 && !product.isPLU()) {
            holder.cutPriceView.setText(context.getString(R.string.product_detail_related_price, (int) product.couponPrice));
            holder.cutPriceView.setVisibility(View.VISIBLE);
        } else {
            holder.cutPriceView.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                // The target class is always the opposite of the current activity:
                // ProductDetailActivityOther opens ProductDetailActivity, and any other context
                // opens ProductDetailActivityOther.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ITEM_CODE", product.itemCode);
                if (context instanceof ProductDetailActivityOther) {
                    Logger.d("-------->>>activity:ProductDetailActivityOther");
                    intent.setClass(context, ProductDetailActivity.class);
                } else {
                    Logger.d("-------->>>activity:ProductDetailActivity");
                    intent.setClass(context, ProductDetailActivityOther.class);
                }
                Logger.d("-------->>>activity:" + intent.getComponent().getClassName());
                // The target's class name, read from the component set just above, selects the
                // ActivityStack whose finishTop runs before the new page starts.
                ActivityStack.getInstance(intent.getComponent().getClassName()).finishTop();
                // The tag uses the card's 1-based position captured at bind time; for example, the
                // third card sends "13007.2.3".
                intent.putExtra("EXTRA_PTAG", String.format("13007.2.%d", position + 1));
                context.startActivity(intent);
            }
        });

        // 修改间距
        // Only the last card gets a 15dp right margin, matching the left offset from the
        // presenter's item decoration; other cards keep the layout's own margin.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemRoot.getLayoutParams();
        if (params != null) {
            // Non-last cards are set back to defaultRightMargin because holders are reused.
            // Without this, a holder once bound as the last card would keep the 15dp margin when
            // it is bound to another position.
            params.rightMargin = position == getItemCount() - 1
                    ? context.getResources().getDimensionPixelSize(R.dimen.margin_15dp)
                    : holder.defaultRightMargin;
            holder.itemRoot.setLayoutParams(params);
        }
    }

    /**
     * defaultRightMargin is read once, when the holder is created from the freshly inflated layout
     * and before bindItem changes it. It stays 0 if the item root's layout params carry no
     * margins.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private int defaultRightMargin;
        public SimpleDraweeView imageView;
        public TextView nameView;
        public TextView priceView;
        public TextView cutPriceView;

        public ProductViewHolder(final View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.relatedRL);
            if (itemRoot.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                defaultRightMargin = ((ViewGroup.MarginLayoutParams) itemRoot.getLayoutParams()).rightMargin;
            }
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            this.nameView = (TextView) itemView.findViewById(R.id.nameTV);
            this.priceView = (TextView) itemView.findViewById(R.id.priceTV);
            this.cutPriceView = (TextView) itemView.findViewById(R.id.cutTV);
        }
    }
}
