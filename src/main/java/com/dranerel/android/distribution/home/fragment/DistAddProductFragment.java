/*
 * Lists distribution products for one category page by page and lets the user share a product or,
 * when opened to edit an essay, pick one. Each request goes through DistFindManager. The answer
 * comes back as a DistFindProduct event on EventBus, and only while the fragment is resumed and
 * registered. Pull-to-refresh, category taps, a successful share and an empty list on resume all
 * reset mPageno to 1. Load-more and the mLoader callback each pre-increment it. The adapter's
 * buttons depend on enterAction and extraPids from the intent, and on productResult from the last
 * successful response.
 */
package com.dranerel.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.fragment.ApFragment;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.home.helper.CartRefreshHelper;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.LogUtil;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;
import com.dranerel.framework.constants.UrlHelper;

public class DistAddProductFragment extends ApFragment {
    private View rootView;

    private PtrClassicFrameLayout refreshLayout;

    private CartRefreshHelper mLoader;
    /**
     * Sent as the category parameter of every request and compared with each response's cId, so
     * responses for other categories are ignored; setCategoryId changes it.
     */
    private int mCategoryid = 1;
    private int mPageno = 1;
    private int mPageSize = 10;
    /**
     * Function id sent with every request; it keeps this starting value until a category tab is
     * tapped in showCategories.
     */
    private String mFunid = "2147483647";
    private boolean mRefresh;
    private LoadMoreListViewContainer loadMoreContainer;
    private ProductAdapter mAdapter;
    private ListView appGoodsListView;
    private String enterAction = "";
    private String[] extraPids;

    private HorizontalScrollView category_scrollView;
    private LinearLayout category_content;
    private List<ProductCategoryBean.FlistInfo> categoryList;
    private int lcount;

