/*
 * Product search screen offering a keyword box with local history and a two-level category
 * browser. onCreate reads the entry action and the comma-separated product ids from the intent,
 * builds the views and adapters, then requests the category tree; the ProductCategoryBean reply
 * arrives through EventBus, which is registered only between onResume and onPause, and fills the
 * big-category list and the first category's sub-list. A keyword search, a history row or a
 * sub-category tap each start DistProductSearchResultActivity, forwarding the entry action and the
 * raw pids extra. History is kept in UserManager as one comma-joined string, newest first, and is
 * loaded into historyList as maps keyed "name" for the SimpleAdapter.
 */
package com.dranerel.android.distribution.product.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;
import com.dranerel.lib.module.user.manager.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 货品管理模块 - 搜索界面。
 */
public class DistProductSearchActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout icSearchKeywordLayout;// 搜索图标按钮附加的layout。
    private LinearLayout cancelSearchLayout;// 取消搜索按钮附加的layout。

    private LinearLayout historyLayout;// 历史内容列表主layout。
    private Button clearHistoryButton;// 清空全部历史记录按钮。

    public static final String ENTER_ACTION_KEY = "ENTER_ACTION";
    /**
     * onCreate splits this value into pids, but every outgoing intent forwards the original string
     * from the incoming intent.
     */
    public static final String EXTRA_PIDS_KEY = "EXTRA_PIDS";// 商品id集合，逗号隔开的形式。
    public static final String ENTER_EDIT_ESSAY_KEY = "ENTER_EDIT_ESSAY";

    /**
     * When the incoming intent carries this action, checkEnterFromSearch finishes the activity
     * before its layout is set.
     */
    public static final String ACTION_ENTER_FROM_SEARCH_KEY = "ACTION_ENTER_FROM_SEARCH";// 带此action进入时直接关闭页面。
    /**
     * Never null after onCreate: an absent extra becomes "". It is passed unchanged to every
     * result screen.
     */
    private String enterAction = "";//进入页面动作
    private String[] pids;//传入的商品id。

    private ListView bigListView;
    private ListView historyListView;
    private GridView smallGridView;

    private SimpleAdapter historyAdapter;
    private List<HashMap<String, String>> historyList;//保存搜索历史的列表。
    private BigTypeAdapter bigTypeAdapter;
    private SmallTypeAdapter smallTypeAdapter;
    /**
     * Set to the first category's cid when categories arrive and updated on each big-category tap.
     * It is sent as categoryId only for sub-category searches; keyword and history searches send
     * the fixed string "2147483647" instead.
     */
    private String selectedCategoryId;//选中类型。

    private EditText searchKeywordEdit;//关键字输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() only marks the activity to close. The rest of onCreate still runs, so the
        // layout and the category request happen even in that case.
        checkEnterFromSearch();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_search_activity);

        enterAction = this.getIntent().getStringExtra(ENTER_ACTION_KEY);
        // Turns a missing or empty extra into "".
        if (TextUtils.isEmpty(enterAction)) enterAction = "";
        String mExtraPids = this.getIntent().getStringExtra(EXTRA_PIDS_KEY);
        if (!TextUtils.isEmpty(mExtraPids)) {
            // For example, "12,34" becomes {"12", "34"}.
            pids = mExtraPids.split(",");
            Logger.log("DistAddProductActivity receive pids" + pids.toString());
        }

        init();
        initAdapters();

        // The result is not returned here; it arrives later as a ProductCategoryBean event handled
        // by onEvent.
        DistFindManager.getInstance(appContext.getApplicationContext()).requestProductCategory(null);
    }

    private void checkEnterFromSearch() {
        String action = this.getIntent().getStringExtra(ENTER_ACTION_KEY);
        if (!TextUtils.isEmpty(action) && action.equals(ACTION_ENTER_FROM_SEARCH_KEY)) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the screen is in the foreground; onPause unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        icSearchKeywordLayout = (LinearLayout) this.findViewById(R.id.icSearchKeywordView);
        cancelSearchLayout = (LinearLayout) this.findViewById(R.id.cancelSearchView);

        historyLayout = (LinearLayout) this.findViewById(R.id.showHistoryView);
        clearHistoryButton = (Button) this.findViewById(R.id.clearHistoryBtn);

        searchKeywordEdit = (EditText) this.findViewById(R.id.searchKeywordET);
        searchKeywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // History is reloaded from storage on every focus gain, so searches saved since
                // the panel was last shown appear. The clear button is hidden when there is
                // nothing to clear.
                if (hasFocus) { //获得焦点时显示本地搜索历史记录
                    historyLayout.setVisibility(View.VISIBLE);
                    refreshHistory();
                    historyAdapter.notifyDataSetChanged();
                    if (historyAdapter.getCount() == 0) {
                        clearHistoryButton.setVisibility(View.GONE); // 没有历史记录则不显示清空历史记录按钮。
                    } else {
                        clearHistoryButton.setVisibility(View.VISIBLE); // 有历史记录则显示清空历史记录按钮。
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });
        searchKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; other actions return false and get their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // Must exist before initAdapters, which fills it and hands it to the SimpleAdapter. The
        // adapter keeps this same list, so refreshHistory changes it in place and
        // notifyDataSetChanged is enough to update the view.
        historyList = new ArrayList<HashMap<String, String>>();

        icSearchKeywordLayout.setOnClickListener(this);
        cancelSearchLayout.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        bigListView = (ListView) this.findViewById(R.id.bigLV);
        smallGridView = (GridView) this.findViewById(R.id.smallLV);
        historyListView = (ListView) this.findViewById(R.id.historyLV);
        historyListView.setOnItemClickListener(this);
    }

    private void initAdapters() {
        bigTypeAdapter = new BigTypeAdapter(this, R.layout.product_search_big_type_item);
        bigListView.setAdapter(bigTypeAdapter);
        bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bigTypeAdapter != null && position < bigTypeAdapter.getCount()) {
                    try {
                        // Highlights the tapped category, replaces the sub-list with its flist and
                        // remembers its cid for sub-category searches. Any exception is printed
                        // and the tap is dropped.
                        bigTypeAdapter.setSelectedPosition(position);
                        bigTypeAdapter.notifyDataSetChanged();
                        smallTypeAdapter.clear();
                        selectedCategoryId = ((ProductCategoryBean.CategoryListInfo) bigTypeAdapter.getItem(position)).cid;
                        smallTypeAdapter.addAll(((ProductCategoryBean.CategoryListInfo) bigTypeAdapter.getItem(position)).flist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        smallTypeAdapter = new SmallTypeAdapter(this, R.layout.product_search_small_type_item);
        smallGridView.setAdapter(smallTypeAdapter);
        smallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (smallTypeAdapter != null && position < smallTypeAdapter.getCount()) {
                    try {
                        // The result intent carries the selected big category's cid and the tapped
                        // sub-category's funid, with no qryText.
                        Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
                        intent.putExtra(ENTER_ACTION_KEY, enterAction);
                        intent.putExtra(EXTRA_PIDS_KEY, getIntent().getStringExtra(EXTRA_PIDS_KEY));
                        Logger.log("DistProductSearchActivity pids" + getIntent().getStringExtra(EXTRA_PIDS_KEY));
                        intent.putExtra("categoryId", selectedCategoryId);
                        intent.putExtra("funcId", ((ProductCategoryBean.FlistInfo) smallTypeAdapter.getItem(position)).funid);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Fills historyList before the SimpleAdapter is built on it, so stored history is in place
        // from the start.
        refreshHistory();
        historyAdapter = new SimpleAdapter(this, historyList, R.layout.product_search_history_item, new String[]{"name"}, new int[]{R.id.historyTV});
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Replaces both lists. All categories go to the big list, and the first category's flist goes
     * to the sub-list with its cid as selectedCategoryId, matching BigTypeAdapter's default
     * highlight of row 0. A null or empty obj leaves the sub-list empty.
     */
    public void onEvent(ProductCategoryBean bean) {
        if (bean != null) {
            bigTypeAdapter.clear();
            smallTypeAdapter.clear();

            List<ProductCategoryBean.CategoryListInfo> clist = bean.obj;
            bigTypeAdapter.addAll(clist);
            if (clist != null && !clist.isEmpty()) {
                smallTypeAdapter.addAll(clist.get(0).flist);
                selectedCategoryId = bean.obj.get(0).cid;
            }
        }
    }

    /**
     * 触发搜索动作。
     */
    private void doSearch() {
        // The text is trimmed, so blank or whitespace-only input does nothing: no history is saved
        // and no search starts.
        String qryText = searchKeywordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            // Builds the new history from historyList as loaded by the last refreshHistory, so it
            // has to run before any reload.
            saveSearchHistory(qryText);// 保存搜索历史。
            Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
            intent.putExtra(ENTER_ACTION_KEY, enterAction);
            intent.putExtra(EXTRA_PIDS_KEY, getIntent().getStringExtra(EXTRA_PIDS_KEY));
            intent.putExtra("categoryId", "2147483647");
            intent.putExtra("funcId", "2147483647");
            intent.putExtra("qryText", qryText);
            startActivity(intent);

            // Losing focus makes the focus listener hide the history panel.
            searchKeywordEdit.clearFocus();
        }
    }

    /**
     * 控件点击事件处理。
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelSearchView:
                finish();
                break;
            case R.id.icSearchKeywordView:
                doSearch();
                // Only the search-icon path hides the keyboard here; the IME search action leaves
                // it to the editor. isActive() reports whether any view is currently taking input.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(icSearchKeywordLayout.getWindowToken(), 0);//隐藏键盘
                }
                break;
            case R.id.clearHistoryBtn:
                // An empty string makes readSearchHistory return a zero-length array, so the
                // reload below empties the list.
                UserManager.getInstance(this).setSearchHistory("");
                refreshHistory();
                historyAdapter.notifyDataSetChanged();
                if (historyAdapter.getCount() == 0) {
                    clearHistoryButton.setVisibility(View.GONE); // 没有历史记录则不显示清空历史记录按钮。
                }
                break;
        }
    }

    /**
     * 处理搜索历史列表的item点击事件。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows of the history list are handled, and only positions inside historyList.
        if (parent == historyListView && historyList != null && position < historyList.size()) {
            try {
                // A history tap searches again without calling saveSearchHistory, so the stored
                // order stays as it is.
                String qryText = historyList.get(position).get("name");
                searchKeywordEdit.setText(qryText);

                Intent intent = new Intent(DistProductSearchActivity.this, DistProductSearchResultActivity.class);
                intent.putExtra(ENTER_ACTION_KEY, enterAction);
                intent.putExtra(EXTRA_PIDS_KEY, getIntent().getStringExtra(EXTRA_PIDS_KEY));
                intent.putExtra("categoryId", "2147483647");
                intent.putExtra("funcId", "2147483647");
                intent.putExtra("qryText", qryText);
                startActivity(intent);

                // The panel is hidden directly as well as through the focus listener triggered by
                // clearFocus.
                historyLayout.setVisibility(View.GONE);
                searchKeywordEdit.clearFocus();

                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(searchKeywordEdit.getWindowToken(), 0);//隐藏键盘
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把本地保存的搜索历史添加到列表。
     */
    private void refreshHistory() {
        historyList.clear();
        String keywords[] = readSearchHistory();
        // Shows at most 10 entries. Storage can hold one more: saving a new keyword when 10 are
        // shown writes 11, and only the newest 10 are displayed.
        for (int i = 0; i < keywords.length && i < 10; i++) {
            String keyword = keywords[i];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", keyword);
            historyList.add(map);
        }
    }

    /**
     * 读取本地保存的搜索历史数据。
     */
    private String[] readSearchHistory() {
        String keywords = UserManager.getInstance(this).getSearchHistory();
        // Null or empty gives an empty array. Otherwise the string is split on commas, so a
        // keyword that contains a comma shows up as separate entries.
        return TextUtils.isEmpty(keywords) ? new String[0] : keywords.split(",");
    }

    /**
     * 保存本次搜索记录。
     */
    private void saveSearchHistory(String value) {
        // Writes the value first, followed by the shown entries minus any equal one. For example,
        // with [b, a] shown, searching "a" stores "a,b" and searching "c" stores "c,b,a".
        // historyList itself loses the duplicate but does not gain the new value until the next
        // refreshHistory.
        if (!TextUtils.isEmpty(value)) {
            int size = historyList.size();
            // With no history loaded, the stored string becomes just this keyword.
            if (size == 0) {
                UserManager.getInstance(this).setSearchHistory(value);
            } else {
                HashMap<String, String> tempMap = null;
                // Keeps the last equal entry; only that one map is removed.
                for (HashMap<String, String> map : historyList) { //先查找重复项。
                    if (value.equals(map.get("name"))) {
                        tempMap = map;
                    }
                }
                if (tempMap != null) { // 存在则移除旧的，生成新的。
                    historyList.remove(tempMap);
                }
                StringBuilder builder = new StringBuilder();
                builder.append(value);
                int tempSize = historyList.size();
                for (int i = 0; i < tempSize; i++) {
                    builder.append(",");
                    builder.append(historyList.get(i).get("name"));
                }
                Logger.log("builder.toString() = " + builder.toString());
                UserManager.getInstance(this).setSearchHistory(builder.toString());
            }
        }
    }

    class BigTypeAdapter extends BaseListAdapter<ProductCategoryBean.CategoryListInfo> {
        /**
         * Starts at 0, so the first category is highlighted, matching the first sub-list onEvent
         * shows.
         */
        private int selectedPosition = 0;

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        private Context context;

        public BigTypeAdapter(Context context, int layout) {
            super(context, layout);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, ProductCategoryBean.CategoryListInfo item) {
            helper.setText(R.id.typeName, item.cname);

            SimpleDraweeView draweeView = helper.getView(R.id.typeImage);
            draweeView.setAspectRatio(1.0f);
            // The selected row gets larger text, a different color, border lines and the logourl2
            // image. Row 0 has no top line. Other rows use the smaller, plainer style and logourl.
            if (selectedPosition == helper.getPosition()) {
                ((TextView) helper.getView(R.id.typeName)).setTextSize(16);
                helper.setTextColorRes(R.id.typeName, R.color.dranerel_c2);
                helper.setVisible(R.id.typeTopLine, selectedPosition != 0);
                helper.setVisible(R.id.typeBottomLine, true);
                helper.setVisible(R.id.typeRightLine, true);
                ImageLoader.loadImage(draweeView, Uri.parse(item.logourl2));
            } else {
                ((TextView) helper.getView(R.id.typeName)).setTextSize(15);
                helper.setTextColorRes(R.id.typeName, R.color.dranerel_a4);

                helper.setVisible(R.id.typeTopLine, false);
                helper.setVisible(R.id.typeBottomLine, false);
                helper.setVisible(R.id.typeRightLine, false);
                ImageLoader.loadImage(draweeView, Uri.parse(item.logourl));
            }
        }
    }

    class SmallTypeAdapter extends BaseListAdapter<ProductCategoryBean.FlistInfo> {
        private Context context;

        public SmallTypeAdapter(Context context, int layout) {
            super(context, layout);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, ProductCategoryBean.FlistInfo item) {
            // Shows the subtitle when there is one, and funname otherwise.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.typeName, item.subtitle);
            } else {
                helper.setText(R.id.typeName, item.funname);
            }
        }
    }
}
