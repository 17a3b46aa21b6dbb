/*
 * Builds a home screen as a pull-to-refresh list with a title bar whose search box, logo and
 * buttons react to scrolling, login state and theme skins. Construction inflates the layout and
 * registers on the EventBus. The one-argument constructor then binds the views, wires the list and
 * schedules an automatic refresh 100 ms later. A refresh sends the home-page and hot-search
 * requests. Their results come back as beans through the onEvent methods, which fill
 * HomeMainAdapter through the wrapping HeaderRecyclerAdapter and patch single rows. onDetach
 * unregisters from the bus and stops the hot-word rotation.
 */
package com.dranerel.android.template.home.fragment;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.helper.NavigationHelper;
import com.dranerel.android.template.bean.BeanHomeMain;
import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.BeanProductSearchHotSearch;
import com.dranerel.android.template.bean.BeanThemeTopSkin;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.home.adapter.HomeMainAdapter;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.user.activity.TemplateMessageCentreActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MainView extends ApView {
    /**
     * Value that an incoming BeanProductList's extra must carry for onEvent to treat it as a
     * product-list page; any other extra is ignored.
     */
    public static final int TYPE_PRODUCT_LIST = 0;
    private static final String TAG = MainView.class.getSimpleName();

    private PtrClassicFrameLayout ptrFrameLayout;

    private RecyclerView recyclerView;
    private HeaderRecyclerAdapter headerAdapter;
    private HomeMainAdapter homeAdapter;

    /**
     * Last state passed to setTitleStatus: true shows the logo and the right-hand search entry,
     * false shows the full search box. It starts false, so the first scroll event near the top
     * switches to the logo layout.
     */
    private boolean isStatusNormal = false;
    private RelativeLayout searchRightLayout;
    private View titleView;

    private ImageView notifyBtn;
    private ImageView distBtn;
    private ImageView searchIcon;
    private TextView searchText;
    private LinearLayout searchView;
    private ImageView logoIcon;
    private ImageView searchRightIcon;

    /**
     * A page with at least this many products keeps loading more enabled; a shorter page is taken
     * as the last one.
     */
    private int pageSize = 10;

    /**
     * Created lazily by showHotSearch and then reused; message what 0 drives the hot-word
     * rotation.
     */
    private Handler hotSearchHandler;
    /**
     * Index of the next word the rotation will show; reset to 0 when a new word list arrives.
     */
    private int hotSearchIndex = 0;
    private String[] hotSearchWords;

    /**
     * Only inflates the layout and registers for events; view binding, list setup and refresh
     * setup run only in the one-argument constructor.
     */
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.t_main_view);
        // Registering here lets the onEvent handlers fire from the first request on; the matching
        // unregister is in onDetach.
        EventBus.getDefault().register(this);
    }

    /**
     * Chains first so the layout exists before the findViewById calls. initViews runs before the
     * list is set up because the scroll listener uses titleView, logoIcon and the search views
     * bound there.
     */
    public MainView(Context context) {
        this(context, null);
        initViews();
        initRecyclerView();
        initRefresh();

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.mainRV);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        homeAdapter = new HomeMainAdapter();
        // The RecyclerView is given the wrapper rather than the home adapter, so onLoadMore comes
        // from the wrapper and data changes are announced through headerAdapter.
        headerAdapter = new HeaderRecyclerAdapter(homeAdapter);

        headerAdapter.setContext(context);
        headerAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (homeAdapter != null) {
                    homeAdapter.loadMoreProducts();
                }
            }
        });

        recyclerView.setAdapter(headerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The offset is read again on every scroll callback, so the thresholds below act
                // on absolute position, not on dy. Below 127 the title shows the logo layout, and
                // from 127 on the search box: an offset of 100 gives setTitleStatus(true), and 300
                // gives false.
                int currentY = recyclerView.computeVerticalScrollOffset();

                boolean isNoraml;

                if (currentY < 127) {
                    isNoraml = true;
                } else {
                    isNoraml = false;
                }

                setTitleStatus(isNoraml);
                // titleView's background is set here only for theme version 0; other versions get
                // their colour from onEventMainThread(BeanThemeTopSkin).
                int version = AppPrefs.getThemeVersion();
                if (version == 0) {
                    if (currentY < 255) {
                        titleView.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        titleView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }

                // Back-to-top appears from offset 2048 on and hides below it. The visibility
                // checks avoid setting the same state again on every scroll frame.
                if (currentY < 2048) {
                    if (findViewById(R.id.backTopBtn).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.backTopBtn).setVisibility(View.GONE);
                    }
                } else {
                    if (findViewById(R.id.backTopBtn).getVisibility() == View.GONE) {
                        findViewById(R.id.backTopBtn).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initRefresh() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        // header
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameLayout);
        // onRefreshBegin starts both requests. The header is closed again only in
        // onEvent(BeanHomeMain), not when the hot-search answer arrives.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the content argument, so a pull starts a
                // refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header.getView());
        ptrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());
        // refresh action
        ptrFrameLayout.setPullToRefresh(false);
        // With pull-to-refresh off, the library refreshes on release past the threshold; keeping
        // the header shows progress until refreshComplete.
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // The first data load goes through autoRefresh, which shows the header and calls
        // onRefreshBegin just as a manual pull does. Posting it 100 ms later lets construction
        // finish first.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initViews() {
        titleView = findViewById(R.id.titleView);
        // Rebate users see the distribution button; otherwise it is INVISIBLE and keeps its space
        // until updateDistButtons sets GONE.
        if (AppPrefs.isRebate()) {
            findViewById(R.id.distBtn).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.distBtn).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.distBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "FROM_B2C");
                intent.putExtra("EXTRA_PTAG", "13013.5.1");
                context.startActivity(intent);
                // Called right after startActivity so the flip animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });

        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_message = new Intent(context, ProductSearchResultActivity.class);
                intent_message.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                // Passes whichever hot word the rotation currently shows, or the placeholder text,
                // to the search screen.
                intent_message.putExtra("EXTRA_HOT_SEARCH", searchText.getText().toString());
                intent_message.putExtra("EXTRA_PTAG", "13013.4.1");
                context.startActivity(intent_message);
            }
        });


        findViewById(R.id.notifyBtnRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11013.1.1 ", AppPrefs.getUin());
                if (AppPrefs.isLogined()) {
                    Intent intent_message = new Intent(context, TemplateMessageCentreActivity.class);
                    context.startActivity(intent_message);
                } else {
                    // The cast assumes this view was built with an Activity context.
                    NavigationHelper.showLoginDialog((Activity) context);
                }
            }
        });

        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    // Jumps without animation; the next onScrolled hides the button again once the
                    // offset drops below 2048.
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        notifyBtn = (ImageView) findViewById(R.id.notifyBtn);
        distBtn = (ImageView) findViewById(R.id.distBtn);
        searchIcon = (ImageView) findViewById(R.id.searchIV);
        searchText = (TextView) findViewById(R.id.searchTV);
        logoIcon = (ImageView) findViewById(R.id.logoIV);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        distBtn = (ImageView) findViewById(R.id.distBtn);
        searchRightIcon = (ImageView) findViewById(R.id.searchRightIV);
        searchRightLayout = (RelativeLayout) findViewById(R.id.searchRightRL);

        // Unlike the full search box, this entry sends no EXTRA_HOT_SEARCH.
        searchRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_message = new Intent(context, ProductSearchResultActivity.class);
                intent_message.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
                intent_message.putExtra("EXTRA_PTAG", "13013.4.1");
                context.startActivity(intent_message);
            }
        });

    }

    /**
     * Logged-in rebate users get the distribution entry and lose the notification entry; everyone
     * else gets the reverse. onCreate calls this so the bar matches the current login state.
     */
    public void updateDistButtons() {
        if (context == null) {
            return;
        }

        if (AppPrefs.isLogined()) {
            if (AppPrefs.isRebate()) {
                findViewById(R.id.distBtn).setVisibility(View.VISIBLE);
                findViewById(R.id.distBtnRL).setVisibility(View.VISIBLE);
                findViewById(R.id.notifyBtnRL).setVisibility(View.GONE);
            } else {
                findViewById(R.id.distBtn).setVisibility(View.GONE);
                findViewById(R.id.distBtnRL).setVisibility(View.GONE);
                findViewById(R.id.notifyBtnRL).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.distBtn).setVisibility(View.GONE);
            findViewById(R.id.distBtnRL).setVisibility(View.GONE);
            findViewById(R.id.notifyBtnRL).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both requests answer asynchronously through the EventBus. TAG goes along as the extra so
     * onEvent(BeanProductSearchHotSearch) can filter answers with isEquals(TAG).
     */
    private void refreshData() {
        HomeApi.initService().getHomeMain();
        ProductRequest.getInstance().getHotSearchWithExtra(0, TAG);
    }

    /**
     * Answer to getHomeMain. Ends the refresh animation whether or not the call succeeded. On
     * success it replaces the adapter's rows and re-enables loading more; on failure the old rows
     * stay and a non-empty desc is shown as a toast.
     */
    public synchronized void onEvent(BeanHomeMain bean) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        if (bean.isSuccessCode() && bean.data != null) {
            homeAdapter.setBeans(bean.data.list);

            headerAdapter.notifyDataSetChanged();
            headerAdapter.setLoadMoreEnabled(true);
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    public void onEvent(BeanProductSearchHotSearch bean) {
        if (bean != null && bean.isEquals(TAG)) {
            if (bean.isSuccessCode()) {
                showHotSearch(bean.data);
            }
        }
    }

    /**
     * extra is cast to int; if that cast throws, extra stays -1 and the event is ignored. For
     * extra 0, a full page keeps load-more on: with pageSize 10, a page of 10 enables it and a
     * page of 7 disables it. The products are appended at startNum.
     */
    public void onEvent(BeanProductList bean) {
        int extra = -1;
        try {
            extra = (int) bean.extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extra == TYPE_PRODUCT_LIST) {
            if (bean.isSuccessCode()) {
                if (bean.data.list.size() >= pageSize) {
                    headerAdapter.setLoadMoreEnabled(true);
                } else {
                    headerAdapter.setLoadMoreEnabled(false);
                }

                homeAdapter.appendProducts(bean.data.list, bean.data.startNum);
                headerAdapter.notifyDataSetChanged();
            } else {
                headerAdapter.setLoadMoreEnabled(false);
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.show(context, bean.desc);
                }
            }
        }
    }

    /**
     * bean.extra is the index of the row to update in the adapter's bean list, and that row must
     * be a HomeMainBodyBean. An empty product list leaves the row unchanged.
     */
    public void onEvent(BeanProductMainList bean) {
        if (bean.isSuccessCode()) {
            if (!bean.data.list.isEmpty()) {
                ((HomeMainBodyBean) homeAdapter.getBeans().get((int) bean.extra)).productList = bean.data.list;
                headerAdapter.notifyDataSetChanged();
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * Stores the whole bean as the seckill product of the row at index extra, with the same index
     * and type precondition as the handler above.
     */
    public void onEvent(BeanHomeSeckillActivity bean) {
        if (bean.isSuccessCode()) {
            ((HomeMainBodyBean) homeAdapter.getBeans().get((int) bean.extra)).seckillProduct = bean;
            headerAdapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTitleStatus(boolean status) {
        // Acts only when the state changes, so the 1500 ms fade-in starts once per switch rather
        // than on every scroll frame. Showing the logo clears any running animation before it
        // hides the search box.
        if (isStatusNormal != status) {
            Logger.d("change status");
            if (status) {
                logoIcon.setVisibility(View.VISIBLE);
                searchView.setAnimation(null);
                searchView.setVisibility(View.GONE);
                searchRightLayout.setVisibility(View.VISIBLE);
                isStatusNormal = true;
            } else {
                logoIcon.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
                alpha.setDuration(1500);
                searchView.setAnimation(alpha);
                searchRightLayout.setVisibility(View.GONE);
                isStatusNormal = false;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateDistButtons();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing pending message 0 ends the hot-word loop, which otherwise posts itself again
        // every 5000 ms.
        EventBus.getDefault().unregister(this);
        if (hotSearchHandler != null) {
            hotSearchHandler.removeMessages(0);
        }
    }

    /**
     * Rotates the hot search words in the search box every five seconds.
     */
    private void showHotSearch(String[] hotsearch) {
        // Cancels a running rotation and starts again from the first word, so two lists never
        // cycle at once.
        if (hotSearchHandler != null) {
            hotSearchHandler.removeMessages(0);
            hotSearchIndex = 0;
        }

        // For a null or empty list the rotation stays stopped and the box shows the placeholder
        // string.
        if (hotsearch == null || hotsearch.length <= 0) {
            searchText.setText(R.string.please_input_product_name);
            return;
        }

        hotSearchWords = hotsearch;

        if (hotSearchHandler == null) {

            // The no-argument Handler binds to the looper of the thread that makes this first
            // call.
            hotSearchHandler = new Handler() {
                public void handleMessage(Message msg) {
                    searchText.setText(hotSearchWords[hotSearchIndex]);
                    // Wraps after the last word: with three words the index goes 0, 1, 2, 0. Each
                    // message schedules the next one, which forms the loop.
                    hotSearchIndex = hotSearchIndex >= hotSearchWords.length - 1 ? 0 : hotSearchIndex + 1;
                    hotSearchHandler.sendEmptyMessageDelayed(0, 5000);
                }
            };
        }

        // Shows the first word at once; later words follow on the delayed messages.
        hotSearchHandler.sendEmptyMessage(0);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(BeanThemeTopSkin bean) {
        int version = AppPrefs.getThemeVersion();
        List<Bitmap> bitmapList = bean.bitmapList;
        if (bitmapList != null && bitmapList.size() == 6 && version != 0) {
            distBtn.setImageBitmap(bitmapList.get(0));
            logoIcon.setImageBitmap(bitmapList.get(1));
            searchRightIcon.setImageBitmap(bitmapList.get(2));
            searchIcon.setImageBitmap(bitmapList.get(3));
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapList.get(4));
            searchView.setBackground(drawable);
            notifyBtn.setImageBitmap(bitmapList.get(5));
            // topBackGround must be hex digits without the leading '#', which is added here for
            // Color.parseColor. A bad value makes parseColor throw IllegalArgumentException.
            titleView.setBackgroundColor(Color.parseColor("#" + bean.topBackGround));
        }
    }
}
