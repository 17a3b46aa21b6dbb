/*
 * Shows a product detail screen in one of two modes: a plain product when no positive group-buy id
 * arrives, or a group-buy product otherwise. Requests go out through API and manager singletons,
 * and their answers come back as EventBus events to the onEvent methods. Those methods store the
 * bean, bind it into the two pager fragments and set which buy, cart and share controls show. The
 * subscription lasts from onResume to onPause, and registerSticky also delivers the latest sticky
 * events on registering. Buying builds a one-unit item string and asks for a pre-order, which
 * opens the pay screen on success, while login or address screens lead back through
 * onActivityResult to a retry. A short history of viewed product ids lets back presses return to
 * earlier products before the screen closes.
 */
package com.dranerel.android.module.product.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.nextlayout.OnItemSelectListener;
import com.dranerel.android.base.widget.nextlayout.PullToNextLayout;
import com.dranerel.android.base.widget.nextlayout.adapter.NextLayoutAdapter;
import com.dranerel.android.base.widget.nextlayout.listener.AnimationEndListener;
import com.dranerel.android.base.widget.nextlayout.page.NextPage;
import com.dranerel.android.distribution.edit.activity.DistEditActivity;
import com.dranerel.android.module.addr.activity.AddressAddActivity;
import com.dranerel.android.module.cart.activity.CartActivity;
import com.dranerel.android.module.cart.manager.CartCountManager;
import com.dranerel.android.module.order.activity.PayActivity;
import com.dranerel.android.module.product.fragment.GroupInfoFragment;
import com.dranerel.android.module.product.fragment.ProductInfoFragment;
import com.dranerel.android.module.user.activity.LoginActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.module.cart.manager.CartManager;
import com.dranerel.lib.module.cart.bean.CartAdd;
import com.dranerel.lib.module.cart.bean.CartGetTotalCount;
import com.dranerel.lib.module.cart.bean.CartProductInfo;
import com.dranerel.lib.module.cart.bean.ListProduct;
import com.dranerel.lib.module.favorite.bean.FavoriteAdd;
import com.dranerel.lib.module.favorite.bean.FavoriteDel;
import com.dranerel.lib.module.groupon.manager.GrouponManager;
import com.dranerel.lib.module.groupon.bean.GroupProductDetail;
import com.dranerel.lib.module.order.api.OrderApi;
import com.dranerel.lib.module.order.bean.OrderCreatePreOrder;
import com.dranerel.lib.module.product.api.ProductApi;
import com.dranerel.lib.module.product.bean.ProductGetProduct;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.dranerel.lib.module.product.bean.RelevanceProduct;
import com.dranerel.lib.module.user.manager.UserManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Mode is fixed by pageType in onCreate; productInfo or groupProductInfo stays null until the
 * matching load event succeeds, and most click handlers read those beans.
 */
public class ProductDetailActivity extends ApActivity implements View.OnClickListener {

    /**
     * Boolean extra: when true, the buy bar and share controls are hidden once data loads, and the
     * product fragment's title is made visible.
     */
    public static final String EXTRA_HIDE_VIEW = "EXTRA_HIDE_VIEW";
    /**
     * When this extra holds a non-empty string, onBackPressed also opens the cart through the cart
     * click path.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    /**
     * Boolean extra for distribution mode: the share bar with commission replaces the buy bar,
     * sharing uses the commission dialog, and related products are not requested.
     */
    public static final String EXTRA_DIST = "EXTRA_DIST";
    /**
     * Boolean extra: when true and the product's h_begintime is still ahead of the current time, a
     * hint toast shows after loading.
     */
    public static final String EXTRA_LIMIT_REWARD = "EXTRA_LIMIT_REWARD";

    /**
     * Keys for the intent sent to ShareMorePicActivity when channel "11" is picked in the
     * distribution share dialog.
     */
    private static final String EXTRA_URLS = "EXTRA_URLS";
    private static final String EXTRA_PRODUCT_COMMISION = "EXTRA_PRODUCT_COMMISION";
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";

    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_GROUP = 2;
    /**
     * Request code for AddressAddActivity; onActivityResult also accepts this value as a
     * resultCode when deciding to retry the pre-order.
     */
    public static final int REQUEST_ADDRESS = 0x91;

    /**
     * Product id extra; it seeds productId and the back-navigation history.
     */
    public static final String EXTRA_PID = "EXTRA_PID";
    /**
     * Group-buy id extra; only a positive integer string selects TYPE_GROUP.
     */
    public static final String EXTRA_GBPID = "EXTRA_GBPID";

    /**
     * Two-page pull layout whose first page is productFragment and whose second is groupFragment,
     * in the order they are added to pages.
     */
    private PullToNextLayout nextLayout;
    private View buyRvView; // buyRV

