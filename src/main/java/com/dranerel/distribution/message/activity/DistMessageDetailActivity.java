/*
 * Shows one notification in full from data handed over in the launching Intent, without making any
 * request of its own. onCreate inflates the layout. initViews then binds the back button, the
 * header title and the detail views. Finally showMessageDetail copies the four string extras into
 * those views and loads the image only when a URL was given.
 */
package com.dranerel.distribution.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.utils.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p/>
 * 通知中心详情
 * <p/>
 */
public class DistMessageDetailActivity extends ApActivity {
    /**
     * These are the extra keys a caller fills when starting this screen. Each is read back with
     * getStringExtra, so the values must be put as Strings.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_TIME = "EXTRA_TIME";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_IMAGEURL = "EXTRA_IMAGEURL";
    private TextView titleTv;
    private String title = null;
    private String time = null;
    private String content = null;
    private String imageUrl = null;
    private TextView timeTv;
    private TextView nameTv;
    private TextView contentTv;
    private View emptyView;
    private SimpleDraweeView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DistResLayout.dist_message_detail_activity);
        // Order matters: initViews looks up the views that showMessageDetail then
        // fills.
        initViews();
        showMessageDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // The back button only finishes this activity, which returns to whichever screen started
        // it.
        findViewById(DistResId.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTv = (TextView) findViewById(DistResId.titleTV);
        // The header shows a fixed title string; the message's own title goes into nameTv instead.
        titleTv.setText(getString(AppStrings.dist_text_system_notice__detail_title));

        nameTv = (TextView) findViewById(DistResId.detailMessageNameTV);
        timeTv = (TextView) findViewById(DistResId.detailMessageTimeTV);
        contentTv = (TextView) findViewById(DistResId.detailMessageContentTV);
        emptyView = findViewById(DistResId.emptyView);
        imageView = (SimpleDraweeView) findViewById(DistResId.detailMessageImageSDV);
    }

    private void showMessageDetail() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        time = getIntent().getStringExtra(EXTRA_TIME);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGEURL);
        // An extra the caller left out comes back as null, which setText shows as empty text.
        timeTv.setText(time);
        nameTv.setText(title);
        contentTv.setText(content);

        // A null or an empty URL hides the image view with GONE, so it takes no space; otherwise
        // ImageUtil loads the image from that URL.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageUtil.display(imageView, imageUrl);
        }
    }
}
