/*
 * Renders flash-sale products as fixed-width cards in a horizontal list. Each card shows the
 * image, name, sale price, struck-through reference price, sold-out mark and a status label.
 * setData stores the whole sale activity, and its start and end times, shifted by a stored clock
 * offset, decide each card's label. The host section's data supplies a tracking tag for the detail
 * screen opened on click.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SeckillAdapter extends CommonAdapter<BeanHomeSeckillActivity.SeckillProductItem> {
    private Context context;
    /**
     * Section data whose pprd prefix builds the tracking tag; must be set through setData before
     * any card is clicked.
     */
    private HomeMainBodyBean mainBody;

    /**
     * Source of the product list, the sale window and the clock offset used by the status checks.
     */
    private BeanHomeSeckillActivity seckillActivity;

    public SeckillAdapter(Context context) {
        super(context, R.layout.t_main_type_item_11_item, new ArrayList<BeanHomeSeckillActivity.SeckillProductItem>());
        this.context = context;
    }

    /**
     * item and its data field are dereferenced immediately, so neither may be null.
     */
    public void setData(BeanHomeSeckillActivity item, HomeMainBodyBean mainBody) {
        this.seckillActivity = item;
        this.mainBody = mainBody;
        replaceData(this.seckillActivity.data.list);
    }

    @Override
    protected void convert(final ViewHolderHelper holder, final BeanHomeSeckillActivity.SeckillProductItem item, final int position) {
        // Width is reapplied on every bind, not only when the view is created.
        setItemWidth(holder.getConvertView());
        SimpleDraweeView imageIV = (SimpleDraweeView) holder.getView(R.id.imageIV);
        imageIV.setAspectRatio(1f);
        ImageLoader.displayImage(imageIV, item.pLogo);
        holder.setText(R.id.nameTV, item.pName);
        holder.setText(R.id.priceTV, PriceFormatter.formatPriceText(context, item.actPrice));
        TextView oldPriceTV = (TextView) holder.getView(R.id.referPriceTV);
        // Replaces all paint flags with strike-through, which draws a line through the reference
        // price.
        oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        oldPriceTV.setText(PriceFormatter.formatPriceText(context, item.referPrice));

        // Only a zero purchase limit shows the sold-out mark; other values hide it.
        if (item.maxBuy == 0) {
            holder.setVisible(R.id.sellerOutTV, true);
        } else {
            holder.setVisible(R.id.sellerOutTV, false);
        }

        TextView seckillTV = (TextView) holder.getView(R.id.seckillTV);
        // Checked in this order, so "running" means the start is past and the end is not: a start
        // 1000 ms ahead reads not started, and an end already passed falls to over.
        if (isSeckillNotStarted()) {
            seckillTV.setText(context.getString(R.string.main_seckill_not_started));
            seckillTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            seckillTV.setSelected(false);
        } else if (isSeckillRunning()) {
            seckillTV.setText(context.getString(R.string.main_seckill));
            seckillTV.setTextColor(context.getResources().getColor(R.color.base_color_BC1));
            seckillTV.setSelected(true);
        } else {
            seckillTV.setText(context.getString(R.string.main_seckill_over));
            seckillTV.setTextColor(context.getResources().getColor(R.color.base_color_BC5));
            seckillTV.setSelected(false);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //商品详情
                Intent intent = new Intent();
                // itemCode must be non-null because it is trimmed.
                intent.putExtra("EXTRA_ITEM_CODE", item.itemCode.trim());
                intent.setClass(context, ProductDetailActivity.class);
                // Tag counts from 1: pprd "abc" at position 0 gives "abc1"; an empty or null pprd
                // sends an empty tag.
                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(mainBody.pprd) ? "" : mainBody.pprd + (position + 1));
                context.startActivity(intent);
            }
        });
        seckillTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the label's tap to the card so both open the same detail screen.
                holder.getConvertView().performClick();
            }
        });
    }

    private void setItemWidth(View view) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // About 2.7 cards per screen: 1080 px / 2.7 gives 400 px per card.
        float itemsPerScreen = 2.7f;
        lp.width = (int) (AppInfo.getScreenWidth(context) / itemsPerScreen);
        view.setLayoutParams(lp);
    }


    /************************ 秒杀操作 *******************************/
    private boolean isSeckillNotStarted() {
        if (seckillActivity != null) {
            // Local time plus timeDifference gives server time; a positive gap to the begin time
            // means not started. Returns false while no activity is set.
            long timeRemaining = seckillActivity.data.actBegintime - (System.currentTimeMillis() + seckillActivity.timeDifference);
            if (timeRemaining > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isSeckillRunning() {
        if (seckillActivity != null) {
            // Same offset as above, measured against the end time, so true means the end is still
            // ahead.
            long timeRemaining = seckillActivity.data.actEndtime - (System.currentTimeMillis() + seckillActivity.timeDifference);
            if (timeRemaining > 0) {
                return true;
            }
        }
        return false;
    }
}
