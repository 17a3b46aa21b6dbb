/*
 * Search entry screen with three ways into the results screen: a typed keyword, a recent keyword
 * from the history list, or a subcategory picked from a two-level category browser. Categories are
 * requested from DistFindManager at creation and arrive as a ProductCategoryBean event, which
 * fills the left list and shows the first category's subcategories. Keyword history is kept in
 * AppPrefs as one comma-joined string, newest first. refreshHistory parses it into historyList,
 * the same list object the history SimpleAdapter displays, so each change is followed by
 * notifyDataSetChanged. The history panel shows while the keyword field has focus and hides when
 * it loses focus.
 */
package com.dranerel.android.module.product.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;
import com.dranerel.framework.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;

public class ProductSearchActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView categoryListView;

    private GridView subTypeGridView;

    /**
     * cid of the category whose subcategories are shown. It is sent along with the chosen function
     * when a subcategory is tapped.
     */
    private String categoryId;

    private ListView historyListView;
    private Button clearHistoryButton;

    private EditText keywordEdit;
    private SimpleAdapter historyAdapter;
    /**
     * Backing list of historyAdapter. Each map holds one keyword under "name", the key the adapter
     * binds to historyTV. The list is filled in place rather than replaced, so the adapter keeps
     * seeing it.
     */
    private List<HashMap<String, String>> historyList;

    private LinearLayout searchIconView;
    private LinearLayout cancelView;
    private LinearLayout historyContainer;

    private BigTypeAdapter bigTypeAdapter;
    private SubTypeAdapter smallTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_activity);
        this.initViews();
        this.initTypeLists();
        // The category lists stay empty until the answer arrives through
        // onEvent(ProductCategoryBean), which needs both adapters already built by initTypeLists.
        DistFindManager.getInstance(appContext.getApplicationContext()).requestCategory(null);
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

    private void initViews() {
        searchIconView = (LinearLayout) findViewById(R.id.icSearchKeywordView);
        cancelView = (LinearLayout) findViewById(R.id.cancelSearchView);
        historyContainer = (LinearLayout) findViewById(R.id.showHistoryView);
        clearHistoryButton = (Button) findViewById(R.id.clearHistoryBtn);

        keywordEdit = (EditText) findViewById(R.id.searchKeywordET);
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reloads history from AppPrefs, which picks up keywords saved by
                // searches since the last load. It hides the clear button when there is nothing to
                // clear.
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
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        // Created here, before initTypeLists builds historyAdapter on this same list.
        historyList = new ArrayList<HashMap<String, String>>();
        searchIconView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        categoryListView = (ListView) findViewById(R.id.bigLV);
        subTypeGridView = (GridView) findViewById(R.id.smallLV);
        historyListView = (ListView) findViewById(R.id.historyLV);
        historyListView.setOnItemClickListener(this);
    }

    private void initTypeLists() {
        bigTypeAdapter = new BigTypeAdapter(this, R.layout.product_search_big_type_item);
        categoryListView.setAdapter(bigTypeAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bigTypeAdapter != null && position < bigTypeAdapter.getCount()) {
                    try {
                        // The tapped row is redrawn with its highlight and the subcategory grid is
                        // replaced by that category's flist. categoryId is updated so a later
                        // subcategory tap sends the matching pair.
                        bigTypeAdapter.setSelectedPosition(position);
                        bigTypeAdapter.notifyDataSetChanged();
                        smallTypeAdapter.clear();
                        categoryId = ((ProductCategoryBean.CategoryListInfo) bigTypeAdapter.getItem(position)).cid;
                        smallTypeAdapter.addAll(((ProductCategoryBean.CategoryListInfo) bigTypeAdapter.getItem(position)).flist);
                    } catch (Exception e) {
                    }
                }
            }
        });

        smallTypeAdapter = new SubTypeAdapter(this, R.layout.product_search_small_type_item);
        subTypeGridView.setAdapter(smallTypeAdapter);
        subTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (smallTypeAdapter != null && position < smallTypeAdapter.getCount()) {
                    try {
                        // Opens results for the current categoryId and the tapped function. No
                        // keyword is sent on this path.
                        Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("funcId", ((ProductCategoryBean.FlistInfo) smallTypeAdapter.getItem(position)).funid);
                        ProductSearchActivity.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Fills historyList before the adapter is built, so the first display already includes
        // saved keywords.
        this.refreshHistory();
        historyAdapter = new SimpleAdapter(this, historyList, R.layout.product_search_history_item, new String[]{"name"}, new int[]{R.id.historyTV});
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Replaces both lists on each category response and preselects the first category. That
     * category supplies the initial subcategories and categoryId, matching BigTypeAdapter's
     * default selectedPosition of 0. An empty list leaves both lists empty and categoryId
     * unchanged.
     */
    public void onEvent(ProductCategoryBean bean) {
        if (bean != null) {
            bigTypeAdapter.clear();
            smallTypeAdapter.clear();
            List<ProductCategoryBean.CategoryListInfo> clist = bean.obj;
            bigTypeAdapter.addAll(clist);
            if (!clist.isEmpty()) {
                smallTypeAdapter.addAll(clist.get(0).flist);
                categoryId = bean.obj.get(0).cid;
            }
        }
    }

    /**
     * Blank or whitespace-only input does nothing. Otherwise the keyword is saved first and
     * results open with an empty category and function. Clearing focus then hides the history
     * panel through the focus listener.
     */
    private void doSearch() {
        String qryText = keywordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(qryText)) {
            saveHistory(qryText);
            Intent intent = new Intent(this, ProductSearchResultActivity.class);
            intent.putExtra("categoryId", "");
            intent.putExtra("funcId", "");
            intent.putExtra("qryText", qryText);
            this.startActivity(intent);
            keywordEdit.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearHistoryBtn:
                // An empty string makes loadHistory return no keywords, so both the list and the
                // clear button disappear.
                AppPrefs.saveSearchHistory("");
                this.refreshHistory();
                historyAdapter.notifyDataSetChanged();
                if (historyAdapter.getCount() == 0) {
                    clearHistoryButton.setVisibility(View.GONE);
                }
                break;
            case R.id.cancelSearchView:
                this.finish();
                break;
            case R.id.icSearchKeywordView:
                doSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent check restricts this to historyListView. The tapped keyword is also copied
        // into the search field before the results screen opens.
        if (parent == historyListView && historyList != null && position < historyList.size()) {
            try {
                String qryText = ((HashMap<String, String>) historyList.get(position)).get("name");
                keywordEdit.setText(qryText);
                Intent intent = new Intent(this, ProductSearchResultActivity.class);
                intent.putExtra("categoryId", "");
                intent.putExtra("funcId", "");
                intent.putExtra("qryText", qryText);
                this.startActivity(intent);
                historyContainer.setVisibility(View.GONE);
                keywordEdit.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds historyList in place from the stored string, keeping at most the first 10 keywords.
     * For example, a stored list of 12 keywords, a to l, shows a to j.
     */
    private void refreshHistory() {
        historyList.clear();
        String[] keywords = this.loadHistory();
        for (int i = 0, count = keywords.length; i < count; i++) {
            if (i < 10) {// 最多只保存10条搜索记录
                String keyword = keywords[i];
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", keyword);
                historyList.add(map);
            }
        }
    }

    /**
     * An empty or missing stored value gives a zero-length array here, whereas split on an empty
     * string would give one empty entry.
     */
    private String[] loadHistory() {
        String histories = AppPrefs.getSearchHistory();
        String[] ret;
        if (TextUtils.isEmpty(histories)) {
            ret = new String[0];
        } else {
            ret = histories.split(",");
        }
        return ret;
    }

    /**
     * Moves or adds the keyword to the front of the stored string, building it from the in-memory
     * historyList rather than rereading AppPrefs. For example, with "b,a,c" loaded, saving "a"
     * removes the existing "a" and writes "a,b,c", while saving "d" writes "d,b,a,c". historyList
     * loses the duplicate here but gains the new keyword only at the next refreshHistory.
     */
    private void saveHistory(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        HashMap<String, String> tempMap = null;
        int size = historyList.size();
        if (size == 0) {
            AppPrefs.saveSearchHistory(value);
        } else {
            for (HashMap<String, String> map : historyList) { // 现判断是否已经存在此keyword,如果存在先删除
                String keyword = map.get("name");
                if (value.equals(keyword)) {
                    tempMap = map;
                }
            }

            if (tempMap != null) { // 在最前面增加一条当前keyword
                historyList.remove(tempMap);
            }

            StringBuilder builder = new StringBuilder();
            builder.append(value);
            // historyList holds at most 10 entries from refreshHistory, so the stored string can
            // reach 11 keywords, of which a load shows 10.
            for (int i = 0, count = historyList.size(); i < count; i++) {
                builder.append(",");
                builder.append(historyList.get(i).get("name"));
            }
            Logger.log("builder.toString() = " + builder.toString());
            AppPrefs.saveSearchHistory(builder.toString());
        }
    }

    /**
     * Left-hand category list. selectedPosition marks the highlighted row and starts at 0, so the
     * first category is highlighted as soon as data arrives.
     */
    class BigTypeAdapter extends BaseListAdapter<ProductCategoryBean.CategoryListInfo> {
        private Context context;
        private int selectedPosition = 0;

        public BigTypeAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        protected void convert(ViewHolder helper, ProductCategoryBean.CategoryListInfo item) {
            helper.setText(R.id.typeName, item.cname);

            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.typeImage);
            // An aspect ratio of 1 makes the drawee as tall as it is wide.
            draweeView.setAspectRatio(1);

            // The selected row gets larger text, the highlight colour, its bottom and right lines,
            // and the logourl2 image, and other rows set each of these back. The top line is
            // skipped when row 0 is selected.
            if (selectedPosition == helper.getPosition()) {
                ((TextView) helper.getView(R.id.typeName)).setTextSize(16.0F); // 设置点击类型的字体
                helper.setTextColorRes(R.id.typeName, R.color.dranerel_c2);
                if (selectedPosition != 0) {
                    helper.setVisible(R.id.typeTopLine, true);
                }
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

    class SubTypeAdapter extends BaseListAdapter<ProductCategoryBean.FlistInfo> {

        private Context context;

        public SubTypeAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder helper, ProductCategoryBean.FlistInfo item) {
            // Shows the subtitle when present and falls back to the function name.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.typeName, item.subtitle);
            } else {
                helper.setText(R.id.typeName, item.funname);
            }
        }
    }
}
