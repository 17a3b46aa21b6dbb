/*
 * Shows a paged, pull-to-refresh list of group-buy items with a notice banner above it. onCreate
 * registers the activity on EventBus, wires the views and requests the notice. The first page is
 * requested when the delayed autoRefresh fires the refresh handler. Requests are fired without
 * using any return value, and results are handled in the two onEvent methods, which EventBus calls
 * for posted BeanGrouponList and BeanGrouponNotice events. pageStart is the state they share:
 * refreshData resets it to 0, the load-more handler sends its current value, and each successful
 * list reply replaces it with the reply's startNum.
 */
package com.dranerel.android.template.groupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.base.widget.dialog.GrouponGuideDialog;
import com.dranerel.android.template.bean.BeanGrouponList;
import com.dranerel.android.template.bean.BeanGrouponNotice;
import com.dranerel.android.template.groupon.adapter.GrouponListAdapter;
import com.dranerel.framework.api.service.AdApi;
import com.dranerel.framework.api.service.GrouponApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.ViewHelper;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.EmptyView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class GrouponListActivity extends ApActivity {
    private static final String TAG = GrouponListActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;

    private static final int REQUEST_ORDER = 0x01;

    /**
     * Offset sent with the next list request. A value of 0 marks a first-page load, and that makes
     * the reply handler clear the adapter before adding rows.
     */
    private int pageStart = 0;

    private GrouponListAdapter adapter;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private View toGrouponView;

    private EmptyView emptyView;//没有值时的空白容器
    private RelativeLayout announcementLayout;//公告
    private ImageView closeTipsView;//关闭公告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_list_activity);
        enableSwipe();
        // register to event bus
        EventBus.getDefault().register(this);
        initViews();
        loadNotice();
    }

    private void initViews() {
        announcementLayout = (RelativeLayout) findViewById(R.id.announcementRL);
        closeTipsView = (ImageView) findViewById(R.id.closeTipsIV);
        findViewById(R.id.backBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        findViewById(R.id.backTopBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.setSelection(0);
                    }
                });
        toGrouponView = findViewById(R.id.toGrouponIV);
        toGrouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a logged-in user is sent to the order list. Otherwise the login
                        // dialog is shown and nothing else is opened from here.
                        if (AppPrefs.isLogined()) {
                            Intent intent = new Intent(GrouponListActivity.this, GrouponOrderActivity.class);
                            startActivity(intent);
                        } else {
                            NavigationHelper.showLoginDialogFromFinish((Activity) context, true);
                        }
                    }
                });

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                // Retrying from the error view repeats both startup requests: the notice and page
                // 0 of the list.
                loadNotice();
                refreshData();
            }
        });

        initPtrFrame();
        initListView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the order list only for a RESULT_OK reply to REQUEST_ORDER. Every other request
        // code or result is passed to the superclass and nothing more.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ORDER) {
            Intent intent = new Intent(this, GrouponOrderActivity.class);
            startActivity(intent);
        }
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when listView is scrolled to its top, and the list is
                // checked instead of the content view passed in. listView is assigned later, in
                // initListView, which works because this runs only on a touch or a refresh after
                // onCreate has finished.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // With these settings, horizontal drags do not start a pull, a refresh starts on release
        // rather than while still pulling, and the header stays shown until onEvent calls
        // refreshComplete.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Posted so that it runs after onCreate returns. autoRefresh calls onRefreshBegin, so the
        // first page loads through refreshData exactly like a manual pull.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刚进入activity时候自动加载头部
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void refreshData() {
        // Resetting to 0 before sending the request is what makes the reply replace the list
        // instead of appending to it.
        pageStart = 0;
        GrouponApi.initService().getGrouponList(pageStart);
    }

    private void loadNotice(){
        AdApi.getInstance().getGrouponNotice("GN");
    }

    private void addHeaderTip(String content) {
        final View headerView = LayoutInflater.from(context)
                .inflate(R.layout.groupon_list_header_view, null);
        headerView.findViewById(R.id.closeBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHelper.hideView(headerView);
                    }
                });
        TextView contentTV = (TextView) headerView.findViewById(R.id.bottomView);
        contentTV.setText(content);
        listView.addHeaderView(headerView);
        listView.requestLayout();
    }

    private void initListView() {
        adapter = new GrouponListAdapter(context);
        listView = (ListView) findViewById(R.id.commonLV);
        listView.setDividerHeight(0);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        // Load-more sends the pageStart left by the last successful reply, so paging follows the
        // server's startNum rather than a count kept here.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                GrouponApi.initService().getGrouponList(pageStart);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row index is above 10. At
                // index 11 it shows; at 10 or less it is gone.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Handles a list reply for either a refresh or a load-more, and the two are told apart only by
     * pageStart. The pull header and the load-more footer are finished first, so that neither
     * stays stuck whatever the outcome.
     */
    public synchronized void onEvent(BeanGrouponList bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();//结束刷新头部
        }
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinished(true, false);//加载更多结束
        }
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            Logger.info("BeanGrouponList:" + bean);
            // First page: rows are cleared before new ones are added, and the footer gets whether
            // the list was empty, with true as the second argument. Later page: an empty list
            // reports (true, false), which ends further loading; for example, a page with no rows
            // after four full ones does this. A non-empty later page reports (false, true).
            if (pageStart == 0) {
                adapter.clear();
                loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
            } else {
                if (bean.data.list.isEmpty()) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), false);
                } else {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                }
            }
            // The reply's startNum becomes the offset for the next load-more, so it has to be
            // stored before that load-more fires.
            pageStart = bean.data.startNum;
            adapter.addAll(bean.data.list);
        } else {
            // On failure, pageStart and the rows already shown are left unchanged, load-more is
            // closed, and the empty view shows the reply's desc and code.
            loadMoreContainer.loadMoreFinished(true, false);
            Logger.error("get ProductGetActList code = " + bean.desc);
            emptyView.showError(bean.desc,bean.code);
        }

    }

    public void onEvent(BeanGrouponNotice bean){
        // Only the first notice entry is ever shown. The banner is hidden on a failed reply, on
        // null or empty data, or when the first entry's content is empty. After a successful
        // reply, tapping the close button hides it.
        if (bean.isSuccessCode()) {
            if (bean.data == null || bean.data.size() ==0 || TextUtils.isEmpty(bean.data.get(0).content)) {
                announcementLayout.setVisibility(View.GONE);
            }else{
                TextView tipsTV = (TextView) announcementLayout.findViewById(R.id.tipsTV);
                tipsTV.setText(bean.data.get(0).content);
                announcementLayout.setVisibility(View.VISIBLE);
                closeTipsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHelper.hideView(announcementLayout);
                    }
                });
            }
        } else {
            announcementLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding this activity and from calling its
        // onEvent methods after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showGuideDialog() {
        boolean flagFirst = AppPrefs.isFirstGroupon();
        if (flagFirst) {
            GrouponGuideDialog mGuideDialog = new GrouponGuideDialog(this);
            mGuideDialog.show();
            AppPrefs.setFirstGroupon(false);
        }
    }
}
