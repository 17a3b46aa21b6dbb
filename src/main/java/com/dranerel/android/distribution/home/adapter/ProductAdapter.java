/*
 * A list adapter built on BaseListAdapter that fills each product row with its image, name, price,
 * commission and a share button. The button is visible only in MODE_DIST_HOME mode. Tapping it
 * casts the adapter's context to an Activity and opens a share dialog. The dialog's link is built
 * from the product pid and the channel set through setChannel or setChan.
 */
package com.dranerel.android.distribution.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 分销商品列表：图片、名称、价格、佣金和分享按钮，分享链接带上当前的渠道号
 */
public class ProductAdapter extends BaseListAdapter<DistFindProduct.ProductListInfo> {

    /** 分销首页的列表：每行带分享按钮 */
    public static final String MODE_DIST_HOME = "MODE_DIST_HOME";

    /**
     * Null until set. It is read when the share button is tapped, not at bind time, so a new
     * channel takes effect on rows already shown without redrawing them.
     */
    private String channel;
    /**
     * Null by default, which hides the share button on every row.
     */
    private String mode;

    public ProductAdapter(Context context) {
        super(context, R.layout.dist_home_product_item_new);
    }

    public void setMode(String mode) {
        this.mode = mode;
        // Redraws because the share button's visibility is decided from mode in convert.
        notifyDataSetChanged();
    }

    /**
     * 分享链接用的渠道号(g_chan)
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Does the same as setChannel.
     */
    public void setChan(String channel) {
        setChannel(channel);
    }

    @Override
    protected void convert(ViewHolder helper, final DistFindProduct.ProductListInfo item) {
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.imageIV), item.logourl);
        helper.setText(R.id.tv_product_name, item.name);
        // The price is shown as the unit string followed by the formatPrice text; the commission
        // line below uses the commission label in the same way.
        helper.setText(R.id.tv_price, context.getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatPrice(item.price));
        helper.setText(R.id.tv_brokerage, context.getString(R.string.dist_edit_commissio) + MoneyFormatter.formatPrice(item.unit_commission));
        // Visibility is true only when mode equals MODE_DIST_HOME exactly; null or any other mode
        // hides the button.
        helper.setVisible(R.id.btn_share, MODE_DIST_HOME.equals(mode));
        helper.setOnClickListener(R.id.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or this cast throws ClassCastException when the
                // button is tapped.
                ShareActivity.getInstance((Activity) context, context).showShareDialog(item.name,
                        context.getString(R.string.share_content3), item.logourl,
                        UrlHelper.getProductShareUrl(item.pid, channel), true);
            }
        });
    }
}
