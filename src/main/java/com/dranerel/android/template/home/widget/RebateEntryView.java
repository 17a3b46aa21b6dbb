/*
 * Drives a rebate entry card that lives in a view supplied by the caller. It fills in the avatar
 * and a level badge from rebate data, and shows or hides the card. A tap on the card or on its
 * button opens the rebate home screen. bindRebateInfo records the latest successful data.
 * applyShowState acts only once that data is non-null, so a show or hide request that arrives
 * before a good bind is ignored.
 */
package com.dranerel.android.template.home.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanMainRebateInfo;
import com.dranerel.android.template.bean.BeanShowOrHideRebate;
import com.dranerel.android.template.rebate.RebateHomeActivity;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 返利入口
 */
public class RebateEntryView implements View.OnClickListener {
    /**
     * Level strings from the rebate data. Each maps to one badge icon in bindRebateInfo.
     */
    private static final String LEVEL_PROBATIONER = "probationer";
    private static final String LEVEL_CLERK = "clerk";
    private static final String LEVEL_MANAGER = "manager";
    private static final String LEVEL_MAJORDOMO = "majordomo";

    private Context context;
    private View rootView;

    private SimpleDraweeView avatarView;
    private ImageView levelView;
    private TextView enterShopButton;

    /**
     * The data from the latest successful response. It can be null if that response had no data.
     * It gates applyShowState.
     */
    private BeanMainRebateInfo.Data rebateInfo;

    public RebateEntryView(Context context, View view) {
        this.context = context;
        this.rootView = view;
        initViews(view);
    }

    private void initViews(View view) {
        avatarView = (SimpleDraweeView) view.findViewById(R.id.avatorIV);
        levelView = (ImageView) view.findViewById(R.id.levelIV);
        enterShopButton = (TextView) view.findViewById(R.id.enterShopBtn);

        enterShopButton.setOnClickListener(this);
        // The button and the whole card share one handler, so both open the same screen.
        rootView.setOnClickListener(this);
    }

    public void bindRebateInfo(BeanMainRebateInfo data) {
        if (data.isSuccessCode()) {
            // Stored even when it is null, which turns later applyShowState calls into no-ops.
            rebateInfo = data.data;
            if (data.data == null) {
                rootView.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(avatarView, data.data.headImage);
                if (LEVEL_PROBATIONER.equals(data.data.level)) {
                    levelView.setImageResource(R.mipmap.tk_ic_user_level_0);
                } else if (LEVEL_CLERK.equals(data.data.level)) {
                    levelView.setImageResource(R.mipmap.tk_ic_user_level_1);
                } else if (LEVEL_MANAGER.equals(data.data.level)) {
                    levelView.setImageResource(R.mipmap.tk_ic_user_level_2);
                } else if (LEVEL_MAJORDOMO.equals(data.data.level)) {
                    levelView.setImageResource(R.mipmap.tk_ic_user_level_3);
                }
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-success response hides the card but keeps the earlier rebateInfo.
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, RebateHomeActivity.class);
        // The same fixed tag is used whichever view was tapped.
        intent.putExtra("EXTRA_PTAG", "13010.1.1");
        context.startActivity(intent);
    }

    /**
     * 根据 isShow 显示或隐藏返利入口
     */
    public void applyShowState(BeanShowOrHideRebate beanShowOrHideRebate) {
        // Visibility changes only when it differs from the requested state. With no bound data,
        // nothing happens.
        if (rebateInfo != null) {
            if (beanShowOrHideRebate.isShow) {
                if (rootView.getVisibility() == View.GONE) {
                    rootView.setVisibility(View.VISIBLE);
                }
            } else {
                if (rootView.getVisibility() == View.VISIBLE) {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}
