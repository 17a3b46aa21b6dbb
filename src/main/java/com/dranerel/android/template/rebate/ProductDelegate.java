/*
 * Renders product rows for a ListAdapter2 list. Each row shows the product image, title,
 * commission and sale price, opens the product detail screen on tap, and starts sharing from its
 * share button. shareProduct builds the share link and text, shows the share dialog through
 * RebateProductShareActivity, and then routes the channel the user picks. One code opens a
 * multi-picture share screen, another shows a code-wall dialog built from the product and the
 * stored user info, and any other code is recorded through DistShareApi2. The context must be an
 * Activity, and an ApActivity for the code-wall branch.
 */
package com.dranerel.android.template.rebate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.share.dialog.CodeWallDialog;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.inner.ProductDetail;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.main_moudle.adapter.ListAdapter2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Item商品
 *
 */
public class ProductDelegate extends ListAdapter2 {

    public ProductDelegate(Context context) {
        super(context);
    }

    private String cachedKey;

    @Override
    public void bindItem(RecyclerView.ViewHolder i, int position, Object data) {
        bindItem((ProductViewHolder) i, position, (ProductItem) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public ProductViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row keeps the root's layout
        // params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_delegate_306_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    public void bindItem(ProductViewHolder helper, int position, final ProductItem item) {
        ImageLoader.loadImage(helper.imageIV, item.itemLogoUrl);
        helper.titleTV.setText(item.itemTitle);
        // Both amounts go through PriceFormatter.formatPrice for display, while shareProduct
        // formats the same commission with formatDecimal.
        helper.commissionTV.setText(PriceFormatter.formatPrice(item.resellerMoney));
        helper.salePriceTV.setText(PriceFormatter.formatPrice(item.salePrice));
        // Both listeners capture this bind's item and are replaced on every bind, so a recycled
        // row acts on the product it currently shows.
        helper.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct(item);
            }
        });

        helper.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                getContext().startActivity(intent);
            }
        });

    }

    private void shareProduct(final ProductItem bean) {
        final String itemCode = bean.itemCode;
        // The share link combines the product code with the current user's uin from AppPrefs.
        final String shareTargetUrl = UrlHelper.buildShareProductUrl(itemCode, AppPrefs.getUin());

        final String shareTitle = bean.itemTitle;
        // Falls back to a fixed string resource when the product has no recommend text.
        final String shareContent = TextUtils.isEmpty(bean.recommend) ? getContext().getString(R.string.dist_share_product_detail_content) : bean.recommend;
        final String shareImageUrl = bean.itemLogoUrl;
        final String rebateMoney = PriceFormatter.formatDecimal(bean.resellerMoney);
        Logger.d("mess", "rebatemoney:" + rebateMoney);
        // The Activity cast throws ClassCastException if this adapter was built with a
        // non-Activity context. All three calls go through getInstance with the same arguments:
        // the dialog is shown first, then the report type and the channel listener are set.
        RebateProductShareActivity.getInstance((android.app.Activity) getContext(), getContext()).showShareDialogWithLog(shareTitle, shareContent, shareImageUrl, shareTargetUrl, true, rebateMoney, "", null);
        RebateProductShareActivity.getInstance((android.app.Activity) getContext(), getContext()).setReportInfo(Report.ReportType.HOT_PRODUCT, bean.itemCode);

        RebateProductShareActivity.getInstance((android.app.Activity) getContext(), getContext()).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
            @Override
            public void onChannelClick(String channelCode) {
                // Channel codes are compared as strings with the literal first, so a null or
                // unmatched code falls through to the share-recording branch.
                if ("11".equals(channelCode)) {
                    Intent intent = new Intent(getContext(), ShareMorePicActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_NAME", shareTitle);
                    intent.putExtra("EXTRA_PRODUCT_KEYWORD", "");
                    intent.putExtra("EXTRA_SHARE_URL", shareTargetUrl);
                    intent.putExtra("EXTRA_PRODUCT_ID", itemCode);
                    intent.putExtra("EXTRA_IS_FROM_SHOPKEEPER", true);
                    getContext().startActivity(intent);
                } else if ("12".equals(channelCode)) {

                    // Builds a minimal detail bean for the dialog: one image, title, code, price,
                    // and the user's display name and avatar.
                    BeanProductDetail detail = new BeanProductDetail();
                    detail.data = new ProductDetail();
                    List<String> imageList = new ArrayList<>();
                    imageList.add(shareImageUrl);
                    detail.data.imageList = imageList;
                    detail.data.itemTitle = bean.itemTitle;
                    detail.data.itemCode = bean.itemCode;
                    // salePrice is parsed from text here; a non-numeric value throws
                    // NumberFormatException and null throws NullPointerException.
                    detail.data.salePrice = Float.parseFloat(bean.salePrice);
                    // Without stored user info, the name and avatar stay unset; an empty nickname
                    // falls back to the phone number.
                    UserInfo userInfo = new Gson().fromJson(AppPrefs.getUserInfo(), UserInfo.class);
                    if (userInfo != null) {
                        detail.data.nickName = TextUtils.isEmpty(userInfo.nickName) ? userInfo.phone : userInfo.nickName;
                        detail.data.headImgUrl = userInfo.headImgUrl;
                    }
                    CodeWallDialog ewmdialog = CodeWallDialog.newInstance(detail);
                    // Needs the context to be an ApActivity for its support fragment manager.
                    ewmdialog.show(((ApActivity) getContext()).getSupportFragmentManager(), "dialog");
                } else { //记录分享
                    // Any other channel only records the share for this item code and channel.
                    DistShareApi2.initService().getNewShareProduct(itemCode, channelCode);
                }
            }
        });
    }

    /**
     * Exposes the row's views as public fields for the bind methods; rootView is the row itself
     * and receives the detail-screen click.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageIV;
        public View circleLL;
        public TextView commissionTV;
        public TextView titleTV;
        public TextView salePriceTV;
        public TextView shareBtn;
        public View rootView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageIV = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            circleLL = itemView.findViewById(R.id.circleLL);
            commissionTV = (TextView) itemView.findViewById(R.id.commissionTV);
            titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            salePriceTV = (TextView) itemView.findViewById(R.id.salePriceTV);
            shareBtn = (TextView) itemView.findViewById(R.id.shareBtn);
        }
    }
}
