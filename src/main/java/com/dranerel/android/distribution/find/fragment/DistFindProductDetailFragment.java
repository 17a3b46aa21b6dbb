/*
 * Shows a paged product list with three sort tabs, pull-to-refresh and load-more on scroll. Each
 * request goes out through DistFindManager, and the results come back later as DistFindProduct
 * events. Page 1 replaces the list and later pages are appended. Events arrive only between
 * onResume and onPause, when the view is registered on the event bus. A share success event opens
 * DistributionActivity. Activity results are passed to the share service so its login callback can
 * complete.
 */
package com.dranerel.android.distribution.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.android.distribution.home.adapter.ProductAdapter;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class DistFindProductDetailFragment extends ApView implements View.OnClickListener{
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private ProductAdapter adapter;
    private DistFindProduct product;
    /**
     * page holds the page most recently requested. The default sortType of 2 equals sortTypes[0],
     * so the first load matches the first tab's sort.
     */
    private int page = 1, pageSize = 10, sortType = 2;
    /**
     * These are parallel arrays indexed by tab position and must have the same length. Tab i's
     * view, arrow and title are found by these ids, and sortTypes[i] is the sort code it sends.
     * For example, tab 1 sends 4 and tab 2 sends 3.
     */
    private int[] tabIds = new int[]{R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB}, arrowIds = new int[]{R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3}, titleIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3},
            sortTypes = new int[]{2, 4, 3};
    private List<View> tabViews;
    private List<ImageView> arrowViews;
    private List<TextView> titleViews;
    /**
     * This is the index into the tab arrays of the tab drawn as selected. It starts on tab 0.
     */
    private int selectedIndex = 0;

    public DistFindProductDetailFragment(Context context) {
        super(context);
        // The content view must be set before initViews, because every findViewById lookup there
        // reads from this layout. The three lists are created before initTabs fills them.
        setContentView(R.layout.dist_add_product_listview_item);
        tabViews = new ArrayList<View>();
        arrowViews = new ArrayList<ImageView>();
        titleViews = new ArrayList<TextView>();
        initViews();
    }

    private void initViews() {
        initTabs();
        initPtrFrame();
        initListView();
    }

    private void initTabs() {
        // Views are added in array order, so index i in each list refers to the same tab as
        // tabIds[i].
        for (int i = 0; i < tabIds.length; i ++) {
            View view = findViewById(tabIds[i]);
            view.setOnClickListener(this);
            tabViews.add(view);
            arrowViews.add((ImageView) findViewById(arrowIds[i]));
            titleViews.add((TextView) findViewById(titleIds[i]));
        }
    }

    @Override
    public void onClick(View stageBtn) {
        // The clicked view's id is matched against tabIds. A click on any other view changes
        // nothing.
        for(int i=0;i<tabIds.length;i++){
            if(stageBtn.getId()==tabIds[i]){
                selectedIndex = i;
                updateTabs();
            }
        }
    }

    /**
     * The selected tab reloads page 1 with its sort code, shows its arrow and turns its title
     * brown. Every other tab is greyed out with its arrow removed.
     */
    private void updateTabs() {
        for (int i = 0; i < tabIds.length; i++) {
            if (i == selectedIndex) {
                setData(sortTypes[i]);
                titleViews.get(i).setTextColor(getResources().getColor(R.color.common_brown));
                arrowViews.get(i).setVisibility(View.VISIBLE);
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                arrowViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dpToPx(context, 15.0F), 0, DensityUtil.dpToPx(context, 10.0F));
        header.setPtrFrameLayout(ptrFrame);

        // Pinning keeps the list in place while the header is pulled down over it.
        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list itself is scrolled to its top, not the
                // content view the library passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the finger is released, not once the
        // pull distance is reached. The header stays visible until refreshComplete is called in
        // onEvent.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv);
        listView.setDividerHeight(0);
        adapter = new ProductAdapter(context);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The footer shows no loading state for page 1, since that load is driven by the refresh
        // header or by onResume.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter is pre-incremented, so page already names the page being requested
                // when the response arrives.
                DistFindManager.getInstance(context.getApplicationContext()).requestProducts("8", "TYPE_FIND", ++page, pageSize, sortType, null, null);
            }

        });

        listView.setAdapter(adapter);
    }

    private void loadFirstPage() {
        // page is reset so that the next load-more asks for page 2. The page-1 response then
        // clears the adapter in onEvent.
        page = 1;
        DistFindManager.getInstance(context.getApplicationContext()).requestProducts("8", "TYPE_FIND", page, pageSize, sortType, null, null);
    }

    public void setData( int sortType) {
        this.sortType = sortType;
        loadFirstPage();
    }

    /**
     * On a successful share, the distribution screen opens at the promoted-product section.
     * CLEAR_TOP closes any activities above an existing instance of it.
     */
    public void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            Intent intent = new Intent(context, DistributionActivity.class);
            intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_GENERALIZE_PRODUCT");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        }
    }

    public void onEvent(DistFindProduct bean) {
        // Only results of type TYPE_FIND are handled, because DistFindProduct events with other
        // types can reach this subscriber too.
        if (bean == null || bean.type.equals("TYPE_FIND")) {
            // The refresh header is closed for both success and error responses.
            if (ptrFrame != null) ptrFrame.refreshComplete();
            if (bean.errCode == 0) {
                product = bean;
                if (bean.obj.pageNo == 1) {
                    adapter.clearData();
                    // 判断是否还有更多数据
                    if (bean.obj.pageNo < bean.obj.pages) {
                        // loadMoreFinish is given whether the page was empty and whether more
                        // pages remain. For example, pageNo 1 of pages 3 gives hasMore true, and
                        // pageNo 1 of pages 1 gives false.
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    // For later pages, this page's list size is counted with the adapter count,
                    // since the list is only added below.
                    if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // The channel is set before the rows are added, so the new rows are drawn with
                // this response's channel.
                adapter.setChan(bean.obj.g_chan);
                adapter.addData(bean.obj.list);
            } else {
                // On error, the footer is marked empty with no more pages, and a network-error
                // toast is shown.
                loadMoreContainer.loadMoreFinish(true, false);
                ToastUtil2.show(context, getActivity().getString(R.string.text_network_error));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share service looks up the single sign-on handler for this request code. Results for
        // other request codes find no handler and are ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the load, so its response event is not missed.
        EventBusUtil.register(this);
        // When the list is empty, for example on first display, page 1 is loaded with the current
        // sortType.
        if (adapter != null && adapter.getCount() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering, responses that arrive while paused are dropped, and an empty list
        // is reloaded on the next resume.
        EventBusUtil.unregister(this);
    }

    /**
     * The share service is obtained when the object is constructed and is read only by
     * onActivityResult.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

}
