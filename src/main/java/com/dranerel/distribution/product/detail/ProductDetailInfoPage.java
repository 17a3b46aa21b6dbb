/*
 * Fills a pull-to-next page item with a product's photos, prices, discount, origin, warehouse,
 * delivery, recommendation and tax text, and runs a countdown around the product's high-rebate
 * period. initView must run first, since bindProduct writes into the views it looks up. For a
 * product with a high-rate period, rebate changes go to Listener.onRebateChanged: the normal
 * rebate before the period starts and after it ends, and the high rebate while it runs. Only the
 * latest CountDownTimer is kept; reset cancels it, and bindProduct calls reset before rebinding.
 * Releasing the photo view and tapping the pull-down label both end in Listener.onPullDown.
 */
package com.dranerel.distribution.product.detail;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.spread.ApScrollView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.ProductPhotoView;

import java.util.Locale;

public class ProductDetailInfoPage extends NextLayoutItem implements View.OnClickListener {
    private Context context;
    private Listener listener;
    private DistBeanProductDetail bean;

    private View pullDownView;
    private TextView subtitleView, priceView, marketPriceView, discountView;
    private TextView descriptionTitleView, descriptionView;
    private TextView hintView;
    private ProductPhotoView photoView;
    private ApScrollView scrollView;
    private TextView mainTitleView;

    private TextView originView, depotView, deliveryView;
    private View limitView;
    private LinearLayout moreParamLayout;
    private View spacerView, lineView;
    private FocusRecycleView relatedList;

    private boolean soldOut = false;    //default in-stock
    private TabListener tabListener;
    private View actTimeLayout;
    private TextView actTimeView;
    /**
     * Null when no countdown runs. The start-time countdown's onFinish replaces it with the
     * end-time countdown.
     */
    private CountDownTimer countDownTimer = null;

    private View priceLayout;

    public ProductDetailInfoPage(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Cancelling matters because the timer callbacks read the bean field. A leftover timer would
     * keep changing the rebate and the time row after a new product is bound.
     */
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.DistResLayout.dist_product_detail_info;
    }

    @Override
    public void initView(int position, View view, final PullToNextView pullToNextView) {
        scrollView = (ApScrollView) view.findViewById(AppResources.DistResId.productInfoSV);
        photoView = (ProductPhotoView) view.findViewById(AppResources.DistResId.adPPV);
        mainTitleView = (TextView) view.findViewById(AppResources.DistResId.mainTitleTV);
        subtitleView = (TextView) view.findViewById(AppResources.DistResId.subtitleTV);
        priceView = (TextView) view.findViewById(AppResources.DistResId.priceTV);
        discountView = (TextView) view.findViewById(AppResources.DistResId.discoutTV);
        marketPriceView = (TextView) view.findViewById(AppResources.DistResId.marketPriceTV);
        priceLayout = view.findViewById(AppResources.DistResId.priceLL);
        pullDownView = view.findViewById(AppResources.DistResId.pullDownTV);
        pullDownView.setOnClickListener(this);
        originView = (TextView) view.findViewById(AppResources.DistResId.itemOriginTV);
        depotView = (TextView) view.findViewById(AppResources.DistResId.depoTV);
        deliveryView = (TextView) view.findViewById(AppResources.DistResId.arriveDaysTV);
        moreParamLayout = (LinearLayout) view.findViewById(AppResources.DistResId.moreParameterLL);
        descriptionView = (TextView) view.findViewById(AppResources.DistResId.descwordTV);
        descriptionTitleView = (TextView) view.findViewById(AppResources.DistResId.descwordTitleTV);
        limitView = view.findViewById(AppResources.DistResId.limitTV);
        lineView = view.findViewById(AppResources.DistResId.lineV);
        hintView = (TextView) view.findViewById(AppResources.DistResId.productHintTV);
        // The comment section is hidden every time the view is built, whatever product is bound.
        view.findViewById(AppResources.DistResId.infoCommentLL).setVisibility(View.GONE);

        photoView.setOnReleaseListener(new ProductPhotoView.OnReleaseListener() {
            @Override
            public void onRelease() {
                // Releasing the photo view has the same effect as tapping the pull-down label.
                listener.onPullDown();
            }
        });
        actTimeLayout = view.findViewById(AppResources.DistResId.actTimeLL);
        actTimeView = (TextView) view.findViewById(AppResources.DistResId.actTimeTV);
        view.findViewById(AppResources.DistResId.instructionLL).setOnClickListener(this);
    }

