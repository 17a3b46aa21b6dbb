/*
 * Shows a paged, pull-to-refresh list of orders filtered by the tab passed in EXTRA_FROM. Each row
 * offers actions that depend on the tab and on whether the row came from the old or the new
 * system: pay, a countdown to closing, logistics and confirm receipt. Requests go out through
 * OrderRequest, and results arrive as EventBus events in the onEvent overloads, which update the
 * adapter, pageOffset and the empty view. A first load that comes back empty or failed falls back
 * once to the paged request, guarded by hasRetried. Countdown timers created for wait-pay rows are
 * tracked in countDownTimers and cancelled in onDestroy.
 */
package com.dranerel.android.template.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanOrderClose;
import com.dranerel.android.template.bean.BeanOrderConfirmReceive;
import com.dranerel.android.template.bean.BeanOrderList;
import com.dranerel.android.template.bean.BeanOrderOldConfirmReceive;
import com.dranerel.android.template.bean.BeanRefreshData;
import com.dranerel.android.template.bean.BeanSuccessFinish;
import com.dranerel.android.template.bean.OrderListPro;
import com.dranerel.android.template.helper.OrderStatus;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.HorizontalRecycleView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * ************************************************<br>
 * 描 述：订单列表<br>
 * ************************************************<br>
 */

public class TemplateOrderListActivity extends ApActivity implements View.OnClickListener {
    //from key
    public static final String EXTRA_FROM_KEY = "EXTRA_FROM";

    /**
     * Tab keys carried in EXTRA_FROM. fromType is compared against them to choose the title in
     * initViews and the row buttons in convert. Their values equal the matching STATUS_ strings.
     */
    public static final String TAB_ALL = "ALL";
    public static final String TAB_WAIT_PAY = "WAITPAY";
    public static final String TAB_WAIT_DELIVER = "WAITDELIVER";
    public static final String TAB_FINISH = "FINISH";

    //待付款状态
    public static final String STATUS_WAIT_PAY = "WAITPAY";
    //待收货状态
    public static final String STATUS_WAIT_DELIVER = "WAITDELIVER";
    //交易完成
    public static final String STATUS_FINISH = "FINISH";
    //交易关闭
    public static final String STATUS_CLOSE = "CLOSE";
    //待揽收状态
    public static final String STATUS_WAIT_DELIVERED = "WAIT_DELIVERED";
    //已揽收状态
    public static final String STATUS_DELIVERED = "DELIVERED";
    //已收货状态
    public static final String STATUS_RECEIVED = "RECEIVED";
    //退款中状态
    public static final String STATUS_REFUNDING = "REFUNDING";
    //退货中状态
    public static final String STATUS_RETURNING = "RETURNING";
    //已退款状态
    public static final String STATUS_REFUND = "REFUND";
    //已关闭状态
    public static final String STATUS_CLOSED = "CLOSED";
    //已完成状态
    public static final String STATUS_COMPLETED = "FINISH";

    /**
     * Only TYPE_GROUP is compared against orderType, to show the group-buy tag on single-item rows
     * and in the image strip.
     */
    public static final String TYPE_GROUP = "GROUP";     //团购
    public static final String TYPE_COMMON = "COMMON";   //普通

    /**
     * Sent only with getOrderListPaged; the non-paged getOrderList call passes just the offset.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Stays null when the intent lacks EXTRA_FROM. Then no title is set, convert adds no
     * tab-specific buttons, and null is passed to every order request.
     */
    private String fromType;
    private PtrClassicFrameLayout ptrLayout;
    private HorizontalRecycleView imageListView;
    private TemplateOrderListActivity.ImageListAdapter imageAdapter;
    private TemplateOrderListActivity.OrderListAdapter orderAdapter;
    private HeaderRecyclerAdapter wrapperAdapter;
    /**
     * Start index for the next request. It is zeroed before a first page and replaced by the
     * server's startNum after each successful reply that isn't diverted to the fallback.
     */
    private int pageOffset = 0;
    /**
     * Copied from the latest successful reply's isOld. It decides which endpoint load-more calls.
     */
    private boolean isOldSystem;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private RelativeLayout backButton;
    private TextView titleView;
    /**
     * Allows a single fallback request through requestOldOrders per load cycle.
     * reloadOrders and onCreate reset it.
     */
    private boolean hasRetried = false;    //只重试一次

