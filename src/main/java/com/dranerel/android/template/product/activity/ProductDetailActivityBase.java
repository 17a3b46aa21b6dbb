/*
 * Shows one product's detail screen. onCreate reads the item code from the launching intent and
 * fires the detail and recommendation requests. Results come back as EventBus events to the
 * onEvent overloads, which are delivered only between onResume (register) and onPause
 * (unregister). The detail response decides whether the two-page pager, the related-products view
 * or an error view is shown, and which bottom buttons apply; a separate spec request must finish
 * before the SKU popup can open. Actions that need login start a login with a request code, and
 * onActivityResult replays the action; most responses are matched to this screen by comparing
 * their tag with hashCode(), sometimes with a string suffix.
 */
package com.dranerel.android.template.product.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.share.dialog.CodeWallDialog;
import com.dranerel.android.template.helper.OrderJsonBuilder;
import com.dranerel.android.template.helper.UdeskHelper;
import com.dranerel.android.template.bean.BeanCartCount;
import com.dranerel.android.template.bean.BeanCollectProduct;
import com.dranerel.android.template.bean.BeanGetPhone;
import com.dranerel.android.template.bean.BeanIsCollectProduct;
import com.dranerel.android.template.bean.BeanMoreStandard;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.BeanRemoveCollectProduct;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.PromotionBeanData;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.bean.inner.ShowFeePageParam;
import com.dranerel.android.template.cart.activity.CartActivity;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.android.template.product.view.ProductAttributePopup;
import com.dranerel.android.template.product.view.ProductInfoPager;
import com.dranerel.android.template.product.view.ProductInfoView;
import com.dranerel.android.template.product.view.RelatedProductPresenter;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.api.service.CartApi;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.FloatUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.nextlayout.OnItemSelectListener;
import com.dranerel.framework.widget.nextlayout.PullToNextLayout;
import com.dranerel.framework.widget.nextlayout.adapter.NextLayoutAdapter;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every clickable view registered in initViews is routed through one onClick switch. Fields such
 * as itemCode, buyNum, productDetail, moreStandard and soldOut are shared by the click handlers,
 * the popup callbacks and the event handlers, so changing one affects all three paths.
 */
public class ProductDetailActivityBase extends ApActivity implements View.OnClickListener {

    /**
     * The value of this extra becomes itemCode in onCreate, and getReportExtra returns it again.
     */
    public static final String EXTRA_ITEM_CODE_KEY = "EXTRA_ITEM_CODE";
    /**
     * Suffix joined to hashCode() to tag add-to-cart requests, so onEvent(BeanResult) can tell
     * them from subscription results; a hashCode of 123 gives the tag "123TAG_ADDCART".
     */
    private static final String ADD_CART_TAG = "TAG_ADDCART";
    /**
     * Suffix for arrival-notice requests, joined to hashCode() in the same way as the add-to-cart
     * tag.
     */
    private static final String SUBSCRIBE_PRODUCT_TAG = "TAG_SUBSCRIBEPRODUCT";
    /**
     * Evaluates to 86,400,000, which fits in int even though the product is computed in int
     * arithmetic.
     */
    public static final int ONE_DAY_MILLIS = (24 * 60 * 60 * 1000);
    /**
     * Login request codes. onActivityResult compares the returned code with these to decide which
     * action to run again, so each value must differ from the others and from codes used by the
     * share service.
     */
    public static final int ORDER_LOGIN_CODE = 145;         // 立即购买登录
    public static final int ORDER_CONFIRM_LOGIN_CODE = 146; // 填写订单登录
    public static final int REMIND_LOGIN_CODE = 147;        // 到货登录
    public static final int ADD_CART_LOGIN_CODE = 149;      // 加入购物车登录
    public static final int CART_LOGIN_CODE = 150;          // 购物车登录
    public static final int COLLECT_LOGIN_CODE = 151;       // 收藏登录
    public static final int SERVICE_LOGIN_CODE = 152;       // 客服登录

    /**
     * Dim overlay. The popup's onShow and onDismiss callbacks show and hide it, and tapping it
     * hides it.
     */
    public View backgroundView;
    /**
     * Created in initViews; its listener feeds SKU changes and confirmed quantities back into this
     * activity.
     */
    public ProductAttributePopup skuPanel;
    /**
     * 是否下架
     */
    public boolean soldOut = false;
    /**
     * Quantity used by addToCart, goToOrderConfirm and the "+n" cart animation. The popup's
     * onConfirm sets it, and the direct-purchase paths reset it to 1.
     */
    public int buyNum = 1;
    /**
     * Last detail response accepted, either code 3031 or a success for the current itemCode. It
     * stays null until then, which is why click handlers check it first.
     */
    public BeanProductDetail productDetail;
    /**
     * Spec response. Null means it has not been fetched. Non-null with null data means the product
     * has no usable specs, so buy and add-to-cart act directly without the popup.
     */
    public BeanMoreStandard moreStandard;
    /**
     * Set by the promotion event; shareRebateProduct reads its resellerMoney.
     */
    PromotionBeanData.PromotionBean promotion;
    /**
     * Holds every detail response, including error ones, unlike productDetail. The promotion
     * handler copies fields into it, and showCodeWall builds its dialog from it.
     */
    BeanProductDetail productBean;
    /**
     * Created on the first showCodeWall call and reused afterwards.
     */
    CodeWallDialog codeWallDialog;
    private EmptyView emptyView;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleText;
    private ImageView collectIcon;
    private View mainView;
    private PullToNextLayout nextLayout;
    private NextLayoutAdapter nextLayoutAdapter;
    /**
     * Order gives page order: index 0 is hashProductView and index 1 is productInfoView, both
     * added in initHashProductView before the adapter is built.
     */
    private List<NextLayoutItem> nextLayoutItems = new ArrayList<NextLayoutItem>();
    private View buyLayout;
    private View addCartButton;
    private View buyButton;
    private ImageView cartIcon;
    private View noneLayout;
    private View chooseButton;
    private View haveLayout;
    private View remindButton;
    private View serviceView;

