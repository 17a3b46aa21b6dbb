/*
 * Binds search results of type DistBeanProductSearchList.Item into list rows showing title, share
 * count, formatted rebate and sale price, and a thumbnail. Each row has three tap targets. The
 * share button opens the RebateProductShareActivity dialog for the item's share link, then routes
 * the chosen channel either to ShareMorePicActivity or to DistShareApi2. The detail area reports
 * the click and opens DistProductDetailActivity by item code, and the clip view opens a copy
 * dialog for the selling point.
 */
package com.dranerel.distribution.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanProductSearchList;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SearchProductAdapter extends BaseListAdapter<DistBeanProductSearchList.Item> {

    private ArrayList<String> imageUrls;
    /**
     * joinedUrls, productTitle and sellingPoint are written by a share tap and read back by
     * channel "11". Because they are adapter fields, they hold whichever row was shared last.
     */
    private String joinedUrls;
    private String productTitle;
    private String sellingPoint;
    private String channel = "";

    private static final String EXTRA_URLS = "EXTRA_URLS";
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    private static final String EXTRA_PRODUCT_KEYWORD = "EXTRA_PRODUCT_KEYWORD";

    public static final String MODE_NORMAL = "MODE_DIST_NORMAL";
    public static final String MODE_HOME = "MODE_DIST_HOME";
    private String mode = MODE_NORMAL;
    /**
     * Passed to the share and copy dialogs, which cast it to Activity and ApActivity, so the
     * adapter has to be built with such an activity.
     */
    private Context context;

    public SearchProductAdapter(Context context) {
        super(context, AppResources.DistResLayout.t_dist_home_product_item);
        this.context=context;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(final ViewHolder helper, final DistBeanProductSearchList.Item item) {
        // A null item binds nothing, so the row keeps whatever the recycled view last showed.
        if (item != null) {
            helper.setText(AppResources.DistResId.tv_product_name, item.itemTitle);
            helper.setText(AppResources.DistResId.tv_transmit, item.shareTimes);
            helper.setText(AppResources.DistResId.tv_brokerage, PriceFormatter.formatPrice(item.rebateMoney));
            helper.setText(AppResources.DistResId.tv_price, PriceFormatter.formatPrice(item.salePrice));
            SimpleDraweeView logo = (SimpleDraweeView) helper.getView(AppResources.DistResId.imageIV);
            ImageLoader.loadThumbnail(logo, item.mainIcon);
            helper.getView(AppResources.DistResId.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Joins the URLs with commas, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg".
                    // With no URLs, joinedUrls keeps its previous value.
                    if (imageUrls != null && !imageUrls.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < imageUrls.size(); i++) {
                            String url = imageUrls.get(i);
                            if (sb.length() != 0) {
                                sb.append(",");
                            }
                            sb.append(url);

                        }
                        joinedUrls = sb.toString();
                    }
                    productTitle = item.itemTitle;
                    sellingPoint = item.sellingPoint;
                    Logger.log(item.itemCode + "");
                    // Built from the item code and the current user's uin. The same link goes to
                    // the share dialog and to the multi-picture screen.
                    final String link = UrlHelper.buildShareProductUrl(item.itemCode, AppPrefs.getUin());

                    RebateProductShareActivity.getInstance((Activity)context, context).showShareDialog(item.itemTitle, context.getString(AppResources.AppStrings.dist_share_product_detail_content), item.mainIcon, link, true, PriceFormatter.formatDecimal(item.rebateMoney), item.sellingPoint, item.sellingPoint);

                    // Registered after the dialog is shown and again on every share tap, capturing
                    // this row's item and link.
                    RebateProductShareActivity.getInstance((Activity)context, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                        @Override
                        public void onChannelClick(String type) {
                            Logger.logWithTag("DRANEREL", "type = " + type);
                            // Channel "11" opens ShareMorePicActivity with the joined image URLs,
                            // title, selling point, link and item code. Every other type string
                            // goes to getShareProduct together with the item code.
                            if ("11".equals(type)) {
                                Intent intent = new Intent(context, ShareMorePicActivity.class);
                                intent.putExtra(EXTRA_URLS, joinedUrls);
                                intent.putExtra(EXTRA_PRODUCT_NAME, productTitle);
                                intent.putExtra(EXTRA_PRODUCT_KEYWORD, item.sellingPoint);
                                intent.putExtra(EXTRA_SHARE_URL, link);
                                intent.putExtra(EXTRA_PRODUCT_ID, item.itemCode);
                                Logger.log(joinedUrls + "");
                                context.startActivity(intent);
                            } else {
                                DistShareApi2.initService().getShareProduct(item.itemCode, type);
                            }
                        }
                    });
                }
            });
            helper.getView(AppResources.DistResId.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Report.getInstance().reportClick(String.format("", helper.getPosition() + 1), AppPrefs.getUin());
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    intent.setClass(context, DistProductDetailActivity.class);
                    context.startActivity(intent);
                }
            });
            helper.getView(AppResources.DistResId.clipView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy dialog needs the context as an ApActivity and receives the item's
                    // selling point text.
                    DistNavigator.getInstance().showCopyDialog((ApActivity) context, item.sellingPoint);
                }
            });
        }
    }
}
