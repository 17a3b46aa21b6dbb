/*
 * Shows a user's page of shared content: a collapsing header with avatar, name and two counts, two
 * horizontal category strips, and a paged two-column list of shared products and essays. onCreate
 * reads the channel from the intent and asks DistUserApi for the profile and the categories. The
 * responses come back as onEvent calls, and the category response selects the first category and
 * requests the first page of the list. One category strip sits inside the list header and a copy
 * is pinned in the bar; updateHeaderAnimation switches between them as the list scrolls, and the
 * shared scrollOffset keeps their horizontal positions in step. When channel equals
 * AppPrefs.getUin(), an edit mode lets items be checked and deleted through a confirm dialog and
 * DistShareApi, and the current category is then reloaded.
 */
package com.dranerel.distribution.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.BeanDeleteSharedEssay;
import com.dranerel.distribution.bean.DistBeanPersonalHomeBase;
import com.dranerel.distribution.bean.DistBeanSharedCate;
import com.dranerel.distribution.bean.DistBeanSharedList;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.framework.api.service.DistShareApi;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own back, back-to-top, edit and share buttons in onClick, and the delete
 * confirmation in onDialogClick.
 */
public class DistPersonalHomePageActivity extends ApActivity implements View.OnClickListener, ConfirmDialog.DialogClickListener {
    private SimpleDraweeView barAvatarView;
    private TextView userNameView;
    private TextView shareCountView;
    private TextView accessCountView;
    private ListView productList;
    private FocusRecycleView headCateRecycler;
    private FocusRecycleView barCateRecycler;
    private View barCateLayout;
    private View headCateLayout;
    private View backButton;
    private View backTopButton;
    private Button shareButton;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView editTextView;
    private EssayAdapter essayAdapter;
    private DistBeanSharedCate cateBean;
    private String cateId;
    private View infoLayout;
    private View topLayout;
    private View headView;
    /**
     * Start offset for the next list request; 0 marks the first page, and after each successful
     * response it is replaced by the server's startNum.
     */
    private int pageStart = 0;
    /**
     * Read only by the delete handler, where a nonzero value together with a non-empty shareItems
     * lets the list be rebuilt locally instead of refetched.
     */
    private int pageNumber = 0;
    /**
     * Taken from EXTRA_EID, with a null or empty value becoming "0".
     */
    private String eid = "0";
    /**
     * Pixel size of the 55dp dimension; 0 means the header metrics below have not been measured
     * yet, so updateHeaderAnimation computes them on its first call.
     */
    private int dp55Px = 0;
    /**
     * Header geometry cached by updateHeaderAnimation: cateTopOffset is the header strip's top
     * minus two dp55Px, avatarTop is the header avatar's top, and the two factors turn scroll
     * distance into avatar scale and header alpha.
     */
    private int cateTopOffset = 0;
    private int baseTop = 0;
    private int avatarTop = 0;
    private float scaleFactor;
    private float alphaFactor;
    private View titleView;
    private View headLoadMoreView;
    private ImageView bgImageView;

    private CateAdapter headCateAdapter;
    private CateAdapter barCateAdapter;
    /**
     * Horizontal scroll in pixels shared by both category strips; the visible strip adds its dx,
     * and when it stops the other strip is scrolled to match.
     */
    private int scrollOffset;
    /**
     * Number of list entries received for the current category since its first page; while it is
     * zero, updateHeaderAnimation does not re-show the header category strip.
     */
    private int itemCount;

    private LinearLayoutManager headCateLayoutManager;
    private LinearLayoutManager barCateLayoutManager;

    private View emptyView;
    private TextView emptyTextView;

    /**
     * Items checked in edit mode, in the order they were tapped; their shareIds are joined into
     * the delete request.
     */
    private ArrayList<DistBeanSharedList.DistBeanSharedItem> selectedItems = new ArrayList<DistBeanSharedList.DistBeanSharedItem>();
    /**
     * Loses the deleted items on a successful delete and, when still non-empty with a nonzero
     * pageNumber, is used to rebuild the list.
     */
    private ArrayList<DistBeanSharedList.DistBeanSharedItem> shareItems = new ArrayList<DistBeanSharedList.DistBeanSharedItem>();
    private DistBeanPersonalHomeBase homeBean;

    /**
     * Built once by showDeleteDialog and reused; it carries the comma-joined shareIds until the
     * positive button is pressed.
     */
    ConfirmDialog dialog;

