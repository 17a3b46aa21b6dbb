/*
 * Shows a single message's detail screen. The message id comes from the intent, DistMessageService
 * is asked for the detail, and the answer arrives as a DistMessageDetail through EventBus in
 * onEvent. Registration happens in onCreate before requestDetail, so the reply can reach onEvent;
 * unregistering happens in onDestroy. onEvent fills the title, time, content and optional image,
 * or shows the empty view and a toast on error.
 */
package com.dranerel.android.distribution.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.utils.ImageLoader;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.base.utils.MoneyFormatter;
import com.dranerel.lib.distribution.message.bean.DistMessageDetail;
import com.dranerel.lib.distribution.message.service.DistMessageService;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class DistMessageDetailActivity extends ApActivity {
    /**
     * Intent extra key holding the message id.
     */
    public static final String EXTRA_NID = "nid";
    private TextView titleText;
    private SimpleDraweeView imageView;
    private TextView nameText;
    private TextView contentText;
    private TextView timeText;
    private View emptyView;

    /**
     * Replaced in initViews by getStringExtra, which yields null when the extra is absent.
     */
    private String messageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_message_detail_activity);
        EventBus.getDefault().register(this);
        initViews();
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        messageId = getIntent().getStringExtra(EXTRA_NID);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(getString(R.string.dist_text_system_notice__detail_title));

        nameText = (TextView) findViewById(R.id.detailMessageNameTV);
        timeText = (TextView) findViewById(R.id.detailMessageTimeTV);
        contentText = (TextView) findViewById(R.id.detailMessageContentTV);
        emptyView = findViewById(R.id.emptyView);
        imageView = (SimpleDraweeView) findViewById(R.id.detailMessageImageSDV);
    }

    private void requestDetail() {
        // The loading indicator shown here is dismissed in onEvent for every non-null bean,
        // whichever branch runs.
        showLoadingMessage(getString(R.string.common_progress_title));
        DistMessageService.getInstance(appContext.getApplicationContext()).requestMessageDetail(messageId);
    }

    /**
     * EventBus dispatches by parameter type, so each DistMessageDetail posted while registered
     * lands here. errCode 0 fills the views. errCode 10086 shows the network-error string. Any
     * other code shows the server's errMsg. Both error branches reveal the empty view.
     */
    public void onEvent(DistMessageDetail bean) {
        if (bean != null) {
            if (bean.errCode == 0) {
                Logger.i(bean.toString());
                if (bean != null && bean.obj != null) {
                    // crt_time is turned into a long via MoneyFormatter.toLong and formatted as
                    // epoch milliseconds in local time.
                    String crtTime = bean.obj.crt_time;
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String sendTimeString = dateFormat.format(Long.valueOf(MoneyFormatter.toLong(crtTime)))
                            ;
                    timeText.setText(sendTimeString);
                    nameText.setText(bean.obj.title);
                    contentText.setText(bean.obj.content);
                    // With no title image, the image view is hidden rather than left blank.
                    if(TextUtils.isEmpty(bean.obj.title_img)) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.loadImage(imageView, bean.obj.title_img);
                    }
                }
            } else if (bean.errCode == 10086) {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.show(this, getString(R.string.text_network_error));
            } else {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.show(appContext, bean.errMsg);
                Logger.d("get ProductGetActList code = " + bean.errCode);
            }

            dismissLoading();
        }
    }
}