    private View addCartView; // 加入购物车
    private View buyView;// 立即购买
    private ImageView cartIcon; //cartIV
    private View cartLayout;// cartRL
    private TextView cartNumView;// cartNumTV
    private LinearLayout grouponLayout;// grouponLL
    private LinearLayout grouponPayLayout;// grouponPayLL
    private LinearLayout singlePayLayout;// singlePayLL
    private TextView groupBuyPriceView;// groupBuyPriceTV
    private TextView joinLimitNumView;// joinLimitNumTV
    private TextView singlePayView;// singlePayTV
    private TextView cartAddView;//cartAddTV
    private ImageView backButton;// backBtn
    private ImageView shareButton; // shareBtn
    private RelativeLayout titleLayout; //  navigationTitleRL
    private View titleBackView;//backBtn
    /**
     * Made visible when the title finishes sliding in after moving to the next page, and gone on
     * moving back; handleBackPress reads its visibility to decide whether back returns to the
     * first page.
     */
    private View topView; // topView
    //save data
    private ProductGetProduct productInfo;
    /**
     * Last successful group-buy response; group sharing, group pre-orders and the pay screen read
     * it.
     */
    private GroupProductDetail groupProductInfo;
    private TextView distShareView;
    private View createLayout;  // 创建分享
    private View shareLayout;   // 分享
    private View shareRlView;   // 分享rb
    private TextView quoteView;
    private String productId;
    /**
     * Empty or null in product mode; onNewIntent never changes it, so later loads in group mode
     * keep using the same group-buy id.
     */
    private String groupBuyPid;

    private boolean hideView;
    /**
     * True when the loaded product has status "0" or maxbuy "0"; it disables the cart and buy
     * buttons in non-distribution mode.
     */
    private boolean soldOut;
    private List<NextPage> pages = new ArrayList<NextPage>();
    private ProductInfoFragment productFragment;
    private GroupInfoFragment groupFragment;
    private NextLayoutAdapter pagerAdapter;

    /**
     * Slide animators that move the title bar between -titleHeight and 0, so their listeners keep
     * the title, topView and isTitleHidden in step.
     */
    private Animator showAnimator;
    private Animator hideAnimator;
    private int titleHeight;

    /**
     * Chosen once in onCreate, before initViews, because both fragments receive it when built.
     */
    private int pageType = TYPE_PRODUCT;

    /**
     * Used only in onActivityResult to find a single sign-on handler for the request code.
     */
    private final UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * Remembers the last pay choice, because onActivityResult and startPayActivity run later,
     * after the submitOrder argument is gone.
     */
    private boolean isSinglePay = true;
    private boolean isDist = false;
    private boolean isLimitReward = false;
    // 分享文案
    private ArrayList<String> detailPics;
    private String detailPicUrls;
    private String productName;
    private String commission;

    /**
     * Product ids viewed in this screen, newest last; onNewIntent trims the oldest once the list
     * exceeds three, e.g. [A,B,C] plus D becomes [B,C,D].
     */
    private ArrayList<String> pidHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.d().a();
        setContentView(R.layout.product_detail_activity);
        getWindow().setBackgroundDrawable(null);
        // A missing id is only logged; loading still goes ahead with it.
        productId = getIntent().getStringExtra(EXTRA_PID);

        if (getIntent().hasExtra(EXTRA_GBPID)) {
            groupBuyPid = getIntent().getStringExtra(EXTRA_GBPID);
            if (!TextUtils.isEmpty(groupBuyPid)) {
                // Non-positive ids are blanked so they fall back to product mode, e.g. "0" becomes
                // "" and pageType becomes TYPE_PRODUCT.
                groupBuyPid = Integer.valueOf(groupBuyPid) > 0 ? groupBuyPid : "";
            }
        }

        pageType = TextUtils.isEmpty(groupBuyPid) ? TYPE_PRODUCT : TYPE_GROUP;

        if (getIntent().hasExtra(EXTRA_DIST)) {
            isDist = getIntent().getBooleanExtra(EXTRA_DIST, false);
        }

        if (getIntent().hasExtra(EXTRA_LIMIT_REWARD)) {
            isLimitReward = getIntent().getBooleanExtra(EXTRA_LIMIT_REWARD, false);
        }

        if (TextUtils.isEmpty(productId)) {
            Logger.debug("pId error");
        }

        hideView = getIntent().getBooleanExtra(EXTRA_HIDE_VIEW, false);

        // The views and fragments must exist before the load result arrives, since the event
        // handlers bind into them directly.
        initViews();
        // getProduct
        loadProduct();
        detailPics = new ArrayList<String>();

        // First history entry, so a later back press can return to this product.
        pidHistory.add(productId);

