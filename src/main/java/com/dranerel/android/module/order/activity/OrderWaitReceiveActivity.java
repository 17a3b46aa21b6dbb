/*
 * Shows a paged list of orders fetched with list type 2, each order drawn as a group that stays
 * expanded and cannot be collapsed, with its products as child rows. Requests go out through
 * OrderApi and replies come back to the onEvent methods, which are registered between onResume and
 * onPause. pageNo is shared state: onResume resets it to 1, the load-more footer raises it, and
 * failure handling steps it back. The last product row of an order can offer a confirm-receipt
 * button, whose dialog sends confirmReceipt; a successful reply clears the list and reloads page
 * 1.
 */
package com.dranerel.android.module.order.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.dranerel.lib.module.order.bean.OrderBean;
import com.dranerel.lib.module.order.bean.OrderCloseOrder;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 待收货订单页面
 */
public class OrderWaitReceiveActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backBtn;
    private TextView noDataTV;
    private ExpandableListView queryMoreListView;
    private LoadMoreListViewContainer loadMoreContainer;
    private OrderExpandableAdapter orderAdapter;
    /**
     * Backing store for the adapter, which reads and changes this list directly, so group
     * positions are indexes into it.
     */
    private ArrayList<OrderBean.OrderInfoListBean> orderInfoList = new ArrayList<OrderBean.OrderInfoListBean>();
    /**
     * Page to request next; loadOrders sends whatever value it holds when called.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Sent unchanged as the list type with every page request.
     */
    private static final int PAGE_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_wait_receive_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        // Registration comes before the load so the reply to this request has a subscriber, and
        // reloading from page 1 on each resume refreshes the list after returning from another
        // screen, since the page-1 reply clears the old rows.
        super.onResume();
        EventBusUtil.register(this);
        pageNo = 1;
        loadOrders();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so each resume registers once.
        EventBusUtil.unregister(this);
    }

    private void loadOrders() {
        // Nothing is returned here; the reply is handled in onEvent(OrderBean), which dismisses
        // this loading indicator on every path.
        showLoadingMessage(null);
        OrderApi.getInstance(appContext).queryOrderList(pageNo, PAGE_SIZE, PAGE_TYPE);
    }

    /**
     * Steps back a load-more page that got no usable reply and lets the footer load it again.
     */
    private void restorePageAfterFailure() {
        if (pageNo > 1) {
            pageNo--;
            loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        orderAdapter = new OrderExpandableAdapter(appContext);
        queryMoreListView = (ExpandableListView) findViewById(R.id.queryMoreLV);
        queryMoreListView.setAdapter(orderAdapter);
        // Drops the expand arrow, since groups are kept expanded.
        queryMoreListView.setGroupIndicator(null);
        // Returning true consumes group taps, so tapping a header never collapses its group.
        queryMoreListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView elv, View view, int i, long l) {
                return true;
            }
        });
        // Child taps are consumed too; the only actions in a row are the buttons wired in
        // getChildView.
        queryMoreListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
                return true;
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.initDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        // 设置加载更多的监听器
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request; if the reply fails,
                // restorePageAfterFailure steps it back so the same page is asked for again next
                // time.
                pageNo++;
                loadOrders();
            }
        });
    }

    /**
     * Handles every order list reply. A null bean or obj dismisses loading, steps a load-more page
     * back and leaves the list and empty text as they were. errCode 0 fills the list, and 10086 and other codes show a
     * toast.
     */
    public void onEvent(OrderBean bean) {
        dismissLoading();
        if (bean == null || bean.obj == null) {
            restorePageAfterFailure();
            return;
        }

        if (10086 == bean.errCode) {
            ToastUtil2.show(appContext, getString(R.string.network_error));
            restorePageAfterFailure();
        } else if (bean.errCode == 0) {
            // Page 1 replaces everything shown, so old rows are cleared first, and the footer call
            // depends only on whether this page alone falls short of totalNum, for example 10 rows
            // against 25.
            if (bean.obj.pageNo == 1) {
                orderAdapter.clearOrders();
                if (bean.obj.orderInfoList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // The count here adds this page to the orders already shown. For example, 10 orders
                // shown plus 10 new against a totalNum of 25 means more remain.
                if (orderAdapter.getGroupCount() + bean.obj.orderInfoList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            // Rows are appended only after the footer decision, which is why the later-page check
            // adds getGroupCount() to this page's size instead of counting afterwards.
            orderAdapter.addOrders(bean.obj.orderInfoList);
            orderAdapter.notifyDataSetChanged();
            if (orderAdapter.getGroupCount() > 0) {
                Logger.d("jdoe", "获取到了数据");
                // Expands every group, including those from earlier pages, because group taps are
                // consumed and a group could not be opened any other way.
                for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
                    queryMoreListView.expandGroup(i);
                }
            }
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
            restorePageAfterFailure();
        }
        // Runs for every non-null reply, errors included, so the empty text follows whatever rows
        // remain.
        if (orderAdapter.getGroupCount() == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            noDataTV.setText(appContext.getResources().getString(R.string.user_order_query_empty_receive));
        } else {
            noDataTV.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the confirmReceipt reply. On errCode 0 the list is emptied at once and page 1 is
     * requested again, so the shown orders come only from the fresh reply; the dialog's loading is
     * dismissed first and loadOrders shows a new one. 10086 shows the network error string, and
     * other codes toast errMsg with the list left as is.
     */
    public void onEvent(OrderCloseOrder bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtil2.show(appContext, getString(R.string.user_order_confirm_receipt_prompt));
            orderAdapter.clearOrders();
            orderAdapter.notifyDataSetChanged();
            pageNo = 1;
            loadOrders();
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    /**
     * Asks the user to confirm receipt of orderid; only the positive button shows loading and
     * sends confirmReceipt, whose reply comes to onEvent(OrderCloseOrder), while cancel just
     * closes the dialog.
     */
    public void showConfirmReceiptDialog(final String orderid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).confirmReceipt(orderid);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    private static class GroupViewHolder {
        TextView groupTitleTV;
    }

    /**
     * Caches the child row's views after the first inflate, so a reused row skips the findViewById
     * calls.
     */
    private static class ChildViewHolder {
        TextView productNameTV;
        TextView productNumTV;
        TextView productPriceTV;
        RelativeLayout statueLayout;
        TextView handleStatueTV;
        TextView confirmReceiptTV;
        TextView checkLogisticsTV;
        SimpleDraweeView productImage;
        SimpleDraweeView tagImage;
    }

    /**
     * Reads straight from the activity's orderInfoList, which is why it is an inner class; groups
     * are orders and children are each order's pinfos.
     */
    public class OrderExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;

        public OrderExpandableAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return orderInfoList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Every order is expected to carry a non-null pinfos list.
            return orderInfoList.get(i).pinfos.size();
        }

        @Override
        public Object getGroup(int i) {
            return orderInfoList.get(i);
        }

        @Override
        public Object getChild(int i, int i2) {
            return orderInfoList.get(i).pinfos.get(i2);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i2) {
            return i2;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewParentHolder;
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_solid_head_null, null);
                viewParentHolder = new GroupViewHolder();
                convertView.setTag(viewParentHolder);
            } else {
                viewParentHolder = (GroupViewHolder) convertView.getTag();
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewChildHolder;
            if (convertView == null) {
                viewChildHolder = new ChildViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_child_item_activity,
                        null);
                viewChildHolder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.orderImageIM);
                viewChildHolder.tagImage = (SimpleDraweeView) convertView.findViewById(R.id.tagIV);
                viewChildHolder.productNameTV = (TextView) convertView.findViewById(R.id.itemProductNameTV);
                viewChildHolder.productNumTV = (TextView) convertView.findViewById(R.id.orderProductNumTV);
                viewChildHolder.productPriceTV = (TextView) convertView.findViewById(R.id.orderProductPriceTV);
                viewChildHolder.statueLayout = (RelativeLayout) convertView.findViewById(R.id.statueRL);
                viewChildHolder.handleStatueTV = (TextView) convertView.findViewById(R.id.handleStatueTV);
                viewChildHolder.confirmReceiptTV = (TextView) convertView.findViewById(R.id.confirmReceiptTV);
                viewChildHolder.checkLogisticsTV = (TextView) convertView.findViewById(R.id.checkLogisticsTV);
                convertView.setTag(viewChildHolder);
            } else {
                viewChildHolder = (ChildViewHolder) convertView.getTag();
            }
            OrderBean.OrderProductInfo tempInfo = (OrderBean.OrderProductInfo) getChild(groupPosition, childPosition);
            if (tempInfo != null) {
                ImageLoader.displayImage(viewChildHolder.productImage, tempInfo.logourl);

                viewChildHolder.statueLayout.setVisibility(View.GONE);
                viewChildHolder.tagImage.setVisibility(View.GONE);
                viewChildHolder.confirmReceiptTV.setVisibility(View.GONE);
                viewChildHolder.checkLogisticsTV.setVisibility(View.GONE);
                // Only the last product of an order carries the order's status line, so an order
                // with three products shows it once, under the third.
                if (isLastChild) {
                    viewChildHolder.statueLayout.setVisibility(View.VISIBLE);
                    viewChildHolder.statueLayout.findViewById(R.id.handleStatueTV).setVisibility(View.VISIBLE);
                    ((TextView) viewChildHolder.statueLayout.findViewById(R.id.handleStatueTV)).setText(orderInfoList.get(groupPosition).status);
                    // Status id 700 is the only case shown with the confirm-receipt and logistics
                    // buttons.
                    if (orderInfoList.get(groupPosition).statusid == 700) {
                        viewChildHolder.statueLayout.findViewById(R.id.confirmReceiptTV).setVisibility(View.VISIBLE);
                        viewChildHolder.statueLayout.findViewById(R.id.checkLogisticsTV).setVisibility(View.VISIBLE);
                        // A new listener is set each time the row is bound with status 700,
                        // replacing any left from an earlier order; the captured groupPosition
                        // picks which orderid the dialog confirms.
                        viewChildHolder.statueLayout.findViewById(R.id.confirmReceiptTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showConfirmReceiptDialog(orderInfoList.get(groupPosition).orderid);
                            }
                        });

                        viewChildHolder.statueLayout.findViewById(R.id.checkLogisticsTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }

                // A positive gbid shows the tag image on each product row of that order.
                if (orderInfoList.get(groupPosition).gbid > 0) {
                    viewChildHolder.tagImage.setVisibility(View.VISIBLE);
                }
                viewChildHolder.productNameTV.setText(tempInfo.pname);
                // Joining with an empty string hands setText text rather than a number.
                viewChildHolder.productNumTV.setText("" + tempInfo.itemnum);
                viewChildHolder.productPriceTV.setText("" + tempInfo.itemprice);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            return true;
        }

        public void clearOrders() {
            // Clears in place rather than replacing the list, because the adapter and activity
            // share this one list object.
            if (orderInfoList != null && orderInfoList.size() > 0) {
                orderInfoList.clear();
            }
        }

        public void addOrders(ArrayList<OrderBean.OrderInfoListBean> minfos) {
            // Appends without checking for duplicates; page-1 replies clear the list before
            // calling this.
            orderInfoList.addAll(minfos);
        }
    }
}
