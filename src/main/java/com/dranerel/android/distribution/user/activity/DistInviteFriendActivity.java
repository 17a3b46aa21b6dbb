/*
 * Shows the invite-a-friend screen. It fetches the invite rules and invite count through
 * DistIncomeApi, fills the screen from the DistInviteFriendBean reply, and lets the user share an
 * invite link or open the list of invited friends. The activity stays subscribed from onCreate
 * until onDestroy. The share channel and nickname come from the launching Intent and are used only
 * when the share button is pressed.
 */
package com.dranerel.android.distribution.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistInviteFriendBean;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.constants.AppConstants;

public class DistInviteFriendActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private TextView shareTV;
    private TextView friendDetailTV;
    private TextView noFriendTV;
    private LinearLayout myFriendLayout;
    private TextView myFriendTV;
    private TextView ruleTV;

    private String shareChannel;
    private String shareNickname;

    /**
     * Intent extra keys under which callers pass the share channel and the display nickname.
     */
    public static String EXTRA_CHANNEL = "g_chan";
    public static String EXTRA_NICKNAME = "nickname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_invist_friend);

        EventBusUtil.register(this);

        initViews();
        // The request goes out before the extras are read. The reply only touches the rule and
        // friend views, never the share fields, so this order does not affect it.
        DistIncomeApi.getInstance(appContext.getApplicationContext()).loadInviteFriendInfo();

        if (getIntent().getStringExtra(EXTRA_CHANNEL) != null) {
            shareChannel = getIntent().getStringExtra(EXTRA_CHANNEL);
        }
        // Without a nickname extra, the default title string is used, so shareNickname is set
        // before any share. shareChannel stays null when its extra is absent.
        if (getIntent().getStringExtra(EXTRA_NICKNAME) != null) {
            shareNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        } else {
            shareNickname = getString(R.string.dist_my_title_default);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    public void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        shareTV = (TextView) findViewById(R.id.shareTV);
        friendDetailTV = (TextView) findViewById(R.id.friendDetailTV);
        noFriendTV = (TextView) findViewById(R.id.noFriendTV);
        myFriendLayout = (LinearLayout) findViewById(R.id.myFriendLL);
        myFriendTV = (TextView) findViewById(R.id.myFriendTV);
        ruleTV = (TextView) findViewById(R.id.ruleTV);

        backBtn.setOnClickListener(this);
        shareTV.setOnClickListener(this);
        friendDetailTV.setOnClickListener(this);
        // Wrapping the text in <u> and passing it through Html.fromHtml makes the link text show
        // underlined.
        friendDetailTV.setText(Html.fromHtml("<u>" + getString(R.string.dist_my_friend_detail) + "</u>"));
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        } else if (view == shareTV) {
            // shareChannel is passed to buildShareUrl as is, including null when the launching
            // Intent had no channel extra.
            String shareTargetUrl = UrlHelper.buildShareUrl(AppConstants.URL_INVITE_FRIED, shareChannel);
            // The share title joins the at-me string, the nickname and the invite title, in that
            // order.
            ShareActivity.getInstance((Activity) appContext, appContext).showShareDialogWithImageId(getString(R.string.dist_was_at_me) + shareNickname + appContext.getString(R.string.dist_invist_friend_title), appContext.getString(R.string.dist_invist_friend_content), R.mipmap.dist_invite_friend, shareTargetUrl,false);
        } else if (view == friendDetailTV) {
            Intent intent_detail = new Intent(appContext, DistFriendRecordActivity.class);
            appContext.startActivity(intent_detail);
        }
    }

    public void onEvent(DistInviteFriendBean bean) {
        if (bean.errCode == 0) {
            if (bean.obj != null) {
                ruleTV.setText(bean.obj.desc);
            }
            // obj is checked again, so a zero errCode with no obj shows the no-friend note.
            // Example: an inviteNum of 3 shows tip1, 3 and tip2 joined together, while 0 hides the
            // friend line.
            if (bean.obj != null && bean.obj.inviteNum > 0) {
                myFriendLayout.setVisibility(View.VISIBLE);
                noFriendTV.setVisibility(View.GONE);
                myFriendTV.setText(getString(R.string.dist_my_friend_tip1) + bean.obj.inviteNum + getString(R.string.dist_my_friend_tip2));
            } else {
                myFriendLayout.setVisibility(View.GONE);
                noFriendTV.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil2.show(appContext, getString(R.string.text_network_error));
        }
    }

}
