/*
 * Shows the screen after a payment and drives a scratch-card lottery on top of it. onCreate reads
 * the pay number and order source from the intent, builds the views, and then chooses the bottom
 * area. A gift-bag source shows the manager layout. Any other source requests a share coupon and
 * shows the common layout. A lottery is requested for every source. Responses come back as
 * EventBus events: onEvent(BeanShareCoupon) fills the share fields and red-packet views, and
 * onEvent(BeanLottery) shows and arms the scratch card. Every button click first posts
 * BeanSuccessFinish and then navigates.
 */
package com.dranerel.android.template.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanLottery;
import com.dranerel.android.template.bean.BeanLotterySuc;
import com.dranerel.android.template.bean.BeanShareCoupon;
import com.dranerel.android.template.bean.BeanSuccessFinish;
import com.dranerel.android.template.order.widget.scratch.ScratchCardHelper;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.rebate.RebateHomeActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

/**
 * 支付成功页面<br />
 */
public class PaySuccessActivity extends ApActivity implements View.OnClickListener {
    /**
     * Key for the payment number; the same value is sent with both the share-coupon request and
     * the lottery request.
     */
    public static final String extraPayNo = "EXTRA_PAYNO";
    /**
     * Key for the order source; its value is compared with giftBagSource to pick the bottom layout
     * and to decide whether a share coupon is requested.
     */
    public static final String extraOrderSource = "EXTRA_ORDER_SOURCE";//从哪里来的
    private static final String extraFromNoIdcard = "EXTRA_FROM_NO_IDCARD";//从哪里来的
    /**
     * Order source value that shows the manager layout and skips the share-coupon request.
     */
    private static final String giftBagSource = "GIFTBAG";//礼包支付过来的
    private String fromNoIdCard;
    private String payNo;

    private TextView tipContentView;

    /**
	 * 点击分享陪红包的按钮
	 */
    private TextView shareButton;

    /**
	 * 分享标题
	 */
    private String shareTitle;
    /**
	 * 分享描述
	 */
    private String shareDescription;
    /**
	 * 分享链接
	 */
    private String shareUrl;
    /**
	 * 分享图标
	 */
    private String shareImageUrl;

    /**
	 * 红包标题
	 */
    private TextView redPacketTitleView;
    /**
	 * 金额
	 */
    private TextView moneyView;
    private TextView redPacketTipView;

    /**
	 * 返回首页按钮
	 */
    private TextView mainButton;
    /**
	 * 查看订单按钮
	 */
    private TextView orderButton;

    private String orderSource;

    private RelativeLayout commonLayout;
    private LinearLayout managerLayout;
    private TextView enterShopButton;

    RelativeLayout scratchLayout;// 刮刮卡布局
    RelativeLayout scratchCoverLayout;
    View contentLayout;

    View scratchView = null;
    View scratchViewBehind = null;
    ScratchCardHelper scratchHelper;
    ImageButton operateButton;
    ImageView behindImage;
    /**
     * Stays null until a successful lottery event arrives with data; the operate button does
     * nothing while it is null.
     */
    BeanLottery.DataBean lotteryData;
    private String orderNo;
    /**
     * Starts empty, so the operate button opens the coupon page unless the lottery supplies an
     * item code.
     */
    String itemCode = "";

    /**
     * Reset to false when a new lottery arrives and set to true by the scratch callback. It
     * decides whether a tap outside the card closes it or asks for confirmation.
     */
    boolean scratched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request is sent, so the share-coupon and lottery responses find a
        // subscriber.
        EventBusUtil.register(this);
        Logger.debug("PaySuccessActivity", "onCreate");
        setContentView(R.layout.order_pay_success_activity);

        //从哪里来的订单
        if (getIntent().hasExtra(extraFromNoIdcard)) {
            fromNoIdCard = getIntent().getStringExtra(extraFromNoIdcard);
        }

        //支付号
        if (getIntent().hasExtra(extraPayNo)) {
            payNo = getIntent().getStringExtra(extraPayNo);
        }

        if (getIntent().hasExtra(extraOrderSource)) {
            orderSource = getIntent().getStringExtra(extraOrderSource);
        }

