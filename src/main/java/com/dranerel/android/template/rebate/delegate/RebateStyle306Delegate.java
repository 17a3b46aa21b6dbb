package com.dranerel.android.template.rebate.delegate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.share.dialog.CodeWallDialog;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.ProductDetail;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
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
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RebateStyle306Delegate implements ItemViewDelegate<HomeMainBodyBean> {
    /**
     * The activity used to start screens, read string resources and show the code-wall dialog. It
     * is also passed as both arguments to RebateProductShareActivity.getInstance.
     */
    private ApActivity mContext;
    private LinearLayout titleLL;
    private TextView leftTV, marginBottomTV;
    private FrameLayout rightFL;

    public RebateStyle306Delegate(ApActivity context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_view_delegate_306;
    }

    @Override
    public boolean isForViewType(HomeMainBodyBean item, int position) {
        // The counterpart of DefaultStyleDelegate, which rejects style 306, so of these two
        // delegates only this one claims such a bean.
        return item.pageStyleId == DefaultStyleDelegate.STYLE_306;
    }

    @Override
    public void convert(ViewHolderHelper holder, HomeMainBodyBean bean, int position) {
        Logger.debug("306..............");
        leftTV = (TextView) holder.getView(R.id.leftTV);
        rightFL = (FrameLayout) holder.getView(R.id.rightFL);
        marginBottomTV = (TextView) holder.getView(R.id.marginBottomTV);
        titleLL = (LinearLayout) holder.getView(R.id.titleLL);
        if (!TextUtils.isEmpty(bean.margin)) {
            // A margin of "20" makes the spacer exactly 20 pixels tall. An empty margin resets it
            // to 0, which matters because holders are reused between rows.
            marginBottomTV.setHeight(Integer.parseInt(bean.margin));
        } else {
            marginBottomTV.setHeight(0);
        }

        if (TextUtils.isEmpty(bean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            titleLL.setVisibility(View.VISIBLE);
            leftTV.setText(bean.title);
            // The right frame is hidden only when a title exists; with no title the whole title
            // row is gone, which hides the frame along with it.
            rightFL.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static inner class, so its click handlers can reach mContext and shareProduct of the
     * enclosing delegate.
     */
    class RebateProductAdapter extends BaseListAdapter<ProductItem> {
        Context context;

        public RebateProductAdapter(Context context) {
            super(context, R.layout.item_view_delegate_306_item);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, final ProductItem item) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            ImageLoader.display(simpleDraweeView, item.itemLogoUrl);

            helper.setText(R.id.titleTV, item.itemTitle);
            helper.setText(R.id.commissionTV, PriceFormatter.formatPrice(item.resellerMoney));
            helper.setText(R.id.salePriceTV, PriceFormatter.formatPrice(item.salePrice));
            helper.getView(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareProduct(item);
                }
            });

            helper.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    private void shareProduct(ProductItem bean) {
        String itemCode = bean.itemCode;
        // The share link combines the item code with the current user's uin from AppPrefs. The
        // dialog's target URL, the more-pictures screen and the default API branch all reuse this
        // code and link.
        final String fShareTargetUrl = UrlHelper.buildShareProductUrl(itemCode, AppPrefs.getUin());
        final String shareTitle = bean.itemTitle;
        // A product without recommend text shares the stock string resource instead.
        final String shareContent = TextUtils.isEmpty(bean.recommend) ? mContext.getString(R.string.dist_share_product_detail_content) : bean.recommend;
        final String shareImageUrl = bean.itemLogoUrl;
        final String mShareRebateValue = PriceFormatter.formatDecimal(bean.resellerMoney);
        Logger.debug("mess", "rebatemoney:" + mShareRebateValue);
        // The dialog is shown first. The HOT_PRODUCT report info and the channel listener are then
        // set through further getInstance calls with the same activity arguments.
        RebateProductShareActivity.getInstance(mContext, mContext).showShareDialogWithLog(shareTitle, shareContent, shareImageUrl, fShareTargetUrl, true, mShareRebateValue, "", null);
        RebateProductShareActivity.getInstance(mContext, mContext).setReportInfo(Report.ReportType.HOT_PRODUCT, bean.itemCode);
        RebateProductShareActivity.getInstance(mContext, mContext).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
            @Override
            public void onChannelClick(String channelName) {
                // Channel names are compared as strings. "11" opens the more-pictures share
                // screen, "12" shows a code-wall dialog, and any other name is sent with the item
                // code to the share API.
                if ("11".equals(channelName)) {
                    Intent intent = new Intent(mContext, ShareMorePicActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_NAME", shareTitle);
                    intent.putExtra("EXTRA_PRODUCT_KEYWORD", "");
                    intent.putExtra("EXTRA_SHARE_URL", fShareTargetUrl);
                    intent.putExtra("EXTRA_PRODUCT_ID", itemCode);
                    intent.putExtra("EXTRA_IS_FROM_SHOPKEEPER", true);
                    mContext.startActivity(intent);
                } else if ("12".equals(channelName)) {
                    BeanProductDetail beanProductDetail = new BeanProductDetail();
                    beanProductDetail.data = new ProductDetail();
                    List<String> imgList = new ArrayList<>();
                    imgList.add(shareImageUrl);
                    beanProductDetail.data.imageList = imgList;
                    beanProductDetail.data.itemTitle = bean.itemTitle;
                    beanProductDetail.data.itemCode = bean.itemCode;
                    // salePrice must hold a plain number such as "19.90"; text like a currency
                    // sign makes Float.parseFloat throw here.
                    beanProductDetail.data.salePrice = Float.parseFloat(bean.salePrice);
                    // The stored user JSON is parsed again on each tap. When it yields null, the
                    // dialog still shows, just without a nickname or avatar.
                    UserInfo userInfo = new Gson().fromJson(AppPrefs.getUserInfo(), UserInfo.class);
                    if (userInfo != null) {
                        beanProductDetail.data.nickName = TextUtils.isEmpty(userInfo.nickName) ? userInfo.phone : userInfo.nickName;
                        beanProductDetail.data.headImgUrl = userInfo.headImgUrl;
                    }
                    CodeWallDialog dialog = CodeWallDialog.newInstance(beanProductDetail);
                    dialog.show(mContext.getSupportFragmentManager(), "dialog");
                } else {
                    DistShareApi2.initService().getNewShareProduct(itemCode, channelName);
                }
            }
        });
    }
}
