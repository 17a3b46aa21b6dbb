/*
 * Shows the user's collected brands in a pull-to-refresh list with paging. The list can be sorted
 * by brand letter or by creation time, and a long press removes a brand after the user confirms.
 * Requests go out through UserApiClient, and results arrive as EventBus events handled by the
 * onEvent overloads. Those handlers rebuild the adapter, move the paging cursor startNum, and show
 * or hide the empty view and the sort button. The static deleteMode flag on
 * TemplateFavouriteBrandOrProActivity is shared with the activity; while it is set, the sort
 * button stays hidden. Vertical drags on the list slide the sort button mostly off-screen and
 * back, and the sortBtnReady and sortBtnHidden flags keep this to one animation at a time.
 */
package com.dranerel.android.template.user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TemplateFavouriteBrandFragmentNew extends ApFragment implements View.OnClickListener {

    private View rootView;
    private int selectedIndex;
    private LinearLayout noDataLayout;
    private RelativeLayout sortLayout;
    private TextView sortText;
    private RecyclerView recyclerView;
    private BrandFocusAdapter brandAdapter;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Wraps brandAdapter and adds the load-more footer. Whole-list refreshes are notified through
     * this wrapper so the footer stays in step.
     */
    private HeaderRecyclerAdapter wrapperAdapter;

    /**
     * Paging cursor sent with every request. While it is 0, the next successful list response
     * replaces the rows instead of appending them. After each success it takes the server's
     * bean.data.startNum.
     */
    private int startNum = 0;
    /**
     * Starts equal to SORT_BY_BRAND_LETTER. onClick toggles it between the two constants, and it
     * is sent with every page request.
     */
    private String sortKey = "brandLetter";
    private static final String SORT_BY_BRAND_LETTER = "brandLetter";
    private static final String SORT_BY_CREATE_TIME = "createtime";

    /**
     * Drag start point. The Y value has 58dp subtracted, and move events subtract the same amount,
     * so the offset cancels in the drag distance. Both the list's listener and each row's listener
     * write these fields.
     */
    private float touchStartY = 0;
    private float touchStartX = 0;
    /**
     * sortBtnReady is false while an animation runs and whenever the list is empty. sortBtnHidden
     * becomes true only when the hide animation ends.
     */
    private boolean sortBtnReady = true;
    private boolean sortBtnHidden = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Between the two calls, the onEvent overloads below
        // receive posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.template_user_favourite_brand_fragment, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.noDataLL);
        sortText = (TextView) rootView.findViewById(R.id.sortTV);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.sortBtn);
        sortLayout.setOnClickListener(this);
        initPtrFrame();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.spreadView);
        // Only observes gestures. It always returns false, so the RecyclerView still scrolls
        // normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stops parents, including the pull-to-refresh frame, from intercepting, so
                    // the list keeps receiving the move events.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                    // Worked example of the offset: down at raw Y 500 and a move to raw Y 470 give
                    // a drag distance of -30 (upward), which hides a visible button.
                    touchStartY = event.getRawY() - DensityUtil.dip2px(context, 58);
                    touchStartX = event.getRawX();
                    Logger.d("jdoe", "press down + dy:" + touchStartY);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Logger.d("jdoe", "move event :" + (event.getRawY() - DensityUtil.dip2px(context, 58)));
                    // Only a rightward drift of more than 20 px hands the gesture back to the
                    // parents. Leftward moves of any size stay in the else branch.
                    if ((event.getRawX() - touchStartX) > 20) {
                        recyclerView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                        // No new animation starts while one runs (onAnimationStart clears
                        // sortBtnReady) or while the list is empty. Dragging down reveals a hidden
                        // button; dragging up hides a visible one.
                        if (sortBtnReady) {
                            if (sortBtnHidden) {
                                if (event.getRawY() - DensityUtil.dip2px(context, 58) - touchStartY > 0) {
                                    animateSortBtn(true);
                                }
                            } else {
                                if (event.getRawY() - DensityUtil.dip2px(context, 58) - touchStartY < 0) {
                                    animateSortBtn(false);
                                }
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clears the start point so the next gesture measures from its own down event.
                    touchStartX = 0;
                    touchStartY = 0;
                    Logger.d("jdoe", "up + dy:" + touchStartY);
                }
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; rows are added only by onEvent(BeanUserCollectionBrandlist).
        brandAdapter = new BrandFocusAdapter(context, R.layout.user_my_brand_focus_item, new ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo>());
        wrapperAdapter = new HeaderRecyclerAdapter(brandAdapter);
        wrapperAdapter.initLoadMoreView(context);
        // Asks for the next page from the current cursor and sort key. Whether more pages exist is
        // decided when the response is handled.
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                UserApiClient.initService().getCollectedBrands(startNum, sortKey);
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Loads only when this fragment is the visible tab. Delete mode is cleared whether
                // or not a load starts.
                if (getUserVisibleHint()) {
                    requestFirstPage();
                }
                TemplateFavouriteBrandOrProActivity.deleteMode = false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Horizontal swipes do not start a refresh. With pull-to-refresh off, the refresh fires on
        // release rather than during the pull, and the header stays shown while loading.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void requestFirstPage() {
        // Resetting the cursor makes the next successful response clear the old rows before adding
        // the new ones.
        startNum = 0;
        UserApiClient.initService().getCollectedBrands(startNum, sortKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, for example after returning from a brand's
        // detail page.
        requestFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a page of collected brands. On the first page (startNum 0) the rows are cleared and
     * the footer shows no more data when the page is empty. On later pages, no more data is
     * flagged exactly when the page is empty.
     */
    public void onEvent(BeanUserCollectionBrandlist bean) {
        dismissLoading();
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
            ptrFrame.setVisibility(View.VISIBLE);
        }
        if (bean.isSuccessCode()) {
            if (startNum == 0) {
                brandAdapter.clearData();
                wrapperAdapter.setNoMoreData(bean.data.list.isEmpty());
            } else {
                if (!bean.data.list.isEmpty()) {
                    wrapperAdapter.setNoMoreData(false);
                } else {
                    wrapperAdapter.setNoMoreData(true);
                }
            }
            ArrayList<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> infos = new ArrayList<>();
            for (int i = 0; i < bean.data.list.size(); i++) {
                // Rows already present (by equals) are skipped, so an overlapping page adds no
                // duplicates. Example: with rows A and B held and a page of B and C, only C is
                // appended.
                if (!brandAdapter.getDatas().contains(bean.data.list.get(i))) {
                    infos.add(bean.data.list.get(i));
                }
            }
            // The cursor is taken from the server rather than computed from the page size.
            startNum = bean.data.startNum;
            brandAdapter.addDatas(infos);
            wrapperAdapter.notifyDataSetChanged();
            // Uses brandAdapter's count of brand rows, not the wrapper's count.
            if (brandAdapter.getItemCount() > 0) {
                noDataLayout.setVisibility(View.GONE);
                // While managing deletions, the sort button stays hidden even though rows exist.
                if (TemplateFavouriteBrandOrProActivity.deleteMode) {
                    sortLayout.setVisibility(View.GONE);
                } else {
                    sortLayout.setVisibility(View.VISIBLE);
                    if (SORT_BY_BRAND_LETTER.equals(sortKey)) {
                        sortText.setText(getString(R.string.brand_sort_by_initial));
                    } else if (SORT_BY_CREATE_TIME.equals(sortKey)) {
                        sortText.setText(getString(R.string.brand_sort_by_focus_time));
                    }
                    sortText.invalidate();
                }
                sortBtnReady = true;
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                sortLayout.setVisibility(View.GONE);
                // With no rows, drag gestures can no longer animate the sort button.
                sortBtnReady = false;
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(context, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showToast(context, bean.desc);
        }
    }


    @Override
    public void onClick(View v) {
        // Toggles the sort key and its label. If sortKey holds neither constant, no branch runs,
        // but the list is still reloaded.
        if (v == sortLayout) {
            if (SORT_BY_BRAND_LETTER.equals(sortKey)) {
                sortText.setText(getString(R.string.brand_sort_by_focus_time));
                sortText.invalidate();
                sortKey = SORT_BY_CREATE_TIME;
            } else if (SORT_BY_CREATE_TIME.equals(sortKey)) {
                sortText.setText(getString(R.string.brand_sort_by_initial));
                sortText.invalidate();
                sortKey = SORT_BY_BRAND_LETTER;
            }
            // Clears the old rows at once, so the previous order disappears before the new first
            // page arrives.
            if (brandAdapter != null) {
                brandAdapter.clearData();
            }
            requestFirstPage();
            // After a sort change, a hidden button slides back into view.
            if (sortBtnHidden) {
                animateSortBtn(true);
            }
        }
    }

    /**
     * Asks for confirmation before removing the given brand ids. ids are passed to focusBrand
     * unchanged.
     */
    public void showCancelFocusDialog(final String ids) {
        ConfirmDialog mDialog = new ConfirmDialog.DialogBuilder()
                .setContext(context)
                .setTitle(R.string.app_tip)
                .setTitleGravity(Gravity.CENTER)
                .setMessage(R.string.brand_cancel_focus_for_these)
                .setMessageGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(R.string.text_confirm)
                .setNegativeButton(R.string.text_cancel)
                .setCancelable(true)
                .create();
        mDialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                switch (which) {
                    // Only which == -1 sends the request; any other value just closes the dialog.
                    // The list is not touched here; it changes only when a
                    // TemplateFocusBrandOperation success event reloads it.
                    case -1:
                        UserApiClient.initService().focusBrand(ids);
                        break;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Toggles delete mode for the activity. bean.deleteMode is the state before the toggle: false
     * enters delete mode and hides the sort button, true leaves it. With no rows, only a toast is
     * shown.
     */
    public void onEvent(TemplateFavouriteBrandOrProActivity.DeleteBrandEvent bean) {
        if (brandAdapter.getItemCount() > 0) {//有品牌时才允许操作排序和管理
            this.selectedIndex = bean.index;
            if (!bean.deleteMode) {
                sortLayout.setVisibility(View.GONE);
                TemplateFavouriteBrandOrProActivity.deleteMode = true;
                // Rebinds every row so they can reflect the changed shared flag.
                brandAdapter.notifyDataSetChanged();
            } else {
                if (brandAdapter != null && brandAdapter.getItemCount() > 0) {
                    sortLayout.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setVisibility(View.GONE);
                }
                TemplateFavouriteBrandOrProActivity.deleteMode = false;
                brandAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil2.showToast(context, context.getString(R.string.brand_no_infos));
        }
    }

    /**
     * Handles the result of a removal. When bean.data.result is true, the rows are cleared and the
     * first page is reloaded.
     */
    public void onEvent(TemplateFocusBrandOperation bean) {
        if (bean.isSuccessCode()) {
            if (bean.data.result) {
                ToastUtil2.showSuccessToast(context, bean.desc);
                brandAdapter.clearData();
                brandAdapter.notifyDataSetChanged();
                requestFirstPage();
            } else {
                ToastUtil2.showToast(context, context.getString(R.string.brand_cancel_focus_failure));
            }
            // Right after a successful removal the rows were just cleared, so the count is 0. This
            // hides the button and disables the drag animation until the reloaded list turns them
            // back on. When result is false, the existing rows decide the button's state.
            if (brandAdapter.getItemCount() > 0) {
                sortLayout.setVisibility(View.VISIBLE);
                sortBtnReady = true;
            } else {
                sortLayout.setVisibility(View.GONE);
                sortBtnReady = false;
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showToast(context, context.getString(R.string.treasure_coupon_request_faliure));
        } else {
            ToastUtil2.showToast(context, context.getString(R.string.text_network_error));
        }
    }

    /**
     * Acts only when visible is true. It leaves delete mode and shows the sort button only if rows
     * exist.
     */
    public void onEvent(TemplateFavouriteBrandOrProActivity.BackPressEvent bean) {
        if (bean.visible) {
            TemplateFavouriteBrandOrProActivity.deleteMode = false;
            if (brandAdapter != null && brandAdapter.getItemCount() > 0) {
                sortLayout.setVisibility(View.VISIBLE);
            } else {
                sortLayout.setVisibility(View.GONE);
            }
            brandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides the sort button horizontally between 0 and -(width - 10dp), leaving a 10dp strip
     * showing. Example: width 300 px at 3x density gives 10dp = 30 px, so the button moves to
     * -270. fillAfter keeps the button at the end position, and the two flags change only in the
     * listener.
     */
    public void animateSortBtn(final boolean isShow) {
        // Reads the measured width at call time, so the distance follows the button's current
        // layout.
        int width = sortLayout.getMeasuredWidth();
        TranslateAnimation anim;
        if (isShow) {
            anim = new TranslateAnimation(-width + DensityUtil.dip2px(context, 10), 0, 0, 0);
            anim.setDuration(1000);
        } else {
            anim = new TranslateAnimation(0, -width + DensityUtil.dip2px(context, 10), 0, 0);
            anim.setDuration(1000);
        }
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sortBtnReady = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hidden state is recorded only when the animation finishes. Gestures during
                // the second-long slide are ignored because sortBtnReady is false.
                sortBtnReady = true;
                if (isShow) {
                    sortBtnHidden = false;
                } else {
                    sortBtnHidden = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sortLayout.startAnimation(anim);
    }

    public void onEvent(TemplateFavouriteBrandOrProActivity.TabSelectEvent bean) {
        // Only resets the flag for tab 1; no animation is started.
        if (bean.index == 1) {
            sortBtnHidden = false;
        }
    }

    /**
     * A non-static inner class, so its listeners share the fragment's touch fields and can call
     * showCancelFocusDialog.
     */
    public class BrandFocusAdapter extends CommonAdapter<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> {
        public BrandFocusAdapter(Context context, int layoutId, List<BeanUserCollectionBrandlist.UserCollectionBrandlistInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper holder, final BeanUserCollectionBrandlist.UserCollectionBrandlistInfo item, int position) {
            // Rows are recycled, so both titles are made visible again before one may be hidden
            // for this item.
            holder.getView(R.id.imageIV).setVisibility(View.VISIBLE);
            holder.getView(R.id.imageTag).setVisibility(View.VISIBLE);
            holder.getView(R.id.chTitleTV).setVisibility(View.VISIBLE);
            holder.getView(R.id.enTitleTV).setVisibility(View.VISIBLE);
            ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.imageIV), item.brandLogo);
            // Only English shows the English title, only Chinese shows the Chinese title, and both
            // shows both. When both are empty, no branch sets any text.
            if (TextUtils.isEmpty(item.brandNameCh) && !TextUtils.isEmpty(item.brandNameEn)) {
                holder.getView(R.id.chTitleTV).setVisibility(View.GONE);
                holder.setText(R.id.enTitleTV, item.brandNameEn);
            } else if (!TextUtils.isEmpty(item.brandNameCh) && TextUtils.isEmpty(item.brandNameEn)) {
                holder.getView(R.id.enTitleTV).setVisibility(View.GONE);
                holder.setText(R.id.chTitleTV, item.brandNameCh);
            } else if (!TextUtils.isEmpty(item.brandNameCh) && !TextUtils.isEmpty(item.brandNameEn)) {
                holder.setText(R.id.chTitleTV, item.brandNameCh);
                holder.setText(R.id.enTitleTV, item.brandNameEn);
            }
            holder.getView(R.id.brandItemRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on rows without a brandid do nothing. Otherwise the id is formatted
                    // into the detail URL and opened in TWebActivity.
                    if (!TextUtils.isEmpty(item.brandid)) {
                        Intent intent = new Intent(mContext, TWebActivity.class);
                        intent.putExtra("url", String.format(AppConstants.URL_BRAND_DETAILS, item.brandid));
                        mContext.startActivity(intent);
                    }
                }
            });
            // Records the same start point, with the same 58dp offset, when a press lands on a
            // row. It returns false so the row's click and long-click still fire.
            holder.getView(R.id.brandItemRL).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchStartY = event.getRawY() - DensityUtil.dip2px(mContext, 58);
                        touchStartX = event.getRawX();
                        Logger.d("jdoe", "touch child item + dy:" + touchStartY);
                    }
                    return false;
                }
            });
            // A long press offers removal of this row's brand. Returning true consumes the press
            // so the click listener does not also run.
            holder.getView(R.id.brandItemRL).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showCancelFocusDialog(item.brandid);
                    return true;
                }
            });
        }
    }
}
