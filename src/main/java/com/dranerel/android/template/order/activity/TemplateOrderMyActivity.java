/*
 * Lists orders in a pull-to-refresh, load-more list, taking them from a new order service first
 * and falling back to an old one. Requests go out through OrderRequest, and their results come
 * back as EventBus beans handled by the onEvent methods. The list handler picks the data source,
 * flattens each response with splitOrderList and hands the rows to OrderListAdapter. The refresh,
 * load-more and event paths share the paging offset, the data-source flag and the one-shot
 * fallback flag. Unpaid orders get a per-row CountDownTimer whose expiry either asks the server to
 * close the order or reloads the list.
 */
package com.dranerel.android.template.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanOrderClose;
import com.dranerel.android.template.bean.BeanOrderList;
import com.dranerel.android.template.bean.BeanOrderMyList;
import com.dranerel.android.template.bean.BeanRefreshData;
import com.dranerel.android.template.bean.BeanSuccessFinish;
import com.dranerel.android.template.helper.OrderStatus;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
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
 * Description: 我的订单页
 */
public class TemplateOrderMyActivity extends ApActivity implements View.OnClickListener {

  /**
   * Some of these constants share a value: STATUS_FINISH, STATUS_DONE and STATUS_FINISH_ALT are
   * all "FINISH", and the WAITPAY and WAITDELIVER constants below repeat the first two, so either
   * name of a pair matches the same orders.
   */
  public static final String STATUS_FINISH = "FINISH";
  public static final String STATUS_WAIT_PAY = "WAITPAY";
  public static final String STATUS_WAIT_DELIVER = "WAITDELIVER";
  public static final String STATUS_DONE = "FINISH";
  public static final String STATUS_CLOSE = "CLOSE";

  public static final String STATUS_WAIT_DELIVERED = "WAIT_DELIVERED";  // 待发货 电子票
  public static final String STATUS_DELIVERED = "DELIVERED";  // 已发货（物流包裹未签收）
  public static final String STATUS_RECEIVED = "RECEIVED";  // 已收货
  public static final String STATUS_REFUNDING = "REFUNDING";  // 退款中（待退货）
  public static final String STATUS_RETURNING = "RETURNING";  // 退货中
  public static final String STATUS_REFUND = "REFUND";  // 退款
  public static final String STATUS_CLOSED = "CLOSED";  // 订单关闭
  public static final String STATUS_FINISH_ALT = "FINISH";  // 交易完成(已收货)


  public static final String TYPE_COMMON = "COMMON";  // 普通订单
  public static final String TYPE_GROUP = "GROUP";  // 拼团订单
  public static final String TYPE_ALL = "ALL";  // 全部订单

  public static final String EXTRA_FROM_KEY = "EXTRA_FROM";
  /**
   * Only the old-system paged request sends a page size; the new-system request sends just the
   * start offset.
   */
  public static final int PAGE_SIZE = 10;

  public static final String STATUS_WAIT_PAY_ALT = "WAITPAY"; // 等待付款
  public static final String STATUS_WAIT_DELIVER_ALT = "WAITDELIVER"; // 等待发货

  /**
   * Offset of the next page to fetch; it is reset to 0 on each reload or fallback, and after every
   * successful response it is taken from the startNum the server returns.
   */
  private int nextStartNum = 0;
  private String fromType;  // ALL:全部订单，其他(WAITPAY等待付款，WAITDELIVER等待发货):单个的
  /**
   * Set from each successful list response and read by load-more to choose which service fetches
   * the next page; it keeps its last value until another success arrives.
   */
  private boolean isOldData;// 是否是旧系统数据

  private RelativeLayout backButton;
  private TextView titleView;

  /**
   * imageAdapter is replaced each time a multi-image row binds, so it only refers to the last one
   * created.
   */
  private OrderListAdapter orderAdapter;  // 订单条目adapter
  private OrderImageAdapter imageAdapter; // 订单图片adapter
  private ArrayList<BeanOrderMyList> orderList = new ArrayList<>();

  private PtrClassicFrameLayout refreshLayout;
  private RecyclerView recyclerView;
  private EmptyView emptyView;
  private HorizontalRecycleView imageListView;

  private HeaderRecyclerAdapter wrapperAdapter;

