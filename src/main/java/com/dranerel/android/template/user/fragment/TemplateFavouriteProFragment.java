/*
 * Shows the user's collected products in a paged grid with pull-to-refresh, load-more paging, a
 * two-state sort toggle and a heart button on each item that adds or removes the product from the
 * collection. Requests go out through UserApiClient, and the onEvent overloads handle the response
 * beans delivered over EventBus, so the fragment registers in onCreate and unregisters in
 * onDestroy. pageStart carries the paging cursor between requests: reloadFirstPage resets it to 0
 * and each list response replaces it with the server's startNum. likeStates maps item codes to
 * their liked state and is shared by the response handlers and the adapter, which draws the heart
 * icon from it. Vertical drags on the grid slide the sort bar mostly off-screen and back.
 */
package com.dranerel.android.template.user.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanCollectProduct;
import com.dranerel.android.template.bean.BeanRemoveCollectProduct;
import com.dranerel.android.template.bean.BeanUserCollectionPlist;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.TemplateFavouriteBrandOrProActivity;
import com.dranerel.framework.base.fragment.ApFragment;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class TemplateFavouriteProFragment extends ApFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int PAGE_SIZE = 10;
    public static final String EXTRA_PID_KEY = "EXTRA_PID";
    /**
     * Holds 0 or 1, flipped by the sort button and sent as the string "0" or "1" with every list
     * request.
     */
    public int sortType = 0;

    private View rootView;

    // 控件
    private PtrClassicFrameLayout refreshLayout;
    private RelativeLayout sortButton;
    private TextView sortText;
    private GridViewWithHeaderAndFooter productGrid;
    private LoadMoreGridViewContainer loadMoreContainer;
    private TextView emptyView;

    private FavouriteProAdapter adapter;
    /**
     * Set when a heart button is tapped; the collect and remove handlers use its itemCode, so they
     * update only the most recently tapped item.
     */
    private BeanUserCollectionPlist.UserCollectionPlistInfo selectedItem;
    /**
     * Reference y for deciding drag direction, taken at ACTION_DOWN and moved along with the
     * finger while toggling is blocked.
     */
    private float touchStartY = 0;
    /**
     * False while the sort bar animation runs and while the list is empty, so drags then do not
     * start another slide.
     */
    private boolean canToggleSortBar = true;
    /**
     * Changed only when a slide animation ends, not when it starts.
     */
    private boolean sortBarHidden = false;

    private int pageStart = 0;
    /**
     * True means collected; a removed item keeps its entry with false and stays in the grid.
     */
    private Map<String, Boolean> likeStates = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any request is sent, or the response events would not
        // reach the onEvent handlers.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_favorites_pro_fragment, container, false);
        initViews();
        return rootView;
    }

    public void reloadFirstPage() {
        pageStart = 0;
        // Resetting the cursor to 0 makes the list response handler clear the adapter and
        // likeStates instead of appending.
        UserApiClient.initService().getCollectedProducts(pageStart, String.valueOf(sortType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.noDataTv);
        sortButton = (RelativeLayout) rootView.findViewById(R.id.sortBtn);
        sortButton.setOnClickListener(this);
        sortText = (TextView) rootView.findViewById(R.id.sortTV);

        productGrid = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.productGV);
        productGrid.setOnItemClickListener(this);
        setupScrollListener();

        loadMoreContainer = (LoadMoreGridViewContainer) rootView.findViewById(R.id.loadmoreContainer);
        loadMoreContainer.setupDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);

        adapter = new FavouriteProAdapter(context, R.layout.user_like_item);
        productGrid.setAdapter(adapter);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Uses the pageStart set by the previous response, so with startNum 10 returned
                // this requests getCollectedProducts(10, sortType).
                UserApiClient.initService().getCollectedProducts(pageStart, String.valueOf(sortType));
            }
        });

        setupRefresh();
    }

    private void setupScrollListener() {
        productGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Direction is the sign of the current y minus touchStartY; pressing at y=300 and
                // moving to y=320 gives +20, a downward drag that shows a hidden bar, while moving
                // to y=280 gives -20 and hides a visible one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (canToggleSortBar) {
                        if (event.getY() - touchStartY > 0) {
                            // Move Down
                            Logger.d("dade", "down move");
                            if (sortBarHidden) animateSortBar(true);
                        } else {
                            // Move Up
                            Logger.d("dade", "up move");
                            if (!sortBarHidden) animateSortBar(false);
                        }
                    }else {
                        // While toggling is blocked the reference follows the finger, so movement
                        // made during an animation is not counted once it ends.
                        touchStartY = event.getY();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchStartY = 0;
                }
                // Returning false leaves the event to the grid, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }

    private void setupRefresh() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, refreshLayout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the grid cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGrid, header);
            }
        });

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header.getView());
        refreshLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With false the refresh starts when the user releases the pull, not as soon as the header
        // reaches refresh height.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Starting the refresh after 300 ms calls onRefreshBegin and so reloadFirstPage, which
        // loads the first page when the fragment opens.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 300);
    }

    /********************************************************************************************
     **                                     Event Methods
     ********************************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count are ignored, as is a click arriving before the
        // context or adapter exist.
        if (context == null || adapter == null || position >= adapter.getCount()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(((BeanUserCollectionPlist.UserCollectionPlistInfo) adapter.getItem(position)).itemCode)) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", ((BeanUserCollectionPlist.UserCollectionPlistInfo) adapter.getItem(position)).itemCode);
                // The tag ends with the 1-based position, so the first cell sends "13017.1.1".
                intent.putExtra("EXTRA_PTAG", String.format("13017.1.%d", position + 1));
                context.startActivity(intent);
            } else ToastUtil2.showError(context, getString(R.string.user_order_product_no_wrong));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap while the bar is hidden only slides it back; the sort changes only when the bar is
        // already showing.
        if (v == sortButton) {
            if (sortBarHidden) {
                animateSortBar(true);
            } else {
                if (sortType == 0) {
                    sortType = 1;
                    sortText.setText(getString(R.string.favouriote_all_pro));
                    sortText.invalidate();
                } else {
                    sortType = 0;
                    sortText.setText(getString(R.string.user_favourite_pro_tips));
                    sortText.invalidate();
                }
                // Clearing first keeps items in the old order off screen until the new first page
                // arrives.
                adapter.clear();
                reloadFirstPage();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showRemoveDialog(final String pid) {
        // The message is a formatted string resource whose arguments are pieces of an HTML font
        // tag, with the size set to 15sp converted to pixels, rendered through Html.fromHtml.
        final ConfirmDialog dialog1 = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(R.string.app_tip).setTitleGravity(Gravity.CENTER)
                .setMessage(Html.fromHtml(
                        getString(R.string.user_like_remove_content, "<font weight = 'bolder' size = ", "'" + String.valueOf(DensityUtil.spToPx(context, 15.0F)) + "'"
                                + " color = '#18191a'>", "</font><br>"))).setMessageGravity(Gravity.CENTER).setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel)
                .setCancelable(true).build();
        dialog1.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int viewId, int buttonClickedId, Dialog dialog) {
                if (buttonClickedId == DialogInterface.BUTTON_POSITIVE) {
                    showProgressDialog(context.getString(R.string.common_progress_title));
                    // The remove request is sent only when the item is currently marked liked; the
                    // progress dialog opened above is dismissed by the removal response handler.
                    if (likeStates.containsKey(pid) && likeStates.get(pid)) {
                        UserApiClient.initService().removeCollectProduct(pid);
                    }
                    dialog1.dismiss();
                }
            }
        });
        dialog1.show();
    }

    /********************************************************************************************
     **                                     API Event
     ********************************************************************************************/
    public void onEvent(BeanUserCollectionPlist bean) {
        // Ends the pull-to-refresh header animation for refresh and load-more responses alike.
        if (refreshLayout != null) refreshLayout.refreshComplete();
        if (bean == null || bean.data == null) loadMoreContainer.loadMoreFinish(false, false);

        if (bean.data != null && bean.isSuccessCode()) {
            // A first-page response replaces the list and the liked states rather than appending
            // to them.
            if (pageStart == 0) {
                likeStates.clear();
                adapter.clear();
                loadMoreContainer.loadMoreFinish(bean.data.list.isEmpty(), true);
            } else {
                // For later pages, an empty list finishes load-more with its second flag false, a
                // non-empty one with it true.
                if (bean.data.list.isEmpty()) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }

            // The server's startNum becomes the cursor for the next load-more request.
            pageStart = bean.data.startNum;
            adapter.addAll(bean.data.list);
            if (bean.data.list != null && bean.data.list.size() > 0) {
                for (int i = 0; i < bean.data.list.size(); i++) {
                    // Existing keys are kept, so a false left by a removal is not reset to true
                    // when the same code arrives again on a later page.
                    if (!likeStates.containsKey(bean.data.list.get(i).itemCode)) {
                        likeStates.put(bean.data.list.get(i).itemCode, true);
                    }
                }
            }
        } else if (bean.isErrorCode()) {
            loadMoreContainer.loadMoreFinish(false, false);
            ToastUtil2.showNetworkError(context, getString(R.string.text_network_error));
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }

        // Runs for every response, including errors, so the empty text and the sort bar toggling
        // follow the adapter's current count.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(context.getString(R.string.user_like_empty));
            canToggleSortBar = false;
        } else {
            emptyView.setVisibility(View.GONE);
            canToggleSortBar = true;
        }
    }

    public void onEvent(BeanRemoveCollectProduct bean) {
        // Dismissed before any other check so the dialog opened in showRemoveDialog closes on
        // every outcome.
        dismissProgressDialog();
        if (bean.isSuccessCode()) {
            if (selectedItem == null) {
                return;
            }
            if (bean.data.result) {
                ToastUtil2.showSuccess(context, getString(R.string.user_has_cancel_like));
                // The item is not removed from the adapter, only its heart icon changes, so the
                // count stays the same and the reload branch runs only for an already empty list.
                if (likeStates.containsKey(selectedItem.itemCode)) likeStates.put(selectedItem.itemCode, false);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) reloadFirstPage();
                else emptyView.setVisibility(View.GONE);
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showError(context, context.getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showError(context, bean.desc);
        }
    }

    public void onEvent(BeanCollectProduct bean) {
        if (bean.isSuccessCode()) {
            // Without selectedItem there is no item to mark, so a successful response changes
            // nothing.
            if (bean.data == null || selectedItem == null) {
                return;
            }
            if (bean.data.result) {
                // Flips a previously removed item back to liked; codes not in the map are left
                // untouched.
                if (likeStates.containsKey(selectedItem.itemCode)) likeStates.put(selectedItem.itemCode, true);
                adapter.notifyDataSetChanged();
                ToastUtil2.showSuccess(context, getString(R.string.product_detail_title_collect_success));
            }
        } else {
            if (bean.isErrorCode()) {
                ToastUtil2.showError(context, getString(R.string.text_network_error));
            } else if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /********************************************************************************************
     **                                     Help Methods
     ********************************************************************************************/
    public void animateSortBar(final boolean isShow) {
        // The bar slides left by its width minus 10dp, leaving 10dp showing; a 300px bar at 3x
        // density moves from 0 to -270px.
        int width = sortButton.getMeasuredWidth();
        TranslateAnimation mHiddenAction;
        if (isShow) {
            mHiddenAction = new TranslateAnimation(-width + DensityUtil.dpToPx(context, 10.0F), 0, 0, 0);
            mHiddenAction.setDuration(1000);
        } else {
            mHiddenAction = new TranslateAnimation(0f, -width + DensityUtil.dpToPx(context, 10.0F), 0, 0);
            mHiddenAction.setDuration(1000);
        }
        // TranslateAnimation moves only the drawing, so fill-after keeps the bar at its end
        // position instead of snapping back.
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks drag toggling for the full 1000 ms slide.
                canToggleSortBar = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hidden flag flips only here, so taps on the sort button during a slide still
                // see the old state.
                canToggleSortBar = true;
                if (isShow) {
                    sortBarHidden = false;
                } else {
                    sortBarHidden = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sortButton.startAnimation(mHiddenAction);
    }

    public void onEvent(TemplateFavouriteBrandOrProActivity.TabSelectEvent event) {
        if (event.index == 0) {
            // Selecting tab 0 puts the bar back in place and resets the flag. No animation runs.
            if (sortButton != null) sortButton.clearAnimation();
            sortBarHidden = false;
        }
    }

    /********************************************************************************************
     **                                     Inner Classes
     ********************************************************************************************/
    class FavouriteProAdapter extends BaseListAdapter<BeanUserCollectionPlist.UserCollectionPlistInfo> {

        FavouriteProAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanUserCollectionPlist.UserCollectionPlistInfo item) {
            helper.setText(R.id.itemOriginTV, item.country);
            helper.setText(R.id.itemNameTV, item.itemTitle);
            helper.setText(R.id.priceTV, PriceFormatter.formatPriceText(TemplateFavouriteProFragment.this.context, item.salePrice));

            SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.imageIV);
            sdv.setAspectRatio(1);
            ImageLoader.loadImage(sdv, item.itemLogoUrl);
            ImageLoader.setPlaceholder(sdv, R.mipmap.logo_placeholder);

            // An item whose putaway is not "UP" shows the sold-down label even if its inventory is
            // "0"; the sold-out label appears only for listed items.
            if (!"UP".equals(item.putaway)) {
                helper.setText(R.id.sellerOutBtn, TemplateFavouriteProFragment.this.getContext().getString(R.string.product_sold_down));
                helper.setVisible(R.id.sellerOutBtn, true);
            } else if ("0".equals(item.inventory)) {
                helper.setText(R.id.sellerOutBtn, TemplateFavouriteProFragment.this.getContext().getString(R.string.product_sold_out));
                helper.setVisible(R.id.sellerOutBtn, true);
            } else {
                helper.setVisible(R.id.sellerOutBtn, false);
            }
            // The heart icon is set only for codes present in likeStates: filled for true, outline
            // for false.
            if (likeStates.containsKey(item.itemCode))
                if (likeStates.get(item.itemCode))
                    ((ImageView) helper.getView(R.id.likeBtn)).setImageResource(R.mipmap.ic_commodity_likeclick);
                else
                    ((ImageView) helper.getView(R.id.likeBtn)).setImageResource(R.mipmap.ic_commodity_like);

            helper.setOnClickListener(R.id.likeBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before any request so the collect or remove response handler knows
                    // which item to update.
                    selectedItem = item;
                    // An unliked item is collected straight away; a liked one first asks for
                    // confirmation through showRemoveDialog.
                    if (likeStates.containsKey(item.itemCode))
                        if (!likeStates.get(item.itemCode))
                            UserApiClient.initService().collectProduct(item.itemCode);
                        else
                            showRemoveDialog(item.itemCode);
                }
            });
        }
    }
}
