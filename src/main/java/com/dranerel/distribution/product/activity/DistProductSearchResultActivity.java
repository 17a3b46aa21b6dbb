/*
 * Runs a product search screen that combines a keyword box, a saved search history, hot search
 * tags, three sortable columns and a paged result list. Searches and sort changes reset shared
 * paging and sort state (startNum, sortType, queryText, categoryId, funcId) and then call
 * loadProductList, whose results are consumed by the onEvent handlers, which EventBus can reach
 * only between onResume and onPause. History is kept in AppPrefs as one comma-joined string, and
 * historyList holds at most ten entries read from it. The launch action in enterAction decides
 * whether a product's button adds the product to an essay or opens the share dialog.
 */
package com.dranerel.distribution.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.bean.DistBeanHotSearch;
import com.dranerel.distribution.bean.DistBeanProductSearchList;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.api.service.DistProductApi;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.flowlayout.FlowAdapter;
import com.dranerel.framework.widget.flowlayout.FlowLayout;
import com.dranerel.framework.widget.flowlayout.TagFlowLayout;
import com.dranerel.framework.widget.flowlayout.TagView;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the search box, the history rows, the three sort tabs and the back button in
 * one onClick, and list row clicks in onItemClick.
 */
public class DistProductSearchResultActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String ENTER_FROM_SEARCH_ACTION = "ACTION_ENTER_FROM_SEARCH";
    public static final String ENTER_FROM_DIST_HOME_ACTION = "ACTION_ENTER_FROM_DIST_HOME";
    public static final String ENTER_EDIT_ESSAY_ACTION = "ENTER_EDIT_ESSAY";
    private static final String FLAG_SEARCH_RESULT_KEY = "FLAG_SEARCH_RESULT";
    /**
     * A response with at least this many items keeps load-more enabled, and a shorter one ends it.
     */
    private static final int PAGE_SIZE = 10;//默认是10个
    private static final String PRODUCT_NAME_EXTRA = "EXTRA_PRODUCT_NAME";
    private static final String PRODUCT_KEYWORD_EXTRA = "EXTRA_PRODUCT_KEYWORD";
    private static final String SHARE_URL_EXTRA = "EXTRA_SHARE_URL";
    private static final String URLS_EXTRA = "EXTRA_URLS";
    private static final String PRODUCT_ID_EXTRA = "EXTRA_PRODUCT_ID";
    public static final String QUERY_TEXT_EXTRA = "qryText";
    public static final String CATEGORY_ID_EXTRA = "categoryId";
    public static final String FUNC_ID_EXTRA = "funcId";
    public static final String ENTER_ACTION_EXTRA = "ENTER_ACTION";
    public static final String PIDS_EXTRA = "EXTRA_PIDS";
    private LinearLayout searchLayout;
    private LinearLayout historyLayout;
    private ImageView clearHistoryButton;
    private ImageView searchIcon;
    private EditText keywordEditText;
    private List<String> historyList;
    private SearchResultAdapter resultAdapter;
    private ListView productListView;
    private int startNum = 0;
    private LinearLayout yesterdayTab;
    private LinearLayout sevenDayTab;
    private LinearLayout oneMonthTab;
    private List<TextView> titleViews;
    private List<ImageView> arrowViews;
    private List<ImageView> arrowUpViews;
    private int selectedTab;
    private String sortType;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView noDataView;
    /**
     * The arrow, up-arrow and title id arrays and the two sort type arrays are parallel, so index
     * i always refers to sort tab i (0 to 2) in every one of them.
     */
    private int[] arrowIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] arrowUpIds = {R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    private int[] titleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    private String[] upSortTypes = {"SHARETIMESUP", "SALEPRICEUP", "REBATEMONEYUP"};
    private String[] downSortTypes = {"SHARETIMESDOWN", "SALEPRICEDOWN", "REBATEMONEYDOWN"};
    private LinearLayout hotSearchLayout;
    private TagFlowLayout hotSearchFlow;
    private ScrollView searchScrollView;
    private LinearLayout historyContainer;
    /**
     * Product codes parsed from the comma-separated PIDS_EXTRA; stays null when the extra is
     * missing or empty, and the adapter compares each entry with item.itemCode.
     */
    private String[] pids;

    /**
     * Never null once onCreate has run, because the adapter and click handlers call
     * enterAction.equals without a null check.
     */
    private String enterAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_product_search_result_activity);
        titleViews = new ArrayList<TextView>();
        arrowViews = new ArrayList<ImageView>();
        arrowUpViews = new ArrayList<ImageView>();
        enterAction = getIntent().getStringExtra(ENTER_ACTION_EXTRA);
        // A missing extra would otherwise leave null here and make those equals calls throw.
        if (TextUtils.isEmpty(enterAction)) {
            enterAction = "";
        }

        String mExtraPids = getIntent().getStringExtra(PIDS_EXTRA);
        if (!TextUtils.isEmpty(mExtraPids)) {
            // For example "A1,B2" becomes {"A1", "B2"}; no trimming is done, so spaces around
            // codes stay part of each code.
            pids = mExtraPids.split(",");
        }

        // initViews must run first, because refreshHistoryViews and initListeners use the
        // views it finds.
        initViews();
        refreshHistoryViews();

        initListeners();

        // The tags are filled in later by onEvent(DistBeanHotSearch), or the hot search section is
        // hidden if the response fails or is empty.
        requestHotSearch();
    }

    public void initListeners() {
        // 1如果你是从首页进入搜索来的：
        if (getIntent().hasExtra(ENTER_ACTION_EXTRA) && getIntent().getStringExtra(ENTER_ACTION_EXTRA).equals(ENTER_FROM_DIST_HOME_ACTION)) {
            keywordEditText.setFocusable(true);
            keywordEditText.setFocusableInTouchMode(true);
            keywordEditText.requestFocus();
            searchScrollView.setVisibility(View.VISIBLE);
            loadHistory();
            refreshHistoryViews();
            if (historyList.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
            // 3弹出软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (!isOpen) {
                // Clears only the state bits of softInputMode and sets them to STATE_VISIBLE,
                // keeping the adjust bits, so the keyboard shows when the window gets focus; this
                // is done only when the input method reports no active view.
                getWindow().setSoftInputMode((getWindow().getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        // 2EditText获取焦点监听
        keywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the history and hot search panel with fresh history; losing
                // focus hides only the history block, while the scroll view itself stays visible
                // until search hides it.
                if (hasFocus) {
                    searchScrollView.setVisibility(View.VISIBLE);
                    loadHistory();
                    refreshHistoryViews();
                    if (historyList.size() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });
        // 3软件盘 “搜索” 按钮的监听
        keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here; returning false for any
                // other action leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard after the search has started, using the window token of
                    // the view that fired the action.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        keywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only for text that is non-blank after trimming;
                // clicking it sets an empty text, which runs this watcher again and hides the
                // button.
                if (!TextUtils.isEmpty(keywordEditText.getText().toString().trim())) {
                    if (keywordEditText.getText().toString().trim().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                        // The click listener is set again on every text change, replacing the
                        // previous one each time.
                        clearButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                keywordEditText.setText("");
                            }
                        });
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void requestHotSearch() {
        DistProductApi.initService().getHotSearch(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events that arrive while the screen
        // is paused never reach the onEvent handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Found last in initViews; the text watcher in initListeners uses it, so initListeners must
     * not run before initViews.
     */
    private ImageView clearButton;

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        // These extras may be null; they are passed as they are to the first searchProducts call,
        // and search later replaces the two filters with empty strings.
        categoryId = getIntent().getStringExtra(CATEGORY_ID_EXTRA);
        funcId = getIntent().getStringExtra(FUNC_ID_EXTRA);
        queryText = getIntent().getStringExtra(QUERY_TEXT_EXTRA);
        // 搜索框
        searchLayout = (LinearLayout) this.findViewById(R.id.searchView);
        historyLayout = (LinearLayout) this.findViewById(R.id.showHistoryView);
        clearHistoryButton = (ImageView) this.findViewById(R.id.clearHistoryBtn);
        searchIcon = (ImageView) this.findViewById(R.id.icSearchKeywordIV);
        keywordEditText = (EditText) this.findViewById(R.id.searchKeywordET);
        // This text is set before the watcher in initListeners is attached, so it does not
        // toggle the clear button.
        if (!TextUtils.isEmpty(queryText)) {
            keywordEditText.setText(queryText);
        }
        // Created empty here; loadHistory fills it from AppPrefs each time it runs.
        historyList = new ArrayList<String>();
        searchLayout.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        // init sort tabs
        yesterdayTab = (LinearLayout) this.findViewById(R.id.yesterdayRB);
        sevenDayTab = (LinearLayout) this.findViewById(R.id.sevenDayRB);
        oneMonthTab = (LinearLayout) this.findViewById(R.id.oneMonthRB);
        initTabViews();
        yesterdayTab.setOnClickListener(this);
        sevenDayTab.setOnClickListener(this);
        oneMonthTab.setOnClickListener(this);

        // init product list
        noDataView = (TextView) this.findViewById(R.id.noDataTV);
        // Each row uses the dist_home_product_item_new layout, which SearchResultAdapter.convert
        // binds.
        resultAdapter = new SearchResultAdapter(context, R.layout.dist_home_product_item_new);
        productListView = (ListView) findViewById(R.id.searchProductLV);
        productListView.setAdapter(resultAdapter);
        productListView.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The first page shows the blocking loading dialog from loadProductList, so the footer's
        // own loading indicator is turned off for it.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more request uses the startNum that the previous successful response
                // stored.
                loadProductList();
            }
        });

        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        // The initial load sorts by the first tab descending, matching the defaults set in
        // resetSortTabs.
        sortType = downSortTypes[0];
        // This first request uses the query, category and function taken from the launch intent.
        loadProductList();

        // These views are found after the first request is sent but before onCreate calls
        // refreshHistoryViews and initListeners, which use them.
        searchScrollView = (ScrollView) findViewById(R.id.searchSV);
        historyContainer = (LinearLayout) findViewById(R.id.historyLL);
        hotSearchFlow = (TagFlowLayout) findViewById(R.id.hotSearchTL);
        hotSearchLayout = (LinearLayout) findViewById(R.id.showHotSearchView);
        hotSearchFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The reported key is the tag's one-based position, for example the third tag
                // reports "11002.1.3".
                Report.getInstance().report("11002.1." + String.format("%d", position + 1), AppPrefs.getUin());
                // Each hot search tag view carries its word as the view tag, set in
                // onEvent(DistBeanHotSearch); setting it as text also makes the watcher show the
                // clear button.
                keywordEditText.setText((String) view.getTag());
                search();
                return true;
            }
        });

        clearButton = (ImageView) findViewById(R.id.clearBtn);
    }

    private String funcId;
    private String categoryId;
    private String queryText;

    private void initTabViews() {
        // Adds the views in tab order 0 to 2, so list index i matches the tab index used by
        // selectTab and resetSortTabs.
        for (int i = 0; i < 3; i++) {
            titleViews.add((TextView) findViewById(titleIds[i]));
            arrowViews.add((ImageView) findViewById(arrowIds[i]));
            arrowUpViews.add((ImageView) findViewById(arrowUpIds[i]));
        }
    }

    /**
     * Reloads historyList from AppPrefs and rebuilds every history row from scratch, so rows
     * always match the stored string after any change.
     */
    private void refreshHistoryViews() {
        loadHistory();
        historyContainer.removeAllViews();
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            clearHistoryButton.setVisibility(View.VISIBLE);
            for (String value : historyList) {
                View view = View.inflate(DistProductSearchResultActivity.this, R.layout.dist_product_search_history_item, null);
                TextView search_result_tv = (TextView) view.findViewById(R.id.historyTV);
                search_result_tv.setText(value);
                // The row and its delete button both carry the history text as their tag, since
                // every row shares the same ids; onClick tells them apart by id (historyRL or
                // delBtn) and reads the value from the tag.
                view.setTag(value);
                view.setOnClickListener(this);
                View delBtn = view.findViewById(R.id.delBtn);
                delBtn.setTag(value);
                delBtn.setOnClickListener(this);
                historyContainer.addView(view);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
        }

    }

    private void loadProductList() {
        // Only the first page (offset 0) shows the loading dialog; later pages rely on the
        // load-more footer, and onEvent dismisses the dialog in every branch.
        if (startNum == 0) {
            showLoadingDialog();
        }
        // startNum is the offset sent to the server, and PAGE_SIZE is the number of items asked
        // for.
        DistProductApi.initService().searchProducts(queryText, sortType, categoryId, funcId, startNum, PAGE_SIZE);
    }

    /**
     * Consumes search responses: a successful first page replaces the list, while a later page is
     * appended to it.
     */
    public void onEvent(DistBeanProductSearchList bean) {
        if (bean.isSuccessCode()) {
            // selectTab already clears the adapter before its request, but search and the first
            // load do not, so old results are dropped here when the response comes back.
            if (startNum == 0) {
                resultAdapter.clear();
            }

            // The second argument passed is true only for a full page, for example 10 items gives
            // true and 7 gives false; the failure branches below also pass false.
            if (bean.data != null && bean.data.list != null && bean.data.list.size() >= PAGE_SIZE) {
                loadMoreContainer.loadMoreFinished(false, true);
            } else {
                loadMoreContainer.loadMoreFinished(false, false);
            }
            if (bean.data != null && bean.data.list != null) {
                resultAdapter.addAll(bean.data.list);
            }
            // The empty-result message is shown when the adapter holds no items after this page,
            // not only when this page is empty.
            if (resultAdapter.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.dist_product_search_empty));
            } else {
                noDataView.setVisibility(View.GONE);
            }

            if (bean.data != null) {
                // The next offset is taken from the response rather than computed here, so the
                // next load-more request continues from where the server says.
                startNum = bean.data.startNum;
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(context, getString(R.string.text_network_error));
            loadMoreContainer.loadMoreFinished(false, false);
        } else {
            if (!TextUtils.isEmpty(bean.desc))
                ToastUtil2.showToast(context, bean.desc);
            loadMoreContainer.loadMoreFinished(false, false);
        }
        dismissLoadingDialog();
    }

    /**
     * Builds the hot search tag list from the string array in the response and hides the whole
     * section when the call fails or returns no words.
     */
    public void onEvent(DistBeanHotSearch bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null && bean.data.length > 0) {
                hotSearchFlow.setAdapter(new FlowAdapter<String>(bean.data) {

                    @Override
                    public View getView(TagView tagView, FlowLayout parent, int position, String hotWord) {
                        TextView tv = (TextView) View.inflate(DistProductSearchResultActivity.this,
                                R.layout.dist_hot_search_tv, null);
                        // The word is stored as the tag so that onTagClick in initViews can read
                        // it back from the clicked view.
                        tv.setTag(hotWord);
                        tv.setText(hotWord);
                        return tv;
                    }
                });
                hotSearchLayout.setVisibility(View.VISIBLE);
            } else {
                hotSearchLayout.setVisibility(View.GONE);
            }
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds search result items and chooses the button behaviour from enterAction: add-to-essay
     * mode or share mode.
     */
    class SearchResultAdapter extends BaseListAdapter<DistBeanProductSearchList.Item> {

        public SearchResultAdapter(Context context, int res) {
            super(context, res);
        }

        @Override
        protected void convert(final ViewHolder helper, final DistBeanProductSearchList.Item item) {
            helper.setText(R.id.tv_product_name, item.itemTitle);
            // The commission and price are each shown as the unit string followed by the raw
            // value.
            helper.setText(R.id.tv_brokerage, getResources().getString(R.string.dist_my_generalize_price_unit) + item.rebateMoney);
            helper.setText(R.id.tv_price, getResources().getString(R.string.dist_my_generalize_price_unit) + item.salePrice);
            helper.setText(R.id.tv_share_time, item.shareTimes);
            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            imageView.setAspectRatio(1F);
            ImageLoader.displayImage(imageView, item.mainIcon);
            // In edit-essay mode every bind first resets the button to enabled "add" so that a
            // recycled row does not keep the "added" state of a different product, and then
            // disables it if itemCode is among pids.
            if(enterAction.equals(ENTER_EDIT_ESSAY_ACTION)) {
                ((Button)helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.dranerel_c3));
                helper.setText(R.id.btn_share,getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_add_text);
                Logger.log("pids:"+pids);
                if(pids != null && pids.length > 0) {
                    for (int i = 0; i < pids.length; i++) {
                        // Every pid is checked with no early exit, so a code that occurs twice in
                        // pids is simply marked twice.
                        if(pids[i].equals(item.itemCode)) {
                            helper.getView(R.id.btn_share).setEnabled(false);
                            helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_have_add_text);
                            ((Button)helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.text_black));
                            helper.setText(R.id.btn_share,getString(R.string.dist_add_product_added));

                        }
                    }
                }

            }

            // The click listener is set again on every bind, so it always uses the item bound to
            // this row right now.
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(enterAction.equals(ENTER_EDIT_ESSAY_ACTION)) {
                        // Posts the chosen item on EventBus and returns to
                        // DistProductSearchActivity; FLAG_ACTIVITY_CLEAR_TOP closes the activities
                        // above an instance of it that already exists in the task instead of
                        // stacking a new one.
                        EventBus.getDefault().post(item);
                        Intent intent = new Intent();
                        intent.setClass(DistProductSearchResultActivity.this.context, DistProductSearchActivity.class);
                        intent.putExtra(ENTER_ACTION_EXTRA,ENTER_FROM_SEARCH_ACTION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // The share link is built from the product code and the current user's
                        // uin, and the same link is handed to the multi-picture share screen
                        // below.
                        final String shareTargetUrl = UrlHelper.buildShareProductUrl(item.itemCode, AppPrefs.getUin());
                        RebateProductShareActivity.getInstance(DistProductSearchResultActivity.this,
                                DistProductSearchResultActivity.this.context).showShareDialog(item.itemTitle, DistProductSearchResultActivity.this.context.getString(R.string.dist_share_product_detail_content), item.mainIcon, shareTargetUrl, true,
                                item.rebateMoney, item.sellingPoint, null);
                        // The channel listener is set on the same getInstance object that showed
                        // the dialog, so it handles the channel chosen in that dialog.
                        RebateProductShareActivity.getInstance(DistProductSearchResultActivity.this,
                                DistProductSearchResultActivity.this.context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                            @Override
                            public void onChannelClick(String channelType) {
                                if ("11".equals(channelType)) {
                                    // 如果点击了分享多图
                                    Intent intent = new Intent(DistProductSearchResultActivity.this.context, ShareMorePicActivity.class);
                                    intent.putExtra(PRODUCT_NAME_EXTRA, item.itemTitle);
                                    intent.putExtra(PRODUCT_KEYWORD_EXTRA, item.sellingPoint);
                                    intent.putExtra(SHARE_URL_EXTRA, shareTargetUrl);
                                    intent.putExtra(PRODUCT_ID_EXTRA, item.itemCode);
                                    DistProductSearchResultActivity.this.context.startActivity(intent);
                                } else {
                                    // Every channel other than multi-picture sharing sends the
                                    // product code and the channel type to the share API.
                                    DistShareApi2.initService().getShareProduct(item.itemCode, channelType);
                                }
                            }
                        });
                    }
                }
            });

            // The row click reports the one-based position, for example the first row reports
            // "11002.3.1", and opens the detail screen, asking it to hide views when the screen
            // was opened in edit-essay mode.
            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Report.getInstance().report("11002." + "3." + String.format("%d", helper.getPosition() + 1), AppPrefs.getUin());
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    intent.putExtra("EXTRA_HIDE_VIEW", enterAction.equals(ENTER_EDIT_ESSAY_ACTION));
                    intent.setClass(DistProductSearchResultActivity.this,DistProductDetailActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Fields are matched by identity first; the history rows are built at run time and share their
     * ids, so they are matched by id and carry their value in the tag.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (v == searchLayout) {
            search();
        } else if (v == clearHistoryButton) {
            // An empty string makes readHistory return an empty array, so refreshHistoryViews
            // hides both the history block and the clear button.
            AppPrefs.setSearchHistory("");
            loadHistory();
            refreshHistoryViews();
            if (historyList.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
        } else if (v == yesterdayTab) {
            selectTab(0);
        } else if (v == sevenDayTab) {
            selectTab(1);
        } else if (v == oneMonthTab) {
            selectTab(2);
        } else if (vId == R.id.historyRL) {
            keywordEditText.setText((String) v.getTag());
            search();
        } else if (vId == R.id.delBtn) {
            // Removes the entry for the tagged text and rebuilds the row list.
            removeHistory((String) v.getTag());
        } else if (vId == R.id.backBtn) { // 返回
            finish();
        }
    }

    /**
     * 用于选择tab
     *
     * @param index
     */
    public void selectTab(int index) {

        for (int i = 0; i < 3; i++) {
            if (i == index) {
                if (arrowViews.get(i).getVisibility() == View.VISIBLE && index == selectedTab) {
                    sortType = upSortTypes[i];
                    arrowViews.get(i).setVisibility(View.GONE);
                    arrowUpViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    sortType = downSortTypes[i];
                    arrowViews.get(i).setVisibility(View.VISIBLE);
                    arrowUpViews.get(i).setVisibility(View.GONE);
                }
                // 把selectedTab置为index
                selectedTab = index;
                // 更新颜色
                titleViews.get(i).setTextColor(getResources().getColor(R.color.dranerel_c3));
                arrowViews.get(i).setBackgroundResource(R.mipmap.ic_sharedpage_fliter_des);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.ic_sharedpage_fliter_asc);
            } else {
                // Tabs that are not selected keep their arrow visibility and only get the gray
                // title and the default arrow image.
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                arrowViews.get(i).setBackgroundResource(R.mipmap.ic_sharedpage_fliter_default);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.ic_sharedpage_fliter_default);
            }
        }

        // The reported number is 2 * tab + 1 for ascending and 2 * tab + 2 for descending, for
        // example SALEPRICEDOWN reports "11002.2.4".
        if (sortType.equals(upSortTypes[0])) { // 点击上升
            Report.getInstance().report("11002." + "2." + String.format("%d", 1), AppPrefs.getUin());
        } else if (sortType.equals(upSortTypes[1])) {
            Report.getInstance().report("11002." + "2." + String.format("%d", 3), AppPrefs.getUin());
        } else if (sortType.equals(upSortTypes[2])) {
            Report.getInstance().report("11002." + "2." + String.format("%d", 5), AppPrefs.getUin());
        } else if (sortType.equals(downSortTypes[0])) { //点击下降
            Report.getInstance().report("11002." + "2." + String.format("%d", 2), AppPrefs.getUin());
        } else if (sortType.equals(downSortTypes[1])) {
            Report.getInstance().report("11002." + "2." + String.format("%d", 4), AppPrefs.getUin());
        } else if (sortType.equals(downSortTypes[2])) {
            Report.getInstance().report("11002." + "2." + String.format("%d", 6), AppPrefs.getUin());
        }

        // Empties the list at once and restarts paging from offset 0, so the new sort never
        // appends to results of the old one.
        resultAdapter.clear();
        startNum = 0;
        loadProductList();
    }

    /**
     * Restores the state the initial load assumes, with tab 0 selected and descending, so that a
     * new keyword search always starts from that sort.
     */
    public void resetSortTabs() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.dranerel_c3));
                arrowViews.get(i).setBackgroundResource(R.mipmap.ic_sharedpage_fliter_des);
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                arrowViews.get(i).setBackgroundResource(R.mipmap.ic_sharedpage_fliter_default);
            }
            arrowViews.get(i).setVisibility(View.VISIBLE);
            arrowUpViews.get(i).setVisibility(View.GONE);
        }
        // With selectedTab at 0 and its down arrow visible, the next tap on tab 0 switches it to
        // ascending.
        selectedTab = 0;
        sortType = downSortTypes[0];
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == productListView) {
            // The try block covers the cast to the item type and starting the activity; any
            // exception is only printed, so a failed tap does nothing.
            if (resultAdapter != null && resultAdapter.getItem(i) != null) {
                try {
                    Intent intent = new Intent(context, DistProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", ((DistBeanProductSearchList.Item) resultAdapter.getItem(i)).itemCode);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used only in onActivityResult, to find the SSO handler for a returning request code.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results whose request code has no registered SSO handler are ignored after the
        // superclass call.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces historyList with at most the first ten stored entries; since saveHistory writes the
     * new value in front of the loaded list, the stored string can hold eleven entries, and the
     * oldest one is not shown.
     */
    private void loadHistory() {
        historyList.clear();
        String[] histories = readHistory();
        if (histories.length > 0) {
            // 只显示前10条搜索历史
            for (int i = 0; i < histories.length && i < 10; i++) {
                historyList.add(histories[i]);
            }
        }
    }

    /**
     * A null or empty stored string gives an empty array, so callers never see a single empty
     * entry.
     */
    private String[] readHistory() {
        String readStr = AppPrefs.getSearchHistory();
        if (!TextUtils.isEmpty(readStr)) {
            return readStr.split(",");
        } else {
            return new String[0];
        }
    }

    // 将数据保存到disk中去
    private void saveHistory(String value) {
        // Empty values are never stored; if historyList is empty the value replaces the whole
        // stored string.
        if (TextUtils.isEmpty(value)) return;
        int listAmount = historyList.size();
        if (listAmount == 0) {
            AppPrefs.setSearchHistory(value);
        } else {
            // Moves a repeated term to the front instead of storing it twice, for example saving
            // "a" over the list [b, a] stores "a,b".
            if (historyList.contains(value)) {
                historyList.remove(value);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(value);
            int listSize = historyList.size();
            for (int i = 0; i < listSize; i++) {
                sb.append(",");
                sb.append(historyList.get(i));
            }
            AppPrefs.setSearchHistory(sb.toString());
        }
    }

    /**
     * Removes the matching entry from historyList, joins the rest with commas and no trailing
     * comma, for example [a, b, c] without b stores "a,c", and removing the last entry stores "".
     */
    private void removeHistory(String value) {
        if (historyList.contains(value)) {
            historyList.remove(value);
        }
        StringBuilder sb = new StringBuilder();
        int listSize = historyList.size();
        for (int i = 0; i < listSize; i++) {
            sb.append(historyList.get(i));
            if (i < listSize - 1) {
                sb.append(",");
            }
        }
        AppPrefs.setSearchHistory(sb.toString());
        refreshHistoryViews();
    }

    /**
     * Blank input, including text that is only spaces, does nothing. A new keyword saves history,
     * drops the category and function filters, resets paging and sort, loads the first page, and
     * hides the history panel; clearing focus also runs the focus listener's hide branch.
     */
    private void search() {
        queryText = keywordEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(queryText)) {
            saveHistory(queryText);
            startNum = 0;
            categoryId = "";
            funcId = "";
            resetSortTabs();
            loadProductList();
            searchScrollView.setVisibility(View.GONE);
            keywordEditText.clearFocus();
        }
    }
}
