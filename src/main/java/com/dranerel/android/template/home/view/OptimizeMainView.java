/*
 * A home screen view made of a title bar with a search box, a pull-to-refresh list module and a
 * bottom rebate entry, all driven by EventBus replies. The constructor inflates the layout,
 * registers with EventBus, wires the click handlers and attaches two adapters. A refresh or reload
 * calls loadHomeData, which asks for the home layout and the hot search words. The home reply
 * rebuilds a map of bodies by style and requests the first product page for style 6, and each
 * product reply fills or extends the list and moves the paging cursor. Scrolling switches the
 * title bar between two layouts, and onDetach unregisters and stops the hot word cycle.
 */
package com.dranerel.android.template.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanHomeMain;
import com.dranerel.android.template.bean.BeanMainRebateInfo;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductSearchHotSearch;
import com.dranerel.android.template.bean.BeanRefreshHomeData;
import com.dranerel.android.template.bean.BeanThemeTopSkin;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.fragment.MainView;
import com.dranerel.android.template.home.view.adapter.ProductItemBinder;
import com.dranerel.android.template.home.widget.RebateEntryView;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.rebate.HomeMainBodyDelegate;
import com.dranerel.android.template.user.activity.TemplateMessageCentreActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.api.service.RebateHomeService;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.main_moudle.MainViewMoudle;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OptimizeMainView extends ApView {

    /**
     * Takes MainView's simple name, not this class's; it tags the hot search request and is
     * checked again in onEvent(BeanProductSearchHotSearch), so only replies carrying this tag are
     * used.
     */
    private static final String TAG = MainView.class.getSimpleName();
    private TextView searchTV;

    private View titleView;
    private ImageView notifyBtn, distBtn, searchIV, logoIV, searchRightIV;
    private LinearLayout searchView;
    private RelativeLayout searchRightRL;
    private EmptyView emptyView;
    private MainViewMoudle moudleView;
    private ProductItemBinder mainAdapter;
    private HomeMainBodyDelegate rebateAdapter;

    private RebateEntryView bottomRebateView;

    /**
     * Starts false; switchStatus only acts when the requested state differs, so the first scroll
     * with a small offset flips the bar into the normal layout.
     */
    private boolean isNormalStatus = false;
    /**
     * Maps pageStyleId to its body, rebuilt from each home reply; loadMoreProducts reads key 6
     * from it.
     */
    private SparseArray<HomeMainBodyBean> bodyByStyle = new SparseArray<>();
    /**
     * Paging cursor for the product list: 0 means the next product reply replaces the adapter
     * items, any other value means it appends them.
     */
    private int startNum = 0;
    private int pageSize = 10;

    /**
     * Created lazily on the first non-empty word list and reused afterwards; message 0 drives the
     * rotating search hint.
     */
    private Handler hotSearchHandler;
    private String[] hotSearchWords;
    private int hotSearchIndex = 0;

    public OptimizeMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.optimize_main_view);
        // Must come before any request is sent so the replies reach the onEvent methods; onDetach
        // undoes it.
        EventBus.getDefault().register(this);
        initViews();
        initMoudleView();
    }

    public OptimizeMainView(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        // Sets the first visibility from the rebate flag only; refreshDistButtons later also takes
        // login into account.
        if (AppPrefs.isRebate()) {
            findViewById(R.id.distBtn).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.distBtn).setVisibility(INVISIBLE);
        }
        findViewById(R.id.distBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "FROM_B2C");
                intent.putExtra("EXTRA_PTAG", "13013.5.1");
                context.startActivity(intent);
                // Called straight after startActivity so the flip animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });
        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                // Passes whatever the search box shows now, either the current hot word or the
                // placeholder text.
                intent.putExtra("EXTRA_HOT_SEARCH", searchTV.getText().toString());
                intent.putExtra("EXTRA_PTAG", "13013.4.1");
                context.startActivity(intent);
            }
        });
        findViewById(R.id.notifyBtnRL).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The report is sent before the login check, so it fires whether or not the user
                // is logged in.
                Report.getInstance().report("11013.1.1 ", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    Intent intent_message = new Intent(context, TemplateMessageCentreActivity.class);
                    context.startActivity(intent_message);
                } else {
                    // Needs the view to be created with an Activity context for this cast.
                    NavigationHelper.showLoginDialog((Activity) context);
                }
            }
        });

        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moudleView != null)
                    moudleView.scrollToTop();
            }
        });

        notifyBtn = (ImageView) findViewById(R.id.notifyBtn);
        distBtn = (ImageView) findViewById(R.id.distBtn);
        searchIV = (ImageView) findViewById(R.id.searchIV);
        searchTV = (TextView) findViewById(R.id.searchTV);
        logoIV = (ImageView) findViewById(R.id.logoIV);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        distBtn = (ImageView) findViewById(R.id.distBtn);
        searchRightIV = (ImageView) findViewById(R.id.searchRightIV);
        searchRightRL = (RelativeLayout) findViewById(R.id.searchRightRL);
        // Opens the same search screen as the search box but without a hot word extra.
        searchRightRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                intent.putExtra("EXTRA_PTAG", "13013.4.1");
                context.startActivity(intent);
            }
        });
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // A reload retries the whole home load, not just the product page.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadHomeData();
            }
        });

        // Wraps the bottomRebateRL layout; it is filled only when a BeanMainRebateInfo event
        // arrives.
        bottomRebateView = new RebateEntryView(context, findViewById(R.id.bottomRebateRL));

    }

    private void initMoudleView() {
        moudleView = (MainViewMoudle) findViewById(R.id.moudleView);
        moudleView.setOnEventListener(new MainViewMoudle.OnEventListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }

            @Override
            public void onLoadMore() {
                loadMoreProducts();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // y is the list's vertical scroll offset in pixels; below 127 the bar is in the
                // normal layout, so y = 100 shows the logo and y = 300 shows the full search box.
                int y = recyclerView.computeVerticalScrollOffset();
                boolean isNoraml = y < 127;
                switchStatus(isNoraml);
                int version = AppPrefs.getThemeVersion();
                if (version == 0) {
                    if (y < 255)
                        titleView.setBackgroundColor(getResources().getColor(R.color.white));
                    else
                        titleView.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // the back-to-top button only shows once the list has scrolled far enough
                if (y < 2048) {
                    // Visibility changes only when the state differs; for example y = 2048 shows
                    // the button and y = 2047 hides it.
                    if (findViewById(R.id.backTopBtn).getVisibility() == VISIBLE) {
                        findViewById(R.id.backTopBtn).setVisibility(GONE);
                    }
                } else {
                    if (findViewById(R.id.backTopBtn).getVisibility() == GONE) {
                        findViewById(R.id.backTopBtn).setVisibility(VISIBLE);
                    }
                }
            }
        });
        mainAdapter = new ProductItemBinder(getContext());

        // The rebate delegate wraps the product binder; headers go to the delegate and product
        // items go to the binder.
        rebateAdapter = new HomeMainBodyDelegate(mainAdapter, getContext());
        moudleView.setItemAdapter(mainAdapter, rebateAdapter);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void switchStatus(boolean isNormal) {
        // Skips the work when the state is unchanged, so the fade is not restarted on every scroll
        // callback.
        if (isNormalStatus != isNormal) {
            Logger.d("change status");
            if (isNormal) {
                logoIV.setVisibility(VISIBLE);
                // Clears any running fade before the search box is hidden.
                searchView.setAnimation(null);
                searchView.setVisibility(GONE);
                searchRightRL.setVisibility(VISIBLE);
                isNormalStatus = true;
            } else {
                logoIV.setVisibility(GONE);
                searchView.setVisibility(VISIBLE);
                // The search box fades in from 0.1 to full opacity over 1.5 seconds each time it
                // appears.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
                alphaAnimation.setDuration(1500);
                searchView.setAnimation(alphaAnimation);
                searchRightRL.setVisibility(GONE);
                isNormalStatus = false;
            }
        }

    }

    /**
     * A logged-in rebate user sees the distribution button and not the notification button; any
     * other user sees only the notification button.
     */
    public void refreshDistButtons() {
        if (context != null) {
            Logger.d("mess", "isRebate:" + AppPrefs.isRebate());
            if (AppPrefs.isLogined()) {
                if (AppPrefs.isRebate()) {
                    findViewById(R.id.distBtn).setVisibility(VISIBLE);
                    findViewById(R.id.distBtnRL).setVisibility(VISIBLE);
                    findViewById(R.id.notifyBtnRL).setVisibility(GONE);
                } else {
                    findViewById(R.id.distBtn).setVisibility(GONE);
                    findViewById(R.id.distBtnRL).setVisibility(GONE);
                    findViewById(R.id.notifyBtnRL).setVisibility(VISIBLE);
                }
            } else {
                findViewById(R.id.distBtn).setVisibility(GONE);
                findViewById(R.id.distBtnRL).setVisibility(GONE);
                findViewById(R.id.notifyBtnRL).setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refreshDistButtons();
        // The reply arrives as a BeanMainRebateInfo event and is passed to the bottom rebate view.
        RebateHomeService.initService().getMainRebateInfo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        if (hotSearchHandler != null) {
            // Each hot word message posts the next one, so removing message 0 ends the five-second
            // loop.
            hotSearchHandler.removeMessages(0);
        }
    }

    private void loadHomeData() {
        // The two requests run independently; their replies arrive as BeanHomeMain and
        // BeanProductSearchHotSearch.
        HomeApi.initService().getHomeMain();
        ProductRequest.getInstance().getHotSearchWithExtra(0, TAG);
    }

    private void loadMoreProducts() {
        // Relies on the last home reply having a style-6 body with at least one entry. It sends
        // the current startNum so the next page follows the last one, and hashCode() tags the
        // request so only this instance accepts the reply.
        HomeApi.initService().getProductListWithExtra(bodyByStyle.get(6).list.get(0).activityId, startNum, pageSize, hashCode());
    }

    public void onEvent(BeanProductSearchHotSearch bean) {
        if (bean != null && bean.isEquals(TAG)) {
            if (bean.isSuccessCode()) {
                startHotSearch(bean.data);
            }
        }
    }

    /**
     * Bodies are keyed by pageStyleId, so a later body with the same style replaces an earlier
     * one; the map is rebuilt from each response. The style-6 body drives the product
     * list, and startNum is reset to 0 so its first page replaces the adapter data instead of
     * appending.
     */
    public synchronized void onEvent(BeanHomeMain bean) {
        // Ends the pull-to-refresh indicator first, whatever the outcome.
        moudleView.refreshComplete();
        if (bean.isSuccessCode() && bean.data != null) {
            emptyView.finishLoading(true);

            // The delegate gets the full body list, including bodies that later share a style key.
            rebateAdapter.setHeaders(bean.data.list);

            bodyByStyle.clear();
            for (HomeMainBodyBean body : bean.data.list) {
                bodyByStyle.put(body.pageStyleId, body);
            }
            HomeMainBodyBean body = bodyByStyle.get(6);
            if (body != null) {
                mainAdapter.setPTag(body.pprd);
                startNum = 0;
                // Same request as loadMoreProducts, but with startNum set to 0 so it starts from
                // the first page.
                HomeApi.initService().getProductListWithExtra(body.list.get(0).activityId, startNum, pageSize, hashCode());
            } else {
                // With no style-6 body there is no product list, so load-more is turned off.
                moudleView.setHasMore(false);
            }
        } else {
            // On failure or missing data the empty view shows the server's description.
            emptyView.showError(bean.desc);
        }
    }

    public void onEvent(BeanProductList bean) {
        // Ignores product replies tagged for any other instance.
        if (bean.isEquals(this.hashCode())) {
            if (bean.isSuccessCode()) {

                // A full page means more may follow: with pageSize 10, a reply of 10 items keeps
                // load-more on and a reply of 7 turns it off.
                if (bean.data.list.size() >= pageSize) {
                    moudleView.setHasMore(true);
                } else {
                    moudleView.setHasMore(false);
                }

                if (startNum == 0) {
                    mainAdapter.setItems(bean.data.list);
                } else {
                    mainAdapter.addItems(bean.data.list);
                }

                // The next cursor comes from the server rather than being counted locally.
                startNum = bean.data.startNum;

                moudleView.refreshAdapter();
            } else {
                moudleView.setHasMore(false);
                // A failed page stops further loading; the toast shows only when the server sent a
                // description.
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.show(context, bean.desc);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(BeanThemeTopSkin bean) {
        int version = AppPrefs.getThemeVersion();
        List<Bitmap> bitmaps = bean.bitmapList;
        if (bitmaps == null || bitmaps.size() != 6 || version == 0) return;
        distBtn.setImageBitmap(bitmaps.get(0));
        logoIV.setImageBitmap(bitmaps.get(1));
        searchRightIV.setImageBitmap(bitmaps.get(2));
        searchIV.setImageBitmap(bitmaps.get(3));
        searchView.setBackground(new BitmapDrawable(getResources(), bitmaps.get(4)));
        notifyBtn.setImageBitmap(bitmaps.get(5));
        titleView.setBackgroundColor(Color.parseColor("#" + bean.topBackGround));
    }

    // cycles through the hot search words in the search box every five seconds
    private void startHotSearch(final String[] hotsearch) {
        // Cancels any pending cycle and restarts the index so a new list begins from its first
        // word.
        if (hotSearchHandler != null) {
            hotSearchHandler.removeMessages(0);
            hotSearchIndex = 0;
        }

        if (hotsearch == null || hotsearch.length <= 0) {
            // A null or empty list shows the placeholder hint, and no new cycle is started.
            searchTV.setText(R.string.please_input_product_name);
        } else {
            hotSearchWords = hotsearch;
            if (hotSearchHandler == null) {
                hotSearchHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Shows the current word, then moves the index on and wraps to the start;
                        // with three words the index goes 0, 1, 2, 0 and the step repeats every
                        // 5000 ms.
                        searchTV.setText(hotSearchWords[hotSearchIndex]);
                        hotSearchIndex = (hotSearchIndex >= hotSearchWords.length - 1) ? 0 : hotSearchIndex + 1;
                        hotSearchHandler.sendEmptyMessageDelayed(0, 5000);
                    }
                };
            }
            // Shows the first word at once instead of waiting five seconds.
            hotSearchHandler.sendEmptyMessage(0);
        }
    }

    public void onEvent(BeanRefreshHomeData bean) {
        if (moudleView != null) {
            // Asks the list module to refresh itself.
            moudleView.autoRefresh();
        }
    }

    public void onEvent(BeanMainRebateInfo bean) {
        if (bottomRebateView != null)
            bottomRebateView.bindRebateInfo(bean);
    }

}
