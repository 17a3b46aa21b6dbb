/*
 * Shows a message-center page with four rows (system, order, finance, activity), each with an
 * unread dot, a latest-content line and a time line. onCreate subscribes this view through
 * EventBusUtil and asks DistMessageApi for the message center. onEvent fills rows from a
 * DistBeanMessageCenter, and onClick clears a row's dot and opens that row's list screen.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dranerel.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources.DistAppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.bean.DistBeanMessageCenter;
import com.dranerel.distribution.bean.inner.MessageClassify;
import com.dranerel.distribution.message.activity.DistMessageFinanceListActivity;
import com.dranerel.distribution.message.activity.DistMessageOrderListActivity;
import com.dranerel.distribution.message.activity.DistMessageSystemListActivity;
import com.dranerel.framework.api.service.DistMessageApi;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.ToastUtil2;

public class DistMessageFragment extends ApView implements View.OnClickListener {
    private TextView titleTV;

    /**
     * Clickable row containers; each is wired to onClick, which tells them apart by view id.
     */
    private RelativeLayout systemMsgLayout;
    private RelativeLayout orderMsgLayout;
    private RelativeLayout financeMsgLayout;
    private RelativeLayout actMsgLayout;

    /**
     * Unread markers: shown when the matching notifyNum is above zero, and hidden again when the
     * row is tapped.
     */
    private View systemMsgIcon;
    private View orderMsgIcon;
    private View financeMsgIcon;
    private View actMsgIcon;

    /**
     * Latest message content for each row, taken from MessageClassify.content.
     */
    private TextView systemMsgTV;
    private TextView orderMsgTV;
    private TextView financeMsgTV;
    private TextView actMsgTV;

    /**
     * Time of the latest message for each row, set from notifyTime as given, with no formatting
     * here.
     */
    private TextView systemMsgTimeTV;
    private TextView orderMsgTimeTV;
    private TextView financeMsgTimeTV;
    private TextView actMsgTimeTV;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public DistMessageFragment(Context context) {
        super(context);
        setContentView(DistResLayout.dist_message_fragment);
        initViews();

    }

    /**
     * Must run after setContentView in the constructor, since every lookup searches the inflated
     * layout; the order time view uses the id ordereMsgTimeTV as spelled.
     */
    private void initViews() {
        titleTV = (TextView) findViewById(DistResId.titleTV);
        titleTV.setText(context.getString(DistAppStrings.dist_text_message_title));

        systemMsgLayout = (RelativeLayout) findViewById(DistResId.systemMsgRl);
        orderMsgLayout = (RelativeLayout) findViewById(DistResId.orderMsgRl);
        financeMsgLayout = (RelativeLayout) findViewById(DistResId.financeMsgRl);
        actMsgLayout = (RelativeLayout) findViewById(DistResId.actMsgRl);

        systemMsgIcon = findViewById(DistResId.systemMsgIv);
        orderMsgIcon = findViewById(DistResId.orderMsgIv);
        financeMsgIcon = findViewById(DistResId.financeMsgIv);
        actMsgIcon = findViewById(DistResId.actMsgIv);

        systemMsgTV = (TextView) findViewById(DistResId.systemMsgTV);
        financeMsgTV = (TextView) findViewById(DistResId.financeMsgTV);
        orderMsgTV = (TextView) findViewById(DistResId.orderMsgTV);
        actMsgTV = (TextView) findViewById(DistResId.actMsgTV);

        systemMsgTimeTV = (TextView) findViewById(DistResId.systemMsgTimeTV);
        financeMsgTimeTV = (TextView) findViewById(DistResId.financeMsgTimeTV);
        orderMsgTimeTV = (TextView) findViewById(DistResId.ordereMsgTimeTV);
        actMsgTimeTV = (TextView) findViewById(DistResId.actMsgTimeTV);

        systemMsgLayout.setOnClickListener(this);
        orderMsgLayout.setOnClickListener(this);
        financeMsgLayout.setOnClickListener(this);
        actMsgLayout.setOnClickListener(this);
    }

    /**
     * Null beans are ignored. On success each MessageClassify is routed by notifyType: 1 to
     * system, 2 to order, 3 to finance; any other type is skipped, and the activity row is not
     * touched here. For example an entry with notifyType 2 and notifyNum 0 hides the order dot and
     * replaces the order text and time. A later entry with the same type overwrites an earlier
     * one.
     */
    public void onEvent(DistBeanMessageCenter bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                // Fill in datas;
                if (bean != null && bean.data != null) {
                    for (MessageClassify msg : bean.data) {
                        if (msg.notifyType == 1) {
                            systemMsgIcon.setVisibility(msg.notifyNum > 0 ? View.VISIBLE : View.GONE);
                            systemMsgTV.setText(msg.content);
                            systemMsgTimeTV.setText(msg.notifyTime);
                        } else if (msg.notifyType == 2) {
                            orderMsgIcon.setVisibility(msg.notifyNum > 0 ? View.VISIBLE : View.GONE);
                            orderMsgTV.setText(msg.content);
                            orderMsgTimeTV.setText(msg.notifyTime);
                        } else if (msg.notifyType == 3) {
                            financeMsgIcon.setVisibility(msg.notifyNum > 0 ? View.VISIBLE : View.GONE);
                            financeMsgTV.setText(msg.content);
                            financeMsgTimeTV.setText(msg.notifyTime);
                        }
                    }
                }

            } else if (!bean.isErrorCode()) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The row's dot is hidden before launching, so it is already gone when the user comes
        // back.
        Intent intent = new Intent();
        int i = v.getId();
        if (i == DistResId.systemMsgRl) {
            systemMsgIcon.setVisibility(View.GONE);
            intent.setClass(getActivity(), DistMessageSystemListActivity.class);
        } else if (i == DistResId.orderMsgRl) {
            orderMsgIcon.setVisibility(View.GONE);
            intent.setClass(getActivity(), DistMessageOrderListActivity.class);
        } else if (i == DistResId.financeMsgRl) {
            financeMsgIcon.setVisibility(View.GONE);
            intent.setClass(getActivity(), DistMessageFinanceListActivity.class);
        } else if (i == DistResId.actMsgRl) {
            actMsgIcon.setVisibility(View.GONE);
            intent.setClass(getActivity(), DistMessageOrderListActivity.class);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The subscriber is registered before the query is issued, and the query is skipped when
        // context is null.
        EventBusUtil.register(this);
        if (context != null)
            DistMessageApi.initService().queryMessageCenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
