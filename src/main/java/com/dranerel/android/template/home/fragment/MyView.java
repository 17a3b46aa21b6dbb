/*
 * Builds a user-centre screen: a pull-to-zoom grid whose header holds the title bar, user info,
 * order counts and red-point widgets, followed by two columns of recommended products. Requests go
 * out through UserApiClient, and replies come back as EventBus events, each handled by the onEvent
 * overload for its bean type and passed to the widget it updates. Registration happens in the
 * constructor and ends in onDetach. Recommendations page by startNum: 0 means the next reply
 * replaces the list, and each successful reply stores the offset for the next load-more call.
 * onCreate refreshes every widget and reloads recommendations when the login state differs from
 * the one last seen.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanOrderCount;
import com.dranerel.android.template.bean.BeanUserCenterRedPoint;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.bean.BeanUserLevelInfo;
import com.dranerel.android.template.bean.BeanUserProductRecommend;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.home.widget.BirthdaySetDialog;
import com.dranerel.android.template.home.widget.MineHeaderWidget;
import com.dranerel.android.template.home.widget.MyCenterWidget;
import com.dranerel.android.template.home.widget.OrderStatusWidget;
import com.dranerel.android.template.home.widget.UserInfoHeader;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderFooterWrapper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.view.ApView;
import com.dinuscxj.pullzoom.PullZoomBaseView;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyView extends ApView implements View.OnClickListener {

    public  static boolean                            needRefresh          = false;
    /**
     * Evaluated in int arithmetic: 15 * 24 * 3600 * 1000 = 1,296,000,000, which is below
     * Integer.MAX_VALUE (2,147,483,647). A day count of 25 or more would wrap before the value is
     * widened to long.
     */
    private static final long                         BIRTHDAY_INTERVAL_MS = 15 * 24 * 3600 * 1000; //每半个月提醒一次设置生日

    private PullZoomRecyclerView                    recyclerView;
    private RecommendAdapter                          recommendAdapter;
    private HeaderFooterWrapper headerAdapter;
    private HeaderRecyclerAdapter rootAdapter;
    private MineHeaderWidget                          titleBarView;
    private UserInfoHeader topLeftView;
    private OrderStatusWidget orderCountView;
    private MyCenterWidget redPointView;
    private ImageView                                 backTopBtn;

    private View                                      recommendHint;                //我的今日推荐提示区域

    private int                                       scrollOffset         = 0;

    /**
     * Offset of the next recommendation page. 0 marks a first-page load, so the reply handler
     * clears the old items instead of appending to them.
     */
    private int                                       startNum             = 0;
    private boolean                                   wasLoggedIn;                  //记录刷新用户页面的时候  是否是登录状态

    public MyView(Context activity) {
        super(activity);
        EventBus.getDefault().register(this);
        initViews();
        loadFirstPage();
        // Captured after the first request is sent, so the first onCreate reloads only if the
        // login state has changed in between.
        wasLoggedIn = AppPrefs.isLogined();
    }

    //===============================界面初始化======================================
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.my_fragment_item_new, this);

        recyclerView = (PullZoomRecyclerView) findViewById(R.id.recycleView);
        backTopBtn = (ImageView) findViewById(R.id.backTopBtn);
        backTopBtn.setOnClickListener(this);
        // 添加头部
        View header = inflater.inflate(R.layout.my_fragment_header, null);
        titleBarView = new MineHeaderWidget(getActivity(), (RelativeLayout) findViewById(R.id.titleRL));
        titleBarView.setTitleClickListener(this);
        topLeftView = new UserInfoHeader(getActivity(), header.findViewById(R.id.userPartLayout));
        orderCountView = new OrderStatusWidget(getActivity(), header.findViewById(R.id.orderLayout));
        redPointView = new MyCenterWidget(getActivity(), header.findViewById(R.id.gridLayout));

        recommendHint = header.findViewById(R.id.recommendHintRL);

        // Adapter chain: RecommendAdapter holds the products, HeaderFooterWrapper puts the header
        // view before them, and HeaderRecyclerAdapter wraps that with load-more handling. Data
        // changes are notified on both wrappers, as the event handlers do.
        recommendAdapter = new RecommendAdapter(getActivity(), R.layout.common_product_grid_item, new ArrayList<BeanUserProductRecommend.Item>());

        headerAdapter = new HeaderFooterWrapper<>(recommendAdapter);

        rootAdapter = new HeaderRecyclerAdapter<>(headerAdapter);

        rootAdapter.setContext(context);
        
        //加载更多
        rootAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // startNum stays 0 until a reply supplies a next offset, so reaching the end
                // before that sends nothing. Requesting with 0 here would make the reply handler
                // treat the page as a first page and clear the list.
                if (startNum != 0) {
                    UserApiClient.initService().getProductRecommend(startNum, 10);
                }
            }
        });
        headerAdapter.addHeaderView(header);
        recyclerView.setAdapter(rootAdapter);
        //需要控制为两列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 and the slot right after the last product span both
                // columns, and every product takes one. E.g. with 6 products, positions 1 to 6 are
                // single cells and position 7 spans 2.
                return position == 0 ? 2 : (position == recommendAdapter.getItemCount() + 1) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        ImageView zoomView = (ImageView) header.findViewById(R.id.zoomIV);
        ViewGroup headerContainer = (ViewGroup) header.findViewById(R.id.userPartLayout);

        // While pulling down, the header's zoomIV image is the zoom target and userPartLayout is
        // its container.
        recyclerView.setZoomView(zoomView);
        recyclerView.setHeaderContainer(headerContainer);
        
        //滚动监听器，用于控制显示回到顶部的按钮的可见性
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both thresholds apply to the list's computed scroll offset: below 127 the
                // title-bar header shows, and from 2048 up the back-to-top button appears.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                titleBarView.setHeaderVisible(scrollY < 127);
                if (scrollY < 2048) {
                    // Visibility is set only when the offset crosses the threshold, not on every
                    // scroll callback.
                    if (backTopBtn.getVisibility() == View.VISIBLE) {
                        backTopBtn.setVisibility(View.GONE);
                    }
                } else {
                    if (backTopBtn.getVisibility() == View.GONE) {
                        backTopBtn.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        recyclerView.setOnPullZoomListener(new PullZoomBaseView.OnPullZoomListener() {

            @Override
            public void onPullZoomEnd(float y) {
                // A pull released beyond 150 in either direction reloads the first recommendation
                // page; shorter pulls change nothing here.
                if (Math.abs(y) > 150) {
                    loadFirstPage();
                }
            }

            @Override
            public void onPullZooming(float value) {
                
            }

            @Override
            public void onPullStart() {
                
            }

        });
    }

    private void loadFirstPage() {
        // Resetting to 0 before the request tells the reply handler to replace the list rather
        // than append to it.
        startNum = 0;
        UserApiClient.initService().getProductRecommend(startNum, 10);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.d("dade", "重载界面");
        scrollOffset = 0;
        titleBarView.refresh();
        topLeftView.refreshUserInfo();
        orderCountView.refresh();
        redPointView.refresh();

        
        // After a login or logout, the list restarts from the first page and the new state is
        // stored, so this happens once per change.
        if (wasLoggedIn != AppPrefs.isLogined()) {
            loadFirstPage();
            wasLoggedIn = AppPrefs.isLogined();
        }
        
        // 获取红点消息
        if (AppPrefs.isLogined()) {
            // When logged out, no red-point request is made and both widgets are handed null
            // instead.
            requestRedPoint();
        } else {
            redPointView.updateRedPoints(null);
            titleBarView.updateMessageRedDot(null);
        }

    }
    
    private void requestRedPoint() {
        // Checked again so the method sends nothing when called while logged out.
        if (AppPrefs.isLogined()) {
            UserApiClient.initService().getRedPoints();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        topLeftView.showLoggedOutState();
    }
    //===============================界面初始化======================================

    //===============================请求回调======================================
    public void onEvent(BeanUserInfo info) {
        if (info.isSuccessCode()) {
            titleBarView.updateSvipState(info);
            topLeftView.showUserInfo(info);
            /* 如果是vip，且没有编辑过生日，那么每次显示的时间间隔不能小于提醒间隔，提醒完毕记录时间到本地 */
            if (info.data.editBirthdayTimes == 0 && "Y".equals(info.data.isSvip)) {
                // Shown only when the user is SVIP with no birthday edits, and either no time is
                // stored (0) or at least BIRTHDAY_INTERVAL_MS has passed. E.g. if shown at time T,
                // the earliest next showing is T + 1,296,000,000 ms. The time is stored only after
                // show().
                if (AppPrefs.getShowSvipSetBirthdayDialogTime() == 0 || 
                        (System.currentTimeMillis() - AppPrefs.getShowSvipSetBirthdayDialogTime()) >= BIRTHDAY_INTERVAL_MS) {
                    BirthdaySetDialog dlg = new BirthdaySetDialog(getActivity(), info);
                    dlg.show();
                    AppPrefs.setShowSvipSetBirthdayDialogTime(System.currentTimeMillis());
                }
            }
        } else if (info.isNotLoginCode()) {
            topLeftView.showLoggedOutState();
        }
    }

    public void onEvent(BeanUserLevelInfo info) {
        if (info.isSuccessCode()) {
            topLeftView.showUserLevel(info);
        }
    }

    public void onEvent(BeanOrderCount info) {
        if (info.isSuccessCode()) {
            orderCountView.updateOrderCounts(info);
        } else {
            // Any non-success reply, not-logged-in included, hides the counts.
            orderCountView.hideCounts();
        }
    }
    
    public void onEvent(BeanUserCenterRedPoint info) {
        // Failed replies and replies without data leave the current red points as they are.
        if (info.isSuccessCode() && info.data != null) {
            //更新左上角消息
            titleBarView.updateMessageRedDot(info);
            
            //更新订单&我的礼包红点消息
            redPointView.updateRedPoints(info);
        }
    }

    public void onEvent(BeanUserProductRecommend info) {
        if (info.isSuccessCode()) {
            // A successful reply without data changes nothing, not even startNum.
            if (info.data == null) {
                return;
            }

            // On a first-page reply, an empty list hides the whole recommendation section and
            // returns before hasMore or startNum are touched; a non-empty list replaces the old
            // items.
            if (startNum == 0) {
                if (info.data.list == null || info.data.list.size() == 0) {
                    hideRecommend();
                    return;
                }
                recommendAdapter.clearData();
            }

            recommendAdapter.addData(info.data.list);
            headerAdapter.notifyDataSetChanged();
            rootAdapter.notifyDataSetChanged();
            // Load-more stays enabled while pages keep returning items, and the first empty
            // follow-up page turns it off.
            if (info.data.list != null && info.data.list.size() > 0) {
                rootAdapter.setHasMore(true);
            } else {
                rootAdapter.setHasMore(false);
            }

            // The offset from the reply drives the next load-more; if it is 0, the onLoadMore
            // guard stops further requests.
            startNum = info.data.startNum;

            if (recommendHint.getVisibility() == View.GONE) {
                recommendHint.setVisibility(View.VISIBLE);
            }
        } else {
            // Failures while logged in keep whatever is shown; only a failure while logged out
            // clears the section.
            if (!AppPrefs.isLogined()) {
                hideRecommend();
            }
        }
    }

    /**
     * Empties the list and hides both the hint row and load-more. Used for an empty first page and
     * for failures while logged out.
     */
    private void hideRecommend() {
        recommendHint.setVisibility(View.GONE);
        recommendAdapter.clearData();
        headerAdapter.notifyDataSetChanged();
        rootAdapter.notifyDataSetChanged();
        rootAdapter.hideLoadMore();
    }
    //===============================请求回调========================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleTV:
        case R.id.backTopBtn:
            // Jumps to the top without animation and shows the title-bar header at once.
            recyclerView.getRecyclerView().scrollToPosition(0);
            titleBarView.setHeaderVisible(true);
            break;
        }
    }
    
    public void onEvent(ScrollToTopBean event) {
        // Index 3 is what SortMainView posts when its rllayout area is clicked. Only an instance
        // that is visible reacts, so a hidden one keeps its scroll position.
        if (event.getIndex() == 3 && getVisibility() == View.VISIBLE) {
            recyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Binds one recommendation to a grid cell. Cells are recycled, so every branch below sets each
     * label's text or visibility explicitly.
     */
    class RecommendAdapter extends CommonAdapter<BeanUserProductRecommend.Item> {

        public RecommendAdapter(Context context, int layoutId, List<BeanUserProductRecommend.Item> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, final BeanUserProductRecommend.Item item, final int position) {

            helper.setText(R.id.itemOriginTV, item.country);
            helper.setText(R.id.itemNameTV, item.itemTitle);
            helper.setText(R.id.itemPriceTV, PriceFormatter.formatPrice(item.salePrice));

            //活动标签
            if(!TextUtils.isEmpty(item.activityTitle) && TextUtils.isEmpty(item.activtyTag)){
                  helper.setText(R.id.lable,item.activityTitle);
                  helper.getView(R.id.lable).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.lable).setVisibility(View.GONE);
            }
            
            //活动前缀时间
            if(!TextUtils.isEmpty(item.activtyTag)){
                helper.setText(R.id.tagcontent,item.activtyTag);
				helper.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.tag_ll).setVisibility(View.GONE);
            }


            //活动>>前缀
            if(!TextUtils.isEmpty(item.activityPrefixTag)){
                helper.setText(R.id.tagtime,item.activityPrefixTag);
                helper.getView(R.id.tag_ll).setVisibility(View.VISIBLE);
            }else{
                helper.setText(R.id.tagtime, "");
                if(TextUtils.isEmpty(item.activtyTag)){
                    helper.getView(R.id.tag_ll).setVisibility(View.GONE);
                }
            }
            
            //图片
            SimpleDraweeView itemImgView = (SimpleDraweeView) helper.getView(R.id.itemImageIV);
            // An aspect ratio of 1 keeps every product image square.
            itemImgView.setAspectRatio(1);
            ImageLoader.loadProductImage(itemImgView, item.itemLogoUrl);
            ImageLoader.setPlaceholder(itemImgView, R.mipmap.logo_placeholder);
            
            TextView sellerOutTV = (TextView) helper.getView(R.id.sellerOutTV);

            // The cell is marked sold out when stock is zero or negative, or when maxBuyCount is
            // the string "0".
            if(item.inventory<=0 || (!TextUtils.isEmpty(item.maxBuyCount)&&"0".equals(item.maxBuyCount))){
                sellerOutTV.setVisibility(View.VISIBLE);
            }else{
                sellerOutTV.setVisibility(View.GONE);
            }
            
            helper.getView(R.id.itemLL).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                    intent.setClass(context, ProductDetailActivity.class);
                    // The bound position is appended to a fixed prefix; e.g. position 4 gives
                    // "13016.1.4".
                    intent.putExtra("EXTRA_PTAG", String.format("13016.1." + "%d", position));
                    context.startActivity(intent);
                }
            });
        }
    }

}
