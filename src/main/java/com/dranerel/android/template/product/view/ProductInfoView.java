/*
 * Builds and fills one scrolling product-detail page: photos, price and discount, service facts,
 * description, brand card, related products, promotional activities, countdowns and a reseller
 * share entry. The owner calls initView to cache every view, then bindProductDetail, which renders
 * the bean and fires brand and collection requests tagged with context.hashCode(). Responses come
 * back through EventBus onEvent handlers, most of which drop any bean whose tag or success code
 * does not match. The instance registers on EventBus in its constructor and unregisters in
 * release, so release must be called when the page is torn down. Price switches, pull-down release
 * and attribute taps are reported to the host through ProductInfoListener.
 */
package com.dranerel.android.template.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.share.dialog.CodeWallDialog;
import com.dranerel.android.template.bean.BeanBrandInfo;
import com.dranerel.android.template.bean.BeanCollectBrand;
import com.dranerel.android.template.bean.BeanIsCollectBrand;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.BeanProductRecommend;
import com.dranerel.android.template.bean.PromotionBeanData;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.bean.TemplateFocusBrandOperation;
import com.dranerel.android.template.bean.inner.ProductDetail;
import com.dranerel.android.template.bean.inner.ProductDetailAttr;
import com.dranerel.android.template.product.view.adapter.RelatedProductAdapter;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.FloatUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.spread.ApScrollView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.ProductPhotoView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * A NextLayoutItem page inside a PullToNextView. It also acts as the single click listener for its
 * own views: onClick dispatches on the view id, so any view wired with setOnClickListener(this)
 * needs a matching case there.
 */
public class ProductInfoView extends NextLayoutItem implements View.OnClickListener {
    private ProductInfoListener listener;
    private ScrollListener scrollListener;

    private ApScrollView scrollView;

    private TextView subtitleText;

    private ProductPhotoView photoView;

    private View pullDownView;

    private View priceLayout;
    private TextView priceText;
    private TextView discountText;
    private TextView marketPriceText;

    private View serviceLayout;
    /**
     * Four service-fact slots. bindProductDetail fills them from index 0 upward, skipping absent
     * facts, and hides the unused slots at the end.
     */
    private TextView[] valueTexts = new TextView[4];

    private TextView descriptionText;
    private TextView descriptionTitle;

    private TextView productHint;
    private View commentLayout;

    private View relatedLayout;
    private FocusRecycleView relatedList;

    private View brandLayout;
    private SimpleDraweeView brandLogo;
    private TextView brandName;
    private TextView brandEnglishName;
    private Button focusButton;

    /**
     * Set on every bind. It is true when inventory or maxBuyCount is zero or less, or when putAway
     * is not "UP".
     */
    private boolean soldOut = false;
    /**
     * Mirrors the follow-brand button. onClick reads it to choose between the collectBrand and
     * focusBrand calls, and showFocusTip reads it to pick the toast text.
     */
    private boolean favorited = false;

    private String brandId = "";
    private BeanProductDetail productDetail;
    /**
     * The seckill countdown that is currently running. It is reassigned when the start countdown
     * finishes and hands over to the end countdown.
     */
    private CountDownTimer seckillTimer = null;

    private View otherAttrLayout;
    private TextView attrText;
    private View otherAttrDivider;

    private View seckillLayout;
    private TextView actTimeText;
    private TextView seckillTitle;
    private View tickIcon;
    private View seckillRightText;

    private RecyclerView activeList;
    private View activeDivider;
    private ActivityAdapter activeAdapter;

    private View svipLayout;
    private TextView svipText;
    private View svipUrlText;

    /**
     * Used as the product id in the share URL and in the multi-picture share intent.
     */
    public String itemCode = "";
    public BeanBrandInfo brandInfo;

    private RelatedProductAdapter relatedAdapter;

    /**
     * Once registered, the onEvent methods below receive posted beans until release() unregisters
     * this instance.
     */
    public ProductInfoView(Context context, String itemCode, ProductInfoListener listener) {
        super();
        init(context);
        this.listener = listener;
        this.itemCode = itemCode;
        EventBus.getDefault().register(this);
    }


    public void setScrollListener(ScrollListener lintener) {
        scrollListener = lintener;
    }

