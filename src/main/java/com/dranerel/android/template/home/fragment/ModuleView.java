/*
 * Shows one home-page module as a pull-to-refresh list, reusing the home layout with its title bar
 * hidden. The type given to the constructor picks the module name: TYPE_ONE loads DUTY_FEE and
 * every other type loads DIRECT_MAIL. The one-argument and type constructors bind views, wire
 * HomeMainAdapter2 through HeaderRecyclerAdapter and trigger an automatic refresh after 100 ms.
 * Results come back through the EventBus onEvent methods, and onDetach unregisters from the bus.
 */
package com.dranerel.android.template.home.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanModele;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.adapter.HomeMainAdapter2;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.util.ImageLoader2;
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

import java.util.ArrayList;
import java.util.List;

public class ModuleView extends ApView {
    private static final String TAG = ModuleView.class.getSimpleName();

    /**
     * Only TYPE_ONE is tested in requestModule, so TYPE_ZERO and TYPE_TWO behave alike there.
     * TYPE_ZERO is also the extra value that marks a BeanProductList as this view's product page.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Module names sent to getModele.
     */
    public static final String DIRECT_MAIL = "direct_mail";
    public static final String DUTY_FEE = "duty_fee";

    private PtrClassicFrameLayout ptrFrameLayout;

    private RecyclerView recyclerView;
    private HeaderRecyclerAdapter headerAdapter;
    private HomeMainAdapter2 moduleAdapter;

    private View titleView;

    private ImageView notifyTagIcon;
    private ImageView logoIcon;

    private int moduleType = TYPE_ZERO;

    private boolean isLoaded = false;
    /**
     * Public so callers can read which module was last requested; it is null until the first
     * refresh starts.
     */
    public String moduleName;
    private int pageStart = 0;

    /**
     * Holds the last non-empty product page. It stays the empty starting list until such a page
     * arrives, and onEvent(BeanProductMainList) checks that to turn loading more off.
     */
    private List<ProductItem> productList = new ArrayList<>();

    private final ImageLoader2 dataStore;

    /**
     * Only inflates the shared layout, registers for events and creates dataStore; views, list and
     * refresh are set up in the other constructors.
     */
    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.t_main_view);
        EventBus.getDefault().register(this);
        dataStore = new ImageLoader2();
    }

    public ModuleView(Context context) {
        this(context, (AttributeSet) null);
        initViews();
        initRecyclerView();
        initRefresh();
    }

    public ModuleView(Context context, int type) {
        this(context, (AttributeSet) null);
        // Assigned after chaining but before initRefresh, so the deferred first refresh already
        // requests the right module.
        moduleType = type;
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

        moduleAdapter = new HomeMainAdapter2();
        headerAdapter = new HeaderRecyclerAdapter(moduleAdapter);
        headerAdapter.setContext(context);
        headerAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (moduleAdapter != null) {
                    moduleAdapter.loadMore();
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

                int currentY = recyclerView.computeVerticalScrollOffset();

                // Same back-to-top rule as the home view: visible from scroll offset 2048, hidden
                // below it. There are no title-bar changes because the title is hidden.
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
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestModule();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only while the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header.getView());
        ptrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());
        // refresh action
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // The first load runs through autoRefresh, which calls onRefreshBegin and so
        // requestModule.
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
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });

        notifyTagIcon = (ImageView) findViewById(R.id.notifyTagIV);
        logoIcon = (ImageView) findViewById(R.id.logoIV);

        // With the title bar hidden, this view shows no logo, search or notification entries.
        titleView.setVisibility(View.GONE);
    }

    private void requestModule() {
        if (moduleType == TYPE_ONE) {
            // Any other type, TYPE_TWO for example, falls through to DIRECT_MAIL.
            moduleName = DUTY_FEE;
        } else {
            moduleName = DIRECT_MAIL;
        }
        HomeApi.initService().getModele(moduleName);
    }

    /**
     * Ends the refresh in every case. Success replaces the rows and re-enables loading more;
     * failure keeps the rows and shows a non-empty desc as a toast.
     */
    public synchronized void onEvent(BeanModele bean) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        if (bean.isSuccessCode() && bean.data != null) {
            moduleAdapter.setBeans(bean.data.list);
            headerAdapter.notifyDataSetChanged();
            headerAdapter.setLoadMoreEnabled(true);
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * A failed cast leaves extra at -1 and the event is dropped. For extra 0, a non-empty page
     * replaces productList, goes to setProductPage with its startNum and keeps load-more on. An
     * empty page or a failed call turns load-more off, whatever the page size.
     */
    public void onEvent(BeanProductList bean) {
        int extra = -1;
        try {
            extra = (int) bean.extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extra == TYPE_ZERO) {
            if (bean.isSuccessCode()) {
                if (!bean.data.list.isEmpty()) {
                    productList = bean.data.list;
                    moduleAdapter.setProductPage(bean.data.list, bean.data.startNum);

                    headerAdapter.notifyDataSetChanged();
                    headerAdapter.setLoadMoreEnabled(true);
                } else {
                    headerAdapter.setLoadMoreEnabled(false);
                }
            } else {
                headerAdapter.setLoadMoreEnabled(false);
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.show(context, bean.desc);
                }
            }
        }
    }

    /**
     * An empty list is ignored. If no non-empty BeanProductList page has arrived yet, productList
     * is still empty, so appending these products also turns loading more off.
     */
    public void onEvent(BeanProductMainList bean) {
        if (bean.isSuccessCode()) {
            if (!bean.data.list.isEmpty()) {
                moduleAdapter.appendProducts(bean.data.list);
                if(productList.isEmpty()){
                    headerAdapter.setLoadMoreEnabled(false);
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters so the bus no longer delivers results to this view once it is detached.
        EventBus.getDefault().unregister(this);
    }
}
