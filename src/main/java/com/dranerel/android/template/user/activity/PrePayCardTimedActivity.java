/*
 * Shows the user's timed prepaid cards in a pull-to-refresh, load-more grid and opens a dialog
 * with one card's transaction history. Requests go through UserApiClient, and results come back as
 * EventBus events: BeanUserPrepayCardTimed for the card list and BeanPreCardDetail for the
 * history, each handled by its own onEvent. Paging is kept in startNum and detailStartNum. When
 * one of them is 0, the matching reply handler clears its adapter before calling setData, and
 * every successful reply stores the server's startNum as the next offset. The card list reloads
 * from offset 0 on every onResume. The detail views are found only when a CardDetailDialog is
 * created, so those fields are null until a card's detail button has been tapped.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanPreCardDetail;
import com.dranerel.android.template.bean.BeanUserPrepayCardTimed;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.main_moudle.MPtrClassicFrameLayout;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 预充值卡
 */
public class PrePayCardTimedActivity extends ApActivity implements View.OnClickListener {
    private MPtrClassicFrameLayout ptrFrame;
    private GridViewWithHeaderAndFooter productGridView;
    private LoadMoreGridViewContainer loadMoreContainer;
    private PrepayCardAdapter prepayCardAdapter;
    private GridViewWithHeaderAndFooter detailGridView;
    private MPtrClassicFrameLayout detailPtrFrame;
    private LoadMoreGridViewContainer detailLoadMoreContainer;
    /**
     * Id of the card whose detail dialog was opened last; loadDetail sends it with every history
     * request.
     */
    private String cardId;
    private CardDetailDialog cardDetailDialog;
    private DetailItemAdapter detailAdapter;
    private TextView confirmView;
    private TextView nullDataView;
    private RelativeLayout itemLayout;
    private TextView cardIdView;
    /**
     * Same card id as cardId; it is read only when a detail reply arrives, to fill the card-number
     * label.
     */
    private String currentCardId;
    private RelativeLayout backButton;