        // The fragment title is shown in distribution or hidden-view mode and hidden otherwise.
        productFragment.setTitleVisible(isDist || hideView ? true : false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new product id replaces the current one in place; pageType keeps its onCreate value,
        // so in group mode loadProduct still asks for the same group-buy id.
        productId = intent.getStringExtra(EXTRA_PID);
        pidHistory.add(productId);

        showLoading();
        // Returns to the top so the newly loaded product is shown from its start.
        productFragment.getScrollView().scrollTo(0, 0);
        // 重新获取商品详情数据
        loadProduct();
        // Trim after adding, keeping at most three ids, so back can step through at most two
        // earlier products.
        if (pidHistory.size() > 3) {
            pidHistory.remove(0);
        }

        super.onNewIntent(intent);
    }

    /**
     * Back is consumed only when handleBackPress did something; otherwise the normal back handling
     * runs and may finish the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = handleBackPress();
        }

        if (handled) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns true when it handled back: first by leaving the second page, else by stepping to the
     * previous product in history, e.g. [A,B] becomes [A] and A is reloaded; returns false with a
     * single id left.
     */
    private boolean handleBackPress() {
        if (topView.getVisibility() == View.VISIBLE) {
            // Marks the title as going away so the title back button does not hide the page again
            // before showAnimator resets the flag.
            isTitleHidden = true;
            nextLayout.hide();
            return true;
        } else if (pidHistory.size() > 1) {
            // Drops the current id, then reloads the one before it; a late response for the
            // dropped id is ignored because onEvent(ProductGetProduct) checks the pid.
            pidHistory.remove(pidHistory.size() - 1);
            productId = pidHistory.get(pidHistory.size() - 1);
            // scroll to top
            productFragment.getScrollView().scrollTo(0, 0);
            // 重新获取商品详情数据
            loadProduct();
            return true;
        }

        return false;
    }

    private void initViews() {
        nextLayout = (PullToNextLayout) findViewById(R.id.nextLayout);

        buyRvView = findViewById(R.id.buyRV);
        cartIcon = (ImageView) findViewById(R.id.cartIV);
        cartLayout = findViewById(R.id.cartRL);
        cartAddView = (TextView) findViewById(R.id.cartAddTV);
        backButton = (ImageView) findViewById(R.id.backBtn);
        shareButton = (ImageView) findViewById(R.id.shareBtn);
        titleLayout = (RelativeLayout) findViewById(R.id.navigationTitleRL);
        // The title bar has its own backBtn, so onClick tells it from backButton by reference
        // while both share one id.
        titleBackView = titleLayout.findViewById(R.id.backBtn);
        topView = findViewById(R.id.topView);

        grouponLayout = (LinearLayout) findViewById(R.id.grouponLL);
        grouponPayLayout = (LinearLayout) findViewById(R.id.grouponPayLL);
        singlePayLayout = (LinearLayout) findViewById(R.id.singlePayLL);
        groupBuyPriceView = (TextView) findViewById(R.id.groupBuyPriceTV);
        joinLimitNumView = (TextView) findViewById(R.id.joinLimitNumTV);
        singlePayView = (TextView) findViewById(R.id.singlePayTV);

        addCartView = findViewById(R.id.addCartBtn);
        buyView = findViewById(R.id.buyBtn);

        cartNumView = (TextView) findViewById(R.id.cartNumTV);

        distShareView = (TextView) findViewById(R.id.distShareTV);

        shareLayout = findViewById(R.id.shareLL);
        createLayout = findViewById(R.id.createLL);
        shareRlView = findViewById(R.id.shareRL);
        quoteView = (TextView) findViewById(R.id.quoteTV);

        // All these clicks go through onClick, which switches on the view id.
        addCartView.setOnClickListener(this);
        buyView.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        grouponPayLayout.setOnClickListener(this);
        singlePayLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        distShareView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);

        // The page order in this list sets the order in the pull layout: product page first, group
        // page second.
        productFragment = new ProductInfoFragment(this, pageType);
        pages.add(productFragment);

        groupFragment = new GroupInfoFragment(this, pageType);
        pages.add(groupFragment);

        pagerAdapter = new NextLayoutAdapter(this, pages);