  /**
   * Written by OrderListAdapter.convert from each bound row and read by OrderImageAdapter when its
   * images bind, so the image tags follow whichever order type was written most recently.
   */
  private String orderType; // 订单类型

  /**
   * Allows at most one old-system request for each load cycle. reloadOrders clears it when
   * a fresh cycle starts from the new system.
   */
  private boolean fallbackRequested = false;

  /**
   * Each timer made by startCountDown is recorded here so onDestroy can cancel it; a timer
   * replaced when its row rebinds is cancelled and removed first.
   */
  private List<CountDownTimer> countDownTimers = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // fromType must be read before initViews, which sets the title from it.
    if (getIntent().hasExtra(EXTRA_FROM_KEY)) {
      fromType = getIntent().getStringExtra(EXTRA_FROM_KEY);
    }
    // The layout must be set before initViews looks up its views.
    setContentView(R.layout.template_order_my_activity);
    enableSwipe();

    initViews();
    // greenrobot EventBus finds the public onEvent methods by name and calls them for posted beans
    // of the matching type.
    EventBus.getDefault().register(this);
    fallbackRequested = false; // 旧系统请求是否已被触发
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
    // Unregistering stops further beans reaching a finished screen; the timers are cancelled
    // because their callbacks would otherwise still send close requests or start reloads.
    EventBus.getDefault().unregister(this);
    for (CountDownTimer timer : countDownTimers) {
      timer.cancel();
    }
    countDownTimers.clear();
  }

  /**
   * Starts a fresh cycle from the new system. The offset and the fallback flag are reset so an
   * empty or failed answer may again fall back once, and the adapter is cleared so stale rows are
   * not shown while the request runs.
   */
  private void reloadOrders() {
    nextStartNum = 0;
    fallbackRequested = false;
    orderAdapter.clear();
    OrderRequest.initService().getOrderList(fromType, nextStartNum);
  }

  /**
   * Asks the old system for its first page and shows the loading dialog that
   * onEvent(BeanOrderList) dismisses. It leaves fallbackRequested alone; callers set it before
   * calling, so the old system's reply cannot start a second fallback.
   */
  public void requestOldOrders() {
    showLoadingDialog();
    nextStartNum = 0;
    OrderRequest.initService().getOrderListPaged(fromType, nextStartNum, PAGE_SIZE);
  }

  private void initViews() {

    backButton = (RelativeLayout) findViewById(R.id.backBtn);
    titleView = (TextView) findViewById(R.id.titleTV);
    // The title is replaced only for ALL; any other fromType keeps the title from the layout.
    if (TYPE_ALL.equals(fromType)) {
      titleView.setText(getString(R.string.user_order_all));
    }
    backButton.setOnClickListener(this);

    emptyView = (EmptyView) findViewById(R.id.emptyView);
    emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
     @Override
     public void onReload() {
        reloadOrders();
      }
    });

    initRefreshLayout();
    initRecyclerView();
  }

  private void initRecyclerView() {
    recyclerView = (RecyclerView) findViewById(R.id.dataRV);
    LinearLayoutManager manager = new LinearLayoutManager(context);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(manager);

    orderAdapter = new OrderListAdapter(context, R.layout.order_query_item_new, new ArrayList<BeanOrderMyList>());
    wrapperAdapter = new HeaderRecyclerAdapter(orderAdapter);
    wrapperAdapter.initLoadMoreView(context);
    wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // The next page comes from whichever system answered last, with the offset that answer
        // supplied.
        if (!isOldData) {
          OrderRequest.initService().getOrderList(fromType, nextStartNum);
        } else {
          OrderRequest.initService().getOrderListPaged(fromType, nextStartNum, PAGE_SIZE);
        }
      }
    });

    recyclerView.setAdapter(wrapperAdapter);
  }

  private void initRefreshLayout() {
    refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
    PtrHeaderView header = HeaderFactory.createHeader(context, refreshLayout);
    refreshLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull always restarts from the new system's first page, even when the list currently
        // shows old-system data.
        reloadOrders();
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The handler reads the recyclerView field when it runs, so it is already set by then even
        // though this method runs before initRecyclerView; a pull starts only when the list is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
      }
    });
    // Horizontal drags, such as swiping the image strips, stay with the child views instead of
    // starting a pull.
    refreshLayout.disableWhenHorizontalMove(true);

    // header
    refreshLayout.setHeaderView(header.getView());
    refreshLayout.addPtrUIHandler(header.getPtrUIHandler());

    // With pull-to-refresh off, the refresh begins on release past the threshold; the header then
    // stays shown until refreshComplete is called in onEvent(BeanOrderList).
    refreshLayout.setPullToRefresh(false);
    refreshLayout.setKeepHeaderWhenRefresh(true);
  }

  @Override
  public void onClick(View v) {
    if (v == backButton) {
      finish();
    }
  }

  /**
   * Handles each order-list response from either system, for first pages and load-more alike. If
   * the new system returns an empty list while fallbackRequested is false, the method sets the
   * flag, calls requestOldOrders and returns. If the old system then returns three orders,
   * isOldData becomes true, three rows show, and later pages come from the old service. Only when
   * no fallback is taken does the empty or error view appear.
   */
  public void onEvent(BeanOrderList bean) {
    // Each outcome closes the loading dialog and the refresh header, so neither stays open after a
    // failure.
    dismissLoadingDialog();
    if (refreshLayout != null) {
      refreshLayout.refreshComplete();
      refreshLayout.setVisibility(View.VISIBLE);
    }

    if (bean.isSuccessCode()) {
      emptyView.finishLoading(true);
      // 1.判断订单数据来源：新系统 --- 旧系统
      isOldData = bean.data != null && bean.data.isOld;
      // 2.处理数据
      orderList.clear();

      // 新系统没有数据时请求旧系统
      if (bean.data == null || bean.data.list == null || bean.data.list.size() == 0) {
        // Load-more is switched off before a fallback, so no further page is requested while the
        // old-system reply is pending.
        wrapperAdapter.setHasMore(false);
        // An empty load-more page from the new system also arrives here; if the flag is still
        // clear, it switches to the old system's first page, because requestOldOrders resets the
        // offset.
        if (!fallbackRequested) {
          // 请求旧系统
          fallbackRequested = true;
          requestOldOrders();
          return;
        }
      } else {
        wrapperAdapter.setHasMore(true);
      }

      if (bean.data != null) {
        // The server's startNum becomes the next load-more offset, even when this page is empty.
        nextStartNum = bean.data.startNum;  // 下一页的起始位置
      }
      // orderList was cleared above, so it holds only this response's rows when it is handed to
      // setData.
      if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
        orderList.addAll(splitOrderList(bean.data));
        orderAdapter.setData(orderList);
      }
      wrapperAdapter.notifyDataSetChanged();
      // The empty view appears only if the adapter has no rows at all, for example when both
      // systems returned nothing.
      if (orderAdapter.getItemCount() == 0) {
        emptyView.showEmpty(getString(R.string.user_order_no_data));
      }
    } else if (bean.isErrorCode()) {
      // 新系统请求失败时请求旧系统
      if (bean.data != null && !bean.data.isOld) {
        if (!fallbackRequested) {
          // 请求旧系统
          fallbackRequested = true;
          requestOldOrders();
        }
      } else {
        wrapperAdapter.setHasMore(false);
        emptyView.showError(bean.desc);
      }
    } else {
      // 新系统请求失败时请求旧系统
      if (bean.data != null && !bean.data.isOld) {
        // This follows the same rule as the isErrorCode branch, but here the error view also
        // receives the response code.
        if (!fallbackRequested) {
          // 请求旧系统
          fallbackRequested = true;
          requestOldOrders();
        }
      } else {
        wrapperAdapter.setHasMore(false);
        emptyView.showError(bean.desc, bean.code);
      }
    }
  }

  /**
   * A successful close, such as the one an expired countdown sends, empties the list at once and
   * reloads it from the new system so the order reappears with its new status.
   */
  public void onEvent(BeanOrderClose bean) {
    dismissLoadingDialog();
    if (bean.isSuccessCode()) {
      if (orderAdapter != null) {
        nextStartNum = 0;
        orderAdapter.clear();
        orderAdapter.notifyDataSetChanged();

        ToastUtil2.showSuccess(context, getString(R.string.user_order_cancel_prompt));
        fallbackRequested = false;
        reloadOrders();
      }
    } else if (bean.isErrorCode()) {
      // isErrorCode failures get a generic network message; other failures show the server's desc,
      // or nothing if it is empty.
      ToastUtil2.showError(context, getString(R.string.text_network_error));
    } else {
      if (!TextUtils.isEmpty(bean.desc)) {
        ToastUtil2.showError(context, bean.desc);
      }
    }
  }

  public void onEvent(BeanRefreshData bean) {
    if (bean != null) {
      // Any bean posted from elsewhere restarts the list from the new system's first page.
      reloadOrders();
    }
  }

  public void onEvent(BeanSuccessFinish bean) {
    if (bean != null) {
      // Closes this screen when the bean is posted.
      finish();
    }
  }

  /**
   * Description: 构造赋值
   */
  public ArrayList<BeanOrderMyList> splitOrderList(BeanOrderList.OrderListData data) {
    // Flattens server orders into display rows. Old-system orders and most new-system orders map
    // one to one. A new-system WAITDELIVER or FINISH order with packages becomes one row per
    // package instead.
    Logger.d("orderlog", "split data to list");
    ArrayList<BeanOrderMyList> infos = new ArrayList<>();
    for (int i = 0; i < data.list.size(); i++) {
      // For old-system orders, paid statuses (WAITDELIVER, FINISH) take payMoney and every other
      // status takes needPay.
      if (data.isOld) {
        // 旧系统
        BeanOrderMyList bean = new BeanOrderMyList();
        bean.createTime = data.list.get(i).createTime;
        bean.orderId = data.list.get(i).orderId;
        bean.orderNo = data.list.get(i).orderNo;
        bean.orderStatus = data.list.get(i).orderStatus;
        bean.valiTime = data.list.get(i).valiTime;
        // loadSysTime records when the row was built. The adapter adds valiTime to it to get a
        // fixed payment deadline, so a row that binds again later keeps counting toward the same
        // moment instead of restarting.
        bean.loadSysTime = System.currentTimeMillis();

        // 已付款的取实付，否则取可能付款
        if (STATUS_WAIT_DELIVER.equals(data.list.get(i).orderStatus)
            || STATUS_FINISH.equals(data.list.get(i).orderStatus)) {
          bean.payMoney = data.list.get(i).payMoney; // 实付
        } else {
          bean.payMoney = data.list.get(i).needPay;   // 可能付款
        }

        bean.totalCount = data.list.get(i).totalCount;
        bean.userId = data.list.get(i).userId;
        bean.userName = data.list.get(i).userName;
        bean.orderType = data.list.get(i).orderType;
        bean.oldSystem = data.isOld;
        // bean.list here holds DetailListData. Package rows below hold ProductListData instead,
        // and convert chooses its cast from the row's origin.
        if (data.list.get(i).detailList != null) {
          bean.list = new ArrayList<>();
          bean.list.addAll(data.list.get(i).detailList);
        }
        infos.add(bean);
      } else {
        // 新系统
        if (STATUS_WAIT_DELIVER.equals(data.list.get(i).orderStatus) || STATUS_FINISH.equals(data.list.get(i).orderStatus)) {
          // For example, a FINISH order with two packages gives two rows with the same orderNo,
          // each carrying its own package status, totalFee, count and products.
          if (data.list.get(i).packageList != null && data.list.get(i).packageList.size() > 0) {
            for (int j = 0; j < data.list.get(i).packageList.size(); j++) {
              BeanOrderMyList bean = new BeanOrderMyList();
              bean.createTime = data.list.get(i).createTime;
              bean.orderId = data.list.get(i).orderId;
              bean.orderNo = data.list.get(i).orderNo;
              bean.orderStatus = data.list.get(i).orderStatus;
              bean.packageStatus = data.list.get(i).packageList.get(j).packageStatus;
              bean.packageStatusCode = data.list.get(i).packageList.get(j).packageStatusCode;
              bean.valiTime = data.list.get(i).valiTime;
              bean.loadSysTime = System.currentTimeMillis();
              bean.payMoney = data.list.get(i).packageList.get(j).totalFee; // 实付
              bean.totalCount = data.list.get(i).packageList.get(j).totalCount;
              bean.userId = data.list.get(i).userId;
              bean.userName = data.list.get(i).userName;
              bean.orderType = data.list.get(i).orderType;
              bean.oldSystem = data.isOld;
              if (data.list.get(i).packageList.get(j).productList != null) {
                bean.list = new ArrayList<>();
                bean.list.addAll(data.list.get(i).packageList.get(j).productList);
              }
              infos.add(bean);
            }
          } else if (data.list.get(i).detailList != null && data.list.get(i).detailList.size() > 0) {
            BeanOrderMyList bean = new BeanOrderMyList();
            bean.createTime = data.list.get(i).createTime;
            bean.orderId = data.list.get(i).orderId;
            bean.orderNo = data.list.get(i).orderNo;
            bean.orderStatus = data.list.get(i).orderStatus;
            bean.valiTime = data.list.get(i).valiTime;
            bean.loadSysTime = System.currentTimeMillis();
            bean.payMoney = data.list.get(i).payMoney; // 实付
            bean.totalCount = data.list.get(i).totalCount;
            bean.userId = data.list.get(i).userId;
            bean.userName = data.list.get(i).userName;
            bean.orderType = data.list.get(i).orderType;
            bean.oldSystem = data.isOld;
            if (data.list.get(i).detailList != null) {
              bean.list = new ArrayList<>();
              bean.list.addAll(data.list.get(i).detailList);
            }
            infos.add(bean);
          }
        } else {
          // Every other new-system status is built exactly like an old-system row, including the
          // payMoney and needPay choice.
          BeanOrderMyList bean = new BeanOrderMyList();
          bean.createTime = data.list.get(i).createTime;
          bean.orderId = data.list.get(i).orderId;
          bean.orderNo = data.list.get(i).orderNo;
          bean.orderStatus = data.list.get(i).orderStatus;
          bean.valiTime = data.list.get(i).valiTime;
          bean.loadSysTime = System.currentTimeMillis();

          // 已付款的取实付，否则取可能付款
          if (STATUS_WAIT_DELIVER.equals(data.list.get(i).orderStatus)
              || STATUS_FINISH.equals(data.list.get(i).orderStatus)) {
            bean.payMoney = data.list.get(i).payMoney; // 实付
          } else {
            bean.payMoney = data.list.get(i).needPay;   // 可能付款
          }

          bean.totalCount = data.list.get(i).totalCount;
          bean.userId = data.list.get(i).userId;
          bean.userName = data.list.get(i).userName;
          bean.orderType = data.list.get(i).orderType;
          bean.oldSystem = data.isOld;
          if (data.list.get(i).detailList != null) {
            bean.list = new ArrayList<>();
            bean.list.addAll(data.list.get(i).detailList);
          }
          infos.add(bean);
        }
      }
    }
    return infos;
  }

  /**
   * Binds one BeanOrderMyList per card. Holders are reused, so convert first hides every optional
   * widget and then shows only what the row's status and product count need.
   */
  class OrderListAdapter extends CommonAdapter<BeanOrderMyList> {
    OrderListAdapter(Context context, int layoutId, List<BeanOrderMyList> datas) {
      super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolderHelper holder, final BeanOrderMyList item, int position) {
      holder.getView(R.id.tv_statue_check).setVisibility(View.GONE);  // 审核状态
      holder.getView(R.id.idCardNullTV).setVisibility(View.GONE);     // 无身份证显示(订单为空)
      holder.getView(R.id.PayNowTV).setVisibility(View.GONE);         // 立即付款(按钮)
      holder.getView(R.id.cancelOrderTV).setVisibility(View.GONE);    // <!-- 取消订单 -->(按钮)
      holder.getView(R.id.confirmReceiptTV).setVisibility(View.GONE); // <!-- 确认收货 -->(按钮)
      holder.getView(R.id.closeTradeTV).setVisibility(View.GONE);     // 支付倒计时
      holder.getView(R.id.recruitmentTV).setVisibility(View.GONE);    // 等待招聘
      holder.getView(R.id.checkpendingTV).setVisibility(View.GONE);   // 审核中
      holder.getView(R.id.idCardErrorTV).setVisibility(View.GONE);    // 身份证错误
      holder.getView(R.id.image_list).setVisibility(View.VISIBLE);    // 多图
      holder.getView(R.id.singleProductRL).setVisibility(View.GONE);  // 单商品

      // WAITDELIVER, FINISH and CLOSE rows need no buttons or countdown, so the resets above are
      // all they get.
      if (STATUS_WAIT_DELIVER.equals(item.orderStatus) || STATUS_FINISH.equals(item.orderStatus)) { // 等待发货和交易完成

      } else if (STATUS_WAIT_PAY.equals(item.orderStatus)) { // 等待支付
        // Only new-system unpaid orders get a pay button. On click it checks valiTime (parsed as a
        // long) again, then opens payment with the order number; if the time is empty or not
        // positive, it warns that the order timed out.
        if (!item.oldSystem) {
          holder.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
          holder.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!TextUtils.isEmpty(item.valiTime) && Long.parseLong(item.valiTime) > 0) {
                Intent intent = new Intent(context, TemplatePayFromOrderActivity.class);
                intent.putExtra("extra_orderno", item.orderNo);
                startActivity(intent);
              } else {
                ToastUtil2.showWarning(context, context.getString(R.string.user_order_timeout));
              }
            }
          });
        } else {
          holder.getView(R.id.PayNowTV).setVisibility(View.GONE);
        }
        holder.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.valiTime) && Long.parseLong(item.valiTime) > 0) {
          // The recycled view's previous timer is kept in its tag. It is cancelled and dropped
          // before a new one starts, so a single TextView is never updated by two timers.
          CountDownTimer countDownTimer = (CountDownTimer) holder.getView(R.id.closeTradeTV).getTag();
          if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimers.remove(countDownTimer);
          }
          // The deadline is valiTime plus loadSysTime. For example, with valiTime "900000" and a
          // row built at time T, binding at T+60000 starts a 840000 ms timer, shown as 00:14:00.
          countDownTimer = startCountDown(Long.parseLong(item.valiTime) + item.loadSysTime, (TextView) holder.getView(R.id.closeTradeTV), item.orderNo, item.oldSystem);
          holder.getView(R.id.closeTradeTV).setTag(countDownTimer);
          if (countDownTimer != null) {
            countDownTimer.start();
          }
        } else {
          // An empty or non-positive valiTime hides the countdown entirely.
          holder.getView(R.id.closeTradeTV).setVisibility(View.GONE);
        }
      } else if (STATUS_CLOSE.equals(item.orderStatus)) {  // 支付超时了 -- 等于关闭了

      }
      holder.setText(R.id.tv_order_time, item.createTime);
      holder.setText(R.id.tv_buy_no, item.totalCount); // 买的东西数量

      if (STATUS_CLOSE.equals(item.orderStatus)) {
        holder.setText(R.id.nopayTv, getString(R.string.user_order_has_closed));
      } else {
        // When a package status code is present, it takes priority over the order status, so
        // package rows show their own state.
        holder.setText(R.id.nopayTv, TextUtils.isEmpty(item.packageStatusCode) ? OrderStatus.getStatusText(context, item.orderStatus) : OrderStatus.getStatusText(context, item.packageStatusCode));
      }
      // Both branches show payMoney; only the label differs, because splitOrderList already chose
      // the paid or payable amount.
      if (STATUS_WAIT_PAY.equals(item.orderStatus) || STATUS_CLOSE.equals(item.orderStatus)) {
        holder.setText(R.id.mayPay, context.getString(R.string.user_order_may_pay_new));     // 可能付款(未付款)
        holder.setText(R.id.tv_pay_total, PriceFormatter.formatPrice(item.payMoney));   // 计算支付总金额
      } else {
        holder.setText(R.id.mayPay, context.getString(R.string.user_order_real_pay_new));     // 实际付款(已付款)
        holder.setText(R.id.tv_pay_total, PriceFormatter.formatPrice(item.payMoney));   // 计算支付总金额
      }
      if (item.orderType != null && !TextUtils.isEmpty(item.orderType)) {
        orderType = item.orderType;  // 全局变量
      }
      // With more than one product, the row gets a horizontal image strip with a new adapter on
      // each bind. A move on the strip opens the order details, just as a tap on the card does.
      if (item.list != null && item.list.size() > 1) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向布局

        imageAdapter = new OrderImageAdapter();
        imageAdapter.setItems(item.list); // 赋值
        imageAdapter.notifyDataSetChanged();
        imageListView = ((HorizontalRecycleView) holder.getView(R.id.image_list));
        imageListView.setLayoutManager(linearLayoutManager);
        imageListView.setAdapter(imageAdapter);

        ((HorizontalRecycleView) holder.getView(R.id.image_list)).setOnMoveListener(new HorizontalRecycleView.OnMoveListener() {
          @Override
          public void onMove() {
            Logger.d("orderlog", context.getString(R.string.user_order_enter_orderdetails));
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
      } else if (item.list != null && item.list.size() == 1) {
        // With exactly one product, the single-product card replaces the strip, and the group tag
        // starts hidden.
        holder.getView(R.id.tagIV1).setVisibility(View.GONE);  // 拼团逻辑
        holder.getView(R.id.singleProductRL).setVisibility(View.VISIBLE);  // 单商品
        holder.getView(R.id.image_list).setVisibility(View.GONE);  // 多图
        // 赋值单个item
        if (STATUS_WAIT_PAY.equals(item.orderStatus) || STATUS_CLOSE.equals(item.orderStatus) || item.oldSystem) {  // 待支付(关闭) 旧系统取这个
          holder.setText(R.id.itemProductNameTV, ((BeanOrderList.DetailListData) item.list.get(0)).itemTitle);
          holder.setText(R.id.orderProductNumTV, ((BeanOrderList.DetailListData) item.list.get(0)).buyCount);
          holder.setText(R.id.orderProductPriceTV, PriceFormatter.formatPrice(((BeanOrderList.DetailListData) item.list.get(0)).salePrice));
          ImageLoader.loadImage(((SimpleDraweeView) holder.getView(R.id.orderImageIM)), ((BeanOrderList.DetailListData) item.list.get(0)).itemImgUrl);
        } else {
          if (TextUtils.isEmpty(item.packageStatus)) { // 无包裹状态 取之前的逻辑
            holder.setText(R.id.itemProductNameTV, ((BeanOrderList.DetailListData) item.list.get(0)).itemTitle);
            holder.setText(R.id.orderProductNumTV, ((BeanOrderList.DetailListData) item.list.get(0)).buyCount);
            holder.setText(R.id.orderProductPriceTV, PriceFormatter.formatPrice(((BeanOrderList.DetailListData) item.list.get(0)).salePrice));
            ImageLoader.loadImage(((SimpleDraweeView) holder.getView(R.id.orderImageIM)), ((BeanOrderList.DetailListData) item.list.get(0)).itemImgUrl);
          } else { // 有包裹状态 取改版后逻辑
            holder.setText(R.id.itemProductNameTV, ((BeanOrderList.ProductListData) item.list.get(0)).productName);
            holder.setText(R.id.orderProductNumTV, ((BeanOrderList.ProductListData) item.list.get(0)).amount);
            holder.setText(R.id.orderProductPriceTV, PriceFormatter.formatPrice(((BeanOrderList.ProductListData) item.list.get(0)).productPrice));
            ImageLoader.loadImage(((SimpleDraweeView) holder.getView(R.id.orderImageIM)), ((BeanOrderList.ProductListData) item.list.get(0)).productImg);
          }
        }

        // The tag changes only when orderType is non-empty; otherwise the hidden state set above
        // stays.
        if (item.orderType != null && !TextUtils.isEmpty(item.orderType)) {
          if (TYPE_GROUP.equals(item.orderType)) {  // 拼团订单
            holder.getView(R.id.tagIV1).setVisibility(View.VISIBLE); // 设置拼团标签显示
          } else {
            holder.getView(R.id.tagIV1).setVisibility(View.GONE);
          }
        }
      }

      // 条目的点击事件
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

  // 订单图片横向列表adapter
  class OrderImageAdapter extends RecyclerView.Adapter {
    /**
     * These are DetailListData or ProductListData objects; bindItemHolder picks the image field by
     * the runtime type.
     */
    private ArrayList<Object> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItemHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemHolder(parent, viewType);
    }

    public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
      // The view is inflated without a parent, so the item layout's root layout parameters are not
      // applied.
      View view = View.inflate(context, R.layout.order_image_item, null);
      ImageViewHolder viewHolder = new ImageViewHolder(view);
      viewHolder.setIsRecyclable(true); // 视图复用
      return viewHolder;
    }

    public void bindItemHolder(ImageViewHolder holder, int position) {
      if (items.get(position) != null && items.size() > 0) {
        if (items.get(position) instanceof BeanOrderList.DetailListData) {
          // Items of any other type load no image, but the group tag is still updated.
          ImageLoader.loadImage(holder.imageView, ((BeanOrderList.DetailListData) items.get(position)).itemImgUrl);
        } else if (items.get(position) instanceof BeanOrderList.ProductListData) {
          ImageLoader.loadImage(holder.imageView, ((BeanOrderList.ProductListData) items.get(position)).productImg);
        }

        // The group tag follows the activity's shared orderType field, not this adapter's own
        // order.
        if (orderType != null && !TextUtils.isEmpty(orderType)) {
          if (TYPE_GROUP.equals(orderType)) {  // 拼团订单
            holder.tagView.setVisibility(View.VISIBLE); // 设置拼团标签显示
          } else {
            holder.tagView.setVisibility(View.GONE);
          }
        }
      }
    }

    @Override
    public int getItemCount() {
      return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    /**
     * A null or empty argument keeps the previous list instead of clearing it; otherwise the items
     * are copied into a new list.
     */
    public void setItems(ArrayList<Object> minfos) {
      if (minfos != null && minfos.size() > 0) {
        items = new ArrayList<>();
        items.addAll(minfos);
      }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
      private final SimpleDraweeView imageView;
      private final SimpleDraweeView tagView;

      public ImageViewHolder(View itemView) {
        super(itemView);
        this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.orderImageMulit);
        this.tagView = (SimpleDraweeView) itemView.findViewById(R.id.tagIV);
      }
    }
  }

  /**
   * Counts down from the deadline minus the current time, ticking once a second. If the deadline
   * has already passed, Android's CountDownTimer calls onFinish as soon as it starts. On expiry, a
   * new-system row asks the server to close its order, and the reply arrives as BeanOrderClose. An
   * old-system row reloads the list directly.
   */
  private CountDownTimer startCountDown(long time, final TextView view, final String orderNo, final boolean oldSystem) {
    CountDownTimer countDownTimer = new CountDownTimer(time - System.currentTimeMillis(), 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // The non-positive case repeats onFinish's work, for a tick that reports no time left.
        if (millisUntilFinished > 0) {
          view.setText(getString(R.string.user_order_countdown, formatCountDown(millisUntilFinished)));
        } else {
          view.setVisibility(View.GONE);
          if (!oldSystem) {
            OrderRequest.initService().closeOrder(orderNo);
          } else { // 旧系统
            nextStartNum = 0;
            reloadOrders();
          }
        }
      }

      @Override
      public void onFinish() {
        view.setVisibility(View.GONE);
        if (!oldSystem) {
          OrderRequest.initService().closeOrder(orderNo);
        } else { // 旧系统
          nextStartNum = 0;
          reloadOrders();
        }
      }
    };
    countDownTimers.add(countDownTimer);
    return countDownTimer;
  }

  /**
   * Formats milliseconds as HH:mm:ss. Days are removed but never printed, so 90061000 ms (one day,
   * 1 h, 1 min, 1 s) becomes "01:01:01".
   */
  public String formatCountDown(long ms) {
    int ss = 1000;
    int mi = ss * 60;
    int hh = mi * 60;
    int dd = hh * 24;
    long day = ms / dd;
    long hour = (ms - day * dd) / hh;
    long minute = (ms - day * dd - hour * hh) / mi;
    long second = (ms - day * dd - hour * hh - minute * mi) / ss;
    // Each part is zero-padded to at least two digits; hours stay below 24 because whole days were
    // subtracted.
    String strHour = hour < 10 ? "0" + hour : "" + hour;
    String strMinute = minute < 10 ? "0" + minute : "" + minute;
    String s = second < 10 ? "0" + second : "" + second;
    return strHour + ":" + strMinute + ":" + s;
  }
}
