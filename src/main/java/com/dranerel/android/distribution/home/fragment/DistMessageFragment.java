/*
 * Message center view: each time it is shown it registers for events and asks DistMessageApi for
 * the message summary, which returns as a DistMessageCenterBean in onEvent. onEvent fills the
 * system, order and finance rows with the latest text, time and an unread marker. Tapping a row
 * hides that row's marker and opens its message list screen. Event registration lasts from onShow
 * to onHide.
 */
package com.dranerel.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.distribution.message.activity.DistMessageFinanceListActivity;
import com.dranerel.android.distribution.message.activity.DistMessageOrderListActivity;
import com.dranerel.android.distribution.message.activity.DistMessageSystemListActivity;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.message.api.DistMessageApi;
import com.dranerel.lib.distribution.message.bean.DistMessageCenterBean;

/**
 * 消息中心碎片
 */
public class DistMessageFragment extends ApView  implements  View.OnClickListener{

    private TextView titleText;
    private RelativeLayout systemMsgLayout;
    private RelativeLayout orderMsgLayout;
    private RelativeLayout financeMsgLayout;
    private RelativeLayout actMsgLayout;
    private View systemMsgIcon;
    private View orderMsgIcon;
    private View financeMsgIcon;
    private View actMsgIcon;
    private TextView systemMsgText;
    private TextView orderMsgText;
    private TextView financeMsgText;
    private TextView actMsgText;
    private TextView systemMsgTime;
    private TextView financeMsgTime;
    private TextView orderMsgTime;
    private TextView actMsgTime;

    public DistMessageFragment(Context context) {
        super(context);
        // The content view must be set before initViews, which looks up every row in that layout.
        this.setContentView(R.layout.dist_message_fragment);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initViews(){

        titleText = (TextView)this.findViewById(R.id.titleTV);
        titleText.setText(mContext.getString(R.string.dist_text_message_title));


        // All four rows are the click targets handled by onClick, matched by view id.
        systemMsgLayout = (RelativeLayout)this.findViewById(R.id.systemMsgRl);
        orderMsgLayout = (RelativeLayout)this.findViewById(R.id.orderMsgRl);
        financeMsgLayout = (RelativeLayout)this.findViewById(R.id.financeMsgRl);
        actMsgLayout = (RelativeLayout)this.findViewById(R.id.actMsgRl);

        systemMsgIcon = this.findViewById(R.id.systemMsgIv);
        orderMsgIcon = this.findViewById(R.id.orderMsgIv);
        financeMsgIcon = this.findViewById(R.id.financeMsgIv);
        actMsgIcon = this.findViewById(R.id.actMsgIv);

        systemMsgText = (TextView)this.findViewById(R.id.systemMsgTV);
        financeMsgText = (TextView)this.findViewById(R.id.financeMsgTV);
        orderMsgText = (TextView)this.findViewById(R.id.orderMsgTV);
        actMsgText = (TextView)this.findViewById(R.id.actMsgTV);

        systemMsgTime = (TextView)this.findViewById(R.id.systemMsgTimeTV);
        financeMsgTime = (TextView)this.findViewById(R.id.financeMsgTimeTV);
        orderMsgTime = (TextView)this.findViewById(R.id.ordereMsgTimeTV);
        actMsgTime = (TextView)this.findViewById(R.id.actMsgTimeTV);


        //设置点击事件
        systemMsgLayout.setOnClickListener(this);
        orderMsgLayout.setOnClickListener(this);
        financeMsgLayout.setOnClickListener(this);
        actMsgLayout.setOnClickListener(this);
    }




    /**
     *  处理消息返回
     * @param bean
     */
    public void onEvent(DistMessageCenterBean bean) {
        // A null reply is ignored entirely, leaving the rows as they were.
        if (null != bean) {
            if (bean.errCode == 0) {
                Logger.debug(bean.toString());
                // Each message entry updates one row chosen by notify_type: 1 system, 2 order, 3
                // finance; other types, including the activity row, are left unchanged.
                if(null != bean && null != bean.obj && !bean.obj.isEmpty()){
                    for(DistMessageCenterBean.Message msgItem : bean.obj){
                        if(msgItem.notify_type == 1){//系统消息
                            // The unread marker is visible only for a positive notify_num, e.g. 0
                            // hides it and 3 shows it.
                            systemMsgIcon.setVisibility(msgItem.notify_num > 0? View.VISIBLE:View.GONE);
                            systemMsgText.setText(msgItem.content);
                            systemMsgTime.setText(msgItem.notify_time);
                        }else if(msgItem.notify_type == 2){  //订单消息
                            orderMsgIcon.setVisibility(msgItem.notify_num > 0? View.VISIBLE:View.GONE);
                            orderMsgText.setText(msgItem.content);
                            orderMsgTime.setText(msgItem.notify_time);
                        }else if(msgItem.notify_type == 3){//财务消息
                            financeMsgIcon.setVisibility(msgItem.notify_num > 0? View.VISIBLE:View.GONE);
                            financeMsgText.setText(msgItem.content);
                            financeMsgTime.setText(msgItem.notify_time);
                        }
                    }
                }
            } else if (bean.errCode != 10086) {
                Logger.error("get ProductGetActList code = " + bean.errCode);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // The intent target is chosen by the clicked row's id; the activity row opens the same
        // order list screen as the order row.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.systemMsgRl:
                // The marker is cleared locally on tap and stays hidden until a later reply
                // reports a positive count.
                systemMsgIcon.setVisibility(View.GONE);
                intent.setClass(this.getActivity(), DistMessageSystemListActivity.class);
                break;
            case R.id.financeMsgRl:
                financeMsgIcon.setVisibility(View.GONE);
                intent.setClass(this.getActivity(), DistMessageFinanceListActivity.class);
                break;
            case R.id.orderMsgRl:
                orderMsgIcon.setVisibility(View.GONE);
                intent.setClass(this.getActivity(), DistMessageOrderListActivity.class);
                break;
            case R.id.actMsgRl:
                actMsgIcon.setVisibility(View.GONE);
                intent.setClass(this.getActivity(), DistMessageOrderListActivity.class);
                break;
        }

        // Started for every click after the switch; each of the four registered rows sets a target
        // class first.
        this.getActivity().startActivity(intent);


    }

    @Override
    public void onShow() {
        super.onShow();
        // Registering before requesting ensures the reply event reaches onEvent.
        EventBusUtils.register(this);
        if(mContext != null){
            // The request uses the application context, and is skipped when no context is set.
            DistMessageApi.getInstance(mContext.getApplicationContext()).loadMessageCenter();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Unregistering here means replies arriving while hidden do not update the rows.
        EventBusUtils.unregister(this);
    }


}