    private SimpleDraweeView headAvatarView;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");

    /**
     * Sent with each list request; a response with at least this many entries is treated as
     * possibly having more pages.
     */
    private int pageSize = 10;

    /**
     * Compared with each item's type: PRODUCT items show a price and open product details, and
     * every other type is handled as an essay.
     */
    private String productType = "PRODUCT";
    private String essayType = "ESSAY";

    /**
     * onCreate reads these same strings as literals, so the constant values and the literals must
     * stay equal.
     */
    public final static String EXTRA_G_CHAN_KEY = "EXTRA_G_CHAN";
    public final static String EXTRA_EID_KEY = "EXTRA_EID";
    /**
     * Sent with every user API call and compared with AppPrefs.getUin() to decide whether owner
     * controls are shown.
     */
    private String channel = "";

    /**
     * Reads the extras, builds the views, then fires the profile and category requests; their
     * results arrive later as onEvent calls, and the category result starts the first list page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_personal_home_page2);
        getWindow().setBackgroundDrawable(null);//解决背景过渡绘制的问题
        if (getIntent().hasExtra("EXTRA_EID")) {
            eid = getIntent().getStringExtra("EXTRA_EID");
        }
        if (getIntent().hasExtra("EXTRA_G_CHAN")) {
            channel = getIntent().getStringExtra("EXTRA_G_CHAN");
        }

        eid = TextUtils.isEmpty(eid) ? "0" : eid;
        initViews();
        DistUserApi.initService().getPersonalHomePage(channel);
        DistUserApi.initService().getSharedCategoryList(channel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with EventBusUtil; the onEvent methods below handle the API
        // responses, and onDestroy unregisters it.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    // 初始化界面
    private void initViews() {
        editTextView = (TextView) findViewById(AppResources.DistResId.mdfTV);
        backButton = (View) findViewById(AppResources.DistResId.distBackBtn);
        backTopButton = findViewById(AppResources.DistResId.backTopBtn);
        barAvatarView = (SimpleDraweeView) findViewById(AppResources.DistResId.barAvatorDV);
        titleView = findViewById(AppResources.DistResId.titleTV);
        emptyView = findViewById(AppResources.DistResId.noDataLL);
        emptyTextView = (TextView) findViewById(AppResources.DistResId.nullTV);

        backButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        editTextView.setOnClickListener(this);

        // head view
        initHeadView();
        topLayout = findViewById(AppResources.DistResId.distRL);
        shareButton = (Button) findViewById(AppResources.DistResId.distShareBtn);
        shareButton.setOnClickListener(this);
        bgImageView = (ImageView) findViewById(AppResources.DistResId.bgIV);
        barCateRecycler = (FocusRecycleView) findViewById(AppResources.DistResId.barCateRV);
        barCateLayout = findViewById(AppResources.DistResId.barCateLL);
        // The bar strip scrolls horizontally and mirrors the header strip built in initHeadView.
        barCateLayoutManager = new LinearLayoutManager(context);
        barCateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        barCateRecycler.setLayoutManager(barCateLayoutManager);

        barCateRecycler.setItemAnimator(new DefaultItemAnimator());
        barCateRecycler.setHasFixedSize(true);
        barCateAdapter = new CateAdapter();
        barCateRecycler.setAdapter(barCateAdapter);
        barCateRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only counted while the bar strip is visible, so a scroll reported while it is
                // hidden leaves scrollOffset unchanged.
                if (barCateLayout.getVisibility() == View.VISIBLE) {
                    scrollOffset += dx;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, item 0 of the header strip is placed scrollOffset
                    // pixels left of its start; after a 120 px drag it sits at -120 there too, so
                    // both strips show the same categories.
                    headCateLayoutManager.scrollToPositionWithOffset(0, -scrollOffset);
                }

            }
        });
    }

    // 回到列表顶部并重新加载当前分类的第一页
    private void reloadSharedList() {
        productList.setSelectionFromTop(0, 0);
        // Resetting pageStart makes the list response handler replace the rows instead of
        // appending to them.
        pageStart = 0;
        DistUserApi.initService().getSharedListByCategory(channel,cateId, pageStart, pageSize);
    }

    private void initHeadView() {
        // Inflated without a parent and later added to the ListView as a header, so it scrolls
        // together with the item rows.
        headView = LayoutInflater.from(context).inflate(AppResources.DistResLayout.dist_personal_home_page_head_layout2, null);
        headAvatarView = (SimpleDraweeView) headView.findViewById(AppResources.DistResId.userAvatorDV);
        userNameView = (TextView) headView.findViewById(AppResources.DistResId.userNameTV);
        shareCountView = (TextView) headView.findViewById(AppResources.DistResId.shareCountTV);
        accessCountView = (TextView) headView.findViewById(AppResources.DistResId.accessCountTV);
        // Looked up inside the header and used only by getHeadDrawingCache; the list's load-more
        // container is found on the activity further down.
        headLoadMoreView = (View) headView.findViewById(AppResources.DistResId.loadmoreContainer);
        headCateRecycler = (FocusRecycleView) headView.findViewById(AppResources.DistResId.cateRV);
        headCateLayout = (View) headView.findViewById(AppResources.DistResId.cateLL);
        infoLayout = headView.findViewById(AppResources.DistResId.infoLL);

        headCateLayoutManager = new LinearLayoutManager(context);
        headCateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headCateRecycler.setLayoutManager(headCateLayoutManager);

        headCateRecycler.setItemAnimator(new DefaultItemAnimator());
        headCateRecycler.setHasFixedSize(true);
        headCateAdapter = new CateAdapter();
        headCateRecycler.setAdapter(headCateAdapter);
        headCateRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Mirror of the bar strip's listener: it counts only while the header strip is
                // visible and, on idle, moves the bar strip to the same offset.
                if (headCateLayout.getVisibility() == View.VISIBLE) {
                    scrollOffset += dx;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    barCateLayoutManager.scrollToPositionWithOffset(0, -scrollOffset);
                }

            }
        });

        essayAdapter = new EssayAdapter(context);
        productList = (ListView) findViewById(AppResources.DistResId.productLV);
        // Added before setAdapter, so the header becomes list position 0 and item rows start at
        // position 1.
        productList.addHeaderView(headView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The first page is requested by reloadSharedList, so the container shows no loading
        // footer for it.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageStart holds the startNum from the last response, so each load-more continues
                // where the previous page ended.
                DistUserApi.initService().getSharedListByCategory(channel, cateId, pageStart, pageSize);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as position 0; the back-to-top button appears
                // once position 6 or later is at the top.
                findViewById(AppResources.DistResId.backTopBtn).setVisibility(firstVisibleItem > 5 ? View.VISIBLE : View.GONE);
                // Runs on every scroll callback to update the avatar scale, the header fade and
                // which category strip is shown.
                updateHeaderAnimation();
            }
        });
        productList.setAdapter(essayAdapter);
    }

    // 个人首页信息
    public void onEvent(DistBeanPersonalHomeBase bean) {
        // Success stores the bean, which sharing later needs, and fills the header; an error code
        // shows a generic network toast; any other code shows the server's desc.
        if (bean.isSuccessCode()) {
            homeBean = bean;
            bindHeadInfo();
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    // 分类信息
    public void onEvent(DistBeanSharedCate bean) {
        if (bean.isSuccessCode()) {
            // A new category list puts the header back in its unpinned state before both strips
            // are refilled.
            headCateLayout.setVisibility(View.VISIBLE);
            barCateLayout.setVisibility(View.GONE);
            bgImageView.setVisibility(View.INVISIBLE);

            barCateAdapter.setCateList(bean.data.list);
            headCateAdapter.setCateList(bean.data.list);

            // Both strips start on the first category; with an empty list no list request is made
            // and cateId keeps its previous value.
            barCateAdapter.selectCate(0);
            headCateAdapter.selectCate(0);

            cateBean = bean;
            if (!bean.data.list.isEmpty()) {
                cateId = bean.data.list.get(0).cid;
                reloadSharedList();
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    // 分类的信息列表
    public void onEvent(DistBeanSharedList bean) {

        if (bean.isSuccessCode()) {

            //判断是否自己访问自己的个人页面,如果是则显示编辑按钮，并设置相应的文案
            if (channel.equals(AppPrefs.getUin())){
                editTextView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                // The empty-state text is filled with one of two resource strings, depending on
                // whether the page belongs to AppPrefs.getUin().
                emptyTextView.setText(getString(AppResources.AppStrings.dist_personal_home_page_share_null, getString(AppResources.AppStrings.dist_personal_home_page_share_you)));
            } else {
                emptyTextView.setText(getString(AppResources.AppStrings.dist_personal_home_page_share_null, getString(AppResources.AppStrings.dist_personal_home_page_share_he)));
            }

            // 第一页
            if (pageStart == 0) {
                // First page: the rows are replaced and itemCount restarts at 0, then grows below
                // by this page's size.
                essayAdapter.setItems(buildPairs(bean.data.list));
                itemCount = 0;

                // Passes whether this page was empty and whether a full page came back; exactly 10
                // entries with pageSize 10 counts as possibly more.
                if (bean.data.list.size() >= pageSize) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), false);
                }
                // With fewer than four entries the pinned strip and background are hidden and the
                // header strip is shown again.
                if (bean.data.list.size() < 4) {
                    headCateLayout.setVisibility(View.VISIBLE);
                    barCateLayout.setVisibility(View.GONE);
                    bgImageView.setVisibility(View.INVISIBLE);
                }
                emptyView.setVisibility(bean.data.list.isEmpty() ? View.VISIBLE : View.GONE);
                // 加载更多
            } else {
                emptyView.setVisibility(View.GONE);
                // Later pages append rows and never show the empty view.
                essayAdapter.appendItems(buildPairs(bean.data.list));
                if (bean.data.list.size() >= pageSize) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinished(false, false);
                }
            }
            itemCount += bean.data.list.size();
            // The server's startNum becomes the offset for the next load-more request.
            pageStart = bean.data.startNum;
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    /**
     * Groups items two per row: the row count is size/2 plus size%2, so 5 items give 2 + 1 = 3
     * rows, (0,1), (2,3) and (4,null), and an empty list gives no rows. item1 is therefore never
     * null, and item2 is null only for a trailing odd item.
     */
    private ArrayList<ItemPair> buildPairs(List<DistBeanSharedList.DistBeanSharedItem> contentlist) {
        ArrayList<ItemPair> list = new ArrayList<ItemPair>();
        int size = 0;
        if (contentlist.size() > 0) {
            size = ((contentlist.size() / 2) + contentlist.size() % 2);
        }

        for (int i = 0; i < size; i++) {
            list.add(new ItemPair(contentlist.get(i * 2), i * 2 + 1 >= contentlist.size() ? null : contentlist.get(i * 2 + 1)));
        }
        return list;

    }