        nextLayout.setAdapter(pagerAdapter);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.common_height);
        // Offsets the page animation by the title height, the same distance the title bar slides.
        nextLayout.setmAnimationOffset(titleHeight);

        showAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", -titleHeight, 0);
        showAnimator.setDuration(300);
        hideAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", 0f, -titleHeight);
        hideAnimator.setDuration(300);
        // The title becomes GONE only after sliding out, so it stays visible during the animation.
        hideAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleLayout.setVisibility(View.GONE);
            }
        });

        // Once the title has slid in, topView is shown, which handleBackPress then uses, and the
        // title back button can accept a new hide.
        showAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleLayout.setVisibility(View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
                titleBackView.setFocusable(false);
                titleBackView.setFocusableInTouchMode(false);
                isTitleHidden = false;
            }
        });

        nextLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, View view) {
            }

            @Override
            public void onPageChanged(boolean nextOrPrevious, int position) {

                titleLayout.setVisibility(View.VISIBLE);
                if (nextOrPrevious) {
                    showAnimator.start();
                } else {
                    topView.setVisibility(View.GONE);
                    hideAnimator.start();
                }
            }
        });
    }

    /**
     * 重置滑动的页面
     */
    public void resetPage() {
        nextLayout.reset();
        groupFragment.setTab(3);
    }

    /**
     * Builds an ACTION_SEND chooser: plain text when no path is given, or a PNG stream when the
     * path names an existing file. A path to a missing file leaves the type unset.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void shareText(Context context, String title, String subject, String text, String filePath) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        if (filePath == null || filePath.equals("")) {
            shareIntent.setType("text/plain");
        } else {
            File file = new File(filePath);

            if (file != null && file.exists() && file.isFile()) {
                shareIntent.setType("image/png");
                Uri imageUri = Uri.fromFile(file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Set when a back tap asks the layout to hide the second page, and cleared when showAnimator
     * finishes; it keeps a second tap from hiding again.
     */
    private boolean isTitleHidden = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // The title back button returns to the first page; the other back button, or a
                // repeat tap, walks product history and finally leaves the screen.
                if (titleBackView == view && !isTitleHidden) {
                    isTitleHidden = true;
                    nextLayout.hide();
                } else {
                    if (!handleBackPress()) {
                        onBackPressed();
                    }
                }
                break;
            case R.id.shareBtn:
            case R.id.distShareTV:
            case R.id.shareLL:
                share();
                break;
            case R.id.grouponPayLL:
                // Group pay passes false, so submitOrder adds the group-buy id to the pre-order.
                isSinglePay = false;
                submitOrder(isSinglePay);
                break;
            case R.id.singlePayLL:
                isSinglePay = true;
                // issingle 1 buys alone directly; any other value adds one unit to the cart, and
                // the CartAdd event then opens the cart in group mode.
                if (groupProductInfo.obj.groupProduct.issingle == 1) {
                    submitOrder(isSinglePay);
                } else {
                    CartManager.getInstance(getApplicationContext()).addToCart(productId, "1");
                }
                break;
            case R.id.cartRL:
                // CLEAR_TOP reuses an existing cart screen in the task instead of stacking another
                // one.
                Intent cartIntent = new Intent();
                cartIntent.putExtra("ENTER_ACTION", "ENTER_FROM_PRODUCT_DETAIL");
                cartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cartIntent.setClass(appContext, CartActivity.class);
                startActivity(cartIntent);
                break;
            case R.id.addCartBtn: // 加入购物车
                // Adding to the cart clears isSinglePay, so a later onActivityResult retry in
                // group mode would send the group-buy id.
                isSinglePay = false;
                CartManager.getInstance(getApplicationContext()).addToCart(productId, "1");
                break;
            case R.id.buyBtn: // 立即购买
                isSinglePay = true;
                submitOrder(isSinglePay);
                break;
            case R.id.createLL:

                // Hands the loaded product bean to the distribution edit screen.
                Intent editIntent = new Intent(appContext, DistEditActivity.class);
                editIntent.putExtra("ENTER_FROM_PRODUCT", productInfo);
                appContext.startActivity(editIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Product mode has three variants: distribution, logged in and logged out. Each shows a share
     * dialog and sets a channel listener that records the share. Group mode shares the group-buy
     * page. Nothing happens until the matching bean has loaded.
     */
    private void share() {
        if (pageType == TYPE_PRODUCT) {
            if (productInfo != null && productInfo.obj != null && productInfo.obj.productExt != null) {
                if (isDist) {
                    // The target URL is built from the product id and the product's g_chan.
                    final String shareTargetUrl = DistFindManager.getInstance(appContext.getApplicationContext()).getShareUrl(productId, productInfo.obj.productExt.g_chan);
                    RebateProductShareActivity.getInstance((Activity) appContext, appContext).showShare(productInfo.obj.productExt.name,
                            appContext.getString(R.string.share_content3),
                            productInfo.obj.productExt.logourl,
                            shareTargetUrl,
                            isDist,
                            commission,
                            productInfo.obj.productExt.sellingPoint,
                            productInfo.obj.productExt.descword);

                    RebateProductShareActivity.getInstance((Activity) appContext, appContext).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                        @Override
                        public void onChannelClick(String channel) {
                            // Every channel is recorded against the target URL; channel "11" opens
                            // the multi-picture share screen, and any other channel is also
                            // recorded against the product id.
                            DistEditManager.getInstance(appContext).recordShare(channel, shareTargetUrl, null);
                            if ("11".equals(channel))
                            {
                                Intent intent = new Intent(appContext, ShareMorePicActivity.class);
                                intent.putExtra(EXTRA_URLS, detailPicUrls);
                                intent.putExtra(EXTRA_PRODUCT_NAME, productName);
                                intent.putExtra(EXTRA_SHARE_URL, shareTargetUrl);
                                intent.putExtra(EXTRA_PRODUCT_ID, productId);
                                Logger.info("picUrls:" + detailPicUrls);
                                appContext.startActivity(intent);
                            } else {
                                DistEditManager.getInstance(appContext.getApplicationContext()).recordShare(productId, channel);
                            }
                        }
                    });
                } else {
                    if (UserManager.getInstance(appContext).isLoggedIn()) {
                        // Logged-in users share the same channel-based URL as distribution mode,
                        // but through the plain share dialog without commission.
                        final String shareTargetUrl = DistFindManager.getInstance(appContext.getApplicationContext()).getShareUrl(productId, productInfo.obj.productExt.g_chan);
                        ShareActivity.getInstance((Activity) appContext, appContext).showShareDialog(productInfo.obj.productExt.name,
                                appContext.getString(R.string.share_content3),
                                productInfo.obj.productExt.logourl,
                                shareTargetUrl,
                                isDist
                        );
                        ShareActivity.getInstance((Activity) appContext, appContext).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                            @Override
                            public void onChannelClick(String channel) {
                                DistEditManager.getInstance(appContext.getApplicationContext()).recordShare(productId, channel);
                                DistEditManager.getInstance(appContext).recordShare(channel, shareTargetUrl, null);
                            }
                        });
                    } else {
                        // Logged-out users share a fixed web item page keyed by product id, with
                        // the product description as the share text.
                        final String shareTargetUrl = "http://m.shop.example/item.html#id-" + productId;
                        String shareTitle = productInfo.obj.productExt.name;
                        String shareContent = productInfo.obj.productExt.descword;
                        String shareImageUrl = productInfo.obj.productExt.logourl;

                        ShareActivity.getInstance(this, appContext).showShareDialog(shareTitle, shareContent, shareImageUrl, shareTargetUrl, false);
                        ShareActivity.getInstance((Activity) appContext, appContext).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                            @Override
                            public void onChannelClick(String channel) {
                                DistEditManager.getInstance(appContext.getApplicationContext()).recordShare(productId, channel);
                                DistEditManager.getInstance(appContext).recordShare(channel, shareTargetUrl, null);
                            }
                        });
                    }
                }
            }
        } else { // 拼团分享
            if (groupProductInfo != null && groupProductInfo.obj != null && groupProductInfo.obj.groupProduct != null) {
                // Title and subtitle are joined with no separator; the target page is keyed by
                // gbpid, and shares are recorded against the group product's pid.
                String shareTitle = groupProductInfo.obj.groupProduct.title + groupProductInfo.obj.groupProduct.subTitle;
                String shareContent = getString(R.string.groupon_title_share_desc);
                String shareImageUrl = groupProductInfo.obj.groupProduct.logourl;
                final String shareTargetUrl = "http://m.shop.example/groupon/item.html?gbpid=" + groupProductInfo.obj.groupProduct.gbpid;

                ShareActivity.getInstance(this, appContext).showShareDialog(shareTitle, shareContent, shareImageUrl, shareTargetUrl, false);
                ShareActivity.getInstance((Activity) appContext, appContext).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                    @Override
                    public void onChannelClick(String channel) {
                        DistEditManager.getInstance(appContext.getApplicationContext()).recordShare(groupProductInfo.obj.groupProduct.pid, channel);
                        DistEditManager.getInstance(appContext).recordShare(channel, shareTargetUrl, null);
                    }
                });
            }
        }
    }

    /**
     * With a token longer than 35 characters, a pre-order is requested when buildPinfos has a pid.
     * Otherwise LoginActivity opens for result with request code 0, and a RESULT_OK return makes
     * onActivityResult retry the pre-order.
     */
    private void submitOrder(boolean isSinglePayFinal) {

        UserManager manager = UserManager.getInstance(appContext);
        String token = manager.getToken();

        if (token.length() > 35) {
            String pinfos = buildPinfos();
            if (pinfos != null) {
                // Product mode and single buy send only the item string; a group buy also sends
                // the group-buy id.
                if (pageType == TYPE_PRODUCT || isSinglePayFinal) {
                    OrderApi.getInstance(getApplicationContext()).createPreOrder(pinfos);
                } else {
                    OrderApi.getInstance(getApplicationContext()).createPreOrder(pinfos, groupProductInfo.obj.groupProduct.gbpid);
                }
            }

        } else {
            Intent intent = new Intent();
            intent.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
            intent.setClass(appContext, LoginActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK || resultCode == REQUEST_ADDRESS) {
                String pinfos = buildPinfos();
                if (pinfos != null) {
                    Log.e("", "-------------->>>" + pinfos);
                    if (pageType == TYPE_PRODUCT || isSinglePay) {
                        OrderApi.getInstance(getApplicationContext()).createPreOrder(pinfos);
                    } else {
                        Logger.info("createPreOrder params==================" + "pinfos:" + pinfos + ";gbpid:" + groupProductInfo.obj.groupProduct.gbpid);
                        OrderApi.getInstance(getApplicationContext()).createPreOrder(pinfos, groupProductInfo.obj.groupProduct.gbpid);
                    }
                }
            }
        }
    }

    /**
     * Returns one item with quantity 1 in the form pid,1### (pid 123 gives "123,1###"), taking the
     * pid from the bean for the current mode; returns null when that bean has not loaded.
     */
    public String buildPinfos() {
        StringBuffer pb = new StringBuffer();
        if (pageType == TYPE_PRODUCT) {
            if (productInfo != null) {
                pb.append(productInfo.obj.productExt.pid);
            }
        } else {
            if (groupProductInfo != null) {
                pb.append(groupProductInfo.obj.groupProduct.pid);
            }
        }
        if (TextUtils.isEmpty(pb.toString())) {
            return null;
        }
        pb.append(",");
        pb.append("1");
        pb.append("###");
        return pb.toString();
    }

    // event
    public void onEvent(FavoriteAdd bean) {
        if (bean != null && bean.obj != null) {
            if (bean.errCode == 0) {
                productFragment.setFavorite(true);
                ToastUtils.showToast(appContext, getString(R.string.product_detail_title_collect_success));
            } else if (bean.errCode == 10086) {
                ToastUtils.showToast(appContext, getString(R.string.text_network_error));
            } else {
                ToastUtils.showToast(appContext, bean.errMsg);
            }
        }
    }

    /**
     * 取消收藏
     */
    public void onEvent(FavoriteDel bean) {
        if (bean != null && bean.obj != null) {
            // Code 0 clears the favorite mark; the other codes are handled as in the add event.
            if (bean.errCode == 0) {
                productFragment.setFavorite(false);
                ToastUtils.showToast(appContext, getString(R.string.product_detail_title_collect_fail));
            } else if (bean.errCode == 10086) {
                ToastUtils.showToast(this, getString(R.string.text_network_error));
            } else {
                ToastUtils.showToast(appContext, bean.errMsg);
            }
        }
    }

    /**
     * A null bean shows a generic error. Code 601 opens the address-add screen for result, whose
     * return retries the pre-order in onActivityResult. Code 0 goes on to payment, and other codes
     * show a toast.
     */
    public void onEvent(OrderCreatePreOrder bean) {
        if (bean == null) {
            ToastUtils.showToast(appContext, getString(R.string.tip_get_data_error));
        } else if (bean.errCode == 601) {
            ToastUtils.showToast(appContext, getString(R.string.tip_add_address));
            Intent enterAddManageIntent = new Intent(appContext, AddressAddActivity.class);
            enterAddManageIntent.putExtra("enter_action", "enter_from_pay");
            startActivityForResult(enterAddManageIntent, REQUEST_ADDRESS);
        } else if (bean.errCode == 0) {
            startPayActivity(bean);
        } else if (bean.errCode == 10086) {
            ToastUtils.showToast(this, getString(R.string.text_network_error));
        } else {
            ToastUtils.showToast(appContext, bean.errMsg);
        }
    }

    /**
     * Sends the pre-order id from bean.obj together with a one-item product list to PayActivity.
     * In group mode the price depends on isSinglePay, and only a group purchase also passes the
     * whole group bean as EXTRA_DETAIL.
     */
    private void startPayActivity(OrderCreatePreOrder bean) {
        String preorderid = bean.obj;
        Intent intent = new Intent(this, PayActivity.class);
        CartProductInfo mCartProductInfo = new CartProductInfo();
        ListProduct mListProduct = new ListProduct();

        if (pageType == TYPE_PRODUCT) {
            intent.putExtra("depotName", productInfo.obj.productExt.depotName);
            intent.putExtra("logourl", productInfo.obj.productExt.logourl);
            mListProduct.name = productInfo.obj.productExt.name;
            mListProduct.num = "1";
            mListProduct.pid = productInfo.obj.productExt.pid;
            mListProduct.logourl = productInfo.obj.productExt.logourl;
            mListProduct.price = productInfo.obj.productExt.price;
            intent.putExtra("name", productInfo.obj.productExt.name);
            intent.putExtra("desc", productInfo.obj.productExt.descword);
            intent.putExtra("price", productInfo.obj.productExt.price);
        } else {
            intent.putExtra("depotName", groupProductInfo.obj.groupProduct.depotName);
            intent.putExtra("logourl", groupProductInfo.obj.groupProduct.logourl);
            mListProduct.name = groupProductInfo.obj.groupProduct.title;
            mListProduct.num = "1";
            mListProduct.pid = groupProductInfo.obj.groupProduct.pid;
            mListProduct.logourl = groupProductInfo.obj.groupProduct.logourl;
            intent.putExtra("name", groupProductInfo.obj.groupProduct.title);
            intent.putExtra("desc", groupProductInfo.obj.groupProduct.groupBuyDesc);
            if (isSinglePay) {
                mListProduct.price = groupProductInfo.obj.groupProduct.price;
                intent.putExtra("price", groupProductInfo.obj.groupProduct.price);
            } else {
                mListProduct.price = groupProductInfo.obj.groupProduct.groupBuyPrice;
                intent.putExtra("price", groupProductInfo.obj.groupProduct.groupBuyPrice);
                intent.putExtra("EXTRA_DETAIL", groupProductInfo);
            }
        }
        mCartProductInfo.list.add(mListProduct);
        intent.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);
        intent.putExtra("preorderid", preorderid);
        startActivity(intent);
    }

    public void onEvent(CartAdd bean) {
        // In group mode the cart opens before the result code is checked, so it opens even when
        // adding failed.
        if (pageType == TYPE_GROUP) { // 跳转购物车
            Intent intent = new Intent();
            intent.putExtra("ENTER_ACTION", "ENTER_FROM_PRODUCT_DETAIL");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(appContext, CartActivity.class);
            startActivity(intent);
        }

        if (bean.errCode == 0) {

            // On success the badge count is refreshed; product mode also plays the cart animation
            // on cartAddView and hides it again when the animation ends.
            CartCountManager.getInstance().refresh();

            if (pageType == TYPE_PRODUCT) {
                cartAddView.setVisibility(View.VISIBLE);
                Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
                cartAddView.startAnimation(mAnimation);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        cartAddView.setVisibility(View.GONE);
                    }
                });
            }
        } else if (bean.errCode == 10086) {
            ToastUtils.showToast(this, getString(R.string.text_network_error));
        } else {
            ToastUtils.showToast(this, bean.errMsg);
        }
    }

    // loadData
    private void loadProduct() {
        if (pageType == TYPE_PRODUCT) {
            // get product
            Log.e("", "mPid:" + productId);
            ProductApi.getInstance(getApplicationContext()).getProduct(productId);
        } else {
            // get groupProduct
            GrouponManager.getInstance(getApplicationContext()).getGroupProduct(groupBuyPid);
        }
    }

    public void onEvent(ProductGetProduct bean) {
        // The loading indicator is dismissed for every response, including ones that are then
        // ignored.
        dismissLoading();
        if (bean != null) {
            // Only a response whose pid matches the current productId is used, so a slow answer
            // for an id left through history or a new intent is dropped.
            if (bean.errCode == 0 && productId.equals(bean.obj.productExt.pid)) {
                Logger.info(bean.toString());
                productFragment.bindProduct(bean);
                groupFragment.bindProduct(bean);

                if (bean.obj != null) {
                    productInfo = bean;
                    if (!isDist) {
                        // get Relevance
                        ProductApi.getInstance(getApplicationContext()).getRelevance(bean.obj.productExt.cid, bean.obj.productExt.pid);
                    }
                    // Joins the picture URLs with commas and no trailing comma, e.g. ["a","b"]
                    // gives "a,b".
                    detailPics = productInfo.obj.productExt.detailpics;
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < detailPics.size(); i++) {
                        String url = detailPics.get(i);
                        if (builder.length() != 0) {
                            builder.append(",");
                        }
                        builder.append(url);
                    }
                    detailPicUrls = builder.toString();
                    productName = productInfo.obj.productExt.name;
                    commission = MoneyFormatter.format("" + productInfo.obj.productExt.unitcommission);
                    soldOut = "0".equals(bean.obj.productExt.status) || "0".equals(bean.obj.productExt.maxbuy);
                    // 设置购买按钮的显示
                    if (hideView) {
                        buyRvView.setVisibility(View.GONE); // buy and shopping bar
                        shareButton.setVisibility(View.GONE);
                        shareRlView.setVisibility(View.GONE);
                        distShareView.setVisibility(View.GONE);
                    } else {
                        if (!isDist) {
                            buyRvView.setVisibility(View.VISIBLE); // buy and shopping bar
                            shareButton.setVisibility(View.VISIBLE);
                            shareRlView.setVisibility(View.GONE);
                            distShareView.setVisibility(View.GONE);
                            if (!soldOut) {
                                addCartView.setEnabled(true);
                                buyView.setEnabled(true);
                            } else {
                                addCartView.setEnabled(false);
                                buyView.setEnabled(false);
                            }
                        } else {
                            shareRlView.setVisibility(View.VISIBLE);
                            distShareView.setVisibility(View.VISIBLE);
                            // unitcommission is divided by 100 for display, e.g. 250 shows as 2.5.
                            distShareView.setText(getString(R.string.product_detail_dist_cash, bean.obj.productExt.unitcommission / 100f));
                            buyRvView.setVisibility(View.GONE); // buy and shopping bar
                            shareButton.setVisibility(View.GONE);
                            quoteView.setText(getString(R.string.product_detail_dist_share_num, bean.obj.productExt.quote_count));
                        }
                    }
                    // Runs after the visibility branches, so a product with issingle 1 cannot be
                    // added to the cart even when it is in stock.
                    if (bean.obj.productExt.issingle == 1) {
                        addCartView.setEnabled(false);
                    }

                    if (isLimitReward) {
                        // h_begintime is compared with the current time in milliseconds; the hint
                        // shows only before that time.
                        if (System.currentTimeMillis() < bean.obj.productExt.h_begintime) {
                            ToastUtils.showToastRes(this, R.string.product_detail_dist_limit_reward_hint);
                        }
                    }
                }
            } else if (bean.errCode == 10086) {
                ToastUtils.showToast(this, getString(R.string.text_network_error));
            } else {
                ToastUtils.showToast(appContext, bean.errMsg);
                Logger.debug("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    /**
     * On code 0 the bean is stored and bound into both fragments, then the group pay bar is set
     * up, and both prices are formatted.
     */
    public void onEvent(GroupProductDetail bean) {
        dismissLoading();
        if (bean != null) {
            if (bean.errCode == 0) {
                groupProductInfo = bean;

                productFragment.bindGroupProduct(bean);
                groupFragment.bindGroupProduct(bean);

                if (bean.obj != null && bean.obj.groupProduct != null) {
                    if (hideView) {
                        grouponLayout.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                    } else {
                        grouponLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);

                        // Group pay stays enabled until the group buy is finished, and single pay
                        // stays enabled while maxbuy is above zero.
                        if (!bean.obj.groupProduct.isFinished) {
                            grouponPayLayout.setEnabled(true);
                        } else {
                            grouponPayLayout.setEnabled(false);
                        }

                        if (bean.obj.groupProduct.maxbuy > 0) {
                            singlePayLayout.setEnabled(true);
                        } else {
                            singlePayLayout.setEnabled(false);
                        }

                    }
                }

                // Prices arrive as strings and are divided by 100 before formatting, e.g. "1990"
                // gives 19.9; both prices use the same format string.
                float groupBuyPriceFloat = Float.parseFloat(bean.obj.groupProduct.groupBuyPrice) / 100f;
                float priceFloat = Float.parseFloat(bean.obj.groupProduct.price) / 100f;

                String groupBuyPriceTxt = getString(R.string.groupon_pay_price, groupBuyPriceFloat);
                SpannableString ss = new SpannableString(groupBuyPriceTxt);
                groupBuyPriceTxt.length();
                groupBuyPriceView.setText(ss);
                joinLimitNumView.setText(getString(R.string.groupon_pay_join_limit_num, bean.obj.groupProduct.joinLimitNum));

                String priceTxt = getString(R.string.groupon_pay_price, priceFloat);
                SpannableString priceTxtSS = new SpannableString(priceTxt);
                priceTxt.length();
                singlePayView.setText(priceTxtSS);

            } else if (bean.errCode == 10086) {
                ToastUtils.showToast(this, getString(R.string.text_network_error));
            } else {
                ToastUtils.showToast(appContext, bean.errMsg);
                Logger.debug("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    public void onEvent(ProductShareBean bean) {
        // Reports a share with type "2" for the loaded product, only when the event succeeded and
        // a product pid is known.
        if (bean.isSuccess && productInfo != null && productInfo.obj != null && productInfo.obj.productExt != null && productInfo.obj.productExt.pid != null) {
            ProductApi.getInstance(getApplicationContext()).reportShare("2", productInfo.obj.productExt.pid);
            Logger.debug("PayBean Event receive");
        }
    }

    /**
     * 相关产品
     */
    public void onEvent(RelevanceProduct bean) {
        if (bean != null && bean.errCode == 0) {
            // Related products are bound with the current hideView and isDist, so the fragment can
            // apply the same mode.
            productFragment.bindRelevance(bean, hideView, isDist);
        }
    }

    public void onEvent(CartGetTotalCount bean) {
        if (bean != null && bean.errCode == 0) {
            // bean.obj holds the count as text; zero hides the badge, and any other value is
            // shown.
            int countnum = Integer.parseInt(bean.obj);
            if (countnum == 0) {
                cartNumView.setVisibility(View.GONE);
            } else {
                cartNumView.setVisibility(View.VISIBLE);
                cartNumView.setText("" + countnum);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cart change listener is cleared here as well, when the screen is destroyed.
        groupFragment.release();
        CartCountManager.getInstance().setCartChangeListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so non-sticky events posted while
        // paused never reach this screen.
        EventBus.getDefault().registerSticky(this);

        // Refreshes the cart count each time the screen returns, e.g. after coming back from the
        // cart.
        CartCountManager.getInstance().refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then a non-empty EXTRA_ACTION also opens the cart,
        // reusing the cart click handling.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ACTION))) {
            onClick(cartLayout);
        }
    }
}
