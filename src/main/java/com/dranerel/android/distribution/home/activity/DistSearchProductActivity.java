/*
 * Lets a user search distributable products by keyword, sort the hits with one of three tabs, page
 * through them, and either share a product or pick it for an article being edited. Searches, sort
 * tabs, pull-to-refresh and load-more all call DistFindManager.searchProducts with the shared
 * pageNo, pageSize, sortType and keyword fields. Results come back through
 * onEvent(DistFindProduct), which is subscribed to EventBus only between onResume and onPause. The
 * searching flag, set by the first non-empty keyword search, decides whether a result event fills
 * the list. Past keywords are kept as one comma-joined string in SharedPreferences, and
 * ProductAdapter binds each product row and its share or add button.
 */
package com.dranerel.android.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.distribution.home.adapter.SearchSuggestAdapter;
import com.dranerel.android.distribution.home.adapter.SearchSuggestItem;
import com.dranerel.android.distribution.home.widget.ClearButtonWatcher;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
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

import java.util.ArrayList;
import java.util.Arrays;
import com.dranerel.framework.constants.UrlHelper;

public class DistSearchProductActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Used both as the SharedPreferences file name and as the key of the single history string
     * inside that file.
     */
    public static final String SEARCH_HISTORY = "search_history";
    public static final String HAS_MATCH = "has_match";
    private EditText searchEdit; // 搜索商品输入框
    private LinearLayout searchResultLayout, nullResultLayout; // 包含查询结果，无查询结果布局
    private LinearLayout yesterdayLayout, sevenDayLayout, oneMonthLayout; // 昨日，7日，30日布局
    private ImageView yesterdayArrow, sevenDayArrow, oneMonthArrow; // 昨日，7日，30日上下箭头
    private TextView yesterdayTitle, sevenDayTitle, oneMonthTitle; // 昨日，7日，30日标题
    private ListView listView;
    private PtrClassicFrameLayout ptrFrameLayout; // listview下拉刷新
    private LoadMoreListViewContainer loadMoreContainer; // listview上拉加载更多
    /**
     * Page last requested. A new search, a sort tab or a refresh resets it to 1, and load-more
     * pre-increments it, so it must be 1 before any first-page request.
     */
    private int pageNo = 1; // 页码
    private int pageSize = 10; // 每页显示条数
    /**
     * Set by the sort tabs in onClick: 2 for yesterday, 4 for seven days and 3 for one month. The
     * default of 2 matches the yesterday tab.
     */
    private int sortType = 2; // 排序方式
    /**
     * Assigned only when the search button runs, so refreshes and sort taps before that send
     * whatever value it holds at the time.
     */
    private String keyword; // 搜索关键字
    /**
     * Latest successful result; the share button reads its obj.g_chan when it builds the share
     * link.
     */
    private DistFindProduct productInfo;
    private ProductAdapter productAdapter;
    private LinearLayout historyLayout; // 搜索记录布局
    private TextView clearHistoryText; // 清空历史记录
    private FillListView autoListView;// 搜索推荐
    private SearchSuggestAdapter suggestAdapter; // 搜索推荐适配器
    private ImageView searchButton; // 搜索按钮
    private ImageView deleteButton; // 删除图标
    private TextView underlineView;
    /**
     * Stays false until the search button runs a non-empty search, and nothing sets it back.
     * onEvent(DistFindProduct) fills the list only while it is true.
     */
    private boolean searching;
    /**
     * Defaults to empty rather than null, so the equals checks in ProductAdapter can be called on
     * it directly.
     */
    private String enterAction = "";
    /**
     * Product ids taken from the EXTRA_PIDS extra. A row whose pid matches one of them gets a
     * disabled, already-added button.
     */
    private String[] pids;

    /**
     * Social SDK service whose SSO handler is looked up in onActivityResult.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_search_product);
        // Entry mode supplied by the caller; the value ENTER_EDIT_ESSAY turns each row's button
        // into an add-to-article button.
        enterAction = this.getIntent().getStringExtra("ENTER_ACTION");
        if (TextUtils.isEmpty(enterAction)) {
            enterAction = "";
        }

        String mExtraPids = this.getIntent().getStringExtra("EXTRA_PIDS");
        if(!TextUtils.isEmpty(mExtraPids)){
            // "a,b,c" becomes ["a","b","c"]. The array stays null when the extra is absent or
            // empty, and the row binding checks for that.
            pids = mExtraPids.split(",");
            Logger.log("DistSearchProductActivity receive pids" + pids.toString());
        }

        // initListViews must run first, because initRefresh and initLoadMore use the list, frame,
        // container and adapter that it looks up.
        initViews();
        initListViews();
        initRefresh();
        initLoadMore();
    }

    private void initViews() {
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_record);
        clearHistoryText = (TextView) findViewById(R.id.tv_clear);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Puts focus in the search box when the screen opens.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchButton = (ImageView) findViewById(R.id.iv_search);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        underlineView = (TextView) findViewById(R.id.tv_line);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new ClearButtonWatcher(deleteButton)); // 监听输入框
        searchEdit.addTextChangedListener(new ClearButtonWatcher(underlineView)); // 监听输入框
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        nullResultLayout = (LinearLayout) findViewById(R.id.ll_search_null_result);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesterdayLayout = (LinearLayout) findViewById(R.id.yesterdayRB);
        sevenDayLayout = (LinearLayout) findViewById(R.id.sevenDayRB);
        oneMonthLayout = (LinearLayout) findViewById(R.id.oneMonthRB);
        yesterdayArrow = (ImageView) findViewById(R.id.iv_arrows1);
        sevenDayArrow = (ImageView) findViewById(R.id.iv_arrows2);
        oneMonthArrow = (ImageView) findViewById(R.id.iv_arrows3);
        yesterdayTitle = (TextView) findViewById(R.id.tv_title1);
        sevenDayTitle = (TextView) findViewById(R.id.tv_title2);
        oneMonthTitle = (TextView) findViewById(R.id.tv_title3);
        yesterdayLayout.setOnClickListener(this);
        sevenDayLayout.setOnClickListener(this);
        oneMonthLayout.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);

        // When history is cleared, onClick replaces this adapter with a fresh one of the same
        // kind.
        suggestAdapter = new SearchSuggestAdapter(this, -1, this);
        autoListView = (FillListView) findViewById(R.id.auto_listview);
        autoListView.setAdapter(suggestAdapter);
        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchSuggestItem data = (SearchSuggestItem) suggestAdapter.getItem(position);
                // setText also runs the filtering text watcher. Resetting pageNo and then calling
                // performClick sends control through onClick's search branch, so a tapped
                // suggestion is searched, saved to history and shown the same way as a typed
                // keyword.
                searchEdit.setText(data.getKeyword());
                pageNo = 1;
                searchButton.performClick();
            }
        });
        searchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the suggestion list and sets the text colour back to
                // black.
                suggestAdapter.filter(s);
                searchEdit.setTextColor(getResources().getColor(R.color.text_black));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /** 初始化搜索记录 */
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
        // The history block is shown only when the stored string is non-empty; when nothing is
        // stored, the default "" hides it.
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(longhistory)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty ViewPager.OnPageChangeListener callbacks, required by the interface; this screen does
     * nothing on page changes.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private void initListViews() {
        listView = (ListView) findViewById(R.id.lv);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        productAdapter = new ProductAdapter(appContext, R.layout.dist_search_product_item);
    }

    private void initLoadMore() {
        // The first page is requested by refreshProducts or by a search rather than by load-more,
        // so no loading footer is shown for it.
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is pre-incremented, so after page 1 the first load-more asks for page 2
                // with the same sort and keyword.
                DistFindManager.getInstance(appContext.getApplicationContext()).searchProducts(++pageNo, pageSize, sortType, keyword);
            }
        });
        listView.setAdapter(productAdapter);
    }

    private void initRefresh() {
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The padding leaves 15 dp above and 10 dp
        // below the spinner, converted to pixels for the device.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(appContext, 15.0F), 0, DensityUtil.dip2px(appContext, 10.0F));
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setPinContent(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshProducts();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // With false, the refresh starts when the finger is released rather than when the pull
        // distance is reached. Keep-header leaves the spinner visible until onEvent calls
        // refreshComplete.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // Delayed by 100 ms so that the frame is laid out first. autoRefresh then runs
        // onRefreshBegin, and so refreshProducts, once when the screen opens.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Restarts at page 1 with the current sort and keyword. Pull-to-refresh, the sort tabs and a
     * successful share all use it.
     */
    private void refreshProducts() {
        pageNo = 1;
        DistFindManager.getInstance(appContext.getApplicationContext()).searchProducts(pageNo, pageSize, sortType, keyword);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each branch fires only for the exact instance stored
        // in its field.
        if (v == deleteButton) {
            // Clearing the box goes back to the history view and hides both result layouts; the
            // searching flag and the loaded rows stay as they are.
            searchEdit.setText("");
            historyLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            nullResultLayout.setVisibility(View.GONE);
        } else if (v == clearHistoryText) {
            // The old adapter clears its stored history, and then a new adapter takes its place on
            // the suggestion list.
            suggestAdapter.clearHistory();
            suggestAdapter = new SearchSuggestAdapter(this, -1, this);
            autoListView.setAdapter(suggestAdapter);
            historyLayout.setVisibility(View.GONE);
        } else if (v == searchButton) {
            keyword = searchEdit.getText().toString().trim();
            // A blank or whitespace-only entry shows a tip and sends no request, and keyword is
            // left empty.
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil2.show(appContext, getString(R.string.dist_search_product_null_tips));
                return;
            } else {
                saveSearchHistory();
                suggestAdapter.clearSuggestions();
                historyLayout.setVisibility(View.GONE);
                //搜索设定为true
                searching = true;
                //获取输入法管理器
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏输入法
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    // v is the search button, including when this is reached through a suggestion
                    // tap, so its window token names the window whose keyboard is hidden.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Makes the same request that refreshProducts would. pageNo must be 1 so the
                // result replaces the list instead of extending it.
                pageNo = 1;
                DistFindManager.getInstance(appContext.getApplicationContext()).searchProducts(pageNo, pageSize, sortType, keyword);
            }
        } else if (v == yesterdayLayout) {
            // Each tab sets its sort code and reloads page 1, then highlights its own title and
            // arrow and greys out the other two.
            sortType = 2;
            refreshProducts();
            yesterdayTitle.setTextColor(getResources().getColor(R.color.common_brown));
            sevenDayTitle.setTextColor(getResources().getColor(R.color.text_gray));
            oneMonthTitle.setTextColor(getResources().getColor(R.color.text_gray));
            yesterdayArrow.setVisibility(View.VISIBLE);
            sevenDayArrow.setVisibility(View.GONE);
            oneMonthArrow.setVisibility(View.GONE);
        } else if (v == sevenDayLayout) {
            sortType = 4;
            refreshProducts();
            yesterdayTitle.setTextColor(getResources().getColor(R.color.text_gray));
            sevenDayTitle.setTextColor(getResources().getColor(R.color.common_brown));
            oneMonthTitle.setTextColor(getResources().getColor(R.color.text_gray));
            yesterdayArrow.setVisibility(View.GONE);
            sevenDayArrow.setVisibility(View.VISIBLE);
            oneMonthArrow.setVisibility(View.GONE);
        } else if (v == oneMonthLayout) {
            sortType = 3;
            refreshProducts();
            yesterdayTitle.setTextColor(getResources().getColor(R.color.text_gray));
            sevenDayTitle.setTextColor(getResources().getColor(R.color.text_gray));
            oneMonthTitle.setTextColor(getResources().getColor(R.color.common_brown));
            yesterdayArrow.setVisibility(View.GONE);
            sevenDayArrow.setVisibility(View.GONE);
            oneMonthArrow.setVisibility(View.VISIBLE);
        }
    }

    // 保存搜索记录
    private void saveSearchHistory() {
        // History is stored as one comma-joined string, newest first, with a comma after every
        // entry. Example: with "shoes,bag," stored and the text "bag", the split gives [shoes,
        // bag] (split drops the trailing empty piece). The first "bag" is removed and put back at
        // the front, and "bag,shoes," is written. The number of entries has no limit.
        String text = searchEdit.getText().toString().trim();
        if (text.length() < 1) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(longhistory)) {
            // A stored value made only of commas splits to an empty array. Both size checks then
            // fail, and the text is stored alone without a trailing comma.
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(
                    Arrays.asList(tmpHistory));
            if (history.size() > 0) {
                int i = 0;
                for (; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                // commit writes to storage synchronously before the search request in onClick is
                // sent.
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                sp.edit().putString(SEARCH_HISTORY, text).commit();
            }
        } else {
            // With nothing stored yet, the first keyword "bag" is written as "bag,".
            sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
        }
    }

    /**
     * A successful share reloads page 1, whatever page the list had reached.
     */
    public void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            refreshProducts();
        }
    }

    public void onEvent(DistFindProduct bean) {
        // Handled only after the search button has run a non-empty search at least once; results
        // posted before that, such as from a sort-tab tap or a pull-to-refresh, leave both layouts
        // untouched and only stop the refresh header.
        if (!searching && ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        if (searching) {
            //如果根据关键字搜索，有结果，显示结果界面，否则显示无结果界面
            if (((bean.obj == null || bean.obj.list == null || bean.obj.list.size() == 0) && pageNo == 1)) {
                searchResultLayout.setVisibility(View.GONE);
                nullResultLayout.setVisibility(View.VISIBLE);
                ptrFrameLayout.refreshComplete();
                loadMoreContainer.loadMoreFinish(true, false);
                return;
            } else {
                searchResultLayout.setVisibility(View.VISIBLE);
                nullResultLayout.setVisibility(View.GONE);
            }

            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete();
                Logger.debug(" 1 ProductGetProductList  ");
            }
            // errCode 0 is treated as success. Any other code finishes load-more and shows the
            // network-error toast without changing the rows.
            if (bean.errCode == 0) {
                productInfo = bean;
                // Branches on the page number carried in the response, not on the pageNo field. A
                // first page scrolls the list to the top (smoothScrollToPositionFromTop needs API
                // 11) and clears the old rows before the new ones are added.
                if (bean.obj.pageNo == 1) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        listView.smoothScrollToPositionFromTop(0, 0);
                    }
                    productAdapter.clear();
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    // The adapter count is read before this page is added at the end of the
                    // method, so this page's size is added to it. With totalNum 25 and pageSize
                    // 10, page 2 makes 20 and keeps load-more enabled; page 3 makes 25 and ends it.
                    if (productAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // Rows are appended only here, after the load-more state has been set.
                productAdapter.addAll(bean.obj.list);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
                ToastUtil2.show(appContext, getString(R.string.text_network_error));
            }
        }
    }

    /**
     * Binds one DistFindProduct.ProductListInfo per row. As an inner class it reads the activity's
     * enterAction, pids and productInfo.
     */
    public class ProductAdapter extends BaseListAdapter<DistFindProduct.ProductListInfo> {

        public ProductAdapter(Context context, int viewid) {
            super(context, viewid);
        }

        @Override
        protected void convert(ViewHolder helper, final DistFindProduct.ProductListInfo item) {
            // The subtitle is shown in place of the name when it is present.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            // Commission and price each get the currency-unit string in front of the formatted
            // amount.
            helper.setText(R.id.tv_brokerage, getResources().getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatPrice(item.unit_commission));
            helper.setText(R.id.tv_price, getResources().getString(R.string.dist_my_generalize_price_unit) + MoneyFormatter.formatPrice(item.price));
            helper.setText(R.id.tv_share_time, item.quote_count);
            SimpleDraweeView ivImage = (SimpleDraweeView) helper.getView(R.id.imageIV);
            ivImage.setAspectRatio(1.0F);
            ImageLoader.loadImage(ivImage, item.logourl);
            SimpleDraweeView tvTag = (SimpleDraweeView) helper.getView(R.id.tagIV);
            // Only the first tag's picture is shown. Rows without tags hide the tag view, so a
            // view left over from an earlier tagged product does not keep its tag.
            if (item.tags != null && !item.tags.isEmpty()) {
                tvTag.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(tvTag, item.tags.get(0).pictureUrl);
            } else {
                tvTag.setVisibility(View.GONE);
            }

            if(enterAction.equals("ENTER_EDIT_ESSAY")){
                ((Button)helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.white));
                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button);
                Logger.log("pids:" + pids);
                if(pids != null && pids.length > 0){
                    for(int i = 0; i < pids.length; i++){
                        if(pids[i].equals(item.pid)){
                            helper.getView(R.id.btn_share).setEnabled(false);
                            helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button_disable);
                            helper.setText(R.id.btn_share, getString(R.string.dist_add_product_added));
                        }
                    }
                }
            }
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterAction.equals("ENTER_EDIT_ESSAY")) {
                        // Posts the product on EventBus and brings the add screen forward. With
                        // CLEAR_TOP, if a DistAddProductActivity already exists in the task, the
                        // activities above it, this one included, are finished.
                        EventBus.getDefault().post(item);
                        Intent intent = new Intent();
                        intent.setClass(appContext, DistAddProductActivity.class);
                        intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FROM_SEARCH");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // The link uses g_chan from the latest successful result, so this path
                        // relies on productInfo having been set.
                        final String shareTargetUrl = UrlHelper.getProductShareUrl(item.pid, productInfo.obj.g_chan);
                        ShareActivity.getInstance(DistSearchProductActivity.this, context).showShareDialog(item.name, appContext.getString(R.string.share_content3), item.logourl, shareTargetUrl, true);
                        // The listener records the chosen channel twice, once against the product
                        // id and once against the share link.
                        ShareActivity.getInstance(DistSearchProductActivity.this, context).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                            @Override
                            public void onChannelClick(String type) {
                                DistEditManager.getInstance(context.getApplicationContext()).recordProductShare(item.pid, type);
                                DistEditManager.getInstance(context).recordShare(type, shareTargetUrl, null);
                            }
                        });
                    }
                }
            });
            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens the product detail screen for that pid,
                    // with the distribution flag set to true.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", item.pid);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.setClass(DistSearchProductActivity.this, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing only while resumed means that result and share events posted while this
        // screen is paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the social SDK's SSO handler for this request code, if there is one,
        // so that an authorization flow started under that code receives its outcome.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
