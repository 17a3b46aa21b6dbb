/*
 * Shows the detail screen for one group-buy product, identified by the group id passed in the
 * launching intent. onCreate builds two stacked pages (the info panel and the more-info panel)
 * inside a PullToNextLayout and sends a detail request. Results come back as EventBus events to
 * the onEvent methods, which only receive while the activity is between onResume and onPause. A
 * detail response fills both pages and sets up one of two footers: a big-group footer with a
 * countdown, or a single-item footer that also asks for other open groups to feed a FastJoinPanel.
 * The title bar slides in when the user moves to the second page and slides out on return, and
 * isFirstPage records which page is showing for the back key and back buttons.
 */
package com.dranerel.android.template.groupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.template.bean.BeanOtherGroupon;
import com.dranerel.android.template.bean.ScrollToTopBean;
import com.dranerel.android.template.bean.inner.ShowFeePageParam;
import com.dranerel.android.template.bean.test.BeanGroupDetail;
import com.dranerel.android.template.groupon.detail.FastJoinPanel;
import com.dranerel.android.template.groupon.detail.GrouponInfoPanel;
import com.dranerel.android.template.groupon.detail.MoreInfoPanel;
import com.dranerel.android.template.helper.OrderJsonBuilder;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.TimeUtils;
import com.dranerel.framework.widget.nextlayout.OnItemSelectListener;
import com.dranerel.framework.widget.nextlayout.PullToNextLayout;
import com.dranerel.framework.widget.nextlayout.adapter.NextLayoutAdapter;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;
import com.dranerel.framework.widget.nextlayout.listener.AnimationEndListener;
import com.dranerel.framework.widget.view.EmptyView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品团详情页
 */
public class GrouponProductDetailActivity extends ApActivity implements View.OnClickListener {
    /**
     * Key of the intent extra holding the group id; onCreate reads it and every detail and
     * other-group request sends it.
     */
    public static final String EXTRA_GBPID_KEY = "EXTRA_GBPID";
    public static final String EXTRA_HIDE_VIEW_KEY = "EXTRA_HIDE_VIEW";
    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";
    /**
     * Key of an optional boolean extra; when true, the join button closes this screen instead of
     * joining, and the big-group join button stays disabled.
     */
    public static final String EXTRA_ORDER_KEY = "EXTRA_ORDER";
    public static final int ONE_DAY_MILLIS = 86400000;
    /**
     * Request code for the login dialog; onActivityResult retries joinGroupon when a result with
     * this code comes back RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 0x92;

    private PullToNextLayout pullLayout;
    private View mainView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView shareButton;
    private RelativeLayout titleLayout;
    private View titleBackButton;
    private View topView;
    /**
     * Only read in onActivityResult, to find an SSO handler for the result's request code so
     * share-login results go back to the social SDK.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
    private boolean fromOrder = false;

    private Button payButton;
    private Button joinButton;
    private TextView joinNumView;
    private TextView endTimeView;

    // 商品团
    private View fastGrouponLayout;
    private View grouponLayout;
    private View lookUpView;

    // 大团
    private View bigGrouponLayout;

    private NextLayoutAdapter pageAdapter;

    private Animator showTitleAnimator;
    private Animator hideTitleAnimator;
    /**
     * Title bar height in pixels; the animators slide the bar between -titleOffset (just above the
     * screen) and 0, and the pull layout gets the same offset.
     */
    private int titleOffset;
    /**
     * Last successful detail response; null until the first success, and read by share, join and
     * the FastJoinPanel constructor.
     */
    private BeanGroupDetail groupDetail;
    private GrouponInfoPanel detailPresenter;
    private MoreInfoPanel infoPage;
    private String groupId;
    /**
     * True while the first page is showing; when false, the back key and the title-bar back button
     * return to the first page instead of leaving.
     */
    private boolean isFirstPage = true;
    /**
     * Page order follows insertion order: index 0 is the info panel, index 1 the more-info panel.
     */
    private List<NextLayoutItem> pageList = new ArrayList<NextLayoutItem>();
    /**
     * Built lazily on the first non-empty other-group response and reused afterwards, so it stays
     * null until one arrives.
     */
    private FastJoinPanel otherGrouponPresenter;
    public boolean needsRefresh = false;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.getImagePipeline().clearMemoryCaches();
        setContentView(R.layout.groupon_product_detail_activity);

        enableSwipe();
        // Removes the window background drawable, so the window draws none behind the layout.
        getWindow().setBackgroundDrawable(null);