    public void bindProduct(DistBeanProductDetail bean) {
        // A null bean changes nothing and leaves any running countdown going.
        if (bean != null) {
            reset();
            this.bean = bean;
            updatePriceLabels(this.bean.data.marketPrice, this.bean.data.salePrice);

            // Either limit at or below zero marks the product sold out; for example, inventory 5
            // with maxBuyCount 0 counts as sold out.
            soldOut = bean.data.maxBuyCount <= 0 || bean.data.inventory <= 0;
            photoView.updateStatus(soldOut ? 2 : 1);      //2为已经售罄
            Logger.log(bean.toString());

            photoView.setPicList(bean.data.imageList);

            subtitleView.setText(bean.data.itemTitle);
            // The divider is visible only when both country and warehouse are set. An empty
            // country hides it, and an empty warehouse hides it again after the country branch may
            // have shown it.
            if (TextUtils.isEmpty(bean.data.country)) {
                originView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                originView.setVisibility(View.VISIBLE);
                originView.setText("" + bean.data.country);
                lineView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.data.warehouseName)) {
                depotView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                depotView.setText("" + bean.data.warehouseName);
            }
            deliveryView.setText(bean.data.deliveryTime);
            // The literal text "null" is treated like an empty recommendation and hides the
            // description together with its title.
            if (!TextUtils.isEmpty(bean.data.recommend) && !"null".equals(bean.data.recommend)) {
                descriptionTitleView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(bean.data.recommend);
            } else {
                descriptionTitleView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
            }
            // The sale price uses the same format string as the struck-through market price built
            // in updatePriceLabels.
            priceView.setText(context.getString(AppResources.AppStrings.dist_product_detail_discount, bean.data.salePrice));

            // Only a purchase cap of exactly one shows the limit label; a cap of 2, or 0 for a
            // sold-out product, hides it.
            if (bean.data.maxBuyCount == 1.00f) {
                limitView.setVisibility(View.VISIBLE);
            } else {
                limitView.setVisibility(View.GONE);
            }

            priceLayout.setVisibility(View.VISIBLE);
            hintView.setText(bean.data.taxdesc);

            // Times are compared against the current time shifted by the bean's timeDifference.
            // Example: if the start is 120000 ms ahead, cdTime is 120000, so
            // startPromotionCountdown runs for two minutes and then hands over to
            // startRebateCountdown. If the start has passed but the end is 600000 ms away,
            // startRebateCountdown runs for ten minutes. If both have passed, the time row is
            // hidden and the normal rebate is reported.
            if (bean.data.isHightRate()) {
                long cdTime = TimeUtils.getInstance().parseDate(bean.data.hightRateStartTime)
                        - (System.currentTimeMillis() + this.bean.timeDifference);
                if (cdTime > 0) {
                    startPromotionCountdown(cdTime);
                } else {
                    long cdTime2 = TimeUtils.getInstance().parseDate(bean.data.hightRateEndTime)
                            - (System.currentTimeMillis() + this.bean.timeDifference);
                    if (cdTime2 > 0) {
                        startRebateCountdown(cdTime2);
                    } else {
                        actTimeLayout.setVisibility(View.GONE);
                        listener.onRebateChanged(this.bean.data.rebateMoney);
                    }
                }
            } else {
                actTimeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the normal rebate while waiting for the period to start. Its ticks do nothing, so
     * the time row is not updated before the period begins.
     */
    private void startPromotionCountdown(long cdTime) {
        listener.onRebateChanged(bean.data.rebateMoney);
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(cdTime, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String timeStr) {

            }

            @Override
            public void onFinish() {
                // The time left until the end is worked out again when the start is reached. If
                // the end has already passed by then, the row is hidden and the normal rebate is
                // reported.
                long cdTime = TimeUtils.getInstance().parseDate(bean.data.hightRateEndTime)
                        - (System.currentTimeMillis() + bean.timeDifference);
                if (cdTime > 0) {
                    startRebateCountdown(cdTime);
                } else {
                    actTimeLayout.setVisibility(View.GONE);
                    listener.onRebateChanged(bean.data.rebateMoney);
                }
            }
        });

        countDownTimer.start();
    }

