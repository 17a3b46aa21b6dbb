/*
 * Shows the product search screen: a text box with saved keyword history, a list of main
 * categories and a grid of sub-categories, each of which opens DistProductSearchResultActivity.
 * onCreate builds the views, wires the adapters and requests the main category list. The replies
 * come back as EventBus events, handled only while the screen is resumed: a main list fills the
 * left list and requests sub-categories for its first entry. Keyword history is one
 * comma-separated string in AppPrefs, mirrored into historyData, and that same list backs the
 * history adapter.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.bean.DistBeanCategoryMainList;
import com.dranerel.distribution.bean.DistBeanCategorySecondList;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistProductApi;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DistProductSearchActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra keys and values shared with the result screen; a screen started with
     * ENTER_ACTION equal to fromSearchAction closes itself at once.
     */
    public static final String enterActionKey = "ENTER_ACTION";
    public static final String extraPidsKey = "EXTRA_PIDS";
    public static final String editEssayKey = "ENTER_EDIT_ESSAY";
    public static final String fromSearchAction = "ACTION_ENTER_FROM_SEARCH";
    private LinearLayout icSearchKeywordLayout;//图标
    private LinearLayout cancelSearchLayout;//取消
    private LinearLayout showHistoryLayout;//显示历史记录的布局
    private Button clearHistoryButton;//清空所有的历史记录
    private ImageView clearKeywordButton;    //清除搜索框
    private ListView bigTypeListView;
    private ListView historyListView;
    private GridView smallTypeGridView;
    private SimpleAdapter historyAdapter;
    /**
     * Rows of {"name": keyword} backing historyAdapter; refreshHistory refills this same instance,
     * so the adapter always reads the current list.
     */
    private List<HashMap<String, String>> historyData;
    private MainCategoryAdapter bigTypeAdapter;
    private SecondCategoryAdapter smallTypeAdapter;
    /**
     * Comma split of the EXTRA_PIDS extra, left null when the extra is empty; result intents
     * forward the raw extra string, not this array.
     */
    private String[] pids;
    private EditText searchEditText;
    private String enterAction = "";

    /**
     * One-based index of the chosen main category, used only in report event ids; it starts at 1
     * because the first main item is the one loaded by default.
     */
    private int selectedMainPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; finish() only marks the activity to close, so the rest of
        // onCreate still runs and the category request is still sent.
        this.finishIfFromSearch();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dist_product_search_activity);
        // A missing action becomes "" so it can be passed on to result intents without a null
        // check.
        enterAction = this.getIntent().getStringExtra(enterActionKey);
        if (TextUtils.isEmpty(enterAction)) {
            enterAction = "";
        }

        String mExtraPids = this.getIntent().getStringExtra(extraPidsKey);
        if (!TextUtils.isEmpty(mExtraPids)) {
            pids = mExtraPids.split(",");
        }
        // Order matters: initViews creates historyData and finds the list views that
        // initCategoryLists then fills.
        this.initViews();
        this.initCategoryLists();

        // Only fires the request; nothing is shown until onEvent(DistBeanCategoryMainList)
        // receives the list, which needs the EventBus registration made in onResume.
        DistProductApi.initService().getCategoryList();
    }

    private void finishIfFromSearch() {

        String action = this.getIntent().getStringExtra(enterActionKey);
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(fromSearchAction)) {
                this.finish();
            }
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only between onResume and onPause, so category replies that arrive
        // while the screen is paused are not handled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        this.icSearchKeywordLayout = (LinearLayout) this.findViewById(R.id.icSearchKeywordView);
        this.cancelSearchLayout = (LinearLayout) this.findViewById(R.id.cancelSearchView);
        this.showHistoryLayout = (LinearLayout) this.findViewById(R.id.showHistoryView);
        this.clearHistoryButton = (Button) this.findViewById(R.id.clearHistoryBtn);
        this.searchEditText = (EditText) this.findViewById(R.id.searchKeywordET);
        this.clearKeywordButton = (ImageView) findViewById(R.id.clearBtn);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus gain reloads history from AppPrefs, so keywords saved by an earlier
                // search show up here; the clear-all button is hidden when nothing is stored.
                if (hasFocus) {
                    showHistoryLayout.setVisibility(View.VISIBLE);
                    DistProductSearchActivity.this.refreshHistory();
                    historyAdapter.notifyDataSetChanged();
                    if (historyAdapter.getCount() == 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    showHistoryLayout.setVisibility(View.GONE);
                }

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DistProductSearchActivity.this.searchByKeyword();
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear-text button shows only while the trimmed text is non-empty; its click
                // listener is set again on every edit and empties the box, which runs this check
                // once more and hides it.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    if (searchEditText.getText().toString().trim().length() > 0) {
                        clearKeywordButton.setVisibility(View.VISIBLE);
                        clearKeywordButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                searchEditText.setText("");

                            }
                        });
                    }
                } else {
                    clearKeywordButton.setVisibility(View.GONE);
                }
            }
        });
        this.historyData = new ArrayList<>();
        this.icSearchKeywordLayout.setOnClickListener(this);
        this.cancelSearchLayout.setOnClickListener(this);
        this.clearHistoryButton.setOnClickListener(this);

        bigTypeListView = (ListView) findViewById(R.id.bigLV);
        smallTypeGridView = (GridView) findViewById(R.id.smallLV);
        historyListView = (ListView) findViewById(R.id.historyLV);
        historyListView.setOnItemClickListener(this);
    }

    private void initCategoryLists() {
        // The selected main row is tracked inside the adapter; clicks update it and redraw so only
        // that row gets the highlight colour, underline and mark.
        bigTypeAdapter = new MainCategoryAdapter(this, R.layout.dist_product_search_big_type_item);
        bigTypeListView.setAdapter(bigTypeAdapter);
        bigTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bigTypeAdapter != null && position < bigTypeAdapter.getCount()) {
                    try {
                        bigTypeAdapter.setSelectedPosition(position);
                        bigTypeAdapter.notifyDataSetChanged();
                        // Example: tapping the third main row (position 2) sets
                        // selectedMainPosition to 3 and requests that item's sub-categories by
                        // cid.
                        selectedMainPosition = position + 1;
                        DistProductSearchActivity.this.requestSecondCategories(((DistBeanCategoryMainList.Item) bigTypeAdapter.getItem(position)).cid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        smallTypeAdapter = new SecondCategoryAdapter(this, R.layout.dist_product_search_small_type_item);
        smallTypeGridView.setAdapter(smallTypeAdapter);
        smallTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (smallTypeAdapter != null && position < smallTypeAdapter.getCount()) {
                    try {
                        // Event id joins the one-based main and grid positions; with main index 3
                        // and the first grid cell it reads 11003.3.1.
                        Report.getInstance().reportEvent((String.format("11003.%1$d.%2$d", selectedMainPosition, position + 1)), AppPrefs.getUserId());
                        Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
                        intent.putExtra(enterActionKey, enterAction);
                        intent.putExtra(extraPidsKey, getIntent().getStringExtra(extraPidsKey));
                        Logger.debug("DistProductSearchActivity pids" + getIntent().getStringExtra(extraPidsKey));
                        // A category pick sends the parent category id and the sub-category scid
                        // with no qryText, while keyword searches send both ids as "".
                        intent.putExtra("categoryId", ((DistBeanCategorySecondList.Item) smallTypeAdapter.getItem(position)).parentCategId);
                        intent.putExtra("funcId", ((DistBeanCategorySecondList.Item) smallTypeAdapter.getItem(position)).scid);
                        DistProductSearchActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // History must be loaded before the adapter is built so the list shows saved keywords on
        // first display; the adapter maps each row's "name" value into historyTV.
        this.refreshHistory();
        historyAdapter = new SimpleAdapter(this, historyData, R.layout.dist_product_search_history_item, new String[]{"name"}, new int[]{R.id.historyTV});
        historyListView.setAdapter(historyAdapter);
    }

    public void requestSecondCategories(String categId) {
        // Nothing here waits for a reply; the grid is refilled only in
        // onEvent(DistBeanCategorySecondList).
        DistProductApi.initService().getSecondCategoryList(categId);
    }

    class MainCategoryAdapter extends BaseListAdapter<DistBeanCategoryMainList.Item> {
        private Context context;
        /**
         * Starts at 0 so the first main row is highlighted, matching the sub-categories loaded for
         * it by default.
         */
        private int selectedPosition = 0;

        public MainCategoryAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        protected void convert(ViewHolder helper, DistBeanCategoryMainList.Item item) {
            helper.setText(R.id.typeNameTV, item.categName);
            // Every row is either fully highlighted or fully reset, because recycled row views may
            // keep the look of a row drawn before.
            if (selectedPosition == helper.getPosition()) {
                helper.setTextColorRes(R.id.typeNameTV, R.color.base_color_BC3);
                helper.setVisible(R.id.underline, true);
                helper.setVisible(R.id.selectStateIV, true);
            } else {
                helper.setTextColorRes(R.id.typeNameTV, R.color.base_color_BC4);
                helper.setVisible(R.id.underline, false);
                helper.setVisible(R.id.selectStateIV, false);
            }
        }
    }

    class SecondCategoryAdapter extends BaseListAdapter<DistBeanCategorySecondList.Item> {
        private Context context;

        public SecondCategoryAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, DistBeanCategorySecondList.Item item) {
            helper.setText(R.id.typeName, item.categName);
            // Each grid cell shows the sub-category name and loads its logo from logourl into a
            // SimpleDraweeView.
            ImageLoader.displayImage((SimpleDraweeView) helper.getView(R.id.typeImage), item.logourl);
        }
    }

    public void onEvent(DistBeanCategoryMainList bean) {
        // Replies without a success code, or with null data, leave both lists as they are.
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // A new main list clears both grids and then loads the second level for the first
                // main item, if there is one.
                bigTypeAdapter.clearAll();
                smallTypeAdapter.clearAll();
                bigTypeAdapter.addAll(bean.data);
                if (!bean.data.isEmpty()) {
                    requestSecondCategories(bean.data.get(0).cid);
                }
            }
        }
    }

    public void onEvent(DistBeanCategorySecondList bean) {
        // Success with data replaces the grid; an error code shows a network error toast; any
        // other code shows the server's desc text only if it is non-empty.
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                smallTypeAdapter.clearAll();
                smallTypeAdapter.addAll(bean.data);
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(this.context, this.context.getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(this.context, bean.desc);
            }
        }
    }


    /**
     * 根据关键字查询
     */
    private void searchByKeyword() {
        // Blank or all-space input does nothing: no history entry and no new screen.
        String qryText = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            //保存到历史记录
            saveHistory(qryText);
            Intent intent = new Intent(DistProductSearchActivity.this,
                    DistProductSearchResultActivity.class);
            intent.putExtra(enterActionKey, enterAction);
            intent.putExtra(extraPidsKey, getIntent().getStringExtra(extraPidsKey));
            intent.putExtra("categoryId", "");
            intent.putExtra("funcId", "");
            intent.putExtra("qryText", qryText);
            startActivity(intent);
            // Dropping focus hides the history panel through the focus listener.
            searchEditText.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icSearchKeywordView) {
            searchByKeyword();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports itself active; the search
            // runs before this whether or not it is open.
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(icSearchKeywordLayout.getWindowToken(), 0);
            }
        } else if (id == R.id.cancelSearchView) {
            finish();

        } else if (id == R.id.clearHistoryBtn) {
            // Clearing stores "" so loadHistoryKeywords returns an empty array; the clear button
            // then hides because the adapter has no rows.
            AppPrefs.setSearchHistory("");
            this.refreshHistory();
            historyAdapter.notifyDataSetChanged();
            if (historyAdapter.getCount() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This handler is only set on the history list; the category views use their own
        // listeners.
        if (parent == historyListView) {
            if (historyData != null && position < historyData.size()) {
                try {
                    // Picking a saved keyword searches for it directly and does not call
                    // saveHistory, so the stored order does not change.
                    String qryText = historyData.get(position).get("name");
                    searchEditText.setText(qryText);
                    Intent intent = new Intent(DistProductSearchActivity.this,
                            DistProductSearchResultActivity.class);
                    intent.putExtra(enterActionKey, enterAction);
                    intent.putExtra(extraPidsKey, getIntent().getStringExtra(extraPidsKey));
                    intent.putExtra("categoryId", "");
                    intent.putExtra("funcId", "");
                    intent.putExtra("qryText", qryText);
                    startActivity(intent);
                    // The panel is hidden here and focus cleared, so the screen behind the results
                    // no longer shows history.
                    showHistoryLayout.setVisibility(View.GONE);
                    searchEditText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void refreshHistory() {
        // Clears and refills the list in place, so historyAdapter sees the new rows after
        // notifyDataSetChanged.
        historyData.clear();
        String[] data = loadHistoryKeywords();//从Preferences读取
        // At most the first ten stored keywords are shown; extra entries stay in AppPrefs but
        // never reach historyData.
        for (int i = 0; i < data.length && i < 10; i++) {
            String key = data[i];
            HashMap<String, String> map = new HashMap<>();
            map.put("name", key);
            historyData.add(map);
        }
    }

    /**
     * 从Preferences加载历史记录
     *
     * @return String[]
     */
    private String[] loadHistoryKeywords() {
        String history = AppPrefs.getSearchHistory();
        // An empty or missing preference gives a zero-length array, so callers can loop without a
        // null check.
        if (TextUtils.isEmpty(history)) {
            return new String[]{};
        } else {
            return history.split(",");
        }

    }

    /**
     * 保存历史记录
     *
     * @param name
     */
    private void saveHistory(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Works from historyData as it was last loaded, not from AppPrefs; with no rows loaded,
        // the new keyword alone overwrites whatever was stored.
        int size = historyData.size();
        if (size == 0) {
            AppPrefs.setSearchHistory(name);
        } else {
            HashMap<String, String> tempMap = null;
            // Finds a row equal to the new keyword so it can be moved to the front rather than
            // listed twice.
            for (HashMap<String, String> map : historyData) {
                if (name.equals(map.get("name"))) {
                    tempMap = map;
                }
            }
            if (tempMap != null) {
                historyData.remove(tempMap);
            }
            // Example: loaded rows a, b, c and a search for b give "b,a,c"; a new keyword d gives
            // "d,a,b,c". With ten rows loaded and a new keyword, eleven entries are stored, and
            // the next refresh shows the first ten.
            builder.append(name);
            for (int i = 0, tempSize = historyData.size(); i < tempSize; i++) {
                builder.append(",");
                builder.append(historyData.get(i).get("name"));
            }

            Logger.debug("builder.toString() = " + builder.toString());
            // Only AppPrefs gets the new order; historyData is left minus the moved row until the
            // next refreshHistory.
            AppPrefs.setSearchHistory(builder.toString());
        }
    }
}
