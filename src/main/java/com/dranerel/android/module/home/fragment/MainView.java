package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.GuideDialog;
import com.dranerel.android.base.widget.spread.SpreadView;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.module.home.adapter.MainAdapter;
import com.dranerel.android.module.product.activity.ProductSearchResultActivity;
import com.dranerel.android.module.user.activity.MessageCentreActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeMainBean;
import com.dranerel.lib.module.home.bean.HomeTypeTen;
import com.dranerel.lib.module.product.bean.ProductList;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.manager.UserManager;
import com.dranerel.lib.module.user.bean.MessageCentreBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * RecyclerView-based home screen. Pages come in through onEvent(HomeMainBean), and message counts
 * through onEvent(MessageCentreBean).
 */
public class MainView extends ApView implements SpreadView.LoadMoreListener, SpreadView.RefreshListener, SpreadView.ScrollListener {
    private static final String TAG = MainView.class.getSimpleName();
    private static final int PAGE_SIZE = 20;
    private MainAdapter adapter;
    private SpreadView spreadView;
    private View titleView;
    private ImageView notifyTagView;
    private boolean isNormalStatus = false;
    private int notifyCount = 0;
    private int pageNo = 1;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkLoginEnter();

        setContentView(R.layout.main_view);
        // This is registered before requestFirstPage so the first page's response can reach
        // onEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        requestFirstPage();
    }

    /**
     * 判断activity是否是由登录页面进入
     */
    private void checkLoginEnter() {
        if (context != null) {
            final Intent intent = this.getActivity().getIntent();
            if (intent != null) {
                String action = intent.getStringExtra("enterAction");
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("enterFromLogin")) {
                        showGuideDialog();
                    }
                }
            }
        }
    }

    /**
     * 显示首页点击按钮的手势引导
     */
    private void showGuideDialog() {
        boolean flagFirstAccess = UserManager.getInstance(context).isFirstAccess();
        if (flagFirstAccess) {
            GuideDialog mGuideDialog = new GuideDialog(getActivity());
            mGuideDialog.show();
        }
    }


    /**
     * 初始化View
     */
    public void initViews() {
        titleView = findViewById(R.id.titleView);

        if (UserManager.getInstance(context).isDistributor()) {
            findViewById(R.id.distBtn).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.distBtn).setVisibility(INVISIBLE);
        }
        findViewById(R.id.distBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DistributionActivity.class));
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });
        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                context.startActivity(intent);
            }
        });
        findViewById(R.id.notifyBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message centre needs a logged-in user. Otherwise the login screen opens.
                if (ActivityRouter.isLogin(context)) {
                    context.startActivity(new Intent(context, MessageCentreActivity.class));
                } else {
                    ActivityRouter.startLogin(getActivity());
                }
            }
        });
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spreadView != null) {
                    spreadView.getRecyclerView().scrollToPosition(0);
                }
            }
        });

        notifyTagView = (ImageView) findViewById(R.id.notifyTagIV);

        adapter = new MainAdapter();
        spreadView = (SpreadView) findViewById(R.id.mainSV);
        spreadView.initRecyclerView();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setOnScrollViewListener(this);
        spreadView.setAdapter(adapter);
        spreadView.getSwipeRefreshLayout().setProgressViewEndTarget(true, 300);
    }

    /**
     * 重新刷新用户状态
     */
    public void refreshUserState() {
        if (context != null) {
            if (UserManager.getInstance(context).getToken().length() > 40) {
                // The count is rebuilt when the MessageCentreBean requested on the next line
                // arrives.
                notifyCount = 0;
                UserApi.getInstance(context).getMessageCentre();
                if (UserManager.getInstance(context).isDistributor()) {
                    findViewById(R.id.distBtn).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.distBtn).setVisibility(GONE);
                }
            } else {
                notifyTagView.setVisibility(INVISIBLE);
                findViewById(R.id.distBtn).setVisibility(GONE);
            }
        }
    }

    /**
     * 调用网络接口——获取主页第一页数据
     */
    private void requestFirstPage() {
        pageNo = 1;
        HomeApi.getInstance(context).getMainData(pageNo, PAGE_SIZE);
    }

    /**
     * 监听首页数据事件
     */
    public synchronized void onEvent(HomeMainBean bean) {
        // The error toast shows only when the list is missing and errCode is non-zero. Any other
        // response goes on to the branches below.
        if ((bean.obj == null || bean.obj.list == null) && (bean.errCode != 0)) {
            ToastUtils.show(context, context.getString(R.string.text_network_error));
        } else if (!spreadView.isRefreshing() && pageNo != 1) {
            // Only the first section's product list decides whether this page was empty. The whole
            // bean.obj.list is still appended.
            HomeTypeTen homeTypeTens = JSON.parseObject( bean.obj.list.get(0).list, HomeTypeTen.class);
            List<ProductList> list = homeTypeTens.productList;
            int length = 1;
            if (list.isEmpty()) {
                // An empty page passes Integer.MAX_VALUE, which is above the second argument. A
                // non-empty page passes 1.
                length = Integer.MAX_VALUE;
            }
            adapter.addData(bean.obj.list);
            spreadView.finishLoadMore(length, Integer.MAX_VALUE - 1);
        } else {
            spreadView.stopRefreshing();
            adapter.setData(bean.obj.list);
        }
    }

    /**
     * 监听消息中心事件
     */
    public void onEvent(MessageCentreBean bean) {
        if (bean != null && bean.obj != null) {
            if (10086 == bean.errCode) {
                ToastUtils.show(context, context.getString(R.string.network_error));
            } else if (bean.errCode == 0) {
                notifyCount = 0;
                if (bean.obj != null && bean.obj.size() > 0) {
                    int length = bean.obj.size();
                    // notifyCount ends as the sum of the entries' notify_num above zero. Any
                    // positive value shows the tag.
                    for (int index = 0; index < length; index++) {
                        if (bean.obj.get(index).notify_num > 0) {
                            notifyCount += bean.obj.get(index).notify_num;
                        }
                    }
                }
                if (notifyCount > 0) {
                    // The unread tag is shown only while the user is still logged in.
                    if (ActivityRouter.isLogin(context)) {
                        notifyTagView.setVisibility(VISIBLE);
                    } else {
                        notifyTagView.setVisibility(INVISIBLE);
                    }
                } else {
                    notifyTagView.setVisibility(INVISIBLE);
                }
            } else {
                ToastUtils.show(context, bean.errMsg);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        HomeApi.getInstance(context.getApplicationContext()).getMainData(++pageNo, PAGE_SIZE);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int getScrollX, int getScrollY) {
        //传入距离，计算透明度
        int y = recyclerView.computeVerticalScrollOffset();

        // Light icons are used for offsets below 127 px and dark ones from 127 px on.
        // updateStatusStyle ignores repeat calls with the same style.
        if (y < 127) {
            updateStatusStyle(true);
        } else {
            updateStatusStyle(false);
        }

        if (y < 255) {
            // The alpha equals the offset, so 0 px is fully transparent and 100 px gives alpha 100
            // out of 255. From 255 px on, the title bar uses the solid color.
            titleView.setBackgroundColor(Color.argb(y, 201, 188, 156));
        } else {
            titleView.setBackgroundColor(getResources().getColor(R.color.dranerel_c1));
        }

        // The back-to-top button appears beyond 2048 px of scroll. Visibility is checked first so
        // it is set only when it changes.
        if (y < 2048) {
            if (findViewById(R.id.backTopBtn).getVisibility() == VISIBLE) {
                findViewById(R.id.backTopBtn).setVisibility(GONE);
            }
        } else {
            if (findViewById(R.id.backTopBtn).getVisibility() == GONE) {
                findViewById(R.id.backTopBtn).setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新标题栏样式
     */
    public void updateStatusStyle(boolean isNormal) {
        // The images are swapped only when the style changes, not on every scroll event.
        // isNormalStatus starts false, so the first call with true applies the white set.
        if (isNormalStatus != isNormal) {
            Logger.d("change status");
            if (isNormal) {
                ((ImageView) findViewById(R.id.distBtn)).setImageResource(R.mipmap.ic_main_rebate_white);
                ((ImageView) findViewById(R.id.notifyBtn)).setImageResource(R.mipmap.ic_main_notify_white);
                ((ImageView) findViewById(R.id.searchIV)).setImageResource(R.mipmap.ic_main_search_white);
                ((ImageView) findViewById(R.id.sepIV)).setImageResource(R.mipmap.ic_main_sep_white);

                ((TextView) findViewById(R.id.searchTV)).setTextColor(Color.parseColor("#e5e4e4"));
                findViewById(R.id.searchView).setBackgroundResource(R.drawable.bg_main_search_frame_normal);
                findViewById(R.id.sepView).setVisibility(GONE);
                isNormalStatus = true;
            } else {
                ((ImageView) findViewById(R.id.searchIV)).setImageResource(R.mipmap.ic_main_search_black);
                ((ImageView) findViewById(R.id.sepIV)).setImageResource(R.mipmap.ic_main_sep_black);

                ((TextView) findViewById(R.id.searchTV)).setTextColor(getResources().getColor(R.color.dranerel_c1));
                findViewById(R.id.searchView).setBackgroundResource(R.drawable.bg_main_search_frame_pressed);
                isNormalStatus = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token, distributor and unread state may change while another screen is in front, so
        // they are checked again on every resume.
        refreshUserState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