    /**
     * Last successful response; the share button reads its g_chan, so sharing depends on at least
     * one page having loaded.
     */
    private DistFindProduct productResult;

    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoader = new CartRefreshHelper(mActivity, 200);
        mLoader.setCallback(new CartRefreshHelper.CartRefreshCallback() {
            @Override
            public void onRefresh() {
                // Fired by mLoader once onLazyLoad starts it; it asks for the next page, e.g.
                // mPageno 1 requests page 2, and the result lands in onEvent(DistFindProduct).
                DistFindManager.getInstance(mActivity.getApplicationContext()).getProductList(++mPageno, mPageSize, "" + mCategoryid, mFunid);
            }
        });
        // A missing or empty extra becomes "", so the adapter's enterAction.equals calls never run
        // on null.
        enterAction = mActivity.getIntent().getStringExtra("ENTER_ACTION");
        if (TextUtils.isEmpty(enterAction)) {
            enterAction = "";
        }
        // Comma-separated product ids, e.g. "12,34" gives ["12","34"]; extraPids stays null when
        // the extra is absent or empty.
        String pids = mActivity.getIntent().getStringExtra("EXTRA_PIDS");
        if (!TextUtils.isEmpty(pids)) {
            extraPids = pids.split(",");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dist_add_product, null);
        // initListView must run first because it creates mAdapter and appGoodsListView, which the
        // pull handler and the delayed auto-refresh use.
        initListView();
        initPullRefresh();
        return rootView;
    }

    /**
     * Rebuilds the horizontal category tab row from result, which must be non-null; each tab is a
     * RelativeLayout holding a centred single-line TextView tagged "textTV", 70 px high.
     */
    public void showCategories(List<ProductCategoryBean.FlistInfo> result) {
        category_scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_view);
        category_content = (LinearLayout) rootView.findViewById(R.id.hsv_content);
        categoryList = result;
        lcount = categoryList.size();
        LogUtil.log("栏目个数：" + lcount);
        // Clearing first means calling this again replaces the tabs instead of appending a second
        // set.
        category_content.removeAllViews();
        for (int i = 0; i < lcount; i++) {
            RelativeLayout layout = new RelativeLayout(mActivity);
            layout.setClickable(true);
            TextView textView = new TextView(mActivity);
            textView.setTag("textTV");
            textView.setSingleLine(true);
            String funname = categoryList.get(i).funname;
            textView.setText(funname);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rl.setMargins(DensityUtil.dpToPx(mActivity, 16.0F), 0, 0, 0);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(textView, rl);
            category_content.addView(layout, LinearLayout.LayoutParams.WRAP_CONTENT, 70);
            // Recolours the first tab on every pass, so the first category starts highlighted and
            // the others keep their default text colour.
            TextView textview = (TextView) category_content.getChildAt(0).findViewWithTag("textTV");
            textview.setTextColor(getResources().getColor(R.color.common_brown));
            // Effectively-final copy of the loop index for the click listener, which looks up the
            // tapped category's funid.
            int finalI = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, every tab is greyed, the tapped one turns brown, and the list
                    // reloads from page 1 with the new mFunid.
                    mFunid = categoryList.get(finalI).funid;
                    for (int i = 0; i < category_content.getChildCount(); i++) {
                        TextView tv_textView = (TextView) category_content.getChildAt(i).findViewWithTag("textTV");
                        tv_textView.setTextColor(getResources().getColor(R.color.text_gray));
                    }
                    textView.setTextColor(getResources().getColor(R.color.common_brown));
                    loadFirstPage();
                }
            });
            layout.setTag(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SSO handler registered for this request code, if there
        // is one, so its authorisation flow can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Resets paging and requests page 1. The response clears the adapter in onEvent because its
     * pageNo is 1.
     */
    public void loadFirstPage() {
        mPageno = 1;
        LogUtil.log("打印前的数据====mCategoryid：" + mCategoryid + ";mFunid:" + mFunid);
        DistFindManager.getInstance(mActivity.getApplicationContext()).getProductList(mPageno, mPageSize, mCategoryid + "", mFunid);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        // Material-style header coloured from the google_colors array, with 15 dp top and 10 dp
        // bottom padding.
        final MaterialHeader header = new MaterialHeader(mActivity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dpToPx(mActivity, 15.0F), 0, DensityUtil.dpToPx(mActivity, 10.0F));
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setPinContent(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the product list can't scroll further up, i.e. it is at
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, appGoodsListView, header);
            }
        });
        // Ignores horizontal drags, so swiping the category row or a pager doesn't start a
        // refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // passes the threshold; the header stays visible until refreshComplete is called in
        // onEvent.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // Runs 100 ms after onCreateView returns; autoRefresh shows the header and triggers
        // onRefreshBegin, so page 1 is requested. onResume may already have requested it, and each
        // page-1 response resets the list.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void initListView() {
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The load-more footer isn't shown for page 1, which the pull header covers.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increments mPageno and requests that page; loadMoreFinish in onEvent ends
                // the footer's loading state.
                DistFindManager.getInstance(mActivity.getApplicationContext()).getProductList(++mPageno, mPageSize, mCategoryid + "", mFunid);
            }
        });

        mAdapter = new ProductAdapter(mActivity, R.layout.dist_home_product_item_new);

        appGoodsListView = (ListView) rootView.findViewById(R.id.lv);
        appGoodsListView.setAdapter(mAdapter);
        appGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts the tapped product as a sticky event, so a subscriber that registers later
                // still receives it.
                EventBus.getDefault().postSticky(mAdapter.getItem(position));
            }
        });
    }

    /**
     * After a successful share, the list reloads from page 1 so share counts are refreshed.
     */
    public void onEvent(ProductShareBean event) {
        if (event.isSuccess) {
            loadFirstPage();
        }
    }

    public void onEvent(DistFindProduct event) {
        // Only responses for this fragment's category are handled; any response for it, success or
        // error, stops the pull-refresh header.
        if (event.cId == mCategoryid) {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
                LogUtil.debug(" 1 ProductGetProductList  ");
            }
            if (event.errCode == 0) {
                productResult = event;
                // Page 1 replaces the list. For example, pageNo 1 of pages 3 passes hasMore true;
                // pages 1 passes false, false.
                if (event.obj.pageNo == 1) {
                    mAdapter.clear();
                    if (event.obj.pageNo < event.obj.pages) {
                        loadMoreContainer.loadMoreFinish(event.obj.list.isEmpty(), true);
                        LogUtil.debug(" 4 ProductGetProductList  ");
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                        LogUtil.debug(" 2 ProductGetProductList  ");
                    }
                } else {
                    // The count is taken before this page's items are added, so their number is
                    // added to it; more pages are offered while the sum is below totalNum.
                    if (mAdapter.getCount() + event.obj.list.size() < event.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(event.obj.list.isEmpty(), true);
                        LogUtil.debug(" 3 ProductGetProductList  ");
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                        LogUtil.debug(" 5 ProductGetlist  ");
                    }
                }
                // Added after the more-pages check, which is why that check adds this page's size
                // to the current count; e.g. 10 shown, 10 received, totalNum 25 offers more.
                mAdapter.addAll(event.obj.list);
            } else {
                // On error, load-more is told the result was empty with no more pages, and the
                // user sees a network-error toast.
                loadMoreContainer.loadMoreFinish(true, false);
                ToastUtil2.show(mActivity, getString(R.string.text_network_error));
            }
        }
    }

    /**
     * Binds each ProductListInfo row. Its click handlers read enterAction, extraPids and
     * productResult from the enclosing fragment.
     */
    public class ProductAdapter extends BaseListAdapter<DistFindProduct.ProductListInfo> {

        public ProductAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistFindProduct.ProductListInfo item) {
            // Shows the subtitle when present, otherwise the product name.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            helper.setText(R.id.tv_share_time, item.quote_count);
            helper.setText(R.id.tv_brokerage, "￥"+MoneyFormatter.formatPrice(item.unit_commission));
            helper.setText(R.id.tv_price, "￥"+MoneyFormatter.formatPrice(item.price));

            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // Square image: aspect ratio 1 makes height equal width.
            draweeView.setAspectRatio(1);
            ImageLoader.displayImage(draweeView, item.logourl);

            // In essay-edit mode the button reads "add" and is enabled, but becomes disabled and
            // reads "added" when item.pid matches any id in extraPids. Outside this mode the
            // button's text and state are left as the layout sets them.
            if (enterAction.equals("ENTER_EDIT_ESSAY")) {
                ((Button) helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.white));
                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button);
                LogUtil.log("pids:" + extraPids);
                if (extraPids != null && extraPids.length > 0) {
                    for (int i = 0; i < extraPids.length; i++) {
                        if (extraPids[i].equals(item.pid)) {
                            helper.getView(R.id.btn_share).setEnabled(false);
                            helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button_disable);
                            helper.setText(R.id.btn_share, getString(R.string.dist_add_product_added));
                        }
                    }
                }
            }

            // In edit mode the click posts the product on EventBus and closes the activity.
            // Otherwise it opens the share dialog for the product URL built from pid and the last
            // response's g_chan.
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterAction.equals("ENTER_EDIT_ESSAY")) {
                        EventBus.getDefault().post(item);
                        mActivity.finish();
                    } else {
                        final String targetShareUrl = UrlHelper.getProductShareUrl(item.pid, productResult.obj.g_chan);
                        LogUtil.log("分享的id：" + item.pid);
                        // 分享统计
                        ShareActivity.getInstance(mActivity, context)
                                .setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                                    @Override
                                    public void onChannelClick(String shareChannel) {
                                        // Each chosen channel is reported twice: once per product
                                        // and once with the share URL.
                                        DistEditManager.getInstance(mActivity.getApplicationContext()).reportProductShare(item.pid, shareChannel);
                                        DistEditManager.getInstance(context).reportShareChannel(shareChannel, targetShareUrl, null);
                                    }
                                });
                        ShareActivity.getInstance(mActivity, context).showShareDialog(item.name, mActivity.getString(R.string.share_content3), item.logourl, targetShareUrl, true);
                    }
                }
            });

            // Opens product details for this pid; EXTRA_HIDE_VIEW is true only in essay-edit mode.
            // The item is also posted sticky so the detail screen can read it after it starts.
            helper.getView(R.id.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", item.pid);
                    intent.putExtra("EXTRA_HIDE_VIEW", enterAction.equals("ENTER_EDIT_ESSAY"));
                    intent.setClass(mActivity, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_DIST", true);
                    startActivity(intent);
                    EventBus.getDefault().postSticky(item);
                }
            });

            // Shows only the first tag's picture, and hides the tag view when tags is null or
            // empty.
            SimpleDraweeView mTag = (SimpleDraweeView) helper.getView(R.id.tagIV);
            if (item.tags != null && !item.tags.isEmpty()) {
                mTag.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(mTag, item.tags.get(0).pictureUrl);
            } else {
                mTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so responses posted while paused aren't
        // delivered here.
        EventBus.getDefault().register(this);
        // An empty adapter, e.g. on first show or after an error, triggers a page-1 request.
        if (mAdapter.getCount() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be set before the first request for it to be used, since it is both the request
     * parameter and the response filter.
     */
    public void setCategoryId(int categoryId) {
        mCategoryid = categoryId;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Starts the CartRefreshHelper built in onCreate, whose callback requests the next page.
        if (mLoader != null) mLoader.start();
    }

    @Override
    public void onLazyStop() {
        super.onLazyStop();
    }

}
