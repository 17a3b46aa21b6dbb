/*
 * Builds the message centre: fixed rows for logistics, asset messages, feedback and online chat,
 * each showing its latest title, text and time, plus red dots for unread logistics and asset
 * notices. Every onResume asks the server for the row summaries and red-point flags, and reads the
 * chat unread count and last message from UdeskHelper. The two server results arrive as EventBus
 * events, handled by the two onEvent overloads. The activity stays registered from onCreate to
 * onDestroy, so results that land while another screen is on top still update the rows. Tapping a
 * row opens the logistics list, the asset message list, a feedback web page or the chat.
 */
package com.dranerel.android.template.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanMessageCentre;
import com.dranerel.android.template.bean.BeanUserCenterRedPoint;
import com.dranerel.android.template.bean.EnumRedPoint;
import com.dranerel.android.template.helper.UdeskHelper;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import udesk.core.model.MessageInfo;

/**
 * 消息中心
 */
public class TemplateMessageCentreActivity extends ApActivity implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout backBtn;
    private RelativeLayout logisticsLayout;
    private RelativeLayout propertyLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout feedbackLayout;
    private TextView logisticsContentView;
    private TextView logisticsTimeView;
    private TextView propertyContentView;
    private TextView propertyTimeView;
    private TextView logisticsTitleView;
    private TextView propertyTitleView;
    private TextView feedbackTitleView;
    private TextView feedbackContentView;
    private ImageView logisticsTagView;
    private ImageView propertyTagView;

    private ImageView serviceRedView;
    private TextView serviceTimeView;
    private TextView serviceTitleView;
    private TextView serviceContentView;
    private View serviceCenterView;

    /**
     * Values of notifyType that onEvent(BeanMessageCentre) matches to a row; entries of any other
     * type are ignored.
     */
    private static final String TYPE_LOGISTIC = "logistic"; // 物流助理
    private static final String TYPE_MY_ASSET = "myAsset"; // 我的资产
    private static final String TYPE_FEEDBACK = "feedback"; // 意见反馈
    private static final String TYPE_UDESK = "udesk"; // 在线客服

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_centre);
        // Registering here rather than in onResume keeps events updating the hidden screen until
        // it is destroyed; it pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the summaries and red dots after returning from a
        // child screen. Only the message-centre result dismisses this dialog, not the red-point
        // one.
        showLoadingDialog();
        UserApiClient.initService().getMessageCentre();
        UserApiClient.initService().getRedPoints();

        // The chat row's dot depends only on the local unread count: zero hides it, and any other
        // value shows it.
        serviceRedView.setVisibility(UdeskHelper.getInstance(getApplicationContext()).getUnreadMessageCount() == 0 ? View.GONE : View.VISIBLE);
        MessageInfo last = UdeskHelper.getInstance(getApplicationContext()).getLastMessage();
        // When no chat message is stored, the row keeps whatever text it already shows.
        if (last != null) {
            serviceContentView.setText(last.getMsgContent());
            serviceTimeView.setText(last.getCreatedTime());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.message_centre_title));
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        logisticsLayout = (RelativeLayout) findViewById(R.id.logisticsRL);
        propertyLayout = (RelativeLayout) findViewById(R.id.propertyRL);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommendRL);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackRL);
        logisticsContentView = (TextView) findViewById(R.id.logisticsContentTV);
        logisticsTimeView = (TextView) findViewById(R.id.logisticsTimeTV);
        propertyContentView = (TextView) findViewById(R.id.propertyContentTV);
        propertyTimeView = (TextView) findViewById(R.id.propertyTimeTV);
        logisticsTitleView = (TextView) findViewById(R.id.logisticsTitleTV);
        propertyTitleView = (TextView) findViewById(R.id.propertyTitleTV);
        feedbackTitleView = (TextView) findViewById(R.id.feedbackTitleTV);
        feedbackContentView = (TextView) findViewById(R.id.feedbackContentTV);
        logisticsTagView = (ImageView) findViewById(R.id.logisticsTagIV);
        propertyTagView = (ImageView) findViewById(R.id.propertyTagIV);

        serviceTitleView = (TextView) findViewById(R.id.tv_service_title);
        serviceRedView = (ImageView) findViewById(R.id.iv_service_red);
        serviceTimeView = (TextView) findViewById(R.id.tv_service_time);
        serviceContentView = (TextView) findViewById(R.id.tv_service_content);
        serviceCenterView = findViewById(R.id.serviceCenter);

        serviceCenterView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        propertyLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == logisticsLayout) {
            // The dot is hidden locally at once. The next onResume reloads the red points and
            // shows it again if the server still flags it.
            logisticsTagView.setVisibility(View.GONE);
            Intent intent_logistics = new Intent(context, TemplateLogisticsAssistantActivity.class);
            startActivity(intent_logistics);
        } else if (v == propertyLayout) {
            propertyTagView.setVisibility(View.GONE);
            Intent intent_property = new Intent(context, TemplatePropertyMessageActivity.class);
            startActivity(intent_property);
        } else if (v == recommendLayout) {
            // the recommend entry has no action
        } else if (v == feedbackLayout) {
            Intent intent_recommend = new Intent(context, TWebActivity.class);
            // The feedback page address is passed to the web screen under the url extra.
            intent_recommend.putExtra("url", AppConstants.URL_FEED_BACK);
            startActivity(intent_recommend);
        } else if (v == serviceCenterView) {
            // Opens the chat through the shared UdeskHelper instance, which is built on the
            // application context.
            UdeskHelper.getInstance(getApplicationContext()).openChat(this);
        }
    }

    public void onEvent(BeanMessageCentre result) {
        dismissLoadingDialog();
        if (result.isSuccessCode()) {
            // A success with null or empty data leaves every row as it was.
            if (result.data != null && result.data.size() > 0) {
                int length = result.data.size();
                // Entries are matched one by one on notifyType. If two entries share a type, the
                // later one wins, because both write the same views.
                for (int i = 0; i < length; i++) {
                    if (TYPE_LOGISTIC.equals(result.data.get(i).notifyType)) {
                        // Content is always written, while time and title are written only when
                        // non-empty, so an empty title keeps the row's current label.
                        logisticsContentView.setText(result.data.get(i).content);
                        if (!TextUtils.isEmpty(result.data.get(i).notifyTime)) {
                            logisticsTimeView.setText(result.data.get(i).notifyTime);
                        }
                        if (!TextUtils.isEmpty(result.data.get(i).title)) {
                            logisticsTitleView.setText(result.data.get(i).title);
                        }
                    } else if (TYPE_MY_ASSET.equals(result.data.get(i).notifyType)) {
                        propertyContentView.setText(result.data.get(i).content);
                        if (!TextUtils.isEmpty(result.data.get(i).notifyTime)) {
                            propertyTimeView.setText(result.data.get(i).notifyTime);
                        }
                        if (!TextUtils.isEmpty(result.data.get(i).title)) {
                            propertyTitleView.setText(result.data.get(i).title);
                        }
                    } else if (TYPE_FEEDBACK.equals(result.data.get(i).notifyType)) {
                        // The feedback row has no time view, so only its content and title are
                        // used.
                        feedbackContentView.setText(result.data.get(i).content);
                        if (!TextUtils.isEmpty(result.data.get(i).title)) {
                            feedbackTitleView.setText(result.data.get(i).title);
                        }
                    } else if (TYPE_UDESK.equals(result.data.get(i).notifyType)) {
                        // Only the chat row's title comes from the server; its text, time and dot
                        // come from UdeskHelper in onResume.
                        if (!TextUtils.isEmpty(result.data.get(i).title)) {
                            serviceTitleView.setText(result.data.get(i).title);
                        }
                    }
                }
            }
        } else {
            // Any non-success code shows the same network message and leaves the rows unchanged.
            ToastUtil2.show(context, getString(R.string.network_error));
        }
    }

    public void onEvent(BeanUserCenterRedPoint result) {
        if (result.isSuccessCode()) {
            if (result.data != null) {
                // A dot is shown only when the flag equals the string form of EnumRedPoint.SHOW;
                // an empty, null or other value hides it.
                if (!TextUtils.isEmpty(result.data.logisticRedPoint) && EnumRedPoint.SHOW.toString().equals(result.data.logisticRedPoint)) {
                    logisticsTagView.setVisibility(View.VISIBLE);
                } else {
                    logisticsTagView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(result.data.myAssetRedPoint) && EnumRedPoint.SHOW.toString().equals(result.data.myAssetRedPoint)) {
                    propertyTagView.setVisibility(View.VISIBLE);
                } else {
                    propertyTagView.setVisibility(View.GONE);
                }
            } else {
                // A success without data hides both dots.
                logisticsTagView.setVisibility(View.GONE);
                propertyTagView.setVisibility(View.GONE);
            }
        } else {
            // On failure, both dots keep their current state.
            ToastUtil2.show(context, getString(R.string.text_network_error));
        }
    }
}
