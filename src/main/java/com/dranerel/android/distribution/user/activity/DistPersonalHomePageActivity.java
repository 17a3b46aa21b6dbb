/*
 * Shows a user's personal page: a list header with avatar, name, constellation and counts,
 * followed by a paged list of shared essays that can be sorted by time or by reads. Requests go
 * out through DistIncomeApi with the current pageNo, sortType and userEid. Results come back as
 * EventBus events to onEvent, which fills the header on page 1 and appends rows on later pages.
 * Pull-to-refresh and the sort menu reload page 1, and the load-more footer asks for the next
 * page. As the header scrolls away, updateNavigation slides a copy of the title bar in from the
 * top. dispatchTouchEvent and the scroll listener then snap a half-shown bar fully in or out once
 * scrolling stops.
 */
package com.dranerel.android.distribution.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.android.module.product.activity.ProductDetailActivity;
import com.dranerel.android.module.product.activity.ShareActivity;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.PersonalHomePageBean;
import com.dranerel.lib.distribution.user.bean.SharePersonalHomePageBean;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DistPersonalHomePageActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Intent extra holding the eid of the user whose page is shown. onItemClick reuses this key to
     * pass an essay's content id to the preview screen.
     */
    public static final String EXTRA_EID = "EXTRA_EID";

    /**
     * Sort codes passed as they are to getPersonalHomePage; they also mark the selected entry in
     * the sort popup.
     */
    private static final int SORT_BY_TIME = 1;
    private static final int SORT_BY_READ = 2;

    /**
     * Base for scrollRatio, the milliseconds of snap animation per pixel, which is this value
     * divided by the title bar height.
     */
    public static final int SCROLL_DISTANCE = 400;


    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private View headerView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView constellationView;
    private TextView shareCountView;
    private TextView accessCountView;
    private View sortView;
    private TextView shareTitleView;
    private TextView navigationShareTitleView;
    private View titleLayout;
    private View navigationLayout;
    private View navigationTitleLayout;
    private View navigationSortView;
    private View contentLayout;

    private View backButton;
    private View shareButton;

    private View navigationBackButton;
    private View navigationShareButton;
    private View backTopButton;

    private View distShareButton;

    /**
     * Created on first use in showSortPopup and reused afterwards; popupOffset is the x offset
     * applied every time it is shown.
     */
    private PopupWindow sortPopup;
    private int popupOffset;

    private View timeSortView;
    private View readSortView;

    private PersonalHomePageBean pageBean;

    /**
     * Page number sent with the next request. loadFirstPage resets it to 1, and each load-more
     * raises it by one.
     */
    private int pageNo = 1;
    private int sortType = SORT_BY_TIME;
    /**
     * "0" means viewing one's own page. onCreate falls back to it when the extra is missing or
     * empty, and onEvent and onItemClick then treat the viewer as the owner.
     */
    private String userEid = "0";
    /**
     * Stays 0 until the first updateNavigation call, which uses this as the signal to read the
     * title height and derive the values below.
     */
    private int titleHeight = 0;
    private int scrollThreshold = 0;

    /**
     * True while the navigation bar is only partly slid in; this is the only state
     * autoScrollNavigation acts on.
     */
    private boolean isNavigationMoving = false;
    /**
     * Current Y translation of the navigation bar, from -titleHeight (hidden) to 0 (fully shown).
     */
    private int navigationTranslation = 0;
    /**
     * Cleared while sortList scrolls the list itself, so that onScroll does not move the
     * navigation bar. It is set again 10 ms after the list goes idle.
     */
    private boolean canAutoScroll = true;
    private float scrollRatio = 1f;

    /**
     * Set by dispatchTouchEvent when a touch ends away from where it began, and cleared when the
     * list goes idle, so only a user drag triggers the snap.
     */
    private boolean touchMoved = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_personal_home_page);
        // Drops the window background so it is not drawn underneath the layout.
        getWindow().setBackgroundDrawable( null );

        if (getIntent().hasExtra(EXTRA_EID)) {
            userEid = getIntent().getStringExtra(EXTRA_EID);
        }
        // An eid extra that is present but empty is also turned into "0".
        userEid = TextUtils.isEmpty(userEid) ? "0" : userEid;

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration in onResume and removal in onDestroy mean page results are still handled
        // while the screen is paused.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initViews() {
        backButton = findViewById(R.id.distBackBtn);
        shareButton = findViewById(R.id.shareBtn);
        backTopButton = findViewById(R.id.backTopBtn);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);

        initRefreshLayout();
        initListView();

        navigationLayout = findViewById(R.id.navigationLL);
        navigationTitleLayout = findViewById(R.id.navigationTitleRL);
        navigationSortView = findViewById(R.id.navigationSortTV);
        navigationBackButton = findViewById(R.id.navigationBackBtn);
        navigationShareButton = findViewById(R.id.navigationShareBtn);
        contentLayout = findViewById(R.id.distRL);

        navigationSortView.setOnClickListener(this);
        navigationBackButton.setOnClickListener(this);
        navigationShareButton.setOnClickListener(this);

        shareTitleView = (TextView) findViewById(R.id.shareTitleTV);
        navigationShareTitleView = (TextView) findViewById(R.id.navigationShareTitleTV);

        distShareButton = findViewById(R.id.distShareBtn);
        distShareButton.setOnClickListener(this);
    }


    /**
     * Also runs from the refresh callback, so both pull-to-refresh and a sort change restart from
     * page 1 with the current sortType. The response arrives later in onEvent.
     */
    private void loadFirstPage() {
        pageNo = 1;
        DistIncomeApi.getInstance(getApplicationContext()).getPersonalHomePage(pageNo, sortType, userEid);
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

        final MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dipToPx(appContext, 15), 0, DensityUtil.dipToPx(appContext, 10));
        header.setPtrFrameLayout(refreshLayout);
        // Pinning keeps the list in place while the header is pulled down over it.
        refreshLayout.setPinContent(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list itself rather than the content view passed in, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // With pull-to-refresh off, a refresh starts when the pulled header is released, not as
        // soon as it has been pulled far enough.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first page is loaded through this delayed autoRefresh. The spinner shows during the
        // initial load, and onRefreshBegin sends the request.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void initListView() {
        headerView = LayoutInflater.from(appContext).inflate(R.layout.dist_personal_home_page_head_layout, null);
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.userAvatorDV);
        nameView = (TextView) headerView.findViewById(R.id.userNameTV);
        constellationView = (TextView) headerView.findViewById(R.id.constellationTV);
        shareCountView = (TextView) headerView.findViewById(R.id.shareCountTV);
        accessCountView = (TextView) headerView.findViewById(R.id.accessCountTV);
        sortView = headerView.findViewById(R.id.sortTV);
        titleLayout = headerView.findViewById(R.id.titleRL);
        sortView.setOnClickListener(this);

        adapter = new EssayAdapter(appContext);
        listView = (ListView) findViewById(R.id.productLV);
        // The header must be added before setAdapter, because older ListView versions reject
        // addHeaderView afterwards. Being a header, it shifts list positions by one, which
        // onItemClick handles through parent.getAdapter().
        listView.addHeaderView(headerView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // No footer loading view appears while page 1 loads, because the refresh header shows
        // progress then.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is advanced before the request, so successive footer loads ask for page
                // 2, 3 and so on.
                pageNo += 1;
                DistIncomeApi.getInstance(DistPersonalHomePageActivity.this).getPersonalHomePage(pageNo, sortType, userEid);
            }
        });

        listView.setOnItemClickListener(this);

        // The listener is set on the container, which passes the list's scroll events on.
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                // A drag that has ended and come to rest snaps a half-shown navigation bar.
                // touchMoved is cleared at once, so the list's own snap scroll, which also ends
                // idle, does not start another snap.
                if (touchMoved && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canAutoScroll) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoScrollNavigation();
                        }
                    }, 10);

                    touchMoved = false;
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Turns navigation updates back on once any scroll has stopped, including
                    // sortList's programmatic one.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canAutoScroll = true;
                        }
                    }, 10);

                    touchMoved = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header is position 0, so the back-to-top button appears only after the
                // header and five essays have scrolled off.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 5 ? View.VISIBLE : View.GONE);

                if (canAutoScroll) {
                    updateNavigation();
                }
            }
        });

        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(this);
    }


    /**
     * refreshComplete runs first for every result, so the spinner stops even when the request
     * failed.
     */
    public synchronized void onEvent(PersonalHomePageBean bean) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

        if (bean.errCode == 0) {
            pageBean = bean;
            // Share buttons and the "my" list title appear for one's own page (eid "0") or when
            // the response marks the viewer as owner. Otherwise only the titles change and the
            // buttons keep their current visibility.
            if (userEid.equals("0") || bean.isOwner()) {
                shareButton.setVisibility(View.VISIBLE);
                navigationShareButton.setVisibility(View.VISIBLE);
                distShareButton.setVisibility(View.VISIBLE);
                shareTitleView.setText(R.string.dist_personal_home_page_share_list_my);
                navigationShareTitleView.setText(R.string.dist_personal_home_page_share_list_my);
            } else {
                shareTitleView.setText(R.string.dist_personal_home_page_share_list);
                navigationShareTitleView.setText(R.string.dist_personal_home_page_share_list);

            }
            // The page number in the response, not the local pageNo, decides whether this is a
            // fresh list. Page 1 clears the rows and rebinds the header.
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                bindHeader();
                // loadMoreFinish takes (emptyResult, hasMore). A first page keeps load-more
                // enabled and reports an empty result if it returned no rows.
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                // The count is taken before this page is added, so the page is added to it. For
                // example, with totalNum 25, 20 rows loaded and a page of 5 arriving, 25 rows are
                // reached and loading stops.
                if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    // Every row up to totalNum is now loaded, so the footer stops offering more.
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            // Rows are appended only after the load-more state is set, which is why the check
            // above adds the page size to the current count.
            adapter.addAll(bean.obj.list);
        } else {
            // On an error the footer is told the result was empty with nothing more to load, and a
            // network error toast is shown.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtils.show(appContext, getString(R.string.text_network_error));
            Logger.d("get ProductGetActList code = " + bean.errCode);
        }
    }

    public synchronized void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            // Each successful share is reported to the server.
            DistIncomeApi.getInstance(getApplicationContext()).reportShare();
        }
    }

    public synchronized void onEvent(SharePersonalHomePageBean bean) {
        if (bean.errCode == 0) {// 分享成功
        }
    }

    /**
     * Reads pageBean, so it runs only after a successful page-1 result. An empty nickname or
     * constellation falls back to a default string, and the share count shown is the list's
     * totalNum.
     */
    private void bindHeader() {
        ImageLoader.loadImage(avatarView, pageBean.obj.personal.headImgUrl);
        if (!TextUtils.isEmpty(pageBean.obj.personal.nickName)) {
            nameView.setText(pageBean.obj.personal.nickName);
        } else {
            nameView.setText(getString(R.string.dist_my_title_default));
        }
        constellationView.setText(TextUtils.isEmpty(pageBean.obj.personal.constellatory) ? getString(R.string.dist_personal_home_page_value_null) : pageBean.obj.personal.constellatory);
        shareCountView.setText("" + pageBean.obj.totalNum);
        accessCountView.setText("" + pageBean.obj.personal.viewcount);
    }


    @Override
    public void onClick(View v) {
        // Every click listener on this screen points here. The header and navigation copies of
        // each button share a branch.
        if (v == backButton || v == navigationBackButton) {
            finish();
        } else if (v == shareButton || v == navigationShareButton || v == distShareButton) {
            // The link is built from pageBean's g_chan and the share text from its nickname and
            // avatar, so this branch relies on a page having loaded.
            String url = "http://m.shop.example/rebate/rebateuser.html" +
                    "?g_chan=" + pageBean.obj.g_chan +
                    "&t_id=H_1000";
            Log.e("", url);
            ShareActivity.getInstance((Activity) appContext,appContext)
                    .showShareDialog(getString(R.string.dist_personal_home_page_share_title, pageBean.obj.personal.nickName),
                            getString(R.string.dist_personal_home_page_share_details),
                            pageBean.obj.personal.headImgUrl, url, true);
        } else if (v == backTopButton) {
            if (listView != null) {
                listView.setSelection(0);
            }
        } else if (v == sortView || v == navigationSortView) {
            // The second argument records whether the menu was opened from the navigation bar; it
            // is stored as each sort entry's tag.
            showSortPopup(v, v == navigationSortView);
        } else if (v == timeSortView) {
            // The tag is the Boolean set in showSortPopup, read back so sortList knows how to
            // reload.
            sortList(SORT_BY_TIME, (boolean) v.getTag());
        } else if (v == readSortView) {
            sortList(SORT_BY_READ, (boolean) v.getTag());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter wraps the essay adapter together with the header, so position
        // already counts the header. A tap on the header yields null and is ignored.
        PersonalHomePageBean.Essay essay = (PersonalHomePageBean.Essay) parent.getAdapter().getItem(position);
        if (essay != null) {
            // Type 1 opens product details in distribution mode; any other type opens the essay
            // preview.
            if (essay.type == 1) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", essay.contentid);
                intent.setClass(appContext, ProductDetailActivity.class);
                intent.putExtra("EXTRA_DIST", true);
                appContext.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_EID, essay.contentid);
                intent.putExtra("EXTRA_CAN_QUOTE", essay.can_quote);
                intent.putExtra("EXTRA_CHAN", pageBean.obj.g_chan);

                // Same owner rule as in onEvent.
                if (userEid.equals("0") || pageBean.isOwner()) {
                    intent.putExtra("EXTRA_ISOWNER", true);
                }
                intent.setClass(appContext, DistPreviewActivity.class);
                String enterAction = "ENTER_FROM_INCLUDE";
                // Essays with isOwner 1 open for re-editing; any other value keeps the include
                // action.
                if (essay.isOwner == 1) {
                    enterAction = "ENTER_FROM_REEDIT";
                } else if (essay.isOwner == 0) {
                    enterAction = "ENTER_FROM_INCLUDE";
                }
                intent.putExtra("EXTRA_ACTION", enterAction);

                String unitCommision = essay.unit_commission;
                // A null or empty commission is sent as an empty string.
                if (TextUtils.isEmpty(unitCommision)) {
                    unitCommision = "";
                }
                intent.putExtra("EXTRA_COMMISSION", unitCommision);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


    private void showSortPopup(View view, boolean isNavigation) {
        // The popup is built and measured only once. Later calls only refresh the selection and
        // the tags.
        if (sortPopup == null) {
            View contentView = View.inflate(this, R.layout.sort_pop_layout, null);
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_darker_gray));
            // The offset is derived from the header's sortView width, even when the popup is
            // anchored to the navigation copy. A popup 300 px wide with a sortView 100 px wide
            // gives -215, which puts the popup's right edge 15 px inside the anchor's right edge.
            popupOffset = contentView.getMeasuredWidth() - sortView.getWidth() + 15;
            popupOffset = -popupOffset;

            timeSortView = contentView.findViewById(R.id.timeSortTV);
            readSortView = contentView.findViewById(R.id.readSortTV);
            timeSortView.setOnClickListener(this);
            readSortView.setOnClickListener(this);
        }

        timeSortView.setSelected(sortType == SORT_BY_TIME);
        readSortView.setSelected(sortType == SORT_BY_READ);
        // Tagging both entries tells onClick which sort control opened the menu.
        timeSortView.setTag(isNavigation);
        readSortView.setTag(isNavigation);

        sortPopup.showAsDropDown(view, popupOffset, 10);
    }

    private void sortList(int sort, boolean isNavigation) {
        sortPopup.dismiss();
        // A sort chosen from the navigation bar while a refresh is running is refused with a hint,
        // and sortType stays unchanged.
        if (refreshLayout.isRefreshing() && isNavigation) {
            ToastUtils.showRes(appContext, R.string.dist_personal_home_page_hint);
            return;
        }
        // While the navigation bar is shown, item 0's top is moved to -(headerHeight - navHeight).
        // That leaves navHeight px of header visible, so the header's bottom sits just below the
        // bar. canAutoScroll is turned off so onScroll leaves the bar alone during this scroll.
        if (navigationLayout.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= 11) {
                listView.smoothScrollToPositionFromTop(0, -headerView.getHeight() + navigationLayout.getHeight());
            } else {
                listView.setSelectionFromTop(0, -headerView.getHeight() + navigationLayout.getHeight());
            }
            canAutoScroll = false;
        }

        sortType = sort;

        // The navigation path uses autoRefresh, which shows the spinner and reaches loadFirstPage
        // through onRefreshBegin. The header path loads directly without the spinner.
        if (isNavigation) {
            refreshLayout.autoRefresh();
        } else {
            loadFirstPage();
        }
    }

    /**
     * Completes a half-finished slide. With titleHeight 100 and the bar at -30, an upward finger
     * move (scrollingDown) scrolls the list 30 px further to show the bar fully. Otherwise the
     * list scrolls back 70 px to hide it. The duration is scrollRatio ms per pixel.
     */
    private void autoScrollNavigation() {

        if (isNavigationMoving) {
            int distance = -(scrollingDown ? navigationTranslation : (titleHeight + navigationTranslation));
            listView.smoothScrollBy(distance, (int) (scrollRatio * Math.abs(distance)));
        }
    }


    private void updateNavigation() {
        // One-time setup. scrollRatio comes from int division, so a title height of 100 gives 4.
        // The bar starts sliding when the header's title row is two title heights from the top.
        if (titleHeight == 0) {
            titleHeight = getResources().getDimensionPixelOffset(R.dimen.common_height);
            navigationTranslation = -titleHeight;
            scrollRatio = SCROLL_DISTANCE / titleHeight;
            scrollThreshold = titleLayout.getTop() - titleHeight * 2;

            ViewHelper.setTranslationY(navigationLayout, -titleHeight);
        }

        // How far the header has scrolled up past the list's top.
        int top = -headerView.getTop();

        // Worked case: titleHeight 100 and a title row top of 500 give a threshold of 300. Up to
        // 300 px scrolled, the bar stays hidden at -100 and the content is not shifted.
        if (top <= scrollThreshold) {
            isNavigationMoving = false;
            navigationTranslation = -titleHeight;
            navigationLayout.setVisibility(View.GONE);
            navigationTitleLayout.setVisibility(View.GONE);

            ViewHelper.setTranslationY(navigationLayout, -titleHeight);
            ViewHelper.setTranslationY(contentLayout, 0);

        } else {
            navigationLayout.setVisibility(View.VISIBLE);

            // At 350 px scrolled, top becomes -50: the bar is half in and the content moves up 50.
            // From 400 px on, top is clamped to 0, the bar is fully in, the content moves up 100
            // and the bar's title row is shown.
            top = top - scrollThreshold - titleHeight;

            if (top > 0) {
                top = 0;
            }
            navigationTranslation = top;
            ViewHelper.setTranslationY(navigationLayout, top);

            ViewHelper.setTranslationY(contentLayout, -top - titleHeight);

            if (top == 0) {
                isNavigationMoving = false;
                navigationTitleLayout.setVisibility(View.VISIBLE);
            } else {
                isNavigationMoving = true;
                navigationTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    float touchDownY;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    boolean scrollingDown = true;


    /**
     * Records where a touch started. When the touch ends or is cancelled, records its direction
     * and whether it moved, for the snap logic. The event is then passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();

        } else if (MotionEvent.ACTION_UP == ev.getAction() ||
                MotionEvent.ACTION_CANCEL == ev.getAction()) {

            // True when the finger ends above where it started, so the list content has moved up.
            scrollingDown = touchDownY > ev.getY();


            if (touchDownY != ev.getY()) {
                touchMoved = true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The message depends on the essay type; both buttons only close the dialog.
     */
    private void showDeleteDialog(final PersonalHomePageBean.Essay essay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle(R.string.text_notify);
        builder.setMessage(essay.type == 1 ? R.string.cart_delete_desc : R.string.dist_text_delete_desc);
        builder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private EssayAdapter adapter;

    /**
     * Row adapter for essays. getItem is overridden so callers get a typed Essay.
     */
    public class EssayAdapter extends BaseListAdapter {

        public EssayAdapter(Context context) {
            super(context, R.layout.dist_personal_home_page_essay_item);
        }

        public PersonalHomePageBean.Essay getEssay(int index) {
            return (PersonalHomePageBean.Essay) super.getItem(index);
        }

        @Override
        public Object getItem(int index) {
            return getEssay(index);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item) {
            convertItem(viewHolder, (PersonalHomePageBean.Essay) item);
        }

        protected void convertItem(ViewHolder helper, PersonalHomePageBean.Essay essay) {
            helper.setText(R.id.titleTV, essay.title);
            // sharetime is read as milliseconds since the epoch and shown as year-month-day
            // hours:minutes:seconds.
            helper.setText(R.id.timeTV, dateFormat.format(new Date(essay.sharetime)));
            helper.setText(R.id.readCountTV, getString(R.string.dist_personal_home_page_read_count, essay.read_count));

            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.imageSDV);
            ImageLoader.loadImage(simpleDraweeView, essay.title_img);
        }
    }
}
