/*
 * Browses products through a two-level category picker and a list of recent search keywords, each
 * of which opens the product search result screen. The constructor builds views and adapters, then
 * asks DistFindManager for categories. The answer comes back as a ProductCategoryBean event, which
 * fills the left list and shows the first category's sub-items in the grid. Picking a left row
 * swaps the grid and records the category id that a later grid tap sends along with the sub-item
 * id. Events arrive only between onShow and onHide. Keywords live in preferences as one
 * comma-joined string, newest first.
 */
package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.framework.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CateView extends ApView implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView bigListView;
	private GridView smallGridView;

	private CategoryAdapter bigAdapter;
	private FlistAdapter smallAdapter;
	/**
	 * Id of the category whose sub-items the grid shows. It is set on each load and on each
	 * left-row tap, and stays null until the first load arrives.
	 */
	private String selectedCategoryId;
	/**
	 * Replaced by bean.obj on each successful load. While it is empty, onResume queries again.
	 */
	List<ProductCategoryBean.CategoryListInfo> categoryList;

	private ListView historyListView;
	private SimpleAdapter historyAdapter;
	/**
	 * The same list instance backs historyAdapter, so getHistoryKeyword clears and refills it
	 * rather than assigning a new list. Each map holds the single key "name".
	 */
	private List<HashMap<String, String>> historyList;


	public CateView(Context context) {
		this(context, null);
	}

	public CateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(R.layout.cate_view);
		categoryList = new ArrayList<>();
		initViews();
		initAdapters();
		// The view only receives the result while it is registered, which runs from onShow to
		// onHide. onResume repeats the query as long as no categories have loaded.
		DistFindManager.getInstance(this.context.getApplicationContext()).queryCategory(null);
	}

	@Override
	public void onShow() {
		super.onShow();
		// Registered here and unregistered in onHide, so onEvent runs only while the view is
		// shown.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (categoryList == null || categoryList.isEmpty()) {
			DistFindManager.getInstance(context.getApplicationContext()).queryCategory(null);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		this.findViewById(R.id.searchView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductSearchResultActivity.class);
				intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
				context.startActivity(intent);
			}
		});

		historyList = new ArrayList<>();
		bigListView = (ListView) findViewById(R.id.bigLV);
		smallGridView = (GridView) findViewById(R.id.smallLV);
		historyListView = (ListView) findViewById(R.id.historyLV);
		historyListView.setOnItemClickListener(this);
	}

	private void initAdapters() {
		bigAdapter = new CategoryAdapter(context, R.layout.product_search_big_type_item);
		bigListView.setAdapter(bigAdapter);
		bigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Ignores taps past the end of the adapter's data.
				if (bigAdapter != null && position < bigAdapter.getCount()) {
					try {
						// The selection is stored before notifyDataSetChanged so that rebinding
						// moves the highlight to the tapped row.
						bigAdapter.setSelectedPosition(position);
						bigAdapter.notifyDataSetChanged();
						// The grid is cleared first so it holds only the tapped category's flist,
						// not the previous one's.
						smallAdapter.clear();
						selectedCategoryId = ((ProductCategoryBean.CategoryListInfo) bigAdapter.getItem(position)).cid;
						smallAdapter.addAll(((ProductCategoryBean.CategoryListInfo) bigAdapter.getItem(position)).flist);
					} catch (Exception e) {
					}
				}
			}
		});

		smallAdapter = new FlistAdapter(context, R.layout.product_search_small_type_item);
		smallGridView.setAdapter(smallAdapter);
		smallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (smallAdapter != null && position < smallAdapter.getCount()) {
					try {
						Intent intent = new Intent(context, ProductSearchResultActivity.class);
						// The id from the last selected left row is valid for this grid item
						// because the grid and selectedCategoryId are always replaced together.
						intent.putExtra("categoryId", selectedCategoryId);
						intent.putExtra("funcId", ((ProductCategoryBean.FlistInfo) smallAdapter.getItem(position)).funid);
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		});


		// Fills historyList from preferences before the adapter is built on that list.
		getHistoryKeyword();
		historyAdapter = new SimpleAdapter(context, historyList,
				R.layout.product_search_history_item, new String[]{"name"},
				new int[]{R.id.historyTV});
		historyListView.setAdapter(historyAdapter);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Called by EventBus for ProductCategoryBean posts. A null bean or a non-zero errCode leaves
	 * the current lists unchanged. On success the first category's sub-items go into the grid and
	 * its cid becomes the selected id.
	 */
	public void onEvent(ProductCategoryBean bean) {
		if (bean == null || bean.errCode != 0) {
			return;
		}
		bigAdapter.clear();
		smallAdapter.clear();
		categoryList = bean.obj;
		bigAdapter.addAll(categoryList);
		smallAdapter.addAll(categoryList.get(0).flist);
		selectedCategoryId = bean.obj.get(0).cid;
	}

	class CategoryAdapter extends BaseListAdapter<ProductCategoryBean.CategoryListInfo> {

		/**
		 * Starts at 0, which matches the first category being shown in the grid after a load.
		 */
		private int selectedPosition = 0;
		private Context context;

		public CategoryAdapter(Context context, int layoutId) {
			super(context, layoutId);
			this.context = context;
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		@Override
		protected void convert(ViewHolder helper, ProductCategoryBean.CategoryListInfo item) {
			helper.setText(R.id.typeName, item.cname);
			SimpleDraweeView typeImage = (SimpleDraweeView) helper.getView(R.id.typeImage);
			typeImage.setAspectRatio(1.0f);
			// The selected row gets 16sp text, colour c2, the bottom and right lines and the
			// logourl2 image. Other rows get 15sp, colour a4, all three lines hidden and logourl.
			if (selectedPosition == helper.getPosition()) {
				((TextView) helper.getView(R.id.typeName)).setTextSize(16);
				helper.setTextColorRes(R.id.typeName, R.color.dranerel_c2);
				// The top line is shown only when the selected row is not the first row.
				if (selectedPosition != 0) {
					helper.setVisible(R.id.typeTopLine, true);
				}
				helper.setVisible(R.id.typeBottomLine, true);
				helper.setVisible(R.id.typeRightLine, true);
				ImageLoader.displayImage(typeImage, item.logourl2);
			} else {
				((TextView) helper.getView(R.id.typeName)).setTextSize(15);
				helper.setTextColorRes(R.id.typeName, R.color.dranerel_a4);
				helper.setVisible(R.id.typeTopLine, false);
				helper.setVisible(R.id.typeBottomLine, false);
				helper.setVisible(R.id.typeRightLine, false);
				ImageLoader.displayImage(typeImage, item.logourl);
			}
		}
	}

	class FlistAdapter extends BaseListAdapter<ProductCategoryBean.FlistInfo> {

		private Context context;

		public FlistAdapter(Context context, int layoutId) {
			super(context, layoutId);
			this.context = context;
		}

		@Override
		protected void convert(ViewHolder helper, ProductCategoryBean.FlistInfo item) {
			// Uses subtitle when it is non-null and non-empty, and falls back to funname
			// otherwise.
			if (!TextUtils.isEmpty(item.subtitle)) {
				helper.setText(R.id.typeName, item.subtitle);
			} else {
				helper.setText(R.id.typeName, item.funname);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Handles only history rows whose index is inside historyList.
		if (parent == historyListView && historyList != null && position < historyList.size()) {
			try {
				String inputKeyword = historyList.get(position).get("name");
				Intent intent = new Intent(context, ProductSearchResultActivity.class);
				// The category and function extras are empty strings, so only qryText carries what
				// to search for.
				intent.putExtra("categoryId", "");
				intent.putExtra("funcId", "");
				intent.putExtra("qryText", inputKeyword);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getHistoryKeyword() {
		historyList.clear();
		String[] history = getHistoryStrings();
		// Shows at most 10 keywords. For example, a stored "a,b,c" gives three rows, and a stored
		// string with 12 entries gives the first 10.
		for (int i = 0; i < history.length && i < 10; i++) {
			String keyword = history[i];
			HashMap<String, String> map = new HashMap<>();
			map.put("name", keyword);
			historyList.add(map);
		}
	}

	private String[] getHistoryStrings() {
		String retHistoryStr = AppPrefs.getSearchHistory();
		// A null or empty preference gives an empty array, so the caller adds no rows.
		if (TextUtils.isEmpty(retHistoryStr)) {
			return new String[]{};
		}
		// For example, "shoes,bag" gives {"shoes", "bag"}.
		return retHistoryStr.split(",");
	}

	/**
	 * Stores the keyword first, followed by the current historyList entries, dropping any entry
	 * equal to the keyword. For example, with the list [a, b] and keyword b, it stores "b,a". It
	 * removes that entry from historyList but does not add the keyword there, so the new order
	 * shows only after getHistoryKeyword reads it back. The stored string has no length cap; the
	 * limit of 10 applies only when reading.
	 */
	private void setHistoryStrings(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		int size = historyList.size();
		// With no entries yet, the keyword alone becomes the stored history.
		if (size == 0) {
			AppPrefs.setSearchHistory(keyword);
		} else {
			HashMap<String, String> tempMap = null;
			for (HashMap<String, String> map : historyList) {
				if (keyword.equals(map.get("name"))) {
					tempMap = map;
				}
			}
			if (tempMap != null) {
				historyList.remove(tempMap);
			}
			StringBuilder builder = new StringBuilder();
			builder.append(keyword);
			int tempSize = historyList.size();
			for (int i = 0; i < tempSize; i++) {
				builder.append(",").append(historyList.get(i).get("name"));
			}

			Logger.log("builder.toString() = " + builder.toString());

			AppPrefs.setSearchHistory(builder.toString());
		}
	}
}
