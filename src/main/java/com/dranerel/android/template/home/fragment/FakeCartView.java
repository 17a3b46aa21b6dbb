/*
 * Shows a cart screen that switches between two states: the user's cart, grouped into categories
 * with price totals and a pay button, or an empty state with an activity banner and a paged grid
 * of products. API calls made here (cart count, activity cart list, product list) reply as bean
 * events through EventBus. The onEvent methods handle those replies, update the views and may
 * start follow-up requests. Loading starts from a reload on create when the network check passes,
 * and from a pull-to-refresh run automatically shortly after construction. The paging offset
 * startNum and activityId are shared by the refresh, load-more and event handlers, so reloads and
 * refreshes reset startNum to 0 before new pages arrive.
 */
package com.dranerel.android.template.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.helper.CartHelper;
import com.dranerel.android.template.helper.NumberParser;
import com.dranerel.android.template.bean.BeanActivityCartList;
import com.dranerel.android.template.bean.BeanCartNum;
import com.dranerel.android.template.bean.BeanCollectProduct;
import com.dranerel.android.template.bean.BeanProductCartList;
import com.dranerel.android.template.bean.BeanRemoveCollectProduct;
import com.dranerel.android.template.bean.ProductSellout;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.bean.inner.CartCategory;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.adapter.CartCategoryAdapter;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductSelectActivityNew;
import com.dranerel.framework.api.service.CartApi;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.util.ScrollViewHelper;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;

/**
 * Acts as its own click listener for the header's select-product text, the back-to-top button and
 * the toolbar; onClick tells them apart by identity.
 */
public class FakeCartView extends ApView implements View.OnClickListener {
    public CartCategoryAdapter cartAdapter;
    public RecyclerView cartRecyclerView;
    public Toolbar toolbar;
    public String selectedCode = null;
    private TextView selectProductTv;
    public TextView totalTv, reduceTv, allPriceTv;
    public View totalLayout, reduceLayout;
    public CheckBox selectAllCheckBox;
    public Button payButton;
    public RelativeLayout cartListLayout;
    public RelativeLayout emptyLayout;

    /**
     * Passed to ProductGridAdapter so the grid cells get the cart style; convert compares it by
     * equals with the adapter's own constant of the same value.
     */
    private static final String COME_FROM_CART = "FROM_CART_VIEW";
    private GridViewWithHeaderAndFooter productGrid;
    private ProductGridAdapter productAdapter;
    private SimpleDraweeView bannerView;
    private TextView emptyTitleTv ;
    private TextView emptyTitleEnTv ;
    /**
     * 下拉刷新
     */
    private PtrClassicFrameLayout ptrFrame;
    private EmptyView emptyView;
    /**
     * 上滑加载更多控件
     */
    private LoadMoreGridViewContainer loadMoreContainer;
    /**
     * 返回顶部
     */
    private ImageView backTopButton;

    /**
     * Set from the last activity-list entry that has a non-empty activityId; the load-more handler
     * reuses it, so paging stays on that activity until the next list arrives.
     */
    private String activityId;

