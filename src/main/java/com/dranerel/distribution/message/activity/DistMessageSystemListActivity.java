/*
 * Shows the system-message list as a paged grid with pull-to-refresh and load-more. Requests go
 * out through DistMessageApi, and results come back only as DistBeanMessageSystem events to
 * onEvent. That is why the activity registers with EventBus in onCreate and unregisters in
 * onDestroy. A refresh clears the adapter and asks again from offset 0. Load-more asks from the
 * offset that the last non-empty response returned. Tapping a message opens
 * DistMessageDetailActivity with that message's fields as extras.
 */
package com.dranerel.distribution.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanMessageSystem;
import com.dranerel.distribution.bean.inner.MessageInfo;
import com.dranerel.distribution.message.adapter.MessageItemAdapter;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistMessageApi;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 系统消息列表
 */
public class DistMessageSystemListActivity extends ApActivity implements AdapterView.OnItemClickListener{

    private GridViewWithHeaderAndFooter listView;
    private RelativeLayout noDataView;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreGridViewContainer loadMoreContainer;
    private MessageItemAdapter adapter;
    private TextView titleView;

    /**
     * Offset sent with every request. loadFirstPage sets it back to 0; otherwise it is only taken
     * from a non-empty response and is never counted up here.
     */
    private int startNum = 0;   // startNum为0时加载第一页
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.DistResLayout.dist_message_list_activity);
        // Registration comes before initViews, whose delayed auto-refresh sends the first request,
        // so no response can arrive before this activity is listening.
        EventBus.getDefault().register(this);
        initViews();

        findViewById(AppResources.DistResId.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stores the current time through AppPrefs.setTimeNotify each time this list is closed,
        // before the activity is torn down.
        AppPrefs.setTimeNotify(System.currentTimeMillis());

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(AppResources.DistResId.titleTV);
        titleView.setText(getString(AppResources.AppStrings.dist_text_system_notice));

        noDataView = (RelativeLayout) findViewById(AppResources.DistResId.noDataView);

        initPtrFrame();
        initGridView();
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // onEvent only appends, so the old rows are cleared first; otherwise a refresh
                // would add page one again below the existing messages.
                adapter.clearData();
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Checks the grid itself rather than the content view, so a pull starts a refresh
                // only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(true);
        // The header stays shown until onEvent calls refreshComplete, which it does for success
        // and failure alike.
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Runs after initGridView has finished, so adapter is already set when onRefreshBegin
        // clears it.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {

                ptrFrame.autoRefresh();
            }
        }, 100);  //延时100ms
    }
    private void initGridView() {
        listView = (GridViewWithHeaderAndFooter) findViewById(AppResources.DistResId.productGV);
        adapter = new MessageItemAdapter(context, AppResources.DistResLayout.dist_message_item);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Sends the current startNum, which after a non-empty page is the offset that
                // response returned.
                DistMessageApi.initService().getSystemMessages(startNum);
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Example: a response with 10 messages and startNum 10 appends the 10 rows and stores 10, so
     * the next load-more asks from 10; it also hides the no-data view. A successful but empty page
     * keeps the old startNum and passes a different second flag to loadMoreFinished.
     */
    public synchronized void onEvent(DistBeanMessageSystem bean){
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();   //收到数据后关闭刷新动画
        }

        if(bean.isSuccessCode()) {
            adapter.addData(bean.data.list);

            if (bean.data.list==null || bean.data.list.size()==0 ){
                loadMoreContainer.loadMoreFinished(false, true);
            } else {
                startNum = bean.data.startNum;
                loadMoreContainer.loadMoreFinished(false, false);
            }
        } else {
            // On failure the list is not touched. If nothing was loaded before, the no-data view
            // below is shown as well. Loading more ends, so a later load-more can ask again.
            loadMoreContainer.loadMoreFinished(false, true);
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
        }

        //判断是否显示无数据图标
        noDataView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void loadFirstPage() {
        startNum=0;
        DistMessageApi.initService().getSystemMessages(startNum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions below the message count open a detail screen; other positions are
        // ignored. Title, time, content and image URL are passed under fixed string keys.
        if(position<adapter.getCount()) {
            Intent it = new Intent();
            it.putExtra("EXTRA_TITLE", ((MessageInfo)parent.getAdapter().getItem(position)).title);
            it.putExtra("EXTRA_TIME", ((MessageInfo)parent.getAdapter().getItem(position)).notifyTime);
            it.putExtra("EXTRA_CONTENT", ((MessageInfo)parent.getAdapter().getItem(position)).content);
            it.putExtra("EXTRA_IMAGEURL", ((MessageInfo)parent.getAdapter().getItem(position)).titleImg);
            it.setClass(context, DistMessageDetailActivity.class);
            startActivity(it);
        }
    }
}
