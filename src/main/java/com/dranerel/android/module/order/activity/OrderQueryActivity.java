/*
 * Shows the signed-in user's orders in a list with four status tabs, loading 10 orders per page.
 * Each load goes through OrderApi, and each result comes back as an EventBus event that a matching
 * onEvent method handles by bean type. The tab listener, load-more, the result handlers and
 * onResume all read and change the shared statusFilter and pageNo. While the screen is in the
 * foreground, a one-second Timer posts tick events that redraw the rows so payment countdowns stay
 * current. The cancel and confirm-receipt dialogs send requests whose results reload page 1.
 */
package com.dranerel.android.module.order.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.order.bean.OrderCancelOrder;
import com.dranerel.lib.module.order.bean.OrderCloseOrder;
import com.dranerel.lib.module.order.bean.OrderQueryBean;
import com.dranerel.lib.module.order.bean.OrderQueryTimeBean;
import com.dranerel.lib.module.order.bean.OrderUpdateId;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.dranerel.framework.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import com.dranerel.android.template.order.activity.PaySuccessActivity;

/**
 * Also acts as the list's item-click listener, so tapping a row opens that order's detail screen.
 */
public class OrderQueryActivity extends ApActivity implements AdapterView.OnItemClickListener {
    /**
     * Sent with every query. The end of paging is decided from the server's totalNum, not from
     * this size.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * A caller sets EXTRA_FLAG to one of the STATUS_ values below to choose the starting tab. Any
     * other value falls through to the default branch in loadOrders, which queries all orders.
     */
    public static final String EXTRA_FLAG = "EXTRA_FLAG";
    public static final int STATUS_ALL = 0;
    public static final int STATUS_NO_PAY = 1;
    public static final int STATUS_NO_RECEIVE = 2;
    public static final int STATUS_COMPLETE = 3;

    private ListView listView;
    private OrderListAdapter adapter;
    private TextView noDataView;
    private RadioGroup radioGroup;
    private RadioButton allOrderRadio, noPayRadio, noReceiveRadio, completeRadio;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * A new Timer is made on each onResume and cancelled in onPause. A cancelled java.util.Timer
     * cannot take new tasks, so it is never reused.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Page numbers start at 1. Load-more raises it before sending the request, and a failed page
     * above 1 lowers it again. Resume, tab change and successful cancel or confirm reset it to 1.
     */
    private int pageNo = 1;
    private int statusFilter = STATUS_ALL;

    /**
     * True when the intent's "extra_formpay_success" flag is set. initViews then opens on the
     * unpaid tab.
     */
    private boolean fromPaySuccess;

