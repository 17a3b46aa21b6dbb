/*
 * Shows a two-column grid of product search results together with a search panel of hot words,
 * saved history and live suggestions. Requests go out through ProductRequest, and the replies come
 * back asynchronously as EventBus events, which the onEvent overloads handle only while the screen
 * sits between onResume and onPause. Paging state is held in startNum, sortType and scopeType. A
 * new search or a filter change resets startNum to 0, so the next reply replaces the list instead
 * of appending to it. History is kept in AppPrefs as one comma-joined string, copied into
 * searchHistory by loadHistory and drawn by showHistory.
 */
package com.dranerel.android.template.rebate;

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
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.view.ProductFilterBar;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.flowlayout.FlowAdapter;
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
 * Handles its own clicks for the search button, the clear-history button, history rows, their
 * delete buttons, the back button and the clear-text icon; onClick tells them apart by view
 * identity or id.
 */
public class RebateProductSearchResultActivity extends ApActivity implements View.OnClickListener {
    private static final String TAG = "RebateProductSearchResultActivity";
    /**
     * Number of items asked for per page; a reply that returns at least this many items turns
     * load-more on.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Value of EXTRA_ACTION_KEY that makes initListeners focus the box, open the search panel and
     * ask for the keyboard.
     */
    public static final String EXTRA_ENTER_FROM_MAIN_VIEW = "ENTER_FROM_MAIN_VIEW";
    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";
    /**
     * When present, its value becomes the box hint and the fallback query for performSearch when
     * the box is empty.
     */
    public static final String EXTRA_HOT_SEARCH_KEY = "EXTRA_HOT_SEARCH";
    public static final String QRY_TEXT_KEY = "qryText";// 关键词
    public static final String CATEG_ID_KEY = "categId";// 一级分类
    public static final String EXTRA_SECOND_CATEG_ID = "secondCategId";// 二级分类

    private EditText keywordEditText;
    private LinearLayout searchLayout;
    private LinearLayout historyLayout;
    private ImageView clearHistoryButton;
    private TextView noDataText;

    /**
     * In-memory copy of at most 10 history keywords, newest first, rebuilt from AppPrefs by each
     * loadHistory call.
     */
    private List<String> searchHistory;
    private String queryText;
    private String categoryId;
    private String secondCategoryId;
    private String hotSearchWord;

    private RecyclerView productRecyclerView;
    private ProductGridAdapter productAdapter;
    private HeaderRecyclerAdapter wrapperAdapter;
    /**
     * Offset of the next page to request; 0 means the first page. After each successful reply it
     * is replaced by the startNum the reply carries.
     */
    private int startNum = 0;
    /**
     * Sort and scope sent with each search; they start at these defaults and are replaced by the
     * filter bar's choices.
     */
    private String sortType = "DATE";
    private String scopeType = "ALL";

