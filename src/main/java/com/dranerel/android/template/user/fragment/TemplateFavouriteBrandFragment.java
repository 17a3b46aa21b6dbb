/*
 * Shows the user's collected brands in a paged, pull-to-refresh list. The sort order toggles
 * between brand letter and creation time, a delete mode lets rows be ticked for removal, and a
 * sort bar slides aside on vertical drags. Requests go out through UserApiClient, and the results
 * come back as EventBus events to the onEvent overloads, which fill the adapter and advance
 * startNum. The static TemplateFavouriteBrandOrProActivity.deleteMode flag is shared by the event
 * handlers and the adapter's binding, so it decides both row layout and bar visibility. Handlers
 * touch views, so the view must exist before events arrive.
 */
package com.dranerel.android.template.user.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanUserCollectionBrandlist;
import com.dranerel.android.template.bean.TemplateFocusBrandOperation;
import com.dranerel.android.template.user.activity.TemplateFavouriteBrandOrProActivity;
import com.dranerel.framework.base.fragment.ApFragment;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageUtil;
import com.dranerel.framework.util.LogUtil;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.spread.SpreadView;
import com.dranerel.framework.widget.view.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心的收藏品牌列表Fragment
 */
public class TemplateFavouriteBrandFragment extends ApFragment implements View.OnClickListener, SpreadView.OnLoadMoreListener, SpreadView.OnRefreshListener {

