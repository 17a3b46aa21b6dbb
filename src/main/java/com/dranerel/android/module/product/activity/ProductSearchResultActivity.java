/*
 * Runs a paged product search and keeps a history of typed keywords. The search criteria (keyword,
 * category id, function id, scope and page) live in fields. requestSearch sends them through
 * ProductApi, and the reply comes back later as a ProductSearchResultList event; onEvent either
 * replaces or extends the result list depending on pageNo. A search restarts from page 1 when a
 * keyword is submitted, a history entry is tapped or the scope radio changes, while the load-more
 * footer moves pageNo forward. Past keywords are stored by UserManager as one comma-separated
 * string, loaded into historyData for the dropdown list, and rewritten newest first on each
 * non-empty submit.
 */
package com.dranerel.android.module.product.activity;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.product.api.ProductApi;
import com.dranerel.lib.module.product.bean.ProductSearchResultList;
import com.dranerel.lib.module.user.manager.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSearchResultActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Number of items asked for per request, passed with pageNo on every call to search.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * This is a value, not a key: when the KEY_ACTION extra equals this string, setupListeners
     * starts the screen in typing mode.
     */
    public static final String KEY_ENTER_FROM_MAIN_VIEW = "ENTER_FROM_MAIN_VIEW";
    public static final String KEY_ACTION = "EXTRA_ACTION";
    public static final String KEY_QRY_TEXT = "qryText";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_FUNC_ID = "funcId";
    private EditText keywordEditText;
    private LinearLayout icSearchKeywordLayout;
    private LinearLayout cancelSearchLayout;
    private LinearLayout historyLayout;
    private ImageView icSearchKeywordImage;
    private Button clearHistoryButton;
    private ListView historyListView;
    private SimpleAdapter historyAdapter;
    /**
     * Backing list of the history SimpleAdapter. Each map holds one keyword under "name", the key
     * the adapter binds to historyTV. The list is refilled in place, so the adapter keeps working
     * on the same list object.
     */
    private List<HashMap<String, String>> historyData;

    private RadioGroup scopeRadioGroup;
    private RadioButton scopeAllRadio;
    private RadioButton scopeNewRadio;
    private RadioButton scopeSelfRadio;
    private RadioButton scopeOverSeaRadio;
    private TextView noDataTextView;
    private ProductSearchAdapter productAdapter;

    private String entryFrom;
    private String queryText;
    private String categoryId;
    private String funcId;

    private ListView resultListView;
    private int scopeType = 1;//1,全部,2,新品,3,自营,4,海淘
    /**
     * Page of the current search, starting at 1; onEvent treats page 1 as a fresh result set and
     * clears the list first.
     */
    private int pageNo = 1;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Order matters here: initViews creates historyData and finds historyListView, both of which
     * initHistoryAdapter needs, and setupListeners uses historyAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_result_activity);
        initViews();
        initHistoryAdapter();
        setupListeners();
    }

    /**
     * Results arrive as EventBus events, so onEvent receives them only while registered, from
     * onResume to onPause.
     */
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

    private void initViews() {
        // Optional filters from the launching intent, any of which may be null. They go to search
        // unchanged until a keyword submit or a history tap resets category and function to empty
        // strings.
        this.categoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);
        this.funcId = getIntent().getStringExtra(KEY_FUNC_ID);
        this.queryText = getIntent().getStringExtra(KEY_QRY_TEXT);

        icSearchKeywordLayout = (LinearLayout) findViewById(R.id.icSearchKeywordView);
        cancelSearchLayout = (LinearLayout) findViewById(R.id.cancelSearchView);
        historyLayout = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (Button) findViewById(R.id.clearHistoryBtn);
        icSearchKeywordImage = (ImageView) findViewById(R.id.icSearchKeywordIV);
        keywordEditText = (EditText) findViewById(R.id.searchKeywordET);
        // Prefills the box so the shown keyword matches the query used by the first request.
        if (!TextUtils.isEmpty(queryText)) {
            keywordEditText.setText(queryText);
        }
        historyData = new ArrayList<>();
        icSearchKeywordLayout.setOnClickListener(this);
        cancelSearchLayout.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        historyListView = (ListView) findViewById(R.id.historyLV);
        historyListView.setOnItemClickListener(this);

        scopeAllRadio = (RadioButton) findViewById(R.id.scopeAllRB);
        scopeNewRadio = (RadioButton) findViewById(R.id.scopeNewRB);
        scopeSelfRadio = (RadioButton) findViewById(R.id.scopeSelfRB);
        scopeOverSeaRadio = (RadioButton) findViewById(R.id.scopeOverSeaRB);
        scopeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        noDataTextView = (TextView) findViewById(R.id.noDataTV);

        productAdapter = new ProductSearchAdapter(appContext, R.layout.product_search_result_item);
        resultListView = (ListView) findViewById(R.id.searchProductLV);
        resultListView.setAdapter(productAdapter);
        resultListView.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more step asks for the next page with the same criteria; because
                // pageNo is then above 1, onEvent appends rather than replaces.
                pageNo++;
                requestSearch();
            }
        });
        // Initial search: scope 1 and page 1, with whatever filters the intent supplied.
        scopeType = 1;
        productAdapter.clear();
        productAdapter.notifyDataSetChanged();
        pageNo = 1;
        requestSearch();
    }

    public void setupListeners() {
        // Only a launch with the main-view action starts with the box focused, history shown and
        // the keyboard requested.
        if (getIntent().hasExtra(KEY_ACTION) && getIntent().getStringExtra(KEY_ACTION).equals(KEY_ENTER_FROM_MAIN_VIEW)) {
            keywordEditText.setFocusable(true);
            keywordEditText.setFocusableInTouchMode(true);
            keywordEditText.requestFocus();
            historyLayout.setVisibility(View.VISIBLE);
            refreshHistoryList();
            historyAdapter.notifyDataSetChanged();
            // The clear button is hidden whenever there is nothing to clear.
            if (historyAdapter.getCount() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                clearHistoryButton.setVisibility(View.VISIBLE);
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            // isActive() with no argument reports whether any view is active in the input method;
            // the keyboard is requested only when none is.
            if (!isOpen) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }

        keywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reloads history from storage, so keywords saved since it was last
                // shown appear. Losing focus hides the list, which submitSearch and history taps
                // trigger through clearFocus.
                if (hasFocus) {
                    historyLayout.setVisibility(View.VISIBLE);
                    refreshHistoryList();
                    historyAdapter.notifyDataSetChanged();
                    if (historyAdapter.getCount() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });

        keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled and consumed; returning false for
                // other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(appContext.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    flag = true;
                }
                return flag;
            }

        });

        scopeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its scope code; an unrecognised id falls back to 1.
                switch (checkedId) {
                    case R.id.scopeAllRB:
                        scopeType = 1;
                        break;
                    case R.id.scopeNewRB:
                        scopeType = 2;
                        break;
                    case R.id.scopeSelfRB:
                        scopeType = 3;
                        break;
                    case R.id.scopeOverSeaRB:
                        scopeType = 4;
                        break;
                    default:
                        scopeType = 1;
                        break;
                }

                // A scope change restarts the current search from page 1 and keeps the keyword and
                // filters. The list is emptied at once rather than when onEvent runs.
                productAdapter.clear();
                productAdapter.notifyDataSetChanged();
                pageNo = 1;
                requestSearch();
            }
        });
    }

    /**
     * historyData must already exist; SimpleAdapter keeps a reference to that list, which is why
     * refreshHistoryList refills it instead of replacing it.
     */
    private void initHistoryAdapter() {
        refreshHistoryList();
        historyAdapter = new SimpleAdapter(this, historyData, R.layout.product_search_history_item, new String[]{"name"}, new int[]{R.id.historyTV});
        historyListView.setAdapter(historyAdapter);
    }

    private void requestSearch() {
        // Scope is sent as a string, so 3 becomes "3". Nothing is returned here; the outcome is
        // delivered to onEvent.
        ProductApi.getInstance(appContext.getApplicationContext()).search("" + scopeType, queryText, categoryId, funcId, pageNo, PAGE_SIZE);
    }

    public void onEvent(ProductSearchResultList bean) {
        if (bean.errCode == 0) {
            // Page 1 replaces the list, so rows from an earlier keyword or scope never sit above
            // the new ones.
            if (pageNo == 1) {
                productAdapter.clear();
            }
            // This comparison counts the incoming page as well. With totalNum 25 and 20 items
            // shown, a page of 5 makes it false, since the list then holds all 25.
            if (productAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                // The second argument is true only when the server still holds items beyond this
                // page. The first argument is whether this page came back empty.
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            productAdapter.addAll(bean.obj.list);
            // The empty message depends on the total after appending, so an empty later page keeps
            // the earlier rows and no message appears.
            if (productAdapter.getCount() == 0) {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText(getString(R.string.product_search_empty));
            } else {
                noDataTextView.setVisibility(View.GONE);
            }
        } else {
            // On failure nothing is added and load-more is finished with both flags false.
            ToastUtils.show(appContext, getString(R.string.text_network_error));
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    private void submitSearch() {
        // Trimming means "  shoes " is searched and stored as "shoes"; a blank box does nothing at
        // all.
        queryText = keywordEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(queryText)) {
            saveHistory(queryText);
            // The list is not cleared here; onEvent clears it because pageNo is 1.
            pageNo = 1;
            // A typed keyword drops the category and function filters from the launching intent,
            // while the selected scope stays.
            categoryId = "";
            funcId = "";
            requestSearch();
            historyLayout.setVisibility(View.GONE);
            keywordEditText.clearFocus();

        }
    }

    @Override
    public void onClick(View v) {
        // The search icon does the same as the keyboard's search action: submit, then hide the
        // keyboard.
        if (v == icSearchKeywordLayout) {
            submitSearch();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(icSearchKeywordLayout.getWindowToken(), 0);
            }

        } else if (v == cancelSearchLayout) {
            finish();
        } else if (v == clearHistoryButton) {
            // Clearing stores an empty string, which loadHistory turns into an empty array, so the
            // list empties and the button hides.
            UserManager.getInstance(this).setSearchHistory("");
            refreshHistoryList();
            historyAdapter.notifyDataSetChanged();
            if (historyAdapter.getCount() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == historyListView) {
            // Ignores taps at positions beyond the loaded history.
            if (historyData == null || position >= historyData.size()) {
                return;
            }
            try {
                // A history tap reruns that keyword with the same resets as submitSearch but does
                // not call saveHistory, so the entry keeps its place in the stored order.
                queryText = historyData.get(position).get("name");
                keywordEditText.setText(queryText);
                categoryId = "";
                funcId = "";
                pageNo = 1;
                requestSearch();
                historyLayout.setVisibility(View.GONE);
                keywordEditText.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(icSearchKeywordLayout.getWindowToken(), 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (parent == resultListView) {
            // Ignores taps on rows with no product before opening the detail screen.
            if (productAdapter == null || productAdapter.getItem(position) == null) {
                return;
            }
            try {
                Intent intent = new Intent(appContext, ProductDetailActivity.class);
                // The detail screen receives the product id under EXTRA_PID.
                intent.putExtra("EXTRA_PID", productAdapter.getItem(position).pid);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds historyData from storage, keeping at most the first 10 keywords. Because
     * saveHistory writes the newest keyword first, these are the most recent.
     */
    private void refreshHistoryList() {
        historyData.clear();
        String[] keywords = loadHistory();
        HashMap<String, String> map;
        for (int i = 0; i < keywords.length; i++) {
            if (i >= 10) {
                break;
            }
            String keyword = keywords[i];
            map = new HashMap<>();
            map.put("name", keyword);
            historyData.add(map);
        }
    }

    private String[] loadHistory() {
        String history = UserManager.getInstance(this).getSearchHistory();
        // History is one comma-separated string: null or empty gives an empty array, and "a,b"
        // gives {"a","b"}.
        return TextUtils.isEmpty(history) ? new String[0] : history.split(",");
    }

    /**
     * Stores value followed by the keywords currently in historyData, after removing any earlier
     * copy of value, so it moves to the front. For example, history shoes,bag,hat with value bag
     * becomes bag,shoes,hat. historyData holds at most 10 entries, so the stored string holds at
     * most 11.
     */
    private void saveHistory(String value) {
        if (!TextUtils.isEmpty(value)) {
            int size = historyData.size();
            // With no loaded history, the value alone becomes the stored string.
            if (size == 0) {
                UserManager.getInstance(this).setSearchHistory(value);
            } else {
                HashMap<String, String> tempMap = null;
                for (HashMap<String, String> map : historyData) {
                    if (value.equals(map.get("name"))) {
                        tempMap = map;
                    }
                }
                if (tempMap != null) {
                    historyData.remove(tempMap);
                }

                StringBuilder builder = new StringBuilder();
                builder.append(value);
                int tempSize = historyData.size();
                for (int i = 0; i < tempSize; i++) {
                    builder.append(",");
                    builder.append(historyData.get(i).get("name"));
                }
                UserManager.getInstance(this).setSearchHistory(builder.toString());
            }
        }
    }

    /**
     * Binds one result row: name, formatted price, origin, depot name and the product image.
     */
    class ProductSearchAdapter extends BaseListAdapter<ProductSearchResultList.ProductSearchInfo> {
        public ProductSearchAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, ProductSearchResultList.ProductSearchInfo item) {
            helper.setText(R.id.productNameTV, item.name);
            helper.setText(R.id.productPriceTV, MoneyFormatter.formatPrice(item.price));
            helper.setText(R.id.productOriginTV, item.origin);
            helper.setText(R.id.productSourceTV, item.depotName);

            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.productImageIM);
            // Forces a square image box whatever the image's own proportions.
            draweeView.setAspectRatio(1f);
            ImageLoader.load(draweeView, item.logourl);
        }
    }
}
