/*
 * Shows the user's promotion card: a nickname, an avatar, a rule line with a highlighted rate and
 * a tip, all filled from a DistBusinessCardBean event. The share button opens a share dialog whose
 * link carries the card's g_chan value. A successful share, reported as a ProductShareBean event,
 * is passed on to DistIncomeApi.reportShare. EventBus is registered only between onResume and
 * onPause, so events posted while the activity is paused are not received here. A
 * CartRefreshHelper is refreshed on each resume, and its callback requests user info through
 * UserApi.
 */
package com.dranerel.android.distribution.user.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.module.home.helper.CartRefreshHelper;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistBusinessCardBean;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.dranerel.lib.module.user.api.UserApi;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用户的推广名片页面
 *
 */
public class DistBusinessCardActivity extends ApActivity implements View.OnClickListener{
	private ImageView backBtn;
	private SimpleDraweeView avatarView;
	private TextView userNameTV,shareBtnTV,titleTV,tipTV;
	private CartRefreshHelper shareHelper;
	/**
	 * Holds the last successful card reply; the share click reads the nickname and g_chan from it
	 * and copes with it still being null.
	 */
	private DistBusinessCardBean cardBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_business_card_activity);
		initViews();
		shareHelper = new CartRefreshHelper((Activity) appContext);
		shareHelper.setCallback(new CartRefreshHelper.CartRefreshCallback() {
			
			@Override
			public void onRefresh() {
				if(appContext != null){
					UserApi.getInstance(appContext.getApplicationContext()).requestUserInfo();
				} 
			}
		});
	}

	@Override
    public void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        shareHelper.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }
    
	private void initViews(){
		backBtn = (ImageView) findViewById(R.id.backBtn);
		avatarView = (SimpleDraweeView) findViewById(R.id.userAvatorDV);
		userNameTV = (TextView) findViewById(R.id.userNameTV);
		shareBtnTV = (TextView) findViewById(R.id.shareBtnTV);
		titleTV = (TextView) findViewById(R.id.titleTV);
		tipTV = (TextView) findViewById(R.id.tipTV);
		
		avatarView.setOnClickListener(this);
		shareBtnTV.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	public void onEvent(DistBusinessCardBean bean){
		if(bean.errCode == 0){
			cardBean = bean;
			// A null or empty nickname falls back to a default title string.
			if(!TextUtils.isEmpty(bean.obj.nickname)){
				userNameTV.setText(bean.obj.nickname);
			}else{
				userNameTV.setText(R.string.dist_my_title_default);
			}
			if(!TextUtils.isEmpty(bean.obj.headimgurl)){
				ImageLoader.loadImageUrl(avatarView, bean.obj.headimgurl);
			}else{
				// Without a head image URL, the avatar is loaded from a fixed local resource URI.
				ImageLoader.loadImageUri(avatarView, Uri.parse("res:///2130903225"));
			}
			if(!TextUtils.isEmpty(bean.obj.rule)){
				// The rate is appended inside a red font tag and rendered with Html.fromHtml. For
				// rule "Earn " and rate "5%", the text shows "Earn " followed by "5%" in red. When
				// rule is empty, the title is left unchanged even if a rate exists.
				titleTV.setText(Html.fromHtml(bean.obj.rule + "<font color = '#ff0000'>" + bean.obj.rate + "</font>"));
			}
			if(!TextUtils.isEmpty(bean.obj.tips)){
				tipTV.setText(bean.obj.tips);
			}
		}else if(bean.errCode == 10086){
			com.dranerel.framework.widget.view.ToastUtil2.showToast(appContext, appContext.getString(R.string.text_network_error));
		}else{
			com.dranerel.framework.widget.view.ToastUtil2.showToast(appContext, bean.errMsg);
		}
	}
	
	/**
	 * Only successful shares are reported; any other share result is ignored.
	 */
	public synchronized void onEvent(ProductShareBean bean){
		if(bean.isSuccess){
			DistIncomeApi.getInstance(appContext).reportShare();
		}
	}

	@Override
	public void onClick(View v) {
		if(v == shareBtnTV){
			String shareUserName;
			// Falls back to a fixed string when no card has arrived yet or the nickname is empty;
			// the second title string is appended in both cases.
			if(cardBean != null && !TextUtils.isEmpty(cardBean.obj.nickname)){
				shareUserName = cardBean.obj.nickname;
			}else{
				shareUserName = appContext.getString(R.string.dist_share_my_business_card_share_title);
			}
			String shareTitle = shareUserName + appContext.getString(R.string.dist_share_my_business_card_share_title2);
			String shareContent = getString(R.string.share_content4);
			// With no card or no g_chan the tap does nothing, since the link cannot be built.
			if(cardBean != null && cardBean.obj != null && cardBean.obj.g_chan != null){
				// The link is a fixed share page with g_chan and a constant t_id query parameter
				// appended.
				String shareTargetUrl = "http://m.shop.example/rebate/share_homepage.html?g_chan=" + cardBean.obj.g_chan +"&t_id=S_2000";
				ShareActivity.getInstance((Activity)appContext, appContext).showShareDialogWithImageId(shareTitle,shareContent,R.mipmap.ic_dranerel, shareTargetUrl,true);
			}
		}else if(v == backBtn){
			finish();
		}
	}
}
