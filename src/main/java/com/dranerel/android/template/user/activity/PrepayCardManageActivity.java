/*
 * Shows the user's prepaid cards in a paged pull-to-refresh grid, and opens a dialog with one
 * card's paged transaction history. Requests go out through UserApiClient, and replies arrive
 * later as EventBus events, handled by the onEvent overload that matches the bean type. The page
 * indexes are shared between the code that sends requests and the handlers, which reset or advance
 * them. onResume reloads the first card page and queries the pay-password status; binding a card
 * is allowed only once hasPayPwd is true, otherwise a tip dialog offers to set a password.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanPreCardDetail;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanUserPrepayCardInfo;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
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

public class PrepayCardManageActivity extends ApActivity implements View.OnClickListener {
    /**
     * Page size for the card list only; detail requests ask for 20 items per page.
     */
    private final static int PAGE_SIZE = 10;

    private RelativeLayout backBtn, detailItem, timedView;
    private TextView changeCardTV, nullDataTV, detailNullDataTV, helpTV, cardIdTV, confirmBtn;
    private MPtrClassicFrameLayout ptrFrameView, detailPtrFrame;
    private LoadMoreGridViewContainer loadMoreContainer, detailLoadMoreContainer;
    private GridViewWithHeaderAndFooter productGV, detailGV;
    private PrepayCardAdapter cardAdapter;
    private CardDetailAdapter detailAdapter;

    /**
     * Both indexes are 0 for the first page, which makes the handlers clear their adapter. After
     * each successful reply the index is replaced with the server's startNum, and the next
     * load-more request sends that value as the page start.
     */
    private int pageIndex = 0, detailPageIndex = 0;
    /**
     * Stays false until the pay-password reply has been handled, so a tap on bind before then
     * shows the tip dialog.
     */
    private boolean hasPayPwd = false;
    private boolean hasInvalidCard = true; // 是否存在无效卡
    /**
     * The only status sent with card-list requests; no shown code changes it.
     */
    private String cardStatus = "NORMAL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prepay_card_manage_activity);
        // Registration lets the onEvent methods receive replies; it must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
    }

    public void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        changeCardTV = (TextView) findViewById(R.id.changeCardTV);
        nullDataTV = (TextView) findViewById(R.id.nullDataTV);
        helpTV = (TextView) findViewById(R.id.helpTV);
        helpTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        helpTV.getPaint().setAntiAlias(true); //抗锯齿
        timedView = (RelativeLayout) findViewById(R.id.timedView);

        backBtn.setOnClickListener(this);
        changeCardTV.setOnClickListener(this);
        nullDataTV.setOnClickListener(this);
        helpTV.setOnClickListener(this);
        initPtrFrame();
        initProductList();
    }

    /**
     * Runs after each successful card page. It installs a fresh click listener every time it shows
     * the banner.
     */
    private void updateTimedView() {
        if (hasInvalidCard) {
            timedView.setVisibility(View.VISIBLE);
            timedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrepayCardManageActivity.this.context, PrePayCardTimedActivity.class);
                    PrepayCardManageActivity.this.startActivity(intent);
                }
            });
        } else {
            timedView.setVisibility(View.GONE);
        }
    }

    private void initPtrFrame() {
        ptrFrameView = (MPtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameView);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Restarting at page 0 makes onEvent(BeanUserPrepayCardInfo) clear the adapter
                // before adding the new page.
                pageIndex = 0;
                UserApiClient.initService().getPrepayCards(cardStatus, pageIndex, PAGE_SIZE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // The check uses productGV rather than the content view passed in, so a pull
                // starts a refresh only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, productGV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header.getView());
        ptrFrameView.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the refresh begins when the user releases the header rather
        // than as soon as it is pulled far enough.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Must run after initDialogView has assigned detailPtrFrame and detailGV, or the calls below
     * hit a null frame.
     */
    private void initDetailPtrFrame() {
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameView);
        detailPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                detailPageIndex = 0;
                loadCardDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, detailGV, header);
            }
        });
        detailPtrFrame.disableWhenHorizontalMove(true);
        detailPtrFrame.setHeaderView(header.getView());
        detailPtrFrame.addPtrUIHandler(header.getPtrUIHandler());
        detailPtrFrame.setPullToRefresh(false);
        detailPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    private void initProductList() {
        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        cardAdapter = new PrepayCardAdapter(context);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageIndex holds the startNum from the last reply, so this asks for the page
                // after the ones already shown.
                UserApiClient.initService().getPrepayCards(cardStatus, pageIndex, PAGE_SIZE);
            }
        });
        productGV.setAdapter(cardAdapter);
    }

    /**
     * The loading dialog opened here is closed by onEvent(BeanPreCardDetail). selectedCardId must
     * already be set.
     */
    private void loadCardDetail() {
        showLoadingDialog();
        UserApiClient.initService().getPreCardDetail(selectedCardId, detailPageIndex, 20);
    }

    /**
     * A new dialog is created for each card tap; the field lets the confirm button dismiss the
     * current one.
     */
    private CardDetailDialog cardDetailDialog;
    private String selectedCardId;
    private ConfirmDialog payPwdTipDialog;

    /**
     * The dialog is built on the first call and reused afterwards.
     */
    public void showPayPwdTipDialog() {
        if (payPwdTipDialog == null) {
            payPwdTipDialog = new ConfirmDialog(context, getString(R.string.vipcard_binding_tip_no_pay_pw1), "立即设置", "稍后设置");
            payPwdTipDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    payPwdTipDialog.dismiss();
                    Intent intent = new Intent(PrepayCardManageActivity.this.context, PayPwdActivity.class);
                    PrepayCardManageActivity.this.startActivity(intent);
                }

                @Override
                public void onCancel() {
                    payPwdTipDialog.dismiss();
                }
            });
        }
        payPwdTipDialog.show();
    }

    /**
     * Inner class that writes the activity's detail fields (detailGV, detailPtrFrame,
     * detailAdapter and others), so these always refer to the most recently created dialog.
     */
    public class CardDetailDialog extends Dialog {
        private Context context;

        public CardDetailDialog(Context context) {
            super(context, R.style.Precard_Dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initDialogView();
        }

        /**
         * Runs from the dialog's onCreate, which happens inside the first show(). It sizes the
         * window, wires the list, then loads the first page.
         */
        public void initDialogView() {
            View view = LayoutInflater.from(context).inflate(R.layout.precard_detail_dialog, null);
            setContentView(view);
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // The window takes 80% of screen width and 50% of height, truncated by the cast; for
            // example, a 1080x1920 screen gives 864x960.
            lp.width = (int) (d.widthPixels * 0.8);
            lp.height = (int) (d.heightPixels * 0.5);
            dialogWindow.setAttributes(lp);

            detailGV = (GridViewWithHeaderAndFooter) view.findViewById(R.id.detailGV);
            detailPtrFrame = (MPtrClassicFrameLayout) view.findViewById(R.id.detailptrFrameView);
            detailLoadMoreContainer = (LoadMoreGridViewContainer) view.findViewById(R.id.detailloadmoreContainer);
            // Looked up in the dialog's own view, so it is a separate view from the activity's
            // nullDataTV even though the id is shared.
            detailNullDataTV = (TextView) view.findViewById(R.id.nullDataTV);
            detailItem = (RelativeLayout) view.findViewById(R.id.item);
            cardIdTV = (TextView) view.findViewById(R.id.cardIdTV);
            detailLoadMoreContainer.useDefaultFooter();
            detailLoadMoreContainer.setShowLoadingForFirstPage(false);
            detailLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadCardDetail();
                }
            });

            initDetailPtrFrame();
            detailAdapter = new CardDetailAdapter(PrepayCardManageActivity.this.context);
            detailGV.setAdapter(detailAdapter);
            confirmBtn = (TextView) view.findViewById(R.id.confirm);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting the index means the next dialog starts from the first page and
                    // clears its list.
                    detailPageIndex = 0;
                    cardDetailDialog.dismiss();
                }
            });
            // Sends the first request; detailPageIndex is 0 here after a confirm or onResume
            // reset.
            loadCardDetail();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by reference against the fields set in initViews.
        if (v == backBtn)
            finish();
        else if (v == changeCardTV || v == nullDataTV) {
            // nullDataTV leads here too, so the empty-list view also starts the binding flow.
            if (hasPayPwd) {
                Intent intent = new Intent(context, PrepayCardBindingActivity.class);
                startActivity(intent);
            } else {
                showPayPwdTipDialog();
            }
        } else if (v == helpTV) { // 跳转到帮助界面
            Intent intent = new Intent(context, TWebActivity.class);
            // The help page address is passed under the "url" extra key.
            intent.putExtra("url", AppConstants.URL_PRECARD);
            context.startActivity(intent);
        }
    }

    public class PrepayCardAdapter extends BaseListAdapter<BeanUserPrepayCardInfo.PrepayCardItem> {

        public PrepayCardAdapter(Context context) {
            super(context, R.layout.user_prepay_card_manage_item);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanUserPrepayCardInfo.PrepayCardItem item) {
            helper.setText(R.id.balanceTV, item.balance);
            helper.setText(R.id.cardValueTV, item.cardValue + "元面值");
            helper.setText(R.id.cardTypeTV, item.cardType);
            // Keeps only the first ten characters of endTime; a shorter string makes substring
            // throw StringIndexOutOfBoundsException.
            helper.setText(R.id.endTimeTV, "有效期至" + item.endTime.substring(0, 10));

            helper.setOnClickListener(R.id.card_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before show(), because show() runs the dialog's onCreate, which
                    // calls loadCardDetail, which reads selectedCardId.
                    selectedCardId = item.cardId;
                    cardDetailDialog = new CardDetailDialog(PrepayCardManageActivity.this.context);
                    // The back key cannot close the dialog, so its confirm button is the only way
                    // out.
                    cardDetailDialog.setCancelable(false);
                    cardDetailDialog.show();
                    cardId = item.cardId;
                }
            });
        }
    }

    /**
     * Copy of the tapped card's id, used only for the card-number label in the detail reply.
     */
    private String cardId;

    public class CardDetailAdapter extends BaseListAdapter<BeanPreCardDetail.DetailItem> {

        public CardDetailAdapter(Context context) {
            super(context, R.layout.user_prepay_card_detail_item);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanPreCardDetail.DetailItem item) {
            TextView ordernum = (TextView) helper.getView(R.id.ordernum);
            TextView fee = (TextView) helper.getView(R.id.fee);
            TextView createTime = (TextView) helper.getView(R.id.createTime);
            TextView balance = (TextView) helper.getView(R.id.balance);
            LinearLayout detail_ll = (LinearLayout) helper.getView(R.id.detail_ll);

            ordernum.setText("订单：" + item.orderNo);
            createTime.setText(item.createTime);
            balance.setText("余：" + PriceFormatter.formatDecimal(item.balance.toString()));
            // A negative fee already carries its minus sign and is shown in orange. Zero or above
            // gets a "+" and green; for example, -5 shows "-5" and 0 shows "+0".
            if (item.fee.floatValue() < 0) {
                fee.setText(item.fee.toString());
                fee.setTextColor(Color.parseColor("#F78A39"));
            } else {
                fee.setText("+" + item.fee.toString());
                fee.setTextColor(Color.parseColor("#70C227"));
            }

            // Rows at positions 0, 2, 4 and so on get a light gray background and the others
            // white, which gives striped rows.
            if (helper.getPosition() % 2 == 0) { // 偶数行
                detail_ll.setBackgroundColor(Color.parseColor("#F4F4F4"));
            } else {
                detail_ll.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Handles card-list replies, both for refreshes and for load-more. The refresh header is
     * closed first, whatever the outcome.
     */
    public void onEvent(BeanUserPrepayCardInfo bean) {
        if (ptrFrameView != null) ptrFrameView.refreshComplete();
        if (bean.isSuccessCode()) {
            dismissLoadingDialog();
            if (bean.data != null) {
                if (pageIndex == 0) {
                    cardAdapter.clear();
                }
                // The second argument is true only when this page had items, so an empty page is
                // what marks the end of the list.
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    loadMoreContainer.loadMoreFinished(false, true);
                } else {
                    loadMoreContainer.loadMoreFinished(false, false);
                }
                cardAdapter.addAll(bean.data.list);
                // The server's startNum becomes the start for the next load-more request.
                pageIndex = bean.data.startNum;
                hasInvalidCard = bean.data.existInvalidCard;
                // Shows timedView when invalid cards exist and hides it otherwise.
                updateTimedView();
            }

            // The check runs on the adapter's total rather than this page, so an empty later page
            // still leaves the list visible.
            if (cardAdapter.getCount() == 0) {
                nullDataTV.setVisibility(View.VISIBLE);
                ptrFrameView.setVisibility(View.GONE);
            } else {
                nullDataTV.setVisibility(View.GONE);
                ptrFrameView.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure, load-more is finished with an error, and the server's message is shown
            // when present.
            loadMoreContainer.loadMoreFinished(true, false);
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(bean.desc)) ToastUtil2.showToast(context, bean.desc);
        }
    }

    /**
     * Same paging logic as the card list, applied to the dialog's detail views. Replies that are
     * neither success nor error codes are ignored.
     */
    public void onEvent(BeanPreCardDetail bean) { // 卡详细
        if (detailPtrFrame != null)
            detailPtrFrame.refreshComplete();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (detailPageIndex == 0) {
                    detailAdapter.clear();
                }
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    detailLoadMoreContainer.loadMoreFinished(false, true);
                } else {
                    Logger.d("complete");
                    detailLoadMoreContainer.loadMoreFinished(false, false);
                }
                detailAdapter.addAll(bean.data.list);
                detailPageIndex = bean.data.startNum;
                // The label uses cardId, which the tap handler sets right after show() and before
                // this asynchronous reply arrives.
                cardIdTV.setText("卡号：" + cardId);

                if (detailAdapter.getCount() == 0) {
                    detailNullDataTV.setVisibility(View.VISIBLE);
                    detailPtrFrame.setVisibility(View.GONE);
                } else {
                    detailNullDataTV.setVisibility(View.GONE);
                    detailPtrFrame.setVisibility(View.VISIBLE);
                }
            }
            dismissLoadingDialog();
        } else if (bean.isErrorCode()) {
            detailLoadMoreContainer.loadMoreFinished(true, false);
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(bean.desc)) ToastUtil2.showToast(context, bean.desc);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and every return to the foreground, such as after binding a card or
        // setting a password, so the list and hasPayPwd are refreshed each time.
        showLoadingDialog();
        pageIndex = 0;
        detailPageIndex = 0;
        UserApiClient.initService().getPrepayCards(cardStatus, pageIndex, PAGE_SIZE);
        // hasPayPwd is updated when the BeanResult reply is handled below.
        UserApiClient.initService().readMessages(); //查询当前是否设置支付密码
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * "Y" sets hasPayPwd to true; any other value or a failed reply sets it to false, and a null
     * result leaves it unchanged.
     */
    public void onEvent(BeanResult result) {
        if (result != null) {
            if (result.isSuccessCode()) {
                // On a success code, result.data is read without a null check.
                if ("Y".equals(result.data.isPayPwd)) {
                    hasPayPwd = true;
                } else {
                    hasPayPwd = false;
                }
            } else {
                hasPayPwd = false;
            }
        }
    }
}