    // 删除分享的item
    public void onEvent(BeanDeleteSharedEssay bean) {
        // The loading dialog opened in onDialogClick is closed whatever the result.
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            // On success edit mode is left, both strips are re-enabled and the share button label
            // is restored before the list is refreshed.
            shareItems.removeAll(selectedItems);
            editTextView.setSelected(false);
            editTextView.setText(AppResources.AppStrings.dist_personal_home_page_mdf);
            setRecycleEnabled(headCateRecycler, true);
            setRecycleEnabled(barCateRecycler, true);
            shareButton.setText(AppResources.AppStrings.dist_personal_home_page_share);
            // The rows are rebuilt from shareItems only when it is non-empty and pageNumber is
            // nonzero; otherwise the current category is refetched from its first page.
            if (shareItems.size() != 0 && pageNumber != 0) {
                essayAdapter.setItems(buildPairs(shareItems));
            } else {
                reloadSharedList();
            }
            // Cleared after the refresh, so the next edit session starts with nothing checked.
            selectedItems.clear();
        } else {
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
        }
    }

    private void bindHeadInfo() {
        // The same avatar URL fills both the large header avatar and the small bar avatar that
        // replaces it once the header scrolls away.
        ImageLoader.loadAvatar(headAvatarView, homeBean.data.headImgUrl);
        ImageLoader.loadAvatar(barAvatarView, homeBean.data.headImgUrl);
        if (!TextUtils.isEmpty(homeBean.data.nickName)) {
            userNameView.setText(homeBean.data.nickName);
        } else {
            userNameView.setText(getString(AppResources.AppStrings.dist_my_title_default));
        }
        shareCountView.setText("" + homeBean.data.shareTimesCount);
        accessCountView.setText("" + homeBean.data.readCount);
    }

    /**
     * Dispatches by view identity; the share and edit branches both read editTextView's selected
     * flag, which marks edit mode.
     */
    @Override
    public void onClick(View v) {
        if (v == backTopButton) {
            if (productList == null) {
                return;
            }
            // Jumping to the top also restores the unpinned header state directly.
            productList.setSelection(0);
            headCateLayout.setVisibility(View.VISIBLE);
            barCateLayout.setVisibility(View.GONE);
            bgImageView.setVisibility(View.INVISIBLE);
        } else if (v == shareButton) {
            // In edit mode the share button acts as delete: the checked items' shareIds are joined
            // as "a,b,c" and confirmed in a dialog, and with nothing checked it just leaves edit
            // mode.
            if (editTextView.isSelected()) {
                if (selectedItems.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        DistBeanSharedList.DistBeanSharedItem item = selectedItems.get(i);
                        sb.append(item.shareId);
                        if (i < selectedItems.size() - 1)
                            sb.append(",");
                    }
                    showDeleteDialog(sb.toString());
                } else {
                    editTextView.setSelected(false);
                    editTextView.setText(AppResources.AppStrings.dist_personal_home_page_mdf);
                    shareButton.setText(AppResources.AppStrings.dist_personal_home_page_share);
                    essayAdapter.notifyDataSetChanged();
                }
                return;
            }
            // Sharing needs the profile, because the title and image come from homeBean.
            if (homeBean == null) {
                return;
            }
            // The shared link carries AppPrefs.getUin() in g_chan, not the channel being viewed.
            String url = AppConstants.URL_DIST_USERCENTER + "?t_id=H_1000&g_chan=" + AppPrefs.getUin() + "#!/share-list/";
            Log.e("", url);
            ShareManager.getInstance((Activity) context, context).share(getString(AppResources.AppStrings.dist_personal_home_page_share_title, homeBean.data.nickName), getString(AppResources.AppStrings.dist_personal_home_page_share_details), homeBean.data.headImgUrl, url, true);
        } else if (v == backButton) {
            finish();
        } else if (v == editTextView) {
            // The flag is read before it is flipped at the end: entering edit mode clears old
            // selections, relabels the buttons as cancel and delete, and disables both category
            // strips; leaving restores them.
            if (editTextView.isSelected()) {
                editTextView.setText(AppResources.AppStrings.dist_personal_home_page_mdf);
                shareButton.setText(AppResources.AppStrings.dist_personal_home_page_share);
                setRecycleEnabled(headCateRecycler, true);
                setRecycleEnabled(barCateRecycler, true);
            } else {
                selectedItems.clear();
                editTextView.setText(AppResources.AppStrings.cancel);
                shareButton.setText(AppResources.AppStrings.dist_delete);
                setRecycleEnabled(headCateRecycler, false);
                setRecycleEnabled(barCateRecycler, false);
            }
            // Set from the old flag, so entering edit mode disables the delete button until an
            // item is checked, and leaving edit mode enables sharing again.
            shareButton.setEnabled(editTextView.isSelected());
            editTextView.setSelected(!editTextView.isSelected());
            // Rebinding shows or hides the check marks in every row.
            essayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables or disables the strip and each child attached at the time of the call, which blocks
     * category taps during edit mode.
     */
    private void setRecycleEnabled(FocusRecycleView recycleview, boolean enabled) {
        recycleview.setEnabled(enabled);
        int count = recycleview.getChildCount();
        for (int i = 0; i < count; i++) {
            recycleview.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Opens a product's detail page by its item code, or opens any other type in the preview
     * screen by its eid, with an action that depends on whether channel equals AppPrefs.getUin();
     * a null item does nothing.
     */
    private void openItem(DistBeanSharedList.DistBeanSharedItem item) {
        if (item != null) {
            if (productType.equals(item.type)) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                intent.setClass(context, DistProductDetailActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_EID", "" + item.eid);
                intent.setClass(context, DistPreviewActivity.class);
                String action = null;
                if (channel.equals(AppPrefs.getUin())){
                    action = "ENTER_FROM_REEDIT";
                } else {
                    action = "ENTER_FROM_INCLUDE";
                }
                intent.putExtra("EXTRA_ACTION", action);
                context.startActivity(intent);
            }
        }
    }

    /**
     * One list row with up to two items; buildPairs always fills item1 and leaves item2 null for a
     * trailing odd item.
     */
    public class ItemPair {
        public ItemPair(DistBeanSharedList.DistBeanSharedItem product1, DistBeanSharedList.DistBeanSharedItem product2) {
            item1 = product1;
            item2 = product2;
        }

        public DistBeanSharedList.DistBeanSharedItem item1;
        public DistBeanSharedList.DistBeanSharedItem item2;
    }

    /**
     * Binds ItemPair rows of two cells; getItem goes through getPair, so each position yields an
     * ItemPair.
     */
    public class EssayAdapter extends BaseListAdapter {

        @Override
        protected void convert(ViewHolder helper, Object item) {
            bindItem(helper, (ItemPair) item);
        }

        @Override
        public Object getItem(int position) {
            return getPair(position);
        }

        public EssayAdapter(Context context) {
            super(context, AppResources.DistResLayout.dist_personal_home_page_essay_item);
        }

        protected void bindItem(final ViewHolder helper, final ItemPair item) {


            // Both check marks are unselected on every bind without consulting selectedItems, so a
            // rebound row shows no checks.
            helper.getView(AppResources.DistResId.checkIV).setSelected(false);
            helper.getView(AppResources.DistResId.checkIV2).setSelected(false);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(AppResources.DistResId.imageSDV1);
            helper.setText(AppResources.DistResId.timeTV, item.item1.shareTime + getString(AppResources.AppStrings.dist_find_product_share));

            // PRODUCT items show price, itemTitle and mainIcon; other types hide the price but
            // keep its space (INVISIBLE) and use title and titleImg.
            if (productType.equals(item.item1.type)) {
                helper.getView(AppResources.DistResId.priceTV).setVisibility(View.VISIBLE);
                helper.setText(AppResources.DistResId.priceTV, item.item1.salePrice);
                helper.setText(AppResources.DistResId.titleTV, item.item1.itemTitle);
                ImageLoader.loadImage(draweeView, item.item1.mainIcon);
            } else {
                helper.getView(AppResources.DistResId.priceTV).setVisibility(View.INVISIBLE);
                helper.setText(AppResources.DistResId.titleTV, item.item1.title);
                ImageLoader.loadImage(draweeView, item.item1.titleImg);
            }
            // An aspect ratio of 1 keeps each image square whatever its source size.
            draweeView.setAspectRatio(1);

            // Check marks are visible only in edit mode.
            if (editTextView.isSelected()) {
                helper.setVisible(AppResources.DistResId.checkIV, true);
            } else {
                helper.setVisible(AppResources.DistResId.checkIV, false);
            }
            // A null item2 hides the whole second cell, so the second click listener below fires
            // only for a real item.
            if (item.item2 != null) {
                helper.setVisible(AppResources.DistResId.item2, true);
                SimpleDraweeView draweeView2 = (SimpleDraweeView) helper.getView(AppResources.DistResId.imageSDV2);
                helper.setText(AppResources.DistResId.timeTV2, item.item2.shareTime + getString(AppResources.AppStrings.dist_find_product_share));

                if (productType.equals(item.item2.type)) {
                    helper.getView(AppResources.DistResId.priceTV2).setVisibility(View.VISIBLE);
                    helper.setText(AppResources.DistResId.priceTV2, item.item2.salePrice);
                    ImageLoader.loadImage(draweeView2, item.item2.mainIcon);
                    helper.setText(AppResources.DistResId.titleTV2, item.item2.itemTitle);
                } else {
                    helper.getView(AppResources.DistResId.priceTV2).setVisibility(View.INVISIBLE);
                    ImageLoader.loadImage(draweeView2, item.item2.titleImg);
                    helper.setText(AppResources.DistResId.titleTV2, item.item2.title);
                }
                draweeView2.setAspectRatio(1);

                if (editTextView.isSelected()) {
                    helper.setVisible(AppResources.DistResId.checkIV2, true);
                } else {
                    helper.setVisible(AppResources.DistResId.checkIV2, false);
                }
            } else {
                helper.setVisible(AppResources.DistResId.item2, false);
            }
            helper.setOnClickListener(AppResources.DistResId.item1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a tap opens the item; inside it toggles the item in
                    // selectedItems and flips its check mark, and the delete button stays enabled
                    // only while at least one item is checked.
                    if (!editTextView.isSelected()) {
                        openItem(item.item1);
                    } else {
                        View view = helper.getView(AppResources.DistResId.checkIV);
                        if (view.isSelected()) {
                            selectedItems.remove(item.item1);
                        } else {
                            selectedItems.add(item.item1);
                        }
                        view.setSelected(!view.isSelected());
                        shareButton.setEnabled(selectedItems.size() > 0);
                    }
                }
            });
            helper.setOnClickListener(AppResources.DistResId.item2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editTextView.isSelected()) {
                        openItem(item.item2);
                    } else {
                        View view = helper.getView(AppResources.DistResId.checkIV2);
                        if (view.isSelected()) {
                            selectedItems.remove(item.item2);
                        } else {
                            selectedItems.add(item.item2);
                        }
                        view.setSelected(!view.isSelected());
                        shareButton.setEnabled(selectedItems.size() > 0);
                    }
                }
            });
        }

        /**
         * Casts the base adapter's item, so setItems and appendItems must receive only ItemPair
         * lists.
         */
        public ItemPair getPair(int position) {
            return (ItemPair) super.getItem(position);
        }
    }

    // 根据列表滚动位置缩放头像、渐隐头部信息，并切换吸顶的分类栏
    private void updateHeaderAnimation() {
        // Metrics are measured on the first call. Example: if avatarTop - baseTop is 100 px,
        // scaleFactor = 0.32 / 100 = 0.0032 and alphaFactor = 1 / 100 = 0.01.
        if (dp55Px == 0) {
            dp55Px = getResources().getDimensionPixelOffset(AppResources.DistResDimen.width_55dp);
            // With dp55Px at 165 and the header strip's top at 600, cateTopOffset is 600 - 330 =
            // 270.
            cateTopOffset = headCateLayout.getTop() - dp55Px * 2;
            avatarTop = headAvatarView.getTop();
            float top = (avatarTop - baseTop);
            scaleFactor = (1f - 0.68f) / top;
            alphaFactor = 1f / top;
            int[] location = new int[2];
            topLayout.getLocationOnScreen(location);
        }
        // How far the header has scrolled up, in pixels; it grows as the list moves up.
        int translationY = -headView.getTop();
        float alpha = 1f - alphaFactor * translationY;
        float scale = 1f - scaleFactor * translationY;
        // Scale is clamped to [0.68, 1] and alpha to [0, 1]; in the example, 50 px of scroll gives
        // scale 0.84 and alpha 0.5, and 100 px or more gives 0.68 and 0.
        scale = scale > 0.68f ? scale : 0.68f;
        scale = scale > 1 ? 1 : scale;
        alpha = alpha > 0 ? alpha : 0;
        alpha = alpha > 1 ? 1 : alpha;
        com.nineoldandroids.view.ViewHelper.setScaleX(headAvatarView, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(headAvatarView, scale);
        com.nineoldandroids.view.ViewHelper.setAlpha(titleView, alpha);
        com.nineoldandroids.view.ViewHelper.setAlpha(infoLayout, alpha);
        com.nineoldandroids.view.ViewHelper.setAlpha(userNameView, alpha);

        // While the header avatar's top is still below baseTop the large avatar is shown; once it
        // has scrolled past, the small bar avatar takes its place.
        int height = avatarTop - translationY - baseTop;
        if (height > 0) {
            barAvatarView.setVisibility(View.INVISIBLE);
            headAvatarView.setVisibility(View.VISIBLE);
        } else {
            barAvatarView.setVisibility(View.VISIBLE);
            headAvatarView.setVisibility(View.INVISIBLE);
        }


        // Stays negative until the scroll reaches cateTopOffset + dp55Px, then is clamped to 0; in
        // the example that is 270 + 165 = 435 px, after which the bar strip and background show
        // and the header strip is hidden.
        translationY = translationY - cateTopOffset - dp55Px;
        if (translationY > 0) {
            translationY = 0;
        }
        // The background matrix is recomputed on each call so the image keeps filling the view,
        // anchored bottom-right.
        bgImageView.setImageMatrix(computeImageMatrix(bgImageView));
        if (translationY == 0) {
            headCateLayout.setVisibility(View.INVISIBLE);
            barCateLayout.setVisibility(View.VISIBLE);
            bgImageView.setVisibility(View.VISIBLE);
        } else {
            // The header strip is re-shown only once some entries have been received for the
            // current category.
            if (itemCount > 0) {
                headCateLayout.setVisibility(View.VISIBLE);
            }
            barCateLayout.setVisibility(View.GONE);
            bgImageView.setVisibility(View.INVISIBLE);
        }
    }

    // 返回头部加载区域的绘制缓存
    public Bitmap getHeadDrawingCache() {
        // The old cache is destroyed and rebuilt, so the returned bitmap reflects the view as it
        // is now.
        headLoadMoreView.setDrawingCacheEnabled(true);
        headLoadMoreView.destroyDrawingCache();
        headLoadMoreView.buildDrawingCache();
        return headLoadMoreView.getDrawingCache();
    }

    private void showDeleteDialog(String shareids) {
        // Created once with this activity as its click listener; later calls only swap in the new
        // shareIds.
        if (dialog == null) {
            dialog = new ConfirmDialog.DialogBuilder().setContext(this)
                    .setTitle(AppResources.AppStrings.dist_personal_home_page_del)
                    .setMessage(AppResources.AppStrings.dist_personal_home_page_wrong_point)
                    .setConfirmText(AppResources.AppStrings.confirm)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true).build();
            dialog.setClickListener(this);
        }
        dialog.setData(shareids);
        dialog.show();
    }

    @Override
    public void onDialogClick(int what, int which, Dialog dlg) {
        // Only the positive button starts deletion; the result arrives as a BeanDeleteSharedEssay
        // event, which closes the loading dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            showLoadingDialog();
            // Reads back the shareIds string that showDeleteDialog stored on the dialog.
            DistShareApi.initService().deleteSharedEssay((String) dialog.getData());
        }
    }

    // 按较大比例铺满视图，并将图片对齐到右下角
    private Matrix computeImageMatrix(ImageView view) {
        Matrix drawMatrix = view.getImageMatrix();
        float dx = 0, dy = 0;

        float scale;

        int dwidth = view.getDrawable().getIntrinsicWidth();
        int dheight = view.getDrawable().getIntrinsicHeight();

        int vwidth = view.getWidth();
        int vheight = view.getHeight();

        // Compares aspect ratios by cross-multiplying: a relatively wider drawable is scaled to
        // the view height and shifted left, a taller one to the view width and shifted up.
        // Example: a 200x100 image in a 100x100 view gets scale 1 and dx = -100, showing its right
        // half.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale);
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale);
        }
        drawMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating to int before the translation.
        drawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return drawMatrix;
    }


    /**
     * Used for both category strips; each instance keeps its own selectedIndex, and a tap in
     * either one updates both so they stay on the same category.
     */
    public class CateAdapter extends RecyclerView.Adapter {

        private int selectedIndex = 0;

        private List<DistBeanSharedCate.Data.DistBeanSharedCateInfo> cateList;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCateHolder((CateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createCateHolder(viewGroup, viewType);
        }

        public void setCateList(List<DistBeanSharedCate.Data.DistBeanSharedCateInfo> list) {
            this.cateList = list;
            // setCateList and selectCate both take the visible range from headCateLayoutManager,
            // even in the bar adapter, then call notifyDataSetChanged, which rebinds every row.
            int firstPos = headCateLayoutManager.findFirstVisibleItemPosition();
            int lastPos = headCateLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPos; i <= lastPos; i++) {
                notifyItemChanged(i);
            }

            notifyDataSetChanged();
        }

        public void selectCate(int position) {
            selectedIndex = position;
            int firstPos = headCateLayoutManager.findFirstVisibleItemPosition();
            int lastPos = headCateLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPos; i <= lastPos; i++) {
                notifyItemChanged(i);
            }
            notifyDataSetChanged();
        }

        public CateViewHolder createCateHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), AppResources.DistResLayout.dist_personal_home_page_cate_item, null);
            return new CateViewHolder(view);
        }

        public void bindCateHolder(CateViewHolder holder, final int position) {
            // The name is highlighted and the separator shown only on the selected index.
            final DistBeanSharedCate.Data.DistBeanSharedCateInfo item = cateList.get(position);
            holder.nameView.setText(item.categName);
            if (selectedIndex == position) {
                holder.nameView.setSelected(true);
                holder.sepView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setSelected(false);
                holder.sepView.setVisibility(View.INVISIBLE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap records the category id, scrolls both strips to it, selects it in both
                    // adapters and reloads that category's first page.
                    cateId = item.cid;
                    selectedIndex = position;
                    headCateRecycler.smoothScrollToPosition(position);
                    barCateRecycler.smoothScrollToPosition(position);
                    barCateAdapter.selectCate(position);
                    headCateAdapter.selectCate(position);
                    reloadSharedList();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports no rows until setCateList has supplied a list.
            return cateList == null ? 0 : cateList.size();
        }

        /**
         * Holds the row layout, the name text and the separator of one category cell.
         */
        public class CateViewHolder extends RecyclerView.ViewHolder {

            public View itemLayout;
            public TextView nameView;
            public View sepView;

            public CateViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(AppResources.DistResId.cateItemRL);
                nameView = (TextView) itemView.findViewById(AppResources.DistResId.nameTV);
                sepView = itemView.findViewById(AppResources.DistResId.sepView);
            }
        }
    }
}