        // Both view setups must run before the requests, because the event handlers write into
        // these views and layouts.
        initViews();

        initScratch();

        if (giftBagSource.equals(orderSource)) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            // The answer arrives in onEvent(BeanShareCoupon), which fills the share fields read by
            // the share button.
            OrderRequest.initService().getShareCoupon(payNo);
            commonLayout.setVisibility(View.VISIBLE);
        }
        // The lottery result arrives in onEvent(BeanLottery), where the scratch card is built.
        reportScrape();
    }

    void initScratch() {
        scratchLayout = (RelativeLayout) findViewById(R.id.rlScratch);
        scratchCoverLayout = (RelativeLayout) findViewById(R.id.layouScratch);
        contentLayout = findViewById(R.id.layout);
        behindImage = (ImageView) findViewById(R.id.imgBehind);
        operateButton = (ImageButton) findViewById(R.id.btnOp);
        scratchView = findViewById(R.id.scratch_view);
        scratchViewBehind = findViewById(R.id.scratch_view_behind);
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For prize type 100 the button only hides the scratch layer; any other type also
                // leaves for another page.
                if (null == lotteryData) {
                    return;
                } else if (100 == lotteryData.prizeType) {
                    scratchLayout.setVisibility(View.GONE);
                } else {
                    scratchLayout.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    // TextUtils.isEmpty treats null and "" alike, so with no item code the coupon
                    // list opens; otherwise the product detail for that code opens.
                    if (TextUtils.isEmpty(itemCode)) {
                        intent.setClass(context, UserCouponActivity.class);
                    } else {
                        intent.putExtra("EXTRA_ITEM_CODE", itemCode);
                        intent.setClass(context, ProductDetailActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the card has been scratched, a tap outside it asks for confirmation
                // instead of closing it.
                if (scratched) {
                    scratchLayout.setVisibility(View.GONE);
                } else {
                    showDiscardDialog();
                }
            }
        });
        // An empty listener makes the cover clickable, so it consumes taps on itself and they go
        // no further.
        scratchCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击了但是没做什么遮挡一下
            }
        });
    }

    @Override
    protected void onResume() {
        // The helper exists only after a lottery event, so each lifecycle call is guarded against
        // null.
        if (null != scratchHelper) {
            scratchHelper.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != scratchHelper) {
            scratchHelper.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != scratchHelper) {
            scratchHelper.release();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        this.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareButton = (TextView) findViewById(R.id.shareBtnTV);
        tipContentView = (TextView) findViewById(R.id.tipContentTV);

        redPacketTitleView = (TextView) findViewById(R.id.redPacketTitleTV);
        moneyView = (TextView) findViewById(R.id.moneyTV);
        redPacketTipView = (TextView) findViewById(R.id.redPacketTipTV);

        mainButton = (TextView) findViewById(R.id.mainTV);
        orderButton = (TextView) findViewById(R.id.orderTV);

        shareButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);

        commonLayout = (RelativeLayout) findViewById(R.id.commonRL);
        managerLayout = (LinearLayout) findViewById(R.id.managerLL);
        enterShopButton = (TextView) findViewById(R.id.enterShopBtn);
        enterShopButton.setOnClickListener(this);
    }

    /**
     * A null bean or null data is ignored. An error code shows the network toast. Success stores
     * the share title, description, image and link and shows the coupon amount and tips. Any other
     * code shows the server's desc if it has one.
     */
    public void onEvent(BeanShareCoupon bean) {
        if (bean != null && bean.data != null) {
            if (bean.isErrorCode()) {
                ToastUtil2.show(context, getString(R.string.network_error));
            } else if (bean.isSuccessCode()) {
                shareTitle = bean.data.title;
                shareDescription = bean.data.description;
                shareImageUrl = bean.data.imgUrl;
                shareUrl = bean.data.shareUrl;
                moneyView.setText(bean.data.couponfree);
                redPacketTitleView.setText(bean.data.coupontips);
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click handled here, including share, before the view-specific branch.
        postFinishEvent();
        if (v.getId() == R.id.backBtn) {
            finish();
        } else if (v == shareButton) {
            // With an image URL the full share dialog is used. Without one it falls back to the
            // WeChat option with the local red-packet image. The share fields are still null if
            // the coupon response has not arrived yet.
            if (!TextUtils.isEmpty(shareImageUrl)) {
                ShareActivity.getInstance(PaySuccessActivity.this, context).showShareDialogWithOptions(shareTitle, shareDescription, shareImageUrl, shareUrl, false, true);
            } else {
                ShareActivity.getInstance(PaySuccessActivity.this, context).showShareDialogWechatOption(shareTitle, shareDescription, R.mipmap.share_redpackage, shareUrl, false, true);
            }
        } else if (v == mainButton) {
            Intent intent = new Intent(context, TemplateActivity.class);
            intent.putExtra("enterAction", "ACTION_ENTER_HOME");
            // Brings an existing TemplateActivity to the top and clears the activities above it,
            // starting a new task if needed, then asks it to enter the home page.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (v == orderButton) {
            Intent intent = new Intent(context, TemplateOrderListActivity.class);
            // Opens the order list with "WAITDELIVER" as the EXTRA_FROM value.
            intent.putExtra("EXTRA_FROM", "WAITDELIVER");
            startActivity(intent);
            finish();
        } else if (v == enterShopButton) {
            Intent intent = new Intent(context, RebateHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void postFinishEvent() {
        EventBus.getDefault().post(new BeanSuccessFinish());
    }

    //  刮刮卡
    void reportScrape() {
        OrderRequest.initService().getLottery("scrape", payNo);
    }

    /**
     * Only a success code with non-null data shows the card. The helper is then attached to the
     * front and behind scratch views. Its callback marks the card scratched, shows the operate
     * button 800 ms later on the main looper, and reports the win using the prize id, "scrape" and
     * the lottery's order number.
     */
    public void onEvent(BeanLottery bean) {
        if (null == bean || !bean.isSuccessCode()) {
            return;
        }
        scratched = false;
        lotteryData = bean.data;
        if (lotteryData == null)
            return;
        orderNo = lotteryData.orderNo;
        itemCode = lotteryData.itemCode;
        scratchLayout.setVisibility(View.VISIBLE);
        scratchHelper = new ScratchCardHelper(this).setThreshold(0.4d).setStrokeWidth(this, 30).setAutoClear(true).setTouchEnabled(true).setOnScratchedCallback(new Runnable() {
                    @Override
                    public void run() {
                        scratched = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                operateButton.setVisibility(View.VISIBLE);
                            }
                        }, 800);
                        // The prize id is joined with "" to make a string, so 12 becomes "12".
                        OrderRequest.initService().getLotterySuccess(lotteryData.prizeId + "", "scrape", lotteryData.orderNo);
                    }
                }).attach(scratchView, scratchViewBehind);

        // The prize type picks the button image and the behind picture. Type 100 uses fixed
        // drawables. Other types load prizeImg with Glide, showing ico_default while it loads or
        // if it fails, and cache it on disk.
        if (100 == lotteryData.prizeType) {
            operateButton.setImageDrawable(getDrawable(R.drawable.ico_thanksinbtn));
            behindImage.setBackgroundResource(R.drawable.ico_thanksin);
        } else {
            operateButton.setImageDrawable(getDrawable(R.drawable.ico_convert));
            Glide.with(PaySuccessActivity.this).load(lotteryData.prizeImg).placeholder(R.drawable.ico_default).error(R.drawable.ico_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(behindImage);
        }
    }

    public void onEvent(BeanLotterySuc bean) {
    }

    /**
     * A which value of -1 only closes the dialog, keeping the card. Any other value also hides the
     * scratch layout, which gives up the scratch.
     */
    void showDiscardDialog() {
        final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle("提示").setTitleGravity(Gravity.CENTER).setContent("确认放弃刮奖机会吗？").setContentGravity(Gravity.CENTER).setPositiveText("我在想想").setNegativeText("确认放弃").build();

        dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == -1) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    scratchLayout.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }
}
