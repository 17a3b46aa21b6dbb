/*
 * Shows the message centre summary for logistics, property and feedback messages, and links to
 * their screens. Every resume registers for events and calls getMessageCentre. The
 * MessageCentreBean answer fills each row by its notify_type and shows a tag icon when notify_num
 * is above zero. Clicks open LogisticsAssistantActivity, PropertyMessageActivity,
 * QualityRecommendActivity, or a WebActivity that loads the feedback page.
 */
package com.dranerel.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.module.product.activity.QualityRecommendActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.MessageCentreBean;

/**
 * 用户中心－消息中心页面
 */
public class MessageCentreActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleText;

    private RelativeLayout logisticsLayout;
    private RelativeLayout propertyLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout feedbackLayout;

    private TextView logisticsContentText;
    private TextView logisticsTimeText;
    private TextView propertyContentText;
    private TextView propertyTimeText;
    private TextView logisticsTitleText;
    private TextView propertyTitleText;
    private TextView feedbackTitleText;
    private TextView feedbackContentText;

    private ImageView logisticsTagImage;
    private ImageView propertyTagImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_centre);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        // Each resume refetches the summary, so tag icons are updated after the user comes back
        // from a list screen.
        UserApi.getInstance(appContext).getMessageCentre();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(getString(R.string.message_centre_title));
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        logisticsLayout = (RelativeLayout) findViewById(R.id.logisticsRL);
        propertyLayout = (RelativeLayout) findViewById(R.id.propertyRL);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommendRL);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackRL);
        logisticsContentText = (TextView) findViewById(R.id.logisticsContentTV);
        logisticsTimeText = (TextView) findViewById(R.id.logisticsTimeTV);
        propertyContentText = (TextView) findViewById(R.id.propertyContentTV);
        propertyTimeText = (TextView) findViewById(R.id.propertyTimeTV);
        logisticsTitleText = (TextView) findViewById(R.id.logisticsTitleTV);
        propertyTitleText = (TextView) findViewById(R.id.propertyTitleTV);
        feedbackTitleText = (TextView) findViewById(R.id.feedbackTitleTV);
        feedbackContentText = (TextView) findViewById(R.id.feedbackContentTV);
        logisticsTagImage = (ImageView) findViewById(R.id.logisticsTagIV);
        propertyTagImage = (ImageView) findViewById(R.id.propertyTagIV);

        backButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        propertyLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    public void onEvent(MessageCentreBean messageCentreBean) {
        // A response with a null obj is ignored completely, with no error toast and no row
        // changes.
        if (messageCentreBean != null && messageCentreBean.obj != null) {
            // Error code 10086 is shown as the network-error string. Any other non-zero code shows
            // the server's errMsg.
            if (10086 == messageCentreBean.errCode) {
                ToastUtil2.show(appContext, getString(R.string.network_error));
            } else if (messageCentreBean.errCode == 0) {
                if (messageCentreBean.obj != null && messageCentreBean.obj.size() > 0) {
                    int length = messageCentreBean.obj.size();
                    // Entries are handled in order, so a later entry of the same type overwrites
                    // an earlier one. Types other than "1", "2" and "3" are skipped.
                    for (int i = 0; i < length; i++) {
                        if ("1".equals(messageCentreBean.obj.get(i).notify_type)) {
                            logisticsContentText.setText(messageCentreBean.obj.get(i).content);
                            // Time and title are changed only when non-empty, so an empty value
                            // keeps the previous text. Content is always overwritten.
                            if (!TextUtils.isEmpty(messageCentreBean.obj.get(i).notify_time)) {
                                logisticsTimeText.setText(messageCentreBean.obj.get(i).notify_time);
                            }
                            if (!TextUtils.isEmpty(messageCentreBean.obj.get(i).title)) {
                                logisticsTitleText.setText(messageCentreBean.obj.get(i).title);
                            }
                            if (messageCentreBean.obj.get(i).notify_num > 0) {
                                logisticsTagImage.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE hides the tag but keeps its space in the row.
                                logisticsTagImage.setVisibility(View.INVISIBLE);
                            }
                        } else if ("2".equals(messageCentreBean.obj.get(i).notify_type)) {
                            propertyContentText.setText(messageCentreBean.obj.get(i).content);
                            if (!TextUtils.isEmpty(messageCentreBean.obj.get(i).notify_time)) {
                                propertyTimeText.setText(messageCentreBean.obj.get(i).notify_time);
                            }
                            if (!TextUtils.isEmpty(messageCentreBean.obj.get(i).title)) {
                                propertyTitleText.setText(messageCentreBean.obj.get(i).title);
                            }
                            if (messageCentreBean.obj.get(i).notify_num > 0) {
                                propertyTagImage.setVisibility(View.VISIBLE);
                            } else {
                                propertyTagImage.setVisibility(View.INVISIBLE);
                            }
                        } else if ("3".equals(messageCentreBean.obj.get(i).notify_type)) {
                            // Feedback rows have no time or tag view; only content and a non-empty
                            // title are shown.
                            feedbackContentText.setText(messageCentreBean.obj.get(i).content);
                            if (!TextUtils.isEmpty(messageCentreBean.obj.get(i).title)) {
                                feedbackTitleText.setText(messageCentreBean.obj.get(i).title);
                            }
                        }
                    }
                }
            } else {
                ToastUtil2.show(appContext, messageCentreBean.errMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == logisticsLayout) {
            Intent intent_logistics = new Intent(appContext, LogisticsAssistantActivity.class);
            startActivity(intent_logistics);
        } else if (v == propertyLayout) {
            Intent intent_property = new Intent(appContext, PropertyMessageActivity.class);
            startActivity(intent_property);
        } else if (v == recommendLayout) {
            Intent intent_recommend = new Intent(appContext, QualityRecommendActivity.class);
            startActivity(intent_recommend);
        } else if (v == feedbackLayout) {
            // The feedback page address is passed to WebActivity under the "url" extra.
            Intent intent_feedBack_WebActivity = new Intent(appContext, WebActivity.class);
            intent_feedBack_WebActivity.putExtra("url", "http://m.shop.example/feedback.html?appJson={type:600}");
            startActivity(intent_feedBack_WebActivity);
        }
    }
}
