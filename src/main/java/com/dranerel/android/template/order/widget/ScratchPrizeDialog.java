/*
 * Displays a lottery prize in a dimmed dialog, either revealed directly or hidden under a scratch
 * layer. onCreate chooses the path from isNewPrize. With "0" it hides the scratch view and shows
 * the prize and open button at once. Any other value attaches a ScratchCardHelper whose callback
 * reveals the open button 800 ms later and reports the scratch through OrderRequest. The helper
 * stays in scratchHelper until dismiss releases it, and pauseScratch and resumeScratch forward to
 * it while it exists.
 */
package com.dranerel.android.template.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanLottery;
import com.dranerel.android.template.order.widget.scratch.ScratchCardHelper;
import com.dranerel.framework.api.service.OrderRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ScratchPrizeDialog extends Dialog {

    ScratchCardHelper scratchHelper = null;

    ImageView behindImage;

    /**
     * Must be non-null, because onCreate reads isNewPrize, prizeType and prizeImg from it.
     */
    BeanLottery.DataBean prizeData;

    ImageButton openButton;

    View scratchView = null;

    View scratchViewBehind = null;

    /**
     * The caller's handler, attached to openButton on both paths.
     */
    View.OnClickListener clickListener;

    Context context;

    public ScratchPrizeDialog(@NonNull Context context, BeanLottery.DataBean dataBean, View.OnClickListener listener) {
        super(context, R.style.ApDialog);
        this.context = context;
        this.clickListener = listener;
        this.prizeData = dataBean;
    }

    @Override
    protected void onStart() {
        // Sets the 0.7 dim before super.onStart, so the attributes are in place when the dialog
        // appears.
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.dimAmount = 0.7f;
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(p);     //设置生效
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_scratch_view);
        behindImage = (ImageView) findViewById(R.id.imgBehind);
        openButton = (ImageButton) findViewById(R.id.btnOp);
        scratchView = findViewById(R.id.scratch_view);
        scratchViewBehind = findViewById(R.id.scratch_view_behind);
        if ("0".equals(prizeData.isNewPrize) ) {  //不是新中奖的，不需要刮奖
            scratchView.setVisibility(View.GONE);
            // prizeType 100 uses the ico_thanksin drawables instead of loading prizeImg. Any other
            // value loads the image with Glide, using ico_default as placeholder and on error.
            if (100 == prizeData.prizeType) {
                openButton.setImageDrawable(context.getDrawable(R.drawable.ico_thanksinbtn));
                behindImage.setBackgroundResource(R.drawable.ico_thanksin);
            } else {
                openButton.setImageDrawable(context.getDrawable(R.drawable.ico_convert));
                Glide.with(context)
                        .load(prizeData.prizeImg)
                        .placeholder(R.drawable.ico_default)
                        .error(R.drawable.ico_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(behindImage);
            }
            openButton.setVisibility(View.VISIBLE);
        } else {   //否则就需要刮奖、需要请求接口
            // Same image choice as the direct path, made before the scratch layer is attached over
            // it.
            if (100 == prizeData.prizeType) {
                openButton.setImageDrawable(context.getDrawable(R.drawable.ico_thanksinbtn));
                behindImage.setBackgroundResource(R.drawable.ico_thanksin);
            } else {
                openButton.setImageDrawable(context.getDrawable(R.drawable.ico_convert));
                Glide.with(context)
                        .load(prizeData.prizeImg)
                        .placeholder(R.drawable.ico_default)
                        .error(R.drawable.ico_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(behindImage);
            }
            //构造一个刮刮卡工具
            scratchHelper = new ScratchCardHelper(context)
                    .setThreshold(0.4)
                    .setStrokeWidth(context, 30)
                    .setAutoClear(true)
                    .setTouchEnabled(true)
                    .setOnScratchedCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Posting through a main-looper Handler keeps the visibility change on
                            // the UI thread, whichever thread runs this callback, and delays the
                            // button by 800 ms.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openButton.setVisibility(View.VISIBLE);
                                }
                            }, 800);
                            // Sends the prize id as a string, the fixed type "scrape" and the
                            // order number.
                            OrderRequest.getInstance().getLotterySuccess(prizeData.prizeId + "", "scrape", prizeData.orderNo);
                        }
                    })
                    .attach(scratchView, scratchViewBehind);
        }
        openButton.setOnClickListener(clickListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // Releasing before super.dismiss frees the helper on every dismissal through this method.
        releaseScratch();
        super.dismiss();
    }

    /**
     * Does nothing when no helper exists: on the isNewPrize "0" path, before onCreate, or after
     * release.
     */
    public void pauseScratch() {
        if (scratchHelper != null) {
            scratchHelper.pause();
        }
    }

    public void resumeScratch() {
        if (scratchHelper != null) {
            scratchHelper.resume();
        }
    }

    /**
     * Nulling the field makes later release, pause or resume calls do nothing.
     */
    public void releaseScratch() {
        if (scratchHelper != null) {
            scratchHelper.release();
            scratchHelper = null;
        }
    }
}
