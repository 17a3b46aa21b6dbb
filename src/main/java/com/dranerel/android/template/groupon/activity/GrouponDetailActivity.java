/*
 * Shows the detail of one group-buy for the id in groupOpenId. Each onResume registers with the
 * event bus and asks GrouponApi for that detail; the response reaches onEvent, which stores it in
 * groupDetail and calls refreshGroupView to fill the tip, product, price, member avatars, member
 * list, countdown and action button from the status code. One onClick branches on the clicked view
 * and on the stored status and join flag to share, order, open other screens or fold the avatars.
 * A CountDownTimer rewrites the remaining-time text and is cancelled in onPause; a response with
 * no time left triggers one more request.
 */
package com.dranerel.android.template.groupon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.template.bean.BeanGrouponDetail;
import com.dranerel.android.template.groupon.adapter.GrouponMemberAdapter;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.framework.api.service.GrouponApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 拼团详情页面
 */
public class GrouponDetailActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backButton;
    private TextView titleView;

    /**
     * 商品
     */
    private SimpleDraweeView productImage;
    private TextView groupTypeView; // 几人团
    private TextView groupPriceView; // 团购价
    private FillListView friendListView; // 好友
    private TextView groupLeftPeopleView; // 还差几人
    private TextView groupLeftTimeView; // 剩余时间
    private TextView shareButton; // 分享或参团

    private GroupMemberAdapter friendAdapter; // 好友列表的适配器

    /**
     * Codes compared by equals against groupStatus and groupType from the detail response; in
     * onClick SUC leads to the order detail and FAILREFUND or REFUNDED lead back to the group
     * list.
     */
    private String allStatus = "ALL";
    private String ingStatus = "ING";
    private String successStatus = "SUC";
    private String failRefundStatus = "FAILREFUND";
    private String refundedStatus = "REFUNDED";
    private String systemType = "SYSTEM";
    private String groupType = "GROUP";

    private String groupKey;
    private String productName; // 商品名称
    private String productPrice; // 商品价格
    private String productInfos; // 商品的基本描述
    private String productDesc; // 商品描述
    private String orderId; // 商品orderId
    private boolean isAvailable; // 商品是否可用
    private boolean isBigGroup;
    private static final String LIST_EXTRA = "EXTRA_LIST";
    private static final String PRODUCT_LIST_EXTRA = "EXTRA_PRODUCT_LIST";
    /**
     * Intent keys read by parseIntentExtras; the flags stay false when their key is absent.
     */
    private static final String IS_AVAILABLE_EXTRA = "IS_AVAILABLE";
    private static final String IS_BIG_GROUP_EXTRA = "IS_BIG_GROUP";
    private static final String COME_FROM_EXTRA = "EXTRA_COME_FROM";

    public static final String DETAIL_EXTRA = "EXTRA_DETAIL";

    public static final int REQUEST_CODE = 145;
    public static final String ORDER_ID_EXTRA = "EXTRA_ORDERID";

    public static final String IS_JOIN_EXTRA = "EXTRA_IS_JOIN";
    public static String GBID_EXTRA = "EXTRA_GBID";
    public static final String ITEM_CODE_EXTRA = "EXTRA_ITEMCODE";
    /**
     * Key whose string value becomes groupOpenId in onCreate, the id sent with every detail
     * request made here.
     */
    public static String GROUP_OPEN_ID_EXTRA = "EXTRA_GROUP_OPEN_ID";
    private String groupOpenId; // 拼团号

    private String groupStatus; // 拼团状态
    private RelativeLayout tipLayout;
    private ImageView groupTipIcon; // 拼团提示图标
    private TextView groupTipText; // 拼团提示内容
    private LinearLayout groupStatusLayout; // 拼团状态布局
    private ImageView groupStatusIcon; // 拼团状态ICON
    private LinearLayout moreFriendLayout;
    private TextView groupListMoreText;
    private RelativeLayout productLayout; // 商品
    private TextView flowView; // 拼团流程
    private FocusRecycleView relatedProductView; // 推荐商品

    private RecyclerView iconListView;
    private GrouponMemberAdapter iconAdapter; // 成员头像适配器
    private TextView detailIconView;
    private RelativeLayout moreIconLayout;
    private TextView moreIconText; // 更多头像显示

    private ConfirmDialog dialog;
    /**
     * Only one timer is referenced at a time; refreshGroupView cancels the old one before making a
     * new one, and onPause cancels the current one.
     */
    private GroupCountdownTimer countDownTimer;
    /**
     * Set only by onEvent when a successful response carries data; refreshGroupView and onClick
     * read its data field.
     */
    private BeanGrouponDetail groupDetail; // 拼团详情
    private EmptyView emptyView;

    private boolean expanded = false; // 展开与折叠 TRUE展开
    /**
     * Number of avatars shown while folded for SYSTEM groups; with status ING only maxShowCount -
     * 1, that is 7, are filled.
     */
    private int maxShowCount = 8;
    private int remainingNum; // 剩余几人拼团
    /**
     * Guards the zero-time refetch so a response that still reports no time left does not start
     * yet another request; cleared whenever a positive time starts a timer.
     */
    private boolean refetchedOnTimeout = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there looks
        // into it.
        setContentView(R.layout.groupon_success_activity);
        // When the extra is missing, groupOpenId stays null and is still passed to
        // getGrouponDetail.
        if (getIntent().getStringExtra(GROUP_OPEN_ID_EXTRA) != null)
            groupOpenId = getIntent().getStringExtra(GROUP_OPEN_ID_EXTRA);
        parseIntentExtras();
        initViews();
    }

    /**
     * Copies optional product extras into fields; each field keeps its previous value (null or
     * false) when its key is absent. Only productDesc gets a fallback, default_desc, which also
     * covers an extra that is present but empty.
     */
    private void parseIntentExtras() {
        if (getIntent().hasExtra("name")) {
            productName = getIntent().getStringExtra("name");
        }

        if (getIntent().hasExtra("price")) {
            productPrice = getIntent().getStringExtra("price");
        }

        if (getIntent().hasExtra("pinfos")) {
            productInfos = getIntent().getStringExtra("pinfos");
        }

        if (getIntent().hasExtra("desc")) {
            productDesc = getIntent().getStringExtra("desc");
        }
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = getString(R.string.default_desc);
        }
        if (getIntent().hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        // hasExtra is checked first, so the true default of getBooleanExtra only matters if the
        // key holds a non-boolean; without the key both flags stay false.
        if (getIntent().hasExtra(IS_AVAILABLE_EXTRA)) {
            isAvailable = getIntent().getBooleanExtra(IS_AVAILABLE_EXTRA, true);
        }
        if (getIntent().hasExtra(IS_BIG_GROUP_EXTRA)) {
            isBigGroup = getIntent().getBooleanExtra(IS_BIG_GROUP_EXTRA, true);
        }

    }

    /**
     * Looks up every view, wires the two member adapters and the related-product row, and sends
     * six views' clicks to onClick. It must run after setContentView, and onResume relies on
     * emptyView and the adapters set up here.
     */
    private void initViews() {
        shareButton = (TextView) findViewById(R.id.shareBtnTV);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);

        productImage = (SimpleDraweeView) findViewById(R.id.ImageDV);
        titleView = (TextView) findViewById(R.id.titileTV);
        groupTypeView = (TextView) findViewById(R.id.groupTypeTV);
        groupPriceView = (TextView) findViewById(R.id.groupPriceTV);
        friendListView = (FillListView) findViewById(R.id.friendFV);
        groupLeftPeopleView = (TextView) findViewById(R.id.groupLeftPeopleTV);
        groupLeftTimeView = (TextView) findViewById(R.id.groupLeftTimeTV);
        tipLayout = (RelativeLayout) findViewById(R.id.tipRL);
        groupTipIcon = (ImageView) findViewById(R.id.groupTipIV);
        groupTipText = (TextView) findViewById(R.id.groupTipTV);
        groupStatusLayout = (LinearLayout) findViewById(R.id.groupStatusLL);
        groupStatusIcon = (ImageView) findViewById(R.id.groupStatusIV);
        moreFriendLayout = (LinearLayout) findViewById(R.id.moreFriendLL);
        groupListMoreText = (TextView) findViewById(R.id.groupListMoreTV);
        productLayout = (RelativeLayout) findViewById(R.id.productRL);
        flowView = (TextView) findViewById(R.id.flowTV);
        relatedProductView = (FocusRecycleView) findViewById(R.id.relatedProductRV);

        iconListView = (RecyclerView) findViewById(R.id.iconRV);
        detailIconView = (TextView) findViewById(R.id.detailIconTV);
        moreIconLayout = (RelativeLayout) findViewById(R.id.moreIconRL);
        moreIconText = (TextView) findViewById(R.id.moreIconTV);

        // Avatar grid with four per row; refreshGroupView and the moreIconLayout click swap its
        // content between the folded and full lists.
        iconAdapter = new GrouponMemberAdapter(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        iconListView.setLayoutManager(gridLayoutManager);
        iconListView.setAdapter(iconAdapter);

        // Friend list bound by the inner GroupMemberAdapter, one row per member.
        friendAdapter = new GroupMemberAdapter(context, R.layout.groupon_success_list_item);
        friendListView.setAdapter(friendAdapter);

        // Related products scroll horizontally; setHasFixedSize lets RecyclerView skip resizing
        // the view itself when its items change.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedProductView.setLayoutManager(linearLayoutManager);
        relatedProductView.setItemAnimator(new DefaultItemAnimator());
        relatedProductView.setHasFixedSize(true);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        flowView.setOnClickListener(this);
        detailIconView.setOnClickListener(this);
        moreIconLayout.setOnClickListener(this);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                // Repeats the request made in onResume; the answer again arrives through onEvent.
                GrouponApi.initService().getGrouponDetail(groupOpenId);
            }
        });
    }

    /**
     * Registration comes before the request so the response event can reach onEvent. Requesting on
     * every resume means coming back from a child screen shows a fresh status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        GrouponApi.initService().getGrouponDetail(groupOpenId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While unregistered, responses are not delivered here; the next onResume asks again. The
        // timer is cancelled so onTick stops writing to the hidden view, and a fresh timer is
        // built from the next response.
        EventBusUtil.unregister(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // 事件回调函数
    public void onEvent(BeanGrouponDetail bean) {
        // Called by the event bus with a detail response. A null bean is ignored, an error code
        // shows bean.desc in the empty view, and a success ends loading; only a success with
        // non-null data replaces groupDetail and redraws, so an empty success leaves the previous
        // screen as it was.
        if (bean != null) {
            if (bean.isSuccessCode()) {
                emptyView.finishLoading(true);
                if (bean.data != null) {
                    groupDetail = bean;
                    groupStatus = groupDetail.data.groupStatus;
                    refreshGroupView();
                }
            } else {
                emptyView.showError(bean.desc);
            }
        }

    }

    /**
     * Builds the dialog once and reuses it, so the buttons chosen on the first call by isBigGroup
     * stay fixed afterwards. With a big group the single positive button opens the group list;
     * otherwise positive opens the product detail for groupOpenId with EXTRA_ORDER set and
     * negative opens the list. -1 and -2 are the values Android's DialogInterface uses for the
     * positive and negative buttons.
     */
    public void showResultDialog() {
        if (isBigGroup) {
            if (dialog == null) {
                dialog = new ConfirmDialog.DialogBuilder().setContext(context)
                        .setMessage(context.getResources().getString(R.string.groupon_tip_no_avalible))
                        .setCancelable(true)
                        .setPositiveText(context.getString(R.string.groupon_tip_no_avalible_home))
                        .setCanceledOnTouchOutside(Boolean.valueOf(true)).create();
                dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int btnType, Dialog currDialog) {
                        if (btnType == -1) {
                            Intent intent = new Intent(context, GrouponListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

        } else {
            if (dialog == null) {
                dialog = new ConfirmDialog.DialogBuilder().setContext(context)
                        .setMessage(context.getResources().getString(R.string.groupon_tip_no_avalible))
                        .setCancelable(true)
                        .setPositiveText(context.getString(R.string.groupon_success_start))
                        .setNegativeText(context.getString(R.string.groupon_tip_no_avalible_home))
                        .setCanceledOnTouchOutside(Boolean.valueOf(true)).create();
                dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int btnType, Dialog currDialog) {
                        if (btnType == -1) {
                            Intent intent = new Intent();
                            Logger.debug("mGbpid:" + groupOpenId);
                            intent.putExtra("EXTRA_GBPID", groupOpenId);
                            intent.putExtra("EXTRA_ORDER", true);
                            intent.setClass(context, GrouponProductDetailActivity.class);
                            context.startActivity(intent);
                        } else if (btnType == -2) {
                            Intent intent = new Intent(context, GrouponListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
        // Shown on every call, including when the cached dialog is reused.
        dialog.show();
    }

    //刷新拼团详细
    private void refreshGroupView() {

        // Only FAILREFUND or REFUNDED swaps the tip icon; other statuses keep whatever background
        // the icon already has, including one set by an earlier response.
        if (!ingStatus.equals(groupStatus)) {
            if (!successStatus.equals(groupStatus)) {
                if (failRefundStatus.equals(groupStatus) || refundedStatus.equals(groupStatus)) {
                    groupTipIcon.setBackgroundResource(R.mipmap.group_success_tip_fail);
                }
            }
        }

        // Tip text and title come straight from the response fields tittleMsg and tittle.
        groupTipText.setText(groupDetail.data.tittleMsg);

        tipLayout.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(productImage, groupDetail.data.groupImg);

        titleView.setText(groupDetail.data.tittle);
        // The needed member count is formatted into groupon_pay_join_num; the price below goes
        // into groupon_pay_price_group as its raw string.
        groupTypeView.setText(getString(R.string.groupon_pay_join_num, groupDetail.data.groupNeedMember));

        String groupBuyPrice = groupDetail.data.groupPrice;
        groupPriceView.setText(getString(R.string.groupon_pay_price_group, groupBuyPrice));
        // ING shows the status layout with the remaining-members line and drives the countdown;
        // other statuses hide that layout and show the status icon instead.
        if (ingStatus.equals(groupStatus)) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            groupStatusIcon.setVisibility(View.GONE);
            if (groupDetail.data.groupMemberList.size() > 0) {
                int allNum = groupDetail.data.groupNeedMember;
                int nowNum = groupDetail.data.groupMember;
                // Recomputed only when the member list has entries; for example 5 needed and 3
                // joined give remainingNum 2, wrapped in a red font tag and rendered by
                // Html.fromHtml. onClick reuses the value in the share text.
                remainingNum = allNum - nowNum;
                String s = getString(R.string.groupon_pay_worse_num, "   <font color ='#ff0000'>" + remainingNum + "</font>   ");
                groupLeftPeopleView.setText(Html.fromHtml(s));
            }
            if (!TextUtils.isEmpty(groupDetail.data.valiTime)) // 剩余时间
            {
                // valiTime is passed on as millisInFuture, so it is read as milliseconds left; a
                // non-numeric value makes parseLong throw NumberFormatException.
                Long interval = Long.parseLong(groupDetail.data.valiTime);
                if (interval > 0) {
                    // Clearing the guard lets a later expiry refetch again. The old timer is
                    // cancelled first, because each response builds a new timer and two running
                    // timers would both write the text.
                    refetchedOnTimeout = false;
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // Ticks every 1000 ms; for example an interval of 3723000 shows about 01:02:03
                    // on the first tick.
                    countDownTimer = new GroupCountdownTimer(interval, 1000);
                    countDownTimer.start();
                } else {
                    // Once time has run out, zero is shown and the detail is fetched again, once
                    // until time left is seen again. The new result comes back through onEvent.
                    groupLeftTimeView.setText(getString(R.string.groupon_pay_countdown1, "00:00:00"));
                    // 倒计时已经结束需要重新拉取接口数据
                    if (!refetchedOnTimeout) {
                        refetchedOnTimeout = true;
                        GrouponApi.initService().getGrouponDetail(groupOpenId);
                    }
                }

            }
        } else if (successStatus.equals(groupStatus)) {
            // Success hides the remaining-members layout and shows the status icon with the
            // background it already has.
            groupStatusLayout.setVisibility(View.GONE);
            groupStatusIcon.setVisibility(View.VISIBLE);
            groupLeftPeopleView.setText(getString(R.string.groupon_success_status_success));
        } else if (refundedStatus.equals(groupStatus) || failRefundStatus.equals(groupStatus)) {
            // Failed or refunded shows the status icon with the fail image and the fail text.
            groupStatusLayout.setVisibility(View.GONE);
            groupStatusIcon.setVisibility(View.VISIBLE);
            groupStatusIcon.setBackgroundResource(R.mipmap.group_success_status_fail);
            groupLeftPeopleView.setText(getString(R.string.groupon_success_status_fail));
        }

        // Only SYSTEM groups with more than maxShowCount members are folded: the first 7 (ING) or
        // 8 (other statuses) are shown and the toggle appears, reset to the folded state. For
        // example 10 members in ING show 7 avatars.
        if (groupDetail != null) {
            if (systemType.equals(groupDetail.data.groupType)) {
                if (groupDetail.data.groupMemberList.size() > maxShowCount) {
                    moreIconLayout.setVisibility(View.VISIBLE);
                    List<BeanGrouponDetail.GroupMemberList> gm = new ArrayList<>();
                    if (ingStatus.equals(groupDetail.data.groupStatus)) {
                        for (int i = 0; i < maxShowCount - 1; i++) {
                            gm.add(groupDetail.data.groupMemberList.get(i));
                        }
                    } else {
                        for (int i = 0; i < maxShowCount; i++) {
                            gm.add(groupDetail.data.groupMemberList.get(i));
                        }
                    }
                    expanded = false;
                    moreIconText.setBackgroundResource(R.mipmap.ic_groupbuy_down);
                    iconAdapter.setMembers(gm);
                } else if (groupDetail.data.groupMemberList.size() == maxShowCount - 1 && ingStatus.equals(groupDetail.data.groupStatus)) {
                    moreIconLayout.setVisibility(View.GONE);
                    iconAdapter.setMembers(groupDetail.data.groupMemberList);
                } else {
                    moreIconLayout.setVisibility(View.GONE);
                    iconAdapter.setMembers(groupDetail.data.groupMemberList);
                }
            } else {
                // Groups of any other type always show every member, with no toggle.
                moreIconLayout.setVisibility(View.GONE);
                iconAdapter.setMembers(groupDetail.data.groupMemberList);
            }
        }

        // Tells the avatar adapter whether the group is still ING; what it draws for that is left
        // to GrouponMemberAdapter.
        if (ingStatus.equals(groupStatus)) {
            iconAdapter.setShowMore(true);
        } else
            iconAdapter.setShowMore(false);

        // The friend list always receives the full member list, whatever folding the avatar grid
        // uses.
        friendAdapter.clear();
        friendAdapter.addAll(groupDetail.data.groupMemberList);

        // The extra member section is hidden only for a successful group.
        if (successStatus.equals(groupStatus)) {
            moreFriendLayout.setVisibility(View.GONE);
        } else {
            moreFriendLayout.setVisibility(View.VISIBLE);
        }
        // Button text follows the status; in ING an isJoin other than YES or NO leaves the text
        // from the previous refresh.
        if (ingStatus.equals(groupStatus)) {
            if ("YES".equals(groupDetail.data.isJoin)) {
                shareButton.setText(getString(R.string.groupon_success_to_share));
            } else if ("NO".equals(groupDetail.data.isJoin)) {
                shareButton.setText(getString(R.string.groupon_success_to_join));
            }
        } else if (successStatus.equals(groupStatus)) {
            shareButton.setText(getString(R.string.groupon_success_to_order));

        } else if (failRefundStatus.equals(groupStatus) || refundedStatus.equals(groupStatus)) {
            shareButton.setText(getString(R.string.groupon_success_to_home));
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by repeated subtraction, pads each
     * to two digits, and adds the day part with its unit only when at least one day remains.
     * Example: 90061000 gives 1 day, 1 hour, 1 minute, 1 second, so "01" + unit + "01:01:01";
     * 59000 gives "00:00:59". Division truncates, so 1999 shows 00:00:01.
     */
    private String formatRemainTime(long time) {
        // Units in milliseconds; dd is 86400000, which still fits in an int.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        //Calculate the desiredTime
        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;

        //Get the format string of the day
        String strDay = day < 10 ? "0" + day : "" + day;

        //Get the format string of the hour
        String strHour = hour < 10 ? "0" + hour : "" + hour;

        //Get the format string of the minute
        String strMinute = minute < 10 ? "0" + minute : "" + minute;

        //Get the format string of the second
        String strSecond = second < 10 ? "0" + second : "" + second;

        return (day > 0 ? strDay + getString(R.string.groupon_big_format_day_unit) : "")
                + strHour + ":" + strMinute + ":" + strSecond;
    }

    //订单确定界面
    private void gotoOrderConfirm() {
        // Opens order confirmation with the group open id and group id from the latest response.
        Intent intent = new Intent();
        intent.putExtra("GROUP_OPEN_ID_EXTRA", groupDetail.data.groupOpenId);
        intent.putExtra("GROUPID_EXTRA", groupDetail.data.groupId);
        intent.setClass(this, OrderConfirmActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches by the identity of the clicked view. The share button acts on the latest
     * response: ING and joined opens the share dialog with remainingNum and a link of
     * URL_GROUP_ING_BACK plus groupOpenId; ING and not joined goes to order confirmation; success
     * opens the order detail by orderNo; failed or refunded opens the group list.
     */
    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            if (ingStatus.equals(groupStatus)) {
                if ("YES".equals(groupDetail.data.isJoin)) {
                    String shareTitle = getString(R.string.groupon_pay_took_part, groupDetail.data.tittle);
                    String shareContent = getString(R.string.groupon_pay_invitation_took_par, remainingNum);
                    String shareImageUrl = groupDetail.data.groupImg;
                    String shareTargetUrl = AppConstants.URL_GROUP_ING_BACK + groupOpenId;
                    ShareActivity.getInstance((Activity) context, context).showShareDialog(shareTitle, shareContent, shareImageUrl, shareTargetUrl, false);
                } else if ("NO".equals(groupDetail.data.isJoin)) {
                    gotoOrderConfirm();
                }
            } else if (successStatus.equals(groupStatus)) {// 团购成功时-查看订单
                Intent intent = new Intent(context, TemplateOrderDetailActivity.class);
                intent.putExtra("extra_orderno", groupDetail.data.orderNo);
                context.startActivity(intent);
            } else if (refundedStatus.equals(groupStatus) || failRefundStatus.equals(groupStatus)) {// 非成团-返回
                Intent intent_home = new Intent(context, GrouponListActivity.class);
                startActivity(intent_home);
            }
        } else if (v == backButton) {
            // The back button only closes this screen.
            finish();
        } else if (v == productLayout) {
            // Opens the product detail with EXTRA_ORDER set, using the group id from the latest
            // response.
            Intent intent_detail = new Intent(context, GrouponProductDetailActivity.class);
            try {
                intent_detail.putExtra("EXTRA_GBPID", groupDetail.data.groupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent_detail.putExtra("EXTRA_ORDER", true);
            startActivity(intent_detail);
        } else if (v == flowView) {
            //拼团流程
            Intent intent = new Intent(context, TWebActivity.class);
            // Shows the group-buy flow page in the web activity.
            intent.putExtra("url", AppConstants.URL_GROUPON_DETAIL_FLOW);
            startActivity(intent);
        } else if (v == detailIconView) {
            // 详情
        } else if (v == moreIconLayout) {
            // Folding rebuilds the same truncated list as refreshGroupView; indexes up to
            // maxShowCount - 1 exist because the toggle is visible only when the list is longer
            // than maxShowCount.
            if (expanded) // 折叠
            {
                List<BeanGrouponDetail.GroupMemberList> gm = new ArrayList<>();
                if (ingStatus.equals(groupDetail.data.groupStatus)) {
                    for (int i = 0; i < maxShowCount - 1; i++) {
                        gm.add(groupDetail.data.groupMemberList.get(i));
                    }
                } else {
                    for (int i = 0; i < maxShowCount; i++) {
                        gm.add(groupDetail.data.groupMemberList.get(i));
                    }
                }
                iconAdapter.setMembers(gm);
                moreIconText.setBackgroundResource(R.mipmap.ic_groupbuy_down);
                expanded = false;
            } else //展开
            {
                // Expanding shows every member; the arrow image and the expanded flag flip
                // together so the next click folds again.
                iconAdapter.setMembers(groupDetail.data.groupMemberList);
                moreIconText.setBackgroundResource(R.mipmap.ic_groupbuy_up);
                expanded = true;
            }
        }
    }

    /**
     * Binds one row of the friend list: a leader or non-leader label chosen by role HEAD, the join
     * time, the nickname with a default, and the avatar.
     */
    public class GroupMemberAdapter extends BaseListAdapter<BeanGrouponDetail.GroupMemberList> {
        private String memberRole = "MEMBER";
        private String headRole = "HEAD";

        public GroupMemberAdapter(Context mContext, int itemLayout) {
            super(mContext, itemLayout);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanGrouponDetail.GroupMemberList item) {
            if (headRole.equals(item.role)) {
                helper.setText(R.id.flagTV, getString(R.string.groupon_success_flag_leader));
            } else {
                helper.setText(R.id.flagTV, getString(R.string.groupon_success_flag_leader_no));
            }

            // joinTime is parsed as epoch milliseconds in a decimal string, so a null or
            // non-numeric value makes parseLong throw. The pattern is applied with the device's
            // default locale and time zone.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(item.joinTime));
            String beginTime = sd.format(c.getTime());
            helper.setText(R.id.timeTV, beginTime);
            // A null nickname falls back to dist_my_title_default; an empty one is shown as it is.
            if (item.nickName != null)
                helper.setText(R.id.nameTV, item.nickName);
            else
                helper.setText(R.id.nameTV, getString(R.string.dist_my_title_default));
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iconDV);
            ImageLoader.loadImage(draweeView, item.userImg);
        }
    }

    /**
     * Counts down from the server's remaining time and rewrites the time text about once a second
     * through formatRemainTime.
     */
    class GroupCountdownTimer extends CountDownTimer {

        public GroupCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reformats the milliseconds still left, so the text stays in step with the
            // timer rather than counting its own seconds.
            groupLeftTimeView.setText(getString(R.string.groupon_pay_countdown1, formatRemainTime(millisUntilFinished)));
        }

        @Override
        public void onFinish() {
            // On finish the text shows zero, but no new request is made here; the refetch happens
            // only when a response arrives with no time left.
            groupLeftTimeView.setText(getString(R.string.groupon_pay_countdown1, "00:00:00"));
        }
    }
}
