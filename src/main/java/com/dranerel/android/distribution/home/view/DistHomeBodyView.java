/*
 * Shows the header block of the distribution home list: three commission counts, a rules button
 * and two horizontal lists, one for time-limited rewards and one for categories. The hosting view
 * pushes data in through setCommissionInfo, setLimitList and setCateList. A one-second tick
 * handler redraws the reward list while it holds items. stopTimer has to be called when the host
 * goes away.
 */
package com.dranerel.android.distribution.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.TickHandler;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.android.distribution.home.adapter.CategoryAdapter;
import com.dranerel.android.distribution.home.adapter.LimitRewardAdapter;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.home.bean.DistHomeCommission;
import com.dranerel.lib.distribution.home.bean.DistLimitReward;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;

import java.util.List;

/**
 * 分销首页头部模块：佣金统计、限时高返利和分类列表
 */
public class DistHomeBodyView extends LinearLayout {
    private Context context;
    private TextView shareCountView, tradeCountView, commissionView;
    private LimitRewardAdapter limitAdapter;
    private CategoryAdapter cateAdapter;
    private FocusRecycleView limitView, cateView;
    /**
     * Created stopped and started only by setLimitList when it gets a non-empty list.
     */
    private TickHandler refreshTimer;

    public DistHomeBodyView(Context context) {
        this(context, null);
    }

    public DistHomeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast needs the context to be an ApActivity, XML inflation included; any other
        // context throws ClassCastException here.
        refreshTimer = new TickHandler((ApActivity) this.context, 1000);
        refreshTimer.setOnTimeChangedListener(new TickHandler.OnTimeChangedListener() {
            @Override
            public void onTimeChanged() {
                // The listener is set before initViews creates the adapter, so a null adapter is
                // possible. An empty list is not redrawn.
                if (limitAdapter != null && limitAdapter.getItemCount() > 0) {
                    limitAdapter.notifyDataSetChanged();
                }
            }
        });
        // Runs after the timer is set up, so both constructors end with a fully built view.
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to it, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.dist_home_body_view, this);

        shareCountView = (TextView) findViewById(R.id.shareCountTV);
        tradeCountView = (TextView) findViewById(R.id.tradeCountTV);
        commissionView = (TextView) findViewById(R.id.commissionTV);

        // 规则
        findViewById(R.id.ruleBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                // Opens the web screen on a fixed rules page, titled from a string resource.
                intent.putExtra("url", "http://m.shop.example/rebate/limitedtime_rules.html?appJson={type:600}");
                intent.putExtra("EXTRA_TITLE", context.getString(R.string.dist_rules_limit_high_return));
                context.startActivity(intent);
            }
        });

        initRecyclerViews();
    }

    /**
     * Each list gets its own LinearLayoutManager because a RecyclerView layout manager can be
     * attached to only one RecyclerView.
     */
    public void initRecyclerViews() {
        // 限时高返利
        limitAdapter = new LimitRewardAdapter(context);
        limitView = (FocusRecycleView) findViewById(R.id.limitRV);
        // 横向布局
        LinearLayoutManager limitLLM = new LinearLayoutManager(context);
        limitLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        limitView.setLayoutManager(limitLLM);
        limitView.setItemAnimator(new DefaultItemAnimator());
        // Item size does not depend on adapter content, so data changes skip a full relayout of
        // the list.
        limitView.setHasFixedSize(true);
        limitView.setAdapter(limitAdapter);

        // 分类
        cateAdapter = new CategoryAdapter(context);
        cateView = (FocusRecycleView) findViewById(R.id.cateRV);
        // 横向布局
        LinearLayoutManager cateLLM = new LinearLayoutManager(context);
        cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateView.setLayoutManager(cateLLM);
        cateView.setItemAnimator(new DefaultItemAnimator());
        cateView.setHasFixedSize(true);
        cateView.setAdapter(cateAdapter);
    }

    public void setCommissionInfo(DistHomeCommission bean) {
        // A null bean or payload keeps the counts shown before.
        if (bean == null || bean.obj == null) {
            return;
        }
        shareCountView.setText(bean.obj.shareCount);
        tradeCountView.setText(bean.obj.tradeCount);
        commissionView.setText(MoneyFormatter.format(bean.obj.commission));
    }

    /**
     * Ends the per-second refresh of the reward list; the host calls this from onDestroy.
     */
    public void stopTimer() {
        refreshTimer.stopTicking();
    }

    /**
     * The adapter takes the list as given, null or empty included. Only a non-empty list starts
     * the tick.
     */
    public void setLimitList(List<DistLimitReward.DistLimitRewardBody> list) {
        limitAdapter.setData(list);
        if (list != null && list.size() > 0) {
            refreshTimer.startTicking();
        }
    }

    public void setCateList(List<ProductCategoryBean.CategoryListInfo> list) {
        cateAdapter.setData(list);
    }

    /**
     * DistHomeView puts this same adapter on its sticky category strip, so both strips show one
     * data set.
     */
    public CategoryAdapter getAdapter() {
        return cateAdapter;
    }

    /**
     * DistHomeView sets this list's focus position when it hides the sticky strip, so the
     * selection matches.
     */
    public FocusRecycleView getInsideCate() {
        return cateView;
    }

    public void setOnCateChangedListener(CategoryAdapter.OnCateChangedListener onItemClickListener) {
        cateAdapter.setOnCateChangedListener(onItemClickListener);
    }
}
