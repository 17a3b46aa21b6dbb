/*
 * Shows product search results in a two-column, paged grid, together with a search box that opens
 * a panel of saved keywords and hot-search tags, and a suggestion list while the user types.
 * Requests go out through the ProductRequest singleton, and their results come back as EventBus
 * events handled by the onEvent overloads, which receive them only between onResume and onPause.
 * The startNum field is the shared paging cursor: zero means a new search (loading dialog shown,
 * list replaced), and each successful page replaces it with the server's value. Search history is
 * kept in AppPrefs as one comma-joined string, and historyKeywords holds up to ten of those
 * entries in memory. Any keyword search clears the category ids, so loadProducts switches from a
 * category query to a text query.
 */
package com.dranerel.android.template.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductSearchHotSearch;
import com.dranerel.android.template.bean.BeanProductSearchItemList;
import com.dranerel.android.template.bean.BeanProductSearchLinkWord;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.product.view.ProductFilterBar;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.flowlayout.FlowLayout;
import com.dranerel.framework.widget.flowlayout.TagFlowLayout;
import com.dranerel.framework.widget.flowlayout.TagView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * [商品搜索页]<br/>
 */
public class ProductSearchResultActivity extends ApActivity implements View.OnClickListener {
    /**
     * When EXTRA_ACTION equals this value, initListeners focuses the search box, opens the history
     * panel and asks for the keyboard.
     */
    public static final String ACTION_ENTER_FROM_MAIN_VIEW = "ENTER_FROM_MAIN_VIEW";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    /**
     * The value becomes the box's hint and the fallback query when the box is submitted empty.
     */
    public static final String EXTRA_HOT_SEARCH = "EXTRA_HOT_SEARCH";
    public static final String EXTRA_QRY_TEXT = "qryText";
    /**
     * The category query is used only when both this id and the second category id are non-empty.
     */
    public static final String EXTRA_CATEG_ID = "categId";
    public static final String EXTRA_SECOND_CATEG_ID = "secondCategId";
    /**
     * log tag
     */
    private static final String TAG = "ProductSearchResultActivity";
    /**
     * Sent as the page size with every request; a page with fewer items than this turns load-more
     * off.
     */
    private static final int PAGE_SIZE = 10;    // default page size
    private EditText searchEditText;    // 搜索词编辑框
    private LinearLayout searchLayout;  // 搜索控制条
    private LinearLayout historyLayout; // 搜索词历史区域
    private ImageView clearHistoryButton;   // 清空历史按钮
    private TextView noDataTextView;
    /**
     * In-memory copy of at most ten saved keywords, newest first; saveHistory and removeHistory
     * rebuild the stored string from it.
     */
    private List<String> historyKeywords;
    private String queryText;   // 搜索的关键词
    private String categoryId;  // 当前搜索分类
    private String secondCategoryId;    // 二级分类id
    private String hotSearchKeyword;    // 热搜关键词

    private RecyclerView productRecyclerView;
    private ProductItemAdapter productAdapter;
    private HeaderRecyclerAdapter wrapperAdapter;

    private TagFlowLayout hotSearchFlowLayout;
    private LinearLayout hotSearchLayout;

    /**
     * Offset sent with each request: zero starts a fresh search, and after each successful page it
     * holds the server's next offset.
     */
    private int startNum = 0;
    /**
     * The filter bar replaces this and scope; both are passed to the request unchanged.
     */
    private String sortType = "DATE";   // 排序规则
    private String scope = "ALL";   // 缩小范围

    private LinearLayout historyContainer;

    private ScrollView searchScrollView; // 搜索历史和热门搜索面板
    private View searchCleanView;    // 清空当前搜索内容
    private ProductFilterBar filterView;    // 排序筛选条

    private FillListView associationListView;   // 搜索关联结果