    /**
     * The layout must be set before initViews, because every findViewById there resolves against
     * star_cart_view.
     */
    public FakeCartView(Context context) {
        super(context);
        setContentView(R.layout.star_cart_view);
        initBase();
        initViews();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The isRegistered check keeps a repeated onCreate from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load runs only when the network check passes; the reload listener set in
        // initViews then chooses between the logged-in cart request and the guest empty-state
        // request.
        if (emptyView.checkNetwork()) {
            emptyView.triggerReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so a destroyed view stops receiving bean events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Fire-and-forget; the view calls it after each successful cart, activity or product reply so
     * the badge follows every change.
     */
    private void requestCartRedPoint() {
        CartApi.getInstance().getCartRedPoint();
    }

    /**
     * The reply arrives as a BeanActivityCartList event, whose handler picks the activity and then
     * requests its product page.
     */
    private void loadCartData() {
        CartApi.getInstance().getActivityCartList();
    }

    private void initBase() {
    }

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        this.toolbar.setOnClickListener(this);
        getActivity().setSupportActionBar(this.toolbar);

        this.cartListLayout = (RelativeLayout) findViewById(R.id.cart_list);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.cart_empty);
        this.emptyView = (EmptyView) findViewById(R.id.emptyView);
        this.emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                // Logged-in users get their real cart: getCartNum replies with a BeanCartNum
                // event, and startNum is reset so any product page loaded afterwards starts from
                // the first one. Guests see the empty layout at once, together with the activity
                // products.
                if (AppPrefs.isLogined()) {
                    FakeCartView.this.startNum = 0;
                    CartApi.getInstance().getCartNum();
                    requestCartRedPoint();
                }else{
                    FakeCartView.this.cartListLayout.setVisibility(View.GONE);
                    FakeCartView.this.emptyLayout.setVisibility(View.VISIBLE);
                    loadCartData();

                }
            }
        });

        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sent on every tap, before the empty-cart check.
                Report.getInstance().reportEvent("11018.1.1", AppPrefs.getUin());
                if (cartAdapter.getData() == null || cartAdapter.getData().size() == 0) {
                    ToastUtil.show(context, R.string.you_haven_add_product);
                    return;
                }

                // A count of one means a single category. Any other count is treated as two
                // categories, and only indices 0 and 1 are read.
                if (FakeCartView.this.cartAdapter.getCount() == 1) {

                    //只有一大类数据商品，直接进行支付
                    String num = CartHelper.sumCategorySelectedNum(cartAdapter.getData().get(0));
                    // Selected counts come back as strings, so zero is detected only as the exact
                    // string "0".
                    if ("0".equals(num)) {
                        ToastUtil.show(context, R.string.you_haven_selected_product);
                        return;
                    } else {
                        startOrderConfirm(cartAdapter.getData().get(0));
                    }
                } else {
                    //两大类数据商品，判断被选择的数量
                    String num1 = CartHelper.sumCategorySelectedNum(cartAdapter.getData().get(0));
                    String num2 = CartHelper.sumCategorySelectedNum(cartAdapter.getData().get(1));
                    Logger.debug("num1-----" + num1 + ",num2-------" + num2);

                    // Three cases: nothing selected shows a toast; both categories selected asks
                    // which to settle first; exactly one selected goes straight to order
                    // confirmation with that category.
                    if ("0".equals(num1) && "0".equals(num2)) {
                        ToastUtil.show(context, R.string.you_haven_selected_product);
                        return;
                    } else if (!"0".equals(num1) && !"0".equals(num2)) {
                        showSelectDialog();
                    } else {

                        //只有一类商品被选择，直接进行支付
                        CartCategory category = null;
                        if (!"0".equals(num1)) {
                            category = cartAdapter.getData().get(0);
                        } else {
                            category = cartAdapter.getData().get(1);
                        }
                        startOrderConfirm(category);
                    }
                }
            }
        });

        this.allPriceTv = (TextView) findViewById(R.id.tv_all_price);
        this.totalTv = (TextView) findViewById(R.id.tv_total);
        this.reduceTv = (TextView) findViewById(R.id.tv_reduce);
        this.totalLayout = (View) findViewById(R.id.ll_total);
        this.reduceLayout = (View) findViewById(R.id.ll_reduce);
        this.selectAllCheckBox = (CheckBox) findViewById(R.id.cb_selectAll);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the listener runs, the box has already toggled, so isChecked is the
                // new state. The code flips it back and leaves the real state to the BeanCartNum
                // reply. Example: tapping an unchecked box gives isChecked true, resets the box to
                // unchecked and sends flag "Y" for every item.
                boolean isChecked = ((CheckBox)v).isChecked();
                ((CheckBox)v).setChecked(!isChecked);
                if (isChecked) {
                    CartApi.getInstance().getCartNumByParams(CartHelper.checkStatesToJson(CartHelper.getAllCheckStatesWithFlag(cartAdapter.getData(), "Y")));
                } else {
                    CartApi.getInstance().getCartNumByParams(CartHelper.checkStatesToJson(CartHelper.getAllCheckStatesWithFlag(cartAdapter.getData(), "N")));
                }
            }
        });

        // Order matters: initProductGrid creates productGrid and productAdapter, which the
        // pull-to-refresh handler uses in checkCanDoRefresh and onRefreshBegin.
        initCartList();
        initProductGrid();
        initPullToRefresh();
    }

    //两类商品都已选择时，选择先结算哪一类
    private void showSelectDialog() {
        // Reached only when both categories have selected items, so indices 0 and 1 both exist.
        final ConfirmDialog dialog = CartHelper.createDivideWayDialog(context);
        dialog.setOnDialogShowListener(new ConfirmDialog.OnDialogShowListener() {
            @Override
            public void onDialogShow(int tag, Dialog dlg) {
                RadioButton b1 = (RadioButton) dialog.findViewById(R.id.one_rb);
                RadioButton b2 = (RadioButton) dialog.findViewById(R.id.two_rb);
                // The first category is preselected. Each label shows the category name and its
                // selected count, followed by 件.
                b1.setChecked(true);
                b1.setText(cartAdapter.getData().get(0).name + "(" + CartHelper.sumCategorySelectedNum(cartAdapter.getData().get(0)) + "件)");
                b2.setText(cartAdapter.getData().get(1).name + "(" + CartHelper.sumCategorySelectedNum(cartAdapter.getData().get(1)) + "件)");
            }

            @Override
            public void onDismiss(int tag, Dialog dlg) {
            }
        });

        dialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int i, int which, Dialog dialog2) {
                RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group);
                // The positive button only closes the dialog. The negative button settles the
                // checked category: index 0 for one_rb, index 1 otherwise.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    CartCategory category = null;
                    if (group.getCheckedRadioButtonId() == R.id.one_rb) {
                        category = cartAdapter.getData().get(0);
                    } else {
                        category = cartAdapter.getData().get(1);
                    }
                    startOrderConfirm(category);
                }
            }
        });
        dialog.show();
    }

    /**
     * Only the selected items of the given category are sent, as JSON under "cart_extra", so each
     * order confirmation receives a single category.
     */
    private void startOrderConfirm(CartCategory category) {
        Intent intent = new Intent();
        intent.putExtra("cart_extra", CartHelper.buildSelectedItemsJson(category));
        intent.setClass(getActivity(), OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    private void initCartList() {
        cartRecyclerView = (RecyclerView) findViewById(R.id.cart_lv);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        cartRecyclerView.setHasFixedSize(true);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        cartAdapter = new CartCategoryAdapter(context);
        cartRecyclerView.setAdapter(cartAdapter);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(this.context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh drops the loaded product pages and resets startNum, so the next
                // product reply replaces the grid instead of appending to it.
                if(productAdapter!=null){
                    productAdapter.clear();
                    productAdapter.notifyDataSetChanged();
                    startNum = 0;
                }
                // A refresh reloads only the activity list; the cart itself is refreshed through
                // the reload listener and the cart events.
                loadCartData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while the product grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGrid, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // Without pull-to-refresh mode, the refresh starts on release. Keeping the header leaves
        // it visible until the activity-list handler calls refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Runs autoRefresh on the UI thread 100 ms later instead of during construction.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }
    /**
     * Page size sent with every product-list request.
     */
    private int pageSize = 10;
    /**
     * Offset for the next product page. It is reset to 0 on reload and refresh, and replaced by
     * the startNum of each successful product reply.
     */
    private int startNum = 0;

    /**
     * 初始化Grid
     */
    private void initProductGrid() {
        productGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        productAdapter = new ProductGridAdapter(context,COME_FROM_CART);
        //头部初始
        View headerView = LayoutInflater.from(context).inflate(R.layout.cart_null_header_view, null);
        bannerView = (SimpleDraweeView) headerView.findViewById(R.id.bannerSV);
        selectProductTv = (TextView) headerView.findViewById(R.id.tv_select_product);
        emptyTitleTv  = (TextView) headerView.findViewById(R.id.cart_empty_title);
        emptyTitleEnTv  = (TextView) headerView.findViewById(R.id.cart_empty_entitle);
        selectProductTv.setOnClickListener(this);
        productGrid.addHeaderView(headerView);

        backTopButton = (ImageView) findViewById(R.id.backTopBtn);
        backTopButton.setOnClickListener(this);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Uses the activityId and startNum left by the last activity-list and product
                // replies; until an activity has been chosen, activityId is still null.
                HomeApi.initService().getProductCartList(activityId,startNum, pageSize);

            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible grid position is 2 or more,
                // and hides again below that.
                backTopButton.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
            }
        });

        productGrid.setAdapter(productAdapter);
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions count the header cells first, so the item is looked up through the
                // grid. Failures while building or starting the intent are printed and swallowed.
                if (context == null || productAdapter == null)
                    return;
                try {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", ((ProductItem) parent.getItemAtPosition(position)).itemCode);
                    intent.setClass(context, ProductDetailActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onEvent(final BeanActivityCartList bean){
        // Runs on every reply, even a null or failed one, so the pull header is released either
        // way.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (bean != null) {
            if (bean.isSuccessCode()) {
                emptyView.hideContent();
                requestCartRedPoint();
                // Each entry's first inner item supplies the banner and activity id, so every
                // entry needs a non-empty inner list. Later entries overwrite earlier ones: with
                // two entries that both carry an id, two product requests start and activityId
                // ends up as the second.
                if(bean.data.list !=null && bean.data.list.size() > 0){
                    for(int i=0;i< bean.data.list.size();i++) {
                        String bannerUrl = bean.data.list.get(i).list.get(0).bannerImg;
                        String activityIds = bean.data.list.get(i).list.get(0).activityId;
                        if (!TextUtils.isEmpty(bannerUrl)) {
                            bannerView.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(bannerView, bannerUrl);
                            // finalI keeps the entry index for the click, so the banner opens that
                            // entry's actLink; only the last listener set stays on the view.
                            final int finalI = i;
                            bannerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(context, TWebActivity.class);
                                    i.putExtra("url", bean.data.list.get(finalI).list.get(0).actLink);
                                    context.startActivity(i);
                                }
                            });
                        }
                        if(!TextUtils.isEmpty(activityIds)){
                           activityId =  activityIds;
                            emptyTitleTv.setText(bean.data.list.get(i).title);
                            emptyTitleEnTv.setText(bean.data.list.get(i).titleEn);
                            // Requests from the current startNum; because refreshes and reloads
                            // reset it to 0, this fetches the first page after either.
                            HomeApi.initService().getProductCartList(activityId,startNum, pageSize);
                        }
                    }
                }
            }else {
                // Shows the server's message and code in the empty view.
                emptyView.showError(bean.desc, bean.code);
            }
        }
    }

    public void onEvent(final BeanProductCartList bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {

                emptyView.hideContent();
                requestCartRedPoint();
                if (bean.data.list != null && !bean.data.list.isEmpty()) {
                    // A reply arriving while startNum is still 0 is a first page, so existing
                    // items are cleared and replaced instead of appended.
                    if (productAdapter != null && productAdapter.getCount() > 0 && startNum == 0) {
                        productAdapter.clear();
                    }
                    if (productAdapter != null) {
                        productAdapter.addAll(bean.data.list);
                    }
                }

                // An empty or missing list reports no more pages; any non-empty list reports that
                // more may follow, so paging stops only at the first empty page.
                if (bean.data.list == null || bean.data.list.isEmpty()) {
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    loadMoreContainer.loadMoreFinish(bean.data.list.isEmpty(), true);
                }
                // The server's startNum becomes the next offset; data must be non-null here even
                // when the list is empty.
                startNum = bean.data.startNum;
            } else {
                emptyView.showError(bean.desc, bean.code);
                Logger.debug("dev", ".......");
            }
        }
    }

    public void onEvent (final BeanCollectProduct bean) {
        // Only code 1000 with a non-null data and a true result counts as success.
        if(bean.code == 1000 && bean.data != null && bean.data.result){
            ToastUtil.show(context, context.getString(R.string.product_detail_title_collect_success));
            // The cart changes only when the request carried a ProductSellout extra; any other
            // collect stops after the toast.
            if (bean.extra != null && bean.extra instanceof ProductSellout) {
                ProductSellout productSellout = (ProductSellout)bean.extra;
                CartApi.getInstance().updateCartNum(productSellout.cid, "0", productSellout.pprd);//收藏成功后调用减购物车的接口
            }
        }
    }

    public void onEvent (final BeanRemoveCollectProduct bean) {
        // Shows the product_detail_title_collect_fail string on a removal that passes the same
        // code 1000 and result checks as the collect handler.
        if(bean.code == 1000 && bean.data != null && bean.data.result){
            ToastUtil.show(context, context.getString(R.string.product_detail_title_collect_fail));
        }
    }

    public void onEvent(final BeanCartNum bean) {
        ((ApActivity)context).dismissLoadingDialog();
        // The loading dialog is dismissed before any check, so it closes on failure too; this
        // requires context to be an ApActivity.
        if (bean.isSuccessCode() && bean.data != null) {

            emptyView.hideContent();
            requestCartRedPoint();
            // Empty categories are pruned before setData, so the adapter count the pay handler
            // relies on includes only categories that have items.
            removeEmptyCategories(bean);
            cartAdapter.setData(bean.data.list);

            // An empty cart switches to the empty layout and loads the activity products; the
            // banner stays hidden until the activity-list reply shows it again.
            if (bean.data.list == null || bean.data.list.size() == 0) {
                cartListLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                this.bannerView.setVisibility(View.GONE);
                // In this branch the count is taken from an empty category list, and the pay
                // button's enabled state follows it.
                String num = CartHelper.sumSelectedNum(cartAdapter.getData());
                payButton.setText(context.getString(R.string.cart_settlement_price, num));
                if ("0".equals(num)) {
                    payButton.setEnabled(false);
                } else {
                    payButton.setEnabled(true);
                }
                backTopButton.setVisibility(View.VISIBLE);
                loadCartData();
            } else {
                backTopButton.setVisibility(View.GONE);
                cartListLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                allPriceTv.setText(context.getString(R.string.rmb_params, bean.data.displayPrice.needPay));
                totalTv.setText(context.getString(R.string.rmb_params, bean.data.displayPrice.totalProductPrice));
                reduceTv.setText(context.getString(R.string.rmb_params, bean.data.displayPrice.discountPrice));
                // A zero discount (for example "0.00" parsing to 0) hides the reduce row and
                // centers the total row with no top margin. Otherwise, passing 0 removes the
                // centering rule and the total row gets a 5 dp top margin.
                if (NumberParser.parseFloatSafe(bean.data.displayPrice.discountPrice) == 0) {
                    reduceLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) totalLayout.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.topMargin = 0;
                    totalLayout.setLayoutParams(params);
                } else {
                    reduceLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) totalLayout.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.topMargin = DensityUtil.dp2px(context, 5.0F);
                    totalLayout.setLayoutParams(params);
                }

                String num = CartHelper.sumSelectedNum(cartAdapter.getData());
                payButton.setText(context.getString(R.string.cart_settlement_price, num));
                if ("0".equals(num)) {
                    payButton.setEnabled(false);
                } else {
                    payButton.setEnabled(true);
                }
                cartRecyclerView.setVisibility(View.VISIBLE);
                // The select-all box follows whether every category is fully checked; this is how
                // the state left by a select-all tap gets settled.
                selectAllCheckBox.setChecked(CartHelper.isAllCategoriesChecked(cartAdapter.getData()));
            }
        } else {
            emptyView.showError(bean.desc, bean.code);
        }
    }

    /**
     * Only a two-category list is pruned, by removing each category whose item list is null or
     * empty. Walking from the end keeps unvisited indices stable: with [empty, full], i=1 keeps
     * the full one and i=0 removes the empty one, leaving one category.
     */
    private void removeEmptyCategories(BeanCartNum bean) {
        if (bean.data.list != null && bean.data.list.size() == 2) {
            int size = bean.data.list.size();
            for (int i = size - 1; i >= 0; i--) {
                if (bean.data.list.get(i).list == null || bean.data.list.get(i).list.size() == 0) {
                    bean.data.list.remove(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Selecting products needs a login; guests get the login dialog instead.
        if (v == selectProductTv) {
            if (AppPrefs.isLogined()) {
                Intent intent = new Intent(context, ProductSelectActivityNew.class);
                context.startActivity(intent);
            } else {
                NavigationHelper.showLoginDialogFromFinish(getActivity(), true);
            }
        } else if (v == backTopButton) {
            if (this.productGrid != null) {
                this.productGrid.setSelection(0);
            }
        }else if (v == toolbar) {
            scrollListToTop();
        }
    }


    /**
     * Scrolls whichever list is showing: the product grid when the cart has no categories,
     * otherwise the cart list.
     */
    private void scrollListToTop() {
        if (cartAdapter.getCount() == 0) {
            ScrollViewHelper.scrollToTop(this.productGrid);
        } else {
            ScrollViewHelper.scrollToTop(this.cartRecyclerView);
        }
    }

    /**
     * Acts only on index 2 events, and only while this view is visible.
     */
    public void onEvent(ScrollToTopBean bean) {
        if (bean.getIndex() == 2 && getVisibility() == View.VISIBLE) {
            refreshStatusView();
        }
    }

    /**
     * 商品Grid适配器
     */
    public class ProductGridAdapter extends BaseListAdapter<ProductItem> {
        /**
         * Compared with comeFrom in convert; it has the same value as the outer constant, so the
         * outer view's adapter gets the cart style.
         */
        private static final String COME_FROM_CART = "FROM_CART_VIEW";

        public ProductGridAdapter(Context context) {
            super(context, R.layout.product_grid_item);
        }

        /**
         * Null when the one-argument constructor is used; convert then skips its final styling
         * block.
         */
        private String comeFrom = null;

        public ProductGridAdapter(Context context, String comeFrom) {
            this(context);
            this.comeFrom = comeFrom;
        }

        /**
         * Binds one product cell. The comeFrom block runs last, so in the cart style cutPriceTV is
         * hidden whatever the discount step decided.
         */
        @Override
        protected void convert(ViewHolder helper, ProductItem item) {
            helper.setText(R.id.itemNameTV, item.itemTitle);
            helper.setText(R.id.itemDepotNameTV, item.country);
            helper.setText(R.id.priceTV, PriceFormatter.formatPriceText(FakeCartView.this.context, item.salePrice));
            //活动标签
            if (!TextUtils.isEmpty(item.activityTitle)) {
                // The activity title label shows only when there is no content tag; when there is
                // one, the tag row is shown instead.
                if (TextUtils.isEmpty(item.activtyTag)) {
                    helper.setText(R.id.lable, item.activityTitle);
                    helper.getView(R.id.lable).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.lable).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.lable).setVisibility(View.GONE);
            }
            //内容标签
            if (!TextUtils.isEmpty(item.activtyTag)) {
                helper.setText(R.id.tagcontent, item.activtyTag);
                helper.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tag_ll).setVisibility(View.GONE);
            }
            //内容时间
            if (!TextUtils.isEmpty(item.activityPrefixTag)) {
                helper.setText(R.id.tagtime, item.activityPrefixTag);
                helper.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tagtime, "");
                // Hides tag_ll here only when activtyTag is also empty, so this step does not undo
                // the visibility set for a content tag.
                if (TextUtils.isEmpty(item.activtyTag)) {
                    helper.getView(R.id.tag_ll).setVisibility(View.GONE);
                }
            }
            // Both prices are parsed as floats directly, so they must be numeric strings.
            float price = Float.parseFloat(item.salePrice);
            float r_price = Float.parseFloat(item.marketPrice);
            if (r_price != 0 && price < r_price) {
                // The discount is shown in tenths of the market price: salePrice 60 and
                // marketPrice 100 give 10 × 0.6 = 6.0, formatted as "6.0". A ratio that formats as
                // "10.0" hides the label.
                Float cutPrice = 10.0F * (price / r_price);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String p = decimalFormat.format(cutPrice);
                String replace = p;
                if ("10.0".equals(replace)) {
                    helper.setVisible(R.id.cutPriceTV, false);
                } else {
                    if (replace.contains("0")) {
                        replace.replace("0", "");
                        helper.setText(R.id.cutPriceTV, cartAdapter.getString(R.string.product_detail_rate2, replace));
                    } else {
                        helper.setText(R.id.cutPriceTV, cartAdapter.getString(R.string.product_detail_rate2, replace));
                    }
                    helper.setVisible(R.id.cutPriceTV, true);
                }
            } else {
                helper.setVisible(R.id.cutPriceTV, false);
            }
            // The sold-out button is hidden for every cell in this grid.
            helper.setVisible(R.id.sellerOutBtn, false);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // Cells use square images, and the placeholder is set after the load call.
            draweeView.setAspectRatio(1.0f);
            ImageLoader.loadProductImage(draweeView, item.itemLogoUrl);
            ImageLoader.setPlaceholder(draweeView, R.mipmap.logo_placeholder);

            if (!TextUtils.isEmpty(comeFrom)) {
                if (comeFrom.equals(COME_FROM_CART)) {
                    helper.getView(R.id.cutPriceTV).setVisibility(View.GONE);
                    helper.getView(R.id.itemLL).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
                    helper.getView(R.id.bottomItemLL).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
                } else {
                    helper.getView(R.id.cutPriceTV).setVisibility(View.VISIBLE);
                    helper.getView(R.id.itemLL).setBackgroundResource(R.drawable.bg_product_gird);
                    helper.getView(R.id.bottomItemLL).setBackgroundResource(R.mipmap.bg_shadow);
                }
            }
        }
    }
}
