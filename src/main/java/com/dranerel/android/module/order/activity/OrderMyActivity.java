/*
 * Shows the user's orders in a paged list, each row with status-dependent action buttons, a
 * horizontal strip of product images and a summed price. Loading works by request and event:
 * loadOrders asks OrderApi for a page, and the result comes back as an EventBus event to the
 * onEvent handlers, which fill OrderAdapter and tell the load-more footer whether another page
 * exists. The subscription and a one-second Timer live only between onResume and onPause. Each
 * tick posts an OrderQueryTimeBean that makes the list rebind, which keeps the payment countdowns
 * current. The cancel and confirm-receipt dialogs send requests, and when these succeed the list
 * is cleared and reloaded from page one.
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
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.order.bean.OrderBean;
import com.dranerel.lib.module.order.bean.OrderCancelOrder;
import com.dranerel.lib.module.order.bean.OrderCloseOrder;
import com.dranerel.lib.module.order.bean.OrderQueryTimeBean;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.dranerel.android.template.order.activity.PaySuccessActivity;

/**
 * 【我的订单】-> 依据状态查询
 */
public class OrderMyActivity extends ApActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * The footer decides whether more pages exist from the server's totalNum, not from this page
     * size.
     */
    private static final int PAGE_SIZE=10;
    private static final int PAGE_OFFSET=0;
    /**
     * One-based index of the page last requested. Load-more raises it, a failed later page lowers
     * it again, and it resets to 1 on resume and after a cancel or close succeeds.
     */
    private int pageNo = 1;

    private RelativeLayout backBtn;
    private TextView noDataTV;

    /**
     * Created anew on each resume and cancelled on pause, because a java.util.Timer cannot
     * schedule tasks again once it has been cancelled.
     */
    private Timer timer;
    private TimerTask timerTask;

    private OrderAdapter orderAdapter;
    private ListView queryListView;
    private LoadMoreListViewContainer loadMoreContainer;
    private int groupBuyId;
    /**
     * Extra key for passing a group-buy id to the next screen; the extra is added only when the
     * order's gbid is positive.
     */
    private String gbidExtraKey = "EXTRA_GBID";
    private int orderType;

    // 图片列表的显示
    private ImageAdapter imageAdapter;
    private RecyclerView imageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query_activity_new);
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before loadOrders means the first page's response event has a subscriber.
        // Resetting to page 1 makes a return to the screen replace the list rather than append to
        // it.
        EventBusUtil.register(this);
        pageNo = 1;
        startCountdown();
        loadOrders();
    }

    /**
     * The request's result arrives later as an event, not as a return value. The loading message
     * stays up until a handler calls dismissLoading.
     */
    private void loadOrders() {
        showLoadingMessage(null);
        OrderApi.getInstance(appContext).queryOrders(pageNo, PAGE_SIZE, PAGE_OFFSET);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
        // This stops the ticks while the screen is hidden; the next onResume starts a fresh Timer
        // through startCountdown.
        if(timer != null) timer.cancel();
    }

    /**
     * Runs on the Timer's own background thread, so it only posts an event; onEventMainThread
     * looks for the marker "Time" before it refreshes.
     */
    class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            OrderQueryTimeBean bean = new OrderQueryTimeBean();
            bean.time = "Time";
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Wires the back button, the order list with its adapter, and the load-more container. Because
     * of setShowLoadingForFirstPage(false), the first page relies on the activity's own loading
     * message.
     */
    private void initViews() {
        backBtn = (RelativeLayout) this.findViewById(R.id.backBtn); backBtn.setOnClickListener(this);
        noDataTV = (TextView) findViewById(R.id.noDataTV);

        orderAdapter = new OrderAdapter(appContext,R.layout.order_query_item_new);
        queryListView  = (ListView) this.findViewById(R.id.queryMoreLV);
        queryListView.setAdapter(orderAdapter);
        queryListView.setOnItemClickListener(this);

        loadMoreContainer  = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is raised before the request, so the response carries a pageNo above 1
                // and the handler appends rather than clears.
                pageNo ++;
                loadOrders();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn) { // 返回
            finish();
        }
    }

    private void startCountdown(){
        timer = new Timer();
        timerTask = new RefreshTimerTask();
        // The first tick fires at once, then one follows every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * A first page clears the adapter before adding its orders; later pages append. Example with
     * totalNum 25 and 10 orders per page: page 1 gives 10 < 25 and page 2 gives 10 + 10 = 20 < 25,
     * so more are offered. Page 3 gives 20 + 5 = 25, which is not below 25, so the footer stops
     * offering more.
     */
    public void onEvent(OrderBean bean) {
        dismissLoading();
        if(bean.errCode==0){
            if (bean.obj.pageNo == 1) {
                orderAdapter.clear();
                // More pages are reported while this first page holds fewer orders than totalNum.
                loadMoreContainer.loadMoreFinish(bean.obj.orderInfoList.isEmpty(), bean.obj.orderInfoList.size() < bean.obj.totalNum);
            } else {
                // Later pages report more pages while the loaded count stays below totalNum.
                loadMoreContainer.loadMoreFinish(false, orderAdapter.getCount() + bean.obj.orderInfoList.size() < bean.obj.totalNum);
            }
            orderAdapter.addAll(bean.obj.orderInfoList);
            orderAdapter.notifyDataSetChanged();
            // Counted after the new orders are added, so an empty first response shows the
            // empty-list text.
            if (orderAdapter.getCount() == 0) {
               noDataTV.setVisibility(View.VISIBLE);
                noDataTV.setText(appContext.getResources().getString(R.string.user_order_query_empty_topay));
            } else {
                noDataTV.setVisibility(View.GONE);
            }
        }else {
            // A failed later page rolls pageNo back, so the next load-more retries the same page,
            // and the footer is told that data remains. A failed first page leaves the list as it
            // was.
            if(pageNo > 1){
                pageNo--;
                loadMoreContainer.loadMoreFinish(false, true);
            }
            ToastUtil2.show(appContext,getString(R.string.text_network_error));
        }
    }

    /**
     * On success, the loaded pages are thrown away and reloaded from page 1 so the order's new
     * status appears. errCode 10086 shows the generic network-error toast, and any other non-zero
     * code shows the server's errMsg.
     */
    public void onEvent(OrderCancelOrder bean){
        dismissLoading();
        if(bean.errCode == 0){
            ToastUtil2.show(appContext,getString(R.string.user_order_cancel_prompt));
            orderAdapter.clear();
            pageNo = 1;
            loadOrders();
        }else if(bean.errCode == 10086){
            ToastUtil2.show(appContext,getString(R.string.text_network_error));
        }else{
            ToastUtil2.show(appContext,bean.errMsg);
        }
    }

    /**
     * Handles results the same three ways as the cancel response, but shows the confirm-receipt
     * prompt on success.
     */
    public void onEvent(OrderCloseOrder bean){
        dismissLoading();
        if(bean.errCode ==0){
            ToastUtil2.show(appContext,getString(R.string.user_order_confirm_receipt_prompt));
            orderAdapter.clear();
            pageNo=1;
            loadOrders();
        }else if(bean.errCode == 10086){
            ToastUtil2.show(appContext,getString(R.string.text_network_error));
        }else{
            ToastUtil2.show(appContext,bean.errMsg);
        }
    }

    /**
     * EventBus delivers this on the main thread, so the timer's background tick can drive
     * notifyDataSetChanged. Each refresh rebinds the visible rows and recomputes their countdown
     * text.
     */
    public void onEventMainThread(OrderQueryTimeBean bean) {
        // 刷新列表上面的时间显示
        if(bean != null && bean.time.equals("Time")){
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 输入的是毫秒数
     */
    public String formatCountdown(long countdown)  {
        String strHour = "";
        String strMinute = "";
        String strSecond = "";
        int ss = 1*1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Whole days are removed before the hours are computed and are not printed, so the hour
        // field stays below 24. Example: 90061000 ms is 1 day, 1 h, 1 min and 1 s, which formats
        // as "01:01:01"; anything under 1000 ms gives "00:00:00".
        long day = countdown / dd;
        long hour = (countdown - day * dd) / hh;
        long minute = (countdown - day * dd - hour * hh) / mi;
        long second = (countdown - day * dd - hour * hh - minute * mi) / ss;
        // Each field is padded to two digits only when it is below 10, so 5 becomes "05" and 12
        // stays "12".
        if(hour < 10) strHour = "0" + hour;
        else strHour = "" + hour;
        if(minute < 10) strMinute = "0" + minute;
        else strMinute = "" + minute;
        if(second < 10) strSecond = "0" + second;
        else strSecond = "" + second;
        return strHour + ":" + strMinute + ":" + strSecond;
    }
    /**
     * The confirm button shows a progress message and sends confirmReceipt for orderid; the cancel
     * button only closes the dialog.
     */
    public void showConfirmReceiptDialog(final String orderid){
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);

        dialog.setPositiveButton(R.string.text_confirm,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage(getString(R.string.common_progress_title));
                OrderApi.getInstance(appContext.getApplicationContext()).confirmReceipt(orderid);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Built the same way as the confirm-receipt dialog, but confirming sends cancelOrder for the
     * given order id.
     */
    public void showCancelDialog(final String orderid){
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

    /**
     * 订单中商品图片的显示
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the product picture and a tag overlay from order_image_item; showTag in the owning
         * adapter decides whether the tag is visible.
         */
        private final SimpleDraweeView productImage;
        private final SimpleDraweeView tagImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.orderImageIM);
            tagImage = (SimpleDraweeView) itemView.findViewById(R.id.tagIV);
        }
    }

    /**
     * A new instance is created for each row bind and given only that row's products, so image
     * strips never share data between orders.
     */
    class ImageAdapter extends RecyclerView.Adapter{

        private ArrayList<OrderBean.OrderProductInfo> products;
        /**
         * A field initializer, so it reads the outer fields once, when the adapter is constructed.
         * The tag shows only when orderType is 3 and groupBuyId is positive: otype 3 with gbid 12
         * shows it, while otype 3 with gbid 0 hides it.
         */
        private final boolean showTag = orderType == 3 && groupBuyId > 0;

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createImageViewHolder(viewGroup,i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((ImageViewHolder)viewHolder,i);
        }

        public  ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType){
            View view = View.inflate(appContext, R.layout.order_image_item,null);
            return new ImageViewHolder(view);
        }

        public void bindHolder(ImageViewHolder holder,int position){
            Logger.debug("jdoe",""+position+"当前位置");
            // Loads the product's logourl into the picture and applies the adapter-wide tag
            // visibility.
            if(products.get(position) != null && products.size()>0){
               // 注意这里显示的是图片的链接
                ImageLoader.display(holder.productImage,products.get(position).logourl);
                holder.tagImage.setVisibility(showTag ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // products stays null when setProducts received null or an empty list, and the count
            // is then 0.
            return products == null ? 0 : products.size();
        }

        /**
         * Copies the items into a fresh list only when there is at least one; otherwise the
         * previous list is kept, which is null for a new adapter.
         */
        public void setProducts(ArrayList<OrderBean.OrderProductInfo> minfos){
            if(minfos != null && minfos.size()>0){
                products = new ArrayList<OrderBean.OrderProductInfo>();
                products.addAll(minfos);
            }
        }
    }

    class OrderAdapter extends BaseListAdapter<OrderBean.OrderInfoListBean>{

        public OrderAdapter(Context context, int layoutResId) {
            super(context,layoutResId);
        }

        /**
         * Called on every row bind, possibly with a recycled view, so every action view is first
         * reset to a default before one branch turns some back on. The branches are tested in
         * order: statusid 100, then the two waithandling markers, then statusid 700, and anything
         * else shows the raw status text. A status 100 row therefore never shows ID-card actions.
         */
        @Override
        protected void convert(ViewHolder helper, final OrderBean.OrderInfoListBean item) {

            helper.getView(R.id.tv_statue_check).setVisibility(View.GONE);
            helper.getView(R.id.idCardNullTV).setVisibility(View.GONE);
            helper.getView(R.id.PayNowTV).setVisibility(View.GONE);
            helper.getView(R.id.cancelOrderTV).setVisibility(View.GONE);
            helper.getView(R.id.confirmReceiptTV).setVisibility(View.GONE);
            helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
            helper.getView(R.id.recruitmentTV).setVisibility(View.GONE);
            helper.getView(R.id.checkpendingTV).setVisibility(View.GONE);
            helper.getView(R.id.idCardErrorTV).setVisibility(View.GONE);
            helper.getView(R.id.mayPay).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_pay_total).setVisibility(View.VISIBLE);
            helper.getView(R.id.nopayTv).setVisibility(View.GONE);

            // Status 100 rows get pay and cancel buttons and a countdown to invalidtime, and
            // nopayTv replaces the paid-amount views.
            if(item.statusid == 100){
                helper.getView(R.id.PayNowTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.PayNowTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext,PayFromOrderActivity.class);
                        intent.putExtra("EXTRA_ORDERID",item.orderid);
                        if(item.gbid > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.cancelOrderTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.cancelOrderTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(item.orderid);
                    }
                });

                helper.getView(R.id.closeTradeTV).setVisibility(View.VISIBLE);
                // Milliseconds left before invalidtime. It is recomputed on every timer-driven
                // rebind, and once it reaches zero the countdown view stays hidden.
                Long interval = item.invalidtime - System.currentTimeMillis();
                if(interval>0){
                    helper.setText(R.id.closeTradeTV, String.format(getString(R.string.user_order_countdown,formatCountdown(interval))));
                }else {
                    // 倒计时已经为0了就要隐藏此区域
                    helper.getView(R.id.closeTradeTV).setVisibility(View.GONE);
                }
                helper.getView(R.id.mayPay).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay_total).setVisibility(View.GONE);
                helper.getView(R.id.nopayTv).setVisibility(View.VISIBLE);
            }else if("IDCARD_NULL".equals(item.waithandling)) { // 未填写身份证
                helper.getView(R.id.idCardNullTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardNullTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both ID-card branches open PaySuccessActivity marked as coming from the
                        // order list, passing the receiver name and the order id.
                        Intent intent = new Intent(appContext,PaySuccessActivity.class);
                        intent.putExtra("extra_isfrom_order",true);
                        intent.putExtra("EXTRA_NAME",item.rname);
                        intent.putExtra("EXTRA_ORDERID", item.orderid);
                        if(item.gbid > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
            }else if("IDCARD_ERROR".equals(item.waithandling)){ // 身份证错误
                helper.getView(R.id.idCardErrorTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.idCardErrorTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext,PaySuccessActivity.class);
                        intent.putExtra("EXTRA_NAME",item.rname);
                        intent.putExtra("extra_isfrom_order",true);
                        intent.putExtra("EXTRA_ORDERID",item.orderid);
                        if(item.gbid > 0) {
                            intent.putExtra(gbidExtraKey, item.gbid);
                        }
                        startActivity(intent);
                    }
                });
            }else if(item.statusid == 700){
                helper.getView(R.id.confirmReceiptTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.confirmReceiptTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmReceiptDialog(item.orderid);
                    }
                });
                helper.getView(R.id.recruitmentTV).setVisibility(View.VISIBLE);
                helper.getView(R.id.recruitmentTV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                helper.setText(R.id.mayPay,appContext.getResources().getString(R.string.user_order_real_pay));
            }else {
                helper.getView(R.id.checkpendingTV).setVisibility(View.VISIBLE);
                helper.setText(R.id.checkpendingTV,item.status);
            }

            // 创建时间
            helper.setText(R.id.tv_order_time,item.createtime);

            // These fields are read when the ImageAdapter below is created, so they hold the values
            // of the row bound most recently.
            groupBuyId = item.gbid;
            orderType =item.otype;

            // Each bind builds a new horizontal layout manager and image adapter for the row's
            // RecyclerView, replacing whatever a recycled row held.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
            imageAdapter = new ImageAdapter();
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if(item.pinfos != null && item.pinfos.size()>0){
                imageAdapter.setProducts(item.pinfos);
            }
            imageAdapter.notifyDataSetChanged();
            imageList = (RecyclerView) helper.getView(R.id.image_list);
            imageList.setLayoutManager(linearLayoutManager);
            imageList.setAdapter(imageAdapter);
            // 显示商品的数量
            helper.setText(R.id.tv_buy_no,""+(item.pinfos == null ? 0 : item.pinfos.size()));

            // 显示商品的总价
            if(item.statusid == 700){
                // Only status 700 rows add the unit string. Status 100 rows also get this text
                // set, but tv_pay_total was hidden for them above.
                helper.setText(R.id.tv_pay_total,""+calculateTotalPrice(item.pinfos)+appContext.getResources().getString(R.string.share_dialog_title_unit));
            }else {
                helper.setText(R.id.tv_pay_total,""+calculateTotalPrice(item.pinfos));
            }

        }
    }

    // 计算实付款
    public int calculateTotalPrice(ArrayList<OrderBean.OrderProductInfo> items){
        // Sums itemnum times itemprice over all products and gives 0 for null or empty input.
        // Example: 2 × 150 plus 1 × 300 gives 600.
        int totalPrice=0;
        int itemprice = 0;
        if(items == null || items.size() == 0){
            totalPrice=0;
        }else {
            for(int i=0;i<items.size();i++){
                // 商品的单价
                itemprice = items.get(i).itemprice;
                // 商品的数量
                totalPrice += items.get(i).itemnum * itemprice;
            }
        }

        return totalPrice;
    }
}
