/*
 * Binds each group-buy list entry into a row: image, titles, description, group and market prices,
 * member limit and an action label chosen by group type. A discount badge is worked out from the
 * two prices. It is hidden when either price is empty, the market price is zero, the group price
 * is not lower, or the rate is below 0.1. Tapping a row starts the product detail screen with the
 * item's group id.
 */
package com.dranerel.android.template.groupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanGrouponList;
import com.dranerel.android.template.groupon.activity.GrouponProductDetailActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class GrouponListAdapter extends BaseListAdapter<BeanGrouponList.GrouponListItem> {

    public GrouponListAdapter(Context context) {
        // The row layout is handed to the base adapter, which supplies the context and the
        // ViewHolder used in convert.
        super(context, R.layout.groupon_list_item_new);
    }

    @Override
    protected void convert(ViewHolder helper, final BeanGrouponList.GrouponListItem item) {
        // A null entry leaves the row's views as they are.
        if (item == null)
            return;

        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.imageIV);
        ImageLoader.loadImage(view, item.groupImg);

        helper.setText(R.id.titleTV, item.title);
        helper.setText(R.id.subTitleTV, item.subtitle);
        helper.setText(R.id.descTV, item.groupDesc);
        helper.setText(R.id.grouponPriceTV, PriceFormatter.formatPriceText(context, item.groupPrice));
        helper.setText(R.id.priceTV, PriceFormatter.formatPriceText(context, item.marketPrice));
        helper.setText(R.id.joinLimitNumTV, context.getString(R.string.groupon_pay_join_num2, item.limitNum));
        String text;
        // A group type of "SYSTEM" shows the join label. Any other type shows the start-a-group
        // label.
        if(item.groupType.equals("SYSTEM")){
            text = context.getString(R.string.groupon_to_join);
        }else{
            text = context.getString(R.string.groupon_success_start);
        }
        helper.setText(R.id.openGrouponTV, text);

        // Both prices come as strings. The badge is only worked out when both are present.
        if (TextUtils.isEmpty(item.groupPrice) || TextUtils.isEmpty(item.marketPrice)) {
            helper.setVisible(R.id.cutPriceTV, false);
            helper.setVisible(R.id.cutLL, false);
        } else {
            float gprice = Float.parseFloat(item.groupPrice);
            float mprice = Float.parseFloat(item.marketPrice);
            // A zero market price would make the division below meaningless. The badge is only
            // shown when the group price is strictly lower.
            if (mprice != 0 && (gprice < mprice)) {
                // The rate is the group price as a share of the market price, in tenths. Group 68
                // against market 100 gives 0.68 × 10 = 6.8.
                Float discountRate = (gprice / mprice) * 10;
                // The "0.0" pattern keeps exactly one decimal digit, so 6.8 formats as "6.8" and 7
                // as "7.0".
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String cutPriceStr = decimalFormat.format(discountRate);
                if (cutPriceStr.contains("0")) {
                    cutPriceStr.replace("0", "");
                    String finalStr = context.getString(R.string.product_detail_rate2, cutPriceStr);
                    helper.setText(R.id.cutPriceTV, finalStr);
                } else {
                    String finalStr = context.getString(R.string.product_detail_rate2, cutPriceStr);
                    helper.setText(R.id.cutPriceTV, finalStr);
                }

                // The text is already set, but a rate under 0.1 still hides both badge views. For
                // example, group 0.5 against market 100 gives 0.05.
                if (discountRate.floatValue() < 0.1) {
                    helper.setVisible(R.id.cutPriceTV, false);
                    helper.setVisible(R.id.cutLL, false);
                } else {
                    helper.setVisible(R.id.cutPriceTV, true);
                    helper.setVisible(R.id.cutLL, true);
                }
            } else {
                helper.setVisible(R.id.cutPriceTV, false);
                helper.setVisible(R.id.cutLL, false);
            }
        }

        // The listener captures the final item of this bind, so each rebind points the row at its
        // current entry.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_GBPID", item.groupId);
                intent.setClass(context, GrouponProductDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