    private LinearLayout hotAndHistoryLayout;   // 热门搜索和历史搜索容器
    private BaseListAdapter<String> associationAdapter; // 搜索关联adapter

    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_result_activity_template);
        enableSwipe();
        // This must run first: it reads the intent extras that loadProducts uses and creates
        // historyKeywords, which showHistory fills.
        initViews();
        // The first page uses the category ids or the query text read from the intent in
        // initViews.
        loadProducts();
        // The response is tagged with TAG, so onEvent(BeanProductSearchHotSearch) can tell it from
        // hot-search replies meant for other screens.
        requestHotSearch();     // 获取热门搜索
        showHistory();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means responses that arrive while the
        // activity is paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        categoryId = getIntent().getStringExtra(EXTRA_CATEG_ID);
        secondCategoryId = getIntent().getStringExtra(EXTRA_SECOND_CATEG_ID);
        queryText = getIntent().getStringExtra(EXTRA_QRY_TEXT);

        // 初始化搜索主要控件
        searchLayout = (LinearLayout) findViewById(R.id.searchView);
        historyLayout = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (ImageView) findViewById(R.id.clearHistoryBtn);
        searchEditText = (EditText) findViewById(R.id.searchKeywordET);
        // The box is prefilled only when a query was passed in; otherwise it stays empty and shows
        // the hint.
        if (!TextUtils.isEmpty(queryText)) {
            searchEditText.setText(queryText);
        }

        // Without this extra hotSearchKeyword stays null, and performSearch checks for that before
        // using it as a fallback.
        if (getIntent().hasExtra(EXTRA_HOT_SEARCH)) {
            hotSearchKeyword = getIntent().getStringExtra(EXTRA_HOT_SEARCH);
            searchEditText.setHint(hotSearchKeyword);
        }

        historyKeywords = new ArrayList<String>();

        searchLayout.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        // 添加排序筛选条
        filterView = new ProductFilterBar(ProductSearchResultActivity.this);

        // 无数据提醒文字
        noDataTextView = (TextView) findViewById(R.id.noDataTV);

        productRecyclerView = (RecyclerView) findViewById(R.id.productRV);
        // The adapter starts with an empty list; pages are added in
        // onEvent(BeanProductSearchItemList).
        productAdapter = new ProductItemAdapter(context, R.layout.common_product_grid_item, new ArrayList<ProductItem>());
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        productRecyclerView.setLayoutManager(manager);
        // The wrapper adds the load-more footer, so later changes are announced through
        // wrapperAdapter.notifyDataChanged rather than on productAdapter.
        wrapperAdapter = new HeaderRecyclerAdapter(productAdapter);
        wrapperAdapter.setContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while startNum is zero, that is, before any page of the current search
                // has arrived; first pages come from onCreate, a search or a filter change.
                if (startNum != 0) loadProducts();
            }
        });
        productRecyclerView.setAdapter(wrapperAdapter);

        searchScrollView = (ScrollView) findViewById(R.id.searchSV);
        historyContainer = (LinearLayout) findViewById(R.id.historyLL);

        // init hot search view
        hotSearchFlowLayout = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        hotSearchLayout = (LinearLayout) findViewById(R.id.showHotSearchView);

        hotSearchFlowLayout.setOnTagClickListener(new TagFlowLayout.TagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag holds the keyword string stored by the FlowAdapter's getView in
                // onEvent(BeanProductSearchHotSearch).
                searchKeyword((String) view.getTag());
                Logger.log("position:" + position);
                // The report id uses a 1-based position: the third tag (position 2) reports
                // "11006.1.3".
                Report.getInstance().reportClick(String.format("11006.1.%d", position + 1), AppPrefs.getUin());
                return true;
            }
        });

        // clean text
        searchCleanView = findViewById(R.id.searchCleanIV);
        searchCleanView.setOnClickListener(this);

        associationListView = (FillListView) findViewById(R.id.searchAssociationLV);
        hotAndHistoryLayout = (LinearLayout) findViewById(R.id.hotAndHistoryLL);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE, so the clear icon keeps its space in the bar while
                // hidden.
                searchCleanView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty, which brings the hot/history panel
                // back and hides the suggestions.
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    hotAndHistoryLayout.setVisibility(View.VISIBLE);
                    associationListView.setVisibility(View.GONE);
                } else {
                    // A request goes out on every edit that leaves non-blank text; the reply
                    // arrives as a BeanProductSearchLinkWord event.
                    ProductRequest.getInstance().getSearchLinkWord(keyword);
                }
            }
        });
        // empty view
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // Reload asks again for the current page at the current startNum.
        emptyView.setNoReloadProgress(true);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadProducts();
            }
        });
    }

    /**
     * Attaches the focus, IME, filter and suggestion callbacks; it must run after initViews, since
     * it uses the views and filterView created there.
     */
    public void initListeners() {
        // Only an entry from the main view starts with the box focused and the history panel open.
        if (getIntent().hasExtra(EXTRA_ACTION) && getIntent().getStringExtra(EXTRA_ACTION).equals(ACTION_ENTER_FROM_MAIN_VIEW)) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();

            searchScrollView.setVisibility(View.VISIBLE);
            //显示搜索历史记录
            loadHistory();
            showHistory();

            // The clear button's visibility follows the number of entries just loaded.
            if (historyKeywords.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive is used as the test here: when it reports false, the window is asked to
            // show the keyboard as it opens.
            boolean isOpen = imm.isActive();
            if (!isOpen) {
                // The whole mode is replaced, so the manifest's adjustPan is passed again.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the history and hot-search panel and losing it closes it;
                // performSearch and searchKeyword clear focus to close the panel.
                if (hasFocus) {
                    searchScrollView.setVisibility(View.VISIBLE);
                    // Display search history
                    loadHistory();
                    showHistory();
                    if (historyKeywords.size() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchScrollView.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false,
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });
        filterView.setFilterListener(new ProductFilterBar.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(String sortTyped, String scoped) {
                // A filter change restarts paging: the list is cleared, startNum is set to zero
                // and the first page is requested with the new sort and scope.
                sortType = sortTyped;
                scope = scoped;
                productAdapter.clear();
                wrapperAdapter.notifyDataChanged();
                startNum = 0;
                loadProducts();
            }
        });
        associationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion adapter is created only when the first non-empty suggestion reply
                // arrives, so clicks before that do nothing.
                if (associationAdapter != null) {
                    // setText also fires the TextWatcher, which sends another suggestion request;
                    // performSearch then reads this text as the query.
                    searchEditText.setText((CharSequence) associationAdapter.getItem(position));
                    Report.getInstance().reportClick(String.format("11006.2.%d", position + 1), AppPrefs.getUin());
                    performSearch();
                }
            }
        });
    }

    /**
     * 刷新搜索历史列表
     */
    private void showHistory() {
        // Rebuilds the rows from AppPrefs each time, so the panel always matches the stored
        // string.
        loadHistory();
        historyContainer.removeAllViews();
        if (historyKeywords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            clearHistoryButton.setVisibility(View.VISIBLE);
            View relativeLayout;
            int index = 1;
            for (String keyword : historyKeywords) {
                // Each row's root is expected to carry the R.id.historyRL id, since onClick
                // recognizes row clicks by that id.
                relativeLayout = View.inflate(this, R.layout.dist_product_search_history_item, null);
                TextView tv = (TextView) relativeLayout.findViewById(R.id.historyTV);
                tv.setText(keyword);
                // The row tag pairs a 1-based position with the keyword, while the delete button
                // is tagged with the bare keyword; onClick reads both.
                relativeLayout.setTag(new HistoryEntry(index, keyword));
                index += 1;
                relativeLayout.setOnClickListener(this);
                View view = relativeLayout.findViewById(R.id.delBtn);
                view.setTag(keyword);
                view.setOnClickListener(this);
                historyContainer.addView(relativeLayout);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前热搜
     */
    private void requestHotSearch() {
        // TAG travels with the request and is checked by isEquals(TAG) in the matching onEvent.
        ProductRequest.getInstance().getHotSearchWithExtra(1, TAG);
    }

    /**
     * load products according to category id or search text
     */
    private void loadProducts() {
        // The dialog appears only for a first page; later pages use the list's load-more footer.
        if (startNum == 0) {
            showLoadingDialog();
        }
        // Both ids must be non-empty for a category search; searchKeyword and performSearch set
        // them to "", which switches all later loads to the text query.
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(secondCategoryId)) {
            ProductRequest.getInstance().searchProductsByCategory(sortType, scope, startNum, PAGE_SIZE, categoryId, secondCategoryId);
        } else {
            ProductRequest.getInstance().searchProducts(sortType, scope, startNum, PAGE_SIZE, queryText);
        }
    }

    public void onEvent(BeanProductSearchItemList bean) {
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            if (bean.data != null) {
                // A zero startNum marks a first page, so the list is replaced rather than appended
                // to.
                if (startNum == 0) productAdapter.clear();
                productAdapter.addData(bean.data.list);
                wrapperAdapter.notifyDataChanged();
                // With PAGE_SIZE 10, a page of 10 items keeps load-more on and a page of 7 turns
                // it off; a null list also turns it off.
                if (bean.data.list != null && bean.data.list.size() >= PAGE_SIZE) {
                    wrapperAdapter.setLoadMoreEnabled(true);
                } else {
                    wrapperAdapter.setLoadMoreEnabled(false);
                }
                // The server's startNum becomes the offset for the next load-more request.
                startNum = bean.data.startNum;
            }
            // The no-data text depends on the total item count, so it shows only when no page has
            // produced any items.
            if (productAdapter.getItemCount() == 0) {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText(getString(R.string.product_search_empty));
            } else {
                noDataTextView.setVisibility(View.GONE);
            }

        } else {
            // On failure load-more stops, and emptyView shows the response's desc and code; the
            // toast appears only when emptyView.isLoaded() is true.
            wrapperAdapter.setLoadMoreEnabled(false);
            emptyView.showError(bean.desc, bean.code);
            if (emptyView.isLoaded())
                ToastUtil2.showToast(context, getString(R.string.text_network_error));
        }
        // The dialog is dismissed whether the request succeeded or failed.
        dismissLoadingDialog();
    }

    /**
     * On Event of getting hot search words.
     *
     * @param bean bean of hot search words.
     */
    public void onEvent(BeanProductSearchHotSearch bean) {
        // Replies tagged for other screens are ignored.
        if (bean == null || !bean.isEquals(TAG)) return;
        if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
            // Each reply sets a new adapter; every tag view stores its keyword as the view tag for
            // the tag click listener.
            hotSearchFlowLayout.setAdapter(new com.dranerel.framework.widget.flowlayout.FlowAdapter<String>(bean.data) {
                @Override
                public View getView(TagView parent, FlowLayout flowLayout, int index, String hot) {
                    TextView attr = (TextView) View.inflate(ProductSearchResultActivity.this, R.layout.dist_hot_search_tv, null);
                    attr.setTag(hot);
                    attr.setText(hot);
                    return attr;
                }
            });
            // The hot-search section appears only when the reply holds at least one word;
            // otherwise it is hidden.
            hotSearchLayout.setVisibility(View.VISIBLE);
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索关联
     */
    public void onEvent(BeanProductSearchLinkWord bean) {
        // A reply that arrives after the box was cleared is dropped, so it cannot cover the panel
        // restored by afterTextChanged.
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            return;
        }
        if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
            // The adapter is built once and reused; later replies only replace its contents.
            if (associationAdapter == null) {
                associationAdapter = new BaseListAdapter<String>(this, R.layout.product_search_association_list_item) {
                    @Override
                    protected void convert(ViewHolder helper, String item) {
                        helper.setText(R.id.textView, item);
                    }
                };
                associationListView.setAdapter(associationAdapter);
            }
            associationAdapter.replaceAll(Arrays.asList(bean.data));
        } else {
            if (associationAdapter != null) {
                // An empty or failed reply clears the old suggestions, but the list is still shown
                // in place of the hot/history panel.
                associationAdapter.clear();
            }
        }
        hotAndHistoryLayout.setVisibility(View.GONE);
        associationListView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs for the keyboard search action, a tap on the search bar and a suggestion click; an
     * empty box falls back to hotSearchKeyword.
     */
    private void performSearch() {
        queryText = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(queryText)) {
            // If the hint begins with the product_search_everyone string, its first six characters
            // are cut off and the result is written back to the field.
            if (hotSearchKeyword != null && hotSearchKeyword.startsWith(getString(R.string.product_search_everyone))) {
                hotSearchKeyword = hotSearchKeyword.substring(6);
            }
            queryText = hotSearchKeyword;
        }
        // With neither text nor a hint, no search runs, but the keyboard is still hidden below.
        if (!TextUtils.isEmpty(queryText)) {
            // saveHistory builds the stored string from historyKeywords, which the focus listener
            // or showHistory has filled from AppPrefs.
            saveHistory(queryText);
            startNum = 0;
            categoryId = "";
            secondCategoryId = "";
            filterView.resetToDefault();
            loadProducts();
            searchScrollView.setVisibility(View.GONE);
            searchEditText.clearFocus();    // keep edit text out of focus
        }
        // The keyboard is hidden whether or not a search ran.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The search bar and clear button are matched by reference; history rows, delete buttons,
        // back and clear text are matched by id.
        int id = v.getId();
        if (v == searchLayout) {
            performSearch();
        } else if (v == clearHistoryButton) {
            // Storing "" makes readHistoryKeywords return an empty array, so the reload below
            // leaves the list empty.
            AppPrefs.setSearchHistory("");
            loadHistory();
            showHistory();
            if (historyKeywords.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        } else if (id == R.id.historyRL) {
            // The tag is the HistoryEntry set in showHistory; only its keyword is used.
            searchKeyword(((HistoryEntry) v.getTag()).keyword);
        } else if (id == R.id.delBtn) {
            // the delete button is tagged with the keyword itself
            removeHistory((String) v.getTag());
        } else if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.searchCleanIV) {
            // Clearing the text fires the TextWatcher, which shows the hot/history panel again and
            // hides the suggestions.
            searchEditText.setText("");
        }
    }

    /**
     * Used for hot-tag and history-row clicks; it does what performSearch does with a given
     * keyword, and also scrolls the list to the top.
     */
    private void searchKeyword(String search) {
        saveHistory(search);

        queryText = search;
        searchEditText.setText(queryText);

        categoryId = "";
        secondCategoryId = "";
        startNum = 0;
        filterView.resetToDefault();
        loadProducts();
        // Scrolls back to the first item because the new first page replaces the list.
        productRecyclerView.smoothScrollToPosition(0);
        searchScrollView.setVisibility(View.GONE);
        searchEditText.clearFocus();    // clear focus for edittext
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * The list is cleared and then refilled in stored order, newest first, with at most ten
     * entries even if more are stored.
     */
    private void loadHistory() {
        historyKeywords.clear();
        String[] history = readHistoryKeywords();
        int historyMaxLen = 10;
        //最多读取10个历史记录
        int count = history.length;
        for (int i = 0; i < count && i < historyMaxLen; i++) {
            historyKeywords.add(history[i]);
        }
    }

    /**
     * 读取本地搜索记录
     */
    private String[] readHistoryKeywords() {
        String historyString = AppPrefs.getSearchHistory();
        // An empty stored value gives an empty array rather than one empty keyword.
        return TextUtils.isEmpty(historyString) ? (new String[]{}) : historyString.split(",");
    }

    /**
     * 保存搜索同时，保存记录
     */
    private void saveHistory(String value) {
        // The new value goes first, followed by the in-memory list without its duplicate: with [a,
        // b, c] in memory, saving "b" stores "b,a,c".
        if (!TextUtils.isEmpty(value)) {
            int size = historyKeywords.size();
            // With an empty in-memory list, the stored string becomes just this value.
            if (size == 0) {
                AppPrefs.setSearchHistory(value);
            } else {
                //如果包含，先删除后进行保存
                if (historyKeywords.contains(value)) {
                    // remove(Object) removes the first matching entry from historyKeywords itself,
                    // so the in-memory list changes too.
                    historyKeywords.remove(value);
                }
                StringBuilder builder = new StringBuilder();
                builder.append(value);
                size = historyKeywords.size();
                for (int i = 0; i < size; i++) {
                    builder.append(",");
                    builder.append(historyKeywords.get(i));
                }
                AppPrefs.setSearchHistory(builder.toString());
            }
        }
    }

    /**
     * 删除搜索记录
     */
    private void removeHistory(String value) {
        // The string is rebuilt from the in-memory list without the value: removing "b" from [a,
        // b, c] stores "a,c", and removing the last entry stores "".
        if (historyKeywords.contains(value)) {
            historyKeywords.remove(value);
        }

        StringBuilder builder = new StringBuilder();
        int size = historyKeywords.size();
        for (int i = 0; i < size; i++) {
            builder.append(historyKeywords.get(i));
            if (i < size - 1) {
                builder.append(",");
            }
        }

        AppPrefs.setSearchHistory(builder.toString());
        // showHistory reads AppPrefs again, so the rows show exactly what was just written.
        showHistory();
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        // Scrolls the history panel to the top while it is showing, otherwise the product list.
        if (searchScrollView.getVisibility() == View.VISIBLE) {
            scrollToTop(searchScrollView);
        } else {
            scrollToTop(productRecyclerView);
        }
    }

    /**
     * 商品item<br/>
     */
    class ProductItemAdapter extends CommonAdapter<ProductItem> {

        public ProductItemAdapter(Context context, int layoutId, List<ProductItem> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds one product; tags, label and the sold-out view are set to shown or hidden on every
         * path because recycled rows keep their old state.
         */
        @Override
        protected void convert(ViewHolderHelper holder, final ProductItem item, final int position) {
            holder.setText(R.id.itemNameTV, item.itemTitle);
            holder.setText(R.id.itemPriceTV, PriceFormatter.formatPriceText(context, item.salePrice));
            holder.setText(R.id.itemOriginTV, item.country);
            // tag_ll ends up visible when the activity tag or the prefix tag is non-empty: it may
            // be hidden here and then shown again by the prefix check below.
            if (!TextUtils.isEmpty(item.activtyTag)) {
                holder.setText(R.id.tagcontent, item.activtyTag);
                holder.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            } else {
                // cleared, or a reused row keeps the tag of the product it showed before
                holder.setText(R.id.tagcontent, "");
                holder.getView(R.id.tag_ll).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.activityPrefixTag)) {
                holder.setText(R.id.tagtime, item.activityPrefixTag);
                holder.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            } else {
                holder.setText(R.id.tagtime, "");
            }

            // The activity title appears in the label only when there is no activity tag;
            // otherwise the label stays hidden.
            if (!TextUtils.isEmpty(item.activityTitle)) {
                if (TextUtils.isEmpty(item.activtyTag)) {
                    holder.setText(R.id.lable, item.activityTitle);
                    holder.getView(R.id.lable).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.lable).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.lable).setVisibility(View.GONE);
            }

            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.itemImageIV);
            // An aspect ratio of 1 makes each product image square.
            draweeView.setAspectRatio(1f);
            ImageLoader.load(draweeView, item.itemLogoUrl);
            ImageLoader.applyStyle(draweeView);
            TextView sellerOutTV = (TextView) holder.getView(R.id.sellerOutTV);
            // Only an inventory of exactly zero shows the sold-out view.
            if (item.inventory == 0) {
                sellerOutTV.setVisibility(View.VISIBLE);
            } else {
                sellerOutTV.setVisibility(View.GONE);
            }

            holder.getView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    // The ptag uses the 1-based position captured when the row was bound: position
                    // 0 gives "13006.1.1".
                    intent.putExtra("EXTRA_PTAG", String.format("13006.1.%d", position + 1));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Tag set on each history row: the 1-based position in the list together with the keyword the
     * row shows.
     */
    public class HistoryEntry {
        int index = 1;
        String keyword;

        public HistoryEntry(int index, String keyword) {
            this.index = index;
            this.keyword = keyword;
        }
    }
}
