/*
 * Lists completed orders in an expandable list, with each order as a group and its products as the
 * children, loading 10 orders per page. Each resume registers for events, resets to page 1 and
 * sends a query, and reaching the end of the list asks for the next page by raising pageNo.
 * Results arrive in onEvent, which replaces the list on page 1, appends on later pages, expands
 * every group and sets the empty-state text. orders is the one list both the activity and its
 * adapter read and change; the adapter holds no data of its own.
 */
package com.dranerel.android.module.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.dranerel.lib.module.order.bean.OrderBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 完成订单
 *
 */
public class OrderAccomplishActivity extends ApActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;
    /**
     * Passed unchanged as the status argument of the order query; it is not interpreted here.
     */
    private static final int STATUS_TYPE = 4;

    /**
     * Backing list for OrderAdapter, which as an inner class reads and changes it directly. It
     * grows by one page per successful load-more and is cleared when page 1 arrives.
     */
    private ArrayList<OrderBean.OrderInfoListBean> orders = new ArrayList<>();

    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * 1-based. It is incremented before each load-more request and reset to 1 on each resume.
     */
    private int pageNo = 1;
    private boolean hasMore = true;

    private TextView titleText, noDataText;
    private RelativeLayout backBtn;

    private ExpandableListView orderList;
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_wait_receive_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        // Registration lasts only from here to onPause, so onEvent gets results only while the
        // screen is in front. Each resume reloads the list from the first page.
        super.onResume();
        EventBusUtil.register(this);
        pageNo = 1;
        requestOrders();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    /**
     * The loading indicator shown here is dismissed at the start of onEvent.
     */
    private void requestOrders() {
        showLoadingMessage((String) null);
        OrderApi.getInstance(appContext).queryOrders(pageNo, PAGE_SIZE, STATUS_TYPE);
    }

    /**
     * Steps pageNo back so the next load-more asks for the same page again. If load-more raised it
     * to 3 and that request failed, it returns to 2, and the next scroll requests 3 again. A
     * failed first page leaves pageNo at 1.
     */
    private void restorePageAfterError() {
        if (pageNo > 1) {
            pageNo--;
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.noDataTV);
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(R.string.user_order_complete);
        adapter = new OrderAdapter(appContext);
        orderList = (ExpandableListView) findViewById(R.id.queryMoreLV);
        orderList.setAdapter(adapter);
        orderList.setGroupIndicator(null);
        // Returning true consumes group clicks, so tapping an order header never collapses the
        // groups that onEvent expanded.
        orderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        // Child clicks are consumed with no action.
        orderList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is raised before the request so the query asks for the next page;
                // restorePageAfterError undoes this if the response fails.
                pageNo++;
                requestOrders();
            }
        });
    }

    /**
     * Handles the order query response. Loading is dismissed first, even for a null bean. A null
     * bean or obj steps a load-more page back and returns before the empty-state text is updated.
     * errCode 10086 shows a network error, 0 means success, and any other code shows errMsg.
     */
    public void onEvent(OrderBean bean) {
        dismissLoading();
        if (bean == null || bean.obj == null) {
            restorePageAfterError();
            return;
        }
        if (10086 == bean.errCode) {
            ToastUtil2.show(appContext, getString(R.string.network_error));
            restorePageAfterError();
        } else if (bean.errCode == 0) {
            // The pageNo in the response, not the local counter, decides whether to replace or
            // append. More pages are reported while fewer orders are held than totalNum: with
            // totalNum 25, a first page of 10 gives 10 < 25, so true is passed.
            if (bean.obj.pageNo == 1) {
                adapter.clearOrders();
                if (bean.obj.orderInfoList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // The count is taken before this page is appended, so the orders just received
                // are added to it.
                if (adapter.getGroupCount() + bean.obj.orderInfoList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), true);
                } else {
                    // Paging ends here. For example, with totalNum 25, 20 orders already held and
                    // a last page of 5, 20 + 5 is not below 25.
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            // The append comes after the page-1 clear, so page 1 replaces the list and later pages
            // add to its end.
            adapter.addOrders(bean.obj.orderInfoList);
            adapter.notifyDataSetChanged();
            if (adapter.getGroupCount() > 0) {
                Logger.d("order", "获取到了数据");
                // Every group is expanded after each load, because products appear only as
                // children of expanded orders.
                for (int j = 0; j < adapter.getGroupCount(); j++) {
                    orderList.expandGroup(j);
                }
            }
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
            restorePageAfterError();
        }

        // Reached after every outcome except a null bean or obj, so a failed first load that
        // leaves no orders still shows the empty text.
        if (adapter.getGroupCount() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(appContext.getResources().getString(R.string.user_order_query_empty_finish));
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        }
    }

    private static class GroupViewHolder {
        TextView headText;
    }

    private static class ChildViewHolder {
        SimpleDraweeView productImage;
        SimpleDraweeView tagImage;
        TextView nameText;
        TextView numText;
        TextView priceText;
        RelativeLayout statusLayout;
    }

    /**
     * Non-static, so it reads the activity's orders list directly. Group and child ids are their
     * positions.
     */
    public class OrderAdapter extends BaseExpandableListAdapter {
        private Context context;

        public OrderAdapter(Context context) {
            this.context = context;
        }

        public int getGroupCount() {
            return orders.size();
        }

        public int getChildrenCount(int groupPosition) {
            // Each order's pinfos list supplies its children.
            return orders.get(groupPosition).pinfos.size();
        }

        public Object getGroup(int groupPosition) {
            return orders.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return orders.get(groupPosition).pinfos.get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * Every order gets the same inflated header, and nothing from the order is bound to it.
         * The holder only marks a view as already built for reuse.
         */
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewParentHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.order_solid_head_null, null);
                viewParentHolder = new GroupViewHolder();
                convertView.setTag(viewParentHolder);
            } else {
                viewParentHolder = (GroupViewHolder) convertView.getTag();
            }
            return convertView;
        }

        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewChildHolder;
            if (convertView == null) {
                viewChildHolder = new ChildViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.order_child_item_activity, null);

                viewChildHolder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.orderImageIM);
                viewChildHolder.tagImage = (SimpleDraweeView) convertView.findViewById(R.id.tagIV);
                viewChildHolder.nameText = (TextView) convertView.findViewById(R.id.itemProductNameTV);
                viewChildHolder.numText = (TextView) convertView.findViewById(R.id.orderProductNumTV);
                viewChildHolder.priceText = (TextView) convertView.findViewById(R.id.orderProductPriceTV);
                viewChildHolder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.statueRL);
                convertView.setTag(viewChildHolder);
            } else {
                viewChildHolder = (ChildViewHolder) convertView.getTag();
            }
            // Rows are recycled, so each field is set again here for the current product.
            OrderBean.OrderProductInfo tempInfo = (OrderBean.OrderProductInfo) getChild(groupPosition, childPosition);
            if (null != tempInfo) {
                ImageLoader.displayImage(viewChildHolder.productImage, tempInfo.logourl);
                // Hidden first because a recycled row may have been the last product of another
                // order. It is shown again only for the last product of each order, so each order
                // gets one status bar at its end.
                viewChildHolder.statusLayout.setVisibility(View.GONE);
                if (childPosition == (adapter.getChildrenCount(groupPosition) - 1)) {
                    viewChildHolder.statusLayout.setVisibility(View.VISIBLE);
                    viewChildHolder.statusLayout.findViewById(R.id.checkLogisticsTV).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                viewChildHolder.nameText.setText(tempInfo.pname);
                // Concatenating with an empty string passes text to setText rather than an int,
                // which TextView would take as a resource id.
                viewChildHolder.numText.setText("" + tempInfo.itemnum);
                viewChildHolder.priceText.setText("" + tempInfo.itemprice);
            }
            return convertView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Empties the shared list in place, so the adapter and the activity keep referring to the
         * same list.
         */
        public void clearOrders() {
            if (orders != null && orders.size() > 0) {
                orders.clear();
            }
        }

        /**
         * Adds the page to the end of the shared list; onEvent calls notifyDataSetChanged
         * afterwards.
         */
        public void addOrders(ArrayList<OrderBean.OrderInfoListBean> minfos) {
            orders.addAll(minfos);
        }

    }


}