    /**
     * Extra name used to pass an order's gbid to the detail, pay and pay-success screens, only
     * when gbid parses to a number above zero.
     */
    private String gbidExtraKey = "EXTRA_GBID";
    private String payTypeExtraKey = "OPENPAYTYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query_activity);
        // Must be read before initViews, which checks it.
        fromPaySuccess = getIntent().getBooleanExtra("extra_formpay_success", false);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters in step with the register call in onResume, so query results and ticks are
        // not handled while the screen is in the background.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Each return to the screen reloads page 1 under the current filter. The page-1 result
        // clears the adapter, so changes made on other screens show up.
        pageNo = 1;
        startTimer();
        loadOrders();
        String sid = AppPrefs.getSid();
        Logger.log("sid:" + sid);
    }

    private void initViews() {
        // The filter is set from the intent here. The first loadOrders call then checks the
        // matching radio button.
        statusFilter = getIntent().getIntExtra(EXTRA_FLAG, STATUS_ALL);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noDataView = (TextView) findViewById(R.id.noDataTV);
        allOrderRadio = (RadioButton) findViewById(R.id.allOrderRB);
        noPayRadio = (RadioButton) findViewById(R.id.noPayOrderRB);
        noReceiveRadio = (RadioButton) findViewById(R.id.noReceiveOrderRB);
        completeRadio = (RadioButton) findViewById(R.id.completeOrderRB);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Runs on taps and also when loadOrders checks a different button. In that case it sets
        // the same filter and calls loadOrders again, where setChecked changes nothing, so the
        // chain stops.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.allOrderRB:
                        statusFilter = STATUS_ALL;
                        break;
                    case R.id.noPayOrderRB:
                        statusFilter = STATUS_NO_PAY;
                        break;
                    case R.id.noReceiveOrderRB:
                        statusFilter = STATUS_NO_RECEIVE;
                        break;
                    case R.id.completeOrderRB:
                        statusFilter = STATUS_COMPLETE;
                        break;
                    default:
                        statusFilter = STATUS_ALL;
                        break;
                }
                pageNo = 1;
                loadOrders();
            }
        });
        // Coming from a successful payment forces the unpaid tab. onResume then loads page 1 again
        // with this filter.
        if (fromPaySuccess == true) {
            statusFilter = STATUS_NO_PAY;
            pageNo = 1;
            loadOrders();
        }
        adapter = new OrderListAdapter(appContext, R.layout.order_query_item);
        listView = (ListView) findViewById(R.id.querYmoreRderLV);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // Stops the footer's loading indicator from showing for the first page; page 1 uses the
        // loading dialog from loadOrders.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Moves to the next page before the request. onEvent(OrderQueryBean) steps back if
                // it fails.
                pageNo++;
                loadOrders();
            }
        });
    }

    private void startTimer() {
        timer = new Timer();
        timerTask = new TimeTickTask();
        // Runs at once and then every 1000 ms on the Timer's own thread. The task only posts an
        // event, and the views are updated on the main thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Shows the loading dialog, checks the radio button that matches statusFilter so the tab and
     * filter agree, and sends the query for pageNo. The result comes back through
     * onEvent(OrderQueryBean).
     */
    private void loadOrders() {
        showLoadingMessage(null);
        switch (statusFilter) {
            case STATUS_ALL:
                allOrderRadio.setChecked(true);
                OrderApi.getInstance(appContext.getApplicationContext()).queryAllOrders(pageNo, PAGE_SIZE);
                break;
            case STATUS_NO_PAY:
                noPayRadio.setChecked(true);
                OrderApi.getInstance(appContext.getApplicationContext()).queryNoPayOrders(pageNo, PAGE_SIZE);
                break;
            case STATUS_NO_RECEIVE:
                noReceiveRadio.setChecked(true);
                OrderApi.getInstance(appContext.getApplicationContext()).queryNoReceiveOrders(pageNo, PAGE_SIZE);
                break;
            case STATUS_COMPLETE:
                completeRadio.setChecked(true);
                OrderApi.getInstance(appContext.getApplicationContext()).queryCompleteOrders(pageNo, PAGE_SIZE);
                break;
            default:
                allOrderRadio.setChecked(true);
                OrderApi.getInstance(appContext.getApplicationContext()).queryAllOrders(pageNo, PAGE_SIZE);
                break;
        }
    }

    /**
     * EventBus delivers this method on the main thread, where adapter updates belong. Redrawing
     * makes convert recompute each countdown from the current time. Only beans marked "Time" cause
     * a redraw.
     */
    public void onEventMainThread(OrderQueryTimeBean bean) {
        if ("Time".equals(bean.time)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(OrderQueryBean bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            // Page 1 replaces the list. Later pages compare the count held plus this page with
            // totalNum. For example, with totalNum 25 and pages of 10, page 2 reaches 20 and keeps
            // loading enabled. Page 3 reaches 25 and turns it off.
            if (bean.obj.pageNo == 1) {
                // Page 1 clears old rows before addAll, so a new tab or reload replaces the list
                // instead of adding to it.
                adapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), true);
            } else if (adapter.getCount() + bean.obj.orderInfoList.size() < bean.obj.totalNum) {
                loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
            adapter.addAll(bean.obj.orderInfoList);
            // The empty message depends on the active filter. A filter outside the four constants
            // leaves the message text unchanged.
            if (adapter.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                if (statusFilter == STATUS_ALL) {
                    noDataView.setText(getString(R.string.user_order_query_empty_all));
                } else if (statusFilter == STATUS_NO_PAY) {
                    noDataView.setText(getString(R.string.user_order_query_empty_topay));
                } else if (statusFilter == STATUS_NO_RECEIVE) {
                    noDataView.setText(getString(R.string.user_order_query_empty_receive));
                } else if (statusFilter == STATUS_COMPLETE) {
                    noDataView.setText(getString(R.string.user_order_query_empty_finish));
                }
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            // Only a failed later page steps pageNo back, so the next load-more asks for the same
            // page again. A failed page 1 leaves pageNo at 1.
            if (pageNo > 1) {
                pageNo--;
                loadMoreContainer.loadMoreFinish(false, true);
            }
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Splits ms into days, hours, minutes and seconds and returns hours:minutes:seconds, each
     * padded to two digits. Example: 3,725,000 ms gives 0 days and 1 hour, leaving 125,000 ms,
     * which is 2 minutes and 5 seconds, so the result is "01:02:05". Days are removed before the
     * hours are counted and do not appear. For example, 90,061,000 ms (1 day plus 3,661,000 ms)
     * also gives "01:01:01".
     */
    private String formatCountdown(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        String strHour = hour < 10 ? "0" + hour : "" + hour;
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * On success, obj holds a URL string that opens in WebActivity under the "url" extra. Any
     * other result shows the network-error toast.
     */
    public void onEvent(OrderUpdateId bean) {
        dismissLoading();
        if (bean.errCode == 0 && !(bean == null) && !(bean.obj == null)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", bean.obj);
            startActivity(intent);
        } else {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * A successful cancel clears the list and reloads page 1 under the current filter. errCode
     * 10086 shows the generic network-error text, and other nonzero codes show the server's
     * errMsg.
     */
    public void onEvent(OrderCancelOrder bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtil2.show(appContext, getString(R.string.user_order_cancel_prompt));
            adapter.clear();
            pageNo = 1;
            loadOrders();
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    /**
     * Result of closeOrder from the confirm-receipt dialog. Its branches match the cancel handler,
     * with a different success message.
     */
    public void onEvent(OrderCloseOrder bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtil2.show(appContext, getString(R.string.user_order_confirm_receipt_prompt));
            adapter.clear();
            pageNo = 1;
            loadOrders();
        } else if (bean.errCode == 10086) {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        } else {
            ToastUtil2.show(appContext, bean.errMsg);
        }
    }

    /**
     * The order id is final so the click listener can capture it. Confirm shows the loading dialog
     * and calls closeOrder, and onEvent(OrderCloseOrder) handles the outcome. Cancel only closes
     * the dialog.
     */
    private void showConfirmReceiptDialog(final String orderid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).closeOrder(orderid);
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

    /**
     * Same flow as the confirm-receipt dialog, but it calls cancelOrder, and
     * onEvent(OrderCancelOrder) handles the reply.
     */
    private void showCancelOrderDialog(final String orderid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.user_order_cancel_prompt_title);
        dialog.setMessage(R.string.user_order_cancel_prompt_content);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).cancelOrder(orderid);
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions at or beyond the adapter's count are ignored.
        if (adapter != null && position < adapter.getCount()) {
            try {
                Intent intent = new Intent(appContext, OrderDetailsActivity.class);
                intent.putExtra("EXTRA_ORDERID", ((OrderQueryBean.OrderInfo) adapter.getItem(position)).orderid);
                // gbid is added only when it is non-empty and parses to a positive number. A
                // non-numeric gbid makes parseInt throw, and the catch below then skips starting
                // the activity.
                if (!TextUtils.isEmpty(((OrderQueryBean.OrderInfo) adapter.getItem(position)).gbid) && Integer.parseInt(((OrderQueryBean.OrderInfo) adapter.getItem(position)).gbid) > 0) {
                    intent.putExtra(gbidExtraKey, ((OrderQueryBean.OrderInfo) adapter.getItem(position)).gbid);
                }
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each tick posts a new bean marked "Time", the marker that onEventMainThread checks for.
     */
    class TimeTickTask extends TimerTask {
        @Override
        public void run() {
            OrderQueryTimeBean bean = new OrderQueryTimeBean();
            bean.time = "Time";
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Builds each order row from an OrderInfo through BaseListAdapter's convert.
     */
    class OrderListAdapter extends BaseListAdapter<OrderQueryBean.OrderInfo> {
        public OrderListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final OrderQueryBean.OrderInfo item) {
            // Row views are reused, so every status section is hidden first. Each branch below
            // then turns on only its own parts, and no earlier row's state carries over.
            helper.getView(R.id.statueRL).setVisibility(View.GONE);
            helper.getView(R.id.noPayView).setVisibility(View.GONE);
            helper.getView(R.id.noReceiveView).setVisibility(View.GONE);
            helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
            helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
            helper.getView(R.id.groupLL).setVisibility(View.GONE);
            // statusid is checked before waithandling. An item with status "100" or "700" shows
            // that status's section even if an ID-card flag is also set. statusid must be
            // non-null, since equals is called on it.
            if (item.statusid.equals("100")) {
                //待付款
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.noPayView).setVisibility(View.VISIBLE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                //待付款支付
                helper.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, PayFromOrderActivity.class);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if (!TextUtils.isEmpty(item.gbid) && Integer.parseInt(item.gbid) > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
                //取消订单
                helper.getView(R.id.cancelOrderTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelOrderDialog(item.orderid);
                    }
                });
                // 支付倒计时
                Long interval = Long.parseLong(item.invalidtime) - System.currentTimeMillis();
                if (interval > 0) {
                    helper.setText(R.id.countdown, String.format(getString(R.string.user_order_countdown, formatCountdown(interval))));
                } else {
                    helper.getView(R.id.statueRL).setVisibility(View.GONE);
                }
            } else if (item.statusid.equals("700")) {
                //待收货
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                helper.getView(R.id.noReceiveView).setVisibility(View.VISIBLE);
                //确认收货
                helper.getView(R.id.confirmReceiptTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmReceiptDialog(item.orderid);
                    }
                });
            } else if ("IDCARD_ERROR".equals(item.waithandling)) {
                //身份证信息有误
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardErrorTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, PaySuccessActivity.class);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        startActivity(intent);
                    }
                });
            } else if ("IDCARD_NULL".equals(item.waithandling)) {
                //缺少身份证信息
                helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.groupLL).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, PaySuccessActivity.class);
                        intent.putExtra("extra_isfrom_order", true);
                        intent.putExtra("EXTRA_NAME", item.rname);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        // Unlike the ID-error branch, the null-ID branch also passes a positive
                        // gbid.
                        if (!TextUtils.isEmpty(item.gbid) && Integer.parseInt(item.gbid) > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
            } else {
                //其他状态
                helper.getView(R.id.statueRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.groupLL).setVisibility(View.VISIBLE);
                helper.setText(R.id.groupTipTV, item.status);
                helper.getView(R.id.noPayView).setVisibility(View.GONE);
                helper.getView(R.id.idCardNullView).setVisibility(View.GONE);
                helper.getView(R.id.idCardErrorView).setVisibility(View.GONE);
            }

            // The tag icon shows for otype "3" or a positive gbid. The same parseInt check is used
            // here, so a non-numeric gbid throws while the row is being bound.
            if ("3".equals(item.otype) || ((!TextUtils.isEmpty(item.gbid) && Integer.parseInt(item.gbid) > 0))) {
                helper.getView(R.id.tagIV).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tagIV).setVisibility(View.GONE);
            }
            helper.setText(R.id.itemProductNameTV, item.pname);
            helper.setText(R.id.orderProductNumTV, item.itemnum);
            // Prices go through MoneyFormatter. Item and total counts are shown as the server's
            // strings.
            String itemPrice = MoneyFormatter.formatPrice(item.itemprice);
            helper.setText(R.id.orderProductPriceTV, itemPrice);
            helper.setText(R.id.totalProductCountTV, item.realnum);
            String transPrice = MoneyFormatter.formatPrice(item.realvalue);
            helper.setText(R.id.totalProductPriceTV, transPrice);

            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.orderImageIM);
            // An aspect ratio of 1 keeps the product image square, whatever size the server image
            // has.
            draweeView.setAspectRatio(1f);
            ImageLoader.displayImage(draweeView, item.logourl);
        }
    }
}