    /**
     * Holds every timer made by createCountDownTimer so that onDestroy can cancel them all.
     * convert removes a timer from it when a recycled row replaces that timer.
     */
    private final List<CountDownTimer> countDownTimers = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, fromType keeps its null default.
        if (getIntent().hasExtra(EXTRA_FROM_KEY)) {
            fromType = getIntent().getStringExtra(EXTRA_FROM_KEY);
        }
        setContentView(R.layout.template_order_my_activity);
        enableSwipe();
        // initViews must run first, because it assigns emptyView and installs the reload listener
        // that the triggerReload call below goes through.
        initViews();

        // Registered before the first request is sent, so the reply event has a subscriber.
        EventBus.getDefault().register(this);
        hasRetried = false;
        // Starts the first load through the empty view's reload path, which the listener set in
        // initViews sends to reloadOrders.
        emptyView.triggerReload();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending timers hold a row's TextView, and on expiry they call closeOrder or
        // reloadOrders. Cancelling them here stops that after the screen is gone.
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        countDownTimers.clear();
    }

    private void reloadOrders() {
        // Starts a fresh first page from the non-paged endpoint. The offset and retry flag go back
        // to zero so that the empty-result fallback in onEvent(BeanOrderList) can fire again, and
        // old rows are dropped before the reply is appended.
        pageOffset = 0;
        hasRetried = false;
        orderAdapter.clear();
        OrderRequest.getInstance().getOrderList(fromType, pageOffset);
    }

    public void requestOldOrders() {
        // Fallback request used at most once per load cycle. It restarts at offset 0 with
        // PAGE_SIZE but does not clear the adapter. The loading dialog shown here is dismissed by
        // onEvent(BeanOrderList).
        showLoadingDialog();
        pageOffset = 0;
        OrderRequest.getInstance().getOrderListPaged(fromType, pageOffset, PAGE_SIZE);
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        titleView = (TextView) findViewById(R.id.titleTV);
        // Only the three filtered tabs get a title here; ALL or a missing extra leaves titleView
        // unchanged.
        if (TAB_WAIT_PAY.equals(fromType))
            titleView.setText(getString(R.string.user_order_no_pay));
        else if (TAB_WAIT_DELIVER.equals(fromType))
            titleView.setText(getString(R.string.user_order_no_receive));
        else if (TAB_FINISH.equals(fromType))
            titleView.setText(getString(R.string.user_order_complete));
        backButton.setOnClickListener(this);

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // Both this retry path and pull-to-refresh go through reloadOrders.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                reloadOrders();
            }
        });
        initRefreshHeader();
        initRecyclerView();
    }

    /**
     * 初始化订单列表
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.dataRV);
        // A one-column vertical staggered grid, which lays rows out like a plain vertical list.
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        orderAdapter = new TemplateOrderListActivity.OrderListAdapter(context, R.layout.order_query_item_new, new ArrayList<BeanOrderList.OrderListInfo>());
        // The wrapper owns load-more: onEvent toggles it with setLoadMoreEnabled and sends change
        // notifications to the wrapper, not to orderAdapter.
        wrapperAdapter = new HeaderRecyclerAdapter<>(orderAdapter);
        wrapperAdapter.setContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageOffset is the startNum stored by the last successful onEvent, and the
                // endpoint follows that reply's isOld flag.
                if (!isOldSystem) {
                    OrderRequest.getInstance().getOrderList(fromType, pageOffset);
                } else {
                    OrderRequest.getInstance().getOrderListPaged(fromType, pageOffset, PAGE_SIZE);
                }
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * 初始化下拉刷新组件
     */
    private void initRefreshHeader() {
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrLayout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadOrders();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // recyclerView is assigned in initRecyclerView, which initViews calls after this
                // method. This check only runs on touch, by which time the field is set.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Horizontal drags, such as scrolling a row's image strip, do not start a pull.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setHeaderView(header.getView());
        ptrLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the refresh starts when the header is released past its
        // threshold rather than as soon as the threshold is reached.
        ptrLayout.setPullToRefresh(false);
        // The header stays shown while the request runs, until onEvent(BeanOrderList) calls
        // refreshComplete.
        ptrLayout.setKeepHeaderWhenRefresh(true);
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    public void onEvent(BeanOrderList bean) {
        // Every list reply ends the loading dialog and the refresh header, whether it succeeded or
        // not.
        dismissLoadingDialog();
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
            ptrLayout.setVisibility(View.VISIBLE);
        }
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            // This flag decides which endpoint onLoadMore uses for later pages.
            isOldSystem = bean.data.isOld;
            if (bean.data.list == null || bean.data.list.size() <= 0) {
                // An empty page also means there are no more pages, so load-more is turned off.
                wrapperAdapter.setLoadMoreEnabled(false);
                // An empty first page triggers one paged fallback request, and return skips the
                // rest so pageOffset is untouched. A second empty result falls through and can
                // show the empty view.
                if (!hasRetried && orderAdapter.getItemCount() == 0) {
                    hasRetried = true;
                    requestOldOrders();
                    return;
                }
            } else {
                wrapperAdapter.setLoadMoreEnabled(true);
            }
            // Example: a fallback reply with ten rows, startNum 10 and isOld true appends those
            // rows. The next load-more then sends getOrderListPaged(fromType, 10, 10).
            pageOffset = bean.data.startNum;
            if (bean.data != null) {
                if (bean.data.list != null) {
                    if (bean.data.list.size() > 0) {
                        orderAdapter.addAll(toOrderListInfos(bean.data));
                    }
                }
            }
            wrapperAdapter.notifyDataSetChanged();
            // Reached with an empty adapter only after the fallback is spent, so a second empty
            // first page shows the no-data message.
            if (orderAdapter.getItemCount() == 0) {
                emptyView.showEmpty(getString(R.string.user_order_no_data));
            }
        } else if (bean.isErrorCode()) {
            // A failed new-system reply tries the paged request once. When hasRetried is already
            // set, this reply changes nothing further.
            if (bean.data != null && !bean.data.isOld) {
                if (!hasRetried) {
                    hasRetried = true;
                    requestOldOrders();
                }
            } else {
                // Old-system failures, and failures with no data, stop paging and show the
                // server's desc and code.
                wrapperAdapter.setLoadMoreEnabled(false);
                emptyView.showError(bean.desc, bean.code);
            }
        } else if (bean.data != null && !bean.data.isOld) {
            if (!hasRetried) {
                hasRetried = true;
                requestOldOrders();
            }
        } else {
            wrapperAdapter.setLoadMoreEnabled(false);
            emptyView.showError(bean.desc, bean.code);
        }
    }

    public void onEvent(BeanOrderClose bean) {
        dismissLoadingDialog();
        // On success the list is emptied and reloaded from offset 0, so the closed order shows
        // with its new status. Nothing happens if the adapter was never built.
        if (bean.isSuccessCode()) {
            if (orderAdapter != null) {
                orderAdapter.clear();
                orderAdapter.notifyDataSetChanged();
                ToastUtil2.showSuccess(context, getString(R.string.user_order_cancel_prompt));
                pageOffset = 0;
                hasRetried=false;
                reloadOrders();
            }
        } else if (bean.isErrorCode()) {
            // Error codes get a generic network message. Other failures show desc only when it is
            // non-empty, and otherwise show nothing.
            ToastUtil2.showError(context, getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /**
     * onEvent(BeanOrderConfirmReceive bean) 为新上系统确认收货接口。
     * onEvent(BeanOrderOldConfirmReceive bean) 为老系统确认收货接口。
     */
    //确认收货
    public void onEvent(BeanOrderConfirmReceive bean) {
        dismissLoadingDialog();
        // Any non-success reply shows the generic network message; desc is not read.
        if (bean.isSuccessCode()) {
            ToastUtil2.showSuccess(context, getString(R.string.user_order_confirm_received_success));
            pageOffset = 0;
            hasRetried = false;
            reloadOrders();
        } else {
            ToastUtil2.showError(context, getString(R.string.network_error));
        }
    }

    //老系统确认收货
    public void onEvent(BeanOrderOldConfirmReceive bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            // The old system reports the outcome in data.result. A success code with result false
            // shows nothing and leaves the list as it is.
            if (bean.data.result) {
                ToastUtil2.showSuccess(context, getString(R.string.user_order_confirm_received_success));
                pageOffset = 0;
                // reloadOrders also clears hasRetried.
                reloadOrders();
            }
        } else {
            ToastUtil2.showError(context, getString(R.string.network_error));
        }
    }

    /**
     * Any non-null refresh event reloads from the first page; the bean's fields are not read.
     */
    public void onEvent(BeanRefreshData bean) {
        if (bean != null) {
            reloadOrders();
        }
    }

    /**
     * Any non-null event closes this screen; its contents are ignored.
     */
    public void onEvent(BeanSuccessFinish bean) {
        if (bean != null) {
            finish();
        }
    }

    /**
     * time is an absolute deadline in epoch milliseconds, and the timer runs for what remains of
     * it, ticking once a second. Example: valiTime 900000, bound 60 s after loadSysTime, leaves
     * 840000 ms, shown through user_order_countdown as 00:14:00. At expiry the view hides; a
     * new-system order is closed through closeOrder, while an old-system list reloads from offset
     * 0. A deadline already past gives a negative duration, which CountDownTimer finishes at once.
     */
    private CountDownTimer createCountDownTimer(long time, TextView view, String orderNo, boolean oldSystem) {
        CountDownTimer countDownTimer = new CountDownTimer((time - System.currentTimeMillis()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks normally carry a positive remainder; the else branch repeats onFinish's
                // expiry handling.
                if (millisUntilFinished > 0) {
                    view.setText(TemplateOrderListActivity.this.getString(R.string.user_order_countdown, TemplateOrderListActivity.this.formatCountdown(millisUntilFinished)));
                } else {
                    view.setVisibility(View.GONE);
                    if (!oldSystem) {
                        OrderRequest.getInstance().closeOrder(orderNo);
                    } else {
                        pageOffset = 0;
                        reloadOrders();
                    }
                }
            }

            @Override
            public void onFinish() {
                view.setVisibility(View.GONE);
                if (!oldSystem) {
                    OrderRequest.getInstance().closeOrder(orderNo);
                } else {
                    pageOffset = 0;
                    reloadOrders();
                }
            }
        };
        // Registered so that onDestroy, or a rebinding row, can cancel it.
        countDownTimers.add(countDownTimer);
        return countDownTimer;
    }

    /**
     * Splits the milliseconds into days, hours, minutes and seconds and zero-pads each printed
     * part to two digits. Example: 3723000 ms gives 1 h, 2 min, 3 s, printed as "01:02:03". The
     * day count is subtracted but not printed, so 90061000 ms (1 day, 1 h, 1 min, 1 s) gives
     * "01:01:01".
     */
    public String formatCountdown(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        String strHour = hour < 10 ? "0" + hour : "" + hour; //小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * packageNo is the omsPackageCode for new-system rows and the orderNo for old-system rows, as
     * convert passes them. Only the positive button is handled here. The loading dialog shown on
     * confirm is dismissed by onEvent(BeanOrderConfirmReceive) or
     * onEvent(BeanOrderOldConfirmReceive).
     */
    public void showConfirmReceiptDialog(final String packageNo,final boolean oldSystem) {
        final ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder();

        final ConfirmDialog dialog = builder.setContext(context)
                .setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.CENTER)
                .setMessage(R.string.user_order_confirm_receipt_prompt2)
                .setMessageGravity(Gravity.CENTER)
                .setShowTitle(true)
                .setNegativeText(R.string.text_cancel)
                .setPositiveText(R.string.text_confirm)
                .setCancelable(true)
                .build();
        dialog.setClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                // The oldSystem flag picks the endpoint, matching the identifier the caller chose.
                if (which == Dialog.BUTTON_POSITIVE) {
                    showLoadingDialog(getString(R.string.common_progress_title));
                    if (!oldSystem) {
                        OrderRequest.getInstance().confirmReceive(packageNo);
                    } else {
                        OrderRequest.getInstance().confirmOldReceive(packageNo);
                    }
                    // The dialog closes once the request is sent, and the loading dialog stays up
                    // until a confirm handler runs.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Binds one order row. The buttons shown depend on the activity's fromType and the row's
     * oldSystem flag, and clicks open the pay, logistics or detail screens.
     */
    class OrderListAdapter extends CommonAdapter<BeanOrderList.OrderListInfo> {
        OrderListAdapter(Context context, int layoutId, List<BeanOrderList.OrderListInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolderHelper holder, final BeanOrderList.OrderListInfo item, int position) {
            //init dynamic view states
            holder.getView(R.id.tv_statue_check).setVisibility(View.GONE); //审核中
            // Rows are recycled, so every optional view goes back to its default before this
            // item's state is applied. Without this, buttons from a previous item would stay
            // visible.
            holder.getView(R.id.idCardNullTV).setVisibility(View.GONE); //未上传身份证
            holder.getView(R.id.PayNowTV).setVisibility(View.GONE); //立即支付
            holder.getView(R.id.cancelOrderTV).setVisibility(View.GONE); //取消订单
            holder.getView(R.id.confirmReceiptTV).setVisibility(View.GONE); //确认收货
            holder.getView(R.id.closeTradeTV).setVisibility(View.GONE); //关闭交易
            holder.getView(R.id.recruitmentTV).setVisibility(View.GONE); //快递信息
            holder.getView(R.id.checkpendingTV).setVisibility(View.GONE);//审核中
            holder.getView(R.id.idCardErrorTV).setVisibility(View.GONE);//id审核没通过
            holder.getView(R.id.image_list).setVisibility(View.VISIBLE);//多个商品列表
            holder.getView(R.id.singleProductRL).setVisibility(View.GONE);//单个商品

            // Wait-pay rows get a pay button for new-system orders and a close countdown whenever
            // valiTime is positive. valiTime must be empty or a decimal number, because parseLong
            // throws on anything else.
            if (TAB_WAIT_PAY.equals(fromType)) {
                //可以支付时显示
                if (!item.oldSystem) {//老系统不显示去支付
                    holder.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
                    holder.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Report.getInstance().reportEvent("11019.3.1", AppPrefs.getReportParam());
                            // Pay opens only if valiTime was positive when the row was loaded;
                            // otherwise a timeout warning is shown.
                            if (!TextUtils.isEmpty(item.valiTime) && Long.parseLong(item.valiTime) > 0) {
                                Intent intent = new Intent(context, TemplatePayFromOrderActivity.class);
                                intent.putExtra("extra_orderno", item.orderNo);
                                startActivity(intent);
                            } else {
                                ToastUtil2.showWarning(context, context.getString(R.string.user_order_timeout));
                            }
                        }
                    });
                }else {
                    holder.getView(R.id.PayNowTV).setVisibility(View.GONE);
                }
                holder.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.valiTime) && Long.parseLong(item.valiTime) > 0) {
                    // The row's previous timer is kept in the view's tag. Cancelling and dropping
                    // it first keeps at most one running timer per recycled TextView.
                    CountDownTimer countDownTimer = (CountDownTimer) holder.getView(R.id.closeTradeTV).getTag();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimers.remove(countDownTimer);
                    }
                    // The deadline is valiTime plus the time the row was converted, so valiTime is
                    // read as milliseconds left at load.
                    countDownTimer = createCountDownTimer(Long.parseLong(item.valiTime) + item.loadSysTime, (TextView) holder.getView(R.id.closeTradeTV), item.orderNo, item.oldSystem);
                    holder.getView(R.id.closeTradeTV).setTag(countDownTimer);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    holder.getView(R.id.closeTradeTV).setVisibility(View.GONE);
                }
            } else if (TAB_WAIT_DELIVER.equals(fromType)) {
                // On this tab only DELIVERED rows get buttons; other statuses keep the reset
                // state.
                if (STATUS_DELIVERED.equals(item.orderStatus)) {
                    if (!item.oldSystem) {
                        holder.getView(R.id.recruitmentTV).setVisibility(View.VISIBLE); //快递信息
                        holder.getView(R.id.recruitmentTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, TemplateOrderLogisticsActivity.class);
                                intent.putExtra("extra_orderno", item.omsPackageCode);
                                intent.putExtra("extra_ordertime", item.createTime);
                                intent.putExtra("extra_orderid", item.orderNo);
                                // toOrderListPros returns null when detailList is null, and the
                                // extra is then null.
                                intent.putParcelableArrayListExtra("extra_list", toOrderListPros(item.detailList));
                                intent.putExtra("extra_order_type", item.orderType);
                                startActivity(intent);
                            }
                        });
                    } else {
                        holder.getView(R.id.recruitmentTV).setVisibility(View.GONE);
                    }
                    holder.getView(R.id.confirmReceiptTV).setVisibility(View.VISIBLE); //确认收货
                    holder.getView(R.id.confirmReceiptTV).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!item.oldSystem) {
                                // New-system receipts are confirmed by package code, old-system
                                // ones by order number.
                                showConfirmReceiptDialog(item.omsPackageCode, item.oldSystem);
                            } else {
                                showConfirmReceiptDialog(item.orderNo, item.oldSystem);
                            }
                        }
                    });
                }
            } else if (TAB_FINISH.equals(fromType)) {
                // Finished new-system orders get the logistics button; old-system rows show
                // neither button.
                if (!item.oldSystem) {
                    holder.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
                    holder.getView(R.id.recruitmentTV).setVisibility(View.VISIBLE); //快递信息
                    holder.getView(R.id.recruitmentTV).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TemplateOrderLogisticsActivity.class);
                            intent.putExtra("extra_orderno", item.omsPackageCode);
                            intent.putExtra("extra_ordertime", item.createTime);
                            intent.putExtra("extra_orderid", item.orderNo);
                            intent.putParcelableArrayListExtra("extra_list", toOrderListPros(item.detailList));
                            intent.putExtra("extra_order_type", item.orderType);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
                    holder.getView(R.id.recruitmentTV).setVisibility(View.GONE); //快递信息
                }
            }
            holder.setText(R.id.tv_order_time, item.createTime);
            Logger.d("adapter CURRENT ORDER TIME:", item.createTime);
            // With more than one item, the row shows a horizontal strip backed by a new
            // ImageListAdapter on each bind. The imageAdapter and imageListView fields end up
            // holding the last bound row's objects.
            if (item.detailList != null && item.detailList.size() > 1) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                imageAdapter = new ImageListAdapter();
                imageAdapter.setImages(item.detailList);
                imageAdapter.orderType = item.orderType;
                imageAdapter.notifyDataSetChanged();
                imageListView = (HorizontalRecycleView) holder.getView(R.id.image_list);
                imageListView.setLayoutManager(linearLayoutManager);
                imageListView.setAdapter(imageAdapter);
                ((HorizontalRecycleView) holder.getView(R.id.image_list)).setOnMoveListener(new HorizontalRecycleView.OnMoveListener() {
                    // A move on the strip opens the order detail in the same way as tapping the
                    // row, with a toast if orderNo is empty.
                    @Override
                    public void onMove() {
                        Logger.d("orderlist", context.getString(R.string.user_order_enter_orderdetails));
                        if (!TextUtils.isEmpty(item.orderNo)) {
                            Intent intent = new Intent(context, TemplateOrderDetailActivity.class);
                            intent.putExtra("extra_orderno", item.orderNo);
                            intent.putExtra("extra_old_system", item.oldSystem);
                            startActivity(intent);
                        } else {
                            ToastUtil2.showError(context, getString(R.string.user_order_info_has_wrong));
                        }
                    }
                });
            } else if (item.detailList != null && item.detailList.size() == 1) {
                // With exactly one item, the row uses the single-product layout with the first
                // detail's title, count, price and image. The group tag starts hidden and shows
                // only for GROUP.
                holder.getView(R.id.tagIV1).setVisibility(View.GONE);
                holder.getView(R.id.singleProductRL).setVisibility(View.VISIBLE);//单个商品
                holder.getView(R.id.image_list).setVisibility(View.GONE);//多个商品列表
                holder.setText(R.id.itemProductNameTV, item.detailList.get(0).itemTitle);
                holder.setText(R.id.orderProductNumTV, item.detailList.get(0).buyCount);
                holder.setText(R.id.orderProductPriceTV, PriceFormatter.formatPrice(item.detailList.get(0).salePrice));
                ImageLoader.displayImage((SimpleDraweeView) holder.getView(R.id.orderImageIM), item.detailList.get(0).itemImgUrl);

                //团购
                if (item.orderType != null && !TextUtils.isEmpty(item.orderType)) {
                    if (TYPE_GROUP.equals(item.orderType)) {
                        holder.getView(R.id.tagIV1).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.tagIV1).setVisibility(View.GONE);
                    }
                }
            }
            holder.setText(R.id.tv_buy_no, item.totalCount);
            holder.setText(R.id.nopayTv, OrderStatus.getStatusText(context, item.orderStatus));

            // Wait-pay shows payMoney, which toOrderListInfos set to needPay for every status
            // except WAITDELIVER and FINISH. Other tabs show needPay directly.
            if (TAB_WAIT_PAY.equals(fromType)) {
                holder.setText(R.id.mayPay, context.getString(R.string.user_order_may_pay_new));
                holder.setText(R.id.tv_pay_total, PriceFormatter.formatPrice(item.payMoney));
            } else {
                holder.setText(R.id.mayPay, context.getString(R.string.user_order_may_pay_new));
                holder.setText(R.id.tv_pay_total, PriceFormatter.formatPrice(item.needPay));
            }

            // Opens the order detail with its system flag; an empty orderNo shows an error toast
            // instead.
            holder.getView(R.id.itemClickLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.orderNo)) {
                        Intent intent = new Intent(context, TemplateOrderDetailActivity.class);
                        intent.putExtra("extra_orderno", item.orderNo);
                        intent.putExtra("extra_old_system", item.oldSystem);
                        startActivity(intent);
                    } else {
                        ToastUtil2.showError(context, getString(R.string.user_order_info_has_wrong));
                    }
                }
            });
        }

    }

    /**
     * Adapter for one row's image strip. images is replaced only through setImages, while convert
     * writes orderType directly.
     */
    class ImageListAdapter extends RecyclerView.Adapter {
        private ArrayList<BeanOrderList.DetailListData> images = new ArrayList<>();
        private String orderType;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createImageHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
            bindImageHolder((ImageHolder) vh, i);
        }


        @Override
        public int getItemCount() {
            // A null or empty list counts as zero items.
            if (images != null && images.size() > 0) {
                return images.size();
            } else {
                return 0;
            }
        }

        public ImageHolder createImageHolder(ViewGroup parent, int viewType) {
            // With a null root, the item layout's root layout_ attributes are not turned into
            // layout params.
            final View view = View.inflate(context, R.layout.order_image_item, null);
            ImageHolder viewHolder = new ImageHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

        public void bindImageHolder(ImageHolder holder, int position) {
            // Null entries are skipped and keep the holder's previous image. A null or empty
            // orderType leaves the tag's visibility as it was.
            if (images.get(position) != null && images.size() > 0) {
                ImageLoader.displayImage(holder.mainImage, images.get(position).itemImgUrl);
                //团购
                if (orderType != null && !TextUtils.isEmpty(orderType)) {
                    if (TYPE_GROUP.equals(orderType)) {
                        holder.tagImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.tagImage.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * A null or empty list is ignored and the previous images stay. Otherwise the entries are
         * copied into a new list.
         */
        public void setImages(ArrayList<BeanOrderList.DetailListData> minfos) {
            if (minfos != null && minfos.size() > 0) {
                images = new ArrayList<>();
                images.addAll(minfos);
            }
        }

        /**
         * Caches the product image and group-buy tag views of one strip item.
         */
        class ImageHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView mainImage;
            private final SimpleDraweeView tagImage;

            public ImageHolder(View itemView) {
                super(itemView);
                mainImage = (SimpleDraweeView) itemView.findViewById(R.id.orderImageMulit);
                tagImage = (SimpleDraweeView) itemView.findViewById(R.id.tagIV);
            }
        }
    }

    /**
     * Maps detail entries to OrderListPro for the logistics screen, copying six fields per entry.
     * A null input returns null, and an empty input returns an empty list.
     */
    public ArrayList<OrderListPro> toOrderListPros(ArrayList<BeanOrderList.DetailListData> list) {
        ArrayList<OrderListPro> orderListPros = null;
        if (list != null) {
            orderListPros = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                OrderListPro bean = new OrderListPro();
                bean.buyCount = list.get(i).buyCount;
                bean.itemCode = list.get(i).itemCode;
                bean.itemImgUrl = list.get(i).itemImgUrl;
                bean.itemTitle = list.get(i).itemTitle;
                bean.salePrice = list.get(i).salePrice;
                bean.warehouseCode = list.get(i).warehouseCode;
                orderListPros.add(bean);
            }
        }
        return orderListPros;
    }

    /**
     * Builds fresh list rows from a reply page. When data is non-null its list must also be
     * non-null; onEvent calls this only with a non-empty list.
     */
    public ArrayList<BeanOrderList.OrderListInfo> toOrderListInfos(BeanOrderList.OrderListData data) {
        ArrayList<BeanOrderList.OrderListInfo> infos = new ArrayList<>();
        if (data != null) {
            if (data.list.size() > 0) {
                for (int i = 0; i < data.list.size(); i++) {
                    BeanOrderList.OrderListInfo bean = new BeanOrderList.OrderListInfo();
                    bean.createTime = data.list.get(i).createTime;
                    bean.needPay = data.list.get(i).needPay;
                    bean.orderId = data.list.get(i).orderId;
                    bean.orderNo = data.list.get(i).orderNo;
                    bean.orderStatus = data.list.get(i).orderStatus;
                    bean.orderType = data.list.get(i).orderType;
                    bean.valiTime = data.list.get(i).valiTime;
                    // Stamped at conversion time, and createCountDownTimer adds valiTime to it to
                    // get the close deadline.
                    bean.loadSysTime = System.currentTimeMillis();
                    // Paid-side statuses keep the server's payMoney. All others show needPay,
                    // which the wait-pay tab displays as payMoney.
                    if (STATUS_WAIT_DELIVER.equals(data.list.get(i).orderStatus) || STATUS_FINISH.equals(data.list.get(i).orderStatus)) {
                        bean.payMoney = data.list.get(i).payMoney;
                    } else {
                        bean.payMoney = data.list.get(i).needPay;
                    }
                    bean.totalCount = data.list.get(i).totalCount;
                    bean.userId = data.list.get(i).userId;
                    bean.userName = data.list.get(i).userName;
                    bean.omsPackageCode = data.list.get(i).omsPackageCode;
                    // Every row takes the page-level isOld flag, which later picks the endpoints
                    // for the pay, confirm and close actions.
                    bean.oldSystem = data.isOld;
                    // Both lists are copied into new ArrayLists, while the entries themselves are
                    // shared with the reply.
                    if (data.list.get(i).detailList != null) {
                        bean.detailList = new ArrayList<>();
                        bean.detailList.addAll(data.list.get(i).detailList);
                    }
                    if (data.list.get(i).packageList != null) {
                        bean.packageList = new ArrayList<>();
                        bean.packageList.addAll(data.list.get(i).packageList);
                    }
                    infos.add(bean);
                }
            }
        }
        return infos;
    }
}
