/*
 * Shows paged product search results and the search box's keyword history. Search conditions and
 * the entry action come from the Intent. Pages are requested through DistFindManager.queryProducts
 * and arrive later as DistFindProduct events in onEvent, which is registered on EventBus only
 * between onResume and onPause. The fields pageIndex, sortType, sortOrder, queryText, categoryId
 * and funcId together make up the current query. Every new search or sort change sets pageIndex
 * back to 1 before loadProducts, so onEvent replaces the list instead of appending. History is one
 * comma-joined string kept by UserManager and parsed into historyItems for the history list.
 */
package com.dranerel.android.distribution.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.product.activity.ProductDetailActivity;
import com.dranerel.android.module.product.activity.RebateProductShareActivity;
import com.dranerel.android.module.product.activity.ShareMorePicActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.dranerel.lib.distribution.find.bean.DistFindProduct.ProductListInfo;
import com.dranerel.lib.module.user.manager.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品查询结果页
 */
public class DistProductSearchResultActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**从查询页进入后的Action*/
    public final static String FROM_SEARCH_ACTION = "ACTION_ENTER_FROM_SEARCH";

    /**从分销主页搜索框进入后的Action*/
    public final static String FROM_DIST_HOME_ACTION = "ACTION_ENTER_FROM_DIST_HOME";

    /**
     * Passed to recordShareChannel as the source marker for shares started from this screen.
     */
    private static final String SEARCH_RESULT_FLAG = "FLAG_SEARCH_RESULT";

    /**
     * 入口EXTRA Key
     */
    public static final String ENTER_ACTION_EXTRA = "ENTER_ACTION";
    /**
     * When enterAction equals this value, each row's share button becomes an add button and the
     * row click asks the detail page to hide views.
     */
    public static final String ACTION_EDIT_ESSAY = "ENTER_EDIT_ESSAY";

    /**
     * This key and the three keys below are used only on the Intent sent to ShareMorePicActivity.
     */
    private static final String PRODUCT_ID_EXTRA = "EXTRA_PRODUCT_ID";
    /**每页大小*/
    private static final int PAGE_SIZE = 10;
    private static final String URLS_EXTRA = "EXTRA_URLS";
    private static final String PRODUCT_NAME_EXTRA = "EXTRA_PRODUCT_NAME";
    private static final String SHARE_URL_EXTRA = "EXTRA_SHARE_URL";

    private LinearLayout searchKeywordContainer;
    private LinearLayout cancelSearchContainer;
    private LinearLayout historyContainer;
    private ImageView searchIcon;
    private EditText searchEdit;
    private ListView historyList;
    private SimpleAdapter historyAdapter;
    private Button clearHistoryButton;
    /**
     * Backing list of historyAdapter. refreshHistory clears and refills this same instance, so it
     * must not be reassigned after initHistory or the adapter would keep showing the old list.
     */
    private List<HashMap<String, String>> historyItems;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView noDataText;
    private ListView productList;
    private SearchResultAdapter searchAdapter;
    private LinearLayout yesterdayView;
    private LinearLayout sevenDayView;
    private LinearLayout oneMonthView;
    /**
     * These three lists run parallel by index 0 to 2, matching the yesterday, seven-day and
     * one-month tabs, and initSortViews fills them.
     */
    private List<TextView> sortTitleViews;
    private List<ImageView> arrowDownViews;
    private List<ImageView> arrowUpViews;

    public static final String QRY_TEXT_EXTRA = "qryText";
    public static final String CATEGORY_ID_EXTRA = "categoryId";
    public static final String FUNC_ID_EXTRA = "funcId";
    public static final String PIDS_EXTRA = "EXTRA_PIDS";

    private String categoryId;
    private String funcId;
    private String queryText;

    /**
     * Sent with every query. The tabs set 2, 4 or 3, and initViews sets 2 before the first load,
     * so the starting 1 is never sent.
     */
    private int sortType = 1;
    /**
     * Product ids split from PIDS_EXTRA. They stay null when that extra is empty, and rows whose
     * pid appears here show as already added.
     */
    private String[] pids;
    /**
     * One-based page number. The load-more handler increments it, and onEvent clears the adapter
     * only when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Last successful response. The share button reads obj.g_chan from it, and rows exist only
     * after a successful onEvent has set it.
     */
    private DistFindProduct searchResult;
    private int selectedIndex;
    /**
     * Written on each share click and read later by the channel callback, so the callback sees the
     * values from the most recent click.
     */
    private ArrayList<String> detailPics;
    private String shareUrls;
    private String productName;

    /**
     * These three id arrays are parallel by index with the tab lists above.
     */
    private int[] arrowIconIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] arrowUpIconIds = {R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    private int[] sortTitleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};

    /**
     * After onCreate this is never null, so the equals calls on it cannot throw.
     */
    private String enterAction = "";

    /**
     * Used only in onActivityResult, to route login results to the social SDK's SSO handler.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * Either "DESC" or "ASC". It is sent with every query and toggled by changeSort.
     */
    private String sortOrder = "DESC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_product_search_result_activity);
        sortTitleViews = new ArrayList<TextView>();
        arrowDownViews = new ArrayList<ImageView>();
        arrowUpViews = new ArrayList<ImageView>();
        // A missing extra becomes "" so the later enterAction.equals checks are safe.
        enterAction = getIntent().getStringExtra(ENTER_ACTION_EXTRA);
        if (TextUtils.isEmpty(enterAction)) {
            enterAction = "";
        }
        // A value such as "7,9" becomes {"7","9"}, and an empty or missing extra leaves pids null.
        String mExtraPids = getIntent().getStringExtra(PIDS_EXTRA);
        if (!TextUtils.isEmpty(mExtraPids)) {
            pids = mExtraPids.split(",");
        }
        // Order matters here. initViews creates historyItems and historyList and already fires the
        // first page load. initHistory then binds historyAdapter, which setupSearchBox needs.
        initViews();
        initHistory();
        setupSearchBox();
    }

    /**
     * 设置"搜索框"
     */
    public void setupSearchBox() {
        // Entry from the distribution home focuses the box, shows the history at once and asks the
        // window to show the keyboard. This check reads the raw extra rather than enterAction.
        if (getIntent().hasExtra(ENTER_ACTION_EXTRA) && getIntent().getStringExtra(ENTER_ACTION_EXTRA).equals(FROM_DIST_HOME_ACTION)) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            historyContainer.setVisibility(View.VISIBLE);
            refreshHistory();
            historyAdapter.notifyDataSetChanged();
            if (historyAdapter.getCount() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (!isOpen) {
                // Clears only the state bits of softInputMode and then sets them to visible, so
                // the adjust bits are kept.
                getWindow().setSoftInputMode((getWindow().getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        // History shows while the box has focus and hides when focus is lost. performSearch clears
        // focus, which is how the history closes after a search.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    historyContainer.setVisibility(View.VISIBLE);
                    refreshHistory();
                    historyAdapter.notifyDataSetChanged();
                    if (historyAdapter.getCount() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    historyContainer.setVisibility(View.GONE);
                }
            }
        });
        // Returns true only for the IME search action, so every other action gets the default
        // handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isFinishaction = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    InputMethodManager inputMgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMgr.isActive()) {
                        inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    isFinishaction = true;
                }
                return isFinishaction;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A response posted while the activity is paused is not handled by onEvent, because the
        // subscription exists only while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // 获取搜索条件
        categoryId = getIntent().getStringExtra(CATEGORY_ID_EXTRA);
        funcId = getIntent().getStringExtra(FUNC_ID_EXTRA);
        queryText = getIntent().getStringExtra(QRY_TEXT_EXTRA);

        // 搜索框
        searchKeywordContainer = (LinearLayout) findViewById(R.id.icSearchKeywordView);
        cancelSearchContainer = (LinearLayout) findViewById(R.id.cancelSearchView);
        historyContainer = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (Button) findViewById(R.id.clearHistoryBtn);
        searchIcon = (ImageView) findViewById(R.id.icSearchKeywordIV);
        searchEdit = (EditText) findViewById(R.id.searchKeywordET);
        // queryText may stay null, and loadProducts passes it on unchanged.
        if (!TextUtils.isEmpty(queryText)) {
            searchEdit.setText(queryText);
        }
        historyItems = new ArrayList<HashMap<String, String>>();
        searchKeywordContainer.setOnClickListener(this);
        cancelSearchContainer.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        historyList = (ListView) findViewById(R.id.historyLV);
        historyList.setOnItemClickListener(this);

        // 排序
        yesterdayView = (LinearLayout) findViewById(R.id.yesterdayRB);
        sevenDayView = (LinearLayout) findViewById(R.id.sevenDayRB);
        oneMonthView = (LinearLayout) findViewById(R.id.oneMonthRB);
        initSortViews();
        yesterdayView.setOnClickListener(this);
        sevenDayView.setOnClickListener(this);
        oneMonthView.setOnClickListener(this);

        // 搜索结果列表
        noDataText = (TextView) findViewById(R.id.noDataTV);
        searchAdapter = new SearchResultAdapter(appContext, R.layout.dist_home_product_item_new);
        productList = (ListView) findViewById(R.id.searchProductLV);
        productList.setAdapter(searchAdapter);
        productList.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        // The handler increments pageIndex before loading, so onEvent appends the next page
        // instead of clearing the list.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageIndex++;
                loadProducts();
            }
        });
        // The first load uses sortType 2 with DESC, matching the first tab, although that tab's
        // tag is still "Default".
        sortType = 2;
        searchAdapter.clear();
        searchAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadProducts();
    }

    private void initSortViews() {
        // Tags start as "Default", so changeSort treats the first tap on any tab as a selection
        // rather than a flip.
        for (int i = 0; i < 3; i++) {
            sortTitleViews.add((TextView) findViewById(sortTitleIds[i]));
            sortTitleViews.get(i).setTag("Default");
            arrowDownViews.add((ImageView) findViewById(arrowIconIds[i]));
            arrowUpViews.add((ImageView) findViewById(arrowUpIconIds[i]));
        }
    }

    private void initHistory() {
        // historyItems must be filled before the SimpleAdapter is bound to it, so the history list
        // shows entries from the start.
        refreshHistory();
        historyAdapter = new SimpleAdapter(this, historyItems, R.layout.product_search_history_item, new String[]{"name"},
                new int[]{R.id.historyTV});
        historyList.setAdapter(historyAdapter);

    }

    /**
     * 加载查询数据
     */
    private void loadProducts() {
        // Fire-and-forget: nothing is returned here, and the page arrives later through onEvent.
        DistFindManager.getInstance(appContext.getApplicationContext()).queryProducts(pageIndex, PAGE_SIZE, sortType, queryText, categoryId, funcId, sortOrder);
    }

    /**
     * Chooses by errCode. On 0 the page is applied, while on 10086 or any other code a toast is
     * shown and loading is marked finished without adding rows.
     */
    public void onEvent(DistFindProduct bean) {
        if (bean.errCode == 0) {
            searchResult = bean;
            if (pageIndex == 1) {
                searchAdapter.clear();
            }
            // The count is taken before this page is added, so the page's size is added to it.
            // With totalNum 25 and PAGE_SIZE 10, page 3 brings the last 5 items, reaches 25 and
            // passes false as the second argument.
            if (searchAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                // The first argument is true only when this page came back empty while the total
                // says more items remain.
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            searchAdapter.addAll(bean.obj.list);
            // The count is checked after the add, so the empty message appears only when the whole
            // result, not just this page, has no items.
            if (searchAdapter.getCount() == 0) {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.product_search_empty));
            } else {
                noDataText.setVisibility(View.GONE);
            }
        } else if (bean.errCode == 10086) {
            ToastUtils.show(appContext, getString(R.string.text_network_error));
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            ToastUtils.show(appContext, bean.errMsg);
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    private void performSearch() {
        // Input is trimmed, so "  shoes " searches for "shoes", and blank input does nothing.
        queryText = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(queryText)) {
            // History is saved before loading. The list is not cleared here, because pageIndex 1
            // makes onEvent clear it when the response arrives.
            saveHistory(queryText);
            pageIndex = 1;
            // Keyword searches replace the category and function filters from the Intent with this
            // fixed value.
            categoryId = "2147483647";
            funcId = "2147483647";
            // resetSort selects the first tab, with its sort type, index and tags, and sets DESC.
            resetSort();
            loadProducts();
            historyContainer.setVisibility(View.GONE);
            searchEdit.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on which view was clicked.
        if (v == searchKeywordContainer) {
            // 执行查询
            performSearch();
            // 关闭键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(searchKeywordContainer.getWindowToken(), 0);
            }
        } else if (v == cancelSearchContainer) {
            finish();
        } else if (v == clearHistoryButton) {
            // Stores an empty string, which getSearchHistory turns into a zero-length array.
            UserManager.getInstance(this).saveProductSearchHistory("");
            refreshHistory();
            historyAdapter.notifyDataSetChanged();
            if (historyAdapter.getCount() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        } else if (v == yesterdayView) {
            // The sort types follow the tabs as yesterday 2, seven-day 4 and one-month 3, not in
            // tab order.
            sortType = 2;
            selectedIndex = 0;
            changeSort();
        } else if (v == sevenDayView) {
            sortType = 4;
            selectedIndex = 1;
            changeSort();
        } else if (v == oneMonthView) {
            sortType = 3;
            selectedIndex = 2;
            changeSort();
        }
    }

    /**
     * Recolors the tabs, sets sortOrder, then clears the list and reloads page 1. For example,
     * tapping a gray tab gives DESC, a second tap gives ASC and a third gives DESC again.
     */
    public void changeSort() {
        for (int i = 0; i < 3; i++) {
            if (i == selectedIndex) {
                // A tab only flips between DESC and ASC when it is already selected (tag "Brown").
                // The first tap on a gray or "Default" tab selects it and starts it at DESC.
                if (arrowDownViews.get(i).getVisibility() == View.VISIBLE && sortTitleViews.get(i).getTag().equals("Brown")) {
                    sortOrder = "ASC";
                    arrowDownViews.get(i).setVisibility(View.GONE);
                    arrowUpViews.get(i).setVisibility(View.VISIBLE);
                } else if (arrowDownViews.get(i).getVisibility() != View.VISIBLE && sortTitleViews.get(i).getTag().equals("Brown")) {
                    sortOrder = "DESC";
                    arrowDownViews.get(i).setVisibility(View.VISIBLE);
                    arrowUpViews.get(i).setVisibility(View.GONE);
                } else {
                    sortOrder = "DESC";
                    arrowDownViews.get(i).setVisibility(View.VISIBLE);
                    arrowUpViews.get(i).setVisibility(View.GONE);
                }
                sortTitleViews.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                sortTitleViews.get(i).setTag("Brown");
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_checked);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_checked);
            } else {
                sortTitleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                sortTitleViews.get(i).setTag("Gray");
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_default);
            }
        }
        // The list is cleared right away, so old rows vanish before the new response arrives.
        searchAdapter.clear();
        searchAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadProducts();
    }

    /**
     * Puts the tabs back to the first tab with DESC but does not load anything, so each caller
     * must call loadProducts itself.
     */
    public void resetSort() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                sortTitleViews.get(i).setTextColor(getResources().getColor((R.color.common_brown_new)));
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_checked);
            } else {
                sortTitleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
            }
            arrowDownViews.get(i).setVisibility(View.VISIBLE);
            arrowUpViews.get(i).setVisibility(View.GONE);
            sortTitleViews.get(i).setTag(i == 0 ? "Brown" : "Gray");
        }
        sortType = 2;
        selectedIndex = 0;
        sortOrder = "DESC";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against historyItems so a stale click cannot index past the
        // list.
        if (parent == historyList && historyItems != null && position < historyItems.size()) {
            try {
                // Same steps as performSearch, except that saveHistory is not called, so the
                // stored history order stays unchanged.
                queryText = historyItems.get(position).get("name");
                searchEdit.setText(queryText);
                categoryId = "2147483647";
                funcId = "2147483647";
                resetSort();
                pageIndex = 1;
                loadProducts();
                historyContainer.setVisibility(View.GONE);
                searchEdit.clearFocus();
                // 关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (parent == productList && searchAdapter != null && searchAdapter.getItem(position) != null) {
            ProductListInfo info = null;
            try {
                // Opens the product detail with only EXTRA_PID, unlike the row click in the
                // adapter, which also sends the dist and hide flags.
                Intent i = new Intent(appContext, ProductDetailActivity.class);
                info = (ProductListInfo) searchAdapter.getItem(position);
                i.putExtra("EXTRA_PID", info.pid);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null handler means the request code does not belong to a social login, and nothing
        // more is done.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 刷新搜索历史
     */
    private void refreshHistory() {
        // Clears in place and keeps at most the first 10 stored keywords. A stored string of 12
        // keywords shows only the first 10.
        historyItems.clear();
        String[] keywords = getSearchHistory();
        for (int i = 0; i < keywords.length && i < 10; i++) {
            String keyword = keywords[i];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", keyword);
            historyItems.add(map);
        }
    }

    /**
     * 查询条目类
     */
    class SearchResultAdapter extends BaseListAdapter<ProductListInfo> {
        public SearchResultAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Binds one ProductListInfo to its row: name, prices, share count, images, share-button
         * mode, and the click handlers for the share button and the row.
         */
        @Override
        protected void convert(ViewHolder helper, final ProductListInfo item) {
            // A non-empty subtitle is shown in place of the name.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            // Each price is the unit string followed by MoneyFormatter's formatting of the raw
            // value.
            helper.setText(R.id.tv_brokerage, getResources().getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatPrice(item.unit_commission));
            helper.setText(R.id.tv_price, getResources().getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatPrice(item.price));
            helper.setText(R.id.tv_share_time, item.quote_count);
            SimpleDraweeView iv = (SimpleDraweeView) helper.getView(R.id.imageIV);
            iv.setAspectRatio(1);
            ImageLoader.loadImage(iv, item.logourl);
            SimpleDraweeView ivTagIcon = (SimpleDraweeView) helper.getView(R.id.tagIV);
            // Only the first tag's picture is shown, and the tag view is hidden when the list is
            // null or empty.
            if (item.tags != null && !item.tags.isEmpty()) {
                ivTagIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(ivTagIcon, item.tags.get(0).pictureUrl);
            } else {
                ivTagIcon.setVisibility(View.GONE);
            }

            // 按条件确定 btn_share 的样式
            if (enterAction.equals(ACTION_EDIT_ESSAY)) {
                ((Button) helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.common_brown));
                // The add look and enabled state are set on every bind, before the pid check, so
                // only a matching pid switches this row to the added look.
                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_add_text);
                Logger.debug("pids:" + pids);
                // For example, with pids {"7","9"}, a row whose pid is "9" is disabled and labeled
                // as added.
                if (pids != null && pids.length > 0) {
                    for (int i = 0; i < pids.length; i++) {
                        if (pids[i].equals(item.pid)) {
                            helper.getView(R.id.btn_share).setEnabled(false);
                            helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_have_add_text);
                            ((Button) helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.text_black));
                            helper.setText(R.id.btn_share, getString(R.string.dist_add_product_added));
                        }
                    }
                }
            }

            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailPics = item.detailpics;
                    // Joins detailpics with commas, so {"u1","u2"} becomes "u1,u2" and an empty
                    // list gives "".
                    StringBuilder urls = new StringBuilder();
                    for (int i = 0; i < detailPics.size(); i++) {
                        String url = detailPics.get(i);
                        if (urls.length() != 0) {
                            urls.append(",");
                        }
                        urls.append(url);
                    }
                    shareUrls = urls.toString();
                    productName = item.name;
                    Logger.debug("pid：" + item.pid);
                    // In edit mode the item is posted on EventBus for whichever subscriber takes
                    // ProductListInfo. The screen then returns to DistProductSearchActivity with
                    // FROM_SEARCH_ACTION and CLEAR_TOP, without sharing.
                    if (enterAction.equals(ACTION_EDIT_ESSAY)) {
                        EventBus.getDefault().post(item);
                        Intent intent = new Intent();
                        intent.setClass(appContext, DistProductSearchActivity.class);
                        intent.putExtra(ENTER_ACTION_EXTRA, FROM_SEARCH_ACTION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // Builds the share target from the product id and the channel value of the
                        // last successful response.
                        String shareTargetUrl = DistFindManager.getInstance(context).getShareUrl(item.pid, searchResult.obj.g_chan);
                        RebateProductShareActivity.getInstance(DistProductSearchResultActivity.this, context)
                                .showShare(item.name, appContext.getString(R.string.share_content3), item.logourl,
                                        shareTargetUrl, true, MoneyFormatter.formatAmount(item.unit_commission),
                                        item.sellingpoint, item.descword);
                        // The listener is set after showShare on the object getInstance returns,
                        // and the callback uses the URL captured for this item.
                        RebateProductShareActivity.getInstance(DistProductSearchResultActivity.this, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                            @Override
                            public void onChannelClick(String channel) {
                                // Every channel is recorded first. Channel "11" then opens
                                // ShareMorePicActivity with the joined picture URLs, and any other
                                // channel is recorded as a product share.
                                DistEditManager.getInstance(context).recordShareChannel(channel, shareTargetUrl, SEARCH_RESULT_FLAG);
                                if ("11".equals(channel)) {
                                    Intent intent = new Intent(appContext, ShareMorePicActivity.class);
                                    intent.putExtra(URLS_EXTRA, shareUrls);
                                    intent.putExtra(PRODUCT_NAME_EXTRA, productName);
                                    intent.putExtra(SHARE_URL_EXTRA, shareTargetUrl);
                                    intent.putExtra(PRODUCT_ID_EXTRA, item.pid);
                                    Logger.debug("picUrls:" + shareUrls);
                                    appContext.startActivity(intent);
                                } else {
                                    DistEditManager.getInstance(appContext.getApplicationContext()).recordProductShare(item.pid, channel);
                                }
                            }
                        });
                    }
                }
            });

            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    intent.putExtra("EXTRA_DIST", true);
                    // The detail page gets the hide flag as true only when entered in edit-essay
                    // mode.
                    intent.putExtra("EXTRA_HIDE_VIEW", enterAction.equals(ACTION_EDIT_ESSAY));
                    intent.setClass(DistProductSearchResultActivity.this, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private String[] getSearchHistory() {
        String history = UserManager.getInstance(this).getProductSearchHistory();
        // An empty or missing stored value gives a zero-length array, and anything else is split
        // on commas.
        return TextUtils.isEmpty(history) ? new String[0] : history.split(",");
    }

    /**
     * Moves the value to the front and removes its earlier copy. For example, with historyItems
     * {b,a,c}, saving "a" stores "a,b,c".
     */
    private void saveHistory(String value) {
        if (!TextUtils.isEmpty(value)) {
            int size = historyItems.size();
            // With no items shown yet, the value alone replaces whatever is stored.
            if (size == 0) {
                UserManager.getInstance(this).saveProductSearchHistory(value);
                return;
            }
            HashMap<String, String> tempMap = null;
            for (HashMap<String, String> map : historyItems) {
                if (value.equals(map.get("name"))) {
                    tempMap = map;
                }
            }
            if (tempMap != null) {
                historyItems.remove(tempMap);
            }
            StringBuilder builder = new StringBuilder();
            builder.append(value);
            // The stored string is not capped. It is built from historyItems, which holds at most
            // 10 entries, so 10 shown entries plus a new one store 11, and the next refresh reads
            // only 10.
            for (int i = 0, historySize = historyItems.size(); i < historySize; i++) {
                builder.append(",");
                builder.append(historyItems.get(i).get("name"));
            }
            UserManager.getInstance(this).saveProductSearchHistory(builder.toString());
        }
    }
}
