/*
 * Shows one product as a two-page pull-to-next layout, with an info page and a "more" description
 * page, and drives the title bar and share panel around them. It requests the product by the item
 * code from the intent and fills both pages and the share panel when a matching
 * DistBeanProductDetail event arrives over EventBus. The atFirstPage flag is kept in step by the
 * page-switch callback, the back key and the back button, and it decides whether back returns to
 * the first page or leaves. applyScrollOffset turns a clamped offset into title bar visibility,
 * and sharing or editing waits until productDetail has been set by a successful event.
 */
package com.dranerel.distribution.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.product.detail.ProductDetailInfoPage;
import com.dranerel.distribution.product.detail.ProductDetailMorePage;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.api.service.DistProductApi;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.nextlayout.OnItemSelectListener;
import com.dranerel.framework.widget.nextlayout.PullToNextLayout;
import com.dranerel.framework.widget.nextlayout.adapter.NextLayoutAdapter;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DistProductDetailActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the item code string, a limit-reward boolean, and a boolean that hides
     * the share text and panel once data arrives.
     */
    public static final String EXTRA_ITEM_CODE = "EXTRA_ITEM_CODE";
    public static final String EXTRA_LIMIT_REWARD = "EXTRA_LIMIT_REWARD";
    public static final String EXTRA_HIDE_VIEW = "EXTRA_HIDE_VIEW";

    private View mainView;
    private PullToNextLayout pullLayout;
    private TextView navigationTitle;
    private ImageView backButton;
    private View navigationTitleLayout;    //  标题栏
    private View navigationTitleBackground;
    private View topView;
    private View dividerLine;          //  分割线
    private TextView distShareText;
    private View createLayout;
    private View shareLayout;
    private View sharePanel;
    private TextView quoteText;        //  已推广多少次
    private ProductDetailInfoPage infoPage;
    private ProductDetailMorePage descPage;
    private NextLayoutAdapter pagerAdapter;
    private int animationOffset;
    private boolean hideView;
    /**
     * Last rebate amount shown; set by the info page listener, or by onEvent for items that are
     * not high rate, and formatted into the share dialog.
     */
    private float rebateMoney;

    /**
     * Stays null until a successful event for this item code arrives; the share and create clicks
     * return early while it is null.
     */
    public DistBeanProductDetail productDetail;
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    public String itemCode = "";
    public boolean showFlag = false;

    private List<NextLayoutItem> pageList = new ArrayList<NextLayoutItem>();
    /**
     * Upper clamp for applyScrollOffset; half of it, 200 with this default, splits the partial and
     * full title-bar states.
     */
    private int maxOffset = 400;
    /**
     * Offset restored when switching back to the first page; written only when applyScrollOffset
     * is called with isSaveY true.
     */
    private int savedOffset = 0;
    /**
     * True while the info page is showing; back handling relies on it to choose between
     * showPrevious and leaving the activity.
     */
    private boolean atFirstPage = true;
    private boolean limitReward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_product_detail_activity);
        // Clears the window background so only the layout's own backgrounds draw.
        getWindow().setBackgroundDrawable(null);

        // This code feeds the request, the more page, the share URL and the item check in onEvent.
        itemCode = getIntent().getStringExtra(EXTRA_ITEM_CODE);
        // Reads the flag only when the extra is present; otherwise the field keeps its false
        // default.
        if (getIntent().hasExtra(EXTRA_LIMIT_REWARD)) {
            limitReward = getIntent().getBooleanExtra(EXTRA_LIMIT_REWARD, limitReward);
        }

        hideView = getIntent().getBooleanExtra(EXTRA_HIDE_VIEW, false);

        // Pages and listeners are built before the request, so both pages exist by the time
        // onEvent can bind data to them.
        initViews();
        requestProductDetail();
    }

    public void requestProductDetail() {
        // Only starts the request; the result comes back asynchronously as a DistBeanProductDetail
        // event handled by onEvent.
        DistProductApi.initService().getProductDetail(itemCode);
    }

    private void initViews() {
        mainView = findViewById(R.id.main);
        pullLayout = (PullToNextLayout) findViewById(R.id.nextLayout);
        backButton = (ImageView) findViewById(R.id.backBtn);
        topView = findViewById(R.id.topView);
        navigationTitle = (TextView) findViewById(R.id.navigationTitleTV);
        distShareText = (TextView) findViewById(R.id.distShareTV);
        shareLayout = findViewById(R.id.shareLL);
        createLayout = findViewById(R.id.createLL);
        sharePanel = findViewById(R.id.shareRL);
        quoteText = (TextView) findViewById(R.id.quoteTV);
        dividerLine = findViewById(R.id.line);
        navigationTitleLayout = findViewById(R.id.navigationTitleRL);
        navigationTitleBackground = findViewById(R.id.navigationTitleBG);

        backButton.setOnClickListener(this);
        distShareText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);

        // A pull-down on the info page moves to the more page, and rebate changes update both the
        // share text and the rebateMoney used by the share dialog.
        infoPage = new ProductDetailInfoPage(this, new ProductDetailInfoPage.Listener() {
            @Override
            public void onPullDown() {
                gotoNextPage();
            }

            @Override
            public void onRebateChanged(float rebateMoney) {
                DistProductDetailActivity.this.rebateMoney = rebateMoney;
                distShareText.setText(getString(R.string.dist_product_detail_dist_cash, rebateMoney));
            }
        });
        // Page order matters: index 0 is the info page and index 1 is the more page, so showNext
        // and showPrevious move between exactly these two.
        pageList.add(infoPage);
        descPage = new ProductDetailMorePage(this, itemCode);
        pageList.add(descPage);
        pagerAdapter = new NextLayoutAdapter(this, pageList);
        pullLayout.setAdapter(pagerAdapter);
        // The 55dp width, converted to pixels, is handed to the pull layout as its animation
        // offset.
        animationOffset = getResources().getDimensionPixelSize(R.dimen.width_55dp);
        pullLayout.setmAnimationOffset(animationOffset);
        pullLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, View itemView) {
            }

            @Override
            public void onPageSwitched(boolean nextOrPrevious, int position) {
                // True means the layout moved to the second page, so the title text is set,
                // topView is shown and the bar is forced to its full state; false restores
                // savedOffset and hides topView.
                if (nextOrPrevious) {
                    // on next
                    navigationTitle.setText(R.string.dist_product_detail_actionbar_title);
                    atFirstPage = false;
                    topView.setVisibility(View.VISIBLE);
                    applyScrollOffset(maxOffset, false);
                } else {
                    // on previous
                    atFirstPage = true;
                    applyScrollOffset(savedOffset, false);
                    topView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void gotoNextPage() {
        // Puts the title bar in its full state before the switch; onPageSwitched applies maxOffset
        // again once the page changes.
        applyScrollOffset(maxOffset, false);
        pullLayout.showNext();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // On the second page, back returns to the info page and consumes the key; in every other
        // case the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && atFirstPage == false) {
            atFirstPage = true;
            pullLayout.showPrevious();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.backBtn) {
            // The on-screen back button follows the same rule as the back key.
            if (atFirstPage == false) {
                atFirstPage = true;
                pullLayout.showPrevious();
            } else {
                onBackPressed();
            }
        } else if (viewId == R.id.distShareTV || viewId == R.id.shareLL) {
            showShareDialog();
        } else if (viewId == R.id.createLL) {
            // Editing needs loaded detail; its data payload is passed to the editor under the
            // ENTER_FROM_PRODUCT_DETAIL key.
            if (this.productDetail == null) {
                return;
            }
            Intent intent = new Intent(context, DistEditActivity.class);
            intent.putExtra("ENTER_FROM_PRODUCT_DETAIL", this.productDetail.data);
            context.startActivity(intent);
        }
    }

    private void showShareDialog() {

        // Sharing needs loaded data, because every share field is read from it.
        if ((productDetail == null) || (productDetail.data == null)) {
            return;
        }
        final String sellingPoint = productDetail.data.sellingPoint;
        final String shareTargetUrl = UrlHelper.buildShareProductUrl(itemCode, AppPrefs.getUin());
        final String shareTitle = productDetail.data.itemTitle;
        String shareContent;

        // Falls back to a fixed string resource when the response has no recommend text.
        if (TextUtils.isEmpty(productDetail.data.recommend)) {
            shareContent = context.getString(R.string.dist_share_product_detail_content);
        } else {
            shareContent = productDetail.data.recommend;
        }

        // Uses the first product image as the share icon, or an empty string when the list is
        // empty.
        final String shareIconUrl = productDetail.data.imageList.isEmpty() ? "" : productDetail.data.imageList.get(0);

        // The float becomes a string first, so 12.5f turns into "12.5" before
        // PriceFormatter.formatDecimal formats it.
        String money = rebateMoney + "";
        money = PriceFormatter.formatDecimal(money);
        RebateProductShareActivity.getInstance(this, context).showShareDialog(shareTitle, shareContent, shareIconUrl, shareTargetUrl, true, money, sellingPoint, null);
        // The channel listener is attached after the dialog is shown; clicks are handled through
        // the same instance returned by getInstance.
        RebateProductShareActivity.getInstance(this, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
            @Override
            public void onChannelClick(String channelType) {
                // Channel "11" opens the multi-picture share screen with the title, selling point,
                // URL and item code; any other channel asks DistShareApi2 to share with that
                // channel type.
                if ("11".equals(channelType)) {
                    Intent intent = new Intent(context, ShareMorePicActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_NAME", shareTitle);
                    intent.putExtra("EXTRA_PRODUCT_KEYWORD", sellingPoint);
                    intent.putExtra("EXTRA_SHARE_URL", shareTargetUrl);
                    intent.putExtra("EXTRA_PRODUCT_ID", itemCode);
                    context.startActivity(intent);
                } else {
                    DistShareApi2.initService().getShareProduct(itemCode, channelType);
                }
            }
        });
    }

    /**
     * EventBus calls this by its name and parameter type while the activity is registered, on
     * resume and also for the latest sticky event of this type.
     */
    public void onEvent(DistBeanProductDetail data) {
        dismissLoadingDialog();
        if (data != null) {
            // A success for a different item code, such as a sticky event left from another
            // product, is ignored here and only logged in the final branch.
            if (data.isSuccessCode() && itemCode.equals(data.data.itemCode)) {
                Logger.d(data.toString());
                infoPage.bindProduct(data);
                descPage.onEvent(data);
                productDetail = data;

                // hideView hides both the share text and the panel; otherwise the panel is shown
                // only now, after data has loaded.
                if (hideView) {
                    distShareText.setVisibility(View.GONE);
                    sharePanel.setVisibility(View.GONE);
                }else {
                    sharePanel.setVisibility(View.VISIBLE);
                }

                quoteText.setText(getString(R.string.dist_product_detail_dist_share_num, data.data.shareTimes));
                // High-rate items keep the rebate reported by the info page listener; all others
                // take rebateMoney straight from the response.
                if (!data.data.isHightRate()) {
                    rebateMoney = data.data.rebateMoney;
                    distShareText.setText(getString(R.string.dist_product_detail_dist_cash, data.data.rebateMoney));
                }
            } else if (data.isErrorCode()) {
                ToastUtil2.show(this, getString(R.string.text_network_error));
            } else {
                if (!data.isSuccessCode()) {
                    ToastUtil2.show(context, data.desc);
                }
                Logger.d("get ProductGetActList code = " + data.desc);
            }
            // Fresco memory caches are cleared after every non-null event, whatever its outcome.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the info page state and the intro web view, then drops Fresco memory caches.
        infoPage.reset();
        descPage.destroyIntroWebView();
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only between resume and pause, so events posted while paused are
        // missed, apart from the latest sticky one delivered when registerSticky runs.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void applyScrollOffset(int y, boolean isSaveY) {
        // Clamps y to the range 0 to maxOffset, so with 400, -5 becomes 0 and 900 becomes 400.
        if (y <= 0) {
            y = 0;
        } else if (y > maxOffset) {
            y = maxOffset;
        }

        if (isSaveY) {
            savedOffset = y;
        }

        // Three bands with maxOffset 400: y 0 hides the background, title and divider; y 150 shows
        // the background and divider but not the title; y 300 shows all three.
        if (y == 0) {
            navigationTitleBackground.setVisibility(View.GONE);
            navigationTitle.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else if (y > 0 && y < maxOffset * 0.5f) {
            float ratio = (maxOffset * 0.5f - y) / (maxOffset * 0.5f);
            navigationTitleBackground.setVisibility(View.VISIBLE);
            navigationTitle.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else if (y >= maxOffset * 0.5f && y <= maxOffset) {
            navigationTitleBackground.setVisibility(View.VISIBLE);
            float ratio = (y - maxOffset * 0.5f) / (maxOffset * 0.5f);
            navigationTitle.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
    }
}