    /**
     * Only the fixed-activity timer from the most recent bind is held here, and it is cancelled
     * only if one was created.
     */
    public void release() {
        if (fixedTimer != null) {
            fixedTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.product_detail_info;
    }

    @Override
    public void initView(int position, View view, PullToNextView pullToNextView) {
        scrollView = (ApScrollView) view.findViewById(R.id.productInfoSV);
        photoView = (ProductPhotoView) view.findViewById(R.id.adPPV);
        subtitleText = (TextView) view.findViewById(R.id.subtitleTV);
        priceText = (TextView) view.findViewById(R.id.priceTV);
        discountText = (TextView) view.findViewById(R.id.discoutTV);
        marketPriceText = (TextView) view.findViewById(R.id.marketPriceTV);
        priceLayout = view.findViewById(R.id.priceLL);
        pullDownView = view.findViewById(R.id.pullDownTV);
        pullDownView.setOnClickListener(this);

        serviceLayout = view.findViewById(R.id.serviceRL);
        valueTexts[0] = (TextView) view.findViewById(R.id.value1);
        valueTexts[1] = (TextView) view.findViewById(R.id.value2);
        valueTexts[2] = (TextView) view.findViewById(R.id.value3);
        valueTexts[3] = (TextView) view.findViewById(R.id.value4);

        descriptionText = (TextView) view.findViewById(R.id.descwordTV);
        descriptionTitle = (TextView) view.findViewById(R.id.descwordTitleTV);
        productHint = (TextView) view.findViewById(R.id.productHintTV);
        commentLayout = view.findViewById(R.id.infoCommentLL);

        relatedAdapter = new RelatedProductAdapter(context);
        relatedLayout = view.findViewById(R.id.relatedProductLL);
        relatedList = (FocusRecycleView) view.findViewById(R.id.relatedProductRV);
        // The related products scroll horizontally. Each item is offset from the left by
        // margin_15dp through the item decoration below.
        LinearLayoutManager relatedProductLLM = new LinearLayoutManager(context);
        relatedProductLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedList.setLayoutManager(relatedProductLLM);
        relatedList.setItemAnimator(new DefaultItemAnimator());
        relatedList.setHasFixedSize(true);
        relatedList.setAdapter(relatedAdapter);
        relatedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        relatedList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Insets are set only on the left side, so the first item is also indented by 15dp
                // from the list edge.
                outRect.set(context.getResources().getDimensionPixelSize(R.dimen.margin_15dp), 0, 0, 0);
            }
        });

        brandLayout = view.findViewById(R.id.brandLL);
        brandLogo = (SimpleDraweeView) view.findViewById(R.id.brandIV);
        brandName = (TextView) view.findViewById(R.id.brandNameTV);
        brandEnglishName = (TextView) view.findViewById(R.id.brandENameTV);
        focusButton = (Button) view.findViewById(R.id.focusOnBtn);
        focusButton.setOnClickListener(this);

        brandLayout.setOnClickListener(this);

        otherAttrLayout = view.findViewById(R.id.otherAttRL);
        attrText = (TextView) view.findViewById(R.id.attTV);
        otherAttrDivider = view.findViewById(R.id.otherAttV);
        otherAttrLayout.setOnClickListener(this);

        seckillLayout = view.findViewById(R.id.seckillRL);
        actTimeText = (TextView) view.findViewById(R.id.actTimeTV);
        seckillTitle = (TextView) view.findViewById(R.id.seckillTitleTV);
        tickIcon = view.findViewById(R.id.icTick);
        seckillRightText = view.findViewById(R.id.seckillRightTV);

        activeList = (RecyclerView) view.findViewById(R.id.activeRV);
        activeDivider = view.findViewById(R.id.activeLine);
        activeAdapter = new ActivityAdapter();
        LinearLayoutManager activeManager = new LinearLayoutManager(context);
        activeManager.setOrientation(LinearLayoutManager.VERTICAL);
        activeList.setLayoutManager(activeManager);
        activeList.setItemAnimator(new DefaultItemAnimator());
        activeList.setAdapter(activeAdapter);

        // Reports the absolute scrollY rather than the deltas the callback receives, and only when
        // a ScrollListener has been set.
        scrollView.setOnScrollLinstener(new ApScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (scrollListener != null)
                    scrollListener.onScrolled(scrollView.getScrollY());
            }
        });
        // Releasing the pulled photo area behaves the same as tapping pullDownTV: both call
        // listener.onPullDownRelease().
        photoView.setOnReleaseListener(new ProductPhotoView.OnReleaseListener() {
            @Override public void onRelease() {
                listener.onPullDownRelease();
            }
        });

        view.findViewById(R.id.instructionLL).setOnClickListener(this);

        // The comment section is hidden here and is not made visible again anywhere in this class.
        view.findViewById(R.id.infoCommentLL).setVisibility(View.GONE);

        svipLayout = view.findViewById(R.id.svipLL);
        svipText = (TextView) view.findViewById(R.id.svipTV);
        svipUrlText = view.findViewById(R.id.svipUrlTV);
        svipUrlText.setOnClickListener(this);
        seckillLayout.setOnClickListener(this);

        // The promotion and fixed-activity views are cached into fields declared near the bottom
        // of the class.
        promotionLayout = (RelativeLayout) view.findViewById(R.id.rl_promotion);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        shareButton = (TextView) view.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        fixedLayout = (RelativeLayout) view.findViewById(R.id.fixedLayout);
        activityDateDesc = (TextView) view.findViewById(R.id.tv_activity_dateDesc);
        activityName = (TextView) view.findViewById(R.id.tv_activity);
        activityDurationDesc = (TextView) view.findViewById(R.id.tv_activity_durationDesc);
        activityBeginDateText = (TextView) view.findViewById(R.id.tv_activity_beginDate);
        activityBeginText = (TextView) view.findViewById(R.id.tv_activity_begin);
    }

    /**
     * A null or empty list hides both the attribute row and its divider. Otherwise both are shown,
     * with the values joined into one line.
     */
    public void showAttributes(List<ProductDetailAttr> attrList) {
        if (attrList == null || attrList.size() == 0) {
            otherAttrLayout.setVisibility(View.GONE);
            otherAttrDivider.setVisibility(View.GONE);
        } else {
            otherAttrLayout.setVisibility(View.VISIBLE);
            otherAttrDivider.setVisibility(View.VISIBLE);
            attrText.setText(buildAttrText(attrList));
        }
    }

    /**
     * Joins each proAttrValue with a full-width comma and adds no trailing separator. For example,
     * values "Red" and "XL" become "Red，XL", and a single value is returned as it is.
     */
    private String buildAttrText(List<ProductDetailAttr> attrList) {
        StringBuffer attrsSB = new StringBuffer();
        for (int i = 0; i < attrList.size(); i++) {
            ProductDetailAttr attr = attrList.get(i);
            attrsSB.append(attr.proAttrValue);
            if (i < attrList.size() - 1)
                attrsSB.append("，");
        }
        return attrsSB.toString();
    }

    public void onEvent(BeanBrandInfo bean) {
        // The request for this bean was tagged with context.hashCode() in bindProductDetail, so
        // responses meant for other pages are ignored. The bean is kept for the brand-page and
        // follow clicks.
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            brandInfo = bean;

            brandId = bean.data.brandid;
            // An empty brandid hides the whole brand card. Otherwise the logo and the available
            // name fields are shown.
            if (!TextUtils.isEmpty(brandId)) {
                brandLayout.setVisibility(View.VISIBLE);

                ImageLoader.loadImage(brandLogo, bean.data.brandLogo);

                if (TextUtils.isEmpty(bean.data.brandNameEn)) {
                    brandEnglishName.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.data.brandNameCh))
                        brandName.setText(bean.data.brandNameCh);
                } else {
                    if (!TextUtils.isEmpty(bean.data.brandNameCh)) {
                        brandName.setText(bean.data.brandNameCh);
                        brandEnglishName.setText(bean.data.brandNameEn);
                    } else {
                        brandName.setText(bean.data.brandNameCh);
                    }
                }
            } else {
                brandLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the follow state reported by the server without showing a toast, because this is
     * the initial query and not a user action.
     */
    public void onEvent(BeanIsCollectBrand bean) {
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            setFavorited(bean.data.result);
        }
    }

    /**
     * A successful unfollow clears the state. setFavorited runs before showFocusTip because the
     * toast text is chosen from favorited.
     */
    public void onEvent(TemplateFocusBrandOperation bean) {
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            setFavorited(false);
            showFocusTip();
        }
    }

    /**
     * A successful follow sets the state, then shows the matching toast.
     */
    public void onEvent(BeanCollectBrand bean) {
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            setFavorited(true);
            showFocusTip();
        }
    }

    public void onEvent(BeanProductRecommend bean) {
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            bindRecommend(bean);
        }
    }

    /**
     * Stored without any tag or success check. PromotionBeanData later writes reseller fields into
     * it, and the code-wall dialog is built from it.
     */
    public void onEvent(BeanProductDetail bean) {
        latestDetail = bean;
    }


    /**
     * A null bean is ignored. Every section is re-rendered from the bean, and the requests below
     * are re-sent on each call.
     */
    public void bindProductDetail(BeanProductDetail bean) {
        if (bean != null) {
            productDetail = bean;
            // For example, inventory 5, maxBuyCount 0 and putAway "UP" still give soldOut true,
            // because any one condition is enough.
            soldOut = bean.data.inventory <= 0 || bean.data.maxBuyCount <= 0 || !"UP".equals(bean.data.putAway);

            // The photo status is 1 when the product is put away and in stock, 2 when it is put
            // away but soldOut, and 3 when it is not put away.
            if (bean.data.isPutAway())
                photoView.updateStatus(soldOut ? 2 : 1);
            else
                photoView.updateStatus(3);

            Logger.log(bean.toString());

            photoView.setPicList(bean.data.imageList);
            subtitleText.setText(bean.data.itemTitle);

            // index packs the present facts to the front. For example, with an empty country,
            // warehouse "W", an empty deliveryTime and maxBuyCount 3, slot 0 gets the dispatch
            // place, slot 1 gets the limit, and slots 2 and 3 are hidden.
            int index = 0;
            if (bean.data.country != null && !TextUtils.isEmpty(bean.data.country.trim())) {
                valueTexts[index].setText(context.getString(R.string.product_detail_origin, bean.data.country));
                valueTexts[index].setVisibility(View.VISIBLE);
                index++;
            }


            if (bean.data.warehouseName != null && !TextUtils.isEmpty(bean.data.warehouseName.trim())) {
                valueTexts[index].setText(context.getString(R.string.product_detail_dispatch_place, bean.data.warehouseName));
                valueTexts[index].setVisibility(View.VISIBLE);
                index++;
            }

            if (bean.data.deliveryTime != null && !TextUtils.isEmpty(bean.data.deliveryTime.trim())) {
                valueTexts[index].setText(bean.data.deliveryTime);
                valueTexts[index].setVisibility(View.VISIBLE);
                index++;
            }

            if (bean.data.maxBuyCount > 0) {
                valueTexts[index].setText(context.getString(R.string.product_detail_limit, bean.data.maxBuyCount));
                valueTexts[index].setVisibility(View.VISIBLE);
                index++;
            }

            // When no fact is present, the whole service block is hidden and the individual slots
            // are left as they are.
            if (index == 0) {
                serviceLayout.setVisibility(View.GONE);
            } else {
                for (; index < 4; index++) {
                    valueTexts[index].setVisibility(View.GONE);
                }
            }

            // The literal string "null" is treated the same as a missing recommendation.
            if (bean.data.recommend == null || TextUtils.isEmpty(bean.data.recommend) || "null".equals(bean.data.recommend)) {
                descriptionTitle.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionTitle.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(bean.data.recommend);
            }

            priceLayout.setVisibility(View.VISIBLE);

            productHint.setText(bean.data.taxdesc);

            if (!TextUtils.isEmpty(bean.data.brandId)) {
                // Fire-and-forget requests. Their results arrive through onEvent(BeanBrandInfo)
                // and onEvent(BeanIsCollectBrand), tagged with the same hash.
                ProductRequest.getInstance().getBrandInfoWithExtra(bean.data.brandId, context.hashCode());
                UserApiClient.initService().isBrandCollected(bean.data.brandId, context.hashCode());
            }

            UserApiClient.initService().isProductCollected(bean.data.itemCode, context.hashCode());

            // Runs after productDetail is assigned, because it reads that field. The seckill
            // branch below may then overwrite priceText with the activity price once the activity
            // is live.
            bindPriceAndVip();

            // A non-empty activityText wins. It is shown as static text with no countdown and no
            // tick icon. Otherwise, an act product gets a start or end countdown.
            if (TextUtils.isEmpty(bean.data.activityText)) {
                if (bean.data.isAct()) {
                    seckillLayout.setVisibility(View.VISIBLE);
                    seckillLayout.setTag(bean.data.activityLinkUrl);

                    // Times are measured against server-adjusted now (current time plus
                    // timeDifference). For example, a begin time of 10:00:00 with an adjusted now
                    // of 09:59:30 gives 30000 ms, so the start countdown runs. A zero or negative
                    // result falls through to the end check.
                    long startTime = TimeUtils.getInstance().parseDate(bean.data.activityBeginTime) - (System.currentTimeMillis() + bean.timeDifference);
                    if (startTime > 0) {
                        actTimeText.setText(R.string.product_detail_seckill_to_start);
                        startSeckillStartCountdown(startTime);
                        seckillTitle.setVisibility(View.GONE);
                    } else {
                        long endTime = TimeUtils.getInstance().parseDate(bean.data.activityEndTime) - (System.currentTimeMillis() + bean.timeDifference);
                        if (endTime > 0) {
                            startSeckillEndCountdown(endTime);
                            seckillTitle.setVisibility(View.VISIBLE);
                        } else {
                            actTimeText.setText(R.string.product_detail_seckill_over);
                            seckillTitle.setVisibility(View.GONE);
                        }
                    }

                    // The right-hand arrow appears only when there is a link. The click handler
                    // also ignores an empty tag.
                    seckillRightText.setVisibility(TextUtils.isEmpty(bean.data.activityLinkUrl) ? View.GONE : View.VISIBLE);
                } else {
                    seckillLayout.setVisibility(View.GONE);
                }
            } else {
                seckillLayout.setVisibility(View.VISIBLE);
                seckillLayout.setTag(bean.data.activityLinkUrl);
                actTimeText.setText(bean.data.activityText);
                seckillTitle.setVisibility(View.GONE);
                tickIcon.setVisibility(View.GONE);
            }

            // 显示固定活动信息
            fixedLayout.setVisibility(View.GONE);
            // The fixed layout is hidden first, so a bean without fixedActivity leaves it hidden.
            // With a positive duration, an "until end" countdown runs and hides the layout when it
            // finishes. Otherwise the static beginDate and begin texts are shown.
            ProductDetail.FixedActivity fixedActivity = bean.data.fixedActivity;
            if (fixedActivity != null) {
                fixedLayout.setVisibility(View.VISIBLE);
                activityDateDesc.setText(fixedActivity.dateDesc);
                activityName.setText(fixedActivity.activity);
                activityDurationDesc.setText(fixedActivity.durationDesc);

                if (fixedActivity.duration > 0) {
                    activityBeginDateText.setText("距离结束");
                    // A new timer is created on each bind that has a duration. release() cancels
                    // the one stored last.
                    fixedTimer = TimeUtils.getInstance().createCountDownTimer(fixedActivity.duration, new TimeUtils.CountDownCallback() {
                        @Override public void onTick(long millisUntilFinished, String timeFormat) {
                            activityBeginText.setText(timeFormat);
                        }

                        @Override public void onFinish() {
                            fixedLayout.setVisibility(View.GONE);
                        }
                    });
                    fixedTimer.start();
                } else {
                    activityBeginDateText.setText(fixedActivity.beginDate);
                    activityBeginText.setText(fixedActivity.begin);
                }
            }
        }
    }

    /**
     * rate is the price as tenths of the market price. For example, market 200 and price 150 give
     * 7.5, so the discount label and the struck-through market price are both shown. Locale.US
     * keeps the decimal point as '.', so the string comparisons below work in every locale.
     */
    private void updatePriceStyle(float marketPrice, float price) {
        if (marketPrice > price) {
            float rate = price / marketPrice * 10;
            // Rounds to 10.0 when the prices are nearly equal, such as market 100 and price 99.99
            // giving 9.999. Both the discount and the market price are then hidden.
            if ("10.0".equals(String.format(Locale.US, "%.1f", rate))) {
                discountText.setVisibility(View.GONE);
                marketPriceText.setVisibility(View.GONE);
            } else if ("0.0".equals(String.format(Locale.US, "%.1f", rate))) {
                discountText.setVisibility(View.GONE);
                marketPriceText.setVisibility(View.VISIBLE);
            } else {
                marketPriceText.setVisibility(View.VISIBLE);
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(context.getString(R.string.product_detail_rate, rate));
            }

            String s = PriceFormatter.formatPriceText(context, marketPrice);
            SpannableString sp = new SpannableString(s);
            // The strikethrough covers the whole formatted market price. When marketPrice is not
            // above price, both views are hidden and no text is set.
            sp.setSpan(new StrikethroughSpan(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            marketPriceText.setText(sp);
            marketPriceText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            discountText.setVisibility(View.GONE);
            marketPriceText.setVisibility(View.GONE);
        }
    }


    /**
     * onTick is empty, so no time text is shown during the wait. onFinish recomputes the remaining
     * time from the productDetail field at that moment. If time remains, it chains into the end
     * countdown, and otherwise it shows the over text.
     */
    private void startSeckillStartCountdown(long time) {
        seckillTimer = TimeUtils.getInstance().createCountDownTimer(time, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String timeFormat) {
            }

            @Override
            public void onFinish() {
                long endTime = TimeUtils.getInstance().parseDate(productDetail.data.activityEndTime) - (System.currentTimeMillis() + productDetail.timeDifference);

                if (endTime > 0) {
                    startSeckillEndCountdown(endTime);
                } else {
                    actTimeText.setText(R.string.product_detail_seckill_over);
                }
            }
        });
        seckillTimer.start();
    }

    private void startSeckillEndCountdown(long time) {
        // As soon as the activity is live, the shown price switches to the activity price and the
        // listener is told. onFinish reverts to the sale price and notifies the listener again.
        priceText.setText(PriceFormatter.formatPriceText(context, productDetail.data.activityPrice));
        listener.onPriceChanged();

        updatePriceStyle(productDetail.data.marketPrice, productDetail.data.activityPrice);
        // Replaces seckillTimer with the end countdown. Each tick writes the formatted remaining
        // time into actTimeText.
        seckillTimer = TimeUtils.getInstance().createCountDownTimer(time, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String timeFormat) {
                actTimeText.setText(timeFormat);
            }

            @Override
            public void onFinish() {
                actTimeText.setText(R.string.product_detail_seckill_over);
                priceText.setText(PriceFormatter.formatPriceText(context, productDetail.data.salePrice));

                updatePriceStyle(productDetail.data.marketPrice, productDetail.data.salePrice);

                listener.onPriceChanged();
            }
        });
        seckillTimer.start();
    }

    /**
     * A null bean or a null or empty list hides the related-products section. Otherwise the
     * adapter receives the list.
     */
    public void bindRecommend(BeanProductRecommend bean) {
        if (bean != null && bean.data.list != null && !bean.data.list.isEmpty()) {
            relatedLayout.setVisibility(View.VISIBLE);
            relatedAdapter.setItems(bean.data.list);
        } else {
            relatedLayout.setVisibility(View.GONE);
        }
    }

    public void setFavorited(boolean isFavorited) {
        favorited = isFavorited;
        focusButton.setText(isFavorited ? R.string.product_brand_has_focus_on : R.string.product_brand_focus_on);
    }

    /**
     * Callers must update favorited first, because the message is chosen from it.
     */
    public void showFocusTip() {
        String text;
        if (favorited)
            text = context.getString(R.string.product_brand_has_focus_on_tip);
        else {
            text = context.getString(R.string.product_brand_focus_on_tip);
        }

        ToastUtil2.showToast(context, text);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pullDownTV:
                listener.onPullDownRelease();
                break;

            case R.id.focusOnBtn:
                // Not following calls collectBrand, and following calls focusBrand. The button
                // text changes only when the success event arrives: BeanCollectBrand sets the
                // state and TemplateFocusBrandOperation clears it. Both use the brand loaded by
                // onEvent(BeanBrandInfo).
                if (!favorited)
                    UserApiClient.initService().collectBrand(brandInfo.data.brandid, context.hashCode());
                else
                    UserApiClient.initService().focusBrand(brandInfo.data.brandid, context.hashCode());
                break;

            case R.id.brandLL: {
                Intent intent = new Intent(context, TWebActivity.class);
                // Opens the brand's h5Url from the most recent brand-info response in
                // TWebActivity.
                intent.putExtra("url", brandInfo.data.h5Url);
                context.startActivity(intent);
                break;
            }

            case R.id.otherAttRL: {
                listener.onAttributeClick();
                break;
            }

            case R.id.instructionLL: {
                Intent intent = new Intent(context, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_INSTRUCTION);
                context.startActivity(intent);

                break;
            }
            case R.id.seckillRL: {
                // The tag is the activityLinkUrl set in bindProductDetail. An empty or null URL
                // makes the tap a no-op.
                String url = (String) view.getTag();
                Logger.debug("---------------------------------->>>>url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, TWebActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
                break;
            }

            case R.id.svipUrlTV: {
                Intent intent = new Intent(context, TWebActivity.class);
                // Opens the link of the VIP activity returned by getActForVipY().
                intent.putExtra("url", productDetail.data.getActForVipY().activityLinkUrl);
                context.startActivity(intent);
                break;
            }

            case R.id.btn_share: {
                shareProduct();
                break;
            }
        }
    }

    /**
     * onPriceChanged fires when a live seckill switches the shown price to the activity price and
     * again when it reverts to the sale price.
     */
    public interface ProductInfoListener {
        void onPullDownRelease();

        void onAttributeClick();

        void onPriceChanged();
    }

    public interface ScrollListener {
        /**
         * Receives the absolute vertical scroll offset of the page's scroll view.
         */
        void onScrolled(int scrollY);
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }


    /**
     * Three svipStatus cases. Status 1 shows the sale price with the normal discount styling and
     * hides the svip block. Status 3 shows the VIP activity price with the struck normal price.
     * Any other value shows the sale price plus the svip link. For every status except 1, the svip
     * block shows that activity's vipText.
     */
    private void bindPriceAndVip() {
        if (productDetail.data.getSvipStatus() == 1) {
            updatePriceStyle(productDetail.data.marketPrice, productDetail.data.salePrice);
            priceText.setText(PriceFormatter.formatPriceText(context, productDetail.data.salePrice));
            svipLayout.setVisibility(View.GONE);
        } else {
            ProductDetail.ActivityInfo info = productDetail.data.getActForVipY();
            if (productDetail.data.getSvipStatus() == 3) {
                priceText.setText(PriceFormatter.formatPriceText(context, info.activityPrice));
                svipUrlText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);

                String normal_member = context.getString(R.string.normal_member);
                String s = PriceFormatter.formatPriceText(context, productDetail.data.salePrice);

                SpannableString sp = new SpannableString(normal_member + s);
                // The strike starts after the normal_member label, so only the price part is
                // crossed out. For example, a 4-character label followed by a 3-character price
                // gives a span from 4 to 7.
                sp.setSpan(new StrikethroughSpan(), normal_member.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                marketPriceText.setText(sp);
                marketPriceText.setMovementMethod(LinkMovementMethod.getInstance());
                marketPriceText.setVisibility(View.VISIBLE);
            } else {
                priceText.setText(PriceFormatter.formatPriceText(context, productDetail.data.salePrice));
                updatePriceStyle(productDetail.data.marketPrice, productDetail.data.salePrice);
                svipUrlText.setVisibility(View.VISIBLE);
            }

            svipLayout.setVisibility(View.VISIBLE);
            svipText.setText(info.vipText);
        }

        // Non-VIP activities fill the vertical list. A null or empty list hides both the list and
        // its divider.
        List<ProductDetail.ActivityInfo> infos = productDetail.data.getActForVipN();
        if (infos != null && !infos.isEmpty()) {
            activeList.setVisibility(View.VISIBLE);
            activeDivider.setVisibility(View.VISIBLE);
            activeAdapter.setItems(infos);
        } else {
            activeList.setVisibility(View.GONE);
            activeDivider.setVisibility(View.GONE);
        }
    }


    /**
     * An inner, non-static adapter, so it uses the outer page's context. It has a single view
     * type, and a null item list reports zero items.
     */
    class ActivityAdapter extends RecyclerView.Adapter {
        private List<ProductDetail.ActivityInfo> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int positon) {
            bindHolder((ActivityViewHolder) holder, positon);
        }


        public ActivityViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item root gets default layout params rather than the
            // RecyclerView's.
            View view = View.inflate(context, R.layout.product_detail_active_item, null);
            ActivityViewHolder holder = new ActivityViewHolder(view);
            return holder;
        }

        class ActivityViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView contentText;
            private final TextView cutDetailText;

            public RelativeLayout itemLayout;

            public ActivityViewHolder(View itemView) {
                super(itemView);

                titleText = (TextView) itemView.findViewById(R.id.actTitleTV);
                contentText = (TextView) itemView.findViewById(R.id.actContentTV);
                cutDetailText = (TextView) itemView.findViewById(R.id.cutDetailTV);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRL);
            }
        }

        public void setItems(List<ProductDetail.ActivityInfo> list) {
            items = list;
            notifyDataSetChanged();
        }

        public void bindHolder(ActivityViewHolder holder, int position) {
            // The title view shows activityType and the content view shows activityTitle.
            final ProductDetail.ActivityInfo info = items.get(position);
            holder.contentText.setText(info.activityTitle);
            holder.titleText.setText(info.activityType);

            holder.cutDetailText.setVisibility(TextUtils.isEmpty(info.activityLinkUrl) ? View.GONE : View.VISIBLE);

            // A fresh listener is set on every bind and captures this position's info, so a
            // recycled holder opens the link of the item it currently shows. Items without a link
            // do nothing.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!TextUtils.isEmpty(info.activityLinkUrl)) {
                        Intent intent = new Intent(context, TWebActivity.class);
                        intent.putExtra("url", info.activityLinkUrl);
                        context.startActivity(intent);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    public void onEvent(ScrollToTopBean bean) {
        // Only index 0 scrolls this page back to the top. The horizontal position is kept.
        if (bean.getIndex() == 0) {
            scrollView.smoothScrollTo(scrollView.getScrollX(), 0);
        }
    }

    RelativeLayout promotionLayout;
    TextView moneyText;
    TextView shareButton;

    RelativeLayout fixedLayout;
    TextView activityDateDesc;
    TextView activityName;
    TextView activityDurationDesc;
    TextView activityBeginDateText;
    TextView activityBeginText;
    /**
     * The last accepted reseller data. shareProduct reads resellerMoney from it to show the
     * rebate.
     */
    PromotionBeanData.PromotionBean promotion;
    BeanProductDetail latestDetail;
    CodeWallDialog codeWallDialog;
    /**
     * True only when isReseller is "Y" and resellerMoney parses to a value above zero. It controls
     * whether the share banner is shown.
     */
    boolean isReseller = false;

    public void onEvent(PromotionBeanData bean) {
        // Only null data or an isReseller of "N" is ignored. Any other value stores the promotion
        // and copies the nickname, avatar and reseller money into latestDetail for the code-wall
        // dialog. For example, "Y" with resellerMoney "0" is stored, but the banner stays hidden.
        if (bean.data != null && !"N".equals(bean.data.isReseller)) {
            promotion = bean.data;
            isReseller = "Y".equals(bean.data.isReseller) && FloatUtil.toFloat(bean.data.resellerMoney) > 0;

            latestDetail.data.nickName = bean.data.nickName;
            latestDetail.data.headImgUrl = bean.data.headImgUrl;
            latestDetail.data.resellerMoney = bean.data.resellerMoney;

            promotionLayout.setVisibility(isReseller ? View.VISIBLE : View.GONE);
            moneyText.setText(context.getString(R.string.share_money, PriceFormatter.formatPrice(bean.data.resellerMoney)));
        }
    }

    private CountDownTimer fixedTimer;

    /**
     * The dialog is built once from latestDetail at the first call and reused afterward. The
     * context must be a FragmentActivity, or the cast fails.
     */
    void showCodeWallDialog() {
        if (codeWallDialog == null)
            codeWallDialog = CodeWallDialog.newInstance(latestDetail);
        codeWallDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
    }

    /**
     * Runs only when a detail with data has been bound. The target URL combines itemCode with the
     * current user's uin. The content falls back to a default string when recommend is empty, and
     * the image is the first picture or "" when there are none.
     */
    private void shareProduct() {
        if (productDetail != null && productDetail.data != null) {
            final String shareTargetUrl = UrlHelper.buildShareProductUrl(itemCode, AppPrefs.getUin());
            final String shareTitle = productDetail.data.itemTitle;

            String shareContent;
            if (TextUtils.isEmpty(productDetail.data.recommend))
                shareContent = context.getString(R.string.dist_share_product_detail_content);
            else
                shareContent = productDetail.data.recommend;

            String s = productDetail.data.imageList.isEmpty() ? "" : productDetail.data.imageList.get(0);
            String rebateMoney = PriceFormatter.formatDecimal(promotion.resellerMoney);

            // The same getInstance call is repeated to show the dialog, attach report info for the
            // promotion type, and set the channel listener.
            RebateProductShareActivity.getInstance((Activity) context, context).showShareDialogWithLog(shareTitle, shareContent, s, shareTargetUrl, true, rebateMoney, "", null);
            RebateProductShareActivity.getInstance((Activity) context, context).setReportInfo(Report.ReportType.PROMOTION_PRODUCT, productDetail.data.itemCode);
            RebateProductShareActivity.getInstance((Activity) context, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                @Override public void onChannelClick(String type) {
                    Logger.debug("mess", "mess type:" + type);
                    // Channel "11" opens ShareMorePicActivity with the title, share URL and
                    // itemCode. Channel "12" opens the code-wall dialog, and other channels are
                    // left to the share component.
                    if ("11".equals(type)) { // 多图分享
                        Intent intent = new Intent(context, ShareMorePicActivity.class);
                        intent.putExtra("EXTRA_PRODUCT_NAME", shareTitle);
                        intent.putExtra("EXTRA_PRODUCT_KEYWORD", "");
                        intent.putExtra("EXTRA_SHARE_URL", shareTargetUrl);
                        intent.putExtra("EXTRA_PRODUCT_ID", itemCode);
                        intent.putExtra("EXTRA_IS_FROM_SHOPKEEPER", true);
                        context.startActivity(intent);
                    } else if ("12".equals(type)) { // 分享码墙
                        showCodeWallDialog();
                    }
                }
            });
        }
    }

}