    /**
     * Offset of the next card-list page. Refresh and onResume reset it to 0, and each successful
     * reply with data replaces it with the startNum the server returns.
     */
    private int startNum = 0;
    /**
     * Offset of the next history page. The pull refresh and the dialog's confirm button reset it
     * to 0, and each successful reply with data replaces it.
     */
    private int detailStartNum = 0;
    private String queryKey = "";
    /**
     * Page size for the card list only; loadDetail asks for 20 history entries per page instead.
     */
    private static final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prepay_card_timed_activity);
        // Registered here, before onResume sends the first list request, so its reply is
        // delivered.
        EventBus.getDefault().register(this);
        initViews();
    }

    // 初始化view以及view的监听
    public void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        initPtrFrame();
        initGridView();
    }

    /**
     * Sets up the pull-to-refresh frame around the card grid; pulling restarts the list at offset
     * 0.
     */
    private void initPtrFrame() {
        ptrFrame = (MPtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes the reply handler clear the grid before it sets the new
                // page.
                startNum = 0;
                UserApiClient.getInstance().getPrepayCards(queryKey, startNum, pageSize);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while productGridView itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGridView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Runs from the dialog's initView after detailPtrFrame has been found; pulling restarts the
     * history at offset 0 through loadDetail.
     */
    private void initDetailPtrFrame() {
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        detailPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                detailStartNum = 0;
                loadDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, detailGridView, header);
            }
        });
        detailPtrFrame.disableWhenHorizontalMove(true);
        detailPtrFrame.setHeaderView(header.getView());
        detailPtrFrame.addPtrUIHandler(header.getPtrUIHandler());
        detailPtrFrame.setPullToRefresh(false);
        detailPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 主列表
     */
    private void initGridView() {
        productGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        prepayCardAdapter = new PrepayCardAdapter(context);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.initFooter();
        // The first page is covered by the loading dialog shown in onResume, so the footer does
        // not show loading for it.
        loadMoreContainer.setShowLoadingForFirstPage(false);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more reuses startNum exactly as the last reply left it.
                UserApiClient.getInstance().getPrepayCards(queryKey, startNum, pageSize);
            }
        });
        productGridView.setAdapter(prepayCardAdapter);
    }

    /**
     * Shows the loading dialog and asks for 20 history entries of cardId from detailStartNum. The
     * loading dialog is dismissed in onEvent(BeanPreCardDetail), either on success with data or on
     * an error code.
     */
    private void loadDetail() {
        showLoadingDialog();
        UserApiClient.getInstance().getPreCardDetail(cardId, detailStartNum, 20);
    }

    /**
     * Binds one card per grid cell. Its detail button stores the card id and opens a new
     * CardDetailDialog.
     */
    public class PrepayCardAdapter extends BaseListAdapter<BeanUserPrepayCardTimed.PrepayCardItem> {

        public PrepayCardAdapter(Context context) {
            super(context, R.layout.user_prepay_card_timed_item);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanUserPrepayCardTimed.PrepayCardItem item) {
            helper.setText(R.id.balanceTV, item.balance);
            helper.setText(R.id.cardValueTV, item.cardValue + "元面值");
            helper.setText(R.id.cardTypeTV, item.cardType);
            // Keeps only the first ten characters of endTime, so endTime must be non-null and at
            // least that long or substring throws.
            helper.setText(R.id.endTimeTV, "有效期至" + item.endTime.substring(0, 10));


            ImageView time_tips = (ImageView) helper.findView(R.id.time_tips);
            // "OVER" and "EXPIRE" each get their own badge; any other status hides it, which also
            // clears a badge left on a reused cell.
            if ("OVER".equals(item.status)) {
                time_tips.setVisibility(View.VISIBLE);
                time_tips.setBackgroundResource(R.mipmap.icon_overdue);
            } else if ("EXPIRE".equals(item.status)) {
                time_tips.setVisibility(View.VISIBLE);
                time_tips.setBackgroundResource(R.mipmap.icon_invalid);
            } else {
                time_tips.setVisibility(View.GONE);
            }

            helper.setOnClickListener(R.id.card_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cardId must be set before show(): the dialog's first show runs onCreate, and
                    // initView calls loadDetail with it. currentCardId is read only when the reply
                    // arrives, so setting it after show() is enough.
                    cardId = item.cardId;
                    cardDetailDialog = new CardDetailDialog(PrePayCardTimedActivity.this.context);
                    // Not cancelable, so the back key does not close it and only the confirm
                    // button dismisses it.
                    cardDetailDialog.setCancelable(false);
                    cardDetailDialog.show();
                    currentCardId = item.cardId;
                }
            });
        }
    }

    /**
     * Dialog that, when created, rebinds the activity's detail fields to its own freshly inflated
     * views, sets up paging for them and requests the first history page.
     */
    public class CardDetailDialog extends Dialog {
        private Context context = null;

        public CardDetailDialog(Context context) {
            super(context, R.style.Precard_Dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initView();
        }

        public void initView() {
            View view = LayoutInflater.from(context).inflate(R.layout.precard_detail_dialog, null);
            setContentView(view);

            // 设置window属性
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The window gets 80% of the screen width and 50% of its height; for a 1080 x 1920 px
            // display that is 864 x 960 px.
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
            lp.height = (int) (d.heightPixels * 0.5);// 高度为屏幕高度的50%
            dialogWindow.setAttributes(lp);

            detailGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.detailGV);
            detailPtrFrame = (MPtrClassicFrameLayout) view.findViewById(R.id.detailptrFrameView);
            detailLoadMoreContainer = (LoadMoreGridViewContainer) view.findViewById(R.id.detailloadmoreContainer);
            nullDataView = (TextView) view.findViewById(R.id.nullDataTV);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item);
            cardIdView = (TextView) view.findViewById(R.id.cardIdTV);
            // Load-more on the history list calls loadDetail with the offset stored by the last
            // reply.
            detailLoadMoreContainer.initFooter();
            detailLoadMoreContainer.setShowLoadingForFirstPage(false);
            detailLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadDetail();
                }
            });
            // Called only after detailPtrFrame and detailGridView have been assigned above, since
            // the refresh handler and pull check use them.
            initDetailPtrFrame();

            detailAdapter = new DetailItemAdapter(PrePayCardTimedActivity.this.context);
            detailGridView.setAdapter(detailAdapter);
            // 各控件的监听
            confirmView = (TextView) view.findViewById(R.id.confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resetting the offset makes the next dialog's first loadDetail start at 0,
                    // and its reply then clears the list.
                    detailStartNum = 0;
                    cardDetailDialog.dismiss();
                }
            });
            // Issues the first history request as soon as the dialog's views are ready.
            loadDetail();
        }
    }

    /**
     * Binds one history entry per row, with a signed, colored fee and alternating row backgrounds.
     */
    public class DetailItemAdapter extends BaseListAdapter<BeanPreCardDetail.DetailItem> {
        public DetailItemAdapter(Context context) {
            super(context, R.layout.user_prepay_card_detail_item);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanPreCardDetail.DetailItem item) {
            TextView ordernum = (TextView) helper.findView(R.id.ordernum);
            TextView fee = (TextView) helper.findView(R.id.fee);
            TextView createTime = (TextView) helper.findView(R.id.createTime);
            TextView balance = (TextView) helper.findView(R.id.balance);
            LinearLayout detail_ll = (LinearLayout) helper.findView(R.id.detail_ll);
            ordernum.setText("订单：" + item.orderNo);
            createTime.setText(item.createTime);
            // The balance is formatted from its string form by PriceFormatter before the prefix is
            // added.
            balance.setText("余：" + PriceFormatter.formatDecimal(item.balance.toString()));

            // A negative fee already carries its minus sign and is shown in orange. Zero or
            // positive fees get a "+" and green, so -5.00 shows "-5.00" and 5.00 shows "+5.00".
            if (item.fee.floatValue() < 0) {
                fee.setText(item.fee.toString());
                fee.setTextColor(Color.parseColor("#F78A39"));
            } else {
                fee.setText("+" + item.fee.toString());
                fee.setTextColor(Color.parseColor("#70C227"));
            }

            // Rows alternate by adapter position: positions 0, 2 and 4 are grey, and 1, 3 and 5
            // are white.
            int position = helper.getPosition();
            if (position % 2 == 0) {
                detail_ll.setBackgroundColor(Color.parseColor("#F4F4F4"));
            } else {
                detail_ll.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * refreshComplete runs first so the pull header retracts on success and on failure alike. A
     * non-success reply marks load-more as failed and shows the server's message if it has one.
     */
    public void onEvent(BeanUserPrepayCardTimed bean) {
        if (ptrFrame != null) ptrFrame.refreshComplete();
        if (bean.isSuccessCode()) {
            dismissLoadingDialog();
            if (bean.data != null) {
                // The adapter is cleared only when this reply answers a first-page request.
                if (startNum == 0) prepayCardAdapter.clear();
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    // A non-empty page keeps load-more open; an empty page ends it.
                    loadMoreContainer.loadMoreFinished(false, true);
                } else {
                    loadMoreContainer.loadMoreFinished(false, false);
                }
                prepayCardAdapter.setData(bean.data.list);
                // The server's startNum becomes the offset for the next load-more.
                startNum = bean.data.startNum;
            }

            // With no cards at all, the whole frame is hidden; there is no separate empty view for
            // the main list.
            if (prepayCardAdapter.getCount() == 0) {
                ptrFrame.setVisibility(View.GONE);
            } else {
                ptrFrame.setVisibility(View.VISIBLE);
            }
        } else {
            loadMoreContainer.loadMoreFinished(true, false);
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    /**
     * Mirrors the card-list handler for the dialog's history. A reply that is neither a success
     * code nor an error code only completes the pull refresh.
     */
    public void onEvent(BeanPreCardDetail bean) {
        if (detailPtrFrame != null) detailPtrFrame.refreshComplete();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // The loading dialog is dismissed here only when data is present.
                dismissLoadingDialog();
                if (detailStartNum == 0) detailAdapter.clear();
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    detailLoadMoreContainer.loadMoreFinished(false, true);
                } else {
                    detailLoadMoreContainer.loadMoreFinished(false, false);
                }
                detailAdapter.setData(bean.data.list);
                detailStartNum = bean.data.startNum;
                cardIdView.setText("卡号：" + currentCardId);
            }

            // An empty history shows nullDataView in place of the list.
            if (detailAdapter.getCount() == 0) {
                nullDataView.setVisibility(View.VISIBLE);
                detailPtrFrame.setVisibility(View.GONE);
            } else {
                nullDataView.setVisibility(View.GONE);
                detailPtrFrame.setVisibility(View.VISIBLE);
            }
        } else if (bean.isErrorCode()) {
            detailLoadMoreContainer.loadMoreFinished(true, false);
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    /**
     * Shows the loading dialog and reloads the card list from offset 0 every time the screen comes
     * to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        startNum = 0;
        UserApiClient.getInstance().getTimedPrepayCards(queryKey, startNum, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
