/*
 * Builds the home page body as a vertical LinearLayout: it inflates a fixed layout, wires a rule
 * button and four entry buttons, and sets up a vertical main list plus horizontal news,
 * time-limited, theme and category lists. The host pushes data in through the set methods, and
 * each list or bean goes to one adapter or to the three count labels. A one-second TickHandler
 * redraws the time-limited list while it holds items; setLimitData starts it and only stopTimer
 * stops it. The start and end of drags in the horizontal lists are forwarded to one outside
 * OnMoveListener.
 */
package com.dranerel.distribution.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanHome;
import com.dranerel.distribution.bean.inner.DistCategoryItem;
import com.dranerel.distribution.bean.inner.TakeHeadlineItem;
import com.dranerel.distribution.bean.inner.TimeLimitItem;
import com.dranerel.distribution.bean.inner.UserSimpleData;
import com.dranerel.distribution.home.adapter.CategoryAdapter;
import com.dranerel.distribution.home.adapter.MainBodyAdapter;
import com.dranerel.distribution.home.adapter.TakeHeadlineAdapter;
import com.dranerel.distribution.home.adapter.TimeLimitAdapter;
import com.dranerel.distribution.home.activity.TemplateDistShareEssayActivity;
import com.dranerel.distribution.home.activity.TemplateMallCardActivity;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.util.TickHandler;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.view.FocusRecycleView;

import java.util.List;

/**
 * 首页主体布局
 */
public class DistHomeBodyView extends LinearLayout implements FocusRecycleView.OnMoveListener {

    /**
     * Used to inflate the layout, start activities and build adapters; the constructor also casts
     * it to ApActivity for the timer.
     */
    private Context context;
    private FocusRecycleView mainRecycler;
    private FocusRecycleView newsRecycler;
    private FocusRecycleView limitRecycler;
    private FocusRecycleView themeRecycler;
    private FocusRecycleView cateRecycler;

    private TimeLimitAdapter limitAdapter;
    private TakeHeadlineAdapter newsAdapter;
    private CategoryAdapter cateAdapter;
    private MainBodyAdapter moduleAdapter;

    /**
     * Wraps moduleAdapter and is the adapter attached to mainRecycler, so data goes into
     * moduleAdapter while change notices go through this wrapper.
     */
    private HeaderRecyclerAdapter mainAdapter;
    private TextView shareCountView;
    private TextView tradeCountView;
    private TextView commissionView;
    /**
     * Fires once a second while ticking; its listener redraws every time-limited item at once, so
     * a single timer serves the whole list.
     */
    private TickHandler scrollTimer;

    public DistHomeBodyView(Context context) {
        // Delegates with no attributes so both ways of creating the view run the same setup.
        this(context, null);
    }

    public DistHomeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The cast throws ClassCastException unless the view is created with an ApActivity
        // context; the tick period is 1000 ms.
        scrollTimer = new TickHandler((ApActivity) this.context, 1000);
        scrollTimer.setOnTimeChangedListener(new TickHandler.OnTimeChangedListener() {
            @Override
            public void onTimeChanged() {
                // Skips the full rebind when the adapter does not exist yet or is empty, e.g.
                // before setLimitData or after it received an empty list.
                if (limitAdapter != null && limitAdapter.getItemCount() > 0) {
                    limitAdapter.notifyDataSetChanged();
                }
            }
        });

        // Views and adapters are built after the timer listener is set, which is why that listener
        // checks limitAdapter for null.
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as parent and attaches the children, so the findViewById calls
        // below search the inflated tree.
        inflater.inflate(AppResources.DistResLayout.dist_home_body_view, this);

        shareCountView = (TextView) findViewById(AppResources.DistResId.shareCountTV);
        tradeCountView = (TextView) findViewById(AppResources.DistResId.tradeCountTV);
        commissionView = (TextView) findViewById(AppResources.DistResId.commissionTV);