    private void startRebateCountdown(long cdTime) {
        // show the high rebate
        listener.onRebateChanged(bean.data.hightRebateMoney.floatValue());

        // The time row shows only during this countdown. Each tick writes the text TimeUtils
        // formats for the remaining time, and finishing hides the row and reports the normal
        // rebate again.
        actTimeLayout.setVisibility(View.VISIBLE);
        countDownTimer = TimeUtils.getInstance().createCountDownTimer(cdTime, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String timeStr) {
                actTimeView.setText(timeStr);
            }

            @Override
            public void onFinish() {
                listener.onRebateChanged(bean.data.rebateMoney);
                actTimeLayout.setVisibility(View.GONE);
            }
        });
        countDownTimer.start();
    }

    /**
     * The discount is the sale price as tenths of the market price, rounded to one decimal with
     * Locale.US so the dot matches the compared strings. Example: market 100 and sale 75 give 7.5,
     * so both labels show. Sale 99.6 gives 9.96, printed as 10.0, so both are hidden. Sale 0.4
     * gives 0.04, printed as 0.0, so only the struck market price shows. A market price at or
     * below the sale price hides both.
     */
    private void updatePriceLabels(float marketPrice, float salePrice) {
        if (marketPrice > salePrice) {
            float discRate = (salePrice / marketPrice) * 10;
            if ("10.0".equals(String.format(Locale.US, "%.1f", discRate))) {
                discountView.setVisibility(View.GONE);
                marketPriceView.setVisibility(View.GONE);
            } else if ("0.0".equals(String.format(Locale.US, "%.1f", discRate))) {
                discountView.setVisibility(View.GONE);
                marketPriceView.setVisibility(View.VISIBLE);
            } else {
                marketPriceView.setVisibility(View.VISIBLE);
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(context.getString(AppResources.AppStrings.dist_product_detail_rate, discRate));
            }

            // The struck-through text is set even in the 10.0 case, where the label is hidden, and
            // the span covers the whole formatted string.
            String strMarketPrice = context.getString(AppResources.AppStrings.dist_product_detail_discount, marketPrice);
            SpannableString spanStrMarketPrice = new SpannableString(strMarketPrice);
            spanStrMarketPrice.setSpan(new StrikethroughSpan(), 0, strMarketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            marketPriceView.setText(spanStrMarketPrice);
            marketPriceView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            discountView.setVisibility(View.GONE);
            marketPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.DistResId.pullDownTV) {
            listener.onPullDown();
        } else if (id == AppResources.DistResId.instructionLL) {
            // Opens the instruction page in DistWebActivity, passing AppConstants.URL_INSTRUCTION
            // under the "url" key.
            Intent intent = new Intent(context, DistWebActivity.class);
            intent.putExtra("url", AppConstants.URL_INSTRUCTION);
            context.startActivity(intent);
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the scroll view found in initView; it is null before initView runs.
        return scrollView;
    }

    public interface Listener {

        void onPullDown();

        /**
         * Receives the rebate amount now in effect, either rebateMoney or hightRebateMoney from
         * the bound bean.
         */
        void onRebateChanged(float rebateMoney);
    }

    public interface TabListener {

        void onTabSelected(int id);
    }
}