    /**
     * Sort keys sent to the server with every list request; sortKey starts as the letter key and
     * onClick flips between the two.
     */
    private static final String SORT_BY_BRAND_LETTER = "brandLetter";
    private static final String SORT_BY_CREATE_TIME = "createtime";
    /**
     * Built lazily by showCancelDialog on first use and reused afterwards, so its positive-button
     * listener is attached only once.
     */
    ConfirmDialog dialog;
    private View rootView;
    private SpreadView spreadView;
    private LinearLayout noDataLayout;
    private TextView cancelView, sortTextView;
    private RelativeLayout sortButton;
    /**
     * startNum is the offset passed to getCollectedBrands; reloadList resets it to 0 and each
     * successful list response overwrites it. selectedIndex records the index carried by the last
     * DeleteBrandEvent.
     */
    private int startNum = 0, selectedIndex;
    private BrandAdapter adapter;
    private String sortKey = SORT_BY_BRAND_LETTER;
    /**
     * Raw coordinates of the last press, written by both the list's and each item's touch
     * listener; downY is shifted up by 58dp, the same shift applied to move events, so the shift
     * cancels in the drag distance.
     */
    private float downY = 0, downX = 0;
    /**
     * Gates sort-bar slides: false while a slide animation runs or when the list is empty, true
     * otherwise.
     */
    private boolean slideEnabled = true;
    /**
     * Becomes true only when a hide animation finishes and false when a show animation finishes,
     * so it tracks the drawn bar position, not the requested one.
     */
    private boolean sortBarHidden = false;
    /**
     * Cleared on refresh and after a successful cancel; the rows actually displayed live in the
     * adapter's own list.
     */
    private List<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> brandList = new ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo>();
    /**
     * Rows ticked in delete mode; membership relies on List.contains, so it uses the info objects'
     * equals.
     */
    private ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> selectedList = new ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the onEvent overloads receive events for the
        // fragment's whole lifetime rather than only while resumed.
        EventBus.getDefault().register(this);
        // The loading indicator stays up until the first list response, whose handler calls
        // hideLoading.
        showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.template_user_favourite_brand_fragment, container, false);
        // initViews looks everything up through rootView, so rootView must be assigned before this
        // call.
        initViews();
        return rootView;
    }

    private void initViews() {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLL);
        cancelView = (TextView) rootView.findViewById(R.id.cancelTV);
        sortTextView = (TextView) rootView.findViewById(R.id.sortTV);
        sortButton = (RelativeLayout) rootView.findViewById(R.id.sortBtn);
        sortButton.setOnClickListener(this);

        spreadView = (SpreadView) rootView.findViewById(R.id.spreadView);
        // Returns false in every case, so the RecyclerView still scrolls normally; this listener
        // only watches the gesture to slide the sort bar.
        spreadView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On press, parents are asked not to steal the gesture until its direction is
                    // known.
                    spreadView.getRecyclerView().requestDisallowInterceptTouchEvent(true);
                    downY = event.getRawY() - DensityUtil.dip2px(context, 58);
                    downX = event.getRawX();
                    LogUtil.d("touchlog", "press down + dy:" + downY);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogUtil.d("touchlog", "move event :" + (event.getRawY() - DensityUtil.dip2px(context, 58)));
                    // A rightward drag of more than 20 px hands the gesture back to the parents,
                    // e.g. down at x=100 and move to x=125 gives 25 > 20; leftward or small moves
                    // keep it here.
                    if ((event.getRawX() - downX) > 20) {
                        spreadView.getRecyclerView().requestDisallowInterceptTouchEvent(false);
                    } else {
                        spreadView.getRecyclerView().requestDisallowInterceptTouchEvent(true);
                        if (slideEnabled) {
                            // A drag down (positive difference) shows a hidden bar and a drag up
                            // hides a shown one, e.g. downY=300 and current y=280 gives -20 < 0,
                            // so the bar slides out.
                            if (sortBarHidden) {
                                if ((event.getRawY() - DensityUtil.dip2px(context, 58) - downY) > 0) {
                                    slideSortButton(true);
                                }
                            } else {
                                if ((event.getRawY() - DensityUtil.dip2px(context, 58) - downY) < 0) {
                                    slideSortButton(false);
                                }
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Reset so the next gesture measures from its own press.
                    downX = downY = 0;
                    LogUtil.d("touchlog", "up + dy:" + downY);
                }
                return false;
            }
        });
        adapter = new BrandAdapter();
        spreadView.initRecyclerView();
        // Pull-to-refresh and scroll-to-end route back into onRefresh and onLoadMore.
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(adapter);
    }

    private void reloadList() {
        // Offset 0 makes onEvent treat the response as a refresh and replace the adapter contents
        // instead of appending.
        startNum = 0;
        UserApiClient.initService().getCollectedBrands(startNum, sortKey);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Skipped while a refresh is in flight so a page request doesn't interleave with the
        // offset-0 request.
        if (!spreadView.isRefreshing()) {
            UserApiClient.initService().getCollectedBrands(startNum, sortKey);
        }
    }

    @Override
    public void onRefresh() {
        if (brandList != null) {
            brandList.clear();
        }

        // Only the tab the user sees issues a request; a hidden one just ends its refresh spinner.
        if (getUserVisibleHint()) {
            reloadList();
        } else if (spreadView.isRefreshing()) {
            spreadView.refreshComplete();
        }

        // A refresh always leaves delete mode and hides the cancel button.
        TemplateFavouriteBrandOrProActivity.deleteMode = false;
        cancelView.setVisibility(View.GONE);
    }

    /**
     * Handles list responses: a refresh or a response with startNum 0 replaces the rows and clears
     * selections, anything else appends a page, and then the empty view and sort bar are set from
     * the final row count.
     */
    public void onEvent(BeanUserCollectionBrandlist bean) {
        hideLoading();

        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (spreadView.isRefreshing() || bean.data.startNum == 0) { // refreshing
                    spreadView.refreshComplete();
                    adapter.replaceBrands(bean.data.list);
                    selectedList.clear();
                } else { // loadmore
                    if (bean.data.list != null && bean.data.list.size() > 0) {
                        ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> infos = new ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo>();
                        for (int i = 0; i < bean.data.list.size(); i++) {
                            // Drops rows whose brandid is already shown, e.g. rows A,B,C plus a
                            // page C,D appends only D; the scan is linear per item.
                            if (!adapter.containsBrand(bean.data.list.get(i).brandid)) {
                                infos.add(bean.data.list.get(i));
                            }
                        }
                        adapter.appendBrands(infos);
                        // Inside this branch the page is non-empty, so this passes true; the end
                        // of data is signalled only by an empty page in the else branch.
                        spreadView.setHasMore(!(bean.data.list.isEmpty()));
                    } else {
                        spreadView.noMoreData();
                    }
                }

                // The next load-more request sends whatever offset the server returned with this
                // page.
                startNum = bean.data.startNum;

                if (adapter.getItemCount() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    if (TemplateFavouriteBrandOrProActivity.deleteMode) {
                        sortButton.setVisibility(View.GONE);
                    } else {
                        sortButton.setVisibility(View.VISIBLE);
                        // The label names the other order, the one a tap will switch to: letter
                        // order shows the focus-time text and vice versa.
                        if (SORT_BY_BRAND_LETTER.equals(sortKey)) {
                            sortTextView.setText(getString(R.string.brand_sort_by_focus_time));
                        } else if (SORT_BY_CREATE_TIME.equals(sortKey)) {
                            sortTextView.setText(getString(R.string.brand_sort_by_initial));
                        }
                        sortTextView.invalidate();
                    }

                    slideEnabled = true;
                } else {
                    // An empty list hides the sort bar and stops drags from sliding it.
                    noDataLayout.setVisibility(View.VISIBLE);
                    sortButton.setVisibility(View.GONE);
                    slideEnabled = false;
                }
            }
        } else if (bean.isErrorCode()) {
            // Error codes get a generic network toast; other failures show the server's
            // description only when it is non-empty.
            ToastUtil.showErrorToast(context, getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil.showToast(context, bean.desc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the sort key and label, empties the adapter and requests offset 0 with the new
        // key; a hidden bar is slid back so the new label is visible.
        if (v == sortButton) { //切换排序按钮
            if (SORT_BY_BRAND_LETTER.equals(sortKey)) {
                sortTextView.setText(getString(R.string.brand_sort_by_focus_time));
                sortTextView.invalidate();
                sortKey = SORT_BY_CREATE_TIME;
            } else if (SORT_BY_CREATE_TIME.equals(sortKey)) {
                sortTextView.setText(getString(R.string.brand_sort_by_initial));
                sortTextView.invalidate();
                sortKey = SORT_BY_BRAND_LETTER;
            }
            if (adapter != null) {
                adapter.clearBrands();
            }
            reloadList();

            if(sortBarHidden){
                slideSortButton(true);
            }
        }
    }

    /**
     * 显示取消dialog
     */
    public void showCancelDialog() {
        // The dialog and its listener are created once; the positive button converts the
        // selection, leaves delete mode and reloads from offset 0.
        if (dialog == null) {
            dialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(R.string.app_tip).setTitleGravity(Gravity.CENTER).setMessage(R.string.brand_cancel_focus_for_these).setMessageGravity(Gravity.CENTER).setCancelable(true).setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel).setCanceledOnTouchOutside(true).build();
            dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dialog) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        parseSelectedIds();
                        TemplateFavouriteBrandOrProActivity.deleteMode = false;
                        reloadList();
                        cancelView.setVisibility(View.GONE);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Unlike showCancelDialog, a fresh dialog is built on every call. Confirming sends focusBrand
     * with the given ids, then reloads; the operation result later arrives as a
     * TemplateFocusBrandOperation event.
     */
    public void confirmCancelFocus(final String ids) {
        ConfirmDialog mDialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(R.string.app_tip).setTitleGravity(Gravity.CENTER).setMessage(R.string.brand_cancel_focus_for_these).setMessageGravity(Gravity.CENTER).setCancelable(true).setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel).setCanceledOnTouchOutside(true).build();
        mDialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dialog) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UserApiClient.initService().focusBrand(ids);
                    reloadList();
                    cancelView.setVisibility(View.GONE);
                }
            }
        });
        mDialog.show();
    }

    /**
     * Converts each selected brandid string to an int in selection order; Integer.parseInt throws
     * NumberFormatException on a non-numeric id.
     */
    public void parseSelectedIds() {
        int[] brandIds = new int[selectedList.size()];

        for (int i = 0; i < selectedList.size(); i++) {
            brandIds[i] = Integer.parseInt(selectedList.get(i).brandid);
        }
        if (brandIds.length > 0) {
        }
    }

    /**
     * The event's deleteMode carries the current mode: false enters delete mode, true leaves it
     * and clears selections. With no rows, only a toast is shown.
     */
    public void onEvent(TemplateFavouriteBrandOrProActivity.DeleteBrandEvent bean) {
        if (adapter.getItemCount() > 0) {
            selectedIndex = bean.index;
            if (!bean.deleteMode) {
                cancelView.setVisibility(View.VISIBLE);
                // Alpha 122 of 255 dims the cancel button to about half until a row is ticked,
                // when the checkbox listener raises it to 255.
                cancelView.getBackground().setAlpha(122);
                cancelView.invalidate();

                sortButton.setVisibility(View.GONE);

                TemplateFavouriteBrandOrProActivity.deleteMode = true;
                // Rebinding every row makes onBindViewHolder show or hide the checkboxes for the
                // new mode.
                adapter.notifyDataSetChanged();
            } else {
                cancelView.setVisibility(View.GONE);
                if (adapter != null && adapter.getItemCount() > 0) {
                    sortButton.setVisibility(View.VISIBLE);
                } else {
                    sortButton.setVisibility(View.GONE);
                }

                TemplateFavouriteBrandOrProActivity.deleteMode = false;
                adapter.notifyDataSetChanged();
                if (selectedList != null) {
                    selectedList.clear();
                }
            }
        } else {
            ToastUtil.showToast(context, context.getString(R.string.brand_no_infos));
        }
    }

    /**
     * 接收品牌关注──取消关注结果事件
     */
    public void onEvent(TemplateFocusBrandOperation bean) {
        // On a successful cancel, the list is cleared and reloaded from offset 0.
        if (bean.isSuccessCode()) {
            if (bean.data.result) { //取消关注成功
                ToastUtil.showSuccessToast(context, bean.desc);

                brandList.clear();
                adapter.clearBrands();
                adapter.notifyDataSetChanged();
                reloadList();

            } else {
                ToastUtil.showToast(context, context.getString(R.string.brand_cancel_focus_failure));
            }
            // On success the adapter was just cleared, so this finds 0 rows and hides the bar
            // until the reload's list event shows it again.
            if (adapter.getItemCount() > 0) {
                sortButton.setVisibility(View.VISIBLE);
                slideEnabled = true;
            } else {
                sortButton.setVisibility(View.GONE);
                slideEnabled = false;
            }
        } else if (bean.isErrorCode()) {
            ToastUtil.showToast(context, context.getString(R.string.treasure_coupon_request_faliure));
        } else {
            ToastUtil.showToast(context, context.getString(R.string.text_network_error));
        }
    }

    /**
     * When the event is marked visible, a back press leaves delete mode, restores the sort bar if
     * there are rows, and clears selections.
     */
    public void onEvent(TemplateFavouriteBrandOrProActivity.BackPressEvent bean) {
        if (bean.visible) {
            TemplateFavouriteBrandOrProActivity.deleteMode = false;
            if (adapter != null && adapter.getItemCount() > 0) {
                sortButton.setVisibility(View.VISIBLE);
            } else {
                sortButton.setVisibility(View.GONE);
            }
            cancelView.setVisibility(View.GONE);
            selectedList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides the bar horizontally between x=0 and -(width - 10dp), leaving a 10dp strip showing,
     * e.g. width 300 px with 10dp = 30 px moves it to -270. Each run takes 1000 ms.
     */
    public void slideSortButton(boolean isShow) {
        TranslateAnimation animation;
        int width = sortButton.getMeasuredWidth();

        if (isShow) {
            animation = new TranslateAnimation(-width + DensityUtil.dip2px(context, 10), 0, 0, 0);
            animation.setDuration(1000);
        } else {
            animation = new TranslateAnimation(0, -width + DensityUtil.dip2px(context, 10), 0, 0);
            animation.setDuration(1000);
        }

        // Keeps the bar drawn at the end offset after the animation; the layout position itself is
        // not changed.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Disabling slides while running stops further move events from restarting the
                // animation mid-way.
                slideEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideEnabled = true;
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

        sortButton.startAnimation(animation);
    }

    /**
     * Reacts to tab selection in the hosting activity.
     */
    public void onEvent(TemplateFavouriteBrandOrProActivity.TabSelectEvent bean) {
        // Tab index 1 clears the bar's animation, so it is drawn at its shown position, and
        // resets the flag to match.
        if (bean.index == 1) {
            sortButton.clearAnimation();
            sortBarHidden = false;
        }
    }

    /**
     * Keeps its own brand list, separate from the fragment's brandList, and binds each row
     * according to the shared deleteMode flag.
     */
    public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

        List<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> brands;

        public BrandAdapter() {
            brands = new ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo>();
        }

        @Override
        public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item layout gets no parent layout params at
            // inflation time.
            View view = View.inflate(context, R.layout.user_my_brand_focus_item, null);
            BrandViewHolder holder = new BrandViewHolder(view);
            // Holders are recyclable, so every bind must reset visibility, listeners and checked
            // state itself.
            holder.setIsRecyclable(true);
            return holder;
        }

        @Override
        public void onBindViewHolder(BrandViewHolder holder, final int position) {
            // Resets all views to the normal-mode state before this row's data and mode are
            // applied.
            holder.logoView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.chTitleView.setVisibility(View.VISIBLE);
            holder.enTitleView.setVisibility(View.VISIBLE);
            holder.selectCheckBox.setVisibility(View.GONE);

            LogUtil.d("------------------------------------->>>" + position + "," + selectedList.contains(brands.get(position)));

            ImageUtil.loadImage(holder.logoView, brands.get(position).brandLogo);

            if (brands != null && brands.size() > 0) {
                // Of the two names, a row shows only the English one when only it is set, only the
                // Chinese one when only it is set, or both when both are set.
                if (TextUtils.isEmpty(brands.get(position).brandNameCh) && !TextUtils.isEmpty(brands.get(position).brandNameEn)) {
                    holder.chTitleView.setVisibility(View.GONE);
                    holder.enTitleView.setText(brands.get(position).brandNameEn);
                } else if (!TextUtils.isEmpty(brands.get(position).brandNameCh) && TextUtils.isEmpty(brands.get(position).brandNameEn)) {
                    holder.enTitleView.setVisibility(View.GONE);
                    holder.chTitleView.setText(brands.get(position).brandNameCh);
                } else if (!TextUtils.isEmpty(brands.get(position).brandNameCh) && !TextUtils.isEmpty(brands.get(position).brandNameEn)) {
                    holder.chTitleView.setText(brands.get(position).brandNameCh);
                    holder.enTitleView.setText(brands.get(position).brandNameEn);
                }
            }

            // In delete mode the tag icon gives way to the selection checkbox.
            if (TemplateFavouriteBrandOrProActivity.deleteMode) {
                holder.tagView.setVisibility(View.GONE);
                holder.selectCheckBox.setVisibility(View.VISIBLE);

                // The new listener is set before setChecked below, so the programmatic check
                // updates selectedList for this position rather than the row the holder last
                // showed; the contains checks make repeated add or remove calls harmless.
                holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (brandList != null && brands.get(position) != null) {
                                if (!selectedList.contains(brands.get(position))) {
                                    selectedList.add(brands.get(position));
                                }
                                cancelView.getBackground().setAlpha(255);
                                cancelView.invalidate();
                            }
                        } else {
                            if (brandList != null && brands.get(position) != null) {
                                if (selectedList.contains(brands.get(position))) {
                                    selectedList.remove(brands.get(position));
                                }
                                // The cancel button stays fully opaque while anything remains
                                // selected and drops back to half alpha when the last row is
                                // unticked.
                                if (selectedList.size() > 0) {
                                    cancelView.getBackground().setAlpha(255);
                                    cancelView.invalidate();
                                } else {
                                    cancelView.getBackground().setAlpha(122);
                                    cancelView.invalidate();
                                }
                            }
                        }
                    }
                });
                holder.selectCheckBox.setChecked(selectedList.contains(brands.get(position)));

                // Reattached on every delete-mode bind with the same behavior: an empty selection
                // shows a toast, otherwise the confirm dialog opens.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedList == null || selectedList.size() <= 0) {
                            ToastUtil.showToast(context, context.getString(R.string.brand_no_list_selected));
                        } else {
                            //弹出提示
                            showCancelDialog();
                        }

                    }
                });
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode a row with a brandid opens TWebActivity with its h5Url, or an
                    // empty string when none is set.
                    if (!TemplateFavouriteBrandOrProActivity.deleteMode) { //普通模式

                        //进入品牌详情页面
                        if (!TextUtils.isEmpty(brands.get(position).brandid)) {
                            Intent intent = new Intent(context, TWebActivity.class);
                            intent.putExtra("url", TextUtils.isEmpty(brands.get(position).h5Url) ? "" : brands.get(position).h5Url);
                            context.startActivity(intent);
                        }
                    } else { //删除模式
                        // In delete mode a tap toggles the checkbox, which runs the checked-change
                        // listener above.
                        holder.selectCheckBox.setChecked(!holder.selectCheckBox.isChecked());
                    }
                }
            });

            // Records the press position when it lands on a row, so the list's move handling
            // measures drags from the right starting point; returning false lets clicks proceed.
            holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = event.getRawY() - DensityUtil.dip2px(context, 58);
                        downX = event.getRawX();
                        LogUtil.d("touchlog", "touch child item + dy:" + downY);
                    }
                    return false;
                }
            });

            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press offers to cancel just this one brand, in either mode, and
                    // consumes the event so no click follows.
                    confirmCancelFocus(brands.get(position).brandid);
                    return true;
                }
            });
        }


        @Override
        public int getItemCount() {
            // Row count is the adapter's own list size, or 0 if it is null.
            return brands == null ? 0 : brands.size();
        }

        public void appendBrands(List<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> infos) {
            // A null page is ignored, leaving the rows unchanged.
            if (infos != null) {
                brands.addAll(infos);
                notifyDataSetChanged();
            }
        }

        public void clearBrands() {
            // Notifies only when rows were actually removed.
            if (brands != null && brands.size() > 0) {
                brands.clear();
                notifyDataSetChanged();
            }
        }

        public void replaceBrands(List<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> list) {
            // A null list leaves the current rows in place, so a refresh response without a list
            // keeps the old contents.
            if (list != null) {
                brands.clear();
                brands.addAll(list);
                notifyDataSetChanged();
            }
        }

        public boolean containsBrand(String brandid) {
            // Linear scan comparing brandid strings, returning at the first match.
            boolean isConsitant = false;
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).brandid.equals(brandid)) {
                    isConsitant = true;
                    break;
                }
            }
            return isConsitant;
        }

        /**
         * Caches the row's child views so binding avoids repeated findViewById lookups.
         */
        class BrandViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView logoView;
            private TextView chTitleView;
            private TextView enTitleView;
            private CheckBox selectCheckBox;
            private ImageView tagView;
            private RelativeLayout itemLayout;

            BrandViewHolder(View itemView) {
                super(itemView);
                logoView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                chTitleView = (TextView) itemView.findViewById(R.id.chTitleTV);
                enTitleView = (TextView) itemView.findViewById(R.id.enTitleTV);
                selectCheckBox = (CheckBox) itemView.findViewById(R.id.selectCB);
                tagView = (ImageView) itemView.findViewById(R.id.imageTag);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.brandItemRL);
            }
        }
    }
}