    private int animationOffset;   // 开始动画阈值
    private HashMap<Integer, Boolean> stateMap = new HashMap<Integer, Boolean>();
    /**
     * Scroll distance in pixels at which the title bar becomes fully opaque; updateTitleAlpha
     * clamps offsets to 0..400.
     */
    private int maxOffset = 400;
    /**
     * Last clamped scroll offset of the first page, restored when the user returns from the second
     * page.
     */
    private int savedOffset = 0;
    /**
     * True while the first page is shown. When it is false, both the back key and the back button
     * go to the previous page instead of leaving.
     */
    private boolean atTop = true;
    private boolean collected = false;//商品是否被收藏，初始值为false

    /**
     * Built on the first showRemindDialog call and reused afterwards.
     */
    private ConfirmDialog remindDialog;
    private EditText phoneEdit;
    /**
     * Cached phone result. Once set, the remind button opens the dialog straight away without
     * fetching the phone again.
     */
    private BeanGetPhone phoneBean;

    private View cartLayout;
    private TextView cartCountText;
    private TextView cartAddText;
    private View topView;
    private View titleBackground;
    private View titleLine;
    private View titleLayout;

    /**
     * onActivityResult asks its config for an SSO handler by request code, so results from social
     * login are passed to it instead of the login replay.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    private RelatedProductPresenter productDownView;
    private ProductInfoView hashProductView;
    private ProductInfoPager productInfoView;
    private View redDotView;

    /**
     * Current SKU item code. onCreate replaces the empty default and onSkuSelected replaces it
     * again; every product request and cart call uses it.
     */
    public String itemCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up views by id.
        this.setContentView(R.layout.product_detail_activity);
        enableSwipe();
        getWindow().setBackgroundDrawable(null);
        // Read before initViews because the pager pages and the related-products presenter are
        // built with itemCode.
        itemCode = getIntent().getStringExtra(EXTRA_ITEM_CODE_KEY);
        this.initViews();
        requestProductDetail();
    }

    /**
     * Sends the detail and recommendation requests asynchronously. Results arrive as
     * BeanProductDetail and other events; the recommendation request is tagged with
     * context.hashCode(). Runs at start, on reload and after a SKU change.
     */
    public void requestProductDetail() {
        ProductRequest.getInstance().getProductDetail(itemCode);
        ProductRequest.getInstance().getRecommendProductsWithExtra(0, itemCode, 10, context.hashCode());
    }

    /**
     * Binds views, registers this activity as click listener, builds both pager pages and the
     * related-products view, then creates the SKU popup and the empty view's reload handler.
     */
    private void initViews() {
        serviceView = findViewById(R.id.rl_service);
        redDotView = findViewById(R.id.iv_red);

        mainView = findViewById(R.id.main);
        nextLayout = (PullToNextLayout) findViewById(R.id.nextLayout);
        buyLayout = findViewById(R.id.buyRV);
        cartIcon = (ImageView) findViewById(R.id.cartIV);
        cartLayout = findViewById(R.id.cartRL);
        cartAddText = (TextView) findViewById(R.id.cartAddTV);
        backButton = (ImageView) findViewById(R.id.backBtn);
        shareButton = (ImageView) findViewById(R.id.shareBtn);
        topView = findViewById(R.id.topView);

        titleText = (TextView) findViewById(R.id.navigationTitleTV);
        addCartButton = findViewById(R.id.addCartBtn);
        buyButton = findViewById(R.id.buyBtn);
        cartCountText = (TextView) findViewById(R.id.cartNumTV);

        haveLayout = findViewById(R.id.haveLL);
        noneLayout = findViewById(R.id.noneLL);

        remindButton = findViewById(R.id.remindBtn);
        chooseButton = findViewById(R.id.chooseBtn);
        titleLine = findViewById(R.id.line);
        titleLayout = findViewById(R.id.navigationTitleRL);
        titleBackground = findViewById(R.id.navigationTitleBG);
        backgroundView = findViewById(R.id.bgIV);
        collectIcon = (ImageView) findViewById(R.id.collectIV);

        serviceView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        remindButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Also builds the pager adapter through initNextLayout, so nextLayout must already be
        // looked up above.
        initHashProductView();
        initProductDownView();

        // Popup callbacks. Showing or dismissing toggles the overlay, picking a SKU may switch the
        // product, and confirming stores the quantity before acting on the mode.
        skuPanel = new ProductAttributePopup(new ProductAttributePopup.AttributeListener() {
            @Override
            public void onDismiss() {
                backgroundView.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                backgroundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSkuSelected(String itemCode) {
                // A different SKU code replaces itemCode and reloads. The popup is refreshed
                // later, when the matching BeanProductDetail arrives and moreStandard is non-null.
                // Picking the same SKU only refreshes the popup from current data.
                if (!ProductDetailActivityBase.this.itemCode.equals(itemCode)) {
                    ProductDetailActivityBase.this.itemCode = itemCode;
                    showLoadingDialog();
                    requestProductDetail();
                } else {
                    skuPanel.updateProductInfo(productDetail, soldOut);
                }
            }

            @Override
            public void onConfirm(int mode, int num) {
                buyNum = num;
                // Mode 1 adds to cart. Modes 2 and 3 both open order confirmation, so confirming
                // from the spec-only panel buys directly.
                if (mode == 1) {
                    addToCart();
                } else if (mode == 2) {
                    goToOrderConfirm();
                } else if (mode == 3) {
                    goToOrderConfirm();
                }
            }
        });

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // Reload retries only the detail and recommendation requests.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                requestProductDetail();
            }
        });
    }


    /**
     * First pager page. Releasing a pull moves to the second page, tapping attributes opens the
     * popup in mode 3, and a price change refreshes the popup; scrolling drives the title bar
     * alpha.
     */
    private void initHashProductView() {
        Logger.d("------------------------------->>>>>>>>>>>>initHashProductView");
        hashProductView = new ProductInfoView(this, itemCode, new ProductInfoView.ProductInfoListener() {
            @Override
            public void onPullDownRelease() {
                gotoNextPage();
            }

            @Override
            public void onAttributeClick() {
                showSkuPanel(3);
            }

            @Override
            public void onPriceChanged() {
                skuPanel.updateProductInfo(productDetail, soldOut);
            }
        });
        hashProductView.setScrollListener(new ProductInfoView.ScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                // Passes true so the clamped offset is saved and can be restored when returning
                // from the second page.
                updateTitleAlpha(scrollY, true);
            }
        });

        nextLayoutItems.add(hashProductView);
        // Second pager page, built with the same item code.
        productInfoView = new ProductInfoPager(this, itemCode);
        nextLayoutItems.add(productInfoView);
        initNextLayout();
    }

    /**
     * Related-products presenter bound to the productInfoNone container.
     * onEvent(BeanProductDetail) shows it in place of the pager when the response code is 3031.
     */
    public void initProductDownView() {
        Logger.d("------------------------------->>>>>>>>>>>>initProductDownView");
        productDownView = new RelatedProductPresenter(this, itemCode);
        productDownView.bindView(findViewById(R.id.productInfoNone));
    }


    /**
     * Must run after both pages are in nextLayoutItems, since the adapter is built from that list.
     */
    private void initNextLayout() {
        nextLayoutAdapter = new NextLayoutAdapter(this, nextLayoutItems);
        nextLayout.setAdapter(nextLayoutAdapter);
        // The 55dp dimension, converted to pixels, is passed to the layout as its animation
        // threshold.
        animationOffset = getResources().getDimensionPixelSize(R.dimen.width_55dp);
        nextLayout.setmAnimationOffset(animationOffset);
        nextLayout.setOnItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onPageSwitched(boolean on, int position) {
                // On entering the second page, the title is forced fully opaque by passing
                // maxOffset without saving it. Going back restores the saved first-page offset, so
                // an earlier scroll of 100px returns the bar to alpha 0.25.
                if (on) {
                    titleText.setText(R.string.product_detail_actionbar_title);
                    atTop = false;
                    topView.setVisibility(View.VISIBLE);
                    updateTitleAlpha(maxOffset, false);
                } else {
                    atTop = true;
                    updateTitleAlpha(savedOffset, false);
                    topView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(int offset, View target) {
            }
        });
    }

    /**
     * Makes the title opaque before the page switch, so it does not stay transparent during the
     * transition.
     */
    public void gotoNextPage() {
        updateTitleAlpha(maxOffset, false);
        nextLayout.gotoNext();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the second page the back key returns to the first page and consumes the event. atTop
        // is reset at once rather than waiting for onPageSwitched.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !atTop) {
            atTop = true;
            nextLayout.gotoPrevious();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //<editor-fold desc="点击事件">
    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids that match no case do nothing.
        switch (view.getId()) {
            case R.id.backBtn:
                if (!atTop) {
                    atTop = true;
                    nextLayout.gotoPrevious();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.shareBtn:
            case R.id.shareLL:
                // isReseller stays false until a promotion event sets it, so until then the
                // ordinary share is used.
                if (isReseller) {
                    shareRebateProduct();
                } else {
                    shareProduct();
                }
                break;
            case R.id.bgIV:
                backgroundView.setVisibility(View.GONE);
                break;
            case R.id.navigationTitleRL:
                scrollToTop();
                break;
            case R.id.buyBtn:// 立即购买
                Report.getInstance().reportEvent("11007.1.3", AppPrefs.getUin());
                // Buys quantity 1 straight away when the product has no attributes, or when specs
                // were fetched and found unusable. Otherwise it opens the popup in mode 2, which
                // may first have to fetch specs.
                if (productDetail != null && productDetail.data != null && productDetail.data.attrList.isEmpty()) {
                    buyNum = 1;
                    goToOrderConfirm();
                } else if (moreStandard != null && moreStandard.data == null) {
                    // 如果商品的规格属性为空，直接购买
                    buyNum = 1;
                    goToOrderConfirm();
                } else {
                    showSkuPanel(2);
                }
                break;
            case R.id.collectIV:
                // Reported before the login check; the event id depends on the current collected
                // state.
                Report.getInstance().reportEvent(collected ? "11007.1.5" : "11007.1.4", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    // The break leaves the switch, so the tap does nothing until a detail response
                    // has been accepted.
                    if (productDetail == null || productDetail.data == null) break;
                    if (!collected) {
                        // The icon and the collected flag change only when the matching
                        // BeanCollectProduct or BeanRemoveCollectProduct event reports success.
                        UserApiClient.initService().collectProduct(productDetail.data.itemCode, this.hashCode());
                    } else {
                        UserApiClient.initService().removeCollectProduct(productDetail.data.itemCode, this.hashCode());
                    }
                } else {
                    loginForResult(COLLECT_LOGIN_CODE);
                }
                break;
            case R.id.cartRL:// 购物车
                Report.getInstance().reportEvent("11007.1.1", AppPrefs.getUin());
                // Logged-out users go to login first; onActivityResult opens the cart after a
                // successful login.
                if (AppPrefs.isLogined()) {
                    Intent intent = new Intent();
                    intent.setClass(context, CartActivity.class);
                    startActivity(intent);
                } else {
                    loginForResult(CART_LOGIN_CODE);
                }
                break;
            case R.id.addCartBtn:// 加购物车
                Report.getInstance().reportEvent("11007.1.2", AppPrefs.getUin());
                // Uses the same rule as the buy button: add directly with no attributes or with
                // unusable specs; otherwise open the popup in mode 1.
                if (productDetail != null && productDetail.data != null && productDetail.data.attrList.isEmpty()) {
                    // 如果商品的规格属性为空，直接加入购物车
                    addToCart();
                } else if (moreStandard != null && moreStandard.data == null) {
                    // 如果商品的规格属性为空，直接加入购物车
                    addToCart();
                } else {
                    showSkuPanel(1);
                }
                break;
            case R.id.remindBtn:// 到货提醒
                // The first tap fetches the phone number. onEvent(BeanGetPhone) caches it and
                // opens the dialog, and later taps open the dialog directly.
                if (phoneBean != null) {// 已经拿到了用户数据
                    showRemindDialog();
                } else {
                    // 获取用户手机号
                    showLoadingDialog();
                    UserApiClient.initService().getPhone(this.hashCode());
                }
                break;
            case R.id.chooseBtn:// 弹出选择框
                showSkuPanel(3);
                break;
            case R.id.rl_service:       // 客服
                // Logged-out users go to login; after login onActivityResult opens the product
                // chat the same way, once detail data exists.
                if (AppPrefs.isLogined()) {
                    if (productDetail != null && productDetail.data != null)
                        UdeskHelper.getInstance(getApplicationContext()).openProductChat(this, productDetail.data);
                } else {
                    loginForResult(SERVICE_LOGIN_CODE);
                }
                break;
        }
    }


    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        // After the base scroll, a scroll-to-top event with index 0 is posted to subscribers.
        EventBus.getDefault().post(new ScrollToTopBean(0));
    }

    /**
     * 弹出规格属性选择框
     *
     * @param mode 1 addToCart 2 buyNow 3 showStandard
     */
    public void showSkuPanel(int mode) {
        // moreStandard has three states. Null sends the request through checkStandard; non-null
        // with data shows the popup; non-null without data does nothing. If mode 2 is tapped
        // before specs load, the request carries mode 2, and showStandardResult later calls this
        // method again with that mode.
        if (moreStandard != null) {
            if (moreStandard.data != null) {
                skuPanel.show(this, mode, productDetail, moreStandard, soldOut);
            }
        } else {
            checkStandard(productDetail, mode);
        }
    }

    /**
     * True only when the promotion marks the user as reseller with a rebate above zero.
     */
    boolean isReseller = false;

    /**
     * Returns early without detail data. The link is AppConstants.URL_SHARE plus the item code,
     * the text falls back to the title when recommend is empty, and the image is the first product
     * image or the bundled share logo.
     */
    private void shareProduct() {
        if (productDetail == null || productDetail.data == null) return;
        Report.getInstance().reportEvent("11007.1.6", AppPrefs.getUin());
        final String shareTargetUrl = AppConstants.URL_SHARE + productDetail.data.itemCode;
        final String shareTitle = productDetail.data.itemTitle;
        final String shareContent = TextUtils.isEmpty(productDetail.data.recommend) ? shareTitle : productDetail.data.recommend;
        if (!productDetail.data.imageList.isEmpty()) {
            ShareActivity.getInstance(this, context).showShareDialog(shareTitle, shareContent, productDetail.data.imageList.get(0), shareTargetUrl, false);
        } else {
            ShareActivity.getInstance(this, context).showShareDialogWithImageId(shareTitle, shareContent, R.mipmap.ic_share_logo, shareTargetUrl, false);
        }
        ShareActivity.getInstance(this, context).setReportType(Report.ReportType.PROMOTION_PRODUCT, productDetail.data.itemCode);
        ShareActivity.getInstance(this, context).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
            @Override
            public void onChannelClick(String type) {
                // Runs for every channel type, including ones not in the switch; the switch only
                // maps known type strings to report indexes 1 to 8.
                UserApiClient.initService().getShareProduct(productDetail.data.itemCode);
                switch (type) {
                    case "1":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 1), AppPrefs.getUin());
                        break;
                    case "2":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 2), AppPrefs.getUin());
                        break;
                    case "5":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 3), AppPrefs.getUin());
                        break;
                    case "4":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 4), AppPrefs.getUin());
                        break;
                    case "10":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 5), AppPrefs.getUin());
                        break;
                    case "3":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 6), AppPrefs.getUin());
                        break;
                    case "8":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 7), AppPrefs.getUin());
                        break;
                    case "9":
                        Report.getInstance().reportEvent(String.format("11007.3.%d", 8), AppPrefs.getUin());
                        break;

                }
            }
        });
    }

    //</editor-fold>

    // 添加到购物车
    private void addToCart() {
        // Sends the current itemCode and buyNum with report params. The result comes back under
        // the hashCode()+ADD_CART_TAG tag and is handled by showAddCartResult. Logged out, it
        // starts login, and onActivityResult calls this method again.
        if (AppPrefs.isLogined()) {
            CartApi.getInstance().addToCart(itemCode, buyNum, NetworkUtil.buildReportParam(getOtPtag(), getReportPtag(), Report.getInstance().ptag), hashCode() + ADD_CART_TAG);
        } else {
            loginForResult(ADD_CART_LOGIN_CODE);
        }
    }

    // 立即购买
    private void goToOrderConfirm() {
        // Builds a one-item JSON with buyNum and itemCode and passes it to order confirmation
        // under the "cart_extra" extra.
        if (AppPrefs.isLogined()) {
            String cartJson = OrderJsonBuilder.buildBuyItemJson(new ShowFeePageParam(buyNum, itemCode), NetworkUtil.buildReportParam(getOtPtag(), getReportPtag(), Report.getInstance().ptag));
            Intent intent = new Intent();
            intent.putExtra("cart_extra", cartJson);
            intent.setClass(this, OrderConfirmActivity.class);
            startActivity(intent);
        } else {
            loginForResult(ORDER_CONFIRM_LOGIN_CODE);
        }
    }

    /**
     * The request code comes back in onActivityResult, which uses it to choose the action to
     * replay.
     */
    private void loginForResult(int requestCode) {
        NavigationHelper.showLoginDialogWithFlag(this, "ENTER_FROM_RESULT", requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share service gets first claim on the result. If it has a handler for this request
        // code, no login replay runs.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else {
            // Only RESULT_OK replays an action; a cancelled login does nothing. The remind branch
            // only fetches the phone, and its event handler then opens the dialog.
            if (resultCode == RESULT_OK) {
                if (requestCode == ORDER_LOGIN_CODE) {// 立即购买
                    goToOrderConfirm();
                } else if (requestCode == ORDER_CONFIRM_LOGIN_CODE) {// 填写订单页登录
                    goToOrderConfirm();
                } else if (requestCode == REMIND_LOGIN_CODE) {//到货登录
                    UserApiClient.initService().getPhone(this.hashCode());
                } else if (requestCode == ADD_CART_LOGIN_CODE) {// 加入购物车登录
                    addToCart();
                } else if (CART_LOGIN_CODE == requestCode) {//购物车登录
                    Intent intent = new Intent();
                    intent.setClass(context, CartActivity.class);
                    startActivity(intent);
                } else if (CART_LOGIN_CODE == requestCode) {
                    //购物车登录
                    Intent intent = new Intent();
                    intent.setClass(context, CartActivity.class);
                    startActivity(intent);
                } else if (SERVICE_LOGIN_CODE == requestCode) {
                    //客服登录
                    if (productDetail != null && productDetail.data != null)
                        UdeskHelper.getInstance(getApplicationContext()).openProductChat(this, productDetail.data);
                } else if (COLLECT_LOGIN_CODE == requestCode) {
                    //收藏登录
                    if (!collected) {
                        // Toggles in the direction given by the collected flag, as onClick does.
                        UserApiClient.initService().collectProduct(productDetail.data.itemCode, this.hashCode());
                    } else {
                        UserApiClient.initService().removeCollectProduct(productDetail.data.itemCode, this.hashCode());
                    }
                }
            }
        }
    }

    public String getBuyNumLabel(int number) {
        // Returns an empty label for any number.
        return "";
    }

    /**
     * Static share helper. With no path it sends plain text. With a path to an existing regular
     * file it attaches the file as an image/png stream. With a path to a missing file it sets no
     * type. FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity.
     */
    public static void sendShare(Context context, String title, String subject, String content, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (filePath == null || "".equals(filePath)) {
            intent.setType("text/plain");
        } else {
            File f = new File(filePath);
            if (f != null && f.exists() && f.isFile()) {
                String type = "image/png";
                intent.setType(type);
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Handles only the two tagged request kinds; results with other tags are ignored. Only the
     * subscription path dismisses loading, because addToCart shows none.
     */
    public void onEvent(BeanResult result) {
        if (result != null) {
            if (result.isEquals(hashCode() + ADD_CART_TAG)) {
                showAddCartResult(result);
            } else if (result.isEquals(hashCode() + SUBSCRIBE_PRODUCT_TAG)) {
                if (result.isSuccessCode()) {
                    ToastUtil2.showSuccess(context, getString(R.string.product_remind_stock_succ));
                } else if (result.isErrorCode()) {
                    ToastUtil2.showText(context, getString(R.string.text_network_error));
                } else {
                    ToastUtil2.showText(context, result.desc);
                }
                dismissLoadingDialog();
            }
        }
    }

    // 显示加入购物车成功动画
    private void showAddCartResult(BeanResult result) {
        if (result.isSuccessCode()) {
            cartAddText.setVisibility(View.VISIBLE);
            cartAddText.setText("+" + buyNum);
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
            cartAddText.startAnimation(mAnimation);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cartAddText.setVisibility(View.GONE);
                    ProductRequest.getInstance().getCartCount();
                }
            });
        } else if (result.isErrorCode()) {
            ToastUtil2.showError(this, getString(R.string.text_network_error));
        } else {
            ToastUtil2.showFailure(this, result.desc);
        }
    }

    /**
     * Ignores results tagged for other screens. A failed lookup only dismisses loading and shows
     * nothing.
     */
    public void onEvent(BeanGetPhone result) {
        if (result != null && result.isEquals(this.hashCode())) {
            dismissLoadingDialog();
            if (result.isSuccessCode()) {
                phoneBean = result;
                // 默认手机号
                showRemindDialog();
            }
        }
    }

    /**
     * Returns true only when a spec request was sent. With attributes and no specs yet, it
     * requests them tagged with the mode and this hashCode. With attributes and specs already
     * present, it refreshes an open popup, treating inventory <= 0 as sold out. Without attributes
     * it closes the popup, clears moreStandard and hides the attribute row.
     */
    public boolean checkStandard(BeanProductDetail bean, int mode) {
        if (bean != null && bean.data != null && !bean.data.attrList.isEmpty()) {
            if (moreStandard == null) {
                // 获取规格属性【如果有的话！！】
                showLoadingDialog();
                // The tag carries the mode so that onEvent(BeanMoreStandard) can continue the
                // action that caused the request.
                ProductRequest.getInstance().getMoreStandardWithExtra(itemCode, new RequestTag(mode, this.hashCode()));
                return true;
            } else {
                if (skuPanel.popupWindow != null && skuPanel.popupWindow.isShowing()) {
                    skuPanel.updateProductInfo(bean, bean.data.inventory <= 0);
                }
            }
        } else {
            if (skuPanel.popupWindow != null && skuPanel.popupWindow.isShowing()) {
                skuPanel.popupWindow.dismiss();
            }
            moreStandard = null;
            hashProductView.showAttributes(null);
        }
        return false;
    }

    /**
     * Fallback when specs are unusable or failed. Mode 1 adds to cart and mode 2 buys now, each
     * reported first; mode 3 does nothing.
     */
    private void selectBuyMode(int mode, int buyNum) {
        this.buyNum = buyNum;
        if (mode == 1) {
            Report.getInstance().reportEvent("11007.1.2", AppPrefs.getUin());
            addToCart();
        } else if (mode == 2) {
            Report.getInstance().reportEvent("11007.1.3", AppPrefs.getUin());
            goToOrderConfirm();
        }
    }

    public void onEvent(final BeanMoreStandard bean) {
        // Responses whose RequestTag code is not this activity's hashCode are ignored, but loading
        // is still dismissed. The cast assumes extra is always a RequestTag.
        if (bean == null || bean.extra == null || ((RequestTag) bean.extra).code != this.hashCode()) {
            dismissLoadingDialog();
            return;
        } else if (bean.data == null || bean.data.catena == null || bean.data.catena.isEmpty()) {
            // 数据错误
            bean.data = null;
            // Storing the bean with null data marks the product as having no specs. Later taps
            // then buy directly, and this tap continues its action with quantity 1.
            moreStandard = bean;
            selectBuyMode(((RequestTag) bean.extra).mode, 1);
            dismissLoadingDialog();
            return;
        }
        if (bean.isSuccessCode()) {
            moreStandard = bean;
            // parseValue runs on a worker thread. showStandardResult moves back to the UI thread
            // before touching any view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    moreStandard.parseValue();
                    showStandardResult(((RequestTag) bean.extra).mode);
                }
            }).start();
        } else {
            // A failure code falls back to a direct action without storing the bean, so the next
            // tap requests specs again.
            selectBuyMode(((RequestTag) bean.extra).mode, 1);
        }
        dismissLoadingDialog();
    }

    /**
     * Runs on the UI thread. Empty parsed values hide the choose button; otherwise an open popup
     * is refreshed and showSkuPanel(mode) opens it, now that moreStandard has data.
     */
    public void showStandardResult(final int mode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moreStandard == null) {
                    chooseButton.setVisibility(View.GONE);
                } else {
                    buyLayout.setVisibility(View.VISIBLE);
                    int tempSize = moreStandard.data.values.size();
                    if (tempSize <= 0) {
                        chooseButton.setVisibility(View.GONE);
                    } else {
                        if (skuPanel.popupWindow != null && skuPanel.popupWindow.isShowing()) {
                            skuPanel.updateProductInfo(productDetail, soldOut);
                        }
                        showSkuPanel(mode);
                    }
                }
            }
        });
    }


    /**
     * 显示收藏
     */
    public void onEvent(BeanCollectProduct bean) {
        // Loading is dismissed for every such event, even one tagged for another screen, before
        // the tag check.
        dismissLoadingDialog();
        if (bean != null && bean.isEquals(this.hashCode())) {
            if (bean.isSuccessCode()) {
                // Only a success response switches the icon to filled and sets collected to true;
                // a failure keeps the old state and shows the server message.
                collectIcon.setImageResource(R.mipmap.ic_commodity_likeclick);
                collected = true;
                ToastUtil2.showSuccess(context, getString(R.string.product_detail_title_collect_success));
            } else {
                ToastUtil2.showFailure(context, bean.desc);
            }
        }
    }

    public void onEvent(BeanRemoveCollectProduct bean) {
        dismissLoadingDialog();
        if (bean != null && bean.isEquals(this.hashCode())) {
            if (bean.isSuccessCode()) {
                // On success the icon switches back to outline and collected becomes false.
                collectIcon.setImageResource(R.mipmap.ic_commodity_like);
                collected = false;
                ToastUtil2.showSuccess(context, getString(R.string.product_detail_title_collect_fail));
            } else {
                ToastUtil2.showFailure(context, bean.desc);
            }
        }
    }

    /**
     * 查询是否收藏过
     */
    public void onEvent(BeanIsCollectProduct bean) {
        // Sets the icon and the collected flag from the server's answer. The request is sent after
        // a detail response is accepted and on every onResume once detail exists.
        dismissLoadingDialog();
        if (bean != null && bean.isEquals(this.hashCode())) {
            Logger.d("------------->>>" + bean.toString());
            if (bean.isSuccessCode()) {
                collectIcon.setImageResource(bean.data.result ? R.mipmap.ic_commodity_likeclick : R.mipmap.ic_commodity_like);
                collected = bean.data.result;
            }
        }
    }

    /**
     * 商品的内容
     */
    public void onEvent(BeanProductDetail bean) {
        // Every non-null response is stored in productBean and triggers a promotion request, even
        // an error one. Code 3031 shows the related-products view and hides the pager, the buy bar
        // and share. A success for the current itemCode fills both pages and the buttons. Anything
        // else shows the error view; this includes a success for a different item code, such as a
        // response arriving after a SKU switch.
        dismissLoadingDialog();
        if (bean != null) {
            this.productBean = bean;
            ProductRequest.getInstance().getPromotion(itemCode);
            if (3031 == bean.code) {
                emptyView.finishLoading(true);
                productDetail = bean;
                shareButton.setVisibility(View.GONE);
                productDownView.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                nextLayout.setVisibility(View.GONE);
            } else if (bean.isSuccessCode() && bean.data != null && itemCode.equals(bean.data.itemCode)) {
                emptyView.finishLoading(true);
                productDownView.setVisibility(View.GONE);
                nextLayout.setVisibility(View.VISIBLE);
                Logger.d(bean.toString());
                // Asks for the collected state, which arrives as BeanIsCollectProduct.
                UserApiClient.initService().isProductCollected(bean.data.itemCode, this.hashCode());
                hashProductView.bindProductDetail(bean);
                productInfoView.onEvent(bean);
                productDetail = bean;
                if (bean.data != null) {
                    // Sold out unless both inventory and maxBuyCount are positive; inventory 5
                    // with maxBuyCount 0 still counts as sold out.
                    soldOut = !(bean.data.inventory > 0 && bean.data.maxBuyCount > 0);
                    hashProductView.showAttributes(bean.data.attrList);
                    // 还未获取到属性信息，不更新规格弹框信息
                    if (moreStandard != null) {
                        skuPanel.updateProductInfo(bean, soldOut);
                    }
                    showButtons();
                }
            } else {
                emptyView.showError(bean.desc, bean.code);
                Logger.d("get ProductGetActList code = " + bean.desc);
            }
            // The popup's control view is hidden after every detail response.
            if (skuPanel.controlView != null) {
                skuPanel.controlView.setVisibility(View.GONE);
            }
            // Fresco's in-memory image caches are cleared after each response.
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    private void showButtons() {
        Logger.d("-------------------------->>>>showButton");
        // Needs productDetail.data, which the caller has checked. When the product is on shelf and
        // not sold out, both purchase buttons are enabled. Otherwise the remind layout replaces
        // them and the buttons are disabled.
        if (productDetail.data.isPutAway() && !soldOut) {// 已上架,显示购买按钮

            haveLayout.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
            addCartButton.setEnabled(true);
            buyButton.setEnabled(true);
        } else {//已下架,显示到货提醒
            Logger.d("-------------------------->>>>已下架");

            haveLayout.setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.VISIBLE);

            // The choose button shows when the product has attributes or specs were fetched.
            // Otherwise it is hidden and noneLayout gets 19dp side margins.
            if (productDetail.data.attrList.size() > 0 || moreStandard != null) {
                chooseButton.setVisibility(View.VISIBLE);
            } else {
                chooseButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noneLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_19dp);
                    layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_19dp);
                    noneLayout.setLayoutParams(layoutParams);
                }
            }
            addCartButton.setEnabled(false);
            buyButton.setEnabled(false);


        }
        // A single value of "Y" hides add-to-cart in both states and applies the same 19dp side
        // margins to noneLayout.
        if (productDetail.data.single.equals("Y")) {
            addCartButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noneLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_19dp);
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_19dp);
                noneLayout.setLayoutParams(layoutParams);
            }
        }
        // The buy bar and share button appear only after a successful detail response reaches this
        // point.
        buyLayout.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

    }

    /**
     * Not filtered by tag. A count of 0 hides the badge, and any other count is shown as text,
     * such as "3".
     */
    public void onEvent(BeanCartCount result) {
        if (result != null) {
            Logger.d("--------------------->>>BeanCartPage:" + result.toString());
            if (result.isSuccessCode()) {
                if (result.data.cartCount == 0) {
                    cartCountText.setVisibility(View.GONE);
                } else {
                    cartCountText.setVisibility(View.VISIBLE);
                    cartCountText.setText(result.data.cartCount + "");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and both pager pages, then clears Fresco's memory caches.
        productDownView.unregister();
        hashProductView.release();
        productInfoView.destroy();
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events arrive only while the screen is
        // in the foreground. Non-sticky responses posted while it is paused never reach it.
        EventBus.getDefault().register(this);
        // Refreshes the cart badge, the collected states and the unread-message dot, since these
        // may have changed on other screens.
        ProductRequest.getInstance().getCartCount();
        if (productDetail != null && productDetail.data != null) {
            if (!TextUtils.isEmpty(productDetail.data.brandId)) {
                UserApiClient.initService().isBrandCollected(productDetail.data.brandId, this.hashCode());
            }
            UserApiClient.initService().isProductCollected(productDetail.data.itemCode, this.hashCode());
        }
        if (AppPrefs.isLogined()) {
            // The red dot shows only for logged-in users with unread messages above zero.
            redDotView.setVisibility(UdeskHelper.getInstance(getApplicationContext()).getUnreadMessageCount() == 0 ? View.GONE : View.VISIBLE);
        }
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

    /**
     * 根据偏移量更新标题栏的alpha值
     *
     * @param offset
     */
    private void updateTitleAlpha(int offset, boolean saveOffset) {
        // Clamps to 0..maxOffset. For example, -20 becomes 0 and 650 becomes 400 before anything
        // is saved or drawn.
        if (offset <= 0) {
            offset = 0;
        } else if (offset > maxOffset) {
            offset = maxOffset;
        }
        if (saveOffset) {
            savedOffset = offset;
        }
        // At offset 0 the background, title text and divider are all hidden.
        if (offset == 0) {
            ViewHelper.setAlpha(titleBackground, 0f);
            titleBackground.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        } else {
            float alpha;
            // Below half of maxOffset, the background and divider take alpha offset/400 and the
            // text stays hidden; offset 100 gives 0.25.
            if (offset > 0 && offset < maxOffset * 0.5f) {
                alpha = (maxOffset * 0.5f - offset) / (maxOffset * 0.5f);
                titleBackground.setVisibility(View.VISIBLE);
                alpha = (float) offset / maxOffset;
                ViewHelper.setAlpha(titleBackground, alpha);
                ViewHelper.setAlpha(titleLine, alpha);
                titleText.setVisibility(View.GONE);
                titleLine.setVisibility(View.VISIBLE);
            } else if (offset >= maxOffset * 0.5f && offset <= maxOffset) {
                titleBackground.setVisibility(View.VISIBLE);
                alpha = (offset - maxOffset * 0.5f) / (maxOffset * 0.5f);
                ViewHelper.setAlpha(titleText, alpha);
                alpha = (float) offset / maxOffset;
                ViewHelper.setAlpha(titleBackground, alpha);
                ViewHelper.setAlpha(titleLine, alpha);
                titleText.setVisibility(View.VISIBLE);
                titleLine.setVisibility(View.VISIBLE);
            }
        }
    }

    //<editor-fold desc="Handle Remind Phone">
    private void showRemindDialog() {
        // The dialog is built once. phoneEdit is captured when it is created, and each show
        // refills it with the cached phone and puts the cursor at the end.
        if (remindDialog == null) {
            remindDialog = new ConfirmDialog.DialogBuilder()
                    .setContext(this)
                    .setContentLayout(R.layout.registration_dialog)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(Boolean.valueOf(false))
                    .setCancelText(R.string.text_cancel)
                    .setConfirmText(R.string.text_confirm)
                    .create();

            remindDialog.setOnDialogShowListener(new ConfirmDialog.OnDialogShowListener() {
                @Override
                public void onDialogCreate(int requestCode, Dialog dialog) {
                    phoneEdit = (EditText) dialog.findViewById(R.id.phoneET);
                }

                @Override
                public void onDialogShow(int requestCode, Dialog dialog) {
                    if (phoneBean != null) {
                        phoneEdit.setTextKeepState(phoneBean.data.phone);
                        phoneEdit.setSelection(phoneBean.data.phone.length());
                    }
                }
            });
            remindDialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int requestCode, int which, Dialog dialog) {
                    // The cancel button reports BUTTON_NEGATIVE and the confirm button BUTTON_POSITIVE.
                    if (which == DialogInterface.BUTTON_NEGATIVE) { // cancel
                        dialog.dismiss();
                    } else if (which == DialogInterface.BUTTON_POSITIVE) { //ok
                        String phoneNum = phoneEdit.getText().toString();
                        // Checks only the length: any 11-character input is accepted. Other
                        // lengths show a hint and keep the dialog open. The request is tagged
                        // hashCode()+SUBSCRIBE_PRODUCT_TAG, and its result is handled in
                        // onEvent(BeanResult).
                        if (phoneNum.length() == 11) {
                            showLoadingDialog();
                            UserApiClient.initService().notifyProductArrival(phoneNum, productDetail.data.itemCode, ProductDetailActivityBase.this.hashCode() + SUBSCRIBE_PRODUCT_TAG);
                            dialog.dismiss();
                        } else {
                            ToastUtil2.showTextRes(context, R.string.product_remind_stock_hint_err);
                        }
                    }


                }
            });
        }
        remindDialog.show();
    }

    //</editor-fold>

    @Override
    public String getReportExtra() {
        // Reads the code from the launching intent, so it stays the original item even after a SKU
        // switch changes itemCode.
        Logger.d("------------------>>>>>>" + getIntent().getStringExtra(EXTRA_ITEM_CODE_KEY));
        return getIntent().getStringExtra(EXTRA_ITEM_CODE_KEY);
    }

    // 是否分销,优惠折扣
    public void onEvent(PromotionBeanData result) {
        // isReseller needs reseller "Y" and a rebate above zero. "Y" with "0" gives false, and "Y"
        // with "1.5" gives true.
        if (result != null) {
            promotion = result.data;
            isReseller = "Y".equals(result.data.isReseller) && FloatUtil.toFloat(result.data.resellerMoney) > 0.0F;
            // Returns only after promotion and isReseller are set, so both update even before any
            // product data has arrived.
            if (productBean == null || productBean.data == null) return;
            // Copies only non-empty nickname, avatar and rebate values into productBean; the
            // code-wall dialog is built from productBean.
            if (!TextUtils.isEmpty(result.data.nickName)) {
                productBean.data.nickName = result.data.nickName;
            }
            if (!TextUtils.isEmpty(result.data.headImgUrl)) {
                productBean.data.headImgUrl = result.data.headImgUrl;
            }
            if (!TextUtils.isEmpty(result.data.resellerMoney)) {
                productBean.data.resellerMoney = result.data.resellerMoney;
            }
        }
    }

    /**
     * The dialog is built from productBean on the first call only. It is shown through the support
     * fragment manager, which assumes context is a FragmentActivity.
     */
    void showCodeWall() {
        if (null == codeWallDialog) {
            codeWallDialog = CodeWallDialog.newInstance(productBean);
        }
        codeWallDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
    }

    /**
     * 分享返利商品
     */
    private void shareRebateProduct() {
        // Returns early without detail data. The rebate path is reachable only when isReseller is
        // true, which the promotion event sets together with promotion, so promotion is non-null
        // here.
        if (productDetail == null || productDetail.data == null) return;
        // The link is built from the item code and the user's uin. The text falls back to a string
        // resource, and the image falls back to an empty string when there are no images.
        final String shareTargetUrl = UrlHelper.buildShareProductUrl(itemCode, AppPrefs.getUin());
        final String shareTitle = productDetail.data.itemTitle;
        final String shareContent
                = TextUtils.isEmpty(productDetail.data.recommend)
                ? context.getString(R.string.dist_share_product_detail_content)
                : productDetail.data.recommend;
        final String shareImage
                = productDetail.data.imageList.isEmpty()
                ? ""
                : productDetail.data.imageList.get(0);

        // 显示返利金额
        String rebateMoney = PriceFormatter.formatDecimal(promotion.resellerMoney);
        Logger.d("mess", "rebatemoney:" + rebateMoney);
        RebateProductShareActivity.getInstance(this, context).showShareDialogWithLog(shareTitle, shareContent, shareImage, shareTargetUrl, true, rebateMoney, "", null);
        RebateProductShareActivity.getInstance((Activity) context, context).setReportInfo(Report.ReportType.PROMOTION_PRODUCT, productDetail.data.itemCode);
        RebateProductShareActivity.getInstance(this, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
            @Override
            public void onChannelClick(String channelId) {
                // Channel "11" opens the multi-picture share screen and "12" shows the code wall;
                // every other channel sends the share request with its channel id.
                if ("11".equals(channelId)) {
                    Intent intent = new Intent(context, ShareMorePicActivity.class);
                    intent.putExtra("EXTRA_PRODUCT_NAME", shareTitle);
                    intent.putExtra("EXTRA_PRODUCT_KEYWORD", "");
                    intent.putExtra("EXTRA_SHARE_URL", shareTargetUrl);
                    intent.putExtra("EXTRA_PRODUCT_ID", itemCode);
                    intent.putExtra("EXTRA_IS_FROM_SHOPKEEPER", true);
                    context.startActivity(intent);
                } else if ("12".equals(channelId)) {
                    showCodeWall();
                } else {
                    DistShareApi2.initService().getNewShareProduct(itemCode, channelId);
                }

            }
        });
    }

    /**
     * Carries the triggering mode and the owner's hashCode through the spec request. Equality
     * compares only code, so tags with different modes but the same code are equal.
     */
    public class RequestTag {
        public int mode;// mode 1 addToCart 2 buyNow 3 showStandard
        /**
         * The requesting activity's hashCode; onEvent(BeanMoreStandard) compares it with its own
         * hashCode.
         */
        public int code;

        public RequestTag(int mode, int code) {
            this.mode = mode;
            this.code = code;
        }

        @Override
        public boolean equals(Object object) {
            if (object instanceof RequestTag) {
                return code == ((RequestTag) object).code;
            } else if (object.getClass() == int.class || object instanceof Integer) {
                return code == ((Integer) object);
            } else {
                return false;
            }
        }
    }
}