        // 规则按钮
        findViewById(AppResources.DistResId.ruleBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the limit rules page, passing its address under "url" and the screen title
                // under "EXTRA_TITLE".
                Intent intent = new Intent(context, DistWebActivity.class);
                intent.putExtra("url", AppConstants.URL_LIMIT_RULES);
                intent.putExtra("EXTRA_TITLE", context.getString(AppResources.AppStrings.dist_rules_limit_high_return));
                context.startActivity(intent);
            }
        });

        // 模块入口
        findViewById(AppResources.DistResId.productBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the entry index with the stored uin before navigating; the index fills
                // the pattern, so this button sends "11001.3.1" and the next three send ".2", ".3"
                // and ".4".
                Report.getInstance().report(String.format("11001.3.%d", 1), AppPrefs.getUin());

                context.startActivity(new Intent(context, DistProductSearchActivity.class));
            }
        });

        // 模块入口
        findViewById(AppResources.DistResId.textBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Report.getInstance().report(String.format("11001.3.%d", 2), AppPrefs.getUin());

                context.startActivity(new Intent(context, TemplateDistShareEssayActivity.class));
            }
        });

        // 模块入口
        findViewById(AppResources.DistResId.listBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Report.getInstance().report(String.format("11001.3.%d", 3), AppPrefs.getUin());
                Intent intent = new Intent(context, DistPersonalHomePageActivity.class);
                // Passes the stored uin from AppPrefs under "EXTRA_G_CHAN" to the personal page.
                intent.putExtra("EXTRA_G_CHAN", AppPrefs.getUin());
                context.startActivity(intent);
            }
        });

        // 模块入口
        findViewById(AppResources.DistResId.mallBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Report.getInstance().report(String.format("11001.3.%d", 4), AppPrefs.getUin());

                context.startActivity(new Intent(context, TemplateMallCardActivity.class));
            }
        });

        mainRecycler = (FocusRecycleView) findViewById(AppResources.DistResId.mainRV);
        mainRecycler.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mainRecycler.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when only item contents change.
        mainRecycler.setHasFixedSize(true);

        moduleAdapter = new MainBodyAdapter();
        mainAdapter = new HeaderRecyclerAdapter<>(moduleAdapter);
        mainRecycler.setAdapter(mainAdapter);

        // initRecyclers is public, and each call creates new news, limit and category adapters, so
        // any data already set on the old ones is dropped.
        initRecyclers();

    }

    public void initRecyclers() {
        // 1.新闻滚动
        newsAdapter = new TakeHeadlineAdapter(context);

        newsRecycler = (FocusRecycleView) findViewById(AppResources.DistResId.newsRV);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lays the headlines out side by side instead of stacked.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newsRecycler.setLayoutManager(manager);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());
        newsRecycler.setHasFixedSize(true);
        newsRecycler.setAdapter(newsAdapter);
        newsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // 2.限时抢购
        limitAdapter = new TimeLimitAdapter(context);

        limitRecycler = (FocusRecycleView) findViewById(AppResources.DistResId.limitRV);
        LinearLayoutManager limitLLM = new LinearLayoutManager(context);
        limitLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        limitRecycler.setLayoutManager(limitLLM);
        // The start and end of a sideways drag of this list arrive at onMoveStart and onMoveEnd below.
        limitRecycler.setOnMoveListener(this);
        limitRecycler.setItemAnimator(new DefaultItemAnimator());
        limitRecycler.setHasFixedSize(true);
        limitRecycler.setAdapter(limitAdapter);
        limitRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // 3.主题活动
        themeRecycler = (FocusRecycleView) findViewById(AppResources.DistResId.themeRV);
        LinearLayoutManager themeLLM = new LinearLayoutManager(context);
        themeLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecycler.setLayoutManager(themeLLM);
        // The theme and category lists report drags to the same handler as the limit list, so the
        // outside listener cannot tell which list moved.
        themeRecycler.setOnMoveListener(this);
        themeRecycler.setItemAnimator(new DefaultItemAnimator());
        themeRecycler.setHasFixedSize(true);

        // 4.专区
        cateAdapter = new CategoryAdapter(context);

        cateRecycler = (FocusRecycleView) findViewById(AppResources.DistResId.cateRV);
        LinearLayoutManager cateLLM = new LinearLayoutManager(context);
        cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRecycler.setLayoutManager(cateLLM);
        cateRecycler.setOnMoveListener(this);
        cateRecycler.setItemAnimator(new DefaultItemAnimator());
        cateRecycler.setHasFixedSize(true);
        cateRecycler.setAdapter(cateAdapter);
    }

    public void setSimpleData(UserSimpleData data) {
        // Counts are shown as plain numbers through string concatenation; data must not be null.
        shareCountView.setText(data.shareCount + "");
        tradeCountView.setText(data.tradeCount + "");
        // Commission is turned into a string first and then formatted by PriceFormatter for
        // display.
        commissionView.setText(PriceFormatter.formatPrice(data.commission + ""));
    }

    /**
     * Synchronized so two callers cannot interleave one data swap with another's notify.
     */
    public synchronized void setModuleData(DistBeanHome distBeanHome) {
        moduleAdapter.setHomeData(distBeanHome);
        // Notifies through the wrapper because it is the adapter attached to mainRecycler; the
        // header is enabled only once data has been set.
        mainAdapter.notifyDataChanged();
        mainAdapter.setHeaderEnabled(true);
    }

    public void stopTimer() {
        // Nothing else here stops the timer; an empty list passed to setLimitData leaves it
        // running if it was started earlier.
        scrollTimer.stopTicking();
    }

    public void setLimitData(List<TimeLimitItem> list, long time) {
        // Server time is set before the items, so both are in place when the list is next bound.
        limitAdapter.setServerTime(time);
        limitAdapter.setData(list);

        // Ticking starts only for a non-empty list: 3 items start it, while null or 0 items leave
        // the timer as it was.
        if (list != null && list.size() > 0) {
            scrollTimer.startTicking();
        }
    }

    public void setFirstNewsList(List<TakeHeadlineItem> list) {
        newsAdapter.setData(list);
    }

    public void setCateList(List<DistCategoryItem> list) {
        cateAdapter.setCategories(list);
    }

    /**
     * Exposes the category adapter, and below it the category list view, to the host page.
     */
    public CategoryAdapter getAdapter() {
        return cateAdapter;
    }

    public FocusRecycleView getInsideCate() {
        return cateRecycler;
    }

    public void setOnCateChangedListener(CategoryAdapter.OnItemClickListener onItemClickListener) {
        // Hands the click listener straight to the category adapter; this view keeps no copy of
        // it.
        cateAdapter.setListener(onItemClickListener);
    }


    /**
     * Receives the start and end of sideways drags in the inner horizontal lists. When this is
     * null, the events are dropped.
     */
    private OnMoveListener moveListener;

    @Override
    public void onMoveStart() {
        // Forwards a drag start from any of the three horizontal lists.
        if (moveListener != null) {
            moveListener.onMoveStart();
        }
    }

    @Override
    public void onMoveEnd() {
        if (moveListener != null) {
            moveListener.onMoveEnd();
        }
    }

    /**
     * Callback for the start and end of a sideways drag in an inner horizontal list.
     */
    public interface OnMoveListener {
        public void onMoveStart();

        public void onMoveEnd();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        // Only one listener is kept, so a second call replaces the first.
        moveListener = listener;
    }

}