    private TagFlowLayout hotSearchTagLayout;
    private LinearLayout hotSearchView;
    private LinearLayout historyContainer;
    private ScrollView searchScrollView;
    private View clearButton;
    private ProductFilterBar filterView;
    private FillListView associationListView;
    private LinearLayout hotAndHistoryContainer;
    private BaseListAdapter<String> associationAdapter;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_result_activity_template);
        // Order matters: initViews reads the extras and creates the adapters and the
        // history list that loadSearchResults and showHistory use, and
        // initListeners wires listeners onto views bound there.
        enableSwipe();
        initViews();
        loadSearchResults();
        requestHotSearchWords();
        showHistory();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the category, sub-category and query extras, binds the views and creates the result
     * and suggestion machinery that later calls depend on.
     */
    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        categoryId = getIntent().getStringExtra(CATEG_ID_KEY);
        secondCategoryId = getIntent().getStringExtra(EXTRA_SECOND_CATEG_ID);
        queryText = getIntent().getStringExtra(QRY_TEXT_KEY);

        searchLayout = (LinearLayout) findViewById(R.id.searchView);
        historyLayout = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (ImageView) findViewById(R.id.clearHistoryBtn);
        keywordEditText = (EditText) findViewById(R.id.searchKeywordET);
        // With no query extra the box stays empty, so only the hint set below shows.
        if (!TextUtils.isEmpty(queryText)) {
            keywordEditText.setText(queryText);
        }

        if (getIntent().hasExtra(EXTRA_HOT_SEARCH_KEY)) {
            hotSearchWord = getIntent().getStringExtra(EXTRA_HOT_SEARCH_KEY);
            keywordEditText.setHint(hotSearchWord);
        }

        searchHistory = new ArrayList<String>();
        searchLayout.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        filterView = new ProductFilterBar(this);
        noDataText = (TextView) findViewById(R.id.noDataTV);
        productRecyclerView = (RecyclerView) findViewById(R.id.productRV);

        productAdapter = new ProductGridAdapter(context, R.layout.common_product_grid_item, new ArrayList<ProductItem>());
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        productRecyclerView.setLayoutManager(manager);
        // The grid adapter is wrapped so the wrapper can add load-more behaviour;
        // notifyDataSetChanged is always called on the wrapper, not on the inner adapter.
        wrapperAdapter = new HeaderRecyclerAdapter(productAdapter);
        wrapperAdapter.setContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A startNum of 0 means the first page has not come back since the last reset, so
                // a load-more now would ask for the first page a second time.
                if (startNum != 0) {
                    loadSearchResults();
                }
            }
        });
        productRecyclerView.setAdapter(wrapperAdapter);

        searchScrollView = (ScrollView) findViewById(R.id.searchSV);
        historyContainer = (LinearLayout) findViewById(R.id.historyLL);
        hotSearchTagLayout = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        hotSearchView = (LinearLayout) findViewById(R.id.showHotSearchView);

        hotSearchTagLayout.setOnTagClickListener(new TagFlowLayout.TagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchFor((String) view.getTag());
                Logger.debug("position:" + position);
                // Positions are reported 1-based, so the third tag reports "11006.1.3".
                Report.getInstance().reportClick(String.format("11006.1.%d", position + 1), AppPrefs.getUin());
                return true;
            }
        });
        clearButton = findViewById(R.id.searchCleanIV);
        clearButton.setOnClickListener(this);
        associationListView = (FillListView) findViewById(R.id.searchAssociationLV);

        hotAndHistoryContainer = (LinearLayout) findViewById(R.id.hotAndHistoryLL);
        keywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the box width does not
                // jump while typing.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and brings back the hot/history panel. Any
                // other text asks for suggestions, whose reply is handled by
                // onEvent(BeanProductSearchLinkWord).
                String keyword = keywordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    hotAndHistoryContainer.setVisibility(View.VISIBLE);
                    associationListView.setVisibility(View.GONE);
                } else {
                    ProductRequest.getInstance().getSearchLinkWordAlt(keyword);
                }
            }
        });

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // The empty view's reload simply repeats loadSearchResults with the current startNum and
        // filters.
        emptyView.setNoReloadProgress(true);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadSearchResults();
            }
        });
    }

    /**
     * Sets up the focus, keyboard-action, filter and suggestion listeners. When the screen is
     * entered from the main view it also opens the search panel at once.
     */
    public void initListeners() {
        if (getIntent().hasExtra(EXTRA_ACTION_KEY)) {
            if (getIntent().getStringExtra(EXTRA_ACTION_KEY).equals(EXTRA_ENTER_FROM_MAIN_VIEW)) {
                keywordEditText.setFocusable(true);
                keywordEditText.setFocusableInTouchMode(true);
                keywordEditText.requestFocus();
                searchScrollView.setVisibility(View.VISIBLE);
                // The history is loaded and drawn here so the panel is filled before the user
                // types anything.
                loadHistory();
                showHistory();
                if (searchHistory.size() == 0) {
                    clearHistoryButton.setVisibility(View.GONE);
                } else {
                    clearHistoryButton.setVisibility(View.VISIBLE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive(); //isOpen若返回true，则表示输入法打开
                if (!isOpen) {
                    // The whole mode is replaced, so the manifest's adjustPan is passed again.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }

        // Focus opens the panel and reloads the history each time, so deletions and new searches
        // show up. Losing focus hides the panel again; performSearch and searchFor clear focus on
        // purpose to close it.
        keywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    searchScrollView.setVisibility(View.VISIBLE);
                    loadHistory();
                    showHistory();
                    if (searchHistory.size() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchScrollView.setVisibility(View.GONE);
                }
            }
        });

        keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 starts a search and consumes the event; any other action
                // returns false so the default handling runs.
                if (actionId == 3) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // A filter change drops the current results and resets startNum, so loadSearchResults
        // shows the loading dialog and the reply fills the list from scratch.
        filterView.setFilterListener(new ProductFilterBar.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(String sortTyped, String scoped) {
                sortType = sortTyped;
                scopeType = scoped;
                productAdapter.clear();
                wrapperAdapter.notifyDataSetChanged();
                startNum = 0;
                loadSearchResults();
            }
        });

        associationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (associationAdapter != null) {
                    // Setting the text fires afterTextChanged, which sends one more suggestion
                    // request before performSearch reads the same text.
                    keywordEditText.setText((CharSequence) associationAdapter.getItem(position));
                    Report.getInstance().reportClick(String.format("11006.2.%d", position + 1), AppPrefs.getUin());
                    performSearch();
                }
            }
        });
    }

    /**
     * Reloads the history from AppPrefs and rebuilds every row. Each row is tagged with a
     * HistoryEntry holding its 1-based index and keyword, and its delete button is tagged with the
     * keyword string; onClick reads both tags.
     */
    private void showHistory() {
        loadHistory();
        historyContainer.removeAllViews();
        if (searchHistory.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            clearHistoryButton.setVisibility(View.VISIBLE);
            int i = 1;
            for (String keyword : searchHistory) {
                View view = View.inflate(this, R.layout.dist_product_search_history_item, null);
                TextView textView = (TextView) view.findViewById(R.id.historyTV);
                textView.setText(keyword);
                view.setTag(new HistoryEntry(i++, keyword));
                view.setOnClickListener(this);
                View delBtn = view.findViewById(R.id.delBtn);
                delBtn.setTag(keyword);
                delBtn.setOnClickListener(this);
                historyContainer.addView(view);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
        }
    }

    private void requestHotSearchWords() {
        // TAG is sent along with the request so onEvent can recognise the reply meant for this
        // screen.
        ProductRequest.getInstance().getHotSearchAltWithExtra(1, TAG);
    }

    /**
     * Uses the category search only when both category ids are non-empty; otherwise it searches by
     * queryText. For example, an intent with categId set but no secondCategId goes to the keyword
     * search.
     */
    private void loadSearchResults() {
        if (startNum == 0) {
            // Only a first-page load shows the blocking dialog; load-more pages load without it.
            showLoadingDialog();
        }
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(secondCategoryId)) {
            ProductRequest.getInstance().searchProductsByCategoryV2(sortType, scopeType, startNum, PAGE_SIZE, categoryId, secondCategoryId);
        } else {
            ProductRequest.getInstance().searchProductsV2(sortType, scopeType, startNum, PAGE_SIZE, queryText);
        }
    }

    /**
     * Handles a page of results. On success it replaces or extends the list, sets load-more and
     * shows the no-data text when the list is empty. On failure it turns load-more off and shows
     * the error. Either way the loading dialog is dismissed.
     */
    public void onEvent(BeanProductSearchItemList bean) {
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            if (bean.data != null) {
                if (startNum == 0) {
                    // A reply to a first-page request clears whatever is still shown before adding
                    // the new items.
                    productAdapter.clear();
                }
                productAdapter.addAll(bean.data.list);
                wrapperAdapter.notifyDataSetChanged();
                // A full page may have more behind it: 10 items turn load-more on, while 7 items
                // or a null list turn it off.
                if (bean.data.list != null && bean.data.list.size() >= PAGE_SIZE) {
                    wrapperAdapter.setLoadMoreEnabled(true);
                } else {
                    wrapperAdapter.setLoadMoreEnabled(false);
                }
                // The next offset comes from the server rather than being counted locally. If the
                // reply has no data, startNum and the list stay as they were.
                startNum = bean.data.startNum;
            }
            if (productAdapter.getItemCount() == 0) {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.product_search_empty));
            } else {
                noDataText.setVisibility(View.GONE);
            }
        } else {
            wrapperAdapter.setLoadMoreEnabled(false);
            emptyView.showError(bean.desc);
            // When isLoaded reports true, a toast is shown on top of the error view.
            if (emptyView.isLoaded()) {
                ToastUtil2.show(context, getString(R.string.text_network_error));
            }
        }
        dismissLoadingDialog();
    }

    public void onEvent(BeanProductSearchHotSearch bean) {
        // Only replies for which isEquals(TAG) holds are handled. With no words or a failed reply,
        // the whole hot-search block is hidden.
        if (bean != null && bean.isEquals(TAG)) {
            if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
                hotSearchTagLayout.setAdapter(new FlowAdapter<String>(bean.data) {
                    @Override
                    public View getView(TagView tagView, FlowLayout parent, int position, String hotSearchWord) {
                        TextView attr = (TextView) View.inflate(RebateProductSearchResultActivity.this, R.layout.dist_hot_search_tv, null);
                        attr.setTag(hotSearchWord);
                        attr.setText(hotSearchWord);
                        return attr;
                    }
                });
                hotSearchView.setVisibility(View.VISIBLE);
            } else {
                hotSearchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any reply while the box has text, even an empty one, hides the hot/history panel and shows
     * the suggestion list. The adapter is created on the first non-empty reply, which is why the
     * item click handler checks it for null.
     */
    public void onEvent(BeanProductSearchLinkWord bean) {
        // A reply that comes back after the box was emptied is dropped, so it cannot hide the
        // hot/history panel that afterTextChanged just showed.
        if (TextUtils.isEmpty(keywordEditText.getText().toString().trim())) {
            return;
        }
        if (bean.isSuccessCode() && bean.data != null && bean.data.length > 0) {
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
                associationAdapter.clear();
            }
        }
        hotAndHistoryContainer.setVisibility(View.GONE);
        associationListView.setVisibility(View.VISIBLE);
    }

    /**
     * Searches for the trimmed box text. When that is empty it falls back to the hot search word,
     * first cutting off its first six characters if it begins with the product_search_everyone
     * string. The cut is stored back into hotSearchWord.
     */
    private void performSearch() {
        queryText = keywordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(queryText)) {
            if (hotSearchWord != null && hotSearchWord.startsWith(getString(R.string.product_search_everyone))) {
                hotSearchWord = hotSearchWord.substring(6);
            }
            queryText = hotSearchWord;
        }
        // If there is still no query, nothing is searched or saved, but the keyboard is hidden
        // anyway.
        if (!TextUtils.isEmpty(queryText)) {
            saveHistoryKeyword(queryText);
            startNum = 0;
            // Clearing both category ids makes loadSearchResults, and any later load-more, use the
            // keyword search.
            categoryId = "";
            secondCategoryId = "";
            filterView.resetToDefault();
            loadSearchResults();
            searchScrollView.setVisibility(View.GONE);
            keywordEditText.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive(); //isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);//强制隐藏键盘
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == searchLayout) {
            performSearch();
        } else if (v == clearHistoryButton) {
            // An empty stored string is read by loadSavedHistory as no entries, so the reload
            // below leaves searchHistory empty.
            AppPrefs.setSearchHistory("");
            loadHistory();
            showHistory();
            if (searchHistory.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        } else if (id == R.id.historyRL) {
            // History rows carry a HistoryEntry tag, which is why the cast here differs from the
            // delete button's.
            searchFor(((HistoryEntry) v.getTag()).keyword);
        } else if (id == R.id.delBtn) {
            // the delete button is tagged with the keyword itself
            removeHistoryKeyword((String) v.getTag());
        } else if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.searchCleanIV) {
            keywordEditText.setText("");
        }
    }

    /**
     * Runs a search for a hot tag or history keyword. Unlike performSearch, it uses the text as
     * given, with no trimming or hint fallback, and it scrolls the grid back to the top. Setting
     * the box text also fires a suggestion request.
     */
    private void searchFor(String search) {
        saveHistoryKeyword(search);
        queryText = search;
        keywordEditText.setText(queryText);
        categoryId = "";
        secondCategoryId = "";
        startNum = 0;
        filterView.resetToDefault();
        loadSearchResults();
        productRecyclerView.smoothScrollToPosition(0);
        searchScrollView.setVisibility(View.GONE);
        keywordEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive(); //isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);//强制隐藏键盘
        }
    }

    /**
     * Copies at most the first 10 stored keywords into searchHistory, dropping what it held
     * before.
     */
    private void loadHistory() {
        searchHistory.clear();
        String[] keywords = loadSavedHistory();

        for (int i = 0; i < keywords.length && i < 10; i++) {
            searchHistory.add(keywords[i]);
        }
    }

    private String[] loadSavedHistory() {
        String history = AppPrefs.getSearchHistory();
        // For example, "b,a" gives ["b","a"], while an empty or null string gives no entries
        // rather than a single empty keyword.
        return TextUtils.isEmpty(history) ? new String[0] : history.split(","); // separator is ","
    }

    /**
     * Stores value as the newest entry and drops any earlier copy. With searchHistory [a,b] and
     * value b, the stored string becomes "b,a". It builds from the in-memory list, so that list
     * must have been loaded first; the list itself is not updated here.
     */
    private void saveHistoryKeyword(String value) {
        if (!TextUtils.isEmpty(value)) {
            int size = searchHistory.size();
            // An empty in-memory list means nothing was stored, so the stored string is just the
            // value.
            if (size == 0) {
                AppPrefs.setSearchHistory(value);
            } else {
                if (searchHistory.contains(value)) {
                    searchHistory.remove(value);
                }

                StringBuilder builder = new StringBuilder();
                builder.append(value);
                int tempSize = searchHistory.size();
                for (int i = 0; i < tempSize; i++) {
                    builder.append(",");
                    builder.append(searchHistory.get(i));
                }

                // Up to 10 older keywords follow the new one, so the stored string can hold 11;
                // loadHistory reads back only the first 10.
                AppPrefs.setSearchHistory(builder.toString());
            }
        }
    }

    /**
     * Writes the history back without value and redraws it. For example, [c,b,a] with b removed
     * stores "c,a". Removing the last entry stores "", which reads back as an empty history.
     */
    private void removeHistoryKeyword(String value) {
        if (searchHistory.contains(value)) {
            searchHistory.remove(value);
        }

        StringBuilder builder = new StringBuilder();
        int tempSize = searchHistory.size();
        for (int i = 0; i < tempSize; i++) {
            builder.append(searchHistory.get(i));
            if (i < tempSize - 1) {
                builder.append(",");
            }
        }
        AppPrefs.setSearchHistory(builder.toString());
        showHistory();
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        if (searchScrollView.getVisibility() == View.VISIBLE) {
            scrollToTop(searchScrollView);
        } else {
            scrollToTop(productRecyclerView);
        }
    }

    /**
     * Binds each ProductItem into one grid cell and opens the product detail screen when the cell
     * is tapped.
     */
    class ProductGridAdapter extends CommonAdapter<ProductItem> {
        public ProductGridAdapter(Context context, int layoutId, List<ProductItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper holder, final ProductItem item, final int position) {
            holder.setText(R.id.itemNameTV, item.itemTitle);
            holder.setText(R.id.itemPriceTV, PriceFormatter.formatPriceText(mContext, item.salePrice));
            holder.setText(R.id.itemOriginTV, item.country);

            // The tag row shows when either tag text is present. With activtyTag empty but
            // activityPrefixTag set, the first branch hides the row and the second shows it again.
            if (!TextUtils.isEmpty(item.activtyTag)){
                holder.setText(R.id.tagcontent, item.activtyTag);
                holder.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.tag_ll).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.activityPrefixTag)){
                holder.setText(R.id.tagtime, item.activityPrefixTag);
                holder.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            }else{
                holder.setText(R.id.tagtime, "");
            }

            // The label shows only when activityTitle is set and activtyTag is empty, so a cell
            // never shows both the tag row text and the label.
            if(!TextUtils.isEmpty(item.activityTitle)){
                if(TextUtils.isEmpty(item.activtyTag)) {
                    holder.setText(R.id.lable, item.activityTitle);
                    holder.getView(R.id.lable).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.lable).setVisibility(View.GONE);
                }
            }else{
                holder.getView(R.id.lable).setVisibility(View.GONE);
            }

            SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.itemImageIV);
            draweeView.setAspectRatio(1f);
            ImageLoader.loadImage(draweeView, item.itemLogoUrl);
            ImageLoader.configure(draweeView);

            TextView sellerOutTV = (TextView) holder.getView(R.id.sellerOutTV);
            // The sold-out marker shows only when inventory is exactly 0.
            if (item.inventory == 0) {
                sellerOutTV.setVisibility(View.VISIBLE);
            } else {
                sellerOutTV.setVisibility(View.GONE);
            }

            // The click passes the item code and a 1-based position tag, so the first cell sends
            // "13006.1.1".
            holder.getView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    intent.putExtra("EXTRA_PTAG", String.format("13006.1.%d", (position + 1)));
                    RebateProductSearchResultActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Tag object that showHistory puts on each history row, giving the row's 1-based index and its
     * keyword; onClick reads the keyword to run the search.
     */
    public class HistoryEntry {
        int position = 1;
        String keyword;

        public HistoryEntry(int position, String keyword) {
            this.position = position;
            this.keyword = keyword;
        }
    }
}
