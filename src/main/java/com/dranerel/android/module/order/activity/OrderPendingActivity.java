/*
 * Shows the user's pending orders as a paged list, with rows that offer pay, cancel or ID-card
 * actions depending on each order's state. Each resume registers for events, resets to page 1,
 * starts a one-second ticker and requests orders from OrderApi. Each pause unregisters and stops
 * the ticker. Query and cancel results come back as OrderBean and OrderCancelOrder events, which
 * refill the adapter. Each timer tick is posted as an event and handled on the main thread, which
 * rebinds the rows so unpaid-order countdowns update every second.
 */
package com.dranerel.android.module.order.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageUtil;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.LogUtil;
import com.dranerel.lib.module.order.bean.OrderBean;
import com.dranerel.lib.module.order.bean.OrderCancelOrder;
import com.dranerel.lib.module.order.bean.OrderQueryTimeBean;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.dranerel.android.template.order.activity.PaySuccessActivity;

public class OrderPendingActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Passed unchanged as the third argument of every queryOrders call.
     */
    private static final int LOAD_MODE = 3;

    /**
     * Rows asked for per page. Whether more pages exist is decided from the server's totalNum, not
     * from this size.
     */
    private static final int PAGE_SIZE = 10;

    //订单未付款状态
    public static final int STATUS_UNPAID = 100;
    public static final int REQUEST_TIMEOUT = 700;
    /**
     * Compared with each item's waithandling to choose which ID-card link a row shows.
     */
    public static final String WAITING_IDCARD_NULL = "IDCARD_NULL";
    public static final String WAITING_IDCARD_ERROR = "IDCARD_ERROR";

    private RelativeLayout backBtn;
    private TextView noDataView;
    private LoadMoreListViewContainer loadMoreContainer;

    private ListView listView;
    private OrderListAdapter orderAdapter;
    private ImageListAdapter imageAdapter;

    private RecyclerView imageList;

    private int currentGbid;
    /**
     * Intent extra key used by the pay, ID-card and product-detail intents, and only when the
     * order's gbid is positive.
     */
    private String gbidExtraKey = "EXTRA_GBID";

    /**
     * 1-based page to request next. It is reset to 1 on resume and after a cancel, raised by
     * load-more, and lowered back if a later page fails.
     */
    private int pageNo = 1;

    public static final String PENDING_ORDER_EXTRA = "extra_pending_order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pending_activity);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before the request so the reply event is not missed. Resetting pageNo
        // makes the page-1 reply clear the old rows.
        EventBusUtil.register(this);
        pageNo = 1;
        startTimer();
        requestOrders();
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * A new Timer is made on every resume because onPause cancels the old one, and a cancelled
     * Timer cannot schedule again.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimeTickTask();
        timer.schedule(timerTask, 0, 1000); // 立即执行，之后每1000ms执行一次
    }

    /**
     * The query is asynchronous. Its result arrives as an OrderBean event, whose handler dismisses
     * this loading message.
     */
    private void requestOrders() {
        showLoadingMessage(null);
        OrderApi.getInstance(appContext).queryOrders(pageNo, PAGE_SIZE, LOAD_MODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
        // Stops the ticks while paused. The null check covers a pause that comes before any timer
        // exists.
        if (timer != null)
            timer.cancel();
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        noDataView = (TextView) findViewById(R.id.noDataTV);

        orderAdapter = new OrderListAdapter(appContext, R.layout.order_query_item_new);
        listView = (ListView) findViewById(R.id.queryMoreLV);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.initDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request. The error branch of onEvent(OrderBean)
                // steps it back so a retry asks for the same page.
                pageNo++;
                requestOrders();
            }
        });
    }

    /***************************************************************
     * 监听接口方法
     *****************************************************************/
    public void onEvent(OrderBean bean) {
        // The hasMore flag compares rows already loaded plus this batch against totalNum. For
        // example, with totalNum 25: page 1 gives 10 rows, 10 < 25, so more; page 2 gives 10 + 10
        // = 20 < 25, so more; page 3 gives 20 + 5 = 25, so no more. On page 1 the adapter is
        // cleared first, so only the new batch counts.
        dismissLoading();
        if (bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {
                orderAdapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), bean.obj.orderInfoList.size() < bean.obj.totalNum);
            } else {
                loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), orderAdapter.getCount() + bean.obj.orderInfoList.size() < bean.obj.totalNum);
            }
            orderAdapter.addAll(bean.obj.orderInfoList);
            orderAdapter.notifyDataSetChanged();
            // The empty message is decided from the adapter after adding, so it appears only when
            // no rows are loaded at all.
            if (orderAdapter.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(appContext.getResources().getString(R.string.user_order_query_empty_topay));
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
            // Only a failed later page rolls back. loadMoreFinish(false, true) keeps the footer
            // able to load again.
            if (pageNo > 1) {
                pageNo--;
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * 取消订单
     */
    public void onEvent(OrderCancelOrder bean) {
        // A successful cancel reloads from page 1 so the cancelled order drops out. Error code
        // 10086 gets the generic network message, and any other code shows the server's errMsg.
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtil2.show(appContext, getString(R.string.user_order_cancel_prompt));
            orderAdapter.clear();
            pageNo = 1;
            requestOrders();
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    /**
     * Runs on the Timer's own thread. It only posts an event, so the UI work happens in
     * onEventMainThread.
     */
    public class TimeTickTask extends TimerTask {
        @Override
        public void run() {
            OrderQueryTimeBean bean = new OrderQueryTimeBean();
            bean.time = "Time";
            EventBus.getDefault().post(bean);
        }
    }

    public void onEventMainThread(OrderQueryTimeBean bean) {
        // Only beans marked "Time" trigger a refresh. Rebinding the rows reruns convert, which
        // recomputes each countdown from the current clock.
        if ("Time".equals(bean.time)) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    //inner class
    class OrderListAdapter extends BaseListAdapter<OrderBean.OrderInfoListBean> {

        public OrderListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(final ViewHolder helper, final OrderBean.OrderInfoListBean item) {

            // Rows are recycled, so every action view is hidden first. Otherwise buttons from the
            // item previously bound to this view would stay visible.
            helper.getView(R.id.tv_statue_check).setVisibility(View.GONE);
            helper.getView(R.id.idCardErrorTV).setVisibility(View.GONE);
            helper.getView(R.id.idCardNullTV).setVisibility(View.GONE);
            helper.getView(R.id.PayNowTV).setVisibility(View.GONE);
            helper.getView(R.id.cancelOrderTV).setVisibility(View.GONE);
            helper.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
            helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
            // The unpaid status is checked first, so waithandling is only looked at for orders
            // that are not unpaid.
            if (item.statusid == STATUS_UNPAID) {
                helper.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the order id, plus gbid when positive, to the payment screen.
                        Intent intent = new Intent(appContext, PayFromOrderActivity.class);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (item.gbid > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });

                helper.getView(R.id.cancelOrderTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.cancelOrderTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelOrderDialog(item.orderid);
                    }
                });
                helper.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
                //判断倒计时
                Long interval = item.invalidtime - System.currentTimeMillis();
                if (interval > 0) {
                    helper.setText(R.id.closeTradeTV, String.format(getString(R.string.user_order_countdown, formatCountdown(interval))));
                } else {
                    helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
                }
                // Unpaid rows hide the paid total and show the unpaid label. The statusid check
                // further down does the reverse for every other status.
                helper.getView(R.id.mayPay).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay_total).setVisibility(View.GONE);
                helper.getView(R.id.nopayTv).setVisibility(View.VISIBLE);
            } else if (WAITING_IDCARD_NULL.equals(item.waithandling)) {
                // Both ID-card cases open PaySuccessActivity with the same extras: the from-order
                // flag, the recipient name, the order id and the optional gbid.
                helper.getView(R.id.idCardNullTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardNullTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, PaySuccessActivity.class);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (item.gbid > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
            } else if (WAITING_IDCARD_ERROR.equals(item.waithandling)) {
                helper.getView(R.id.idCardErrorTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardErrorTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, PaySuccessActivity.class);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (item.gbid > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
            }
            helper.setText(R.id.tv_order_time, item.createtime);

            currentGbid = item.gbid;
            // Each row gets its own layout manager and image adapter, because a LayoutManager can
            // be attached to only one RecyclerView. The imageAdapter and imageList fields end up
            // pointing at the last row bound.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageAdapter = new ImageListAdapter();
            imageAdapter.gbid = item.gbid;
            // Null or empty product lists are not passed in, so infos stays null and getItemCount
            // returns 0.
            if (item.pinfos != null && item.pinfos.size() > 0)
                imageAdapter.setInfos(item.pinfos);
            imageAdapter.notifyDataSetChanged();
            imageList = (RecyclerView) helper.getView(R.id.image_list);
            imageList.setLayoutManager(linearLayoutManager);
            imageList.setAdapter(imageAdapter);

            // Counts product entries, not the sum of their itemnum quantities.
            helper.setText(R.id.tv_buy_no, "" + (item.pinfos == null ? 0 : item.pinfos.size()));

            if (item.statusid != STATUS_UNPAID) {
                helper.getView(R.id.mayPay).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_pay_total).setVisibility(View.VISIBLE);
                helper.getView(R.id.nopayTv).setVisibility(View.GONE);
                // For example, products priced 1500 × 2 and 300 × 1 show 3300.
                helper.setText(R.id.tv_pay_total, "" + calculateTotalPrice(item.pinfos));
            }

        }
    }


    class ImageListAdapter extends RecyclerView.Adapter {

        /**
         * A private copy of the row's products. It stays null until a non-empty list is set.
         */
        private ArrayList<OrderBean.OrderProductInfo> infos;
        /**
         * When positive, every thumbnail shows the tag overlay and product-detail intents carry
         * this value.
         */
        private int gbid;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((OrderImageHolder) viewHolder, position);
        }

        public OrderImageHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(appContext, R.layout.order_image_item, null);
            return new OrderImageHolder(view);
        }

        @Override
        public int getItemCount() {
            return infos == null ? 0 : infos.size();
        }

        public void bindHolder(OrderImageHolder holder, final int position) {

            LogUtil.d("OrderPending", position + "当前位置");
            // Loads the thumbnail URL for this position and wires a click that opens the product
            // detail.
            if (infos.get(position) != null && infos.size() > 0) {
                ImageUtil.loadImage(holder.imageView, infos.get(position).logourl);
                // The tag is only ever made visible here and never hidden again.
                if (gbid > 0) {
                    holder.tagView.setVisibility(View.VISIBLE);
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d("OrderPending", "jump to productInfo");
                        Intent intent = new Intent(OrderPendingActivity.this, ProductDetailActivity.class);
                        // The product id is read from infos when the click happens, using the
                        // position captured at bind time.
                        intent.putExtra("EXTRA_ITEM_CODE", infos.get(position).pid);
                        if (gbid > 0) {
                            intent.putExtra(gbidExtraKey, gbid);
                        }
                        startActivity(intent);
                    }
                });
            }
        }

        public void setInfos(ArrayList<OrderBean.OrderProductInfo> mInfos) {
            // Copies into a fresh list, so later changes to the caller's list do not reach the
            // adapter. A null or empty argument leaves the current infos as it was.
            if( mInfos != null && mInfos.size() > 0 ){
                infos = new ArrayList<>();
                infos.addAll(mInfos);
            }

        }
    }

    public class OrderImageHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once in the constructor, so each rebind reuses them without
         * another findViewById.
         */
        private final SimpleDraweeView imageView;
        private final SimpleDraweeView tagView;

        public OrderImageHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.orderImageIM);
            tagView = (SimpleDraweeView) itemView.findViewById(R.id.tagIV);
        }
    }


    /**
     * Sums itemprice × itemnum in int arithmetic. A null or empty list gives 0.
     */
    public int calculateTotalPrice(ArrayList<OrderBean.OrderProductInfo> items) {
        int totalPrice = 0;
        if (items == null || items.size() == 0) {
            totalPrice = 0;
        } else {
            for (int i = 0; i < items.size(); i++) {
                int itemprice = items.get(i).itemprice;
                totalPrice = totalPrice + itemprice * items.get(i).itemnum;
            }
        }
        return totalPrice;
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds. Whole days are subtracted
     * before the hours are taken and are not printed, so the hour field stays within 0–23. Tracing
     * 3,725,000 ms: day 0; hour 3,725,000 / 3,600,000 = 1; minute 125,000 / 60,000 = 2; second
     * 5,000 / 1,000 = 5.
     */
    public String formatCountdown(long time) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;

        // Values below 10 get a leading zero so each field is two digits, for example 5 becomes
        // "05".
        String strHour = hour < 10 ? "0" + hour : "" + hour;
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /*************************************************************************
     * 弹出框
     *************************************************************************/
    /**
     * 确认收货Dialog
     */
    public void showConfirmReceiptDialog(final String orderid) {
        // Confirming shows a progress message and asks OrderApi to mark the order received.
        // Cancelling just closes the dialog.
        AlertDialog.Builder ad = new AlertDialog.Builder(appContext);
        ad.setTitle(R.string.text_notify);
        ad.setMessage(R.string.user_order_confirm_receipt_prompt2);
        ad.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).confirmReceipt(orderid);
                dialog.dismiss();

            }
        }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        }).show();
    }

    /**
     * 取消订单Dialog
     */
    public void showCancelOrderDialog(final String orderid) {
        // Confirming starts cancelOrder. Its OrderCancelOrder event is handled by onEvent above,
        // which dismisses the progress message and reloads page 1.
        AlertDialog.Builder ad = new AlertDialog.Builder(appContext);
        ad.setTitle(R.string.user_order_cancel_prompt_title);
        ad.setMessage(R.string.user_order_cancel_prompt_content);
        ad.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).cancelOrder(orderid);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        }).show();
    }

    /**
     * Callback pair with one method for confirming and one for cancelling.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