        groupId = getIntent().getStringExtra(EXTRA_GBPID_KEY);
        // Without the extra, fromOrder keeps its default of false.
        if (getIntent().hasExtra(EXTRA_ORDER_KEY)) {
            fromOrder = getIntent().getBooleanExtra(EXTRA_ORDER_KEY, fromOrder);
        }

        // Views must exist before any response is handled; responses arrive through EventBus, and
        // this activity only registers in onResume, which runs after onCreate.
        initViews();
        requestGroupDetail();
    }

    public void requestGroupDetail() {
        // The result arrives later as a BeanGroupDetail event in onEvent, not as a return value;
        // the empty view's reload calls this again.
        ProductRequest.getInstance().getGroupDetail(groupId);
    }

    private void initViews() {
        mainView = findViewById(R.id.main);
        pullLayout = (PullToNextLayout) findViewById(R.id.nextLayout);
        backButton = (ImageView) findViewById(R.id.backBtn);
        shareButton = (ImageView) findViewById(R.id.shareBtn);
        titleLayout = (RelativeLayout) findViewById(R.id.navigationTitleRL);
        // This button has the same id as backButton, so onClick tells the two apart by reference.
        titleBackButton = titleLayout.findViewById(R.id.backBtn);

        topView = findViewById(R.id.topView);
        titleView = (TextView) findViewById(R.id.navigationTitleTV);

        payButton = (Button) findViewById(R.id.grouponPayLL);
        fastGrouponLayout = findViewById(R.id.fastGrouponRL);

        grouponLayout = findViewById(R.id.grouponLL);
        lookUpView = findViewById(R.id.toLookUpTV);

        bigGrouponLayout = findViewById(R.id.bigGrouponLL);
        joinNumView = (TextView) findViewById(R.id.joinNumTV);
        endTimeView = (TextView) findViewById(R.id.endTimeTV);
        joinButton = (Button) findViewById(R.id.grouponJoinLL);

        titleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        lookUpView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);

        // Flow clicks on the info panel are forwarded to onFlowSelected, which moves to the second
        // page.
        detailPresenter = new GrouponInfoPanel(this, new GrouponInfoPanel.FlowClickListener() {
            @Override
            public void onFlowSelected(final boolean isToFlow) {
                GrouponProductDetailActivity.this.onFlowSelected(isToFlow);
            }
        });
        pageList.add(detailPresenter);

        infoPage = new MoreInfoPanel(this);
        pageList.add(infoPage);
        pageAdapter = new NextLayoutAdapter(this, pageList);
        pullLayout.setAdapter(pageAdapter);

        titleOffset = getResources().getDimensionPixelSize(R.dimen.width_55dp);
        pullLayout.setmAnimationOffset(titleOffset);
        // The show animation moves the bar from -titleOffset to 0 in 300 ms; the hide animation
        // reverses it and sets GONE at the end, so the hidden bar is not drawn and takes no
        // clicks.
        showTitleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", -titleOffset, 0.0F);
        showTitleAnimator.setDuration(300L);
        hideTitleAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", 0.0F, -titleOffset);
        hideTitleAnimator.setDuration(300L);
        hideTitleAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleLayout.setVisibility(View.GONE);
            }
        });
        showTitleAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleLayout.setVisibility(View.VISIBLE);
                // topView appears only if the user is still on the second page when the slide
                // finishes, since a quick switch back may have set isFirstPage again.
                if (!isFirstPage) {
                    topView.setVisibility(View.VISIBLE);
                }
                titleBackButton.setFocusable(false);
                titleBackButton.setFocusableInTouchMode(false);
            }
        });
        pullLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, View view) {
            }

            @Override
            public void onPageSwitched(boolean isNext, int position) {
                // The bar is made visible before either animation so the slide can be seen; the
                // hide animation's end listener sets GONE again.
                titleLayout.setVisibility(View.VISIBLE);
                if (isNext) {
                    titleView.setText(R.string.product_detail_title_des);
                    showTitleAnimator.start();
                    isFirstPage = false;
                } else {
                    isFirstPage = true;
                    topView.setVisibility(View.GONE);
                    hideTitleAnimator.start();
                }
            }
        });

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // Reload simply repeats the detail request; the outcome comes back through the same
        // onEvent handler.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                requestGroupDetail();
            }
        });
    }

    /**
     * Moves to the second page; when isToFlow is true it also selects the more-info panel's tab at
     * index 3.
     */
    public void onFlowSelected(final boolean isToFlow) {
        pullLayout.showNext();
        if (isToFlow) {
            infoPage.switchTab(3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back-key priority: first collapse an expanded FastJoinPanel, then return from the
            // second page to the first, and only then run the default handling.
            if (otherGrouponPresenter != null && otherGrouponPresenter.isExpanded()) {
                otherGrouponPresenter.hide();
                return true;
            }

            Logger.d("-------------------->>>mIsPrevious：" + isFirstPage);
            if (!isFirstPage) {
                // The flag is set before showPrevious; onPageSwitched will set it to true again
                // when the switch completes.
                isFirstPage = true;
                pullLayout.showPrevious();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // The title-bar back button steps back to the first page while the second page
                // shows; in any other case either back button goes through onBackPressed.
                if (titleBackButton == v && !isFirstPage) {
                    isFirstPage = true;
                    pullLayout.showPrevious();
                    return;
                }
                onBackPressed();
                break;
            case R.id.shareLL:
            case R.id.shareBtn:
                shareGroupon();
                break;
            case R.id.navigationTitleRL:
                scrollToTop();
                break;
            case R.id.grouponJoinLL:
                // When opened from an order, joining again would start another order, so the
                // button just closes this screen.
                if (fromOrder) {
                    finish();
                } else {
                    joinGroupon();
                }
                break;
            case R.id.toLookUpTV:
                // Opens the other-groups panel anchored to the pay button.
                otherGrouponPresenter.show(payButton);
                break;
            case R.id.grouponPayLL:
                joinGroupon();
                break;
        }
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        // Subscribers of ScrollToTopBean on the default bus receive 0 and can scroll their content
        // to the top.
        EventBus.getDefault().post(new ScrollToTopBean(0));
    }

    private void shareGroupon() {
        // 设置分享内容
        if (groupDetail != null && groupDetail.data != null) {
            String shareTitle = groupDetail.data.subtitle;
            String shareContent = getString(R.string.groupon_title_share_desc);
            // Uses the first image when there is one, otherwise an empty string.
            String shareImage = groupDetail.data.imageList.size() > 0 ? groupDetail.data.imageList.get(0) : "";
            String shareTargetUrl = AppConstants.URL_GROUPON_SHARE + groupDetail.data.groupId;
            Logger.d("------------------>>>>shareTargetUrl:" + shareTargetUrl);
            ShareActivity.getInstance(this, context).showShareDialog(shareTitle, shareContent, shareImage, shareTargetUrl, false);
            // Any share channel click reports a share of the product's item code to the server.
            ShareActivity.getInstance((Activity) context, context).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                @Override
                public void onChannelClick(String type) {
                    UserApiClient.initService().getShareProduct(groupDetail.data.itemCode);
                }
            });
        }
    }

    private void joinGroupon() {
        // A logged-in user who already joined ("Y") opens the existing group's detail; otherwise
        // order parameters are built from the item code and report tags and OrderConfirmActivity
        // opens with the group id. A user who is not logged in gets the login dialog, and a
        // successful login brings the flow back here through onActivityResult.
        if (AppPrefs.isLogined()) {
            if ("Y".equals(groupDetail.data.isJoin)) {
                Intent intent = new Intent(context, GrouponDetailActivity.class);
                intent.putExtra(GrouponDetailActivity.GROUP_OPEN_ID_EXTRA, groupDetail.data.groupId);
                startActivity(intent);
            } else {
                String params = OrderJsonBuilder.buildBuyItemJson(new ShowFeePageParam(1, groupDetail.data.itemCode), NetworkUtil.buildReportParam(getOtPtag(), getReportPtag(), Report.getInstance().ptag));
                Intent intent = new Intent();
                intent.putExtra("cart_extra", params);
                intent.putExtra("GROUPID_EXTRA", groupDetail.data.groupId);
                intent.setClass(this, OrderConfirmActivity.class);
                startActivity(intent);
            }
        } else {
            NavigationHelper.showLoginDialogWithFlag(this, "ENTER_FROM_RESULT", REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A non-null SSO handler means the result belongs to the social SDK; only other results
        // are checked against the login request code.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(reqCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(reqCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK && REQUEST_LOGIN == reqCode) {
                joinGroupon();
            }
        }
    }

    /**
     * Null events are ignored. A success stops the loading view, stores the bean and binds both
     * pages; any other code shows the error view with the server's message and code.
     */
    public void onEvent(BeanGroupDetail bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                emptyView.finishLoading(true);
                groupDetail = bean;
                detailPresenter.bindData(bean);
                infoPage.bindData(bean);

                if (bean.data != null) {
                    // 如果是大促的情况:大促一时间显示参团的信息
                    if (bean.isBigGroup()) {
                        joinNumView.setText(getString(R.string.groupon_big_jion_num, bean.data.limitNum));
                        joinButton.setText("Y".equals(bean.data.isJoin) ? R.string.groupon_to_join_look : R.string.groupon_to_join);
                        bigGrouponLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        // Only status 1 with stock above zero enables joining. Status 1 with zero
                        // stock falls through to the last branch and shows the over text; status 0
                        // shows not started.
                        if (bean.getGroupStatus() == 1 && bean.data.depotQuantity > 0) {
                            joinButton.setEnabled(true);

                            // Remaining time uses the server's clock, not the device's: endTime
                            // 1,000,000 with serverDate 940,000 gives a 60,000 ms countdown.
                            long countDownTime = bean.data.endTime - bean.serverDate;
                            if (countDownTime > 0) {
                                // The running timer is kept in the view's tag and cancelled first,
                                // so a repeated response, such as after a reload, never leaves two
                                // timers writing the same view.
                                CountDownTimer countDownTimer = (CountDownTimer) endTimeView.getTag();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                countDownTimer = createCountDownTimer(countDownTime, endTimeView);
                                endTimeView.setTag(countDownTimer);
                                countDownTimer.start();
                            } else {
                                // A remaining time of zero or less marks the bean as over and
                                // disables joining without starting a timer.
                                bean.setOver();
                                endTimeView.setText(R.string.groupon_over);
                                joinButton.setEnabled(false);
                            }

                        } else if (bean.getGroupStatus() == 0) {
                            endTimeView.setText(R.string.groupon_no_start);
                            joinButton.setEnabled(false);
                        } else {
                            endTimeView.setText(R.string.groupon_over);
                            joinButton.setEnabled(false);
                        }
                        // Applied last, so it overrides any enabled state set above.
                        if (fromOrder) {
                            joinButton.setEnabled(false);
                        }
                    } else {
                        // 如果是单品的情况
                        ProductRequest.getInstance().getOtherGroupon(groupId);
                        grouponLayout.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        if (!(bean.getGroupStatus() == 2)) {
                            payButton.setEnabled(true);
                        } else {
                            payButton.setEnabled(false);
                            payButton.setText(R.string.product_over);
                        }
                    }
                }
            } else {
                emptyView.showError(bean.desc, bean.code);
            }
        }
    }

    /**
     * A success with a non-empty list shows the fast-join layout, creating the panel once with the
     * current detail and updating it afterwards; anything else hides the layout.
     */
    public void onEvent(BeanOtherGroupon bean) {
        if (bean != null) {
            Logger.d("--------------------->>>" + bean.data.size());
            if (bean.isSuccessCode() && !bean.data.isEmpty()) {
                if (otherGrouponPresenter == null) {
                    fastGrouponLayout.setVisibility(View.VISIBLE);
                    otherGrouponPresenter = new FastJoinPanel(this, bean, groupDetail);
                } else {
                    otherGrouponPresenter.setData(bean);
                }
            } else {
                fastGrouponLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled here, so no further ticks write to the destroyed screen's
        // views.
        infoPage.destroyWebViews();
        CountDownTimer countDownTimer = (CountDownTimer) endTimeView.getTag();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registerSticky also delivers the latest sticky event of each subscribed type at once, so
        // a sticky response posted while paused is handled on resume.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause stops event handlers from updating the UI while the screen is not
        // in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 拼团详情页面倒计时
     */
    private CountDownTimer createCountDownTimer(long countDownTime, final TextView view) {
        // Each tick writes the formatted remaining time into the given view. On finish,
        // endTimeView shows the over text and joining is disabled, matching the expired branch of
        // onEvent.
        CountDownTimer countDownTimer = TimeUtils.getInstance().createCountDownTimer(countDownTime, new TimeUtils.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished, String hoursAndMius) {
                view.setText(getString(R.string.groupon_big_jion_remaining_time, hoursAndMius));
            }

            @Override
            public void onFinish() {
                endTimeView.setText(R.string.groupon_over);
                joinButton.setEnabled(false);
            }
        });
        return countDownTimer;
    }

}
