/*
 * Rebate home screen: a header built from the home info, then the home list modules, then a paged
 * product list. A refresh requests the home list. Its handler stores the list, requests the home
 * info and, if the last module's first entry has an activityId, requests the first product page.
 * The info handler puts a header item in front of the stored modules and shows the upgrade banner
 * when the state is PROBATIONER. Product pages are tagged with this activity's hashCode, and
 * paging continues from the startNum each reply returns.
 */
package com.dranerel.android.template.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;
import com.dranerel.android.template.bean.BeanRebateHomeList;
import com.dranerel.android.template.bean.BeanRebateHomeProductList;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.api.service.RebateHomeService;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.main_moudle.MainViewMoudle;
import com.dranerel.framework.widget.view.MarqueeTextView;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class RebateHomeActivity extends ApActivity implements View.OnClickListener {

    private static final String PROBATIONER = "probationer";
    private static final String RESELLER = "reseller";
    private LinearLayout updateLayout;
    private MainViewMoudle moduleView;
    private ProductDelegate adapter;
    private HomeMainBodyDelegate itemAdapter;
    private BeanRebateHomeList homeList;
    /**
     * When pageStart is 0, the next product page replaces the items instead of being added to
     * them. It is set from each reply's startNum.
     */
    private int pageStart = 0;
    /**
     * A page with fewer items than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Taken from the home list, and used by load-more for every page after the first.
     */
    private String activityId;
    private ImageView backButton;
    private ImageView detailButton;
    private MarqueeTextView updateHintText;
    private TextView updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        setContentView(R.layout.rebate_home_activity);
        enableSwipe();
        initViews();
        // In the code shown, requests start only from moduleView's onRefresh and onLoadMore
        // callbacks.
        initModuleView();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backBtn);
        updateHintText = (MarqueeTextView) findViewById(R.id.updateHintTV);
        updateButton = (TextView) findViewById(R.id.updateBtn);
        updateLayout = (LinearLayout) findViewById(R.id.updateLL);
        detailButton = (ImageView) findViewById(R.id.detailBtn);

        findViewById(R.id.tv_search).setOnClickListener(this);
        backButton.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    private void initModuleView() {
        moduleView = (MainViewMoudle) findViewById(R.id.moudleView);
        moduleView.setLayoutManager(new LinearLayoutManager(this));
        moduleView.setOnEventListener(new MainViewMoudle.OnEventListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMoreProducts();
            }
        });

        adapter = new ProductDelegate(this);
        // HomeMainBodyDelegate wraps the product delegate and holds the header items set in
        // onEvent(BeanRebateHomeInfo).
        itemAdapter = new HomeMainBodyDelegate(adapter, this);
        moduleView.setItemAdapter(adapter, itemAdapter);

    }

    private void loadMoreProducts() {
        Logger.d("loadmore............");
        // Sends the current pageStart, which is the last reply's startNum, together with hashCode
        // so that only this instance's handler accepts the reply.
        RebateHomeService.initService().getRebateHomeProductsWithExtra(activityId, pageStart, "Y", hashCode());

    }

    private void refresh() {
        // Reset first so the first page after a refresh replaces the old items.
        pageStart = 0;
        RebateHomeService.initService().getHomeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.updateLL:
            // The banner and its button open the same page.
            case R.id.updateBtn: {
                Intent intent = new Intent(this, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_REBATE_BECOME_OWNER);
                startActivity(intent);
            }
            break;
            case R.id.detailBtn: {
                Report.getInstance().reportClick("11010.1.2", AppPrefs.getUin());
                Intent intent = new Intent(this, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_REBATE_MONEY_LIST);
                startActivity(intent);

            }
            break;
            case R.id.tv_search: {
                Intent intent = new Intent(this, SortSearchActivity.class);
                intent.putExtra("EXTRA_PTAG", "13010.2.1");
                startActivity(intent);
            }
            break;
        }
    }

    public void onEvent(BeanRebateHomeInfo bean) {
        moduleView.refreshComplete();
        // In all three branches the header item, with pageStyleId 0 and the rebate data, comes
        // first. Stored modules are added after it only when the list is non-empty.
        if (bean.isSuccessCode()) {
            List<HomeMainBodyBean> list = new ArrayList<>();
            if (homeList.data != null) {
                if (homeList.data.list == null || homeList.data.list.size() == 0) {
                    homeList.data.list = new ArrayList<>();
                    HomeMainBodyBean item = new HomeMainBodyBean();
                    item.pageStyleId = 0;
                    item.rebateData = bean.data;
                    list.add(item);
                } else {
                    HomeMainBodyBean item = new HomeMainBodyBean();
                    item.pageStyleId = 0;
                    item.rebateData = bean.data;
                    list.add(item);
                    list.addAll(homeList.data.list);
                }
            } else {
                // Creates empty data so that later code finds non-null data and list fields.
                homeList.data = new BeanRebateHomeList.Data();
                homeList.data.list = new ArrayList<>();
                HomeMainBodyBean item = new HomeMainBodyBean();
                item.pageStyleId = 0;
                item.rebateData = bean.data;
                list.add(item);
            }
            // Each info reply replaces the headers as a whole.
            itemAdapter.setHeaders(list);
            // The call is written PROBATIONER.equals(state), so a null state simply hides the
            // banner.
            if (PROBATIONER.equals(bean.data.state)) {
                updateLayout.setVisibility(View.VISIBLE);
                updateHintText.setText(getString(R.string.rebate_home_goto_update_hint));
            } else {
                updateLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onEvent(BeanRebateHomeList bean) {
        // Home info is requested on every list reply, success or not, so the header is rebuilt
        // after each refresh.
        RebateHomeService.initService().getRebateHomeInfo();
        moduleView.refreshComplete();
        // Stored before the success check, so even a failed reply becomes the list that the info
        // handler reads.
        homeList = bean;
        if (bean.isSuccessCode() && bean.data != null) {
            pageStart = 0;
            if (bean.data.list != null && bean.data.list.size() > 0) {
                // Takes the activityId from the first entry of the last module. With modules A, B
                // and C, it is C's first entry, and a non-empty value there requests product page
                // 0.
                if (bean.data.list.get(bean.data.list.size() - 1).list != null
                        && bean.data.list.get(bean.data.list.size() - 1).list.size() > 0) {
                    if (!TextUtils.isEmpty(bean.data.list.get(bean.data.list.size() - 1).list.get(0).activityId)) {
                        activityId = bean.data.list.get(bean.data.list.size() - 1).list.get(0).activityId;
                        RebateHomeService.initService().getRebateHomeProductsWithExtra(activityId, pageStart, "Y", hashCode());
                    }
                }
            }
        }
    }

    public void onEvent(BeanProductMainList bean) {
        if (bean.isSuccessCode() && bean.data.list.isEmpty()) {
        }
    }

    public void onEvent(BeanRebateHomeProductList bean) {
        // Ignores product replies whose tag does not match this activity's hashCode.
        if (bean.isEquals(hashCode())) {
            if (bean.isSuccessCode()) {

                // For example, with pageSize 10 a reply of 10 items allows another load, while 7
                // items ends paging.
                if (bean.data.list.size() >= pageSize) {
                    moduleView.setHasMore(true);
                } else {
                    moduleView.setHasMore(false);
                }
                // pageStart is still 0 after a refresh, so that page replaces the list; later
                // pages are appended.
                if (pageStart == 0) {
                    adapter.setItems(bean.data.list);
                } else {
                    adapter.addItems(bean.data.list);
                }
                // The startNum returned by the server becomes the start of the next load-more
                // request.
                pageStart = bean.data.startNum;
                moduleView.refreshAdapter();
            } else {
                // A failed reply also stops further load-more calls.
                moduleView.setHasMore(false);
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.showText(context, bean.desc);
                }
            }
        }
    }

}
